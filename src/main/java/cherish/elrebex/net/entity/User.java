/*
 * Maps one row of the _user table through LiteOrm annotations. Each field carries a @Column that
 * names its column, and the public COL_ constants hold those same strings. Apart from the
 * auto-increment id and the raw face bytes, every value is kept as a String. That includes the
 * numeric health bounds, the schedule times and the on/off switches, so any parsing or comparison
 * happens outside this class. Equality rests on uid alone, not on the database key. Besides the
 * mapping, the class has only constructors, accessors, equals and a debug toString.
 */
package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.Arrays;

import net.elrebex.frame.entity.BaseModel;

@Table(value = User.TABLE_NAME)
public class User extends BaseModel {
	/**
	 * These strings decide which stored column each annotated field reads and writes. Changing one
	 * points the field at a different column, and rows saved under the old name will no longer
	 * fill it.
	 */
	public static final String TABLE_NAME = "_user";
	public static final String COL_ID = "_id";
	public static final String COL_TOKEN = "_token";
	/**
	 * Lacks the COL_ prefix but works like the other constants: the guidepage field maps to this
	 * column.
	 */
	public static final String GUIDEPAGE = "_guidepage";
	public static final String COL_INDEX = "_index";
	public static final String COL_BROADCAST = "_whetherbroadcast";

	/**
	 * Names the _uid column that backs the uid field, which is the field equals compares.
	 */
	public static final String COL_MID = "_uid";
	public static final String COL_PWD = "_pwd";

	public static final String COL_NAME = "_name";

	public static final String COL_SEX = "_sex";

	public static final String COL_AGE = "_age";

	public static final String COL_FACE = "_face";
	public static final String COL_FACE_BYTE = "_facedate";

	public static final String COL_HEIGHT = "_height";

	public static final String COL_BIRTH = "_birth";

	public static final String COL_CHANGE = "_chang";// 性别身高年龄判断

	public static final String COL_REALNAME = "_realname";

	public static final String COL_IDCARD = "_idcard";

	public static final String COL_WEIGHT = "_weight";

	public static final String COL_PHONE = "_phone";

	public static final String COL_PULSE_MAX = "_pulseMax";

	public static final String COL_PULSE_MIN = "_pulseMin";

	public static final String COL_SPO2H_MAX = "_spo2hMax";

	public static final String COL_SPO2H_MIN = "_spo2hMin";

	public static final String COL_GLUCOSE_MAX = "_glucoseMax";

	public static final String COL_GLUCOSE_MIN = "_glucoseMin";

	public static final String COL_PRESSURESYS_MAX = "_pressureSysMax";

	public static final String COL_PRESSURESYS_MIN = "_pressureSysMin";

	public static final String COL_PRESSUREDIA_MAX = "_pressureDiaMax";

	public static final String COL_PRESSUREDIA_MIN = "_pressureDiaMin";

	public static final String COL_TEMPERATURE_MAX = "_temperatureMax";

	public static final String COL_TEMPERATURE_MIN = "_temperatureMin";

	public static final String COL_BLOODFAT_TC_MAX = "_bloodfatTcMax";

	public static final String COL_BLOODFAT_TC_MIN = "_bloodfatTcMin";

	public static final String COL_BLOODFAT_TG_MAX = "_bloodfatTgMax";

	public static final String COL_BLOODFAT_TG_MIN = "_bloodfatTgMin";

	public static final String COL_BLOODFAT_HDLC_MAX = "_bloodfatHdlcMax";

	public static final String COL_BLOODFAT_HDLC_MIN = "_bloodfatHdlcMin";

	public static final String COL_BLOODFAT_LDLC_MAX = "_bloodfatLdlcMax";

	public static final String COL_BLOODFAT_LDLC_MIN = "_bloodfatLdlcMin";

	public static final String COL_UA_MAX = "_uricAcidMax";

	public static final String COL_UA_MIN = "_uricAcidMin";

	public static final String COL_BMI_MAX = "_bmiMax";

	public static final String COL_BMI_MIN = "_bmiMin";

	public static final String COL_REST_MORNING = "_morning";

	public static final String COL_REST_SIESTA = "_siesta";

	public static final String COL_REST_SLEEP = "_sleep";

	public static final String COL_BREAKFAST = "_breakfast";

	public static final String COL_LUNCH = "_lunch";

	public static final String COL_SUPPER = "_supper";

	public static final String COL_FANCE = "_fencelittle";// 围栏

	public static final String STRATEGY_TIMES = "_strategy_times";// 策略次数

	public static final String COL_HEALTH_TIME = "_healthtime";
	public static final String COL_LAST_TIME = "_lasttime";// 上次登陆的时间

	public static final String COL_ISSPEAK = "_isspeak";

	public static final String COL_ISIM_SHOCK = "_isimshock";

	public static final String COL_ISIM_SPEAK = "_isimspeak";

	public static final String COL_ISIM_NOTICE = "_isimnotice";

	public static final String COL_USERNAME = "_userName";

	public static final String COL_TIME = "_time";

	@Column(value = COL_LAST_TIME)
	private String lastTime;//上次登陆的时间

	/**
	 * Leaves every field at its Java default: id 0, and every String and face_byte null. This
	 * includes the schedule fields, whose defaults live only in the table definition.
	 */
	public User() {
		super();
	}

	/**
	 * Sets only the seven profile fields passed in. id stays 0, and every other field, such as
	 * token, userName and the health bounds, stays null until it is set.
	 */
	public User(String uid, String pwd, String name, String sex, String face, String height, String birth) {
		super();
		this.uid = uid;
		this.pwd = pwd;
		this.name = name;
		this.sex = sex;
		this.face = face;
		this.height = height;
		this.birth = birth;
	}

	/**
	 * Copies uid, pwd, name, sex, face, height, birth and userName, and nothing else. id stays 0,
	 * and token, face_byte, the health bounds and the schedule times stay null, so the result is a
	 * partial profile rather than a duplicate row.
	 */
	public User(User user) {
		this.uid = user.uid;
		this.pwd = user.pwd;
		this.name = user.name;
		this.sex = user.sex;
		this.face = user.face;
		this.height = user.height;
		this.birth = user.birth;
		this.userName = user.userName;
	}

	@Column(value = COL_INDEX)
	private String index;

	@Column(value = COL_HEALTH_TIME)
	private String healthtime;

	@Column(value = COL_BROADCAST)
	private String whetherbroadcast;

	@Column(value = COL_TIME)
	private String time;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getHealthtime() {
		return healthtime;
	}

	public void setHealthtime(String healthtime) {
		this.healthtime = healthtime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Is 0 for an object built in code and never given a key. For an object read from the table it
	 * holds that row's key.
	 */
	public long getId() {
		return id;
	}

	/**
	 * An update or delete keyed on the primary key uses this value to pick its row, so setting it
	 * by hand decides which record is touched.
	 */
	public void setId(long id) {
		this.id = id;
	}

	@Column(value = COL_FANCE)
	private String fencelittle;

	/**
	 * Under AssignType.AUTO_INCREMENT the database supplies this key on insert. It plays no part
	 * in equals, which looks only at uid.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(value = COL_ID)
	private long id;

	/**
	 * The only field equals compares, so two User objects with the same uid are equal even when id
	 * and every other column differ.
	 */
	@Column(value = COL_MID)
	private String uid;

	// 0 第一次进入 1进入导航立即体验界面 2 多次进入此界面
	@Column(value = GUIDEPAGE)
	private String guidepage;

	@Column(value = COL_TOKEN)
	private String token;

	/**
	 * Carried over by the copy constructor but not set by the seven-argument constructor. After
	 * that one it is null until setUserName is called.
	 */
	@Column(value = COL_USERNAME)
	private String userName;

	/**
	 * 身高年龄性别是否改变
	 */
	@Column(value = COL_CHANGE)
	private String chage_type;

	@Column(value = COL_PWD)
	private String pwd;

	@Column(value = COL_NAME)
	private String name;

	@Column(value = COL_SEX)
	private String sex;

	@Column(value = COL_AGE)
	private String age;

	/**
	 * Holds the face as text, while face_byte keeps raw bytes in a separate column. Nothing in
	 * this class keeps the two in step.
	 */
	@Column(value = COL_FACE)
	private String face;

	/**
	 * Stored as a byte array column. toString prints it through Arrays.toString, so three bytes
	 * show as e.g. [1, 2, 3] and an unset array shows as null.
	 */
	@Column(value = COL_FACE_BYTE)
	private byte[] face_byte;

	@Column(value = COL_HEIGHT)
	private String height;

	@Column(value = COL_BIRTH)
	private String birth;

	/**
	 * This switch and the three IM switches below are Strings rather than booleans, so checks must
	 * compare text. A switch that was never set is null, which matches neither documented value.
	 */
	@Column(value = COL_ISSPEAK)
	private String isSpeak;// 0关闭 1开

	@Column(value = COL_ISIM_SHOCK)
	private String isImShock;// 0关闭 1开

	@Column(value = COL_ISIM_SPEAK)
	private String isImSpeak;// 0关闭 1开

	@Column(value = COL_ISIM_NOTICE)
	private String isImNotice;// 0关闭 1开

	@Column(value = COL_IDCARD)
	private String idCard;

	@Column(value = COL_WEIGHT)
	private String weight;

	@Column(value = COL_PHONE)
	private String phone;

	/**
	 * From here down to bmiMin, each measurement has a Max and a Min column that together form a
	 * range. Both are free text, and nothing in this class checks that either is set or that Min
	 * lies below Max.
	 */
	@Column(value = COL_PULSE_MAX)
	private String pulseMax;

	@Column(value = COL_PULSE_MIN)
	private String pulseMin;

	@Column(value = COL_SPO2H_MAX)
	private String spo2hMax;

	@Column(value = COL_SPO2H_MIN)
	private String spo2hMin;

	@Column(value = COL_GLUCOSE_MAX)
	private String glucoseMax;

	@Column(value = COL_GLUCOSE_MIN)
	private String glucoseMin;

	@Column(value = COL_PRESSURESYS_MAX)
	private String pressureSysMax;

	@Column(value = COL_PRESSURESYS_MIN)
	private String pressureSysMin;

	@Column(value = COL_PRESSUREDIA_MAX)
	private String pressureDiaMax;

	@Column(value = COL_PRESSUREDIA_MIN)
	private String pressureDiaMin;

	@Column(value = COL_TEMPERATURE_MAX)
	private String temperatureMax;

	@Column(value = COL_TEMPERATURE_MIN)
	private String temperatureMin;

	@Column(value = COL_BLOODFAT_TC_MAX)
	private String bloodfatTcMax;

	@Column(value = COL_BLOODFAT_TC_MIN)
	private String bloodfatTcMin;

	@Column(value = COL_BLOODFAT_TG_MAX)
	private String bloodfatTgMax;

	@Column(value = COL_BLOODFAT_TG_MIN)
	private String bloodfatTgMin;

	@Column(value = COL_BLOODFAT_HDLC_MAX)
	private String bloodfatHdlcMax;

	@Column(value = COL_BLOODFAT_HDLC_MIN)
	private String bloodfatHdlcMin;

	@Column(value = COL_BLOODFAT_LDLC_MAX)
	private String bloodfatLdlcMax;

	@Column(value = COL_BLOODFAT_LDLC_MIN)
	private String bloodfatLdlcMin;

	@Column(value = COL_UA_MAX)
	private String uricAcidMax;

	@Column(value = COL_UA_MIN)
	private String uricAcidMin;

	@Column(value = COL_BMI_MAX)
	private String bmiMax;

	@Column(value = COL_BMI_MIN)
	private String bmiMin;

	@Column(value = COL_REST_MORNING)
	@NotNull
	@Default("'06:30'")
	private String morning;

	@Column(value = COL_REST_SIESTA)
	@NotNull
	@Default("'13:00'")
	private String siesta;

	@Column(value = COL_REST_SLEEP)
	@NotNull
	@Default("'22:00'")
	private String sleep;

	@Column(value = STRATEGY_TIMES)
	private String strategy_times;

	public String getStrategy_times() {
		return strategy_times;
	}

	public void setStrategy_times(String strategy_times) {
		this.strategy_times = strategy_times;
	}

	public String getWhetherbroadcast() {
		return whetherbroadcast;
	}

	public void setWhetherbroadcast(String whetherbroadcast) {
		this.whetherbroadcast = whetherbroadcast;
	}

	/**
	 * Meal times use the same NOT NULL column with a quoted default as the rest times above:
	 * 08:00, 12:00 and 18:00 here, all stored as HH:mm text.
	 */
	@Column(value = COL_BREAKFAST)
	@NotNull
	@Default("'08:00'")
	private String breakfast;

	@Column(value = COL_LUNCH)
	@NotNull
	@Default("'12:00'")
	private String lunch;

	@Column(value = COL_SUPPER)
	@NotNull
	@Default("'18:00'")
	private String supper;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGuidepage() {
		return guidepage;
	}

	public void setGuidepage(String guidepage) {
		this.guidepage = guidepage;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getChage_type() {
		return chage_type;
	}

	public void setChage_type(String chage_type) {
		this.chage_type = chage_type;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	/**
	 * Returns the stored array itself, not a copy. Writing into the result changes this entity's
	 * bytes, and the change is saved with it.
	 */
	public byte[] getFace_byte() {
		return face_byte;
	}

	/**
	 * Keeps the caller's array reference, so later changes to that array show up in this object
	 * and in what gets saved.
	 */
	public void setFace_byte(byte[] face_byte) {
		this.face_byte = face_byte;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getIsSpeak() {
		return isSpeak;
	}

	public void setIsSpeak(String isSpeak) {
		this.isSpeak = isSpeak;
	}

	public String getIsImShock() {
		return isImShock;
	}

	public void setIsImShock(String isImShock) {
		this.isImShock = isImShock;
	}

	public String getIsImSpeak() {
		return isImSpeak;
	}

	public void setIsImSpeak(String isImSpeak) {
		this.isImSpeak = isImSpeak;
	}

	public String getIsImNotice() {
		return isImNotice;
	}

	public void setIsImNotice(String isImNotice) {
		this.isImNotice = isImNotice;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Returns the text exactly as stored, null if it was never set. Turning it into a number, and
	 * handling null or non-numeric text, is up to the caller; the same holds for every bound
	 * getter below.
	 */
	public String getPulseMax() {
		return pulseMax;
	}

	public void setPulseMax(String pulseMax) {
		this.pulseMax = pulseMax;
	}

	public String getPulseMin() {
		return pulseMin;
	}

	public void setPulseMin(String pulseMin) {
		this.pulseMin = pulseMin;
	}

	public String getSpo2hMax() {
		return spo2hMax;
	}

	public void setSpo2hMax(String spo2hMax) {
		this.spo2hMax = spo2hMax;
	}

	public String getSpo2hMin() {
		return spo2hMin;
	}

	public void setSpo2hMin(String spo2hMin) {
		this.spo2hMin = spo2hMin;
	}

	public String getGlucoseMax() {
		return glucoseMax;
	}

	public void setGlucoseMax(String glucoseMax) {
		this.glucoseMax = glucoseMax;
	}

	public String getGlucoseMin() {
		return glucoseMin;
	}

	public void setGlucoseMin(String glucoseMin) {
		this.glucoseMin = glucoseMin;
	}

	public String getPressureSysMax() {
		return pressureSysMax;
	}

	public void setPressureSysMax(String pressureSysMax) {
		this.pressureSysMax = pressureSysMax;
	}

	public String getPressureSysMin() {
		return pressureSysMin;
	}

	public void setPressureSysMin(String pressureSysMin) {
		this.pressureSysMin = pressureSysMin;
	}

	public String getPressureDiaMax() {
		return pressureDiaMax;
	}

	public void setPressureDiaMax(String pressureDiaMax) {
		this.pressureDiaMax = pressureDiaMax;
	}

	public String getPressureDiaMin() {
		return pressureDiaMin;
	}

	public void setPressureDiaMin(String pressureDiaMin) {
		this.pressureDiaMin = pressureDiaMin;
	}

	public String getTemperatureMax() {
		return temperatureMax;
	}

	public void setTemperatureMax(String temperatureMax) {
		this.temperatureMax = temperatureMax;
	}

	public String getTemperatureMin() {
		return temperatureMin;
	}

	public void setTemperatureMin(String temperatureMin) {
		this.temperatureMin = temperatureMin;
	}

	public String getBloodfatTcMax() {
		return bloodfatTcMax;
	}

	public void setBloodfatTcMax(String bloodfatTcMax) {
		this.bloodfatTcMax = bloodfatTcMax;
	}

	public String getBloodfatTcMin() {
		return bloodfatTcMin;
	}

	public void setBloodfatTcMin(String bloodfatTcMin) {
		this.bloodfatTcMin = bloodfatTcMin;
	}

	public String getBloodfatTgMax() {
		return bloodfatTgMax;
	}

	public void setBloodfatTgMax(String bloodfatTgMax) {
		this.bloodfatTgMax = bloodfatTgMax;
	}

	public String getBloodfatTgMin() {
		return bloodfatTgMin;
	}

	public void setBloodfatTgMin(String bloodfatTgMin) {
		this.bloodfatTgMin = bloodfatTgMin;
	}

	public String getBloodfatHdlcMax() {
		return bloodfatHdlcMax;
	}

	public void setBloodfatHdlcMax(String bloodfatHdlcMax) {
		this.bloodfatHdlcMax = bloodfatHdlcMax;
	}

	public String getBloodfatHdlcMin() {
		return bloodfatHdlcMin;
	}

	public void setBloodfatHdlcMin(String bloodfatHdlcMin) {
		this.bloodfatHdlcMin = bloodfatHdlcMin;
	}

	public String getBloodfatLdlcMax() {
		return bloodfatLdlcMax;
	}

	public void setBloodfatLdlcMax(String bloodfatLdlcMax) {
		this.bloodfatLdlcMax = bloodfatLdlcMax;
	}

	public String getBloodfatLdlcMin() {
		return bloodfatLdlcMin;
	}

	public void setBloodfatLdlcMin(String bloodfatLdlcMin) {
		this.bloodfatLdlcMin = bloodfatLdlcMin;
	}

	public String getUricAcidMax() {
		return uricAcidMax;
	}

	public void setUricAcidMax(String uricAcidMax) {
		this.uricAcidMax = uricAcidMax;
	}

	public String getUricAcidMin() {
		return uricAcidMin;
	}

	public void setUricAcidMin(String uricAcidMin) {
		this.uricAcidMin = uricAcidMin;
	}

	public String getBmiMax() {
		return bmiMax;
	}

	public void setBmiMax(String bmiMax) {
		this.bmiMax = bmiMax;
	}

	public String getBmiMin() {
		return bmiMin;
	}

	public void setBmiMin(String bmiMin) {
		this.bmiMin = bmiMin;
	}

	/**
	 * Returns null for an object built in code and never given a value. The 06:30 default belongs
	 * to the table definition, not to this field.
	 */
	public String getMorning() {
		return morning;
	}

	public void setMorning(String morning) {
		this.morning = morning;
	}

	public String getSiesta() {
		return siesta;
	}

	public void setSiesta(String siesta) {
		this.siesta = siesta;
	}

	public String getSleep() {
		return sleep;
	}

	public void setSleep(String sleep) {
		this.sleep = sleep;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}

	public String getLunch() {
		return lunch;
	}

	public void setLunch(String lunch) {
		this.lunch = lunch;
	}

	public String getSupper() {
		return supper;
	}

	public void setSupper(String supper) {
		this.supper = supper;
	}

	/**
	 * Compares uid only, treating null as equal to null. For example, uid "a" against "a" is
	 * equal, null against null is equal, and "a" against "b" is not, whatever the other fields
	 * hold.
	 */
	@Override
	public boolean equals(Object o) {

		User user = (User) o;
		return uid == null ? user.uid == null : uid.equals(user.uid);
	}

	public String getFencelittle() {
		return fencelittle;
	}

	public void setFencelittle(String fencelittle) {
		this.fencelittle = fencelittle;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	/**
	 * Builds a one-line dump of nearly every field, but leaves out index, healthtime and time.
	 */
	@Override
	public String toString() {
		return "User [id=" + id + ", uid=" + uid + ", guidepage=" + guidepage + ", fencelittle=" + fencelittle
				+ ", strategy_times=" + strategy_times + ", whetherbroadcast=" + whetherbroadcast + ", token=" + token
				+ ", userName=" + userName + ", chage_type=" + chage_type + ", pwd=" + pwd + ", name=" + name
				+ ", sex=" + sex + ", age=" + age + ", face=" + face + ", face_byte=" + Arrays.toString(face_byte)
				+ ", height=" + height + ", birth=" + birth + ", isSpeak=" + isSpeak + ", isImShock=" + isImShock
				+ ", isImSpeak=" + isImSpeak + ", isImNotice=" + isImNotice + ", idCard=" + idCard + ", weight="
				+ weight + ", phone=" + phone + ", pulseMax=" + pulseMax + ", pulseMin=" + pulseMin + ", spo2hMax="
				+ spo2hMax + ", spo2hMin=" + spo2hMin + ", glucoseMax=" + glucoseMax + ", glucoseMin=" + glucoseMin
				+ ", pressureSysMax=" + pressureSysMax + ", pressureSysMin=" + pressureSysMin + ", pressureDiaMax="
				+ pressureDiaMax + ", pressureDiaMin=" + pressureDiaMin + ", temperatureMax=" + temperatureMax
				+ ", temperatureMin=" + temperatureMin + ", bloodfatTcMax=" + bloodfatTcMax + ", bloodfatTcMin="
				+ bloodfatTcMin + ", bloodfatTgMax=" + bloodfatTgMax + ", bloodfatTgMin=" + bloodfatTgMin
				+ ", bloodfatHdlcMax=" + bloodfatHdlcMax + ", bloodfatHdlcMin=" + bloodfatHdlcMin + ", bloodfatLdlcMax="
				+ bloodfatLdlcMax + ", bloodfatLdlcMin=" + bloodfatLdlcMin + ", uricAcidMax=" + uricAcidMax
				+ ", uricAcidMin=" + uricAcidMin + ", bmiMax=" + bmiMax + ", bmiMin=" + bmiMin + ", morning=" + morning
				+ ", siesta=" + siesta + ", sleep=" + sleep + ", breakfast=" + breakfast + ", lunch=" + lunch
				+ ", supper=" + supper + ", lastTime=" + lastTime + "]";
	}
}
