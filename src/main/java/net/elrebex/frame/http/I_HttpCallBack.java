package net.elrebex.frame.http;

import java.util.Map;

/**
 * Internal callback of a request, used in place of the HttpCallBack when a request gives one:
 * it then decides itself what reaches the HttpCallBack. All run on the main thread and do
 * nothing unless overridden.
 */
public abstract class I_HttpCallBack {

	/** 请求成功 */
	public void deliverResponse(Map<String, String> headers, byte[] data) {
	}

	/** 请求失败 */
	public void deliverError(YHHttpException error) {
	}

	/** 请求结束，在deliverResponse或deliverError之后 */
	public void requestFinish() {
	}
}
