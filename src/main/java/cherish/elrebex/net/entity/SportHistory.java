/*
 * Holds totals for calories, mileage, days and steps as strings, plus a list of per-entry
 * SportItems. Each entry has its own calories, mileage, time, steps and target.
 */
package cherish.elrebex.net.entity;

import java.util.ArrayList;

import net.elrebex.frame.entity.BaseModel;

public class SportHistory extends BaseModel {

	/**
	 * Totals default to an empty string rather than null, so a display shows a blank, but
	 * Integer.parseInt("") throws NumberFormatException until a real value is set.
	 */
	private String totalCal = "";
	private String totalMile = "";
	private String totalDay = "";
	private String totalStep = "";
	/**
	 * Starts as an empty list, yet setItems stores whatever it is given, including null.
	 */
	private ArrayList<SportItems> items = new ArrayList<>();

	public String getTotalCal() {
		return totalCal;
	}

	public void setTotalCal(String totalCal) {
		this.totalCal = totalCal;
	}

	public String getTotalMile() {
		return totalMile;
	}

	public void setTotalMile(String totalMile) {
		this.totalMile = totalMile;
	}

	public String getTotalDay() {
		return totalDay;
	}

	public void setTotalDay(String totalDay) {
		this.totalDay = totalDay;
	}

	public String getTotalStep() {
		return totalStep;
	}

	public void setTotalStep(String totalStep) {
		this.totalStep = totalStep;
	}

	public ArrayList<SportItems> getItems() {
		return items;
	}

	public void setItems(ArrayList<SportItems> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "SportHistory [totalCal=" + totalCal + ", totalMile=" + totalMile + ", totalDay=" + totalDay
				+ ", totalStep=" + totalStep + ", items=" + items + "]";
	}

	/**
	 * A non-static inner class, so each item needs an enclosing SportHistory and is created as
	 * history.new SportItems().
	 */
	public class SportItems extends BaseModel {
		private String cal;
		private String mile;
		private String dataTime;
		private String step;
		private String target;

		public String getTarget() {
			return target;
		}

		public void setTarget(String target) {
			this.target = target;
		}

		public String getCal() {
			return cal;
		}

		public void setCal(String cal) {
			this.cal = cal;
		}

		public String getMile() {
			return mile;
		}

		public void setMile(String mile) {
			this.mile = mile;
		}

		public String getDataTime() {
			return dataTime;
		}

		public void setDataTime(String dataTime) {
			this.dataTime = dataTime;
		}

		public String getStep() {
			return step;
		}

		public void setStep(String step) {
			this.step = step;
		}

		@Override
		public String toString() {
			// Leaves target out of the printed text.
			return "SportItems [cal=" + cal + ", mile=" + mile + ", dataTime=" + dataTime + ", step=" + step + "]";
		}

	}

}
