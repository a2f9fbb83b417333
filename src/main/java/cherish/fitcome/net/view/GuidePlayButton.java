/*
 * Draws a circular progress button: a white disc, a full track ring inset by 4dp, a clockwise
 * wedge from the top covering the progress, then a centre disc 8dp smaller than the outer radius
 * so only a ring stays visible. onMeasure stores the size onDraw uses, and setProgress turns a
 * percentage into degrees and redraws.
 */
package cherish.fitcome.net.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cherish.fitcome.net.R;
import cherish.fitcome.net.util.DensityUtils;

public class GuidePlayButton extends View {
    private int wide;
    private int inner_circle_radii;
    private int progress = 0;
    private Paint paint = new Paint();
    private RectF rect;
    private int high;
    public GuidePlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.main_page_bg));
        paint.setAntiAlias(true);
        rect = new RectF();
        // Converted once from dp: two is the ring's inset from the edge, four is how far the
        // centre disc's radius falls short of half the width.
        two = DensityUtils.dp2px(context,4);
        four = DensityUtils.dp2px(context,8);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        wide = getMeasuredWidth();
        high = getMeasuredHeight();
        // The radius uses the width only, while the arc bounds use both width and height.
        inner_circle_radii = wide / 2;
    }
    int two;int four;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getContext().getResources().getColor(R.color.white));
        canvas.drawCircle(wide / 2, high/2, inner_circle_radii, paint);

        rect.set(two,two,wide-two,high-two);
        paint.setColor(getContext().getResources().getColor(R.color.other_icon7_bg));
        canvas.drawArc(rect,270,360,true,paint);
        // The overlay is skipped only when there is no progress to show.
        if (progress > 0) {
            rect.set(two, two, wide - two, high - two);
            paint.setColor(getContext().getResources().getColor(R.color.other_icon6_bg));
            canvas.drawArc(rect, 270, progress, true, paint);
        }

        paint.setColor(getContext().getResources().getColor(R.color.main_page_bg));
        canvas.drawCircle(wide / 2, high/2, inner_circle_radii-four, paint);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Stores degrees, not the percentage passed in: 25 becomes 90 and 100 a full 360, and
        // getProgress returns these degrees.
        this.progress = (int) (progress*1.0*3.6);
        invalidate();
    }
}
