/*
 * Shows one mission's daily task page in a pull-to-refresh web view and lets the user punch in for
 * the day. initData reads uid and token from preferences and the MissBean and type from the
 * launching intent, asks the server for today's task state through TodayTask, picks which card to
 * show, and builds the page URL that initWidget then loads. Tapping the punch button sends a
 * signed PunchCard request that reuses the time value TodayTask stored; on success the cards swap,
 * a TOTAL_UPDATA event is posted and a PopTaskComfin popup opens, whose cancel button closes it.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.MissBean;
import cherish.elrebex.net.entity.PunchCard;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.elrebex.net.util.HttpNet;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.BleWedView;
import cherish.fitcome.net.view.PopTaskComfin;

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

public class TodayTaskActivity extends BaseActivity {
    /**
     * Starts the punch request, after a connectivity check in widgetClick.
     */
    @BindView(click = true, id = R.id.tv_click_task)
    TextView tv_click_task;
    @BindView(click = true, id = R.id.tv_already_complete)
    TextView tv_already_complete;
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(id = R.id.ll_today)
    LinearLayout ll_today;
    @BindView(id = R.id.pgs_mall)
    public ProgressBar pgs_mall;
    /**
     * cardView holds the punch button and is shown while the task is not yet punched; cardView1 is
     * the completed state, and the code always sets the two to opposite visibilities.
     */
    @BindView(id = R.id.cardView)
    CardView cardView;
    @BindView(id = R.id.cardView1)
    CardView cardView1;

    @BindView(id = R.id.webView1)
    public PullToRefreshWebView webview;
    /**
     * Inner web view taken from webview in initWidget; it loads url and drives the progress bar.
     */
    public BleWedView health_wedview;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_today_task);
    }

    /**
     * Page address built in initData and read in initWidget.
     */
    public String url;
    String mUid;
    String token;
    MissBean missBeans;
    /**
     * Decides what the back button does: "1" just finishes, "2" reopens TaskActivity.
     */
    String type;
    private Intent intent;

    @Override
    public void initData() {
        super.initData();
        mUid = PreferenceHelper.readString("user", "uid");
        token = PreferenceHelper.readString("user", "token");
        intent = getIntent();
        if (!StringUtils.isEmpty(intent)) {
            missBeans = (MissBean) intent.getSerializableExtra("missBeans");
            type = intent.getStringExtra("type");

        }
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            TodayTask();
        } else {
            showTips(R.string.network_no_connection);
        }
        // is_punch "1" means today's punch is done, so the completed card shows; "0" shows the
        // punch card; any other value leaves the layout's default visibility.
        String is_punch = missBeans.getIs_punch();
        if (is_punch.equals("1")) {
            cardView.setVisibility(View.GONE);
            cardView1.setVisibility(View.VISIBLE);
        } else if (is_punch.equals("0")) {
            cardView.setVisibility(View.VISIBLE);
            cardView1.setVisibility(View.GONE);
        }
        url = HttpNet.host("host_cherish");
        // Appending the current milliseconds makes every load a distinct URL, alongside the uid
        // and mission sid the page needs.
        url += "/api/v1/Mission/TodayTaskView?uid=" + mUid + "&sid=" + missBeans.getSid() + "&time=" + System.currentTimeMillis();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The web view is given its pull-to-refresh container and progress bar before setUri and
        // scheduleNet, so the first load can already report progress and refresh.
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
                // Any type other than "1" or "2" makes the back button do nothing.
                if (type.equals("1")) {
                    finish();
                } else if (type.equals("2")) {
                    Bundle bundle = new Bundle();
                    // missBeans is passed back so TaskActivity reopens on the same mission.
                    bundle.putSerializable("missBeans", missBeans);
                    showActivity(aty, TaskActivity.class, bundle);
                    // Called right after starting the next screen so the zoom-out animation
                    // applies to this transition.
                    overridePendingTransition(0, R.anim.zoomout);
                    finish();
                }


                break;
            case R.id.tv_click_task:
                if (NetworkUtil
                        .isConnectedOrConnecting(MyApplication
                                .getInstance().getApplicationContext())) {
                    PunchCard();
                } else {
                    showTips(R.string.network_no_connection);
                }
                break;
            case R.id.tv_already_complete:
                finish();
                break;
        }
    }

    /**
     * Filled only when TodayTask's response has result "0"; PunchCard sends it as its time
     * parameter.
     */
    private String time;

    /**
     * Posts uid, sid and the current time to TODAYTASK behind a progress dialog that onFinish
     * dismisses whether the call succeeds or fails.
     */
    public void TodayTask() {
        showDialogByMessage("请求中");
        String url = AppConfig.TODAYTASK;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", mUid);
        params.put("sid", missBeans.getSid());
        params.put("time", "" + System.currentTimeMillis());
        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("查看今日任务", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String errcode = jsonObject.getString(AppConfig.RESULT);
                    // Result "0" stores the server's data field as time; "1" and "2" both switch
                    // to the completed card; any other code changes nothing.
                    switch (errcode) {
                        case "0":
                            time = jsonObject
                                    .getString("data");
                            LogUtils.d("查看今日任务", "============="+time);
                            break;
                        case "1":
                            cardView.setVisibility(View.GONE);
                            cardView1.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            cardView.setVisibility(View.GONE);
                            cardView1.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("查看今日任务", strMsg);
                showTips(R.string.request_long);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);

    }

    private PunchCard punchCard;

    /**
     * Sends the punch with uid, sid, the stored time, reqtype "2" and token, plus a signature over
     * those five values.
     */
    public void PunchCard() {
        showDialogByMessage("请求中");
        String url = AppConfig.PUNCHCARD;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", mUid);
        params.put("sid", missBeans.getSid());
        params.put("time", time);
        params.put("reqtype", "2");
        params.put("token", token);
        // The signature is computed before sig itself is added, so the signed set excludes it;
        // putting sig in first would change the input being signed.
        String sig = SystemUtils.sign(params);
        params.put("sig", sig);
        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                LogUtils.e("点击打卡", t);
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String errcode = jsonObject.getString(AppConfig.RESULT);
                    // org.json's getString throws when errmsg is missing, so such a response goes
                    // to the catch block even with result "0".
                    String errmsg = jsonObject.getString("errmsg");
                    switch (errcode) {
                        case "0":

                            // On success the punch card is hidden at once, so it cannot be tapped
                            // again from this screen.
                            cardView.setVisibility(View.GONE);
                            cardView1.setVisibility(View.VISIBLE);
                            punchCard = ParserUtils.getAnalysisPunchCard(t);
                            // Notifies EventBus subscribers through an intent action named
                            // TOTAL_UPDATA.
                            EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.TOTAL_UPDATA")));
                            // The popup is anchored on ll_today and receives selectItemsOnClick,
                            // which reads this same field to dismiss it.
                            popTaskComfin = new PopTaskComfin(aty, ll_today, selectItemsOnClick);
                            popTaskComfin.setText("已完成今日任务", missBeans.getName(), punchCard.getDays_num(), punchCard.getRewards(), punchCard.getDays(), punchCard.getPunch_days());
                            break;
                        // These server error codes, 10000 to 10008 and 20001, each show the
                        // server's errmsg; unlisted codes are ignored silently.
                        case "10000":
                            showTips(errmsg);
                            break;
                        case "10001":
                            showTips(errmsg);
                            break;
                        case "10002":
                            showTips(errmsg);
                            break;
                        case "10003":
                            showTips(errmsg);
                            break;
                        case "10004":
                            showTips(errmsg);
                            break;
                        case "10005":
                            showTips(errmsg);
                            break;
                        case "10006":
                            showTips(errmsg);
                            break;
                        case "10007":
                            showTips(errmsg);
                            break;
                        case "10008":
                            showTips(errmsg);
                            break;
                        case "20001":
                            showTips(errmsg);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("点击打卡", strMsg);
                // Transport failures show a generic message instead of the server text.
                showTips(R.string.request_long);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);

    }

    /**
     * 点击事件实现类
     **/
    PopTaskComfin popTaskComfin;
    /**
     * Handles clicks inside the completion popup; only tv_cancl is acted on, closing the popup,
     * and other views are ignored.
     */
    private View.OnClickListener selectItemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancl:
                    popTaskComfin.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


}
