package cherish.fitcome.net.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;

import cherish.elrebex.net.entity.DeviceBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.i.I_ShareSdkCall;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 系统相关：用户数据库切换、版本、设备判断、签名、防重复点击、语音播报与分享
 */
public class SystemUtils {

	private static final String TAG = "SystemUtils";
	/** 各账号共用的数据库（保存登录过的账号），用户自己的库名为"用户名db" */
	private static final String APP_DB = "appdb";
	/** 两次点击至少相隔的毫秒数 */
	private static final int CLICK_INTERVAL = 500;
	/** 智能测量设备的种类：血压计、血糖仪、额温枪、人体秤、厨房秤 */
	private static final List<String> MEASURE_DEVICE_TYPES = Arrays.asList("1", "2", "3", "5", "9");
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	private static long lastClickTime = -1;

	// ------------------------------------ 数据库 ------------------------------------

	private static String dbName(String userName) {
		return userName + "db";
	}

	/**
	 * Makes the user's own database the one in Constants.Config.db, opening it (created when
	 * new) unless it is already the one in use; the one in use before is closed.
	 */
	public static synchronized void whichDb(Context context, String userName) {
		open(context, dbName(userName));
	}

	/**
	 * Switches Constants.Config.db to the user's database, or with a null name to the database
	 * all accounts share. Returns whether a database is open afterwards.
	 */
	public static synchronized boolean changeDb(Context context, String userName) {
		open(context, userName == null ? APP_DB : dbName(userName));
		return Constants.Config.db != null;
	}

	/** 该用户的数据库文件是否已存在 */
	public static boolean dbExists(Context context, String userName) {
		return context.getDatabasePath(dbName(userName)).exists();
	}

	private static void open(Context context, String name) {
		LiteOrm current = Constants.Config.db;
		if (current != null) {
			if (name.equals(current.getDataBaseConfig().dbName)) {
				return;
			}
			current.close();
		}
		Constants.Config.db = LiteOrm.newSingleInstance(context, name);
	}

	// ------------------------------------ 应用与系统 ------------------------------------

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 版本号 */
	@SuppressWarnings("deprecation")
	public static int getVerCode(Context context) {
		return packageInfo(context).versionCode;
	}

	/** 版本名 */
	public static String getVerName(Context context) {
		return packageInfo(context).versionName;
	}

	/** 回到桌面，应用留在后台 */
	public static void goHome(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(home);
	}

	/** 打开系统的安装界面安装下载的apk */
	public static void installApk(Context context, File apk) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
	}

	/** 该类名的服务是否在运行 */
	@SuppressWarnings("deprecation")
	public static boolean isServiceWork(Context context, String serviceName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				if (serviceName.equals(info.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	/** SD卡是否可用 */
	public static boolean isSdcardExisting() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 本机的识别码（由ANDROID_ID得出的整数），即时通讯包里用以区分同一账号的不同手机
	 */
	public static int getPhoneUniqueByInt(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? 0 : id.hashCode();
	}

	/** 系统语言是否为中文（检查更新时取中文的说明） */
	public static boolean isLunarSetting() {
		return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
	}

	/** 该包名的应用是否已安装 */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isQQClientAvailable(Context context) {
		return isAvilible(context, QQ_PACKAGE);
	}

	public static boolean isWeixinAvilible(Context context) {
		return isAvilible(context, WECHAT_PACKAGE);
	}

	/** 按格式取当前时间 */
	public static String getDataTime(String format) {
		return StringUtils.getDataTime(format);
	}

	// ------------------------------------ 设备 ------------------------------------

	private static List<DeviceBean> devices(String where, String arg) {
		if (Constants.Config.db == null || arg == null) {
			return new ArrayList<DeviceBean>();
		}
		return Constants.Config.db.query(new QueryBuilder<DeviceBean>(DeviceBean.class).where(where, new String[] { arg }));
	}

	/**
	 * Whether a device bound to this user (stored DeviceBean rows of that uid) has a name that
	 * starts with one of the prefixes, e.g. "FitPre_".
	 */
	public static boolean isHaveDefultDevice(String uid, String[] prefixes) {
		for (DeviceBean device : devices(DeviceBean.COL_UID + " =?", uid)) {
			String name = device.getName();
			if (name == null) {
				continue;
			}
			for (String prefix : prefixes) {
				if (name.startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	/** 是否绑定了该种类的设备，如"10"为手表 */
	public static boolean isHavewatchDevice(String type) {
		return !devices(DeviceBean.COL_TYPE + " =?", type).isEmpty();
	}

	/**
	 * Whether this user has bound every kind of measuring device (MEASURE_DEVICE_TYPES).
	 */
	public static boolean isHaveAllDevice(String uid) {
		Set<String> types = new HashSet<String>();
		for (DeviceBean device : devices(DeviceBean.COL_UID + " =?", uid)) {
			types.add(device.getType());
		}
		return types.containsAll(MEASURE_DEVICE_TYPES);
	}

	// ------------------------------------ 网络 ------------------------------------

	/**
	 * The url of a picture in the given size (AppConfig.HIGHT_IMG or SMALL_IMG), asked for with
	 * a "size" parameter. An empty url stays as it is.
	 */
	public static String getFaceUrl(String url, String size) {
		if (StringUtils.isEmpty(url)) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + "size=" + size;
	}

	/**
	 * 接口签名：同StringUtils.getSign1，各参数按键排序拼成"k1=v1&amp;k2=v2"后取MD5
	 */
	public static String sign(Map<String, String> params) {
		return StringUtils.getSign1(new HashMap<String, Object>(params));
	}

	/** 距上次有效点击不足500毫秒时为true */
	public static boolean isFastDoubleClick() {
		return isFastDoubleClick(CLICK_INTERVAL);
	}

	/**
	 * True when the last click that counted was less than interval ms ago; otherwise this click
	 * counts and false is returned. A click kept from before the clock restarted (so at a later
	 * time) does not count.
	 */
	public static synchronized boolean isFastDoubleClick(int interval) {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime >= 0 && now >= lastClickTime && now - lastClickTime < interval) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	// ------------------------------------ 语音播报 ------------------------------------

	/**
	 * Speaks the text through MyApplication.offline, replacing what is being spoken.
	 * A broadcast (the assistant's greetings, messages and summaries) is silent while the signed-in
	 * user has turned voice broadcast off in the settings (User.isSpeak "1"); other prompts,
	 * such as measuring guidance, are always spoken.
	 */
	public static synchronized void speakToStr(Context context, String text, boolean broadcast) {
		if (StringUtils.isEmpty(text) || (broadcast && !isSpeakOn())) {
			return;
		}
		MyApplication.offline.speak(text);
	}

	/** 当前用户是否开着语音播报 */
	private static boolean isSpeakOn() {
		String uid = PreferenceHelper.readString("user", "uid");
		if (Constants.Config.db == null || uid == null) {
			return true;
		}
		List<User> users = Constants.Config.db.query(new QueryBuilder<User>(User.class).where("_uid =?", new String[] { uid }));
		return users.isEmpty() || !"1".equals(users.get(0).getIsSpeak());
	}

	// ------------------------------------ 分享 ------------------------------------

	/**
	 * The one-key share panel (ShareSDK's, not served): the platform the user picks there (the
	 * share stand-in's choice) gets its content from call and shares it; with none picked, as when
	 * the user closes the panel, nothing is shared.
	 */
	public static void showShare(I_ShareSdkCall call) {
		Platform platform = ShareSDK.panelChoice();
		if (platform == null) {
			openSharePanel();
			return;
		}
		Platform.ShareParams params = new Platform.ShareParams();
		call.onShare(platform, params);
		platform.share(params);
	}

	/** 同showShare(I_ShareSdkCall) */
	public static void showShare(I_ShareSdkCall call, int type) {
		showShare(call);
	}

	/**
	 * Would open the share panel for this content (imagePath null: the last screenshot, share.png).
	 * No panel is shown for it: nothing is chosen and nothing is shared.
	 */
	public static void showShare(String title, String text, String url, String imagePath) {
		openSharePanel();
	}

	private static void openSharePanel() {
		LogUtils.e(TAG, "分享面板不可用，未分享");
	}

	/** 直接分享到指定平台，图片为本地文件 */
	public static void showShare(String platform, String title, String text, String url, String imagePath) {
		share(platform, title, text, url, StringUtils.isEmpty(imagePath) ? null : Uri.fromFile(new File(imagePath)).toString());
	}

	/** 直接分享到指定平台，图片为网络地址 */
	public static void showShares(String platform, String title, String text, String url, String imageUrl) {
		share(platform, title, text, url, imageUrl);
	}

	private static void share(String platformName, String title, String text, String url, String imageUrl) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setShareType(Platform.SHARE_WEBPAGE);
		params.setTitle(title);
		params.setTitleUrl(url);
		params.setText(text);
		params.setUrl(url);
		params.setImageUrl(imageUrl);
		ShareSDK.getPlatform(platformName).share(params);
	}
}
