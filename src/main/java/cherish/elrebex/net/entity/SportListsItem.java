package cherish.elrebex.net.entity;

import java.util.ArrayList;

import net.elrebex.frame.entity.BaseModel;

public class SportListsItem extends BaseModel {

	private String id;
	private String title;
	private String desc;
	private String pic;
	private String video;
	private String classify;
	private String vip;
	private String sex;
	private String place;
	private String met;
	private String intensity;
	private String time_point;
	private String scvrs;
	private String h_tension;
	private String h_lipidemia;
	private String diabetes;
	private String obesity;
	private String gout;
	private String op;
	private String hoa;
	private String chf;
	private String soca;
	private String chd;
	private String member_counts;
	private ArrayList<SportLatelyBean> sport_member;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getMet() {
		return met;
	}

	public void setMet(String met) {
		this.met = met;
	}

	public String getIntensity() {
		return intensity;
	}

	public void setIntensity(String intensity) {
		this.intensity = intensity;
	}

	public void setTime_point(String time_point) {
		this.time_point = time_point;
	}

	public void setScvrs(String scvrs) {
		this.scvrs = scvrs;
	}

	public void setH_tension(String h_tension) {
		this.h_tension = h_tension;
	}

	public void setH_lipidemia(String h_lipidemia) {
		this.h_lipidemia = h_lipidemia;
	}

	public void setDiabetes(String diabetes) {
		this.diabetes = diabetes;
	}

	public void setObesity(String obesity) {
		this.obesity = obesity;
	}

	public void setGout(String gout) {
		this.gout = gout;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public void setHoa(String hoa) {
		this.hoa = hoa;
	}

	public void setChf(String chf) {
		this.chf = chf;
	}

	public void setSoca(String soca) {
		this.soca = soca;
	}

	public void setChd(String chd) {
		this.chd = chd;
	}

	public String getMember_counts() {
		return member_counts;
	}

	public void setMember_counts(String member_counts) {
		this.member_counts = member_counts;
	}

	public ArrayList<SportLatelyBean> getSport_member() {
		return sport_member;
	}

	public void setSport_member(ArrayList<SportLatelyBean> sport_member) {
		this.sport_member = sport_member;
	}
}
