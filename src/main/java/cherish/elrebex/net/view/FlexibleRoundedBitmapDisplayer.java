package cherish.elrebex.net.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a loaded picture with only some of its corners rounded, unlike UIL's RoundedBitmapDisplayer
 * which rounds all four. corners is a mask: 1 top left, 2 top right, 4 bottom left, 8 bottom right
 * (so 15 rounds all and 8 only the bottom right). The picture fills the bounds the view gives it.
 */
public class FlexibleRoundedBitmapDisplayer implements BitmapDisplayer {

	private static final int TOP_LEFT = 1;
	private static final int TOP_RIGHT = 2;
	private static final int BOTTOM_LEFT = 4;
	private static final int BOTTOM_RIGHT = 8;

	private final int cornerRadiusPixels;
	private final int corners;

	public FlexibleRoundedBitmapDisplayer(int cornerRadiusPixels, int corners) {
		this.cornerRadiusPixels = cornerRadiusPixels;
		this.corners = corners;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageDrawable(new FlexibleRoundedDrawable(bitmap, cornerRadiusPixels, corners));
	}

	/** Draws the bitmap as a rounded rectangle, then squares again the corners left out of the mask. */
	private static class FlexibleRoundedDrawable extends Drawable {
		private final Bitmap bitmap;
		private final float radius;
		private final int corners;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		private final BitmapShader shader;
		private final RectF rect = new RectF();
		private final Matrix matrix = new Matrix();

		FlexibleRoundedDrawable(Bitmap bitmap, int radius, int corners) {
			this.bitmap = bitmap;
			this.radius = radius;
			this.corners = corners;
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			paint.setShader(shader);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			rect.set(bounds);
			matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect,
					Matrix.ScaleToFit.FILL);
			shader.setLocalMatrix(matrix);
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawRoundRect(rect, radius, radius, paint);
			if ((corners & TOP_LEFT) == 0) {
				canvas.drawRect(rect.left, rect.top, rect.left + radius, rect.top + radius, paint);
			}
			if ((corners & TOP_RIGHT) == 0) {
				canvas.drawRect(rect.right - radius, rect.top, rect.right, rect.top + radius, paint);
			}
			if ((corners & BOTTOM_LEFT) == 0) {
				canvas.drawRect(rect.left, rect.bottom - radius, rect.left + radius, rect.bottom, paint);
			}
			if ((corners & BOTTOM_RIGHT) == 0) {
				canvas.drawRect(rect.right - radius, rect.bottom - radius, rect.right, rect.bottom, paint);
			}
		}

		@Override
		public int getIntrinsicWidth() {
			return bitmap.getWidth();
		}

		@Override
		public int getIntrinsicHeight() {
			return bitmap.getHeight();
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}
}
