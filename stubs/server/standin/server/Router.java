/* Stand-in for the app's health service (not rebuilt): maps host and path to the endpoint that answers. */
package standin.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Endpoints by host and path; the host "*" answers the path on every host. */
public class Router {

    /** One endpoint: returns the reply body (text, or bytes for a file), or null for 404. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One HTTP request as the stand-in sees it. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        /** Query and form parameters; a form value replaces a query value of the same name. */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        public Request(String method, String host, String path, String query, String contentType, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            parse(query);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        private void parse(String pairs) {
            if (pairs == null) {
                return;
            }
            for (String pair : pairs.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();

    public synchronized void on(String host, String path, Handler handler) {
        handlers.put(host + path, handler);
    }

    public synchronized Handler find(String host, String path) {
        Handler h = handlers.get(host + path);
        return h != null ? h : handlers.get("*" + path);
    }
}
