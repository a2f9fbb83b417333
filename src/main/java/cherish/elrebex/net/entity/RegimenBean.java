package cherish.elrebex.net.entity;

import java.util.ArrayList;

import net.elrebex.frame.entity.BaseModel;

public class RegimenBean extends BaseModel {

	private String id;
	private String title;
	private String desc;
	private String pic;
	private String video;
	private String classify;
	private String vip;
	private String sex;
	private String season;
	private String time_point;
	private String h_tension;
	private String h_lipidemia;
	private String diabetes;
	private String gout;
	private String chd;
	private String qxtz;
	private String yxtz;
	private String ixtz;
	private String tstz;
	private String srtz;
	private String uxtz;
	private String qytz;
	private String tbtz;
	private String insomnia;
	private String constipation;
	private String migraine;
	private String tinnitus;
	private String mps;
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

	public String getClassify() {
		return classify;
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

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getTime_point() {
		return time_point;
	}

	public void setTime_point(String time_point) {
		this.time_point = time_point;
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

	public void setGout(String gout) {
		this.gout = gout;
	}

	public void setChd(String chd) {
		this.chd = chd;
	}

	public void setQxtz(String qxtz) {
		this.qxtz = qxtz;
	}

	public void setYxtz(String yxtz) {
		this.yxtz = yxtz;
	}

	public void setIxtz(String ixtz) {
		this.ixtz = ixtz;
	}

	public void setTstz(String tstz) {
		this.tstz = tstz;
	}

	public void setSrtz(String srtz) {
		this.srtz = srtz;
	}

	public void setUxtz(String uxtz) {
		this.uxtz = uxtz;
	}

	public void setQytz(String qytz) {
		this.qytz = qytz;
	}

	public void setTbtz(String tbtz) {
		this.tbtz = tbtz;
	}

	public void setInsomnia(String insomnia) {
		this.insomnia = insomnia;
	}

	public void setConstipation(String constipation) {
		this.constipation = constipation;
	}

	public void setMigraine(String migraine) {
		this.migraine = migraine;
	}

	public void setTinnitus(String tinnitus) {
		this.tinnitus = tinnitus;
	}

	public void setMps(String mps) {
		this.mps = mps;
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
