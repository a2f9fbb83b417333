/* Stand-in for the app's health service (not rebuilt): the clock-in task endpoints. */
package standin.server;

import static standin.server.HostsEndpoint.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Endpoints of the clock-in screens, registered at start: the catalog's task categories and tasks
 * ("mission_categories", "missions": "mid", "cid", "name", "digest", "icon", "days" to punch,
 * "rewards" beans a punch earns, "bonus" beans for the last day, "content" of a day), the tasks a
 * user joined ({@link Store#missions}), today's task and the punch ({@link Store#punches}), leaving
 * a task, and the web pages of a task, its rules and the clock rules. Counts and today's state are
 * worked out from the stored punches by date; the beans a punch earns go to the account's bean records.
 */
class MissionEndpoints {
    private static final String PATH = "/api/v1/Mission/";

    static void register(Router router, Store store) {
        String cherish = host("host_cherish");
        router.on(cherish, PATH + "MissCate", r -> categories(store));
        router.on(cherish, PATH + "MissList", r -> tasks(store, r.param("uid"), r.param("cid")));
        router.on(cherish, PATH + "MyMiss", r -> joined(store, r.param("uid")));
        router.on(cherish, PATH + "addMiss", r -> join(store, r));
        router.on(cherish, PATH + "RemoveMiss", r -> leave(store, r));
        router.on(cherish, PATH + "TodayTask", r -> today(store, r.param("uid"), r.param("sid")));
        router.on(cherish, PATH + "PunchCard", r -> punch(store, r));
        router.on(cherish, PATH + "MissDetails", r -> detailsPage(store, r));
        router.on(cherish, PATH + "TodayTaskView", r -> todayPage(store, r));
        router.on(cherish, PATH + "MissRules", r -> rulesPage(store, r.param("mid")));
        router.on(cherish, PATH + "totalRules",
                r -> ContentEndpoints.page("打卡规则", "<p>" + ContentEndpoints.esc(store.catalog.getString("mission_rules")) + "</p>"));
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static JSONObject answer(String result, String errmsg) throws JSONException {
        return new JSONObject().put("result", result).put("errmsg", errmsg);
    }

    /** "全部" (cid 0), then the catalog's categories. */
    private static String categories(Store store) throws JSONException {
        JSONArray data = new JSONArray().put(new JSONObject().put("cid", "0").put("name", "全部"));
        JSONArray all = store.catalog.getJSONArray("mission_categories");
        for (int i = 0; i < all.length(); i++) {
            data.put(all.getJSONObject(i));
        }
        return answer("0", "").put("data", data).toString();
    }

    private static JSONObject mission(Store store, String mid) throws JSONException {
        JSONArray all = store.catalog.getJSONArray("missions");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("mid").equals(mid)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The uid's joined task of the mid, or of the sid when mid is null; null if none. */
    private static JSONObject joinedTask(Store store, String uid, String mid, String sid) {
        for (JSONObject m : store.missions) {
            if (m.optString("uid").equals(uid) && (mid != null ? m.optString("mid").equals(mid) : m.optString("sid").equals(sid))) {
                return m;
            }
        }
        return null;
    }

    private static int punchDays(Store store, String sid) {
        int n = 0;
        for (JSONObject p : store.punches) {
            n += p.optString("sid").equals(sid) ? 1 : 0;
        }
        return n;
    }

    private static boolean punchedOn(Store store, String sid, String date) {
        for (JSONObject p : store.punches) {
            if (p.optString("sid").equals(sid) && p.optString("date").equals(date)) {
                return true;
            }
        }
        return false;
    }

    /** The catalog's tasks of a category (all for cid 0), each with the uid's part in it. */
    private static String tasks(Store store, String uid, String cid) throws JSONException {
        JSONArray all = store.catalog.getJSONArray("missions");
        JSONArray data = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (cid == null || "0".equals(cid) || m.getString("cid").equals(cid)) {
                JSONObject mine = joinedTask(store, uid, m.getString("mid"), null);
                boolean running = mine != null && "1".equals(mine.getString("status"));
                String sid = mine == null ? "0" : mine.getString("sid");
                data.put(new JSONObject().put("mid", m.getString("mid")).put("cid", m.getString("cid"))
                        .put("name", m.getString("name")).put("digest", m.getString("digest")).put("icon", m.getString("icon"))
                        .put("is_status", running ? "1" : "0")
                        .put("is_rewards", mine != null && !running ? "1" : "0").put("sid", sid)
                        .put("is_punch", punchedOn(store, sid, today()) ? "1" : "0"));
            }
        }
        return answer("0", "").put("data", data).toString();
    }

    /** The uid's joined tasks, each with its punched days and whether today is punched. */
    private static String joined(Store store, String uid) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject mine : store.missions) {
            if (mine.optString("uid").equals(uid)) {
                JSONObject m = mission(store, mine.getString("mid"));
                String sid = mine.getString("sid");
                data.put(new JSONObject().put("mid", m.getString("mid")).put("sid", sid).put("name", m.getString("name"))
                        .put("digest", m.getString("digest")).put("icon", m.getString("icon")).put("days", m.getString("days"))
                        .put("is_rewards", "2".equals(mine.getString("status")) ? "1" : "0")
                        .put("is_punch", punchedOn(store, sid, today()) ? "1" : "0").put("status", mine.getString("status"))
                        .put("punch_days", String.valueOf(punchDays(store, sid))));
            }
        }
        return answer("0", "").put("data", data).toString();
    }

    /** Joins the signed-in user to a task, or starts a finished one anew under a new sid. */
    private static synchronized String join(Store store, Router.Request r) throws JSONException {
        String uid = r.param("uid");
        JSONObject m = mission(store, r.param("mid"));
        if (uid == null || !uid.equals(store.uid(r.param("token")))) {
            return answer("1", "登录已失效，请重新登录").toString();
        }
        if (m == null) {
            return answer("2", "任务不存在").toString();
        }
        JSONObject mine = joinedTask(store, uid, m.getString("mid"), null);
        if (mine != null && "1".equals(mine.getString("status"))) {
            return answer("3", "已参加该任务").toString();
        }
        store.missions.remove(mine);
        int sid = 0;
        for (JSONObject row : store.missions) {
            sid = Math.max(sid, row.getInt("sid"));
        }
        for (JSONObject row : store.punches) {
            sid = Math.max(sid, row.getInt("sid"));
        }
        mine = new JSONObject().put("sid", String.valueOf(sid + 1)).put("uid", uid).put("mid", m.getString("mid"))
                .put("status", "1");
        store.missions.add(mine);
        return answer("0", "").put("data", new JSONObject().put("mid", m.getString("mid"))
                .put("sid", mine.getString("sid")).put("name", m.getString("name"))).toString();
    }

    private static String leave(Store store, Router.Request r) throws JSONException {
        String uid = r.param("uid");
        JSONObject mine = joinedTask(store, uid, null, r.param("sid"));
        if (uid == null || !uid.equals(store.uid(r.param("token")))) {
            return answer("1", "登录已失效，请重新登录").toString();
        }
        if (mine == null) {
            return answer("2", "任务不存在").toString();
        }
        store.missions.remove(mine);
        return answer("0", "").toString();
    }

    /** Result 0 with today's date (the day a punch is for), 1 when today is punched, 2 when the task is done. */
    private static String today(Store store, String uid, String sid) throws JSONException {
        JSONObject mine = joinedTask(store, uid, null, sid);
        if (mine == null) {
            return answer("3", "任务不存在").toString();
        }
        if ("2".equals(mine.getString("status"))) {
            return answer("2", "任务已完成").toString();
        }
        return punchedOn(store, sid, today()) ? answer("1", "今日已打卡").toString()
                : answer("0", "").put("data", today()).toString();
    }

    /**
     * Punches today's card of a running task (time: the day TodayTask named), once a day: the
     * punch earns the task's beans, the last day also its bonus. The answer's "days_num" is what
     * this punch earned, "rewards" the bonus, as the punch's popup reads them.
     */
    private static synchronized String punch(Store store, Router.Request r) throws JSONException {
        String uid = r.param("uid");
        String sid = r.param("sid");
        JSONObject mine = joinedTask(store, uid, null, sid);
        if (uid == null || !uid.equals(store.uid(r.param("token")))) {
            return answer("10000", "登录已失效，请重新登录").toString();
        }
        if (mine == null) {
            return answer("10001", "任务不存在").toString();
        }
        if ("2".equals(mine.getString("status"))) {
            return answer("10004", "任务已完成").toString();
        }
        if (!today().equals(r.param("time"))) {
            return answer("10002", "打卡日期已过，请重新进入").toString();
        }
        if (punchedOn(store, sid, today())) {
            return answer("10003", "今日已打卡，明天再来").toString();
        }
        JSONObject m = mission(store, mine.getString("mid"));
        store.punches.add(new JSONObject().put("sid", sid).put("uid", uid).put("date", today())
                .put("beans", m.getString("rewards")));
        int days = punchDays(store, sid);
        String bonus = "0";
        if (days >= m.getInt("days")) {
            mine.put("status", "2");
            bonus = m.getString("bonus");
        }
        JSONArray records = store.accounts.get(uid).getJSONArray("diamonds");
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        for (String beans : new String[] {m.getString("rewards"), bonus}) {
            if (!"0".equals(beans)) {
                records.put(new JSONObject().put("create_time", now).put("type", "任务打卡").put("kind", "1").put("num", beans)
                        .put("status", "1"));
            }
        }
        return answer("0", "").put("data", new JSONObject().put("days_num", m.getString("rewards")).put("rewards", bonus)
                .put("days", m.getString("days")).put("punch_days", String.valueOf(days))).toString();
    }

    // ---- pages ----

    private static String detailsPage(Store store, Router.Request r) throws JSONException {
        JSONObject m = mission(store, r.param("mid"));
        if (m == null) {
            return null;
        }
        String body = "<p>" + ContentEndpoints.esc(m.getString("digest")) + "</p>\n<p>共" + m.getString("days") + "天，每天打卡得"
                + m.getString("rewards") + "元气豆，完成再得" + m.getString("bonus") + "元气豆</p>";
        if (joinedTask(store, r.param("uid"), null, r.param("sid")) != null) {
            body += "\n<p>已打卡" + punchDays(store, r.param("sid")) + "天</p>";
        }
        return ContentEndpoints.page(m.getString("name"), body);
    }

    private static String todayPage(Store store, Router.Request r) throws JSONException {
        JSONObject mine = joinedTask(store, r.param("uid"), null, r.param("sid"));
        if (mine == null) {
            return null;
        }
        JSONObject m = mission(store, mine.getString("mid"));
        return ContentEndpoints.page(m.getString("name"), "<p>" + ContentEndpoints.esc(m.getString("content")) + "</p>\n<p>"
                + (punchedOn(store, mine.getString("sid"), today()) ? "今日已打卡" : "今日未打卡") + "</p>");
    }

    private static String rulesPage(Store store, String mid) throws JSONException {
        JSONObject m = mission(store, mid);
        return m == null ? null : ContentEndpoints.page(m.getString("name") + "规则", "<p>共" + m.getString("days")
                + "天，每天打卡一次。</p>\n<p>" + ContentEndpoints.esc(store.catalog.getString("mission_rules")) + "</p>");
    }
}
