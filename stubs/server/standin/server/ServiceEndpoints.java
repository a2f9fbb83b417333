/* Stand-in for the app's health service (not rebuilt): the service endpoints. */
package standin.server;

import static standin.server.HostsEndpoint.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of the service screens, registered at start: service centres (nearby list, binding
 * one as "mine"), the mall page and its order check (nothing here pays an order), and the user's
 * devices (list, suit lookup and binding, GPRS devices by serial).
 */
class ServiceEndpoints {

    private static final String OK = "{\"result\":\"0\"}";

    static void register(Router router, Store store) {
        try {
            seed(store);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String company = host("host_company");
        String device = host("host_device");
        router.on(company, "/store/nearby", request -> nearby(store, request));
        router.on(company, "/store/storeBind", request -> bindCentre(store, request));
        for (String mall : new String[] {"app.example", "service.example"}) {
            router.on(mall, "/mall", request -> mallPage(store, request));
        }
        router.on("app.example", "/mall/payment/alipayVerity", request -> verifyOrder(store, request));
        router.on(device, "/device/lists", request -> devices(store, request));
        router.on(device, "/device/suitInfo", request -> suitInfo(store, request));
        router.on(device, "/device/linkUser", request -> linkSuit(store, request));
        router.on(device, "/device/add", request -> addGprs(store, request));
    }

    /** The service's own records: its centres, the goods of its mall and the suits it sold. */
    static void seed(Store store) throws JSONException {
        store.centres.add(centre("301", "东城服务中心", "李明", "01080000001", "东城路8号", "39.92", "116.42", "store"));
        store.centres.add(centre("302", "西城服务中心", "王芳", "01080000002", "西城路16号", "39.91", "116.36", "store"));
        store.centres.add(centre("300", "北京城市总部", "赵强", "01080000000", "长安街1号", "39.90", "116.40", "company"));
        store.goods.add(new JSONObject().put("id", "1").put("name", "臂式电子血压计").put("body", "一台").put("price", "199.00"));
        store.goods.add(new JSONObject().put("id", "2").put("name", "血糖试纸").put("body", "五十片").put("price", "68.00"));
        store.suits.add(new JSONObject().put("code", "TZ1001").put("suits_name", "家庭健康套装").put("paid", true)
                .put("seats", 3).put("devices", new JSONArray()
                        .put(new JSONObject().put("type", "1").put("name", "臂式电子血压计").put("sn", "BP1001"))
                        .put(new JSONObject().put("type", "2").put("name", "血糖仪").put("sn", "GL1001"))));
        store.suits.add(new JSONObject().put("code", "TZ1002").put("suits_name", "体重管理套装").put("paid", false)
                .put("seats", 2).put("devices", new JSONArray()
                        .put(new JSONObject().put("type", "5").put("name", "家用人体称").put("sn", "BS1002"))));
    }

    private static JSONObject centre(String id, String sname, String mname, String tel, String address,
            String latitude, String longitude, String kind) throws JSONException {
        return new JSONObject().put("structure_id", id).put("sname", sname).put("mname", mname).put("tel", tel)
                .put("address", address).put("latitude", latitude).put("longitude", longitude).put("kind", kind);
    }

    /** The uid of the account signed in with the request's token; null if none. */
    static String uid(Store store, Router.Request request) {
        return store.uid(request.param("token"));
    }

    private static String refused() {
        return "{\"result\":\"1\"}";
    }

    // ---- service centres ----

    /** "nearby": the stores, nearest first; "bind": the user's store or {}; "call_center": the city headquarters. */
    static String nearby(Store store, Router.Request request) throws JSONException {
        String uid = uid(store, request);
        if (uid == null) {
            return refused();
        }
        final double lat = number(request.param("latitude"));
        final double lon = number(request.param("longitude"));
        List<JSONObject> stores = new ArrayList<>();
        JSONObject company = new JSONObject();
        for (JSONObject c : store.centres) {
            if ("store".equals(c.getString("kind"))) {
                stores.add(c);
            } else {
                company = c;
            }
        }
        stores.sort((a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
        JSONObject bind = new JSONObject();
        String mine = store.boundCentres.get(uid);
        for (JSONObject c : stores) {
            if (c.getString("structure_id").equals(mine)) {
                bind = c;
            }
        }
        return new JSONObject().put("result", "0").put("nearby", new JSONArray(stores)).put("bind", bind)
                .put("call_center", company).toString();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static double distance(JSONObject centre, double lat, double lon) {
        return FoundEndpoints.distance(lat, lon, number(centre.optString("latitude")), number(centre.optString("longitude")));
    }

    /** Makes the store structure_id the user's service centre. */
    static String bindCentre(Store store, Router.Request request) throws JSONException {
        String uid = uid(store, request);
        String id = request.param("structure_id");
        for (JSONObject c : store.centres) {
            if (uid != null && "store".equals(c.getString("kind")) && c.getString("structure_id").equals(id)) {
                store.boundCentres.put(uid, id);
                return OK;
            }
        }
        return refused();
    }

    // ---- mall ----

    /**
     * The mall page for ?uid=: each good with a button that calls the app's jsObj.WebJs_HtmlBackpayJava
     * with an order number "M" + uid + "-" + good id + "-" + time, the good's name, body and price.
     */
    static String mallPage(Store store, Router.Request request) throws JSONException {
        String uid = request.param("uid");
        if (uid == null || !uid.matches("\\d+")) {
            return null;
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n"
                + "<title>健康超市</title>\n<script>\nfunction buy(id, name, body, price) {\n"
                + "  jsObj.WebJs_HtmlBackpayJava('M" + uid + "-' + id + '-' + Date.now(), name, body, price);\n"
                + "}\n</script>\n</head>\n<body>\n<h3>健康超市</h3>\n");
        for (JSONObject g : store.goods) {
            String id = g.getString("id");
            String name = g.getString("name");
            String body = g.getString("body");
            String price = g.getString("price");
            page.append("<p>").append(name).append("（").append(body).append("） ").append(price).append("元 ")
                    .append("<button onclick=\"buy('").append(id).append("', '").append(name).append("', '")
                    .append(body).append("', '").append(price).append("')\">购买</button></p>\n");
        }
        return page.append("</body>\n</html>\n").toString();
    }

    /**
     * Checks an order before it is paid: its number must name the user and a good, and its price
     * be that good's. It is kept unpaid; an order already paid is refused.
     */
    static String verifyOrder(Store store, Router.Request request) throws JSONException {
        String orderId = request.param("order_id");
        String[] parts = orderId == null ? new String[0] : orderId.split("-");
        JSONObject good = null;
        if (parts.length == 3 && parts[0].matches("M\\d+")) {
            for (JSONObject g : store.goods) {
                if (g.getString("id").equals(parts[1])) {
                    good = g;
                }
            }
        }
        if (good == null || !samePrice(good.getString("price"), request.param("price"))) {
            return new JSONObject().put("result", "1").put("errormsg", "订单有误").toString();
        }
        for (JSONObject o : store.orders) {
            if (o.getString("order_id").equals(orderId)) {
                return o.getBoolean("paid") ? new JSONObject().put("result", "1").put("errormsg", "订单已支付").toString() : OK;
            }
        }
        store.orders.add(new JSONObject().put("order_id", orderId).put("uid", parts[0].substring(1))
                .put("goods_id", parts[1]).put("price", good.getString("price")).put("paid", false));
        return OK;
    }

    private static boolean samePrice(String a, String b) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    // ---- devices ----

    /** "datas": the user's devices, then the user's cameras; none without a session. */
    static String devices(Store store, Router.Request request) throws JSONException {
        String uid = uid(store, request);
        JSONArray datas = new JSONArray();
        for (JSONObject d : store.devices) {
            if (d.getString("uid").equals(uid)) {
                datas.put(d);
            }
        }
        JSONArray cameras = ContentEndpoints.cameras(store, uid);
        for (int i = 0; i < cameras.length(); i++) {
            datas.put(cameras.get(i));
        }
        return new JSONObject().put("result", "0").put("datas", datas).toString();
    }

    private static JSONObject suit(Store store, String code) throws JSONException {
        for (JSONObject s : store.suits) {
            if (s.getString("code").equals(code)) {
                return s;
            }
        }
        return null;
    }

    /** The users bound to a suit. */
    private static List<String> suitUsers(Store store, String code) throws JSONException {
        List<String> users = new ArrayList<>();
        for (JSONObject d : store.devices) {
            if (code.equals(d.getString("suits_id")) && !users.contains(d.getString("uid"))) {
                users.add(d.getString("uid"));
            }
        }
        return users;
    }

    /** A suit by its code: "suits_name", "state" (1 paid, 0 not) and "can_bind", the seats left. */
    static String suitInfo(Store store, Router.Request request) throws JSONException {
        JSONObject suit = suit(store, request.param("code"));
        if (suit == null || uid(store, request) == null) {
            return refused();
        }
        int left = suit.getInt("seats") - suitUsers(store, suit.getString("code")).size();
        return new JSONObject().put("result", "0").put("state", suit.getBoolean("paid") ? "1" : "0")
                .put("can_bind", String.valueOf(left)).put("suits_name", suit.getString("suits_name")).toString();
    }

    /** Binds the user to a suit's devices: 1 no such suit, 2 unpaid, 3 bound already, 4 no seat left. */
    static String linkSuit(Store store, Router.Request request) throws JSONException {
        String uid = uid(store, request);
        JSONObject suit = suit(store, request.param("code"));
        if (suit == null || uid == null) {
            return refused();
        }
        String code = suit.getString("code");
        List<String> users = suitUsers(store, code);
        if (!suit.getBoolean("paid")) {
            return "{\"result\":\"2\"}";
        } else if (users.contains(uid)) {
            return "{\"result\":\"3\"}";
        } else if (users.size() >= suit.getInt("seats")) {
            return "{\"result\":\"4\"}";
        }
        JSONArray inSuit = suit.getJSONArray("devices");
        for (int i = 0; i < inSuit.length(); i++) {
            JSONObject d = inSuit.getJSONObject(i);
            addDevice(store, uid, d.getString("type"), d.getString("sn"), d.getString("name"), code);
        }
        return OK;
    }

    /** Binds a GPRS meter by serial: 1 not such a serial, 2 another user's, 3 the user's already. */
    static String addGprs(Store store, Router.Request request) throws JSONException {
        String uid = uid(store, request);
        String sn = request.param("sn");
        String type = sn == null ? null : sn.startsWith("Fitgprs_xt_") ? "2" : sn.startsWith("Fitgprs_xy_") ? "1" : null;
        if (uid == null || type == null) {
            return refused();
        }
        for (JSONObject d : store.devices) {
            if (sn.equals(d.getString("sn"))) {
                return uid.equals(d.getString("uid")) ? "{\"result\":\"3\"}" : "{\"result\":\"2\"}";
            }
        }
        addDevice(store, uid, type, sn, sn, "0");
        return OK;
    }

    private static void addDevice(Store store, String uid, String type, String sn, String name, String suit)
            throws JSONException {
        store.devices.add(new JSONObject().put("uid", uid).put("device_id", String.valueOf(store.devices.size() + 1))
                .put("type", type).put("sn", sn).put("mac", "").put("name", name).put("alias", "")
                .put("suits_id", suit).put("datetime", String.valueOf(System.currentTimeMillis() / 1000)));
    }
}
