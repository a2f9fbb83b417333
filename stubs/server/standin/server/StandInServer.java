/* Stand-in for the app's health service (not rebuilt): the in-process HTTP server the JVM proxy points at. */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start it inside a Robolectric test (after the sandbox is up, so Robolectric's own downloads
 * don't go through it): {@link #start()} listens on a free loopback port and sets the JVM's HTTP
 * proxy to it, so every http:// request of the app arrives here with its absolute URL; the router
 * picks the endpoint by that URL's host and path. {@link #stop()} restores the proxy settings.
 */
public final class StandInServer {
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};

    private static HttpServer http;
    private static ExecutorService threads;
    private static UdpLinks udp;
    private static Store store;
    private static Router router;
    private static String[] savedProxy;
    /** What runs when the stand-in stops, before it goes. */
    private static final Set<Runnable> beforeStop = new LinkedHashSet<>();

    private StandInServer() {
    }

    /** Starts the HTTP and UDP parts on free ports and points the JVM proxy at them; returns the HTTP port. */
    public static synchronized int start() throws IOException {
        if (http != null) {
            return http.getAddress().getPort();
        }
        store = new Store();
        udp = new UdpLinks();
        router = new Router();
        HostsEndpoint.register(router, udp);
        AccountEndpoints.register(router, store, udp);
        ServiceEndpoints.register(router, store);
        ContentEndpoints.register(router, store);
        ImEndpoints.register(router, store);
        MissionEndpoints.register(router, store);
        BeanEndpoints.register(router, store);
        GuidanceEndpoints.register(router, store);
        ReminderEndpoints.register(router, store);
        MyselfEndpoints.register(router, store);
        GroupEndpoints.register(router, store);
        MeasureEndpoints.register(router, store);
        FoundEndpoints.register(router, store);
        ChatEndpoints.register(router, store);
        threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in http");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(threads);
        http.createContext("/", StandInServer::answer);
        http.start();
        int port = http.getAddress().getPort();
        savedProxy = new String[PROXY_KEYS.length];
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            savedProxy[i] = System.getProperty(PROXY_KEYS[i]);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Empty, so that no host (not even loopback) bypasses the proxy.
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    /** Stops both parts, drops what was stored and restores the proxy settings found at start. */
    public static synchronized void stop() {
        if (http == null) {
            return;
        }
        for (Runnable task : beforeStop) {
            task.run();
        }
        beforeStop.clear();
        http.stop(0);
        threads.shutdownNow();
        udp.close();
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            if (savedProxy[i] == null) {
                System.clearProperty(PROXY_KEYS[i]);
            } else {
                System.setProperty(PROXY_KEYS[i], savedProxy[i]);
            }
        }
        http = null;
        udp = null;
        store = null;
        router = null;
    }

    public static synchronized Store store() {
        return store;
    }

    /** Runs the task once when the stand-in stops, before it goes (the host ends the app then). */
    public static synchronized void beforeStop(Runnable task) {
        beforeStop.add(task);
    }

    /** The UDP IM and push links, whose ports the hosts answer names. */
    public static synchronized UdpLinks udp() {
        return udp;
    }

    /** Where endpoints are added. */
    public static synchronized Router router() {
        return router;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.indexOf(':') > 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        byte[] reply;
        String type = "text/plain; charset=utf-8";
        int status = 200;
        try {
            Router.Request request = new Router.Request(exchange.getRequestMethod(), host, uri.getPath(),
                    uri.getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()));
            Router.Handler handler = router.find(host, uri.getPath());
            Object body = handler == null ? null : handler.handle(request);
            if (body == null) {
                System.err.println("stand-in: no endpoint for " + request.method + " " + host + uri.getPath());
                status = 404;
                body = "{\"result\":\"-1\",\"msg\":\"no such endpoint\"}";
            }
            reply = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
            type = body instanceof byte[] ? "application/octet-stream" : reply.length > 0 && reply[0] == '<' ? "text/html; charset=utf-8"
                    : "application/json; charset=utf-8";
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // No kept-alive connections: a later start listens on another port.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
