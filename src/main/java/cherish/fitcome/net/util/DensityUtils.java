package cherish.fitcome.net.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸换算与屏幕尺寸
 */
public class DensityUtils {

	/** 界面按720像素宽设计 */
	private static final float DESIGN_WIDTH = 720f;

	/** dp转为像素，四舍五入 */
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 屏幕宽度，inDp为true时以dp计，否则以像素计 */
	public static int getScreenW(Context context, boolean inDp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return inDp ? (int) (dm.widthPixels / dm.density + 0.5f) : dm.widthPixels;
	}

	/** 状态栏高度（像素），取不到时为0 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 屏幕宽度与720像素设计宽度之比 */
	public static float getzoom(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
	}
}
