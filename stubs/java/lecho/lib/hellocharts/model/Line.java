/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: a line of points and how it is drawn. */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Line {
	private List<PointValue> values = new ArrayList<PointValue>();
	private boolean cubic;
	private int pointRadius = 6;
	private int strokeWidth = 3;
	private boolean filled;
	private boolean hasLabels;
	private boolean hasLabelsOnlyForSelected;
	private int color = Color.DKGRAY;
	private boolean hasLines = true;
	private boolean hasPoints = true;

	public Line() {
	}

	public Line setValues(List<PointValue> values) {
		this.values = values != null ? values : new ArrayList<PointValue>();
		return this;
	}

	public List<PointValue> getValues() {
		return values;
	}

	/** Accepted: this stand-in draws every point as a circle. */
	public Line setShape(ValueShape shape) {
		return this;
	}

	/** Curves through the points instead of straight segments. */
	public Line setCubic(boolean cubic) {
		this.cubic = cubic;
		return this;
	}

	public boolean isCubic() {
		return cubic;
	}

	/** In dp. */
	public Line setPointRadius(int pointRadius) {
		this.pointRadius = pointRadius;
		return this;
	}

	public int getPointRadius() {
		return pointRadius;
	}

	/** In dp. */
	public Line setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	/** Fills the area between the line and the data's base value. */
	public Line setFilled(boolean filled) {
		this.filled = filled;
		return this;
	}

	public boolean isFilled() {
		return filled;
	}

	public Line setHasLabels(boolean hasLabels) {
		this.hasLabels = hasLabels;
		return this;
	}

	public boolean hasLabels() {
		return hasLabels;
	}

	/** Shows a label only on the point last tapped. */
	public Line setHasLabelsOnlyForSelected(boolean onlyForSelected) {
		this.hasLabelsOnlyForSelected = onlyForSelected;
		return this;
	}

	public boolean hasLabelsOnlyForSelected() {
		return hasLabelsOnlyForSelected;
	}

	public Line setColor(int color) {
		this.color = color;
		return this;
	}

	public int getColor() {
		return color;
	}

	/** Joins the points. */
	public Line setHasLines(boolean hasLines) {
		this.hasLines = hasLines;
		return this;
	}

	public boolean hasLines() {
		return hasLines;
	}

	public Line setHasPoints(boolean hasPoints) {
		this.hasPoints = hasPoints;
		return this;
	}

	public boolean hasPoints() {
		return hasPoints;
	}
}
