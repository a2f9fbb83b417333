package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

/**
 * 本地保存的体温测量记录，updateState 为 0 的行尚未上传。
 */
@Table(BleThmBean.TABLE_NAME)
public class BleThmBean extends BaseModel {

	public static final String TABLE_NAME = "_blethm";
	public static final String COL_ID = "_id";
	public static final String COL_UID = "_uid";
	public static final String COL_TIME = "_time";
	public static final String COL_VALUE = "_value";
	public static final String COL_UPDATESTATE = "_updatestate";
	public static final String COL_AUTOTYPE = "_autotype";

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(COL_UID)
	private String uid;
	@Column(COL_TIME)
	private String time;
	@Column(COL_VALUE)
	private String value;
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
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
