package cherish.elrebex.net.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat bar with round ends, filled from the left to progress out of max (for "days done of
 * days" in a task).
 */
public class MyProgress extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int max = 100;
	private int progress = 0;

	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getHeight();
		float r = h / 2;
		rect.set(0, 0, getWidth(), h);
		paint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
		canvas.drawRoundRect(rect, r, r, paint);
		if (max > 0 && progress > 0) {
			// Never shorter than its own height, so a small share still shows as a round dot.
			float w = Math.max(h, getWidth() * Math.min(progress, max) / (float) max);
			rect.set(0, 0, w, h);
			paint.setColor(Color.rgb(0xFF, 0x98, 0x00));
			canvas.drawRoundRect(rect, r, r, paint);
		}
	}
}
