/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: what line and column data share, the axes and the value label size. */
package lecho.lib.hellocharts.model;

public abstract class AbstractChartData {
	private Axis axisXBottom;
	private Axis axisYLeft;
	private Axis axisYRight;
	private int valueLabelTextSize;

	public void setAxisXBottom(Axis axis) {
		axisXBottom = axis;
	}

	public Axis getAxisXBottom() {
		return axisXBottom;
	}

	public void setAxisYLeft(Axis axis) {
		axisYLeft = axis;
	}

	public Axis getAxisYLeft() {
		return axisYLeft;
	}

	public void setAxisYRight(Axis axis) {
		axisYRight = axis;
	}

	public Axis getAxisYRight() {
		return axisYRight;
	}

	/** In pixels; 0 lets the renderer choose. */
	public void setValueLabelTextSize(int size) {
		valueLabelTextSize = size;
	}

	public int getValueLabelTextSize() {
		return valueLabelTextSize;
	}

	/** A value as a label: whole numbers without decimals, others with up to two. */
	public static String format(float value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e9f) {
			return String.valueOf((long) value);
		}
		String s = String.format(java.util.Locale.US, "%.2f", value);
		return s.endsWith("0") ? s.substring(0, s.length() - 1) : s;
	}
}
