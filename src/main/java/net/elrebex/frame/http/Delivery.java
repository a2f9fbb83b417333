package net.elrebex.frame.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands request results to the main thread: the answer or the error, then the end of the
 * request. A request cancelled before its turn on the main thread gets nothing.
 */
public class Delivery {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void postResponse(final Request<?> request, final NetworkResponse response) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!request.isCanceled()) {
					request.deliverResponse(response.headers, response.data);
					request.requestFinish();
				}
			}
		});
	}

	public void postError(final Request<?> request, final YHHttpException error) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!request.isCanceled()) {
					request.deliverError(error);
					request.requestFinish();
				}
			}
		});
	}

	public void postProgress(final Request<?> request, final long current, final long total) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!request.isCanceled()) {
					request.onProgress(current, total);
				}
			}
		});
	}
}
