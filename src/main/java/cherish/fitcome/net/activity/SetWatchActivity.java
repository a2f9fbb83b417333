/*
 * Shows and toggles a watch's sound and vibration flags through a two-step server lookup.
 * initWidget reads the watch IMEI and the user uid, then getWacthInfo asks the config endpoint for
 * the watch host and port and builds host_lbs_sp from them. refeshWatch uses that base to fetch
 * the current flag_sound and flag_shock, then reveals and draws both switches. A tap flips the
 * stored flag, redraws its switch and has setModify send the new value to the same host. Failures
 * in either lookup go to setDialog, whose dialog button closes the screen.
 */
package cherish.fitcome.net.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.elrebex.net.view.MyAlertDialog;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetWatchActivity extends BaseActivity {

	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;

	@BindView(id = R.id.location_name)
	TextView location_name;

	@BindView(click = true, id = R.id.speech_switch)
	ImageView speech_switch;

	@BindView(click = true, id = R.id.img_broadcasts)
	ImageView img_broadcasts;

	/**
	 * Logged-in user id from preferences, sent with every request.
	 */
	private String uid;

	private String imei;

	private String host_lbs_sp;

	/**
	 * Info URL built in getWacthInfo and read by refeshWatch, so refeshWatch must run after it is
	 * set.
	 */
	private String dyn_url;

	/**
	 * "0" means off and any other value on; it is null until refeshWatch loads it.
	 */
	private String flag_sound;

	/**
	 * Vibration flag with the same rules as flag_sound: "0" is off, and it is loaded by
	 * refeshWatch.
	 */
	private String flag_shock;

	@Override
	public void setRootView() {
		setContentView(R.layout.watch_set);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		// Both switches stay hidden until refeshWatch gets result "0", so they cannot be tapped
		// before the host and flags are known.
		img_broadcasts.setVisibility(View.GONE);
		speech_switch.setVisibility(View.GONE);
		location_name.setText("看护手表");

		imei = getIntent().getExtras().getString("imei");
		uid = PreferenceHelper.readString("user", "uid");
		// Without a connection the screen shows a tip and closes instead of starting the lookup.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {// 网络链接着的时候
			getWacthInfo();
		} else {
			showTips(R.string.network_no_connection);
			finish();
		}

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
			
		case R.id.speech_switch:// 振动设置
			if (NetworkUtil.isConnectedOrConnecting(MyApplication
					.getInstance().getApplicationContext())) {
				// "0" flips to "1" and any other value flips to "0"; the switch is redrawn before
				// the server answers and is not reverted if the change fails.
				if ("0".equals(flag_shock)) {
					flag_shock = "1";
					speech_switch.setBackground(getResources().getDrawable(
							R.drawable.swicth_on));
				} else {
					flag_shock = "0";
					speech_switch.setBackground(getResources().getDrawable(
							R.drawable.swicth_off));
				}
				setModify(flag_shock, "flag_shock");
			} else {
				showTips(R.string.network_no_connection);
			}
			break;
		case R.id.img_broadcasts:// 提示音
			if (NetworkUtil.isConnectedOrConnecting(MyApplication
					.getInstance().getApplicationContext())) {
				if ("0".equals(flag_sound)) {
					flag_sound = "1";
					img_broadcasts.setBackground(getResources().getDrawable(
							R.drawable.swicth_on));
				} else {
					flag_sound = "0";
					img_broadcasts.setBackground(getResources().getDrawable(
							R.drawable.swicth_off));
				}
				setModify(flag_sound, "flag_sound");
			} else {
				showTips(R.string.network_no_connection);
			}
			break;

		}
	}

	// 设置
	private void setModify(String flag_sound, String srt) {
		// Sends one flag change, with srt as the query key and the first parameter as its value,
		// e.g. ".../export/modify?os=ad&uid=..&imei=..&flag_shock=1"; the progress dialog is
		// closed on result "0", on any other result and on failure.
		showDialogByMessage("修改中");
		String url = host_lbs_sp + "/export/modify?os=ad&uid=" + uid + "&imei="
				+ imei + "&" + srt + "=" + flag_sound;
		LogUtils.e("修改url:", url);
		YHOkHttp.get("", url, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("修改返回", t);
				try {
					JSONObject response = new JSONObject(t);
					String result = response.getString(AppConfig.RESULT);
					if ("0".equals(result)) {
						showTips("修改成功");
						dismissDialog();
					} else {
						dismissDialog();
						showTips("修改失败");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips("修改失败");
				dismissDialog();
			}
		}, TAG);
	}

	// 获取手表服务器配置信息
	private void getWacthInfo() {
		// The progress dialog opened here has no onFinish in this request; it is closed by
		// refeshWatch's onFinish or by setDialog.
		showDialogByMessage("获取中");
		String watchConifUrl = AppConfig.GET_LBS_CONFIG + "uid=" + uid
				+ "&imei=" + imei;
		LogUtils.e("手表服务器配置信息url:", watchConifUrl);
		YHOkHttp.get("host_lbs", watchConifUrl, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("手表服务器配置信息", t);
				try {
					JSONObject response = new JSONObject(t);
					String result = response.getString(AppConfig.RESULT);
					if ("0".equals(result)) {
						String host = response.getString("host");
						String port = response.getString("port");

						// A host or port that is empty or "0" is treated as no server and ends in
						// setDialog.
						if (StringUtils.isEmpty(host)
								|| StringUtils.isEmpty(port) || "0".equals(host)
								|| "0".equals(port)) {
							setDialog();
						} else {
							host_lbs_sp = "http://" + host + ":" + port;
							LogUtils.e("手表主机信息:", host_lbs_sp);
							if (!StringUtils.isEmpty(host_lbs_sp)) {
								dyn_url = host_lbs_sp + "/export/info?os=ad"
										+ "&uid=" + uid + "&imei=" + imei;

								LogUtils.e("手表信息url:", dyn_url);

								refeshWatch();// 刷新手表信息
							} else {
								setDialog();
							}
						}
					} else {

						setDialog();
					}
				} catch (JSONException e1) {

					e1.printStackTrace();
					setDialog();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				setDialog();
			}

		}, TAG);
	}

	private void refeshWatch() {
		// Reads dyn_url, which only getWacthInfo sets, so it is called from that request's success
		// path.
		YHOkHttp.get("", dyn_url, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("手表信息接口：", t);
				try {
					JSONObject response = new JSONObject(t);
					String result = response.getString(AppConfig.RESULT);

					if ("0".equals(result)) {
						img_broadcasts.setVisibility(View.VISIBLE);
						speech_switch.setVisibility(View.VISIBLE);
						flag_sound = response.getString("flag_sound");
						flag_shock = response.getString("flag_shock");

						// Only "0" draws the off image; any other value draws on.
						if ("0".equals(flag_sound)) {
							img_broadcasts.setBackground(getResources()
									.getDrawable(R.drawable.swicth_off));
						} else {
							img_broadcasts.setBackground(getResources()
									.getDrawable(R.drawable.swicth_on));
						}

						if ("0".equals(flag_shock)) {
							speech_switch.setBackground(getResources()
									.getDrawable(R.drawable.swicth_off));
						} else {
							speech_switch.setBackground(getResources()
									.getDrawable(R.drawable.swicth_on));
						}
					} else {
						setDialog();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					setDialog();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				setDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the progress dialog opened in getWacthInfo, ending the whole two-step
				// lookup.
				dismissDialog();
			}
		}, TAG);
	}

	/**
	 * Builds a notice that the watch host cannot be found, whose OK button dismisses it and closes
	 * the screen, and closes the progress dialog.
	 */
	private void setDialog() {

		final MyAlertDialog myDialog = new MyAlertDialog(aty);
		myDialog.setTitle(R.string.tips, 0.0f);
		myDialog.setMessage("无法获取手表主机信息");
		myDialog.setNegativeButton(R.string.ok, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				myDialog.dismiss();
				finish();

			}
		});
		dismissDialog();
	}
}
