/*
 * Holds one range as a minimum and a maximum plus a commission value, all as strings, so checking
 * an amount against the range needs both bounds parsed first.
 */
package cherish.elrebex.net.entity;

public class RulesPoundageBean {
	private String range_min;
	private String range_max;
	private String commission;

	public String getRange_min() {
		return range_min;
	}

	public void setRange_min(String range_min) {
		this.range_min = range_min;
	}

	public String getRange_max() {
		return range_max;
	}

	public void setRange_max(String range_max) {
		this.range_max = range_max;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

}
