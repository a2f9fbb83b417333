package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

/**
 * 体温计一次通讯的数据，cmd 为协议命令号。
 */
public class FitThmDataBean extends BaseModel {

	private String pCode;
	private String batt;
	private String cmd;
	private String sn;
	private String dataTime;
	private String thm;

	public void setpCode(String pCode) {
		this.pCode = pCode;
	}

	public void setBatt(String batt) {
		this.batt = batt;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getDataTime() {
		return dataTime;
	}

	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}

	public String getThm() {
		return thm;
	}

	public void setThm(String thm) {
		this.thm = thm;
	}

	@Override
	public String toString() {
		return "FitThmDataBean [pCode=" + pCode + ", batt=" + batt + ", cmd=" + cmd + ", sn=" + sn
				+ ", dataTime=" + dataTime + ", thm=" + thm + "]";
	}
}
