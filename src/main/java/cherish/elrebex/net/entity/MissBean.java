package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class MissBean extends BaseModel {

	private String mid;
	private String cid;
	private String sid;
	private String name;
	private String digest;
	private String icon;
	private String is_status;
	private String is_rewards;
	private String is_punch;
	private String days;
	private String status;
	private String punch_days;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIs_status() {
		return is_status;
	}

	public void setIs_status(String is_status) {
		this.is_status = is_status;
	}

	public String getIs_rewards() {
		return is_rewards;
	}

	public void setIs_rewards(String is_rewards) {
		this.is_rewards = is_rewards;
	}

	public String getIs_punch() {
		return is_punch;
	}

	public void setIs_punch(String is_punch) {
		this.is_punch = is_punch;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPunch_days() {
		return punch_days;
	}

	public void setPunch_days(String punch_days) {
		this.punch_days = punch_days;
	}
}
