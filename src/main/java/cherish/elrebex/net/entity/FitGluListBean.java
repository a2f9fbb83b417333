/*
 * Carries one blood glucose reading for a list row: the value and its date as strings, and an int
 * that selects the row's image. It has no database annotations, so it is built in memory through
 * the constructor or the setters.
 */
package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class FitGluListBean extends BaseModel {
	private static final long serialVersionUID = -5588513511100268020L;
	private String glu_val;                            //血糖值
	private String glu_datas;                          //时间(月-日)
	private int img_level;                            //图片指向

	public FitGluListBean() {

	}

	public FitGluListBean(String glu_val, String glu_datas, int img_level) {
		this.glu_val = glu_val;
		this.glu_datas = glu_datas;
		this.img_level = img_level;
	}

	public String getGlu_val() {
		return glu_val;
	}

	public void setGlu_val(String glu_val) {
		this.glu_val = glu_val;
	}

	public String getGlu_datas() {
		return glu_datas;
	}

	public void setGlu_datas(String glu_datas) {
		this.glu_datas = glu_datas;
	}

	public int getImg_level() {
		return img_level;
	}

	public void setImg_level(int img_level) {
		this.img_level = img_level;
	}

}
