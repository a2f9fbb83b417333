/* Stand-in for the app's health service (not rebuilt): the IM endpoints (friends, care, groups, messages). */
package standin.server;

import static standin.server.HostsEndpoint.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cherish.elrebex.net.util.MathUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Endpoints of the IM host that SystemService calls at start and on each notice of the IM link:
 * the friend list ({@link Store#friends}), the care flags, the user's groups and the messages
 * waiting for the user ({@link Store#messages}, each handed over once). The returning account
 * 1001 has two friends, 李四 (1002, 13800000002, password 123456) and 王五 (1003, 13800000003),
 * who are friends too; 赵六 (1004, 13800000004) is no one's friend yet. {@link #deliver} is what the
 * service does when another client sends a message: it keeps it for the receiver and tells the
 * receiver's IM link.
 */
public class ImEndpoints {
    /** The system accounts on every friend list: the assistant, the channel, the e-doctor, the doctor. */
    private static final String[][] SYSTEM = {{"1000", "小夕"}, {"999", "云频道"}, {"998", "健康医生"}, {"997", "医生"}};
    private static final AtomicLong IDS = new AtomicLong(5000);

    static void register(Router router, Store store) {
        seed(store);
        String im = host("host_im");
        router.on(im, "/friends/lists", r -> friends(store, store.uid(r.param("token"))));
        router.on(im, "/friends/mycare", r -> myCare(store, store.uid(r.param("token"))));
        router.on(im, "/mygroups/lists", r -> GroupEndpoints.groups(store, store.uid(r.param("token"))));
        router.on(im, "/msg/request/friends/", r -> waiting(store, store.uid(r.param("token"))));
    }

    private static void seed(Store store) {
        try {
            store.accounts.put("1002", AccountEndpoints.newAccount("1002", "13800000002", MathUtil.getMd5Value("123456"))
                    .put("name", "李四").put("sex", "0").put("birth", "1962-03-01").put("height", "160")
                    .put("weight", "55"));
            befriend(store, "1001", "1002");
            store.accounts.put("1003", AccountEndpoints.newAccount("1003", "13800000003", MathUtil.getMd5Value("123456"))
                    .put("name", "王五").put("sex", "1").put("birth", "1958-07-12"));
            befriend(store, "1001", "1003");
            befriend(store, "1002", "1003");
            // not yet anyone's friend
            store.accounts.put("1004", AccountEndpoints.newAccount("1004", "13800000004", MathUtil.getMd5Value("123456"))
                    .put("name", "赵六").put("sex", "1").put("birth", "1955-11-20"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether uid is one of the system accounts on every friend list. */
    static boolean system(String uid) {
        for (String[] s : SYSTEM) {
            if (s[0].equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** Makes the two accounts friends of each other. */
    static void befriend(Store store, String uid, String fid) throws JSONException {
        String now = now();
        store.friends.add(new JSONObject().put("uid", uid).put("fid", fid).put("alias", "").put("top", "1")
                .put("dnd", "0").put("addtime", now).put("health", "0").put("watch", "0").put("camera", "0"));
        store.friends.add(new JSONObject().put("uid", fid).put("fid", uid).put("alias", "").put("top", "1")
                .put("dnd", "0").put("addtime", now).put("health", "0").put("watch", "0").put("camera", "0"));
    }

    /** The row of uid's friendship with fid in the running stand-in, or null. */
    public static JSONObject friendship(String uid, String fid) {
        return friendship(StandInServer.store(), uid, fid);
    }

    /** The row of uid's friendship with fid, or null. */
    static JSONObject friendship(Store store, String uid, String fid) {
        for (JSONObject f : store.friends) {
            if (f.optString("uid").equals(uid) && f.optString("fid").equals(fid)) {
                return f;
            }
        }
        return null;
    }

    /**
     * What the service does when the account {@code from} sends a message to {@code to}: keeps
     * it for the receiver and tells the receiver's IM link (notice 0, a private message).
     * Returns the message's id.
     */
    public static String deliver(String from, String to, String type, String content) throws JSONException {
        String id = keep(StandInServer.store(), from, to, type, content);
        StandInServer.udp().notify(to, 0);
        return id;
    }

    /** Keeps a message from {@code from} in the box of {@code to}; returns its id. */
    static String keep(Store store, String from, String to, String type, String content) throws JSONException {
        String id = String.valueOf(IDS.incrementAndGet());
        store.messages.add(new JSONObject().put("id", id).put("uid", to).put("from_id", from).put("type", type)
                .put("content", content).put("datetime", now()));
        return id;
    }

    private static String friends(Store store, String uid) throws JSONException {
        JSONArray system = new JSONArray();
        for (String[] s : SYSTEM) {
            system.put(new JSONObject().put("uid", s[0]).put("name", s[1]));
        }
        JSONArray datas = new JSONArray();
        for (JSONObject f : store.friends) {
            JSONObject friend = store.accounts.get(f.optString("fid"));
            if (f.optString("uid").equals(uid) && friend != null) {
                datas.put(new JSONObject().put("fid", f.get("fid")).put("alias", f.get("alias"))
                        .put("name", friend.optString("name")).put("face", friend.optString("face"))
                        .put("account", friend.optString("account")).put("sex", friend.optString("sex"))
                        .put("addtime", f.get("addtime")).put("top", f.get("top")).put("dnd", f.get("dnd"))
                        .put("health", f.get("health")).put("watch", f.get("watch")).put("camera", f.get("camera")));
            }
        }
        return result("0").put("system", system).put("datas", datas).toString();
    }

    /** The friends whose health, watch and camera the user may look at: what each friend's care settings allow. */
    private static String myCare(Store store, String uid) throws JSONException {
        JSONArray datas = new JSONArray();
        for (JSONObject f : store.friends) {
            if (f.optString("fid").equals(uid)) {
                datas.put(new JSONObject().put("uid", f.get("uid")).put("health", f.get("health")).put("watch", f.get("watch"))
                        .put("camera", f.get("camera")));
            }
        }
        return result("0").put("datas", datas).toString();
    }

    /** The messages waiting for uid, each with its sender as uid knows them; handed over once. */
    private static String waiting(Store store, String uid) throws JSONException {
        JSONArray datas = new JSONArray();
        for (JSONObject m : store.messages) {
            // a request running at the same time may have taken it already
            if (!m.optString("uid").equals(uid) || !store.messages.remove(m)) {
                continue;
            }
            String from = m.optString("from_id");
            JSONObject sender = store.accounts.get(from);
            JSONObject link = friendship(store, uid, from);
            datas.put(new JSONObject(m.toString()).put("name", sender == null ? "" : sender.optString("name"))
                    .put("face", sender == null ? "" : sender.optString("face"))
                    .put("alias", link == null ? "" : link.optString("alias"))
                    .put("top", link == null ? "0" : link.optString("top"))
                    .put("dnd", link == null ? "0" : link.optString("dnd")));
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
