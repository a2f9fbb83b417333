package cherish.fitcome.net.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that tells one callback how far it has scrolled: whether it rests at the top, the
 * alpha (0 to 255) for a title bar that fades in over the first 150 dp, and when it reaches or
 * leaves the bottom (to load the next page).
 */
public class ObservableScrollView extends ScrollView {

	/** Within this many pixels of the top the view counts as resting at the top. */
	private static final int TOP_SLOP = 10;

	/**
	 * Static, like ObservablesScrollView's: all instances share the last callback set.
	 */
	private static StopCall stopCall;
	private final int fadeHeight;
	private boolean atBottom;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fadeHeight = (int) (150 * getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void setCallback(StopCall callback) {
		stopCall = callback;
	}

	public interface StopCall {
		/** isStop: true while the view is at (or within 10 px of) the top. */
		void stopSlide(boolean isStop);

		/** iSButton: true when the view has just reached the bottom, false when it leaves it. */
		void SlidingBottom(boolean iSButton);

		/** x: 0 at the top, rising to 255 once 150 dp have been scrolled. */
		void startAnimationAlpha(int x);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (stopCall == null) {
			return;
		}
		stopCall.stopSlide(t <= TOP_SLOP);
		stopCall.startAnimationAlpha(Math.max(0, Math.min(255, t * 255 / fadeHeight)));
		View child = getChildAt(0);
		boolean bottom = child != null && t + getHeight() >= child.getMeasuredHeight();
		// Reported only when it changes, so one arrival loads one page.
		if (bottom != atBottom) {
			atBottom = bottom;
			stopCall.SlidingBottom(bottom);
		}
	}
}
