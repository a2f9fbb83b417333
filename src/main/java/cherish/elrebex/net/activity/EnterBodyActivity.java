/*
 * Records one body weight reading typed in by hand, shows a healthy weight range derived from the
 * user's height and BMI limits, then grades and uploads the reading. initData loads the current
 * User by the uid stored in preferences and creates the bean and business helpers. initWidget
 * reads that User, so it depends on initData having run first even though it appears earlier in
 * the class. The confirm button runs updata, which validates, grades, scales and uploads the
 * weight. Only a server result of "0" runs manage, which uses the fixed measure type 9, posts
 * refresh events, opens BodyBleActivity and closes this screen.
 */
package cherish.elrebex.net.activity;

import cherish.fitcome.net.activity.BodyBleActivity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.appsdk.GuidanceMeasureBusiness;
import cherish.elrebex.net.appsdk.MeasureBodyBusiness;
import cherish.elrebex.net.entity.FitScsDataBean;
import cherish.elrebex.net.entity.MeasureGrade;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.GradeCalculateUtils;
import cherish.elrebex.net.util.MathUtil;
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
 * 记录体重数据
 */
public class EnterBodyActivity extends BaseActivity {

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
     * 体重对象
     */
    private FitScsDataBean databean;
    /**
     * 体重业务类
     */
    private MeasureBodyBusiness business;

    /**
     * 测量导航业务类
     */
    private GuidanceMeasureBusiness guidancemeasurebusiness;

    /**
     * 体重测量结果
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
        setContentView(R.layout.activity_enter_body);
    }

    /**
     * 初始化界面
     */
    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText("体重手动录入数据");
        et_glu.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Height is stored in centimetres.
        double double_height = Double.valueOf(mUser.getHeight());
        double bmi_min = Double.valueOf(mUser.getBmiMin());
        double bmi_max = Double.valueOf(mUser.getBmiMax());
        // Centimetres to metres, then squared: 170 becomes 1.7, then 2.89.
        double_height /= 100;
        double_height *= double_height;
        // Weight bound = height² × BMI bound, e.g. 2.89 × 18.5 = 53.465, passed through
        // MathUtil.decimalTo2 before display.
        double weight_min = MathUtil.decimalTo2(double_height * bmi_min, 1,
                true);
        double weight_max = MathUtil.decimalTo2(double_height * bmi_max, 1,
                true);
        String temperature;

        temperature = "体重:" + weight_min + "—" + weight_max + "/kg";
        txt_reference.setText(temperature);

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
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        uid = PreferenceHelper.readString("user", "uid");
        QueryBuilder<User> query = new QueryBuilder<User>(User.class).where(
                "_uid =?  ", new String[] {uid});
        // Takes the first stored row whose _uid matches; the screen relies on at least one such
        // row existing.
        mUser = Constants.Config.db.query(query).get(0);

        // Unlike the glucose screen, no measure type is set on the bean; manage passes the literal
        // 9 instead.
        databean = new FitScsDataBean();
        business = new MeasureBodyBusiness(aty, TAG);
        guidancemeasurebusiness = new GuidanceMeasureBusiness(aty, TAG);
        newDate = simpleDateFormat.format(new Date());
    }

    /**
     * 上传数据
     */
    public void updata() {

        // The same Calendar instant gives the timestamp stored on the bean.
        Calendar calendardata = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String returntime = df.format(calendardata.getTime());
        databean.setDataTime(returntime);

        databean.setWeight(et_glu.getText().toString());

        // The business check receives the raw text rather than the bean; a leading "." is rejected
        // separately next.
        if (!business.detectionData(et_glu.getText().toString())) {
            showTips(R.string.health_result_mistake);
        } else if (databean.getWeight().startsWith(".")) {
            showTips(R.string.health_result_mistake);
        } else {
            double sva = Double.valueOf(databean.getWeight());
            // Both ends are allowed: 20 and 200 pass, 19.9 and 200.1 are rejected.
            if (sva < 20 || sva > 200) {
                showTips(R.string.health_result_mistake);
            } else {

                grade = new MeasureGrade();
                double thm_temp = Double.valueOf(databean.getWeight());

                // Fills ResultFlag and ResultValue from the weight and uid; the branches below set
                // the label, colour, remind text and flagdrawable.
                GradeCalculateUtils.getWeight(grade, thm_temp, uid);
                // Defaults to green, the normal reminder and flagdrawable 1, so these fields stay
                // set if ResultFlag matches none of the three cases.
                grade.flagcolol = getResources().getColor(R.color.evaluationgreen);
                grade.remind = getResources().getString(R.string.measure_remind_nomal);
                grade.flagdrawable = 1;
                if (grade.ResultFlag == GradeCalculateUtils.bignormal) {
                    // In the ResultValue 0 case the resource reminder is replaced by a literal
                    // advice text, with red and gradeflag 4; otherwise yellow and gradeflag 3.
                    if (grade.ResultValue == 0) {
                        grade.remind = getResources().getString(R.string.measure_remind_bit);
                        grade.flagdrawable = 0;
                        grade.gradeflag = 4;
                        grade.remind = "请严格控制饮食，并加强运动";
                        grade.flagcolol = getResources().getColor(R.color.evaluationred);
                        grade.FlagString = "肥胖";
                    } else {
                        grade.remind = getResources().getString(R.string.measure_remind_bit);
                        grade.flagdrawable = 2;
                        grade.gradeflag = 3;
                        grade.flagcolol = getResources().getColor(R.color.evaluationyellow);
                        grade.FlagString = "微胖";
                    }
                }
                if (grade.ResultFlag == GradeCalculateUtils.smallnormal) {
                    // Mirrors the high branch: ResultValue 0 gives red, gradeflag 0 and its own
                    // advice text; otherwise yellow and gradeflag 1.
                    if (grade.ResultValue == 0) {
                        grade.remind = getResources().getString(R.string.measure_remind_bit);
                        grade.flagdrawable = 0;
                        grade.gradeflag = 0;
                        grade.remind = "请加强营养，积极参加运动";
                        grade.flagcolol = getResources().getColor(R.color.evaluationred);
                        grade.FlagString = "消瘦";
                    } else {
                        grade.remind = getResources().getString(R.string.measure_remind_bit);
                        grade.flagdrawable = 2;
                        grade.gradeflag = 1;
                        grade.flagcolol = getResources().getColor(R.color.evaluationyellow);
                        grade.FlagString = "偏瘦";
                    }
                }
                // gradeflag 2 with green marks a weight inside the user's range.
                if (grade.ResultFlag == GradeCalculateUtils.nomal) {

                    grade.flagdrawable = 1;

                    grade.remind = getResources().getString(R.string.measure_remind_nomal);
                    grade.gradeflag = 2;
                    grade.flagcolol = getResources().getColor(R.color.evaluationgreen);
                    grade.FlagString = "正常";
                }
                // The weight is sent multiplied by ten, e.g. 65.5 is stored as "655.0"; grading
                // has already used the unscaled value, and manage later passes this scaled bean to
                // pushMeasureChat.
                databean.setWeight("" + thm_temp * 10);
                // The progress dialog shown here is closed in onFinish.
                showDialogById(R.string.uploading);
                business.uploadingData(databean, mUser, "1",
                        new HttpCallBack() {
                            @Override
                            public void onSuccess(String t) {
                                String ret = ParserUtils.getGeneralResult(t);
                                LogUtils.e(this, "体重数据上传:" + ret);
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
     * Runs after a "0" upload result and reuses the databean and grade left by updata; 9 is the
     * weight type for guidance, channel and the result screen.
     */
    public void manage() {
        // 组装聊天助手数据
        business.pushMeasureChat(databean, grade);
        // 增加对应导航
        guidancemeasurebusiness.measureComplete(9);
        // 关注频道
        if (grade.ResultValue < 60)
            business.attentionChannel(9);

        // 刷新主页
        EventBus.getDefault().post(
                new EventBusBean(new Intent(
                        "cherish.fitcome.net.update")));

        // 显示对应界面
        Intent intent = new Intent(aty, BodyBleActivity.class);
        intent.putExtra("measure_type", 9);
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
