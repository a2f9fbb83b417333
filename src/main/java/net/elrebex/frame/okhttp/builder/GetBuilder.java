package net.elrebex.frame.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import net.elrebex.frame.okhttp.request.OtherRequest;
import net.elrebex.frame.okhttp.request.RequestCall;

/**
 * GET请求，参数加在地址的查询串后
 */
public class GetBuilder extends OkHttpRequestBuilder implements HasParamsable {

	@Override
	public RequestCall build() {
		return new OtherRequest(null, null, "GET", url, tag, params, headers, id).build();
	}

	@Override
	public GetBuilder params(Map<String, String> params) {
		this.params = params;
		return this;
	}

	@Override
	public GetBuilder addParams(String key, String val) {
		if (params == null) {
			params = new LinkedHashMap<>();
		}
		params.put(key, val);
		return this;
	}
}
