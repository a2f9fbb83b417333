/*
 * Shows a full-screen, dimmed popup for one item, filling its image and four text fields from the
 * constructor's strings. The three choice rows and the cancel text are public so the caller
 * attaches listeners. The text fields are package-private and set only here, so changing the shown
 * data means building a new instance.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.ScreenUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

public class OptionPopupwinFoot {
	public PopupWindow mpopupwindow;
	private View popupview;
	ImageView foot_face;
	TextView foot_name;
	TextView foot_class;
	TextView foot_n_name;
	TextView foot_amount;
	public LinearLayout cloose_1;
	public LinearLayout cloose_2;
	public LinearLayout cloose_3;
	public TextView cloose_cancel;

	@SuppressLint("InflateParams")
	public OptionPopupwinFoot(Context con, String face, String name,
			String nclass, String n_name, String amount) {

		// Created without a size; the screen width and height are applied next.
		mpopupwindow = new PopupWindow(con);
		popupview = LayoutInflater.from(con).inflate(R.layout.view_foot_bounced,
				null);
		mpopupwindow.setWidth(ScreenUtils.getScreenWidth(MyApplication
				.getInstance().getApplicationContext()));
		mpopupwindow.setHeight(ScreenUtils.getScreenHeight(MyApplication
				.getInstance().getApplicationContext()));
		mpopupwindow.setContentView(popupview);
		mpopupwindow.setFocusable(true);
		mpopupwindow.setOutsideTouchable(true);

		// Darker dim than the chat popup: black with alpha 0x99.
		mpopupwindow.setBackgroundDrawable(new ColorDrawable(0x99000000));
		mpopupwindow.setAnimationStyle(R.style.AnimationChat);
		mpopupwindow.update();

		foot_face = (ImageView) popupview.findViewById(R.id.foot_face);
		// The face value goes through NetDisposeUrl.Imgurl, and ImageLoader loads the image into
		// foot_face.
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(face),
				foot_face);

		foot_name = (TextView) popupview.findViewById(R.id.foot_name);
		// Text is set directly from the arguments, with no formatting.
		foot_name.setText(name);

		foot_class = (TextView) popupview.findViewById(R.id.foot_class);
		foot_class.setText(nclass);

		foot_n_name = (TextView) popupview.findViewById(R.id.foot_n_name);
		foot_n_name.setText(n_name);

		foot_amount = (TextView) popupview.findViewById(R.id.foot_amount);
		foot_amount.setText(amount);

		// The choice rows have no listeners here; the caller must attach them.
		cloose_1 = (LinearLayout) popupview.findViewById(R.id.cloose_1);
		cloose_2 = (LinearLayout) popupview.findViewById(R.id.cloose_2);
		cloose_3 = (LinearLayout) popupview.findViewById(R.id.cloose_3);
		cloose_cancel = (TextView) popupview.findViewById(R.id.cloose_cancel);
	}

	public void stataPopupWindow(View parent) {

		// Centred on screen, with the parent supplying only the window token.
		mpopupwindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

}
