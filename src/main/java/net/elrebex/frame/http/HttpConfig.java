package net.elrebex.frame.http;

import android.os.Environment;

import java.io.File;

import net.elrebex.frame.uitl.AppConfig;

/**
 * YHHttp的配置：线程数、缓存、网络实现、主线程分发与下载队列
 */
public class HttpConfig {

	/** 调试开关 */
	public static boolean DEBUG = false;

	/** 网络请求线程数 */
	public static int NETWORK_POOL_SIZE = 4;

	/** 连接与读取的超时（毫秒） */
	public static int TIMEOUT = 15000;

	/** 缓存有效时间（分钟） */
	public int cacheTime = 5;

	/**
	 * When the network fails, answer with the stored response even after cacheTime has run out.
	 */
	public boolean useDelayCache = false;

	public Cache mCache;

	public Network mNetwork;

	public Delivery mDelivery;

	public DownloadTaskQueue mController;

	public HttpConfig() {
		// Cache.initialize makes the folder when the cache is first used.
		mCache = new Cache(new File(Environment.getExternalStorageDirectory(), AppConfig.httpCachePath));
		mNetwork = new Network();
		mDelivery = new Delivery();
		mController = new DownloadTaskQueue();
	}
}
