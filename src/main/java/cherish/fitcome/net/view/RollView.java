/*
 * Implements a vertically draggable panel that moves by changing its own top margin, keeping the
 * margin between 0 (top) and margin_top (bottom). onInterceptTouchEvent decides from drag
 * direction and the current state whether to take a gesture away from child views. onTouch then
 * moves the margin, clamps it and reports the position as a fraction to an I_RollView listener. On
 * release, a partly open panel snaps to one end through AnimationPullMove, which animates the
 * margin and sets the final state when the animation ends. Layout params must be
 * MarginLayoutParams, and setmargin_top must be called before dragging because every limit and
 * fraction uses it.
 */
package cherish.fitcome.net.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.util.DensityUtils;

import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_RollView;

public class RollView extends FrameLayout implements View.OnTouchListener {

    /**
     * 顶部状态
     */
    public static final int state_top = 0;

    /**
     * 底部状态
     */
    public static final int state_battom = 1;

    /**
     * 中间状态
     */
    public static final int state_move = 2;

    /**
     * Receives topMargin / margin_top on every margin change; may be null.
     */
    public I_RollView i_rollview;

    /**
     * 状态
     */
    public int state = state_battom;
    /**
     * 状态
     */
    public boolean wed_stata = true;
    /**
     * 是否可以滑动
     */
    public boolean chread = true;

    /**
     * 顶部高度
     */
    public int margin_top = 0;

    /**
     * 按下的位置
     */
    public int distance_down = 0;

    /**
     * 移动的距离
     */
    public int distance_move = 0;

    /**
     * 全部移动了的距离
     */
    public int all_move = 0;

    @SuppressLint("ClickableViewAccessibility")
    public RollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }


    public void setmargin_top(int margin_top) {
        this.margin_top = margin_top;
    }

    public void setI_RollView(I_RollView i_r) {
        i_rollview = i_r;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean true_find = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y of the last event; it is updated on every move, so distance_move is the
                // delta since the previous event, not since the press.
                distance_down = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                distance_move = ((int) ev.getRawY()) - distance_down;
                distance_down = (int) ev.getRawY();
                // Downward: at the bottom the panel cannot go lower so children keep the event;
                // while moving it is always taken.
                if (distance_move > 0) {
                    if (state == state_top) {
                        if (wed_stata) {
                            true_find = true;
                        } else {
                            true_find = false;
                        }
                    } else if (state == state_battom) {
                        true_find = false;
                    } else {
                        true_find = true;
                    }
                } else if (distance_move < 0) {
                    if (state == state_top) {
                        true_find = false;
                    } else {
                        true_find = true;
                    }
                } else {
                    true_find = super.onInterceptTouchEvent(ev);
                }
                break;

            default:
                true_find = super.onInterceptTouchEvent(ev);
                break;
        }
        return true_find;
    }


    public void call_back_location() {
        MarginLayoutParams mLayoutParam = (MarginLayoutParams) getLayoutParams();
        float gg = (float) mLayoutParam.topMargin;
        // Float division: margin_top 600 with topMargin 150 gives 0.25; with margin_top 0 the
        // result is NaN or infinity.
        float back_value = (float) gg / margin_top;
        if (!StringUtils.isEmpty(i_rollview)) {
            i_rollview.call_back_location(back_value);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean true_find = true;
        MarginLayoutParams mLayoutParam = (MarginLayoutParams) getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // all_move is reset per gesture and sums every move delta.
                distance_down = (int) event.getRawY();
                all_move = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                state = state_move;
                distance_move = ((int) event.getRawY()) - distance_down;
                all_move += distance_move;
                distance_down = (int) event.getRawY();
                // Margin follows the finger: topMargin 580 plus a delta of +40 gives 620, which
                // the next branch clamps to 600 when margin_top is 600.
                mLayoutParam.topMargin += distance_move;
                if (mLayoutParam.topMargin < 0) {
                    mLayoutParam.topMargin = 0;
                    setLayoutParams(mLayoutParam);
                    call_back_location();
                    // Returning false when the margin hits either limit leaves the rest of the
                    // event unconsumed.
                    true_find = false;
                } else if (mLayoutParam.topMargin > margin_top) {
                    mLayoutParam.topMargin = margin_top;
                    setLayoutParams(mLayoutParam);
                    call_back_location();
                    true_find = false;
                } else {

                    setLayoutParams(mLayoutParam);
                    call_back_location();
                }

                break;
            case MotionEvent.ACTION_UP:
                // A release exactly at an end just records that end; anything in between is
                // animated to one end.
                if (mLayoutParam.topMargin <= 0) {
                    state = state_top;
                } else if (mLayoutParam.topMargin >= margin_top) {
                    state = state_battom;
                } else {
                    // Only the last move's delta decides: a final downward step snaps to the
                    // bottom, a final upward step snaps to the top.
                    if (distance_move > DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 0)) {
                        new AnimationPullMove(state_battom);
                    } else if (distance_move < DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 0)) {
                        new AnimationPullMove(state_top);
                    } else {
                        // With no final movement, the nearer half wins: margin_top 600 and
                        // topMargin 350 is above 300, so it snaps to the bottom.
                        if (mLayoutParam.topMargin > (margin_top / 2)) {
                            new AnimationPullMove(state_battom);
                        } else {
                            new AnimationPullMove(state_top);
                        }
                    }

                }

                break;
            default:
                break;
        }

        return true_find;
    }

    /**
     * One-shot snap animation that starts in its constructor; state stays state_move until it
     * ends.
     */
    class AnimationPullMove {
        ValueAnimator pullmoveanimation;
        int key;
        int statax, endx;
        float updatex;

        public AnimationPullMove(int movekey) {
            MarginLayoutParams mLayoutParams = (MarginLayoutParams) getLayoutParams();
            key = movekey;
            statax = mLayoutParams.topMargin;
            if (key == state_battom) {
                endx = margin_top;
            } else {
                endx = 0;
            }
            // Runs from the current margin to margin_top or 0 over 200 ms.
            pullmoveanimation = ValueAnimator.ofFloat(statax, endx);
            pullmoveanimation.setDuration(200);
            pullmoveanimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updatex = (float) animation.getAnimatedValue();
                    onProgressUpdate((int) updatex);
                }
            });

            pullmoveanimation.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Final state is set only at the end, so a drag intercepted during the
                    // animation still sees state_move.
                    if (key == state_battom) {
                        state = state_battom;
                    } else {
                        state = state_top;
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            pullmoveanimation.start();
        }

        public void onProgressUpdate(Integer... values) {
            MarginLayoutParams mLayoutParams = (MarginLayoutParams) getLayoutParams();
            // Animated floats are truncated to int before being written as the margin, then the
            // new fraction is reported.
            mLayoutParams.topMargin = values[0];
            setLayoutParams(mLayoutParams);
            call_back_location();
        }
    }

}
