/*
 * Shows the details of one food in a pull-to-refresh web page. The address is
 * AppConfig.GET_FOOT_DETAILS followed by the "fid" extra from the caller. initWidget hands that
 * address, the progress bar and the callback object to the embedded BleWedView, then starts
 * loading with scheduleNet. Of the page callbacks only shouldTitle does anything: it copies the
 * page title into the title bar.
 */
package cherish.fitcome.net.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.BleWedView;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleWebLoading;

public class FoodAnalysisWedActivity extends BaseActivity {
	@BindView(id = R.id.evaluation_webview)
	public PullToRefreshWebView evaluation_webview;
	public String url;
	/**
	 * Inner web view taken from evaluation_webview in initWidget; onKeyDown calls back() on it, so
	 * it must be set before the first key press.
	 */
	public BleWedView health_wedview;

	/********** 标题栏 **********/
	@BindView(id = R.id.title_txt)
	private TextView titleText;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;
	public String uid;
	@BindView(id = R.id.pgs_mall)
	public ProgressBar pgs_mall;
	/**
	 * Callback the web view reports page events to; every method here except shouldTitle ignores
	 * its event.
	 */
	public I_BleWebLoading i_blewedbake = new I_BleWebLoading() {

		@Override
		public void shouldUrlLoading(String url, String forum_id) {

		}

		@Override
		public void shouldTitle(final String title) {
			// Posted to the UI thread because the title callback may arrive from another thread,
			// and views may only be changed on the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					location_name.setText(title);
					location_name.setVisibility(View.VISIBLE);
				}
			});
		}

		@Override
		public void shouldOpen(String url, String instata, String outstata) {

		}

		@Override
		public void shouldMove(String status) {

		}

		@Override
		public void shouldClose(String state) {

		}

		@Override
		public void postingUrlIsShow(ArrayList<String> path, int postion) {

		}

		@Override
		public void showSearch(String parch) {

		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_food_analysis_wed);
	}

	@Override
	public void initData() {
		super.initData();
		uid = PreferenceHelper.readString("user", "uid");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Detail address is the fixed prefix with the food id from the "fid" extra appended
		// directly.
		url = AppConfig.GET_FOOT_DETAILS + getIntent().getStringExtra("fid");
		if (StringUtils.isEmpty(url)) {
			finish();
		} else {
			// The container, callback and progress bar are all attached to the inner web view
			// before setUri and scheduleNet start the load.
			health_wedview = evaluation_webview.getRefreshableView();
			health_wedview.setPullToRefreshWebView(evaluation_webview);
			health_wedview.setI_BleWebLoading(i_blewedbake);
			health_wedview.setProgressBar(pgs_mall);
			health_wedview.setUri(url);
			health_wedview.scheduleNet();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the press of the back key acts: if back() returns false the screen closes. The
		// method returns false in every case, so the key is never reported as consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!health_wedview.back()) {
				this.finish();
			}
		}
		return false;
	}

}
