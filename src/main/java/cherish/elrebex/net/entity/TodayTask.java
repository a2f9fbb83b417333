/*
 * Carries one task record of five text fields: reward, day count, figure value, task name and run
 * time. Each field has a getter and a setter with no checks. The class implements Serializable,
 * and all of its fields are Strings, so instances can go through Java serialization as they are.
 */
package cherish.elrebex.net.entity;

import java.io.Serializable;

public class TodayTask implements Serializable {
    private String rewards;// 奖励
    /**
     * The day count is text, so it must be parsed before it is compared or added to.
     */
    private String days;// 天数 ：了几天了
    private String ym_num;// 身材数值
    private String contents;// 任务名称
    private String time;// 执行时间

    public String getRewards() {
        return rewards;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getYm_num() {
        return ym_num;
    }

    public void setYm_num(String ym_num) {
        this.ym_num = ym_num;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
