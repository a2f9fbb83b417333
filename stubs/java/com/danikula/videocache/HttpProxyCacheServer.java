/* Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry serves: caches nothing and hands back the url itself. */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
