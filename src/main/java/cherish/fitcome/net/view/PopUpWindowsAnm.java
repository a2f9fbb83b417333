package cherish.fitcome.net.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.util.ProducePopupWindowUtil;

/**
 * The award popup after a measurement earns diamonds: the count springs up in the middle of the
 * dimmed screen and the popup closes itself after a short while, or at a tap.
 */
public class PopUpWindowsAnm extends PopupWindow {

	/** How long the award stays on screen. */
	private static final long SHOW_TIME = 2500;

	public Context con;
	View view;
	TextView tv_diamond_num;
	private final Activity aty;

	@SuppressWarnings("deprecation")
	public PopUpWindowsAnm(final Context mContext, final View parent, Activity aty) {
		con = mContext;
		this.aty = aty;
		view = View.inflate(mContext, R.layout.pop_anm_diamond, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ScaleAnimation spring = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		spring.setDuration(400);
		ll_popup.startAnimation(spring);
		tv_diamond_num = (TextView) view.findViewById(R.id.tv_diamond_num);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				ProducePopupWindowUtil.popupWindowbgChage(1f, aty);
			}
		});
		// Posted so that showAtLocation runs after parent is attached to a window.
		parent.post(new Runnable() {
			@Override
			public void run() {
				if (PopUpWindowsAnm.this.aty.isFinishing()) {
					return;
				}
				ProducePopupWindowUtil.popupWindowbgChage(0.5f, aty);
				showAtLocation(parent, Gravity.CENTER, 0, 0);
				update();
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isShowing()) {
							dismiss();
						}
					}
				}, SHOW_TIME);
			}
		});
	}

	/** The number of diamonds won. */
	public void setText(String num) {
		tv_diamond_num.setText("+" + num);
	}
}
