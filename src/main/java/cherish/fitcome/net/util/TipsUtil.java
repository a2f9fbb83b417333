package cherish.fitcome.net.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cherish.fitcome.net.app.MyApplication;

/**
 * 不依赖页面的提示：以应用（MyApplication）在主线程弹出Toast
 */
public class TipsUtil {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void showTips(final String tips) {
		final Context context = MyApplication.getInstance();
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showTips(int resId) {
		showTips(MyApplication.getInstance().getString(resId));
	}
}
