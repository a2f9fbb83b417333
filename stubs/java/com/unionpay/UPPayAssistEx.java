/* Stand-in for the UnionPay payment plugin (com.unionpay), which no registry serves: never pays; the result comes back as "cancel". */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
    /** startPay's answer when the payment screen was started. */
    public static final int PLUGIN_VALID = 0;
    /** startPay's answer when there is no activity to report the result to. */
    public static final int PLUGIN_NOT_FOUND = -1;
    static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    /**
     * Starts the payment screen for trade number tn; the caller's onActivityResult then gets
     * "pay_result" = "cancel". Nothing is ever paid.
     */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!(context instanceof Activity)) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent(context, UPPayActivity.class);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }
}
