/*
 * Carries check-in figures as four strings read and written through plain accessors; it implements
 * Serializable without declaring a serialVersionUID, so the JVM derives one from the class shape.
 */
package cherish.elrebex.net.entity;

import java.io.Serializable;

public class PunchCard implements Serializable {
	private String rewards;// 打卡奖励
	private String days;// 打卡天数
	private String punch_days;// 已打卡次数（有无打卡）(0已打卡1未打卡)
	private String days_num;// 连续打卡次数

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

	public String getPunch_days() {
		return punch_days;
	}

	public void setPunch_days(String punch_days) {
		this.punch_days = punch_days;
	}

	public String getDays_num() {
		return days_num;
	}

	public void setDays_num(String days_num) {
		this.days_num = days_num;
	}

}
