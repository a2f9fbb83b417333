/* Stand-in for the app's health service (not rebuilt): the measuring endpoints (uploads, history, gist, beans, result cards, help, how-to videos). */
package standin.server;

import static standin.server.HostsEndpoint.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each reading the app uploads is kept in {@link Store#measurements} in the one shape the score
 * reads: "uid", "type" as the item, "value", "value2" (the second value: the diastolic, or the
 * bones of a body reading), "datetime", with "id", "code" (the app's type number), "values" (all
 * posted values) and "autoType" (1 by hand, 2 from a device). History, levels and the gist are
 * worked out from them against the service's ranges (as /export/config answers them): flag 1
 * inside the range, 0 above, 2 below; level the score, 100 at the middle, 60 at an edge, 0 beyond
 * half the range's width outside. A night of the sleep device (which uploads it itself) is a
 * reading of type "sleep" whose "value" is its minutes and "datetime" its falling asleep, with
 * "samples": the depth (0–100) of each five minutes, deep from 80, shallow from 60, awake below.
 */
class MeasureEndpoints {
    /** The app's type numbers and the items they measure, with the ranges judging "value" and "value2". */
    private static final String[][] ITEMS = {
            {"0", "glucose", "3.9", "6.1"}, {"1", "pressure", "90", "139", "60", "89"}, {"3", "temperature", "36.0", "37.2"},
            {"4", "sleep", "360", "600"}, {"7", "lipid", "2.8", "5.2"}, {"8", "uric_acid", "149", "416"},
            {"9", "weight", "18.5", "23.9"}};
    /** Rows in one page of history. */
    private static final int PAGE = 16;
    /** Beans a measurement earns, once a day for each kind of award. */
    private static final int AWARD = 5;
    private static final AtomicLong IDS = new AtomicLong(1);

    static void register(Router router, Store store) {
        String cherish = host("host_cherish");
        router.on(cherish, "/ExportNew/measure_upload", r -> upload(store, r));
        router.on(cherish, "/export/measure_data", r -> history(store, r.param("uid"), r.param("type"), r.param("page")));
        router.on(cherish, "/export/sleep_detail", r -> night(store, r.param("uid"), r.param("sid")));
        router.on(cherish, "/measurement", r -> gist(store, r.param("uid"), r.param("type")));
        router.on(cherish, "/DiamondInfo/addDiamond", r -> award(store, r));
        router.on(host("host_im"), "/batchsend/im", r -> toCarers(store, r));
        router.on("forum.example", "/topics/follow", r -> follow(store, r.param("uid"), r.param("forum_id")));
        router.on("help.example", "/api/message/sendmsg", r -> help(store, r));
        // no carer of the stand-in's accounts follows the service's WeChat account: nothing to send there
        router.on(host("host_im"), "/batchsend/wechat", r -> result(store.uid(r.param("token")) == null ? "1" : "0"));
        // the service's how-to videos of measuring (a few bytes each: the host's player shows no
        // picture) and their covers
        String[][] videos = {{"blood-glucose", "diabetes"}, {"blood_pressure", "blood_pressure"}, {"forehead", "animal_heat"},
                {"cholesterol", "blood_fat"}, {"uric_acid", "trioxypurine"}, {"scales", "weight"}};
        for (String[] video : videos) {
            byte[] film = ("video " + video[0]).getBytes();
            router.on("media.example", "/static/video/" + video[0] + ".mp4", r -> film);
            router.on("covers.example", "/storage/video/cover/" + video[1] + ".png", r -> ContentEndpoints.placeholder(video[1].hashCode()));
        }
    }

    /** The uid follows the forum channel, once. */
    private static String follow(Store store, String uid, String forum) throws JSONException {
        if (uid == null || !store.accounts.containsKey(uid) || empty(forum)) {
            return result("1");
        }
        for (JSONObject f : store.follows) {
            if (f.optString("uid").equals(uid) && f.optString("forum_id").equals(forum)) {
                return result("0");
            }
        }
        store.follows.add(new JSONObject().put("uid", uid).put("forum_id", forum));
        return result("0");
    }

    /** Keeps a help request; the sender's uid comes Base64-encoded. */
    private static String help(Store store, Router.Request r) throws JSONException {
        String uid;
        try {
            uid = new String(Base64.getMimeDecoder().decode(String.valueOf(r.param("elrebex_uid"))), "UTF-8").trim();
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return result("1");
        }
        if (!store.accounts.containsKey(uid) || empty(r.param("content"))) {
            return result("1");
        }
        JSONObject content = new JSONObject(r.param("content"));
        store.helps.add(new JSONObject().put("uid", uid).put("content", content.optString("content"))
                .put("type", content.optString("type")).put("value", content.optString("value"))
                .put("level", content.optString("level")));
        return result("0");
    }

    /** A measurement's result card (msg_type 7) sent to each friend of the sender as a chat message. */
    private static String toCarers(Store store, Router.Request r) throws JSONException {
        String uid = store.uid(r.param("token"));
        if (uid == null || empty(r.param("content"))) {
            return result("1");
        }
        for (JSONObject f : store.friends) {
            if (f.optString("uid").equals(uid)) {
                ImEndpoints.deliver(uid, f.optString("fid"), r.param("msg_type"), r.param("content"));
            }
        }
        return result("0");
    }

    /** Keeps one posted reading; result 1 when a value is missing or the session isn't the uid's. */
    private static String upload(Store store, Router.Request r) throws JSONException {
        String[] item = item(r.param("type"));
        String uid = r.param("uid");
        if (item == null || uid == null || !uid.equals(store.uid(r.param("token"))) || empty(r.param("value0"))
                || empty(r.param("datetime"))) {
            return result("1");
        }
        JSONArray values = new JSONArray();
        for (int i = 0; r.param("value" + i) != null; i++) {
            values.put(r.param("value" + i));
        }
        JSONObject m = new JSONObject().put("id", String.valueOf(IDS.getAndIncrement())).put("uid", uid)
                .put("type", item[1]).put("code", item[0]).put("value", r.param("value0"))
                .put("value2", values.optString(1)).put("values", values).put("datetime", r.param("datetime"))
                .put("autoType", r.param("autoType"));
        store.measurements.add(m);
        return result("0");
    }

    /** One page (from 1) of the uid's readings of the type, newest page first, each page oldest first. */
    private static String history(Store store, String uid, String type, String page) throws JSONException {
        String[] item = item(type);
        if (item == null || uid == null) {
            return result("1");
        }
        List<JSONObject> all = readings(store, uid, item[1]);
        int from = (Math.max(1, parse(page)) - 1) * PAGE;
        JSONArray datas = new JSONArray();
        for (int i = Math.min(all.size(), from + PAGE) - 1; i >= from; i--) {
            datas.put(row(store, all.get(i), item));
        }
        return new JSONObject().put("result", "0").put("count", String.valueOf(all.size())).put("datas", datas).toString();
    }

    /** The samples of the uid's night sid, joined by commas; result 1 when there is no such night. */
    private static String night(Store store, String uid, String sid) throws JSONException {
        for (JSONObject m : store.measurements) {
            if (m.optString("uid").equals(uid) && m.optString("id").equals(sid) && m.has("samples")) {
                return new JSONObject().put("result", "0").put("datas", m.getJSONArray("samples").join(",")).toString();
            }
        }
        return result("1");
    }

    /** The uid's readings of the item, newest first. */
    private static List<JSONObject> readings(Store store, String uid, String item) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : store.measurements) {
            if (uid.equals(m.optString("uid")) && item.equals(m.optString("type"))) {
                found.add(m);
            }
        }
        found.sort((a, b) -> b.optString("datetime").compareTo(a.optString("datetime")));
        return found;
    }

    /** A history row as the app's parsers read it: "v0" … and the reading's "flag" and "level". */
    private static JSONObject row(Store store, JSONObject m, String[] item) throws JSONException {
        double[] first = judge(m.getDouble("value"), item, 2, store, m);
        JSONObject row = new JSONObject().put("id", m.getLong("id")).put("datetime", m.getString("datetime"))
                .put("v0", m.getString("value")).put("flag", flag(first)).put("level", level(first));
        switch (item[1]) {
            case "glucose":
                row.put("v1", String.valueOf(mealSlot(store, m)));
                break;
            case "pressure":
                double[] dia = judge(m.getDouble("value2"), item, 4, store, m);
                row.put("v1", m.getString("value2")).put("v2", flag(first)).put("v3", flag(dia)).put("v4", level(first))
                        .put("v5", level(dia)).put("flag", flag(first[1] <= dia[1] ? first : dia));
                break;
            case "weight":
                row.put("v1", String.valueOf(bmi(store, m)));
                break;
            case "sleep":
                // minutes of deep, shallow and awake
                int[] minutes = new int[3];
                JSONArray samples = m.getJSONArray("samples");
                for (int i = 0; i < samples.length(); i++) {
                    minutes[samples.getInt(i) >= 80 ? 0 : samples.getInt(i) >= 60 ? 1 : 2] += 5;
                }
                row.put("v0", String.valueOf(minutes[0])).put("v1", String.valueOf(minutes[1])).put("v2", String.valueOf(minutes[2]));
                break;
            default:
                break;
        }
        return row;
    }

    /**
     * {flag, level} of a value against the item's range at the index: weight as BMI with the
     * profile's height; glucose after a meal (not between 04:00 and the morning) 1.7 higher.
     */
    private static double[] judge(double value, String[] item, int at, Store store, JSONObject m) {
        double min = Double.parseDouble(item[at]);
        double max = Double.parseDouble(item[at + 1]);
        if (item[1].equals("weight")) {
            value = bmi(store, m);
        } else if (item[1].equals("glucose") && mealSlot(store, m) != 0) {
            max += 1.7;
        }
        double half = (max - min) / 2;
        double mid = min + half;
        if (value > max) {
            return new double[] {0, Math.max(0, 60 - (value - max) / half * 60)};
        } else if (value < min) {
            return new double[] {2, Math.max(0, 60 - (min - value) / half * 60)};
        }
        return new double[] {1, 100 - Math.abs(value - mid) / half * 40};
    }

    private static String flag(double[] judged) {
        return String.valueOf((int) judged[0]);
    }

    private static String level(double[] judged) {
        return String.valueOf(Math.round(judged[1]));
    }

    /** BMI of a weight reading with the profile's height (cm), one decimal. */
    private static double bmi(Store store, JSONObject m) {
        JSONObject a = store.accounts.get(m.optString("uid"));
        double height = a == null ? 0 : a.optDouble("height", 0) / 100;
        return height <= 0 ? 0 : Math.round(m.optDouble("value") / height / height * 10) / 10.0;
    }

    /**
     * The glucose table's slot of a reading by the profile's rest times: 0 before breakfast, 1
     * after it, 2 before lunch, 3 after it, 4 before dinner, 5 after it, 6 before sleep.
     */
    private static int mealSlot(Store store, JSONObject m) {
        JSONObject a = store.accounts.get(m.optString("uid"));
        String time = m.optString("datetime");
        int at = minutes(time.substring(time.indexOf(' ') + 1));
        String[] meals = {"breakfast", "lunch", "dinner"};
        for (int i = 0; i < meals.length; i++) {
            int meal = a == null ? 0 : minutes(a.optString(meals[i]));
            if (at < meal) {
                return i * 2;
            } else if (at < meal + 120) {
                return i * 2 + 1;
            }
        }
        return 6;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return parts.length < 2 ? 0 : parse(parts[0]) * 60 + parse(parts[1]);
    }

    /** The gist page of the uid's readings of the type: count, latest, highest and lowest, each with its level. */
    private static String gist(Store store, String uid, String type) throws JSONException {
        String[] item = item(type);
        if (item == null || uid == null) {
            return "<html><body><p>无数据</p></body></html>";
        }
        List<JSONObject> all = readings(store, uid, item[1]);
        StringBuilder page = new StringBuilder("<html><body><h3>测量").append(all.size()).append("次</h3>");
        JSONObject high = null;
        JSONObject low = null;
        for (JSONObject m : all) {
            high = high == null || m.getDouble("value") > high.getDouble("value") ? m : high;
            low = low == null || m.getDouble("value") < low.getDouble("value") ? m : low;
        }
        String[][] lines = {{"最近", "0"}, {"最高", "1"}, {"最低", "2"}};
        for (String[] line : lines) {
            JSONObject m = all.isEmpty() ? null : line[1].equals("0") ? all.get(0) : line[1].equals("1") ? high : low;
            if (m != null) {
                JSONObject row = row(store, m, item);
                page.append("<p>").append(line[0]).append(' ').append(m.getString("value")).append(' ')
                        .append(row.getString("datetime")).append(" level ").append(row.getString("level")).append("</p>");
            }
        }
        return page.append("</body></html>").toString();
    }

    /**
     * Adds the award's beans to the account (a bean record of kind 1) once a day for each award
     * type; code 3017 when today's is already given, 4000 for an unknown session.
     */
    private static String award(Store store, Router.Request r) throws JSONException {
        JSONObject a = store.accounts.get(String.valueOf(r.param("uid")));
        if (a == null || !a.getString("uid").equals(store.uid(r.param("token")))) {
            return new JSONObject().put("code", "4000").toString();
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONArray records = a.getJSONArray("diamonds");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (String.valueOf(r.param("type")).equals(record.optString("award")) && record.getString("create_time").startsWith(today)) {
                return new JSONObject().put("code", "3017").toString();
            }
        }
        records.put(new JSONObject().put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("type", "测量奖励").put("kind", "1").put("num", String.valueOf(AWARD)).put("status", "1")
                .put("award", r.param("type")).put("species", r.param("species")));
        return new JSONObject().put("code", "2000").put("data", new JSONObject().put("num", String.valueOf(AWARD))).toString();
    }

    private static String[] item(String code) {
        for (String[] item : ITEMS) {
            if (item[0].equals(code)) {
                return item;
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String result(String code) throws JSONException {
        return new JSONObject().put("result", code).toString();
    }
}
