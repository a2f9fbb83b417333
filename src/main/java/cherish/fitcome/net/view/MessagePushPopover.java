package cherish.fitcome.net.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.fitcome.net.R;

/**
 * Full-screen popup with a pushed message: its title and content, and a button that closes it.
 */
public class MessagePushPopover extends PopupWindow {

	public Context con;
	View view;
	TextView tv_push_title, tv_push_content, tv_push_know;

	@SuppressWarnings("deprecation")
	public MessagePushPopover(final Context mContext, final View parent) {
		con = mContext;
		view = View.inflate(mContext, R.layout.pop_message_push, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// Posted so that showAtLocation runs after parent is attached to a window.
		parent.post(new Runnable() {
			@Override
			public void run() {
				showAtLocation(parent, Gravity.CENTER, 0, 0);
				update();
			}
		});
		tv_push_title = (TextView) view.findViewById(R.id.tv_push_title);
		tv_push_content = (TextView) view.findViewById(R.id.tv_push_content);
		tv_push_know = (TextView) view.findViewById(R.id.tv_push_know);
		tv_push_know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setText(String title, String content) {
		tv_push_title.setText(title);
		tv_push_content.setText(content);
	}
}
