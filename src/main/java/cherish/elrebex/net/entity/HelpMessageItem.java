package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class HelpMessageItem extends BaseModel {

	private String h_id;
	private String type;
	private String time;
	private String address;
	private String lat;
	private String lon;
	private String cLat;
	private String cLon;

	public void setH_id(String h_id) {
		this.h_id = h_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setCLat(String cLat) {
		this.cLat = cLat;
	}

	public void setCLon(String cLon) {
		this.cLon = cLon;
	}
}
