/*
 * Builds a dialog from a fixed layout, shows it in the constructor and makes it non-cancelable.
 * Callers then fill in the title, the message and up to four controls (positive, negative, centre
 * and close) through setters that make each part visible and attach the caller's listener. The
 * dialog also carries a toggle image whose state lives in isDefult and is reported to an
 * I_MyAlertDialog registered through showDefultBnt. show() and dismiss() reopen and close the same
 * dialog instance.
 */
package cherish.elrebex.net.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;

import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_MyAlertDialog;

public class MyAlertDialog implements View.OnClickListener{

    private Context mContext;
    private AlertDialog mDialog;
    private TextView mTitleView;
    private TextView mMessageView;

    private TextView mNoButton;
    private TextView mYesButton;
    private TextView mCenterButton;

    public LinearLayout mDialogContextLayout;

    private View mDiaoView1;
    private View mDiaoView2;
    private View mDiaoView3;
    private View mDiaoView4;

    public LinearLayout defult_layout;
    private ImageView close;

    public ImageView is_defult;
    public boolean isDefult = false;

    private I_MyAlertDialog i_MyAlertDialog;


    public MyAlertDialog(Context context) {
        if (null != context) {
            mContext = context;
            // setCancelable(false) means the back key and outside touches do not close the dialog,
            // so only a listener that calls dismiss() does. The layout is put on the window after
            // show() so that it replaces the content AlertDialog installs when first shown.
            mDialog = new AlertDialog.Builder(mContext,R.style.dialog).create();
            mDialog.setCancelable(false);
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.view_builder_layout);

            mTitleView = (TextView) window.findViewById(R.id.dialog_title);
            mMessageView = (TextView) window.findViewById(R.id.dialog_message);
            mDialogContextLayout = (LinearLayout) window
                    .findViewById(R.id.dialogcontext_layout);

            defult_layout=(LinearLayout)window.findViewById(R.id.defult_layout);

            is_defult=(ImageView)window.findViewById(R.id.is_defult);
            close=(ImageView)window.findViewById(R.id.close);

            // The toggle is wired here even when showDefultBnt is never called, so isDefult can
            // change without any listener being told.
            is_defult.setOnClickListener(this);

            mCenterButton = (TextView) window.findViewById(R.id.dialog_center);
            mNoButton = (TextView) window.findViewById(R.id.dialog_no);

            // Dividers 1 and 2 always show. Divider 3 appears with the positive button, and
            // divider 4 only with a centre button added with what == 1.
            mDiaoView1 = window.findViewById(R.id.dialog_view1);
            mDiaoView1.setVisibility(View.VISIBLE);
            mDiaoView2 = window.findViewById(R.id.dialog_view2);
            mDiaoView2.setVisibility(View.VISIBLE);
            mDiaoView3 = window.findViewById(R.id.dialog_view3);

            mDiaoView4 = window.findViewById(R.id.dialog_view4);



            mYesButton = (TextView) window.findViewById(R.id.dialog_yes);

        }
    }

    /**
     * 控制是否显示是否default默认
     * */
    public void showDefultBnt(I_MyAlertDialog i_MyAlertDialog){
        // Showing the row and registering the listener happen together; the listener only hears
        // later taps, not the current value of isDefult.
        defult_layout.setVisibility(View.VISIBLE);
        this.i_MyAlertDialog = i_MyAlertDialog;
    }

    public void setTitle(int resId,float size) {
        mTitleView.setText(resId);
        mTitleView.setVisibility(View.VISIBLE);
    }
    /**
     * The size argument is accepted alongside the text; the title becomes visible whenever a title
     * is set.
     */
    public void setTitle(String title,float size) {
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int message) {
        mMessageView.setText(message);
    }
    public void setMessage(String message) {
        mMessageView.setText(message);
    }

    /**
     * Each button setter takes a string resource id, shows its button and replaces its listener,
     * so calling it twice keeps only the last listener.
     */
    public void setPositiveButton(int okStr,
                                  View.OnClickListener okListener) {
        mYesButton.setText(okStr);
        mYesButton.setVisibility(View.VISIBLE);
        mDiaoView3.setVisibility(View.VISIBLE);
        mYesButton.setOnClickListener(okListener);
    }

    public void setNegativeButton(int cancelStr,
                                  View.OnClickListener cancelListener) {
        mNoButton.setText(cancelStr);
        mNoButton.setVisibility(View.VISIBLE);
        mNoButton.setOnClickListener(cancelListener);
    }

    public void setCloseButton(View.OnClickListener cancelListener) {
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(cancelListener);
    }

    public void setCenterButton(int cancelStr,
                                View.OnClickListener cancelListener,int what) {
        // Only what == 1 shows the extra divider; any other value adds the button without it.
        if (1==what)
        mDiaoView4.setVisibility(View.VISIBLE);
        mCenterButton.setText(cancelStr);
        mCenterButton.setVisibility(View.VISIBLE);
        mCenterButton.setOnClickListener(cancelListener);
    }

    public void dismiss() {
        if (!StringUtils.isEmpty(mDialog) && mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * Unlike dismiss(), isShow() and show() use the dialog directly, which exists only when the
     * constructor got a non-null context.
     */
    public boolean isShow(){
        return mDialog.isShowing();
    }

    public void show(){
        mDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.is_defult:
                // The icon is chosen from the state before the flip. From false it shows icon_yes
                // and isDefult becomes true; from true it shows icon_no and isDefult becomes
                // false. The listener then receives the new value.
                if (isDefult){
                    is_defult.setBackgroundResource(R.drawable.icon_no);
                }else {
                    is_defult.setBackgroundResource(R.drawable.icon_yes);
                }
                isDefult=!isDefult;
                if (!StringUtils.isEmpty(i_MyAlertDialog)){
                    i_MyAlertDialog.isDefult(isDefult);
                }
                break;
        }
    }
}
