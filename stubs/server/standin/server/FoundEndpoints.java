/* Stand-in for the app's health service (not rebuilt): the found page's endpoints (circle likes and comments, people nearby, food footprints). */
package standin.server;

import static standin.server.HostsEndpoint.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Endpoints of the found page, registered at start: liking, commenting on and deleting posts of
 * the circle ({@link Store#posts}: a post keeps "likes", the uids who liked it, and "comments",
 * each "cid", "po_uid", "to_uid", "content"); the location the app reports for its user (kept on
 * the account as "latitude" and "longitude"), the accounts nearby worked out from what each
 * reported, and the pictures of an account's posts that its details show; the food footprint
 * pages made from the catalog's "foods" (each page calls the app through its "jsObj" bridge).
 */
public class FoundEndpoints {
    private static final String FOODS = "http://app.example/data/web/foods";
    private static final AtomicLong IDS = new AtomicLong(7000);

    static void register(Router router, Store store) {
        String im = host("host_im");
        router.on(im, "/moments/like", r -> like(store, r));
        router.on(im, "/mycomments/comments/add", r -> comment(store, r));
        router.on(im, "/mycomments/comments/remove", r -> removeComment(store, r));
        router.on(im, "/mymoments/delete", r -> removePost(store, r));
        router.on(im, "/setting/basic", r -> {
            String uid = store.uid(r.param("token"));
            if (uid == null) {
                return result("1").toString();
            }
            report(uid, r.param("latitude"), r.param("longitude"));
            return result("0").toString();
        });
        router.on(im, "/nearby/lists", r -> nearby(store, r));
        router.on(im, "/moments/datainfo", r -> pictures(store, r.param("uid")));
        router.on("app.example", "/data/web/foods", r -> foods(store));
        router.on("app.example", "/data/web/foods/details", r -> food(store, r.param("id")));
    }

    /** What the service keeps when the account's app reports where it is. */
    public static void report(String uid, String latitude, String longitude) throws JSONException {
        JSONObject account = StandInServer.store().accounts.get(uid);
        if (account != null && latitude != null && longitude != null) {
            account.put("latitude", latitude).put("longitude", longitude);
        }
    }

    /**
     * What the service keeps when the account's app posts to the circle (as /mymoments/post
     * does): type 0 with its pictures, or type 1 with the video's first frame and the video; the
     * files kept as uploads. Returns the post's id.
     */
    public static String post(String uid, int type, String content, byte[]... files) throws JSONException {
        Store store = StandInServer.store();
        JSONObject post = new JSONObject().put("kind", "moment").put("datetime", now()).put("uid", uid)
                .put("id", nextPostId(store)).put("type", type).put("content", content);
        JSONArray pics = new JSONArray();
        for (int i = 0; i < files.length; i++) {
            String url = store.keepFile(files[i]);
            if (type == 1 && i == 1) {
                post.put("video", url);
            } else {
                pics.put(url);
            }
        }
        store.posts.add(post.put("pics", pics));
        return post.getString("id");
    }

    /** An id no topic or post has had: one past the highest. */
    static String nextPostId(Store store) throws JSONException {
        long max = store.catalog.getJSONArray("articles").length();
        for (JSONObject post : store.posts) {
            max = Math.max(max, post.getLong("id"));
        }
        return String.valueOf(max + 1);
    }

    /** The circle's post with the given id, or null. */
    private static JSONObject post(Store store, String id) {
        for (JSONObject post : store.posts) {
            if ("moment".equals(post.optString("kind")) && post.optString("id").equals(id)) {
                return post;
            }
        }
        return null;
    }

    /** The posts a uid's circle shows: its own and its friends'. */
    static boolean inCircle(Store store, String uid, JSONObject post) {
        String author = post.optString("uid");
        return author.equals(uid) || ImEndpoints.friendship(store, uid, author) != null;
    }

    /** The likes of a post as the circle's list gives them: "uid", "name", "like_face". */
    static JSONArray likes(Store store, JSONObject post) throws JSONException {
        JSONArray likes = new JSONArray();
        JSONArray uids = post.optJSONArray("likes");
        for (int i = 0; uids != null && i < uids.length(); i++) {
            JSONObject account = store.accounts.get(uids.getString(i));
            likes.put(new JSONObject().put("uid", uids.getString(i)).put("name", account == null ? "" : account.optString("name"))
                    .put("like_face", account == null ? "" : account.optString("face")));
        }
        return likes;
    }

    /** The comments of a post as the circle's list gives them, with the names of who wrote and who is answered. */
    static JSONArray comments(Store store, JSONObject post) throws JSONException {
        JSONArray comments = new JSONArray();
        JSONArray kept = post.optJSONArray("comments");
        for (int i = 0; kept != null && i < kept.length(); i++) {
            JSONObject c = kept.getJSONObject(i);
            JSONObject po = store.accounts.get(c.getString("po_uid"));
            JSONObject to = store.accounts.get(c.getString("to_uid"));
            comments.put(new JSONObject().put("cid", c.get("cid")).put("po_uid", c.get("po_uid"))
                    .put("po_name", po == null ? "" : po.optString("name")).put("po_face", po == null ? "" : po.optString("face"))
                    .put("to_uid", c.get("to_uid")).put("to_name", to == null ? "" : to.optString("name"))
                    .put("to_face", to == null ? "" : to.optString("face")).put("po_content", c.get("content")));
        }
        return comments;
    }

    /** mid: the signed-in user likes the post, or takes back a like given before. */
    private static String like(Store store, Router.Request r) throws JSONException {
        String uid = store.uid(r.param("token"));
        JSONObject post = post(store, r.param("mid"));
        if (uid == null || post == null || !inCircle(store, uid, post)) {
            return result("1").toString();
        }
        JSONArray likes = post.optJSONArray("likes");
        JSONArray kept = new JSONArray();
        boolean had = false;
        for (int i = 0; likes != null && i < likes.length(); i++) {
            had |= likes.getString(i).equals(uid);
            if (!likes.getString(i).equals(uid)) {
                kept.put(likes.getString(i));
            }
        }
        if (!had) {
            kept.put(uid);
        }
        post.put("likes", kept);
        return result("0").toString();
    }

    /** moments_id, tid ("0" for none) and the posted content: a comment, answered with its cid and who it answers. */
    private static String comment(Store store, Router.Request r) throws JSONException {
        String uid = store.uid(r.param("token"));
        JSONObject post = post(store, r.param("moments_id"));
        String content = r.param("content");
        if (uid == null || post == null || !inCircle(store, uid, post) || content == null || content.isEmpty()) {
            return result("1").toString();
        }
        String to = r.param("tid") == null ? "0" : r.param("tid");
        String cid = String.valueOf(IDS.incrementAndGet());
        if (!post.has("comments")) {
            post.put("comments", new JSONArray());
        }
        post.getJSONArray("comments").put(new JSONObject().put("cid", cid).put("po_uid", uid).put("to_uid", to)
                .put("content", content).put("datetime", now()));
        JSONObject answered = store.accounts.get(to);
        return result("0").put("datas", new JSONObject().put("cid", cid)
                .put("to_name", answered == null ? "" : answered.optString("name"))
                .put("to_face", answered == null ? "" : answered.optString("face"))).toString();
    }

    /** id: a comment the signed-in user wrote goes. */
    private static String removeComment(Store store, Router.Request r) throws JSONException {
        String uid = store.uid(r.param("token"));
        for (JSONObject post : store.posts) {
            JSONArray comments = post.optJSONArray("comments");
            for (int i = 0; comments != null && i < comments.length(); i++) {
                JSONObject c = comments.getJSONObject(i);
                if (c.getString("cid").equals(r.param("id")) && c.getString("po_uid").equals(uid)) {
                    comments.remove(i);
                    return result("0").toString();
                }
            }
        }
        return result("1").toString();
    }

    /** id: a post the signed-in user made goes. */
    private static String removePost(Store store, Router.Request r) throws JSONException {
        String uid = store.uid(r.param("token"));
        JSONObject post = post(store, r.param("id"));
        if (uid == null || post == null || !uid.equals(post.optString("uid"))) {
            return result("1").toString();
        }
        store.posts.remove(post);
        return result("0").toString();
    }

    /**
     * The accounts that reported a place within 5 km of the one the signed-in user reported,
     * nearest first, ten a page (page from 1); only one sex when "sex" is given.
     */
    private static String nearby(Store store, Router.Request r) throws JSONException {
        JSONObject me = store.session(r.param("token"));
        if (me == null || !me.has("latitude")) {
            return result("1").toString();
        }
        double lat = me.getDouble("latitude");
        double lon = me.getDouble("longitude");
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject a : store.accounts.values()) {
            if (a == me || !a.has("latitude") || (r.param("sex") != null && !r.param("sex").equals(a.optString("sex")))) {
                continue;
            }
            double metres = distance(lat, lon, a.getDouble("latitude"), a.getDouble("longitude"));
            if (metres <= 5000) {
                near.add(new JSONObject().put("uid", a.get("uid")).put("name", a.optString("name"))
                        .put("face", a.optString("face")).put("sex", a.optString("sex")).put("birth", a.optString("birth"))
                        .put("latitude", a.get("latitude")).put("longitude", a.get("longitude"))
                        .put("distance", String.valueOf(Math.round(metres))));
            }
        }
        near.sort((x, y) -> Long.compare(x.optLong("distance"), y.optLong("distance")));
        int page = Integer.parseInt(r.param("page") == null ? "1" : r.param("page"));
        JSONArray datas = new JSONArray();
        for (int i = (page - 1) * 10; i >= 0 && i < near.size() && i < page * 10; i++) {
            datas.put(near.get(i));
        }
        return result("0").put("datas", datas).toString();
    }

    /** The pictures of uid's circle posts, newest first: "pic", a JSON text holding the "url". */
    private static String pictures(Store store, String uid) throws JSONException {
        JSONArray datas = new JSONArray();
        for (int i = store.posts.size() - 1; i >= 0; i--) {
            JSONObject post = store.posts.get(i);
            JSONArray pics = post.optJSONArray("pics");
            for (int p = 0; "moment".equals(post.optString("kind")) && post.optString("uid").equals(uid) && p < pics.length(); p++) {
                datas.put(new JSONObject().put("pic", new JSONObject().put("url", pics.getString(p)).toString()));
            }
        }
        return result("0").put("datas", datas).toString();
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The food footprint page: each of the catalog's foods opens its own page in the app. */
    private static String foods(Store store) throws JSONException {
        JSONArray foods = store.catalog.getJSONArray("foods");
        StringBuilder list = new StringBuilder("<ul>\n");
        for (int i = 0; i < foods.length(); i++) {
            JSONObject food = foods.getJSONObject(i);
            list.append("<li onclick=\"jsObj.WebJs_HtmlFootActivityJava('").append(FOODS).append("/details?id=")
                    .append(food.getString("id")).append("')\">").append(food.getString("name")).append("</li>\n");
        }
        return page("食物足迹", list.append("</ul>").toString());
    }

    /** One food's facts: its picture and calories. */
    private static String food(Store store, String id) throws JSONException {
        JSONArray foods = store.catalog.getJSONArray("foods");
        for (int i = 0; i < foods.length(); i++) {
            JSONObject food = foods.getJSONObject(i);
            if (food.getString("id").equals(id)) {
                return page(food.getString("name"), "<h1>" + food.getString("name") + "</h1>\n<img src=\"" + food.getString("pic")
                        + "\" alt=\"" + food.getString("name") + "\">\n<p>热量 " + food.getString("calorie") + " 千卡</p>");
            }
        }
        return null;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body>\n" + body
                + "\n</body></html>\n";
    }

    private static JSONObject result(String result) throws JSONException {
        return new JSONObject().put("result", result);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
