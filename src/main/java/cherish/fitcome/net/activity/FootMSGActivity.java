/*
 * Shows one web page whose address arrives in the "url" extra, as sent by
 * FootDapoActivity.shouldOpen. setWebView connects the pull-to-refresh container, the progress bar
 * and this activity, as the callback, to the BleWedView and then starts the load. Of the callbacks
 * only shouldTitle acts. Back steps back through the page before closing the screen, and onDestroy
 * releases the web view.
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
import cherish.fitcome.net.view.BleWedView;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleWebLoading;

public class FootMSGActivity extends BaseActivity implements I_BleWebLoading {
	@BindView(id = R.id.webview)
	private PullToRefreshWebView webview;
	private String url;
	private BleWedView health_wedview;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	/********** 标题栏 **********/
	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;
	@BindView(id = R.id.pgs_foot)
	private ProgressBar pgs_foot;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_foot_msg);
	}

	@Override
	public void initData() {
		super.initData();
		// Read here and used by setWebView from initWidget, so this must run first for the page to
		// get its address.
		url = getIntent().getStringExtra("url");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setWebView();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		}
	}

	private void setWebView() {
		health_wedview = (BleWedView) webview.getRefreshableView();
		health_wedview.setPullToRefreshWebView(webview);
		health_wedview.setUri(url);
		health_wedview.setProgressBar(pgs_foot);
		health_wedview.setI_BleWebLoading(this);
		health_wedview.scheduleNet();
	}

	@Override
	public void shouldUrlLoading(String url, String forum_id) {

	}

	@Override
	public void postingUrlIsShow(ArrayList<String> path, int postion) {

	}

	/**
	 * Shows the page title in the title bar and makes the title visible.
	 */
	@Override
	public void shouldTitle(String title) {
		location_name.setVisibility(View.VISIBLE);
		location_name.setText(title);
	}

	@Override
	public void shouldMove(String status) {

	}

	@Override
	public void showSearch(String parch) {

	}

	@Override
	public void shouldOpen(String url, String instata, String outstata) {

	}

	@Override
	public void shouldClose(String state) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When back() returns true the key is consumed and the screen stays open. Otherwise the
		// screen finishes and false is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (health_wedview.back()) {
				return true;
			}
			this.finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The web view is destroyed and the field cleared, so later code sees no web view.
		if (!StringUtils.isEmpty(health_wedview)) {
			health_wedview.destroy();
			health_wedview = null;
		}
	}
}
