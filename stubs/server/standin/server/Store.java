/* Stand-in for the app's health service (not rebuilt): what the app sent, kept in memory, and the catalog. */
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Lives as long as one start of the stand-in. */
public class Store {
    /** Accounts by uid. */
    public final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    public final List<JSONObject> measurements = new CopyOnWriteArrayList<>();
    public final List<JSONObject> posts = new CopyOnWriteArrayList<>();
    /** Service centres: "structure_id", "sname", "mname", "tel", "address", "latitude", "longitude", "kind" ("store" or "company"). */
    public final List<JSONObject> centres = new CopyOnWriteArrayList<>();
    /** The service centre each uid has bound: uid to structure_id. */
    public final Map<String, String> boundCentres = new ConcurrentHashMap<>();
    /** Mall goods: "id", "name", "body", "price". */
    public final List<JSONObject> goods = new CopyOnWriteArrayList<>();
    /** Orders the mall has verified: "order_id", "uid", "goods_id", "price", "paid". */
    public final List<JSONObject> orders = new CopyOnWriteArrayList<>();
    /** Device suits sold: "code", "suits_name", "paid", "seats", "devices" (each "type", "name", "sn"). */
    public final List<JSONObject> suits = new CopyOnWriteArrayList<>();
    /** Bound devices: "uid", "device_id", "type", "sn", "mac", "name", "alias", "suits_id", "datetime". */
    public final List<JSONObject> devices = new CopyOnWriteArrayList<>();
    /** Files sent with posts, by id. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Cameras bound to accounts. */
    public final List<JSONObject> cameras = new CopyOnWriteArrayList<>();
    /** Sign-in and sign-up codes by phone: the service would send each by SMS; a test reads it here. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Notices the service pushed: "id", "uid", "push_title", "push_content", "datetime", "is_read" (0/1). */
    public final List<JSONObject> pushes = new CopyOnWriteArrayList<>();
    /** Banner images of the home screen: "img". */
    public final List<JSONObject> adverts = new CopyOnWriteArrayList<>();
    /** Signed-in sessions: token to uid. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The app's latest release as the version check tells it: "code", "version", "url", "file_size"… */
    public final JSONObject release = new JSONObject();
    /**
     * Friendships, one row each way: "uid", "fid", "alias" (the uid's name for fid), "top" (1, or 2
     * pinned), "dnd" (0/1), "addtime", and what uid shares with fid: "health", "watch", "camera" (0/1).
     */
    public final List<JSONObject> friends = new CopyOnWriteArrayList<>();
    /** Chat messages waiting for their receiver "uid": "id", "from_id", "type", "content", "datetime". */
    public final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    /**
     * Identity each uid sent for withdrawals: "identity_code", "frontal_photo", "reverse_photo",
     * "handheld_photo" (URLs of the uploads), "status" (0 in review, 1 refused, 2 approved), "reason".
     */
    public final Map<String, JSONObject> identities = new ConcurrentHashMap<>();
    /**
     * Withdrawals of beans: "id", "uid", "with_account", "ym_total" (beans asked for), "ym_poun" (fee),
     * "to_account" (paid out), "create_time", "status" (1 in review, 2 paid, 3 refused), "content",
     * "with_type", "reason".
     */
    public final List<JSONObject> withdrawals = new CopyOnWriteArrayList<>();
    /** Groups: "groups_id", "name", "pic", "create_id", "members" (each "uid", "nickname", "top" (1/2), "dnd" (0/1)). */
    public final List<JSONObject> groups = new CopyOnWriteArrayList<>();
    /** Group messages waiting for their receiver "uid": "id", "groups_id", "from_id", "type", "content", "datetime". */
    public final List<JSONObject> groupMessages = new CopyOnWriteArrayList<>();
    /** Forum channels each user follows (a measurement follows its kind's): "uid", "forum_id". */
    public final List<JSONObject> follows = new CopyOnWriteArrayList<>();
    /** Health help requests a reading out of range sent: "uid", "content", "type", "value", "level". */
    public final List<JSONObject> helps = new CopyOnWriteArrayList<>();
    /** Chat messages sent through the IM host, until withdrawn: "id", "uid" (receiver), "from_id", "type", "content". */
    public final List<JSONObject> sent = new CopyOnWriteArrayList<>();
    /** catalog.json beside this class: what the service holds and users cannot make (articles, tasks, rules…). */
    public final JSONObject catalog;
    /** Clock-in tasks users joined: "sid", "uid", "mid", "status" ("1" running, "2" all its days punched). */
    public final List<JSONObject> missions = new CopyOnWriteArrayList<>();
    /** Clock-in punches: "sid", "uid", "date" (yyyy-MM-dd), "beans". */
    public final List<JSONObject> punches = new CopyOnWriteArrayList<>();
    /** Guidance actions marked done: "uid/action id/yyyy-MM-dd". */
    public final Set<String> guidanceDone = ConcurrentHashMap.newKeySet();
    /** Regimens users reported doing: "id", "uid", "name". */
    public final List<JSONObject> guidanceSeen = new CopyOnWriteArrayList<>();
    /** Runs the watch or phone counted: "uid", "datetime", "step", "mile" (metres), "calorie" (cal), "city", "latitude", "longitude". */
    public final List<JSONObject> runs = new CopyOnWriteArrayList<>();
    /** Reminders by the uid they are for: "id", "uid", "type" (0 daily, 1 weekly, 2 monthly), "days" ("1|3|5"), "hour", "minute", "style", "name", "content". */
    public final List<JSONObject> reminders = new CopyOnWriteArrayList<>();
    /** Feedback the users sent: "uid", "context", "datetime". */
    public final List<JSONObject> suggestions = new CopyOnWriteArrayList<>();

    Store() {
        String base = System.getProperty("basedir", System.getProperty("user.dir"));
        File file = new File(base, "stubs/server/standin/server/catalog.json");
        try {
            catalog = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    /** Keeps a file a client sent in {@link #uploads}; returns the URL it is served at. */
    public String keepFile(byte[] file) {
        String id = String.valueOf(uploads.size() + 1);
        uploads.put(id, file);
        return HostsEndpoint.domain("host_files") + "/uploads?id=" + id;
    }

    /** The account whose "account" (phone) is the given one, or null. */
    public JSONObject account(String phone) {
        for (JSONObject a : accounts.values()) {
            if (a.optString("account").equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** The uid signed in with the given token, or null. */
    public String uid(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The account signed in with the given token, or null. */
    public JSONObject session(String token) {
        String uid = uid(token);
        return uid == null ? null : accounts.get(uid);
    }
}
