package cherish.fitcome.net.pulltorefreshwedview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cherish.fitcome.net.frame.listview.PullToRefreshBase;
import cherish.fitcome.net.view.BleWedView;

import net.elrebex.health.i.I_PullToRefresh;

/**
 * 可下拉刷新的网页：网页到顶时下拉重新加载，加载进度和标题交给 I_PullToRefresh
 */
public class PullToRefreshWebView extends PullToRefreshBase<BleWedView> {

	/**
	 * 是否可以下拉刷新：网页开始加载时(BleWedView)关闭，加载完成后打开
	 */
	public boolean Pullswitch = false;

	private I_PullToRefresh i_PullToRefresh;

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnRefreshListener(new OnRefreshListener<BleWedView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<BleWedView> refreshView) {
				getRefreshView().reload();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<BleWedView> refreshView) {
			}
		});
	}

	@Override
	protected BleWedView createRefreshableView(Context context, AttributeSet attrs) {
		BleWedView webView = new BleWedView(context);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (i_PullToRefresh != null) {
					i_PullToRefresh.onProgressChanged(newProgress);
				}
				if (newProgress == 100) {
					Pullswitch = true;
					onPullDownRefreshComplete();
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (i_PullToRefresh != null) {
					i_PullToRefresh.onTitle(title);
				}
			}
		});
		return webView;
	}

	public BleWedView getRefreshableView() {
		return getRefreshView();
	}

	public void setI_PullToRefresh(I_PullToRefresh i_PullToRefresh) {
		this.i_PullToRefresh = i_PullToRefresh;
	}

	/**
	 * 网页到顶且已加载完成时可以下拉
	 */
	@Override
	protected boolean isReadyForPullDown() {
		return Pullswitch && getRefreshView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		return false;
	}

	/**
	 * 页面关闭时释放网页
	 */
	public void destroy() {
		getRefreshView().onDestroy();
	}
}
