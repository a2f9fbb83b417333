package cherish.fitcome.net.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * A ticker of text lines: of its children it shows one at a time, and every three seconds the
 * shown one scrolls up out of sight while the next scrolls in from below, round and round.
 */
public class ScrollTextViewLayout extends FrameLayout {

	private static final long INTERVAL = 3000;
	private static final long DURATION = 500;

	private int current = 0;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			int count = getChildCount();
			if (count > 1) {
				View out = getChildAt(current % count);
				current = (current + 1) % count;
				View in = getChildAt(current);
				out.startAnimation(slide(0, -1));
				out.setVisibility(INVISIBLE);
				in.setVisibility(VISIBLE);
				in.startAnimation(slide(1, 0));
			}
			postDelayed(this, INTERVAL);
		}
	};

	public ScrollTextViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static Animation slide(float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == current ? VISIBLE : INVISIBLE);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(next, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
