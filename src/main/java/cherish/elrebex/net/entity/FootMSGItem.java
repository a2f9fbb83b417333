package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

@Table(FootMSGItem.TABLE_NAME)
public class FootMSGItem extends BaseModel {

	public static final String TABLE_NAME = "_footmsg";
	public static final String COL_ID = "_id";
	public static final String COL_UID = "_uid";
	public static final String COL_MODE = "_mode";
	public static final String COL_FID = "_fid";
	public static final String COL_NAME = "_name";
	public static final String COL_WEIGHT = "_weight";
	public static final String COL_TYPE = "_type";
	public static final String COL_MSG = "_msg";
	public static final String COL_FACE = "_face";
	public static final String COL_COUNT = "_count";
	public static final String COL_TIMES = "_times";

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(COL_UID)
	private String uid;
	@Column(COL_MODE)
	private String mode;
	@Column(COL_FID)
	private String fid;
	@Column(COL_NAME)
	private String name;
	@Column(COL_WEIGHT)
	private String weight;
	@Column(COL_TYPE)
	private String type;
	@Column(COL_MSG)
	private String msg;
	@Column(COL_FACE)
	private String face;
	@Column(COL_COUNT)
	private String count;
	@Column(COL_TIMES)
	private String times;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setTimes(String times) {
		this.times = times;
	}
}
