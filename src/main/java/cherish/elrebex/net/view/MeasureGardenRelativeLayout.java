package cherish.elrebex.net.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cherish.elrebex.net.R;
import cherish.fitcome.net.util.DensityUtils;

/**
 * 健康评估
 */
public class MeasureGardenRelativeLayout extends RelativeLayout {
	int high;
	int wigt;
	/**
	 * Values accepted by setColor.
	 */
	public static final int big = 0;
	public static final int nomal = 1;
	public static final int common = 2;
	RectF rect;
	int strokewidth = 0;
	
	Paint paint;

	public MeasureGardenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewGroups skip onDraw by default; without this line the arc is never drawn.
		this.setWillNotDraw(false);
		strokewidth =DensityUtils.dp2px(getContext(), 4);
		rect = new RectF();
		paint = new Paint();
        paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokewidth);
		setColor(nomal);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the width from the spec first so it can be forced onto the height below.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		// square: height follows the measured width
		widthMeasureSpec = View.MeasureSpec
				.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		high = getMeasuredHeight();
		wigt = getMeasuredWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Insets by half the stroke so the stroke isn't clipped at the edges. For example, a 4dp
		// stroke at density 2 is 8px, so a 300px view gets a rect from 4 to 296.
		rect.top = strokewidth/2;
		rect.left = strokewidth/2;
		rect.right = wigt-strokewidth/2;
		rect.bottom =  high-strokewidth/2;
	
		// Angles start at 3 o'clock and run clockwise. 120° plus 300° ends at 60°, leaving a 60°
		// gap centred at the bottom.
		canvas.drawArc(rect,120,300,false,paint);
	}
	/**
	 * Unknown types leave the color unchanged. There is no invalidate here, so the new color
	 * appears on the next redraw.
	 */
	public void setColor(int type){
		switch (type){
		case big:
			paint.setColor(getResources().getColor(R.color.evaluationred));
			break;
		case nomal:
			paint.setColor(getResources().getColor(R.color.evaluationgreen));
			break;
		case common:
			paint.setColor(getResources().getColor(R.color.evaluationyellow));
			break;
		default:
			break;
		}
	}

}
