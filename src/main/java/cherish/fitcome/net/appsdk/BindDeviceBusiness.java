/*
 * Sends the two server requests of device binding, reading the account and type from the shared
 * BindDeviceBean.item, so that object must be filled in before either call. Each request opens the
 * progress dialog and issues a GET through YHOkHttp tagged with TAG. It then turns the reply's
 * result code into a tip or, for the bind code, a value stored back on BindDeviceBean.item, and
 * closes the dialog in onFinish.
 */
package cherish.fitcome.net.appsdk;

import android.content.Context;

import cherish.fitcome.net.R;
import cherish.elrebex.net.entity.BindDeviceBean;
import cherish.elrebex.net.util.ParserUtils;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定设备
 */
public class BindDeviceBusiness extends BaseBusiness {
	
	public BindDeviceBusiness(Context aty, String tag) {
		super(aty, tag);
	}

	/**
	 * 请求账号信息
	 */
	public void requestUserMessage() {
		showDialog();
		final String account = BindDeviceBean.item.getAccount();
		final String url = AppConfig.REQUEST_USER_MESSAGE + "account=" + account;
		LogUtils.e("请求用户信息", url);
		YHOkHttp.get("host_user", url, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// ParserUtils.parserBindDevice reduces the reply to a result code string: "0"
				// shows nothing, "1" shows the account-null tip, and any other value, such as "2",
				// shows the relevance-error tip.
				String result = ParserUtils.parserBindDevice(t, aty);
				if(!"0".equals(result)){
					if("1".equals(result)){
						showTips(R.string.account_null);
					}else{
						showTips(R.string.present_account_relevance_error);
					}
				}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips(R.string.health_connection_overtime);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}

	/**
	 * 请求绑定码
	 */
	public void requestBindCode() {
		showDialog();
		final String account = BindDeviceBean.item.getAccount();
		final String type = BindDeviceBean.item.getType();
		String url = AppConfig.REQUEST_BIND_CODE + "account=" + account + "&type=" + type;
		LogUtils.e("用户code", url);
		YHOkHttp.get("host_device", url, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String result;
				String code = null;
				try {
					JSONObject js = new JSONObject(t);
					result = js.getString(AppConfig.RESULT);
					// The code field is read only for result "0", so an error reply that lacks it
					// doesn't throw.
					if ("0".equals(result)) {
						code = js.getString("code");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unparseable replies become "unknown" and fall through to the generic error
					// tip.
					result = "unknown";
				}
				if("0".equals(result)){
					BindDeviceBean.item.setCode(code);
				} else if ("1".equals(result)) {
					showTips("账号不存在");
				} else if ("2".equals(result)) {
					showTips("商品以售完");
				} else {
					showTips("请求错误");
				}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				// Unlike requestUserMessage, a network failure shows no tip here; closing the
				// dialog is left to onFinish.
				super.onFailure(errorNo, strMsg);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}
}
