package cherish.elrebex.net.entity;

import net.elrebex.frame.entity.BaseModel;

public class NoEquipentBean extends BaseModel {

	private String strTitle;
	private int address;
	private int type;

	public String getStrTitle() {
		return strTitle;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address = address;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
