/*
 * Shows a centered, full-screen confirmation popup that holds a single button. Showing is posted
 * to the parent's message queue, so it runs only after the current work on that queue finishes. A
 * tap on the button reports "0" through the CPMOnclick listener supplied to the constructor, and
 * setText relabels the button.
 */
package cherish.elrebex.net.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cherish.elrebex.net.R;

public class PopupwindowsIdCard extends PopupWindow {
	Button bt_nextstep;
	View view;
	CPMOnclick onclick;
	public Context con;

	public PopupwindowsIdCard(Context mContext, final View parent, CPMOnclick listener) {
		con = mContext;
		this.onclick = listener;
		view = View.inflate(this.con, R.layout.pop_idcard, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// 等父视图就绪后再显示
		parent.post(new Runnable() {
			@Override
			public void run() {
				// Centers the popup over the parent's window; update applies the settings made
				// earlier in the constructor.
				showAtLocation(parent, Gravity.CENTER, 0, 0);
				update();
			}
		});
		bt_nextstep = (Button) view.findViewById(R.id.bt_nextstep);
		bt_nextstep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Always sends "0"; the listener passed to the constructor must be non-null, or
				// the tap throws NullPointerException.
				onclick.useOnclickconfirm("0");
			}
		});

	}

	/**
	 * 设置按钮文字
	 */

	public void setText() {
		// Replaces the button label with the fixed text "知道了"; it must be called after the
		// constructor has found bt_nextstep.
		this.bt_nextstep.setText("知道了");
	}

	/**
	 * A single-method callback that receives the button's string code.
	 */
	public interface CPMOnclick {
		public void useOnclickconfirm(String ss);
	}
}
