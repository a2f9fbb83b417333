/*
 * Small 120×130 dp drop-down menu attached to a view. Showing it through stataPopupWindow dims the
 * host activity's window to half alpha, and the dismiss listener set in the constructor restores
 * full alpha. Callers attach their own click handling to oneView and twoView.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.util.DensityUtils;

public class PopupWindowHomeAdd {
	private View popupview;
	public PopupWindow mpopupwindow;
	private Activity cont;
	public LinearLayout oneView,twoView;

	@SuppressLint("InflateParams")
	public PopupWindowHomeAdd(Context con) {
		// The Context must be an Activity, or this cast throws; backgroundAlpha needs its window.
		cont = (Activity) con;
		mpopupwindow = new PopupWindow(DensityUtils.dp2px(
				MyApplication.getInstance().getApplicationContext(), 120),
				DensityUtils.dp2px(MyApplication.getInstance()
						.getApplicationContext(), 130));

		popupview = LayoutInflater.from(con).inflate(
				R.layout.popupwindow_home_add_item, null);
		// popupview作为它的内容框
		mpopupwindow.setContentView(popupview);
		mpopupwindow.setFocusable(true);
		// A transparent ColorDrawable background is what lets setOutsideTouchable close the popup
		// on an outside tap.
		mpopupwindow.setBackgroundDrawable(new ColorDrawable(0));
		mpopupwindow.setOutsideTouchable(true);
		// 对popview进行初始化，设置相关属性以及各种事件的监听

		oneView = (LinearLayout) popupview.findViewById(R.id.one_view);
		twoView = (LinearLayout) popupview.findViewById(R.id.two_view);

		mpopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f); // 隐藏后透明度

			}
		});
	}

	/**
	 * 在parent右下方显示弹窗
	 */
	public void stataPopupWindow(View parent) {
		int xPos = parent.getWidth();
		// An x offset equal to the parent's width places the popup's left edge at the parent's
		// right edge, just below it.
		mpopupwindow.showAsDropDown(parent, xPos,0);
		backgroundAlpha(0.5f); // 出现后半透明

	}
	

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 *            屏幕透明度0.0-1.0 1表示完全不透明
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changing the window's alpha fades the whole activity behind the popup; 1 restores it.
		WindowManager.LayoutParams lp = cont.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		cont.getWindow().setAttributes(lp);
	}

}
