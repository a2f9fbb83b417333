package cherish.elrebex.net.im;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

/**
 * 本地保存的单聊消息，fid 为发送方，rid 为接收方。
 */
@Table(ChatMSGItem.TABLE_NAME)
public class ChatMSGItem extends BaseModel {

	public static final String TABLE_NAME = "_ChatMSG";
	public static final String COL_ID = "_id";
	public static final String COL_MID = "_mid";
	public static final String COL_FID = "_fid";
	public static final String COL_RID = "_rid";
	public static final String COL_TYPE = "_type";
	public static final String COL_STATE = "_state";
	public static final String COL_CONTENT = "_content";
	public static final String COL_TIME = "_time";
	public static final String COL_SAR = "_sar";
	public static final String COL_FACE = "_face";
	public static final String COL_NAME = "_name";
	public static final String COL_DELETE = "_delete";

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(COL_MID)
	private String mid;
	@Column(COL_FID)
	private String fid;
	@Column(COL_RID)
	private String rid;
	@Column(COL_TYPE)
	private String type;
	@Column(COL_STATE)
	private String state;
	@Column(COL_CONTENT)
	private String content;
	@Column(COL_TIME)
	private String time;
	@Column(COL_SAR)
	private String sar;
	@Column(COL_FACE)
	private String face;
	@Column(COL_NAME)
	private String name;
	@Column(COL_DELETE)
	private String delete_time;

	public long getId() {
		return id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSar() {
		return sar;
	}

	public void setSar(String sar) {
		this.sar = sar;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDelete_time(String delete_time) {
		this.delete_time = delete_time;
	}

	/**
	 * 同一条消息的两份拷贝（分别查询或经 Intent 传递得到）按 _id 判定相等。
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof ChatMSGItem && ((ChatMSGItem) o).id == id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}
}
