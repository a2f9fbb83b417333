/*
 * Binds a phone number to an external-platform account identified by the open type and open id
 * passed in the launching intent. All clicks go through widgetClick. The code button checks the
 * number, starts a countdown that locks the button, and requests a code by SMS. The submit button
 * posts the number and code to the bind endpoint, with the open type and open id added as encoded
 * query parameters. The phone and timer fields are shared between the click handler and the
 * request callbacks.
 */
package cherish.fitcome.net.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.AccountUtil;
import cherish.fitcome.net.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.view.BaseButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BindingWXActivity
 * @Description: 绑定手机号界面 
 */
public class BindingWXActivity extends BaseActivity {
	@BindView(id = R.id.user_email)
	AutoCompleteTextView user_email;
	@BindView(id = R.id.user_verificationcode)
	AutoCompleteTextView user_verificationcode;
	@BindView(click = true, id = R.id.login)
	BaseButton login;
	@BindView(click = true, id = R.id.tv_verificationcode)
	TextView tv_verificationcode;			//获取验证码
    @BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;
    String phone = "";
	private TimeCount timecount;   //定义验证码计时
	/**
	 * Filled once in initData from the intent extras; opentype and openid end up in the bind URL.
	 */
	private String access_token,openid,opentype;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_bindingwx);

	}

	@Override
	public void initData() {
		super.initData();
		// getExtras() must be non-null, so this screen has to be started with these extras
		// attached.
		access_token = getIntent().getExtras().getString("access_token");
		opentype=getIntent().getExtras().getString("opentype");
		openid=getIntent().getExtras().getString("openid");
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.login:
			// 登陆按钮
			if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
				openBind();
			} else {
				showTips(R.string.network_no_connection);
			}
			break;
		case R.id.title_back:
			finish();
			break; 
		case R.id.tv_verificationcode:
			//验证码获取按钮 
			phone = user_email.getText().toString();
			if (AccountUtil.testAccount(phone, aty)) {
				// The timer is created lazily on the first valid request and reused after that.
				if (StringUtils.isEmpty(timecount)) {
					timecount = new TimeCount(60 * 1000, 1000);
				}
				// The countdown starts before the network check so the button locks at once.
				// CountDownTimer.cancel does not call onFinish, so the offline branch does not
				// reset the label through onFinish.
				timecount.start();
				if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
					showDialogById(R.string.get_verification_code);
					phoneVerification_Code();
				} else {
					timecount.cancel();
					showTips(R.string.network_no_connection);
				}
			}
			break;
		default:
			break;
		}
		
	}
	
	//微信、qq绑定手机号的接口
	private void openBind(){
		final String account = user_email.getText().toString();
		String captcha=user_verificationcode.getText().toString();
		// Checks the same account rule as the code button before anything else is read or sent.
		if(AccountUtil.testAccount(account, aty)){
			if(StringUtils.isEmpty(captcha)){
				showTips("请输入验证码");
			}else{
				showDialogByMessage("绑定手机号");
			
		 	String url = AppConfig.OTHER_NEWREGISTER;		 	
		 	// The open type and id are encoded into the query string, while account and captcha go
		 	// in the post body map.
		 	url=url+"&opentype="+encodeParam(opentype)+"&openid="+encodeParam(openid);
			Map<String, String> hp = new HashMap<String, String>();	
			hp.put("account", account);
			hp.put("captcha", captcha);
			
		YHOkHttp.post("http://api.example/user", url, hp, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
						LogUtils.e("绑定结果", t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String result = jsonObject.getString(AppConfig.RESULT);
							 // Only codes 0 to 5 produce a tip. Any other result, or a body that
							 // fails to parse, closes the dialog without a message.
							 if ("0".equals(result)) {
								 showTips("绑定成功");
								 finish();
							 }else if ("1".equals(result)) {
								 showTips("验证码过期");
							 }else if ("2".equals(result)) {
								 showTips("验证码错误");
							 }else if("3".equals(result)){
								 showTips("非法访问");
							 }else if("4".equals(result)){
								 showTips("该平台账号已经绑定了用户");
							 }else if("5".equals(result)){
								 showTips("手机号码已经被注册");
							 }
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
				}
				@Override
				public void onFailure(int errorNo, String strMsg) {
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
		
	}
	// 根据输入的手机号来获取验证码
	private void phoneVerification_Code() {
		String url = AppConfig.CARE_CAPTCHA + "phone=" + encodeParam(phone);
		YHOkHttp.get("http://api.example/user", url, new HttpCallBack() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					String result = jsonObject.getString(AppConfig.RESULT);
					// A nonzero result stops the countdown early and re-enables the button. A zero
					// result leaves the countdown running to its normal end.
					if(!"0".equals(result)){
						timecount.cancel();
						tv_verificationcode.setText("重新获取");
						tv_verificationcode.setClickable(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}
	
	/**
	 * String.valueOf turns a null extra into the text "null" before encoding, so a missing value
	 * is sent as that word. Example: "a b&c" encodes to "a+b%26c". UTF-8 is always supported, so
	 * the catch only rethrows.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Built here with 60000 ms total and 1000 ms steps, so it ticks about once a second for a
		 * minute.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			tv_verificationcode.setText("重新获取");
			tv_verificationcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			tv_verificationcode.setClickable(false);
			// Integer division truncates the remaining time, so 59400 ms shows as "59秒重新获取".
			tv_verificationcode.setText(millisUntilFinished / 1000 + "秒重新获取");
		}
	}

}
