/*
 * Wraps a non-cancelable AlertDialog with a custom layout for update prompts. The constructor
 * shows the dialog at once and looks up its views; the setters then fill in the title, the message
 * and up to three buttons. An optional check icon toggles a flag and reports it to the
 * I_MyAlertDialog passed to showDefultBnt.
 */
package cherish.fitcome.net.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;

import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_MyAlertDialog;

public class DialogDownloadUpdates implements OnClickListener{

	private TextView mMessageView;
	private Context mContext;
	private TextView mTitle;
	private AlertDialog mDialog;
	public LinearLayout mDialogContextLayout;
	public LinearLayout defult_layout;
	private TextView mCenterButton;
	private TextView mNoButton;
	private View mDiaoView1;
	private View mDiaoView2;
	private View mDiaoView3, mDiaoView4;
	private TextView mYesButton;
	public ImageView is_defult;
	public boolean isDefult = false;
	private I_MyAlertDialog i_MyAlertDialog;

	/**
	 * A null context leaves every view field null, so the setters must not be used on such an
	 * instance.
	 */
	public DialogDownloadUpdates(Context context) {
		if (context != null) {
			mContext = context;
			mDialog = new AlertDialog.Builder(mContext).create();
			mDialog.setCancelable(false);
			// show() must come before setContentView, because AlertDialog installs its own content
			// when first shown and would replace a layout set earlier. The views can only be
			// looked up after the layout is set.
			mDialog.show();
			Window window = mDialog.getWindow();
			window.setContentView(R.layout.view_download_updates);
			mMessageView = (TextView) window
					.findViewById(R.id.dialog_message);
			// Lets a long message scroll inside its TextView.
			mMessageView.setMovementMethod(ScrollingMovementMethod
					.getInstance());
			mTitle = (TextView) window.findViewById(R.id.textView1);
			mDialogContextLayout = (LinearLayout) window.findViewById(R.id.dialogcontext_layout);
			defult_layout = (LinearLayout) window.findViewById(R.id.defult_layout);
			is_defult = (ImageView) window.findViewById(R.id.is_defult);
			is_defult.setOnClickListener(this);
			mCenterButton = (TextView) window
					.findViewById(R.id.dialog_center);
			mNoButton = (TextView) window.findViewById(R.id.dialog_no);
			mDiaoView1 = window.findViewById(R.id.dialog_view1);
			// View 1 starts hidden and view 2 shown. View 3 appears only with the positive button,
			// and view 4 is hidden only by setCenterButton with what == 1.
			mDiaoView1.setVisibility(View.GONE);
			mDiaoView2 = window.findViewById(R.id.dialog_view2);
			mDiaoView2.setVisibility(View.VISIBLE);
			mDiaoView3 = window.findViewById(R.id.dialog_view3);
			mDiaoView4 = window.findViewById(R.id.dialog_view4);
			mYesButton = (TextView) window.findViewById(R.id.dialog_yes);
		}
	}
	public void showDefultBnt(I_MyAlertDialog i_MyAlertDialog){
		defult_layout.setVisibility(View.VISIBLE);
		this.i_MyAlertDialog = i_MyAlertDialog;
	}
	public void setTite(String tite ){
		mTitle.setText(tite);
	}

	public void setMessage(int resId) {
		mMessageView.setText(resId);
	}

	public void setMessage(String message) {
		mMessageView.setText(message);
	}


	/**
	 * Listeners are attached as they are and nothing here dismisses the dialog, so callers call
	 * dismiss() themselves.
	 */
	public void setPositiveButton(int resId,
			OnClickListener listener) {
		mYesButton.setText(resId);
		mYesButton.setVisibility(View.VISIBLE);
		mDiaoView3.setVisibility(View.VISIBLE);
		mYesButton.setOnClickListener(listener);
	}



	public void setNegativeButton(int resId, OnClickListener listener) {
		mNoButton.setText(resId);
		mNoButton.setVisibility(View.VISIBLE);
		mNoButton.setOnClickListener(listener);
	}

	public void setCenterButton(int resId,
			 OnClickListener listener,int what) {
		if(1 == what){
			mDiaoView4.setVisibility(View.GONE);
		}
		mCenterButton.setText(resId);
		mCenterButton.setVisibility(View.VISIBLE);
		mCenterButton.setOnClickListener(listener);
	}

	/**
	 * Dismisses only while showing, so repeated calls do nothing.
	 */
	public void dismiss() {
		if(!StringUtils.isEmpty(mDialog))
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.is_defult:
			// The icon shows the new state: going from false to true sets icon_yes. The flag
			// toggles even without a listener; the listener hears the new value only after
			// showDefultBnt.
			if(isDefult){
				is_defult.setBackgroundResource(R.drawable.icon_no);
			}else{
				is_defult.setBackgroundResource(R.drawable.icon_yes);
			}
			isDefult = !isDefult;
			if(!StringUtils.isEmpty(i_MyAlertDialog)){
				i_MyAlertDialog.isDefult(isDefult);
			}
			break;
		}
	}
}
