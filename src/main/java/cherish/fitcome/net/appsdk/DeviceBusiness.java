/*
 * Fetches the Bluetooth device list from host_device using the stored token, masking the token in
 * the log, and hands the response to the caller's callback.
 */
package cherish.fitcome.net.appsdk;

import android.content.Context;

import cherish.fitcome.net.util.PreferenceHelper;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;

/**
 * 获取设备列表
 *
 */
public class DeviceBusiness extends BaseBusiness {

	public DeviceBusiness(Context aty, String tag) {
		super(aty, tag);
	}


	/**
	 * These are public message codes for the device-list outcomes.
	 */
	public static final int what_get_device_y = 204;
	public static final int what_get_device_n = 205;

	public void updateDevice(HttpCallBack callbake) {
		String token = PreferenceHelper.readString("user", "token");
		String device_url = AppConfig.GET_BLUETOOTH_DEVICE + "token=" + token;
		LogUtils.d("device_url", device_url.replace("token=" + token, "token=***"));
		YHOkHttp.get("host_device", device_url, callbake, TAG);
	}

}
