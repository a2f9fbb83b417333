/*
 * Lets the user type a forehead temperature by hand, then checks, grades and uploads it. initData
 * loads the current user row and the helper objects that initWidget and updata read, so it must
 * run before them. initWidget shows the user's own reference range. The confirm button runs
 * updata, which validates the text, fills a MeasureGrade with level, colour and advice, and sends
 * the bean to the server. Only a server code of "0" leads to manage, which posts follow-up events,
 * opens ThmBleActivity and closes this screen.
 */
package cherish.elrebex.net.activity;

import cherish.fitcome.net.activity.ThmBleActivity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.appsdk.GuidanceMeasureBusiness;
import cherish.elrebex.net.appsdk.MeasureThmBusiness;
import cherish.elrebex.net.entity.FitThmDataBean;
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

public class EnterThmActivity extends BaseActivity {
	
	@BindView(id = R.id.et_glu)
	public EditText et_glu;
	@BindView(id = R.id.txt_reference)
	public TextView txt_reference;
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;
	@BindView(click = true, id = R.id.location_name)
	public TextView location_name;
	@BindView(click = true, id = R.id.bt_affirm)
	public Button bt_affirm;
	private FitThmDataBean databean;
	private MeasureThmBusiness business;
	public String value;
	private String newDate;
	private GuidanceMeasureBusiness guidancemeasurebusiness;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	public String uid;
	public User mUser;
	/**
	 * Built in updata and read again in manage after a successful upload, so manage relies on
	 * updata having set it first.
	 */
	private MeasureGrade grade;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_enter_thm);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText("额温手动录入数据");
		et_glu.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The stored minimum and maximum are strings parsed as doubles; a null or non-numeric
		// value throws here.
		double temperature_min= Double.valueOf(mUser.getTemperatureMin());
		double temperature_max= Double.valueOf(mUser.getTemperatureMax());
		String temperature="体温:"+temperature_min+"—"+temperature_max+"℃";
		txt_reference.setText(temperature);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_affirm:
			updata();
			break;
		}
	}



	@Override
	public void initData() {
		super.initData();
		// Takes the first row matching the saved uid; with no matching row get(0) throws, so a
		// stored user record is a precondition for opening this screen.
		uid = PreferenceHelper.readString("user", "uid");
		QueryBuilder<User> user = new QueryBuilder<User>(User.class).where("_uid =?  ",
				new String[] { uid });
		mUser = Constants.Config.db.query(user).get(0);
		databean = new FitThmDataBean();
		business = new MeasureThmBusiness(aty, TAG);
		guidancemeasurebusiness = new GuidanceMeasureBusiness(aty, TAG);
		newDate = simpleDateFormat.format(new Date());
	}

	/**
	 * Stamps the bean with the current time and the typed text, rejects bad input with an error
	 * tip, grades the value, then uploads the bean asynchronously; the rest of the flow continues
	 * in the callback.
	 */
	public void updata() {
		Calendar calendardata = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String returntime = df.format(calendardata.getTime());
		databean.setDataTime(returntime);
		databean.setThm(et_glu.getText().toString());
		// Each rejection shows the same tip and stops: failing the business check, a value with a
		// leading dot such as ".5", or a number outside the range tested below.
		if (!business.detectionData(databean)) {
			showTips(R.string.health_result_mistake);
		} else if (databean.getThm().startsWith(".")) {
			showTips(R.string.health_result_mistake);
		} else {
			double sva=Double.valueOf(databean.getThm());
			// Bounds are inclusive: 35 and 45 pass, while 34.9 and 45.1 are rejected.
			if(sva<35||sva>45){
				showTips(R.string.health_result_mistake);
			}else{
			
			grade = new MeasureGrade();
			double thm_temp = Double.valueOf(databean.getThm());
			GradeCalculateUtils.getBody_Temperature(grade, thm_temp, uid);
			// Starts from the normal look (green, normal reminder, drawable 1), so a flag that
			// matches none of the branches below still leaves colour and reminder filled.
			grade.flagcolol = aty.getResources().getColor(
					R.color.evaluationgreen);
			grade.remind = aty.getResources().getString(
					R.string.measure_remind_nomal);
			grade.flagdrawable = 1;
			// In each out-of-range flag, ResultValue 0 selects the severe case (red, drawable 0)
			// and any other value the milder yellow case; gradeflag runs 0 very low, 1 low, 2
			// normal, 3 mildly high, 4 very high.
			if (grade.ResultFlag == GradeCalculateUtils.bignormal) {
				// 高
				if (grade.ResultValue == 0) {
					// 非常高
					grade.remind = aty.getResources().getString(
							R.string.measure_remind_big);
					grade.flagdrawable = 0;
					grade.gradeflag = 4;
					// This literal text replaces the resource reminder assigned just above; every
					// out-of-range branch does the same.
					grade.remind = "请采用物理降温，并及时到医院诊治";
					grade.flagcolol = aty.getResources().getColor(
							R.color.evaluationred);
					grade.FlagString = "高烧";
				} else {
					// 一般高
					grade.remind = aty.getResources().getString(
							R.string.measure_remind_bit);
					grade.flagdrawable = 2;
					grade.gradeflag = 3;
					grade.remind = "请采用物理降温，半小时复测";
					grade.flagcolol = aty.getResources().getColor(
							R.color.evaluationyellow);
					grade.FlagString = "低烧";
				}
			}
			if (grade.ResultFlag == GradeCalculateUtils.smallnormal) {// 偏低
				if (grade.ResultValue == 0) {
					// 非常低
					grade.remind = aty.getResources().getString(
							R.string.measure_remind_big);
					grade.flagdrawable = 0;
					grade.gradeflag = 0;
					grade.remind = "请立即保暖，并及时到医院诊治";
					grade.flagcolol = aty.getResources().getColor(
							R.color.evaluationred);
					grade.FlagString = "很低";
				} else {
					grade.remind = aty.getResources().getString(
							R.string.measure_remind_bit);
					grade.flagdrawable = 2;
					grade.gradeflag = 1;
					grade.remind = "请注意保暖，半小时复测";
					grade.flagcolol = aty.getResources().getColor(
							R.color.evaluationyellow);
					grade.FlagString = "偏低";
					// 偏低
				}
			}

			if (grade.ResultFlag == GradeCalculateUtils.nomal) {
				grade.flagdrawable = 1;
				grade.remind = aty.getResources().getString(
						R.string.measure_remind_nomal);
				grade.gradeflag = 2;
				grade.flagcolol = aty.getResources().getColor(
						R.color.evaluationgreen);
				grade.FlagString = "正常";
			}
			// The mistake flag keeps the default drawable 1 and does not touch gradeflag.
			if (grade.ResultFlag == GradeCalculateUtils.mistake) {
				grade.remind = aty.getResources().getString(
						R.string.measure_resurvey);
				grade.flagcolol = aty.getResources().getColor(
						R.color.evaluationred);
				grade.FlagString = "错误";
			}
			// Stored as the value times 100 in string form, so 36.5 becomes "3650.0"; grading
			// above used the unscaled number, while the upload and manage's pushMeasureChat
			// receive the scaled one.
			databean.setThm("" + thm_temp * 100);
			// The dialog opened here is closed in onFinish, whether the request succeeds or fails.
			showDialogById(R.string.uploading);
			business.uploadingData(databean, mUser, "1", new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					String ret = ParserUtils.getGeneralResult(t);
					LogUtils.e(this, "体温数据上传:" + ret);
					// Only "0" leads to manage; "1", "3" and any other code just show a tip and
					// keep the screen open, so the user can confirm again.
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
	 * Runs only after the server returned "0". Records the chat entry and marks measurement type 3
	 * complete; a ResultValue under 60 also calls attentionChannel. It then posts refresh events,
	 * opens ThmBleActivity with type 3 and the same uid, and finishes this activity.
	 */
	public void manage() {
		business.pushMeasureChat(databean, grade);
		guidancemeasurebusiness.measureComplete(3);
		if (grade.ResultValue < 60) {
			business.attentionChannel(3);
		}
		EventBus.getDefault().post(
				new EventBusBean(new Intent("cherish.fitcome.net.update")));
		Intent intent = new Intent(aty, ThmBleActivity.class);
		intent.putExtra("measure_type", 3);
		intent.putExtra("uid", uid);
		intent.putExtra("animation", 3);
		aty.startActivity(intent);
		Intent intent11 = new Intent();
		intent11.putExtra("type", "2");
		intent11.setAction("cherish.fitcome.net.UPDATA_GUIDANCE");
		EventBus.getDefault().post(new EventBusBean(intent11));
		EventBus.getDefault().post(
				new EventBusBean(new Intent("cherish.fitcome.net.AGAIN_HEALTHY_RICE")));
		finish();

	}

}
