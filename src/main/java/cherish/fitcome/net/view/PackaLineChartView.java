/*
 * Wraps a hellocharts line chart showing normalised values with per-point value, time and flag
 * data. Callers fill chartdata (oneValues, datav, timev, flags and optionally timex) and then call
 * initChart with the point count. initChart rescales oneValues in place to 0–100, builds the lines
 * and axes in generateData, and sizes the viewport in resetViewport. resetViewport then calls
 * calculateDistance, which either opens on the last show_number points or restores a saved
 * currentviewport. yMax, yMin and difference are shared: the first two set the scaling, and the
 * last pads the vertical range around 0–100.
 */
package cherish.fitcome.net.view;

import android.content.Context;

import cherish.fitcome.net.R;
import cherish.fitcome.net.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.renderer.LineChartRenderer;
import lecho.lib.hellocharts.view.LineChartView;

import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class PackaLineChartView {
	public LineChartView chart1; // 折线图
	public LineChartData data; // 折线图数据
	Context con;

	public float baseValue;
	public int numberOfLines = 1; // 折线个数
	public int maxNumberOfLines = 100;
	public int numberOfPoints = 12; // 点数
	/**
	 * yMax and yMin are never reset, so over repeated calls the scaling range can only widen from
	 * the starting 0–100.
	 */
	public float yMax = 100; // 折线 y 坐标最大值
	public float yMin = 0; // 折线 y 坐标最小值
	public float yBase = 0;
	public boolean hasAxes = true; // 有坐标轴
	public boolean hasAxesNames = false; // 没有轴名
	public boolean hasLines = true; // 是否需要连接线
	public boolean hasPoints = true; // 是否需要加点
	public ValueShape shape = ValueShape.CIRCLE; // 点的形状
	public boolean isFilled = false; // 是否填充
	public boolean hasLabels = true;
	public boolean downLabels = true;
	public boolean isCubic = false;
	public boolean hasLabelForSelected = false;
	public LineChartRenderer renderer;
	public Viewport currentviewport; // 记录当前视图

	/**
	 * Padding added below 0 and above 100 on the vertical viewport, so the points at the extremes
	 * are not clipped; with 20 the range is −20 to 120.
	 */
	public int difference = 20; // y轴差距
	public int show_number = 5; // 只显示的数量

	public PackaLineChartView(Context c, LineChartView ch) {
		con = c;
		chart1 = ch;
	}

	/**
	 * Every chartdata array must hold at least numberOfLines rows of count entries before this
	 * call. oneValues is changed in place, so calling this twice on the same array rescales values
	 * that were already scaled.
	 */
	public void initChart(int count) {
		numberOfPoints = count;
		generateValues(chartdata.oneValues); // 数值归一化
		chart1.setViewportCalculationEnabled(true); // 是否可变缩放
		generateData(); // 获取点,主要操作,显示视图
		resetViewport();
	}

	public ChartData chartdata = new ChartData();

	/* 点坐标 */
	public class ChartData {
		public float[][] oneValues;
		public Integer[][] flags;
		public String[][] datav;
		public String[][] timev;
		public String[] timex;
		public String hint_word;
		public String[] timez;
		/**
		 * 0 selects time-based X labels (timex if present, otherwise 1-based numbers); any other
		 * value gives 1-based numeric labels.
		 */
		public int helpstate = 1;

	}

	/**
	 * 将数值按最大最小值换算到0-100
	 */
	public void generateValues(float[][] random) {
		if (random != null) {
			for (int i = 0; i < numberOfLines; ++i) { // i 表示第几条线
				for (int j = 0; j < numberOfPoints; ++j) { // j 表示x轴
					if (yMax < random[i][j]) {
						yMax = (int) random[i][j];
					}
					if (yMin > random[i][j]) {
						yMin = (int) random[i][j];
					}
				}
			}
			for (int i = 0; i < numberOfLines; ++i) { // i 表示第几条线
				for (int j = 0; j < numberOfPoints; ++j) { // j 表示x轴
					random[i][j] = ((random[i][j] - yMin) / (yMax - yMin)) * 100;
				}
			}
		}
	}

	/**
	 * 点坐标生成
	 */
	public void generateData() { // 处理数据 点的位置
		List<Line> lines = new ArrayList<Line>();
		for (int i = 0; i < numberOfLines; ++i) { // 外层设置几根线 ，这里是1
			Line line = new Line();

			List<PointValue> values = new ArrayList<PointValue>();
			// When hasLines is false, no points are added and the line stays empty.
			if (hasLines) {
				for (int j = 0; j < numberOfPoints; ++j) { // 内层这是点的位置
					float f = chartdata.oneValues[i][j];
					PointValue pointValue = new PointValue(j, f);
					pointValue.setValue(chartdata.datav[i][j]);
					pointValue.setTime(chartdata.timev[i][j]);
					pointValue.setFlag(chartdata.flags[i][j]);
					values.add(pointValue);
				}
			}
			line.setValues(values);

			line.setShape(shape); // 点的形状
			line.setCubic(isCubic); // 是否圆润
			line.setPointRadius(4); // 点半径
			line.setStrokeWidth(2); // 线粗细
			line.setFilled(isFilled); // 是否填充
			line.setHasLabels(hasLabels); // 显示标签
			line.setHasLabelsOnlyForSelected(hasLabelForSelected); // 只显示选中的点
			line.setColor(con.getResources().getColor(R.color.main_page_bg));// 色彩
			line.setHasLines(hasLines); // 线连接点
			line.setHasPoints(hasPoints); // 点可见

			lines.add(line);
		}
		data = new LineChartData(lines);

		data.setValueLabelTextSize(DensityUtils.dp2px(con, 16));

		if (hasAxes) { // 设置坐标轴
			Axis axisX = new Axis()
					.setHasLines(true);
			List<AxisValue> values = new ArrayList<AxisValue>();
			if (chartdata.helpstate == 0) {
				if (!StringUtils.isEmpty(chartdata.timex)) {

					for (int i = 0; i < numberOfPoints; i++) {
						char[] u = chartdata.timex[i].toCharArray();
						values.add(new AxisValue(i, u));
					}
				} else {
					for (int i = 0; i < numberOfPoints; i++) {
						String u = new String();
						u = String.valueOf(i + 1);
						char[] v = u.toCharArray();
						values.add(new AxisValue(i, v));
					}
				}
			} else {
				for (int i = 0; i < numberOfPoints; i++) {
					values.add(new AxisValue(i).setLabel(i + 1 + ""));
				}
			}

			axisX.setValues(values);

			// The X labels here are set explicitly, so a zero here lets the axis size itself from
			// the labels actually given.
			axisX.setMaxLabelChars(0);
			axisX.setTextSize(16);
			axisX.setTextColor(con.getResources().getColor(
					R.color.other_gray_bg));

			Axis axisY = new Axis()
					.setHasLines(true);
			
			axisY.setTextSize(18);
			axisY.setTextColor(con.getResources().getColor(
					R.color.other_gray_bg));
			axisY.setInside(false); // 表格算在外面

			data.setAxisXBottom(axisX);
			// The Y axis is attached on the right, but the no-axes branch clears the left one; a
			// right axis set earlier is left in place there.
			data.setAxisYRight(axisY);

		} else {
			data.setAxisXBottom(null);
			data.setAxisYLeft(null);
		}

		// A negative-infinity base value keeps any fill from being drawn to a finite baseline.
		data.setBaseValue(Float.NEGATIVE_INFINITY);
		chart1.setLineChartData(data); // 真正显示数据
	}

	/**
	 * 设置最大值并移到到最右边
	 */
	public void resetViewport() { // 这是设置选择区域
		final Viewport v = new Viewport(chart1.getMaximumViewport());
		v.bottom = 0 - difference;
		v.top = 100 + difference;
		// The right edge at n − 0.9 together with this left edge leaves small margins at both
		// ends. For 12 points the window runs from −0.1 to 11.1. A single point gets a right edge
		// of 1.
		v.left = (float) -0.1;
		if (numberOfPoints == 1) { // 只有一个点
			v.right = numberOfPoints;
		} else {
			v.right = (float) (numberOfPoints - 0.9); // 最后的右区域 -	0.9  留出小点空间
		}
		
		chart1.setMaximumViewport(v);

		calculateDistance();
	}

	public void calculateDistance() {
		if (StringUtils.isEmpty(currentviewport)) {
			// Automatic calculation is turned off so the chart does not recompute the viewport set
			// below from its data.
			chart1.setViewportCalculationEnabled(false);
			// The left edge moves right by bei, keeping the right end. When numberOfPoints is smaller than show_number, bei
			// is negative and the window widens instead.
			int bei = numberOfPoints - show_number;
			final Viewport tempViewport = new Viewport(
					chart1.getMaximumViewport());
			tempViewport.left += bei;

			chart1.setCurrentViewport(tempViewport, false);
			chart1.setZoomEnabled(false); // 是否允许缩放
			chart1.setZoomType(ZoomType.HORIZONTAL); // 缩放方向
		} else {
			
			chart1.setViewportCalculationEnabled(false);
			// The saved window keeps its horizontal position, but its vertical bounds are reset to
			// the padded 0–100 range, because the values were rescaled.
			currentviewport.bottom = 0-difference;
			currentviewport.top = 100+difference;
			
			chart1.setCurrentViewport(currentviewport, false);
			LogUtils.e("left:right", currentviewport.left+":"+currentviewport.right);

			chart1.setZoomEnabled(false); // 是否允许缩放
			chart1.setZoomType(ZoomType.HORIZONTAL); // 缩放方向
		}

	}

	/**
	 * 点击事件的提示
	 */
	public class ValueTouchListener implements LineChartView.LineChartOnValueTouchListener {

		@Override
		public void onValueTouched(int lineIndex, int pointIndex, PointValue val) {
			
		}

		@Override
		public void onNothingTouched() {
		}

	}
}
