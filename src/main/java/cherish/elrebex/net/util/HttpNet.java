/*
 * Reads configured server addresses from the first BaseUrl row in the local database and returns
 * them as a map from key to address; host resolves a single key through that map. As a side
 * effect, getHost parses the "host_udp" and "host_apns_udp" entries, written as host:port, into
 * the static AppConfig host and port fields, refreshing them on every call.
 */
package cherish.elrebex.net.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.entity.BaseUrl;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

public class HttpNet {

    /**
     * 获取配置的host
     */
    public static Map<String, String> getHost() {
        Map<String, String> urls;
        if (!StringUtils.isEmpty(Constants.Config.db)) {
            ArrayList<BaseUrl> baseUrls = Constants.Config.db.query(BaseUrl.class);
            if (!StringUtils.isEmpty(baseUrls)) {
                urls = baseUrls.get(0).getUrls();
                if (!StringUtils.isEmpty(urls)) {
                    // Each of these values must contain ':' followed by a number; otherwise the
                    // split index or parseInt throws.
                    String host_udp = urls.get("host_udp");
                    String aps_host_udp = urls.get("host_apns_udp");
                    if (!StringUtils.isEmpty(host_udp)) {
                        AppConfig.HOST_UDP = host_udp.split(":")[0];
                        AppConfig.UDP_PORT = Integer.parseInt(host_udp.split(":")[1]);
                    }
                    if (!StringUtils.isEmpty(aps_host_udp)) {
                        AppConfig.HOST_APNS_UDP = aps_host_udp.split(":")[0];
                        AppConfig.APNS_UDP_PORT = Integer.parseInt(aps_host_udp.split(":")[1]);
                    }
                } else {
                    // A missing database, row or map yields an empty map rather than null.
                    urls = new HashMap<>();
                }
            } else {
                urls = new HashMap<>();
            }
        } else {
            urls = new HashMap<>();
        }
        return urls;
    }

    /**
     * 获取host
     */
    public static String host(String host) {
        String prefix = "";
        if (!StringUtils.isEmpty(host)) {
            Map<String, String> urls = getHost();
            // This can be null when the key is absent from the map. An empty or null key returns
            // an empty string without querying the database.
            String httpHost = urls.get(host);
            prefix = httpHost;
        }
        return prefix;
    }
}
