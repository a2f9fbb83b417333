/*
 * Wraps a PopupWindow 158 dp wide and as tall as its content, inflated from popuwindow_option. The
 * add-group, add-friend and scan rows, with their icons, labels and divider lines, are public
 * fields, so the caller sets text and click listeners after construction. stataPopupWindow then
 * drops the popup below its anchor.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.util.DensityUtils;

public class OptionPopupwin {
	public PopupWindow mpopupwindow;
	private View popupview;
	public TextView txt1;
	public TextView txt2;
	public TextView txt3;
	public ImageView img1;
	public ImageView img2;
	public ImageView img3;
	public View line1;
	public View line2;
	public LinearLayout add_group;
	public LinearLayout add_friend;
	public LinearLayout scan;
	@SuppressLint("InflateParams")
	public OptionPopupwin(Context con) {

		// The width is fixed at 158 dp while the height follows the inflated content.
		mpopupwindow = new PopupWindow(DensityUtils.dp2px(
				MyApplication.getInstance().getApplicationContext(), 158), ViewGroup.LayoutParams.WRAP_CONTENT);
		popupview = LayoutInflater.from(con).inflate(
				R.layout.popuwindow_option, null);
		mpopupwindow.setContentView(popupview);
		mpopupwindow.setFocusable(true);
		// A transparent background together with focus and outside-touchable settings lets an
		// outside tap or the back key close the popup.
		mpopupwindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mpopupwindow.setOutsideTouchable(true);

		add_group = (LinearLayout) popupview.findViewById(R.id.add_group);
		add_friend = (LinearLayout) popupview.findViewById(R.id.add_friend);
		scan = (LinearLayout) popupview.findViewById(R.id.scan);

		img1 = (ImageView) popupview.findViewById(R.id.img1);
		img2 = (ImageView) popupview.findViewById(R.id.img2);
		img3 = (ImageView) popupview.findViewById(R.id.img3);

		txt1 = (TextView) popupview.findViewById(R.id.txt1);
		txt2 = (TextView) popupview.findViewById(R.id.txt2);
		txt3 = (TextView) popupview.findViewById(R.id.txt3);

		line1 = popupview.findViewById(R.id.vw_line1);
		line2 = popupview.findViewById(R.id.vw_line2);

	}

	public void stataPopupWindow(View parent) {
		// Shows below the anchor, shifted right by the anchor's full width.
		mpopupwindow.showAsDropDown(parent, parent.getWidth(), 0);

	}

}
