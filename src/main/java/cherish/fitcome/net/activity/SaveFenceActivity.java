/*
 * Lets the user create or edit a geofence around the latitude and longitude passed in the
 * launching Intent. initData reads the user id, coordinates, alarm type and add/update mode from
 * the Intent and builds a base URL. widgetClick handles the enter/leave toggle, the two time
 * pickers and the save button. On save the form is validated, and range, type and the split hour
 * and minute values are appended to that URL. getfenceoperte then posts the name and, on result
 * "0", sends two broadcasts and closes. whichTime is shared state: each time button sets it before
 * showTime, so the picker callback writes into the matching field.
 */
package cherish.fitcome.net.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_SelectTime;
import cherish.elrebex.net.util.DataChageUtils;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ReturnTimeUtile;
import cherish.fitcome.net.view.LoadingDialog;
import cherish.fitcome.net.view.SelectTimePopupWindos;

import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存电子栅栏
 */
public class SaveFenceActivity extends BaseActivity {
	@BindView(id = R.id.title_txt)
	private TextView titleText;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;
	@BindView(id = R.id.back_img)
	private TextView back_img;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(id = R.id.name_txt)
	private EditText name_txt;
	@BindView(id = R.id.range_txt)
	private EditText range_txt;
	@BindView(id = R.id.s_time)
	private TextView stime;
	@BindView(id = R.id.e_time)
	private TextView etime;
	@BindView(click = true, id = R.id.save)
	Button save;
	@BindView(id = R.id.alarm_out)
	private ImageView alarm_out;
	@BindView(id = R.id.alarm_in)
	private ImageView alarm_in;
	@BindView(click = true, id = R.id.linear_out)
	LinearLayout linear_out;
	@BindView(click = true, id = R.id.linear_in)
	LinearLayout linear_in;
	@BindView(click = true, id = R.id.s_time_btn)
	RelativeLayout s_time_btn;
	@BindView(click = true, id = R.id.e_time_btn)
	RelativeLayout e_time_btn;
	/**
	 * Action of the broadcast sent once the server reports result "0" for a save.
	 */
	public static final String SACE_FENCE_SUCEESS = "net.elrebex.care.SaveFenceSuccess";
	String uid = "", tid = "", fid = "", name = "", range = "", sTime = "",
			eTime = "";
	/**
	 * Only "1" and "0" are handled in initData; any other value leaves url unset and the form
	 * fields empty.
	 */
	String addOrRev;// 添加1还是更新0
	String url;
	LayoutInflater inflater;
	LoadingDialog loadingDiaglog = null;
	/**
	 * Sent as the type query parameter; switched only by the linear_in and linear_out clicks.
	 */
	int sosType;// 0进入，1离开
	public I_SelectTime i_selecttime;
	/**
	 * Read by the returnTime callback, so it must be set before showTime opens the picker.
	 */
	int whichTime = 0;// 0开始时间，1结束时间
	double c_latitude;// 纬度
	double c_longitude;// 经度

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_savefence_layout);
	}

	@Override
	public void initData() {
		super.initData();
		uid = getIntent().getStringExtra("uid");// 用户id
		c_latitude = getIntent().getDoubleExtra("lat", 0);// 纬度
		c_longitude = getIntent().getDoubleExtra("lon", 0);// 经度
		sosType = getIntent().getIntExtra("sosType", 0);
		addOrRev = getIntent().getStringExtra("addOrRev");
		inflater = LayoutInflater.from(aty);
		// The url extra is concatenated directly with "uid=", so it must already end where a query
		// parameter can start, for example with '?'.
		if ("1".equals(addOrRev)) {// 添加
			tid = getIntent().getStringExtra("tid");// 设备id
			url = getIntent().getStringExtra("url") + "uid=" + uid + "&lat="
					+ c_latitude + "&lon=" + c_longitude;// 添加栅栏接口

		} else if ("0".equals(addOrRev)) {// 更新
			fid = getIntent().getStringExtra("fid");// 电子栅栏id
			String surl = getIntent().getStringExtra("url");// 更新栅栏接口
			name = getIntent().getStringExtra("name");// 名称
			range = getIntent().getStringExtra("range");// 范围
			sTime = getIntent().getStringExtra("sTime");// 起始时间
			eTime = getIntent().getStringExtra("eTime");// 结束时间
			LogUtils.e("结束时间: ", eTime);
			tid = getIntent().getStringExtra("tid");
			name_txt.setText(name);
			range_txt.setText(range);
			stime.setText(sTime);
			etime.setText(eTime);
			url = surl + "uid=" + uid + "&fid=" + fid + "&lat=" + c_latitude
					+ "&lon=" + c_longitude;
		}

		back_img.setBackgroundResource(R.drawable.return_del_select);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setText(R.string.fence_msg);
		location_name.setVisibility(View.VISIBLE);
		// Four characters cap the range at 9999; with the check in save that it is at least 100,
		// accepted values run from 100 to 9999.
		range_txt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		// Only the icon of the current type is set here; the other keeps whatever the layout gives
		// it until a toggle sets both.
		if (sosType == 0) {
			alarm_in.setBackgroundResource(R.drawable.icon_yes);
		} else if (sosType == 1) {
			alarm_out.setBackgroundResource(R.drawable.icon_yes);
		}
		name_txt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		titleText.setText(R.string.savefence);

		// The picker calls returnTime with the chosen time, and it writes time + ":" + min into
		// the start or end field chosen by whichTime; it always returns null.
		i_selecttime = new I_SelectTime() {
			@Override
			public void settime(SelectTimePopupWindos selecttime) {
			}

			@Override
			public ReturnTimeUtile returnTime(ReturnTimeUtile times) {
				ReturnTimeUtile tmpTime = null;
				switch (whichTime) {
				case 0:
					stime.setText(times.time + ":" + times.min);
					break;
				case 1:
					etime.setText(times.time + ":" + times.min);
					break;
				default:
					break;
				}
				LogUtils.e("time", times.year + " " + times.month + " "
						+ times.day + " " + times.time + " " + times.min + " "
						+ times.second);
				return tmpTime;
			}
		};

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.s_time_btn:
			whichTime = 0;
			showTime();
			break;
		case R.id.e_time_btn:
			whichTime = 1;
			showTime();
			break;
		case R.id.linear_out:
			// Acts only when switching from enter to leave, so repeated taps on the selected
			// option change nothing.
			if (sosType == 0) {
				alarm_out.setBackgroundResource(R.drawable.icon_yes);
				alarm_in.setBackgroundResource(R.drawable.icon_no);
				sosType = 1;
			}
			break;
		case R.id.linear_in:
			if (sosType == 1) {
				alarm_in.setBackgroundResource(R.drawable.icon_yes);
				alarm_out.setBackgroundResource(R.drawable.icon_no);
				sosType = 0;
			}
			break;
		case R.id.save:
			String name = name_txt.getText().toString().trim();
			String range = range_txt.getText().toString().trim();
			String stime_txt = stime.getText().toString().trim();
			String etime_txt = etime.getText().toString().trim();
			if (name == null || "".equals(name)) {
				showTips(R.string.name_null);
				name_txt.setFocusable(true);
				break;
			}
			if (range == null || "".equals(range)) {
				showTips(R.string.rall_null);
				range_txt.setFocusable(true);
				break;
			}
			// Range is parsed as an integer, so "50" shows the no_100 tip and selects the text,
			// while "100" passes.
			if (Integer.parseInt(range) < 100) {
				showTips(R.string.no_100);
				range_txt.setFocusable(true);
				range_txt.selectAll();
				break;
			}
			if (stime_txt == null || "".equals(stime_txt) || etime_txt == null
					|| "".equals(etime_txt)) {
				showTips(R.string.time_null);
				break;
			}
			// Equal times are rejected first; compare_Date then parses both as HH:mm, and a result
			// of 1 is treated as start later than end.
			if (stime_txt.equals(etime_txt)) {
				showTips(R.string.start_time_equal);
				break;
			}
			int comTimeResult = DataChageUtils.compare_Date(stime_txt,
					etime_txt, "HH:mm");
			if (comTimeResult == 1) {
				showTips(R.string.start_time_end);
				break;
			}
			// Each time is split on ':' into hour and minute. Start 08:30, end 18:00, range 200
			// and type 1 give
			// "&range=200&type=1&bin_hour=08&bin_minute=30&end_hour=18&end_minute=00".
			String stime[]=stime_txt.split(":");
			String stimem=stime[1].toString();
			String stimeh=stime[0].toString();
			String etime[]=etime_txt.split(":");
			String etimem=etime[1].toString();
			String etimeh=etime[0].toString();
			String opurl = url + "&range=" + range + "&type=" + sosType
					+ "&bin_hour=" + stimeh + "&bin_minute="
					+ stimem + "&end_hour=" + etimeh + "&end_minute="
					+ etimem;
			getfenceoperte(opurl, name.trim());
			break;
		}
	}

	/**
	 * 弹出时间选择
	 */
	private void showTime() {
		// The soft keyboard opened by the edit fields is hidden first so it does not sit over the
		// popup.
		View view = getWindow().peekDecorView();// 这个代码主要是实现自动弹出的键盘进行隐藏
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		SelectTimePopupWindos selecttime = new SelectTimePopupWindos(aty);
		selecttime.controldate(false, false, false, true, true, false);
		// The popup is anchored to the save button; the callback is attached right after showing,
		// before any time can be picked.
		selecttime.stataPopupWindow(save);
		selecttime.setI_selecttime(i_selecttime);
	}

	/**
	 * 保存电子围栏
	 */
	private void getfenceoperte(String opurl, String name) {

		// Without a connection only a tip is shown and no request or loading dialog is started.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {

			showDialogById(R.string.saveing);
			Map<String, String> param = new HashMap<String, String>();
			// The name goes in the POST body, while every other value travels in the query string
			// of opurl.
			param.put("name", name);
			LogUtils.e("添加电子围栏：", url);
			YHOkHttp.post("", opurl, param, new HttpCallBack() {

				@Override
				public void onSuccess(final String t) {
					super.onSuccess(t);
					LogUtils.e("返回的数据", t);
					dismissDialog();
					JSONObject myJson = null;
					try {
						myJson = new JSONObject(t);
						// A missing result key throws JSONException and is caught below as a
						// failure; results other than "0" and "1" just close the dialog with no
						// tip.
						String result = myJson.getString(AppConfig.RESULT);
						if ("0".equals(result)) {
							showTips(R.string.measure_save_successful);
							// Both broadcasts are sent before finish so listeners hear of the new
							// or changed fence while this screen closes.
							aty.sendBroadcast(new Intent(
									SACE_FENCE_SUCEESS));
							aty.sendBroadcast(new Intent(
									"net.elrebex.health.ELECTRONIC_FENCE"));
							finish();
						} else if ("1".equals(result)) {
							LogUtils.e("返回出错result:", result);
							showTips(R.string.measure_save_failure);
						}
					} catch (JSONException e) {
						LogUtils.e("数据解析异常", e.getMessage());
						showTips(R.string.measure_save_failure);
					}

				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					showTips(R.string.measure_save_failure);
					dismissDialog();
					LogUtils.e("电子围栏接口出错：", strMsg);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish dismisses the dialog again, so it closes whichever of the success
					// or failure paths ran.
					dismissDialog();
				}

			}, TAG);

		} else {
			showTips(R.string.network_no_connection);
		}

	}
}
