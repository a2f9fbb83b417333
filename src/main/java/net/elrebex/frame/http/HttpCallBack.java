package net.elrebex.frame.http;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Callback of an HTTP request. Every method runs on the main thread and does nothing unless
 * overridden: onPreStar when the request is queued, then onLoading for download progress,
 * then onSuccess or onFailure, then onFinish after either.
 */
public abstract class HttpCallBack {

	/** 请求加入队列时 */
	public void onPreStar() {
	}

	/** 请求成功，返回的内容按UTF-8转为字符串 */
	public void onSuccess(String t) {
	}

	/** 请求成功，带响应头与原始内容；默认转为字符串交给onSuccess(String) */
	public void onSuccess(Map<String, String> headers, byte[] t) {
		onSuccess(new String(t, Charset.forName("UTF-8")));
	}

	/** 下载成功，response为保存的文件 */
	public void onSuccess(File response, int id) {
	}

	/**
	 * 下载进度
	 *
	 * @param progress 已下载的比例，0到1
	 * @param total 文件总字节数，未知时为-1
	 */
	public void onLoading(float progress, long total, int id) {
	}

	/**
	 * 请求失败
	 *
	 * @param errorNo HTTP状态码，连接失败时为-1
	 * @param strMsg 失败原因
	 */
	public void onFailure(int errorNo, String strMsg) {
	}

	/** 请求结束，成功或失败之后 */
	public void onFinish() {
	}
}
