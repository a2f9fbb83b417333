package cherish.fitcome.net.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cherish.fitcome.net.R;

/**
 * The waiting dialog shown while a request runs: a spinner over a message. Touches outside it do
 * not close it; the back key does.
 */
public class LoadingDialog extends Dialog {

	/** Shows the default message in the app's dialog style. */
	public LoadingDialog(Context context) {
		this(context, R.style.dialog, context.getString(R.string.views_loading));
	}

	public LoadingDialog(Context context, int theme, String message) {
		super(context, theme);
		setContentView(R.layout.dialog_loading);
		((TextView) findViewById(R.id.tv_loading_msg)).setText(message);
		setCanceledOnTouchOutside(false);
	}
}
