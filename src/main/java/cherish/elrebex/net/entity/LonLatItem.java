package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

@Table(LonLatItem.TABLE_NAME)
public class LonLatItem extends BaseModel {

	public static final String TABLE_NAME = "_lonlat";
	public static final String COL_ID = "_id";
	public static final String COL_LAT = "_lat";
	public static final String COL_LON = "_lon";
	public static final String COL_CITY = "_city";
	public static final String COL_CODE = "_code";
	public static final String COL_ACCURACY = "_accuracy";
	public static final String COL_PROVIDER = "_provider";
	public static final String COL_TIME = "_time";
	public static final String COL_DESC = "_desc";
	public static final String COL_PROVINCE = "_province";
	public static final String COL_DISTRICT = "_district";
	public static final String COL_ADCODE = "_adcode";

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(COL_LAT)
	private String lat;
	@Column(COL_LON)
	private String lon;
	@Column(COL_CITY)
	private String city;
	@Column(COL_CODE)
	private String code;
	@Column(COL_ACCURACY)
	private String accuracy;
	@Column(COL_PROVIDER)
	private String provider;
	@Column(COL_TIME)
	private String time;
	@Column(COL_DESC)
	private String desc;
	@Column(COL_PROVINCE)
	private String province;
	@Column(COL_DISTRICT)
	private String district;
	@Column(COL_ADCODE)
	private String adcode;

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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	@Override
	public String toString() {
		return "LonLatItem [id=" + id + ", lat=" + lat + ", lon=" + lon + ", city=" + city + ", code="
				+ code + ", accuracy=" + accuracy + ", provider=" + provider + ", time=" + time + ", desc="
				+ desc + ", province=" + province + ", district=" + district + ", adcode=" + adcode + "]";
	}
}
