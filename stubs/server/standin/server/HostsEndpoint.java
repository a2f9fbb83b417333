/* Stand-in for the app's health service (not rebuilt): the hosts answer (AppConfig.HOST_CONFIG and its fallback). */
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /export/hosts on any host: result "0" and, under "hosts", each service key with its
 * "domain" (a URL under .example) and "type", and the two UDP links as "ip" = "127.0.0.1:port".
 */
public class HostsEndpoint {

    /** The service keys of the answer and the name each one's host starts with. */
    public static final String[][] SERVICES = {
            {"host_user", "user"}, {"host_cherish", "cherish"}, {"host_device", "device"}, {"host_lbs", "lbs"},
            {"host_apns", "apns"}, {"host_files", "files"}, {"host_data", "data"}, {"host_im", "im"},
            {"host_wechat", "wechat"}, {"host_company", "company"}};

    static void register(Router router, UdpLinks udp) {
        router.on("*", "/export/hosts", request -> hosts(udp).toString());
    }

    /** The base URL the answer names for a service key, e.g. host_user gives http://user.example. */
    public static String domain(String key) {
        for (String[] s : SERVICES) {
            if (s[0].equals(key)) {
                return "http://" + s[1] + ".example";
            }
        }
        throw new IllegalArgumentException(key);
    }

    /** The host name of a service key, e.g. company.example for host_company. */
    static String host(String key) {
        return domain(key).substring("http://".length());
    }

    static JSONObject hosts(UdpLinks udp) throws JSONException {
        JSONObject hosts = new JSONObject();
        for (String[] s : SERVICES) {
            hosts.put(s[0], new JSONObject().put("domain", domain(s[0])).put("type", "http"));
        }
        hosts.put("host_udp", new JSONObject().put("ip", "127.0.0.1:" + udp.imPort()).put("type", "udp"));
        hosts.put("host_apns_udp", new JSONObject().put("ip", "127.0.0.1:" + udp.apnsPort()).put("type", "udp"));
        return new JSONObject().put("result", "0").put("hosts", hosts);
    }
}
