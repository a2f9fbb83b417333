package cherish.elrebex.net.entity;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.BaseModel;

public class SpoBledDataBean extends BaseModel {

	private String count;
	public List<SpoBledListItem> spobledlistdatas = new ArrayList<SpoBledListItem>();

	public void setCount(String count) {
		this.count = count;
	}

	public void setlistdatas() {
		this.spobledlistdatas = new ArrayList<SpoBledListItem>();
	}

	public class SpoBledListItem {
		private int id;
		private String value;
		private String level;
		private String flag;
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

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}
	}
}
