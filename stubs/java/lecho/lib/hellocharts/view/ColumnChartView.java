/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: a column chart view. */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.renderer.AbstractChartRenderer;
import lecho.lib.hellocharts.renderer.ColumnChartRenderer;

public class ColumnChartView extends AbstractChartView {

	public interface ColumnChartOnValueTouchListener {
		void onValueTouched(int columnIndex, int subcolumnIndex, ColumnValue value);

		void onNothingTouched();
	}

	private final ColumnChartRenderer renderer;
	private ColumnChartData data = new ColumnChartData(new ArrayList<Column>());
	private ColumnChartOnValueTouchListener touchListener;

	public ColumnChartView(Context context) {
		this(context, null);
	}

	public ColumnChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = new ColumnChartRenderer(this);
	}

	@Override
	public AbstractChartRenderer getChartRenderer() {
		return renderer;
	}

	public ColumnChartData getColumnChartData() {
		return data;
	}

	public void setColumnChartData(ColumnChartData data) {
		this.data = data != null ? data : new ColumnChartData(new ArrayList<Column>());
		onChartDataChanged();
	}

	public void setOnValueTouchListener(ColumnChartOnValueTouchListener listener) {
		touchListener = listener;
	}

	@Override
	protected void onValueTapped(float x, float y) {
		boolean hit = renderer.selectAt(x, y);
		if (touchListener == null) {
			return;
		}
		if (hit) {
			int column = renderer.getSelectedGroup();
			int sub = renderer.getSelectedIndex();
			touchListener.onValueTouched(column, sub, data.getColumns().get(column).getValues().get(sub));
		} else {
			touchListener.onNothingTouched();
		}
	}
}
