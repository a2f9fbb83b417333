package net.elrebex.frame.uitl;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

	private static final String TAG = "LogUtils";

	/**
	 * The tag is a String as given, or the simple class name of any other object (callers pass
	 * this). The messages are joined with spaces.
	 */
	public static void e(Object tag, Object... msg) {
		Log.e(tag(tag), join(msg));
	}

	public static void e(Object msg) {
		e(TAG, msg);
	}

	public static void d(Object tag, Object... msg) {
		Log.d(tag(tag), join(msg));
	}

	private static String tag(Object tag) {
		if (tag == null) {
			return TAG;
		}
		return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
	}

	private static String join(Object... msg) {
		if (msg == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (Object m : msg) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(m);
		}
		return sb.toString();
	}
}
