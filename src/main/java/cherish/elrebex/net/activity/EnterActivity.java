/*
 * Records one blood glucose reading typed in by hand, shows the user's reference range, then
 * grades and uploads the reading. initData loads the current User by the uid stored in preferences
 * and creates the data bean and both business helpers. initWidget reads that User, so it depends
 * on initData having run first. A click on the confirm button runs updata, which checks and grades
 * the value and uploads it. Only a server result of "0" leads to manage, which pushes the
 * follow-up chat, guidance and home-refresh events, opens GluBleActivity and closes this screen.
 */
package cherish.elrebex.net.activity;

import cherish.fitcome.net.activity.GluBleActivity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.appsdk.GuidanceMeasureBusiness;
import cherish.elrebex.net.appsdk.MeasureGluBusines;
import cherish.elrebex.net.entity.FitGluDataBean;
import cherish.elrebex.net.entity.MeasureGrade;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.GradeCalculateUtils;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 记录血糖数据
 */
public class EnterActivity extends BaseActivity {

    public String value;

    @BindView(id = R.id.et_glu, click = false)
    public EditText et_glu;

    @BindView(id = R.id.bt_affirm, click = true)
    public Button bt_affirm;

    @BindView(id = R.id.title_back, click = true)
    public LinearLayout title_back;

    private String newDate;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * 血糖对象
     */
    private FitGluDataBean databean;
    /**
     * 血糖业务类
     */
    private MeasureGluBusines glumeasurebusines;

    /**
     * 测量导航业务类
     */
    private GuidanceMeasureBusiness guidancemeasurebusiness;

    /**
     * 血糖测量结果
     */
    private MeasureGrade grade;

    @BindView(id = R.id.txt_reference, click = false)
    public TextView txt_reference;

    public String uid;

    public User mUser;

    @BindView(id = R.id.location_name, click = true)
    public TextView location_name;

    /**
     * 设置主要的布局
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_enter);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        // The uid comes from the "user" preference file and is also handed to the grading call and
        // the result screen.
        uid = PreferenceHelper.readString("user", "uid");

        QueryBuilder<User> query = new QueryBuilder<User>(User.class).where(
                "_uid =?  ", new String[] {uid});
        // Takes the first stored row whose _uid matches; the screen relies on at least one such
        // row existing.
        mUser = Constants.Config.db.query(query).get(0);

        databean = new FitGluDataBean();
        // Measure type "0" is parsed to an int in manage for the guidance call, the channel call
        // and the result screen extra.
        databean.setMeasureType("0");
        glumeasurebusines = new MeasureGluBusines(aty, TAG);
        guidancemeasurebusiness = new GuidanceMeasureBusiness(aty, TAG);
        newDate = simpleDateFormat.format(new Date());
    }

    /**
     * 初始化界面
     */
    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText("血糖手动录入数据");

        // Number keyboard with a decimal point so values like 5.6 can be typed; a leading "." is
        // still possible and is rejected in updata.
        et_glu.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        Date curDate1;
        Calendar calendardata = Calendar.getInstance();
        curDate1 = calendardata.getTime();
        int minsh = curDate1.getHours();
        int minm = curDate1.getMinutes();
        // Minutes since midnight, e.g. 07:45 gives 7*60+45 = 465.
        int minutes = minsh * 60 + minm;

        String mt[] = mUser.getMorning().split(":");
        // The user's morning time is an "HH:mm" string; 30 minutes are added, so "07:00" gives
        // 420+30 = 450.
        int mm = Integer.valueOf(mt[0]) * 60 + Integer.valueOf(mt[1]) + 30;
        int sm = 4 * 60;
        double glucose_max = Double.valueOf(mUser.getGlucoseMax());
        double glucose_min = Double.valueOf(mUser.getGlucoseMin());
        String reference;
        // 如果为空腹血糖
        if (minutes <= mm && minutes >= sm) {
            reference = "空腹:";
        } else {//否则为餐后
            reference = "餐后:";
            // The post-meal upper bound is the user's maximum plus 1.7, e.g. a maximum of 6.1
            // becomes about 7.8.
            glucose_max += 1.7;
        }
        reference = reference + glucose_min + "-" + glucose_max + "mmol/L";
        txt_reference.setText(reference);
    }

    /**
     * 当前界面的按钮监听事件
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Views bound with click = true are routed here; location_name falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bt_affirm:
                updata();
                break;
            default:
                break;
        }
    }

    /**
     * 上传数据
     */
    public void updata() {
        // One Calendar instant feeds both the stored timestamp and the minutes used for grading,
        // so the two agree.
        Calendar calendardata = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String returntime = df.format(calendardata.getTime());
        databean.setDataTime(returntime);
        databean.setMeasureType("0");
        databean.setValue(et_glu.getText().toString());

        // Three rejection steps run in order: the business check, a leading ".", then the numeric
        // range; each shows the same error tip.
        if (!glumeasurebusines.detectionData(databean)) {
            showTips(R.string.health_result_mistake);
        } else if (databean.getValue().startsWith(".")) {
            showTips(R.string.health_result_mistake);
        } else {
            double va = Double.valueOf(databean.getValue());
            // Both ends are excluded: 1.1 and 33.3 are rejected, 1.2 and 33.2 pass.
            if (va <= 1.1 || va >= 33.3) {
                showTips(R.string.health_result_mistake);
            } else {
                grade = new MeasureGrade();
                int minutes = calendardata.getTime().getHours() * 60
                        + calendardata.getTime().getMinutes();
                double intmeasurevalue = Double.valueOf(databean.getValue());
                // Fills grade from the value, the uid and the minutes of day; the branches below
                // turn ResultFlag and ResultValue into gradeflag 0 to 4, a label and a colour.
                GradeCalculateUtils.glugradeCalculate(grade,
                        intmeasurevalue, uid, minutes);

                if (grade.ResultFlag == GradeCalculateUtils.bignormal) {
                    // A ResultValue of 0 marks the extreme case (gradeflag 4, red); any other
                    // value is the milder case (3, yellow).
                    if (grade.ResultValue == 0) {
                        grade.gradeflag = 4;
                        grade.FlagString="很高";
                        grade.flagcolol = aty.getResources().getColor(
                                R.color.evaluationred);
                    } else {
                        grade.gradeflag = 3;
                        grade.flagcolol = aty.getResources().getColor(
                                R.color.evaluationyellow);
                        grade.FlagString="偏高";

                    }
                }

                if (grade.ResultFlag == GradeCalculateUtils.smallnormal) {
                    // Mirrors the high branch: ResultValue 0 gives gradeflag 0 in red, otherwise 1
                    // in yellow.
                    if (grade.ResultValue == 0) {
                        grade.gradeflag = 0;
                        grade.FlagString="很低";
                        grade.flagcolol = aty.getResources().getColor(
                                R.color.evaluationred);
                    } else {
                        grade.FlagString="偏低";
                        grade.gradeflag = 1;
                        grade.flagcolol = aty.getResources().getColor(
                                R.color.evaluationyellow);
                    }
                }

                // gradeflag 2 is the value manage tests to skip the glucose help push.
                if (grade.ResultFlag == GradeCalculateUtils.nomal) {
                    grade.FlagString="正常";
                    grade.gradeflag = 2;
                    grade.flagcolol = aty.getResources().getColor(
                            R.color.evaluationgreen);
                }
                // The progress dialog shown here is closed in onFinish.
                showDialogById(R.string.uploading);
                glumeasurebusines.uploadingData(databean, mUser, "1",
                        new HttpCallBack() {
                            @Override
                            public void onSuccess(String t) {
                                String ret = ParserUtils.getGeneralResult(t);
                                LogUtils.e(this, "血糖数据上传:" + ret);
                                // Server codes: "0" runs manage, "1" and "3" show their own tips,
                                // and every other result shows the server-busy tip.
                                if ("0".equalsIgnoreCase(ret))

                                    manage();
                                else if ("1".equalsIgnoreCase(ret))

                                    showTips("参数不完成");
                                else if ("3".equalsIgnoreCase(ret))
                                    showTips("数据已保存");

                                else
                                    showTips("服务器繁忙");
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                showTips("网络错误");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissDialog();

                            }

                        });
            }
        }
    }

    /**
     * Runs after a "0" upload result and reuses the databean and grade left by updata.
     */
    public void manage() {
        // 组装聊天助手数据
        glumeasurebusines.pushMeasureChat(databean, grade);
        // 增加对应导航
        guidancemeasurebusiness.measureComplete(Integer.valueOf(databean
                .getMeasureType()));
        // 关注频道
        if (grade.ResultValue < 60)
            glumeasurebusines.attentionChannel(Integer.valueOf(databean
                    .getMeasureType()));

        // 结果不正常时推送血糖帮助
        if (grade.gradeflag != 2)
            glumeasurebusines.pushGluHelp(databean, grade);
        // 刷新主页
        EventBus.getDefault().post(
                new EventBusBean(new Intent(
                        "cherish.fitcome.net.update")));

        // 显示对应界面
        Intent intent = new Intent(aty, GluBleActivity.class);
        // The "0" measure type becomes the int 0 for the result screen.
        intent.putExtra("measure_type",
                Integer.valueOf(databean.getMeasureType()));
        intent.putExtra("uid", uid);
        intent.putExtra("animation", 3);

        aty.startActivity(intent);
        // 刷新导航

        Intent intent11 = new Intent();
        intent11.putExtra("type", "2");// 更新指定的
        intent11.setAction("cherish.fitcome.net.UPDATA_GUIDANCE");
        EventBus.getDefault().post(new EventBusBean(intent11));

        EventBus.getDefault().post(
                new EventBusBean(new Intent(
                        "cherish.fitcome.net.AGAIN_HEALTHY_RICE")));
        // Finishing after startActivity removes this entry screen from the back stack, so going
        // back from the result screen does not return here.
        finish();
    }
}
