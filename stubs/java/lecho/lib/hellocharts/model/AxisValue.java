/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: a labelled position on an axis. */
package lecho.lib.hellocharts.model;

public class AxisValue {
	private final float value;
	private char[] label;

	public AxisValue(float value) {
		this.value = value;
	}

	public AxisValue(float value, char[] label) {
		this.value = value;
		this.label = label;
	}

	public AxisValue setLabel(String label) {
		this.label = label.toCharArray();
		return this;
	}

	public float getValue() {
		return value;
	}

	/** The label, or the value itself when none was given. */
	public String getLabelText() {
		return label != null ? new String(label) : AbstractChartData.format(value);
	}
}
