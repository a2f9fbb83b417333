/*
 * Draws a stroked ring with a filled disc inside it, both centered in the view. init reads the two
 * colors from XML attributes and onMeasure caches the measured size. onDraw then sets up the two
 * reused paints and derives both radii from the cached width on every frame. The setters only
 * store a color, so a caller must call invalidate() to see the change.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cherish.fitcome.net.R;
import cherish.fitcome.net.util.DensityUtils;

public class CircleLayoutView extends View {


	private int internalColor = Color.RED;

	private int outColor = Color.RED;

	private int width;
	private int height;

	public Paint outerpaint;
	public Paint insidepaint;

	public float internalRadius =  8.0f;
	public float outRadius = 16.0f;

	public CircleLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs, 0, 0);
	}

	public CircleLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init(context, attrs, defStyle, 0);
	}

	@SuppressLint("Recycle")
	private void init(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		// Colors are read by position in R.styleable.CircleLayoutView: index 0 is the ring and
		// index 1 is the disc, and each falls back to red when absent.
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleLayoutView, defStyle, defStyleRes);

		outColor = a.getColor(0, outColor);
		internalColor = a.getColor(1, internalColor);

		this.outColor = outColor;

		outerpaint = new Paint();
		insidepaint = new Paint();
		
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		width = getMeasuredWidth();
		height = getMeasuredHeight();
		
	}

	public void setOutColor(int color_out) {
		this.outColor = color_out;
	}

	public void setInternalColor(int color_intenal) {
		this.internalColor = color_intenal;
	}


	@SuppressLint("DrawAllocation") 
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		outerpaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 1));
		outerpaint.setAntiAlias(true);
		outerpaint.setStyle(Paint.Style.STROKE);
		outerpaint.setColor(outColor);
		// Radius comes from width alone and is inset by half the stroke, so the stroke's outer
		// edge touches the view edge. width / 2 is integer division; e.g. width 100 with a stroke
		// of 3 gives 50 - 1.5 = 48.5.
		outRadius = width / 2 - outerpaint.getStrokeWidth() / 2;
		canvas.drawCircle(width / 2, height / 2 , outRadius,  outerpaint);

		insidepaint.setAntiAlias(true);
		insidepaint.setStyle(Paint.Style.FILL);
		insidepaint.setColor(internalColor);
		// The disc is two thirds of the ring radius, e.g. 48.5 gives about 32.3, which leaves a
		// gap inside the ring.
		internalRadius = outRadius / 3 * 2;
		canvas.drawCircle(width / 2, height / 2 , internalRadius, insidepaint);
	
	}


}
