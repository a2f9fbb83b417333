package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class SleepTimesItem extends BaseModel {

	private String sid;
	private String sTime;
	private String eTime;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getsTime() {
		return sTime;
	}

	public void setsTime(String sTime) {
		this.sTime = sTime;
	}

	public String geteTime() {
		return eTime;
	}

	public void seteTime(String eTime) {
		this.eTime = eTime;
	}
}
