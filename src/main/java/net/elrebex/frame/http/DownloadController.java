package net.elrebex.frame.http;

/**
 * Handle of one download of the DownloadTaskQueue: restarts it after it stopped, or removes it.
 */
public class DownloadController {

	private final DownloadTaskQueue mQueue;
	private FileRequest mRequest;

	DownloadController(DownloadTaskQueue queue, FileRequest request) {
		mQueue = queue;
		mRequest = request;
	}

	boolean equalsRequest(String savePath, String url) {
		return mRequest.getSavePath().equals(savePath) && mRequest.getUrl().equals(url);
	}

	/**
	 * Starts the download again when it was cancelled or failed; it goes on from the bytes
	 * already received. A running or completed download is left alone.
	 */
	public void resume() {
		boolean stopped = mRequest.isCanceled() || (mRequest.isFinished() && !mRequest.isDone());
		if (stopped && mQueue.getRequestQueue() != null) {
			mRequest = new FileRequest(mRequest.getSavePath(), mRequest.getUrl(), mRequest.getCallback(),
					mRequest.mICallBack);
			mQueue.getRequestQueue().doRequest(mRequest);
		}
	}

	/**
	 * 取消下载并移出队列
	 *
	 * @return 是否在队列中
	 */
	public boolean removeTask() {
		mRequest.cancel();
		return mQueue.remove(this);
	}
}
