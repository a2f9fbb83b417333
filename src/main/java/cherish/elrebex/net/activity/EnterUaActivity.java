/*
 * Lets the user type a uric acid value by hand, then checks, grades and uploads it. The flow
 * matches the temperature entry screen, but with measurement type "8", no scaling before upload
 * and an extra help push for results that are not normal. initData must run before initWidget and
 * updata, because both read the user row and helpers it creates. updata validates, grades and
 * uploads the value; on server code "0" it calls manage, which notifies other screens through
 * EventBus, opens GluBleActivity and closes this one.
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

public class EnterUaActivity extends BaseActivity {
	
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
	private FitGluDataBean databean;
	private MeasureGluBusines business;
	public String value;
	private String newDate;
	private GuidanceMeasureBusiness guidancemeasurebusiness;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	public String uid;
	public User mUser;
	/**
	 * Filled in updata and read again by manage after the upload succeeds.
	 */
	private MeasureGrade grade;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_enter_ua);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText("尿酸手动录入数据");
		et_glu.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Both stored bounds are parsed from strings; a null or non-numeric value throws before
		// the screen finishes setting up.
		double uric_acid_min= Double.valueOf(mUser.getUricAcidMin());
		double uric_acid_max= Double.valueOf(mUser.getUricAcidMax());
		String temperature="尿酸:"+uric_acid_min+"—"+uric_acid_max+"Umol/L";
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
		uid = PreferenceHelper.readString("user", "uid");
		QueryBuilder<User> user = new QueryBuilder<User>(User.class).where("_uid =?  ",
				new String[] { uid });
		// With no user row for the saved uid, get(0) throws, so a stored user record must exist
		// before this screen opens.
		mUser = Constants.Config.db.query(user).get(0);
		databean = new FitGluDataBean();
		business = new MeasureGluBusines(aty, TAG);
		guidancemeasurebusiness = new GuidanceMeasureBusiness(aty, TAG);
		newDate = simpleDateFormat.format(new Date());
	}

	/**
	 * Sets the timestamp, type and typed text on the bean, rejects bad input with one shared tip,
	 * grades the number, then uploads the bean; the rest happens in the callback.
	 */
	public void updata() {
		Calendar calendardata = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String returntime = df.format(calendardata.getTime());
		databean.setDataTime(returntime);
		// manage parses this type back to an int for the completion call, the attention channel
		// and the next screen's extra, so it must stay numeric.
		databean.setMeasureType("8");
		databean.setValue(et_glu.getText().toString());
		if (!business.detectionData(databean)) {
			showTips(R.string.health_result_mistake);
		} else if (databean.getValue().startsWith(".")) {
			showTips(R.string.health_result_mistake);
		} else {
			double va=Double.valueOf(databean.getValue());
			// Inclusive range: 179 and 1190 pass, while 178.9 and 1190.1 are rejected.
			if(va<179||va>1190){
				showTips(R.string.health_result_mistake);
			}else{
			grade = new MeasureGrade();
			double intmeasurevalue = Double.valueOf(databean.getValue());
			GradeCalculateUtils.getUa(grade, intmeasurevalue, uid);
			// No default colour or level is set first, so a flag matching none of these branches,
			// such as mistake, leaves those fields as getUa left them.
			if (grade.ResultFlag == GradeCalculateUtils.bignormal) {//高
				// ResultValue 0 selects the severe level (gradeflag 4, red); any other value gives
				// the mild level (3, yellow).
				if(grade.ResultValue==0){
					grade.gradeflag = 4;
					grade.FlagString="很高";
					grade.flagcolol = aty.getResources().getColor(R.color.evaluationred);
				}else{
					grade.gradeflag = 3;
					grade.FlagString="偏高";
					grade.flagcolol = aty.getResources().getColor(R.color.evaluationyellow);
				}
			}
			if (grade.ResultFlag == GradeCalculateUtils.smallnormal) {
				//低
				if(grade.ResultValue==0){
					//很低
					grade.gradeflag=  0;
					grade.FlagString="很低";
					grade.flagcolol = aty.getResources().getColor(R.color.evaluationred);
				}else{
					grade.gradeflag = 1;
					grade.FlagString="偏低";
					grade.flagcolol = aty.getResources().getColor(R.color.evaluationyellow);		
				}
			}

			if (grade.ResultFlag == GradeCalculateUtils.nomal) {
				grade.gradeflag = 2;
				grade.FlagString="正常";
				grade.flagcolol = aty.getResources().getColor(R.color.evaluationgreen);
		
			}
			// The value is uploaded exactly as typed, with no scaling, and the dialog is closed in
			// onFinish.
			showDialogById(R.string.uploading);
			business.uploadingData(databean, mUser, "1",
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							String ret = ParserUtils.getGeneralResult(t);
							LogUtils.e(this, "尿酸数据上传:" + ret);
							// Only "0" continues to manage; the other codes show a tip and leave
							// the screen open for another try.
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
	 * Runs only after a successful upload and passes the parsed type 8 to every follow-up call. It
	 * records the chat entry, marks the measurement complete, alerts attentionChannel when
	 * ResultValue is under 60, posts refresh events, opens GluBleActivity and finishes.
	 */
	public void manage() {
		business.pushMeasureChat(databean, grade);
		guidancemeasurebusiness.measureComplete(Integer.valueOf(databean.getMeasureType()));
		if (grade.ResultValue < 60) {
			business.attentionChannel(
					Integer.valueOf(databean.getMeasureType()));
		}
		// Every grade other than normal (2) triggers the help push; for example, a mildly high
		// reading with gradeflag 3 does.
		if (grade.gradeflag != 2) {
			business.pushGluHelp(databean, grade);
		}
		EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.update")));
		Intent intent = new Intent(aty, GluBleActivity.class);
		intent.putExtra("measure_type",Integer.valueOf(databean.getMeasureType()));
		intent.putExtra("uid", uid);
		intent.putExtra("animation", 3);
		aty.startActivity(intent);
		Intent intent11 = new Intent();
		intent11.putExtra("type", "2");
		intent11.setAction("cherish.fitcome.net.UPDATA_GUIDANCE");
		EventBus.getDefault().post(new EventBusBean(intent11));
		EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.AGAIN_HEALTHY_RICE")));
		finish();
	}

}
