package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class DynPointListItem extends BaseModel {

	private String name;
	private String tid;
	private String type;
	private String number;
	private String imei;
	private String address;
	private String latitude;
	private String longitude;
	private String clat;
	private String clon;
	private String range;
	private String battery;
	private String batlow;
	private String pwonff;
	private String online;
	private String pos_time;
	private String locate_type;
	private String host_lbs_sp;
	private String sType;
	private String vSN;
	private String vid;
	private String vOnline;
	private String vUser;
	private String vPwd;

	public DynPointListItem() {
	}

	public DynPointListItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getClat() {
		return clat;
	}

	public void setClat(String clat) {
		this.clat = clat;
	}

	public String getClon() {
		return clon;
	}

	public void setClon(String clon) {
		this.clon = clon;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public void setBattery(String battery) {
		this.battery = battery;
	}

	public String getBatlow() {
		return batlow;
	}

	public void setBatlow(String batlow) {
		this.batlow = batlow;
	}

	public String getPwonff() {
		return pwonff;
	}

	public void setPwonff(String pwonff) {
		this.pwonff = pwonff;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public void setPos_time(String pos_time) {
		this.pos_time = pos_time;
	}

	public void setLocate_type(String locate_type) {
		this.locate_type = locate_type;
	}

	public String getHost_lbs_sp() {
		return host_lbs_sp;
	}

	public void setHost_lbs_sp(String host_lbs_sp) {
		this.host_lbs_sp = host_lbs_sp;
	}

	public String getsType() {
		return sType;
	}

	public void setsType(String sType) {
		this.sType = sType;
	}

	public String getvSN() {
		return vSN;
	}

	public void setvSN(String vSN) {
		this.vSN = vSN;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setvOnline(String vOnline) {
		this.vOnline = vOnline;
	}

	public void setvUser(String vUser) {
		this.vUser = vUser;
	}

	public void setvPwd(String vPwd) {
		this.vPwd = vPwd;
	}
}
