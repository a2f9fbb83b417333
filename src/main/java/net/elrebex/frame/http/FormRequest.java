package net.elrebex.frame.http;

import java.io.IOException;

/**
 * 以表单（urlencoded）提交参数的请求
 */
public class FormRequest extends Request<byte[]> {

	public FormRequest(int method, String url, HttpParams params, HttpCallBack callback,
			I_HttpCallBack iCallBack) {
		super(method, url, params, callback, iCallBack);
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	@Override
	public byte[] getBody() throws IOException {
		return mParams.getUrlParams().getBytes("UTF-8");
	}
}
