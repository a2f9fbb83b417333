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
 * Confirmation of a withdrawal: shows the account, the amount and the fee the server quoted.
 * Confirming hands all the values set by setText back through CPMOnclick; cancelling only closes.
 */
public class PopUpWindowsWithdrawal extends PopupWindow {

	public Context con;
	View view;
	CPMOnclick onclick;
	TextView tv_account, tv_money, tv_fee, tv_cancl, tv_determine;
	String account, money, fee, amount, content;

	@SuppressWarnings("deprecation")
	public PopUpWindowsWithdrawal(final Context mContext, final View parent, CPMOnclick onclick) {
		con = mContext;
		this.onclick = onclick;
		view = View.inflate(mContext, R.layout.pop_withdrawal, null);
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
		tv_account = (TextView) view.findViewById(R.id.tv_account);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		tv_fee = (TextView) view.findViewById(R.id.tv_fee);
		tv_cancl = (TextView) view.findViewById(R.id.tv_cancl);
		tv_determine = (TextView) view.findViewById(R.id.tv_determine);
		tv_cancl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tv_determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				PopUpWindowsWithdrawal.this.onclick.useOnclickFinish(account, money, fee, amount, content);
			}
		});
	}

	/**
	 * account: where the money goes; money: the amount asked for; fee: the server's fee for it;
	 * amount and content: passed back unchanged on confirm.
	 */
	public void setText(String account, String money, String fee, String amount, String content) {
		this.account = account;
		this.money = money;
		this.fee = fee;
		this.amount = amount;
		this.content = content;
		tv_account.setText(account);
		tv_money.setText(money);
		tv_fee.setText(fee);
	}

	public interface CPMOnclick {
		void useOnclickFinish(String account, String money, String fee, String cloudm, String content);
	}
}
