/*
 * Shows a mall search page in a pull-to-refresh web view and reacts to the page's loading
 * callbacks. initWidget builds the page URL from the stored uid, wires the web view to its refresh
 * wrapper and progress bar, starts loading, and registers this activity as the callback listener.
 * Back presses step back through the web history and close the screen only when there is nothing
 * to go back to.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleWebLoading;

public class SearchActivity extends BaseActivity implements I_BleWebLoading {
	@BindView(id = R.id.pgs_mall)
	private ProgressBar pgs_mall;
	@BindView(id = R.id.webView1)
	PullToRefreshWebView webview;
	/**
	 * The web view inside the PullToRefreshWebView. It is set in initWidget, and the click and key
	 * handlers rely on it being non-null after that.
	 */
	private BleWedView health_wedview;
	private String Url;
	@BindView(id = R.id.title_text)
	TextView title_text;
	@BindView(click = true, id = R.id.img_posting)
	TextView img_search;
	@BindView(id = R.id.tv_title_txt)
	TextView tv_title_txt;
	public static int page = 1;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;
	@BindView(click = true, id = R.id.tv_posting)
	TextView tv_posting;
	public String forum_id = "";
	public static String url_posting = "";

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_communit);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initWidget() {
		super.initWidget();
		title_text.setVisibility(View.GONE);
		img_search.setVisibility(View.GONE);
		tv_title_txt.setText(R.string.main_layout_host_item6);
		tv_title_txt.setVisibility(View.GONE);
		String uid = PreferenceHelper.readString("user", "uid");
		title_back.setVisibility(View.VISIBLE);
		Url = "http://mall.shop.example/main/search?uid=" + uid;
		health_wedview = webview.getRefreshableView();
		health_wedview.setPullToRefreshWebView(webview);
		health_wedview.setProgressBar(pgs_mall);
		health_wedview.setUri(Url);
		health_wedview.scheduleNet();
		health_wedview.setI_BleWebLoading(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			// 返回键的监听
			if (!health_wedview.back())
				finish();
			break;
		case R.id.img_posting: // 搜索键的监听
			showActivity(aty, SearchActivity.class);
			break;
		}
		// The base handler runs after the switch, for every clicked view.
		super.widgetClick(v);
	}

	@Override
	public void postingUrlIsShow(ArrayList<String> path, int postion) {

	}

	@Override
	public void shouldTitle(String title) {

	}

	@Override
	public void shouldMove(String status) {

	}

	@Override
	public void showSearch(String parch) {

	}

	@Override
	public void shouldClose(String state) {

	}

	@Override
	public void shouldOpen(String url, String instata, String outstata) {

	}

	/**
	 * A non-empty url opens PostDetailsActivity with the url as the "reply" extra. A non-empty id
	 * shows the posting button and is stored in forum_id. When both are empty, the button is
	 * hidden. Visibility changes are posted to the UI thread because this callback may come from
	 * the web view's thread.
	 */
	@Override
	public void shouldUrlLoading(String url, String id) {
		if (!StringUtils.isEmpty(url)) {
			Intent intent = new Intent(aty, PostDetailsActivity.class);
			intent.putExtra("reply", url);
			startActivity(intent);
		}
		if (!StringUtils.isEmpty(id)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					tv_posting.setVisibility(View.VISIBLE);
				}
			});
			forum_id = id;
		}
		if (StringUtils.isEmpty(url) && StringUtils.isEmpty(id)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					tv_posting.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Returns false in every case, so the back key is never reported as consumed, even when it
	 * moved back in the web history.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// 网页无法后退时关闭页面
				if (!health_wedview.back()) {
					finish();
				}
			}
		}
		return false;
	}

}
