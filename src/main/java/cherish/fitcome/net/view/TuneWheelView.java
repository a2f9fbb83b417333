package cherish.fitcome.net.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import cherish.fitcome.net.R;

/**
 * @Description 横向刻度滚轮
 */

public class TuneWheelView extends View {
    /**
     * Both are in pixels. mMove is the drag distance not yet turned into whole ticks, and mLastX
     * is the last touch or scroller X used for deltas.
     */
    int mLastX;
    int mMove;
    public final int MOD_TYPE_ONE = 10;
    private final int ITEM_ONE_DIVIDER = 8;
    private final int ITEM_MAX_HEIGHT = 20;
    private final int ITEM_MIN_HEIGHT = 10;

    private final int TEXT_SIZE = 16;
    private int mWidth; // 宽度

    /**
     * mValue counts ticks, and adjacent ticks are mLineDivider dp apart. The range defaults to
     * 0..100, starting at 50.
     */
    private int mValue = 50;
    private int mLineDivider = 8; // 刻度线之间的距离
    private Scroller mScroller;

    private int mMaxValue = 100;
    private int mMinValue = 0; // 最小值

    private float mDensity;
    private VelocityTracker mVelocityTracker;
    private int mMinVelocity;

    private OnValueChangeListener mListener;

    private int mModType = MOD_TYPE_ONE; // 最长的刻度线分段数目

    public TuneWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mScroller = new Scroller(getContext());
        mDensity = getContext().getResources().getDisplayMetrics().density;

        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        setBackground(createBackground());
    }

    private GradientDrawable createBackground() {
        float pad = mDensity * 1;
        int color = Color.parseColor("#FFA2A2A2");

        setPadding((int) pad, (int) pad, (int) pad, 0);

        GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.WHITE, Color.WHITE, Color.WHITE});
        bgDrawable.setStroke((int) pad, color);
        return bgDrawable;
    }

    /**
     * 外部数据接口
     *
     * @param defaultValue
     * @param maxValue
     * @param model
     */
    public void initViewParam(int defaultValue, int maxValue, int model) {
        // Like the vertical wheel, model is not read: every 10th tick gets the long line and a
        // number.
        mModType = MOD_TYPE_ONE;

        mLineDivider = ITEM_ONE_DIVIDER;

        mValue = defaultValue;
        mMaxValue = maxValue;
        invalidate();
        mLastX = 0;
        mMove = 0;
        notifyValueChange();
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.mListener = listener;
    }

    public void setmMinValue(int mMinValue) {
        this.mMinValue = mMinValue;
    }

    public float getValue() {
        return mValue;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mWidth = getWidth();

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawScaleLine(canvas);

        drawMiddleLine(canvas);
    }

    private void drawScaleLine(Canvas canvas) { // 画刻度线

        canvas.save();
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setColor(0xFFA2A2A2);

        TextPaint tPaint = new TextPaint();
        tPaint.setTextSize(TEXT_SIZE * mDensity);
        tPaint.setColor(getResources().getColor(R.color.main_page_bg));
        int width = mWidth;
        int draw = 0; // 绘制宽度
        int i = 0; // 累计计数
        // Ticks hang from the top edge, 10dp below it; the number of a long tick sits under it.
        float topY = mDensity * ITEM_MAX_HEIGHT / 2;
        float textY = topY + ITEM_MAX_HEIGHT * mDensity * ((float) 3 / 2) + TEXT_SIZE * mDensity;
        // Each pass draws mValue - i left of the centre and mValue + i right of it, so larger
        // values sit to the right. draw advances by two tick gaps per pass.
        while (draw <= width) {
            float lengthX = width / 2 + mMove - mLineDivider * i * mDensity;
            if (lengthX > 0 && mValue - i >= mMinValue) {
                drawTick(canvas, paint, tPaint, mValue - i, lengthX, topY, textY);
            }

            lengthX = width / 2 + mMove + mLineDivider * i * mDensity;
            if (lengthX < width && mValue + i <= mMaxValue) {
                drawTick(canvas, paint, tPaint, mValue + i, lengthX, topY, textY);
            }

            draw += mLineDivider * 2 * mDensity;
            i++;
        }

        canvas.restore();
    }

    /**
     * A multiple of 10 gets a 30dp line and its number, a multiple of 5 a 20dp line, any other
     * tick 10dp.
     */
    private void drawTick(Canvas canvas, Paint paint, TextPaint tPaint, int value, float x, float topY,
            float textY) {
        if (value % mModType == 0) {
            canvas.drawLine(x, topY, x, topY + ITEM_MAX_HEIGHT * mDensity * ((float) 3 / 2), paint);
            String text = String.valueOf(value);
            canvas.drawText(text, x - tPaint.measureText(text) / 2, textY, tPaint);
        } else if (value % 5 == 0) {
            canvas.drawLine(x, topY, x, topY + ITEM_MAX_HEIGHT * mDensity, paint);
        } else {
            canvas.drawLine(x, topY, x, topY + ITEM_MIN_HEIGHT * mDensity, paint);
        }
    }

    private void drawMiddleLine(Canvas canvas) { // 中间线的画法

        canvas.save();
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(R.color.other_btnselt_bg));

        // A line down from the top edge plus a downward-pointing triangle, 10dp wide and 10dp
        // tall, at the centre tick.
        canvas.drawLine(mWidth / 2, 0, mWidth / 2, ITEM_MAX_HEIGHT * mDensity * 2, paint);
        Path path = new Path();
        path.moveTo(mWidth / 2 - mDensity * ITEM_MAX_HEIGHT / 4, 0);
        path.lineTo(mWidth / 2 + mDensity * ITEM_MAX_HEIGHT / 4, 0);
        path.lineTo(mWidth / 2, ITEM_MIN_HEIGHT * mDensity);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastX = x;
                mMove = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left makes mMove negative and brings the larger values to the centre.
                mMove += x - mLastX;

                changeMoveAndValue();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                countMoveEnd();
                countVelocityTracker(event);
                return false;
        }
        mLastX = x;
        return true;
    }

    private void countVelocityTracker(MotionEvent event) {
        mVelocityTracker.computeCurrentVelocity(1000); // 初始化速率的单位 px / s
        float xVelocity = mVelocityTracker.getXVelocity();
        if (Math.abs(xVelocity) > mMinVelocity) {
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    private void changeMoveAndValue() {
        // 若到达边界，停止继续滚动

        if (mValue <= mMinValue && mMove > 0) {
            mValue = mMinValue;
            mMove = 0;
        }
        if (mValue >= mMaxValue && mMove < 0) {
            mValue = mMaxValue;
            mMove = 0;
        }

        // The pixel offset is rounded to whole ticks; the remainder carries into the next move.
        int tValue = Math.round(-mMove / (mLineDivider * mDensity));
        if (Math.abs(tValue) > 0) {
            mValue += tValue;
            mMove += mLineDivider * tValue * mDensity;

            if (mValue <= mMinValue || mValue > mMaxValue) {
                mValue = mValue <= mMinValue ? mMinValue : mMaxValue;
                mMove = 0;
                mScroller.forceFinished(true);
            }
            notifyValueChange();
        }
        postInvalidate();
    }

    private void countMoveEnd() {
        // On release the value snaps to the nearest tick and is clamped to mMinValue..mMaxValue.
        int roundMove = Math.round(-mMove / (mLineDivider * mDensity));
        mValue = mValue + roundMove;
        mValue = mValue <= mMinValue ? mMinValue : mValue;
        mValue = mValue > mMaxValue ? mMaxValue : mValue;

        mLastX = 0;
        mMove = 0;

        notifyValueChange();

        postInvalidate();
    }

    private void notifyValueChange() {
        if (mListener != null) {
            mListener.onValueChange(mValue);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            if (mScroller.getCurrX() == mScroller.getFinalX()) {
                // 当滚动到达 最终的位置，处理相关逻辑
                countMoveEnd();
            } else {
                int x = mScroller.getCurrX();
                mMove += x - mLastX;
                changeMoveAndValue();
                mLastX = x;
            }
        }
    }

    public interface OnValueChangeListener {
        /**
         * The value is passed as a float but always holds a whole number taken from mValue.
         */
        void onValueChange(float value);
    }

}
