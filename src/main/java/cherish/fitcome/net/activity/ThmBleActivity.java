/*
 * Shows one user's forehead temperature history in two views: a web assessment page and a paged,
 * pull-to-refresh line chart. On resume it also posts a reward request. initData stores the uid
 * and creates BleThmBusiness. initWidget then builds the header, the web view and the chart, and
 * calls scheduleNet for the first page. scheduleNet passes page and uid to the business object
 * along with callback, and callback parses the reply into thmbleddataBbeanday, adjusts page and
 * state, and calls settingData. settingData has the business object turn the bean into
 * chartview.chartdata and then redraws the chart with either data or empty settings, while pull
 * gestures change page and start the cycle again.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.BleThmBusiness;
import cherish.elrebex.net.entity.ThmBledDataBean;
import cherish.fitcome.net.pulltorefreshwedview.PullToHorizontalRefreshBase;
import cherish.elrebex.net.pulltorefreshwedview.PullToRefreshChat;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.util.DensityUtils;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.elrebex.net.util.RequestHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.ArrowsView;
import cherish.fitcome.net.view.BleWedView;
import cherish.fitcome.net.view.EmptyLayout;
import cherish.fitcome.net.view.PackaLineChartView;
import cherish.fitcome.net.view.PopUpWindowsAnm;
import cherish.fitcome.net.view.RollView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.renderer.AbstractChartRenderer;
import lecho.lib.hellocharts.renderer.LineChartRenderer;
import lecho.lib.hellocharts.view.LineChartView;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleWebLoading;
import net.elrebex.health.i.I_RepostHelper;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
public class ThmBleActivity extends SevBaseActivity {
    protected static final String TAG = ThmBleActivity.class.getSimpleName();

    @BindView(id = R.id.title_txt)
    public TextView title_txt;

    @BindView(click = true, id = R.id.title_back)
    public LinearLayout title_back;

    @BindView(click = true, id = R.id.title_tis)
    private TextView title_tis;

    @BindView(id = R.id.frametext_switch)
    public TextView frametext_switch;

    @BindView(click = true, id = R.id.framelayout_switch)
    public FrameLayout framelayout_switch;

    @BindView(id = R.id.linearlayout_top)
    public LinearLayout linearlayout_top;

    /**
     * 数据为空提示文字
     */
    @BindView(id = R.id.empty_txt)
    public TextView empty_txt;

    private Handler mHandler;

    @BindView(id = R.id.pull_refresh_webview)
    public PullToRefreshWebView mPullRefreshWebView;


    // 空数据显示
    @BindView(id = R.id.empty_layout)
    public EmptyLayout empty_layout;

    // 图表显示
    @BindView(id = R.id.Chart)
    public PullToRefreshChat Refreshchart;
    /**
     * Wrapper around the chart's LineChartView, built once per chart and cached in its tag; it
     * holds chartdata, renderer and axis settings that the callback, settingData and the listeners
     * all read.
     */
    public PackaLineChartView chartview;
    /**
     * Refreshable view taken from mPullRefreshWebView; onActivityResult reloads it together with
     * the chart.
     */
    public BleWedView health_wedview;

    // 蓝牙数据
    public ThmBledDataBean thmbleddataBbeanday = new ThmBledDataBean();

    @BindView(id = R.id.time_Switch)
    private RelativeLayout time_Switch;

    @BindView(id = R.id.time_unit_swith_layout)
    private FrameLayout time_unit_swith_layout;

    @BindView(id = R.id.unit)
    private TextView unit;

    @BindView(id = R.id.inside_pages_time)
    private TextView inside_pages_time;


    /**
     * Fetches pages and converts the parsed bean into chart data; it is created in initData, so
     * scheduleNet must not run before that.
     */
    public BleThmBusiness business;
    private int Refreshtype;


    /**
     * Type 1 restarts from page 1 and drops the saved viewport; type 2 asks for the next page and
     * saves a copy of the chart's current viewport.
     */
    private final PullToHorizontalRefreshBase.OnRefreshListener defaultOnRefreshListener = new PullToHorizontalRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(int type) {
            Refreshtype = type;
            switch (type) {
                case 1:
                    page = 1;
                    scheduleNet();
                    chartview.currentviewport = null;
                    break;
                case 2:
                    // state -1 means the previous reply held no further data; the tip is shown and
                    // the spinner stopped, and page is still advanced below.
                    if (state == -1) {
                        showTips("没有更多数据");
                        Refreshchart.onRefreshComplete();
                    }
                    page++;
                    scheduleNet();
                    // A new Viewport copied from the chart, so later changes to the chart's own
                    // viewport do not alter the saved one.
                    chartview.currentviewport = new Viewport(chartview.chart1.getCurrentViewport());
                    break;
                default:
                    break;
            }
        }
    };

    PopUpWindowsAnm popUpWindowsAnm;
    @BindView(id = R.id.location_name)
    private TextView location_name;
    @BindView(click = true, id = R.id.health_share)
    private ImageView health_share;
    @BindView(id = R.id.top)
    private RelativeLayout top;
    @BindView(id = R.id.frameLayout_top)
    private RelativeLayout frameLayout_top;
    @BindView(id = R.id.layout_roll)
    private RollView layout_roll;
    @BindView(click = true, id = R.id.butt_reduce)
    private ArrowsView butt_reduce;
    @BindView(click = true, id = R.id.butt_add)
    private ArrowsView butt_add;
    @BindView(id = R.id.top_linearlayout)
    private LinearLayout top_linearlayout;
    @BindView(click = true, id = R.id.date_month_year)
    private LinearLayout date_month_year;
    private boolean isFristShare = true;
    //判断服务器返回结果
    private int state = 1;


    /**
     * Handles replies from business.scheduleNet and the offline path in scheduleNet; every branch
     * ends in settingData so the chart is always redrawn, and onFinish closes the dialog and the
     * pull spinner.
     */
    public HttpCallBack callback = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            // The result string picks the branch: "0" has data, "null" means the requested page
            // came back empty, and anything else is treated as an error.
            String ret = ParserUtils.getThmBledownloadResult(t, thmbleddataBbeanday, page);
            if ("0".equalsIgnoreCase(ret)) {
                // If the bean's list is still empty after parsing, both the chart hint and the
                // empty text show the no-data message.
                if (StringUtils.isEmpty(thmbleddataBbeanday.thmbledlistdatas)) {
                    chartview.chartdata.hint_word = aty.getResources().getString(R.string.data_null);
                    empty_txt.setText(aty.getResources().getString(R.string.data_null));
                }
                settingData(thmbleddataBbeanday);
            } else if ("null".equalsIgnoreCase(ret)) {
                // An empty later page rolls page back so the next pull asks for it again; for
                // example, page 3 empty gives page 2, while page 1 stays 1.
                if (page != 1)
                    showTips("没有更多数据");
                if (page > 1) {
                    page--;
                } else {
                    page = 1;
                }
                state = -1;
                // Pull is disabled here, but settingData's finish step enables it again.
                Refreshchart.setPullToRefreshEnabled(false);
                empty_txt.setText(getResources().getString(R.string.data_null));
                settingData(thmbleddataBbeanday);
            } else {

                // On a server error page steps back the same way, and state 0 lets the next pull
                // try again.
                if (page > 1) {
                    page--;
                } else {
                    page = 1;
                }
                state = 0;
                chartview.chartdata.hint_word = aty.getResources().getString(R.string.data_null);
                empty_txt.setText(aty.getResources().getString(R.string.data_null));
                settingData(thmbleddataBbeanday);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Failure also rolls page back, so page 4 becomes 3 and page 1 never drops below 1.
            if (page > 1) {
                page--;
            } else {
                page = 1;
            }
            state = 0;
            // -2 is the code scheduleNet passes when no network is connected.
            if (errorNo == -2) {
                showTips(aty.getResources().getString(R.string.network_no_connection));
            } else {
                showTips(aty.getResources().getString(R.string.network_errors));
            }
            chartview.chartdata.hint_word = aty.getResources().getString(R.string.net_null);
            empty_txt.setText(aty.getResources().getString(R.string.net_null));
            settingData(thmbleddataBbeanday);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissDialog();
            Refreshchart.onRefreshComplete();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBgColorId(R.color.black);
        super.onCreate(savedInstanceState);
    }

    // 成功修改，重新加载
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        // Only resultCode 2 for request 1 reloads the chart and the web page; any other result is
        // ignored.
        switch (resultCode) {
            case 2:
                switch (requestCode) {
                    case 1:
                        scheduleNet();
                        health_wedview.scheduleNet();
                        break;
                }
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_health_statistics);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void initData() {
        super.initData();
        mHandler = new Handler();
        // uid comes from the launching Intent and can differ from the signed-in user;
        // settingContentView compares the two to pick the visit flag.
        uid = getIntent().getStringExtra("uid");
        // Measure type 3 matches the type=3 parameter in the web page query.
        measure_type = 3;
        business = new BleThmBusiness(aty, TAG);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Order matters: settingContentView creates chartview before scheduleNet, because every
        // callback branch writes into chartview.chartdata.
        settingTobView();
        settingContentView();
        scheduleNet();

    }

    /**
     * 写入沙币
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The extra is read on every resume; when "animation" is 1 no reward request is sent,
        // otherwise one is posted with type "25" if a network is up.
        if (getIntent().getExtras().getInt("animation") != 1) {
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                getAddDiamond("25");
            } else {
                showTips("请打开网络");
            }
        }

    }

    public void settingTobView() {

        //额温
        location_name.setVisibility(View.VISIBLE);
        location_name.setText("额温");

        // 分享
        health_share.setVisibility(View.GONE);
        // Shrinks the button to 90% while pressed and restores it on release; returning false lets
        // the click handling still receive the event.
        health_share.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        health_share.setScaleX(0.9f);
                        health_share.setScaleY(0.9f);
                        break;
                    case MotionEvent.ACTION_UP:
                        health_share.setScaleX(1f);
                        health_share.setScaleY(1f);
                        break;
                }
                return false;
            }
        });

    }

    /**
     * 内容
     */
    @SuppressLint("ClickableViewAccessibility")
    public void settingContentView() {
        empty_layout.setBgColor(0);
        health_wedview = mPullRefreshWebView.getRefreshableView();
        health_wedview.setPullToRefreshWebView(mPullRefreshWebView);
        health_wedview.setI_BleWebLoading(i_blewebloading);
        // The visit flag is "0" when the stored user id equals the Intent's uid and "1" otherwise;
        // equals is called on the stored string.
        String myUid = PreferenceHelper.readString("user", "uid");
        String vist;
        if (myUid.equals(uid)) {
            vist = "0";
        } else {
            vist = "1";
        }
        // uid is URL-encoded; a null uid is sent as the text "null" because of String.valueOf.
        health_wedview.setUri("http://health.example/assess?os=ad&uid=" + encodeQueryValue(String.valueOf(uid)) + "&type=3&lang=0&visit=" + vist);
        health_wedview.scheduleNet();

        // 体温
        unit.setText(R.string.body_thm_unti);

        framelayout_switch.setBackground(getResources().getDrawable(R.drawable.framelayout_switch_selector2));
        time_unit_swith_layout.setBackgroundColor(0xffffffff);
        inside_pages_time.setTextColor(getResources().getColor(R.color.index_black));
        unit.setTextColor(getResources().getColor(R.color.other_gray_bg));
        empty_txt.setTextColor(getResources().getColor(R.color.arrows_bg_gray));

        Refreshchart.setOnRefreshListener(defaultOnRefreshListener);
        LineChartView chart1 = Refreshchart.getRefreshableView();
        // Pull starts disabled and is switched on by settingData's finish step after the first
        // reply.
        Refreshchart.setPullToRefreshEnabled(false);
        Refreshchart.setPullToRefreshStart(true);

        /**
         * 初始化
         */
        if (chart1.getTag() == null) {
            // The wrapper is stored in the chart's tag, so a later call reuses the same
            // PackaLineChartView and its data rather than building a second one.
            chartview = new PackaLineChartView(aty, chart1);
            chart1.setTag(chartview);
        } else {
            chartview = (PackaLineChartView) chart1.getTag();
        }
        if (!StringUtils.isEmpty(chart1)) {
            chartview.renderer = (LineChartRenderer) chart1.getChartRenderer();
        }

        chartview.chart1.setLongClickable(true);
        chartview.chart1.setOnValueTouchListener(new ValueTouchListener());

        chartview.chart1.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        chartview.chart1.setZoomType(ZoomType.HORIZONTAL);

        // The renderer calls this when the visible edge points change; starttime and endtime live
        // in the listener and keep their values between calls.
        chartview.renderer.setRectchagelistener(new AbstractChartRenderer.RectChageListener() {
            String starttime = "";
            String endtime = "";

            @Override
            public void onChageListener(int point, int rectpoint) {
                super.onChageListener(point, rectpoint);
                LogUtils.e("边界", point + "");
                // 有数据状态
                if (chartview.chartdata.helpstate != 1) {
                    // A point outside timez is ignored, and the time label keeps its previous
                    // text.
                    if (point < chartview.chartdata.timez.length) {
                        // rectpoint 1 is the start edge and clears endtime; any other value sets
                        // the end edge. For example, start "09-01" then end "09-05" shows
                        // "09-01-09-05", while equal times or no end show one time.
                        if (rectpoint == 1) {
                            starttime = chartview.chartdata.timez[point];
                            endtime = "";
                        } else {
                            endtime = chartview.chartdata.timez[point];
                        }
                        if (starttime.equals(endtime) || StringUtils.isEmpty(endtime)) {
                            setPageTime(true, starttime);
                        } else {
                            setPageTime(true, starttime + "-" + endtime);
                        }
                    }
                } else {
                    // helpstate 1 is the empty-chart state, so the time label is cleared.
                    setPageTime(false, "");
                }
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs once: by the time the window has focus the header has a height, so the roll
        // layout's top margin becomes that height plus 12dp, and chread is cleared so later focus
        // changes skip this.
        if (layout_roll.chread) {
            int Margin_top = frameLayout_top.getHeight()
                    + DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 12.0f);
            ViewGroup.MarginLayoutParams mlp
                    = (ViewGroup.MarginLayoutParams) layout_roll.getLayoutParams();
            mlp.topMargin = Margin_top;
            layout_roll.setmargin_top(Margin_top);

            layout_roll.setLayoutParams(mlp);
            layout_roll.chread = false;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Callbacks from the web page; only shouldMove acts, and the others do nothing.
     */
    private I_BleWebLoading i_blewebloading = new I_BleWebLoading() {

        @Override
        public void shouldUrlLoading(String url, String forum_id) {

        }

        @Override
        public void shouldTitle(String title) {

        }

        @Override
        public void postingUrlIsShow(ArrayList<String> path, int postion) {

        }

        @Override
        public void showSearch(String parch) {

        }

        @Override
        public void shouldMove(String status) {

            // "1" sets wed_stata false, "0" sets it true, and any other status leaves it
            // unchanged.
            if (status.equalsIgnoreCase("1")) {
                layout_roll.wed_stata = false;
            } else if (status.equalsIgnoreCase("0")) {
                layout_roll.wed_stata = true;
            }
        }

        @Override
        public void shouldClose(String state) {

        }

        @Override
        public void shouldOpen(String url, String instata, String outstata) {

        }
    };

    /**
     * 设置页面时间
     *
     * @param bl
     * @param tm
     */

    private static String encodeQueryValue(String value) {
        // UTF-8 is always supported by the Java platform, so the checked exception is only
        // rethrown as an unchecked one.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * When bl is false the label is cleared and tm is ignored.
     */
    public void setPageTime(boolean bl, String tm) {
        if (bl) {
            inside_pages_time.setText(tm);
        } else {
            inside_pages_time.setText("");
        }
    }

    public void scheduleNet() {
        // The empty layout is put into error type 6 before loading, and settingData's finish step
        // dismisses it.
        empty_layout.setErrorType(6);
        empty_txt.setVisibility(View.GONE);
        // When offline, the callback's failure path runs directly with -2, followed by its finish
        // path, instead of making a request.
        if (NetworkUtil.isConnected(aty)) {
            business.scheduleNet(page, uid, callback);
        } else {
            callback.onFailure(-2, "");
            callback.onFinish();
        }
    }


    /**
     * 数据处理
     *
     * @param thmbleddataBbean
     */
    public void settingData(final ThmBledDataBean thmbleddataBbean) {

        // The work is split into run, which converts the bean into chartview.chartdata, and
        // finish, which reads that data to set up the chart.
        RequestHelper reques = new RequestHelper();

        reques.getHelper(new I_RepostHelper() {
            @Override
            public void run() {
                business.disposeData(thmbleddataBbean, chartview.chartdata);
            }

            @Override
            public void finish() {
                empty_layout.dismiss();
                // A short last page ends paging: with page 2 and 20 rows, 20 < 32 gives state -1,
                // while 32 rows gives state 0. Pull is enabled in both cases.
                if (thmbleddataBbean.thmbledlistdatas.size() < (page * 16)) {
                    state = -1;
                    Refreshchart.setPullToRefreshEnabled(true);
                } else {
                    state = 0;
                    Refreshchart.setPullToRefreshEnabled(true);
                }
                // helpstate 0 means data is present: the label spans the first to the last time,
                // and lines and points are drawn on a fixed 32–42 y range. One line is drawn,
                // sized to the first series' length.
                if (chartview.chartdata.helpstate == 0) {
                    empty_txt.setVisibility(View.GONE);
                    setPageTime(true, chartview.chartdata.timez[0] + "-"
                            + chartview.chartdata.timez[chartview.chartdata.timez.length - 1]);

                    chartview.hasLines = true;
                    chartview.hasPoints = true;

                    chartview.renderer.labetextcolor = aty.getResources().getColor(R.color.health_Spo_main);
                    chartview.yMax = 42f;
                    chartview.yMin = 32f;
                    chartview.difference = 5;

                    chartview.numberOfLines = 1;
                    chartview.initChart(chartview.chartdata.oneValues[0].length);
                } else {

                    // Empty chart: lines and points are off, the y range is 30–42, and the width
                    // comes from chartview.show_number.
                    empty_txt.setVisibility(View.VISIBLE);
                    setPageTime(false, "");
                    chartview.hasLines = false;
                    chartview.hasPoints = false;
                    chartview.renderer.labetextcolor = aty.getResources().getColor(R.color.health_Glu_main);
                    chartview.numberOfLines = 1;
                    // 衡定Y轴
                    chartview.yMax = 42f;
                    chartview.yMin = 30f;
                    chartview.difference = 5;
                    chartview.initChart(chartview.show_number);
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // popUpWindowsAnm is only set after a successful reward reply, so it may still be unset
        // here.
        if (!StringUtils.isEmpty(mPullRefreshWebView)) {
            mPullRefreshWebView.destroy();
        }

        if (!StringUtils.isEmpty(popUpWindowsAnm)) {
            popUpWindowsAnm.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity on key down; returning false reports the key as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return false;
    }


    /**
     * 方法描述：写沙币
     */
    private void getAddDiamond(String str) {
        // Builds the reward POST: uid, token, url, species "5" and type str are signed first, and
        // sig is added afterwards, so the signature does not cover itself.
        String url = AppConfig.POST_ADDDIAMOND;
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("url", url);
        params.put("species", "5");
        params.put("type", str);
        String sig = SystemUtils.sign(params);
        params.put("sig", sig);
        String url1 = AppConfig.POST_ADDDIAMOND;
        YHOkHttp.post("host_cherish", url1, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("结果", t);

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString("code");
                    // Code "2000" carries data as a JSON string whose num is shown in a popup
                    // anchored to title_back; "3017" is ignored silently; any other code is shown
                    // in a tip with the code appended.
                    if ("2000".equals(ret)) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String total_num = jsonObject1.getString("num");

                        popUpWindowsAnm = new PopUpWindowsAnm(ThmBleActivity.this, title_back, aty);
                        popUpWindowsAnm.setText(total_num);
                    } else if ("3017".equals(ret)) {


                    } else {
                        showTips("网络连接失败" + ret);
                    }

                } catch (JSONException e1) {
                    // Unparseable replies, or replies missing code, data or num, make getString
                    // throw, and this shows the generic failure tip.
                    showTips("网络连接失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("结果", strMsg);
                showTips("网络连接失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes any progress dialog whether the reward request succeeded or failed.
                dismissDialog();
            }
        }, TAG);
    }
}
