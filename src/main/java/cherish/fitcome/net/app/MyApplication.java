package cherish.fitcome.net.app;

import android.app.Application;

import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.uitl.TTSPlayer;

/**
 * 应用：打开已登录用户的数据库，初始化图片加载和语音播放。
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/** 屏幕宽度（像素） */
	public static int width;

	/** 接口的语言参数：0 中文，1 其他 */
	public static String sysLanguage;

	/** 是否刚从登录页退出登录 */
	public static boolean isFrsitLogOut;

	/** 语音播放 */
	public static TTSPlayer offline;

	/** 是否正显示着更新提示 */
	public boolean isPopwindowsShow;

	/** initSystem 是否已运行 */
	public boolean isInitOk;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		width = getResources().getDisplayMetrics().widthPixels;
		sysLanguage = SystemUtils.isLunarSetting() ? "0" : "1";
		String userName = PreferenceHelper.readString("user", "userName");
		if (!StringUtils.isEmpty(userName)) {
			SystemUtils.whichDb(this, userName);
		}
		initSystem();
	}

	/** 初始化图片加载和语音播放 */
	public void initSystem() {
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true).build())
				.build());
		offline = new TTSPlayer(this);
		isInitOk = true;
	}
}
