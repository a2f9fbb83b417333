/*
 * Callbacks for two share actions started from views, and one ShareSDK share given a Platform and
 * its ShareParams.
 */
package cherish.fitcome.net.i;

import android.view.View;

import cn.sharesdk.framework.Platform;

/**
 * 实现一键分享
 */

public interface I_ShareSdkCall {
    public void onElrebex(View v);

    public void onElrebexMoments(View v);



    public void onShare(Platform p, Platform.ShareParams s);
}
