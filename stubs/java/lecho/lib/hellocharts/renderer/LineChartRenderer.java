/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: draws a line chart's lines, points and labels, and finds the point tapped. */
package lecho.lib.hellocharts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class LineChartRenderer extends AbstractChartRenderer {
	/** Colour of the value labels above the points. */
	public int labetextcolor = Color.DKGRAY;

	private final LineChartView lineChart;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public LineChartRenderer(LineChartView chart) {
		super(chart);
		lineChart = chart;
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected AbstractChartData getData() {
		return lineChart.getLineChartData();
	}

	private List<Line> lines() {
		return lineChart.getLineChartData().getLines();
	}

	@Override
	public void calculateMaxViewport(Viewport out) {
		boolean any = false;
		float left = 0, right = 0, bottom = 0, top = 0;
		for (Line line : lines()) {
			for (PointValue p : line.getValues()) {
				if (!any) {
					left = right = p.getX();
					bottom = top = p.getY();
					any = true;
				}
				left = Math.min(left, p.getX());
				right = Math.max(right, p.getX());
				bottom = Math.min(bottom, p.getY());
				top = Math.max(top, p.getY());
			}
		}
		if (!any) {
			return;
		}
		// A single x or y value still gets a window around it.
		if (right == left) {
			left -= 0.5f;
			right += 0.5f;
		}
		if (top == bottom) {
			bottom -= 0.5f;
			top += 0.5f;
		}
		out.left = left;
		out.right = right;
		out.bottom = bottom;
		out.top = top;
	}

	/** The points of the longest line. */
	private Line longest() {
		Line longest = null;
		for (Line line : lines()) {
			if (longest == null || line.getValues().size() > longest.getValues().size()) {
				longest = line;
			}
		}
		return longest;
	}

	@Override
	protected int countPositions() {
		Line line = longest();
		return line == null ? 0 : line.getValues().size();
	}

	@Override
	protected float positionX(int index) {
		return longest().getValues().get(index).getX();
	}

	@Override
	protected void drawData(Canvas canvas, Viewport viewport) {
		LineChartData data = lineChart.getLineChartData();
		float labelSize = valueLabelSize(data);
		for (int l = 0; l < data.getLines().size(); l++) {
			Line line = data.getLines().get(l);
			List<PointValue> points = line.getValues();
			if (points.isEmpty()) {
				continue;
			}
			buildPath(line, points);
			if (line.isFilled()) {
				float base = data.getBaseValue();
				float baseY = base > viewport.bottom ? computeRawY(Math.min(base, viewport.top)) : contentRect.bottom;
				Path fill = new Path(path);
				fill.lineTo(computeRawX(points.get(points.size() - 1).getX()), baseY);
				fill.lineTo(computeRawX(points.get(0).getX()), baseY);
				fill.close();
				pointPaint.setColor(line.getColor());
				pointPaint.setAlpha(64);
				pointPaint.setStyle(Paint.Style.FILL);
				canvas.drawPath(fill, pointPaint);
			}
			if (line.hasLines()) {
				linePaint.setColor(line.getColor());
				linePaint.setStrokeWidth(dp(line.getStrokeWidth()));
				canvas.drawPath(path, linePaint);
			}
			float radius = dp(line.getPointRadius());
			for (int i = 0; i < points.size(); i++) {
				PointValue p = points.get(i);
				float x = computeRawX(p.getX());
				float y = computeRawY(p.getY());
				if (line.hasPoints()) {
					pointPaint.setColor(line.getColor());
					pointPaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(x, y, radius, pointPaint);
					if (p.getFlag() != null && p.getFlag() != 0) {
						pointPaint.setStyle(Paint.Style.STROKE);
						pointPaint.setStrokeWidth(dp(1));
						canvas.drawCircle(x, y, radius + dp(3), pointPaint);
					}
				}
				boolean selected = l == selectedGroup && i == selectedIndex;
				if (line.hasLabels() && (!line.hasLabelsOnlyForSelected() || selected)) {
					labelPaint.setTextSize(labelSize);
					labelPaint.setColor(labetextcolor);
					String text = p.getValue() != null ? p.getValue() : AbstractChartData.format(p.getY());
					canvas.drawText(text, x, y - radius - dp(4), labelPaint);
				}
				if (p.getTime() != null) {
					labelPaint.setTextSize(labelSize * 0.8f);
					labelPaint.setColor(Color.GRAY);
					canvas.drawText(p.getTime(), x, y + radius + dp(4) - labelPaint.ascent(), labelPaint);
				}
			}
		}
	}

	private void buildPath(Line line, List<PointValue> points) {
		path.reset();
		float prevX = 0, prevY = 0;
		for (int i = 0; i < points.size(); i++) {
			float x = computeRawX(points.get(i).getX());
			float y = computeRawY(points.get(i).getY());
			if (i == 0) {
				path.moveTo(x, y);
			} else if (line.isCubic()) {
				float mid = (prevX + x) / 2;
				path.cubicTo(mid, prevY, mid, y, x, y);
			} else {
				path.lineTo(x, y);
			}
			prevX = x;
			prevY = y;
		}
	}

	@Override
	public boolean selectAt(float x, float y) {
		selectedGroup = -1;
		selectedIndex = -1;
		float best = Float.MAX_VALUE;
		List<Line> lines = lines();
		for (int l = 0; l < lines.size(); l++) {
			Line line = lines.get(l);
			float reach = dp(line.getPointRadius() + 16);
			for (int i = 0; i < line.getValues().size(); i++) {
				PointValue p = line.getValues().get(i);
				float dx = computeRawX(p.getX()) - x;
				float dy = computeRawY(p.getY()) - y;
				float distance = (float) Math.sqrt(dx * dx + dy * dy);
				if (distance <= reach && distance < best) {
					best = distance;
					selectedGroup = l;
					selectedIndex = i;
				}
			}
		}
		return selectedGroup >= 0;
	}
}
