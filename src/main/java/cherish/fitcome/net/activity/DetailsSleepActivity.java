/*
 * Shows a sleep record: it takes a start~end time string and two ids from the launching Intent,
 * fetches the sleep samples for those ids over HTTP, and draws them as a coloured column chart
 * with time labels and four duration texts. The response's comma-separated samples go into
 * data_sleep, and three steps then run in a fixed order: sleepTimeValue builds one x-axis label
 * per sample, generateDefaultData (through initChart) builds the columns and counts samples per
 * level into the three time_length lists, and setData turns those counts into durations. Each
 * sample stands for 5 minutes, and its first pipe-separated field sets its level: below 60, 60 to
 * 79, or 80 and above.
 */
package cherish.fitcome.net.activity;

import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 睡眠详情
 * 
 */
public class DetailsSleepActivity extends BaseActivity {
	@BindView(id = R.id.title_back, click = true)
	LinearLayout title_back;
	@BindView(id = R.id.location_name)
	TextView title_txt;
	@BindView(id = R.id.top)
	private LinearLayout top_linearlayout;
	@BindView(id = R.id.Chart)
	private ColumnChartView chart1;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout empty_layout;
	@BindView(id = R.id.tv_sleep)
	TextView tv_sleep;
	@BindView(id = R.id.tv_into_the)
	TextView tv_into_the;
	@BindView(id = R.id.tv_sleep_time)
	TextView tv_sleep_time;
	@BindView(id = R.id.tv_time_sleep)
	TextView tv_time_sleep;
	@BindView(id = R.id.tv_shallow_sleep)
	TextView tv_shallow_sleep;
	@BindView(id = R.id.tv_deep_sleep)
	TextView tv_deep_sleep;
	private ColumnChartData data;
	/**
	 * Bar colours indexed by level: 0 for samples below 60, 1 for 60 to 79, 2 for 80 and above.
	 */
	public static final String[] color = { "#b9b9b9", "#bb94db", "#8077f0" };

	/**
	 * data_sleep holds the raw comma-separated samples from the response, sleep the two parts of
	 * the "sleep" extra split on "~" (sleep[0] must be hours:minutes), and sleep_data the
	 * pipe-split fields of whichever sample is being read.
	 */
	private String[] data_sleep, sleep, sleep_data;
	private int sleep_color;
	private String uid, sid, sleep_time;
	/**
	 * generateDefaultData adds one entry here per sample below 60; only the list size is read, by
	 * setData, which counts each entry as 5 minutes. time_length1 and time_length2 do the same for
	 * 60 to 79 and for 80 and above.
	 */
	public List<Integer> time_length = new ArrayList<Integer>();
	public List<Integer> time_length1 = new ArrayList<Integer>();
	public List<Integer> time_length2 = new ArrayList<Integer>();
	private boolean hasLabels = false;
	private boolean hasLabelForSelected = false;
	private boolean hasAxes = true;
	/**
	 * Overwritten with the sample count in initChart, then read by calculateDistance to size the
	 * visible range.
	 */
	private int numberOfPoints = 20;
	boolean hasAxesNames = true;
	Handler mHandler;
	public int numberOfLines = 1;
	private int maxNumberOfLines = 4;
	/**
	 * time is the clock, in minutes since midnight, that sleepTimeValue starts at sleep[0] and
	 * advances by 5 per sample.
	 */
	private int mins_slee, mins, hours, time;
	float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
	/**
	 * One x-axis label per sample, in sample order; generateDefaultData reads it by column index,
	 * so it must be filled first and hold as many entries as data_sleep.
	 */
	private List<String> sleep_value = new ArrayList<String>();
	/**
	 * Level of the previous sample in sleepTimeValue: 1, 2 or 3, with 4 meaning no sample seen
	 * yet, so the first sample always gets a time label.
	 */
	private int value = 4;
	public int time_vlaue;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_details_sleep);
	}

	@Override
	public void initData() {
		super.initData();
		uid = getIntent().getStringExtra("uid");
		sid = getIntent().getExtras().getString("sid");
		sleep_time = getIntent().getExtras().getString("sleep");
		// sleepTimeValue parses sleep[0] as hours:minutes and initWidget reads sleep[1], so the
		// extra must contain a "~".
		sleep = sleep_time.split("~");
		mHandler = new Handler();
		// Without a connection no request is made, so the chart and the duration texts stay
		// unfilled.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			sleep_ValuePost();
			
		} else {
			showTips(R.string.network_no_connection);
		}

	}

	/**
	 * Reads sleep, so it depends on initData having already split the "sleep" extra.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		empty_layout.setBgColor(Color.TRANSPARENT);
		empty_layout.setErrorType(6);
		tv_into_the.setText(sleep[0]);
		tv_sleep_time.setText(sleep[1]);
		title_txt.setVisibility(View.VISIBLE);
		title_txt.setText(R.string.user_details_sleep);
		top_linearlayout.setBackgroundColor(getResources().getColor(
				R.color.details_sleep));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// The back area in the title bar closes the screen.
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void sleep_ValuePost() {
		// Builds the GET query from the uid and sid extras read in initData.
		String url = AppConfig.GET_SLEEP_TIME + "uid=" + uid + "&sid=" + sid;
		LogUtils.e("睡眠详情：", url);
		YHOkHttp.get("host_cherish", url, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("睡眠详情：", t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					String result = jsonObject.getString(AppConfig.RESULT);
					// A result of "0" means success; any other value switches the empty layout to
					// its loading-error state.
					if ("0".equals(result)) {
						String data = jsonObject.getString("datas");
						// An empty datas string leaves the screen without chart or totals, and no
						// error state is set on this path.
						if (!StringUtils.isEmpty(data)) {
							data_sleep = data.split(",");
							empty_layout.setVisibility(View.GONE);
							// Order matters: generateDefaultData reads the labels sleepTimeValue
							// fills, and setData reads the level counts generateDefaultData fills;
							// calling setData first would show every duration as 0时0分.
							sleepTimeValue();
							initChart();
							setData();
						}
					} else {
						empty_layout.setNoDataContent(getString(R.string.loading_error));
						empty_layout.setErrorType(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				LogUtils.e("睡眠详情错误：", strMsg);
				empty_layout.setNoDataContent(getString(R.string.loading_error));
				empty_layout.setErrorType(1);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				empty_layout.dismiss();
			}
		}, TAG);
	}

	/**
	 * Builds the x-axis labels: a sample gets the clock time when its level differs from the
	 * previous sample's and an empty label when it is the same, so only the start of each level
	 * run is marked. Example: start "22:05" gives time 1325; samples 50, 55, 70 give "22:05", "",
	 * "22:15", since the clock has moved 10 minutes by the third.
	 */
	protected void sleepTimeValue() {
		String[] times = sleep[0].split(":");
		String hour = times[0];
		String min = times[1];
		int hours = Integer.parseInt(hour);
		int mins = hours * 60 + Integer.parseInt(min);
		time = mins;
		String umins;
		String uhours;
		for (int y = 0; y < data_sleep.length; y++) {
			sleep_data = data_sleep[y].split("[|]");
			// Level 1, below 60; the three level branches differ only in the level number they
			// compare against and store.
			if (Integer.valueOf(sleep_data[0]) < 60) {
				if (value == 4) {
					mins = time % 60;
					hours = time / 60;
					// Zero-pads to HH:mm: 7:05 and 22:05 take this branch, 7:30 takes the next,
					// and the plain branch only sees hours of 10 or more with two-digit minutes,
					// such as 23:40.
					if (mins < 10) {
						umins = "0" + String.valueOf(mins);
						sleep_value.add((hours < 10 ? "0" + hours : String.valueOf(hours)) + ":" + umins);
					} else if (hours < 10) {
						uhours = "0" + String.valueOf(hours);
						sleep_value.add(uhours + ":" + String.valueOf(mins));
					} else {
						hours = time / 60;
						sleep_value.add(String.valueOf(hours + ":" + mins));
					}
					value = 1;
				} else if (value != 1) {
					mins = time % 60;
					hours = time / 60;
					if (mins < 10) {
						umins = "0" + String.valueOf(mins);
						sleep_value.add((hours < 10 ? "0" + hours : String.valueOf(hours)) + ":" + umins);
					} else if (hours < 10) {
						uhours = "0" + String.valueOf(hours);
						sleep_value.add(uhours + ":" + String.valueOf(mins));
					} else {
						hours = time / 60;
						sleep_value.add(String.valueOf(hours + ":" + mins));
					}
					value = 1;
				} else if (value == 1) {
					// Same level as the previous sample, so this column gets no label.
					sleep_value.add("");
				}
			} else if (Integer.valueOf(sleep_data[0]) < 80
					&& Integer.valueOf(sleep_data[0]) >= 60) {
				if (value == 4) {
					mins = time % 60;
					hours = time / 60;
					if (mins < 10) {
						umins = "0" + String.valueOf(mins);
						sleep_value.add((hours < 10 ? "0" + hours : String.valueOf(hours)) + ":" + umins);
					} else if (hours < 10) {
						uhours = "0" + String.valueOf(hours);
						sleep_value.add(uhours + ":" + String.valueOf(mins));
					} else {
						hours = time / 60;
						sleep_value.add(String.valueOf(hours + ":" + mins));
					}
					value = 2;
				} else if (value != 2) {
					mins = time % 60;
					hours = time / 60;
					if (mins < 10) {
						umins = "0" + String.valueOf(mins);
						sleep_value.add((hours < 10 ? "0" + hours : String.valueOf(hours)) + ":" + umins);
					} else if (hours < 10) {
						uhours = "0" + String.valueOf(hours);
						sleep_value.add(uhours + ":" + String.valueOf(mins));
					} else {
						hours = time / 60;
						sleep_value.add(String.valueOf(hours + ":" + mins));
					}
					value = 2;
				} else if (value == 2) {
					sleep_value.add("");
				}
			} else if (Integer.valueOf(sleep_data[0]) >= 80) {
				if (value == 4) {
					mins = time % 60;
					hours = time / 60;
					if (mins < 10) {
						umins = "0" + String.valueOf(mins);
						sleep_value.add((hours < 10 ? "0" + hours : String.valueOf(hours)) + ":" + umins);
					} else if (hours < 10) {
						uhours = "0" + String.valueOf(hours);
						sleep_value.add(uhours + ":" + String.valueOf(mins));
					} else {
						hours = time / 60;
						sleep_value.add(String.valueOf(hours + ":" + mins));
					}
					value = 3;
				} else if (value != 3) {
					mins = time % 60;
					hours = time / 60;
					if (mins < 10) {
						umins = "0" + String.valueOf(mins);
						sleep_value.add((hours < 10 ? "0" + hours : String.valueOf(hours)) + ":" + umins);
					} else if (hours < 10) {
						uhours = "0" + String.valueOf(hours);
						sleep_value.add(uhours + ":" + String.valueOf(mins));
					} else {
						hours = time / 60;
						sleep_value.add(String.valueOf(hours + ":" + mins));
					}
					value = 3;
				} else if (value == 3) {
					sleep_value.add("");
				}

			}
			// Each sample steps the clock by 5 minutes, the same step setData uses to turn sample
			// counts into durations. The clock wraps at midnight, so 01:05 is not labelled 25:05.
			time = (time + 5) % (24 * 60);
		}
	}

	/**
	 * Each counted sample is 5 minutes, so 100 samples give 500 minutes, shown as 8时20分. tv_sleep
	 * gets the total of all levels, tv_time_sleep the below-60 count, tv_shallow_sleep the 60 to
	 * 79 count, and tv_deep_sleep the 80-and-above count.
	 */
	protected void setData() {
		int sleepdata;
		sleepdata = time_length.size() * 5 + time_length1.size() * 5
				+ time_length2.size() * 5;
		int mins_data = sleepdata % 60;
		int hours_data = sleepdata / 60;
		int lengtime = time_length.size() * 5;
		int lengtime1 = time_length1.size() * 5;
		int lengtime2 = time_length2.size() * 5;
		int hours_data_sleep = lengtime / 60;
		int mins_data_sleep = lengtime % 60;
		int lengtime_data_sleep = lengtime1 / 60;
		int lengtime_data = lengtime1 % 60;
		int lengtime__sleep = lengtime2 / 60;
		int lengtime_sleep_data = lengtime2 % 60;
		String s_sleep1 = hours_data + "时";
		String s_sleep2 = mins_data + "分";
		String s_sleep = s_sleep1 + s_sleep2;
		SpannableString span_sleep = new SpannableString(s_sleep);
		// Each span ends one character before its unit mark, so only the digits are enlarged 1.5
		// times and coloured: in "8时20分" the first span covers "8" and the second covers "20",
		// leaving 时 and 分 at normal size.
		span_sleep.setSpan(new RelativeSizeSpan(1.5f), 0,
				s_sleep1.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span_sleep.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.other_black_bg)), 0, s_sleep1.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span_sleep.setSpan(new RelativeSizeSpan(1.5f), s_sleep1.length(),
				s_sleep.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span_sleep.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.other_black_bg)), s_sleep1.length(),
				s_sleep.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		String s_time_sleep1 = hours_data_sleep + "时";
		String s_time_sleep2 = mins_data_sleep + "分";
		String s_time_sleep = s_time_sleep1 + s_time_sleep2;
		SpannableString span_time_sleep = new SpannableString(s_time_sleep);
		span_time_sleep.setSpan(new RelativeSizeSpan(1.5f), 0,
				s_time_sleep1.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The other three texts repeat the same two-span layout, one span pair for the hours
		// digits and one for the minutes digits.
		span_time_sleep.setSpan(new ForegroundColorSpan(aty.getResources()
				.getColor(R.color.other_black_bg)), 0,
				s_time_sleep1.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span_time_sleep.setSpan(new RelativeSizeSpan(1.5f),
				s_time_sleep1.length(), s_time_sleep.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span_time_sleep.setSpan(new ForegroundColorSpan(aty.getResources()
				.getColor(R.color.other_black_bg)), s_time_sleep1.length(),
				s_time_sleep.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		String s_shallow_sleep1 = lengtime_data_sleep + "时";
		String s_shallow_sleep2 = lengtime_data + "分";
		String s_shallow_sleep = s_shallow_sleep1 + s_shallow_sleep2;
		SpannableString span_shallow_sleep = new SpannableString(
				s_shallow_sleep);
		span_shallow_sleep.setSpan(new RelativeSizeSpan(1.5f), 0,
				s_shallow_sleep1.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span_shallow_sleep.setSpan(new ForegroundColorSpan(aty.getResources()
				.getColor(R.color.other_black_bg)), 0,
				s_shallow_sleep1.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span_shallow_sleep.setSpan(new RelativeSizeSpan(1.5f),
				s_shallow_sleep1.length(), s_shallow_sleep.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span_shallow_sleep
				.setSpan(new ForegroundColorSpan(aty.getResources().getColor(
						R.color.other_black_bg)), s_shallow_sleep1.length(),
						s_shallow_sleep.length() - 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		String s_deep_sleep1 = lengtime__sleep + "时";
		String s_deep_sleep2 = lengtime_sleep_data + "分";
		String s_deep_sleep = s_deep_sleep1 + s_deep_sleep2;
		SpannableString span_deep_sleep = new SpannableString(s_deep_sleep);
		span_deep_sleep.setSpan(new RelativeSizeSpan(1.5f), 0,
				s_deep_sleep1.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span_deep_sleep.setSpan(new ForegroundColorSpan(aty.getResources()
				.getColor(R.color.other_black_bg)), 0,
				s_deep_sleep1.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span_deep_sleep.setSpan(new RelativeSizeSpan(1.5f),
				s_deep_sleep1.length(), s_deep_sleep.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span_deep_sleep.setSpan(new ForegroundColorSpan(aty.getResources()
				.getColor(R.color.other_black_bg)), s_deep_sleep1.length(),
				s_deep_sleep.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_sleep.setText(span_sleep);
		tv_time_sleep.setText(span_time_sleep);
		tv_shallow_sleep.setText(span_shallow_sleep);
		tv_deep_sleep.setText(span_deep_sleep);
	}

	/**
	 * numberOfPoints is set to the sample count before calculateDistance reads it, and viewport
	 * calculation is turned on before the maximum viewport is read there.
	 */
	private void initChart() {
		numberOfLines = 1;
		numberOfPoints = data_sleep.length;
		generateDefaultData();
		chart1.setViewportCalculationEnabled(true);
		calculateDistance();
	}

	/**
	 * Builds one single-subcolumn column per sample, coloured by level, labels each with the
	 * matching sleep_value entry, and counts each sample into the time_length list for its level.
	 */
	private void generateDefaultData() {

		int numSubcolumns = 1;
		int numColumns = data_sleep.length;

		// One column per sleep sample, each with a single subcolumn.
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		List<Column> columns = new ArrayList<Column>();
		List<ColumnValue> values;
		for (int i = 0; i < numColumns; ++i) {

			values = new ArrayList<ColumnValue>();
			for (int j = 0; j < numSubcolumns; ++j) {
				sleep_data = data_sleep[i].split("[|]");
				// Samples below 60 are drawn at a fixed height of 30 whatever their value; the
				// other two levels keep their own value as bar height.
				if (Integer.valueOf(sleep_data[0]) < 60) {
					sleep_data[0] = "30";
					sleep_color = Color.parseColor(color[0]);
					// The numbers added are never read; only how many entries each list holds
					// matters.
					time_length.add(1);
				} else if (Integer.valueOf(sleep_data[0]) < 80
						&& Integer.valueOf(sleep_data[0]) >= 60) {
					sleep_color = Color.parseColor(color[1]);
					time_length1.add(2);
				} else if (Integer.valueOf(sleep_data[0]) >= 80) {
					sleep_color = Color.parseColor(color[2]);
					time_length2.add(3);
				}
				values.add(new ColumnValue(
						Float.valueOf(sleep_data[0]).floatValue(), sleep_color));
			}
			// Index i must exist in sleep_value, which sleepTimeValue fills with one label per
			// sample.
			axisValues.add(new AxisValue(i).setLabel(sleep_value.get(i)));
			Column column = new Column(values);
			column.setHasLabels(hasLabels);
			column.setHasLabelsOnlyForSelected(hasLabelForSelected);
			columns.add(column);
		}

		data = new ColumnChartData(columns);

		if (hasAxes) {
			Axis axisX = new Axis();
			Axis axisY = new Axis().setHasLines(false);
			if (hasAxesNames) {
				axisX.setName("Axis X");
				axisY.setName("Axis Y");
			}

			// The bottom axis carries the per-sample time labels at text size 10, without grid
			// lines.
			data.setAxisXBottom(new Axis(axisValues).setHasLines(false)
					.setTextSize(10));
			data.setAxisYLeft(axisY);

		} else {
			data.setAxisXBottom(null);
			data.setAxisYLeft(null);
		}

		chart1.setColumnChartData(data);
	}

	/**
	 * With fewer columns than the 12.5-unit width, the maximum viewport is widened to 12.5 so a
	 * few bars are not stretched across the chart. Otherwise the current viewport is pulled in by
	 * half of numberOfPoints - 13 on each side, while the maximum viewport keeps the full range. Zoom is
	 * turned off in both cases.
	 */
	public void calculateDistance() {// 根据小Item个数动态设置X轴跨度
		Viewport tempViewport = new Viewport(
				this.chart1.getMaximumViewport());
		if (tempViewport.right < 12.5) {
			tempViewport.right = (float) 12.5;
			chart1.setZoomEnabled(false);
			chart1.setZoomType(ZoomType.HORIZONTAL);
			chart1.setMaximumViewport(tempViewport);
			chart1.setCurrentViewport(tempViewport, false);
		} else {
			// Integer division: 41 samples give bei 14, so inset narrows the current viewport by
			// 14 on each side, 28 units in all, leaving about 13 columns' width in view.
			int bei = (numberOfPoints - 13) / 2;
			tempViewport.inset(bei, 0);// 规定边距
			chart1.setCurrentViewport(tempViewport, false);
			chart1.setZoomEnabled(false);
			chart1.setZoomType(ZoomType.HORIZONTAL);
		}
		LogUtils.e("left:right", tempViewport.left + ":" + tempViewport.right);
		LogUtils.e("max left:right", chart1.getMaximumViewport().left + ":"
				+ chart1.getMaximumViewport().right);

	}
}
