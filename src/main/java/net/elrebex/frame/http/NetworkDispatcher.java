package net.elrebex.frame.http;

import java.util.concurrent.BlockingQueue;

/**
 * Thread that performs the requests of the network queue, stores cacheable answers and hands
 * the results to the main thread.
 */
public class NetworkDispatcher extends Thread {

	private final BlockingQueue<Request<?>> mQueue;
	private final Network mNetwork;
	private final Cache mCache;
	private final Delivery mDelivery;
	private volatile boolean mQuit = false;

	public NetworkDispatcher(BlockingQueue<Request<?>> queue, Network network, Cache cache, Delivery delivery) {
		mQueue = queue;
		mNetwork = network;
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
		while (true) {
			Request<?> request;
			try {
				request = mQueue.take();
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
			try {
				NetworkResponse response = mNetwork.performRequest(request);
				if (request.shouldCache()) {
					Cache.Entry entry = new Cache.Entry();
					entry.data = response.data;
					entry.responseHeaders = response.headers;
					entry.ttl = System.currentTimeMillis() + request.getConfig().cacheTime * 60000L;
					mCache.put(request.getCacheKey(), entry);
				}
				mDelivery.postResponse(request, response);
			} catch (YHHttpException error) {
				Cache.Entry stale = request.shouldCache() && request.getConfig().useDelayCache
						? mCache.get(request.getCacheKey()) : null;
				if (stale != null) {
					mDelivery.postResponse(request, new NetworkResponse(200, stale.data, stale.responseHeaders));
				} else {
					mDelivery.postError(request, error);
				}
			}
			request.finish();
		}
	}
}
