package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

/**
 * 本地保存的体重测量记录，updateState 为 0 的行尚未上传。
 */
@Table(BleBodyBean.TABLE_NAME)
public class BleBodyBean extends BaseModel {

	public static final String TABLE_NAME = "_blebody";
	public static final String COL_ID = "_id";
	public static final String COL_UID = "_uid";
	public static final String COL_TIME = "_time";
	public static final String COL_WEIGHT = "_weight";
	public static final String COL_BONE = "_bone";
	public static final String COL_MOISTURE = "_moisture";
	public static final String COL_MUSCLE = "_muscle";
	public static final String COL_FAT = "_fat";
	public static final String COL_UPDATESTATE = "_updatestate";
	public static final String COL_AUTOTYPE = "_autotype";

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(COL_UID)
	private String uid;
	@Column(COL_TIME)
	private String time;
	@Column(COL_WEIGHT)
	private String weight;
	@Column(COL_BONE)
	private String bone;
	@Column(COL_MOISTURE)
	private String moisture;
	@Column(COL_MUSCLE)
	private String muscle;
	@Column(COL_FAT)
	private String fat;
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

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBone() {
		return bone;
	}

	public void setBone(String bone) {
		this.bone = bone;
	}

	public String getMoisture() {
		return moisture;
	}

	public void setMoisture(String moisture) {
		this.moisture = moisture;
	}

	public String getMuscle() {
		return muscle;
	}

	public void setMuscle(String muscle) {
		this.muscle = muscle;
	}

	public String getFat() {
		return fat;
	}

	public void setFat(String fat) {
		this.fat = fat;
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
