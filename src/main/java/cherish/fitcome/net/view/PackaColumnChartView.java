/*
 * Wraps a hellocharts column chart so each row of string values becomes one column of three
 * coloured subcolumns, with an X axis below. Call initChart with the rows: it resizes the point
 * count, builds the chart data through generateSubcolumnsData and then calls resetViewport.
 * resetViewport reads the maximum viewport the chart computed from that data, so it must run after
 * the data is set. If no viewport has been stored, the view opens on the last columns. A viewport
 * already held in currentviewport is restored instead.
 */
package cherish.fitcome.net.view;

import android.content.Context;
import android.graphics.Color;

import cherish.fitcome.net.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.renderer.ColumnChartRenderer;
import lecho.lib.hellocharts.view.ColumnChartView;

import net.elrebex.frame.uitl.StringUtils;

public class PackaColumnChartView {
	/**
	 * Bottom-axis labels, read by index when key is 0; they must have at least as many entries as
	 * there are rows.
	 */
	public String[] lable;
	public ColumnChartView chart1; // 柱状图
	public ColumnChartData data; // 柱状图数据
	public String[] timez;
	boolean hasAxesNames;
	// 数据
	public int numberOfLines = 1;
	private int maxNumberOfLines = 4;
	private int numberOfPoints = 12;
	public String hint_word = "";
	float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];

	private int yMax = 100;
	private int yMin = 0;
	private boolean hasAxes = true;
	private boolean hasLabels = true;
	private boolean hasLabelForSelected = false;
	public Viewport currentviewport;
	public int show_number = 3; // 只显示的数量

	public ColumnChartRenderer renderer;
	/**
	 * Subcolumn colours by position; generateSubcolumnsData reads exactly three, one per
	 * subcolumn.
	 */
	public static final String[] color = { "#8077f0", "#bb94db",
			"#b9b9b9" };
	public Context aty;

	public PackaColumnChartView(Context aty, ColumnChartView chart) {
		super();
		this.aty = aty;
		this.chart1 = chart;
	}

	/**
	 * 柱状图的初始化
	 */
	public void initChart(int count, List<String[]> list_time, int key) {
		numberOfLines = 1;
		numberOfPoints = list_time.size(); // 设置点数
		randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
		generateSubcolumnsData(list_time, key); // 填充值
		chart1.setViewportCalculationEnabled(true);
		resetViewport();
	}

	/**
	 * 柱状数据生成
	 */
	public void generateSubcolumnsData(List<String[]> list_time, int key) {
		int numSUbcolumns = 3; // 子列数
		int numColumns = list_time.size(); // 返回的列数

		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		List<Column> columns = new ArrayList<Column>();
		List<ColumnValue> values;

		for (int i = 0; i < numColumns; ++i) {
			values = new ArrayList<ColumnValue>();
			for (int j = 0; j < numSUbcolumns; ++j) {
				values.add(new ColumnValue(Float.valueOf(list_time.get(i)[j]),
						Color.parseColor(color[j])));
			}

			if (key == 0) {
				axisValues.add(new AxisValue(i).setLabel(lable[i]));
			} else {
				axisValues.add(new AxisValue(i).setLabel(" "));
			}

			Column column = new Column(values);
			if (key == 0) {
				column.setHasLabels(hasLabels);
			} else {
				column.setHasLabels(false);
			}
			column.setHasLabelsOnlyForSelected(hasLabelForSelected);
			columns.add(column);
		}

		data = new ColumnChartData(columns);
		data.setValueLabelTextSize(DensityUtils.dp2px(aty, 11)); // 设置显示每个数据大小

		// Without axes, both the bottom and the left axis are cleared.
		if (hasAxes) {
			Axis axisB = new Axis(axisValues);
			axisB.setHasLines(false); // 线列
			axisB.setTextSize(16); // 大小
			data.setAxisXBottom(axisB);
		} else {
			data.setAxisXBottom(null);
			data.setAxisYLeft(null);
		}

		chart1.setColumnChartData(data);

	}

	/**
	 * 设置可视区域并移到最右边
	 */
	public void resetViewport() {
		final Viewport tempViewport = new Viewport(
				chart1.getMaximumViewport());
		// With few columns, the right edge is widened to 2.5 so a short set does not stretch
		// across the whole chart. Zoom is disabled so the user cannot undo this.
		if (tempViewport.right < 2.5) { // 列数太少时限制最小宽度
			tempViewport.right = (float) 2.5;
			chart1.setZoomEnabled(false); // 是否允许缩放
			chart1.setZoomType(ZoomType.HORIZONTAL); // 缩放方向

			chart1.setMaximumViewport(tempViewport);
			chart1.setCurrentViewport(tempViewport, false);
		} else {
			if (StringUtils.isEmpty(currentviewport)) {
				// For example, with 7 columns bei is 4, and 4 is added to the left edge.
				int bei = numberOfPoints - 3;
				// Only the left edge moves inward by bei, so the visible width shrinks by bei and
				// the last three columns stay in view.
				tempViewport.left += bei;
				chart1.setCurrentViewport(tempViewport, false);
				chart1.setZoomEnabled(false); // 是否允许缩放
				chart1.setZoomType(ZoomType.HORIZONTAL); // 缩放方向

			} else {
				// A stored viewport is reused as it is, which keeps the user's previous scroll
				// position.
				chart1.setCurrentViewport(currentviewport, false);
			}
		}

	}

}
