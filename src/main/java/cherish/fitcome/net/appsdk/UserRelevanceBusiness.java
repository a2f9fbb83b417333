/*
 * Runs the linked-account requests against the device host and handles the replies itself, instead
 * of passing them to a caller. Each method shows a progress dialog and sends one GET, carrying the
 * stored token where needed. On success it turns the server's result code into a tip string; on
 * failure it shows a network tip. onFinish dismisses the dialog. The int constants are message
 * codes, paired by outcome.
 */
package cherish.fitcome.net.appsdk;

import android.content.Context;
import android.os.Message;

import cherish.fitcome.net.R;
import cherish.elrebex.net.entity.User;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;

import java.util.List;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRelevanceBusiness extends BaseBusiness {

	/**
	 * Of these codes, only send_y is used in this class, as the what of the Message built after a
	 * successful sendCode.
	 */
	public static final int send_y=12; //获取发送验证码成功
	public static final int send_n=13; //获取发送验证码失败
	public static final int present_y=14;//获取服务器亲情账号成功
	public static final int present_n=15;//获取服务器亲情账号失败
	public static final int remove_y=16;//关联账号移除成功
	public static final int remove_n=17;//关联账号移除失败
	public static final int relevance_y=10;//添加关联账号成功
	public static final int relevance_n=11;//添加关联账号失败


	public UserRelevanceBusiness(Context aty, String TAG) {
		super(aty, TAG);
	}
	/**
	 * 增加关联号码
	 */
	public void addRelevanceAccount(String account, String verification_code) {
		showDialog();
		String token=PreferenceHelper.readString("user", "token");
		// Account, captcha and token all go in the query string. The log cuts at "&captcha=", so
		// the code and the token are left out.
		String mRestURL = AppConfig.ADD_DEVICE_RELEVANCE + "&account="
				+ account + "&captcha=" + verification_code+"&token="+token;
		LogUtils.e("添加亲情账号", mRestURL.split("&captcha=")[0]);
		YHOkHttp.get("host_device", mRestURL, new HttpCallBack(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String result = ParserUtils.getGeneralResult(t);
				// Result "0" is success and shows nothing. Codes 1 to 6 each have their own tip,
				// and any other code gets the general add-failure tip.
				if (!"0".equals(result)) {
					if ("1".equals(result)) {
						showTips(R.string.captcha_overdue);
					} else if ("2".equals(result)) {
						showTips(R.string.verification_code_error);
					} else if ("3".equals(result)) {
						showTips(R.string.phone_null);
					} else if ("4".equals(result)) {
						showTips(R.string.mpower_failure);
					} else if ("5".equals(result)) {
						showTips(R.string.mpower_same);
					} else if ("6".equals(result)) {
						showTips(R.string.mpower_no_my);
					} else{
						showTips(R.string.add_account_relevance_error);
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips(R.string.network_errors);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		},TAG);
	}

	/**
	 * 发送验证码
	 */
	public void sendCode(String phone) {

		showDialog();

		// No token is sent; only the phone number is appended.
		String mRestURL = AppConfig.SEND_CODE+"&phone="+phone;
		LogUtils.e("获取验证码", mRestURL);
		YHOkHttp.get("host_device", mRestURL, new HttpCallBack(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				String result;
				// expire stays 0 unless the reply carries it.
				int expire=0;
				try {
					// Both fields are read in one try. A reply with result "0" but no expire makes
					// getInt throw, so result becomes "unknown" and the send-failure tip is shown.
					JSONObject js = new JSONObject(t);
					result = js.getString(AppConfig.RESULT);
					expire=js.getInt("expire");
				} catch (JSONException e) {
					e.printStackTrace();
					result = "unknown";
				}

				if("0".equals(result)){
					showTips(R.string.send_success);
					// On success a Message is built with what set to send_y and the expire value
					// in arg1.
					Message codemesage= Message.obtain();
					codemesage.what=UserRelevanceBusiness.send_y;
					codemesage.arg1=expire;
				}else{
					showTips(R.string.send_fail);
				}
				LogUtils.e("绑定返回参数", result);


			}

			@Override
			public void onFailure(int errorNo, String strMsg) {

				super.onFailure(errorNo, strMsg);
				showTips(R.string.network_errors);

			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		},TAG);
	}

	/**
	 * 获取亲情账号关联
	 */
	public void presentRelevanceAccount(final List<User> listuser) {

		showDialog();

		String token=PreferenceHelper.readString("user", "token");
		String mRestURL = AppConfig.PRESENT_DEVICE_RELEVANCE
				+"token="+token;

		LogUtils.e("请求亲情账号", mRestURL.split("token=")[0]);

		YHOkHttp.get("host_device", mRestURL, new HttpCallBack(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				// listuser is final so this callback can pass it, together with the reply, to
				// ParserUtils.getRelevanceAccount. Any result but "0" shows the fetch-error tip.
				String result = ParserUtils.getRelevanceAccount(t,listuser);
				if (!"0".equals(result)) {
					showTips(R.string.present_account_relevance_error);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips(R.string.network_errors);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		},TAG);
	}

	/**
	 * 移除关联账号
	 *
	 * @param aid
	 */
	public void removeRelevanceAccount(String aid) {

		showDialog();

		String token=PreferenceHelper.readString("user", "token");
		// The aid argument is sent as auid, followed by the token. Unlike the other calls, this
		// URL is not logged.
		String mRestURL = AppConfig.REMOVE_DEVICE_RELEVANCE
				+ "auid="+aid+"&token="+token;



		YHOkHttp.get("host_device", mRestURL, new HttpCallBack(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				String result = ParserUtils.getGeneralResult(t);
				if (!"0".equals(result)) {
					// Result "1" has its own tip. Any other non-zero code gets the general
					// removal-failure tip.
					if ("1".equals(result)) {
						showTips(R.string.romove_mpower_no);
					} else {
						showTips(R.string.romove_no);
					}
				}


			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips(R.string.network_errors);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		},TAG);
	}
}
