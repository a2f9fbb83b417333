/*
 * Stores one food entry chosen by the user in the _ChooseFoods table via LiteOrm: names, calorie
 * text, picture name, category, the meal it belongs to, a weight and the date it was chosen.
 * Fields are filled through setters. Equality is by fid alone, so collections treat two entries
 * with the same fid as the same food. Every field apart from id and weight is a String, including
 * codes such as isSelect and whichLunch.
 */
package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

@Table(ChooseFoods.TABLE_NAME)
public class ChooseFoods extends BaseModel {

	public static final String TABLE_NAME = "_ChooseFoods";
	public static final String COL_ID = "_id";
	public static final String COL_FID = "_fid";
	public static final String COL_ISSELECT = "_isSelect";
	public static final String COL_ZNAME = "_zname";
	public static final String COL_ENAME = "_ename";
	public static final String COL_OTHER_ENAME = "_otherame";
	public static final String COL_CALORIE = "_calorie";
	public static final String COL_PIC = "_pic";
	public static final String COL_TYPE = "_type";
	public static final String COL_SECOND_TYPE = "_secondtype";
	public static final String COL_SELECT_TIME = "_datatime";
	public static final String COL_WHICH_LUNCH = "_whichLunch";
	public static final String COL_WEIGHT = "_weight";

	/**
	 * The database assigns this key on insert. It is separate from fid, which is the food's own
	 * identifier and the value equals compares.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(COL_FID)
	private String fid;                                        // 表中fid
	@Column(COL_ZNAME)
	private String name_cn;                                    // 食物名称(中文)
	@Column(COL_ENAME)
	private String name_en;                                    // 食物名称(英文)
	@Column(COL_OTHER_ENAME)
	private String subname;                                // 食物名称(外文)
	@Column(COL_CALORIE)
	private String calorie;                                // 热量
	@Column(COL_PIC)
	private String pic;                                    // 图片名称
	@Column(COL_TYPE)
	private String type;                                    // 食物类别(主食、菜等)
	@Column(COL_SECOND_TYPE)
	private String second_type;                          // 子食物类型
	/**
	 * The column default is "0". The flag is stored as text, so callers set and test the strings
	 * "0" and "1".
	 */
	@Column(COL_ISSELECT)
	@Default("0")
	private String isSelect;                              // 是否被选择(0: 未被选择； 1: 被选择)
	@Column(COL_WHICH_LUNCH)
	@Default("0")
	private String whichLunch;                      // 选择食物用于哪个餐点(0: 未选； 1: 早餐； 2: 午餐；3: 晚餐； 4: 加餐)
	/**
	 * An int, unlike the other value fields, with a column default of 1.
	 */
	@Column(COL_WEIGHT)
	@Default("1")
	private int weight;                                // 选择的重量
	/**
	 * The column default is "0" rather than a date, so a row inserted without a selection time
	 * carries "0" here.
	 */
	@Column(COL_SELECT_TIME)
	@Default("0")
	private String data_time;                               // 选择食物的时间(年-月-日)

	public ChooseFoods() {

	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getName_cn() {
		return name_cn;
	}

	public void setName_cn(String name_cn) {
		this.name_cn = name_cn;
	}

	public String getName_en() {
		return name_en;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSecond_type() {
		return second_type;
	}

	public void setSecond_type(String second_type) {
		this.second_type = second_type;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	public String getWhichLunch() {
		return whichLunch;
	}

	public void setWhichLunch(String whichLunch) {
		this.whichLunch = whichLunch;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}


	public String getData_time() {
		return data_time;
	}

	public void setData_time(String data_time) {
		this.data_time = data_time;
	}

	/**
	 * Two entries are equal when their fid strings match. id, meal, weight and date are ignored,
	 * so List.contains or indexOf finds a food by fid alone. It expects o to be a ChooseFoods and
	 * this entry's fid to be set.
	 */
	@Override
	public boolean equals(Object o) {
		ChooseFoods cf = (ChooseFoods) o;
		return fid.equals(cf.fid);
	}

	/**
	 * Lists every mapped field, id included, for logging.
	 */
	@Override
	public String toString() {
		return "ChooseFoods [id=" + id + ", fid=" + fid + ", name_cn="
				+ name_cn + ", name_en=" + name_en + ", calorie=" + calorie
				+ ", subname=" + subname + ", pic=" + pic + ", type=" + type
				+ ", second_type=" + second_type + ", isSelect=" + isSelect
				+ ", whichLunch=" + whichLunch + ", data_time=" + data_time
				+ ", weight=" + weight + "]";
	}

}
