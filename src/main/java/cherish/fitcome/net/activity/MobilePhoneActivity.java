/*
 * Takes a phone number for one of four flows chosen by the "type" extra: plain registration,
 * password reset, linking an account to a third-party login, or registering through a third-party
 * login. Once the number is validated and the network checked, mobileDetection asks the server
 * about it. It uses registerCheck for the first two flows and bindCheck with the third-party ids
 * for the other two. Depending on the result code and the flow, it either shows a tip or requests
 * an SMS code and moves to GetVerificationActivity. It passes the type and phone, plus the token
 * and ids for third-party flows.
 */
package cherish.fitcome.net.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.UserRegisterBusiness;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通注册界面
 */
public class MobilePhoneActivity extends BaseActivity {
	private UserRegisterBusiness business;
	@BindView(id = R.id.txt_warn)
	private TextView txt_warn;// 验证失败详情
	@BindView(id = R.id.rl_click)
	private RelativeLayout rl_click;
	@BindView(click = true, id = R.id.tv_nextstep)
	private TextView tv_add;
	@BindView(id = R.id.et_telphone)
	private EditText et_telphone;
	/**
	 * Values of the "type" extra. They are forwarded unchanged to GetVerificationActivity, so both
	 * screens must agree on them.
	 */
	public static final int common_register = 1;// 普通注册
	public static final int modify_password = 2;// 修改密码
	public static final int account_bind = 3;// 接口参数
	public static final int other_register = 4;// 第三方注册
	private int type;
	private String phone;// 用户手机号码
	/**
	 * opentype, openid and access_token are read from the launching Intent only for account_bind
	 * and other_register, and stay null in the other flows.
	 */
	private String opentype;// 第三方唯一标识开放id
	private String openid;// 第三方id
	private String access_token;// 第三方登录秘钥
	@BindView(id = R.id.location_name)
	private TextView location_name;
	private ImageView user_agreement;
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;
	@BindView(id = R.id.user_agreement)
	private String userAgreement = "1";
	@BindView(click = true, id = R.id.user_agree)
	TextView user_agree;// 用户协议
	@BindView(id = R.id.lt_agreement)
	LinearLayout lt_agreement;// 用户协议 隐藏

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_reqiest_phone);
	}

	// 数据初始化
	public void initData() {
		super.initData();
		business = new UserRegisterBusiness(aty, TAG);
	}

	public void initWidget() {
		super.initWidget();
		// The launching Intent must carry extras. A type outside 1 to 4 matches no case and leaves
		// the header views as laid out.
		type = getIntent().getExtras().getInt("type");
		switch (type) {
		case common_register:
			location_name.setVisibility(View.VISIBLE);
			location_name.setText(R.string.register1);
			txt_warn.setVisibility(View.GONE);
			lt_agreement.setVisibility(View.VISIBLE);
			break;
		case modify_password:
			location_name.setVisibility(View.VISIBLE);
			location_name.setText(R.string.forget_password);
			txt_warn.setVisibility(View.GONE);
			lt_agreement.setVisibility(View.GONE);
			break;
		// The agreement row is not touched in this case, unlike the two registration cases, which
		// show it.
		case account_bind:// 账号绑定
			location_name.setVisibility(View.VISIBLE);
			location_name.setText("账号验证");
			txt_warn.setVisibility(View.GONE);
			access_token = getIntent().getExtras().getString("access_token");
			opentype = getIntent().getExtras().getString("opentype");
			openid = getIntent().getExtras().getString("openid");
			break;
		case other_register:// 第三方注册
			location_name.setVisibility(View.VISIBLE);
			location_name.setText(R.string.register1);
			txt_warn.setVisibility(View.GONE);
			lt_agreement.setVisibility(View.VISIBLE);
			access_token = getIntent().getExtras().getString("access_token");
			opentype = getIntent().getExtras().getString("opentype");
			openid = getIntent().getExtras().getString("openid");
			break;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.rl_click:
			// Flips the agreement flag between "1" and "0" and swaps the icon to match. The flag
			// starts as "1".
			if ("0".equals(userAgreement)) {
				user_agreement.setBackgroundResource(R.drawable.icon_yes);
				userAgreement = "1";
			} else if ("1".equals(userAgreement)) {
				user_agreement.setBackgroundResource(R.drawable.icon_no);
				userAgreement = "0";
			}
			break;
		case R.id.user_agree:
			Intent it = new Intent(aty, NewsActivity.class);
			// Opens the bundled privacy page from the app's assets in NewsActivity.
			it.putExtra("url", "file:///android_asset/privacy.html");
			startActivity(it);
			break;
		case R.id.tv_nextstep:// 下一步
			phone = et_telphone.getText().toString();
			// Empty input gets its own tip before the format check runs.
			if (StringUtils.isEmpty(phone)) {
				showTips(R.string.input_phone);
				return;
			}
			// Only numbers that pass StringUtils.isPhone go on to the server check.
			boolean isPhones = StringUtils.isPhone(et_telphone.getText()
					.toString());// 判断是不是手机号码
			if (isPhones) {
				// peekDecorView returns null while the window has no decor view, so the keyboard
				// is hidden only when there is one.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
				// 检测网路
				if (NetworkUtil.isConnectedOrConnecting(MyApplication
						.getInstance().getApplicationContext())) {
					// The progress dialog opened here is closed by the callbacks in
					// mobileDetection.
					showDialogById(R.string.whether_registered);
					mobileDetection();
				} else {
					showTips(R.string.network_no_connection);
				}

			} else {
				showTips(R.string.correct_phone_number);
			}
			break;
		}
	}

	// 手机号检测是否注册
	protected void mobileDetection() {
		// Flows without third-party ids use registerCheck. account_bind and other_register go to
		// bindCheck with opentype and openid.
		if (type == common_register || type == modify_password) {
			business.registerCheck(phone, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					dismissDialog();
					try {
						JSONObject jsonObject = new JSONObject(t);
						String result = jsonObject.getString(AppConfig.RESULT);
						// Result "0" lets a new registration go on but stops a password reset, and
						// "1" does the reverse. Any other value shows a request error, and a JSON
						// error only prints its stack trace; in both cases the user stays on this
						// screen.
						if ("0".equals(result)) {// 账号未注册
							switch (type) {
							case common_register:
								registerAtart();
								break;
							case modify_password:
								showTips("账号未注册");
								break;
							}
						} else if ("1".equals(result)) {// 账号已存在
							switch (type) {
							case common_register:
								showTips("账号已被注册");
								break;
							case modify_password:
								registerAtart();
								break;
							}
						} else {
							showTips(R.string.request_error);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					dismissDialog();
					showTips(R.string.request_error);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissDialog();
				}
			});
		} else {
			business.bindCheck(opentype, openid, phone, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					dismissDialog();

					try {
						JSONObject jsonObject = new JSONObject(t);
						String result = jsonObject.getString(AppConfig.RESULT);
						// Here the codes read the other way: "0" lets account_bind go on and stops
						// other_register, and "1" does the reverse. "3" and "4" report that a
						// binding already exists on the platform side or on the account side.
						if ("0".equals(result)) {
							switch (type) {
							case account_bind:
								otherRegisterAtart();
								break;
							case other_register:
								showTips("该账号已注册");
								break;
							}
						} else if ("1".equals(result)) {
							switch (type) {
							case account_bind:
								showTips("该账号未注册");
								break;
							case other_register:
								otherRegisterAtart();
								break;
							}
						} else if ("3".equals(result)) {
							showTips("该平台账号已经绑定了用户");
						} else if ("4".equals(result)) {
							showTips("该账户已绑定了第三方平台");
						} else {
							showTips(R.string.request_error);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					dismissDialog();
					showTips(R.string.request_error);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissDialog();
				}
			});
		}

	}

	// 注册
	protected void registerAtart() {
		// The verification SMS request is sent with an empty callback. The next screen opens at
		// once, without waiting for that request's outcome.
		business.phoneVerification_Code(phone, new HttpCallBack() {

		});
		Intent it = new Intent(aty, GetVerificationActivity.class);
		it.putExtra("type", type);
		it.putExtra("phone", phone);
		startActivity(it);
	}

	// 第三方注册
	protected void otherRegisterAtart() {
		// Same steps as registerAtart, but it also forwards the third-party token, opentype and
		// openid to the next screen.
		business.phoneVerification_Code(phone, new HttpCallBack() {
		});
		Intent it = new Intent(aty, GetVerificationActivity.class);
		it.putExtra("type", type);
		it.putExtra("phone", phone);
		it.putExtra("access_token", access_token);
		it.putExtra("opentype", opentype);
		it.putExtra("openid", openid);
		startActivity(it);

	}

}
