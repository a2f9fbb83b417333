/*
 * Shows the rules page in a pull-to-refresh web view. initData builds the address from the
 * "host_cherish" host plus a fixed API path. initWidget passes the inner BleWedView its refresh
 * wrapper, progress bar and address, then starts loading. The back button closes the page.
 */
package cherish.elrebex.net.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.elrebex.net.util.HttpNet;
import cherish.fitcome.net.view.BleWedView;

import net.elrebex.frame.ui.BindView;

public class ClockRuleActivity extends BaseActivity {
	
	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;//返回
	@BindView(id = R.id.webView1, click = false)
	public PullToRefreshWebView webview;/** 网页 **/
	@BindView(id = R.id.pgs_mall, click = false)
	public ProgressBar pgs_mall;/** 进度条 **/
	public String url;
	public BleWedView health_wedview;
	

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_clock_rule);
	}
	
	@Override
	public void initData() {
		super.initData();
		url = HttpNet.host("host_cherish");
		url += "/api/v1/Mission/totalRules";
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		health_wedview = webview.getRefreshableView();
		health_wedview.setPullToRefreshWebView(webview);
		health_wedview.setProgressBar(pgs_mall);
		// The wrapper, progress bar and address are all set before scheduleNet, which starts
		// loading the page.
		health_wedview.setUri(url);// 设置规则页面地址
		health_wedview.scheduleNet();// 初始化
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()){
		case R.id.title_back://返回按钮
			finish();
			break;
		}
	}
	
}
