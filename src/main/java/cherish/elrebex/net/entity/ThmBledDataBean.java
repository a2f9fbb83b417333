package cherish.elrebex.net.entity;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.BaseModel;

public class ThmBledDataBean extends BaseModel {

	private String count;
	public List<ThmBledListItem> thmbledlistdatas = new ArrayList<ThmBledListItem>();

	public void setCount(String count) {
		this.count = count;
	}

	public class ThmBledListItem {
		private int id;
		private String value;
		private String level;
		private String datetime;
		private String flag;

		public void setId(int id) {
			this.id = id;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getDatetime() {
			return datetime;
		}

		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}
	}
}
