/*
 * Shows one mission's details in a refreshable web page and lets the user join it. initData reads
 * the user's uid and token from preferences, takes the MissBean passed under "missBean" and builds
 * the details URL, which initWidget then hands to the web view. Tapping the challenge button with
 * a network connection calls addMiss, which posts a signed request; on errcode "0" it builds a new
 * MissBean from the reply, opens TaskActivity with it under "missBeans" and closes this screen.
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
 * 任务挑战的界面
 */
public class TaskChallengeActivity extends BaseActivity {

    /**
     * The ids of the fields bound with click = true are the ones widgetClick handles.
     */
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(click = true, id = R.id.tv_challenge)
    TextView tv_challenge;
    @BindView(id = R.id.location_name)
    TextView location_name;

    /**
     * Not bound by annotation; initWidget takes it from the pull-to-refresh container.
     */
    public BleWedView health_wedview;
    @BindView(id = R.id.webView1)
    public PullToRefreshWebView webview;
    @BindView(id = R.id.pgs_mall)
    public ProgressBar pgs_mall;

    private Intent intent;
    MissBean missBean;
    public String url;
    String mUid;
    String token;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_task_challenge);
    }


    @Override
    public void initData() {
        super.initData();

        // Read once here and reused by addMiss as request parameters.
        mUid = PreferenceHelper.readString("user", "uid");
        token = PreferenceHelper.readString("user", "token");

        intent = getIntent();
        if (!StringUtils.isEmpty(intent)) {
            missBean = (MissBean) intent.getSerializableExtra("missBean");
            // The passed bean's name becomes the header label.
            location_name.setText(missBean.getName());
        }

        url = HttpNet.host("host_cherish");
        // For example, with host H, mid "12" and uid "7", the URL is
        // H/api/v1/Mission/MissDetails?mid=12&uid=7&sid=0; sid is always 0 here.
        url = url + "/api/v1/Mission/MissDetails?mid=" +missBean.getMid()+"&uid="+mUid+"&sid=0";



    }

    @Override
    public void initWidget() {
        super.initWidget();

        health_wedview = webview.getRefreshableView();
        health_wedview.setPullToRefreshWebView(webview);
        health_wedview.setProgressBar(pgs_mall);
        // This uses the url built in initData, so that value must already be set when this runs.
        health_wedview.setUri(url);
        // Called last, after the container, progress bar and URL have been set.
        health_wedview.scheduleNet();


    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            case R.id.tv_challenge:
                // Without a connection, only a tip is shown and no request is sent.
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
                        .getApplicationContext())) {
                    addMiss();
                } else
                    showTips(R.string.network_no_connection);
                break;
        }
    }


    /**
     * 添加任务挑战
     */

    public void addMiss() {

        // The dialog opened here is closed in onFinish.
        showDialogByMessage("提交中");
        String url = AppConfig.ADDMISS;

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", mUid);
        params.put("mid", missBean.getMid());
        // Current time in milliseconds, as a decimal string.
        params.put("time", System.currentTimeMillis() + "");
        params.put("token", token);

        // The signature covers uid, mid, time and token only, since sig is added to the map after
        // signing.
        String sig = SystemUtils.sign(params);
        params.put("sig", sig);

        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("添加任务", t);
                try {

                    JSONObject jsonObject = new JSONObject(t);
                    // The code under AppConfig.RESULT is compared as the string "0"; a missing key
                    // throws JSONException, which the catch below logs, so nothing opens.
                    String errcode = jsonObject.getString(AppConfig.RESULT);
                    String errmsg = jsonObject.getString("errmsg");
                    if (errcode.equals("0")) {

                        showTips("添加成功");

                        // The bean comes from the reply's data object; status "1" and is_punch "0"
                        // are set here, not read from the reply.
                        MissBean bean = new MissBean();
                        JSONObject object = jsonObject.getJSONObject("data");
                        String mid = object.getString("mid");
                        String sid = object.getString("sid");
                        String name = object.getString("name");
                        bean.setSid(sid);
                        bean.setMid(mid);
                        bean.setName(name);
                        bean.setStatus("1");
                        bean.setIs_punch("0");
                        Bundle bundle2 = new Bundle();
                        // "missBeans" is the key TaskRuleActivity reads its bean from.
                        bundle2.putSerializable("missBeans", bean);
                        showActivity(aty, TaskActivity.class, bundle2);
                        // Closing this screen means going back does not return to the join page.
                        finish();
                    } else {
                        showTips(errmsg);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    LogUtils.e("解析添加任务出错");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("添加任务", strMsg);
                // On request failure, a generic tip is shown; the dialog is still closed in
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
