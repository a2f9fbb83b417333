/*
 * Runs the blood-pressure measurement screen. Bluetooth callbacks (didConnected, disConnected,
 * userDatas, disConnectedTimeOut) post messages to dataHandler, which sets measure_schedule_state
 * and calls setMeasure_Schedule to switch the panels, the WebView animation, the countdown and the
 * dialogs. A result packet (cmd "3") is accepted only after a handshake packet (cmd "0").
 * parsMeasureValue then grades it, speaks it aloud and shows it. Saving goes through
 * shouldNetUploading and the callbake HTTP callback, which stores the record, posts EventBus
 * refreshes and may return to PreBleActivity. The tips popup and the video tutorial pause the flow
 * with state 7, and closing the popup or a request-10 result of 30 restarts it with state 0.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.MeasureVideoActivity;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceMeasureBusiness;
import cherish.fitcome.net.appsdk.HealthGainBusiness;
import cherish.elrebex.net.appsdk.MeasurePreBusiness;
import cherish.elrebex.net.entity.FitPreDataBean;
import cherish.elrebex.net.entity.IndexHealthy;
import cherish.elrebex.net.entity.MeasureGrade;
import cherish.elrebex.net.entity.ScoreValue;
import cherish.fitcome.net.util.CMDUtils;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.GradeCalculateUtils;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MeasureGardenRelativeLayout;
import cherish.elrebex.net.view.PopupWindowsHint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.elrebex.frame.entity.BaseModel;
import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * @ClassName: PreMeasureActivity
 * @Description: 测量过程、结果显示等主界面
 */
public class PreMeasureActivity extends BLEBaseActivity {
	public static final int PRE = 102;
	// ##############################UI控件获取################################//
	// #####头标题#####
	@BindView(id = R.id.location_name)
	private TextView location_name; // 标题名称
	// #####结果显示界面#####
	@BindView(id = R.id.layout_measure_value)
	public RelativeLayout layout_measure_value; // 测量结果界面

	@BindView(id = R.id.txt_hight_reference)
	public TextView txt_hight_reference;
	@BindView(id = R.id.txt_low_reference)
	public TextView txt_low_reference;

	@BindView(id = R.id.txt_hiti)
	public TextView txt_hiti;// 审判结果

	@BindView(id = R.id.txt_measure_high_value)
	public TextView txt_measure_high_value; // 高压值
	@BindView(id = R.id.txt_measure_low_value)
	public TextView txt_measure_low_value; // 低压值
	@BindView(id = R.id.txt_measure_result)
	public TextView txt_measure_result; // 测量结果

	@BindView(id = R.id.layout_measure_high_value)
	public MeasureGardenRelativeLayout layout_measure_high_value; // 高压值背景
	@BindView(id = R.id.layout_measure_low_value)
	public MeasureGardenRelativeLayout layout_measure_low_value; // 低压值背景
	@BindView(id = R.id.tex_measure_resultflag)
	public TextView tex_measure_resultflag; // 高压值评估

	@BindView(id = R.id.tex_measure_resultflag1)
	public TextView tex_measure_resultflag1; // 低压值评估

	// #####底部显示界面#####
	@BindView(id = R.id.layout_measure_battom)
	private RelativeLayout layout_measure_battom; // 底部布局
	@BindView(id = R.id.layout_measure_direct)
	private LinearLayout layout_measure_direct; // 提示界面

	@BindView(id = R.id.layout_measure_result)
	private RelativeLayout layout_measure_result; // 等待分析结果
	@BindView(id = R.id.layout_measure_selector_button)
	private LinearLayout layout_measure_selector_button; // 方法选择按钮
	@BindView(click = true, id = R.id.layout_point)
	private FrameLayout layout_point; // 小贴士
	@BindView(click = true, id = R.id.layout_video)
	private FrameLayout layout_video; // 视频教程

	@BindView(click = true, id = R.id.but_measure_resurvey)
	public Button but_measure_resurvey; // 重新测量
	@BindView(click = true, id = R.id.but_measure_save)
	private Button but_measure_save; // 保存测量数据并上传

	@BindView(id = R.id.tex_measure_title)
	private TextView tex_measure_title;

	@BindView(id = R.id.tex_measure_content)
	private TextView tex_measure_content;
	// #####其他组件#####
	@BindView(id = R.id.top_linearlayout)
	private LinearLayout top_linearlayout; // 布局
	@BindView(id = R.id.wed_measure_animation)
	private WebView wed_measure_animation; // 测量动画显示
	@BindView(id = R.id.lyt_wed)

	private LinearLayout lyt_wed; // 布局
	@BindView(id = R.id.dinner_layout)
	public LinearLayout dinner_layout;

	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;// 返回

	@BindView(id = R.id.title_txt)
	private TextView title_txt;// 返回
	@BindView(id = R.id.back_img)
	private TextView back_img;// 返回图片
	@BindView(click = true, id = R.id.title_tis)
	private TextView title_tis; // 测量方法（视频教程入口）

	private MeasurePreBusiness premeasurebusiness;
	private GuidanceMeasureBusiness guidancemeasurebusiness;
	// ##############################其他数据####################################//
	public int bluetoothtype = 1;
	/**
	 * Read once in initData and compared with the new grade in JudgeHistory; it is not refreshed
	 * by a save made on this screen.
	 */
	private IndexHealthy historyhealthy; // 最近一次血压数据
	// #####结果控制#####
	public MeasureGrade grade, sysgrade, diagrade;
	/**
	 * Stays null until dataHandler accepts a cmd "3" packet, which is why both save paths check
	 * StringUtils.isEmpty(databean) first.
	 */
	public FitPreDataBean databean; // 蓝牙测量结果数据
 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10 && resultCode == 30) {
			if (measure_schedule_state == 7) {
				measure_schedule_state = 0;
				setMeasure_Schedule();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitleBgColorId(R.color.black);
		super.onCreate(savedInstanceState);
	}

	// #############################界面标签初始化################################//
	// #####头布局#####
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_pre_measure);
	}

	// #####Data数据定义、初始化#####
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		super.initData();
		// This value is passed as the "type" extra to MeasureVideoActivity.
		measure_type = 1;// 测量类型只为pre
		measure_schedule_state = 0;// 测量状态直接初始化为0.
		ScoreValue scvlaue = HealthGainBusiness.getDbDatas();
		historyhealthy = scvlaue.getPressure(); // 读取数据库最近一次血压数据
		premeasurebusiness = new MeasurePreBusiness(aty, TAG);
		guidancemeasurebusiness = new GuidanceMeasureBusiness(aty, TAG);
		// Chooses the CMDUtils device profile from the launch intent.
		initNet();
	}

	// #####widget控件初始化（界面标签位置摆放、监听创建）#####
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initWidget() {
		super.initWidget();
		wed_measure_animation.setBackgroundColor(getResources().getColor(R.color.light_gray));

		title_tis.setVisibility(View.VISIBLE);

		title_tis.setText(getResources().getString(R.string.schedule_method));

		// Only scales the label as press feedback; returning false leaves the event unconsumed, so
		// the click bound by @BindView(click = true) still reaches widgetClick.
		title_tis.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按下时

					title_tis.setScaleX(0.9f);
					title_tis.setScaleY(0.9f);
					break;

				case MotionEvent.ACTION_UP: // 松开时

					title_tis.setScaleX(1f);
					title_tis.setScaleY(1f);
					break;
				}
				return false;
			}
		});
		location_name.setText(getResources().getString(R.string.measure_pre_title));
		location_name.setVisibility(View.VISIBLE);

		title_txt.setVisibility(View.GONE);
		title_txt.setText(getResources().getString(R.string.health_return));
		// 悬浮菜单界面初始化
		pwht = new PopupWindowsHint(aty, 1, uid);
		// #####WebView新版本(html)的初始化设置#####
		WebSettings webSettings = wed_measure_animation.getSettings(); // 获得设置对象
		// Page script calls the getHtmlObject methods through the name "jsObj1", which needs
		// JavaScript enabled.
		webSettings.setJavaScriptEnabled(true);// 允许JS
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS弹出页面
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		wed_measure_animation.addJavascriptInterface(getHtmlObject(), "jsObj1"); // 加入JS类到主页面中
		// Returning true consumes every touch, so the animation page cannot be scrolled or tapped.
		wed_measure_animation.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// 第一次进入
		boolean select = PreferenceHelper.readBoolean("user", "premeasure", false);
		// On the first visit the "premeasure" flag is written and the tutorial opens with state 7,
		// so measuring starts only after it returns with result 30; later visits start measuring
		// at once.
		if (!select) {
			PreferenceHelper.write("user", "premeasure", true);
			measure_schedule_state = 7;
			Intent measurevideoin = new Intent(aty, MeasureVideoActivity.class);
			measurevideoin.putExtra("type", measure_type);
			startActivityForResult(measurevideoin, 10);
		} else {
			setMeasure_Schedule();
		}

	}

	// #####程序动画#####
	@Override
	public void initAnimation() {
		super.initAnimation();
		measureAnimation(30000);
	}

	public void initNet() {
		// 获取蓝牙的类型
		Intent intent = getIntent();
		// Any value other than 2 selects the "FitPre_" profile, including a missing extra, which
		// defaults to 1.
		bluetoothtype = intent.getIntExtra("tybe", 1);
		LogUtils.e("tybe", bluetoothtype);
		if(bluetoothtype==2){
			// The CMDUtils fields are static, so these assignments change the profile for the
			// whole process until another assignment; the type-2 profile uses one UUID for notify,
			// read and write.
			CMDUtils.DEVICE_NAME="AES-XY";
			CMDUtils.GATT_SERVICE_PRIMARY = "00001808-0000-1000-8000-00805f9b34fb";
			CMDUtils.CHARACTERISTIC_NOTIFY = "0000fff4-0000-1000-8000-00805f9b34fb";
			CMDUtils.CHARACTERISTIC_READABLE = "0000fff4-0000-1000-8000-00805f9b34fb";
			CMDUtils.CHARACTERISTIC_WRITEABLE = "0000fff4-0000-1000-8000-00805f9b34fb";
		}else{
			CMDUtils.DEVICE_NAME="FitPre_";
			CMDUtils.GATT_SERVICE_PRIMARY = "00001000-0000-1000-8000-00805f9b34fb";
			CMDUtils.CHARACTERISTIC_NOTIFY = "00001002-0000-1000-8000-00805f9b34fb";
			CMDUtils.CHARACTERISTIC_READABLE = "00001003-0000-1000-8000-00805f9b34fb";
			CMDUtils.CHARACTERISTIC_WRITEABLE = "00001001-0000-1000-8000-00805f9b34fb";
		}
	}

	// #############################UI组件触发监听################################//
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back: // 标题返回键
			// An open tips popup is closed first (message 2). On the result screen the page closes
			// directly only after an upload has finished (whether_Save); before that, and in every
			// other state, a confirmation dialog with a different message is shown.
			if (pwht.stata) {
				initHandler.sendEmptyMessage(2);
			} else if (measure_schedule_state == 5) {
				if (!whether_Save) {
					showRrturnDialog(
							R.string.health_hint, R.string.health_real_return1);
				} else {

					finish();

				}
			} else {
				showRrturnDialog(R.string.health_hint, R.string.health_real_return);
			}
			break;
		case R.id.layout_video: // 视频
			initHandler.sendEmptyMessage(3);

			break;
		case R.id.layout_point: // 提示
			initHandler.sendEmptyMessage(1);
			break;
		case R.id.but_measure_resurvey: // 重新测量
			// 测量过程中的结束标志。
			if (!flow) {
				// 说明在非正常测量过程中点击重测。
				measure_schedule_state = 0;
				setMeasure_Schedule();
			} else {
				// 说明在正常测量过程中点击了重测
				measure_schedule_state = 6;
				setMeasure_Schedule();
				againMeasure();
			}

			break;
		case R.id.but_measure_save: // 保存并上传
			// isFastDoubleClick filters rapid repeat taps, so one tap starts at most one upload or
			// navigation.
			if (!SystemUtils.isFastDoubleClick()) {
				// When whether_capacity_Save is true, state 5 has already started the upload
				// automatically and this button reads "完 成", so it only returns to PreBleActivity.
				if (whether_capacity_Save) {
					Intent intent = new Intent(aty, PreBleActivity.class);
					intent.putExtra("animation", 2);
					intent.putExtra("uid", uid);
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
		case R.id.title_tis: // 测量方法视频
			initHandler.sendEmptyMessage(3);
			break;
		}
	}

	// ##############################设置结果显示和其他界面等的显示##########################//
	// #####测量进度SET#####
	@Override
	public void setMeasure_Schedule() {
		// States: 0 start, 1 waiting for a result, 2 timeout, 3 cuff data received, 4 disconnect
		// failure, 5 result shown, 6 Bluetooth re-initialisation, 7 paused. States 1 to 5 end the
		// countdown only if it was started (starttimestata).
		switch (measure_schedule_state) {
		case 0:// 开始准备测量界面
			// The previous connection is ended before a new measurement starts, so a restart from
			// any state begins clean.
			endMeasure();
			startMeasure();// 蓝牙测量

			shouldViewProportion(0);
			layout_measure_direct.setVisibility(View.VISIBLE);
			layout_measure_result.setVisibility(View.GONE);
			layout_measure_value.setVisibility(View.GONE);

			LogUtils.e("加载html", "加载html1111");
			shouldeWedAnimation("file:///android_asset/bp.html");

			break;
		case 1:// 等待结果界面
			shouldViewProportion(0);
			shouldeWedAnimation("file:///android_asset/bp1.html");
			tex_measure_title.setText("测量结果等待中");
			tex_measure_content.setText("系统将自行分析结果");

			if (count_down_time.starttimestata) {
				count_down_time.count_down_return.endTime();
			}
			// States 1, 3 and 5 close the timeout dialog that state 2 opens, so a late result
			// hides it.
			closeTimeOutDialog();
			break;
		case 2:// 无法获取结果界面
			shouldViewProportion(0);
			showTimeOutDialog(R.string.health_hint, R.string.health_overtime_not_found);// 弹出提示框
			if (count_down_time.starttimestata) {
				count_down_time.count_down_return.endTime();
			}
			break;
		case 3:// 获取结果界面
			shouldViewProportion(0);
			layout_measure_direct.setVisibility(View.GONE);
			layout_measure_result.setVisibility(View.VISIBLE);
			layout_measure_value.setVisibility(View.GONE);
			shouldeWedAnimation("file:///android_asset/bp1.html");
			if (count_down_time.starttimestata) {
				count_down_time.count_down_return.endTime();
			}
			closeTimeOutDialog();
			break;
		case 4://测量失败跳出
			shouldViewProportion(0);
			layout_measure_direct.setVisibility(View.VISIBLE);
			tex_measure_title.setText("测量失败");
			tex_measure_content.setText("测量过程中，蓝牙断开，请点击重测");
			layout_measure_result.setVisibility(View.GONE);
			layout_measure_value.setVisibility(View.GONE);
			shouldeWedAnimation("file:///android_asset/bp1.html");
			showResurveyDialog(R.string.measure_hiht_mistake_title, R.string.measure_hiht_mistake_content);
			if (count_down_time.starttimestata) {
				count_down_time.count_down_return.endTime();
			}
			break;
		case 5:// 显示结果界面
			shouldViewProportion(1);
			layout_measure_direct.setVisibility(View.GONE);
			layout_measure_result.setVisibility(View.GONE);
			layout_measure_value.setVisibility(View.VISIBLE);
			// allow_uploading comes from againDispose in parsMeasureValue. A valid result with
			// history comparison uploads at once; a valid result without it waits for a manual
			// save, with re-measure offered only for bluetoothtype 1; an invalid result offers
			// only re-measure.
			if (allow_uploading) {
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
					if(bluetoothtype==1){
						but_measure_resurvey.setVisibility(View.VISIBLE);
					}else{
						but_measure_resurvey.setVisibility(View.GONE);
					}
				}
			} else {
				but_measure_save.setVisibility(View.GONE);
				but_measure_resurvey.setVisibility(View.VISIBLE);
			}
			shouldeWedAnimation("file:///android_asset/bp1.html");

			if (count_down_time.starttimestata) {
				count_down_time.count_down_return.endTime();
			}

			closeTimeOutDialog();
			break;
		case 6:// 蓝牙初始化
			shouldViewProportion(0);
			layout_measure_direct.setVisibility(View.VISIBLE);
			tex_measure_title.setText("蓝牙初始化");
			tex_measure_content.setText("请将设备重新开机,将自动重新测量");

			layout_measure_result.setVisibility(View.GONE);
			layout_measure_value.setVisibility(View.GONE);
			shouldeWedAnimation("file:///android_asset/bp1.html");
			break;
		case 7: // 关闭html和关闭蓝牙测量

			// Pauses everything: stops MyApplication.offline, loads an empty URL so history_url
			// becomes "", cancels the countdown and ends the Bluetooth measurement. Resuming
			// always goes through state 0.
			MyApplication.offline.stop();
			shouldeWedAnimation("");
			count_down_time.cancel();
			endMeasure();// 断开连接;
			break;
		}
	}

	/**
	 * 
	 * @Title: parsMeasureValue
	 * @Description:解析血压数据
	 * @param databean
	 *            void
	 */
	@SuppressLint("SimpleDateFormat")
	public void parsMeasureValue(FitPreDataBean databean) {
		// Reset so that back on the result screen asks for confirmation until callbake finishes.
		whether_Save = false;
		// ##############################血压值的数值解析###################################//
		double intmeasuresysvalue = Double.valueOf(databean.getSys());
		double intmeasurediavalue = Double.valueOf(databean.getDia());

		// 血压测量结果实例化
		grade = new MeasureGrade();
		sysgrade = new MeasureGrade();
		diagrade = new MeasureGrade();
		// 血压结果评级
		GradeCalculateUtils.getPreRating_Score(grade, sysgrade, diagrade, intmeasuresysvalue, intmeasurediavalue, uid);
		// 得到注册时填写的高低压值
		double pressure_sys_max = Double.valueOf(mUser.getPressureSysMax());
		double pressure_sys_min = Double.valueOf(mUser.getPressureSysMin());
		String reference_h = "收缩压" + (int) pressure_sys_min + "—" + (int) pressure_sys_max + "毫米汞柱";

		double pressure_dia_max = Double.valueOf(mUser.getPressureDiaMax());
		double pressure_dia_min = Double.valueOf(mUser.getPressureDiaMin());

		String reference_l = "舒张压" + (int) pressure_dia_min + "-" + (int) pressure_dia_max + "毫米汞柱";
		Calendar calendardata = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置时间格式
		// The record is stamped with the device's local time at parsing, not the time the cuff
		// took the reading.
		databean.setDataTime(df.format(calendardata.getTime()));

		// 结果有效回推再审定
		allow_uploading = premeasurebusiness.againDispose(grade);
		premeasurebusiness.againDispose(sysgrade);
		premeasurebusiness.againDispose(diagrade);

		// 结果界面赋值
		// 评估等级
		tex_measure_resultflag.setVisibility(View.VISIBLE);

		tex_measure_resultflag.setTextColor(sysgrade.flagcolol);

		tex_measure_resultflag.setText(sysgrade.FlagString);

		tex_measure_resultflag1.setTextColor(diagrade.flagcolol);

		tex_measure_resultflag1.setText(diagrade.FlagString);
		// 高压值
		txt_measure_high_value.setText(databean.getSys());
		// 低压值
		txt_measure_low_value.setText(databean.getDia());
		// 背景色
		layout_measure_high_value.setColor(sysgrade.flagdrawable);
		layout_measure_low_value.setColor(diagrade.flagdrawable);

		// With a warning on the overall grade, only one reminder is shown: the systolic one if its
		// own warning is on, otherwise the diastolic one. The other reminder is blanked, so the
		// spoken text below carries at most one; without a warning both are blanked.
		if (grade.warning_off) {
			if (sysgrade.warning_off) {
				txt_hiti.setVisibility(View.VISIBLE);
				txt_hiti.setTextColor(getResources().getColor(R.color.evaluationred));
				txt_hiti.setText(sysgrade.remind);
				diagrade.remind = "";
			} else {
				txt_hiti.setVisibility(View.VISIBLE);
				txt_hiti.setTextColor(getResources().getColor(R.color.evaluationred));
				txt_hiti.setText(diagrade.remind);
				sysgrade.remind = "";
			}
		} else {
			txt_hiti.setVisibility(View.GONE);
			diagrade.remind = "";
			sysgrade.remind = "";
		}
		// 注册时高低压值
		txt_hight_reference.setText(reference_h);
		txt_low_reference.setText(reference_l);
		// 最终显示界面的展示
		layout_measure_value.setVisibility(View.VISIBLE);
		// 播放声音，循环一次
		String firemind;

		// Built after the blanking above and from the flag labels just set, so the speech matches
		// what the screen shows.
		if (allow_uploading) {
			firemind = "测量完成,您的收缩压为" + databean.getSys() + "毫米汞柱,舒张压为" + databean.getDia() + ",收缩压"
					+ tex_measure_resultflag.getText() + ",舒张压" + tex_measure_resultflag1.getText()
					+ diagrade.remind + sysgrade.remind;
		} else {
			firemind = "错误,您的测量方式可能有误,请重新测量！";
		}
		final String speechText = firemind;
		// Speech runs on a new background thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				MyApplication.offline.stop();
				SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), speechText, false);
			}
		}).start();

		if (allow_uploading) {
			dinner_layout.setVisibility(View.VISIBLE);
		} else {
			dinner_layout.setVisibility(View.GONE);
			txt_hiti.setVisibility(View.VISIBLE);
			txt_hiti.setText("无效，考虑可能操作失当导致，请严格按照提示重新测量！");

			but_measure_resurvey.setText("重测");
			showTips(R.string.health_result_mistake_resurvey);
		}
		// 判断是否有历史数据做比较
		whether_capacity_Save = premeasurebusiness.JudgeHistory(grade, historyhealthy);

	}

	/**
	 * history_url remembers the last page loaded, to avoid restarting the animation. An empty URL
	 * reloads only if the page is not already empty. While bp1.html is shown, only bp.html
	 * reloads, so the bp1.html requests from states 1, 3 and 5 after the first one are skipped.
	 * From bp.html or an empty page, any URL reloads, bp.html included.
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
			// 已显示bp1.html时，只有切换到bp.html才重新加载
			if (history_url.equalsIgnoreCase("file:///android_asset/bp1.html")
					&& !url.equalsIgnoreCase("file:///android_asset/bp.html")) {

			} else {
				wed_measure_animation.removeAllViews();
				wed_measure_animation.clearCache(true);
				wed_measure_animation.loadUrl(url);
				history_url = url;
				LogUtils.e("加载html", "加载html");

			}
		}

	}

	/**
	 * Key 0 collapses the bottom layout from its current height to 0, and key 1 expands it from 0
	 * to 350dp, each over 1000 ms. old_proportion skips a request for the size already reached, so
	 * repeated calls with the same key do nothing.
	 */
	public void shouldViewProportion(final int key) {
		if (key == 0 && old_proportion!=0) {
			final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_measure_battom.getLayoutParams();
			lp.weight = 4;
			ValueAnimator va = ValueAnimator.ofFloat(lp.height, 0);
			va.setDuration(1000).start();
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (Float) animation.getAnimatedValue();
					lp.height = (int) (value);
					layout_measure_battom.setLayoutParams(lp);
				}
			});
			va.start();
			old_proportion=key;
		}
		
		if (key == 1 && old_proportion!=1) {
			final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_measure_battom.getLayoutParams();
			lp.weight = 4;
			ValueAnimator va = ValueAnimator.ofFloat(0,
					DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 350.0f));
			va.setDuration(1000).start();
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (Float) animation.getAnimatedValue();
					lp.height = (int) (value);
					layout_measure_battom.setLayoutParams(lp);
				}
			});
			va.start();
			old_proportion=key;
		}

	}

	// ##############################血压测量UI组件触发的其他事件##############################//

	/**
	 * 
	 * @Title: shouldNetUploading
	 * @Description:上传网络信息
	 * @return void
	 */
	public void shouldNetUploading() {

		// If detectionData rejects the data, a tip is shown and any dialog dismissed; if the data
		// passes but allow_uploading is false, nothing happens.
		if (!premeasurebusiness.detectionData(databean)) {
			showTips(R.string.health_result_mistake);
			dismissDialog();
		} else {
			// 结果有效
			if (allow_uploading) {
				// 加入等待动画、保存本地数据并上传云端
				showDialogById(R.string.uploading);

				// The "2" passed here is also the type passed to saveBean in callbake.
				premeasurebusiness.uploadingData(databean, mUser, "2", callbake);
			}
		}
	}

	// ##############################蓝牙 UI组件触发的其他事件##############################//

	HttpCallBack callbake = new HttpCallBack() {
		// Carries the outcome from onSuccess or onFailure to onFinish: 1 when the server returns
		// "0", 0 on a network failure, and 3 for "1", "3" or any other code.
		int key = 0;

		@Override
		public void onSuccess(String response) {
			String ret = ParserUtils.getGeneralResult(response);
			LogUtils.e(this, "血糖数据上传:" + ret);
			if ("0".equalsIgnoreCase(ret)) {
				key = 1;
			} else if ("1".equalsIgnoreCase(ret)) {
				key = 3;
				showTips("参数不完成");
			} else if ("3".equalsIgnoreCase(ret)) {
				key = 3;
				showTips("数据已上传");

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
			// Key 0 or 1 still saves locally, with the key passed to saveBean, and runs the
			// follow-up steps; key 3 only dismisses the dialog and marks the result saved.
			if (key != 3) {
				premeasurebusiness.saveBean(key,databean, uid, "2");

				premeasurebusiness.pushMeasureChat(databean, grade);
				guidancemeasurebusiness.measureComplete(1);

				// A score below 60 calls attentionChannel(1); any gradeflag other than 2 calls
				// pushPreHelp.
				if (grade.ResultValue < 60) {
					premeasurebusiness.attentionChannel(1);

				}
				if (grade.gradeflag != 2) {
					premeasurebusiness.pushPreHelp(databean, grade, sysgrade, diagrade);
				}

				// These three EventBus posts wrap intents whose actions tell other screens to
				// refresh; the guidance update carries type "2".
				EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.update")));
				Intent intent1 = new Intent();
				intent1.putExtra("type", "2");
				intent1.setAction("cherish.fitcome.net.UPDATA_GUIDANCE");
				EventBus.getDefault().post(new EventBusBean(intent1));

				EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.AGAIN_HEALTHY_RICE")));

				// Without history comparison the page shows a tip and returns to PreBleActivity;
				// with it, the page stays on the result screen, where the "完 成" button leaves.
				if (!whether_capacity_Save) {

					if (key == 1) {
						showTips(aty.getResources().getString(R.string.measure_save_successful));
					} else {
						showTips(aty.getResources().getString(R.string.measure_connection_timeout));
					}
					// 关闭页面，返回主动测量
					Intent intent = new Intent(aty, PreBleActivity.class);
					intent.putExtra("animation", 2);
					intent.putExtra("uid", uid);
					startActivity(intent);
					finish();
				} else {
					if (key == 1) {
						showTips(aty.getResources().getString(R.string.measure_initiative_save));
					} else {
						showTips(aty.getResources().getString(R.string.measure_connection_timeout));
					}
				}
			}
			// Set even when the server rejected the record, so afterwards back leaves without
			// confirmation.
			whether_Save = true;
		}
	};

	// 蓝牙连接超时
	@Override
	public void disConnectedTimeOut() {
		super.disConnectedTimeOut();
		// Message 3 switches to state 2, which opens the timeout dialog.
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
					back_img.setBackgroundResource(R.drawable.return_key_selec);
					if (measure_schedule_state == 7) {
						measure_schedule_state = 0;
						setMeasure_Schedule();
					}
				}
				break;
			case 3:
				// 跳转到视频自行观看页面

				Intent measurevideoin = new Intent(aty, MeasureVideoActivity.class);
				measurevideoin.putExtra("type", measure_type);

				startActivityForResult(measurevideoin, 10);
				if (measure_schedule_state != 5) {
					measure_schedule_state = 7;
					setMeasure_Schedule();
				}
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 连接
				// 测量状态变为正在测量，等待获取结果信息给出界面变化
				measure_schedule_state = 1;

				flow = true;
				setMeasure_Schedule();
				break;
			case 1: // 断开连接

				// A disconnect counts as a failure only during a measurement that has not yet
				// produced a result and is not paused (state 7).
				if (flow && measure_schedule_state != 5 && measure_schedule_state != 7) {
					measure_schedule_state = 4;
					setMeasure_Schedule();
				}
				flow = false;
				break;
			case 2:
				// 获取数据
				FitPreDataBean databean = (FitPreDataBean) msg.obj;
				if (!StringUtils.isEmpty(databean)) {
					String cmd = databean.getCmd();
					if (!StringUtils.isEmpty(cmd)) {
						// 握手:
						if (cmd.equals("0")) {
							// The handshake flag lets the next valid result through; the result
							// path clears it, so one handshake yields one result and duplicate
							// result packets are ignored.
							bool_history = true;
						} else if (cmd.equals("2")) {
							// 获取cuff数据
							if (!StringUtils.isEmpty(databean.getBloodData())) {
								// Cuff data moves the screen to state 3, the analysing panel.
								txt_measure_result.setText("" + databean.getBloodData());
								measure_schedule_state = 3;
								setMeasure_Schedule();
							}

						} else if (cmd.equals("3")) {
							// 获取结果数据
							if (premeasurebusiness.detectionData(databean)&&bool_history) {
								bool_history=false;
								PreMeasureActivity.this.databean = databean;
								parsMeasureValue(PreMeasureActivity.this.databean);
								// 测量状态变为正在显示结果数据
								measure_schedule_state = 5;
								setMeasure_Schedule();
							}

						} else if (cmd.equals("4")) {

						}
					}

				}
				break;
			case 3:
				// 连接超时，无法获取结果
				measure_schedule_state = 2;
				setMeasure_Schedule();
				break;
			}
		}
	};

	// ################################ 重写

	@Override
	public void didConnected(BluetoothDevice device) {

		super.didConnected(device);
		// Callbacks with a null device are ignored, so the state does not change.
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
			// The model must be a FitPreDataBean; this cast runs in the log line, and dataHandler
			// casts again. Posting the message moves the handling onto the handler's thread.
			LogUtils.e(TAG, "数据：" + ((FitPreDataBean) model).toString() + "");
			Message msg = new Message();
			msg.obj = model;
			msg.what = 2;
			dataHandler.sendMessage(msg);
		}

	}

	// 导入JS消息类
	private Object getHtmlObject() {
		// Methods marked @JavascriptInterface are called by WebView on a background thread, so any
		// view change goes through runOnUiThread; WebJs_SoundPlay speaks directly from that
		// thread.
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
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Page text is ignored in states 4, 5 and 6, so it cannot overwrite the
						// failure, result or re-initialisation texts. The title "测量结果等待中" starts
						// the countdown once, unless it is already running.
						if (measure_schedule_state != 6 && measure_schedule_state != 5 && measure_schedule_state != 4) {
							tex_measure_title.setText(title);
							tex_measure_content.setText(content);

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
				// Always returns the fixed string "30" to the page.
				return "30";
			}
		};
		return insertObj;

	}

	@Override
	protected void onDestroy() {
		// 释放测量动画WebView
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

}
