package net.elrebex.frame.http;

import java.util.concurrent.BlockingQueue;

/**
 * Thread that answers requests from the disk cache while their entry is fresh and hands the
 * others on to the network queue.
 */
public class CacheDispatcher extends Thread {

	private final BlockingQueue<Request<?>> mCacheQueue;
	private final BlockingQueue<Request<?>> mNetworkQueue;
	private final Cache mCache;
	private final Delivery mDelivery;
	private volatile boolean mQuit = false;

	public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue,
			Cache cache, Delivery delivery, HttpConfig config) {
		mCacheQueue = cacheQueue;
		mNetworkQueue = networkQueue;
		mCache = cache;
		mDelivery = delivery;
		setDaemon(true);
	}

	/** 停止线程 */
	public void quit() {
		mQuit = true;
		interrupt();
	}

	@Override
	public void run() {
		mCache.initialize();
		while (true) {
			Request<?> request;
			try {
				request = mCacheQueue.take();
			} catch (InterruptedException e) {
				if (mQuit) {
					return;
				}
				continue;
			}
			if (request.isCanceled()) {
				request.finish();
				continue;
			}
			Cache.Entry entry = mCache.get(request.getCacheKey());
			if (entry == null || entry.isExpired()) {
				mNetworkQueue.add(request);
				continue;
			}
			mDelivery.postResponse(request, new NetworkResponse(200, entry.data, entry.responseHeaders));
			request.finish();
		}
	}
}
