package net.elrebex.frame.http;

import java.io.IOException;

/**
 * 以JSON对象提交参数的请求
 */
public class JsonRequest extends Request<byte[]> {

	public JsonRequest(int method, String url, HttpParams params, HttpCallBack callback,
			I_HttpCallBack iCallBack) {
		super(method, url, params, callback, iCallBack);
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=UTF-8";
	}

	@Override
	public byte[] getBody() throws IOException {
		return mParams.getJsonParams().getBytes("UTF-8");
	}
}
