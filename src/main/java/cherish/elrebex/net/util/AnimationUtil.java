/*
 * Builds 500 ms slide animations measured in the animated view's own height: one slides the view
 * down out of its place and one slides it back up into it.
 */
package cherish.elrebex.net.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

	/**
	 * LOG
	 */
	public static final String TAG = AnimationUtil.class.getSimpleName();

	/**
	 * 视图移动到底部
	 * 
	 * @return
	 */
	public static TranslateAnimation moveToViewBottom() {
		// Y runs from 0 to 1.0 of the view's height, so the view ends one full height lower.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;

	}

	/**
	 * 视图移动到当前位置
	 * 
	 * @return
	 */
	public static TranslateAnimation moveToViewLocation() {
		// This is the reverse of moveToViewBottom: the view starts one height below and ends at
		// its laid-out position.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;

	}

}
