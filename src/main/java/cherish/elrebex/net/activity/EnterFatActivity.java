/*
 * Lets the user type a total cholesterol reading by hand, grade it and upload it for the current
 * user. initData loads the user row and the helpers, and initWidget reads that user's reference
 * range for the hint text, so initData must have run before initWidget. The confirm button calls
 * updata, which timestamps and checks the value, fills the shared grade field and starts the
 * upload. Only a success code from the server leads to manage, which sends follow-up pushes and
 * events, opens the result screen and closes this one.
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

public class EnterFatActivity extends BaseActivity {
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    private String newDate;
    @BindView(id = R.id.title_back, click = true)
    public LinearLayout title_back;
    @BindView(id = R.id.et_glu)
    public EditText et_glu;
    @BindView(id = R.id.bt_affirm, click = true)
    public Button bt_affirm;
    @BindView(id = R.id.location_name, click = true)
    public TextView location_name;
    @BindView(id = R.id.txt_reference)
    public TextView txt_reference;
    /**
     * Created once in initData and reused, so each confirm press overwrites its time, type and
     * value instead of starting a new record.
     */
    private FitGluDataBean databean;
    private MeasureGluBusines business;
    public User mUser;
    public String value;
    public String uid;
    private GuidanceMeasureBusiness guidancemeasurebusiness;
    /**
     * Written by updata just before the upload and read later by manage, so manage uses the grade
     * from the most recent confirm press.
     */
    private MeasureGrade grade;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_enter_fat);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText("总胆固醇手动录入数据");
        // Numeric keyboard with a decimal point, because cholesterol values such as 5.2 are
        // fractional.
        et_glu.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The stored range is text parsed here, and a non-numeric value makes Double.valueOf throw
        // NumberFormatException. Since these are doubles, a stored 3 shows as 3.0 in the hint.
        double min = Double.valueOf(mUser.getBloodfatTcMin());
        double max = Double.valueOf(mUser.getBloodfatTcMax());
        String temperature = "总胆固醇:" + min + "—" + max + "mmol/L";
        txt_reference.setText(temperature);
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

    @Override
    public void initData() {
        super.initData();
        uid = PreferenceHelper.readString("user", "uid");
        QueryBuilder userbuilder = new QueryBuilder(User.class).where(
                "_uid =?  ", new String[]{uid});// 根据用户id查找该用户的数据
        // Takes the first row matching the stored uid, so a user record for that uid must already
        // exist; initWidget dereferences mUser afterwards.
        mUser = (User) Constants.Config.db.query(userbuilder).get(0);
        databean = new FitGluDataBean();
        business = new MeasureGluBusines(aty, TAG);
        guidancemeasurebusiness = new GuidanceMeasureBusiness(aty, TAG);
        newDate = simpleDateFormat.format(new Date());

    }

    /**
     * Checks the typed value in three stages before anything is uploaded; each rejection shows the
     * same error tip and leaves the screen open for correction.
     */
    public void updata() {
        Calendar calendardata = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String returntime = df.format(calendardata.getTime());
        databean.setDataTime(returntime);
        // Type 7 is parsed back to an integer in manage for the guidance update, the attention
        // channel and the result screen.
        databean.setMeasureType("7");
        databean.setValue(et_glu.getText().toString());
        if (!business.detectionData(databean)) {
            showTips(R.string.health_result_mistake);
        } else if (databean.getValue().startsWith(".")) {
            showTips(R.string.health_result_mistake);
        } else {
            double va = Double.valueOf(databean.getValue());
            // The accepted range is 2.6 to 10.3 inclusive: 10.3 passes, while 10.31 and 2.5 are
            // rejected.
            if (va < 2.6 || va > 10.3) {
                showTips(R.string.health_result_mistake);
            } else {
                grade = new MeasureGrade();
                double intmeasurevalue = Double.valueOf(databean.getValue());
                // getfat fills ResultFlag and ResultValue on the new grade, and the branches below
                // turn them into a level, a label and a colour.
                GradeCalculateUtils.getfat(grade, intmeasurevalue, uid);
                // Above normal: a ResultValue of 0 marks the extreme case and gives level 4 in
                // red, otherwise level 3 in yellow. Levels run from 0 for very low to 4 for very
                // high, with 2 as normal.
                if (grade.ResultFlag == GradeCalculateUtils.bignormal) {
                    if (grade.ResultValue == 0) {
                        grade.gradeflag = 4;
                        grade.FlagString = "很高";
                        grade.flagcolol = aty.getResources().getColor(
                                R.color.evaluationred);
                    } else {
                        grade.gradeflag = 3;
                        grade.FlagString = "偏高";
                        grade.flagcolol = aty.getResources().getColor(
                                R.color.evaluationyellow);
                    }
                }
                // Below normal mirrors the high case: a ResultValue of 0 gives level 0 in red, and
                // any other value gives level 1 in yellow.
                if (grade.ResultFlag == GradeCalculateUtils.smallnormal) {
                    if (grade.ResultValue == 0) {
                        grade.gradeflag = 0;
                        grade.FlagString = "很低";
                        grade.flagcolol = aty.getResources().getColor(
                                R.color.evaluationred);
                    } else {
                        grade.gradeflag = 1;
                        grade.FlagString = "偏低";
                        grade.flagcolol = aty.getResources().getColor(
                                R.color.evaluationyellow);
                    }
                }
                if (grade.ResultFlag == GradeCalculateUtils.nomal) {
                    grade.gradeflag = 2;
                    grade.FlagString = "正常";
                    grade.flagcolol = aty.getResources().getColor(
                            R.color.evaluationgreen);
                }
                // The progress dialog opened here is closed in onFinish, after either success or
                // failure.
                showDialogById(R.string.uploading);
                business.uploadingData(databean, mUser, "1", new
                        HttpCallBack() {
                            @Override
                            public void onSuccess(String t) {
                                String ret = ParserUtils.getGeneralResult(t);
                                LogUtils.e(this, "总胆固醇数据上传:" + ret);
                                // Result 0 is the only code that continues to manage; 1, 3 and any
                                // other code just show a tip and keep this screen open.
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
     * Runs only after a successful upload, using the databean and grade from the same confirm
     * press.
     */
    public void manage() {
        business.pushMeasureChat(databean, grade);// 推送评估提示信息
        guidancemeasurebusiness.measureComplete(Integer.valueOf
                (databean.getMeasureType()));// 发送完成后更新健康指导表
        // For example, a ResultValue of 45 triggers the attention channel, and 60 or above does
        // not.
        if (grade.ResultValue < 60) {// 当健康指数小于60时将发送关注频道
            business.attentionChannel(Integer.valueOf(databean.getMeasureType()));
        }
        // Level 2 is the normal grade, so levels 0, 1, 3 and 4 all send the help message.
        if (grade.gradeflag != 2) {// 当评分不为正常时推送帮助提示
            business.pushGluHelp(databean, grade);
        }
        EventBus.getDefault().post(new EventBusBean(new Intent
                ("cherish.fitcome.net.update")));// 更新数据
        // Opens the result screen with the measure type, the uid and animation code 3, and the
        // later finish closes this entry screen so back does not return to it.
        Intent intent = new Intent(aty, GluBleActivity.class);
        intent.putExtra("measure_type", Integer.valueOf(databean
                .getMeasureType()));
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
