/* Stand-in for ShareSDK (cn.sharesdk), which no registry serves: hands out platforms; accounts exist only where a test sets one. */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, String[]> testAccounts = new HashMap<>();
    private static String panelChoice;
    private static Platform.ShareParams lastShared;

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        return new Platform(name);
    }

    /**
     * For tests only: the account that sign-in on this platform answers with (its userId is also
     * its unionid). A null userId removes it.
     */
    public static synchronized void setTestAccount(String platformName, String userId, String token,
            String name, String icon) {
        if (userId == null) {
            testAccounts.remove(platformName);
        } else {
            testAccounts.put(platformName, new String[]{userId, token, name, icon});
        }
    }

    static synchronized String[] testAccount(String platformName) {
        return testAccounts.get(platformName);
    }

    /**
     * For tests only: the platform the user picks on the share panel (OnekeyShare, not served);
     * null: the user closes the panel. Forgets the last share.
     */
    public static synchronized void setTestPanelChoice(String platformName) {
        panelChoice = platformName;
        lastShared = null;
    }

    /** The platform picked on the share panel, or null. */
    public static synchronized Platform panelChoice() {
        return panelChoice == null ? null : getPlatform(panelChoice);
    }

    /** Keeps what a platform was asked to share. */
    static synchronized void shared(Platform.ShareParams params) {
        lastShared = params;
    }

    /** For tests only: what the last share carried, or null. */
    public static synchronized Platform.ShareParams lastShared() {
        return lastShared;
    }
}
