/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: one bar (subcolumn) of a column, its height and colour. */
package lecho.lib.hellocharts.model;

public class ColumnValue {
	private final float value;
	private final int color;

	public ColumnValue(float value, int color) {
		this.value = value;
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public int getColor() {
		return color;
	}
}
