/*
 * Holds one row of a glucose table keyed by a time string. There are seven measurement points:
 * before and after breakfast, lunch and dinner, and before sleep. For each point the class keeps a
 * reading, a safety level and a measurement count, all as strings. No field is derived from
 * another, so callers must set the level and count that match each reading themselves. toString
 * prints the time, the seven readings and the seven levels.
 */
package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class GluBleFormBean extends BaseModel {
    /**
     * Fixed at 1 and also exposed through getSerialversionuid below.
     */
    private static final long serialVersionUID = 1;
    /**
     * Groups the row. Its format is whatever the caller sets, since the class never parses it.
     */
    private String time;                                // 时间
    /**
     * Readings are Strings, so an unmeasured point stays null rather than reading as 0.
     */
    private String glu_breakfast_before;                // 早餐前血糖值
    private String glu_breakfast_after;                    // 早餐后血糖值
    private String glu_lunch_before;                    // 午前血糖值
    private String glu_lunch_after;                    // 午后血糖值
    private String glu_dinner_before;                    // 晚前血糖值
    private String glu_dinner_after;                    // 晚后血糖值
    private String glu_sleep_before;                    // 睡前血糖值
    /**
     * Each level pairs with the reading of the same meal and timing; for example,
     * glu_lunch_after_level describes glu_lunch_after.
     */
    private String glu_breakfast_before_level;            //早餐前,安全度
    private String glu_breakfast_after_level;            //早餐后,安全度
    private String glu_lunch_before_level;            //午前,安全度
    private String glu_lunch_after_level;                //午后,安全度
    private String glu_dinner_before_level;            //晚前,安全度
    private String glu_dinner_after_level;                //晚后,安全度
    private String glu_sleep_before_level;            //睡前,安全度
    /**
     * Counts are also Strings and pair with readings by name; for example, glu_dinner_before_num
     * goes with glu_dinner_before and glu_dinner_before_level.
     */
    private String glu_breakfast_before_num;// 对应测量的次数
    private String glu_breakfast_after_num;// 对应测量的次数
    private String glu_lunch_before_num;// 对应测量的次数
    private String glu_lunch_after_num;// 对应测量的次数
    private String glu_dinner_before_num;// 对应测量的次数
    private String glu_dinner_after_num;// 对应测量的次数
    private String glu_sleep_before_num;// 对应测量的次数

    /**
     * Prints the time, then the seven readings and the seven levels in declaration order. The _num
     * counts are not included, so read their getters when checking counts.
     */
    @Override
    public String toString() {
        return "GluBleFormBean [time=" + time + ", glu_breakfast_before=" + glu_breakfast_before
                + ", glu_breakfast_after=" + glu_breakfast_after + ", glu_lunch_before=" + glu_lunch_before
                + ", glu_lunch_after=" + glu_lunch_after + ", glu_dinner_before=" + glu_dinner_before
                + ", glu_dinner_after=" + glu_dinner_after + ", glu_sleep_before=" + glu_sleep_before
                + ", glu_breakfast_before_level=" + glu_breakfast_before_level + ", glu_breakfast_after_level="
                + glu_breakfast_after_level + ", glu_lunch_before_level=" + glu_lunch_before_level
                + ", glu_lunch_after_level=" + glu_lunch_after_level + ", glu_dinner_before_level="
                + glu_dinner_before_level + ", glu_dinner_after_level=" + glu_dinner_after_level
                + ", glu_sleep_before_level=" + glu_sleep_before_level + "]";
    }

    /**
     * @return the glu_breakfast_before_num
     */
    public String getGlu_breakfast_before_num() {
        // Like every getter in this class, this returns the stored string as set, or null if it
        // was never set. Nothing is converted or validated.
        return glu_breakfast_before_num;
    }

    /**
     * @param glu_breakfast_before_num the glu_breakfast_before_num to set
     */
    public void setGlu_breakfast_before_num(String glu_breakfast_before_num) {
        // The setters store the reference without checks, so a null or empty count is accepted.
        this.glu_breakfast_before_num = glu_breakfast_before_num;
    }

    /**
     * @return the glu_breakfast_after_num
     */
    public String getGlu_breakfast_after_num() {
        return glu_breakfast_after_num;
    }

    /**
     * @param glu_breakfast_after_num the glu_breakfast_after_num to set
     */
    public void setGlu_breakfast_after_num(String glu_breakfast_after_num) {
        this.glu_breakfast_after_num = glu_breakfast_after_num;
    }

    /**
     * @return the glu_lunch_before_num
     */
    public String getGlu_lunch_before_num() {
        return glu_lunch_before_num;
    }

    /**
     * @param glu_lunch_before_num the glu_lunch_before_num to set
     */
    public void setGlu_lunch_before_num(String glu_lunch_before_num) {
        this.glu_lunch_before_num = glu_lunch_before_num;
    }

    /**
     * @return the glu_lunch_after_num
     */
    public String getGlu_lunch_after_num() {
        return glu_lunch_after_num;
    }

    /**
     * @param glu_lunch_after_num the glu_lunch_after_num to set
     */
    public void setGlu_lunch_after_num(String glu_lunch_after_num) {
        this.glu_lunch_after_num = glu_lunch_after_num;
    }

    /**
     * @return the glu_dinner_before_num
     */
    public String getGlu_dinner_before_num() {
        // This is the dinner-before count. Together with glu_dinner_after_num it covers the dinner
        // pair, giving seven count fields in all.
        return glu_dinner_before_num;
    }

    /**
     * @param glu_dinner_before_num the glu_dinner_before_num to set
     */
    public void setGlu_dinner_before_num(String glu_dinner_before_num) {
        this.glu_dinner_before_num = glu_dinner_before_num;
    }

    /**
     * @return the glu_dinner_after_num
     */
    public String getGlu_dinner_after_num() {
        return glu_dinner_after_num;
    }

    /**
     * @param glu_dinner_after_num the glu_dinner_after_num to set
     */
    public void setGlu_dinner_after_num(String glu_dinner_after_num) {
        this.glu_dinner_after_num = glu_dinner_after_num;
    }

    /**
     * @return the glu_sleep_before_num
     */
    public String getGlu_sleep_before_num() {
        return glu_sleep_before_num;
    }

    /**
     * @param glu_sleep_before_num the glu_sleep_before_num to set
     */
    public void setGlu_sleep_before_num(String glu_sleep_before_num) {
        this.glu_sleep_before_num = glu_sleep_before_num;
    }

    /**
     * Static, so it is called on the class and returns the fixed value 1 regardless of any
     * instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * time is the only field that is not a measurement, and toString prints it first.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Each reading getter returns the raw string for one point; a value set as "6.2" comes back as
     * "6.2", with no unit conversion.
     */
    public String getGlu_breakfast_before() {
        return glu_breakfast_before;
    }

    public void setGlu_breakfast_before(String glu_breakfast_before) {
        this.glu_breakfast_before = glu_breakfast_before;
    }

    public String getGlu_breakfast_after() {
        return glu_breakfast_after;
    }

    public void setGlu_breakfast_after(String glu_breakfast_after) {
        this.glu_breakfast_after = glu_breakfast_after;
    }

    public String getGlu_lunch_before() {
        return glu_lunch_before;
    }

    public void setGlu_lunch_before(String glu_lunch_before) {
        this.glu_lunch_before = glu_lunch_before;
    }

    public String getGlu_lunch_after() {
        return glu_lunch_after;
    }

    public void setGlu_lunch_after(String glu_lunch_after) {
        this.glu_lunch_after = glu_lunch_after;
    }

    /**
     * The dinner readings, before and after, each pair with a level field and a count field of the
     * matching name.
     */
    public String getGlu_dinner_before() {
        return glu_dinner_before;
    }

    public void setGlu_dinner_before(String glu_dinner_before) {
        this.glu_dinner_before = glu_dinner_before;
    }

    public String getGlu_dinner_after() {
        return glu_dinner_after;
    }

    public void setGlu_dinner_after(String glu_dinner_after) {
        this.glu_dinner_after = glu_dinner_after;
    }

    public String getGlu_sleep_before() {
        return glu_sleep_before;
    }

    public void setGlu_sleep_before(String glu_sleep_before) {
        this.glu_sleep_before = glu_sleep_before;
    }

    /**
     * Level getters return whatever text the caller stored for that point. This class defines no
     * mapping from a reading to a level.
     */
    public String getGlu_breakfast_before_level() {
        return glu_breakfast_before_level;
    }

    public void setGlu_breakfast_before_level(String glu_breakfast_before_level) {
        this.glu_breakfast_before_level = glu_breakfast_before_level;
    }

    public String getGlu_breakfast_after_level() {
        return glu_breakfast_after_level;
    }

    public void setGlu_breakfast_after_level(String glu_breakfast_after_level) {
        this.glu_breakfast_after_level = glu_breakfast_after_level;
    }

    public String getGlu_lunch_before_level() {
        return glu_lunch_before_level;
    }

    public void setGlu_lunch_before_level(String glu_lunch_before_level) {
        this.glu_lunch_before_level = glu_lunch_before_level;
    }

    public String getGlu_lunch_after_level() {
        return glu_lunch_after_level;
    }

    public void setGlu_lunch_after_level(String glu_lunch_after_level) {
        this.glu_lunch_after_level = glu_lunch_after_level;
    }

    public String getGlu_dinner_before_level() {
        return glu_dinner_before_level;
    }

    public void setGlu_dinner_before_level(String glu_dinner_before_level) {
        this.glu_dinner_before_level = glu_dinner_before_level;
    }

    public String getGlu_dinner_after_level() {
        return glu_dinner_after_level;
    }

    public void setGlu_dinner_after_level(String glu_dinner_after_level) {
        this.glu_dinner_after_level = glu_dinner_after_level;
    }

    public String getGlu_sleep_before_level() {
        return glu_sleep_before_level;
    }

    /**
     * This is the last of the level setters. The sleep point has only a before-sleep reading,
     * level and count, unlike the three meals, which each have a before and an after.
     */
    public void setGlu_sleep_before_level(String glu_sleep_before_level) {
        this.glu_sleep_before_level = glu_sleep_before_level;
    }

}
