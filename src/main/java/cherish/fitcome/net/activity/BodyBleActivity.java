/*
 * Shows one user's body-weight history as a horizontally scrollable, pageable line chart, with a
 * web view below it that loads an assessment page for the same uid. initData reads the uid and
 * creates the BleBodyBusiness. initWidget then wires the title bar and content views and calls
 * scheduleNet, which asks the business object for the current page and reports back through
 * callback. Each success and failure branch of callback ends in settingData, which runs
 * disposeData into chartview.chartdata and then configures and redraws chartview. Pulling the
 * chart edge moves the shared page counter and requests again, and state records whether more
 * pages are expected.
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
import cherish.fitcome.net.appsdk.BleBodyBusiness;
import cherish.elrebex.net.entity.BodyBledDataBean;
import cherish.fitcome.net.pulltorefreshwedview.PullToHorizontalRefreshBase;
import cherish.elrebex.net.pulltorefreshwedview.PullToRefreshChat;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.MathUtil;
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

/**
 * 单独的折线图
 */
@SuppressLint("ClickableViewAccessibility")
public class BodyBleActivity extends SevBaseActivity {

    /**
     * 刷新类型
     */
    private int Refreshtype;
    /**
     * 顶部分割
     */
    @BindView(click = true, id = R.id.butt_reduce)
    private ArrowsView butt_reduce;
    @BindView(click = true, id = R.id.butt_add)
    private ArrowsView butt_add;
    /**
     * Passed as the tag to both BleBodyBusiness and the diamond POST, so both kinds of request
     * from this screen carry the same identifier.
     */
    protected static final String TAG = BodyBleActivity.class.getSimpleName();

    @BindView(id = R.id.empty_txt)
    public TextView empty_txt;
    @BindView(click = true, id = R.id.title_back)
    public LinearLayout title_back;
    @BindView(id = R.id.title_txt)
    private TextView title_txt;
    @BindView(id = R.id.back_img)
    private TextView back_img;
    @BindView(id = R.id.location_name)
    private TextView location_name;
    @BindView(click = true, id = R.id.health_share)
    private ImageView health_share;

    @BindView(id = R.id.Chart)
    public PullToRefreshChat Refreshchart;
    /**
     * 一些判断标识。。。
     */
    // 0表示有下一页，-1表示没有下一页，1表示第一页
    private int state = 1;


    /************************数据请求***************************************************/

    /**
     * 数据实体
     */

    public BodyBledDataBean bodybleddataBbeanday = new BodyBledDataBean();

    private boolean isFristShare = true;// 是否第一次分享
    /**
     * 更多的数据页数加载
     */
    public int chartstate = 0;

    /**
     * title
     */
    @BindView(id = R.id.top)
    private RelativeLayout top;

    @BindView(id = R.id.top_linearlayout)
    private LinearLayout top_linearlayout;

    /**
     * 刷新方式
     */
    @BindView(id = R.id.pull_refresh_webview)
    public PullToRefreshWebView mPullRefreshWebView;

    /**
     * Taken from mPullRefreshWebView in settingContentView and null until then, so
     * onActivityResult relies on initWidget having already run.
     */
    public BleWedView health_wedview;

    /**
     * Reused from chart1's tag when one is already attached, so the same PackaLineChartView and
     * its chartdata survive repeated settingContentView calls on one LineChartView.
     */
    public PackaLineChartView chartview;


    /**
     * 底部 弹出层
     */
    @BindView(click = true, id = R.id.framelayout_switch)
    public FrameLayout framelayout_switch;
    @BindView(click = true, id = R.id.date_month_year)
    private LinearLayout date_month_year;
    @BindView(id = R.id.time_Switch)
    private RelativeLayout time_Switch;
    @BindView(id = R.id.inside_pages_time)
    private TextView inside_pages_time;
    @BindView(id = R.id.frametext_switch)
    public TextView frametext_switch;
    @BindView(id = R.id.time_unit_swith_layout)
    public FrameLayout time_unit_swith_layout;
    @BindView(id = R.id.bottom_layout)
    public FrameLayout bottom_layout;
    @BindView(id = R.id.empty_layout)
    public EmptyLayout empty_layout;
    @BindView(id = R.id.linearlayout_top)
    public LinearLayout linearlayout_top;
    @BindView(id = R.id.frameLayout_top)
    private RelativeLayout frameLayout_top;
    @BindView(id = R.id.layout_roll)
    private RollView layout_roll;
    @BindView(id = R.id.unit)
    private TextView unit;
    @BindView(click = true, id = R.id.title_tis)
    private TextView title_tis;

    /**
     * Created only when the diamond request returns code 2000; until then it stays null, which is
     * why onDestroy checks it before dismissing.
     */
    PopUpWindowsAnm popUpWindowsAnm;


    /**
     * Built in initData with this activity and TAG; scheduleNet and settingData both depend on it,
     * so it must exist before initWidget runs.
     */
    public BleBodyBusiness business;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        setTitleBgColorId(R.color.black);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request/result pair reloads the screen; both the chart data and the web page
        // are fetched again.
        if (resultCode == 2 && requestCode == 1) {
            scheduleNet();
            health_wedview.scheduleNet();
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
        // This uid is sent with the chart request and the diamond request, and it is compared with
        // the stored user uid to build the visit flag; measure_type 9 matches the type=9 in the
        // web page query.
        uid = getIntent().getStringExtra("uid");
        measure_type = 9;
        business = new BleBodyBusiness(this, TAG);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        settingTobView();
        settingContentView();
        // Called last so that chartview and the empty views exist, because every callback path
        // dereferences chartview.chartdata.
        scheduleNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; any "animation" value other than 1, including an absent int (which
        // reads as 0), triggers the diamond request or the no-network tip.
        if (getIntent().getExtras().getInt("animation") != 1) {
            // 添加钻石接口
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                getAddDiamond("26");
            } else {
                showTips("请打开网络");
            }
        }
    }

    public void settingTobView() {
        mHandler = new Handler();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText("体重");
        title_txt.setText(getResources().getString(R.string.body));
        health_share.setVisibility(View.GONE);

        // Shrinks the share icon to 90% on press and restores it on release; returning false lets
        // the normal click handling continue.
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
                        health_share.setScaleX(1.0f);
                        health_share.setScaleY(1.0f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void settingContentView() {
        empty_layout.setBgColor(Color.TRANSPARENT);
        health_wedview = mPullRefreshWebView.getRefreshableView();
        health_wedview.setPullToRefreshWebView(mPullRefreshWebView);
        health_wedview.setI_BleWebLoading(i_blewebloading);
        // The visit flag is "0" when the stored user uid equals the viewed uid and "1" otherwise,
        // and it is passed to the web page as the visit parameter.
        String myUid = PreferenceHelper.readString("user", "uid");
        String vist;
        if (myUid.equals(uid))
            vist = "0";
        else
            vist = "1";
        health_wedview.setUri("http://health.example/assess?os=ad&uid=" + uid + "&type=9&lang=0&visit=" + vist);
        health_wedview.scheduleNet();

        unit.setText(getResources().getString(R.string.body_unit));
        framelayout_switch.setBackground(getResources().getDrawable(R.drawable.framelayout_switch_selector2));
        time_unit_swith_layout.setBackgroundColor(Color.WHITE);

        inside_pages_time.setTextColor(getResources().getColor(R.color.index_black));
        unit.setTextColor(getResources().getColor(R.color.other_gray_bg));
        empty_txt.setTextColor(getResources().getColor(R.color.arrows_bg_gray));

        // Pull-to-refresh starts disabled; settingData's finish turns it on once the first
        // response has been handled.
        Refreshchart.setOnRefreshListener(defaultOnRefreshListener);
        LineChartView chart1 = Refreshchart.getRefreshableView();
        Refreshchart.setPullToRefreshEnabled(false);
        Refreshchart.setPullToRefreshStart(true);

        // 设置针对chart1
        if (chart1.getTag() == null) {
            chartview = new PackaLineChartView(aty, chart1);
            chart1.setTag(chartview);
        } else {
            chartview = (PackaLineChartView) chart1.getTag();
        }
        if (!StringUtils.isEmpty(chart1)) {
            // chartview.renderer has to be set here, because the edge listener below and
            // settingData's labetextcolor writes both go through it.
            chartview.renderer = (LineChartRenderer) chart1.getChartRenderer();
        }

        chartview.chart1.setLongClickable(true);
        chartview.chart1.setOnValueTouchListener(new ValueTouchListener());
        chartview.chart1.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        chartview.chart1.setZoomType(ZoomType.HORIZONTAL);
        // starttime and endtime are fields of this listener, so they persist between edge events:
        // a left edge at index 2 sets starttime to timez[2] and clears endtime, showing one date;
        // a later right edge at index 5 shows "timez[2]-timez[5]"; indexes past timez are ignored,
        // and helpstate 1 clears the label.
        chartview.renderer.setRectchagelistener(new AbstractChartRenderer.RectChageListener() {
            String starttime = "";
            String endtime = "";

            @Override
            public void onChageListener(int point, int rectpoint) {
                super.onChageListener(point, rectpoint);
                LogUtils.e("边界", point + "");
                // 如果不是默认值
                if (chartview.chartdata.helpstate != 1) {
                    if (point < chartview.chartdata.timez.length) {
                        // 这个属于左边界
                        if (rectpoint == 1) {
                            starttime = chartview.chartdata.timez[point];
                            endtime = "";
                        } else {
                            endtime = chartview.chartdata.timez[point];
                        }
                        if (starttime.equals(endtime) || StringUtils.isEmpty(endtime)) {
                            setPageTime(true, starttime);
                        } else {
                            setPageTime(true, (starttime + "-" + endtime));
                        }
                    }
                    // 如果是默认值则需要重置时间
                } else {
                    setPageTime(false, "");
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // chread gates a one-time layout pass. Once the header has a real height, layout_roll's
        // top margin becomes frameLayout_top's height plus 12dp in pixels, the same value is
        // passed to setmargin_top, and the flag is cleared.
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
        // Only title_back is handled here; every other bound click view reaches only the
        // superclass handler.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    /***
     * 设置关于时间的显示
     *
     * @param show true显示时间 false 不显示时间
     * @param time 要显示的时间
     */
    public void setPageTime(boolean show, String time) {
        if (show) {
            inside_pages_time.setText(time);
        } else {
            inside_pages_time.setText("");
        }
    }

    /****
     * 请求网络
     */
    public void scheduleNet() {
        // empty_layout is set to type 6 before each request and is dismissed again in
        // settingData's finish.
        empty_layout.setErrorType(6);
        empty_txt.setVisibility(View.GONE);
        if (NetworkUtil.isConnected(aty))
            business.scheduleNet(page, uid, callback);
        else {
            // Without a connection, callback is driven directly: -2 selects the no-connection tip,
            // and the page rollback, the redraw and onRefreshComplete happen without any request.
            callback.onFailure(-2, "");
            callback.onFinish();
        }
    }

    /**************************数据业务展示******************************************/

    public void settingData(final BodyBledDataBean bodybleddataBbean) {
        // The work is split in two: run fills chartview.chartdata and computes the weight range,
        // and finish applies the result to the views, so finish reads the weight_min and
        // weight_max values that run stored.
        RequestHelper reques = new RequestHelper();
        reques.getHelper(new I_RepostHelper() {

            double weight_max;
            double weight_min;

            @Override
            public void run() {
                // 处理数据
                business.disposeData(bodybleddataBbean, chartview.chartdata);
                // 设置显示范围
                double double_height = Double.valueOf(mUser.getHeight());
                double bmi_min = Double.valueOf(mUser.getBmiMin());
                double bmi_max = Double.valueOf(mUser.getBmiMax());
                double_height = double_height / 100;

                weight_min = MathUtil.decimalTo2(double_height * double_height * bmi_min, 1, true);
                weight_max = MathUtil.decimalTo2(double_height * double_height * bmi_max, 1, true);
            }

            @Override
            public void finish() {
                empty_layout.dismiss();
                // 判断在请求成功后是否有数据
                if (bodybleddataBbean.bodybledlistdatas.size() < page * 16) {
                    state = -1;
                    Refreshchart.setPullToRefreshEnabled(true);
                } else {
                    state = 0;
                    Refreshchart.setPullToRefreshEnabled(true);
                }
                // 如果helpstate==0则属于有数据
                if (chartview.chartdata.helpstate == 0) {
                    empty_txt.setVisibility(View.GONE);
                    // With data present, the page label spans from the first to the last timez
                    // entry.
                    setPageTime(true, chartview.chartdata.timez[0] + "-" + chartview.chartdata.timez[chartview.chartdata.timez.length - 1]);
                    // 表示这一页有数据
                    chartview.hasLines = true;
                    chartview.hasPoints = true;
                    chartview.renderer.labetextcolor = getResources().getColor(R.color.health_Body_main);
                    chartview.numberOfLines = 1;
                    // The y axis is padded by 25 on each side of the BMI-derived weight range, so
                    // the 170 cm example spans roughly 28.5 to 94.4.
                    chartview.yMax = (float) weight_max + 25;
                    chartview.yMin = (float) weight_min - 25;
                    chartview.difference = 5;
                    chartview.initChart(bodybleddataBbean.bodybledlistdatas.size());
                } else {
                    empty_txt.setVisibility(View.VISIBLE);
                    setPageTime(false, "");
                    // 表示这一页没有数据
                    chartview.hasLines = false;
                    chartview.hasPoints = false;
                    chartview.renderer.labetextcolor = getResources().getColor(R.color.health_Body_main);
                    chartview.numberOfLines = 1;
                    chartview.yMax = (float) weight_max + 25;
                    chartview.yMin = (float) weight_min - 25;
                    chartview.difference = 5;
                    // With no data, the lines and points are hidden but the axis is still built
                    // with a fixed count of 5 and the same y range, so an empty chart frame is
                    // still drawn.
                    chartview.initChart(5);
                }
            }
        });
        chartstate = 0;
    }

    /***
     * 请求网络的回调
     */
    public HttpCallBack callback = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            // The parser fills the shared bodybleddataBbeanday for the given page and returns "0"
            // when there is data, "null" when there is none, and any other string for errors; each
            // branch still ends in settingData so the chart is redrawn.
            String ret = ParserUtils.getbodyBledownloadResult(response, bodybleddataBbeanday, page);
            if ("0".equalsIgnoreCase(ret)) {
                if (StringUtils.isEmpty(bodybleddataBbeanday.bodybledlistdatas)) {
                    chartview.chartdata.hint_word = getResources().getString(R.string.data_null);
                    empty_txt.setText(getResources().getString(R.string.data_null));
                }
                settingData(bodybleddataBbeanday);
            } else if ("null".equalsIgnoreCase(ret)) {
                // The tip appears only beyond the first page. page is stepped back so the next
                // pull asks for the same page again: an empty page 3 leaves page at 2 and state at
                // -1.
                if (page != 1) {
                    showTips("没有更多数据");
                }
                if (page > 1) {
                    page--;
                } else {
                    page = 1;
                }
                state = -1;
                empty_txt.setText(getResources().getString(R.string.data_null));
                settingData(bodybleddataBbeanday);
            } else {
                // 防止page一直累加...
                if (page > 1) {
                    page--;
                } else {
                    page = 1;
                }
                chartview.chartdata.hint_word = getResources().getString(R.string.data_null);
                empty_txt.setText(getResources().getString(R.string.data_null));
                settingData(bodybleddataBbeanday);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // 防止page一直累加...
            if (page > 1) {
                page--;
            } else {
                page = 1;
            }
            state = 0;
            if (errorNo == -2) {
                showTips(aty.getResources().getString(R.string.network_no_connection));
            } else {
                showTips(aty.getResources().getString(R.string.network_errors));
            }
            // 网络错误
            chartview.chartdata.hint_word = getResources().getString(R.string.net_null);
            empty_txt.setText(getResources().getString(R.string.net_null));
            settingData(bodybleddataBbeanday);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Always stops the pull indicator, including on the offline path in scheduleNet, which
            // calls onFinish itself.
            dismissDialog();
            Refreshchart.onRefreshComplete();
        }
    };

    /*************************************************刷新*********************************************************************************************************/

    private final PullToHorizontalRefreshBase.OnRefreshListener defaultOnRefreshListener = new PullToHorizontalRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(int type) {
            Refreshtype = type;
            // Type 1 restarts from page 1 and drops the saved viewport; type 2 advances page and
            // keeps a copy of the current viewport in chartview.currentviewport.
            switch (type) {
                case 1:
                    page = 1;
                    scheduleNet();
                    chartview.currentviewport = null;
                    break;
                case 2:
                    // When state is -1, the tip is shown and the refresh completed, and the code
                    // then still advances page and requests; an empty reply then steps page back
                    // through callback's "null" branch.
                    if (state == -1) {
                        showTips("没有更多数据");
                        Refreshchart.onRefreshComplete();
                    }
                    page++;
                    scheduleNet();
                    // A new Viewport is built from the chart's current one, so later scrolling
                    // does not change the saved copy.
                    chartview.currentviewport = new Viewport(chartview.chart1.getCurrentViewport());
                    break;
            }
        }
    };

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
        public void shouldMove(String status) {
            // "1" sets wed_stata to false and "0" sets it to true; any other status leaves it
            // unchanged.
            if (status.equalsIgnoreCase("1")) {
                layout_roll.wed_stata = false;
            } else if (status.equalsIgnoreCase("0")) {
                layout_roll.wed_stata = true;
            }
        }

        @Override
        public void showSearch(String parch) {

        }

        @Override
        public void shouldClose(String state) {
        }

        @Override
        public void shouldOpen(String url, String instata, String outstata) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both objects are released only if they exist, since popUpWindowsAnm is created only
        // after a successful diamond reply.
        if (!StringUtils.isEmpty(mPullRefreshWebView))
            mPullRefreshWebView.destroy();
        if (!StringUtils.isEmpty(popUpWindowsAnm)) {
            popUpWindowsAnm.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down closes the activity; every key, back included, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
        }
        return false;
    }

    /**
     * 添加钻石接口
     */
    private void getAddDiamond(String type) {
        String url = AppConfig.POST_ADDDIAMOND;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("url", url);
        params.put("species", "6");
        params.put("type", type);
        String sig = SystemUtils.sign(params);
        params.put("sig", sig);
        url = AppConfig.POST_ADDDIAMOND;
        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtils.e("结果", response);
                JSONObject jsonObject;
                String ret;
                try {
                    jsonObject = new JSONObject(response);
                    ret = jsonObject.getString("code");
                    // Code "2000" reads data.num and shows it in a popup anchored to title_back;
                    // "3017" does nothing; any other code shows a tip with the code appended, and
                    // unparsable JSON shows the plain tip.
                    if ("2000".equals(ret)) {
                        String data = jsonObject.getString("data");
                        JSONObject joData = new JSONObject(data);
                        String total_num = joData.getString("num");
                        popUpWindowsAnm = new PopUpWindowsAnm(BodyBleActivity.this, title_back, aty);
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
        }, TAG);
    }
}
