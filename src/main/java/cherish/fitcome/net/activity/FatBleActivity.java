/*
 * Builds the blood-fat statistics screen, whose chart content comes from a web page. initData
 * creates the Handler and the business helper; initWidget then sets the switch icons, the title
 * bar with a press effect on the share icon, and the web view whose address depends on whether the
 * stored user id matches the viewed uid. onWindowFocusChanged places the roll view below the top
 * frame once. widgetClick handles back, sharing and page stepping. The web callbacks toggle the
 * roll view's wed_stata flag, and a result with request 1 and result 2 reloads the page.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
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
import cherish.fitcome.net.appsdk.BleGluBusiness;
import cherish.elrebex.net.entity.GluBledDataBean;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.util.DensityUtils;
import net.elrebex.frame.uitl.FileUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ScreenUtils;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.ArrowsView;
import cherish.fitcome.net.view.BleWedView;
import cherish.fitcome.net.view.EmptyLayout;
import cherish.fitcome.net.view.RollView;
import cherish.fitcome.net.view.StatisticsTimeChageView;

import java.util.ArrayList;

import lecho.lib.hellocharts.view.LineChartView;

import net.elrebex.frame.ui.BindView;
import net.elrebex.health.i.I_BleWebLoading;

/**
 * 血脂统计
 */
@SuppressLint("ClickableViewAccessibility")
public class FatBleActivity extends SevBaseActivity {
    protected static final String TAG = FatBleActivity.class.getSimpleName();
    @BindView(id=R.id.back_img)private TextView back_img;
    @BindView(id = R.id.title_txt)private TextView title_txt;
    @BindView(id = R.id.top_linearlayout)private LinearLayout top_linearlayout;
    @BindView(id = R.id.empty_layout)private EmptyLayout empty_layout;
    @BindView(id = R.id.empty_txt)private TextView empty_txt;
    int chartstate = 0;
    int count = 0;
    public BleWedView health_wedview;
    @BindView(id = R.id.inside_pages_time)private TextView inside_pages_time;

    @BindView(click = true, id = R.id.health_share)
    private ImageView health_share;
    @BindView(id = R.id.pull_refresh_webview)
    public PullToRefreshWebView mPullRefreshWebView;
    @BindView(id = R.id.unit)
    private TextView unit;
    @BindView(id = R.id.day_img)
    private ImageView day_img;
    @BindView(id = R.id.day_img1)
    private ImageView day_img1;
    @BindView(id = R.id.day_txt)
    private TextView day_txt;
    @BindView(id = R.id.month_img)
    private ImageView week_img;
    @BindView(id = R.id.month_img1)
    private ImageView week_img1;
    @BindView(id = R.id.month_txt)
    private TextView week_txt;
    @BindView(id = R.id.year_img)
    private ImageView month_img;
    @BindView(id = R.id.year_img1)
    private ImageView month_img1;
    @BindView(id = R.id.year_txt)
    private TextView month_txt;
    @BindView(click = true, id = R.id.date_month_year)
    private LinearLayout date_month_year;
    @BindView(id = R.id.time_Switch)
    private RelativeLayout time_Switch;
    @BindView(click = true, id = R.id.month_layout)
    public FrameLayout week_layout;
    @BindView(click = true, id = R.id.day_layout)
    public FrameLayout day_layout;
    @BindView(click = true, id = R.id.year_layout)
    public FrameLayout month_layout;
    @BindView(id = R.id.bottom_layout)
    public FrameLayout bottom_layout;
    @BindView(id = R.id.linearlayout_top)
    public LinearLayout linearlayout_top;
    @BindView(id = R.id.top)
    private RelativeLayout top;
    @BindView(id = R.id.frameLayout_top)
    private RelativeLayout frameLayout_top;
    @BindView(id = R.id.time_unit_swith_layout)
    public FrameLayout time_unit_swith_layout;
    @BindView(id = R.id.layout_roll)
    private RollView layout_roll;
    @BindView(id = R.id.statisticstimechageview)
    StatisticsTimeChageView statisticstimechageview;
    @BindView(click = true, id = R.id.title_back)
    public LinearLayout title_back;
    @BindView(click = true, id = R.id.framelayout_switch)
    private FrameLayout framelayout_switch;
    @BindView(id = R.id.frametext_switch)
    private TextView frametext_switch;
    @BindView(click = true, id = R.id.butt_add)
    private ArrowsView butt_add;
    @BindView(click = true, id = R.id.butt_reduce)
    private ArrowsView butt_reduce;

    public GluBledDataBean glubleddataBbeanday = new GluBledDataBean();
    /**
     * Created in initData, before any click can arrive; share work posted here runs on the main
     * thread after widgetClick has returned.
     */
    private Handler mHandler;
    /**
     * The screenshot is written only on the first share of this activity instance; later shares
     * skip the save and reuse whatever file it wrote.
     */
    private boolean isFristShare = true;
    private BleGluBusiness bleglubusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTitleBgColorId(R.color.black);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact pair reloads the web content; any other request or result code is
        // ignored here.
        if (resultCode == 2 && requestCode == 1) {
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
        mHandler = new Handler();
        // 7 is the same measure type that settingContentView sends as type in the web query.
        measure_type = 7;
        bleglubusiness = new BleGluBusiness(aty, TAG);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        // settingContentView must run before onActivityResult can reload, since it is the only
        // place health_wedview is assigned.
        switchSetting();
        settingTobView();
        settingContentView();
    }

    public void settingTobView() {
        title_txt.setText(R.string.blood_fat);
        date_month_year.setVisibility(View.VISIBLE);
        health_share.setVisibility(View.VISIBLE);
        // The icon shrinks to 90% while pressed and returns to full size on release. Returning
        // false leaves the event unconsumed, so the click registered through BindView still fires.
        health_share.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setScaleX((float) 0.9);
                        v.setScaleY((float) 0.9);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setScaleX((float) 1.0);
                        v.setScaleY((float) 1.0);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @SuppressLint({"RtlHardcoded", "ClickableViewAccessibility"})
    public void settingContentView() {
        // Fully transparent, since the alpha byte is zero.
        empty_layout.setBgColor(0x00000000);
        // The web view is taken from the pull-to-refresh container and linked back to it, and the
        // callbacks are attached before scheduleNet so the first load can already report through
        // them.
        health_wedview = mPullRefreshWebView.getRefreshableView();
        health_wedview.setPullToRefreshWebView(mPullRefreshWebView);
        health_wedview.setI_BleWebLoading(i_blewebloading);
        String myUid = PreferenceHelper.readString("user", "uid");
        String vist;
        // The visit flag is "0" when the viewed uid is the logged-in user's own, otherwise "1";
        // for example stored "42" and uid "42" give visit=0.
        if (myUid.equals(uid)) {
            vist = "0";
        } else {
            vist = "1";
        }
        health_wedview.setUri("http://health.example/assess?os=ad&uid="
                + uid + "&type=7" + "&lang=0" + "&visit=" + vist);
        health_wedview.scheduleNet();
        framelayout_switch.setVisibility(View.VISIBLE);
        frametext_switch.setText(R.string.blood_fat_three);
        unit.setText(R.string.blood_fat_unit);
        unit.setGravity(Gravity.LEFT);
        framelayout_switch.setBackground(this.getResources().getDrawable(R.drawable.framelayout_switch_selector2));
        // The switch is labelled and styled first and then hidden, so it ends up not shown on this
        // screen.
        framelayout_switch.setVisibility(View.GONE);
        time_unit_swith_layout.setBackgroundColor(Color.WHITE);
        inside_pages_time.setTextColor(getResources().getColor(R.color.index_black));
        unit.setTextColor(getResources().getColor(R.color.index_black));
        empty_txt.setTextColor(getResources().getColor(R.color.arrows_bg_gray));

        LineChartView chart1 = (LineChartView) findViewById(R.id.Chart);
        chart1.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes can happen many times; the chread flag makes the margin be applied only
        // once. Heights are only known after layout, which is why this runs here rather than in
        // initWidget. Example: a 300 px top frame plus 12 dp at density 2 (24 px) gives a top
        // margin of 324 px.
        if ( !layout_roll.chread ) {
            int Margin_top= frameLayout_top.getHeight() +
                    DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 12);
            ViewGroup.MarginLayoutParams mlp=(ViewGroup.MarginLayoutParams)layout_roll.getLayoutParams();
            mlp.topMargin=Margin_top;
            layout_roll.setmargin_top(Margin_top);
            layout_roll.setLayoutParams(mlp);
            layout_roll.chread = true;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.health_share:
                // The share is posted so the snapshot is taken after the click handling finishes.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFristShare) {
                            FileUtils.saveBitmap(
                                    ScreenUtils.snapShotWithoutStatusBar(aty),
                                    "share", "png");
                            isFristShare = false;
                        }
                        // All four share arguments are null.
                        SystemUtils.showShare(null, null, null, null);
                    }
                });
                break;
            case R.id.day_layout:
                // Paging grows upward from 1, where 1 is the newest data.
                page++;
                break;
            case R.id.month_layout:
                // Page never goes below 1: at 1 a tip is shown and the page stays; from 3 it
                // becomes 2.
                if (page == 1) {
                    showTips("已是最新数据");
                } else {
                    page = page - 1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新页面的标题时间
     */
    public void setPageTime(boolean hasTime, String time) {
        // With hasTime false the label is blanked, whatever time holds.
        if (hasTime) {
            inside_pages_time.setText(time);
        } else {
            inside_pages_time.setText("");
        }
    }

    /**
     * 设置时间切换按钮的图标，清空其文字
     */
    public void switchSetting() {
                // The day slot gets the reduce icons and the week slot the add icons, with their
                // texts cleared so only the icons show.
                day_img
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.measure_reduce_chage));
                day_txt.setText("");
                day_img1.setImageDrawable(getResources().getDrawable(
                        R.drawable.measure_reduce));
                week_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.measure_add_chage));
                week_txt.setText("");
                week_img1.setImageDrawable(getResources().getDrawable(
                        R.drawable.measure_add));
    }

    /**
     * As a field initializer this exists from construction, so it is non-null when
     * settingContentView passes it to the web view.
     */
    private I_BleWebLoading i_blewebloading = new I_BleWebLoading() {
        @Override
        public void shouldMove(String status) {
            // "1" clears the roll view's wed_stata and "0" sets it; any other status leaves it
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

        @Override
        public void shouldTitle(String title) {

        }

        @Override
        public void shouldUrlLoading(String url, String forum_id) {

        }

        @Override
        public void postingUrlIsShow(ArrayList<String> path, int postion) {

        }

        @Override
        public void showSearch(String parch) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press finishes the screen. The method returns false for every key and
        // never calls super, so it consumes nothing itself.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return false;
    }
}
