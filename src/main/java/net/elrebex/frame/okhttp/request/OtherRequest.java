package net.elrebex.frame.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request of any method. GET and HEAD carry the params in the query; the other methods send
 * requestBody when given, else content as plain text, else the params as a form.
 */
public class OtherRequest {

	private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

	private final RequestBody requestBody;
	private final String content;
	private final String method;
	private final String url;
	private final Object tag;
	private final Map<String, String> params;
	private final Map<String, String> headers;
	private final int id;

	public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
			Map<String, String> params, Map<String, String> headers, int id) {
		this.requestBody = requestBody;
		this.content = content;
		this.method = method;
		this.url = url;
		this.tag = tag;
		this.params = params;
		this.headers = headers;
		this.id = id;
	}

	public RequestCall build() {
		return new RequestCall(this);
	}

	public int getId() {
		return id;
	}

	/**
	 * @throws IllegalArgumentException when url is not an http or https address
	 */
	Request generateRequest() {
		boolean noBody = "GET".equals(method) || "HEAD".equals(method);
		HttpUrl httpUrl = HttpUrl.get(url);
		if (noBody && params != null) {
			HttpUrl.Builder ub = httpUrl.newBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				ub.addQueryParameter(e.getKey(), e.getValue());
			}
			httpUrl = ub.build();
		}
		Request.Builder builder = new Request.Builder().url(httpUrl).tag(tag);
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				builder.header(e.getKey(), e.getValue());
			}
		}
		RequestBody body = null;
		if (!noBody) {
			if (requestBody != null) {
				body = requestBody;
			} else if (content != null) {
				body = RequestBody.create(TEXT, content);
			} else {
				FormBody.Builder form = new FormBody.Builder();
				if (params != null) {
					for (Map.Entry<String, String> e : params.entrySet()) {
						form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
					}
				}
				body = form.build();
			}
		}
		return builder.method(method, body).build();
	}
}
