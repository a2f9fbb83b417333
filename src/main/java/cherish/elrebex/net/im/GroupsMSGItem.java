/*
 * Maps one cached group to a row of the "_GroupsMSG" table through LiteOrm annotations, holding
 * its id, unread count, owner id, nickname, name, flags and avatar. The COL_ constants name the
 * columns and also serve in query conditions, as GroupTransferActivity does with COL_GID to find a
 * group before changing its owner. Every value except the key is stored as a String, flags and
 * count included.
 */
package cherish.elrebex.net.im;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

/**
 * Must stay equal to TABLE_NAME, which repeats the same name for code that refers to the table
 * directly.
 */
@Table("_GroupsMSG")
public class GroupsMSGItem extends BaseModel{
public static final String COL_ID = "_id";    
	public static final String COL_GID = "_gid"; //群ID 
	public static final String COL_COUNT = "_count"; //未读消息数
	public static final String COL_CID = "_cid";//群主ID
	public static final String COL_NNAME = "_nname";//在群中的昵称
	public static final String COL_NAME = "_name";//群名称
	public static final String COL_SHOW = "_show";//是否显示群
	public static final String COL_TOP = "_top";//是否置前
	public static final String COL_DND = "_dnd";//是否免打扰
	public static final String COL_FACE = "_face";//群头像
	
	public static final String TABLE_NAME = "_GroupsMSG";
	
		/**
		 * The ORM fills this key on insert, so a row read back by query keeps its id when saved
		 * again.
		 */
		@PrimaryKey(AssignType.AUTO_INCREMENT)      
		@Column(COL_ID)         
		protected long id ;
		@Column(COL_GID)         
		private String gid ;
		/**
		 * The unread count is text, so callers parse it before doing arithmetic.
		 */
		@Column(COL_COUNT)         
		private String count ;
		/**
		 * GroupTransferActivity overwrites this with the new owner's fid after a transfer
		 * succeeds.
		 */
		@Column(COL_CID)         
		private String cid ;
		@Column(COL_NNAME)         
		private String nname ;
		@Column(COL_NAME)         
		private String name ;
		@Column(COL_TOP)         
		private String top ;
		@Column(COL_DND)         
		private String dnd ;
		@Column(COL_SHOW)         
		private String show ;
		@Column(COL_FACE)         
		private String face ;
		
		
		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getNname() {
			return nname;
		}

		public void setNname(String nname) {
			this.nname = nname;
		}

		public String getShow() {
			return show;
		}

		public void setShow(String show) {
			this.show = show;
		}

		public String getTop() {
			return top;
		}

		public void setTop(String top) {
			this.top = top;
		}

		public String getDnd() {
			return dnd;
		}

		public void setDnd(String dnd) {
			this.dnd = dnd;
		}

		public String getGid() {
			return gid;
		}

		public void setGid(String gid) {
			this.gid = gid;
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
		
		
}
