package cherish.elrebex.net.entity;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.BaseModel;

public class PluBledDataBean extends BaseModel {

	private String count;
	public List<PluBledListItem> plubledlistdatas = new ArrayList<PluBledListItem>();

	public void setCount(String count) {
		this.count = count;
	}

	public void setlistdatas() {
		this.plubledlistdatas = new ArrayList<PluBledListItem>();
	}

	public class PluBledListItem {
		private int id;
		private String value;
		private String level;
		private String datetime;

		public void setId(int id) {
			this.id = id;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}
	}
}
