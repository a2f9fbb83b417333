package cherish.fitcome.net.util;

import android.content.Context;
import android.content.SharedPreferences;

import cherish.fitcome.net.app.MyApplication;

/**
 * 偏好设置：group为SharedPreferences的文件名，如"user"；读写都经由应用（MyApplication）
 */
public class PreferenceHelper {

	private static SharedPreferences preferences(String group) {
		return MyApplication.getInstance().getSharedPreferences(group, Context.MODE_PRIVATE);
	}

	/** 读取字符串，没有时为null */
	public static String readString(String group, String key) {
		return readString(group, key, null);
	}

	public static String readString(String group, String key, String defValue) {
		return preferences(group).getString(key, defValue);
	}

	/** 读取布尔值，没有时为false */
	public static boolean readBoolean(String group, String key) {
		return readBoolean(group, key, false);
	}

	public static boolean readBoolean(String group, String key, boolean defValue) {
		return preferences(group).getBoolean(key, defValue);
	}

	/** 读取整数，没有时为0 */
	public static int readInt(String group, String key) {
		return preferences(group).getInt(key, 0);
	}

	public static void write(String group, String key, String value) {
		preferences(group).edit().putString(key, value).apply();
	}

	public static void write(String group, String key, boolean value) {
		preferences(group).edit().putBoolean(key, value).apply();
	}

	public static void write(String group, String key, int value) {
		preferences(group).edit().putInt(key, value).apply();
	}

	/** 清空整组 */
	public static void clean(String group) {
		preferences(group).edit().clear().apply();
	}
}
