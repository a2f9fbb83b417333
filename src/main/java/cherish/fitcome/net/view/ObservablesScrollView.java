/*
 * Reports vertical scrolling of a ScrollView to a static callback. Near the top (t ≤ 10) it
 * reports (true, t); otherwise it reports the distance left before upH, or -1 once that falls
 * below 56 dp. The callback must be set before any scroll, or the call throws a
 * NullPointerException.
 */
package cherish.fitcome.net.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import net.elrebex.frame.uitl.LogUtils;

public class ObservablesScrollView extends ScrollView {
	/**
	 * 150 dp in pixels, set only by the two-argument constructor; with the other constructors it
	 * stays 0, so every scroll past 10 reports -1.
	 */
	private int upH;
	/**
	 * Static, so the last setCallback call serves every instance.
	 */
	private static StopCallView stopCall;

	public ObservablesScrollView(Context context) {
		super(context);
	}

	public ObservablesScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservablesScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取上移的距离
		upH = dpTopx(150);
	}

	public static void setCallback(StopCallView callback) {
		stopCall = callback;
	}

	public interface StopCallView {
		// 对外公布的
		public void stopSlide(boolean isSlide, int y);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 距离
		LogUtils.e("距离", t);
		// Example at density 3: upH = 450; t = 100 leaves 350, not below 168, so 350 is reported;
		// t = 300 leaves 150, so -1 is reported.
		if (t <= 10) {
			stopCall.stopSlide(true, t);
		} else {
			int xxx = upH - t;
			if (xxx < dpTopx(56)) {
				stopCall.stopSlide(false, -1);
			} else {
				LogUtils.e("距离", xxx);
				stopCall.stopSlide(false, xxx);
			}
		}
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dpTopx(int dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel.
		return (int) (dpValue * scale + 0.5f);
	}

}
