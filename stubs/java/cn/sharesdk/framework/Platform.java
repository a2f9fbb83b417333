/* Stand-in for ShareSDK (cn.sharesdk), which no registry serves: sign-in and share cancel unless a test has set an account (ShareSDK.setTestAccount). */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;
    public static final int ACTION_USER_INFOR = 8;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.get("token") != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Accepted: there is no client to sign in through either way. */
    public void SSOSetting(boolean disable) {
    }

    /** Signs in and reads the user: completes with the test account of this platform, else cancels. */
    public void showUser(String account) {
        String[] a = ShareSDK.testAccount(name);
        if (a == null) {
            cancel(ACTION_USER_INFOR);
            return;
        }
        db.put("userID", a[0]);
        db.put("unionid", a[0]);
        db.put("token", a[1]);
        db.put("nickname", a[2]);
        db.put("icon", a[3]);
        HashMap<String, Object> res = new HashMap<>();
        res.put("nickname", a[2]);
        res.put("icon", a[3]);
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    /** Nothing is sent (the stand-in keeps what was shared): completes if a test has set an account for this platform, else cancels. */
    public void share(ShareParams params) {
        ShareSDK.shared(params);
        if (ShareSDK.testAccount(name) == null) {
            cancel(ACTION_SHARE);
        } else if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    private void cancel(int action) {
        if (listener != null) {
            listener.onCancel(this, action);
        }
    }

    /** What one share carries, kept as set. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;

        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
        }

        public String getTitle() {
            return title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}
