/*
 * Shows one mission, passed in as a serialized MissBean extra, by loading its details page into a
 * pull-to-refresh web view. The URL is built from the server host plus the mission's mid and sid
 * and the uid stored in preferences. The bottom button depends on the mission status: "1" opens
 * TodayTaskActivity, and "2" re-adds the mission through a signed POST in addMiss. On a zero
 * result code, addMiss posts an EventBus event with the UPDATE_DATA action and closes the screen.
 * The other button opens TaskRuleActivity with the same MissBean and also closes this screen.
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

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskActivity extends BaseActivity {
    @BindView(id = R.id.title_back, click = true)
    LinearLayout title_back;
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(id = R.id.tv_task, click = true)
    TextView tv_task;
    @BindView(id = R.id.tv_today, click = true)
    TextView tv_today;
    String mUid;
    private Intent intent;
    /**
     * Taken from the "missBeans" extra. It supplies the title, the status and the ids used in the
     * URL and in the POST.
     */
    MissBean missBeans;
    String token;
    @BindView(id = R.id.pgs_mall)
    public ProgressBar pgs_mall;
    @BindView(id = R.id.webView1)
    public PullToRefreshWebView webview;
    public String url;
    public BleWedView health_wedview;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_task);
    }

    @Override
    public void initData() {
        super.initData();
        mUid = PreferenceHelper.readString("user", "uid");
        token = PreferenceHelper.readString("user", "token");
        intent = getIntent();
        // The title is set directly from missBeans, so the launching screen must supply the
        // "missBeans" extra.
        if (!StringUtils.isEmpty(intent)) {
            missBeans = (MissBean) intent.getSerializableExtra("missBeans");
            location_name.setText(missBeans.getName());
        }
        if (!StringUtils.isEmpty(missBeans)) {
            // Status "1" labels the button as viewing today's task and "2" as restarting the task;
            // for any other status the button keeps its layout text.
            if (missBeans.getStatus().equals("1")) {
                tv_today.setText("查看今日任务");
            } else if (missBeans.getStatus().equals("2")) {
                tv_today.setText("重新开始任务");
            }
        }

        url = HttpNet.host("host_cherish");
        // The details URL needs missBeans, since it calls getMid() and getSid() on it without a
        // check.
        url = url + "/api/v1/Mission/MissDetails?mid=" + missBeans.getMid() + "&uid=" + mUid + "&sid=" + missBeans.getSid();



    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The inner web view is wired to its refresh container and progress bar and given the URL
        // before scheduleNet starts loading, so url must already be set by initData.
        health_wedview = webview.getRefreshableView();
        health_wedview.setPullToRefreshWebView(webview);
        health_wedview.setProgressBar(pgs_mall);
        health_wedview.setUri(url);
        health_wedview.scheduleNet();
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_task:
                Bundle bundle = new Bundle();
                bundle.putSerializable("missBeans", missBeans);
                showActivity(aty, TaskRuleActivity.class, bundle);
                // Finishing after launching the next screen keeps this screen off the back stack.
                finish();
                break;
            case R.id.tv_today:
                // Status "1" opens today's task with type "2". Status "2" needs a network
                // connection before it calls addMiss, and any other status does nothing.
                if (missBeans.getStatus().equals("1")) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("type", "2");
                    bundle1.putSerializable("missBeans", missBeans);
                    showActivity(aty, TodayTaskActivity.class, bundle1);
                    finish();
                } else if (missBeans.getStatus().equals("2")) {
                    if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                        addMiss();
                    } else {
                        showTips(R.string.network_no_connection);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加任务
     */
    public void addMiss() {
        String url;

        showDialogByMessage("提交中");
        url = AppConfig.ADDMISS;
        Map<String, String> params = new HashMap<>();
        params.put("uid", mUid);
        params.put("mid", missBeans.getMid());
        // The request time is in milliseconds. SystemUtils.sign runs over uid, mid, time and
        // token, and sig is added only afterwards, so it is not part of the signed set.
        params.put("time", System.currentTimeMillis() + "");
        params.put("token", token);
        String sig = SystemUtils.sign(params);
        params.put("sig", sig);

        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("添加任务", t);
                try {
                    showTips("添加成功");
                    JSONObject jsonObject = new JSONObject(t);
                    // The result code is read under the key AppConfig.RESULT, and "0" means
                    // success. If this key or "errmsg" is missing, getString throws JSONException,
                    // which is caught below and only logged.
                    String errcode = jsonObject.getString(AppConfig.RESULT);
                    String errmsg = jsonObject.getString("errmsg");
                    if (errcode.equals("0")) {
                        //解析成功
                        Intent intent = new Intent();
                        // Subscribers that listen for this action get a chance to refresh their
                        // mission data before this screen closes.
                        intent.setAction("cherish.fitcome.net.UPDATE_DATA");
                        EventBus.getDefault().post(new EventBusBean(intent));
                        finish();
                    } else {
                        //解析出错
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
                showTips(R.string.request_long);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the "提交中" dialog is always dismissed.
                dismissDialog();
            }

            ;
        }, TAG);

    }

}
