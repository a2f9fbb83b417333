/*
 * A LiteOrm entity for the "_foodsdatas" table that holds one food's descriptive fields as
 * strings. It also holds a list of FoodsItem persisted in a column with that same name, and a list
 * of further FoodsDatas. Access goes only through plain getters and setters, and toString prints
 * the scalar fields.
 */
package cherish.elrebex.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.ArrayList;

import net.elrebex.frame.entity.BaseModel;

@Table(FoodsDatas.FOODS_DATAS)
public class FoodsDatas extends BaseModel {

	/**
	 * Fixed so serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Auto-increment key in column "_id", assigned by LiteOrm on insert. No accessor is shown for
	 * it.
	 */
	@Column(COL_ID)
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	protected long id;

	/**
	 * The same constant names both the table and the column that stores foodsdatas.
	 */
	public static final String FOODS_DATAS = "_foodsdatas";
	public static final String COL_ID = "_id";

	private String name_en;

	/**
	 * Every value is a String, including calorie, so numeric use needs parsing.
	 */
	private String fid,  name_cn, calorie, subname, used, pic, ft;

	private String pic_path;
	
	/**
	 * A list-valued column stored under the table's own name.
	 */
	@Column(FOODS_DATAS)
	private ArrayList<FoodsItem> foodsdatas;
	
	/**
	 * A list of the same type, reached only through getDatas and setDatas, and not printed by
	 * toString.
	 */
	private ArrayList<FoodsDatas> datas;
	

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getName_cn() {
		return name_cn;
	}

	public void setName_cn(String name_cn) {
		this.name_cn = name_cn;
	}

	public String getName_en() {
		return name_en;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getFt() {
		return ft;
	}

	public void setFt(String ft) {
		this.ft = ft;
	}

	public String getPic_path() {
		return pic_path;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}

	public ArrayList<FoodsDatas> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<FoodsDatas> datas) {
		this.datas = datas;
	}

	public ArrayList<FoodsItem> getFoodsdatas() {
		return foodsdatas;
	}

	public void setFoodsdatas(ArrayList<FoodsItem> foodsdatas) {
		this.foodsdatas = foodsdatas;
	}

	/**
	 * Leaves out id, pic_path, foodsdatas and datas; for example, fid "12" prints as "FoodsDatas
	 * [fid=12, name_cn=...".
	 */
	@Override
	public String toString() {
		return "FoodsDatas [fid=" + fid + ", name_cn=" + name_cn + ", name_en="
				+ name_en + ", calorie=" + calorie + ", subname=" + subname
				+ ", used=" + used + ", pic=" + pic + ", ft=" + ft + "]";
	}

}
