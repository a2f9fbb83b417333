package cherish.elrebex.net.entity;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.BaseModel;

public class BodyBledDataBean extends BaseModel {

	public List<BodyBledListItem> bodybledlistdatas = new ArrayList<BodyBledListItem>();

	public class BodyBledListItem {
		private int id;
		private String weight;
		private String bmi;
		private String flag;
		private String datatime;
		private String level;

		public void setId(int id) {
			this.id = id;
		}

		public String getWeight() {
			return weight;
		}

		public void setWeight(String weight) {
			this.weight = weight;
		}

		public void setBmi(String bmi) {
			this.bmi = bmi;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public String getDatatime() {
			return datatime;
		}

		public void setDatatime(String datatime) {
			this.datatime = datatime;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}
	}
}
