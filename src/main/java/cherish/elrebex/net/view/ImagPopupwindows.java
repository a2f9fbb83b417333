package cherish.elrebex.net.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.elrebex.net.R;

/**
 * Full-screen, focusable popup that prompts about identity verification. setType chooses the
 * message, and confirming reports that type back through the callback.
 */
public class ImagPopupwindows extends PopupWindow  {
	View view;
	CPMOnclickCard onclick;

	private Context context;
	private LayoutInflater inflater;
	public TextView tv_number;
	public TextView tv_number_determine;
	public TextView tv_cancl1;
	public Context con;

	Button bt_nextstep;
	int typeStr = -1;
	CPMOnclickCard cpmOnclick;

	public ImagPopupwindows(final Context mContext, final View parent,
			final CPMOnclickCard clickListener) {
		super();
		con = mContext;
		onclick = clickListener;

		view = View.inflate(mContext, R.layout.pop_audit, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_bottom_in_2));

		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// A non-null background is what lets outside touches and the back key dismiss a
		// PopupWindow on older platforms.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);

		// Posting defers showing until the parent is attached and has a window token; showing
		// earlier can throw BadTokenException.
		parent.post(new Runnable() {

			
			@Override
			public void run() {
				showAtLocation(parent, Gravity.CENTER, 0, 0);
				update();
			}
		});

		tv_number = (TextView) view
				.findViewById(R.id.tv_number);
		tv_cancl1 = (TextView) view
				.findViewById(R.id.tv_cancl1);
		tv_number_determine = (TextView) view
				.findViewById(R.id.tv_number_determine);
		tv_number_determine.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes -1 if setType was never called.
				onclick.useOnclickconfirmCard(typeStr);
				dismiss();
			}
		});
		tv_cancl1.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Button text and cancel visibility are reset on every call, so switching from type 3 back to
	 * 1 or 2 restores them. Other values store the type but leave the message unchanged.
	 */
	public void setType(int type) {
		tv_number_determine.setText("确定");
		tv_cancl1.setVisibility(View.VISIBLE);
		typeStr = type;
		switch(type){
		case 1:
			tv_number.setText("请先进行身份认证");
			tv_number_determine.setBackgroundResource(R.drawable.backound_determine_audit);
			break;
		case 2:
			tv_number.setText("审核被拒\n请修改并重新提交");
			tv_number_determine.setBackgroundResource(R.drawable.backound_determine_audit);
			break;
		case 3:
			tv_number.setText("身份信息正在审核中");
			tv_number_determine.setText("知道了");
			tv_number_determine.setBackgroundResource(R.drawable.backound_know_audit);
			// Type 3 is acknowledge-only, so there is no cancel.
			tv_cancl1.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	
	public interface CPMOnclickCard{
		public void useOnclickconfirmCard(int type);
	}

}
