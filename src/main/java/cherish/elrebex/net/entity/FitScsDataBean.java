package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

/**
 * 体脂秤一次通讯的数据，cmd 为协议命令号。
 */
public class FitScsDataBean extends BaseModel {

	private String pCode;
	private String batt;
	private String cmd;
	private String sn;
	private String dataTime;
	private String measuringTime;
	private String weight;
	private String moisture;
	private String fat;
	private String muscle;
	private String bone;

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

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getMoisture() {
		return moisture;
	}

	public void setMoisture(String moisture) {
		this.moisture = moisture;
	}

	public String getFat() {
		return fat;
	}

	public void setFat(String fat) {
		this.fat = fat;
	}

	public String getMuscle() {
		return muscle;
	}

	public void setMuscle(String muscle) {
		this.muscle = muscle;
	}

	public String getBone() {
		return bone;
	}

	public void setBone(String bone) {
		this.bone = bone;
	}

	@Override
	public String toString() {
		return "FitScsDataBean [pCode=" + pCode + ", batt=" + batt + ", cmd=" + cmd + ", sn=" + sn
				+ ", dataTime=" + dataTime + ", measuringTime=" + measuringTime + ", weight=" + weight
				+ ", moisture=" + moisture + ", fat=" + fat + ", muscle=" + muscle + ", bone=" + bone + "]";
	}
}
