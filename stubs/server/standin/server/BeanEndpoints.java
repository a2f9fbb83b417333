/* Stand-in for the app's health service (not rebuilt): the beans tab's endpoints. */
package standin.server;

import static standin.server.HostsEndpoint.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the beans tab, registered at start: the explanation pages (the catalog's
 * "bean_explanations"), the identity a withdrawal needs ({@link Store#identities}; the service's
 * staff review it, the stand-in leaves it in review), and withdrawals ({@link Store#withdrawals})
 * under the catalog's "withdrawal_rules": a withdrawal takes its beans off the balance by a bean
 * record of its own in the account, and they stay frozen while it is in review. Answers carry
 * "errcode" ("0" done) and "errmsg", as the screens read them.
 */
class BeanEndpoints {
    private static final String PORTAL = "portal.example";
    private static final String EXPLAIN = "/web/Assess/explainDiamond";
    private static final String[] PHOTOS = {"frontal_photo", "reverse_photo", "handheld_photo"};

    static void register(Router router, Store store) {
        router.on(PORTAL, EXPLAIN, r -> explanation(store, r.param("id")));
        String cherish = host("host_cherish");
        router.on(cherish, "/api/v1/Withdrawal/check_identity_status", r -> {
            JSONObject identity = store.identities.get(String.valueOf(store.uid(r.param("token"))));
            // 10008: the identity's status follows, -1 when none was sent
            return answer("10008", "").put("data", new JSONObject()
                    .put("status", identity == null ? "-1" : identity.getString("status"))).toString();
        });
        router.on(cherish, "/api/v1/Withdrawal/identity_info_status", r -> {
            JSONObject identity = store.identities.get(String.valueOf(store.uid(r.param("token"))));
            return answer("0", "").put("data", identity == null ? new JSONObject().put("status", "-1") : identity)
                    .toString();
        });
        router.on(cherish, "/api/v1/Withdrawal/upload_identity_info", r -> uploadIdentity(store, r));
        router.on(cherish, "/api/v1/Withdrawal/rulesPoundage", r -> {
            if (store.uid(r.param("token")) == null) {
                return signedOut();
            }
            JSONObject rules = store.catalog.getJSONObject("withdrawal_rules");
            return answer("0", "").put("min", rules.getString("min")).put("max", rules.getString("max"))
                    .put("data", rules.getJSONArray("bands")).toString();
        });
        router.on(cherish, "/api/v1/Withdrawal/withPoundage", r -> {
            String fee = fee(store, r.param("total"));
            return fee == null ? answer("10003", "提现金额不在可提现范围内").toString()
                    : answer("0", "").put("data", fee).toString();
        });
        router.on(cherish, "/api/v1/Withdrawal/with", r -> withdraw(store, r));
        router.on(cherish, "/api/v1/Withdrawal/withList", r -> withdrawals(store, r));
    }

    /** The list of the catalog's explanations, each opening its own page; with an id, that page. */
    private static String explanation(Store store, String id) throws JSONException {
        JSONArray all = store.catalog.getJSONArray("bean_explanations");
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (item.getString("id").equals(id)) {
                return ContentEndpoints.page(item.getString("title"),
                        "<h1>" + ContentEndpoints.esc(item.getString("title")) + "</h1>\n<p>"
                                + ContentEndpoints.esc(item.getString("content")) + "</p>");
            }
            String url = "http://" + PORTAL + EXPLAIN + "?id=" + item.getString("id");
            list.append("<li onclick=\"").append(ContentEndpoints.esc(ContentEndpoints.call("WebJs_HtmlFootActivityJava", url)))
                    .append("\">").append(ContentEndpoints.esc(item.getString("title"))).append("</li>\n");
        }
        return id == null ? ContentEndpoints.page("元气豆说明", "<ul>\n" + list + "</ul>") : null;
    }

    /**
     * A multipart form of uid, token, identity_code and the card's photos: kept for review (status
     * 0); a photo not sent again keeps the one sent before.
     */
    private static String uploadIdentity(Store store, Router.Request r) throws JSONException {
        Map<String, Object> form = ContentEndpoints.multipart(r.body);
        String uid = store.uid((String) form.get("token"));
        if (uid == null) {
            return signedOut();
        }
        String code = String.valueOf(form.get("identity_code"));
        if (code.length() != 15 && code.length() != 18) {
            return answer("10002", "身份证号不正确").toString();
        }
        JSONObject before = store.identities.get(uid);
        JSONObject identity = new JSONObject().put("identity_code", code).put("status", "0").put("reason", "");
        for (String photo : PHOTOS) {
            if (form.get(photo) instanceof byte[]) {
                identity.put(photo, store.keepFile((byte[]) form.get(photo)));
            } else if (before != null && before.has(photo)) {
                identity.put(photo, before.getString(photo));
            } else {
                return answer("10002", "请上传身份证照片").toString();
            }
        }
        store.identities.put(uid, identity);
        return answer("0", "").toString();
    }

    /** The fee of the band of the rules that holds the amount (bands hold both ends), or null. */
    private static String fee(Store store, String total) throws JSONException {
        BigDecimal amount = number(total);
        JSONArray bands = store.catalog.getJSONObject("withdrawal_rules").getJSONArray("bands");
        for (int i = 0; amount != null && i < bands.length(); i++) {
            JSONObject band = bands.getJSONObject(i);
            if (amount.compareTo(new BigDecimal(band.getString("range_min"))) >= 0
                    && amount.compareTo(new BigDecimal(band.getString("range_max"))) <= 0) {
                return band.getString("commission");
            }
        }
        return null;
    }

    /**
     * uid, token, account, total, content: with an approved identity and an amount within the rules
     * and the balance, the withdrawal is kept in review and its record takes the beans off.
     */
    private static String withdraw(Store store, Router.Request r) throws JSONException {
        String uid = store.uid(r.param("token"));
        JSONObject a = uid == null ? null : store.accounts.get(uid);
        if (a == null) {
            return signedOut();
        }
        JSONObject identity = store.identities.get(uid);
        if (identity == null || !"2".equals(identity.getString("status"))) {
            return answer("10005", "请先进行身份认证").toString();
        }
        String fee = fee(store, r.param("total"));
        if (fee == null) {
            return answer("10003", "提现金额不在可提现范围内").toString();
        }
        BigDecimal amount = number(r.param("total"));
        BigDecimal balance = BigDecimal.ZERO;
        JSONArray records = a.getJSONArray("diamonds");
        for (int i = 0; i < records.length(); i++) {
            balance = balance.add(new BigDecimal(records.getJSONObject(i).getString("num")));
        }
        if (amount.compareTo(balance) > 0) {
            return answer("10006", "可提现元气豆不足").toString();
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String total = AccountEndpoints.plain(amount);
        store.withdrawals.add(new JSONObject().put("id", String.valueOf(store.withdrawals.size() + 1)).put("uid", uid)
                .put("with_account", r.param("account")).put("ym_total", total).put("ym_poun", fee)
                .put("to_account", AccountEndpoints.plain(amount.subtract(new BigDecimal(fee))))
                .put("create_time", now).put("status", "1").put("content", String.valueOf(r.param("content")))
                .put("with_type", "元气豆提现").put("reason", ""));
        records.put(new JSONObject().put("create_time", now).put("type", "提现").put("num", "-" + total).put("status", "1"));
        return answer("0", "").toString();
    }

    /** Ten of uid's withdrawals a page (from 1), newest first; errcode 1 on the last page. */
    private static String withdrawals(Store store, Router.Request r) throws JSONException {
        String uid = store.uid(r.param("token"));
        if (uid == null) {
            return signedOut();
        }
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject w : store.withdrawals) {
            if (w.getString("uid").equals(uid)) {
                all.add(0, w);
            }
        }
        BigDecimal page = number(r.param("page"));
        int from = (page == null ? 0 : Math.max(page.intValue() - 1, 0)) * 10;
        JSONArray data = new JSONArray();
        for (int i = from; i < all.size() && i < from + 10; i++) {
            data.put(all.get(i));
        }
        return answer(from + 10 >= all.size() ? "1" : "0", "").put("data", data).toString();
    }

    private static BigDecimal number(String s) {
        try {
            return s == null ? null : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String signedOut() throws JSONException {
        return answer("10004", "请重新登录").toString();
    }

    private static JSONObject answer(String errcode, String errmsg) throws JSONException {
        return new JSONObject().put("errcode", errcode).put("errmsg", errmsg);
    }
}
