package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

/**
 * 血压计一次通讯的数据，cmd 为协议命令号。
 */
public class FitPreDataBean extends BaseModel {

	private String pCode;
	private String batt;
	private String cmd;
	private String sn;
	private String dataTime;
	private String measuringTime;
	private boolean isHaveHaers;
	private String bloodData;
	private String sys;
	private String dia;
	private String heart;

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

	public void setMeasuringTime(String measuringTime) {
		this.measuringTime = measuringTime;
	}

	public void setIsHaveHaers(boolean isHaveHaers) {
		this.isHaveHaers = isHaveHaers;
	}

	public String getBloodData() {
		return bloodData;
	}

	public void setBloodData(String bloodData) {
		this.bloodData = bloodData;
	}

	public String getSys() {
		return sys;
	}

	public void setSys(String sys) {
		this.sys = sys;
	}

	public String getDia() {
		return dia;
	}

	public void setDia(String dia) {
		this.dia = dia;
	}

	public String getHeart() {
		return heart;
	}

	public void setHeart(String heart) {
		this.heart = heart;
	}

	@Override
	public String toString() {
		return "FitPreDataBean [pCode=" + pCode + ", batt=" + batt + ", cmd=" + cmd + ", sn=" + sn
				+ ", dataTime=" + dataTime + ", measuringTime=" + measuringTime + ", isHaveHaers=" + isHaveHaers
				+ ", bloodData=" + bloodData + ", sys=" + sys + ", dia=" + dia + ", heart=" + heart + "]";
	}
}
