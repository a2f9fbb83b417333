/*
 * Pairs summary totals held as strings (count, steps, calories, mileage and milliseconds) with a
 * public list of per-record RunBledListItem entries. It also exposes public type and initialize
 * flags that callers read and set directly.
 */
package cherish.elrebex.net.entity;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.BaseModel;

public class RunBledDataBean extends BaseModel {
	private static final long serialVersionUID = 255255255L;
	/** 运动设备类型(0手环,1蓝牙二代) */
	public int type;
	/** 显示数据列表是否被初始化 */
	public boolean initialize = false;

	private String count;// 总数
	private String step;// 步数
	private String calo;// 卡路里
	private String mile;// 里程
	private String times;// times毫秒数

	public List<RunBledListItem> runbledlistdatas = new ArrayList<RunBledListItem>();

	/**
	 * Swaps in a new empty list rather than clearing the old one, so any reference taken earlier
	 * from runbledlistdatas keeps its old items.
	 */
	public void setlistdatas() {
		this.runbledlistdatas = new ArrayList<RunBledListItem>();
	}

	/**
	 * A non-static inner class, so each item is created through an outer instance, as in bean.new
	 * RunBledListItem().
	 */
	public class RunBledListItem {
		/**
		 * Because the layout is fixed-width with the most significant part first, comparing these
		 * strings as text orders the items by time.
		 */
		private String datetime;// 时间:格式yyyyMMddHHmmss(20140930153251)
		private String step;// 步数
		private String calo;// 卡路里
		private String mile;// 里程
		private String times;// times毫秒数

		public String getDatetime() {
			return datetime;
		}

		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}

		public String getStep() {
			return step;
		}

		public void setStep(String step) {
			this.step = step;
		}

		public String getCalo() {
			return calo;
		}

		public void setCalo(String calo) {
			this.calo = calo;
		}

		public String getMile() {
			return mile;
		}

		public void setMile(String mile) {
			this.mile = mile;
		}

		public String getTimes() {
			return times;
		}

		public void setTimes(String times) {
			this.times = times;
		}

	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getCalo() {
		return calo;
	}

	public void setCalo(String calo) {
		this.calo = calo;
	}

	public String getMile() {
		return mile;
	}

	public void setMile(String mile) {
		this.mile = mile;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

}
