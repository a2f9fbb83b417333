/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: an axis, its labels, text and grid lines. */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Axis {
	private List<AxisValue> values = new ArrayList<AxisValue>();
	private boolean hasLines;
	private int textSize = 12;
	private int textColor = Color.GRAY;
	private boolean inside;
	private String name;
	private int maxLabelChars = 3;

	public Axis() {
	}

	/** Without values the axis labels even steps of the visible range. */
	public Axis(List<AxisValue> values) {
		setValues(values);
	}

	public void setValues(List<AxisValue> values) {
		this.values = values != null ? values : new ArrayList<AxisValue>();
	}

	public List<AxisValue> getValues() {
		return values;
	}

	/** Grid lines across the chart at each label. */
	public Axis setHasLines(boolean hasLines) {
		this.hasLines = hasLines;
		return this;
	}

	public boolean hasLines() {
		return hasLines;
	}

	/** In sp. */
	public Axis setTextSize(int textSize) {
		this.textSize = textSize;
		return this;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextColor() {
		return textColor;
	}

	/** Inside, a vertical axis draws its labels over the chart instead of beside it. */
	public void setInside(boolean inside) {
		this.inside = inside;
	}

	public boolean isInside() {
		return inside;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The least room, in characters, a vertical axis keeps for its labels. */
	public void setMaxLabelChars(int maxLabelChars) {
		this.maxLabelChars = maxLabelChars;
	}

	public int getMaxLabelChars() {
		return maxLabelChars;
	}
}
