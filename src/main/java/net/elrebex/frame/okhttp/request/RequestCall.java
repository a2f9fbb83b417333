package net.elrebex.frame.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One call of an OtherRequest on the shared OkHttpClient, with its own timeouts when set. The
 * HttpCallBack hears of it on the main thread: onSuccess or onFailure, then onFinish. A
 * cancelled call hears nothing more.
 */
public class RequestCall {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/** 下载进度回调的最短间隔（毫秒） */
	private static final long PROGRESS_INTERVAL = 200;

	private final OtherRequest okHttpRequest;
	private long readTimeOut;
	private long writeTimeOut;
	private long connTimeOut;
	private Call call;

	public RequestCall(OtherRequest request) {
		this.okHttpRequest = request;
	}

	/** 读取超时（毫秒） */
	public RequestCall readTimeOut(long readTimeOut) {
		this.readTimeOut = readTimeOut;
		return this;
	}

	/** 写入超时（毫秒） */
	public RequestCall writeTimeOut(long writeTimeOut) {
		this.writeTimeOut = writeTimeOut;
		return this;
	}

	/** 连接超时（毫秒） */
	public RequestCall connTimeOut(long connTimeOut) {
		this.connTimeOut = connTimeOut;
		return this;
	}

	private Call buildCall() {
		OkHttpClient client = YHOkHttp.getOkHttpClient();
		if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
			OkHttpClient.Builder builder = client.newBuilder();
			if (readTimeOut > 0) {
				builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
			}
			if (writeTimeOut > 0) {
				builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
			}
			if (connTimeOut > 0) {
				builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
			}
			client = builder.build();
		}
		call = client.newCall(okHttpRequest.generateRequest());
		return call;
	}

	/** 发送请求，成功时把响应内容以字符串交给onSuccess(String) */
	public void execute(final HttpCallBack callback) {
		execute(callback, null);
	}

	/**
	 * Sends the request and saves the answer into destFile, through destFile + ".tmp" so that
	 * an unfinished download never has the final name; the callback gets onLoading, then
	 * onSuccess(File, id).
	 */
	public void execute(final HttpCallBack callback, final File destFile) {
		try {
			buildCall();
		} catch (IllegalArgumentException e) {
			fail(callback, -1, String.valueOf(e.getMessage()));
			return;
		}
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (!call.isCanceled()) {
					fail(callback, -1, e.getMessage() != null ? e.getMessage() : e.toString());
				}
			}

			@Override
			public void onResponse(Call call, Response response) {
				ResponseBody body = response.body();
				try {
					if (!response.isSuccessful()) {
						fail(callback, response.code(), response.message());
					} else if (destFile == null) {
						final String t = body.string();
						post(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(t);
								callback.onFinish();
							}
						});
					} else {
						save(body, destFile, callback);
						post(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(destFile, okHttpRequest.getId());
								callback.onFinish();
							}
						});
					}
				} catch (IOException e) {
					if (!call.isCanceled()) {
						fail(callback, -1, e.getMessage() != null ? e.getMessage() : e.toString());
					}
				} finally {
					body.close();
				}
			}
		});
	}

	private void save(ResponseBody body, File destFile, final HttpCallBack callback) throws IOException {
		File parent = destFile.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		File temp = new File(destFile.getPath() + ".tmp");
		final long total = body.contentLength();
		long current = 0;
		long lastPost = 0;
		InputStream in = body.byteStream();
		OutputStream out = new FileOutputStream(temp);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				current += n;
				long now = System.currentTimeMillis();
				if (now - lastPost >= PROGRESS_INTERVAL || current == total) {
					lastPost = now;
					final float progress = total > 0 ? (float) current / total : 0;
					post(new Runnable() {
						@Override
						public void run() {
							callback.onLoading(progress, total, okHttpRequest.getId());
						}
					});
				}
			}
		} finally {
			out.close();
		}
		if (destFile.exists()) {
			destFile.delete();
		}
		if (!temp.renameTo(destFile)) {
			throw new IOException("cannot rename " + temp + " to " + destFile);
		}
	}

	private void fail(final HttpCallBack callback, final int errorNo, final String strMsg) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(errorNo, strMsg);
				callback.onFinish();
			}
		});
	}

	/** Runs r on the main thread unless the call has been cancelled by then. */
	private void post(final Runnable r) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (call == null || !call.isCanceled()) {
					r.run();
				}
			}
		});
	}

	/** 取消请求 */
	public void cancel() {
		if (call != null) {
			call.cancel();
		}
	}
}
