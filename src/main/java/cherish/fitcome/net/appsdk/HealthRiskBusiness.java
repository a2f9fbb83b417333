/*
 * Requests a user's health risk data from the AppConfig.HEALTHRISK address, but only while a
 * network connection is available.
 */
package cherish.fitcome.net.appsdk;

import android.app.Activity;
import android.content.Context;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.HealthRiskValue;
import cherish.fitcome.net.util.NetworkUtil;

import java.util.ArrayList;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;

public class HealthRiskBusiness extends BaseBusiness {
    public HealthRiskBusiness(Activity aty, String tag) {
        super(aty, tag);
    }
    public void requestHealthRiskData(ArrayList<HealthRiskValue> valus, String uid, HttpCallBack callback) {
        String url = AppConfig.HEALTHRISK;
        url += "uid=" + uid;
        LogUtils.e("健康疾病", url);
        Context ctx = MyApplication.getInstance().getApplicationContext();
        // Without a connection no request is sent: a tip is shown and callback.onFinish is called
        // directly, so the caller's finish handling still runs.
        if (NetworkUtil.isConnectedOrConnecting(ctx)) {
            YHOkHttp.get("host_cherish", url, callback,TAG);
        } else {
            showTips(R.string.network_no_connection);
            callback.onFinish();
        }

    }
}
