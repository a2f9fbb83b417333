package net.elrebex.frame.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务队列：按保存路径与下载地址找到每个下载的控制器
 */
public class DownloadTaskQueue {

	private final List<DownloadController> mTaskQueue = new ArrayList<>();
	private YHHttp mRequestQueue;

	public void setRequestQueue(YHHttp requestQueue) {
		mRequestQueue = requestQueue;
	}

	YHHttp getRequestQueue() {
		return mRequestQueue;
	}

	/** 加入下载；同一文件同一地址的旧下载先被取消 */
	public synchronized void add(FileRequest request) {
		DownloadController old = get(request.getSavePath(), request.getUrl());
		if (old != null) {
			old.removeTask();
		}
		mTaskQueue.add(new DownloadController(this, request));
	}

	/** 按保存路径与下载地址取控制器，没有时返回null */
	public synchronized DownloadController get(String savePath, String url) {
		for (DownloadController controller : mTaskQueue) {
			if (controller.equalsRequest(savePath, url)) {
				return controller;
			}
		}
		return null;
	}

	/** 取消全部下载 */
	public synchronized void clearAll() {
		for (DownloadController controller : new ArrayList<>(mTaskQueue)) {
			controller.removeTask();
		}
	}

	synchronized boolean remove(DownloadController controller) {
		return mTaskQueue.remove(controller);
	}
}
