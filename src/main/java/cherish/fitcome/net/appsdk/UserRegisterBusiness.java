/*
 * Wraps the sign-up and recovery requests: phone check, register, password reset, captcha request,
 * and the open-account register, check and bind calls. Each method only assembles parameters and
 * sends one request to the user host, leaving the reply to the caller's callback. No method keeps
 * state.
 */
package cherish.fitcome.net.appsdk;

import cherish.elrebex.net.appsdk.UserBusiness;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;

public class UserRegisterBusiness extends UserBusiness{

	public UserRegisterBusiness(Context aty, String TAG) {
		super(aty, TAG);
	}

	/**
	 * 注册电话号码检测
	 *
	 */
	public void registerCheck(String telNum, HttpCallBack callbake) {

		// The phone number is appended unencoded straight after AppConfig.CHECK_PHONE, and the
		// full URL is logged.
		String mCheckURL = AppConfig.CHECK_PHONE + "account=" + telNum;


		LogUtils.e("手机号码检测", mCheckURL);

		YHOkHttp.get("http://app.vendor.example/user", mCheckURL,callbake, TAG);
	}
	/**
	 *  注册
	 *
	 */
	public void register(String account, String password, String captcha,HttpCallBack callbake) {

		// Account, password and captcha travel in the POST body, not the URL.
		Map<String,String> httpParams = new HashMap<String, String>();
		httpParams.put("account", account);
		httpParams.put("password", password);
		httpParams.put("captcha", captcha);
		String url = AppConfig.CHECK_REQISTER;

		YHOkHttp.post("http://app.vendor.example/user",url,httpParams,callbake, TAG);
	}

	/**
	 *  忘记密码
	 *
	 */
	public void modifyPassword(String account, String password, String captcha,HttpCallBack callbake) {

		Map<String,String> httpParams = new HashMap<String, String>();
		httpParams.put("account", account);
		// The new password is sent under the key new_password. The account and captcha keys match
		// those used by register.
		httpParams.put("new_password", password);
		httpParams.put("captcha", captcha);
		String url = AppConfig.CHECK_PASSMODIFY;

		YHOkHttp.post("http://app.vendor.example/user", url, httpParams, callbake, TAG);

	}
	public void openRegister(String opentype,String openid, String account, String password, String captcha,HttpCallBack callbake) {

		Map<String,String> httpParams = new HashMap<String, String>();
		httpParams.put("account", account);
		httpParams.put("password", password);
		httpParams.put("captcha", captcha);
		// opentype and openid go in the URL while account, password and captcha go in the body.
		// openBind builds its request the same way against CHECK_OPENBIND.
		String url = AppConfig.CHECK_OPENREQISTER+"opentype="+opentype+"&openid="+openid;

		YHOkHttp.post("http://app.vendor.example/user", url, httpParams, callbake, TAG);
	}
	/**
	 * 第三方登录绑定号码检测
	 *
	 */
	public void bindCheck(String opentype,String openid,String  phone,HttpCallBack callbake) {

		String mCheckURL = AppConfig.BIND_CHECK;
		// All three values are joined into the query string in this order without encoding. The
		// full URL, phone included, is logged.
		mCheckURL= mCheckURL+"opentype="+opentype+"&openid="+openid+"&account="+phone;


		LogUtils.e("绑定号码检测", mCheckURL);

		YHOkHttp.get("http://app.vendor.example/user", mCheckURL,callbake, TAG);
	}
	public void openBind(String opentype,String openid, String account, String password, String captcha,HttpCallBack callbake) {

		Map<String,String> httpParams = new HashMap<String, String>();
		httpParams.put("account", account);
		httpParams.put("password", password);
		httpParams.put("captcha", captcha);
		String url = AppConfig.CHECK_OPENBIND+"opentype="+opentype+"&openid="+openid;

		YHOkHttp.post("http://app.vendor.example/user", url, httpParams, callbake, TAG);
	}

	/**
	 *  获取验证码
	 *
	 */
	public void phoneVerification_Code(String phone,HttpCallBack callbake) {

		// Requests a captcha for the phone by GET. The whole URL is logged.
		String url= AppConfig.CARE_CAPTCHA+"phone="+phone;

		LogUtils.e("验证码1111111",url);
		YHOkHttp.get("http://app.vendor.example/user", url, callbake, TAG);

	}
}
