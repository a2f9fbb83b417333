/*
 * Shows one user's history for the measurement kind picked by the measure_type extra (0, 7 or 8,
 * labelled 血糖, 总胆固醇 and 尿酸 below) as a paged line chart, a day-by-day table and an embedded
 * assessment web page. initData reads the extras, and initWidget sets up the header, web view and
 * chart before calling scheduleNet, whose HttpCallBack passes the parsed bean to settingData.
 * settingData has BleGluBusiness turn the bean into chart data, sets the y range and the load-more
 * state, and ends in setGluform, which folds readings into one table row per date padded to 16
 * rows. The fields page and state are shared by the request callback and the horizontal pull
 * listener, which move page forward and back between them. onResume may also post the
 * getAddDiamond request and show the returned num in a popup.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.GluMsgFormAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.BleGluBusiness;
import cherish.elrebex.net.entity.GluBleFormBean;
import cherish.elrebex.net.entity.GluBledDataBean;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.pulltorefreshwedview.PullToHorizontalRefreshBase;
import cherish.elrebex.net.pulltorefreshwedview.PullToRefreshChat;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.util.DensityUtils;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.elrebex.net.util.RequestHelper;
import cherish.fitcome.net.util.SystemUtils;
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

@SuppressLint("SimpleDateFormat")
public class GluBleActivity extends SevBaseActivity {

    /**
     * Used as the log tag and passed to BleGluBusiness and YHOkHttp.post as the request tag.
     */
    protected final static String TAG = GluBleActivity.class.getSimpleName();

    @BindView(id = R.id.frameLayout_top, click = false)
    private RelativeLayout frameLayout_top;

    /**
     * tob 背景图片
     */
    @BindView(id = R.id.top, click = false)
    private RelativeLayout top;

    /**
     * 返回按钮
     */
    @BindView(id = R.id.back_img, click = false)
    private TextView back_img;

    /**
     * 页面显示的时间范围
     */
    @BindView(id = R.id.inside_pages_time, click = false)
    private TextView inside_pages_time;

    /**
     * 分享按钮
     */
    @BindView(id = R.id.health_share, click = true)
    private ImageView health_share;

    @BindView(id = R.id.time_unit_swith_layout, click = false)
    private FrameLayout time_unit_swith_layout;

    /**
     * 日周月切换ui
     */
    @BindView(id = R.id.layout_roll, click = false)
    private RollView layout_roll;

    @BindView(id = R.id.bottom_layout, click = false)
    public FrameLayout bottom_layout;

    /**
     * Wraps the chart view inside Refreshchart; created once in settingContentView and cached as
     * that view's tag, and its chartdata is what settingData and the edge listener read.
     */
    public PackaLineChartView chartview;
    @BindView(id = R.id.statisticstimechageview, click = false)
    public StatisticsTimeChageView statisticstimechageview;
    @BindView(id = R.id.form, click = false)
    private RelativeLayout form;
    @BindView(id = R.id.datas, click = false)
    public PullToRefreshList mRefreshLayout;
    @BindView(id = R.id.Chart, click = false)
    public PullToRefreshChat Refreshchart;
    @BindView(id = R.id.linearlayout_top, click = false)
    public LinearLayout linearlayout_top;

    @BindView(id = R.id.pull_refresh_webview, click = false)
    public PullToRefreshWebView mPullRefreshWebView;
    /**
     * The list inside mRefreshLayout that shows the day table; assigned in listViewPreference and
     * given a new adapter by every setGluform call.
     */
    public ListView helpMessage;
    @BindView(id = R.id.title_txt, click = false)
    private TextView title_txt;

    @BindView(id = R.id.location_name, click = false)
    private TextView location_name;

    /**
     * 单位
     */
    @BindView(id = R.id.unit, click = false)
    private TextView unit;

    /**
     * 时间选择
     */
    @BindView(click = true, id = R.id.date_month_year)
    private LinearLayout date_month_year;
    @BindView(click = true, id = R.id.title_back)
    public LinearLayout title_back;
    @BindView(click = true, id = R.id.title_tis)
    private TextView title_tis;

    @BindView(click = false, id = R.id.empty_layout)
    public EmptyLayout empty_layout;
    /**
     * 数据为空时显示
     */
    @BindView(click = false, id = R.id.empty_txt)
    public TextView empty_txt;
    /**
     * 日周月切换ui
     */
    @BindView(click = true, id = R.id.framelayout_switch)
    private FrameLayout framelayout_switch;
    /**
     * 日周月切换ui 文字
     */
    @BindView(click = false, id = R.id.frametext_switch)
    private TextView frametext_switch;

    /**
     * Receives callbacks from the embedded BleWedView; only shouldMove acts, every other callback
     * is empty.
     */
    private I_BleWebLoading i_blewebloading = new I_BleWebLoading() {

        @Override
        public void shouldUrlLoading(String url, String forum_id) {

        }

        @Override
        public void shouldTitle(String title) {

        }

        @Override
        public void shouldOpen(String url, String instata, String outstata) {

        }

        @Override
        public void shouldMove(String status) {

            // Status "1" sets layout_roll.wed_stata to false and "0" sets it to true; any other
            // string leaves the flag unchanged.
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
        public void showSearch(String parch) {

        }

        @Override
        public void postingUrlIsShow(ArrayList<String> path, int postion) {

        }
    };
    /**
     * Does the data work for this screen: scheduleNet sends the request and disposeData turns the
     * parsed bean into chartview.chartdata.
     */
    private BleGluBusiness bleglubusiness;
    private Handler mHandler;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_health_statistics);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void initData() {
        super.initData();
        // measure_type falls back to 0 when the extra is absent and is copied into the data bean;
        // settingContentView, scheduleNet and the switches below read it and uid, so both have to
        // be set before those run.
        measure_type = getIntent().getIntExtra("measure_type", 0);
        glubleddataBbeanday.measureType = measure_type;
        uid = getIntent().getStringExtra("uid");
        mHandler = new Handler();
        bleglubusiness = new BleGluBusiness(aty, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Order matters: settingContentView creates chartview and the pull listener, and the request
     * callback writes to chartview.chartdata, so scheduleNet has to come last.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        settingTobView();
        settingContentView();
        scheduleNet();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // getExtras() returns null when the starting intent carries no extras, so this line needs
        // an extras bundle; a missing "animation" key reads as 0 and nothing below runs.
        int animation = getIntent().getExtras().getInt("animation");

        // Values 2 and 3 each map the three measure types to a fixed type and species code pair
        // for getAddDiamond; other measure types send nothing. This runs on every resume, so the
        // request repeats each time the screen comes back while the intent is unchanged.
        if (animation == 2) {
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                switch (measure_type) {
                    case 0:
                        getAddDiamond("21", "1");
                        break;
                    case 7:
                        getAddDiamond("23", "3");
                        break;
                    case 8:
                        getAddDiamond("24", "4");
                        break;
                }
            } else {
                // Without a network only a tip is shown and no request is made.
                showTips("请打开网络");
            }

        } else if (animation == 3) {
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                switch (measure_type) {
                    case 0:
                        getAddDiamond("11", "1");
                        break;
                    case 7:
                        getAddDiamond("13", "3");
                        break;
                    case 8:
                        getAddDiamond("14", "4");
                        break;
                }
            } else {
                showTips("请打开网络");
            }
        }
    }

    /**
     * 顶部布局设置
     */
    public void settingTobView() {

        // Header setup: the title, the table toggle label and a hidden share button.
        location_name.setVisibility(View.VISIBLE);
        title_txt.setText(R.string.blood_glu);
        title_tis.setText("表格");
        health_share.setVisibility(View.GONE);
    }

    /**
     * Sets up the web page, unit labels, table and chart, and hooks up the chart's pull listener
     * and edge listener; the request callback depends on the chartview created here.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility", "RtlHardcoded"})
    public void settingContentView() {
        empty_layout.setBgColor(Color.TRANSPARENT);
        health_wedview = mPullRefreshWebView.getRefreshableView();
        health_wedview.setPullToRefreshWebView(mPullRefreshWebView);
        health_wedview.setI_BleWebLoading(i_blewebloading);
        // visit is "0" when the uid stored under "user" equals the uid from the intent, otherwise
        // "1".
        String myUid = PreferenceHelper.readString("user", "uid");
        String vist;
        if (myUid.equals(uid))
            vist = "0";
        else
            vist = "1";
        // The page URI carries the viewed uid, measure_type and the visit flag; scheduleNet on the
        // web view then loads it.
        health_wedview.setUri("http://health.example/assess?os=ad&uid=" + uid + "&type=" + measure_type + "&lang=0&visit=" + vist);
        health_wedview.scheduleNet();

        unit.setGravity(Gravity.RIGHT);
        // Each known type gets its unit and label; the table toggle title_tis is shown only for
        // type 0, and framelayout_switch is hidden for all three. An unknown type leaves these
        // views as the layout defines them.
        switch (measure_type) {
            case 0:
                unit.setText(R.string.blood_glu_unit);
                location_name.setText("血糖");
                framelayout_switch.setVisibility(View.GONE);
                title_tis.setVisibility(View.VISIBLE);
                break;
            case 7:
                unit.setText(R.string.blood_fat_unit);
                location_name.setText("总胆固醇");
                framelayout_switch.setVisibility(View.GONE);
                title_tis.setVisibility(View.GONE);
                break;
            case 8:
                unit.setText(R.string.body_ua_unti);
                location_name.setText("尿酸");
                framelayout_switch.setVisibility(View.GONE);
                title_tis.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Must run before setGluform, which sets the adapter on the helpMessage list assigned
        // there.
        listViewPreference();
        framelayout_switch.setBackground(getResources().getDrawable(R.drawable.framelayout_switch_selector2));
        time_unit_swith_layout.setBackgroundColor(Color.WHITE);
        inside_pages_time.setTextColor(getResources().getColor(R.color.index_black));
        unit.setTextColor(getResources().getColor(R.color.other_gray_bg));
        empty_txt.setTextColor(getResources().getColor(R.color.arrows_bg_gray));
        // Pulling on the chart starts disabled; settingData enables it once a result has been
        // applied, so a load-more cannot start before any data exists.
        Refreshchart.setOnRefreshListener(defaultOnRefreshListener);
        Refreshchart.setPullToRefreshEnabled(false);
        Refreshchart.setPullToRefreshStart(true);
        LineChartView chart1 = Refreshchart.getRefreshableView();

        // Reusing the wrapper stored in the view's tag means a second call, as made through
        // receiverMain and initWidget, keeps the same PackaLineChartView and its chartdata instead
        // of creating another.
        if (chart1.getTag() == null) {
            chartview = new PackaLineChartView(aty, chart1);
            chart1.setTag(chartview);
        } else
            chartview = (PackaLineChartView) chart1.getTag();
        if (!StringUtils.isEmpty(chart1))
            chartview.renderer = (LineChartRenderer) chart1.getChartRenderer();
        chartview.chart1.setLongClickable(true);
        chartview.chart1.setOnValueTouchListener(new ValueTouchListener());
        chartview.chart1.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        chartview.chart1.setZoomType(ZoomType.HORIZONTAL);
        // Called by the renderer as a chart edge moves onto a point; point indexes
        // chartdata.timez, rectpoint 1 marks the start edge and any other value the end edge.
        chartview.renderer.setRectchagelistener(new AbstractChartRenderer.RectChageListener() {

            // Kept across calls, so a start edge waits for a later end edge to complete the range.
            String starttime = "", endtime = "";

            @Override
            public void onChageListener(int point, int rectpoint) {
                super.onChageListener(point, rectpoint);
                LogUtils.e("边界", point + "");
                // With helpstate 1, which settingData draws without lines or points, the time
                // label stays empty.
                if (chartview.chartdata.helpstate == 1) {
                    setPageTime(false, "");
                } else {
                    // Points past the end of timez are ignored, so the array read stays in bounds.
                    if (point < chartview.chartdata.timez.length) {
                        if (rectpoint == 1) {
                            starttime = chartview.chartdata.timez[point];
                            endtime = "";
                        } else {
                            endtime = chartview.chartdata.timez[point];
                        }
                        // Example: a start edge on "A" and then an end edge on "B" shows "A-B"; an
                        // end edge on "A" again, or no end edge yet, shows only "A".
                        if (starttime.equals(endtime) || StringUtils.isEmpty(endtime)) {
                            setPageTime(true, starttime);
                        } else {
                            setPageTime(true, starttime + "-" + endtime);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // chread lets this run once: the roll view's top margin becomes the header height plus 12
        // dp, a height that is only known after layout, and the flag is then cleared.
        if (layout_roll.chread) {
            int Margin_top = frameLayout_top.getHeight() + DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 12);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layout_roll.getLayoutParams();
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
            case R.id.title_back:// 返回按钮
                finish();
                break;
            case R.id.title_tis:
                // isShowForm is recomputed from the form's current visibility on each click, so
                // the flip at the end only matters until the next click.
                if (form.isShown()) {
                    isShowForm = true;
                } else {
                    isShowForm = false;
                }
                // A hidden form is shown with the health_form label; a shown one becomes
                // INVISIBLE, keeping its space, with the health_curve label.
                if (!isShowForm) {
                    // 切换为表格

                    title_tis.setText(getResources().getString(R.string.health_form));
                    form.setVisibility(View.VISIBLE);
                } else {
                    // 切换为折线

                    title_tis.setText(getResources().getString(R.string.health_curve));
                    form.setVisibility(View.INVISIBLE);
                }
                isShowForm = !isShowForm;
                break;
        }
    }

    /**
     * With bl false the label is cleared whatever tm holds.
     */
    public void setPageTime(boolean bl, String tm) {
        if (bl) {
            inside_pages_time.setText(tm);
        } else
            inside_pages_time.setText("");
    }

    /**
     * Shared callback for scheduleNet; every branch ends in settingData, so the chart and table
     * are redrawn even after a failure.
     */
    public HttpCallBack callback = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            // The parser fills glubleddataBbeanday for the current page and returns "0" for data
            // or "null" for none; any other string takes the error branch.
            String ret = ParserUtils.getGluBledownloadResult(t, glubleddataBbeanday, page);
            if ("0".equalsIgnoreCase(ret)) {
                // Even a "0" result can hold an empty list; then the chart hint and the empty
                // label get the data_null text.
                if (StringUtils.isEmpty(glubleddataBbeanday.glubledlistdatas)) {
                    chartview.chartdata.hint_word = getResources().getString(R.string.data_null);
                    empty_txt.setText(getResources().getString(R.string.data_null));
                }
                settingData(glubleddataBbeanday);
            } else if ("null".equalsIgnoreCase(ret)) {
                // On a later page an empty result means the end, and the tip is skipped on page 1.
                // page is stepped back so the next load-more asks for the same page again, never
                // below 1; for example page 3 with nothing goes back to 2. state -1 marks that no
                // more data is available.
                if (page != 1)
                    showTips("没有更多数据");
                if (page > 1)
                    page--;
                else
                    page = 1;
                state = -1;
                empty_txt.setText(getResources().getString(R.string.data_null));
                settingData(glubleddataBbeanday);
            } else {
                // Error results also undo the page step, with the same floor of 1.
                if (page > 1)
                    page--;
                else
                    page = 1;
                chartview.chartdata.hint_word = getResources().getString(R.string.data_null);
                empty_txt.setText(aty.getResources().getString(R.string.data_null));
                settingData(glubleddataBbeanday);
            }
        }

        // errorNo -2 is the value scheduleNet passes when offline and shows network_no_connection;
        // any other code shows network_errors. The page step is undone as in the other branches.
        @Override
        public void onFailure(int errorNo, String strMsg) {
            if (page > 1)
                page--;
            else
                page = 1;
            if (errorNo == -2)
                showTips(aty.getResources().getString(R.string.network_no_connection));
            else
                showTips(aty.getResources().getString(R.string.network_errors));
            chartview.chartdata.hint_word = aty.getResources().getString(R.string.net_null);
            empty_txt.setText(aty.getResources().getString(R.string.net_null));
            settingData(glubleddataBbeanday);
        }

        // Also called directly by scheduleNet when offline, so the dialog and the chart's refresh
        // animation close on both paths.
        @Override
        public void onFinish() {
            super.onFinish();
            // 数据加载完成之后结束控件自带的加载动画
            dismissDialog();
            Refreshchart.onRefreshComplete();
        }
    };

    /**
     * 请求折线图数据
     */
    public void scheduleNet() {
        // Puts empty_layout into its loading state and hides the empty text before each request;
        // settingData dismisses empty_layout again.
        empty_layout.setErrorType(6);
        empty_txt.setVisibility(View.GONE);
        // With no connection the callback is driven by hand with -2, so the offline case takes the
        // same page rollback and redraw as a failed request.
        if (NetworkUtil.isConnected(aty))
            bleglubusiness.scheduleNet(glubleddataBbeanday, uid, measure_type, page, callback);
        else {
            callback.onFailure(-2, "");
            callback.onFinish();
        }
    }


    private int Refreshtype;

    /**
     * Listener for horizontal pulls on the chart, installed in settingContentView.
     */
    private final PullToHorizontalRefreshBase.OnRefreshListener defaultOnRefreshListener = new PullToHorizontalRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(int refreshtype) {
            Refreshtype = refreshtype;//1 刷新；2 加载更多
            switch (refreshtype) {
                case 1:
                    // A refresh restarts at page 1 and clears the saved viewport.
                    page = 1;
                    scheduleNet();
                    chartview.currentviewport = null;
                    break;
                case 2:
                    // At state -1 the tip shows and the pull ends, but page is still incremented
                    // and a request sent; when the server returns nothing the callback steps page
                    // back.
                    if (state == -1) {
                        showTips("没有更多数据");
                        Refreshchart.onRefreshComplete();
                    }
                    page++;
                    scheduleNet();
                    // A copy of the chart's current viewport is kept in chartview.currentviewport
                    // whenever more data is requested.
                    chartview.currentviewport = new Viewport(chartview.chart1.getCurrentViewport());
                    break;
            }
        }
    };

    /**
     * 给页面设置数据
     */
    public void settingData(final GluBledDataBean glubleddataBbean) {
        // Hides the loading view, then RequestHelper runs disposeData and the finish step; finish
        // reads chartdata.helpstate and timez, which disposeData fills from the bean.
        empty_layout.dismiss();
        RequestHelper reques = new RequestHelper();
        reques.getHelper(new I_RepostHelper() {

            @Override
            public void run() {
                bleglubusiness.disposeData(glubleddataBbean, chartview.chartdata);
            }

            @Override
            public void finish() {
                // Pages hold 16 items, so fewer than page × 16 means no more data. Example: page 2
                // with 20 items gives 20 < 32 and state -1; with 32 items state becomes 0. Pulling
                // is enabled in both cases.
                if (glubleddataBbeanday.glubledlistdatas.size() < (page * 16)) {
                    state = -1;
                    Refreshchart.setPullToRefreshEnabled(true);
                } else {
                    state = 0;
                    Refreshchart.setPullToRefreshEnabled(true);
                }
                // helpstate 1 draws an axis-only chart sized by chartview.show_number and shows
                // the empty text; otherwise lines and points are drawn for the loaded items.
                if (chartview.chartdata.helpstate == 1) {
                    empty_txt.setVisibility(View.VISIBLE);
                    setPageTime(false, "");
                    chartview.hasLines = false;
                    chartview.hasPoints = false;
                    chartview.renderer.labetextcolor = aty.getResources().getColor(R.color.health_Glu_main);
                    chartview.numberOfLines = 1;
                    // Y range per type: 0 gives 0 to 20, 7 gives 0 to 13, 8 gives 0 to 772; any
                    // other type keeps the range already set.
                    switch (measure_type) {

                        case 0:
                            chartview.yMax = 20.0f;
                            chartview.yMin = 0.0f;
                            break;
                        case 7:
                            chartview.yMax = 13.0f;
                            chartview.yMin = 0.0f;
                            break;
                        case 8:
                            chartview.yMax = 772f;
                            chartview.yMin = 0.0f;
                            break;
                        default:
                            break;
                    }
                    chartview.difference = 5;
                    chartview.initChart(chartview.show_number);
                } else {
                    empty_txt.setVisibility(View.GONE);
                    // Needs timez to hold at least one entry; the label spans its first and last
                    // entries.
                    setPageTime(true, chartview.chartdata.timez[0] + "-" + chartview.chartdata.timez[chartview.chartdata.timez.length - 1]);

                    chartview.hasLines = true;
                    chartview.hasPoints = true;
                    chartview.renderer.labetextcolor = aty.getResources().getColor(R.color.health_Glu_main);
                    chartview.numberOfLines = 1;
                    // Same y ranges as in the helpstate branch.
                    switch (measure_type) {

                        case 0:
                            chartview.yMax = 20.0f;
                            chartview.yMin = 0.0f;
                            break;
                        case 7:
                            chartview.yMax = 13.0f;
                            chartview.yMin = 0.0f;
                            break;
                        case 8:
                            chartview.yMax = 772f;
                            chartview.yMin = 0.0f;
                            break;
                        default:
                            break;
                    }
                    chartview.difference = 5;
                    // The chart gets one slot per loaded item.
                    chartview.initChart(glubleddataBbean.glubledlistdatas.size());
                }
                // The table is rebuilt after the chart on every settingData call, whether the
                // request succeeded or not.
                setGluform();
            }
        });


    }


    /**
     * Releases the embedded web view and closes the popup if getAddDiamond created one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!StringUtils.isEmpty(mPullRefreshWebView))
            mPullRefreshWebView.destroy();
        if (!StringUtils.isEmpty(popUpWindowsAnm))
            popUpWindowsAnm.dismiss();
    }

    /**
     * table 设置头属性
     */
    public void listViewPreference() {
        // Turns off overscroll effects, the scrollbar and both pull directions on the table list.
        helpMessage = mRefreshLayout.getRefreshView();
        helpMessage.setOverscrollFooter(null);
        helpMessage.setOverscrollHeader(null);
        helpMessage.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshLayout.setPullLoadEnabled(false);
        mRefreshLayout.setPullRefreshEnabled(false);
        helpMessage.setVerticalScrollBarEnabled(false);
    }

    /**
     * Row being built in setGluform; reassigned for each reading and for each padding row.
     */
    public GluBleFormBean gluBleFormBean;
    /**
     * Table rows, one per date, rebuilt from scratch on every setGluform call.
     */
    public ArrayList<GluBleFormBean> hList;

    /**
     * Folds the loaded readings into one row per date: each reading's type 0 to 6 chooses the
     * column (breakfast before or after, lunch before or after, dinner before or after, before
     * sleep) that receives its value, flag and level. Example: two readings on one date with types
     * 0 and 3 end up in a single row with breakfast-before and lunch-after filled.
     */
    public void setGluform() {
        hList = new ArrayList<>();
        hList.clear();
        GluBledDataBean formItem = glubleddataBbeanday;

        if (!StringUtils.isEmpty(formItem.glubledlistdatas)) {
            for (int i = 0; i < formItem.glubledlistdatas.size(); i++) {
                isAdd = true;
                gluBleFormBean = new GluBleFormBean();
                GluBledDataBean.GluBledListItem listItem = formItem.glubledlistdatas.get(i);
                // The date is the part of datetime before the first space; rows are matched on
                // this string.
                String time = listItem.getDatetime().split(" ")[0];
                LogUtils.e(i + "", time);

                // type must be a decimal integer string, or Integer.parseInt throws
                // NumberFormatException; values outside 0 to 6 fill no column, though a new date
                // still gets its own row.
                String type = listItem.getType();
                // The first reading always starts a new row.
                if (StringUtils.isEmpty(hList)) {
                    gluBleFormBean.setTime(time);
                    switch (Integer.parseInt(type)) {
                        case 0:
                            gluBleFormBean.setGlu_breakfast_before(listItem.getValue());
                            gluBleFormBean.setGlu_breakfast_before_level(listItem.getFlag());
                            gluBleFormBean.setGlu_breakfast_before_num(listItem.getLevel());
                            break;
                        case 1:
                            gluBleFormBean.setGlu_breakfast_after(listItem.getValue());
                            gluBleFormBean.setGlu_breakfast_after_level(listItem.getFlag());
                            gluBleFormBean.setGlu_breakfast_after_num(listItem.getLevel());
                            break;
                        case 2:
                            gluBleFormBean.setGlu_lunch_before(listItem.getValue());
                            gluBleFormBean.setGlu_lunch_before_level(listItem.getFlag());
                            gluBleFormBean.setGlu_lunch_before_num(listItem.getLevel());
                            break;
                        case 3:
                            gluBleFormBean.setGlu_lunch_after(listItem.getValue());
                            gluBleFormBean.setGlu_lunch_after_level(listItem.getFlag());
                            gluBleFormBean.setGlu_lunch_after_num(listItem.getLevel());
                            break;
                        case 4:
                            gluBleFormBean.setGlu_dinner_before(listItem.getValue());
                            gluBleFormBean.setGlu_dinner_before_level(listItem.getFlag());
                            gluBleFormBean.setGlu_dinner_before_num(listItem.getLevel());
                            break;
                        case 5:
                            gluBleFormBean.setGlu_dinner_after(listItem.getValue());
                            gluBleFormBean.setGlu_dinner_after_level(listItem.getFlag());
                            gluBleFormBean.setGlu_dinner_after_num(listItem.getLevel());
                            break;
                        case 6:
                            gluBleFormBean.setGlu_sleep_before(listItem.getValue());
                            gluBleFormBean.setGlu_sleep_before_level(listItem.getFlag());
                            gluBleFormBean.setGlu_sleep_before_num(listItem.getLevel());
                            break;
                        default:
                            break;
                    }
                    LogUtils.e("hList为空表格的数据", gluBleFormBean);
                    hList.add(gluBleFormBean);
                } else {
                    for (int j = 0; j < hList.size(); j++) {
                        // A later reading of a date already in the table overwrites that column of
                        // its row; with two readings of one type on one date, the later one in
                        // list order wins.
                        if (hList.get(j).getTime().equals(time)) {
                            isAdd = false;
                            switch (Integer.parseInt(type)) {
                                case 0:
                                    hList.get(j).setGlu_breakfast_before(listItem.getValue());
                                    hList.get(j).setGlu_breakfast_before_level(listItem.getFlag());
                                    hList.get(j).setGlu_breakfast_before_num(listItem.getLevel());
                                    break;
                                case 1:
                                    hList.get(j).setGlu_breakfast_after(listItem.getValue());
                                    hList.get(j).setGlu_breakfast_after_level(listItem.getFlag());
                                    hList.get(j).setGlu_breakfast_after_num(listItem.getLevel());
                                    break;
                                case 2:
                                    hList.get(j).setGlu_lunch_before(listItem.getValue());
                                    hList.get(j).setGlu_lunch_before_level(listItem.getFlag());
                                    hList.get(j).setGlu_lunch_before_num(listItem.getLevel());
                                    break;
                                case 3:
                                    hList.get(j).setGlu_lunch_after(listItem.getValue());
                                    hList.get(j).setGlu_lunch_after_level(listItem.getFlag());
                                    hList.get(j).setGlu_lunch_after_num(listItem.getLevel());
                                    break;
                                case 4:
                                    hList.get(j).setGlu_dinner_before(listItem.getValue());
                                    hList.get(j).setGlu_dinner_before_level(listItem.getFlag());
                                    hList.get(j).setGlu_dinner_before_num(listItem.getLevel());
                                    break;
                                case 5:
                                    hList.get(j).setGlu_dinner_after(listItem.getValue());
                                    hList.get(j).setGlu_dinner_after_level(listItem.getFlag());
                                    hList.get(j).setGlu_dinner_after_num(listItem.getLevel());
                                    break;
                                case 6:
                                    hList.get(j).setGlu_sleep_before(listItem.getValue());
                                    hList.get(j).setGlu_sleep_before_level(listItem.getFlag());
                                    hList.get(j).setGlu_sleep_before_num(listItem.getLevel());
                                    break;
                                default:
                                    break;
                            }
                            LogUtils.e("添加数据相同数据", hList.size() + "");
                            LogUtils.e("isAdd相同数据", isAdd + "");
                            LogUtils.e("添加数据相同数据", gluBleFormBean.toString());
                        }

                    }
                    // No row had this date, so the fresh bean becomes a new row; rows stay in the
                    // order their dates first appear.
                    if (isAdd) {
                        LogUtils.e("时间不同添加的数据", time + "sssssssssssss" + type);
                        gluBleFormBean.setTime(time);
                        switch (Integer.parseInt(type)) {
                            case 0:
                                gluBleFormBean.setGlu_breakfast_before(listItem.getValue());
                                gluBleFormBean.setGlu_breakfast_before_level(listItem.getFlag());
                                gluBleFormBean.setGlu_breakfast_before_num(listItem.getLevel());
                                break;
                            case 1:
                                gluBleFormBean.setGlu_breakfast_after(listItem.getValue());
                                gluBleFormBean.setGlu_breakfast_after_level(listItem.getFlag());
                                gluBleFormBean.setGlu_breakfast_after_num(listItem.getLevel());
                                break;
                            case 2:
                                gluBleFormBean.setGlu_lunch_before(listItem.getValue());
                                gluBleFormBean.setGlu_lunch_before_level(listItem.getFlag());
                                gluBleFormBean.setGlu_lunch_before_num(listItem.getLevel());
                                break;
                            case 3:
                                gluBleFormBean.setGlu_lunch_after(listItem.getValue());
                                gluBleFormBean.setGlu_lunch_after_level(listItem.getFlag());
                                gluBleFormBean.setGlu_lunch_after_num(listItem.getLevel());
                                break;
                            case 4:
                                gluBleFormBean.setGlu_dinner_before(listItem.getValue());
                                gluBleFormBean.setGlu_dinner_before_level(listItem.getFlag());
                                gluBleFormBean.setGlu_dinner_before_num(listItem.getLevel());
                                break;
                            case 5:
                                gluBleFormBean.setGlu_dinner_after(listItem.getValue());
                                gluBleFormBean.setGlu_dinner_after_level(listItem.getFlag());
                                gluBleFormBean.setGlu_dinner_after_num(listItem.getLevel());
                                break;
                            case 6:
                                gluBleFormBean.setGlu_sleep_before(listItem.getValue());
                                gluBleFormBean.setGlu_sleep_before_level(listItem.getFlag());
                                gluBleFormBean.setGlu_sleep_before_num(listItem.getLevel());
                                break;
                            default:
                                break;
                        }
                        hList.add(gluBleFormBean);
                        LogUtils.e("添加数据", gluBleFormBean.toString());
                    }

                }
                LogUtils.e("每次for循环都的list数据", hList.size() + "");
            }
        }
        // When no readings exist the adapter stays null, so setAdapter(null) clears the list.
        GluMsgFormAdapter hAdapter = null;

        if (!StringUtils.isEmpty(hList)) {
            // Pads the table to 16 rows with blank rows whose time is a single space; 5 dated rows
            // get 11 blanks. With more than 16 rows, 16 - f is negative and nothing is added.
            if (hList.size() != 16) {
                int f = hList.size();
                for (int i = 0; i < 16 - f; i++) {
                    gluBleFormBean = new GluBleFormBean();
                    gluBleFormBean.setTime(" ");
                    hList.add(gluBleFormBean);
                }
            }
            // weekhList now refers to the same list the adapter shows.
            weekhList = hList;
            hAdapter = new GluMsgFormAdapter(helpMessage, weekhList, R.layout.item_glu_msgform, aty);
        }
        LogUtils.e("最后的数据", hList.size() + "" + "");
        helpMessage.setAdapter(hAdapter);
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }

    /**
     * Back press finishes the screen; returning false reports no key as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            finish();
        }
        return false;
    }

    /**
     * 判断是否是第一次分享
     */
    private boolean isFristShare = true;

    /**
     * 添加钻石
     */

    private void getAddDiamond(final String type, final String species) {

        String url = AppConfig.POST_ADDDIAMOND;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("url", url);
        params.put("species", species);
        params.put("type", type);
        // The signature is computed over uid, token, url, species and type, and only then added as
        // sig, so sig itself is not part of the signed set.
        String sig = SystemUtils.sign(params);
        params.put("sig", sig);
        String url1 = AppConfig.POST_ADDDIAMOND;
        // Posted under the "host_cherish" key with TAG as the request tag.
        YHOkHttp.post("host_cherish", url1, params, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("结果", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString("code");
                    // On code "2000" the num from the data object is shown in a PopUpWindowsAnm
                    // anchored to title_back; code "3017" is left silent and any other code shows
                    // a tip with the code appended.
                    if ("2000".equals(ret)) {// 请求成功
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject2 = new JSONObject(data);
                        String total_num = jsonObject2.getString("num");
                        popUpWindowsAnm = new PopUpWindowsAnm(GluBleActivity.this, title_back, aty);
                        popUpWindowsAnm.setText(total_num);
                    } else if (!"3017".equals(ret)) {// 请求失败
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
        }, TAG);
    }

    /**************************************配置信息**********************************/

    public GluBledDataBean.GluBledListItem item;
    /**
     * 获取的数据
     */

    public GluBledDataBean glubleddataBbeanday = new GluBledDataBean();

    public String page_time = "";

    /**
     * 加载状态，-1 表示没有更多数据
     */
    private int state = 1;


    /**
     * Set only by getAddDiamond on success and null until then, which onDestroy checks.
     */
    PopUpWindowsAnm popUpWindowsAnm;

    /**
     * Refreshable web view taken from mPullRefreshWebView in settingContentView.
     */
    public BleWedView health_wedview;

    /**
     * 列表留存数据
     */
    public ArrayList<GluBleFormBean> weekhList = new ArrayList<>(), monthhList = new ArrayList<>();

    /**
     * Scratch flag for setGluform: true until a row with the current reading's date is found.
     */
    public boolean isAdd = true;

    String species = "";

    /**
     * Set from form.isShown() on each toggle click before it is used.
     */
    boolean isShowForm = false;

    /**
     * 收到刷新事件时重新初始化界面
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMain(EventBusBean event) {
        // Only an event carrying an intent with the REFRESH action rebuilds the screen; initWidget
        // re-runs the header, content and request setup while page and state keep their values.
        if (!StringUtils.isEmpty(event) && !StringUtils.isEmpty(event.getIntent())) {
            if (event.getIntent().getAction().equals("cherish.fitcome.net.REFRESH")) {
                initWidget();
            }
        }
    }

}
