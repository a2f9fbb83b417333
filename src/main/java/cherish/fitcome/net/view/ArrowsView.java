/*
 * Draws a round arrow button: a translucent filled circle as wide as the view, with a stroked
 * two-segment chevron on top. onMeasure rebuilds both chevron paths from the measured size. onDraw
 * picks one path by the type read from XML and paints with whatever colors the public fields hold
 * at that moment.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.util.DensityUtils;

public class ArrowsView extends View {
    int width;
    int height;

    private Paint gardenpoint, linepoint;
    public int gardencolor,linecolor;
    /**
     * tybe类型 1为左箭头，当tybe变量为0则为右箭头
     */
    public Path left_arrows, right_arrows;
    /**
     * 0, the default, draws right_arrows, whose tip sits at 35% of the width so it points left.
     * Any other value draws left_arrows, tipped at 65% and pointing right.
     */
    private int tybe = 0;

    @SuppressLint("Recycle")
    public ArrowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.Arrows);
        // Index 0 is the first attribute of the Arrows styleable. If the attribute is absent the
        // type stays 0.
        tybe = mTypedArray.getInt(0, 0);
    }

    public void init() {
        gardenpoint = new Paint();
        linepoint = new Paint();
        gardencolor = 0x33FFFFFF;
        linecolor = 0xFFFFFFFF;
        left_arrows = new Path();
        right_arrows = new Path();
        gardenpoint.setColor(gardencolor);
        gardenpoint.setAntiAlias(true);

        linepoint.setColor(linecolor);
        linepoint.setStyle(Paint.Style.STROKE);//空心
        // The 3dp stroke is converted to pixels through the application instance, so init needs
        // that instance to exist already.
        linepoint.setStrokeWidth(DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(),3));
        linepoint.setAntiAlias(true);
    }

    /**
     * This does not invalidate the view. The new color shows at the next onDraw, which copies both
     * fields into the paints.
     */
    public void setlinecolor(int cl) {
        this.linecolor = cl;
    }

    public void setgardencolor(int cl) {
        this.gardencolor = cl;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取view的高度；
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // 设置此view的宽和高；
        setMeasuredDimension(width, height);
        // Both paths are rebuilt on every measure so they follow the current size. For example, a
        // 100x60 view gives left_arrows the points (45,18), (65,30) and (45,42).
        left_arrows.reset();
        left_arrows.moveTo((float) (width * 0.45), (float) (height * 0.3));
        left_arrows.lineTo((float) (width * 0.65), (float) (height * 0.5));
        left_arrows.lineTo((float) (width * 0.45), (float) (height * 0.7));
        right_arrows.reset();
        right_arrows.moveTo((float) (width * 0.55), (float) (height * 0.3));
        right_arrows.lineTo((float) (width * 0.35), (float) (height * 0.5));
        right_arrows.lineTo((float) (width * 0.55), (float) (height * 0.7));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        gardenpoint.setColor(gardencolor);
        linepoint.setColor(linecolor);
        // The radius is half the width, so if the height is smaller than the width the circle
        // reaches past the top and bottom edges.
        canvas.drawCircle(width / 2, height / 2, width / 2, gardenpoint);
        if (tybe == 0) {
            canvas.drawPath(right_arrows, linepoint);
        } else {
            canvas.drawPath(left_arrows, linepoint);
        }
    }
}
