package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class SportVideoBean1 extends BaseModel {

	private String videoid;
	private String title;
	private String desc;
	private String pic;
	private String difficulty;

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}
}
