/*
 * Shows, hides and toggles the soft keyboard through the system InputMethodManager. Each method
 * does nothing when its context or view is null or empty according to StringUtils.
 */
package cherish.elrebex.net.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import net.elrebex.frame.uitl.StringUtils;

/**
 * 输入框处理
 */
public class InputMethodUtils {

	/**
	 * 打开 输入法
	 * 
	 * @param tv
	 *            打开输入法的控件
	 */
	public static void openInputkeyboard(Context aty, View tv) {
		if (!StringUtils.isEmpty(aty) && !StringUtils.isEmpty(tv)) {
			// 获得输入法
			InputMethodManager imm = (InputMethodManager) aty
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 requests the keyboard without forcing it, and the view normally needs focus
			// for the keyboard to appear.
			imm.showSoftInput(tv, 0);
		}
	}

	/**
	 * 关闭输入法
	 */
	public static void closeInputkeyboard(Context aty, View v) {
		if (!StringUtils.isEmpty(aty) && !StringUtils.isEmpty(v)) {
			InputMethodManager imm = (InputMethodManager) aty
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * 关闭输入法
	 */
	public static void closeInputkeyboard(Activity aty) {
		if (!StringUtils.isEmpty(aty)) {
			// Hiding through the decor view's window token means no particular focused view is
			// needed.
			View v = aty.getWindow().getDecorView();
			if (!StringUtils.isEmpty(v)) {
				InputMethodManager imm = (InputMethodManager) aty
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	/**
	 * 切换输入法
	 */
	public static void switchInputkeyboard(Context aty, View tv) {
		if (!StringUtils.isEmpty(aty) && !StringUtils.isEmpty(tv)) {
			// 获得输入法
			InputMethodManager imm = (InputMethodManager) aty
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Shows the keyboard if it is hidden or hides it if it is shown; HIDE_NOT_ALWAYS lets
			// the hide proceed unless the keyboard was forced open.
			imm.toggleSoftInputFromWindow(tv.getWindowToken(), 0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
