/*
 * Maps one friend record to a row of a LiteOrm table through annotations. The public COL_
 * constants name each column, and the same constants feed the @Column annotations, so renaming a
 * constant renames the stored column and leaves rows written under the old name unread. Apart from
 * the generated id, every value is held as a String, including coordinates and flags, so callers
 * convert and compare text themselves. The class holds no logic beyond plain accessors and a debug
 * toString, and the ORM reads and writes the annotated fields directly.
 */
package cherish.elrebex.net.im;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

/**
 * The table name comes from TABLE_NAME, so queries built elsewhere should reference the constant
 * rather than repeat the literal.
 */
@Table(FriendItem.TABLE_NAME)
public class FriendItem extends BaseModel {

	public static final String TABLE_NAME = "_Friendmsg";
	/**
	 * Column names are public so that query and where clauses can name columns without hard-coded
	 * strings, and each one must stay unique within the table.
	 */
	public static final String COL_ID = "_id";
	public static final String COL_FID = "_fid";
	public static final String COL_FACE = "_face";
	public static final String COL_NAME = "_name";
	public static final String COL_TIME = "_time";
	public static final String COL_PHOTO = "_photo";
	public static final String COL_ACCOUNT = "_account";
	public static final String COL_NICKNAME = "_nickname";// 昵称
	public static final String COL_SEX = "_sex";// 性别
	public static final String COL_LAT = "_lat";// 纬度
	public static final String COL_LON = "_lon";// 经度
	public static final String COL_TOP = "_top";// 置顶,yes , no
	public static final String COL_DND = "_dnd";// 免打扰,yes, no
	public static final String COL_CHOOSE = "_choose";// 选择 yes ,no
	public static final String COL_DEVICE = "_device";
	public static final String COL_DYNAMIC_1 = "_dynamic1";// 留用
	public static final String COL_DYNAMIC_2 = "_dynamic2";// 留用
	public static final String COL_DYNAMIC_3 = "_dynamic3";// 留用
	public static final String COL_DYNAMIC_4 = "_dynamic4";// 留用

	public static final String COL_HRALTH = "_hralth";// 健康
	public static final String COL_WATCH = "_watch";// 手环
	public static final String COL_CAMERA = "_camera";// 相机
	/**
	 * Unlike the other columns, these three names have no leading underscore, so code that builds
	 * column names by pattern would miss them and must use the constants instead.
	 */
	public static final String COL_MY_HRALTH = "my_hralth";// 我的健康
	public static final String COL_MY_WATCH = "my_watch";// 我的手环
	public static final String COL_MY_CAMERA = "my_camera";// 我的相机

	/**
	 * AUTO_INCREMENT has the database assign the key on insert, so a new object keeps 0 here until
	 * the ORM writes the generated value back.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(value = COL_FID)
	private String fid;
	@Column(value = COL_FACE)
	private String face;
	@Column(value = COL_NAME)
	private String name;
	@Column(value = COL_TIME)
	private String time;
	@Column(value = COL_PHOTO)
	private String photo;// 朋友图片
	@Column(value = COL_ACCOUNT)
	private String account;
	@Column(value = COL_NICKNAME)
	private String nName;// 昵称
	@Column(value = COL_SEX)
	private String sex;// 性别
	/**
	 * Latitude and longitude are stored as text, so numeric use needs parsing, and the caller has
	 * to handle a null or non-numeric value.
	 */
	@Column(value = COL_LAT)
	private String lat;// 纬度
	@Column(value = COL_LON)
	private String lon;// 经度
	/**
	 * top, dnd and choose hold flag words as strings rather than booleans, so comparisons must
	 * match the exact stored text.
	 */
	@Column(value = COL_TOP)
	private String top;// 置顶,yes , no
	@Column(value = COL_DND)
	private String dnd;// 免打扰,yes, no
	@Column(value = COL_CHOOSE)
	private String choose;// 选择 yes ,no
	@Column(value = COL_DEVICE)
	private String device;
	/**
	 * The four dynamic columns already exist in the schema, so they can carry new data without a
	 * table change.
	 */
	@Column(value = COL_DYNAMIC_1)
	private String dynamic1;// 保留字段
	@Column(value = COL_DYNAMIC_2)
	private String dynamic2;// 保留字段
	@Column(value = COL_DYNAMIC_3)
	private String dynamic3;// 保留字段
	@Column(value = COL_DYNAMIC_4)
	private String dynamic4;// 保留字段

	@Column(value = COL_HRALTH)
	private String health;// 健康
	@Column(value = COL_WATCH)
	private String watch;// 手环
	@Column(value = COL_CAMERA)
	private String camera;// 相机
	@Column(value = COL_MY_HRALTH)
	private String myHealth;// 我的健康
	@Column(value = COL_MY_WATCH)
	private String myWatch;// 我的手环
	@Column(value = COL_MY_CAMERA)
	private String myCamera;// 我的相机

	public String getMyHealth() {
		return myHealth;
	}

	public void setMyHealth(String myHealth) {
		this.myHealth = myHealth;
	}

	public String getMyWatch() {
		return myWatch;
	}

	public void setMyWatch(String myWatch) {
		this.myWatch = myWatch;
	}

	public String getMyCamera() {
		return myCamera;
	}

	public void setMyCamera(String myCamera) {
		this.myCamera = myCamera;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getWatch() {
		return watch;
	}

	public void setWatch(String watch) {
		this.watch = watch;
	}

	public String getCamera() {
		return camera;
	}

	public void setCamera(String camera) {
		this.camera = camera;
	}

	public String getDynamic1() {
		return dynamic1;
	}

	public void setDynamic1(String dynamic1) {
		this.dynamic1 = dynamic1;
	}

	public String getDynamic2() {
		return dynamic2;
	}

	public void setDynamic2(String dynamic2) {
		this.dynamic2 = dynamic2;
	}

	public String getDynamic3() {
		return dynamic3;
	}

	public void setDynamic3(String dynamic3) {
		this.dynamic3 = dynamic3;
	}

	public String getDynamic4() {
		return dynamic4;
	}

	public void setDynamic4(String dynamic4) {
		this.dynamic4 = dynamic4;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getChoose() {
		return choose;
	}

	public void setChoose(String choose) {
		this.choose = choose;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * The accessor pair keeps the field name as it stands (getnName/setnName), so callers use that
	 * exact spelling.
	 */
	public String getnName() {
		return nName;
	}

	public void setnName(String nName) {
		this.nName = nName;
	}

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		// Concatenates every field including id, printing null fields as "null", which suits
		// logging rather than display.
		return "FriendItem [id=" + id + ", fid=" + fid + ", face=" + face
				+ ", name=" + name + ", time=" + time + ", photo=" + photo
				+ ", account=" + account + ", nName=" + nName + ", sex=" + sex
				+ ", lat=" + lat + ", lon=" + lon + ", top=" + top + ", dnd="
				+ dnd + ", choose=" + choose + ", device=" + device
				+ ", dynamic1=" + dynamic1 + ", dynamic2=" + dynamic2
				+ ", dynamic3=" + dynamic3 + ", dynamic4=" + dynamic4
				+ ", health=" + health + ", watch=" + watch + ", camera="
				+ camera + ", myHealth=" + myHealth + ", myWatch=" + myWatch
				+ ", myCamera=" + myCamera + "]";
	}

}
