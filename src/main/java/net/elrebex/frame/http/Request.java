package net.elrebex.frame.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A request of the YHHttp queue. Its results go to the I_HttpCallBack when one is given, else
 * straight to the HttpCallBack.
 *
 * @param <T> type of the answer
 */
public abstract class Request<T> implements Comparable<Request<T>> {

	/** 请求方式，与构造参数method的取值对应 */
	private static final String[] METHODS = { "GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE" };

	private final int mMethod;
	private final String mUrl;
	protected final HttpParams mParams;
	protected final HttpCallBack mCallback;
	protected final I_HttpCallBack mICallBack;

	private boolean mShouldCache;
	private int mSequence;
	private volatile boolean mCanceled;
	private volatile boolean mFinished;
	private String mTag;
	protected HttpConfig mConfig;
	private YHHttp mRequestQueue;

	/**
	 * @param method 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE
	 */
	public Request(int method, String url, HttpParams params, HttpCallBack callback, I_HttpCallBack iCallBack) {
		mMethod = method;
		mUrl = url;
		mParams = params == null ? new HttpParams() : params;
		mCallback = callback;
		mICallBack = iCallBack;
	}

	public String getMethodName() {
		return mMethod >= 0 && mMethod < METHODS.length ? METHODS[mMethod] : METHODS[0];
	}

	public String getUrl() {
		return mUrl;
	}

	public String getCacheKey() {
		return mUrl;
	}

	public String getTag() {
		return mTag;
	}

	public void setTag(String tag) {
		mTag = tag;
	}

	public HttpCallBack getCallback() {
		return mCallback;
	}

	public void setShouldCache(boolean shouldCache) {
		mShouldCache = shouldCache;
	}

	public boolean shouldCache() {
		return mShouldCache;
	}

	public void setSequence(int sequence) {
		mSequence = sequence;
	}

	public void setConfig(HttpConfig config) {
		mConfig = config;
	}

	public HttpConfig getConfig() {
		return mConfig;
	}

	public void setRequestQueue(YHHttp requestQueue) {
		mRequestQueue = requestQueue;
	}

	/** 取消请求：之后不再回调 */
	public void cancel() {
		mCanceled = true;
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	/** 请求是否已结束（成功或失败都已回调） */
	public boolean isFinished() {
		return mFinished;
	}

	/** 从请求队列中移除 */
	void finish() {
		if (mRequestQueue != null) {
			mRequestQueue.finish(this);
		}
	}

	/** 请求头 */
	public Map<String, String> getHeaders() {
		return new HashMap<>();
	}

	/** 请求体的内容类型 */
	public abstract String getBodyContentType();

	/** 请求体，没有时为null */
	public abstract byte[] getBody() throws IOException;

	/**
	 * Reads the answer of a successful request; the default keeps it in memory.
	 *
	 * @param length the Content-Length, -1 when unknown
	 */
	protected byte[] readResponse(InputStream in, long length, int statusCode) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			if (isCanceled()) {
				throw new IOException("canceled");
			}
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	protected void deliverResponse(Map<String, String> headers, byte[] data) {
		if (mICallBack != null) {
			mICallBack.deliverResponse(headers, data);
		} else if (mCallback != null) {
			mCallback.onSuccess(headers, data);
		}
	}

	protected void deliverError(YHHttpException error) {
		if (mICallBack != null) {
			mICallBack.deliverError(error);
		} else if (mCallback != null) {
			int errorNo = error.networkResponse != null ? error.networkResponse.statusCode : -1;
			mCallback.onFailure(errorNo, error.getMessage());
		}
	}

	protected void requestFinish() {
		mFinished = true;
		if (mICallBack != null) {
			mICallBack.requestFinish();
		} else if (mCallback != null) {
			mCallback.onFinish();
		}
	}

	/** 传输进度 */
	protected void onProgress(long current, long total) {
		if (mCallback != null) {
			mCallback.onLoading(total > 0 ? (float) current / total : 0, total, 0);
		}
	}

	/** 先加入队列的先处理 */
	@Override
	public int compareTo(Request<T> other) {
		return mSequence - other.mSequence;
	}
}
