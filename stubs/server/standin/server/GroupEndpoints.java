/* Stand-in for the app's health service (not rebuilt): finding and adding friends, groups and their messages. */
package standin.server;

import static standin.server.HostsEndpoint.host;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * A search finds an account by its phone; a friend request (message type 6) waits for its
 * receiver, and {@link #accept} is what the service does when the receiver's app accepts it
 * (/friends/add): both become friends and the requester's IM link is told (notice 1). Groups are
 * kept in {@link Store#groups}: each member with the nickname, top and dnd of its own. A group
 * message waits in {@link Store#groupMessages} for every other member, whose IM link is told
 * (notice 2); {@link #deliverToGroup} plays a member sending one. The group's code is a QR picture
 * of {"type":"3","id","name","pic","count"}, as the scanner reads it.
 */
public class GroupEndpoints {
    /** Group ids start above every account's uid, as the IM link carries both in one field. */
    private static final AtomicLong GROUP_IDS = new AtomicLong(3000);
    private static final AtomicLong MESSAGE_IDS = new AtomicLong(8000);

    static void register(Router router, Store store) {
        router.on(host("host_user"), "/export/search", r -> search(store, r.param("wd")));
        String im = host("host_im");
        router.on(im, "/moments/datainfo", r -> pictures(store, r.param("uid")));
        router.on(im, "/friends/friendsInfo", r -> friendInfo(store, store.uid(r.param("token")), r.param("fid")));
        router.on(im, "/friends/add", r -> accepted(store, store.uid(r.param("token")), r.param("fid")));
        router.on(im, "/mygroups/add", r -> create(store, store.uid(r.param("token")), r.param("fid").split(",")));
        router.on(im, "/groups/member", r -> members(store, r.param("gid")));
        router.on(im, "/groups/qrcode", r -> code(store, r.param("gid")));
        router.on(im, "/mygroups/join_group", r -> join(store, store.uid(r.param("token")), r.param("gid")));
        router.on(im, "/mygroups/group_name", r -> rename(store, store.uid(r.param("token")), r));
        router.on(im, "/mygroups/nickname", r -> set(store, store.uid(r.param("token")), r.param("gid"), "nickname", r.param("nickname")));
        router.on(im, "/mygroups/top", r -> set(store, store.uid(r.param("token")), r.param("gid"), "top", r.param("top")));
        router.on(im, "/mygroups/dnd", r -> set(store, store.uid(r.param("token")), r.param("gid"), "dnd", r.param("dnd")));
        router.on(im, "/mygroups/pull", r -> pull(store, store.uid(r.param("token")), r.param("gid"), r.param("fid").split(",")));
        router.on(im, "/mygroups/passquit", r -> kick(store, store.uid(r.param("token")), r.param("gid"), r.param("fid").split(",")));
        router.on(im, "/mygroups/adminMake", r -> handOver(store, store.uid(r.param("token")), r.param("gid"), r.param("fid")));
        router.on(im, "/mygroups/quit", r -> quit(store, store.uid(r.param("token")), r.param("gid")));
        router.on(im, "/msg/send/groups", r -> sendToGroup(store, store.uid(r.param("token")), r));
        router.on(im, "/msg/request/groups", r -> waiting(store, store.uid(r.param("token"))));
    }

    // ---- friends ----

    /** The accounts whose phone is the word searched for. */
    private static String search(Store store, String phone) throws JSONException {
        JSONArray datas = new JSONArray();
        JSONObject account = phone == null || phone.isEmpty() ? null : store.account(phone);
        if (account != null) {
            datas.put(new JSONObject().put("uid", account.getString("uid")).put("name", account.optString("name"))
                    .put("face", account.optString("face")));
        }
        return result("0").put("datas", datas).toString();
    }

    /** Up to four pictures of the account's circle posts, newest first, each as {"pic": "{\"url\":…}"}. */
    private static JSONArray circlePictures(Store store, String uid) throws JSONException {
        JSONArray pictures = new JSONArray();
        for (int i = store.posts.size() - 1; i >= 0 && pictures.length() < 4; i--) {
            JSONObject post = store.posts.get(i);
            JSONArray pics = post.optJSONArray("pics");
            if ("moment".equals(post.optString("kind")) && uid.equals(post.optString("uid")) && pics != null) {
                for (int p = 0; p < pics.length() && pictures.length() < 4; p++) {
                    pictures.put(new JSONObject().put("pic", new JSONObject().put("url", pics.getString(p)).toString()));
                }
            }
        }
        return pictures;
    }

    private static String pictures(Store store, String uid) throws JSONException {
        return result("0").put("datas", circlePictures(store, uid)).toString();
    }

    /**
     * What the user sees of a friend: the friendship's alias, top and dnd, what each shares with
     * the other (health, watch, camera: the user's; f_*: the friend's), the friend's account and
     * pictures.
     */
    private static String friendInfo(Store store, String uid, String fid) throws JSONException {
        JSONObject link = ImEndpoints.friendship(store, uid, fid);
        JSONObject theirs = ImEndpoints.friendship(store, fid, uid);
        JSONObject friend = store.accounts.get(fid);
        if (link == null || friend == null) {
            return result("1").toString();
        }
        JSONObject datas = new JSONObject().put("name", friend.optString("name"))
                .put("alias", link.optString("alias")).put("face", friend.optString("face"))
                .put("account", friend.optString("account")).put("top", link.optString("top"))
                .put("dnd", link.optString("dnd")).put("pic", circlePictures(store, fid).toString());
        for (String share : new String[] {"health", "watch", "camera"}) {
            datas.put(share, link.optString(share, "0")).put("f_" + share, theirs == null ? "0" : theirs.optString(share, "0"));
        }
        return result("0").put("datas", datas).toString();
    }

    /**
     * The receiver uid accepts the friend request (type 6) that fid sent it: a request still
     * waiting is taken from uid's box, and both become friends. The answer names the new friend.
     */
    private static String accepted(Store store, String uid, String fid) throws JSONException {
        JSONObject request = null;
        for (JSONObject m : store.messages) {
            if (m.optString("uid").equals(uid) && m.optString("from_id").equals(fid) && "6".equals(m.optString("type"))) {
                request = m;
            }
        }
        JSONObject friend = store.accounts.get(fid);
        if (uid == null || friend == null) {
            return result("1").toString();
        }
        if (request != null) {
            store.messages.remove(request);
        }
        if (ImEndpoints.friendship(store, uid, fid) == null) {
            ImEndpoints.befriend(store, uid, fid);
        }
        return result("0").put("uid", fid).put("name", friend.optString("name")).put("face", friend.optString("face"))
                .put("account", friend.optString("account")).put("sex", friend.optString("sex")).toString();
    }

    /**
     * What happens when the account {@code uid}, in its own app, accepts the friend request that
     * {@code fid} sent it: the service's /friends/add, then the accepting app's notice to fid's IM
     * link that its friends changed (notice 1). Returns the service's answer.
     */
    public static String accept(String uid, String fid) throws JSONException {
        String answer = accepted(StandInServer.store(), uid, fid);
        StandInServer.udp().notify(fid, 1);
        return answer;
    }

    // ---- groups ----

    /** The group with the id, or null. */
    private static JSONObject group(Store store, String gid) {
        for (JSONObject g : store.groups) {
            if (g.optString("groups_id").equals(gid)) {
                return g;
            }
        }
        return null;
    }

    /** The group's member row of uid, or null. */
    private static JSONObject member(JSONObject group, String uid) {
        JSONArray members = group == null ? new JSONArray() : group.optJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.optJSONObject(i).optString("uid").equals(uid)) {
                return members.optJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject newMember(String uid) throws JSONException {
        return new JSONObject().put("uid", uid).put("nickname", "").put("top", "1").put("dnd", "0");
    }

    /**
     * The account {@code uid} makes a group of itself and the friends {@code fids}, named after
     * its members; returns the service's answer (datas: id, name, pic).
     */
    public static String create(Store store, String uid, String... fids) throws JSONException {
        JSONObject creator = store.accounts.get(uid);
        if (creator == null) {
            return result("1").toString();
        }
        JSONArray members = new JSONArray().put(newMember(uid));
        StringBuilder name = new StringBuilder(creator.optString("name"));
        for (String fid : fids) {
            JSONObject friend = store.accounts.get(fid);
            if (friend == null || ImEndpoints.friendship(store, uid, fid) == null) {
                return result("1").toString();
            }
            members.put(newMember(fid));
            name.append('、').append(friend.optString("name"));
        }
        JSONObject group = new JSONObject().put("groups_id", String.valueOf(GROUP_IDS.incrementAndGet()))
                .put("name", name.toString()).put("pic", "").put("create_id", uid).put("members", members);
        store.groups.add(group);
        return result("0").put("datas", new JSONObject().put("id", group.getString("groups_id"))
                .put("name", group.getString("name")).put("pic", "")).toString();
    }

    /** The groups uid is a member of, each with uid's own nickname, top and dnd. */
    static String groups(Store store, String uid) throws JSONException {
        JSONArray datas = new JSONArray();
        for (JSONObject g : store.groups) {
            JSONObject me = member(g, uid);
            if (me != null) {
                datas.put(new JSONObject().put("groups_id", g.get("groups_id")).put("name", g.get("name"))
                        .put("pic", g.get("pic")).put("create_id", g.get("create_id")).put("nickname", me.get("nickname"))
                        .put("top", me.get("top")).put("dnd", me.get("dnd")).put("show", "1")
                        .put("count", String.valueOf(g.getJSONArray("members").length())));
            }
        }
        return result("0").put("datas", datas).toString();
    }

    private static String members(Store store, String gid) throws JSONException {
        JSONObject group = group(store, gid);
        if (group == null) {
            return result("1").toString();
        }
        JSONArray datas = new JSONArray();
        JSONArray members = group.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            JSONObject account = store.accounts.get(m.getString("uid"));
            datas.put(new JSONObject().put("groups_id", gid).put("uid", m.get("uid")).put("nickname", m.get("nickname"))
                    .put("name", account == null ? "" : account.optString("name"))
                    .put("face", account == null ? "" : account.optString("face")));
        }
        return result("0").put("datas", datas).toString();
    }

    /** The group's code: a QR picture of what the scanner reads for a group. */
    private static byte[] code(Store store, String gid) throws JSONException, WriterException, IOException {
        JSONObject group = group(store, gid);
        if (group == null) {
            return null;
        }
        String text = new JSONObject().put("type", "3").put("id", gid).put("name", group.get("name"))
                .put("pic", group.get("pic")).put("count", String.valueOf(group.getJSONArray("members").length()))
                .toString();
        Map<EncodeHintType, Object> hints = Collections.<EncodeHintType, Object>singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
        BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < bits.getHeight(); y++) {
            for (int x = 0; x < bits.getWidth(); x++) {
                image.setRGB(x, y, bits.get(x, y) ? 0 : 0xffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String join(Store store, String uid, String gid) throws JSONException {
        JSONObject group = group(store, gid);
        if (uid == null || group == null) {
            return result("1").toString();
        }
        if (member(group, uid) == null) {
            group.getJSONArray("members").put(newMember(uid));
        }
        return result("0").put("id", gid).put("name", group.get("name")).put("pic", group.get("pic")).toString();
    }

    /** A member renames the group (form "name"). */
    private static String rename(Store store, String uid, Router.Request r) throws JSONException {
        JSONObject group = group(store, r.param("gid"));
        if (member(group, uid) == null || r.param("name") == null) {
            return result("1").toString();
        }
        group.put("name", r.param("name"));
        return result("0").toString();
    }

    /** A member sets its own nickname, top or dnd in the group. */
    private static String set(Store store, String uid, String gid, String key, String value) throws JSONException {
        JSONObject me = member(group(store, gid), uid);
        if (me == null || value == null) {
            return result("1").toString();
        }
        me.put(key, value);
        return result("0").toString();
    }

    /** A member adds friends of its own to the group. */
    private static String pull(Store store, String uid, String gid, String[] fids) throws JSONException {
        JSONObject group = group(store, gid);
        if (member(group, uid) == null) {
            return result("1").toString();
        }
        for (String fid : fids) {
            if (ImEndpoints.friendship(store, uid, fid) == null) {
                return result("1").toString();
            }
        }
        for (String fid : fids) {
            if (member(group, fid) == null) {
                group.getJSONArray("members").put(newMember(fid));
            }
        }
        return result("0").toString();
    }

    /** The group's creator removes members. */
    private static String kick(Store store, String uid, String gid, String[] fids) throws JSONException {
        JSONObject group = group(store, gid);
        if (group == null || !group.optString("create_id").equals(uid)) {
            return result("1").toString();
        }
        for (String fid : fids) {
            if (!fid.equals(uid)) {
                remove(group, fid);
            }
        }
        return result("0").toString();
    }

    /** The group's creator hands the group over to another member. */
    private static String handOver(Store store, String uid, String gid, String fid) throws JSONException {
        JSONObject group = group(store, gid);
        if (group == null || !group.optString("create_id").equals(uid) || member(group, fid) == null) {
            return result("1").toString();
        }
        group.put("create_id", fid);
        return result("0").toString();
    }

    /** A member leaves; a group left by its creator passes to the first member left, one left by all goes. */
    private static String quit(Store store, String uid, String gid) throws JSONException {
        JSONObject group = group(store, gid);
        if (member(group, uid) == null) {
            return result("1").toString();
        }
        remove(group, uid);
        JSONArray members = group.getJSONArray("members");
        if (members.length() == 0) {
            store.groups.remove(group);
        } else if (group.optString("create_id").equals(uid)) {
            group.put("create_id", members.getJSONObject(0).getString("uid"));
        }
        return result("0").toString();
    }

    private static void remove(JSONObject group, String uid) {
        JSONArray members = group.optJSONArray("members");
        for (int i = members.length() - 1; i >= 0; i--) {
            if (members.optJSONObject(i).optString("uid").equals(uid)) {
                members.remove(i);
            }
        }
    }

    // ---- group messages ----

    /**
     * A member's message to the group (multipart "type", "content", a picture's or voice's file,
     * "length"): a file is kept in {@link Store#uploads} and the message then names its URL.
     * Answers result 2 to one who is no longer a member.
     */
    private static String sendToGroup(Store store, String uid, Router.Request r) throws JSONException {
        Map<String, Object> form = ContentEndpoints.multipart(r.body);
        String gid = r.param("gid");
        if (member(group(store, gid), uid) == null) {
            return result("2").toString();
        }
        String type = String.valueOf(form.get("type"));
        Object content = form.get("content");
        JSONObject data = null;
        if (content instanceof byte[]) {
            data = new JSONObject().put("url", store.keepFile((byte[]) content));
            if (form.get("length") != null) {
                data.put("length", form.get("length"));
            }
            content = data.toString();
        }
        String id = keep(store, uid, gid, type, String.valueOf(content));
        JSONObject answer = result("0").put("id", id);
        return (data == null ? answer : answer.put("data", data.toString())).toString();
    }

    /** Keeps the message for every other member of the group and tells each one's IM link (notice 2). */
    private static String keep(Store store, String from, String gid, String type, String content) throws JSONException {
        String id = String.valueOf(MESSAGE_IDS.incrementAndGet());
        JSONArray members = group(store, gid).getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            String to = members.getJSONObject(i).getString("uid");
            if (!to.equals(from)) {
                store.groupMessages.add(new JSONObject().put("id", id).put("uid", to).put("groups_id", gid)
                        .put("from_id", from).put("type", type).put("content", content).put("datetime", now()));
                StandInServer.udp().notify(to, 2);
            }
        }
        return id;
    }

    /**
     * What the service does when the member {@code from} sends a message to the group {@code gid}
     * from its own app: keeps it for the other members and tells their IM links. Returns its id.
     */
    public static String deliverToGroup(String from, String gid, String type, String content) throws JSONException {
        return keep(StandInServer.store(), from, gid, type, content);
    }

    /** The group messages waiting for uid, with the sender's name and the group's as uid knows them; handed over once. */
    private static String waiting(Store store, String uid) throws JSONException {
        JSONArray datas = new JSONArray();
        for (JSONObject m : store.groupMessages) {
            JSONObject group = group(store, m.optString("groups_id"));
            JSONObject me = member(group, uid);
            // a request running at the same time may have taken it already
            if (!m.optString("uid").equals(uid) || me == null || !store.groupMessages.remove(m)) {
                continue;
            }
            JSONObject from = member(group, m.optString("from_id"));
            JSONObject sender = store.accounts.get(m.optString("from_id"));
            String name = sender == null ? "" : sender.optString("name");
            datas.put(new JSONObject(m.toString())
                    .put("name", from != null && !from.optString("nickname").isEmpty() ? from.optString("nickname") : name)
                    .put("face", sender == null ? "" : sender.optString("face")).put("g_name", group.get("name"))
                    .put("pic", group.get("pic")).put("top", me.get("top")).put("dnd", me.get("dnd")));
        }
        return result("0").put("datas", datas).toString();
    }

    private static JSONObject result(String result) throws JSONException {
        return new JSONObject().put("result", result);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
