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
    /** Chat messages sent through the IM host, until withdrawn: "id", "uid" (receiver), "from_id", "type", "content". */
    public final List<JSONObject> sent = new CopyOnWriteArrayList<>();
    /** Chat groups: "groups_id", "name", "create_id", "members" (a JSONArray of uids). */
    public final List<JSONObject> groups = new CopyOnWriteArrayList<>();
    /** Group messages waiting for their receiver "uid": "id", "groups_id", "from_id", "type", "content", "datetime". */
    public final List<JSONObject> groupMessages = new CopyOnWriteArrayList<>();
    /** catalog.json beside this class: "articles". */
    public final JSONObject catalog;

    Store() {
        String base = System.getProperty("basedir", System.getProperty("user.dir"));
        File file = new File(base, "stubs/server/standin/server/catalog.json");
        try {
            catalog = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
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
