package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class SportLatelyBean extends BaseModel {

	private String id;
	private String sport_id;
	private String regimen_id;
	private String name;
	private String face;
	private String datetime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSport_id(String sport_id) {
		this.sport_id = sport_id;
	}

	public void setRegimen_id(String regimen_id) {
		this.regimen_id = regimen_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
