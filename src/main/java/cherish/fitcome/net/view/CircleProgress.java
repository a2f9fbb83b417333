package cherish.fitcome.net.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import cherish.fitcome.net.R;

/**
 * A ring whose arc, from the top and clockwise, shows progress out of max. The styleable
 * CircleProgress gives the ring colour (internalColor), the arc colour (progressColor) and max.
 */
public class CircleProgress extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float max = 100;
	private float progress = 0;
	private ValueAnimator animator;

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
		int internalColor = a.getColor(R.styleable.CircleProgress_internalColor, Color.rgb(0xE0, 0xE0, 0xE0));
		int progressColor = a.getColor(R.styleable.CircleProgress_progressColor, Color.rgb(0xFF, 0x98, 0x00));
		max = a.getFloat(R.styleable.CircleProgress_max, max);
		a.recycle();
		float stroke = 8 * getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(internalColor);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(progressColor);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	/**
	 * Moves the arc from where it stands to progress over one second. Values above max draw a full
	 * ring.
	 */
	public void setProgressWithAnimation(int progress) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(this.progress, progress);
		animator.setDuration(1000);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				CircleProgress.this.progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = ringPaint.getStrokeWidth() / 2;
		float radius = Math.min(getWidth(), getHeight()) / 2f - half;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawCircle(cx, cy, radius, ringPaint);
		if (max > 0 && progress > 0) {
			canvas.drawArc(oval, -90, 360 * Math.min(progress / max, 1f), false, progressPaint);
		}
	}
}
