package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

/**
 * 血糖仪一次通讯的数据，cmd 为协议命令号。
 */
public class FitGluDataBean extends BaseModel {

	private String pCode;
	private String batt;
	private String cmd;
	private String sn;
	private String dataTime;
	private String measuringTime;
	private String measureType;
	private String value;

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

	public String getMeasureType() {
		return measureType;
	}

	public void setMeasureType(String measureType) {
		this.measureType = measureType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "FitGluDataBean [pCode=" + pCode + ", batt=" + batt + ", cmd=" + cmd + ", sn=" + sn
				+ ", dataTime=" + dataTime + ", measuringTime=" + measuringTime + ", measureType=" + measureType
				+ ", value=" + value + "]";
	}
}
