/*
 * Wraps a PopupWindow whose content is a pull-to-refresh web page. The constructor inflates the
 * layout, links the inner web view to its refresh wrapper and, when a type is given, points it at
 * a measurement page and schedules the load. Callers then show it below an anchor with
 * stataPopupWindow, close it with finishPopupWindow, and can dim the host activity through
 * backgroundAlpha.
 */
package cherish.elrebex.net.view;

import cherish.fitcome.net.view.BleWedView;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.PopupWindow;

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.elrebex.net.util.HttpNet;

import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_Hint;

/**
 * 注释内容:弹出窗口
 */
public class PopupWindowsHint {

	/**
	 * Held as a BaseActivity because backgroundAlpha needs its Window; the constructor's cast
	 * throws ClassCastException if the Context passed in is not one.
	 */
	BaseActivity Con;
	private WebView wed_measure_animation;
	public boolean stata = false;
	public boolean one_open = false;

	public PopupWindow mpopupwindow;
	private View popupview;
	public PullToRefreshWebView evaluation_webview;
	public BleWedView health_wedview;
	public I_Hint i_hint;

	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
	public PopupWindowsHint(Context con, int tybe, String uid) {
		this.Con = (BaseActivity) con;
		// Both -1 values equal ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers the full
		// width and height.
		mpopupwindow = new PopupWindow(-1, -1);
		popupview = LayoutInflater.from(con).inflate(R.layout.activity_hint_wed, null);
		mpopupwindow.setContentView(popupview);
		// 设置背景得有，否则无法取消。点击空白区域和返回键
		mpopupwindow.setBackgroundDrawable(new ColorDrawable(0));
		// 点击外部空白区域是否关闭
		mpopupwindow.setOutsideTouchable(false);
		mpopupwindow.setAnimationStyle(R.style.popwin_anim_style);
		mpopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		evaluation_webview = (PullToRefreshWebView) popupview.findViewById(R.id.evaluation_webview);
		health_wedview = evaluation_webview.getRefreshableView();
		// The inner web view gets a reference back to its pull-to-refresh wrapper.
		health_wedview.setPullToRefreshWebView(evaluation_webview);
		// A type of -1 skips building the URL, so the web view is created but nothing is loaded.
		if (tybe != -1) {
			// For example, tybe 2 and uid "u1" append "type=2&uid=u1" to MEASURE_GIST on host_cherish.
			health_wedview.setUri(HttpNet.host("host_cherish") + AppConfig.MEASURE_GIST + "type=" + tybe + "&uid=" + uid);
			health_wedview.scheduleNet();
		}
	}

	@SuppressLint("NewApi")
	public void stataPopupWindow(View view) {
		// Anchors the popup just below the given view.
		mpopupwindow.showAsDropDown(view);
	}

	public void finishPopupWindow() {
		mpopupwindow.dismiss();
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = Con.getWindow().getAttributes();
		// Window alpha runs from 0.0 (fully transparent) to 1.0 (opaque), so 0.5 would dim the
		// activity to half.
		lp.alpha = bgAlpha; // 0.0-1.0
		Con.getWindow().setAttributes(lp);
	}

	/**
	 * 获取hTML的Object
	 */
	private Object getHtmlObject() {
		// The anonymous object exposes WebJs_Back to page script through @JavascriptInterface;
		// that call reaches i_hint.do_bake only when StringUtils.isEmpty reports i_hint as set.
		Object insertObj = new Object() {
			@JavascriptInterface
			public void WebJs_Back() {
				if (!StringUtils.isEmpty(i_hint)) {
					i_hint.do_bake();
				}
			}
		};
		return insertObj;
	}
}
