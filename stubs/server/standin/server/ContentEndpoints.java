/* Stand-in for the app's health service (not rebuilt): the content endpoints. */
package standin.server;

import static standin.server.HostsEndpoint.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Endpoints of the content screens, registered at start: the forum's web pages (topics from the
 * catalog's "articles" and the posts in {@link Store#posts}; a page calls the app through its
 * "jsObj" bridge), posting to the forum and to the friends' circle (multipart, files kept in
 * {@link Store#uploads}), the circle's lists, and the user's cameras ({@link Store#cameras}).
 */
class ContentEndpoints {

    static void register(Router router, Store store) throws IOException {
        router.on("*", "/forum/", request -> forumPage(store, request));
        router.on("*", "/forum/reply", request -> topicPage(store, request));
        router.on("*", "/forum/new_post", request -> newPost(store, request, "forum"));
        router.on(host("host_files"), "/uploads", request -> store.uploads.get(request.param("id")));
        // the catalog's pictures: a plain placeholder, one colour each
        Matcher picture = Pattern.compile(Pattern.quote(HostsEndpoint.domain("host_files")) + "(/[^\"]+\\.png)")
                .matcher(store.catalog.toString().replace("\\/", "/"));
        while (picture.find()) {
            byte[] png = placeholder(picture.group(1).hashCode());
            router.on(host("host_files"), picture.group(1), request -> png);
        }
        String im = host("host_im");
        router.on(im, "/mymoments/post", request -> newPost(store, request, "moment"));
        router.on(im, "/mymoments/lists", request -> moments(store, request, null));
        router.on(im, "/moments/home", request -> moments(store, request, request.param("uid")));
        String device = host("host_device");
        router.on(device, "/profile/device", request -> result("0").put("datas",
                cameras(store, request.param("uid"))).toString());
        router.on(device, "/camera/add", request -> addCamera(store, request));
        router.on(device, "/camera/setname", request -> renameCamera(store, request));
        router.on(device, "/camera/del", request -> deleteCamera(store, request));
        try {
            // the camera the returning account bound on an earlier day
            store.cameras.add(new JSONObject().put("type", "11").put("device_id", "1").put("sn", "VSTB-000001")
                    .put("alias", "客厅").put("name", "客厅").put("owner", "1001").put("datetime", "2026-12-01 09:00:00"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 120x90 PNG of one solid colour. */
    static byte[] placeholder(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb | 0x404040));
        g.fillRect(0, 0, 120, 90);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JSONObject result(String result) throws JSONException {
        return new JSONObject().put("result", result);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- forum pages ----

    /** The catalog's topics, then the posts sent to the forum. */
    private static List<JSONObject> topics(Store store) throws JSONException {
        List<JSONObject> topics = new ArrayList<>();
        JSONArray articles = store.catalog.getJSONArray("articles");
        for (int i = 0; i < articles.length(); i++) {
            topics.add(articles.getJSONObject(i));
        }
        for (JSONObject post : store.posts) {
            if ("forum".equals(post.optString("kind"))) {
                topics.add(post);
            }
        }
        return topics;
    }

    private static String forumPage(Store store, Router.Request request) throws JSONException {
        StringBuilder list = new StringBuilder();
        for (JSONObject topic : topics(store)) {
            String url = "http://" + request.host + "/forum/reply?topic_id=" + topic.getString("id");
            list.append("<li onclick=\"").append(esc(call("WebJs_Jump_Model", "invitation", url))).append("\">")
                    .append(esc(topic.getString("title"))).append("</li>\n");
        }
        return page("社区", "<ul>\n" + list + "</ul>");
    }

    private static String topicPage(Store store, Router.Request request) throws JSONException {
        for (JSONObject topic : topics(store)) {
            if (topic.getString("id").equals(request.param("topic_id"))) {
                JSONArray pics = topic.optJSONArray("pics");
                JSONArray images = new JSONArray();
                for (int i = 0; pics != null && i < pics.length(); i++) {
                    images.put(new JSONObject().put("img", pics.getString(i)));
                }
                StringBuilder body = new StringBuilder("<h1>").append(esc(topic.getString("title"))).append("</h1>\n<p>")
                        .append(esc(topic.optString("content"))).append("</p>\n");
                for (int i = 0; i < images.length(); i++) {
                    body.append("<img src=\"").append(esc(images.getJSONObject(i).getString("img"))).append("\" alt=\"图")
                            .append(i + 1).append("\" onclick=\"")
                            .append(esc(call("WebJs_Image_Click", images.toString(), String.valueOf(i)))).append("\">\n");
                }
                return page(topic.getString("title"), body.toString());
            }
        }
        return null;
    }

    /** A call of the app's bridge from the page, e.g. jsObj.WebJs_Image_Click('[...]','0'). */
    static String call(String method, String... args) {
        StringBuilder js = new StringBuilder("jsObj.").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            js.append(i > 0 ? "," : "").append('\'').append(args[i].replace("\\", "\\\\").replace("'", "\\'")).append('\'');
        }
        return js.append(')').toString();
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body>\n"
                + body + "\n</body></html>\n";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- posting ----

    /**
     * A post to the forum (uid, title, content, clubid, pic0..picN) or to the circle (token, type 0
     * pictures or 1 video; content, pic0..picN or pic and video): kept in Store.posts with the
     * URLs of its files.
     */
    private static String newPost(Store store, Router.Request request, String kind) throws JSONException {
        Map<String, Object> form = multipart(request.body);
        JSONObject post = new JSONObject().put("kind", kind).put("datetime", now())
                .put("id", FoundEndpoints.nextPostId(store));
        JSONArray pics = new JSONArray();
        for (Map.Entry<String, Object> part : form.entrySet()) {
            if (part.getValue() instanceof byte[]) {
                String url = store.keepFile((byte[]) part.getValue());
                if ("video".equals(part.getKey())) {
                    post.put("video", url);
                } else {
                    pics.put(url);
                }
            } else if (!"pic_sum".equals(part.getKey())) {
                post.put(part.getKey(), part.getValue());
            }
        }
        post.put("pics", pics);
        if ("forum".equals(kind)) {
            post.put("uid", request.param("uid"));
        } else {
            post.put("uid", ServiceEndpoints.uid(store, request)).put("type", Integer.parseInt(request.param("type")));
        }
        store.posts.add(post);
        return result("0").put("id", post.getString("id")).toString();
    }

    /** Form fields as strings, files as bytes, in the order sent. */
    static Map<String, Object> multipart(byte[] body) {
        Map<String, Object> form = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        if (!text.startsWith("--") || lineEnd < 0) {
            return form;
        }
        String boundary = "\r\n" + text.substring(0, lineEnd);
        int at = lineEnd + 2;
        while (true) {
            int headEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf(boundary, headEnd);
            if (headEnd < 0 || next < 0) {
                return form;
            }
            String head = text.substring(at, headEnd);
            String name = attribute(head, "name");
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next);
            form.put(name, attribute(head, "filename") != null ? value : new String(value, StandardCharsets.UTF_8));
            at = next + boundary.length() + 2;
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
    }

    /** The circle's posts, newest first, ten a page (page from 0): uid's when uid is given, else the user's and friends'. */
    private static String moments(Store store, Router.Request request, String uid) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject post : store.posts) {
            if ("moment".equals(post.optString("kind")) && (uid == null ? FoundEndpoints.inCircle(store,
                    ServiceEndpoints.uid(store, request), post) : uid.equals(post.optString("uid")))) {
                all.add(0, post);
            }
        }
        int page = Integer.parseInt(request.param("page") == null ? "0" : request.param("page"));
        JSONArray datas = new JSONArray();
        for (int i = page * 10; i >= 0 && i < all.size() && i < page * 10 + 10; i++) {
            JSONObject post = all.get(i);
            JSONObject account = store.accounts.get(post.getString("uid"));
            JSONArray pics = new JSONArray();
            for (int p = 0; p < post.getJSONArray("pics").length(); p++) {
                pics.put(new JSONObject().put("pic", new JSONObject().put("url", post.getJSONArray("pics").getString(p))
                        .put("width", "").put("height", "")));
            }
            datas.put(new JSONObject().put("id", post.getString("id")).put("create_id", post.getString("uid"))
                    .put("uid", post.getString("uid"))
                    .put("face", account == null ? "" : account.optString("face"))
                    .put("name", account == null ? "" : account.optString("name")).put("type", post.getInt("type"))
                    .put("content", post.optString("content")).put("url_pic", "").put("url", post.optString("video"))
                    .put("url_title", "").put("datetime", post.getString("datetime")).put("pic", pics)
                    .put("like", FoundEndpoints.likes(store, post)).put("comments", FoundEndpoints.comments(store, post)));
        }
        return result("0").put("datas", datas).toString();
    }

    // ---- cameras ----

    /** The cameras bound by an owner (uid, or token when no account holds it), as device entries of type "11". */
    static JSONArray cameras(Store store, String owner) {
        JSONArray datas = new JSONArray();
        for (JSONObject camera : store.cameras) {
            if (camera.optString("owner").equals(owner)) {
                datas.put(camera);
            }
        }
        return datas;
    }

    private static JSONObject camera(Store store, Router.Request request) {
        String owner = ServiceEndpoints.uid(store, request);
        for (JSONObject camera : store.cameras) {
            if (camera.optString("owner").equals(owner) && camera.optString("device_id").equals(request.param("device_id"))) {
                return camera;
            }
        }
        return null;
    }

    /** sn and alias: result 2 when the camera is bound already, else "0" and its device_id. */
    private static String addCamera(Store store, Router.Request request) throws JSONException {
        String sn = request.param("sn");
        for (JSONObject camera : store.cameras) {
            if (camera.optString("sn").equals(sn)) {
                return result("2").toString();
            }
        }
        String owner = ServiceEndpoints.uid(store, request);
        String id = String.valueOf(store.cameras.size() + 1);
        store.cameras.add(new JSONObject().put("type", "11").put("device_id", id).put("sn", sn)
                .put("alias", request.param("alias")).put("name", request.param("alias")).put("owner", owner)
                .put("datetime", now()));
        return result("0").put("device_id", id).toString();
    }

    private static String renameCamera(Store store, Router.Request request) throws JSONException {
        JSONObject camera = camera(store, request);
        if (camera == null) {
            return result("1").toString();
        }
        camera.put("alias", request.param("alias")).put("name", request.param("alias"));
        return result("0").toString();
    }

    private static String deleteCamera(Store store, Router.Request request) throws JSONException {
        JSONObject camera = camera(store, request);
        if (camera == null) {
            return result("1").toString();
        }
        store.cameras.remove(camera);
        return result("0").toString();
    }
}
