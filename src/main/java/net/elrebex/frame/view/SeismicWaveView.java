package net.elrebex.frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Marks a still point on a map: rings spread out from the point and fade, like seismic waves,
 * under a marker picture whose bottom centre stands on the point. It keeps drawing while visible.
 */
public class SeismicWaveView extends View {

	/** Rings running at once, one wave period apart. */
	private static final int WAVES = 3;
	/** Time one ring takes to spread from the point to the largest radius. */
	private static final long PERIOD = 2000;

	private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Point point;
	private Bitmap bitmap;
	private final float maxRadius;
	private final long start = SystemClock.uptimeMillis();

	public SeismicWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxRadius = 60 * getResources().getDisplayMetrics().density;
		wavePaint.setColor(0xFF1E88E5);
		wavePaint.setStyle(Paint.Style.FILL);
	}

	/** The point, in this view's pixels, that the waves spread from. */
	public void setPaint(Point point) {
		this.point = point;
		invalidate();
	}

	/** The marker drawn over the point. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (point == null) {
			return;
		}
		long elapsed = SystemClock.uptimeMillis() - start;
		for (int i = 0; i < WAVES; i++) {
			// Each ring is a fraction of the way out; it fades as it grows.
			float fraction = ((elapsed + i * PERIOD / WAVES) % PERIOD) / (float) PERIOD;
			wavePaint.setAlpha((int) (120 * (1 - fraction)));
			canvas.drawCircle(point.x, point.y, maxRadius * fraction, wavePaint);
		}
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, point.x - bitmap.getWidth() / 2f, point.y - bitmap.getHeight(),
					bitmapPaint);
		}
		if (getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
