package net.elrebex.frame.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Performs a request over HttpURLConnection, so the JVM's proxy settings apply.
 */
public class Network {

	/**
	 * @throws YHHttpException when the connection fails (networkResponse null) or the server
	 *             answers with a status outside 2xx (networkResponse holds the answer)
	 */
	public NetworkResponse performRequest(Request<?> request) throws YHHttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(HttpConfig.TIMEOUT);
			conn.setReadTimeout(HttpConfig.TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestMethod(request.getMethodName());
			for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
				conn.setRequestProperty(e.getKey(), e.getValue());
			}
			String method = request.getMethodName();
			if ("POST".equals(method) || "PUT".equals(method) || "DELETE".equals(method)) {
				byte[] body = request.getBody();
				if (body != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", request.getBodyContentType());
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
			}
			int statusCode = conn.getResponseCode();
			Map<String, String> headers = new HashMap<>();
			for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
				if (e.getKey() != null && !e.getValue().isEmpty()) {
					headers.put(e.getKey(), e.getValue().get(0));
				}
			}
			if (statusCode < 200 || statusCode > 299) {
				InputStream err = conn.getErrorStream();
				byte[] data = err == null ? new byte[0] : readAll(err);
				throw new YHHttpException(new NetworkResponse(statusCode, data, headers));
			}
			InputStream in = conn.getInputStream();
			try {
				byte[] data = request.readResponse(in, conn.getContentLength(), statusCode);
				return new NetworkResponse(statusCode, data, headers);
			} finally {
				in.close();
			}
		} catch (IOException | RuntimeException e) {
			throw new YHHttpException(String.valueOf(e.getMessage()), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
