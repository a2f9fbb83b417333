package cherish.elrebex.net.entity;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.BaseModel;

public class SleepTimeBean extends BaseModel {

	private String count;
	public List<SleepTimeListItem> seeptimelistdatas = new ArrayList<SleepTimeListItem>();

	public void setCount(String count) {
		this.count = count;
	}

	public class SleepTimeListItem {
		private int id;
		private String flag;
		private String level;
		private String times_hight;
		private String times_normal;
		private String times_bad;
		private String datetime;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getTimes_hight() {
			return times_hight;
		}

		public void setTimes_hight(String times_hight) {
			this.times_hight = times_hight;
		}

		public String getTimes_normal() {
			return times_normal;
		}

		public void setTimes_normal(String times_normal) {
			this.times_normal = times_normal;
		}

		public String getTimes_bad() {
			return times_bad;
		}

		public void setTimes_bad(String times_bad) {
			this.times_bad = times_bad;
		}

		public String getDatetime() {
			return datetime;
		}

		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}
	}
}
