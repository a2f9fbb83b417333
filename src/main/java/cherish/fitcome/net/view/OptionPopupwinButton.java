/*
 * Builds a popup that fills its parent, inflated from item_popupwindows_delete and shown at the
 * bottom. Its delete, cancel and item_baidu text items and a divider line are public, so the
 * caller sets their text, visibility and listeners.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.fitcome.net.R;

public class OptionPopupwinButton {
	public PopupWindow mpopupwindow;
	private View popupview;
	public TextView item_popupwindows_dalete;
	public TextView item_popupwindows_cancel;
	public TextView item_baidu;
	public View line;

	@SuppressLint("InflateParams")
	public OptionPopupwinButton(Context con) {

		popupview = LayoutInflater.from(con).inflate(
				R.layout.item_popupwindows_delete, null);
		// The final true argument makes the popup focusable from the start.
		mpopupwindow = new PopupWindow(popupview,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		mpopupwindow.setFocusable(true);
		mpopupwindow.setOutsideTouchable(true);

		// Light dim: black with alpha 0x33.
		mpopupwindow.setBackgroundDrawable(new ColorDrawable(0x33000000));
		mpopupwindow.setAnimationStyle(R.style.AnimationChat);
		mpopupwindow.update();

		item_popupwindows_dalete = (TextView) popupview
				.findViewById(R.id.item_popupwindows_dalete);
		item_popupwindows_cancel = (TextView) popupview
				.findViewById(R.id.item_popupwindows_cancel);
		item_baidu = (TextView) popupview
				.findViewById(R.id.item_baidu);
		line = popupview
				.findViewById(R.id.line);
		
	}

	public void stataPopupWindow(View parent) {

		// Anchored to the bottom of the parent's window with no offset.
		mpopupwindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}

}
