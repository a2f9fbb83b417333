/* Stand-in for the app's health service (not rebuilt): the evaluation and guidance endpoints. */
package standin.server;

import static standin.server.HostsEndpoint.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Endpoints of the evaluation and guidance screens, registered at start. Each measured item
 * (a measurement in {@link Store#measurements}: "uid", "type" as the item, "value", for pressure
 * also "value2" the diastolic, "datetime") is judged against the service's ranges: flag 2 inside,
 * 1 or 3 just below or above, 0 or 4 beyond half the range's width, 5 never measured; weight is
 * judged as BMI with the profile's height. The score deducts 5 for a flag 1 or 3 and 10 for 0 or
 * 4 (temperature and sleep are shown, not deducted). The risks are the catalog's illnesses of the
 * items judged high; the plan and the guidance lists are the catalog's content for all and for the
 * items judged high, timed by the profile's rest times, with the actions the user marked done
 * today ({@link Store#guidanceDone}). The catalog's sports and regimens are listed; the run
 * history and the day's ranks are worked out from the stored runs ({@link Store#runs}).
 */
class GuidanceEndpoints {
    /** Items the score names, with the range keys of {@link AccountEndpoints#RANGES} they are judged by. */
    private static final String[][] ITEMS = {
            {"glucose", "glucose"}, {"pressure", "pressure_sys"}, {"lipid", "tc"}, {"uric_acid", "uric_acid"},
            {"weight", "bmi"}, {"temperature", "temperature"}, {"sleep", ""}};
    /** A night's sleep that scores full marks, in minutes. */
    private static final double FULL_SLEEP = 480;

    static void register(Router router, Store store) throws IOException {
        String cherish = host("host_cherish");
        String data = host("host_data");
        router.on(cherish, "/export/risk", r -> risks(store, r.param("uid")));
        router.on(cherish, "/export/policy", r -> plan(store, r.param("uid")));
        router.on(cherish, "/export/policy_do", r -> markDone(store, r.param("uid"), r.param("id")));
        router.on(cherish, "/export/guidance", r -> guidance(store, r.param("uid"), r.param("type")));
        router.on(data, "/foods/picture", r -> pictures(store, r.param("fid")));
        router.on(data, "/regimen/details", r -> regimen(store, r.param("id")));
        router.on(data, "/regimen/checkin", r -> {
            store.guidanceSeen.add(new JSONObject().put("id", r.param("id")).put("uid", r.param("uid"))
                    .put("name", r.param("name")));
            return result("0").toString();
        });
        router.on(cherish, "/export/sport", r -> today(store, r.param("uid")).put("need_update", "0").toString());
        router.on(data, "/sports/dump", r -> result("0").put("datas", sports(store, r.param("type"), null)).toString());
        router.on(data, "/sports/details", r -> sport(store, r.param("id")));
        router.on(cherish, "/export/sport_history", r -> history(store, r.param("uid"), r.param("page")));
        for (String board : new String[] {"all", "friends"}) {
            router.on(cherish, "/rank/day/" + board, r -> rank(store, board, r));
        }
        router.on(data, "/regimen/lists", r -> result("0").put("datas", regimens(store)).toString());
        // the cover the guide shows over its explanation video
        byte[] cover = ContentEndpoints.placeholder(0x88aa66);
        router.on("files.sample.example", "/storage/video/cover/theory.png", r -> cover);
    }

    // ---- evaluation ----

    /** One item's judgement: its latest measurement (or null), flag and deduction. */
    static final class Judged {
        JSONObject latest;
        int flag = 5;
        int deduction;
        /** The score the item shows by itself: sleep's mark, or minus its deduction. */
        int value;
    }

    /** Each item judged on the uid's measurements taken up to and including the given time. */
    static Map<String, Judged> judge(Store store, JSONObject account, String until) throws JSONException {
        String uid = account.getString("uid");
        String sex = account.optString("sex");
        Map<String, Judged> all = new LinkedHashMap<>();
        for (String[] item : ITEMS) {
            Judged j = new Judged();
            for (JSONObject m : store.measurements) {
                String at = m.optString("datetime");
                if (uid.equals(m.optString("uid")) && item[0].equals(m.optString("type")) && at.compareTo(until) <= 0
                        && (j.latest == null || at.compareTo(j.latest.optString("datetime")) >= 0)) {
                    j.latest = m;
                }
            }
            if (j.latest != null) {
                double v = j.latest.getDouble("value");
                if (item[0].equals("sleep")) {
                    j.value = (int) Math.min(100, Math.round(v * 100 / FULL_SLEEP));
                    j.flag = j.value >= 80 ? 2 : 1;
                } else {
                    if (item[0].equals("weight")) {
                        double metres = account.getDouble("height") / 100;
                        v = v / (metres * metres);
                    }
                    j.flag = flag(v, AccountEndpoints.range(item[1], sex));
                    if (item[0].equals("pressure")) {
                        int dia = flag(j.latest.getDouble("value2"), AccountEndpoints.range("pressure_dia", sex));
                        j.flag = Math.abs(dia - 2) > Math.abs(j.flag - 2) ? dia : j.flag;
                    }
                    j.deduction = item[0].equals("temperature") ? 0 : Math.abs(j.flag - 2) * 5;
                    j.value = -j.deduction;
                }
            } else if (item[0].equals("sleep")) {
                j.value = -1;
            }
            all.put(item[0], j);
        }
        return all;
    }

    private static int flag(double v, double[] range) {
        double margin = (range[1] - range[0]) / 2;
        return v < range[0] - margin ? 0 : v < range[0] ? 1 : v <= range[1] ? 2 : v <= range[1] + margin ? 3 : 4;
    }

    /** 100 less the deductions of the judged items. */
    static int score(Map<String, Judged> judged) {
        int score = 100;
        for (Judged j : judged.values()) {
            score -= j.deduction;
        }
        return Math.max(score, 0);
    }

    /** The catalog's illnesses whose item the uid's latest measurements judge high. */
    private static String risks(Store store, String uid) throws JSONException {
        JSONObject account = uid == null ? null : store.accounts.get(uid);
        if (account == null) {
            return result("1").toString();
        }
        Map<String, Judged> judged = judge(store, account, "9");
        JSONArray risks = store.catalog.getJSONArray("risks");
        JSONArray datas = new JSONArray();
        for (int i = 0; i < risks.length(); i++) {
            JSONObject risk = risks.getJSONObject(i);
            if (judged.get(risk.getString("item")).flag >= 3 && judged.get(risk.getString("item")).flag <= 4) {
                datas.put(new JSONObject().put("id", risk.getString("id")).put("ill_id", risk.getString("ill_id"))
                        .put("name_cn", risk.getString("name_cn")).put("content", risk.getString("content")));
            }
        }
        return result("0").put("datas", datas).toString();
    }

    // ---- the plan ----

    /** Glucose and pressure on the app's measuring scale (0 above, 1 inside, 2 below): "" when never measured. */
    private static JSONObject special(Map<String, Judged> judged) throws JSONException {
        JSONObject special = new JSONObject();
        for (String item : new String[] {"glucose", "pressure"}) {
            int flag = judged.get(item).flag;
            special.put(item, flag == 5 ? "" : flag < 2 ? "2" : flag == 2 ? "1" : "0");
        }
        return special;
    }

    /** Whether a catalog entry's "for" names an item judged high (entries for an item are its remedies; "all" always fits). */
    private static boolean fits(JSONObject entry, Map<String, Judged> judged) {
        String target = entry.optString("for", "all");
        Judged j = judged.get(target);
        return "all".equals(target) || j != null && (j.flag == 3 || j.flag == 4);
    }

    private static JSONObject time(String type, int hour, int minute) throws JSONException {
        return new JSONObject().put("type", type).put("hour", String.valueOf(hour)).put("minute", String.valueOf(minute));
    }

    /** Whether the uid marked the action done today. */
    private static boolean done(Store store, String uid, String id) {
        return store.guidanceDone.contains(uid + "/" + id + "/" + today());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * The day's plan (ParserUtils.getPolicy): the three meals of the catalog's "meals" with the
     * daily calories split 3:4:3 (25 kcal for each kg of the profile's weight), the teas that fit
     * as drinks, the catalog's "eat_actions", "sport_actions" and "care_actions" that fit, the
     * plan's "manual"; result 1 when the account is unknown or has no weight.
     */
    private static String plan(Store store, String uid) throws JSONException {
        JSONObject account = uid == null ? null : store.accounts.get(uid);
        if (account == null || account.optString("weight").isEmpty()) {
            return result("1").toString();
        }
        Map<String, Judged> judged = judge(store, account, "9");
        JSONObject plan = store.catalog.getJSONObject("plan");
        int calorie = (int) Math.round(account.getDouble("weight") * 25);
        int count = 0;
        JSONObject meals = new JSONObject().put("calorie", String.valueOf(calorie));
        String[][] mealTimes = {{"breakfast", "3", "3"}, {"lunch", "4", "4"}, {"dinner", "3", "5"}};
        for (String[] meal : mealTimes) {
            JSONObject m = plan.getJSONObject("meals").getJSONObject(meal[0]);
            int share = calorie * Integer.parseInt(meal[1]) / 10;
            meals.put(meal[0], new JSONObject().put("id", m.getString("id")).put("name", m.getString("name"))
                    .put("calorie", String.valueOf(share)).put("form", m.getJSONArray("form"))
                    .put("finish", done(store, uid, m.getString("id")) ? "1" : "0").put("time", time(meal[2], 0, 0)));
            count++;
        }
        JSONArray normal = new JSONArray();
        JSONArray fit = new JSONArray();
        JSONArray teas = store.catalog.getJSONArray("teas");
        for (int i = 0; i < teas.length(); i++) {
            JSONObject tea = teas.getJSONObject(i);
            if (fits(tea, judged)) {
                ("all".equals(tea.optString("for", "all")) ? normal : fit)
                        .put(new JSONObject().put("id", tea.getString("id")).put("name", tea.getString("name")));
            }
        }
        meals.put("drink", new JSONObject().put("normal", normal).put("fit", fit));
        JSONObject eat = new JSONObject().put("form", plan.getJSONArray("form")).put("meals", meals)
                .put("actions", actions(store, uid, plan.getJSONArray("eat_actions"), judged));
        JSONObject motion = today(store, uid);
        motion.remove("result");
        JSONObject sport = new JSONObject().put("strength", plan.getString("strength")).put("motion", motion)
                .put("actions", actions(store, uid, plan.getJSONArray("sport_actions"), judged));
        JSONObject care = new JSONObject().put("actions", actions(store, uid, plan.getJSONArray("care_actions"), judged));
        count += eat.getJSONArray("actions").length() + sport.getJSONArray("actions").length()
                + care.getJSONArray("actions").length();
        JSONArray measure = new JSONArray();
        for (Map.Entry<String, Judged> e : judged.entrySet()) {
            if (e.getValue().flag != 2 && !e.getKey().equals("sleep")) {
                measure.put(new JSONObject().put("id", "m-" + e.getKey()).put("name", e.getKey()).put("type", e.getKey())
                        .put("hour", "0").put("minute", "30").put("time_type", "1").put("notify", "1")
                        .put("finish", done(store, uid, "m-" + e.getKey()) ? "1" : "0"));
            }
        }
        JSONObject datas = new JSONObject().put("manual", plan.getJSONObject("manual")).put("measure", measure)
                .put("count", String.valueOf(count)).put("eat", eat).put("sport", sport).put("care", care);
        return result("0").put("datas", datas)
                .put("host_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).toString();
    }

    /** The uid's steps, metres and calories of today's runs and the plan's target, as the sport summary tells them. */
    private static JSONObject today(Store store, String uid) throws JSONException {
        long step = 0;
        long mile = 0;
        long calorie = 0;
        for (JSONObject run : store.runs) {
            if (run.optString("uid").equals(uid) && run.optString("datetime").startsWith(today())) {
                step += run.getLong("step");
                mile += run.getLong("mile");
                calorie += run.getLong("calorie");
            }
        }
        return result("0").put("step", String.valueOf(step)).put("mile", String.valueOf(mile))
                .put("calorie", String.valueOf(calorie))
                .put("target", store.catalog.getJSONObject("plan").getString("step_target"));
    }

    /**
     * One regimen of the catalog (ParserUtils.getRegimenDetails), with the users who reported
     * doing it ({@link Store#guidanceSeen}); result 1 for an unknown id.
     */
    private static String regimen(Store store, String id) throws JSONException {
        JSONArray regimens = store.catalog.getJSONArray("regimens");
        for (int i = 0; i < regimens.length(); i++) {
            JSONObject r = regimens.getJSONObject(i);
            if (r.getString("id").equals(id)) {
                JSONArray members = new JSONArray();
                for (JSONObject seen : store.guidanceSeen) {
                    if (id.equals(seen.optString("id"))) {
                        members.put(new JSONObject().put("regimen_id", id).put("uid", seen.optString("uid"))
                                .put("name", seen.optString("name")));
                    }
                }
                return result("0").put("id", id).put("title", r.getString("title")).put("desc", r.getString("content"))
                        .put("pic", r.getString("pic")).put("video", r.getString("video"))
                        .put("classify", r.getString("classify")).put("season", "4").put("sex", "2")
                        .put("time_point", "0").put("member_counts", String.valueOf(members.length()))
                        .put("lately_member", members).toString();
            }
        }
        return result("1").toString();
    }

    /** The catalog's actions that fit, each with its "finish" for today. */
    private static JSONArray actions(Store store, String uid, JSONArray catalog, Map<String, Judged> judged)
            throws JSONException {
        JSONArray actions = new JSONArray();
        for (int i = 0; i < catalog.length(); i++) {
            JSONObject action = catalog.getJSONObject(i);
            if (fits(action, judged)) {
                JSONObject a = new JSONObject(action.toString());
                a.remove("for");
                actions.put(a.put("finish", done(store, uid, a.getString("id")) ? "1" : "0"));
            }
        }
        return actions;
    }

    /** Marks one action of the uid's plan done today. */
    private static String markDone(Store store, String uid, String id) throws JSONException {
        if (uid == null || !store.accounts.containsKey(uid) || id == null || id.isEmpty()) {
            return result("1").toString();
        }
        store.guidanceDone.add(uid + "/" + id + "/" + today());
        return result("0").toString();
    }

    /**
     * The guidance lists (type 1 the meals' foods, 2 the teas, 3 the regimens) of the catalog
     * for all and for the uid's glucose and pressure judged high.
     */
    private static String guidance(Store store, String uid, String type) throws JSONException {
        JSONObject account = uid == null ? null : store.accounts.get(uid);
        if (account == null) {
            return result("1").toString();
        }
        Map<String, Judged> judged = judge(store, account, "9");
        JSONObject special = special(judged);
        JSONObject datas = new JSONObject().put("special", special);
        if ("1".equals(type)) {
            JSONObject eat = new JSONObject();
            for (String meal : new String[] {"breakfast", "lunch", "dinner"}) {
                eat.put(meal, new JSONArray());
            }
            JSONArray foods = store.catalog.getJSONArray("foods");
            for (int i = 0; i < foods.length(); i++) {
                JSONObject food = foods.getJSONObject(i);
                if (fits(food, judged)) {
                    eat.getJSONArray(food.getString("meal")).put(new JSONObject().put("id", food.getString("id"))
                            .put("name", food.getString("name")).put("pic", food.getString("pic"))
                            .put("classes", food.getString("classes")));
                }
            }
            datas.put("eat", eat);
        } else if ("2".equals(type)) {
            JSONArray water = new JSONArray();
            JSONArray teas = store.catalog.getJSONArray("teas");
            for (int i = 0; i < teas.length(); i++) {
                JSONObject tea = teas.getJSONObject(i);
                if (fits(tea, judged)) {
                    water.put(new JSONObject().put("id", tea.getString("id")).put("name", tea.getString("name"))
                            .put("pic", tea.getString("pic")).put("effect", tea.getString("effect")));
                }
            }
            datas.put("water", water);
        } else {
            JSONArray regimen = new JSONArray();
            JSONArray regimens = store.catalog.getJSONArray("regimens");
            for (int i = 0; i < regimens.length(); i++) {
                JSONObject r = regimens.getJSONObject(i);
                if (fits(r, judged)) {
                    regimen.put(new JSONObject().put("id", r.getString("id")).put("title", r.getString("title"))
                            .put("pic", r.getString("pic")).put("people", r.getString("people"))
                            .put("classify", r.getString("classify")));
                }
            }
            datas.put("regimen", regimen);
        }
        return result("0").put("type", type).put("createtime", today()).put("datas", datas).toString();
    }

    /** The pictures of the catalog's teas whose ids the comma-separated fid names. */
    private static String pictures(Store store, String fid) throws JSONException {
        JSONArray datas = new JSONArray();
        JSONArray teas = store.catalog.getJSONArray("teas");
        for (String id : String.valueOf(fid).split(",")) {
            for (int i = 0; i < teas.length(); i++) {
                if (teas.getJSONObject(i).getString("id").equals(id)) {
                    datas.put(new JSONObject().put("id", id).put("pic", teas.getJSONObject(i).getString("pic")));
                }
            }
        }
        return result("0").put("datas", datas).toString();
    }

    // ---- sport ----

    /** The catalog's sports of the given kind (the plan's action type), or the one of the given id. */
    private static JSONArray sports(Store store, String classify, String id) throws JSONException {
        JSONArray all = store.catalog.getJSONArray("sports");
        JSONArray datas = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject sport = all.getJSONObject(i);
            if (sport.getString("classify").equals(classify) || sport.getString("id").equals(id)) {
                datas.put(new JSONObject(sport.toString()).put("time_point", "0").put("sex", "2"));
            }
        }
        return datas;
    }

    /** One sport (ParserUtils.getSportDetails); nobody reports doing a sport, so no members. */
    private static String sport(Store store, String id) throws JSONException {
        JSONArray found = sports(store, null, id);
        if (found.length() == 0) {
            return result("1").toString();
        }
        JSONObject reply = found.getJSONObject(0).put("member_counts", "0").put("lately_member", new JSONArray());
        return reply.put("result", "0").toString();
    }

    /** Each day's steps, metres and calories of the uid's runs, as "yyyy-MM-dd" to {step, mile, calorie}. */
    private static Map<String, long[]> days(Store store, String uid) throws JSONException {
        Map<String, long[]> days = new TreeMap<>(Collections.reverseOrder());
        for (JSONObject run : store.runs) {
            if (run.optString("uid").equals(uid)) {
                long[] day = days.computeIfAbsent(run.getString("datetime").substring(0, 10), d -> new long[3]);
                day[0] += run.getLong("step");
                day[1] += run.getLong("mile");
                day[2] += run.getLong("calorie");
            }
        }
        return days;
    }

    /** The uid's run days, newest first, ten a page, with the totals of all days (ParserUtils.getSportH). */
    private static String history(Store store, String uid, String page) throws JSONException {
        Map<String, long[]> days = days(store, uid);
        long[] total = new long[3];
        JSONArray datas = new JSONArray();
        int from = (Integer.parseInt(page) - 1) * 10;
        int i = 0;
        for (Map.Entry<String, long[]> day : days.entrySet()) {
            long[] d = day.getValue();
            for (int k = 0; k < 3; k++) {
                total[k] += d[k];
            }
            if (i >= from && i < from + 10) {
                datas.put(new JSONObject().put("datetime", day.getKey()).put("step", String.valueOf(d[0]))
                        .put("mile", String.valueOf(d[1])).put("calorie", String.valueOf(d[2]))
                        .put("target", store.catalog.getJSONObject("plan").getString("step_target")));
            }
            i++;
        }
        return result("0").put("days", String.valueOf(days.size())).put("step", String.valueOf(total[0]))
                .put("mile", String.valueOf(total[1])).put("calorie", String.valueOf(total[2])).put("datas", datas).toString();
    }

    /**
     * The day's ranking of the uid's board by steps (ParserUtils.getRank): all accounts with runs
     * that day; friends: the uid and its friends ({@link Store#friends}).
     */
    private static String rank(Store store, String board, Router.Request r) throws JSONException {
        String uid = r.param("uid");
        String date = String.valueOf(r.param("date")).trim();
        Set<String> friends = new HashSet<>(Collections.singleton(uid));
        for (JSONObject f : store.friends) {
            if (uid != null && uid.equals(f.optString("uid"))) {
                friends.add(f.optString("fid"));
            }
        }
        Map<String, Long> steps = new HashMap<>();
        for (JSONObject run : store.runs) {
            boolean in = "all".equals(board) || friends.contains(run.optString("uid"));
            if (in && run.optString("datetime").startsWith(date)) {
                steps.merge(run.optString("uid"), run.getLong("step"), Long::sum);
            }
        }
        List<String> order = new ArrayList<>(steps.keySet());
        order.sort((a, b) -> Long.compare(steps.get(b), steps.get(a)));
        JSONArray datas = new JSONArray();
        for (String who : order) {
            datas.put(ranked(store, who, steps.get(who), order.indexOf(who) + 1).put("datetime", date));
        }
        JSONObject my = ranked(store, uid, steps.getOrDefault(uid, 0L), order.indexOf(uid) + 1);
        return result("0").put("my_rank", order.contains(uid) ? my : my.put("ranking", "-1")).put("datas", datas).toString();
    }

    private static JSONObject ranked(Store store, String uid, long step, int ranking) throws JSONException {
        JSONObject a = store.accounts.get(uid);
        return new JSONObject().put("uid", uid).put("step", String.valueOf(step)).put("name", a.optString("name"))
                .put("sex", a.optString("sex")).put("birth", a.optString("birth")).put("face", a.optString("face"))
                .put("ranking", String.valueOf(ranking));
    }

    /** All the catalog's regimens (ParserUtils.getRegimenList). */
    private static JSONArray regimens(Store store) throws JSONException {
        JSONArray all = store.catalog.getJSONArray("regimens");
        JSONArray datas = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            datas.put(new JSONObject().put("id", r.getString("id")).put("title", r.getString("title"))
                    .put("desc", r.getString("content")).put("pic", r.getString("pic")).put("video", r.getString("video"))
                    .put("classify", r.getString("classify")));
        }
        return datas;
    }

    private static JSONObject result(String code) throws JSONException {
        return new JSONObject().put("result", code);
    }
}
