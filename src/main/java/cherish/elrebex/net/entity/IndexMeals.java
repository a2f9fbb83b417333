/*
 * Carries one loosely typed record whose fields cover meals (calorie, name, picture, dishes per
 * meal), exercise (minutes, strength, mileage, steps) and timing (hour, minute, notify,
 * measurement type). Every field is set and read through a plain getter and setter pair. Most
 * values are held as strings, so callers parse them before doing any arithmetic. Two lists hang
 * off the record: further records of this same type under randomWatch, and GuideDietBean entries
 * under guideDietBeen.
 */
package cherish.elrebex.net.entity;

import java.util.ArrayList;

import net.elrebex.frame.entity.BaseModel;

public class IndexMeals extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Numbers such as calorie, mile, step and the time parts are stored as text, and a null or
	 * empty value makes Integer.parseInt or Double.parseDouble throw, so parse defensively.
	 */
	private String calorie;
	private String name;

	/**
	 * An int field reads 0 until it is set, so an unset type cannot be told apart from type 0; the
	 * same holds for minutes_rub, postin and each_meal.
	 */
	private int type;
	private String id;
	private String content;
	private String action_type;
	private String finish;
	private String time_type;
	/**
	 * Hour and minute are kept apart, so a caller building a clock time must parse and join both;
	 * for example "7" and "5" give 07:05 after zero padding.
	 */
	private String time_hour;
	private String time_minute;

	private int minutes_rub;
	private String targer;
	private String strength;
	private String mile;
	private String step;
	private String form;
	private String time;
	private String t_intake;
	private String video_path;
	private String items;
	private String last_time;
	private String notify;
	private String measurement_type;
	private int postin;
	private String care_id;
	private String pic;
	private int each_meal;// 每餐几道菜
	/**
	 * This count is held as a string, so a caller incrementing it must parse it, add one and write
	 * the text back.
	 */
	private String watchRan;// 已经看这个id的次数

	/**
	 * Holds records of this same type, so entries can nest; the list stays null until
	 * setRandomWatch is called.
	 */
	private ArrayList<IndexMeals> randomWatch;// 随机得到的菜谱
	/**
	 * Null until it is set, and left out of toString, so printed output never shows these entries.
	 */
	private ArrayList<GuideDietBean> guideDietBeen;// 菜谱id查询得到的订餐列表(配菜)

	/**
	 * Returns the stored list itself, so adding or removing through it changes this record.
	 */
	public ArrayList<GuideDietBean> getGuideDietBeen() {
		return guideDietBeen;
	}

	public void setGuideDietBeen(ArrayList<GuideDietBean> guideDietBeen) {
		this.guideDietBeen = guideDietBeen;
	}

	public String getWatchRan() {
		return watchRan;
	}

	public void setWatchRan(String watchRan) {
		this.watchRan = watchRan;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getMinutes_rub() {
		return minutes_rub;
	}

	public ArrayList<IndexMeals> getRandomWatch() {
		return randomWatch;
	}

	public void setRandomWatch(ArrayList<IndexMeals> randomWatch) {
		this.randomWatch = randomWatch;
	}

	public void setMinutes_rub(int minutes_rub) {
		this.minutes_rub = minutes_rub;
	}

	public String getStrength() {
		return strength;
	}

	public void setStrength(String strength) {
		this.strength = strength;
	}

	public String getTarger() {
		return targer;
	}

	public void setTarger(String targer) {
		this.targer = targer;
	}

	public String getMile() {
		return mile;
	}

	public void setMile(String mile) {
		this.mile = mile;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAction_type() {
		return action_type;
	}

	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getTime_type() {
		return time_type;
	}

	public void setTime_type(String time_type) {
		this.time_type = time_type;
	}

	public String getTime_hour() {
		return time_hour;
	}

	public void setTime_hour(String time_hour) {
		this.time_hour = time_hour;
	}

	public String getTime_minute() {
		return time_minute;
	}

	public void setTime_minute(String time_minute) {
		this.time_minute = time_minute;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getT_intake() {
		return t_intake;
	}

	public void setT_intake(String t_intake) {
		this.t_intake = t_intake;
	}

	public int getEach_meal() {
		return each_meal;
	}

	public void setEach_meal(int each_meal) {
		this.each_meal = each_meal;
	}

	public String getVideo_path() {
		return video_path;
	}

	public void setVideo_path(String video_path) {
		this.video_path = video_path;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public String getMeasurement_type() {
		return measurement_type;
	}

	public void setMeasurement_type(String measurement_type) {
		this.measurement_type = measurement_type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPostin() {
		return postin;
	}

	public void setPostin(int postin) {
		this.postin = postin;
	}

	public String getCare_id() {
		return care_id;
	}

	public void setCare_id(String care_id) {
		this.care_id = care_id;
	}

	public String getLast_time() {
		return last_time;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	@Override
	public String toString() {
		// Builds the text by concatenation, so null fields print as null; randomWatch expands each
		// nested record through that record's own toString.
		return "IndexMeals [calorie=" + calorie + ", name=" + name + ", type=" + type + ", id=" + id + ", content="
				+ content + ", action_type=" + action_type + ", finish=" + finish + ", time_type=" + time_type
				+ ", time_hour=" + time_hour + ", time_minute=" + time_minute + ", minutes_rub=" + minutes_rub
				+ ", targer=" + targer + ", strength=" + strength + ", mile=" + mile + ", step=" + step + ", form="
				+ form + ", time=" + time + ", t_intake=" + t_intake + ", video_path=" + video_path + ", items="
				+ items + ", last_time=" + last_time + ", notify=" + notify + ", measurement_type=" + measurement_type
				+ ", postin=" + postin + ", care_id=" + care_id + ", pic=" + pic + ", each_meal=" + each_meal
				+ ", randomWatch=" + randomWatch + ", watchRan=" + watchRan + "]";
	}

}
