/*
 * Shows a dialog with two text fields and Cancel/OK buttons as soon as it is constructed, and
 * passes the trimmed contents of both fields to a registered I_MyADWithEditImpl when either button
 * is tapped. The constructor builds and shows the dialog, finds every child view and wires the
 * touch and click listeners. The setters then adjust views that are already on screen, so they
 * only work after construction. The buttons never close the dialog themselves, so the callback or
 * the caller has to end it through dismiss().
 */
package cherish.elrebex.net.view;

import cherish.fitcome.net.view.EditTextWithDel;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cherish.elrebex.net.R;

import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.view.BaseTextView;

@SuppressLint("ClickableViewAccessibility")
public class MyADWithEditText {

    private AlertDialog mDialog;
    private BaseTextView mTitleView;
    private BaseTextView mEditTitleOne;
    private BaseTextView mEditTitleTwo;
    private BaseTextView mNoButton;
    private BaseTextView mYesButton;
    private EditTextWithDel mEditOne;
    private BaseTextView reset1_t;
    private BaseTextView reset2_t;
    private FrameLayout frame_layoutOne;
    public LinearLayout mDialogContextLayout;

    private FrameLayout frame_layoutTwo;
    private EditTextWithDel mEditTwo;

    private I_MyADWithEditImpl iMyADWithEditImpl;

    private Context mContext;

    @SuppressLint("InflateParams")
    public MyADWithEditText(Context context,int type_one,int type_two) {
        if (null != context) {
            mContext = context;
            mDialog = new AlertDialog.Builder(mContext).create();
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout mContainerLayout = (LinearLayout) mInflater
                    .inflate(R.layout.public_the_pop_up, null);
            mDialog.setView(mContainerLayout);
            // The window content is set to the layout after show(), and every view lookup below
            // goes through this window, so each lookup finds the views of that content.
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.public_the_pop_up);
            mTitleView = (BaseTextView) window.findViewById(R.id.pop_up_titile);
            mDialogContextLayout = (LinearLayout) window
                    .findViewById(R.id.pop_up_ly);

            mNoButton = (BaseTextView) window.findViewById(R.id.dialog_no);
            mYesButton = (BaseTextView) window.findViewById(R.id.dialog_yes);

            frame_layoutOne=(FrameLayout) window.findViewById(R.id.frame_layoutOne);
            frame_layoutTwo=(FrameLayout) window.findViewById(R.id.frame_layoutTwo);

            mEditOne=(EditTextWithDel)window.findViewById(R.id.edit_one);
            mEditTwo=(EditTextWithDel)window.findViewById(R.id.edit_two);

            reset2_t = (BaseTextView) window.findViewById(R.id.reset2_t);
            reset1_t = (BaseTextView) window.findViewById(R.id.reset1_t);

            if (-1!=type_one){
                mEditOne.setInputType(type_one);
            }
            if (-1!=type_two){
                mEditTwo.setInputType(type_two);
            }

            mEditOne.setShowDel(false);
            mEditTwo.setShowDel(false);

            mEditTitleOne=(BaseTextView)window.findViewById(R.id.edit_title_one);
            mEditTitleTwo=(BaseTextView)window.findViewById(R.id.edit_title_two);

            // Touching the first field colours reset1_t with main_page_bg and reset2_t with
            // round_bnt_no, and the second field's listener does the reverse. Both listeners
            // return false, so the touch still reaches the field's own handling for focus and
            // cursor placement.
            mEditOne.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mEditOne.isFocusable()){
                        reset1_t.setBackgroundColor(mContext.getResources().getColor(R.color.main_page_bg));
                        reset2_t.setBackgroundColor(mContext.getResources().getColor(R.color.round_bnt_no));
                    }
                    return false;
                }
            });
            mEditTwo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mEditOne.isFocusable()){
                        reset2_t.setBackgroundColor(mContext.getResources().getColor(R.color.main_page_bg));
                        reset1_t.setBackgroundColor(mContext.getResources().getColor(R.color.round_bnt_no));
                    }
                    return false;
                }
            });

            mNoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The callback fires only when a listener was registered through
                    // setiMyADWithEditImpl. Both texts are trimmed, so a field holding only spaces
                    // arrives as an empty string, and the dialog stays open afterwards.
                    if (!StringUtils.isEmpty(iMyADWithEditImpl)) {
                        String str1=mEditOne.getText().toString();
                        String str2=mEditTwo.getText().toString();
                        iMyADWithEditImpl.cancleClick(str1.trim(),str2.trim());
                    }
                }
            });
            // Takes the same path as Cancel but calls okClick.
            mYesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(iMyADWithEditImpl)) {
                        String str1=mEditOne.getText().toString();
                        String str2=mEditTwo.getText().toString();
                        iMyADWithEditImpl.okClick(str1.trim(),str2.trim());
                    }
                }
            });
        }
    }

    /**
     * Can be set at any point after construction, because the click listeners read this field when
     * tapped, not when they were created.
     */
    public void setiMyADWithEditImpl(I_MyADWithEditImpl iMyADWithEditImpl) {
        this.iMyADWithEditImpl = iMyADWithEditImpl;
    }

    /**
    *隐藏显示哪一个EditText
    * */
    public void setVisibilityOneOrTwo(int valueXY){
        // 1 shows only the first field's frame and 2 only the second; GONE also removes the hidden
        // frame from the layout space. Any other value leaves both frames as they are.
        switch (valueXY){
            case 1:
                frame_layoutOne.setVisibility(View.VISIBLE);
                frame_layoutTwo.setVisibility(View.GONE);
                break;
            case 2:
                frame_layoutOne.setVisibility(View.GONE);
                frame_layoutTwo.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 初始化EditText的值
     * */
    public void setEditTextStr(String one,String two){
        // An empty or missing value leaves that field's current text alone. Preset text is fully
        // selected, so the first keystroke replaces it: "abc" becomes "x" after typing x.
        if (!StringUtils.isEmpty(mEditOne)&&(!StringUtils.isEmpty(one))){
            mEditOne.setText(one);
            mEditOne.selectAll();
        }
        if (!StringUtils.isEmpty(mEditTwo)&&(!StringUtils.isEmpty(two))){
            mEditTwo.setText(two);
            mEditTwo.selectAll();
        }
    }

    /**
     * 初始化EditText的输入文本的最大长度
     * */
    public void setEditTextLimit(int one,int two){
        // Negative limits are skipped. A non-negative limit replaces all of the field's input
        // filters with a single length filter, so 0 blocks any typing and 6 stops input at six
        // characters.
        if (!StringUtils.isEmpty(mEditOne)&&(!StringUtils.isEmpty(one))){
            if (one>=0)
                mEditOne.setFilters(new InputFilter[]{new InputFilter.LengthFilter(one)});
        }
        if (!StringUtils.isEmpty(mEditTwo)&&(!StringUtils.isEmpty(two))){
            if (two>=0)
                mEditTwo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(two)});
        }
    }

    /**
     * 初始化title的值
     * */
    public void setTitle(int title,int editTilteOne,int editTitleTwo) {
        // Each argument is a string resource id, with -1 meaning keep the current text. A field's
        // id is used both for its label and for its hint.
        if (-1 != title){
            mTitleView.setText(mContext.getResources().getString(title));
        }
        if (-1 != editTilteOne){
            mEditTitleOne.setText(mContext.getResources().getString(editTilteOne));
            mEditOne.setHint(mContext.getResources().getString(editTilteOne));
        }
        if (-1 != editTitleTwo){
            mEditTitleTwo.setText(mContext.getResources().getString(editTitleTwo));
            mEditTwo.setHint(mContext.getResources().getString(editTitleTwo));
        }
    }

    /**
     * Receives the trimmed text of the first and second field, in that order.
     */
    public interface I_MyADWithEditImpl {
        public void okClick(String one, String two);
        public void cancleClick(String one, String two);
    }

    public void dismiss() {
        // Dismisses only while the dialog is showing, so repeated calls do nothing.
        if (!StringUtils.isEmpty(mDialog) && mDialog.isShowing())
            mDialog.dismiss();
    }

}
