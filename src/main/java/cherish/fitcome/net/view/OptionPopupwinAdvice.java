/*
 * Shows a full-screen, dimmed popup listing IndexMeals entries through a WatchAdapter. The list is
 * filled at construction, and the popup itself is handed to the adapter as well. A tap on the rl
 * container dismisses it, and stataPopupWindow centres it on screen.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cherish.fitcome.net.R;
import cherish.fitcome.net.adapter.WatchAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.fitcome.net.util.ScreenUtils;

import java.util.ArrayList;

import net.elrebex.frame.uitl.StringUtils;

public class OptionPopupwinAdvice {
	public PopupWindow mpopupwindow;
	public ListView list_msg;
	private View popupview;
	private RelativeLayout rl;

	@SuppressLint("InflateParams")
	public OptionPopupwinAdvice(Context con, ArrayList<IndexMeals> arraylist) {
		mpopupwindow = new PopupWindow(con);
		popupview = LayoutInflater.from(con).inflate(
				R.layout.view_foot_bounced_advice, null);
		// Sized to the whole screen so the dim background covers everything behind it.
		mpopupwindow.setWidth(ScreenUtils.getScreenWidth(MyApplication
				.getInstance().getApplicationContext()));
		mpopupwindow.setHeight(ScreenUtils.getScreenHeight(MyApplication
				.getInstance().getApplicationContext()));
		mpopupwindow.setContentView(popupview);
		mpopupwindow.setFocusable(true);
		mpopupwindow.setTouchable(true);
		mpopupwindow.setOutsideTouchable(true);

		// ARGB colour: black with alpha 0x99, a partial dim.
		mpopupwindow.setBackgroundDrawable(new ColorDrawable(0x99000000));
		mpopupwindow.setAnimationStyle(R.style.AnimationChat);
		mpopupwindow.update();

		rl = (RelativeLayout) popupview.findViewById(R.id.rl);
		list_msg = (ListView) popupview.findViewById(R.id.list_msg);
		// When StringUtils.isEmpty treats the list as empty, no adapter is set and the list stays
		// blank.
		if (!StringUtils.isEmpty(arraylist)) {

			WatchAdapter watch = new WatchAdapter(con, arraylist, mpopupwindow);
			list_msg.setAdapter(watch);
		}
		// Tapping the rl container closes the popup.
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mpopupwindow.dismiss();
			}
		});
	}

	public void stataPopupWindow(View parent) {

		mpopupwindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

}
