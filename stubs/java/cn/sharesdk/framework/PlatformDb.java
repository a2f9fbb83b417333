/* Stand-in for ShareSDK (cn.sharesdk), which no registry serves: the account a platform signed in with. */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlatformDb {
    private final Map<String, String> data = new HashMap<>();

    void put(String key, String value) {
        data.put(key, value);
    }

    String get(String key) {
        return data.get(key);
    }

    void clear() {
        data.clear();
    }

    /** The account as JSON: userID, unionid, token, nickname, icon (none before a sign-in). */
    public String exportData() {
        return new JSONObject(data).toString();
    }
}
