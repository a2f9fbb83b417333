package cherish.fitcome.net.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

/**
 * 屏幕尺寸、全屏切换、截屏与提示动画
 */
public class ScreenUtils {

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（像素） */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 全屏（隐藏状态栏）或退出全屏 */
	public static void chageWindowfull(boolean full, Activity activity) {
		if (full) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * 当前页面的截图，不含状态栏
	 */
	public static Bitmap snapShotWithoutStatusBar(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap full = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(full));
		Rect frame = new Rect();
		decor.getWindowVisibleDisplayFrame(frame);
		int top = frame.top;
		Bitmap shot = Bitmap.createBitmap(full, 0, top, full.getWidth(), full.getHeight() - top);
		if (shot != full) {
			full.recycle();
		}
		return shot;
	}

	/**
	 * Pops the layout in (scale and fade in), holds it for two seconds, then fades it out and
	 * hides it.
	 */
	public static void StartAnimation(Activity activity, final RelativeLayout layout) {
		AnimationSet set = new AnimationSet(true);
		Animation scale = new ScaleAnimation(0.2f, 1f, 0.2f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(500);
		set.addAnimation(scale);
		Animation in = new AlphaAnimation(0f, 1f);
		in.setDuration(500);
		set.addAnimation(in);
		Animation out = new AlphaAnimation(1f, 0f);
		out.setStartOffset(2500);
		out.setDuration(500);
		set.addAnimation(out);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout.setVisibility(View.GONE);
			}
		});
		layout.setVisibility(View.VISIBLE);
		layout.startAnimation(set);
	}
}
