/* Stand-in for hellocharts (lecho.lib.hellocharts), whose version here no registry serves: a line chart view. */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.renderer.AbstractChartRenderer;
import lecho.lib.hellocharts.renderer.LineChartRenderer;

public class LineChartView extends AbstractChartView {

	public interface LineChartOnValueTouchListener {
		void onValueTouched(int lineIndex, int pointIndex, PointValue value);

		void onNothingTouched();
	}

	private final LineChartRenderer renderer;
	private LineChartData data = new LineChartData(new ArrayList<Line>());
	private LineChartOnValueTouchListener touchListener;

	public LineChartView(Context context) {
		this(context, null);
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = new LineChartRenderer(this);
	}

	@Override
	public AbstractChartRenderer getChartRenderer() {
		return renderer;
	}

	public LineChartData getLineChartData() {
		return data;
	}

	public void setLineChartData(LineChartData data) {
		this.data = data != null ? data : new LineChartData(new ArrayList<Line>());
		onChartDataChanged();
	}

	public void setOnValueTouchListener(LineChartOnValueTouchListener listener) {
		touchListener = listener;
	}

	@Override
	protected void onValueTapped(float x, float y) {
		boolean hit = renderer.selectAt(x, y);
		if (touchListener == null) {
			return;
		}
		if (hit) {
			int line = renderer.getSelectedGroup();
			int point = renderer.getSelectedIndex();
			touchListener.onValueTouched(line, point, data.getLines().get(line).getValues().get(point));
		} else {
			touchListener.onNothingTouched();
		}
	}
}
