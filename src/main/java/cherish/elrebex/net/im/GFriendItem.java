/*
 * Maps one group member row to a LiteOrm table, keyed by an auto-incremented id and tied to a
 * group through qid. Equality is redefined so that member lists compare entries by fid alone.
 */
package cherish.elrebex.net.im;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

@Table(GFriendItem.TABLE_NAME)
public class GFriendItem extends BaseModel {

	public static final String TABLE_NAME = "_GFriendmsg";
	public static final String COL_ID = "_id";
	public static final String COL_QID = "_qid";
	public static final String COL_FID = "_fid";
	public static final String COL_FACE = "_face";
	public static final String COL_NAME = "_name";
	public static final String COL_CHOOSE = "_choose";// 选择 yes ,no

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(value = COL_CHOOSE)
	private String choose;// 选择 yes ,no
	@Column(value = COL_QID)
	private String qid;// 群号
	@Column(value = COL_FID)
	private String fid;
	@Column(value = COL_FACE)
	private String face;
	@Column(value = COL_NAME)
	private String name;

	public String getChoose() {
		return choose;
	}

	public void setChoose(String choose) {
		this.choose = choose;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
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

	@Override
	public boolean equals(Object obj) {
		// Only fid is compared, so two rows with different id, qid or name are equal when their
		// fid values match, and List methods such as contains, indexOf and remove find a member by
		// fid. fid must be set on this object before comparing.
		GFriendItem t = (GFriendItem) obj;
		return this.fid.equals(t.fid);
	}

}
