/*
 * Edit field that shows a delete icon at its right edge while it holds text, and clears itself
 * when that edge is tapped. A TextWatcher refreshes the icon and reports emptiness to an optional
 * EditTextValueChanage listener. In password mode it also rejects edits that contain multibyte
 * characters.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import cherish.fitcome.net.R;

import net.elrebex.frame.view.BaseEditText;

@SuppressLint("ClickableViewAccessibility")
public class EditTextWithDel extends BaseEditText {
	private Drawable imgAble;
	private Context mContext;
	private boolean isShowDel = true;
	private EditTextValueChanage editTextValueChanage;
	
	private boolean isShowpassword = false;
	public String afterst;

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public void setEditTextValueChanage(EditTextValueChanage editTextValueChanage) {
		this.editTextValueChanage = editTextValueChanage;
	}
	
	public boolean isShowDel() {
		return isShowDel;
	}

	public void setShowDel(boolean isShowDel) {
		this.isShowDel = isShowDel;
	}

	private void init() {
		imgAble = mContext.getResources().getDrawable(
	 R.drawable.btn_icon_delete);
		addTextChangedListener(new TextWatcher() {

			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(isShowpassword())
				if(s.toString().getBytes().length > s.length()){
					Toast.makeText(mContext, "不支持输入字符", Toast.LENGTH_SHORT).show();
					setText(afterst);
				}

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if(isShowpassword())
					afterst = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// With the icon disabled, the listener is always told the text is not empty.
				if (isShowDel) {
					setDrawable();
				} else {
					if (editTextValueChanage != null) {
						editTextValueChanage.afterTextChanged(false);
					}
				}
			}
		});
		// Runs from the constructor, so it sees the default isShowDel of true, and no listener is
		// registered yet.
		if (isShowDel) {
			setDrawable();
		}
	}

	private void setDrawable() {
		if (length() < 1) {
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			if (editTextValueChanage != null) {
				editTextValueChanage.afterTextChanged(true);
			}
		} else {
			setCompoundDrawablesWithIntrinsicBounds(null, null, imgAble, null);
			if (editTextValueChanage != null) {
				editTextValueChanage.afterTextChanged(false);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (imgAble != null && event.getAction() == MotionEvent.ACTION_UP
				&& isShowDel) {
			int eventX = (int) event.getRawX();
			int eventY = (int) event.getRawY();
			Rect rect = new Rect();
			getGlobalVisibleRect(rect);
			// The hit area is the rightmost 150 pixels of the visible rect, not scaled by density.
			// E.g. a view spanning x 0 to 1080 clears on a release between 930 and 1080. The event
			// still reaches super afterwards.
			rect.left = rect.right - 150;
			if (rect.contains(eventX, eventY))
				setText("");
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public boolean isShowpassword() {
		return isShowpassword;
	}

	public void setShowpassword(boolean isShowpassword) {
		this.isShowpassword = isShowpassword;
	}
	
	/**
	 * isNull is true only when setDrawable finds the text empty.
	 */
	public interface EditTextValueChanage {
		void afterTextChanged(boolean isNull);
	}
}
