/*
 * Draws a filled circle in the new_main_bg colour with a 4dp black shadow, centred half a width
 * across and one width above the top edge with a radius of 1.2 widths, so only its lower rim shows
 * as a downward bow. Touch handling can be switched off through setIsclick.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.util.DensityUtils;

public class BowView extends View {
	/**宽度*/
    private int mWidth;
    /**高*/
    private int mHeight;
	/** 弧线画笔*/
    private Paint mPaint;
    /**是否可以点击*/
    private boolean isclick = true;
	public BowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public void init(Context con)
	{
		mPaint = new Paint();

	}

	// 测量View大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Measure Width
        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            mWidth = widthSpecSize;
        } else {
            mWidth = 0;
        }

        // Measure Height
        if (heightSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpecSize;
        } else {
            mHeight = heightSpecSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }
    @SuppressLint("DrawAllocation") @Override
    protected void onDraw(Canvas canvas) {
    	mPaint.setAntiAlias(true);
    	mPaint.setColor(getContext().getResources().getColor(R.color.new_main_bg));
        mPaint.setStrokeWidth(3);
    	mPaint.setShadowLayer(DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 4), 0, 0, getContext().getResources().getColor(R.color.black));
    	// With width 1000 the centre is at (500, -1000) and the radius is 1200, so the rim reaches
    	// y=200 in the middle and about y=91 at the side edges.
    	canvas.drawCircle((float) (0.5*mWidth) , -(float) (mWidth*1), (float) (mWidth*1.2), mPaint);
    }
    @SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While isclick is false every event is consumed here, so the click and long-press
		// handling in View never runs.
		if(!isclick)
		{
			return true;
		}
		return super.onTouchEvent(ev);
	}
	public boolean isIsclick() {
		return isclick;
	}
	public void setIsclick(boolean isclick) {
		this.isclick = isclick;
	}
}
