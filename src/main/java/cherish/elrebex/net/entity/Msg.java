package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class Msg extends BaseModel {

	private String id;
	private String face;
	private String context;
	private String datetime;
	private int isRead;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
}
