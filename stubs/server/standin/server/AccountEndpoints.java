/* Stand-in for the app's health service (not rebuilt): the account endpoints. */
package standin.server;

import static standin.server.HostsEndpoint.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cherish.elrebex.net.util.MathUtil;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

/**
 * Endpoints of sign-up, sign-in and the home screen, registered at start: sign-up with a code,
 * sign-in with a password, a code or a third-party id bound to a phone, a forgotten or changed
 * password, sign-out, the profile and its photo, rest times, health ranges and score, the device
 * list, push registration, the version check, pushed notices, health beans, the home banner and
 * the health messenger's articles. Accounts live in {@link Store#accounts} as the app sends them:
 * "uid", "account" (phone), "password" (MD5 hex), "name", "sex" (1 man, 0 woman), "birth"
 * ("0000-00-00" until the user gives it), "height", "weight", "face" (the photo's URL), the rest
 * times "morning" … "dinner", "jgRegId", "devices", "diamonds" (bean records), "created" (ms) and
 * "open" (third-party ids: opentype to openid).
 */
class AccountEndpoints {
    /** Sign-in accounts are on this host; the code for a code sign-in is asked on the second. */
    private static final String USER = "app.vendor.example";
    private static final String APP = "app.example";
    /** Binding a phone to a third-party account goes to this host. */
    private static final String OPEN = "api.example";
    private static final String BIRTH_UNKNOWN = "0000-00-00";
    /** The service's reference ranges, the same for every account ({@code sex} 0 or 1). */
    private static final String[][] RANGES = {
            {"glucose_min", "3.9"}, {"glucose_max", "6.1"}, {"pressure_sys_min", "90"}, {"pressure_sys_max", "139"},
            {"pressure_dia_min", "60"}, {"pressure_dia_max", "89"}, {"temperature_min", "36.0"},
            {"temperature_max", "37.2"}, {"tc_min", "2.8"}, {"tc_max", "5.2"}, {"bmi_min", "18.5"},
            {"bmi_max", "23.9"}};
    /** Uric acid ranges differ by sex: index 0 women, 1 men. */
    private static final String[][] URIC_ACID = {{"89", "357"}, {"149", "416"}};
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Router router, Store store, UdpLinks udp) {
        seed(store);
        router.on(USER, "/user/account/register_check",
                r -> result(store.account(r.param("account")) == null ? "0" : "1"));
        router.on(USER, "/user/export/captcha", r -> captcha(store, r));
        router.on(APP, "/user/export/captcha", r -> captcha(store, r));
        router.on(USER, "/user/account/register", r -> signUp(store, r));
        router.on(USER, "/user/account/login", r -> signIn(store, udp, r.param("account"), r.param("password"), false));
        router.on(USER, "/user/api/newaccount/login", r -> signIn(store, udp, r.param("account"), r.param("captcha"), true));
        router.on(USER, "/user/account/password_reset", r -> resetPassword(store, r));
        router.on(host("host_user"), "/setting/password", r -> changePassword(store, r));
        router.on("service.example", "/user/account/signout",
                r -> result(store.sessions.remove(String.valueOf(r.param("token"))) == null ? "1" : "0"));
        // third-party sign-in: an open id signs in once a phone is bound to it
        router.on(USER, "/user/api/newaccount/open_login", r -> {
            JSONObject a = boundTo(store, r.param("opentype"), r.param("openid"));
            return a == null ? result("1") : session(store, udp, a);
        });
        router.on(OPEN, "/user/export/captcha", r -> captcha(store, r));
        router.on(OPEN, "/user/api/newaccount/open_register", r -> openRegister(store, r));
        router.on(USER, "/user/api/Account/addJgRegId", r -> {
            JSONObject a = account(store, r);
            if (a == null) {
                return result("1");
            }
            a.put("jgRegId", r.param("jgRegId"));
            return result("0");
        });
        router.on(APP, "/admin/versions/version", r -> store.release.toString());
        router.on("updates.example", "/admin/versions/version", r -> store.release.toString());
        router.on(host("host_apns"), "/device/unlink",
                r -> result(store.session(r.param("token")) == null ? "1" : "0"));
        router.on(host("host_cherish"), "/profile/basic", r -> restTimes(account(store, r)));
        router.on(host("host_cherish"), "/export/config", r -> ranges(r.param("sex")));
        router.on(host("host_cherish"), "/export/evaluate", r -> score(store, r.param("uid")));
        router.on(host("host_cherish"), "/setting/basic",
                r -> update(store, r, "morning", "siesta", "sleep", "breakfast", "lunch", "dinner", "latitude", "longitude"));
        router.on(host("host_user"), "/setting/basic",
                r -> update(store, r, "name", "sex", "birth", "weight", "height"));
        router.on(host("host_user"), "/profile/basic", r -> profile(account(store, r)));
        router.on(host("host_user"), "/setting/face", r -> face(store, r));
        router.on(host("host_cherish"), "/api/v1/Jg_push/getLastPushInfo", r -> lastPush(store, r.param("uid")));
        router.on(host("host_cherish"), "/api/v1/Jg_push/checkIsRead", r -> {
            int unread = 0;
            for (JSONObject p : store.pushes) {
                unread += p.optString("uid").equals(r.param("uid")) && "0".equals(p.optString("is_read")) ? 1 : 0;
            }
            return ok().put("data", unread).toString();
        });
        router.on(host("host_cherish"), "/DiamondInfo/diamactul", r -> diamonds(store, account(store, r)));
        // the award a new account is told of on its first home screen: the stand-in awards nothing
        router.on(host("host_cherish"), "/DiamondInfo/firstDiamond", r -> diamonds(store, account(store, r)));
        router.on(host("host_cherish"), "/diamond/records",
                r -> records(account(store, r), r.param("page"), r.param("size")));
        // the home screen's banner and its health messenger (the messenger's list is the forum's)
        router.on("data.healthapp.example", "/web/advertise",
                r -> ok().put("datas", new JSONArray(store.adverts)).toString());
        router.on("forum.healthapp.example", "/forum/export/gettopics", r -> topics(store, r.param("number")));
        router.on("forum.example", "/forum/export/gettopics", r -> topics(store, r.param("number")));
        // The service has no weather source here: it answers that it holds no reading.
        router.on(host("host_cherish"), "/service/Weather", r -> ok().put("count", "0").toString());
    }

    /**
     * The account a returning user signed in with before (13800000001, password 123456, uid 1001)
     * and the latest release.
     */
    private static void seed(Store store) {
        JSONObject a;
        try {
            a = newAccount("1001", "13800000001", MathUtil.getMd5Value("123456"))
                    .put("name", "张三").put("sex", "1").put("birth", "1960-01-01").put("height", "170")
                    .put("weight", "65")
                    .put("morning", "06:30").put("siesta", "12:30").put("sleep", "22:00")
                    .put("breakfast", "07:00").put("lunch", "12:00").put("dinner", "18:00");
            // the beans it has earned so far
            a.getJSONArray("diamonds")
                    .put(new JSONObject().put("create_time", "2026-12-01 08:00:00").put("type", "测量奖励").put("kind", "1")
                            .put("num", "10").put("status", "1"))
                    .put(new JSONObject().put("create_time", "2026-12-02 08:00:00").put("type", "邀请好友").put("kind", "2")
                            .put("num", "5").put("status", "1"));
            // no release newer than the app's own 2.1.15 (55)
            store.release.put("code", "55").put("version", "2.1.15").put("compel", "0").put("context", "")
                    .put("url", "http://files.example/apk/2.1.15.apk").put("file_size", "0");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        store.accounts.put("1001", a);
    }

    /** The account of the request's "uid", or null. */
    private static JSONObject account(Store store, Router.Request r) {
        String uid = r.param("uid");
        return uid == null ? null : store.accounts.get(uid);
    }

    static JSONObject newAccount(String uid, String phone, String md5) throws JSONException {
        return new JSONObject().put("uid", uid).put("account", phone).put("password", md5).put("name", "")
                .put("sex", "").put("birth", BIRTH_UNKNOWN).put("height", "").put("weight", "").put("face", "")
                .put("morning", "").put("siesta", "").put("sleep", "").put("breakfast", "").put("lunch", "")
                .put("dinner", "").put("devices", new JSONArray()).put("diamonds", new JSONArray())
                .put("created", String.valueOf(System.currentTimeMillis()));
    }

    /** Keeps a new six-digit code for the phone; the service would send it by SMS. */
    private static String captcha(Store store, Router.Request r) throws JSONException {
        String phone = r.param("phone");
        if (phone == null || phone.isEmpty()) {
            return result("1");
        }
        store.captchas.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return result("0");
    }

    /** 0 with uid and account; 1 no code asked for this phone, 2 wrong code, 3 phone taken. */
    private static String signUp(Store store, Router.Request r) throws JSONException {
        String phone = r.param("account");
        String wrong = wrongCode(store, phone, r.param("captcha"));
        if (wrong != null) {
            return wrong;
        }
        if (store.account(phone) != null) {
            return result("3");
        }
        store.captchas.remove(phone);
        String uid;
        synchronized (store.accounts) {
            uid = String.valueOf(1001 + store.accounts.size());
            store.accounts.put(uid, newAccount(uid, phone, r.param("password")));
        }
        return ok().put("uid", uid).put("account", phone).toString();
    }

    /**
     * 0 with the profile, a new token and the hosts; 1 no such account (or no code asked),
     * 2 wrong password or code.
     */
    private static String signIn(Store store, UdpLinks udp, String phone, String secret, boolean byCode)
            throws JSONException {
        JSONObject a = store.account(phone);
        if (a == null) {
            return result("1");
        }
        if (byCode) {
            String wrong = wrongCode(store, phone, secret);
            if (wrong != null) {
                return wrong;
            }
            store.captchas.remove(phone);
        } else if (!a.getString("password").equals(secret)) {
            return result("2");
        }
        return session(store, udp, a);
    }

    /** A new session of the account: its token, the hosts and the profile. */
    private static String session(Store store, UdpLinks udp, JSONObject a) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(token, a.getString("uid"));
        JSONObject reply = ok().put("token", token)
                .put("hosts", HostsEndpoint.hosts(udp).getJSONObject("hosts"));
        return copy(a, reply, "uid", "account", "password", "name", "sex", "birth", "height", "weight", "face")
                .toString();
    }

    /** The code's check: null when it was asked and matches, else result 1 (none asked) or 2 (wrong). */
    private static String wrongCode(Store store, String phone, String code) throws JSONException {
        String kept = store.captchas.get(String.valueOf(phone));
        if (kept == null) {
            return result("1");
        }
        return kept.equals(code) ? null : result("2");
    }

    /** A forgotten password: the phone's code sets "new_password"; 1 no code asked, 2 wrong code. */
    private static String resetPassword(Store store, Router.Request r) throws JSONException {
        String phone = r.param("account");
        String wrong = wrongCode(store, phone, r.param("captcha"));
        JSONObject a = store.account(phone);
        if (wrong != null || a == null) {
            return wrong != null ? wrong : result("1");
        }
        store.captchas.remove(phone);
        a.put("password", r.param("new_password"));
        return result("0");
    }

    /** The token's account changes its password; 1 when "old_password" isn't its password. */
    private static String changePassword(Store store, Router.Request r) throws JSONException {
        JSONObject a = store.session(r.param("token"));
        if (a == null || !a.getString("password").equals(r.param("old_password"))) {
            return result("1");
        }
        a.put("password", r.param("new_password"));
        return result("0");
    }

    /** The account whose "open" ids (opentype to openid) hold the given one, or null. */
    private static JSONObject boundTo(Store store, String opentype, String openid) {
        for (JSONObject a : store.accounts.values()) {
            JSONObject open = a.optJSONObject("open");
            if (open != null && openid != null && openid.equals(open.optString(String.valueOf(opentype)))) {
                return a;
            }
        }
        return null;
    }

    /**
     * A third-party account binds a new phone with its code: a new account, no password yet;
     * 1 no code asked, 2 wrong code, 4 the open id is bound already, 5 the phone has an account.
     */
    private static String openRegister(Store store, Router.Request r) throws JSONException {
        String phone = r.param("account");
        String wrong = wrongCode(store, phone, r.param("captcha"));
        if (wrong != null) {
            return wrong;
        }
        if (boundTo(store, r.param("opentype"), r.param("openid")) != null) {
            return result("4");
        }
        if (store.account(phone) != null) {
            return result("5");
        }
        store.captchas.remove(phone);
        synchronized (store.accounts) {
            String uid = String.valueOf(1001 + store.accounts.size());
            store.accounts.put(uid, newAccount(uid, phone, "")
                    .put("open", new JSONObject().put(r.param("opentype"), r.param("openid"))));
        }
        return result("0");
    }

    /** The profile the 我的 tab refreshes; the birth year is the birth date's start. */
    private static String profile(JSONObject a) throws JSONException {
        return a == null ? result("1") : copy(a, ok().put("birth_year", a.getString("birth")),
                "uid", "face", "name", "sex", "height", "weight").toString();
    }

    /** A new photo ("pic", multipart) of the token's account: kept as a file, its URL is the face. */
    private static String face(Store store, Router.Request r) throws JSONException {
        JSONObject a = store.session(r.param("token"));
        Object pic = ContentEndpoints.multipart(r.body).get("pic");
        if (a == null || !(pic instanceof byte[])) {
            return result("1");
        }
        a.put("face", store.keepFile((byte[]) pic));
        return ok().put("face", a.getString("face")).toString();
    }

    private static String restTimes(JSONObject a) throws JSONException {
        return a == null ? result("1")
                : copy(a, ok(), "uid", "morning", "siesta", "sleep", "breakfast", "lunch", "dinner").toString();
    }

    /** The reply with the account's fields of the given names added. */
    private static JSONObject copy(JSONObject a, JSONObject reply, String... keys) throws JSONException {
        for (String key : keys) {
            reply.put(key, a.getString(key));
        }
        return reply;
    }

    private static String ranges(String sex) throws JSONException {
        JSONObject health = new JSONObject();
        for (String[] range : RANGES) {
            health.put(range[0], range[1]);
        }
        String[] ua = URIC_ACID["1".equals(sex) ? 1 : 0];
        health.put("uric_acid_min", ua[0]).put("uric_acid_max", ua[1]);
        return ok().put("health", health).toString();
    }

    /** The reference range of a key such as "glucose" or "uric_acid" ({@code sex} 0 or 1): min and max. */
    static double[] range(String key, String sex) {
        if (key.equals("uric_acid")) {
            String[] ua = URIC_ACID["1".equals(sex) ? 1 : 0];
            return new double[] {Double.parseDouble(ua[0]), Double.parseDouble(ua[1])};
        }
        double[] range = new double[2];
        for (String[] r : RANGES) {
            if (r[0].equals(key + "_min")) {
                range[0] = Double.parseDouble(r[1]);
            } else if (r[0].equals(key + "_max")) {
                range[1] = Double.parseDouble(r[1]);
            }
        }
        return range;
    }

    /**
     * The account's health score: each item judged from its latest measurement in the store
     * ({@link GuidanceEndpoints#judge}); the first score is the one after the first measurement,
     * the last the one now. An item never measured has flag 5 and no test time.
     */
    private static String score(Store store, String uid) throws JSONException {
        JSONObject a = uid == null ? null : store.accounts.get(uid);
        if (a == null) {
            return result("1");
        }
        String first = "";
        String last = "";
        for (JSONObject m : store.measurements) {
            String at = m.optString("datetime");
            if (uid.equals(m.optString("uid"))) {
                first = first.isEmpty() || at.compareTo(first) < 0 ? at : first;
                last = at.compareTo(last) > 0 ? at : last;
            }
        }
        JSONObject data = new JSONObject();
        Map<String, GuidanceEndpoints.Judged> judged = GuidanceEndpoints.judge(store, a, "9");
        for (Map.Entry<String, GuidanceEndpoints.Judged> e : judged.entrySet()) {
            JSONObject latest = e.getValue().latest;
            data.put(e.getKey(), new JSONObject().put("flag", String.valueOf(e.getValue().flag))
                    .put("value", String.valueOf(e.getValue().value)).put("value_all", "0")
                    .put("time_test", latest == null ? "" : latest.optString("datetime")).put("time_next", "")
                    .put("last_value1", latest == null ? "" : latest.optString("value"))
                    .put("last_value2", latest == null ? "" : latest.optString("value2")));
        }
        long days = (System.currentTimeMillis() - Long.parseLong(a.getString("created"))) / 86400000L + 1;
        // no score before the first measurement
        data.put("health_first", new JSONObject().put("datetime", first).put("value",
                        first.isEmpty() ? "" : String.valueOf(GuidanceEndpoints.score(GuidanceEndpoints.judge(store, a, first)))))
                .put("health_last", new JSONObject().put("datetime", last)
                        .put("value", last.isEmpty() ? "" : String.valueOf(GuidanceEndpoints.score(judged))))
                .put("health_days", String.valueOf(days));
        return ok().put("datas", new JSONArray().put(data)).toString();
    }

    /** The latest notice pushed to the uid that it has not read; result 1 when there is none. */
    private static String lastPush(Store store, String uid) throws JSONException {
        JSONObject last = null;
        for (JSONObject p : store.pushes) {
            if (p.optString("uid").equals(uid) && "0".equals(p.optString("is_read"))
                    && (last == null || p.optString("datetime").compareTo(last.optString("datetime")) >= 0)) {
                last = p;
            }
        }
        return last == null ? result("1") : ok().put("data", last).toString();
    }

    /**
     * The account's health beans (code 2000), worked out from its bean records ("create_time",
     * "type" the words for where the beans came from, "kind", "num", "status"; a withdrawal's record
     * takes its beans off): the balance is their sum, "total_vita" what was earned, "one_num" and
     * "two_num" the earned of kinds 1 and 2; the frozen beans are those of its withdrawals in review,
     * "with_total" those paid out.
     */
    private static String diamonds(Store store, JSONObject a) throws JSONException {
        if (a == null) {
            return new JSONObject().put("code", "4000").toString();
        }
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal earned = BigDecimal.ZERO;
        BigDecimal[] byKind = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        JSONArray records = a.getJSONArray("diamonds");
        for (int i = 0; i < records.length(); i++) {
            BigDecimal num = new BigDecimal(records.getJSONObject(i).getString("num"));
            int kind = records.getJSONObject(i).optInt("kind");
            total = total.add(num);
            earned = num.signum() > 0 ? earned.add(num) : earned;
            byKind[kind == 1 || kind == 2 ? kind : 0] = byKind[kind == 1 || kind == 2 ? kind : 0].add(num);
        }
        BigDecimal frozen = BigDecimal.ZERO;
        BigDecimal paid = BigDecimal.ZERO;
        for (JSONObject w : store.withdrawals) {
            if (w.getString("uid").equals(a.getString("uid"))) {
                BigDecimal beans = new BigDecimal(w.getString("ym_total"));
                frozen = "1".equals(w.getString("status")) ? frozen.add(beans) : frozen;
                paid = "2".equals(w.getString("status")) ? paid.add(beans) : paid;
            }
        }
        JSONObject data = new JSONObject().put("total_num", plain(total))
                .put("total_actual_num", plain(total)).put("one_num", plain(byKind[1]))
                .put("two_num", plain(byKind[2])).put("with_total", plain(paid))
                .put("is_status", "1").put("frozen_sum", plain(frozen)).put("total_vita", plain(earned));
        return new JSONObject().put("code", "2000").put("data", data).toString();
    }

    /** A number of beans as the service writes it: 15, 9.5. */
    static String plain(BigDecimal beans) {
        return beans.signum() == 0 ? "0" : beans.stripTrailingZeros().toPlainString();
    }

    /** One page (from 1) of the account's bean records, newest first. */
    private static String records(JSONObject a, String page, String size) throws JSONException {
        if (a == null) {
            return new JSONObject().put("code", "4000").toString();
        }
        JSONArray all = a.getJSONArray("diamonds");
        int n = parse(size, 20);
        int from = (Math.max(parse(page, 1), 1) - 1) * n;
        JSONArray pageOf = new JSONArray();
        for (int i = all.length() - 1 - from; i >= 0 && pageOf.length() < n; i--) {
            pageOf.put(all.get(i));
        }
        return new JSONObject().put("code", "2000").put("data", pageOf).toString();
    }

    /**
     * The newest articles of the catalog, at most number of them; a catalog date is told as the
     * start of that day, as the list's "yyyy-MM-dd HH:mm:ss".
     */
    private static String topics(Store store, String number) throws JSONException {
        JSONArray articles = store.catalog.getJSONArray("articles");
        JSONArray data = new JSONArray();
        for (int i = articles.length() - 1; i >= 0 && data.length() < parse(number, 20); i--) {
            JSONObject article = new JSONObject(articles.getJSONObject(i).toString());
            String datetime = article.getString("datetime");
            data.put(article.put("datetime", datetime.length() == 10 ? datetime + " 00:00:00" : datetime));
        }
        return ok().put("data", data).toString();
    }

    private static int parse(String number, int otherwise) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Stores the posted fields in the token's account. */
    private static String update(Store store, Router.Request r, String... keys) throws JSONException {
        JSONObject a = store.session(r.param("token"));
        if (a == null) {
            return result("1");
        }
        for (String key : keys) {
            if (r.param(key) != null) {
                a.put(key, r.param(key));
            }
        }
        return result("0");
    }

    private static String result(String code) throws JSONException {
        return new JSONObject().put("result", code).toString();
    }

    /** A successful answer, for the caller to add to. */
    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", "0");
    }
}
