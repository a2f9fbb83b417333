/*
 * Lets the user enter a blood pressure reading by hand as a systolic and a diastolic value, grade
 * it and upload it. initData loads the current user and the helpers, and initWidget reads that
 * user's systolic and diastolic ranges for the hint labels, so it needs mUser from initData. The
 * confirm button calls updata, which checks both values, computes an overall grade plus one per
 * component and uploads them. A success code leads to manage, which sends pushes and events, opens
 * the pressure result screen and closes this one.
 */
package cherish.elrebex.net.activity;

import cherish.fitcome.net.activity.PreBleActivity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.appsdk.GuidanceMeasureBusiness;
import cherish.elrebex.net.appsdk.MeasurePreBusiness;
import cherish.elrebex.net.entity.FitPreDataBean;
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

public class EnterPreActivity extends BaseActivity {
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    private String newDate;
    @BindView(id = R.id.title_back, click = true)
    public LinearLayout title_back;
    @BindView(id = R.id.et_sys)
    public EditText et_sys;
    @BindView(id = R.id.et_dia)
    public EditText et_dia;
    @BindView(id = R.id.bt_affirm, click = true)
    public Button bt_affirm;
    @BindView(id = R.id.location_name, click = true)
    public TextView location_name;
    @BindView(id = R.id.txt_hight_reference)
    public TextView txt_hight_reference;//收缩压
    @BindView(id = R.id.txt_low_reference)
    public TextView txt_low_reference;//舒张压
    /**
     * Created once in initData and reused, so each confirm press overwrites its time and both
     * values.
     */
    private FitPreDataBean databean;
    private MeasurePreBusiness business;
    public User mUser;
    public String uid;
    /**
     * The overall grade drives the attention and help decisions in manage, while sysgrade and
     * diagrade are passed along only for the help message.
     */
    private MeasureGrade grade;
    private MeasureGrade sysgrade;
    private MeasureGrade diagrade;
    private GuidanceMeasureBusiness guidancemeasurebusiness;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_enter_pre);
    }

    @Override
    public void initData() {
        super.initData();
        uid = PreferenceHelper.readString("user", "uid");
        QueryBuilder userbuilder = new QueryBuilder(User.class).where(
                "_uid =?  ", new String[]{uid});// 根据用户id查找该用户的数据
        // Takes the first user row for the stored uid; initWidget dereferences mUser, so this
        // lookup must succeed first.
        mUser = (User) Constants.Config.db.query(userbuilder).get(0);
        databean = new FitPreDataBean();
        business = new MeasurePreBusiness(aty, TAG);
        guidancemeasurebusiness = new GuidanceMeasureBusiness(aty, TAG);
        newDate = simpleDateFormat.format(new Date());
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText("血压手动录入数据");
        // Integer-only input with no decimal flag, so only whole mmHg values can be typed.
        et_sys.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_dia.setInputType(InputType.TYPE_CLASS_NUMBER);
        double pressure_sys_max = Double.valueOf(mUser.getPressureSysMax());
        double pressure_sys_min = Double.valueOf(mUser.getPressureSysMin());
        // Each range is parsed as a double and cast to int, which truncates; a stored 139.9
        // appears as 139.
        String reference_h = "收缩压:" + (int) pressure_sys_min + "—"
                + (int) pressure_sys_max + "mmHg";
        double pressure_dia_max = Double.valueOf(mUser.getPressureDiaMax());
        double pressure_dia_min = Double.valueOf(mUser.getPressureDiaMin());
        String reference_l = "舒张压:" + (int) pressure_dia_min + "-"
                + (int) pressure_dia_max + "mmHg";
        txt_hight_reference.setText(reference_h);
        txt_low_reference.setText(reference_l);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.bt_affirm:
                updata();
                break;
        }
    }

    /**
     * Both values are checked before any upload, and every rejection shows the same error tip and
     * leaves the screen open.
     */
    public void updata() {
        Calendar calendardata = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String returntime = df.format(calendardata.getTime());
        databean.setDataTime(returntime);
        databean.setSys(et_sys.getText().toString());
        databean.setDia(et_dia.getText().toString());
        if (!business.detectionData(databean)) {
            showTips(R.string.health_result_mistake);
        } else if (databean.getSys().startsWith(".") || databean.getDia()
                .startsWith(".")) {
            showTips(R.string.health_result_mistake);
        } else {
            // For example, 120 over 80 passes. 280 over 90 fails the systolic limit, 120 over 30
            // fails the diastolic floor, and 80 over 80 fails because diastolic must be strictly
            // below systolic.
            double sva = Double.valueOf(databean.getSys());
            double dva = Double.valueOf(databean.getDia());

            // 输入的条件是： 1. 收缩压必须小于280，
            // 2. 舒张压必须大于30，
            // 3. 舒张压必须小于收缩压
            if (sva >= 280.0 || dva <= 30.0 || dva >= sva) {
                showTips(R.string.health_result_mistake);
            } else {
                grade = new MeasureGrade();
                sysgrade = new MeasureGrade();
                diagrade = new MeasureGrade();
                double intmeasuresysvalue = Double.valueOf(databean.getSys());//收缩压
                double intmeasurediavalue = Double.valueOf(databean.getDia());//舒张压
                // Fills all three grades in one call from both values and the uid; againDispose
                // then post-processes each grade the same way before the upload.
                GradeCalculateUtils.getPreRating_Score(grade, sysgrade, diagrade, intmeasuresysvalue, intmeasurediavalue, uid);
                business.againDispose(grade);
                business.againDispose(sysgrade);
                business.againDispose(diagrade);
                // Closed in onFinish after either success or failure.
                showDialogById(R.string.uploading);
                business.uploadingData(databean, mUser, "1", new
                        HttpCallBack() {
                            @Override
                            public void onSuccess(String t) {
                                String ret = ParserUtils.getGeneralResult(t);
                                LogUtils.e(this, "血糖压数据上传:" + ret);
                                // Only result 0 continues to manage; other codes just show a tip.
                                if ("0".equalsIgnoreCase(ret)) {
                                    manage();
                                } else if ("1".equalsIgnoreCase(ret)) {
                                    showTips("参数不完成");
                                } else if ("3".equalsIgnoreCase(ret)) {
                                    showTips("数据已保存");
                                } else {
                                    showTips("服务器繁忙");
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String
                                    strMsg) {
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
     * Called only after a successful upload, so grade, sysgrade and diagrade come from that same
     * confirm press.
     */
    public void manage() {
        business.pushMeasureChat(databean, grade);// 推送评估提示信息
        // Blood pressure uses the fixed measure type 1 here, in the attention channel and for the
        // result screen, because updata sets no measure type on databean.
        guidancemeasurebusiness.measureComplete(1);// 发送完成后更新健康指导表
        // For example, a ResultValue of 59 triggers the attention channel, and 60 does not.
        if (grade.ResultValue < 60) {// 当健康指数小于60时将发送关注频道
            business.attentionChannel(1);
        }
        // Any grade other than normal level 2 sends the help message together with both component
        // grades.
        if (grade.gradeflag != 2) {// 当评分不为正常时推送帮助提示
            business.pushPreHelp(databean, grade, sysgrade, diagrade);
        }
        EventBus.getDefault().post(new EventBusBean(new Intent
                ("cherish.fitcome.net.update")));// 更新数据
        // Opens the pressure result screen, posts the guidance refresh events, and then finish
        // closes this screen so back skips it.
        Intent intent = new Intent(aty, PreBleActivity.class);
        intent.putExtra("measure_type", 1);
        intent.putExtra("uid", uid);
        intent.putExtra("animation", 3);
        aty.startActivity(intent);
        Intent intent11 = new Intent();
        intent11.putExtra("type", "2");
        intent11.setAction("cherish.fitcome.net.UPDATA_GUIDANCE");
        EventBus.getDefault().post(new EventBusBean(intent11));// 更新健康指导
        EventBus.getDefault().post(new EventBusBean(new Intent
                ("cherish.fitcome.net.AGAIN_HEALTHY_RICE")));// 更新指导信息
        finish();
    }
}
