/*
 * Shows a joined mission's rules in a refreshable web page and lets the user delete the mission or
 * go back. initData reads uid and token from preferences and the MissBean passed under
 * "missBeans", using its mid for the rules URL that initWidget loads. Back and cancel both reopen
 * TaskActivity with the same bean, apply the zoomout exit animation and finish. Delete, when a
 * network connection is available, posts a signed request that uses the bean's sid, and closes the
 * screen on errcode "0".
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.MissBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.elrebex.net.util.HttpNet;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.BleWedView;

import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务规则界面
 */
public class TaskRuleActivity extends BaseActivity {


    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(click = true, id = R.id.tv_cancl)
    TextView tv_cancl;
    @BindView(click = true, id = R.id.tv_delete)
    TextView tv_delete;

    public BleWedView health_wedview;
    @BindView(id = R.id.webView1)
    public PullToRefreshWebView webview;
    @BindView(id = R.id.pgs_mall)
    public ProgressBar pgs_mall;

    private Intent intent;
    /**
     * Kept so that back or cancel can hand the same bean back to TaskActivity.
     */
    MissBean missBeans;
    public String url;
    String mUid;
    String token;

    String mid;
    Bundle bundle;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_task_rule);
    }


    @Override
    public void initData() {
        super.initData();

        // Read once here and reused by RemoveMiss as request parameters.
        mUid = PreferenceHelper.readString("user", "uid");
        token = PreferenceHelper.readString("user", "token");

        intent = getIntent();
        if (!StringUtils.isEmpty(intent)) {
            missBeans = (MissBean) intent.getSerializableExtra("missBeans");
            mid = missBeans.getMid();
        }

        url = HttpNet.host("host_cherish");
        // For example, with host H and mid "12", the URL is H/api/v1/Mission/MissRules?mid=12.
        url = url + "/api/v1/Mission/MissRules?mid=" +mid;



    }

    @Override
    public void initWidget() {
        super.initWidget();

        health_wedview = webview.getRefreshableView();
        health_wedview.setPullToRefreshWebView(webview);
        health_wedview.setProgressBar(pgs_mall);
        health_wedview.setUri(url);
        // Called after the container, progress bar and URL have been set.
        health_wedview.scheduleNet();


    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.title_back:
                bundle = new Bundle();
                bundle.putSerializable("missBeans", missBeans);
                showActivity(aty, TaskActivity.class, bundle);
                // Called right after starting TaskActivity, so the zoomout animation applies to
                // this transition.
                overridePendingTransition(0, R.anim.zoomout);
                finish();

                break;

            case R.id.tv_delete:
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
                        .getApplicationContext())) {
                    // Without a connection, only a tip is shown.
                    RemoveMiss();
                } else
                    showTips(R.string.network_no_connection);
                break;

            case R.id.tv_cancl:
                bundle = new Bundle();
                bundle.putSerializable("missBeans", missBeans);
                showActivity(aty, TaskActivity.class, bundle);
                overridePendingTransition(0, R.anim.zoomout);
                finish();
                break;
        }
    }

    /**
     * 删除任务
     */

    public void RemoveMiss() {

        showDialogByMessage("提交中");
        String url = AppConfig.REMOVEMISS;

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", mUid);
        // Deletion identifies the mission by its sid, not its mid.
        params.put("sid", missBeans.getSid());
        params.put("time", System.currentTimeMillis() + "");
        params.put("token", token);

        // The signature covers uid, sid, time and token; sig is added after signing.
        String sig = SystemUtils.sign(params);
        params.put("sig", sig);

        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("删除任务", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String errcode = jsonObject.getString(AppConfig.RESULT);
                    String errmsg = jsonObject.getString("errmsg");
                    if (errcode.equals("0")) {
                        showTips("删除成功");
                        // On success, the screen just closes; it does not reopen TaskActivity as
                        // back and cancel do.
                        finish();
                    } else {
                        showTips(errmsg);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    LogUtils.e("解析删除任务出错");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("删除任务", strMsg);
                // On failure, a generic tip is shown; the dialog opened at the start is closed in
                // onFinish.
                showTips(R.string.request_long);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);

    }

}
