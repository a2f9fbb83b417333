/*
 * Builds a full-screen popup with a light dim from item_popupwindows_chat, offering delete,
 * forward, copy and withdraw actions. All action views are public for the caller to wire.
 * stataPopupWindow centres it.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.util.ScreenUtils;

public class OptionPopupwinChat {
	public PopupWindow mpopupwindow;
	private View popupview;
	public TextView item_popupwindows_dalete;
	public LinearLayout item_popupwindows_forwerd;
	public LinearLayout item_popupwindows_copy;
	public LinearLayout item_popupwindows_back;
	public LinearLayout item_popupwindows_withdraw;//撤回按钮

	@SuppressLint("InflateParams")
	public OptionPopupwinChat(Context con) {

		// Created without a size, so width and height are set from the screen size below.
		mpopupwindow = new PopupWindow(con);
		popupview = LayoutInflater.from(con).inflate(
				R.layout.item_popupwindows_chat, null);
		mpopupwindow.setWidth(ScreenUtils.getScreenWidth(MyApplication
				.getInstance().getApplicationContext()));
		mpopupwindow.setHeight(ScreenUtils.getScreenHeight(MyApplication
				.getInstance().getApplicationContext()));
		mpopupwindow.setContentView(popupview);
		mpopupwindow.setFocusable(true);
		mpopupwindow.setOutsideTouchable(true);

		mpopupwindow.setBackgroundDrawable(new ColorDrawable(0x33000000));
		mpopupwindow.setAnimationStyle(R.style.AnimationChat);
		mpopupwindow.update();

		item_popupwindows_dalete = (TextView) popupview
				.findViewById(R.id.item_popupwindows_dalete);
		item_popupwindows_copy = (LinearLayout) popupview
				.findViewById(R.id.item_popupwindows_copy);
		item_popupwindows_forwerd = (LinearLayout) popupview
				.findViewById(R.id.item_popupwindows_forwerd);
		item_popupwindows_withdraw = (LinearLayout) popupview
				.findViewById(R.id.item_popupwindows_withdraw);
		// Bound to the ll_popup container, not to a separate back button.
		item_popupwindows_back = (LinearLayout) popupview
						.findViewById(R.id.ll_popup);
		
	}

	public void stataPopupWindow(View parent) {

		// Centred on screen, with the parent supplying only the window token.
		mpopupwindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

}
