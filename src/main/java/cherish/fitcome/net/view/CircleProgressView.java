/*
 * Draws one of four decorative dashed circles chosen by the viewType attribute, sized from the
 * available height. onMeasure derives a base radius and a square size from the height spec. onDraw
 * builds fresh paints each frame, derives three concentric radii from that base, and draws only
 * the layer viewType selects. setProgress clamps a value into min..max and scales it to an angle.
 * startAnimator animates from min up to the last value set and feeds each frame back through
 * setProgress, so setProgress must be called first.
 */
package cherish.fitcome.net.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.util.DensityUtils;

import net.elrebex.frame.uitl.StringUtils;

public class CircleProgressView extends View {

	private float mProgress = 0 ;

	private Integer viewType ;

	/**
	 * Both constructors replace this default before measuring happens.
	 */
	private int pathWidth = 11 ;

	private int pathear = 20 ;
	private int pathinside = 2 ;
	private int pathouter = 2 ;

	private int radiusear = 20 ;
	private int radiusinside = 2 ;
	private int radiusouter = 2 ;

	private int radius ;

	private float max = 100 ;

	private float startAngle = 270;
	/**
	 * Sweep in degrees, used both to draw the type 1 arc and to scale progress into an angle.
	 */
	private float finishAngle = 359.98f;

	private int internalStrokeWidth = DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 13) ;
	private float intervals;

	private int dashWith =5;
	private int dashSpace =8;

	private int internalColor = Color.WHITE;

	private int progressColor = Color.RED;

	private int width;
	private int height;

	public int internalRadius = 300;

	private ValueAnimator valueAnimator;

	private int duration = 1000;

	private Interpolator interpolator = new AccelerateDecelerateInterpolator();

	private float min = 0.0f;

	/**
	 * Target the animator runs toward; setProgress sets it and every animation frame overwrites
	 * it.
	 */
	private float last = min;

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pathWidth = DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 14);
		init(context, attrs, 0, 0);
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		pathWidth = DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 14);
		init(context, attrs, defStyle, 0);
	}

	private void initValueAnimator() {
		valueAnimator = new ValueAnimator();
		valueAnimator.setInterpolator(interpolator);

		valueAnimator.addUpdateListener(new ValueAnimatorListenerImp());
	}

	@SuppressLint("Recycle")
	private void init(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgress, defStyle, defStyleRes);
		// Attributes are read by position in R.styleable.CircleProgress: 0 is the type, 1 the
		// internal color, 2 the progress color and 3 the max. A missing type yields 0, which falls
		// to the default branch in onDraw and draws nothing.
		viewType = a.getInteger(0,0);
		progressColor = a.getColor(2, progressColor);
		internalColor = a.getColor(1, internalColor);
		max = a.getFloat(3, max);
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the height spec is used, and the result is square. Example: height 900, pathWidth
		// 42 and a margin of 30 from dp2px(…, 10) give radius 300-42-30=228, internalRadius 279
		// and a side of (228+42)*2+126=666.
		int width = MeasureSpec.getSize(heightMeasureSpec);
		radius = width / 3 - pathWidth - DensityUtils.dp2px(getContext(), 10);
		internalRadius = (width / 3) - (pathWidth /2);
		
		setMeasuredDimension((radius + pathWidth) * 2 + pathWidth * 3,
				(radius + pathWidth) * 2 + pathWidth * 3);

	}


	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = getMeasuredWidth();
		height = getMeasuredHeight();

		Paint earpaint = new Paint();
		Paint insidepaint = new Paint(); 
		Paint outerpaint = new Paint(); 

		pathear = pathWidth;
		pathinside = pathWidth;
		pathouter = DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 1);

		// Three concentric radii spaced by the stroke width. With radius 228 and pathWidth 42 they
		// are 228, 270 and 228+84+8=320, which stays inside the 333 half-side.
		radiusear = radius;
		radiusinside = radius + pathWidth;
		radiusouter = radius + pathWidth * 2 + pathWidth / 5;

		switch (viewType) {
		case 1 :
			/*内弧*/
			earpaint.setColor(Color.WHITE);
			earpaint.setAntiAlias(true);
			earpaint.setAlpha(180);
			earpaint.setStyle(Paint.Style.STROKE);
			earpaint.setStrokeWidth(pathear);

			if (width > height) {
				// 6.28 approximates 2π, so each dash is 1/100 of the circumference and each gap is
				// 2/5 of a dash, fitting about 71 dashes around the ring.
				intervals = (float) ((6.28 * radiusear) / 100);
			}else{
				intervals = (float) ((6.28 * radiusear) / 100);
			}


			PathEffect effects1 = new DashPathEffect(new float[] {intervals,(intervals*2/5),},1);
			earpaint.setPathEffect(effects1);

			RectF oval2 = new RectF(width / 2 - radiusear, height / 2 - radiusear, width / 2 + radiusear, height / 2 + radiusear);
			// Android measures angles clockwise from 3 o'clock, so starting at 270 begins the arc
			// at the top.
			canvas.drawArc(oval2, startAngle, finishAngle,  false,  earpaint);

			break;
		case 2 :
			/*中间弧*/
			insidepaint.setAntiAlias(true);
			insidepaint.setColor(Color.WHITE);
			insidepaint.setStyle(Paint.Style.STROKE);
			insidepaint.setStrokeWidth(pathinside* DensityUtils.getzoom(MyApplication.getInstance().getApplicationContext()));
			insidepaint.setAlpha(180);
			if (width > height) {
				// Dash and gap are each 1/180 of the circumference, giving about 90 equal dashes;
				// the four-value array repeats the same pair.
				intervals = (float) ((6.28 * radiusinside) / 180);
			}else{
				intervals = (float) ((6.28 * radiusinside) / 180);
			}
			PathEffect effects2 = new DashPathEffect(new float[] {intervals,intervals,intervals,intervals},1);
			insidepaint.setPathEffect(effects2);

			canvas.drawCircle(width / 2, height / 2 , radiusinside,  insidepaint);

			break;
		case 3 :
			outerpaint.setAntiAlias(true);
			outerpaint.setColor(Color.WHITE);
			outerpaint.setStyle(Paint.Style.STROKE);
			outerpaint.setAlpha(210);
			outerpaint.setStrokeWidth( pathouter);
			
			if (width > height) {
				// A dash is three times its gap, and one dash plus gap spans 4/24 of the
				// circumference, so six long dashes go around.
				intervals = (float) ((6.28 * radiusouter) / 24);
			}else{
				intervals = (float) ((6.28 * radiusouter) / 24);
			}
			PathEffect effects3 = new DashPathEffect(new float[] {(intervals*3),intervals},1);
			outerpaint.setPathEffect(effects3);

			canvas.drawCircle(width / 2, height / 2 , radiusouter,  outerpaint);

			break;
		case 4 :
			Paint paint = new Paint();
			// Stroke comes from dp2px(…, 2). Of the four cases, only this one colors from an
			// attribute, and its dash and gap are each 1/180 of the outer circumference.
			internalStrokeWidth = DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 2);
			paint.setStrokeWidth(internalStrokeWidth);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(internalColor);
			paint.setAlpha(210);
			intervals = (float) ((6.28 * radiusouter) / 180);
			PathEffect effects4 = new DashPathEffect(new float[] {intervals,intervals},1);
			paint.setPathEffect(effects4);

			canvas.drawCircle(width / 2, height / 2 , radiusouter,  paint);

			break;

		default :


			break;
		}

	}

	public void setProgress(float progress) {
		// Clamps to min..max (0 to 100 by default), then scales to degrees: with max 100, a
		// progress of 50 becomes 359.98*50/100 = 179.99.
		if (progress >= max) {
			progress = max;
		} 

		if (progress <= min) {
			progress = min;
		}

		last = progress;
		this.mProgress = finishAngle * progress / max;

		invalidate();
	}


	public void startAnimator() {

		// Each call builds a new animator with a fresh listener, and animateValue runs it from min
		// to the stored last over duration milliseconds.
		initValueAnimator();
		animateValue();
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	private void animateValue() {

		if (!StringUtils.isEmpty(valueAnimator)) {

			valueAnimator.setFloatValues(min, last);
			valueAnimator.setDuration( duration);
			valueAnimator.start();
		}
	}

	private class ValueAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {

		@Override
		public void onAnimationUpdate(ValueAnimator valueAnimator) {

			// Every frame passes through setProgress, so values are clamped again and last ends at
			// the final animated value.
			Float value = (Float) valueAnimator.getAnimatedValue();

			setProgress(value);
		}

	}

}
