package cherish.elrebex.net.im;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

/**
 * 会话列表中的一行，group 为 "0" 时 mid 是好友 ID，为 "1" 时是群 ID。
 */
@Table(SessionMSGItem.TABLE_NAME)
public class SessionMSGItem extends BaseModel {

	public static final String TABLE_NAME = "_SessionMSG";
	public static final String COL_ID = "_id";
	public static final String COL_MID = "_mid";
	public static final String COL_GROUP = "_group";
	public static final String COL_PERM = "_perm";
	public static final String COL_TIME = "_time";
	public static final String COL_UNREAD = "_unread";
	public static final String COL_DND = "_dnd";
	public static final String COL_CONTENT = "_content";
	public static final String COL_TYPE = "_type";
	public static final String COL_FACE = "_face";
	public static final String COL_NAME = "_name";
	public static final String COL_CHOOSE = "_choose";

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(COL_MID)
	private String mid;
	@Column(COL_GROUP)
	private String group;
	@Column(COL_PERM)
	private String perm;
	@Column(COL_TIME)
	private String time;
	@Column(COL_UNREAD)
	private String unread;
	@Column(COL_DND)
	private String dnd;
	@Column(COL_CONTENT)
	private String content;
	@Column(COL_TYPE)
	private String type;
	@Column(COL_FACE)
	private String face;
	@Column(COL_NAME)
	private String name;
	@Column(COL_CHOOSE)
	private String choose;

	public long getId() {
		return id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getPerm() {
		return perm;
	}

	public void setPerm(String perm) {
		this.perm = perm;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUnread() {
		return unread;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}

	public String getDnd() {
		return dnd;
	}

	public void setDnd(String dnd) {
		this.dnd = dnd;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChoose() {
		return choose;
	}

	public void setChoose(String choose) {
		this.choose = choose;
	}

	/**
	 * 同一会话的两份拷贝（分别查询得到）按 _id 判定相等。
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof SessionMSGItem && ((SessionMSGItem) o).id == id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}
}
