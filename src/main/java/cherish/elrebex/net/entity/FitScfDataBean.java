package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

/**
 * 体重秤一次通讯的数据，cmd 为协议命令号。
 */
public class FitScfDataBean extends BaseModel {

	private String pCode;
	private String batt;
	private String cmd;
	private String sn;
	private String dataTime;
	private String measuringTime;
	private String weight;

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

	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}

	public void setMeasuringTime(String measuringTime) {
		this.measuringTime = measuringTime;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	@Override
	public String toString() {
		return "FitScfDataBean [pCode=" + pCode + ", batt=" + batt + ", cmd=" + cmd + ", sn=" + sn
				+ ", dataTime=" + dataTime + ", measuringTime=" + measuringTime + ", weight=" + weight + "]";
	}
}
