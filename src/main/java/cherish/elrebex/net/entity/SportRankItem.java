package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class SportRankItem extends BaseModel {

	private String uid;
	private String name;
	private String face;
	private String sex;
	private String birth;
	private String step;
	private String ranking;
	private String datetime;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
