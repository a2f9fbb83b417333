/*
 * Runs one forehead-temperature measurement over Bluetooth, from connecting to a saved result.
 * Bluetooth callbacks post codes to dataHandler, which moves measure_schedule_state through start
 * (0), connected (1), timeout (2), countdown (3), disconnect failure (4), result (5) and paused
 * (7). For each state, setMeasure_Schedule redraws the header, the WebView animation, the bottom
 * panel and the voice prompts. A cmd "3" reading that passes detectionData is graded by
 * parsMeasureValue, then uploaded at once or after the save button, depending on
 * whether_capacity_Save. The hint popup and the guide video pause a run in state 7, and closing
 * the popup or a video result of 30 restarts it at state 0.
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
import cherish.fitcome.net.appsdk.HealthGainBusiness;
import cherish.elrebex.net.appsdk.MeasureThmBusiness;
import cherish.elrebex.net.entity.FitThmDataBean;
import cherish.elrebex.net.entity.IndexHealthy;
import cherish.elrebex.net.entity.MeasureGrade;
import cherish.elrebex.net.entity.ScoreValue;
import cherish.fitcome.net.util.CMDUtils;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.GradeCalculateUtils;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MeasureGardenRelativeLayout;
import cherish.elrebex.net.view.PopupWindowsHint;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.elrebex.frame.entity.BaseModel;
import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_Hint;

import org.greenrobot.eventbus.EventBus;

/**
 * 血额温
 *
 */
public class ThmMeasureActivity extends BLEBaseActivity
{
    public static final int THM = 103;
    @BindView(id = R.id.back_img)
    private TextView back_img;// 返回
    @BindView(id = R.id.layout_measure_direct)
    private LinearLayout layout_measure_direct;// 引导
    @BindView(id = R.id.tex_measure_title)
    private TextView tex_measure_title;// 头部提示
    @BindView(id = R.id.tex_measure_content)
    private TextView tex_measure_content;// 头部提示
    @BindView(id = R.id.wed_measure_animation)
    private WebView wed_measure_animation;// 动画
    @BindView(id = R.id.layout_measure_battom)
    private RelativeLayout layout_measure_battom;// 底部
    @BindView(id = R.id.top_linearlayout)
    private LinearLayout top_linearlayout;// 顶部
    @BindView(id = R.id.layout_point, click = true)
    private FrameLayout layout_point;// 提示层
    @BindView(id = R.id.layout_video, click = true)
    private FrameLayout layout_video;// 视频
    @BindView(id = R.id.lyt_wed)
    private LinearLayout lyt_wed;
    @BindView(id = R.id.title_back, click = true)
    private LinearLayout title_back;
    @BindView(id = R.id.title_txt)
    private TextView title_txt;
    @BindView(id = R.id.txt_measure_result)
    public TextView txt_measure_result; // 测量结果
    @BindView(id = R.id.txt_hiti)
    public TextView txt_hiti; // 温馨提示
    @BindView(id = R.id.txt_reference)
    public TextView txt_reference; // 参考范围
    @BindView(id = R.id.tex_measure_resultflag)
    public TextView tex_measure_resultflag; // 测量标识
    @BindView(id = R.id.layout_measure_value)
    public MeasureGardenRelativeLayout layout_measure_value;// 仪表盘
    @BindView(id = R.id.layout_measure_result)
    private RelativeLayout layout_measure_result; // 结果
    @BindView(id = R.id.location_name, click = true)
    private TextView location_name; // 位置
    @BindView(id = R.id.but_measure_resurvey1, click = true)
    private Button but_measure_resurvey1; // 重测
    @BindView(id = R.id.layout_measure_selector_button)
    private LinearLayout layout_measure_selector_button; // 保存和重测区域
    @BindView(id = R.id.but_measure_save, click = true)
    public Button but_measure_save; // 保存
    @BindView(id = R.id.title_tis, click = true)
    private TextView title_tis; // 选择模块
    /**
     * Last reading that passed detectionData. It stays null until then, and both the save button
     * and state 5 refuse to upload while it is empty.
     */
    private FitThmDataBean databean;
    private GuidanceMeasureBusiness guidancemeasurebusiness; // 测量引导业务类
    private MeasureThmBusiness thmmeasurebusiness; // 额温业务类
    /**
     * Stored temperature history from the local database. JudgeHistory compares it with the new
     * grade to decide whether the result uploads automatically.
     */
    private IndexHealthy historyhealthy;// 历史健康数据
    /**
     * Grade of the latest reading. parsMeasureValue builds it, and the upload callback reads it
     * again for pushMeasureChat and the ResultValue check.
     */
    private MeasureGrade grade;
    /**
     * Arms the single move from state 0 to the countdown state. State 0 sets it and the first cmd
     * "0" packet clears it, so repeated cmd "0" packets do not restart the countdown.
     */
    private boolean judge_zero = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==10&&resultCode==30) {
            if (measure_schedule_state==7) {
                measure_schedule_state = 0;
                setMeasure_Schedule();
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0)
    {
        setTitleBgColorId(R.color.black);
        super.onCreate(arg0);
    }

    @Override
    public void setRootView()
    {
        setContentView(R.layout.activity_measure);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData()
    {
        super.initData();
        // The value 3 is sent as the "type" extra to MeasureVideoActivity, and the same number is
        // passed to measureComplete and attentionChannel after an upload.
        measure_type = 3;
        measure_schedule_state = 0;
        ScoreValue scvlaue = HealthGainBusiness.getDbDatas();
        // The temperature entry of the stored scores becomes the history baseline for
        // JudgeHistory.
        historyhealthy = scvlaue.getTemperature();
        thmmeasurebusiness = new MeasureThmBusiness(aty, TAG); // 初始化业务类
        guidancemeasurebusiness = new GuidanceMeasureBusiness(aty, TAG); // 初始化业务类
        // initNet points the shared CMDUtils settings at this device and loads uid, which the
        // popup, uploads and local saves all use.
        initNet();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initWidget()
    {
        super.initWidget();

        // The grey background shows behind the animation pages, including while the WebView holds
        // the blank page of state 7.
        wed_measure_animation.setBackgroundColor(getResources().getColor(R.color.light_gray)); // WebView 背景颜色
        title_tis.setVisibility(View.VISIBLE);
        title_tis.setText(getResources().getString(R.string.schedule_method));
        // Gives press feedback only: the view shrinks to 90% on down and returns to full size on
        // up. Returning false lets the click still reach widgetClick.
        title_tis.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1)
            {
                switch (arg1.getAction())
                {
                    case MotionEvent.ACTION_DOWN:

                        title_tis.setScaleX(0.90f);
                        title_tis.setScaleY(0.90f);

                        break;
                    case MotionEvent.ACTION_UP:

                        title_tis.setScaleX(1f);
                        title_tis.setScaleY(1f);

                        break;
                }
                return false;
            }
        });
        location_name.setText(R.string.thm_detection);
        location_name.setVisibility(View.VISIBLE);
        // The text title is hidden, and location_name carries the screen name instead.
        title_txt.setVisibility(View.GONE);
        title_txt.setText(R.string.health_return);
        // The popup is created with type 3 and the user id. i_hint routes its close callback to
        // initHandler message 2.
        pwht = new PopupWindowsHint(aty, 3, uid);
        pwht.i_hint = i_hint;
        WebSettings webSettings = wed_measure_animation.getSettings();

        // JavaScript and DOM storage are enabled for the bundled animation pages, which can call
        // back through the jsObj1 bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        // The name jsObj1 is the global object name that page scripts use to reach getHtmlObject.
        wed_measure_animation.addJavascriptInterface(getHtmlObject(), "jsObj1");
        // 屏蔽动画页面的触摸事件
        wed_measure_animation.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1)
            {
                return true;
            }
        });
        // First visit only: the flag is written before the video opens, so later visits skip the
        // video and call setMeasure_Schedule with state 0 set in initData. State 7 keeps the first
        // run paused until onActivityResult sees result 30.
        boolean select = PreferenceHelper.readBoolean("user", "thmmeasure", false);
        if (!select)
        {
            PreferenceHelper.write("user", "thmmeasure", true);
            measure_schedule_state = 7;
            Intent measurevideoin = new Intent(aty, MeasureVideoActivity.class);
            measurevideoin.putExtra("type", measure_type);
            startActivityForResult(measurevideoin, 10);
        }else {
            setMeasure_Schedule();
        }
    }
    public void initNet()
    {
        // Each value overwrites a static CMDUtils field. It therefore holds for any code that
        // reads CMDUtils until something writes it again. The notify, readable and writeable
        // characteristics all sit under service fc00.
        CMDUtils.DEVICE_NAME = "FitThm_";
        CMDUtils.GATT_SERVICE_PRIMARY = "0000fc00-0000-1000-8000-00805f9b34fb";
        CMDUtils.CHARACTERISTIC_NOTIFY = "0000fca1-0000-1000-8000-00805f9b34fb";
        CMDUtils.CHARACTERISTIC_READABLE = "0000fc03-0000-1000-8000-00805f9b34fb";
        CMDUtils.CHARACTERISTIC_WRITEABLE = "0000fca0-0000-1000-8000-00805f9b34fb";
        uid = PreferenceHelper.readString("user", "uid");

    };

    @Override
    public void initAnimation()
    {
        super.initAnimation();
        // Passes 30000, the same 30-second span that WebJs_Time reports to the page as "30".
        measureAnimation(30000);
    }

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.title_back:// 返回
                // Back while the popup is open only closes it. Otherwise, a finished but unsaved
                // result and a run in progress each ask for confirmation with different text, and
                // a saved result exits at once.
                if (pwht.stata) // true为打开 false 为关闭
                {
                    initHandler.sendEmptyMessage(2);
                } else
                {
                    if (measure_schedule_state == 5)
                    {// 结束
                        if (!whether_Save)
                        {
                            showRrturnDialog(R.string.health_hint, R.string.health_real_return1);
                        } else
                        {
                            // whether_Save becomes true only in the upload callback's onFinish.
                            finish();
                        }

                    } else
                    {// 进行中
                        showRrturnDialog(R.string.health_hint, R.string.health_real_return);
                    }
                }
                break;
            case R.id.layout_video: // 视频
                // Sends the same message as the help title, so both open the guide video.
                initHandler.sendEmptyMessage(3);
                break;
            case R.id.layout_point: // 提示层
                initHandler.sendEmptyMessage(1);
                break;
            case R.id.but_measure_resurvey:// 重测是否可用
                // flow is true from a connect report until the next disconnect. While it is true,
                // re-measuring is refused with a tip.
                if (!flow)
                {// 重测
                    measure_schedule_state = 0;
                    setMeasure_Schedule();
                } else
                {
                    showTips(R.string.health_initialize_bluetooth);
                }
                break;
            case R.id.but_measure_save:// 保存
                // Taps that isFastDoubleClick flags are ignored, so one tap sequence cannot start
                // two uploads or two screen changes.
                if (!SystemUtils.isFastDoubleClick())
                {
                    // True means state 5 already handled the result, either by auto-uploading or
                    // by marking it invalid. The button labelled 完 成 then only opens
                    // ThmBleActivity. Otherwise the button reads 保 存 and starts the upload.
                    if (whether_capacity_Save)
                    {
                    	Intent intent = new Intent(aty,ThmBleActivity.class);
						intent.putExtra("uid", uid);
						intent.putExtra("animation", 2);
						startActivity(intent);
                        finish();
                    } else
                    {
                        if (!StringUtils.isEmpty(databean))
                        {
                            shouldNetUploading(); // 上传数据

                        } else
                        {
                            showTips(R.string.health_result_mistake);// "数据结果有误,请重新测量"
                        }
                    }
                }
                break;
            case R.id.but_measure_resurvey1: // 重测
                if (!flow)
                {// 重测
                    measure_schedule_state = 0;
                    setMeasure_Schedule();
                } else
                {
                    showTips(R.string.health_initialize_bluetooth);
                }
                break;
            case R.id.title_tis: // 测量帮助
                initHandler.sendEmptyMessage(3);
                break;
        }
    }

    @Override
    public void setMeasure_Schedule()
    {
        // Callers always assign measure_schedule_state first and then call this method. A value
        // without a case, such as 6, changes nothing.
        switch (measure_schedule_state)
        {
            case 0: // 开始
                // Ends any running measurement before starting a new one. judge_zero is then
                // re-armed, so the next cmd "0" packet starts the countdown.
                endMeasure();
                startMeasure();
                shouldViewProportion(0);// "正在请稍等"
                judge_zero = true;
                layout_measure_direct.setVisibility(View.VISIBLE);
                but_measure_resurvey1.setVisibility(View.GONE);
                layout_measure_result.setVisibility(View.GONE);
                // temp.html is reloaded every time (see shouldeWedAnimation), so the preparation
                // animation restarts even when it is already showing.
                shouldeWedAnimation("file:///android_asset/temp.html");
                break;
            case 1:// 开始测量
                shouldViewProportion(0);// 正在请稍等......
                break;
            case 2: // 超时
                // A timeout keeps the bottom panel collapsed and shows a dialog. Per its text, the
                // user is told that no device was found.
                showTimeOutDialog(R.string.health_hint,R.string.health_overtime_not_found);
                shouldViewProportion(0);// 测量超时，请重启仪器
                if (count_down_time.starttimestata)
                {// 关闭语音播报
                    count_down_time.count_down_return.endTime();
                }
                break;
            case 3:// 开始倒计时
                shouldViewProportion(0);// 测量中......
                // The announcement runs on a worker thread, and MyApplication.offline.stop() is
                // called first, as before every spoken prompt in this class.
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        MyApplication.offline.stop();
                        SystemUtils
                                .speakToStr(MyApplication.getInstance().getApplicationContext(),
                                        getResources().getString(R.string.health_measure_start), false);
                    }
                }).start();

                layout_measure_direct.setVisibility(View.VISIBLE);
                tex_measure_title.setText(getResources().getString(R.string.health_measure_start));
                tex_measure_content.setText("按下测量按钮，测量额温");
                layout_measure_result.setVisibility(View.GONE);
                shouldeWedAnimation("file:///android_asset/temp1.html");

                if (count_down_time.starttimestata)
                {// 关闭语音播报
                    count_down_time.count_down_return.endTime();
                }
                // Closes the timeout dialog in case a timeout fired before the device reported its
                // first packet.
                closeTimeOutDialog();

                break;
            case 4:// 测量失败
                shouldViewProportion(0);// 测量过程中蓝牙断开
                layout_measure_direct.setVisibility(View.VISIBLE);
                tex_measure_title.setText("测量失败");
                tex_measure_content.setText("测量过程中，蓝牙断开，请点击重测");
                layout_measure_result.setVisibility(View.GONE);
                // State 4 also stops the page from changing the header text (see
                // WebJs_Set_Measure_Content).
                showResurveyDialog(R.string.measure_hiht_mistake_title,R.string.measure_hiht_mistake_content);
                shouldeWedAnimation("file:///android_asset/temp1.html");

                if (count_down_time.starttimestata)
                {// 关闭语音播报
                    count_down_time.count_down_return.endTime();
                }
                break;
            case 5:// 测量完成
                shouldViewProportion(1);// 测量有结果
                layout_measure_direct.setVisibility(View.GONE);
                layout_measure_result.setVisibility(View.VISIBLE);
                // After parsMeasureValue, allow_uploading is false only for a mistake grade, and
                // then no save button is shown. For a valid reading, whether_capacity_Save chooses
                // auto-upload (button 完 成) or manual save (button 保 存).
                if (allow_uploading)// 判断完成
                {
                    if (whether_capacity_Save)
                    {// 是否可以断言测量情况
                        but_measure_save.setText("完 成");
                        but_measure_save.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(databean))
                        {
                            shouldNetUploading(); // 上传数据
                        } else
                        {
                            showTips(R.string.health_result_mistake);// "数据结果有误,请重新测量"
                        }
                    } else
                    {
                        but_measure_save.setText("保 存");
                        but_measure_save.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    but_measure_save.setVisibility(View.GONE);
                }

                shouldeWedAnimation("file:///android_asset/temp1.html");
                if (count_down_time.starttimestata)
                {// 关闭语音播报
                    count_down_time.count_down_return.endTime();
                }
                // Both the countdown voice and a leftover timeout dialog are cleared once a result
                // is on screen.
                closeTimeOutDialog();
                break;

            case 7: // 提示用户
                // Pauses the run: silences speech, blanks the WebView with an empty URL, cancels
                // count_down_time and ends the measurement. Resuming always goes back through
                // state 0.
                MyApplication.offline.stop();
                shouldeWedAnimation("");
                count_down_time.cancel(); // 关闭定时器
                endMeasure();
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void parsMeasureValue(FitThmDataBean databean)
    {
        // Resets both flags for the new reading. whether_Save stays false until the upload
        // callback finishes, which makes back ask for confirmation.
        allow_uploading = true;
        whether_Save = false;
        // Dividing by 100 means the raw value is in hundredths of a degree: 3650 gives 36.5.
        // decimalTo2 then keeps one decimal place.
        double intmeasurevalue = MathUtil.decimalTo2(Double.valueOf(databean.getThm()) / 100.0, 1, false); // 取一位小数点
        grade = new MeasureGrade();
        // The branches below read grade.ResultFlag, ResultValue and warning_off after this call.
        GradeCalculateUtils.getBody_Temperature(grade, intmeasurevalue, uid);// 评估结果
        // The reference range comes from the user's own limits. With limits 36 and 37.3, the text
        // is "36.0-37.3摄氏度", because a double always prints with at least one decimal.
        double temperature_max = Double.valueOf(mUser.getTemperatureMax());
        double temperature_min = Double.valueOf(mUser.getTemperatureMin());
        String reference = temperature_min + "-" + temperature_max + "摄氏度";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The record time is the moment of parsing, not a time sent by the device.
        databean.setDataTime(sdf.format(new Date()));
        // These defaults describe a normal reading. They remain in effect only if ResultFlag
        // matches none of the four constants checked below.
        String flag = aty.getResources().getString(R.string.measure_nomal);
        int flagcolol = aty.getResources().getColor(R.color.evaluationgreen);
        String remind = aty.getResources().getString(R.string.measure_remind_nomal);
        int flagdrawable = 1;

        // ResultValue 0 selects the severe variant on each side of normal. Above normal, that is
        // high fever (red, gradeflag 4, dial 0); any other value gives low fever (yellow,
        // gradeflag 3, dial 2). In each branch, the resource remind is replaced by fixed text.
        if (grade.ResultFlag == GradeCalculateUtils.bignormal) // 大于
        {
            if (grade.ResultValue == 0)
            {
                remind = aty.getResources().getString(R.string.measure_remind_big);
                flagdrawable = 0;
                grade.gradeflag = 4;
                remind = "请采用物理降温，并及时到医院诊治";
                flagcolol = aty.getResources().getColor(R.color.evaluationred);
                flag = "高烧";
            } else
            {
                remind = aty.getResources().getString(R.string.measure_remind_bit);
                flagdrawable = 2;
                grade.gradeflag = 3;
                remind = "请采用物理降温，半小时复测";
                flagcolol = aty.getResources().getColor(R.color.evaluationyellow);
                flag = "低烧";
            }
        }
        // Mirrors the branch above for readings below normal: ResultValue 0 gives gradeflag 0 in
        // red, and any other value gives gradeflag 1 in yellow.
        if (grade.ResultFlag == GradeCalculateUtils.smallnormal) // 小于
        {
            if (grade.ResultValue == 0)
            {
                remind = aty.getResources().getString(R.string.measure_remind_big);
                flagdrawable = 0;
                grade.gradeflag = 0;
                remind = "请立即保暖，并及时到医院诊治";
                flagcolol = aty.getResources().getColor(R.color.evaluationred);
                flag = "很低";
            } else
            {
                remind = aty.getResources().getString(R.string.measure_remind_bit);
                flagdrawable = 2;
                grade.gradeflag = 1;
                remind = "请注意保暖，半小时复测";
                flagcolol = aty.getResources().getColor(R.color.evaluationyellow);
                flag = "偏低";
            }
        }
        // Across the branches, gradeflag runs from 0 to 4, from very low to high fever, with 2 as
        // normal.
        if (grade.ResultFlag == GradeCalculateUtils.nomal)
        {
            flagdrawable = 1;
            remind = aty.getResources().getString(R.string.measure_remind_nomal);
            grade.gradeflag = 2;
            flagcolol = aty.getResources().getColor(R.color.evaluationgreen);
            flag = "正常";
        }
        // A mistake grade does not set gradeflag and clears allow_uploading. That hides the save
        // button, blocks shouldNetUploading and switches the spoken text to a re-measure request.
        if (grade.ResultFlag == GradeCalculateUtils.mistake)
        {
            flagdrawable = 0;
            remind = aty.getResources().getString(R.string.measure_resurvey);
            flagcolol = aty.getResources().getColor(R.color.evaluationred);
            flag = "错误";
            allow_uploading = false;

            LogUtils.e("额温", intmeasurevalue + "");
        }
        // Flag text and colour are stored on the grade, so pushMeasureChat in the upload callback
        // receives the same label shown here.
        grade.FlagString = flag;
        grade.flagcolol = flagcolol;
        tex_measure_resultflag.setVisibility(View.VISIBLE);
        tex_measure_resultflag.setTextColor(flagcolol);
        tex_measure_resultflag.setText(flag);
        txt_measure_result.setText(intmeasurevalue + "");

        // remind is cleared when warning_off is false, so the spoken sentence below also leaves
        // out the advice.
        if (grade.warning_off)
        {
            txt_hiti.setVisibility(View.VISIBLE);
            txt_hiti.setTextColor(getResources().getColor(R.color.evaluationred));
            txt_hiti.setText(remind);
        } else
        {
            txt_hiti.setVisibility(View.GONE);
            remind = "";
        }
        // flagdrawable 0, 1 or 2 goes with the red, green or yellow text colour chosen above.
        layout_measure_value.setColor(flagdrawable);
        txt_reference.setText(reference);

        String speak = "";
        if (allow_uploading)
        {
            // For a normal 36.5, this speaks the completion string, then "36.5摄氏度", then the flag
            // text shown on screen, then remind if it is still set.
            speak = aty.getResources().getString(R.string.thm_measure_complete) + intmeasurevalue + "摄氏度"
                    + tex_measure_resultflag.getText() + remind;
        } else
        {
            speak = "错误,您的测量方式可能有误,请按仪器重测按钮重测！";
        }
        final String speakText = speak;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                MyApplication.offline.stop();
                SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), speakText, false);
            }
        }).start();
        if (allow_uploading)
        {
            layout_measure_value.setVisibility(View.VISIBLE);
            // For a valid reading, JudgeHistory compares the grade with the stored history, and
            // its boolean chooses between auto-upload in state 5 and a manual save. An invalid
            // reading sets whether_capacity_Save to true with the save button hidden.
            whether_capacity_Save = thmmeasurebusiness.JudgeHistory(grade, historyhealthy);
        } else
        {
            layout_measure_value.setVisibility(View.GONE);
            txt_hiti.setVisibility(View.VISIBLE);
            txt_hiti.setText("无效，考虑可能操作失当导致，请严格按照提示重新测量！");
            showTips(R.string.health_result_mistake_resurvey);
            whether_capacity_Save = true;
        }
    }

    public void shouldeWedAnimation(final String url)
    {
        // Loads a page into the animation WebView and uses history_url to skip redundant reloads.
        // An empty url loads only if something else was showing.
        if (url.equals(""))
        {
            if (!history_url.equals(url))
            {
                wed_measure_animation.removeAllViews();
                wed_measure_animation.clearCache(true);
                wed_measure_animation.loadUrl(url);
                history_url = url;
            }
        } else
        {
            // A non-empty url reloads unless temp1.html is already showing and the new url is not
            // temp.html. So temp1 to temp1 is skipped, temp1 to temp reloads, and temp.html
            // reloads every time.
            if (!history_url.equalsIgnoreCase("file:///android_asset/temp1.html")
                    || url.equalsIgnoreCase("file:///android_asset/temp.html"))
            {
                wed_measure_animation.removeAllViews();
                wed_measure_animation.clearCache(true);
                wed_measure_animation.loadUrl(url);
                // A new client is installed on each load. Its error callbacks reload the url
                // captured here, not the url of the request that failed.
                wed_measure_animation.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon)
                    {
                        super.onPageStarted(view, url, favicon);
                        LogUtils.d("url", "11111");
                    }

                    @Override
                    public void onPageFinished(WebView view, String url)
                    {
                        super.onPageFinished(view, url);
                        LogUtils.d("url", "2222222");
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
                    {
                        super.onReceivedSslError(view, handler, error);
                        LogUtils.d("url", "33333333");
                        wed_measure_animation.loadUrl(url);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
                    {
                        super.onReceivedError(view, request, error);
                        LogUtils.d("url", "444444");
                        wed_measure_animation.loadUrl(url);
                    }
                });

                // history_url is updated only when a load happened, so skipped calls leave it
                // unchanged.
                history_url = url;
            }
        }
    }

    /**
     * Animates the bottom result panel. Key 0 shrinks it from its current height to 0, and key 1
     * grows it from 0 to 350dp, each over one second. old_proportion makes repeated calls with the
     * same key do nothing, so states 1 to 4 can each call with 0 without restarting the animation.
     */
    public void shouldViewProportion(int key)
    {
        if (key == 0)
        {
            if (old_proportion != 0)
            {
                // Each animation frame writes the height into the same LayoutParams object and
                // reapplies it, so the layout is measured again.
                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_measure_battom.getLayoutParams();
                lp.weight = 4;
                ValueAnimator va = ValueAnimator.ofFloat(lp.height,
                        0);
                va.setDuration(1000).start();
                va.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener()
                {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        float value = (float) animation.getAnimatedValue();
                        lp.height = (int) value;
                        layout_measure_battom.setLayoutParams(lp);
                    }
                });
                va.start();
                // Recorded as soon as the animation starts, so a second call with the same key
                // during the animation is ignored.
                old_proportion = key;
            }

        }
        if (key == 1)
        {
            if (old_proportion != 1)
            {
                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_measure_battom.getLayoutParams();
                lp.weight = 4;
                ValueAnimator va = ValueAnimator.ofFloat(0,
                        DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 350));
                va.setDuration(1000).start();
                va.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener()
                {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        float value = (float) animation.getAnimatedValue();
                        lp.height = (int) value;
                        layout_measure_battom.setLayoutParams(lp);
                    }
                });
                va.start();
                old_proportion = key;
            }
        }
    }

    public void shouldNetUploading()
    {
        // The manual save path reaches this method without checking allow_uploading, so the check
        // here is the only one on that path. The argument "2" is passed unchanged to
        // uploadingData, and the callback passes it to saveBean.
        if (allow_uploading)
        {
            showDialogById(R.string.uploading);
            thmmeasurebusiness.uploadingData(databean,mUser, "2", callbake);
        } else
        {
            showTips(R.string.health_result_mistake_resurvey);
        }
    }

    /**
     * Turns the server reply into key: 1 for code "0", 3 for any other reply, and 0 when the
     * request fails. onFinish then acts on key: 3 skips local saving and all follow-up, while 1
     * and 0 both save locally and tell saveBean which case happened.
     */
    HttpCallBack callbake = new HttpCallBack()

    {
        // Set in onSuccess or onFailure and read in onFinish. It is a field of this single
        // callback object, so it keeps its value between uploads.
        int key = 0;

        @Override
        public void onSuccess(String responseInfo)
        {
            String ret = ParserUtils.getGeneralResult(responseInfo);
            LogUtils.e(this, "血额温数据上传:" + ret);
            if ("0".equalsIgnoreCase(ret))
            {
                key = 1;
            } else if ("1".equalsIgnoreCase(ret))
            {
                key = 3;
                showTips("参数不完成");
            } else if ("3".equalsIgnoreCase(ret))
            {
                key = 3;
                showTips("数据已保存");
            } else
            {
                key = 3;
                showTips("服务器繁忙");
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg)
        {
            key = 0;
        }

        @Override
        public void onFinish()
        {
            super.onFinish();
            // The progress dialog shown in shouldNetUploading is closed whatever the outcome.
            dismissDialog();
            if (key != 3)
            {
                thmmeasurebusiness.saveBean(key, databean, uid, "2");// 记录数据，更新历史数据
                thmmeasurebusiness.pushMeasureChat(databean, grade);// 推送
                guidancemeasurebusiness.measureComplete(3);
                // A ResultValue below 60 also triggers attentionChannel(3). ResultValue comes from
                // getBody_Temperature in parsMeasureValue.
                if (grade.ResultValue < 60)
                {
                    thmmeasurebusiness.attentionChannel(3);
                }
                // Two EventBus broadcasts carry intent actions that tell listening screens to
                // refresh their health data.
                EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.update")));
                EventBus.getDefault()
                        .post(new EventBusBean(new Intent("cherish.fitcome.net.AGAIN_HEALTHY_RICE")));

                // On the manual-save path (whether_capacity_Save false), the screen reports the
                // outcome, opens ThmBleActivity with animation 2 and finishes. On the auto-upload
                // path, it only reports and stays on the result.
                if (!whether_capacity_Save)
                {
                    if (key == 1)
                    {
                        showTips(aty.getResources().getString(R.string.measure_save_successful));
                    } else
                    {
                        showTips(aty.getResources().getString(R.string.measure_connection_timeout));
                    }
                    Intent intent = new Intent(aty,ThmBleActivity.class);
					intent.putExtra("animation", 2);
					intent.putExtra("uid", uid);
					aty.startActivity(intent);
                    aty.finish();

                } else
                {
                    if (key == 1)
                    {
                        showTips(aty.getResources().getString(R.string.measure_initiative_save));
                    } else
                    {
                        showTips(aty.getResources().getString(R.string.measure_connection_timeout));
                    }
                }
            }
            // Set even when the server rejected the data or the request failed, so back no longer
            // asks for confirmation after any finished attempt.
            whether_Save = true;
        }

    };

    @SuppressLint("HandlerLeak")
    Handler initHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:// 打开
                    pwht.one_open = true;// 打开
                    pwht.stataPopupWindow(top_linearlayout);
                    pwht.stata = true;
                    // The back icon changes so the same title_back tap closes the popup instead of
                    // leaving.
                    back_img.setBackgroundResource(R.drawable.return_del_select);
                    if (measure_schedule_state != 5)
                    {// 测量结束后不改变测量状态

                        measure_schedule_state = 7;
                        setMeasure_Schedule();
                    }
                    break;
                case 2:// 关闭
                    if (pwht.stata)
                    {
                        pwht.finishPopupWindow();
                        pwht.stata = false;
                        back_img.setBackgroundResource(R.drawable.return_key_selec);
                        // Closing the popup resumes only a run it paused. A finished result stays
                        // on screen.
                        if (measure_schedule_state == 7)
                        {
                            measure_schedule_state = 0;
                            setMeasure_Schedule();
                        }

                    }
                    break;
                case 3:// 视频
                    Intent measurevideoin = new Intent(aty, MeasureVideoActivity.class);
                    measurevideoin.putExtra("type", measure_type);
                    // Request code 10 ties the video's return to onActivityResult, which resumes
                    // only on result 30.
                    startActivityForResult(measurevideoin,10);
                    if (measure_schedule_state != 5)
                    {// 测量结束后不改变测量状态
                        measure_schedule_state = 7;
                        setMeasure_Schedule();
                    }
                    break;
            }
        };

    };
    @SuppressLint("HandlerLeak")
    Handler dataHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            FitThmDataBean databean;
            switch (msg.what)
            {
                case 0:// 已连接
                    // flow marks a live connection. While it is true, the re-measure buttons only
                    // show a tip.
                    measure_schedule_state = 1;
                    flow = true;
                    setMeasure_Schedule();
                    break;
                case 1:// 断开
                    // A disconnect counts as a failure only after a connection was reported and
                    // before a result is shown, and not while paused (state 7). flow is cleared
                    // afterwards, which re-enables the re-measure buttons.
                    if (flow)
                    {
                        if (measure_schedule_state != 5 && measure_schedule_state != 7)
                        {
                            measure_schedule_state = 4;
                            setMeasure_Schedule();
                        }
                    }
                    flow = false;
                    break;
                case 3:// 连接超时
                    // A timeout switches to state 2 whatever the current state is, including a
                    // shown result.
                    measure_schedule_state = 2;
                    setMeasure_Schedule();
                    break;
                case 2:// 数据详细
                    // The local databean shadows the field. The field is replaced only once a cmd
                    // "3" packet passes detectionData.
                    databean = (FitThmDataBean) msg.obj;
                    if (!StringUtils.isEmpty(databean))
                    {
                        String cmd = databean.getCmd();
                        if (!StringUtils.isEmpty(cmd))
                        {
                            // cmd "0" starts the countdown at most once per run, and cmd "3"
                            // carries a result. Any other cmd value is ignored.
                            if(cmd.equals("0"))
                            {
                                if(judge_zero)
                                {
                                    judge_zero = false;
                                    measure_schedule_state = 3;// 开始倒计时
                                    setMeasure_Schedule();
                                }
                            } else if (cmd.equals("3"))
                            {
                                if (thmmeasurebusiness.detectionData(databean))
                                {
                                    // The field must be set before parsMeasureValue and state 5,
                                    // because the state 5 auto-upload and the save button both
                                    // read it.
                                    ThmMeasureActivity.this.databean = databean;
                                    parsMeasureValue(ThmMeasureActivity.this.databean);
                                    measure_schedule_state = 5;// 查看测量结果
                                    setMeasure_Schedule();
                                }
                            }
                        }
                    }

                    break;
            }
        };

    };

    /**
     * Popup close callback. It goes through message 2, so closing the popup also resumes a paused
     * run.
     */
    I_Hint i_hint = new I_Hint()
    {

        @Override
        public void do_bake()
        {
            initHandler.sendEmptyMessage(2);
        }
    };

    @Override
    public void disConnectedTimeOut()
    {
        // Each Bluetooth callback only logs and posts a code to dataHandler, which keeps state
        // changes and view updates on the handler's thread.
        super.disConnectedTimeOut();
        LogUtils.e(TAG, "连接超时,未找到设备");
        dataHandler.sendEmptyMessage(3);
    }

    @Override
    public void didConnected(BluetoothDevice device)
    {
        super.didConnected(device);
        // A null device is ignored, so no connect code is posted and the state does not move to 1.
        if (device != null)
        {
            LogUtils.e(TAG, "已连接：" + device.getName());
            dataHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void userDatas(BaseModel model)
    {
        super.userDatas(model);
        if (model != null)
        {
            // The model is cast to FitThmDataBean for logging, so any other model type throws
            // ClassCastException here.
            LogUtils.e(TAG, "数据：" + ((FitThmDataBean) model).toString());
            Message msg = new Message();
            msg.obj = model;
            msg.what = 2;
            // Code 2 carries the model in msg.obj. dataHandler casts it back and checks its cmd.
            dataHandler.sendMessage(msg);
        }
    }

    @Override
    public void disConnected(BluetoothDevice device)
    {
        super.disConnected(device);
        // As with connecting, a null device posts nothing, so flow and the state stay unchanged.
        if (device != null)
        {
            LogUtils.e(TAG, "断开：" + device.getName());
            dataHandler.sendEmptyMessage(1);
        }
    }

    private Object getHtmlObject()
    {
        // Exposed to the animation pages as jsObj1. Only methods annotated with
        // JavascriptInterface can be called from the page, and they run on a WebView background
        // thread, which is why the header update is posted with runOnUiThread.
        Object insertObj = new Object()
        {
            @JavascriptInterface
            public String WebJs_Back()
            {
                return "返回";
            }

            @JavascriptInterface
            public void WebJs_SoundPlay(String txt)
            {
                // Empty text is ignored. Otherwise, current speech is stopped and the text is
                // spoken; no views are touched, so this runs directly on the bridge thread.
                if (!StringUtils.isEmpty(txt))
                {
                    MyApplication.offline.stop();
                    SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), txt, false);
                }

            }

            @JavascriptInterface
            public void WebJs_Set_Measure_Content(final String title, final String content)
            {
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // The page cannot change the header after a failure or a result (states 4,
                        // 5, 6). The title 测量结果等待中 also starts count_down_time if it is not
                        // already running.
                        if (measure_schedule_state != 6 && measure_schedule_state != 5
                                && measure_schedule_state != 4)
                        {// 测量成功前
                            tex_measure_title.setText(title);
                            tex_measure_content.setText(content); // 提示内容
                            if (title.equalsIgnoreCase("测量结果等待中"))
                            {
                                if (!count_down_time.starttimestata)
                                {// 开启语音播报
                                    count_down_time.count_down_return.stataTime();
                                }

                            }
                        }
                    }
                });
            }

            @JavascriptInterface
            public String WebJs_Time()
            {
                // The span in seconds, matching the 30000 passed to measureAnimation.
                return "30";
            }
        };
        return insertObj;
    }

    @Override
    protected void onDestroy()
    {
        // The WebView is detached from lyt_wed and destroyed before super.onDestroy. The popup is
        // dismissed afterwards so it does not stay open after the activity.
        if (!StringUtils.isEmpty(wed_measure_animation))
        {
            wed_measure_animation.removeAllViews();
            wed_measure_animation.clearCache(true);
            lyt_wed.removeView(wed_measure_animation);
            wed_measure_animation.destroy();
        }
        super.onDestroy();
        if (!StringUtils.isEmpty(pwht))
        {
            pwht.finishPopupWindow();
        }
    }
}
