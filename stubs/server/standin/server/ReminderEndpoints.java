/* Stand-in for the app's health service (not rebuilt): the reminder endpoints. */
package standin.server;

import static standin.server.HostsEndpoint.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reminders ("alarm clocks") of an account, registered at start: list, add, change and
 * delete, each for the uid the request names (the user's own, or a family member's whom the user
 * cares for). Kept in {@link Store#reminders} as the app sends them.
 */
class ReminderEndpoints {
    /** The fields the app sends, in the query (type, hour, minute, style) or the form (days, name). */
    private static final String[] FIELDS = {"type", "days", "hour", "minute", "style", "name"};

    static void register(Router router, Store store) {
        String cherish = host("host_cherish");
        router.on(cherish, "/export/alarm_clock", r -> list(store, r.param("uid")));
        router.on(cherish, "/export/alarm_clock_add", r -> add(store, r));
        router.on(cherish, "/export/alarm_clock_modify", r -> modify(store, r));
        router.on(cherish, "/export/alarm_clock_delete", r -> {
            JSONObject reminder = find(store, r);
            return result(reminder != null && store.reminders.remove(reminder) ? "0" : "1").toString();
        });
    }

    /** The uid's reminders in the order added: "id", "type", "days", "hour", "minute", "style", "name", "content". */
    private static String list(Store store, String uid) throws JSONException {
        JSONArray datas = new JSONArray();
        for (JSONObject reminder : store.reminders) {
            if (reminder.getString("uid").equals(uid)) {
                datas.put(reminder);
            }
        }
        return result("0").put("datas", datas).toString();
    }

    /** Result 1 without a uid or a time; else the new reminder's id as "aid". */
    private static String add(Store store, Router.Request r) throws JSONException {
        if (empty(r.param("uid")) || empty(r.param("hour")) || empty(r.param("minute"))) {
            return result("1").toString();
        }
        int id = 0;
        for (JSONObject reminder : store.reminders) {
            id = Math.max(id, reminder.getInt("id"));
        }
        // a daily reminder names no days; the service tells no more of it than its name
        JSONObject reminder = new JSONObject().put("id", String.valueOf(id + 1)).put("uid", r.param("uid"))
                .put("days", "").put("content", "");
        copy(r, reminder);
        store.reminders.add(reminder);
        return result("0").put("aid", reminder.getString("id")).toString();
    }

    private static String modify(Store store, Router.Request r) throws JSONException {
        JSONObject reminder = find(store, r);
        if (reminder == null) {
            return result("1").toString();
        }
        reminder.put("days", "");
        copy(r, reminder);
        return result("0").toString();
    }

    /** The reminder "aid" of the request's uid, or null. */
    private static JSONObject find(Store store, Router.Request r) {
        for (JSONObject reminder : store.reminders) {
            if (reminder.optString("uid").equals(r.param("uid")) && reminder.optString("id").equals(r.param("aid"))) {
                return reminder;
            }
        }
        return null;
    }

    private static void copy(Router.Request r, JSONObject reminder) throws JSONException {
        for (String field : FIELDS) {
            if (r.param(field) != null) {
                reminder.put(field, r.param(field));
            }
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject result(String result) throws JSONException {
        return new JSONObject().put("result", result);
    }
}
