/*
 * Custom View that decodes one drawable into a bitmap when constructed, rescales it to fit the
 * view height whenever the measured height changes, and derives circle geometry from the measured
 * size on each draw. onMeasure must run before onDraw so that measured sizes are set. The decoded
 * source bitmap is kept so that each rescale starts from it rather than from an earlier scaled
 * copy.
 */
package cherish.elrebex.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cherish.elrebex.net.R;

public class XxView extends View {


    private final Context context;
    public int statrtarc1 = 180;
    public int statrtarc2 = 45;

    float rote = 180;
    float counterclockwise = 45;
    boolean startAndstot = true;
    int transparent = 0x0;
    private Resources mResources;
    private final Paint paint;
    private final RectF rect;
    private int center;
    private int x;
    private int innerCircle;
    private int insidewidth;
    private int height;
    private Bitmap bitmap;
    private Bitmap originalBitmap;
    /**
     * Starts at -1, which no measured height can equal, so the first onMeasure always triggers a
     * rescale.
     */
    private int scaledHeight = -1;
    private final Paint paintBitmap;
    private PorterDuffXfermode duff;
    private RectF src;
    private Path path;


    private Thread myThread = null;

    public XxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        mResources = getResources();


        rect = new RectF();
        bitmap = BitmapFactory.decodeResource(mResources, R.drawable.little_nurse_img);
        // Kept unchanged as the source for every rescale in onDisposeBitmap.
        originalBitmap = bitmap;
        paintBitmap = new Paint();
        paintBitmap.setAntiAlias(true);
        duff = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        src = new RectF();
        path = new Path();

    }

    public XxView(Context context) {
        this(context, null);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // Replaces the bitmap field when the measured height changes; the scale comes from the
        // decoded bitmap, so the result stays near height minus 26dp.
        if (getMeasuredHeight() != scaledHeight) {
            scaledHeight = getMeasuredHeight();
            onDisposeBitmap(originalBitmap, scaledHeight);
        }


    }


    @SuppressLint({"DrawAllocation", "NewApi"})
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null); //关闭硬件加速


        center = getMeasuredWidth() / 2;

        height = getMeasuredHeight() / 2;

        // This radius leaves 19dp on each side of the height. With a 400px height at density 2, it
        // is (400 - 76) / 2 = 162.
        innerCircle = (getMeasuredHeight() - dip2px(context, 38)) / 2;

        insidewidth = dip2px(context, 2);

        int changewidth1 = dip2px(context, 6);

        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(Color.rgb(255, 255, 255));

        paint.setStrokeWidth(insidewidth);


        // The half-extent is the radius plus half of each stroke width: 162 + 2 + 6 = 170 in that
        // example. Top and bottom therefore sit at 30 and 370 around the vertical center 200.
        rect.top = height - (innerCircle + insidewidth / 2 + changewidth1 / 2);

        rect.left = center - (innerCircle + insidewidth / 2 + changewidth1 / 2);

        rect.bottom = height + (innerCircle + insidewidth / 2 + changewidth1 / 2);

        rect.right = center + (innerCircle + insidewidth / 2 + changewidth1 / 2);


        paint.setARGB(120, 255, 255, 255);

        paint.setStrokeWidth(changewidth1);

        paint.setARGB(80, 255, 255, 255);

        paint.setStrokeWidth(changewidth1 * 2);


    }

    private void onDisposeBitmap(Bitmap bitmap1, int height) {

        float bithight = bitmap1.getHeight();
        float f = bitmap1.getWidth();

        // An int numerator divided by the float height gives a float factor. For example, with
        // height 400 at density 2, 26dp is 52px, and a 174px-tall bitmap gives 348 / 174 = 2.0.
        // Using the same factor on both axes keeps the aspect ratio.
        float multiple = (height - dip2px(context, 26)) / bithight;

        final Matrix matrix = new Matrix();
        matrix.postScale(multiple, multiple);

        // Passing true filters the scaled pixels. The scaled copy replaces the bitmap field, while
        // the source stays untouched.
        bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);


    }

    /**
     * Converts dp to pixels with the screen density, rounding to nearest by adding 0.5 before
     * truncation. For example, 6dp is 12 at density 2.0 and 9 at density 1.5.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
