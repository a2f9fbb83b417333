/*
 * Shows a health statistics screen built around a pull-to-refresh web page, with native controls
 * for the selected user. initWidget runs switchSetting, settingTobView and then
 * settingContentView. settingContentView takes the web view out of its pull-to-refresh wrapper,
 * builds the page address from the viewed uid and a visit flag, and starts loading it. The page
 * calls back through i_blewebloading, and only shouldMove has an effect: it flips
 * layout_roll.wed_stata. widgetClick handles closing, sharing a screenshot and stepping the
 * inherited page counter. onWindowFocusChanged sets the roll layout's top margin once the header
 * has been measured.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import cherish.fitcome.net.appsdk.BleGluBusiness;
import cherish.elrebex.net.entity.GluBledDataBean;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.util.DensityUtils;
import net.elrebex.frame.uitl.FileUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ScreenUtils;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.ArrowsView;
import cherish.fitcome.net.view.BleWedView;
import cherish.fitcome.net.view.EmptyLayout;
import cherish.fitcome.net.view.RollView;

import java.util.ArrayList;

import lecho.lib.hellocharts.view.LineChartView;

import net.elrebex.frame.ui.BindView;
import net.elrebex.health.i.I_BleWebLoading;

/**
 * 
 * @Description: 血尿酸Activity
 */
public class UaBleActivity extends SevBaseActivity {
	/**
	 * Passed as the tag argument when BleGluBusiness is created in initData.
	 */
	protected static final String TAG = UaBleActivity.class.getSimpleName();
	@BindView(id = R.id.back_img)
	private TextView back_img;

	/**
	 * Has no BindView annotation, so it stays null until settingContentView takes it from
	 * mPullRefreshWebView; anything that calls scheduleNet on it must run after that.
	 */
	public BleWedView health_wedview;
	@BindView(id = R.id.month_img1)
	private ImageView week_img1;
	// 左右切换
	@BindView(id = R.id.frametext_switch)
	public TextView frametext_switch;
	@BindView(click = true, id = R.id.health_share)
	private ImageView health_share;

	@BindView(id = R.id.empty_txt)
	private TextView empty_txt;
	@BindView(id = R.id.time_Switch)
	private RelativeLayout time_Switch;
	@BindView(id = R.id.layout_roll)
	private RollView layout_roll;
	@BindView(id = R.id.frameLayout_top)
	private RelativeLayout frameLayout_top;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout empty_layout;
	@BindView(id = R.id.pull_refresh_webview)
	public PullToRefreshWebView mPullRefreshWebView;
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;
	private Handler mHandler;
	@BindView(id = R.id.title_txt)
	public TextView title_txt;
	@BindView(id = R.id.month_txt)
	private TextView week_txt;
	@BindView(id = R.id.day_txt)
	private TextView day_txt;
	@BindView(id = R.id.unit)
	private TextView unit;
	@BindView(id = R.id.month_img)
	private ImageView week_img;
	@BindView(click = true, id = R.id.butt_reduce)
	private ArrowsView butt_reduce;
	@BindView(id = R.id.day_img1)
	private ImageView day_img1;
	@BindView(click = true, id = R.id.butt_add)
	private ArrowsView butt_add;
	@BindView(click = true, id = R.id.month_layout)
	public FrameLayout week_layout;
	@BindView(click = true, id = R.id.day_layout)
	public FrameLayout day_layout;
	@BindView(id = R.id.day_img)
	private ImageView day_img;

	@BindView(id = R.id.linearlayout_top)
	public LinearLayout linearlayout_top;
	@BindView(click = true, id = R.id.date_month_year)
	private LinearLayout date_month_year;

	@BindView(id = R.id.inside_pages_time)
	private TextView inside_pages_time;

	@BindView(id = R.id.top_linearlayout)
	private LinearLayout top_linearlayout;
	@BindView(id = R.id.year_img1)
	private ImageView month_img1;
	@BindView(id = R.id.year_img)
	private ImageView month_img;
	@BindView(id = R.id.top)
	private RelativeLayout top;
	@BindView(id = R.id.year_txt)
	private TextView month_txt;

	@BindView(click = true, id = R.id.year_layout)
	public FrameLayout month_layout;
	// 切换控件
	@BindView(click = true, id = R.id.framelayout_switch)
	public FrameLayout framelayout_switch;
	// 切换背景
	@BindView(id = R.id.time_unit_swith_layout)
	public FrameLayout time_unit_swith_layout;
	// 空数据
	@BindView(id = R.id.empty_layout_sliding)
	public EmptyLayout empty_layout_sliding;
	@BindView(id = R.id.bottom_layout)
	public FrameLayout bottom_layout;
	/**
	 * Only the first share tap captures and saves a screenshot; later taps skip the capture and go
	 * straight to the share call.
	 */
	private boolean isFristShare = true;
	private BleGluBusiness bleglubusiness;
	public GluBledDataBean glubleddataBbeanday = new GluBledDataBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleBgColorId(R.color.black);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resCode, Intent data) {
		super.onActivityResult(requestCode, resCode, data);
		// Only the pair request code 1 and result code 2 reloads the page; any other result leaves
		// the current content as it is.
		if (resCode == 2 && requestCode == 1) {
			health_wedview.scheduleNet();
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_health_statistics);
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void initData() {
		super.initData();
		mHandler = new Handler();
		// Matches the type value written into the page address in settingContentView.
		measure_type = 8;
		bleglubusiness = new BleGluBusiness(aty, TAG);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The order matters for anything that touches health_wedview, because settingContentView
		// is the step that assigns it.
		switchSetting();
		settingTobView();
		settingContentView();
	}

	/** 顶部 */
	public void settingTobView() {
		date_month_year.setVisibility(View.VISIBLE);
		health_share.setVisibility(View.VISIBLE);
		// Shrinks the share icon to 90% while it is pressed and restores full size on release.
		health_share.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					v.setScaleX(0.9f);
					v.setScaleY(0.9f);
					break;

				case MotionEvent.ACTION_UP:

					v.setScaleX(1f);
					v.setScaleY(1f);
					break;
				}
				// Returning false leaves the touch unconsumed, so the normal click still fires and
				// reaches widgetClick through the click-enabled binding.
				return false;
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	public void settingContentView() {
		empty_layout.setBgColor(0);
		empty_layout_sliding.setErrorType(2);
		health_wedview = mPullRefreshWebView.getRefreshableView();
		health_wedview.setI_BleWebLoading(i_blewebloading);

		// The visit flag is "0" when the viewed uid equals the stored login uid and "1" otherwise.
		// For example, a stored uid "42" viewing uid "42" sends visit=0.
		String myUid = PreferenceHelper.readString("user", "uid");
		String vist = "";
		if (myUid.equals(uid)) {
			vist = "0";
		} else {
			vist = "1";
		}

		// The query string carries the platform, the viewed uid, a fixed type and language, and
		// the visit flag computed above.
		health_wedview
				.setUri("http://health.example/assess" + "?os=ad" + "&uid=" + uid + "&type="
						+ "8" + "&lang=" + "0" + "&visit=" + vist);
		health_wedview.scheduleNet();
		unit.setText(R.string.body_ua_unti);

		// Restyles the switch bar, time labels and empty-state text for a white content
		// background.
		framelayout_switch.setBackground(getResources().getDrawable(
				R.drawable.framelayout_switch_selector2));
		time_unit_swith_layout.setBackgroundColor(Color.WHITE);
		inside_pages_time.setTextColor(getResources().getColor(
				R.color.index_black));
		unit.setTextColor(getResources().getColor(R.color.index_black));
		empty_txt.setTextColor(getResources().getColor(R.color.arrows_bg_gray));

		// The chart is looked up by id here, and only its background is changed.
		LineChartView chart1 = (LineChartView) findViewById(R.id.Chart);
		chart1.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus can change many times, so the chread flag limits this to one pass. The pass must
		// wait for layout, because frameLayout_top has a height of 0 before it is measured. For
		// example, a 200px header plus 12dp at density 2 (24px) gives a top margin of 224.
		if (!layout_roll.chread) {
			int Margin_top = frameLayout_top.getHeight()
					+ DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 12);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layout_roll
					.getLayoutParams();
			mlp.topMargin = Margin_top;
			layout_roll.setmargin_top(Margin_top);
			layout_roll.setLayoutParams(mlp);
			layout_roll.chread = true;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.health_share:
			// Posting to the handler delays the capture and share until the current click handling
			// has returned, and both still run on the main thread.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (isFristShare) {
						FileUtils.saveBitmap(ScreenUtils.snapShotWithoutStatusBar(aty), "share", "png");
						isFristShare = false;
					}
					SystemUtils.showShare(null, null, null, null);
				}
			});
			break;
		case R.id.day_layout:
			// Each tap on day_layout raises page by one.
			page = page + 1;
			break;
		case R.id.month_layout:

			// page is never lowered below 1; a tap at 1 only shows the latest-data tip. For
			// example, page 3 becomes 2.
			if (page == 1) {
				showTips( "已是最新数据");
			} else {
				page = page - 1;
			}
			break;
		}
	}

	/** 设置内容显示页面上的时间段* */
	public void setPageTime(boolean b, String time) {
		// With b false the time label is cleared and the time argument is ignored.
		if (b) {
			inside_pages_time.setText(time);
		} else {
			inside_pages_time.setText("");
		}
	}

	/** 设置左右切换条可不可用样式 */
	public void switchSetting() {
		// Sets both ends of the switch bar to fixed arrow images and empties their texts.
		day_img.setImageDrawable(getResources().getDrawable(
				R.drawable.measure_reduce_chage));
		day_txt.setText("");
		day_img1.setImageDrawable(getResources().getDrawable(
				R.drawable.measure_reduce));

		week_img.setImageDrawable(getResources().getDrawable(
				R.drawable.measure_add_chage));
		week_txt.setText("");
		week_img1.setImageDrawable(getResources().getDrawable(
				R.drawable.measure_add));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back-key press finishes the activity; the method returns false for every key,
		// including back.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return false;
	}

	private I_BleWebLoading i_blewebloading = new I_BleWebLoading() {

		// Every callback except shouldMove has an empty body, so those page requests are ignored.
		@Override
		public void shouldOpen(String title, String color, String share) {
		}

		@Override
		public void shouldMove(String title) {
			// The comparison ignores case. "1" sets wed_stata false, "0" sets it true, and any
			// other value leaves it unchanged.
			if (title.equalsIgnoreCase("1")) {
				layout_roll.wed_stata = false;
			} else if (title.equalsIgnoreCase("0")) {
				layout_roll.wed_stata = true;
			}
		}

		@Override
		public void shouldClose(String title) {

		}

		@Override
		public void shouldTitle(String title) {
		}

		@Override
		public void showSearch(String title) {

		}

		@Override
		public void shouldUrlLoading(String url, String type) {

		}

		@Override
		public void postingUrlIsShow(ArrayList<String> string, int count) {
		}
	};

}
