package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.ArrayList;

import net.elrebex.frame.entity.BaseModel;

@Table(GuideYeaBean.TABLE_NAME)
public class GuideYeaBean extends BaseModel {

	public static final String TABLE_NAME = "_guideyea";
	public static final String COL_ID = "_id";
	public static final String COL_GLUCOSE = "_glucose";
	public static final String COL_PRESSURE = "_pressure";
	public static final String COL_UID = "_uid";
	public static final String COL_NAME = "_name";
	public static final String COL_PIC = "_pic";
	public static final String COL_EFFECT = "_effect";
	public static final String COL_YABBEAN = "_yabbean";

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(COL_GLUCOSE)
	private String glucose;
	@Column(COL_PRESSURE)
	private String pressure;
	@Column(COL_UID)
	private String uid;
	@Column(COL_NAME)
	private String name;
	@Column(COL_PIC)
	private String pic;
	@Column(COL_EFFECT)
	private String effect;
	@Column(COL_YABBEAN)
	private ArrayList<GuideYeaBean> yabbean;

	public String getGlucose() {
		return glucose;
	}

	public void setGlucose(String glucose) {
		this.glucose = glucose;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public ArrayList<GuideYeaBean> getYabbean() {
		return yabbean;
	}

	public void setYabbean(ArrayList<GuideYeaBean> yabbean) {
		this.yabbean = yabbean;
	}
}
