/*
 * Holds one health index entry as a set of independent fields: latest values, step, value and
 * target, first and current scores with their times, and a total score. It also has a title, a
 * unit, a drawable id and a bg int. Everything is a String except total_score, img and bg.
 * Instances are filled through setters. img and time_next start with defaults, while the other
 * Strings start as null.
 */
package cherish.elrebex.net.entity;

import cherish.elrebex.net.R;

import net.elrebex.frame.entity.BaseModel;

/**
 * 健康指数 实体
 *
 */
public class IndexHealthy extends BaseModel {
    private static final long serialVersionUID = 1L;
    /**
     * These are two separate latest-value fields, and the class never combines them.
     */
    private String last_value1;
    private String last_value2;
    private String step;
    private String value;
    private String target;
    private String tag;                        // 用于健康和检测中分类
    private String timetest;
    private String judge;                    // 判断标志
    private String flag;
    /**
     * The only double field. It reads 0.0 until set, while the String scores below read null.
     */
    private double total_score;
    private String frist_score;                // 初次得分
    private String frist_time;                // 初次时间
    private String last_score;                // 当前日得分
    private String last_time;                // 当前时间
    /**
     * time_test and timetest are distinct fields with their own accessors; setting one leaves the
     * other unchanged.
     */
    private String time_test;
    /**
     * Starts as the R.drawable.img_picture_glu resource id, so getImg returns that id until setImg
     * stores another.
     */
    private int img = R.drawable.img_picture_glu;
    private String title;
    private String unit;
    /**
     * Starts empty rather than null, so getTime_next can be concatenated or measured without a
     * null check unless it is later set to null.
     */
    private String time_next = "";

    public String getTime_next() {
        return time_next;
    }

    public void setTime_next(String time_next) {
        this.time_next = time_next;
    }

    public String getLast_value1() {
        return last_value1;
    }

    public void setLast_value1(String last_value1) {
        this.last_value1 = last_value1;
    }

    public String getLast_value2() {
        return last_value2;
    }

    public void setLast_value2(String last_value2) {
        this.last_value2 = last_value2;
    }

    /**
     * getFlag and setFlag are separated by the total_score accessors, but both work on the same
     * flag field.
     */
    public String getFlag() {
        return flag;
    }

    public double getTotal_score() {
        return total_score;
    }

    public void setTotal_score(double total_score) {
        this.total_score = total_score;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTime_test() {
        return time_test;
    }

    public void setTime_test(String time_test) {
        this.time_test = time_test;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTimetest() {
        return timetest;
    }

    public void setTimetest(String timetest) {
        this.timetest = timetest;
    }

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public String getFrist_score() {
        return frist_score;
    }

    public void setFrist_score(String frist_score) {
        this.frist_score = frist_score;
    }

    public String getFrist_time() {
        return frist_time;
    }

    public void setFrist_time(String frist_time) {
        this.frist_time = frist_time;
    }

    public String getLast_score() {
        return last_score;
    }

    public void setLast_score(String last_score) {
        this.last_score = last_score;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    /**
     * Prints the scores, values and times. title, unit, img, bg and time_next are not included.
     */
    @Override
    public String toString() {
        return "IndexHealthy [time_test=" + time_test + ", step=" + step
                + ", value=" + value + ", target=" + target + ", tag=" + tag
                + ", timetest=" + timetest + ", judge=" + judge + ", flag="
                + flag + ", total_score=" + total_score + ", last_value1="
                + last_value1 + ", last_value2=" + last_value2
                + ", frist_score=" + frist_score + ", frist_time=" + frist_time
                + ", last_score=" + last_score + ", last_time=" + last_time
                + "]";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Declared after the methods but still a normal instance field: an int that stays 0 until
     * setBg is called.
     */
    private int bg;

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }
}
