/*
 * Runs one Bluetooth scale weighing session and shows, speaks, uploads and saves the result. The
 * base class's Bluetooth callbacks post to dataHandler, which sets measure_schedule_state and
 * calls setMeasure_Schedule. That method switches the three content layouts, the HTML animation
 * page, the countdown and dialogs for each state number. A finished frame (cmd "3") goes through
 * parsMeasureValue, which fills grade, the reference range and BMI. Entering state 5 then either
 * uploads at once or waits for the save button, and the upload callback saves locally and may hand
 * over to BodyBleActivity. initHandler drives the hint popup and tutorial video, and the WebView's
 * jsObj1 bridge lets pages set prompt text, speak and start the countdown.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.MeasureVideoActivity;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceMeasureBusiness;
import cherish.elrebex.net.appsdk.MeasureBodyBusiness;
import cherish.elrebex.net.entity.FitScsDataBean;
import cherish.elrebex.net.entity.MeasureGrade;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.util.CMDUtils;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.GradeCalculateUtils;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MeasureGardenRelativeLayout;
import cherish.elrebex.net.view.PopupWindowsHint;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.elrebex.frame.entity.BaseModel;
import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_Hint;

import org.greenrobot.eventbus.EventBus;

/**
 * measure_type, measure_schedule_state, flow, whether_Save, whether_capacity_Save,
 * count_down_time, history_url, old_proportion, pwht, uid and mUser are not declared here, so they
 * come from BLEBaseActivity and are shared with it.
 */
public class BodyMeasureActivity extends BLEBaseActivity {

    @BindView(id = R.id.back_img)
    private TextView back_img;

    @BindView(id = R.id.wed_measure_animation)
    private WebView wed_measure_animation;

    @BindView(id = R.id.location_name)
    private TextView location_name;

    /**
     * click = true routes taps to widgetClick, which opens the tutorial video for this view.
     */
    @BindView(id = R.id.title_tis, click = true)
    private TextView title_tis;

    @BindView(id = R.id.txt_measure_result)
    private TextView txt_measure_result;

    @BindView(id = R.id.tex_measure_title)
    private TextView tex_measure_title;

    @BindView(id = R.id.tex_measure_content)
    private TextView tex_measure_content;

    // 提示跳转按钮
    @BindView(id = R.id.layout_measure_selector_button)
    private LinearLayout layout_measure_selector_button;
    // 蓝牙待机
    @BindView(id = R.id.layout_measure_direct)
    private LinearLayout layout_measure_direct;
    // 实时测量结果
    @BindView(id = R.id.layout_measure_result)
    private RelativeLayout layout_measure_result;
    // 测量成功
    @BindView(id = R.id.layout_measure_value)
    private LinearLayout layout_measure_value;

    @BindView(id = R.id.txt_measure_weight)
    public TextView txt_measure_weight;

    @BindView(id = R.id.txt_reference)
    public TextView txt_reference;

    @BindView(id = R.id.tex_measure_resultflag)
    public TextView tex_measure_resultflag;

    @BindView(id = R.id.layout_measure_value1)
    public MeasureGardenRelativeLayout layout_measure_value1;

    @BindView(id = R.id.txt_hiti)
    public TextView txt_hiti;

    /**
     * Tapping this opens the hint popup through initHandler message 1.
     */
    @BindView(id = R.id.layout_point, click = true)
    private FrameLayout layout_point;

    /**
     * Tapping this opens the tutorial video through initHandler message 3.
     */
    @BindView(id = R.id.layout_video, click = true)
    private FrameLayout layout_video;

    /**
     * Parent of the WebView, which onDestroy detaches the WebView from before destroying it.
     */
    @BindView(id = R.id.lyt_wed)
    private LinearLayout lyt_wed;

    @BindView(id = R.id.but_measure_resurvey, click = true)
    private Button but_measure_resurvey;
    @BindView(id = R.id.but_measure_save, click = true)
    private Button but_measure_save;

    /** 返回按钮 */
    @BindView(id = R.id.title_back, click = true)
    public LinearLayout title_back;

    /**
     * Bottom panel whose pixel height shouldViewProportion animates between 0 and 350dp.
     */
    @BindView(id = R.id.layout_measure_battom)
    private RelativeLayout layout_measure_battom;

    @BindView(id = R.id.title_txt)
    private TextView title_txt;

    /**
     * Anchor view passed to the hint popup when it opens.
     */
    @BindView(id = R.id.top_linearlayout)
    private LinearLayout top_linearlayout;

    // 当前测量数据
    public FitScsDataBean databean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 覆盖父类设置值
        setTitleBgColorId(R.color.black);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_measure_body);
    }

    /**
     * Used here to check frames (detectionData), compare with history (JudgeHistory), upload, save
     * locally and push follow-up messages.
     */
    public MeasureBodyBusiness bodymeasurebusiness;
    private GuidanceMeasureBusiness guidancemeasurebusiness;

    // init
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initData() {
        super.initData();
        // The same 9 is passed to the tutorial video, the hint popup, measureComplete and
        // attentionChannel.
        measure_type = 9;
        // State 0 is the starting state; initWidget reads it when it calls setMeasure_Schedule on
        // later visits.
        measure_schedule_state = 0;
        bodymeasurebusiness = new MeasureBodyBusiness(aty, TAG);
        guidancemeasurebusiness = new GuidanceMeasureBusiness(aty, TAG);
        // initNet fills uid and mUser, which the popup, the upload and the BMI maths all read
        // later.
        initNet();

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initWidget() {
        super.initWidget();
        wed_measure_animation.setBackgroundColor(getResources().getColor(R.color.light_gray));
        /** 右上角教学按钮 **/
        title_tis.setVisibility(View.VISIBLE);
        title_tis.setText(getResources().getString(R.string.schedule_method));
        // Returning false leaves the event unconsumed, so the press-scale effect (0.9 on down, 1.0
        // on up) does not block the click that reaches widgetClick.
        title_tis.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        title_tis.setScaleX((float) 0.9); // 缩放比例
                        title_tis.setScaleY((float) 0.9);
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        title_tis.setScaleX((float) 1.0); // 还原
                        title_tis.setScaleY((float) 1.0);
                    }
                    break;
                }
                return false;
            }
        });
        location_name.setText(getResources().getString(R.string.measure_body_title));
        location_name.setVisibility(View.VISIBLE);
        title_txt.setVisibility(View.GONE);
        // The popup reports being dismissed through i_hint, which posts initHandler message 2 to
        // restore the back icon and resume measuring.
        pwht = new PopupWindowsHint(aty, 9, uid);
        pwht.i_hint = i_hint;
        WebSettings webSettings = wed_measure_animation.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 通过addJavascriptInterface()将Java对象映射到JS对象
        // 参数1：Javascript对象名
        // 参数2：Java对象名
        wed_measure_animation.addJavascriptInterface(getHtmlObject(), "jsObj1");
        // Consuming every touch keeps the animation page from scrolling or reacting to taps.
        wed_measure_animation.setOnTouchListener(new View.OnTouchListener() { // 屏蔽动画页面的触摸
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 首次测量进入教程页面和测量页面--------------------------------------------------------------
        boolean select = PreferenceHelper.readBoolean("user", "bodymeasure", false);
        if (!select) {
            PreferenceHelper.write("user", "bodymeasure", true);
            measure_schedule_state = 7;
            Intent measurevideoin = new Intent(aty, MeasureVideoActivity.class);
            measurevideoin.putExtra("type", measure_type);
            startActivityForResult(measurevideoin, 10);
        } else {
            setMeasure_Schedule();
        }
    }

    @Override
    public void initAnimation() {
        super.initAnimation();
        measureAnimation(30000);
    }

    /**
     * Writes the device-name prefix and GATT service and characteristic UUIDs into static CMDUtils
     * fields, then loads the logged-in user's record.
     */
    public void initNet() {
        // 蓝牙设备名前缀
        CMDUtils.DEVICE_NAME = "FitSca_";
        // 根据需求修改UUID
        CMDUtils.GATT_SERVICE_PRIMARY = "0000ffb0-0000-1000-8000-00805f9b34fb";
        CMDUtils.CHARACTERISTIC_NOTIFY = "0000ffb2-0000-1000-8000-00805f9b34fb";
        CMDUtils.CHARACTERISTIC_READABLE = "0000ffb2-0000-1000-8000-00805f9b34fb";
        CMDUtils.CHARACTERISTIC_WRITEABLE = "0000ffb2-0000-1000-8000-00805f9b34fb";

        // 设置登录信息
        uid = PreferenceHelper.readString("user", "uid");
        QueryBuilder<User> user = new QueryBuilder<User>(User.class).where("_uid =?  ",
                new String[]{uid});
        // The query must return at least one row; get(0) on an empty result throws
        // IndexOutOfBoundsException.
        mUser = Constants.Config.db.query(user).get(0);
    }

    /**
     * 控件点击事件响应
     */
    @Override
    public void widgetClick(View v) {
        // Back: an open popup is closed first. In state 5 the screen closes directly once the
        // result is saved, otherwise a confirmation dialog is shown. Every other state shows a
        // different confirmation dialog.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                // 如果已经弹出窗口,点击窗口恢复原状
                if (pwht.stata) {
                    initHandler.sendEmptyMessage(2);
                    // 5测量成功，点击根据是否已保存，直接返回，或提示后返回
                } else {
                    if (measure_schedule_state == 5) {
                        if (!whether_Save) {
                            showRrturnDialog(R.string.health_hint, R.string.health_real_return1);
                        } else {
                            finish();
                        }
                    } else {
                        showRrturnDialog(R.string.health_hint, R.string.health_real_return);
                    }
                }
                break;
            case R.id.layout_video:
                initHandler.sendEmptyMessage(3);
                break;

            case R.id.layout_point:
                initHandler.sendEmptyMessage(1);
                break;
            // 重新测量
            case R.id.but_measure_resurvey:
                // flow is false when no scale is connected, so the session restarts at state 0. If
                // the scale is still connected, state 6 asks the user to switch it off, and the
                // resulting disconnect in dataHandler case 1 moves 6 to 0 and restarts.
                if (!flow) {
                    measure_schedule_state = 0;
                    setMeasure_Schedule();
                } else {
                    showTips("蓝牙正在初始化，请关闭体重仪");
                    measure_schedule_state = 6;
                    setMeasure_Schedule();
                }
                break;
            case R.id.but_measure_save:
                // isFastDoubleClick filters rapid repeat taps so one result is not uploaded twice.
                if (!SystemUtils.isFastDoubleClick()) {
                    // whether_capacity_Save comes from JudgeHistory in parsMeasureValue. When it
                    // is true, state 5 has already started the upload, so this button (labelled 完
                    // 成) only moves on to BodyBleActivity.
                    if (whether_capacity_Save) {
                        Intent intent = new Intent(aty, BodyBleActivity.class);
                        intent.putExtra("uid", uid);
                        intent.putExtra("animation", 2);
                        startActivity(intent);
                        finish();
                    } else {
                        if (!StringUtils.isEmpty(databean)) {
                            shouldNetUploading();
                        } else {
                            showTips(R.string.health_result_mistake);
                        }
                    }
                }
                break;
            // Same handling as but_measure_resurvey.
            case R.id.but_measure_resurvey1:
                if (!flow) {
                    measure_schedule_state = 0;
                    setMeasure_Schedule();
                } else {
                    showTips("蓝牙正在初始化，请关闭体重仪");
                    measure_schedule_state = 6;
                    setMeasure_Schedule();
                }
                break;
            case R.id.title_tis:
                initHandler.sendEmptyMessage(3);
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler initHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    pwht.one_open = true;
                    pwht.stataPopupWindow(top_linearlayout);
                    pwht.stata = true;
                    back_img.setBackgroundResource(R.drawable.return_del_select);
                    // A shown result (state 5) is left alone so opening the popup does not wipe
                    // it.
                    if (measure_schedule_state != 5) {
                        measure_schedule_state = 7;
                        setMeasure_Schedule();
                    }
                    break;
                case 2:
                    if (pwht.stata) {
                        pwht.finishPopupWindow();
                        pwht.stata = false;
                        back_img.setBackgroundResource(R.drawable.return_key_selec);
                        // Only a session parked by the popup is restarted; any other state stays
                        // as it is.
                        if (measure_schedule_state == 7) {
                            measure_schedule_state = 0;
                            setMeasure_Schedule();
                        }
                    }
                    break;
                case 3:
                    Intent measurevideoin = new Intent(aty, MeasureVideoActivity.class);
                    measurevideoin.putExtra("type", measure_type);
                    // The result comes back to onActivityResult with request code 10.
                    startActivityForResult(measurevideoin, 10);
                    if (measure_schedule_state != 5) {
                        measure_schedule_state = 7;
                        setMeasure_Schedule();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setMeasure_Schedule() {
        switch (measure_schedule_state) {
            case 0:
                endMeasure();
                startMeasure();
                shouldViewProportion(0);
                // Re-arms acceptance of exactly one completed (cmd "3") frame; dataHandler clears
                // it when it takes one.
                judge_three = true;
                // weight.html is the one page that shouldeWedAnimation reloads even when
                // weight1.html is showing, so a restart replaces the result animation.
                layout_measure_direct.setVisibility(View.VISIBLE);
                layout_measure_result.setVisibility(View.GONE);
                layout_measure_value.setVisibility(View.GONE);
                shouldeWedAnimation("file:///android_asset/weight.html");
                break;
            case 1:
                shouldViewProportion(0);
                // The countdown is started by the JS bridge when the page reports waiting for a
                // result, so it is stopped once a device connects.
                if (count_down_time.starttimestata) {
                    count_down_time.count_down_return.endTime();
                }
                closeTimeOutDialog();
                break;
            case 2:
                shouldViewProportion(0);
                showTimeOutDialog(R.string.health_hint, R.string.health_overtime_not_found);
                if (count_down_time.starttimestata) {
                    count_down_time.count_down_return.endTime();
                }
                break;
            case 3:
                shouldViewProportion(0);
                layout_measure_direct.setVisibility(View.GONE);
                layout_measure_result.setVisibility(View.VISIBLE);
                layout_measure_value.setVisibility(View.GONE);
                shouldeWedAnimation("file:///android_asset/weight1.html");
                // Live frames arrive repeatedly, but shouldeWedAnimation skips reloading
                // weight1.html, so only the layouts and timer are touched each time.
                if (count_down_time.starttimestata) {
                    count_down_time.count_down_return.endTime();
                }
                closeTimeOutDialog();
                break;
            case 4:
                shouldViewProportion(0);
                layout_measure_direct.setVisibility(View.VISIBLE);
                tex_measure_title.setText("测量失败");
                tex_measure_content.setText("测量过程中，蓝牙断开，请点击重新测");
                layout_measure_result.setVisibility(View.GONE);
                layout_measure_value.setVisibility(View.GONE);
                showResurveyDialog(R.string.measure_hiht_mistake_title, R.string.measure_hiht_mistake_content);
                shouldeWedAnimation("file:///android_asset/weight1.html");
                if (count_down_time.starttimestata) {
                    count_down_time.count_down_return.endTime();
                }
                break;
            case 5:
                shouldViewProportion(1);
                layout_measure_direct.setVisibility(View.GONE);
                layout_measure_result.setVisibility(View.GONE);
                layout_measure_value.setVisibility(View.VISIBLE);

                // When JudgeHistory allowed saving automatically, the upload starts here and
                // re-measuring is hidden. Otherwise both save and re-measure buttons are offered.
                if (whether_capacity_Save) {
                    but_measure_save.setText("完 成");
                    but_measure_save.setVisibility(View.VISIBLE);
                    but_measure_resurvey.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(databean)) {
                        shouldNetUploading();
                    } else {
                        showTips(R.string.health_result_mistake);
                    }
                } else {
                    but_measure_save.setText("保 存");
                    but_measure_save.setVisibility(View.VISIBLE);
                    but_measure_resurvey.setVisibility(View.VISIBLE);
                }
                shouldeWedAnimation("file:///android_asset/weight1.html");
                if (count_down_time.starttimestata) {
                    count_down_time.count_down_return.endTime();
                }
                closeTimeOutDialog();
                break;
            // 蓝牙初始化，提示关闭设备
            case 6:
                // The spoken prompt runs off the UI thread; the thread stops any current speech
                // first, speaks, sleeps a second and ends.
                new Thread(new Runnable() {
                    @Override
                    @SuppressLint("NewApi")
                    public void run() {
                        try {
                            MyApplication.offline.stop();
                            SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(),
                                    getResources().getString(R.string.health_measure_should_close), false);
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
                shouldViewProportion(0);
                layout_measure_direct.setVisibility(View.VISIBLE);
                tex_measure_title.setText("蓝牙初始化");
                tex_measure_content.setText("请将设备重新开机,将自动重新测量");
                layout_measure_result.setVisibility(View.GONE);
                layout_measure_value.setVisibility(View.GONE);
                shouldeWedAnimation("file:///android_asset/weight1.html");
                break;
            // 停止测量
            case 7:
                MyApplication.offline.stop();
                // An empty URL makes shouldeWedAnimation blank the WebView unless it is already
                // blank.
                shouldeWedAnimation("");
                count_down_time.cancel();
                endMeasure();
                break;
            default:
                break;
        }
    }

    // 原始数据转换
    @SuppressLint("SimpleDateFormat")
    public void parsMeasureValue(FitScsDataBean databean) {
        whether_Save = false;
        final double intmeasuresysvalue = Double.valueOf(databean.getWeight()) / 10;
        grade = new MeasureGrade();
        GradeCalculateUtils.getWeight(grade, intmeasuresysvalue, uid);

        double double_height = Double.valueOf(mUser.getHeight());
        double bmi_min = Double.valueOf(mUser.getBmiMin());
        double bmi_max = Double.valueOf(mUser.getBmiMax());
        // Reference range is height in metres squared times the user's BMI bounds. For example,
        // height 170 with bounds 18.5 and 24 gives 2.89 × 18.5 = 53.465 and 2.89 × 24 = 69.36,
        // which decimalTo2 reduces to one decimal for the label.
        double_height = double_height / 100;
        double_height = double_height * double_height;
        bmi_min = double_height * bmi_min;
        bmi_max = double_height * bmi_max;
        double weight_min = MathUtil.decimalTo2(bmi_min, 1, true);
        double weight_max = MathUtil.decimalTo2(bmi_max, 1, true);
        final String reference = weight_min + "-" + weight_max + "千克";

        // 原始数据添加时间
        Calendar calendardata = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        databean.setDataTime(df.format(calendardata.getTime()));

        // Defaults are the normal label, green colour and normal bar, and the ResultFlag checks
        // below override them.
        String flag = getResources().getString(R.string.measure_nomal);// 正常
        int flagcolol = getResources().getColor(R.color.evaluationgreen);
        String remind = getResources().getString(R.string.measure_remind_nomal);// 正常
        int flagdrawable = 1;// 正常bar

        // Above normal: ResultValue 0 gives gradeflag 4, red and bar 0; any other value gives
        // gradeflag 3, yellow and bar 2.
        if (grade.ResultFlag == GradeCalculateUtils.bignormal) {
            if (grade.ResultValue == 0) {
                remind = getResources().getString(R.string.measure_remind_bit);
                flagdrawable = 0;// 肥胖
                grade.gradeflag = 4;
                // This fixed text replaces the resource reminder assigned two lines above.
                remind = "请严格控制饮食，并加强运动";
                flagcolol = getResources().getColor(R.color.evaluationred);
                flag = "肥胖";
            } else {
                remind = getResources().getString(R.string.measure_remind_bit);
                flagdrawable = 2;// 微胖
                grade.gradeflag = 3;
                flagcolol = getResources().getColor(R.color.evaluationyellow);
                flag = "微胖";
            }
        }
        // Below normal mirrors the case above: ResultValue 0 gives gradeflag 0, red and bar 0; any
        // other value gives gradeflag 1, yellow and bar 2.
        if (grade.ResultFlag == GradeCalculateUtils.smallnormal) {
            if (grade.ResultValue == 0) {
                remind = getResources().getString(R.string.measure_remind_bit);
                flagdrawable = 0;// 消瘦
                grade.gradeflag = 0;
                remind = "请加强营养，积极参加运动";
                flagcolol = getResources().getColor(R.color.evaluationred);
                flag = "消瘦";
            } else {
                remind = getResources().getString(R.string.measure_remind_bit);
                flagdrawable = 2;// 偏瘦
                grade.gradeflag = 1;
                flagcolol = getResources().getColor(R.color.evaluationyellow);
                flag = "偏瘦";
            }
        }
        // Normal gives gradeflag 2, green and bar 1; grade then carries the label and colour for
        // the chat push after upload.
        if (grade.ResultFlag == GradeCalculateUtils.nomal) {
            flagdrawable = 1;// 正常
            remind = getResources().getString(R.string.measure_remind_nomal);
            grade.gradeflag = 2;
            flagcolol = getResources().getColor(R.color.evaluationgreen);
            flag = "正常";
        }
        grade.FlagString = flag;
        grade.flagcolol = flagcolol;

        // 测量完成,异常提示
        tex_measure_resultflag.setVisibility(View.VISIBLE);
        tex_measure_resultflag.setTextColor(flagcolol);
        tex_measure_resultflag.setText(flag);
        layout_measure_value1.setColor(flagdrawable);
        txt_measure_weight.setText(Double.valueOf(databean.getWeight()) / 10 + "");
        txt_reference.setText(reference);
        // Without warning_off the reminder is hidden and emptied, so the spoken summary leaves it
        // out.
        if (grade.warning_off == true) {
            txt_hiti.setVisibility(View.VISIBLE);
            txt_hiti.setTextColor(getResources().getColor(R.color.evaluationred));
            txt_hiti.setText(remind);

        } else {
            txt_hiti.setVisibility(View.GONE);
            remind = "";
        }

        // 体重(千克) / 身高(米)的平方
        double height = Double.valueOf(mUser.getHeight()) / 100;
        bmi = intmeasuresysvalue / (height * height);
        bmi = MathUtil.decimalTo2(bmi, 2, true);
        if (bmi == 0) {
            bmi = 0;
        }
        // The thread below needs a final copy because remind is reassigned above.
        final String firemind = remind;
        new Thread(new Runnable() {
            public void run() {

                MyApplication.offline.stop();
                SystemUtils.speakToStr(
                        MyApplication.getInstance().getApplicationContext(),
                        "测量完成,您的体重为" + intmeasuresysvalue + "千克,BMI为" + bmi + ","
                                + tex_measure_resultflag.getText() + firemind,
                        false);
            }
        }).start();
        // Must run before state 5 is entered, since setMeasure_Schedule(5) reads this flag to
        // choose between auto-upload and manual save.
        whether_capacity_Save = bodymeasurebusiness.JudgeHistory(databean, mUser);
    }

    // 返回数据
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        if ((arg0 == 10) && (arg1 == 30)) {
            if (measure_schedule_state == 7) {
                measure_schedule_state = 0;
                setMeasure_Schedule();
            }
        }
    }

    /**
     * 动画页面切换，url:页面资源名称。
     */
    public void shouldeWedAnimation(String url) {
        if (url.equals("")) {
            if (!history_url.equals(url)) {
                wed_measure_animation.removeAllViews();
                wed_measure_animation.clearCache(true);
                wed_measure_animation.loadUrl(url);
                history_url = url;
            }

        } else {
            if ((history_url.equalsIgnoreCase("file:///android_asset/weight1.html"))
                    && (!url.equalsIgnoreCase("file:///android_asset/weight.html"))) {
            } else {
                wed_measure_animation.removeAllViews();
                wed_measure_animation.clearCache(true);
                wed_measure_animation.loadUrl(url);
                // On an SSL or load error the client reloads the same url captured from
                // shouldeWedAnimation's parameter.
                wed_measure_animation.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        LogUtils.d("url", "11111");
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        LogUtils.d("url", "2222222");
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        super.onReceivedSslError(view, handler, error);
                        LogUtils.d("url", "33333333");
                        wed_measure_animation.loadUrl(url);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        LogUtils.d("url", "444444");
                        wed_measure_animation.loadUrl(url);
                    }
                });
                history_url = url;
            }
        }
    }

    /** 测量成功，share版块的高度，和记录当前值 ,0缩小，1放大*/
    public void shouldViewProportion(final int key) {
        if ((key == 0) && (old_proportion != 0)) {
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_measure_battom.getLayoutParams();
            lp.weight = 4;
            final ValueAnimator va = ValueAnimator.ofFloat(lp.height, 0);
            va.setDuration(1000).start();
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    lp.height = (int) value;
                    layout_measure_battom.setLayoutParams(lp);
                }
            });
            va.start();
            old_proportion = key;
        }
        if ((key == 1) && (old_proportion != 1)) {
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_measure_battom.getLayoutParams();
            lp.weight = 4;
            final ValueAnimator va = ValueAnimator.ofFloat(0,
                    DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 350.0F));
            va.setDuration(1000).start();
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    lp.height = (int) value;
                    layout_measure_battom.setLayoutParams(lp);
                }
            });
            va.start();
            old_proportion = key;
        }
    }

    // 上传数据到服务器
    public void shouldNetUploading() {
        // detectionData is checked again before uploading; a rejected bean only shows an error and
        // closes any progress dialog.
        if (!bodymeasurebusiness.detectionData(databean)) {
            showTips(R.string.health_result_mistake);
            dismissDialog();
        } else {
            showDialogById(R.string.uploading);
            // The "2" argument is also passed to saveBean in the callback's onFinish.
            bodymeasurebusiness.uploadingData(databean, mUser, "2", callbake);
        }
    }

    /**
     * key records the outcome for onFinish: 1 means the server returned "0", 0 means the request
     * failed, and 3 means the server answered with any other code.
     */
    HttpCallBack callbake = new HttpCallBack() {
        int key = 0;

        @Override
        public void onSuccess(String t) {
            String ret = ParserUtils.getGeneralResult(t);
            LogUtils.e(this, "体重数据上传:" + ret);
            if ("0".equalsIgnoreCase(ret)) {
                key = 1;
            } else if ("1".equalsIgnoreCase(ret)) {
                key = 3;
                showTips("参数不完成");
            } else if ("3".equalsIgnoreCase(ret)) {
                key = 3;
                showTips("数据已保存");
            } else {
                key = 3;
                showTips("服务器繁忙");
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            key = 0;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissDialog();
            // Server rejections (key 3) skip all local work. For 1 or 0, the bean is saved with
            // that key, the chat push, completion report and update event go out, and
            // attentionChannel runs when ResultValue is below 60.
            if (key != 3) {
                bodymeasurebusiness.saveBean(key, databean, uid, mUser, "2");
                bodymeasurebusiness.pushMeasureChat(databean, grade);
                guidancemeasurebusiness.measureComplete(9);
                if(grade.ResultValue<60){
                    bodymeasurebusiness.attentionChannel(9);
                }
                EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.update")));
                // In manual-save mode the screen moves on to BodyBleActivity after the tips. In
                // auto-save mode it stays on the result and only shows a tip.
                if (!whether_capacity_Save) {
                    showTips(getResources().getString(R.string.measure_initiative_save));
                    if (key == 1) {
                        showTips(getResources().getString(R.string.measure_save_successful));
                    } else {
                        showTips(getResources().getString(R.string.measure_connection_timeout));
                    }
                    Intent intent = new Intent(aty, BodyBleActivity.class);
                    intent.putExtra("animation", 2);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                    finish();
                } else {
                    if (key == 1) {
                        showTips(getResources().getString(R.string.measure_initiative_save));
                    } else {
                        showTips(getResources().getString(R.string.measure_connection_timeout));
                    }
                }
            }
            // Set whatever the outcome, so the back button in state 5 then closes without asking.
            whether_Save = true;
        }

    };

    /**
     * The hint popup calls do_bake when it is dismissed, which routes to the same close path as
     * the back button.
     */
    I_Hint i_hint = new I_Hint() {
        @Override
        public void do_bake() {
            initHandler.sendEmptyMessage(2);
        }
    };

    // 测量评分
    private MeasureGrade grade;

    // 开关
    public boolean judge_three = false;

    @Override
    public void disConnectedTimeOut() {
        super.disConnectedTimeOut();
        LogUtils.e(TAG, "连接超时,未找到设备");
        dataHandler.sendEmptyMessage(3);
    }

    @Override
    public void didConnected(BluetoothDevice device) {
        super.didConnected(device);
        if (device != null) {
            LogUtils.e(TAG, "已连接：" + device.getName());
            dataHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void disConnected(BluetoothDevice device) {
        super.disConnected(device);
        if (device != null) {
            LogUtils.e(TAG, "断开：" + device.getName());
            dataHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void userDatas(BaseModel model) {
        super.userDatas(model);
        // cmd 2 实时数据回传 3 测量完成 4电池电量
        if (model != null) {
            LogUtils.e(TAG, "数据：" + ((FitScsDataBean) model).toString());
            Message msg = new Message();
            msg.obj = model;
            msg.what = 2;
            dataHandler.sendMessage(msg);
        }
    }

    // 蓝牙连接状态与数据处理
    @SuppressLint("HandlerLeak")
    Handler dataHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 连接成功
                case 0:
                    measure_schedule_state = 1;
                    // flow marks a live connection; the disconnect case and the re-measure button
                    // both read it.
                    flow = true;
                    setMeasure_Schedule();
                    break;
                // 断开
                case 1:
                    // Disconnects are handled only while flow is set. In state 5 the result stays
                    // on screen, and paused state 7 stays paused. In state 6 (waiting for the scale
                    // to be switched off) the disconnect restarts measuring. Any other state
                    // becomes failure state 4.
                    if (flow) {
                        if (measure_schedule_state != 5 && measure_schedule_state != 7) {
                            if (measure_schedule_state != 6) {
                                measure_schedule_state = 4;
                                setMeasure_Schedule();
                            } else {
                                measure_schedule_state = 0;
                                setMeasure_Schedule();
                            }
                        }
                    }
                    // Cleared after any disconnect, including ones ignored because flow was
                    // already false.
                    flow = false;
                    break;
                // 返回测量结果
                case 2:
                    // 转换成核心数据
                    FitScsDataBean databean = (FitScsDataBean) msg.obj;
                    // cmd "0" frames are dropped, "2" frames update the live reading, "3" frames
                    // are taken once per session, and "4" frames get no handling.
                    if (!StringUtils.isEmpty(databean)) {
                        String cmd = databean.getCmd();
                        if (!StringUtils.isEmpty(cmd))
                            if (cmd.equals("0")) {

                                return;
                                // 实时显示测量数据
                            } else if (cmd.equals("2")) {
                                if (!StringUtils.isEmpty(databean.getWeight())) {
                                    measure_schedule_state = 3;
                                    setMeasure_Schedule();
                                    // The live weight is shown in kilograms, raw value divided by
                                    // 10.
                                    txt_measure_result.setText(Double.valueOf(databean.getWeight()) / 10 + "");
                                }
                            } else if (cmd.equals("3")) {
                                // 解释测量数据
                                if (bodymeasurebusiness.detectionData(databean) && judge_three) {
                                    judge_three=false;
                                    // The local databean shadows the field, so the field is set
                                    // explicitly before parsing.
                                    BodyMeasureActivity.this.databean = databean;
                                    parsMeasureValue(BodyMeasureActivity.this.databean);
                                    measure_schedule_state = 5;
                                    setMeasure_Schedule();
                                }
                                // 电池数据
                            } else if (cmd.equals("4")) {
                            }
                    }
                    break;
                // 超时
                case 3:
                    measure_schedule_state = 2;
                    setMeasure_Schedule();
                    break;
                default:
                    break;
            }
        }
    };

    private Object getHtmlObject() {
        Object insertObj = new Object() {
            @JavascriptInterface
            public void WebJs_SoundPlay(final String txt) {
                if (!StringUtils.isEmpty(txt)) {
                    MyApplication.offline.stop();
                    SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), txt, false);
                }

            }

            @JavascriptInterface
            public void WebJs_Set_Measure_Content(final String title, final String content) {
                LogUtils.e("title+", title);
                LogUtils.e("content+", content);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // States 4, 5 and 6 write their own title and content, so page text is
                        // ignored in those states.
                        if ((measure_schedule_state != 6) && (measure_schedule_state != 5)
                                && (measure_schedule_state != 4)) {
                            tex_measure_title.setText(title);
                            tex_measure_content.setText(content);
                            // When the page reports this waiting title, the countdown starts,
                            // unless it is already running.
                            if (title.equalsIgnoreCase("测量结果等待中")) {

                                if (!count_down_time.starttimestata) {
                                    count_down_time.count_down_return.stataTime();
                                }
                            }
                        }
                    }
                });
            }

            @JavascriptInterface
            public String WebJs_Time() {
                // The page reads this string from the bridge.
                return "30";
            }

        };
        return insertObj;
    }

    @Override
    protected void onDestroy() {
        // The WebView is cleared and detached from lyt_wed before destroy(), and the popup is
        // closed after the base class has torn down.
        if (!StringUtils.isEmpty(wed_measure_animation)) {
            wed_measure_animation.removeAllViews();
            wed_measure_animation.clearCache(true);
            lyt_wed.removeView(wed_measure_animation);
            wed_measure_animation.destroy();
        }
        super.onDestroy();
        if (!StringUtils.isEmpty(pwht)) {
            pwht.finishPopupWindow();
        }
    }

    /**
     * Set by parsMeasureValue and read by the speech thread started there.
     */
    public double bmi;
}
