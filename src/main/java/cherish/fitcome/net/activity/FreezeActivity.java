/*
 * Shows a local help page inside a pull-to-refresh web view and lets the user switch it to forum
 * pages or open a posting screen. initWidget takes the inner BleWedView from the pull-to-refresh
 * wrapper, attaches the progress bar and this activity as the loading callback, sets the URI and
 * only then calls scheduleNet. The popup opened from health_share is kept in option; two of its
 * items load a forum URL into the same web view and close that popup. Of the I_BleWebLoading
 * callbacks only shouldTitle does anything: it shows the page title in the header.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.view.BleWedView;
import cherish.fitcome.net.view.OptionPopupwin;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleWebLoading;

public class FreezeActivity extends BaseActivity implements I_BleWebLoading {

	@BindView(id = R.id.back_img)
	private TextView back_img;
	@BindView(click = true, id = R.id.tv_add)
	public TextView tv_posting;
	@BindView(id = R.id.location_name)
	public TextView location_name;
	@BindView(click = true, id = R.id.health_share)
	private ImageView health_share;
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;
	@BindView(id = R.id.webView1)
	public PullToRefreshWebView webview;

	@BindView(id = R.id.pgs_mall)
	public ProgressBar pgs_mall;
	@BindView(id = R.id.lyt_wed)
	public FrameLayout lyt_wed;

	private BleWedView health_wedview;
	private String Url;
	public OptionPopupwin option;

	public static int page = 1;
	/**
	 * Sent unchanged to PostingActivity; nothing in this class assigns it, so the extra is an
	 * empty string.
	 */
	public String forum_id = "";
	/**
	 * Passed to the community popup when it is built, which may use it to pick the highlighted
	 * item.
	 */
	public int select = 0;
	public static String url_posting = "";

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_communit);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initWidget() {
		super.initWidget();
		title_back.setVisibility(View.VISIBLE);
		health_share.setVisibility(View.GONE);
		// The image is set even though the view was just hidden, so it is ready if the view is
		// shown again.
		health_share.setImageDrawable(getResources().getDrawable(R.drawable.community_more));
		// Shrinks the icon to 90% on press and restores it on release; returning false lets the
		// view's normal click handling run, so widgetClick still gets the tap.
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
		back_img.setBackground(getResources().getDrawable(R.drawable.return_del_select));
		tv_posting.setText("发帖");

		Url = "file:///android_asset/cloundExplain.html";
		LogUtils.e("知识频道", Url);

		// The wrapper and the inner view are linked both ways so the web view can drive the
		// pull-to-refresh state.
		health_wedview = webview.getRefreshableView();
		health_wedview.setPullToRefreshWebView(webview);
		health_wedview.setProgressBar(pgs_mall);
		health_wedview.setI_BleWebLoading(this);
		health_wedview.setUri(Url);
		health_wedview.scheduleNet();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!StringUtils.isEmpty(webview)) {
			webview.destroy();
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.health_share:
			// Keeps the popup so the add_group and add_friend cases can later dismiss
			// option.mpopupwindow; those cases depend on this popup having been shown first.
			option = ProducePopupWindowUtil.showCommunityPopupWindow(this, health_share, select);
			break;
		case R.id.tv_add:
			// The uid is read from the "user" preferences file at tap time, so a login change is
			// picked up without reopening the screen.
			String uid = PreferenceHelper.readString("user", "uid");
			Intent intent = new Intent(aty, PostingActivity.class);
			intent.putExtra("forum_id", forum_id);
			intent.putExtra("uid", uid);
			startActivityForResult(intent, 1);
			break;
		case R.id.add_group:
			// Reuses the same web view: setUri replaces the target and scheduleNet loads it.
			health_wedview.setUri("http://forum.app.example/forums?type=focus");
			health_wedview.scheduleNet();
			option.mpopupwindow.dismiss();
			break;
		case R.id.add_friend:
			health_wedview.setUri("http://forum.app.example/topics?type=favorites");
			health_wedview.scheduleNet();
			option.mpopupwindow.dismiss();
			break;
		default:
			break;
		}
		// The base handler runs after the local switch, even after finish() was called.
		super.widgetClick(v);
	}

	/**
	 * These callbacks do nothing here, and neither does postingUrlIsShow.
	 */
	@Override
	public void shouldClose(String state) {

	}

	@Override
	public void shouldOpen(String url, String instata, String outstata) {

	}

	@Override
	public void shouldMove(String status) {

	}

	@Override
	public void shouldUrlLoading(String url, String id) {

	}

	@Override
	public void showSearch(String parch) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key navigates back in the web view first, closes the screen when there is no history
		if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!health_wedview.back()) {
				finish();
			}
		}
		// Returns false for every key, including the back key it has just handled.
		return false;
	}

	@Override
	public void postingUrlIsShow(ArrayList<String> path, int postion) {

	}

	@Override
	public void shouldTitle(final String title) {
		// Posted to the UI thread so the header can be updated whichever thread calls this
		// callback.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// An empty title leaves the header text and its visibility as they were.
				if (!StringUtils.isEmpty(title)) {
					location_name.setVisibility(View.VISIBLE);
					location_name.setText(title);
				}
			}
		});
	}

}
