package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class MissCate extends BaseModel {

	private String cid;
	private String name;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
