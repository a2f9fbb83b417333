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
    public final List<JSONObject> reminders = new CopyOnWriteArrayList<>();
    public final List<JSONObject> posts = new CopyOnWriteArrayList<>();
    public final List<JSONObject> messages = new CopyOnWriteArrayList<>();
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
    /** catalog.json beside this class: "foods", "sports", "videos", "articles". */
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

    /** The account signed in with the given token, or null. */
    public JSONObject session(String token) {
        String uid = token == null ? null : sessions.get(token);
        return uid == null ? null : accounts.get(uid);
    }
}
