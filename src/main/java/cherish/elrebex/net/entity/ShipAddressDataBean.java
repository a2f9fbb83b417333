package cherish.elrebex.net.entity;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.BaseModel;

public class ShipAddressDataBean extends BaseModel {

	public int count;
	public List<ShipAddressItem> items = new ArrayList<ShipAddressItem>();

	public void setlistdatas() {
		this.items = new ArrayList<ShipAddressItem>();
	}

	public class ShipAddressItem {
		public String address;
		public String area;
		public String contacts;
		public String default1;
		public int id;
		public String phone;
		public String street;
		public String zip_code;
	}
}
