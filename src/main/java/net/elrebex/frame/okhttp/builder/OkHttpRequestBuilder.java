package net.elrebex.frame.okhttp.builder;

import java.util.Map;

import net.elrebex.frame.okhttp.request.RequestCall;

/**
 * Base of the request builders: address, tag, parameters and headers of one request.
 */
public abstract class OkHttpRequestBuilder {

	protected String url;
	protected Object tag;
	protected Map<String, String> headers;
	protected Map<String, String> params;
	protected int id;

	public OkHttpRequestBuilder url(String url) {
		this.url = url;
		return this;
	}

	/** 用于取消请求的标记 */
	public OkHttpRequestBuilder tag(Object tag) {
		this.tag = tag;
		return this;
	}

	public abstract RequestCall build();
}
