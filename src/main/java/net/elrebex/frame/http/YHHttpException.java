package net.elrebex.frame.http;

/**
 * 请求失败：networkResponse为服务器的错误响应，连接失败时为null
 */
public class YHHttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public final NetworkResponse networkResponse;

	public YHHttpException(NetworkResponse response) {
		super("HTTP " + response.statusCode);
		this.networkResponse = response;
	}

	public YHHttpException(String message, Throwable cause) {
		super(message, cause);
		this.networkResponse = null;
	}
}
