/*
 * A horizontal progress bar drawn as a rounded track with a rounded fill, plus a runner image that
 * moves from left to right as setProgress changes the value from 0 to 100. The constructor loads
 * and scales the image, onMeasure records the size, and onDraw uses both to place the fill and the
 * image.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cherish.fitcome.net.R;
import cherish.fitcome.net.util.DensityUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.elrebex.frame.uitl.StringUtils;

//自定义进度条
public class SportProgressBar extends View {
    /**
     * Measured height and width from onMeasure; grid is one hundredth of the width, rounded down.
     */
    int hight, wight, grid;// 高宽 网格
    /**
     * Percentage from 0 to 100 that places the runner image; it starts at 20 until setProgress is
     * called.
     */
    int progresic0, progres = 20;// 进度 0到100
    // 运动员
    Bitmap runPhoto = null;
    // 画笔
    Paint paint = new Paint();
    Paint paintBitmap = new Paint();
    // 颜色
    int bgcolor, progrescolor;

    /**
     * One rectangle reused for the track and then the fill; onDraw resets its edges on each pass.
     */
    RectF rect;

    public SportProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        // 颜色
        bgcolor = this.getResources().getColor(R.color.other_bg);
        progrescolor = this.getResources().getColor(R.color.small_color);
        // The runner image is loaded and scaled here, once, to 20 dp square.
        rect = new RectF();
        //运动员图像
        runPhoto = ImageLoader.getInstance().loadImageSync("drawable://2130838035");
        // 得到适合大小的图像
        runPhoto = decodeBitmap(runPhoto, DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 20));

    }

    // 测量
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        hight = this.getMeasuredHeight();
        wight = this.getMeasuredWidth();
        // 网格
        grid = wight / 100;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn unless this check on the runner image passes.
        if (!StringUtils.isEmpty(runPhoto)) {
            rect.left = 0;
            // The track keeps a sixth of the height free above and below, e.g. a height of 60
            // gives top 10 and bottom 50.
            rect.top = hight / 6;
            rect.bottom = hight - rect.top;
            rect.right = wight;
            // This local shadows the width field and holds the track thickness; half of it is the
            // corner radius, e.g. 40 gives a radius of 20.
            float wight = rect.bottom - rect.top;
            // 背景
            paint.setColor(bgcolor);
            canvas.drawRoundRect(rect, (wight / 2), wight / 2, paint);
            // 进度
            paint.setColor(progrescolor);
            // 运动员图像的左边位置
            float imgleft = (this.wight - runPhoto.getWidth()) * progres / 100;
            // The fill ends two thirds of the way across the image, e.g. 88 + 40 = 128, so the
            // runner appears to lead the fill.
            rect.right = imgleft + runPhoto.getWidth() * 2 / 3;
            canvas.drawRoundRect(rect, wight / 2, wight / 2, paint);
            canvas.drawBitmap(runPhoto, imgleft, 0, paintBitmap);
        }
    }

    /**
     * Stores the value and asks for a redraw; the value is not clamped, so it should stay within 0
     * to 100 to keep the image inside the view.
     */
    public void setProgress(int pg) {
        progres = pg;
        invalidate();
    }

    // 缩放到指定的显示大小
    public Bitmap decodeBitmap(Bitmap bmp, int displayWidth, int displayHeight) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        int wRatio = (int) Math.ceil((float) op.outWidth / displayWidth);
        int hRatio = (int) Math.ceil((float) op.outHeight / displayHeight);
        if (wRatio > 1 && hRatio > 1) {
            if (wRatio > hRatio) {
                op.inSampleSize = wRatio;
            } else {
                op.inSampleSize = hRatio;
            }
        }
        op.inJustDecodeBounds = false;
        // The result is bmp stretched to exactly displayWidth by displayHeight with filtering, so
        // the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bmp, displayWidth, displayHeight, true);
    }
}
