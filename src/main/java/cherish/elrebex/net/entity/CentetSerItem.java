package cherish.elrebex.net.entity;

import java.util.ArrayList;

import net.elrebex.frame.entity.BaseModel;

public class CentetSerItem extends BaseModel {

	private String structure_id;
	private String sname;
	private String mname;
	private String tel;
	private String address;
	private String latitude;
	private String longitude;
	private ArrayList<CentetSerItem> list_near;
	private CentetSerItem list_my;
	private CentetSerItem list_mycompany;

	public String getStructure_id() {
		return structure_id;
	}

	public void setStructure_id(String structure_id) {
		this.structure_id = structure_id;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public ArrayList<CentetSerItem> getList_near() {
		return list_near;
	}

	public void setList_near(ArrayList<CentetSerItem> list_near) {
		this.list_near = list_near;
	}

	public CentetSerItem getList_my() {
		return list_my;
	}

	public void setList_my(CentetSerItem list_my) {
		this.list_my = list_my;
	}

	public CentetSerItem getList_mycompany() {
		return list_mycompany;
	}

	public void setList_mycompany(CentetSerItem list_mycompany) {
		this.list_mycompany = list_mycompany;
	}
}
