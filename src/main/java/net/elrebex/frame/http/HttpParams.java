package net.elrebex.frame.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求参数
 */
public class HttpParams {

	private final Map<String, String> urlParams = new LinkedHashMap<>();

	public void put(String key, String value) {
		urlParams.put(key, value);
	}

	/**
	 * The parameters as "k1=v1&k2=v2", URL-encoded, with no leading "?" or "&": the app's paths
	 * already end in "?" or "&". Empty when there are none.
	 */
	public String getUrlParams() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	/** 参数组成的JSON对象 */
	String getJsonParams() {
		return new JSONObject(urlParams).toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
