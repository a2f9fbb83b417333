package cherish.elrebex.net.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose four corners are rounded (6 dp) (for task and course icons).
 */
public class CustomRoundAngleImageView extends ImageView {

	private final Path clip = new Path();
	private final RectF rect = new RectF();
	private final float radius;

	public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 6 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		rect.set(0, 0, getWidth(), getHeight());
		clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
