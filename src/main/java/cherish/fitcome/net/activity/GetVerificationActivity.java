/*
 * Runs a verification-code screen for four flows chosen by the int extra "type": phone
 * registration (1), password reset (2), binding an open-platform account to an existing phone
 * account (3) and open-platform registration (4). initWidget sets up the controls for the chosen
 * type and starts a 60-second resend countdown; widgetClick checks the inputs, digests the
 * password with MathUtil.getMd5Value and calls register, modifyPassword, openRegister or openBind.
 * A successful registration continues into a password login, and a successful bind or open
 * registration continues into otherlogin, which either opens UserIdentityActivity or chains
 * requestCherish, requestConfiguration, requestHealthData and requestDevice into intoAPP. The
 * fields pass, MD5pass, phone and uid carry state between these asynchronous callbacks, and one
 * progress dialog is shown when a chain starts and dismissed by whichever step ends it.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.OtherRegisterActivity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.DeviceBusiness;
import cherish.fitcome.net.appsdk.HealthGainBusiness;
import cherish.fitcome.net.appsdk.UserLoginBusiness;
import cherish.fitcome.net.appsdk.UserRegisterBusiness;
import cherish.elrebex.net.entity.DeviceBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.AccountUtil;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.EditTextWithDel;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.view.BaseTextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVerificationActivity extends BaseActivity {
    /**
     * Flow selector read from the intent; any value other than 1 to 4 leaves the default layout,
     * and tv_add1 then validates input without sending any request.
     */
    private int type;
    /**
     * Phone number passed in by the caller; otherlogin overwrites it with the stored "userName"
     * preference before it is used for database switching.
     */
    private String phone;
    @BindView(id = R.id.location_name)
    private TextView location_name;
    @BindView(id = R.id.et_pass)
    private EditText et_pass;
    @BindView(id = R.id.et_pass1)
    private EditTextWithDel et_pass1;
    @BindView(id = R.id.et_pass2)
    private EditTextWithDel et_pass2;
    @BindView(id = R.id.et_telphone)
    private BaseTextView et_telphone;
    @BindView(id = R.id.lt5)
    private LinearLayout lt5;
    @BindView(id = R.id.tv_getveri, click = true)
    private TextView tv_getveri;
    @BindView(id = R.id.tv_add1, click = true)
    private TextView tv_add;//注册
    @BindView(id = R.id.tv_add2, click = true)
    private TextView tv_add2;
    @BindView(id = R.id.title_back, click = true)
    public LinearLayout title_back;
    /**
     * One countdown reused for the whole screen; both the initial entry and each resend request
     * start it.
     */
    private TimeCount timecount;
    /**
     * Verification code typed into et_pass, captured at click time and sent with every register,
     * reset and bind request.
     */
    private String pass;//验证码
    /**
     * Raw text of the first and second password fields, compared for equality before any request
     * is sent.
     */
    private String et_pa;
    private String et_pas;
    private UserRegisterBusiness registerbusiness;
    /**
     * Digest of et_pass1 sent in place of the plain password; otherlogin later replaces it with
     * the password stored on the logged-in User.
     */
    private String MD5pass;//MD5密码
    private UserLoginBusiness loginBusiness;
    private DeviceBusiness devicebusiness;
    /**
     * openid, opentype and access_token are read from the intent only for types 3 and 4, and stay
     * null otherwise.
     */
    private String openid;
    private String opentype;
    private HealthGainBusiness gainhealthbusiness;
    private String access_token;
    private int responsecode = 0;
    /**
     * Set by otherlogin from the "extra_uid" preference and read later by requestConfiguration,
     * requestHealthData and intoAPP, so that chain must run after otherlogin has filled it.
     */
    private String uid;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_getveri_fication);
    }

    @Override
    public void initData() {
        super.initData();
        // Each business object is tied to this activity and its TAG; the click handlers and
        // callbacks below call them.
        registerbusiness = new UserRegisterBusiness(aty, TAG);
        loginBusiness = new UserLoginBusiness(aty, TAG);
        devicebusiness = new DeviceBusiness(aty, TAG);
        gainhealthbusiness = new HealthGainBusiness(aty, TAG);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // getExtras() returns null when the intent has no extras, so a launch without them throws
        // here; a missing "type" reads as 0 and matches no case.
        type = getIntent().getExtras().getInt("type");
        phone = getIntent().getExtras().getString("phone");
        et_pass1.setShowpassword(true);
        et_pass2.setShowpassword(true);
        // The number is shown only as a hint with a fixed +86 prefix, and the view is made
        // non-clickable so the user cannot change it on this screen.
        et_telphone.setHint("+86:" + phone);
        et_telphone.setClickable(false);
        // Total 60,000 ms with a 1,000 ms tick; starting at once keeps the resend button disabled
        // for the first minute on entry.
        timecount = new TimeCount(60 * 1000, 1000);
        timecount.start();
        switch (type) {
            case 1://注册
                location_name.setVisibility(View.VISIBLE);
                location_name.setText(R.string.register1);
                tv_add.setVisibility(View.VISIBLE);
                tv_add2.setVisibility(View.GONE);
                break;
            case 2://更新密码
                et_pass1.setHint(R.string.reset_passwor1);
                et_pass2.setHint(R.string.reset_passwor2);
                tv_add.setText(R.string.submit_one);
                location_name.setVisibility(View.VISIBLE);
                location_name.setText(R.string.reset_passwor);
                tv_add.setVisibility(View.VISIBLE);
                tv_add2.setVisibility(View.GONE);
                break;
            // Bind mode reuses et_pass1 as the existing account's login password, hides lt5 and
            // swaps tv_add1 for tv_add2, so only the code and one password are collected.
            case 3://开放平台绑定
                location_name.setVisibility(View.VISIBLE);
                location_name.setText("账号验证");
                et_pass1.setHint("输入登录密码");
                access_token = getIntent().getExtras().getString("access_token");
                opentype = getIntent().getExtras().getString("opentype");
                openid = getIntent().getExtras().getString("openid");
                lt5.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
                tv_add2.setVisibility(View.VISIBLE);
                break;
            // Open registration uses the same two-password form as type 1 but also keeps the
            // open-platform credentials for the later otherlogin call.
            case 4://开放平台注册
                location_name.setVisibility(View.VISIBLE);
                location_name.setText(R.string.register1);
                access_token = getIntent().getExtras().getString("access_token");
                opentype = getIntent().getExtras().getString("opentype");
                openid = getIntent().getExtras().getString("openid");
                tv_add.setVisibility(View.VISIBLE);
                tv_add2.setVisibility(View.GONE);
                break;
        }
        // Set after the switch so every type starts with the resend button disabled; onTick keeps
        // it disabled while the countdown runs.
        tv_getveri.setClickable(false);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_getveri:
                // Every network action first checks connectivity through the application context
                // and shows network_no_connection instead of sending a request.
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                    showDialogById(R.string.get_verification_code);
                    // The countdown starts again from 60 s before the request goes out, which
                    // disables the button again while the code is being fetched.
                    timecount.start();
                    phoneVerification_Code();
                } else {
                    showTips(R.string.network_no_connection);
                }
                break;
            case R.id.tv_add1://注册、或者更改密码
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                    // Checks run in a fixed order: code, first password, second password, then
                    // AccountUtil.testPassword on both; the first failing check decides which tip
                    // is shown.
                    pass = et_pass.getText().toString();
                    et_pa = et_pass1.getText().toString();
                    et_pas = et_pass2.getText().toString();
                    if (!StringUtils.isEmpty(pass)) {
                        if (!StringUtils.isEmpty(et_pa)) {
                            if (!StringUtils.isEmpty(et_pas)) {
                                // When testPassword rejects either password this branch shows
                                // nothing itself and sends no request.
                                if (AccountUtil.testPassword(et_pa, aty) && AccountUtil.testPassword(et_pas, aty)) {
                                    // The digest is taken before the equality check, but it is
                                    // only sent when both entries match exactly, for example
                                    // "abc123" against "abc123".
                                    MD5pass = MathUtil.getMd5Value(et_pa);
                                    if (et_pa.equals(et_pas)) {
                                        // Type 3 has no case here because tv_add1 is hidden in
                                        // that mode, and the click instead arrives through
                                        // tv_add2.
                                        switch (type) {
                                            case 1://注册
                                                showDialogById(R.string.get_registered);
                                                register();
                                                break;
                                            case 2://更新密码
                                                showDialogById(R.string.get_registered1);
                                                modifyPassword();
                                                break;
                                            case 4://开放平台注册
                                                showDialogById(R.string.get_registered);
                                                openRegister();
                                                break;
                                        }
                                    } else {
                                        showTips(R.string.password_discord);
                                    }
                                }
                            } else {
                                showTips(R.string.password_cant_be_empty);
                            }
                        } else {
                            showTips(R.string.password_cant_be_empty);
                        }
                    } else {
                        showTips(R.string.verification_code_null);
                    }
                } else {
                    showTips(R.string.network_no_connection);
                }
                break;
            // The bind path needs only a non-empty code and password; it skips the confirmation
            // field and the testPassword rule.
            case R.id.tv_add2://填写用户名，所用于开放平台登陆
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                    //验证码
                    pass = et_pass.getText().toString();
                    //密码
                    et_pa = et_pass1.getText().toString();//当前密码
                    if (!StringUtils.isEmpty(pass)) {
                        if (!StringUtils.isEmpty(et_pa)) {
                            MD5pass = MathUtil.getMd5Value(et_pa);
                            showDialogById(R.string.bindingof);
                            openBind();
                        } else {
                            showTips(R.string.password_cant_be_empty);
                        }
                    } else {
                        showTips(R.string.verification_code_null);
                    }
                } else {
                    showTips(R.string.network_no_connection);
                }
                break;
        }
    }

    /**
     * Asks the server to send a new code to phone; the dialog shown by the click handler is
     * dismissed on success, failure and finish alike.
     */
    private void phoneVerification_Code() {
        registerbusiness.phoneVerification_Code(phone, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String result = jsonObject.getString(AppConfig.RESULT);
                    // Any result other than "0" sets the button to the again text and makes it
                    // clickable, so the user can ask for another code at once.
                    if (!"0".equals(result)) {
                        tv_getveri.setText(R.string.again);
                        tv_getveri.setClickable(true);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON or has no result key is only logged, with no
                    // tip to the user.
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

    /**
     * Inner class, so it can update the activity's views directly; the constructor takes the total
     * duration and the tick interval in milliseconds.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // At the end of the countdown the resend button and tv_add1 become clickable again.
            tv_getveri.setText(R.string.again);
            tv_add.setClickable(true);
            tv_getveri.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_getveri.setClickable(false);
            // Integer division drops the fraction: with 42,300 ms left the label reads 42 followed
            // by the suffix.
            tv_getveri.setText(millisUntilFinished / 1000 + "秒重新获取");
            tv_getveri.setBackgroundResource(R.drawable.guardian_btn_selector);
        }
    }

    /**
     * Sends phone, MD5pass and the code; the result key decides the outcome, "0" being success and
     * 1, 2 and 3 mapping to captcha_overdue, verification_code_error and mobile_registered.
     */
    public void register() {
        registerbusiness.register(phone, MD5pass, pass, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    LogUtils.e("结果结果", t);
                    JSONObject jsonObject = new JSONObject(t);
                    // getString throws JSONException when the key is missing, which leads to the
                    // request_error tip in the catch block.
                    String result = jsonObject.getString(AppConfig.RESULT);
                    if ("0".equals(result)) {
                        String uid = jsonObject.getString("uid");
                        String account = jsonObject.getString("account");
                        // Logs straight in with the account returned by the server and the same
                        // digest; the early return keeps the dialog open, and requestLogin's
                        // onFinish dismisses it.
                        requestLogin(account, MD5pass);
                        return;
                    } else if ("1".equals(result)) {
                        showTips(R.string.captcha_overdue);
                    } else if ("2".equals(result)) {
                        showTips(R.string.verification_code_error);
                    } else if ("3".equals(result)) {
                        showTips(R.string.mobile_registered);
                    } else {
                        showTips(R.string.request_error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTips(R.string.request_error);
                }
                // Reached only on failure codes or parse errors, because the success branch
                // returned earlier.
                dismissDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips(R.string.request_error);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Sends phone, new digest and code; the dialog is dismissed first because every outcome ends
     * the flow on this screen.
     */
    public void modifyPassword() {
        registerbusiness.modifyPassword(phone, MD5pass, pass, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissDialog();
                try {
                    LogUtils.e("结果结果", t);
                    JSONObject jsonObject = new JSONObject(t);
                    String result = jsonObject.getString(AppConfig.RESULT);
                    if ("0".equals(result)) {
                        showTips(R.string.change_success);
                        // On success the phone is stored under "userName" in the AppStart.TAG
                        // preferences before LoginActivity opens and this screen closes.
                        PreferenceHelper.write(AppStart.TAG, "userName", phone);
                        showActivity(aty, LoginActivity.class);
                        finish();
                    } else if ("1".equals(result)) {
                        showTips(R.string.captcha_overdue);
                    } else if ("2".equals(result)) {
                        showTips(R.string.verification_code_error);
                    } else {
                        showTips(R.string.request_error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTips(R.string.request_error);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips(R.string.request_error);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * Sends the open-platform type and id with the phone, password digest and code; "0" goes on to
     * otherlogin with the credentials kept from the intent, while 3 to 7 show inline messages.
     */
    public void openBind() {
        registerbusiness.openBind(opentype, openid, phone, MD5pass, pass, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    LogUtils.e("结果结果", t);
                    JSONObject jsonObject = new JSONObject(t);
                    String result = jsonObject.getString(AppConfig.RESULT);
                    if ("0".equals(result)) {
                        otherlogin(opentype, openid, access_token);
                        // The early return leaves the dialog open for otherlogin, which shows its
                        // own logining dialog.
                        return;
                    } else if ("1".equals(result)) {
                        showTips(R.string.captcha_overdue);
                    } else if ("2".equals(result)) {
                        showTips(R.string.verification_code_error);
                    } else if ("3".equals(result)) {
                        showTips("非法访问");
                    } else if ("4".equals(result)) {
                        showTips("该平台账号已绑定其他用户");
                    } else if ("5".equals(result)) {
                        showTips("该用户不存在");
                    } else if (result.equals("6")) {
                        showTips("密码错误");
                    } else if (result.equals("7")) {
                        showTips("该用户已经绑定了第三方账号");
                    } else {
                        showTips(R.string.request_error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTips(R.string.request_error);
                }
                dismissDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips(R.string.request_error);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Same request shape and handling as openBind; only the meaning of result 5 differs and there
     * are no codes 6 or 7.
     */
    public void openRegister() {
        registerbusiness.openRegister(opentype, openid, phone, MD5pass, pass, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    LogUtils.e("结果结果", t);
                    JSONObject jsonObject = new JSONObject(t);
                    String result = jsonObject.getString(AppConfig.RESULT);
                    if ("0".equals(result)) {
                        otherlogin(opentype, openid, access_token);
                        return;
                    } else if ("1".equals(result)) {
                        showTips(R.string.captcha_overdue);
                    } else if ("2".equals(result)) {
                        showTips(R.string.verification_code_error);
                    } else if ("3".equals(result)) {
                        showTips("非法访问");
                    } else if ("4".equals(result)) {
                        showTips("该平台账号已绑定其他用户");
                    } else if ("5".equals(result)) {
                        showTips("手机号码已经被注册");
                    } else {
                        showTips(R.string.request_error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTips(R.string.request_error);
                }
                dismissDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips(R.string.request_error);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Switches the user database to the new account before logging in, so data written while
     * handling the login goes to that account.
     */
    private void requestLogin(final String account, String password) {
        loginBusiness.userDbSwitch(account);
        loginBusiness.loginByUser(account, password, 1, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // parserUserLogin returns "0" for a login it accepts; any other value is handled
                // as a failed automatic login.
                String ret = ParserUtils.parserUserLogin(t, 0);
                if ("0".equals(ret)) {
                    showTips("注册成功,请填写信息");
                    // Posts an EventBus event wrapping an intent with this action string before
                    // the profile screen opens; this branch does not call finish() itself.
                    EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.netALLACTICITY_DESTORY")));
                    Intent userIntent = new Intent(aty, UserIdentityActivity.class);
                    userIntent.putExtra("username", account);
                    aty.startActivity(userIntent);
                } else {
                    // Registration has already succeeded at this point, so a failed login only
                    // sends the user to LoginActivity with the account stored as "userName".
                    showTips("注册成功,请重新登录");
                    PreferenceHelper.write(AppStart.TAG, "userName", account);
                    finish();
                    Intent in = new Intent(aty, LoginActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already on the back stack
                    // and removes the activities above it instead of stacking a new one.
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    aty.startActivity(in);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("登录错误:", strMsg);
                // Same fallback as a rejected login: a network failure after registration still
                // sends the user to LoginActivity.
                showTips("注册成功,请重新登录");
                PreferenceHelper.write(AppStart.TAG, "userName", account);
                finish();
                Intent in = new Intent(aty, LoginActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                aty.startActivity(in);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog left open by register once the login call ends, whatever
                // the result.
                dismissDialog();
            }
        });
    }

    /**
     * Logs in with open-platform credentials; a result of "0" from parserUserLogin leads to either
     * profile setup or the full data chain, depending on whether a birth value is stored.
     */
    public void otherlogin(String opentype, String openid, String access_token) {
        showDialogById(R.string.logining);
        loginBusiness.other_login(opentype, openid, access_token, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                String ret = ParserUtils.parserUserLogin(t, 0);
                if ("0".equals(ret)) {
                    //登陆成功之后，首次打开的APP设置成flase
                    PreferenceHelper.write(AppStart.TAG, "first_open", false);
                    // The parser has just stored the session; this reads birth, the User object,
                    // uid and phone back from the "user" preferences and overwrites the phone and
                    // MD5pass fields.
                    String birth = PreferenceHelper.readString("user", "birth");
                    User euser = UserLoginBusiness.getUser();
                    uid = PreferenceHelper.readString("user", "extra_uid");
                    phone = PreferenceHelper.readString("user", "userName");
                    MD5pass = euser.getPwd();
                    // An empty birth means the profile is not filled in yet, so the data chain is
                    // skipped and the user goes to UserIdentityActivity.
                    if (StringUtils.isEmpty(birth)) {
                        //获取当前db,初始化
                        if (SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), null)) {
                            // Inside the database chosen by changeDb with null, a minimal User row
                            // holding uid, phone and password is saved only when no row matches
                            // this userName, so repeated logins add no duplicates.
                            QueryBuilder<User> appqb = new QueryBuilder<>(User.class).where("_userName =? ", new String[]{phone});
                            ArrayList<User> appuserlist = Constants.Config.db.query(appqb);
                            if (StringUtils.isEmpty(appuserlist)) {
                                User user = new User();
                                user.setUid(uid);
                                user.setUserName(phone);
                                user.setPwd(MD5pass);
                                Constants.Config.db.save(user);
                            }
                        }
                        //1.切换数据库
                        SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), phone);
                        // The database has just been switched to the one named by the phone; the
                        // phone is also stored as the remembered user name.
                        PreferenceHelper.write(AppStart.TAG, "userName", phone);
                        Intent userIntent = new Intent(aty, UserIdentityActivity.class);
                        userIntent.putExtra("username", phone);
                        aty.startActivity(userIntent);
                        dismissDialog();
                        finish();
                    } else {
                        // A filled-in profile continues with requestCherish, which starts the
                        // chain that ends in intoAPP; the dialog stays open across it.
                        requestCherish();
                    }
                } else {
                    if ("1".equals(ret)) {
                        // A result of "1" opens OtherRegisterActivity; any other failed result
                        // shows request_long.
                        showActivity(aty, OtherRegisterActivity.class);
                    } else {
                        showTips(R.string.request_long);
                    }
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("登录错误:", strMsg);
                showTips(R.string.network_errors);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Second login step; only "0" from parserCherishLogin moves on to requestConfiguration, and
     * every other outcome closes the dialog with a tip.
     */
    public void requestCherish() {
        loginBusiness.loginByCherish(new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                String ret = ParserUtils.parserCherishLogin(t, aty);
                if ("0".equals(ret)) {
                    requestConfiguration();
                } else {
                    dismissDialog();
                    showTips(R.string.request_long);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.network_errors);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Third step; uid must already be set by otherlogin, since it is passed to
     * parserConfigurationLogin.
     */
    public void requestConfiguration() {
        loginBusiness.loginByConfiguration(new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                String ret = ParserUtils.parserConfigurationLogin(t, aty, uid);
                if ("0".equals(ret)) {
                    requestHealthData();
                } else {
                    dismissDialog();
                    showTips(R.string.login_again);

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.network_errors);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Fourth step, fetching health data for uid; getScoreValue must return "0" for requestDevice
     * to run, and onFinish also dismisses the dialog.
     */
    public void requestHealthData() {
        gainhealthbusiness.getIntentHealth(uid, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                String re = ParserUtils.getScoreValue(aty, t, uid, 0);
                if ("0".equals(re)) {
                    requestDevice();
                } else {
                    showTips(R.string.login_again);
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.health_connection_overtime);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * Final network step; any non-null device list, empty included, counts as success.
     */
    public void requestDevice() {
        devicebusiness.updateDevice(new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                List<DeviceBean> data = ParserUtils.getDevice(aty, t, null);
                if (data != null) {
                    // Both the in-memory and the on-disk image caches are cleared before entering
                    // the main screen.
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiskCache();
                    intoAPP();
                } else {
                    showTips(R.string.login_again);
                    dismissDialog();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.health_connection_overtime);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });

    }

    /**
     * Fire-and-forget call from intoAPP; its result is only logged when it is "0" and never
     * changes the UI or the flow.
     */
    public void requestApns() {
        loginBusiness.loginByUserApns(new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                String ret = ParserUtils.getGeneralResult(t);
                if ("0".equals(ret)) {
                    LogUtils.e("hhhhhhhhhhhhhhhhhhhh", t);
                }


            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 进入APP
     */
    public void intoAPP() {
        //注册apns
        requestApns();
        // requestApns above is not awaited, so this method goes on at once; the stored "userName"
        // and uid decide which rows and which database are used.
        String email = PreferenceHelper.readString("user", "userName");
        PreferenceHelper.write("user", "uid", uid);
        User user = UserLoginBusiness.getUser();
        LogUtils.e("登录USER：", user.toString() + " " + Constants.Config.db.getDataBaseConfig().dbName);
        // Inside the database chosen with null, a User whose name is not yet there is inserted
        // with id 0 and the current time; otherwise it takes the existing row's id so update
        // overwrites that row.
        if (SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), null)) {
            QueryBuilder<User> appqb = new QueryBuilder<>(User.class).where("_userName =? ", new String[]{email});
            ArrayList<User> appuserlist = Constants.Config.db.query(appqb);
            if (StringUtils.isEmpty(appuserlist)) {
                user.setId(0L);
                // The last-login time is stored as a formatted string, for example "2000-01-31
                // 08:05:09".
                user.setLastTime(SystemUtils.getDataTime("yyyy-MM-dd HH:mm:ss"));
                Constants.Config.db.save(user);
            } else {
                User nativeuser = appuserlist.get(0);
                user.setId(nativeuser.getId());
                user.setLastTime(SystemUtils.getDataTime("yyyy-MM-dd HH:mm:ss"));
                Constants.Config.db.update(user);
            }
        }
        //1.切换数据库
        SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), email);
        // MainActivity opens with login=ok only when a User was found; the dialog is dismissed and
        // this screen finishes either way.
        if (!StringUtils.isEmpty(user)) {
            Intent intent = new Intent(aty, MainActivity.class);
            intent.putExtra("login", "ok");
            showActivity(aty, intent);
        }
        dismissDialog();
        finish();
    }

}
