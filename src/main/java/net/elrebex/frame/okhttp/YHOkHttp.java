package net.elrebex.frame.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Map;

import cherish.elrebex.net.util.HttpNet;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.builder.GetBuilder;
import net.elrebex.frame.okhttp.request.OtherRequest;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * The app's HTTP calls over OkHttp. The first argument names the service: "" when the second
 * is already a full address, a host key such as "host_cherish" or "host_im" looked up in the
 * stored BaseUrl, or an address ("http://...") that the second is appended to. The callback
 * runs on the main thread; the tag lets cancel(tag) stop the call.
 */
public class YHOkHttp {

	private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

	private static OkHttpClient okHttpClient;

	public static synchronized OkHttpClient getOkHttpClient() {
		if (okHttpClient == null) {
			okHttpClient = new OkHttpClient();
		}
		return okHttpClient;
	}

	/**
	 * The full address for host and url, or null when host is a key with no stored address.
	 */
	private static String url(String host, String url) {
		if (StringUtils.isEmpty(host)) {
			return url;
		}
		if (host.startsWith("http://") || host.startsWith("https://")) {
			return host + url;
		}
		String prefix = HttpNet.getHost().get(host);
		return StringUtils.isEmpty(prefix) ? null : prefix + url;
	}

	/** Reports a host key with no stored address as a failure, on the main thread. */
	private static boolean noHost(String fullUrl, final String host, final HttpCallBack callBack) {
		if (fullUrl != null) {
			return false;
		}
		LogUtils.e("YHOkHttp", "no address stored for " + host);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(-1, "no address stored for " + host);
				callBack.onFinish();
			}
		});
		return true;
	}

	/** GET请求 */
	public static void get(String host, String url, HttpCallBack callBack, Object tag) {
		String fullUrl = url(host, url);
		if (noHost(fullUrl, host, callBack)) {
			return;
		}
		new GetBuilder().url(fullUrl).tag(tag).build().execute(callBack);
	}

	/** POST请求，参数以表单提交 */
	public static void post(String host, String url, Map<String, String> params, HttpCallBack callBack,
			Object tag) {
		String fullUrl = url(host, url);
		if (noHost(fullUrl, host, callBack)) {
			return;
		}
		new OtherRequest(null, null, "POST", fullUrl, tag, params, null, 0).build().execute(callBack);
	}

	/** POST请求，参数以multipart提交，File类型的值作为文件上传 */
	public static void postForm(String host, String url, Map<String, ?> params, HttpCallBack callBack,
			Object tag) {
		postForm(host, url, params, callBack, 0, 0, 0, tag);
	}

	/**
	 * POST请求，参数以multipart提交，并设置超时（毫秒）
	 */
	public static void postForm(String host, String url, Map<String, ?> params, HttpCallBack callBack,
			long readTimeOut, long writeTimeOut, long connTimeOut, Object tag) {
		String fullUrl = url(host, url);
		if (noHost(fullUrl, host, callBack)) {
			return;
		}
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, ?> e : params.entrySet()) {
			Object value = e.getValue();
			if (value instanceof File) {
				File file = (File) value;
				body.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
			} else {
				body.addFormDataPart(e.getKey(), value == null ? "" : String.valueOf(value));
			}
		}
		new OtherRequest(body.build(), null, "POST", fullUrl, tag, null, null, 0).build()
				.readTimeOut(readTimeOut).writeTimeOut(writeTimeOut).connTimeOut(connTimeOut).execute(callBack);
	}

	/**
	 * 下载文件到destFileDir/destFileName，进度交给onLoading，完成后交给onSuccess(File, int)
	 */
	public static void download(String url, String destFileDir, String destFileName, HttpCallBack callBack,
			Object tag) {
		new GetBuilder().url(url).tag(tag).build().execute(callBack, new File(destFileDir, destFileName));
	}

	/** 取消标记为tag的请求 */
	public static void cancel(Object tag) {
		OkHttpClient client = getOkHttpClient();
		for (Call call : client.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : client.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	/** 取消全部请求 */
	public static void cancelAll() {
		getOkHttpClient().dispatcher().cancelAll();
	}
}
