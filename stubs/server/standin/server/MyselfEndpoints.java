/* Stand-in for the app's health service (not rebuilt): the endpoints of the 我的 tab's screens. */
package standin.server;

import static standin.server.HostsEndpoint.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registered at start: the notices pushed to a user ({@link Store#pushes}), a page of them newest
 * first and one of them, which reading marks read; the user's feedback, kept in
 * {@link Store#suggestions}; and the version check of the about screen, answered from
 * {@link Store#release}.
 */
class MyselfEndpoints {

    static void register(Router router, Store store) {
        String cherish = host("host_cherish");
        router.on(cherish, "/api/v1/Jg_push/getListByUid", r -> pushes(store, r));
        router.on(cherish, "/api/v1/Jg_push/getPushInfoById", r -> {
            for (JSONObject push : store.pushes) {
                if (push.optString("id").equals(r.param("push_log_id"))) {
                    push.put("is_read", "1");
                    return result("0").put("data", entry(push)).toString();
                }
            }
            return result("1").toString();
        });
        router.on(cherish, "/export/suggest", r -> {
            if (r.param("uid") == null || r.param("context") == null || r.param("context").isEmpty()) {
                return result("1").toString();
            }
            store.suggestions.add(new JSONObject().put("uid", r.param("uid")).put("context", r.param("context"))
                    .put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return result("0").toString();
        });
        // the about screen asks this host, with the path as the app writes it
        router.on("update.example", "//admin/versions/version", r -> store.release.toString());
    }

    /** One page (pageNum from 1, pageSize) of the uid's notices, newest first. */
    private static String pushes(Store store, Router.Request r) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject push : store.pushes) {
            if (push.optString("uid").equals(r.param("uid"))) {
                mine.add(push);
            }
        }
        mine.sort((a, b) -> b.optString("datetime").compareTo(a.optString("datetime")));
        int size = number(r.param("pageSize"), 10);
        JSONArray data = new JSONArray();
        for (int i = (Math.max(number(r.param("pageNum"), 1), 1) - 1) * size; i < mine.size() && data.length() < size; i++) {
            data.put(entry(mine.get(i)));
        }
        return result("0").put("data", data).toString();
    }

    /** A notice as the app reads it. */
    private static JSONObject entry(JSONObject push) throws JSONException {
        return new JSONObject().put("push_log_id", push.optString("id")).put("push_title", push.optString("push_title"))
                .put("push_content", push.optString("push_content")).put("is_read", push.optString("is_read"))
                .put("create_time", push.optString("datetime"));
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JSONObject result(String result) throws JSONException {
        return new JSONObject().put("result", result);
    }
}
