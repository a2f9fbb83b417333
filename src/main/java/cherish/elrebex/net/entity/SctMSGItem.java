package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import net.elrebex.frame.entity.BaseModel;

@Table(SctMSGItem.TABLE_NAME)
public class SctMSGItem extends BaseModel {

	public static final String TABLE_NAME = "_sctmsg";
	public static final String COL_ID = "_id";
	public static final String COL_FID = "_fid";
	public static final String COL_NAMECN = "_namecn";
	public static final String COL_NAMEEN = "_nameen";
	public static final String COL_PNAME = "_pname";
	public static final String COL_PHOTO = "_photo";
	public static final String COL_FAT = "_fat";
	public static final String COL_SUGAR = "_sugar";
	public static final String COL_PROTEIN = "_protein";
	public static final String COL_PURINE = "_purine";
	public static final String COL_CALORIE = "_calorie";

	@PrimaryKey(AssignType.AUTO_INCREMENT)
	@Column(COL_ID)
	protected long id;
	@Column(COL_FID)
	private String fid;
	@Column(COL_NAMECN)
	private String namecn;
	@Column(COL_NAMEEN)
	private String nameen;
	@Column(COL_PNAME)
	private String pname;
	@Column(COL_PHOTO)
	private String photo;
	@Column(COL_FAT)
	private String fat;
	@Column(COL_SUGAR)
	private String sugar;
	@Column(COL_PROTEIN)
	private String protein;
	@Column(COL_PURINE)
	private String purine;
	@Column(COL_CALORIE)
	private String calorie;

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getNamecn() {
		return namecn;
	}

	public void setNamecn(String namecn) {
		this.namecn = namecn;
	}

	public void setNameen(String nameen) {
		this.nameen = nameen;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getFat() {
		return fat;
	}

	public void setFat(String fat) {
		this.fat = fat;
	}

	public String getSugar() {
		return sugar;
	}

	public void setSugar(String sugar) {
		this.sugar = sugar;
	}

	public String getProtein() {
		return protein;
	}

	public void setProtein(String protein) {
		this.protein = protein;
	}

	public String getPurine() {
		return purine;
	}

	public void setPurine(String purine) {
		this.purine = purine;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	@Override
	public String toString() {
		return "SctMSGItem [id=" + id + ", fid=" + fid + ", namecn=" + namecn + ", nameen=" + nameen
				+ ", pname=" + pname + ", photo=" + photo + ", fat=" + fat + ", sugar=" + sugar + ", protein="
				+ protein + ", purine=" + purine + ", calorie=" + calorie + "]";
	}
}
