/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: draws a column chart's bars and labels, and finds the bar tapped. */
package lecho.lib.hellocharts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

public class ColumnChartRenderer extends AbstractChartRenderer {
	/** Share of the space between two columns that a column's bars take. */
	private static final float FILL_RATIO = 0.6f;

	private final ColumnChartView columnChart;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColumnChartRenderer(ColumnChartView chart) {
		super(chart);
		columnChart = chart;
	}

	@Override
	protected AbstractChartData getData() {
		return columnChart.getColumnChartData();
	}

	private List<Column> columns() {
		return columnChart.getColumnChartData().getColumns();
	}

	@Override
	public void calculateMaxViewport(Viewport out) {
		List<Column> columns = columns();
		if (columns.isEmpty()) {
			return;
		}
		float bottom = 0, top = 0;
		for (Column column : columns) {
			for (ColumnValue value : column.getValues()) {
				bottom = Math.min(bottom, value.getValue());
				top = Math.max(top, value.getValue());
			}
		}
		out.left = -0.5f;
		out.right = columns.size() - 0.5f;
		out.bottom = bottom;
		out.top = top > bottom ? top : bottom + 1;
	}

	@Override
	protected int countPositions() {
		return columns().size();
	}

	@Override
	protected float positionX(int index) {
		return index;
	}

	@Override
	protected void drawData(Canvas canvas, Viewport viewport) {
		List<Column> columns = columns();
		float width = barWidth(viewport);
		float baseY = computeRawY(Math.max(viewport.bottom, Math.min(0, viewport.top)));
		labelPaint.setTextSize(valueLabelSize(getData()));
		labelPaint.setColor(Color.DKGRAY);
		for (int i = 0; i < columns.size(); i++) {
			Column column = columns.get(i);
			List<ColumnValue> values = column.getValues();
			if (values.isEmpty()) {
				continue;
			}
			float sub = width / values.size();
			float left = computeRawX(i) - width / 2;
			for (int j = 0; j < values.size(); j++) {
				ColumnValue value = values.get(j);
				float x = left + j * sub;
				float y = computeRawY(value.getValue());
				barPaint.setColor(value.getColor());
				canvas.drawRect(x, Math.min(y, baseY), x + sub - (values.size() > 1 ? dp(1) : 0), Math.max(y, baseY), barPaint);
				boolean selected = i == selectedGroup && j == selectedIndex;
				if (column.hasLabels() && (!column.hasLabelsOnlyForSelected() || selected)) {
					canvas.drawText(AbstractChartData.format(value.getValue()), x + sub / 2, Math.min(y, baseY) - dp(4), labelPaint);
				}
			}
		}
	}

	/** The width, in pixels, of one column's bars together. */
	private float barWidth(Viewport viewport) {
		return FILL_RATIO * contentRect.width() / viewport.width();
	}

	/** A tap anywhere above or below a bar selects it. */
	@Override
	public boolean selectAt(float x, float y) {
		selectedGroup = -1;
		selectedIndex = -1;
		Viewport viewport = chart.getCurrentViewport();
		if (y < contentRect.top || y > contentRect.bottom || viewport.width() <= 0) {
			return false;
		}
		List<Column> columns = columns();
		float width = barWidth(viewport);
		for (int i = 0; i < columns.size(); i++) {
			int count = columns.get(i).getValues().size();
			float left = computeRawX(i) - width / 2;
			if (count > 0 && x >= left && x < left + width) {
				selectedGroup = i;
				selectedIndex = Math.min(count - 1, (int) ((x - left) / (width / count)));
				return true;
			}
		}
		return false;
	}
}
