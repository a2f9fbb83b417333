/*
 * Shows one user's sleep records as a paged column chart, with a web page in a pull-to-refresh
 * view above it. initData reads the uid from the launching intent and creates the
 * BleSleepBusiness. initWidget then sets up the title, web view and chart, and calls scheduleNet,
 * which requests the inherited page number or, when offline, feeds the failure path directly. The
 * shared HttpCallBack adjusts page and state, then hands the one shared SleepTimeBean to
 * setingdatas, which builds rounded percentages and time labels for the chart. Horizontal pulls
 * reload or fetch the next page, and touching a column opens DetailsSleepActivity for that record.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.BleSleepBusiness;
import cherish.elrebex.net.entity.SleepTimeBean;
import cherish.fitcome.net.pulltorefreshwedview.PullToHorizontalRefreshBase;
import cherish.elrebex.net.pulltorefreshwedview.PullToRefreshColumnChat;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.util.DensityUtils;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.ArrowsView;
import cherish.fitcome.net.view.BleWedView;
import cherish.fitcome.net.view.EmptyLayout;
import cherish.fitcome.net.view.PackaColumnChartView;
import cherish.fitcome.net.view.RollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.renderer.AbstractChartRenderer;
import lecho.lib.hellocharts.renderer.ColumnChartRenderer;
import lecho.lib.hellocharts.view.ColumnChartView;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleWebLoading;

public class SleepBleActivity extends SevBaseActivity  {

	@BindView(id = R.id.empty_txt, click = false)
	private TextView empty_txt;

	@BindView(id = R.id.empty_layout)
	private EmptyLayout empty_layout;

	@BindView(id = R.id.pull_refresh_webview)
	public PullToRefreshWebView mPullRefreshWebView;
	@BindView(id = R.id.Chart, click = false)
	public PullToRefreshColumnChat Refreshchart;

	@BindView(id = R.id.time_Switch, click = false)
	private RelativeLayout time_Switch;
	@BindView(id = R.id.top_linearlayout, click = false)
	private LinearLayout top_linearlayout;

	@BindView(id = R.id.inside_pages_time, click = false)
	private TextView inside_pages_time;

	@BindView(id = R.id.top, click = false)
	private RelativeLayout top;

	@BindView(id = R.id.layout_roll, click = false)
	private RollView layout_roll;
	@BindView(id = R.id.frameLayout_top, click = false)
	private RelativeLayout frameLayout_top;

	@BindView(id = R.id.linearlayout_top)
	private LinearLayout linearlayout_top;
	@BindView(click = true, id = R.id.butt_reduce)
	private ArrowsView butt_reduce;
	@BindView(click = true, id = R.id.butt_add)
	private ArrowsView butt_add;

	public PackaColumnChartView chartviewc;

	public BleWedView health_wedview;

	@BindView(click = true, id = R.id.title_back)
	private LinearLayout title_back;
	@BindView(click = true, id = R.id.health_share)
	private ImageView health_share;

	@BindView(id = R.id.title_txt)
	private TextView title_txt;
	
	@BindView(id = R.id.time_unit_swith_layout, click = false)
	private FrameLayout time_unit_swith_layout;
	
	@BindView(click = true, id = R.id.title_tis)
	private TextView title_tis;
	@BindView(click = true, id = R.id.date_month_year)
	private LinearLayout date_month_year;

	@BindView(id = R.id.location_name)
	private TextView location_name;
	/**
	 * Holds the type passed to the most recent onRefresh call; types 1 and 2 are acted on there.
	 */
	private int Refreshtype;

	/**
	 * One String[3] per record, holding the rounded percentages of high, normal and bad sleep in
	 * that order; setingdatas rebuilds it and passes it to initChart.
	 */
	private List<String[]> list_time = new ArrayList<String[]>();
	private String timedata;

	@BindView(id = R.id.back_img)
	private TextView back_img;
	/**
	 * Per-record "HH:mm~HH:mm" start-to-end labels, in the same order as the record list, so
	 * onValueTouched can index it by column.
	 */
	public  String[] months;
	public  String[] sleeptime;
	public  BleSleepBusiness business;
	public String enter_time;

	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private boolean isFristShare = true;
	/**
	 * 0 while more pages may exist, -1 once a load returns fewer records than page*16 or a "null"
	 * parse result; onRefresh type 2 checks it.
	 */
	private int state = 1;
	/**
	 * A single bean reused across every load; the parser receives it with the current page, and
	 * setingdatas and both chart listeners read its seeptimelistdatas.
	 */
	SleepTimeBean sleepbleddataBbeanday = new SleepTimeBean();
	private Handler mHandler;
	public SleepTimeBean.SleepTimeListItem item;
	public int enter_count;

	// 网页通知是否允许滚动外层布局
	private I_BleWebLoading i_blewebloading = new I_BleWebLoading() {

		@Override
		public void showSearch(String parch) {
		}

		@Override
		public void shouldUrlLoading(String url, String forum_id) {
		}

		@Override
		public void shouldTitle(String title) {
		}

		@Override
		public void shouldMove(String status) {
			// Any status other than "1" or "0" leaves the roll view's flag unchanged.
			if (status.equalsIgnoreCase("1")) {
				layout_roll.wed_stata = false;
			} else if (status.equalsIgnoreCase("0")) {
				layout_roll.wed_stata = true;
			}
		}

		@Override
		public void postingUrlIsShow(ArrayList<String> path, int postion) {
		}

		@Override
		public void shouldClose(String state) {
		}

		@Override
		public void shouldOpen(String url, String instata, String outstata) {
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_health_sleep);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void initData() {
		super.initData();
		// uid must be set here, before initWidget, because settingContentView puts it in the web
		// URL and compares it with the stored user id.
		mHandler = new Handler();
		measure_type = 4;
		uid = getIntent().getStringExtra("uid");
		business = new BleSleepBusiness(aty, TAG);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		settingTobView();
		settingContentView();
		scheduleNet();
	}
	public void settingTobView() {
		location_name.setVisibility(View.VISIBLE);
		location_name.setText("睡眠");
		health_share.setVisibility(View.GONE);
		// Scales the share icon to 90% while pressed and restores it on release; returning false
		// leaves the event unconsumed so normal click handling still runs.
		health_share.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:

					health_share.setScaleX(0.9f);
					health_share.setScaleY(0.9f);
					break;
				case MotionEvent.ACTION_UP:
					health_share.setScaleX(1.0f);
					health_share.setScaleY(1.0f);
					break;
				}
				return false;

			}
		});

	}

	public void settingContentView() {
		empty_layout.setBgColor(Color.TRANSPARENT);
		health_wedview = mPullRefreshWebView.getRefreshableView();
		health_wedview.setPullToRefreshWebView(mPullRefreshWebView);
		health_wedview.setI_BleWebLoading(i_blewebloading);
		String my_uid = PreferenceHelper.readString("user", "uid");
		String isVist;
		// visit is "0" when the stored user uid matches the intent uid (viewing one's own data)
		// and "1" otherwise.
		if (my_uid.equals(uid)) {
			isVist = "0";
		} else {
			isVist = "1";
		}
		String uri = "http://health.example/assess?" + "os=ad&uid=" + uid + "&type=" + 4 + "&lang="
				+ 0 + "&visit=" + isVist;
		health_wedview.setUri(uri);
		health_wedview.scheduleNet();
		// Horizontal pull stays disabled until setingdatas enables it after the first load.
		Refreshchart.setOnRefreshListener(defaultOnRefreshListener);
		Refreshchart.setPullToRefreshEnabled(false);
		Refreshchart.setPullToRefreshStart(true);
		ColumnChartView chart1 = Refreshchart.getAdapterView();
		chart1.setBackgroundColor(getResources().getColor(R.color.white));  
		// The PackaColumnChartView wrapper is cached in the chart view's tag, so a repeat call
		// reuses the same wrapper instead of creating a second one.
		if (chart1.getTag() == null) {
			chartviewc = new PackaColumnChartView(aty, chart1);
			chart1.setTag(chartviewc);

		} else {
			chartviewc = (PackaColumnChartView) chart1.getTag();

		}
		if (!StringUtils.isEmpty(chartviewc.chart1)) {
			// The renderer must be fetched here because the rect-change listener below is attached
			// to it.
			chartviewc.renderer = (ColumnChartRenderer) chartviewc.chart1.getChartRenderer();
		}

		chartviewc.chart1.setLongClickable(true);
		chartviewc.chart1.setOnValueTouchListener(new ValueTouchListener());
		chartviewc.chart1.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
		chartviewc.chart1.setZoomType(ZoomType.HORIZONTAL);
		chartviewc.renderer.setRectchagelistener(new AbstractChartRenderer.RectChageListener() {
			// These two fields live in the listener and persist across calls, so an end-edge event
			// is combined with the last start-edge value.
			String starttime = "";
			String endtime = "";

			@Override
			public void onChageListener(int point, int rectpoint) {
				super.onChageListener(point, rectpoint);
				LogUtils.e("边界", point + "");

				if (!StringUtils.isEmpty(sleepbleddataBbeanday.seeptimelistdatas)) {

					// point is an index into timez from the latest setingdatas call; the check
					// skips indexes past its end.
					if (point < chartviewc.timez.length) {
						// rectpoint 1 marks the start edge and clears the end; any other value
						// sets the end. If both resolve to the same yyyy/MM string, or the end is
						// empty, only the start is shown; otherwise "start-end" is shown.
						if (rectpoint == 1) {

							starttime = chartviewc.timez[point];
							endtime = "";
						} else {

							endtime = chartviewc.timez[point];

						}
						if (starttime.equals(endtime) || StringUtils.isEmpty(endtime)) {
							setPageTime(true, starttime);

						} else {
							setPageTime(true, starttime + "-" + endtime);
						}

					}

				} else {
					setPageTime(false, "");
				}
			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// chread makes this run once; by the first focus change frameLayout_top has been laid out,
		// so its height is real. Example: height 300px at density 3 gives 300 + 36 = 336px of top
		// margin.
		if (layout_roll.chread) {
			ViewGroup.LayoutParams layoutParams1 = layout_roll.getLayoutParams();
			int Margin_top = frameLayout_top.getHeight()
					+ DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 12.0f);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams1;
			mlp.topMargin = Margin_top;
			layout_roll.setmargin_top(Margin_top);
			layout_roll.setLayoutParams(mlp);

			layout_roll.chread = false;
		}

	}

	private final PullToHorizontalRefreshBase.OnRefreshListener defaultOnRefreshListener = new PullToHorizontalRefreshBase.OnRefreshListener() {

		@Override
		public void onRefresh(int type) {
			Refreshtype = type;
			switch (type) {
			case 1:
				// Type 1 restarts at page 1 and clears the saved viewport so the chart is drawn
				// fresh.
				page = 1;
				scheduleNet();
				chartviewc.currentviewport = null;
				break;
			case 2:
				if (state == -1) {
					showTips("没有更多数据");
					Refreshchart.onRefreshComplete();
				}
				// Type 2 asks for the next page and saves a copy of the current viewport for the
				// chart wrapper to use.
				page++;
				scheduleNet();
				chartviewc.currentviewport = new Viewport(chartviewc.chart1.getCurrentViewport());
				break;
			}
		}
	};

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}

	public void setPageTime(boolean bl, String tm) {
		if (bl) {
			inside_pages_time.setText(tm);

		} else {
			inside_pages_time.setText("");

		}
	}

	public void scheduleNet() {
		// Error type 6 is shown while loading; setingdatas dismisses the empty layout when results
		// arrive.
		empty_layout.setErrorType(6);
		empty_txt.setVisibility(View.GONE);
		if (NetworkUtil.isConnected(aty)) {
			business.scheduleNet(page, uid, callback);
		} else {
			// When offline, the callback is driven by hand with -2 and then onFinish, so the
			// no-connection tip, page rollback and refresh completion match a real failure.
			callback.onFailure(-2, "");
			callback.onFinish();
		}

	};

	public HttpCallBack callback = new HttpCallBack() {
		@Override
		public void onFailure(int errorNo, String strMsg) {
			// The page advanced by a type 2 pull is rolled back so the next pull asks for it
			// again; page never drops below 1.
			if (page > 1) {
				page--;
			} else {
				page = 1;
			}
			state = 0;
			if (errorNo == -2) {
				showTips(aty.getResources().getString(R.string.network_no_connection));
			} else {
				showTips(aty.getResources().getString(R.string.network_errors));
			}
			chartviewc.hint_word = getResources().getString(R.string.net_null);
			empty_txt.setText(getResources().getString(R.string.net_null));
			// The chart is redrawn from whatever the shared bean already holds, so earlier pages
			// stay visible after a failed load.
			setingdatas(sleepbleddataBbeanday);
		}

		@Override
		public void onSuccess(String t) {
			String result = null;
			// enter_time is read before any branch below calls tipMessage, which depends on it.
			enter_time = PreferenceHelper.readString(mUser.getUserName(), "body_enter_time");
			// "0" means parsed data, "null" means nothing for this page, and any other result is
			// treated as a data error; setingdatas then draws the bean as it stands after this
			// call.
			result = ParserUtils.getsleepdownloadResult(t, sleepbleddataBbeanday, page);
			if ("0".equalsIgnoreCase(result)) {
				if (StringUtils.isEmpty(sleepbleddataBbeanday.seeptimelistdatas)) {
					tipMessage();
					chartviewc.hint_word = getResources().getString(R.string.data_null);
					empty_txt.setText(getResources().getString(R.string.data_null));
				}
				state = 0;
				setingdatas(sleepbleddataBbeanday);

			} else if ("null".equalsIgnoreCase(result)) {
				// A "null" result on page 1 shows no "no more data" tip; on later pages it shows
				// the tip and rolls the page back.
				if (page != 1) {
					showTips("没有更多数据");
				}
				if (page > 1) {
					page--;
				} else {
					page = 1;
				}
				state = -1;
				tipMessage();
				Refreshchart.setPullToRefreshEnabled(false);
				empty_txt.setText(getResources().getString(R.string.data_null));
				setingdatas(sleepbleddataBbeanday);
			} else {
				if (page > 1) {
					page--;
				} else {
					page = 1;
				}
				state = 0;
				tipMessage();
				chartviewc.hint_word = getResources().getString(R.string.data_null);
				empty_txt.setText(getResources().getString(R.string.data_null));
				setingdatas(sleepbleddataBbeanday);

			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissDialog();
			Refreshchart.onRefreshComplete();

		}
	};

	/**
	 * Shows a no-data tip at most once per calendar day per user. It does this by storing today's
	 * yyyy-MM-dd under body_enter_time when the stored value is empty or is a different day. The
	 * tip text depends on SystemUtils.isHavewatchDevice("10").
	 */
	private void tipMessage() {
		if (StringUtils.isEmpty(enter_time)) {
			if (SystemUtils.isHavewatchDevice("10")) {
				showTips("暂未监测");
			} else {
				showTips("没有绑定设备,没有监测指标数据");
			}
			Calendar calendardata = Calendar.getInstance();
			String recordtime = simpleDateFormat.format(calendardata.getTime());
			PreferenceHelper.write(mUser.getUserName(), "body_enter_time", recordtime);
		} else {

			Calendar calendardata = Calendar.getInstance();
			String recordtime = simpleDateFormat.format(calendardata.getTime());
			if (enter_time.equals(recordtime)) {

			} else {
				if (SystemUtils.isHavewatchDevice("10")) {
					showTips("暂未监测");
				} else {
					showTips("没有绑定设备,没有监测指标数据");
				}
				PreferenceHelper.write(mUser.getUserName(), "body_enter_time", recordtime);
			}

		}

	}

	/**
	 * selectedLine indexes both the record list and months, which setingdatas fills in the same
	 * order. The record id, the months label and the uid are passed to the details screen.
	 */
	private class ValueTouchListener implements ColumnChartView.ColumnChartOnValueTouchListener {

		@Override
		public void onValueTouched(int selectedLine, int selectedValue, ColumnValue point) {

			List<SleepTimeBean.SleepTimeListItem> seeptimelistdatas = sleepbleddataBbeanday.seeptimelistdatas;
			if (!StringUtils.isEmpty(seeptimelistdatas)) {
				Intent intent = new Intent(aty, DetailsSleepActivity.class);
				String sid =String.valueOf(seeptimelistdatas.get(selectedLine).getId());
				String time = months[selectedLine];
				intent.putExtra("sleep", time);
				intent.putExtra("sid", sid);
				intent.putExtra("uid", uid);
				showActivity(aty, intent);
			}

		}

		@Override
		public void onNothingTouched() {
			showTips("chulia");
		}

	}


	public void setingdatas(SleepTimeBean sleeptimebean) {
		empty_layout.dismiss();
		List<SleepTimeBean.SleepTimeListItem> seeptimelistdatas = sleeptimebean.seeptimelistdatas;

		// Each page is assumed to hold 16 records. Example: page 2 with 25 records gives 25 < 32,
		// so state becomes -1. Pull stays enabled in both branches.
		if (sleeptimebean.seeptimelistdatas.size() < (page * 16)) {
			state = -1;
			Refreshchart.setPullToRefreshEnabled(true);
		} else {
			state = 0;
			Refreshchart.setPullToRefreshEnabled(true);
		}

		// With no records, one zero-valued placeholder column labelled as "no data" is drawn;
		// initChart gets 1 as its last argument here and 0 for real data.
		if (StringUtils.isEmpty(seeptimelistdatas)) {
			empty_txt.setVisibility(View.VISIBLE);
			setPageTime(false, "");
			list_time = new ArrayList<String[]>();
			list_time.add(new String[] {String.valueOf(0), String.valueOf(0), String.valueOf(0) });
			months = new String[1];
			months[0] = "没有数据";
			timedata = "没有数据";
			chartviewc.initChart(1, list_time, 1);

		} else {
			empty_txt.setVisibility(View.GONE);

			int listsize = seeptimelistdatas.size();
			list_time = new ArrayList<String[]>();
			months = new String[listsize];
			sleeptime = new String[listsize];
			chartviewc.lable = new String[listsize];
			chartviewc.timez = new String[listsize];
			String[] timez = new String[listsize];

			for (int i = 0; i < listsize; i++) {

				// getDatetime is read as "yyyy-MM-dd HH:mm..."; characters 11–16 give the start
				// HH:mm, 5–10 give MM-dd, and 0–7 give yyyy-MM.
				String datatime = seeptimelistdatas.get(i).getDatetime().substring(11, 16);
				String[] times = datatime.split(":");// 拆分小时与分钟
				String hour = times[0];
				String min = times[1];
				int hours = Integer.parseInt(hour);
				int mins = hours * 60 + Integer.parseInt(min);
				// The three durations are added to the start time in minutes to get the end time.
				// Example: start 23:30 = 1410, total 480 gives 1890; after subtracting 1440 that
				// is 450, shown as "07:30".
				int timess = mins + Integer.parseInt(seeptimelistdatas.get(i).getTimes_hight())+ Integer.parseInt(seeptimelistdatas.get(i).getTimes_normal())
						+ Integer.parseInt(seeptimelistdatas.get(i).getTimes_bad());
				int sleep_time =Integer.parseInt(seeptimelistdatas.get(i).getTimes_hight()) + Integer.parseInt(seeptimelistdatas.get(i).getTimes_normal())
						+ Integer.parseInt(seeptimelistdatas.get(i).getTimes_bad());
				
				
				// Each share is divided by the total, multiplied by 100 and rounded with
				// Math.rint, which rounds halves to even. Example: 120/300/60 of 480 gives 25.0,
				// 62.5→62.0 and 12.5→12.0, so the three need not sum to 100.
				double sleep  = Double.parseDouble(seeptimelistdatas.get(i).getTimes_hight())/sleep_time;
				double sleep1 = Double.parseDouble(seeptimelistdatas.get(i).getTimes_normal())/sleep_time;
				double sleep2 = Double.parseDouble(seeptimelistdatas.get(i).getTimes_bad())/sleep_time;
			
				
				double sleep_times = sleep*100;
				double sleep_times1 = sleep1*100;
				double sleep_times2 = sleep2*100;
				
				double times1 = Math.rint(sleep_times);
    			double times2 = Math.rint(sleep_times1);
    			double times3 = Math.rint(sleep_times2);
				
				String[] st = new String[] {String.valueOf(times1), String.valueOf(times2), String.valueOf(times3) };
				list_time.add(st);
				LogUtils.e("睡眠数据",st.toString());
				if (timess >= 1440) {
					timess=timess-1440;
				}
				
				// 小时对应的值
				hour = "" + timess / 60;
				// Hours and minutes are zero-padded to two digits so the label always reads HH:mm.
				if (Integer.valueOf(hour) < 10) {
					hour = "0" + hour;
				}
				// 分钟对应的值
				min = "" + timess % 60;
				if (Integer.valueOf(min) < 10) {
					min = "0" + min;
				}
				months[i] = seeptimelistdatas.get(i).getDatetime().substring(11, 16) + "~" + hour + ":" + min;
				timedata = seeptimelistdatas.get(i).getDatetime().substring(5, 10).replace("-", "/");
				timez[i] = seeptimelistdatas.get(i).getDatetime().substring(0, 7).replace("-", "/");
				chartviewc.timez[i] = timez[i];
				// The column label is the record's MM/dd followed by its start HH:mm, the first
				// five characters of months[i].
				chartviewc.lable[i] = timedata + "  " + months[i].substring(0, 5);
			}
			// The header range uses the yyyy/MM of the first and last records, in list order.
			setPageTime(true, timez[0] + "-" + timez[timez.length - 1]);

			chartviewc.initChart(1, list_time,0);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on a back-key press; returns false for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The chart wrapper and its renderer are null-checked through StringUtils.isEmpty before
		// use.
		if (!StringUtils.isEmpty(chartviewc) ) {
			if (!StringUtils.isEmpty(chartviewc.chart1)) {
				chartviewc.renderer = (ColumnChartRenderer) chartviewc.chart1.getChartRenderer();
			}
			if (!StringUtils.isEmpty(chartviewc.renderer)) {
				LogUtils.e("我回收了", "我回收了");
			}
		}
		// The pull-to-refresh web view is destroyed after super.onDestroy, guarded against a null
		// view.
		if (!StringUtils.isEmpty(mPullRefreshWebView)) {
			mPullRefreshWebView.destroy();
		}
	}

}
