package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class EleFenceItem extends BaseModel {

	private String fid;
	private String name;
	private String used;
	private String type;
	private String range;
	private String binhour;
	private String binmin;
	private String endhour;
	private String endmin;
	private String lat;
	private String lon;
	private String clat;
	private String clon;

	public EleFenceItem(String name) {
		this.name = name;
	}

	public String getFid() {
		return fid;
	}

	public void setF_id(String fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getBinhour() {
		return binhour;
	}

	public void setBinhour(String binhour) {
		this.binhour = binhour;
	}

	public String getBinmin() {
		return binmin;
	}

	public void setBinmin(String binmin) {
		this.binmin = binmin;
	}

	public String getEndhour() {
		return endhour;
	}

	public void setEndhour(String endhour) {
		this.endhour = endhour;
	}

	public String getEndmin() {
		return endmin;
	}

	public void setEndmin(String endmin) {
		this.endmin = endmin;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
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
}
