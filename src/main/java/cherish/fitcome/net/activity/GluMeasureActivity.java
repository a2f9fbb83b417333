/*
 * Runs one Bluetooth measurement of blood glucose, total cholesterol or uric acid, chosen by
 * measure_type 0, 7 or 8, and then grades, speaks, shows and uploads the reading. The BLE
 * callbacks turn device events into messages for dataHandler. dataHandler sets
 * measure_schedule_state and calls setMeasure_Schedule, which switches the panels, the WebView
 * animation page and the countdown for that state. A cmd "3" reading that follows a cmd "0" goes
 * through parsMeasureValue, and saving then runs shouldNetUploading and the callbake callback,
 * which stores the record and posts EventBus refresh events. The animation page reads the type and
 * timeout through the jsObj1 bridge and sends guidance text back.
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
import cherish.elrebex.net.appsdk.MeasureGluBusines;
import cherish.elrebex.net.entity.FitGluDataBean;
import cherish.elrebex.net.entity.IndexHealthy;
import cherish.elrebex.net.entity.MeasureGrade;
import cherish.elrebex.net.entity.ScoreValue;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.util.CMDUtils;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.GradeCalculateUtils;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.util.TipsUtil;
import cherish.elrebex.net.view.MeasureGardenRelativeLayout;
import cherish.elrebex.net.view.PopupWindowsHint;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.elrebex.frame.entity.BaseModel;
import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class GluMeasureActivity extends BLEBaseActivity {

	@BindView(id = R.id.layout_measure_battom)
	private RelativeLayout layout_measure_battom;
	@BindView(id = R.id.title_txt)
	private TextView title_txt;
	@BindView(click = true, id = R.id.title_tis)
	private TextView title_tis;
	@BindView(id = R.id.top_linearlayout)
	private LinearLayout top_linearlayout;

	@BindView(id = R.id.tex_measure_title)
	private TextView tex_measure_title;
	@BindView(id = R.id.tex_measure_content)
	private TextView tex_measure_content;

	@BindView(id = R.id.layout_measure_direct)
	private LinearLayout layout_measure_direct;

	@BindView(id = R.id.layout_measure_result)
	private RelativeLayout layout_measure_result;
	@BindView(id = R.id.tex_measure_resultflag)
	public TextView tex_measure_resultflag;
	@BindView(id = R.id.txt_measure_result)
	public TextView txt_measure_result;
	@BindView(id = R.id.txt_measure_unit)
	public TextView txt_measure_unit;
	@BindView(id = R.id.txt_reference)
	public TextView txt_reference;
	@BindView(id = R.id.txt_hiti)
	public TextView txt_hiti;
	@BindView(id = R.id.layout_measure_value)
	public MeasureGardenRelativeLayout layout_measure_value;

	@BindView(id = R.id.layout_measure_selector_button)
	private LinearLayout layout_measure_selector_button;

	@BindView(click = true, id = R.id.but_measure_resurvey)
	public Button but_measure_resurvey;
	@BindView(click = true, id = R.id.but_measure_save)
	public Button but_measure_save;

	@BindView(id = R.id.wed_measure_animation)
	private WebView wed_measure_animation;

	@BindView(click = true, id = R.id.layout_video)
	private FrameLayout layout_video;// 语音引导
	@BindView(click = true, id = R.id.layout_point)
	private FrameLayout layout_point;// 温馨提示
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;
	@BindView(click = true, id = R.id.location_name)
	public TextView location_name;
	@BindView(id = R.id.back_img)
	private TextView back_img;
	@BindView(id = R.id.lyt_wed)
	private LinearLayout lyt_wed;

	/**
	 * Latest accepted reading, set only by dataHandler for a cmd "3" message; the save button, the
	 * automatic upload in state 5 and callbake all read it.
	 */
	private FitGluDataBean databean;
	/** 总分 */
	private ScoreValue scvlaue;

	/**
	 * Filled by parsMeasureValue; callbake's onFinish reads ResultValue and gradeflag, so an
	 * upload must only follow a parsed reading.
	 */
	private MeasureGrade grade;
	private GuidanceMeasureBusiness guidancemeasurebusiness;
	/**
	 * History record for the current type, chosen in initWidget and again in parsMeasureValue, and
	 * handed to JudgeHistory to decide whether the result is saved automatically.
	 */
	private IndexHealthy historyhealthy;
	private MeasureGluBusines glumeasurebusines;

	/**
	 * Shared by every upload; key ends as 1 when the server returns "0", 3 when it returns any
	 * other code, and 0 on a network failure, and onFinish acts on that value.
	 */
	HttpCallBack callbake = new HttpCallBack() {
		int key = 0;

		@Override
		public void onSuccess(String t) {
			String ret = ParserUtils.getGeneralResult(t);
			LogUtils.e(this, "血糖数据上传:" + ret);
			// Only result "0" counts as stored on the server; codes "1", "3" and anything else set
			// key 3 and show their own message.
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
			// A failed request leaves key 0, so onFinish still runs the follow-up steps and passes
			// 0 to saveBean, and the timeout message is shown.
			key = 0;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissDialog();
			// With key 3 none of the follow-up steps run, but whether_Save is still set below, so
			// the back button then closes without asking.
			if (key != 3) {
				glumeasurebusines.saveBean(key, databean, uid, "2");
				glumeasurebusines.pushMeasureChat(databean, grade);
				guidancemeasurebusiness.measureComplete(Integer
						.valueOf(databean.getMeasureType()));
				// A ResultValue score under 60 makes attentionChannel run for this measure type.
				if (grade.ResultValue < 60) {
					glumeasurebusines
							.attentionChannel(Integer.valueOf(databean
									.getMeasureType()));
				}
				// gradeflag 2 is the normal grade set in parsMeasureValue, so only out-of-range
				// readings push help content.
				if (grade.gradeflag != 2) {
					glumeasurebusines.pushGluHelp(databean, grade);
				}
				EventBus.getDefault().post(
						new EventBusBean(new Intent("cherish.fitcome.net.update")));
				Intent intent = new Intent();
				intent.putExtra("type", "2");
				intent.setAction("cherish.fitcome.net.UPDATA_GUIDANCE");
				EventBus.getDefault().post(new EventBusBean(intent));
				EventBus.getDefault().post(
						new EventBusBean(new Intent(
								"cherish.fitcome.net.AGAIN_HEALTHY_RICE")));
				// whether_capacity_Save false means the user pressed save, so after the upload the
				// screen returns to GluBleActivity; when true the upload started by itself in
				// state 5 and the user leaves with the "完 成" button.
				if (!whether_capacity_Save) {
					if (key == 1) {
						showTips(aty.getResources().getString(
								R.string.measure_save_successful));
					} else {
						showTips(aty.getResources().getString(
								R.string.measure_connection_timeout));
					}
					Intent intent2 = new Intent(aty, GluBleActivity.class);
					intent2.putExtra("animation", 2);
					intent2.putExtra("measure_type", measure_type);
					intent2.putExtra("uid", uid);
					aty.startActivity(intent2);
					aty.finish();
				} else {
					if (key == 1) {
						showTips(aty.getResources().getString(
								R.string.measure_initiative_save));
					} else {
						showTips(aty.getResources().getString(
								R.string.measure_connection_timeout));
					}
				}
			}
			whether_Save = true;
		}
	};

	@SuppressLint("ShowToast")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10 is MeasureVideoActivity; a result of 30 while paused in state 7 restarts
		// measuring through state 0, and any other result leaves the screen paused.
		if (requestCode == 10 && resultCode == 30
				&& measure_schedule_state == 7) {
			measure_schedule_state = 0;
			setMeasure_Schedule();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleBgColorId(R.color.black);
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_glu_measure);

	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		super.initData();
		measure_schedule_state = 0;
		measure_type = getIntent()
				.getIntExtra("measure_type", 0);
		// Both helpers take the activity and TAG; glumeasurebusines checks, saves, uploads and
		// judges readings, and guidancemeasurebusiness is told when a measurement completes.
		glumeasurebusines = new MeasureGluBusines(aty, TAG);
		guidancemeasurebusiness = new GuidanceMeasureBusiness(aty, TAG);
		initNet();

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initWidget() {
		super.initWidget();

		String select_title = null;
		String title = null;
		// Stored scores are reloaded from the database, and the type picks which record becomes
		// historyhealthy and which preference key marks the first visit.
		scvlaue = HealthGainBusiness.getDbDatas();
		switch (measure_type) {
		case 0:
			select_title = "glumeasure";
			title = getResources().getString(R.string.measure_glu_title);
			historyhealthy = scvlaue.getGlucose();
			break;
		case 7:
			select_title = "fatmeasure";
			title = getResources().getString(R.string.blood_fat_title);
			historyhealthy = scvlaue.getLipid();
			break;
		case 8:
			select_title = "uameasure";
			title = getResources().getString(R.string.blood_ua_title);
			historyhealthy = scvlaue.getUric_acid();
			break;

		default:
			break;
		}
		wed_measure_animation.setBackgroundColor(getResources().getColor(
				R.color.light_gray));
		title_tis.setVisibility(View.VISIBLE);
		title_tis.setText(getResources().getString(R.string.schedule_method));
		// Only scales the title button while pressed; returning false leaves the normal click
		// handling, which goes to widgetClick, in place.
		title_tis.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					title_tis.setScaleX((float) 0.9);
					title_tis.setScaleY((float) 0.9);
					break;
				case MotionEvent.ACTION_UP:
					title_tis.setScaleX((float) 1.0);
					title_tis.setScaleY((float) 1.0);
					break;
				}
				return false;
			}
		});
		location_name.setText(title);
		location_name.setVisibility(View.VISIBLE);
		title_txt.setVisibility(View.GONE);
		title_txt.setText(getResources().getString(R.string.health_return));

		pwht = new PopupWindowsHint(aty, 0, uid);
		WebSettings webSettings = wed_measure_animation.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setDomStorageEnabled(true);
		wed_measure_animation.clearCache(true);
		wed_measure_animation.clearHistory();

		wed_measure_animation.addJavascriptInterface(getHtmlObject(),
				"jsObj1");
		// Returning true swallows every touch, so the animation page can't be scrolled or tapped.
		wed_measure_animation.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// On the first visit for a type the flag is written at once, the screen pauses in state 7
		// and the guide video opens; measuring starts when the video returns result 30 to
		// onActivityResult.
		boolean select = PreferenceHelper.readBoolean(
				"user", select_title, false);
		if (!select) {
			PreferenceHelper.write("user",
					select_title, true);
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
		// Milliseconds per type: 30 s glucose, 180 s cholesterol, 60 s uric acid, the same values
		// WebJs_Time gives the page in seconds.
		int timeout = 30000;
		switch (measure_type) {
		case 0:
			timeout = 30000;
			break;
		case 7:
			timeout = 180000;
			break;
		case 8:
			timeout = 60000;
			break;

		default:
			break;
		}
		measureAnimation(timeout);
	}

	public void initNet() {
		
		// Only type 0 scans for the FitGlu_ prefix; types 7 and 8 both use FitBld_.
		if (measure_type == 0)
			CMDUtils.DEVICE_NAME = "FitGlu_";
		else
			CMDUtils.DEVICE_NAME = "FitBld_";
		// These UUIDs are static fields of CMDUtils, so they stay set for any later screen that
		// reads them.
		CMDUtils.GATT_SERVICE_PRIMARY = "00001000-0000-1000-8000-00805f9b34fb";
		CMDUtils.CHARACTERISTIC_NOTIFY = "00001002-0000-1000-8000-00805f9b34fb";
		CMDUtils.CHARACTERISTIC_READABLE = "00001003-0000-1000-8000-00805f9b34fb";
		CMDUtils.CHARACTERISTIC_WRITEABLE = "00001001-0000-1000-8000-00805f9b34fb";
		uid = PreferenceHelper.readString("user",
				"uid");
		// Loads the stored profile for the saved uid; if no row matches, mUser is left unchanged,
		// and parsMeasureValue reads reference ranges and the morning time from it.
		QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where(
				"_uid =?", new String[] { uid });
		ArrayList<User> users = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(users)) {
			mUser = users.get(0);
		}

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.title_back:
			// While the tips popup is open, back only closes it through initHandler message 2
			// instead of leaving the screen.
			if (pwht.stata) {
				initHandler.sendEmptyMessage(2);
				break;
			}
			// On a shown result, leaving without a dialog is allowed only once whether_Save is
			// true; in every other state the user must confirm leaving.
			if (measure_schedule_state == 5) {
				if (!whether_Save) {
					showRrturnDialog(R.string.health_hint,
							R.string.health_real_return1);
				} else {
					finish();
				}
			} else {
				showRrturnDialog(R.string.health_hint,
						R.string.health_real_return);
			}
			break;

		case R.id.layout_video:
		case R.id.title_tis:
			initHandler.sendEmptyMessage(3);
			break;
		case R.id.layout_point:
			initHandler.sendEmptyMessage(1);
			break;
		case R.id.but_measure_resurvey:
			// flow is true while the meter is still connected, so remeasuring asks the user to
			// switch it off and waits in state 6; the disconnect then restarts measuring through
			// dataHandler.
			if (!flow) {
				measure_schedule_state = 0;
				setMeasure_Schedule();
			} else {
				String mast = "";
				switch (measure_type) {
				case 0:

					mast = "蓝牙正在初始化，请关闭血糖仪";
					break;
				case 7:

					mast = "蓝牙正在初始化，请关闭胆固醇仪";
					break;
				case 8:

					mast = "蓝牙正在初始化，请关闭尿酸仪";
					break;
				default:
					break;
				}

				if (!mast.equals("")) {
					showTips(mast);
				}

				measure_schedule_state = 6;
				setMeasure_Schedule();

			}
			break;
		case R.id.but_measure_save:
			// isFastDoubleClick stops a double tap from starting two uploads.
			if (!SystemUtils.isFastDoubleClick()) {

				// After an automatic save this button only goes back to GluBleActivity; otherwise
				// it uploads the current reading.
				if (whether_capacity_Save) {
					Intent intent = new Intent(aty, GluBleActivity.class);
					intent.putExtra("measure_type", measure_type);
					intent.putExtra("uid", uid);
					intent.putExtra("animation", 2);
					aty.startActivity(intent);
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
		default:
			break;

		}
	}

	@Override
	public void setMeasure_Schedule() {
		switch (measure_schedule_state) {
		case 0:
			// Ends any running measurement before starting a new one, so a restart from any state
			// begins a fresh scan.
			endMeasure();
			startMeasure();
			shouldViewProportion(0);
			layout_measure_direct.setVisibility(View.VISIBLE);
			layout_measure_result.setVisibility(View.GONE);
			shouldeWedAnimation("file:///android_asset/bg.html");
			break;

		case 1:
			shouldViewProportion(0);
			// The countdown is stopped only if it was started, which WebJs_Set_Measure_Content
			// does when the page reports it is waiting for a result.
			if (count_down_time.starttimestata)
				count_down_time.count_down_return.endTime();
			closeTimeOutDialog();
			break;
		case 2:
			shouldViewProportion(0);
			showTimeOutDialog(R.string.health_hint,
					R.string.health_overtime_not_found);
			if (count_down_time.starttimestata)
				count_down_time.count_down_return.endTime();
			break;
		case 3:
			shouldViewProportion(0);
			if (count_down_time.starttimestata)
				count_down_time.count_down_return.endTime();
			closeTimeOutDialog();
			break;
		case 4:
			shouldViewProportion(0);
			showResurveyDialog(R.string.measure_hiht_mistake_title,
					R.string.measure_hiht_mistake_content);
			layout_measure_direct.setVisibility(View.VISIBLE);
			tex_measure_title.setText("测量失败");
			tex_measure_content.setText("连接中蓝牙断开，请重测");
			layout_measure_result.setVisibility(View.GONE);
			shouldeWedAnimation("file:///android_asset/bg1.html");
			if (count_down_time.starttimestata)
				count_down_time.count_down_return.endTime();

			break;

		case 5:
			shouldViewProportion(1);
			layout_measure_direct.setVisibility(View.GONE);
			layout_measure_result.setVisibility(View.VISIBLE);
			// allow_uploading is false after an error grade, so only the remeasure button appears
			// and nothing is saved.
			if (allow_uploading) {
				// When JudgeHistory allowed it, the upload starts at once and the save button
				// becomes the exit button.
				if (whether_capacity_Save) {
					but_measure_save.setText("完 成");
					but_measure_save.setVisibility(View.VISIBLE);
					but_measure_resurvey.setVisibility(View.GONE);
					if (!StringUtils.isEmpty(databean))
						shouldNetUploading();
					else {
						showTips(R.string.health_result_mistake);
					}

				} else {
					but_measure_save.setText("保 存");
					but_measure_save.setVisibility(View.VISIBLE);
					but_measure_resurvey.setVisibility(View.VISIBLE);
				}

			} else {
				but_measure_resurvey.setVisibility(View.VISIBLE);
				but_measure_save.setVisibility(View.GONE);
			}
			shouldeWedAnimation("file:///android_asset/bg1.html");
			if (count_down_time.starttimestata)
				count_down_time.count_down_return.endTime();
			closeTimeOutDialog();
			break;

		case 6:
			// The speech runs on a new thread, after stopping whatever is playing, so the UI
			// thread isn't held while the switch-off prompt is spoken.
			new Thread(new Runnable() {
				@SuppressLint("NewApi")
				public void run() {
					MyApplication.offline.stop();
					SystemUtils.speakToStr(MyApplication.getInstance()
							.getApplicationContext(), getResources()
							.getString(R.string.health_measure_should_close),
							false);
				}

			}).start();
			shouldViewProportion(0);
			layout_measure_direct.setVisibility(View.VISIBLE);
			tex_measure_title.setText("蓝牙初始化");
			tex_measure_content.setText("请将设备重新开机,将自动重新测量");
			layout_measure_result.setVisibility(View.GONE);
			shouldeWedAnimation("file:///android_asset/bg1.html");

			break;
		case 7:
			// The pause used for the video and the tips popup: it stops speech, loads the empty
			// page, cancels the countdown and ends the measurement, and it resumes only through
			// state 0.
			MyApplication.offline.stop();
			shouldeWedAnimation("");
			count_down_time.cancel();
			endMeasure();
			break;

		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	public void parsMeasureValue(FitGluDataBean databean) {
		// Reset for every reading: uploading is allowed until an error grade turns it off, and
		// whether_Save is cleared so leaving asks for confirmation again.
		allow_uploading = true;
		whether_Save = false;
		double intmeasurevalue = Double.valueOf(databean.getValue());
		// Uric acid is stored as a whole number, for example 356.8 becomes "356", while grading,
		// the log and the spoken text still use 356.8.
		if ((Integer.valueOf(databean.getMeasureType()) == 8)) {
			databean.setValue(((int) intmeasurevalue) + "");
		}
		LogUtils.e("测量结果", intmeasurevalue + "");
		String measure_util = null;
		String measure_title = null;
		String measure_alert = null;
		String reference;
		Calendar calendardata = Calendar.getInstance();
		grade = new MeasureGrade();
		reference = "";
		switch (Integer.valueOf(databean.getMeasureType())) {
		case 0:
			/**
			 * 血糖
			 */
			historyhealthy = scvlaue.getGlucose();
			measure_util = "毫摩尔/升";
			measure_title = aty.getResources().getString(
					R.string.measure_glu_title);
			measure_alert = "测量完成," + "您的血糖为" + intmeasurevalue + "毫摩尔每升,";

			// Minutes since midnight, for example 07:45 gives 465, used for grading and for the
			// reference window below.
			int minutes = calendardata.getTime().getHours() * 60
					+ calendardata.getTime().getMinutes();
			GradeCalculateUtils.glugradeCalculate(grade, intmeasurevalue, uid,
					minutes);
			String morning = mUser.getMorning();
			String mt[] = morning.split(":");
			// mm is the user's "HH:mm" morning time plus 30 minutes, so "06:30" gives 420, and sm
			// is 240, meaning 04:00. Outside that span the upper limit rises by 1.7: at 12:00, 720
			// is above 420, so the looser limit is shown.
			int mm = Integer.valueOf(mt[1]) + Integer.valueOf(mt[0]) * 60 + 30;
			int sm = 4 * 60;
			double glucose_max = Double.valueOf(mUser.getGlucoseMax());
			double glucose_min = Double.valueOf(mUser.getGlucoseMin());
			if (minutes > mm || minutes < sm) {
				glucose_max = glucose_max + 1.7;
			}
			// The reference text is the two doubles joined by "-", for example "3.9-6.1", and the
			// unit is appended when it is shown.
			reference = glucose_min + "-" + glucose_max;
			break;
		case 7:

			/**
			 * 血脂
			 */
			historyhealthy = scvlaue.getLipid();
			measure_util = "毫摩尔/升";
			measure_title = aty.getResources().getString(
					R.string.blood_fat_title);
			measure_alert = "测量完成," + "您的总胆固醇为" + intmeasurevalue + "毫摩尔每升,";
			GradeCalculateUtils.getfat(grade, intmeasurevalue, uid);
			LogUtils.e("血脂数据", intmeasurevalue);
			double max = Double.valueOf(mUser.getBloodfatTcMax());
			double min = Double.valueOf(mUser.getBloodfatTcMin());
			reference = min + "-" + max;
			break;
		case 8:
			/**
			 * 尿酸
			 */
			historyhealthy = scvlaue.getUric_acid();
			measure_util = "微摩尔/升";
			measure_title = aty.getResources()
					.getString(R.string.blood_ua_title);
			measure_alert = "测量完成," + "您的尿酸为" + intmeasurevalue + "微摩尔每升,";
			GradeCalculateUtils.getUa(grade, intmeasurevalue, uid);
			double uric_acid_max = Double.valueOf(mUser.getUricAcidMax());
			double uric_acid_min = Double.valueOf(mUser.getUricAcidMin());
			reference = uric_acid_min + "-" + uric_acid_max;
			break;

		}
		// The reading's time is the moment of parsing, not a time sent by the device.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		String returntime = df.format(calendardata.getTime());
		databean.setDataTime(returntime);
		String flag = aty.getResources().getString(R.string.measure_nomal);
		int flagcolol = aty.getResources().getColor(R.color.evaluationgreen);
		String remind = aty.getResources().getString(
				R.string.measure_remind_nomal);

		// Colour code passed to layout_measure_value.setColor: 0 for very high, very low or error,
		// 2 for slightly high or low, 1 for normal.
		int flagdrawable = 1;
		// GradeCalculateUtils sets ResultFlag to the direction and ResultValue to 0 for the
		// extreme case; gradeflag here becomes 4 very high, 3 high, 1 low, 0 very low or 2 normal,
		// and callbake uses it.
		if (grade.ResultFlag == GradeCalculateUtils.bignormal) {
			// 偏高或很高
			if (grade.ResultValue == 0) {
				// 很高
				remind = aty.getResources().getString(
						R.string.measure_remind_big);
				flagdrawable = 0;
				grade.gradeflag = 4;
				switch (Integer.valueOf(databean.getMeasureType())) {
				case 0:
					remind = "请遵医嘱使用降糖药物,并及时到医院诊治";
					break;
				case 7:
					remind = "请严格控制高胆固醇食物的摄入,必要时到医院诊治";
					break;
				case 8:
					remind = "请严格控制高嘌呤食物的摄入,必要时到医院诊治";
					break;

				default:
					break;
				}
				flag = "很高";
				flagcolol = aty.getResources().getColor(R.color.evaluationred);
			} else {
				// 偏高
				remind = aty.getResources().getString(
						R.string.measure_remind_bit);
				flagdrawable = 2;
				grade.gradeflag = 3;
				switch (Integer.valueOf(databean.getMeasureType())) {
				case 0:
					remind = aty.getResources().getString(
							R.string.measure_remind_bit);
					break;
				case 7:
					remind = "请控制高胆固醇食物的摄入,按时复测";
					break;
				case 8:
					remind = "请控制高嘌呤食物的摄入，按时复测";
					break;

				default:
					break;
				}
				flag = "偏高";
				flagcolol = aty.getResources()
						.getColor(R.color.evaluationyellow);
			}
		}
		if (grade.ResultFlag == GradeCalculateUtils.smallnormal) {
			// 偏低或很低
			if (grade.ResultValue == 0) {
				// 很底
				remind = aty.getResources().getString(
						R.string.measure_remind_big);
				flagdrawable = 0;
				grade.gradeflag = 0;
				switch (Integer.valueOf(databean.getMeasureType())) {
				case 0:
					remind = "请立即补充糖分,并到医院诊治";
					break;
				case 7:
					remind = "请调整饮食结构,合理增加高胆固醇食物的摄入";
					break;
				case 8:
					remind = "请调整饮食结构,合理增加高嘌呤食物的摄入";
					break;

				default:
					break;
				}
				flag = "很低";
				aty.getResources().getColor(R.color.evaluationred);
				flagcolol = aty.getResources().getColor(R.color.evaluationred);
			} else {
				// 偏低
				remind = aty.getResources().getString(
						R.string.measure_remind_bit);
				flagdrawable = 2;
				grade.gradeflag = 1;
				switch (Integer.valueOf(databean.getMeasureType())) {
				case 0:
					remind = "请及时补充糖分，一个小时后复测";
					break;
				case 7:
					remind = "请调整饮食结构,按时复测";
					break;
				case 8:
					remind = "请调整饮食结构,按时复测";
					break;

				default:
					break;
				}
				flag = "偏低";
				flagcolol = aty.getResources()
						.getColor(R.color.evaluationyellow);
			}
		}
		if (grade.ResultFlag == GradeCalculateUtils.nomal) {
			// 正常
			flagdrawable = 1;
			grade.gradeflag = 2;
			switch (Integer.valueOf(databean.getMeasureType())) {
			case 0:
				remind = aty
						.getResources().getString(R.string.measure_remind_nomal);
				break;
			case 7:
				remind = aty
						.getResources().getString(R.string.measure_remind_nomal);
				break;
			case 8:
				remind = aty
						.getResources().getString(R.string.measure_remind_bit);
				break;

			default:
				break;
			}
			flag = "正常";
			flagcolol = aty.getResources().getColor(R.color.evaluationgreen);

		}
		// An error grade turns off uploading and leaves gradeflag as the grade object first had
		// it.
		if (grade.ResultFlag == GradeCalculateUtils.mistake) {
			// 错误
			flagdrawable = 0;
			switch (Integer.valueOf(databean.getMeasureType())) {
			case 0:
				remind = aty.getResources().getString(R.string.measure_resurvey);
				break;
			case 7:
				remind = aty.getResources().getString(R.string.measure_resurvey);
				break;
			case 8:
				remind = aty.getResources().getString(R.string.measure_resurvey);
				break;

			default:
				break;
			}
			flag = "错误";
			flagcolol = aty.getResources().getColor(R.color.evaluationred);
			allow_uploading = false;
		}
		grade.FlagString = flag;
		grade.flagcolol = flagcolol;
		tex_measure_resultflag.setTextColor(flagcolol);
		tex_measure_resultflag.setText(flag);
		txt_measure_result.setText("" + databean.getValue());
		txt_measure_unit.setText(measure_util);
		location_name.setText(measure_title);
		layout_measure_value.setColor(flagdrawable);

		// The advice line is shown only when the grade sets warning_off; otherwise remind is
		// cleared so it isn't spoken either.
		if (grade.warning_off) {
			txt_hiti.setVisibility(View.VISIBLE);
			txt_hiti.setTextColor(getResources().getColor(R.color.evaluationred));
			txt_hiti.setText(remind);
		} else {
			txt_hiti.setVisibility(View.GONE);
			remind = "";
		}
		txt_reference.setText(reference + measure_util);
		String firemind;
		// The spoken text joins the value sentence, the flag word and the advice, or becomes a
		// fixed retry message for an error reading.
		if (allow_uploading) {
			firemind = measure_alert + tex_measure_resultflag.getText()
					+ remind;
		} else {
			firemind = "错误,您的测量方式可能有误,请重新测量！";
		}

		final String speechText = firemind;
		new Thread(new Runnable() {
			public void run() {
				MyApplication.offline.stop();
				SystemUtils.speakToStr(MyApplication.getInstance()
						.getApplicationContext(), speechText, false);
			}
		}).start();
		if (allow_uploading) {
			layout_measure_value.setVisibility(View.VISIBLE);
			// If the meter reports another type than the one chosen, the screen switches to that
			// type and asks the user to save by hand instead of saving on its own.
			if (Integer.valueOf(databean.getMeasureType()) != measure_type) {
				TipsUtil.showTips("提示,您现在进行的是" + measure_title + "是否" + "选择保存");
				whether_capacity_Save = false;
				measure_type = Integer.valueOf(databean.getMeasureType());
			} else {
				// For a matching type JudgeHistory compares the grade with the stored history, and
				// its answer decides whether state 5 uploads without a tap.
				whether_capacity_Save = glumeasurebusines.JudgeHistory(grade,
						historyhealthy);
			}

		} else {
			layout_measure_value.setVisibility(View.GONE);
			txt_hiti.setVisibility(View.VISIBLE);
			txt_hiti.setText("无效，考虑可能操作失当导致，请严格按照提示重新测量！");
			showTips(R.string.health_result_mistake_resurvey);
			// For an error reading this is set true, but because allow_uploading is false, state 5
			// still hides the save button.
			whether_capacity_Save = true;
		}
	}

	/**
	 * Loads a guidance page while avoiding needless reloads; the empty URL, used by the pause
	 * state, loads only when the last URL was not already empty.
	 */
	public void shouldeWedAnimation(String url) {
		if (url.equals("")) {
			if (!history_url.equals(url)
					&& !url.endsWith(wed_measure_animation.getUrl())) {
				wed_measure_animation.removeAllViews();
				wed_measure_animation.clearCache(true);
				wed_measure_animation.loadUrl(url);
				history_url = url;
			}
		} else {
			// Once bg1.html is showing, every request except bg.html is ignored, so failure,
			// restart and result screens keep the same page until a restart loads bg.html.
			if (history_url.equals("file:///android_asset/bg1.html")
					&& !url.equals("file:///android_asset/bg.html")) {

			} else {
				wed_measure_animation.removeAllViews();
				wed_measure_animation.clearCache(true);
				wed_measure_animation.loadUrl(url);
				// On an SSL or load error the client loads this method's url again; the url
				// parameter of the callbacks is not the one reloaded.
				wed_measure_animation
						.setWebViewClient(new WebViewClient() {
							/**
							 * 加载开始
							 * 
							 * @param view
							 * @param url
							 * @param favicon
							 */
							public void onPageStarted(WebView view,
									String url, Bitmap favicon) {
								super.onPageStarted(view, url, favicon);
								LogUtils.d("url", "11111");
							}

							/**
							 * 加载结束
							 * 
							 * @param view
							 * @param url
							 */
							public void onPageFinished(WebView view,
									String url) {
								super.onPageFinished(view, url);
								LogUtils.d("url", "2222222");
							}

							/**
							 * 加载报错
							 */
							public void onReceivedSslError(
									WebView view,
									SslErrorHandler handler, SslError error) {
								super.onReceivedSslError(view, handler, error);
								LogUtils.d("url", "33333333");
								wed_measure_animation.loadUrl(url);
							}

							@Override
							public void onReceivedError(WebView view,
									WebResourceRequest request,
									WebResourceError error) {
								super.onReceivedError(view, request, error);
								LogUtils.d("url", "444444");
								wed_measure_animation.loadUrl(url);
							}
						});
				history_url = url;
			}
		}

	}

	/**
	 * Animates the bottom result panel over one second: 0 collapses it to height 0, 1 grows it to
	 * 350 dp. old_proportion makes repeated calls with the same key do nothing.
	 */
	public void shouldViewProportion(int key) {
		if (key == 0 && old_proportion != 0) {
			final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_measure_battom
					.getLayoutParams();
			lp.weight = 4;
			ValueAnimator va = ValueAnimator.ofFloat(lp.height, 0);
			va.setDuration(1000);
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
		if (key == 1 && old_proportion != 1) {
			final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_measure_battom
					.getLayoutParams();
			lp.weight = 4;
			ValueAnimator va = ValueAnimator.ofFloat(
					0,
					DensityUtils.dp2px(
							MyApplication.getInstance()
									.getApplicationContext(), 350));
			va.setDuration(1000);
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

	/**
	 * Checks the reading with detectionData before showing the progress dialog; callbake's
	 * onFinish dismisses that dialog when the request ends.
	 */
	public void shouldNetUploading() {
		if (allow_uploading) {
			if (!glumeasurebusines.detectionData(databean)) {
				showTips(R.string.health_result_mistake);
				dismissDialog();
			} else {
				showDialogById(R.string.uploading);
				glumeasurebusines.uploadingData(databean, mUser, "2", callbake);
			}
		} else {
			showTips(R.string.health_result_mistake_resurvey);
		}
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
		if (model != null) {
			LogUtils.e(TAG, "数据：" + ((FitGluDataBean) model).toString());
			Message msg = new Message();
			msg.obj = model;
			msg.what = 2;
			dataHandler.sendMessage(msg);
		}
	}

	@Override
	public void disConnectedTimeOut() {
		super.disConnectedTimeOut();
		LogUtils.e(TAG, "连接超时,未找到设备");
		dataHandler.sendEmptyMessage(3);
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
				if (measure_schedule_state != 5) {
					measure_schedule_state = 7;
					setMeasure_Schedule();
				}
				break;
			case 2:
				if (pwht.stata) {
					pwht.finishPopupWindow();
					pwht.stata = false;

					back_img.setBackground(getResources().getDrawable(
							R.drawable.return_key_selec));
					if (measure_schedule_state == 7) {
						measure_schedule_state = 0;
						setMeasure_Schedule();
					}
				}
				break;
			case 3:
				Intent measurevideoin = new Intent(aty,
						MeasureVideoActivity.class);
				measurevideoin.putExtra("type", measure_type);
				startActivityForResult(measurevideoin, 10);
				if (measure_schedule_state != 5) {
					measure_schedule_state = 7;
					setMeasure_Schedule();
				}

			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Turns BLE events into states: 0 connected, 1 disconnected, 2 data, 3 timeout.
			switch (msg.what) {
			case 0:
				// flow records that a meter is connected; case 1 and the remeasure button both
				// read it.
				measure_schedule_state = 1;
				flow = true;
				setMeasure_Schedule();
				break;
			case 1:
				// A disconnect only matters after a connection was made and before a result is
				// shown. In state 6 the user was asked to switch the meter off, so the drop is
				// expected and measuring restarts. Paused state 7 stays paused. In any other state it
				// counts as a failure.
				if (flow && measure_schedule_state != 5 && measure_schedule_state != 7) {
					if (measure_schedule_state != 6) {
						measure_schedule_state = 4;
						setMeasure_Schedule();
					} else {
						measure_schedule_state = 0;
						setMeasure_Schedule();
					}
				}
				// Cleared after every disconnect, including ones that were ignored, so a later
				// disconnect without a new connection changes nothing.
				flow = false;
				break;
			case 2:
				// cmd "0" marks a measurement start and sets bool_history; "4" is ignored; "3" is
				// taken only after a start and only if detectionData accepts it. Clearing
				// bool_history makes further "3" messages wait for the next "0".
				FitGluDataBean databean = (FitGluDataBean) msg.obj;
				if (!StringUtils.isEmpty(databean)) {
					String cmd = databean.getCmd();
					if (!StringUtils.isEmpty(cmd)) {
						if (cmd.equals("0")) {
							bool_history = true;
							measure_schedule_state = 3;
							setMeasure_Schedule();

						} else if (cmd.equals("4")) {

						} else if (cmd.equals("3")) {
							if (glumeasurebusines.detectionData(databean)
									&& bool_history) {
								GluMeasureActivity.this.databean = databean;
								parsMeasureValue(GluMeasureActivity.this.databean);
								measure_schedule_state = 5;
								setMeasure_Schedule();
								bool_history = false;
							}

						}
					}
				}

				break;
			case 3:
				// No meter was found within the scan time, so the not-found dialog opens.
				measure_schedule_state = 2;
				setMeasure_Schedule();

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Exposed to the page as jsObj1; the page calls these methods off the UI thread, so the method
	 * that changes views posts to runOnUiThread, and speech and the getters run on the calling
	 * thread.
	 */
	private Object getHtmlObject() {
		Object insertObj = new Object() {
			@JavascriptInterface
			public void WebJs_SoundPlay(String txt) {
				if (!StringUtils.isEmpty(txt)) {
					MyApplication.offline.stop();
					SystemUtils.speakToStr(MyApplication.getInstance()
							.getApplicationContext(), txt, false);
				}
			}

			@JavascriptInterface
			public void WebJs_Set_Measure_Content(String title, String content) {
				runOnUiThread(new Runnable() {
					public void run() {

						// In states 4, 5 and 6 the page's text is ignored, so the failure, result
						// and restart messages set by setMeasure_Schedule stay on screen.
						if (measure_schedule_state == 6
								|| measure_schedule_state == 5
								|| measure_schedule_state == 4) {
						} else {

							tex_measure_title.setText(title);
							tex_measure_content.setText(content);
							// This title means the page is waiting for the result, so the
							// countdown starts then, and only if it isn't already running.
							if (title.equalsIgnoreCase("测量结果等待中")) {
								if (!count_down_time.starttimestata)
									count_down_time.count_down_return.stataTime();
							}
						}
					}

				});
			}

			@JavascriptInterface
			public String WebJs_Time() {
				// Seconds per type, matching the milliseconds used in initAnimation.
				int timeout = 30;
				switch (measure_type) {
				case 0:
					timeout = 30;
					break;
				case 7:
					timeout = 180;
					break;
				case 8:
					timeout = 60;
					break;

				default:
					break;
				}
				return timeout + "";
			}

			@JavascriptInterface
			public String WebJs_Type() {

				// The page receives the current type as text; parsMeasureValue can change
				// measure_type when the meter reports a different one.
				return measure_type + "";
			}
		};
		return insertObj;
	}

	@Override
	protected void onDestroy() {
		if (!StringUtils.isEmpty(wed_measure_animation)) {
			wed_measure_animation.removeAllViews();
			wed_measure_animation.clearCache(true);
			lyt_wed.removeView(wed_measure_animation);
			wed_measure_animation.destroy();
		}
		super.onDestroy();
		if (!StringUtils.isEmpty(pwht))
			pwht.finishPopupWindow();
	}

}
