/*
 * A vertical ruler-style number picker. Drags and flings build up a pixel offset, mMove.
 * changeMoveAndValue turns that offset into whole steps of mValue, kept within mMinValue and
 * mMaxValue. onDraw renders ticks around mValue, shifted by the leftover offset, with a fixed
 * pointer at mid-height. On release, countMoveEnd rounds the leftover offset into the value and
 * resets it; a fast release then starts a Scroller fling, and computeScroll feeds its positions
 * back through the same move logic. Value changes are reported to the optional
 * OnValueChangeListener.
 */
package cherish.fitcome.net.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import cherish.fitcome.net.R;

import net.elrebex.frame.uitl.LogUtils;

/**
 * @Description 竖向刻度滚轮
 */

public class TuneWheelVerticalView extends View {
    /**
     * This is the last Y position, from the finger or from the Scroller, used to turn each new
     * position into an increment of mMove.
     */
    int mLastY;
    /**
     * The pixel offset not yet converted into value steps; it is positive after a downward drag,
     * which raises the value.
     */
    int mMove;
    /**
     * Every value divisible by this gets a long tick with a number label.
     */
    public final int MOD_TYPE_ONE = 10;
    /**
     * The tick spacing in dp; it is multiplied by mDensity wherever it becomes pixels.
     */
    private final int ITEM_ONE_DIVIDER = 8;
    private final int ITEM_MAX_HEIGHT = 20;
    private final int ITEM_MIN_HEIGHT = 10;

    private final int TEXT_SIZE = 16;
    /**
     * Set in onLayout to the view height minus 24dp; the unit label is drawn in the reserved
     * strip.
     */
    private int mWidth; // 宽度
    private int mHeight; // 高度
    private int rWidth;
    private int rHeight;

    private int mValue = 50;
    private int mLineDivider = 8; // 刻度线之间的距离
    private Scroller mScroller;

    private int mMaxValue = 100;
    private int mMinValue = 0; // 最小值

    private float mDensity;
    private VelocityTracker mVelocityTracker;
    private int mMinVelocity;

    private OnValueChangeListener mListener;

    /**
     * Divisor that picks the long labelled ticks; values divisible by 5 get medium ticks.
     */
    private int mModType = MOD_TYPE_ONE; // 最长的刻度线分段数目

    public TuneWheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mScroller = new Scroller(getContext());
        mDensity = getContext().getResources().getDisplayMetrics().density;

        // Minimum fling speed in px/s; a slower release only snaps and does not fling.
        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        setBackground(createBackground());
    }

    /**
     * Sets a 1dp padding on the left, top and right, and returns a white fill with a 1dp grey
     * stroke.
     */
    private GradientDrawable createBackground() {
        float pad = mDensity * 1;
        float r = mDensity * 6;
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
        mModType = MOD_TYPE_ONE;

        mLineDivider = ITEM_ONE_DIVIDER;

        mValue = defaultValue;
        mMaxValue = maxValue;
        invalidate();
        // Clearing the stored position and offset drops any partial drag, so the new default value
        // sits exactly on the pointer.
        mLastY = 0;
        mMove = 0;
        // The listener hears the new default at once. mMinValue is not touched here and is set
        // only through setmMinValue.
        notifyValueChange();
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.mListener = listener;
    }

    public int getmMinValue() {
        return mMinValue;
    }

    public void setmMinValue(int mMinValue) {
        this.mMinValue = mMinValue;
    }

    public float getValue() {
        return mValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mWidth = getWidth();
        // Leaves 24dp below the scale for the unit label, which drawScaleLine places 16dp under
        // mHeight.
        mHeight = (int) (getHeight() - mDensity * 24);

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawScaleLine(canvas);

        drawMiddleLine(canvas);
    }

    @SuppressWarnings("deprecation")
    private void drawWheel(Canvas canvas) { // 画转动轮
        Drawable d = getResources().getDrawable(R.drawable.ic_launcher);
        d.setBounds(0, 0, (int) getWidth(), (int) getHeight());
        d.draw(canvas);

    }

    /**
     * Iteration i draws the tick for mValue - i below the centre and mValue + i above it, both
     * shifted by mMove. For example, with density 2 and spacing 8dp, a step is 16px; in a 400px
     * scale with mMove 0, mValue - 3 sits at y = 248 and mValue + 3 at y = 152. Long ticks start
     * 40dp from the right edge, medium ticks 30dp and short ticks 20dp, and all end 10dp from the
     * edge.
     */
    private void drawScaleLine(Canvas canvas) { // 画刻度线

        canvas.save();
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setColor(0xFFA2A2A2);

        TextPaint tPaint = new TextPaint();
        tPaint.setTextSize(12 * mDensity);
        int markWidth = (int) tPaint.measureText("身高" + "cm");
        // The unit label is centred horizontally and drawn with a 12sp-scaled text size.
        canvas.drawText("身高" + "cm", (mWidth - markWidth) / 2, mHeight + mDensity * 16, tPaint);

        float startX;
        float lengthY;
        tPaint.setTextSize(TEXT_SIZE * mDensity);
        tPaint.setColor(getResources().getColor(R.color.main_page_bg));
        int height = mHeight;
        int draw = 0; // 绘制高度
        int i = 0; // 累计计数
        // The width of "0" is used as an estimate of the digit height; half of it is added to the
        // baseline so each label sits about centred on its tick.
        float countStart = Layout.getDesiredWidth("0", tPaint);
        while (draw <= height) {
            markWidth = (int) tPaint.measureText(String.valueOf(mValue - i));
            lengthY = height / 2 + mMove + mLineDivider * i * mDensity; // 高度
            // Ticks for lower values stop at the bottom of the scale area and at mMinValue.
            if (lengthY < height && mValue - i >= mMinValue) {
                if ((mValue - i) % mModType == 0) {
                    startX = mWidth
                            - ITEM_MAX_HEIGHT * mDensity * 2;
                    canvas.drawLine(startX, lengthY, mWidth
                            - mDensity * ITEM_MAX_HEIGHT / 2,
                            lengthY, paint);
                    // The label is centred in the space left of the long tick.
                    if (mValue - i >= mMinValue) {
                        canvas.drawText(String.valueOf(mValue - i),
                                (float) ((mWidth - ITEM_MAX_HEIGHT * mDensity
                                        * 2 - markWidth) / 2), lengthY + countStart / 2, tPaint);
                    }
                } else if ((mValue - i) % 5 == 0) {
                    startX = mWidth
                            - ITEM_MAX_HEIGHT * mDensity * ((float) 3 / 2);
                    canvas.drawLine(startX, lengthY, mWidth
                            - mDensity * ITEM_MAX_HEIGHT / 2,
                            lengthY, paint);
                } else {
                    startX = mWidth - ITEM_MIN_HEIGHT * mDensity
                            * 2;
                    canvas.drawLine(startX, lengthY, mWidth
                            - mDensity * ITEM_MAX_HEIGHT / 2,
                            lengthY, paint);
                }
            }

            markWidth = (int) tPaint.measureText(String.valueOf(mValue + i));
            lengthY = height / 2 + mMove - mLineDivider * i * mDensity;
            // Ticks for higher values stop at the top edge and at mMaxValue.
            if (lengthY > 0 && mValue + i <= mMaxValue) {
                if ((mValue + i) % mModType == 0) {
                    startX = mWidth
                            - ITEM_MAX_HEIGHT * mDensity * 2;
                    canvas.drawLine(startX, lengthY, mWidth
                            - mDensity * ITEM_MAX_HEIGHT / 2,
                            lengthY, paint);
                    if (mValue + i <= mMaxValue) {
                        canvas.drawText(String.valueOf(mValue + i),
                                (float) ((mWidth - ITEM_MAX_HEIGHT * mDensity
                                        * 2 - markWidth) / 2), lengthY + countStart / 2, tPaint);
                    }
                } else if ((mValue + i) % 5 == 0) {
                    startX = mWidth
                            - ITEM_MAX_HEIGHT * mDensity * ((float) 3 / 2);
                    canvas.drawLine(startX, lengthY, mWidth
                            - mDensity * ITEM_MAX_HEIGHT / 2,
                            lengthY, paint);
                } else {
                    startX = mWidth - ITEM_MIN_HEIGHT * mDensity
                            * 2;
                    canvas.drawLine(startX, lengthY, mWidth
                            - mDensity * ITEM_MAX_HEIGHT / 2,
                            lengthY, paint);
                }
            }

            // Each pass draws one tick above and one below, so the counter grows by two step
            // spacings. With a 400px height and 32px per pass, i runs from 0 to 12 and reaches
            // 192px from the centre each way.
            draw += mLineDivider * 2 * mDensity;
            i++;
        }

        canvas.restore();
    }

    private float countLeftStart(int number, float startX, float fontHeight) {
        float countStart;
        if (number < 20) {
            countStart = startX - fontHeight * 1 / 2;
        } else {
            countStart = startX - fontHeight * 2 / 2;
        }
        return countStart;
    }

    /**
     * The pointer is a horizontal line at mid-height, from 40dp left of the right edge to the
     * edge. A triangle sits on the right edge, 10dp tall, with its tip 10dp inward.
     */
    private void drawMiddleLine(Canvas canvas) { // 中间线的画法

        canvas.save();
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(R.color.other_btnselt_bg)); // 设置画笔颜色为红色


        canvas.drawLine(mWidth - ITEM_MAX_HEIGHT * mDensity * 2,
                mHeight / 2, mWidth, mHeight / 2, paint);
        Path path = new Path();
        path.moveTo(mWidth, mHeight / 2 + mDensity * ITEM_MAX_HEIGHT / 4);
        path.lineTo(mWidth, mHeight / 2 - mDensity * ITEM_MAX_HEIGHT / 4);
        path.lineTo(mWidth - ITEM_MIN_HEIGHT * mDensity, mHeight / 2);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int y = (int) event.getY();

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running fling so the finger takes control from a standstill.
                mScroller.forceFinished(true);
                mLastY = y;
                mMove = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the change since the last event is added; mLastY is updated after the
                // switch.
                mMove += y - mLastY;

                changeMoveAndValue();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                countMoveEnd();
                // countMoveEnd has just reset mLastY and mMove to 0, and the fling also starts at
                // y = 0. As a result, the first increment in computeScroll is measured from the
                // same origin.
                countVelocityTracker(event);
                return false;
        }
        mLastY = y;
        return true;
    }

    /**
     * Velocity is measured in px/s. The fling starts at 0 with unbounded Y limits, because the
     * value clamping in changeMoveAndValue is what stops it. The redraw posted by countMoveEnd
     * just before is what brings computeScroll to pick it up.
     */
    private void countVelocityTracker(MotionEvent event) {
        mVelocityTracker.computeCurrentVelocity(1000); // 初始化速率的单位 px / s
        float yVelocity = mVelocityTracker.getYVelocity();

        LogUtils.e("y的速度", yVelocity + "");

        if (Math.abs(yVelocity) > mMinVelocity) {
            LogUtils.e("执行fling", yVelocity + "");
            mScroller.fling(0, 0, 0, (int) yVelocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
    }

    /**
     * The offset is converted into whole steps with rounding. For example, with a step of 16px,
     * mMove 40 gives round(2.5) = 3, so the value rises by 3 and mMove becomes 40 - 48 = -8. That
     * leftover stays as a visual shift.
     */
    private void changeMoveAndValue() {
        // 若到达边界，停止继续滚动

        if (mValue <= mMinValue && mMove < 0) {
            mValue = mMinValue;
            mMove = 0;
        }
        if (mValue >= mMaxValue && mMove > 0) {
            mValue = mMaxValue;
            mMove = 0;
        }

        int tValue = Math.round(mMove / (mLineDivider * mDensity));
        if (Math.abs(tValue) > 0) {
            mValue += tValue;
            mMove -= mLineDivider * tValue * mDensity;

            // If a step overshoots a bound, the value is clamped, the offset is cleared and any
            // fling is stopped.
            if (mValue <= mMinValue || mValue > mMaxValue) {
                mValue = mValue <= mMinValue ? mMinValue : mMaxValue;
                mMove = 0;
                mScroller.forceFinished(true);
            }
            notifyValueChange();
        }
        // The view is redrawn even when no whole step was taken, so the scale follows the finger
        // smoothly.
        postInvalidate();
    }

    /**
     * Snaps to the nearest tick. For example, with a 16px step, mMove -7 gives round(-0.4375) = 0,
     * so the value is unchanged and the scale springs back. The listener is notified even when the
     * value did not change.
     */
    private void countMoveEnd() {
        int roundMove = Math.round(mMove / (mLineDivider * mDensity));
        mValue = mValue + roundMove;
        mValue = mValue <= mMinValue ? mMinValue : mValue;
        mValue = mValue > mMaxValue ? mMaxValue : mValue;

        mLastY = 0;
        mMove = 0;

        notifyValueChange();

        postInvalidate();
    }

    private void notifyValueChange() {
        if (mListener != null) {
            mListener.onValueChange(mValue);
        }
    }

    /**
     * Runs during drawing. While the fling is in progress, each Scroller position is fed in as a
     * drag increment; the postInvalidate in changeMoveAndValue requests the next frame. When the
     * current Y equals the final Y, the move is finished as on release.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        LogUtils.e("Scroll滚动", "aaaaa");
        if (mScroller.computeScrollOffset()) {
            LogUtils.e("Scroll滚动", "aaaabbbbb");
            if (mScroller.getCurrY() == mScroller.getFinalY()) {
                // 当滚动到达 最终的位置，处理相关逻辑
                countMoveEnd();
            } else {
                int y = mScroller.getCurrY();
                LogUtils.e("Scroll滚动", y + "bbbbb");
                mMove += y - mLastY;
                changeMoveAndValue();
                mLastY = y;
            }
        }
    }

    /**
     * The value is passed as a float although it only ever moves in whole steps.
     */
    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

}
