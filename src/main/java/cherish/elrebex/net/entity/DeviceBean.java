package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

/**
 * 本地保存的已绑定设备，type 区分设备种类。
 */
@Table(DeviceBean.TABLE_NAME)
public class DeviceBean extends BaseModel {

	public static final String TABLE_NAME = "_device";
	public static final String COL_ID = "_id";
	public static final String COL_UID = "_uid";
	public static final String COL_BID = "_bid";
	public static final String COL_NAME = "_name";
	public static final String COL_SN = "_sn";
	public static final String COL_TYPE = "_type";
	public static final String COL_MAC = "_mac";
	public static final String COL_PACKID = "_packid";
	public static final String COL_ADDTIME = "_addtime";

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(COL_UID)
	private String uid;
	@Column(COL_BID)
	private String bid;
	@Column(COL_NAME)
	private String name;
	@Column(COL_SN)
	private String sn;
	@Column(COL_TYPE)
	private String type;
	@Column(COL_MAC)
	private String mac;
	@Column(COL_PACKID)
	private String packId;
	@Column(COL_ADDTIME)
	private String addTime;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setPackId(String packId) {
		this.packId = packId;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
