/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: draws a chart's axes and maps values to pixels; tells a listener which values the window shows. */
package lecho.lib.hellocharts.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.AbstractChartView;

public abstract class AbstractChartRenderer {

	/**
	 * Told the first and the last value index in the window whenever they change: first with
	 * rectpoint 1, then the last with rectpoint 0.
	 */
	public static class RectChageListener {
		public void onChageListener(int point, int rectpoint) {
		}
	}

	protected final AbstractChartView chart;
	protected final float density;
	protected final Rect contentRect = new Rect();
	protected final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint gridPaint = new Paint();
	protected final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** The value last tapped: its line or column, and its index there; -1 when none. */
	protected int selectedGroup = -1;
	protected int selectedIndex = -1;

	private RectChageListener rectChageListener;
	private int reportedFirst = -1;
	private int reportedLast = -1;

	protected AbstractChartRenderer(AbstractChartView chart) {
		this.chart = chart;
		density = chart.getResources().getDisplayMetrics().density;
		gridPaint.setColor(Color.LTGRAY);
		gridPaint.setStrokeWidth(1);
		labelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setRectchagelistener(RectChageListener listener) {
		rectChageListener = listener;
		reportedFirst = -1;
		reportedLast = -1;
		onViewportChanged();
	}

	protected abstract AbstractChartData getData();

	/** Sets out to the range of the values; leaves it as it is when there are none. */
	public abstract void calculateMaxViewport(Viewport out);

	/** Number of x positions the values stand at, and the x of each (ascending). */
	protected abstract int countPositions();

	protected abstract float positionX(int index);

	protected abstract void drawData(Canvas canvas, Viewport viewport);

	/** Selects the value at the pixel, or clears the selection; true when one was hit. */
	public abstract boolean selectAt(float x, float y);

	public int getSelectedGroup() {
		return selectedGroup;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** The area the values are drawn in, as laid out by the last draw. */
	public Rect getContentRect() {
		return contentRect;
	}

	public void onDataChanged() {
		selectedGroup = -1;
		selectedIndex = -1;
		reportedFirst = -1;
		reportedLast = -1;
	}

	public void onViewportChanged() {
		Viewport vp = chart.getCurrentViewport();
		int first = -1;
		int last = -1;
		for (int i = 0, n = countPositions(); i < n; i++) {
			float x = positionX(i);
			if (x >= vp.left && x <= vp.right) {
				if (first < 0) {
					first = i;
				}
				last = i;
			}
		}
		if (rectChageListener == null || first < 0 || (first == reportedFirst && last == reportedLast)) {
			return;
		}
		reportedFirst = first;
		reportedLast = last;
		rectChageListener.onChageListener(first, 1);
		rectChageListener.onChageListener(last, 0);
	}

	public void draw(Canvas canvas) {
		AbstractChartData data = getData();
		Viewport vp = chart.getCurrentViewport();
		if (data == null || vp.width() <= 0 || vp.height() <= 0) {
			return;
		}
		layoutContent(data, vp);
		if (contentRect.width() <= 0 || contentRect.height() <= 0) {
			return;
		}
		if (data.getAxisXBottom() != null) {
			drawXAxis(canvas, data.getAxisXBottom(), vp);
		}
		if (data.getAxisYLeft() != null) {
			drawYAxis(canvas, data.getAxisYLeft(), vp, true);
		}
		if (data.getAxisYRight() != null) {
			drawYAxis(canvas, data.getAxisYRight(), vp, false);
		}
		int save = canvas.save();
		canvas.clipRect(contentRect.left, 0, contentRect.right, chart.getHeight());
		drawData(canvas, vp);
		canvas.restoreToCount(save);
	}

	protected float computeRawX(float x) {
		Viewport vp = chart.getCurrentViewport();
		return contentRect.left + (x - vp.left) * contentRect.width() / vp.width();
	}

	protected float computeRawY(float y) {
		Viewport vp = chart.getCurrentViewport();
		return contentRect.bottom - (y - vp.bottom) * contentRect.height() / vp.height();
	}

	protected float dp(float value) {
		return value * density;
	}

	protected float valueLabelSize(AbstractChartData data) {
		int size = data.getValueLabelTextSize();
		return size > 0 ? size : sp(12);
	}

	private float sp(float value) {
		Context c = chart.getContext();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, c.getResources().getDisplayMetrics());
	}

	private void layoutContent(AbstractChartData data, Viewport vp) {
		float margin = dp(4);
		float left = chart.getPaddingLeft() + margin;
		float top = chart.getPaddingTop() + margin + valueLabelSize(data) + margin;
		float right = chart.getWidth() - chart.getPaddingRight() - margin;
		float bottom = chart.getHeight() - chart.getPaddingBottom() - margin;
		Axis axisX = data.getAxisXBottom();
		if (axisX != null) {
			setAxisText(axisX);
			float line = axisPaint.getFontSpacing();
			bottom -= line + margin + (axisX.getName() != null ? line : 0);
		}
		Axis axisLeft = data.getAxisYLeft();
		if (axisLeft != null && !axisLeft.isInside()) {
			left += labelWidth(axisLeft, vp) + margin;
		}
		Axis axisRight = data.getAxisYRight();
		if (axisRight != null && !axisRight.isInside()) {
			right -= labelWidth(axisRight, vp) + margin;
		}
		contentRect.set((int) left, (int) top, (int) right, (int) bottom);
	}

	private void setAxisText(Axis axis) {
		axisPaint.setTextSize(sp(axis.getTextSize()));
		axisPaint.setColor(axis.getTextColor());
	}

	private float labelWidth(Axis axis, Viewport vp) {
		setAxisText(axis);
		float width = axis.getMaxLabelChars() * axisPaint.measureText("0");
		List<String> texts = new ArrayList<String>();
		axisLabels(axis, vp.bottom, vp.top, new ArrayList<Float>(), texts);
		for (String text : texts) {
			width = Math.max(width, axisPaint.measureText(text));
		}
		return width;
	}

	/** The labels of an axis between min and max: its own values, else even round steps. */
	private void axisLabels(Axis axis, float min, float max, List<Float> positions, List<String> texts) {
		if (!axis.getValues().isEmpty()) {
			for (AxisValue value : axis.getValues()) {
				if (value.getValue() >= min && value.getValue() <= max) {
					positions.add(value.getValue());
					texts.add(value.getLabelText());
				}
			}
			return;
		}
		float step = niceStep((max - min) / 4);
		for (double v = Math.ceil(min / step) * step; v <= max; v += step) {
			positions.add((float) v);
			texts.add(AbstractChartData.format((float) v));
		}
	}

	private static float niceStep(float range) {
		if (!(range > 0)) {
			return 1;
		}
		double magnitude = Math.pow(10, Math.floor(Math.log10(range)));
		double f = range / magnitude;
		double nice = f < 1.5 ? 1 : f < 3 ? 2 : f < 7 ? 5 : 10;
		return (float) (nice * magnitude);
	}

	private void drawXAxis(Canvas canvas, Axis axis, Viewport vp) {
		setAxisText(axis);
		axisPaint.setTextAlign(Paint.Align.CENTER);
		List<Float> positions = new ArrayList<Float>();
		List<String> texts = new ArrayList<String>();
		axisLabels(axis, vp.left, vp.right, positions, texts);
		float baseline = contentRect.bottom + dp(4) - axisPaint.ascent();
		float lastRight = Float.NEGATIVE_INFINITY;
		canvas.drawLine(contentRect.left, contentRect.bottom, contentRect.right, contentRect.bottom, gridPaint);
		for (int i = 0; i < positions.size(); i++) {
			float x = computeRawX(positions.get(i));
			if (axis.hasLines()) {
				canvas.drawLine(x, contentRect.top, x, contentRect.bottom, gridPaint);
			}
			float half = axisPaint.measureText(texts.get(i)) / 2;
			// Labels that would overlap the one before are left out.
			if (x - half >= lastRight + dp(2)) {
				canvas.drawText(texts.get(i), x, baseline, axisPaint);
				lastRight = x + half;
			}
		}
		if (axis.getName() != null) {
			canvas.drawText(axis.getName(), contentRect.centerX(), baseline + axisPaint.getFontSpacing(), axisPaint);
		}
	}

	private void drawYAxis(Canvas canvas, Axis axis, Viewport vp, boolean leftSide) {
		setAxisText(axis);
		float margin = dp(4);
		float x;
		if (leftSide) {
			axisPaint.setTextAlign(axis.isInside() ? Paint.Align.LEFT : Paint.Align.RIGHT);
			x = axis.isInside() ? contentRect.left + margin : contentRect.left - margin;
		} else {
			axisPaint.setTextAlign(axis.isInside() ? Paint.Align.RIGHT : Paint.Align.LEFT);
			x = axis.isInside() ? contentRect.right - margin : contentRect.right + margin;
		}
		List<Float> positions = new ArrayList<Float>();
		List<String> texts = new ArrayList<String>();
		axisLabels(axis, vp.bottom, vp.top, positions, texts);
		float centre = -(axisPaint.ascent() + axisPaint.descent()) / 2;
		for (int i = 0; i < positions.size(); i++) {
			float y = computeRawY(positions.get(i));
			if (axis.hasLines()) {
				canvas.drawLine(contentRect.left, y, contentRect.right, y, gridPaint);
			}
			canvas.drawText(texts.get(i), x, y + centre, axisPaint);
		}
		if (axis.getName() != null) {
			canvas.drawText(axis.getName(), x, contentRect.top - margin, axisPaint);
		}
	}
}
