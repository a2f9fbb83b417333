package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class SosnumItem extends BaseModel {

	private String sid;
	private String name;
	private String num;
	private String type;

	public SosnumItem(String name) {
		this.name = name;
	}

	public String getSid() {
		return sid;
	}

	public void setS_id(String sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
