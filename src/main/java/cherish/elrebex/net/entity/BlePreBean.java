package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

/**
 * 本地保存的血压测量记录，updateState 为 0 的行尚未上传。
 */
@Table(BlePreBean.TABLE_NAME)
public class BlePreBean extends BaseModel {

	public static final String TABLE_NAME = "_blepre";
	public static final String COL_ID = "_id";
	public static final String COL_UID = "_uid";
	public static final String COL_TIME = "_time";
	public static final String COL_SYS = "_sys";
	public static final String COL_DIA = "_dia";
	public static final String COL_HEART = "_heart";
	public static final String COL_UPDATESTATE = "_updatestate";
	public static final String COL_AUTOTYPE = "_autotype";

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(COL_UID)
	private String uid;
	@Column(COL_TIME)
	private String time;
	@Column(COL_SYS)
	private String sys;
	@Column(COL_DIA)
	private String dia;
	@Column(COL_HEART)
	private String heart;
	@Column(COL_UPDATESTATE)
	private int updateState;
	@Column(COL_AUTOTYPE)
	private String autoType;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSys() {
		return sys;
	}

	public void setSys(String sys) {
		this.sys = sys;
	}

	public String getDia() {
		return dia;
	}

	public void setDia(String dia) {
		this.dia = dia;
	}

	public String getHeart() {
		return heart;
	}

	public void setHeart(String heart) {
		this.heart = heart;
	}

	public void setUpdateState(int updateState) {
		this.updateState = updateState;
	}

	public String getAutoType() {
		return autoType;
	}

	public void setAutoType(String autoType) {
		this.autoType = autoType;
	}
}
