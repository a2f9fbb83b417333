package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class Blood_sugar extends BaseModel {

	private String id;
	private String type;
	private String name;
	private String nick;
	private String auto_test;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setAuto_test(String auto_test) {
		this.auto_test = auto_test;
	}
}
