package net.elrebex.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * The letter bar beside a contact list: "#" and A to Z from top to bottom. Touching or sliding over
 * it reports each new letter under the finger; lifting the finger reports the end of the touch.
 */
public class AssortView extends Button {

	public interface OnTouchAssortListener {
		/** The finger came onto a new letter. */
		void onTouchAssortListener(String letter);

		/** The finger was lifted (or the touch cancelled). */
		void onTouchAssortUP();
	}

	private static final String[] ASSORT = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchAssortListener onTouch;
	/** The letter under the finger, -1 when none is touched. */
	private int selectIndex = -1;

	public AssortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.TRANSPARENT);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchAssortListener(OnTouchAssortListener onTouch) {
		this.onTouch = onTouch;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The letters share the height equally; each is drawn centred in its own slot.
		float slot = (float) getHeight() / ASSORT.length;
		paint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.8f));
		float baseline = (slot - paint.ascent() - paint.descent()) / 2;
		for (int i = 0; i < ASSORT.length; i++) {
			paint.setColor(i == selectIndex ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
			canvas.drawText(ASSORT[i], getWidth() / 2f, slot * i + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * ASSORT.length);
		index = Math.max(0, Math.min(ASSORT.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(0x33000000);
			if (index != selectIndex) {
				selectIndex = index;
				if (onTouch != null) {
					onTouch.onTouchAssortListener(ASSORT[index]);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			selectIndex = -1;
			if (onTouch != null) {
				onTouch.onTouchAssortUP();
			}
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
