package cherish.fitcome.net.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cherish.fitcome.net.R;

/**
 * The span switch of a statistics page: day, week and month side by side in one outlined bar. A
 * tap selects the span under it, which is drawn filled.
 */
public class StatisticsTimeChageView extends View {

	private final String[] spans;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final int color = Color.rgb(0x1E, 0x88, 0xE5);
	private final float stroke;
	private int selected = 0;

	public StatisticsTimeChageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spans = new String[] { context.getString(R.string.views_span_day),
				context.getString(R.string.views_span_week), context.getString(R.string.views_span_month) };
		stroke = getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = (getWidth() - stroke * 2) / spans.length;
		float top = stroke;
		float bottom = getHeight() - stroke;
		paint.setStrokeWidth(stroke);
		for (int i = 0; i < spans.length; i++) {
			rect.set(stroke + w * i, top, stroke + w * (i + 1), bottom);
			paint.setColor(color);
			paint.setStyle(i == selected ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
			canvas.drawRect(rect, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(i == selected ? Color.WHITE : color);
			canvas.drawText(spans[i], rect.centerX(), rect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
			int index = (int) (event.getX() * spans.length / getWidth());
			selected = Math.max(0, Math.min(spans.length - 1, index));
			invalidate();
		}
		return true;
	}
}
