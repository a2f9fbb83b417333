/*
 * Shows a blood-pressure detail screen: a web view that loads an assessment page for the user in
 * the "uid" extra, and a horizontally scrolling line chart of readings fetched page by page.
 * initWidget builds the header and content, then calls scheduleNet, which asks BlePreBusiness for
 * the current page and sends the reply to callback. callback parses into the shared
 * prebleddatabeanday, adjusts page and state, and calls setingdatas, which has RequestHelper fill
 * chartview.chartdata and then draws the chart. Pulling at the chart's edges reloads or loads more
 * through defaultOnRefreshListener, while onResume may post a reward request and show a popup with
 * the returned count.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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
import cherish.fitcome.net.appsdk.BlePreBusiness;
import cherish.elrebex.net.entity.PreBledDataBean;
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
import cherish.fitcome.net.view.StatisticsTimeChageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.renderer.AbstractChartRenderer;
import lecho.lib.hellocharts.renderer.LineChartRenderer;
import lecho.lib.hellocharts.view.LineChartView;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleWebLoading;
import net.elrebex.health.i.I_RepostHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血压（详情）
 */
public class PreBleActivity extends SevBaseActivity {
    /**
     * Passed as the request tag to both BlePreBusiness and YHOkHttp.post.
     */
    protected static final String TAG = PreBleActivity.class.getSimpleName();
    /**
     * title_back is the only bound view whose id widgetClick acts on; it closes the screen.
     */
    @BindView(id = R.id.title_back, click = true)
    private LinearLayout title_back;
    @BindView(id = R.id.back_img)
    private TextView back_img;
    @BindView(id = R.id.title_tis, click = true)
    private TextView title_tis;
    @BindView(id = R.id.title_txt)
    private TextView title_txt;
    @BindView(id = R.id.location_name)
    private TextView location_name;
    @BindView(id = R.id.health_share, click = true)
    private ImageView health_share;
    @BindView(id = R.id.linearlayout_top)
    public LinearLayout linearlayout_top;
    //WebView
    @BindView(id = R.id.pull_refresh_webview)
    public PullToRefreshWebView mPullRefreshWebView;
    @BindView(id = R.id.Chart)
    public PullToRefreshChat Refreshchart;
    @BindView(id = R.id.empty_layout)
    public EmptyLayout empty_layout;
    @BindView(id = R.id.empty_txt)
    public TextView empty_txt;
    @BindView(id = R.id.layout_roll)
    private RollView layout_roll;
    @BindView(id = R.id.time_Switch)
    private RelativeLayout time_Switch;
    @BindView(id = R.id.unit)
    private TextView unit;
    @BindView(id = R.id.time_unit_swith_layout)
    public FrameLayout time_unit_swith_layout;
    @BindView(click = true, id = R.id.date_month_year)
    private LinearLayout date_month_year;
    @BindView(id = R.id.inside_pages_time)
    private TextView inside_pages_time;
    @BindView(id = R.id.top)
    private RelativeLayout top;
    @BindView(id = R.id.top_linearlayout)
    private LinearLayout top_linearlayout;
    @BindView(click = true, id = R.id.framelayout_switch)
    public FrameLayout framelayout_switch;
    @BindView(id = R.id.frameLayout_top)
    private RelativeLayout frameLayout_top;
    @BindView(click = true, id = R.id.butt_reduce)
    private ArrowsView butt_reduce;
    @BindView(click = true, id = R.id.butt_add)
    private ArrowsView butt_add;
    @BindView(id = R.id.bottom_layout)
    public FrameLayout bottom_layout;
    @BindView(id = R.id.statisticstimechageview)
    public StatisticsTimeChageView statisticstimechageview;
    //    上拉加载
    private int Refreshtype;
    private boolean isFristShare = true;

    /**
     * Paging flag: -1 once a fetch has returned fewer rows than the pages asked for, or no data at
     * all; 0 otherwise. The load-more branch of defaultOnRefreshListener reads -1 to show the "no
     * more data" tip.
     */
    private int state = 1;

    public PackaLineChartView chartview;
    /**
     * Accumulates parsed rows across pages: callback hands it to ParserUtils with the current
     * page, and setingdatas compares its size with page * 16.
     */
    public PreBledDataBean prebleddatabeanday = new PreBledDataBean();
    public PreBledDataBean.PreBledListItem item;
    public BleWedView health_wedview;
    public BlePreBusiness business;
    PopUpWindowsAnm popUpWindowsAnm;

    /**
     * Page-to-app hooks for the web view; only shouldMove does anything here.
     */
    private I_BleWebLoading i_blewebloading = new I_BleWebLoading() {
        @Override
        public void shouldClose(String showwords) {
        }

        @Override
        public void shouldUrlLoading(String topic, String fourmid) {
        }

        @Override
        public void shouldOpen(String url, String instata, String outstata) {
        }

        @Override
        public void shouldMove(String states) {
            // "1" sets layout_roll.wed_stata to false and "0" sets it to true; any other string
            // leaves it unchanged.
            if (states.equalsIgnoreCase("1")) {
                layout_roll.wed_stata = false;
            } else if (states.equalsIgnoreCase("0")) {
                layout_roll.wed_stata = true;
            }
        }

        @Override
        public void shouldTitle(String title) {
        }

        @Override
        public void postingUrlIsShow(ArrayList<String> image, int clickindex) {
        }

        @Override
        public void showSearch(String parch) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleBgColorId(R.color.black);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the chart only when a screen started with request code 1 returns result code 2.
        if (resultCode == 2) {
            if (requestCode == 1) {
                scheduleNet();
            }
        }
    }

    /**
     * 设置根布局
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_health_statistics);
    }

    /**
     * 初始化数据
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    public void initData() {
        super.initData();
        // mHandler is declared near the bottom of the class and created here.
        mHandler = new Handler();
        measure_type = 1;
        // The user whose readings are shown; settingContentView compares it with the logged-in uid
        // to choose the visit parameter.
        uid = getIntent().getStringExtra("uid");
        // scheduleNet dereferences business, so this must run before initWidget starts the first
        // fetch.
        business = new BlePreBusiness(this, TAG);
    }


    /**
     * 初始化视图
     */
    @Override
    public void initWidget() {
        super.initWidget();
        // Order matters: settingContentView creates chartview, and the fetch that scheduleNet
        // starts writes into chartview.chartdata, so scheduleNet comes last.
        settingTobView();
        settingContentView();
        scheduleNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bundle.getInt returns 0 for a missing key. 2 posts type "22", 3 posts type "12", and any
        // other value sends nothing. This runs on every resume, so each return to the screen can
        // send another request.
        int animation = getIntent().getExtras().getInt("animation");
        if (animation == 2) {
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                getAddDiamond("22");
            } else {
                showTips("请打开网络");
            }
        } else {
            if (animation == 3) {
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                    getAddDiamond("12");
                } else {
                    showTips("请打开网络");
                }
            }
        }

    }

    /**
     * 头部
     */
    public void settingTobView() {
        title_txt.setText("血压");
        location_name.setText("血压");
        location_name.setVisibility(View.VISIBLE);
        health_share.setVisibility(View.GONE);
        // Press feedback only: the icon shrinks to 90% on down and returns to full size on up.
        // Returning false lets the event carry on to normal click handling.
        health_share.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        health_share.setScaleX((float) 0.9);
                        health_share.setScaleY((float) 0.9);
                        break;
                    case MotionEvent.ACTION_UP:
                        health_share.setScaleX(1f);
                        health_share.setScaleY(1f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 初始化布局内容
     */
    @SuppressLint("ClickableViewAccessibility")
    public void settingContentView() {
        //加载控件
        empty_layout.setBgColor(0);
        // The web view comes from inside the pull-to-refresh wrapper and is given a reference back
        // to it.
        health_wedview = mPullRefreshWebView.getRefreshableView();
        health_wedview.setPullToRefreshWebView(mPullRefreshWebView);
        health_wedview.setI_BleWebLoading(i_blewebloading);
        String myUid =PreferenceHelper.readString("user", "uid");
        String visit;
        // Example: a stored uid of "42" and an intent uid of "42" give visit "0". A different
        // intent uid gives "1".
        if(myUid.equals(uid)){
            visit="0";
        }else {
            visit="1";
        }
        health_wedview.setUri("http://health.example/assess?os=ad"+"&uid="+ uid+"&type=1"+"&lang=0&visit="+ visit);
        health_wedview.scheduleNet();
        // 加载控件
        unit.setText(R.string.blood_pre_unit);
        framelayout_switch.setBackground(getResources().getDrawable(R.drawable.framelayout_switch_selector2));
        time_unit_swith_layout.setBackgroundColor(Color.WHITE);
        inside_pages_time.setTextColor(this.getResources().getColor(R.color.index_black));
        unit.setTextColor(this.getResources().getColor(R.color.other_gray_bg));
        empty_txt.setTextColor(this.getResources().getColor(R.color.arrows_bg_gray));
        // Pull events on the chart go to defaultOnRefreshListener (type 1 reloads, type 2 loads
        // more).
        Refreshchart.setOnRefreshListener(defaultOnRefreshListener);
        // Chart中的
        LineChartView chart1 = Refreshchart.getRefreshableView();
        // Pulling stays off until setingdatas has drawn the first result and enables it.
        Refreshchart.setPullToRefreshEnabled(false);
        Refreshchart.setPullToRefreshStart(true);
        // The chart's tag caches its PackaLineChartView wrapper, so a second pass through
        // initWidget (from receiverMain) reuses it instead of wrapping the chart again.
        if (chart1.getTag() == null) {
            chartview = new PackaLineChartView(aty, chart1);
            chart1.setTag(chartview);
        } else {
            chartview = (PackaLineChartView) chart1.getTag();
        }
        if (!StringUtils.isEmpty(chart1)) {
            chartview.renderer = (LineChartRenderer
                    ) chart1.getChartRenderer();
        }
        chartview.chart1.setLongClickable(true);
        chartview.chart1.setOnValueTouchListener(new ValueTouchListener());
        chartview.chart1.setContainerScrollEnabled(true,
                ContainerScrollType.HORIZONTAL);
        chartview.chart1.setZoomType(ZoomType.HORIZONTAL);


        // Each time the renderer reports new visible borders, the header date label is rebuilt
        // from chartview.chartdata.timez.
        chartview.renderer.setRectchagelistener(new AbstractChartRenderer.RectChageListener() {
            // starttime and endtime live on the listener object, so a value set by one callback is
            // still there for the next.
            String starttime = "";
            String endtime = "";

            @Override
            public void onChageListener(int getleftborder, int getrightborder) {
                super.onChageListener(getleftborder, getrightborder);
                LogUtils.e("边界", getleftborder + "");
                {
                    // helpstate 1 clears the label, like the empty branch of setingdatas.
                    if (chartview.chartdata.helpstate == 1) {
                        setPageTime(false, "");
                    } else {
                        // Indexes outside timez are ignored. When getrightborder is 1, the index
                        // sets the start and clears the end; any other value sets only the end.
                        // Example: timez {"03/01","03/02"}; call (0,1) gives "03/01", then call
                        // (1,2) gives "03/01-03/02".
                        if (getleftborder < chartview.chartdata.timez.length) {
                            if (getrightborder == 1) {
                                starttime = chartview.chartdata.timez[getleftborder];
                                endtime = "";
                            } else {
                                endtime = chartview.chartdata.timez[getleftborder];
                            }
                            if (starttime.equals(endtime) || StringUtils.isEmpty(endtime)) {
                                setPageTime(true, starttime);
                            } else {
                                setPageTime(true, starttime + "-" + endtime);
                            }

                        }
                    }
                }
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // layout_roll.chread makes this margin setup happen once. Focus changes come after layout,
        // so frameLayout_top has a measured height here.
        if (layout_roll.chread) {
            // Example: a 300px header plus 12dp at density 2 (24px) puts layout_roll 324px from
            // the top.
            int Margin_top = frameLayout_top
                    .getHeight() + DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 12);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layout_roll
                    .getLayoutParams();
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
        }
    }

    public void setPageTime(boolean show, String text) {
        if (show) {
            inside_pages_time.setText(text);
        } else {
            inside_pages_time.setText("");
        }
    }

    /**
     * 统计数据
     */
    public void scheduleNet() {
        // Hides the empty-data text while a request is pending.
        empty_layout.setErrorType(6);
        empty_txt.setVisibility(View.GONE);
        // Offline, the callback is driven directly with error -2, which onFailure turns into the
        // no-connection tip; onFinish is called by hand to end the pull animation.
        if (NetworkUtil.isConnected(aty)) {
            business.scheduleNet(page, uid, callback);
        } else {
            callback.onFailure(-2, "");
            callback.onFinish();
        }
    }


    /**
     * 放置从服务器端获取到的和解析的数据
     */
    public void setingdatas(PreBledDataBean prebleddatabean) {
        // run passes the accumulated rows and the chart's data holder to business.disposeData.
        // finish reads the filled chartview.chartdata (helpstate, timez) to configure and draw the
        // chart.
        empty_layout.dismiss();
        RequestHelper reques = new RequestHelper();
        reques.getHelper(new I_RepostHelper() {

            @Override
            public void finish() {
                // Assumes 16 rows per page. Example: page 2 with 25 rows is under 32, so state
                // becomes -1; with 32 rows it stays 0. Both branches re-enable pulling.
                if (prebleddatabeanday.prebledlistdatas.size() < page * 16) {
                    state = -1;
                    Refreshchart.setPullToRefreshEnabled(true);
                } else {
                    state = 0;
                    Refreshchart.setPullToRefreshEnabled(true);
                }
                // helpstate 0 draws lines and points for every row and labels the first-to-last
                // time span. Otherwise the empty text shows and a 5-slot placeholder axis is
                // drawn. Both use a 0–200 axis in steps of 20.
                if (chartview.chartdata.helpstate == 0) {
                    empty_txt.setVisibility(View.GONE);
                    setPageTime(true, chartview.chartdata.timez[0] + "-" + chartview.chartdata.timez[chartview.chartdata.timez.length - 1]);
                    chartview.hasLines = true;
                    chartview.hasPoints = true;
                    chartview.renderer.labetextcolor = aty.getResources().getColor(R.color.health_Pre_main);
                    chartview.yMax = 200;
                    chartview.yMin = 0;
                    chartview.difference = 20;
                    chartview.numberOfLines = 2;
                    chartview.initChart(prebleddatabean.prebledlistdatas.size());
                } else {
                    empty_txt.setVisibility(View.VISIBLE);
                    setPageTime(false, "");
                    chartview.hasLines = false;
                    chartview.hasPoints = false;
                    chartview.renderer.labetextcolor = aty.getResources().getColor(R.color.health_Pre_main);
                    chartview.yMax = 200;
                    chartview.yMin = 0;
                    chartview.difference = 20;
                    chartview.numberOfLines = 2;
                    chartview.initChart(5);
                }
            }

            @Override
            public void run() {
                business.disposeData(prebleddatabeanday, chartview.chartdata);
            }
        });
    }

    /**
     * 图表刷新与加载更多
     */
    private final PullToHorizontalRefreshBase.OnRefreshListener defaultOnRefreshListener = new PullToHorizontalRefreshBase.OnRefreshListener() {

        @Override
        public void onRefresh(int type) {
            // Type 1 restarts from page 1 and clears the saved viewport. Type 2 advances the page
            // and keeps a copy of the current viewport in chartview.
            Refreshtype = type;
            switch (type) {
                case 1:
                    page = 1;
                    scheduleNet();
                    chartview.currentviewport = null;
                    break;
                case 2:
                    // With state -1 the tip shows and the pull ends, but the page is still
                    // advanced and fetched. The "null" reply branch then steps page back.
                    if (state == -1) {
                        showTips("没有更多数据");
                        Refreshchart.onRefreshComplete();
                    }
                    page++;
                    scheduleNet();
                    chartview.currentviewport = new Viewport(chartview.chart1.getCurrentViewport());
                    break;

                default:
                    break;
            }

        }
    };


    /**
     * 请求统计数据callback
     */

    public HttpCallBack callback = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            {
                // Fills prebleddatabeanday for the current page and returns a status: "0" means
                // parsed data, "null" means no rows, anything else is handled as a parse failure.
                String ret = ParserUtils.getPreBledownloadResult(t, prebleddatabeanday, page);
                if ("0".equalsIgnoreCase(ret)) {
                    // Data parsed but the list is still empty: the chart hint and the empty text
                    // both get the no-data message.
                    if (StringUtils.isEmpty(prebleddatabeanday.prebledlistdatas)) {
                        chartview.chartdata.hint_word = aty.getResources().getString(R.string.data_null);
                        empty_txt.setText(aty.getResources().getString(R.string.data_null));
                    }
                    setingdatas(prebleddatabeanday);
                }// 无数据
                else if ("null".equalsIgnoreCase(ret)) {
                    // The tip only appears on load-more, not on the first page.
                    if (page != 1) {
                        showTips("没有更多数据");
                    }
                    // Steps back to the last page that had data. Example: an empty page 3 sets
                    // page to 2; page 1 stays 1.
                    if (page > 1) {
                        page--;
                    } else {
                        page = 1;
                    }
                    state = -1;
                    empty_txt.setText(getResources().getString(R.string.data_null));
                    setingdatas(prebleddatabeanday);
                } // 解析失败
                else {
                    if (page > 1) {
                        page--;
                    } else {
                        page = 1;
                    }
                    // A parse failure leaves state at 0, so a later load-more is still tried.
                    state = 0;
                    chartview.chartdata.hint_word = getResources().getString(R.string.data_null);
                    empty_txt.setText(getResources().getString(R.string.data_null));
                    setingdatas(prebleddatabeanday);
                }

            }
        }


        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Same page rollback as above. state 0 allows a retry, and the chart is redrawn from
            // whatever rows are already held, with the network hint.
            if (page > 1) {
                page--;
            } else {
                page = 1;
            }
            state = 0;
            // 联网失败
            if (errorNo == -2) {
                showTips(aty.getResources().getString(R.string.network_no_connection));
            } else {
                showTips(aty.getResources().getString(
                        R.string.network_errors));
            }
            chartview.chartdata.hint_word = getResources().getString(R.string.net_null);
            empty_txt.setText(getResources().getString(R.string.net_null));
            setingdatas(prebleddatabeanday);
        }

        @Override
        public void onFinish() {
            // Ends the dialog and the pull animation once the request is done; the offline path in
            // scheduleNet calls this by hand.
            super.onFinish();
            dismissDialog();
            Refreshchart.onRefreshComplete();

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view and any reward popup that getAddDiamond created.
        if (!StringUtils.isEmpty(mPullRefreshWebView)) {
            mPullRefreshWebView.destroy();
        }
        if (!StringUtils.isEmpty(popUpWindowsAnm)) {
            popUpWindowsAnm.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns false for every key without calling super.onKeyDown, so the finish call here is
        // the only back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return false;
    }

    private Handler mHandler;

    /**
     * 登记天数，请求弹窗
     */
    private void getAddDiamond(String type) {
        // Request to log a day and get a popup. The url is one of the signed fields.
        String url = AppConfig.POST_ADDDIAMOND;
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("url", url);
        params.put("species", "2");// 种类
        params.put("type", type);// 种类
        // The signature is computed before sig is added, so it covers only uid, token, url,
        // species and type.
        String sig = SystemUtils.sign(params);
        params.put("sig", sig);
        String Urls = AppConfig.POST_ADDDIAMOND;
        YHOkHttp.post("host_cherish",Urls,params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        LogUtils.e("结果", t);
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            String ret = jsonObject.getString("code");
                            // "2000" reads data.num and shows it in a popup anchored at
                            // title_back. "3017" is ignored silently. Any other code shows a tip
                            // with the code, and unparsable JSON shows the plain tip.
                            if ("2000".equals(ret)) {
                                String data = jsonObject.getString("data");
                                JSONObject jso = new JSONObject(data);
                                String total_num = jso.getString("num");
                                popUpWindowsAnm = new PopUpWindowsAnm(PreBleActivity.this, title_back, aty);
                                popUpWindowsAnm.setText(total_num);
                            } else if ("3017".equals(ret)) {

                            } else {
                                showTips("网络连接失败" + ret);
                            }
                        } catch (JSONException e) {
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
                        dismissDialog();
                    }
                },
                TAG);
    }

    /**
     * 接收刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMain(EventBusBean event) {
        // Both the event and its intent are null-checked. A REFRESH action reruns initWidget,
        // which resets the header, reloads the web page and fetches again with the current page
        // value.
        if (!StringUtils.isEmpty(event)) {
            if (!StringUtils.isEmpty(event.getIntent())) {
                if (event.getIntent().getAction().equals("cherish.fitcome.net.REFRESH")) {
                    initWidget();
                }
            }
        }
    }
}
