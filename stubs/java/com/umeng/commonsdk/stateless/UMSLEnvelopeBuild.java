/* Stand-in for Umeng's common SDK (com.umeng.commonsdk.stateless), which no registry serves: nothing sets its context, so it stays null. */
package com.umeng.commonsdk.stateless;

import android.content.Context;

public class UMSLEnvelopeBuild {
    public static Context mContext;

    private UMSLEnvelopeBuild() {
    }
}
