/* Stand-in for the app's health service (not rebuilt): the chat endpoints (sending, withdrawing, a friend's settings, ending care). */
package standin.server;

import static standin.server.HostsEndpoint.host;

import org.json.JSONException;
import org.json.JSONObject;


import java.util.Base64;
import java.util.Map;

/**
 * What the IM host does with one-to-one chat: a message the app posts (multipart; a picture,
 * voice clip or video arrives as a file, kept in {@link Store#uploads}) goes to the receiver's box
 * ({@link Store#messages}, through {@link ImEndpoints#keep}) and into {@link Store#sent}; a
 * withdrawal takes it back and leaves the receiver a notice.
 */
public class ChatEndpoints {
    /** A 1x1 PNG, the map's picture of any place. */
    private static final String MAP =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    static void register(Router router, Store store) {
        seed(store);
        String im = host("host_im");
        router.on(im, "/msg/send/friends", r -> send(store, r));
        router.on(im, "/msg/repeal/", r -> withdraw(store, r));
        router.on(im, "/friends/alias", r -> set(store, r, "alias"));
        router.on(im, "/friends/top", r -> set(store, r, "top"));
        router.on(im, "/friends/config/dnd", r -> set(store, r, "dnd"));
        router.on(im, "/friends/setting", r -> set(store, r, "health", "watch", "camera"));
        router.on(im, "/friends/remove", r -> remove(store, r));
        router.on(im, "/friends/cancel", r -> cancelCare(store, store.uid(r.param("token")), r.param("fid")));
        // What the user's devices let the friend see goes with the friendship; the store keeps no such grant.
        router.on(host("host_device"), "/accredit/del", r -> result("0").toString());
        // The map stand-in's picture of a place (the location rows show it).
        router.on("restapi.amap.com", "/v3/staticmap", r -> Base64.getDecoder().decode(MAP));
    }

    /** The service's doctor (997) has an account that users may add. */
    private static void seed(Store store) {
        try {
            store.accounts.put("997", AccountEndpoints.newAccount("997", "4000000997", "").put("name", "医生")
                    .put("sex", "1"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A message from the token's account to fid: type 0 text, 1 picture, 2 voice (with length),
     * 3 video (with its first frame as pic), 5 location, 6 a friend request. Only a friend may be
     * sent anything but a request (result 2 otherwise). The reply names the message's id and,
     * for a picture or video, where its files are kept.
     */
    private static String send(Store store, Router.Request request) throws JSONException {
        String uid = store.uid(request.param("token"));
        String fid = request.param("fid");
        Map<String, Object> form = ContentEndpoints.multipart(request.body);
        if (form.isEmpty()) {
            form.putAll(request.params);
        }
        String type = String.valueOf(form.get("type"));
        if (uid == null) {
            return result("1").toString();
        }
        if (!"6".equals(type) && !ImEndpoints.system(fid) && ImEndpoints.friendship(store, uid, fid) == null) {
            return result("2").toString();
        }
        Object content = form.get("content");
        JSONObject data = new JSONObject();
        if (content instanceof byte[]) {
            data.put("url", store.keepFile((byte[]) content));
            if (form.get("pic") instanceof byte[]) {
                data.put("pic", store.keepFile((byte[]) form.get("pic")));
            }
            if (form.containsKey("length")) {
                data.put("length", form.get("length"));
            }
            content = data.toString();
        }
        String id = ImEndpoints.keep(store, uid, fid, type, String.valueOf(content));
        store.sent.add(new JSONObject().put("id", id).put("uid", fid).put("from_id", uid).put("type", type)
                .put("content", content));
        return result("0").put("id", id).put("data", data).toString();
    }

    /**
     * The token's account changes what it keeps for its friend fid (alias, top 1/2, dnd 0/1, what
     * it shares): each named value the request holds is stored on the friendship.
     */
    private static String set(Store store, Router.Request request, String... names) throws JSONException {
        JSONObject row = ImEndpoints.friendship(store, store.uid(request.param("token")), request.param("fid"));
        if (row == null) {
            return result("2").toString();
        }
        for (String name : names) {
            if (request.param(name) != null) {
                row.put(name, request.param(name));
            }
        }
        return result("0").toString();
    }


    /** The token's account ends its friendship with fid, both ways. */
    private static String remove(Store store, Router.Request request) throws JSONException {
        String uid = store.uid(request.param("token"));
        String fid = request.param("fid");
        JSONObject mine = ImEndpoints.friendship(store, uid, fid);
        if (mine == null) {
            return result("2").toString();
        }
        store.friends.remove(mine);
        store.friends.remove(ImEndpoints.friendship(store, fid, uid));
        return result("0").toString();
    }



    /**
     * The account uid no longer looks after fid: what fid shares with uid (health, watch, camera)
     * ends; result 2 when fid shares nothing with uid any more.
     */
    private static String cancelCare(Store store, String uid, String fid) throws JSONException {
        JSONObject theirs = ImEndpoints.friendship(store, fid, uid);
        if (theirs == null) {
            return result("1").toString();
        }
        if ("0".equals(theirs.optString("health")) && "0".equals(theirs.optString("watch"))
                && "0".equals(theirs.optString("camera"))) {
            return result("2").toString();
        }
        theirs.put("health", "0").put("watch", "0").put("camera", "0");
        return result("0").toString();
    }

    /** Takes back the token's message mid: gone from the receiver's box, and a notice (type 23) left there. */
    private static String withdraw(Store store, Router.Request request) throws JSONException {
        String uid = store.uid(request.param("token"));
        String mid = request.param("mid");
        for (JSONObject m : store.sent) {
            if (m.optString("id").equals(mid) && m.optString("from_id").equals(uid)) {
                store.sent.remove(m);
                for (JSONObject waiting : store.messages) {
                    if (waiting.optString("id").equals(mid)) {
                        store.messages.remove(waiting);
                    }
                }
                ImEndpoints.keep(store, uid, m.optString("uid"), "0",
                        new JSONObject().put("type", "23").put("id", mid).toString());
                return result("0").toString();
            }
        }
        return result("1").toString();
    }


    /** What the account {@code from} does in its care settings: shares its health, watch and camera (0/1) with {@code to}. */
    public static void share(String from, String to, String health, String watch, String camera) throws JSONException {
        ImEndpoints.friendship(StandInServer.store(), from, to).put("health", health).put("watch", watch).put("camera", camera);
    }

    private static JSONObject result(String result) throws JSONException {
        return new JSONObject().put("result", result);
    }
}
