/*
 * Maps one row of the LiteOrm table named by TABLE_NAME. Each health indicator is an IndexHealthy
 * column, stored alongside text fields for problems, an overall value, untested items and a day
 * count. The COL_ constants feed the @Column annotations, so the same strings can be reused when
 * querying by column. Each field is read and written through a plain getter and setter, and an
 * indicator that was never measured stays null.
 */
package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

import net.elrebex.frame.entity.BaseModel;

/**
 * 存储指标数据
 */
@Table(ScoreValue.TABLE_NAME)
public class ScoreValue extends BaseModel {

	private static final long serialVersionUID = 1L;

	public static final String TABLE_NAME = "_Score";
	/**注意：没有测量过isNull为实体是null<br/>建议不要初始化赋值*/
	public static final String COL_ID = "_id";
	/**
	 * Each COL_ value is the stored column name; renaming one changes where data is written, while
	 * existing rows keep the old column.
	 */
	public static final String COL_UID = "_uid";
	public static final String COL_RUN = "_run";
	public static final String COL_PULSE = "_pulse";
	public static final String COL_SLEEP = "_sleep";
	public static final String COL_GLUCOSE = "_glucose";
	public static final String COL_PRESSURE = "_pressure";
	public static final String COL_TEMPERATURE = "_temperature";
	public static final String COL_BODY = "_body";
	public static final String COL_SPO2H = "_spo2h";
	public static final String COL_URIC_ACID = "_uric_acid";
	public static final String COL_LIPID = "_lipid";
	/** 第一次评分 ； 最后依次评分  */
	public static final String COL_FRIST = "_frist";
	public static final String COL_LAST = "_last";
	public static final String COL_NOTEST = "_notest";
	/**
	 * The constant's name and its value differ, so queries must use the constant rather than guess
	 * the column from the name.
	 */
	public static final String COL_USER_DAY = "_health_days";
	public static final String COL_PROBLEM = "_problem";
	public static final String COL_VALUE_ALL = "_value_all";

	/**
	 * Reads 0 on an object that has not been assigned an id.
	 */
	@Column(COL_ID)
	protected long id;

	@Column(COL_UID)
	protected String uid;

	/** 问题 */
	@Column(COL_PROBLEM)
	protected String problem;
	
	@Column(COL_VALUE_ALL)
	protected String value_all;
	
	/** 無檢測 */
	@Column(COL_NOTEST)
	private String noTest;
	/** 健康天数 */
	@Column(COL_USER_DAY)
	protected String days;

	/** 运动 */
	@Column(COL_RUN)
	protected IndexHealthy run;

	/** 脉率 */
	@Column(COL_PULSE)
	protected IndexHealthy pulse;

	/** 血糖 */
	@Column(COL_GLUCOSE)
	protected IndexHealthy glucose;

	/** 睡眠 */
	@Column(COL_SLEEP)
	protected IndexHealthy sleep;

	/** 体温 */
	@Column(COL_TEMPERATURE)
	protected IndexHealthy temperature;

	/** 血压 */
	@Column(COL_PRESSURE)
	protected IndexHealthy pressure;

	/** 身体势头 */
	@Column(COL_BODY)
	protected IndexHealthy body;

	/** 血氧 */
	@Column(COL_SPO2H)
	protected IndexHealthy spo2h;

	/** 尿酸 */
	@Column(COL_URIC_ACID)
	protected IndexHealthy uric_acid;

	/** 血脂 */
	@Column(COL_LIPID)
	protected IndexHealthy lipid;

	/** 连续评分 之前的 */
	@Column(COL_FRIST)
	protected IndexHealthy frist;
	/** 连续评分 之后的 */
	@Column(COL_LAST)
	protected IndexHealthy last;

	public String getProblem() {
		return problem;
	}

	public void setProblem(String problem) {
		this.problem = problem;
	}

	public String getValue_all() {
		return value_all;
	}

	public void setValue_all(String value_all) {
		this.value_all = value_all;
	}

	/**
	 * Returns null when this indicator was never measured, so callers check before reading its
	 * contents; the same applies to every IndexHealthy getter below.
	 */
	public IndexHealthy getRun() {
		return run;
	}

	public void setRun(IndexHealthy run) {
		this.run = run;
	}

	public IndexHealthy getPulse() {
		return pulse;
	}

	public void setPulse(IndexHealthy pulse) {
		this.pulse = pulse;
	}

	public IndexHealthy getGlucose() {
		return glucose;
	}

	public void setGlucose(IndexHealthy glucose) {
		this.glucose = glucose;
	}

	public IndexHealthy getSleep() {
		return sleep;
	}

	public void setSleep(IndexHealthy sleep) {
		this.sleep = sleep;
	}

	public IndexHealthy getTemperature() {
		return temperature;
	}

	public void setTemperature(IndexHealthy temperature) {
		this.temperature = temperature;
	}

	public IndexHealthy getPressure() {
		return pressure;
	}

	public void setPressure(IndexHealthy pressure) {
		this.pressure = pressure;
	}

	public IndexHealthy getBody() {
		return body;
	}

	public void setBody(IndexHealthy body) {
		this.body = body;
	}

	public IndexHealthy getSpo2h() {
		return spo2h;
	}

	public void setSpo2h(IndexHealthy spo2h) {
		this.spo2h = spo2h;
	}

	public IndexHealthy getUric_acid() {
		return uric_acid;
	}

	public void setUric_acid(IndexHealthy uric_acid) {
		this.uric_acid = uric_acid;
	}

	public IndexHealthy getLipid() {
		return lipid;
	}

	public void setLipid(IndexHealthy lipid) {
		this.lipid = lipid;
	}

	/**
	 * frist holds the earlier of two consecutive scores, and getLast returns the later one.
	 */
	public IndexHealthy getFrist() {
		return frist;
	}

	public void setFrist(IndexHealthy frist) {
		this.frist = frist;
	}

	public IndexHealthy getLast() {
		return last;
	}

	public void setLast(IndexHealthy last) {
		this.last = last;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNoTest() {
		return noTest;
	}

	public void setNoTest(String noTest) {
		this.noTest = noTest;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	@Override
	public String toString() {
		// Concatenates every field, printing null for unmeasured indicators and each other
		// IndexHealthy through its own toString.
		return "ScoreValue [problem=" + problem + ", noTest=" + noTest + ", value_all=" + value_all + ", id=" + id + ", uid="
				+ uid + ", run=" + run + ", pulse=" + pulse + ", glucose=" + glucose + ", sleep=" + sleep + ", temperature=" + temperature
				+ ", pressure=" + pressure + ", body=" + body + ", spo2h=" + spo2h + ", uric_acid=" + uric_acid + ", lipid=" + lipid
				+ ", days=" + days + ", frist=" + frist + ", last=" + last + "]";
	}

}
