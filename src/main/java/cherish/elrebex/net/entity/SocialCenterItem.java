package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class SocialCenterItem extends BaseModel {

	private String hid;
	private String name;
	private String logo;
	private String intro;
	private String contacts;
	private String phone;
	private String address;
	private String zip;
	private String lat;
	private String lon;
	private String using;

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setUsing(String using) {
		this.using = using;
	}
}
