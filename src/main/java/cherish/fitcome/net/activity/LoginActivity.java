/*
 * Runs the login screen, which signs in by account plus password, by account plus SMS verification
 * code, or through QQ or WeChat authorization via ShareSDK. A successful account or third-party
 * login starts a fixed chain of HTTP calls: requestCherish, then requestConfiguration, then
 * requestHealthData, then requestDevice, then requestRegisterId, and finally intoAPP. Each step
 * starts the next only on success, and any failure dismisses the loading dialog and shows a tip.
 * The steps share the email, MD5Pwd, uid and loginMode fields and the global Config.db, which
 * SystemUtils.changeDb switches between a shared database (null) and a per-user one. ShareSDK
 * callbacks are passed through a Handler to handleMessage, and the first focus gain while online
 * also triggers an app-update check.
 */
package cherish.fitcome.net.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.DeviceBusiness;
import cherish.fitcome.net.appsdk.HealthGainBusiness;
import cherish.fitcome.net.appsdk.UserLoginBusiness;
import cherish.elrebex.net.entity.DeviceBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.AccountUtil;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.ContainsEmojiEditText;
import cherish.fitcome.net.view.DialogDownloadUpdates;
import cherish.elrebex.net.view.MyAlertDialog;
import cherish.fitcome.net.view.PopwindowsDownloadUpdates;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.elrebex.frame.entity.BaseUrl;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants.Config;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <登录页面>
 */
public class LoginActivity extends BaseActivity implements TextWatcher, PlatformActionListener, Handler.Callback {
    /**
     * Tag for logging; it is also passed to every business object and to each YHOkHttp request.
     */
    public static final String TAG = "LoginActivity";
    /**
     * Account input. initWidget limits it to 11 characters, and its drop-down offers the up to
     * three recent user names that initData collects.
     */
    @BindView(id = R.id.user_email)
    private AutoCompleteTextView mUserEmail;
    /**
     * Password input. It starts out showing plain text, and the img_pass click toggles masking.
     */
    @BindView(id = R.id.user_password)
    private ContainsEmojiEditText mUserPass;
    /**
     * Opens MobilePhoneActivity with type 1; the forgot-password link below opens the same screen
     * with type 2.
     */
    @BindView(click = true, id = R.id.login_img_scancode)
    public TextView img_sacncode;
    @BindView(click = true, id = R.id.forget_password)
    public TextView forget_password;
    @BindView(click = true, id = R.id.login)
    public Button login;
    @BindView(click = true, id = R.id.lyt_qq_login)
    public LinearLayout qq_login;
    @BindView(click = true, id = R.id.lyt_wechat_login)
    public LinearLayout wechat_login;
    /**
     * 登录注册业务
     */
    private UserLoginBusiness loginBusiness;
    /**
     * 获取综合评分 业务类
     */
    private HealthGainBusiness gainhealthbusiness;
    /**
     * Used only by requestDevice to fetch the device list during the login chain.
     */
    private DeviceBusiness devicebusiness;

    /**
     * Built in initData with this activity as its callback, so each ShareSDK result is handled in
     * handleMessage on the looper of the thread that created it.
     */
    private Handler handler;
    /**
     * 同意协议的mode
     */
    private String userAgreement = "1";
    public int isUiData = 0;
    /**
     * Set to false only after the update check is actually sent. If there is no network at the
     * first focus gain, it stays true and the check is retried on a later focus gain.
     */
    private boolean isFirstUpdate = true;
    /**
     * True while the password is shown in clear text. It starts true to match the
     * HideReturnsTransformationMethod that initWidget sets.
     */
    private boolean isShow = true;
    /**
     * Read from the launching intent's "type" extra; the value "out" makes initWidget show the
     * forced-quit dialog.
     */
    private String type = "";
    /**
     * Three suggestion slots for the account drop-down. A slot with no stored user keeps an empty
     * string, so the adapter always holds exactly three entries.
     */
    private String[] autoStrs = {"", "", ""};
    /**
     * Number of recent users offered; it must not exceed the length of autoStrs, or the fill loop
     * in initData would index past the array.
     */
    private static final int recordNumber = 3;

    public void setRootView() {
        setContentView(R.layout.activity_login);
    }

    /**
     * Fills autoStrs from the stored users and pre-fills the account field with the last
     * remembered user name. initWidget builds its adapter from autoStrs, so this data must be
     * loaded before that.
     */
    public void initData() {
        super.initData();
        setTitleBgColorId(R.color.black);
        handler = new Handler(this);
        loginBusiness = new UserLoginBusiness(aty, TAG);
        gainhealthbusiness = new HealthGainBusiness(aty, TAG);
        devicebusiness = new DeviceBusiness(aty, TAG);
        type = getIntent().getStringExtra("type");

        // The recent-user query below runs against whichever Config.db this userDbSwitch call
        // selects for the key "yh".
        loginBusiness.userDbSwitch("yh");
        if (!StringUtils.isEmpty(Config.db)) {
            // Sorting by _lasttime descending puts the most recent logins first; intoAPP stamps
            // lastTime on each successful login, which keeps this order current.
            QueryBuilder<User> qb = new QueryBuilder<User>(User.class).orderBy("_lasttime  DESC");
            List<User> listuser = Config.db.<User>query(qb);

            if (!StringUtils.isEmpty(listuser)) {
                // Fills each slot from the matching row or leaves it empty. With two stored users,
                // slots 0 and 1 get their names and slot 2 stays "". A row with a null user name
                // also yields "".
                for (int i = 0; i < recordNumber; i++) {
                    if (i > listuser.size() - 1) {
                        autoStrs[i] = "";
                    } else {
                        User item = listuser.get(i);
                        if (!StringUtils.isEmpty(item) && !StringUtils.isEmpty(item.getUserName())) {
                            autoStrs[i] = item.getUserName();
                        } else {
                            autoStrs[i] = "";
                        }
                    }
                }
            }
        }

         // This name is written to the AppStart preferences on the incomplete-profile login path.
         // When one exists, focus jumps to the password field, since the account is already filled
         // in.
         userName = PreferenceHelper.readString(AppStart.TAG, "userName", "");
        if (! StringUtils.isEmpty(userName)){
            mUserEmail.setText(userName);
            mUserPass.requestFocus();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs the update check at most once per activity instance, and only while a network is
        // connected.
        if (hasFocus && isFirstUpdate) {
            if (NetworkUtil.isConnected(MyApplication.getInstance().getApplicationContext())) {
                checkForUpdateing();
                isFirstUpdate = false;
            }
        }
    }

    /**
     * Sets up the input widgets. It sets the password to visible, caps the account at 11
     * characters, and turns off long-press copy and paste on both fields. It also attaches this
     * activity as the account TextWatcher and binds the suggestions from autoStrs.
     */
    public void initWidget() {
        super.initWidget();
        mUserPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//如何设置密码可见！
        mUserEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        //禁止拷贝粘贴
        mUserEmail.setLongClickable(false);
        mUserPass.setLongClickable(false);
        mUserPass.setShowDel(false);
        mUserEmail.addTextChangedListener(this);
        LogUtils.e(TAG, "" + Arrays.toString(autoStrs));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.simple_long_amr, autoStrs);
        mUserEmail.setAdapter(adapter);
        mUserPass.setShowpassword(true);
        //如果标示不为空，说明这是强制退出的登录页面，做出强行退出提示
        if (!StringUtils.isEmpty(type) && "out".equals(type)) {
            final MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setTitle(R.string.quit_tips, 0);
            dialog.setMessage(R.string.force_quit_tip);
            dialog.setCenterButton(R.string.ok, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.isFrsitLogOut = true;
                    dialog.dismiss();
                }
            }, 1);


        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Single click dispatcher for every view bound with click = true.
        switch (v.getId()) {
            //忘记密码
            case R.id.forget_password:
                Intent forgetin = new Intent(aty, MobilePhoneActivity.class);
                forgetin.putExtra("type", 2);
                showActivity(aty, forgetin);
                break;
            //登录
            case R.id.login:
                // 获取用户名密码
                email = mUserEmail.getText().toString();
                // Spaces and newlines are removed before validation and before the value is stored
                // in the shared email field. For example, "ab c\n" becomes "abc".
                email = email.replaceAll(" ", "");
                email = email.replaceAll("\n", "");
                if (AccountUtil.testAccount(email, aty)) {
                    // In mode 1 the password must pass AccountUtil.testPassword. In mode 2 only a
                    // non-empty verification code is required.
                    if(loginMode==1){
                        pass = mUserPass.getText().toString();
                        // 验证用户密码的合法性
                        if (!(AccountUtil.testPassword(pass, aty))) {
                            return;
                        }
                    }else{
                        verificationcode = user_verificationcode.getText().toString();
                        if (StringUtils.isEmpty(verificationcode)){
                            showTips("请输入验证码");
                            return;
                        }
                    }
                    // userAgreement starts at "1", meaning agreed; a login attempt is refused only
                    // after the user has toggled it off through rl_click.
                    if ("0".equals(userAgreement)) {
                        showTips(R.string.agreement_and_registration);
                        return;
                    }
                    // Passes the password or the code as the secret, depending on loginMode;
                    // requestLogin then decides whether to hash it.
                    if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                        if(loginMode==1){
                            requestLogin(email, pass, loginMode);
                        }else{
                            requestLogin(email, verificationcode, loginMode);
                        }

                    } else {
                        showTips(R.string.network_no_connection);
                    }

                }
                break;
            case R.id.title_back:
                finish();
                break;
            // Flips between masked and clear text and swaps the eye icon to match, so isShow
            // always reflects the current state.
            case R.id.img_pass:
                if (isShow) {
                    isShow = false;
                    // 设置EditText文本为隐藏的
                    mUserPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_pass.setBackgroundResource(R.drawable.img_eyes_yes);
                } else {
                    // 设置EditText文本为可见的
                    mUserPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_pass.setBackgroundResource(R.drawable.img_eyes_no);
                    isShow = true;
                }
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                mUserPass.setSelection(mUserPass.getText().toString().length());
                break;
            // Requests an SMS code for the entered account. The 60-second countdown starts before
            // the network check and is cancelled when offline, so the button only stays locked
            // while a request is actually in flight.
            case R.id.tv_verificationcode:
                email = mUserEmail.getText().toString();
                email = email.replaceAll(" ", "");
                email = email.replaceAll("\n", "");
                if (AccountUtil.testAccount(email, aty)) {
                    // The countdown is created on first use and reused on later taps; restarting
                    // it resets the 60 seconds.
                    if (StringUtils.isEmpty(timecount))
                        timecount = new TimeCount(60000, 1000);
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
            case R.id.login_img_scancode:
                Intent in = new Intent(aty, MobilePhoneActivity.class);
                in.putExtra("type",1);
                showActivity(aty, in);
                break;
            // Switches between password mode (1) and code mode (2). Both inputs are cleared first
            // so that no value from the other mode is submitted, and the matching input frame is
            // shown while the other is hidden.
            case R.id.login_img_mode:
                mUserPass.setText("");
                mUserPass.setHint("输入登录密码");
                user_verificationcode.setText("");
                user_verificationcode.setHint("输入验证码");
                if(loginMode==1){
                    loginMode=2;
                    login_img_mode.setText("用密码登录");
                    fl_verificationcode.setVisibility(View.VISIBLE);
                    fl_password.setVisibility(View.GONE);
                }else {
                    loginMode=1;
                    login_img_mode.setText("用验证码登录");
                    fl_verificationcode.setVisibility(View.GONE);
                    fl_password.setVisibility(View.VISIBLE);
                }
                break;
            // Toggles the agreement flag between "1" and "0" and updates its checkbox icon.
            case R.id.rl_click:
                if ("0".equals(userAgreement)) {
                    user_agreement.setBackgroundResource(R.drawable.icon_yes);
                    userAgreement = "1";
                } else if ("1".equals(userAgreement)) {
                    user_agreement.setBackgroundResource(R.drawable.icon_no);
                    userAgreement = "0";
                }
                break;
            case R.id.user_agree:
                Intent intent = new Intent(aty, NewsActivity.class);
                intent.putExtra("url", "file:///android_asset/privacy.html");
                this.startActivity(intent);
                break;
            // opentype "0" marks QQ; handleMessage reads the QQ userID when it is "0" and the
            // unionid otherwise.
            case R.id.lyt_qq_login:
                opentype = "0";
                loginQQ();
                break;
            case R.id.lyt_wechat_login:
                // WeChat login is refused while the agreement is unchecked. opentype "1" then
                // selects the unionid branch in handleMessage.
                if ("0".equals(userAgreement)) {
                    showTips(R.string.agreement_and_registration);
                    return;
                }
                opentype = "1";
                loginWechat();
                break;
            default:
                break;
        }
    }


    /**
     * Shared login state. widgetClick fills it from the inputs, and the success callbacks
     * overwrite email and MD5Pwd with the stored user name and password.
     */
    String email = "";
    String MD5Pwd = "";
    String verificationcode="";
    String pass = "";
    /**
     * 1 selects password login and 2 selects verification-code login; login_img_mode switches it,
     * and requestLogin and the result tips read it.
     */
    int loginMode=1;
    /**
     * Sends the first login request. In password mode the secret is MD5-hashed with
     * MathUtil.getMd5Value; in code mode the code is sent unchanged. The request always uses the
     * email field, and this callback is where the login chain starts.
     */
    public void requestLogin(String account, String password,int type) {
        showDialogById(R.string.logining);
        if(loginMode==1){
            MD5Pwd = MathUtil.getMd5Value(password);
        }else{
            MD5Pwd = password;
        }

        loginBusiness.loginByUser(email, MD5Pwd,type, new HttpCallBack() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                // parserUserLogin returns "0" for success; "1", "2" and "3" map to specific
                // account, password or code tips, and anything else gives a generic request tip.
                String ret = ParserUtils.parserUserLogin(t, 0);
                if ("0".equals(ret)) {
                    PreferenceHelper.write(AppStart.TAG, "first_open", false);
                    String birth = PreferenceHelper.readString("user", "birth");
                    User euser = UserLoginBusiness.getUser();
                    // After a successful parse, uid and user name are read back from the "user"
                    // preferences, and the password from UserLoginBusiness.getUser.
                    uid = PreferenceHelper.readString("user", "extra_uid");
                    email = PreferenceHelper.readString("user", "userName");
                    MD5Pwd = euser.getPwd();
                    // An empty birth value sends the user to UserIdentityActivity instead of
                    // continuing the chain. The user is first saved to the shared database if that
                    // name is not there yet, and the name is remembered for initData.
                    if (StringUtils.isEmpty(birth)) {
                        // changeDb with null selects the shared database; the existence check and
                        // save only run when that switch reports success.
                        if (SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), null)) {
                            QueryBuilder<User> appqb = new QueryBuilder<User>(User.class).where(
                                    "_userName =? ", new String[]{email});
                            ArrayList<User> appuserlist = Config.db.<User>query(appqb);
                            if (StringUtils.isEmpty(appuserlist)) {
                                User user = new User();
                                user.setUid(uid);
                                user.setUserName(email);
                                user.setPwd(MD5Pwd);
                                Config.db.save(user);
                            }
                        }
                        // Always switches Config.db to the user's own database before leaving,
                        // whatever happened in the shared one.
                        SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), email);
                        PreferenceHelper.write(AppStart.TAG, "userName", email);
                        Intent userIntent = new Intent(aty, UserIdentityActivity.class);
                        userIntent.putExtra("username", email);
                        aty.startActivity(userIntent);
                        dismissDialog();
                        finish();
                    } else {
                        requestCherish();
                    }

                } else {
                    if ("1".equals(ret)) {
                        if(loginMode==1){
                            showTips(R.string.user_isnull);
                        }else {
                            showTips("账号或验证码错误");
                        }
                    } else if ("2".equals(ret)) {
                        if(loginMode==1){
                            showTips("密码错误");
                        }else {
                            showTips("验证码错误");
                        }
                    } else if ("3".equals(ret)) {
                        showTips(R.string.user_isnull);
                    } else {
                        showTips(R.string.request_long);
                    }
                    dismissDialog();
                }
            }

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("登录错误:", strMsg);
                showTips(R.string.network_errors);
                dismissDialog();

            }

            public void onFinish() {
                super.onFinish();

            }

        });
    }

    /**
     * Set from the "extra_uid" preference on login success. It is passed to the configuration
     * parser and the health request, and intoAPP writes it to the "uid" preference.
     */
    private String uid;

    /**
     * Second step of the chain: a "0" result from parserCherishLogin starts requestConfiguration,
     * and anything else ends the chain with a tip.
     */
    public void requestCherish() {
        loginBusiness.loginByCherish(new HttpCallBack() {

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

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.network_errors);
            }

            public void onFinish() {
                super.onFinish();

            }

        });
    }

    /**
     * Third step: parserConfigurationLogin receives uid, and "0" moves on to the health score
     * request.
     */
    public void requestConfiguration() {
        loginBusiness.loginByConfiguration(new HttpCallBack() {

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

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.network_errors);
            }

            public void onFinish() {
                super.onFinish();

            }

        });
    }

    /**
     * <获取综合评分>
     */
    public void requestHealthData() {
        // Fourth step: getScoreValue returning "0" starts requestDevice. onFinish also dismisses
        // the dialog, in addition to the dismissals in each branch.
        gainhealthbusiness.getIntentHealth(uid, new HttpCallBack() {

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

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.health_connection_overtime);
            }

            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

        });
    }

    /**
     * Fifth step: any non-null device list counts as success, including an empty one, and leads to
     * requestRegisterId.
     */
    public void requestDevice() {
        devicebusiness.updateDevice(new HttpCallBack() {
            public void onSuccess(String t) {
                super.onSuccess(t);
                List<DeviceBean> data = ParserUtils.getDevice(aty, t, null);
                if (data != null) {
                    requestRegisterId();
                } else {
                    showTips(R.string.login_again);
                    dismissDialog();
                }
            }

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.health_connection_overtime);
            }

            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * Last network step. On success the image loader's memory and disk caches are cleared before
     * intoAPP; on any failure the "uid" preference is blanked so no partial login is kept.
     */
    public void requestRegisterId() {
        loginBusiness.requestRegisterId(new HttpCallBack() {
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("存储极光推送注册id", t);
                String ret = ParserUtils.getGeneralResult(t);
                if ("0".equals(ret)) {
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiskCache();
                    intoAPP();
                } else {
                    PreferenceHelper.write("user", "uid", "");
                    showTips(R.string.login_again);
                    dismissDialog();
                }
            }

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                PreferenceHelper.write("user", "uid", "");
                showTips(R.string.health_connection_overtime);
                LogUtils.e("存储极光推送注册id", errorNo, strMsg);
            }

            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * <推送开关>
     */
    public void requestApns() {
        // Sends the push-switch request without waiting; intoAPP does not depend on its result,
        // which is only logged.
        loginBusiness.loginByUserApns(new HttpCallBack() {
            public void onSuccess(String t) {
                super.onSuccess(t);
                String ret = ParserUtils.getGeneralResult(t);
                if ("0".equals(ret)) {
                    LogUtils.e("hhhhhhhhhhhhhhhhhhhh", t);
                }
            }

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            public void onFinish() {
                super.onFinish();

            }

        });
    }

    /**
     * Finishes the login. It upserts the user in the shared database, stamping lastTime with the
     * current time, which keeps the initData ordering current. It then switches to the user's
     * database, opens MainActivity with "login" set to "ok" and closes this screen.
     */
    public void intoAPP() {
        requestApns();
        String email = PreferenceHelper.readString("user", "userName");
        PreferenceHelper.write("user", "uid", uid);
        User user = UserLoginBusiness.getUser();

        LogUtils.e("登录USER：", user.toString() + " " + Config.db.getDataBaseConfig().dbName);
        if (SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), null)) {
            QueryBuilder<User> appqb = new QueryBuilder<User>(User.class).where("_userName =? ",
                    new String[]{email});
            ArrayList<User> appuserlist = Config.db.<User>query(appqb);
            if (StringUtils.isEmpty(appuserlist)) {
                // A new row gets id 0 before the save. For an existing row, its stored id is
                // copied onto the user so that update targets that same row.
                user.setId(0);
                user.setLastTime(SystemUtils.getDataTime("yyyy-MM-dd HH:mm:ss"));
                Config.db.save(user);
            } else {
                User nativeuser = appuserlist.get(0);
                user.setId(nativeuser.getId());
                user.setLastTime(SystemUtils.getDataTime("yyyy-MM-dd HH:mm:ss"));
                Config.db.update(user);
            }
        }
        // Leaves Config.db on the user's own database for the screens that follow.
        SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), email);

        //跳转到主界面
        if (!StringUtils.isEmpty(user)) {

            Intent intent = new Intent(aty, MainActivity.class);
            intent.putExtra("login", "ok");
            showActivity(aty, intent);

        }
        dismissDialog();
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text-change callbacks arrive on the UI thread, so runOnUiThread here runs the body at
        // once. Names of 5 characters or fewer are ignored.
        final String userName = mUserEmail.getText().toString();
        if (!StringUtils.isEmpty(userName) && userName.length() > 5) {
            runOnUiThread(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {

                    // Switches Config.db to this name's database while the user is typing. The
                    // stored user's face URL is then looked up and only logged.
                    loginBusiness.userDbSwitch(userName);
                    if (!StringUtils.isEmpty(Config.db)) {
                        QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where("_userName =?",
                                new String[]{userName});
                        ArrayList<User> users = Config.db.query(qb);
                        ArrayList<BaseUrl> baseUrls = Config.db.query(BaseUrl.class);
                        if (!StringUtils.isEmpty(users)) {
                            User mUser = users.get(0);
                            LogUtils.e(this, users.size() + " " + mUser);
                            String mHeadUrl = SystemUtils.getFaceUrl(mUser.getFace(),
                                    AppConfig.HIGHT_IMG);
                            LogUtils.e("图像连接:", mHeadUrl + " " + baseUrls + "   cc  " + Config.db);
                        }
                    }
                }
            });
        }
    }

    //===========获取版本更新
    String context = "";
    /**
     * mApkUrl, mApkSize and compel come from the update response and are read later by
     * getTextVersion. compel "0" offers an optional update and "1" forces it.
     */
    String mApkUrl = "";
    String mApkSize = "";
    String compel = "";

    /**
     * Picks the update URL's language parameter from SystemUtils.isLunarSetting. An update is
     * offered only when the server code is higher than the installed version code and the version
     * names differ.
     */
    private void checkForUpdateing() {
        String url = "";
        if (SystemUtils.isLunarSetting()) {
            url = "http://app.example/admin/versions/version?appid=1&lang=0";
        } else {
            url = "http://app.example/admin/versions/version?appid=1&lang=1";
        }

        LogUtils.e("LoginActivity检查更新url", url);
        YHOkHttp.get("", url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    String code = json.getString("code");
                    context = json.getString("context");
                    mApkUrl = json.getString("url");
                    mApkSize = json.getString("file_size");
                    compel = json.getString("compel");
                    // An empty code becomes "0", which is never higher than an installed version
                    // code, so no update is offered.
                    if (StringUtils.isEmpty(code)) {
                        code = "0";
                    }
                    String version = json.getString("version");
                    LogUtils.e("LoginActivity检查更新result", t);
                    // For example, installed code 5 against server code "7" with a different
                    // version name shows the update dialog.
                    if (SystemUtils.getVerCode(MyApplication.getInstance().getApplicationContext()) < Integer
                            .parseInt(code)) {
                        if (!SystemUtils.getVerName(MyApplication.getInstance().getApplicationContext()).equals(
                                version)) {

                            // On API 24 and above, storage permission is requested first, and
                            // permissionSuccess then shows the dialog; older versions show it
                            // directly.
                            if (Build.VERSION.SDK_INT >= 24) {
                                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                getTextVersion();
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
            }

        }, TAG);
    }


    /**
     * Hides any loading dialog when the screen stops, such as while the QQ or WeChat app is open
     * for authorization.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissDialog();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back from the authorizing app before a result arrives, the waiting
        // dialog is shown again.
        if (isAuthorize) showDialogByMessage("验证中");
    }

    /**
     * Message codes sent to handler by the three PlatformActionListener callbacks and read by
     * handleMessage.
     */
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;

    /**
     * True from the start of a QQ or WeChat authorization until handleMessage or the WeChat
     * timeout clears it.
     */
    private boolean isAuthorize = false;

    // 登陆QQ
    private void loginQQ() {
        // Authorization only starts if the QQ client is installed; otherwise a tip is shown. No
        // timeout timer is created on this path.
        if (SystemUtils.isQQClientAvailable(aty)) {
            isAuthorize = true;
            showDialogByMessage("请稍候");
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            authorize(qq);
        } else {
            showTips(R.string.ssdk_qq_client_inavailable);
        }
    }

    // 登陆微信
    private void loginWechat() {
        if (SystemUtils.isWeixinAvilible(aty)) {
            isAuthorize = true;
            // After 8 seconds the timer clears isAuthorize and hides the dialog, even if WeChat
            // never calls back; handleMessage cancels it once a result arrives.
            mc = new MyCountDownTimer(8000, 1000);
            mc.start();
            showDialogByMessage("请稍候");
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            authorize(wechat);
        } else {
            showTips(R.string.ssdk_wechat_client_inavailable);
        }
    }

    /**
     * An account that is still authorized is removed first, so the user authorizes again. showUser
     * then requests the profile, which reports back through ACTION_USER_INFOR.
     */
    private void authorize(Platform plat) {
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        plat.showUser(null);
    }


    /**
     * Only the user-info action is passed on. The platform and result map are packed into an
     * Object array for handleMessage.
     */
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{platform, res};
            handler.sendMessage(msg);
        }
    }

    /**
     * Sends MSG_AUTH_ERROR for a failed user-info action and prints the stack trace for any failed
     * action.
     */
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            LogUtils.e("授权失败结果:", t.getMessage());
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        t.printStackTrace();
    }

    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_CANCEL;
            handler.sendMessage(msg);
        }
    }

    /**
     * Every message clears isAuthorize and the dialog, and cancels the WeChat timer if one exists.
     * On completion, the platform's exported JSON supplies openid and access_token, and otherlogin
     * is called. A JSONException stops the login without a tip.
     */
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        isAuthorize = false;
        dismissDialog();
        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                showTips("取消授权");
                // QQ登录不创建计时器
                if (mc != null) mc.cancel();
                break;
            case MSG_AUTH_ERROR:
                showTips("授权失败");
                if (mc != null) mc.cancel();
                break;
            case MSG_AUTH_COMPLETE:
                if (mc != null) mc.cancel();
                Object[] objs = (Object[]) msg.obj;
                Platform platform = (Platform) objs[0];
                String message = platform.getDb().exportData();

                try {
                    JSONObject json = new JSONObject(message);
                    if (opentype.equals("0"))
                        openid = json.getString("userID");
                    else
                        openid = json.getString("unionid");
                    access_token = json.getString("token");
                    otherlogin();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage after this one.
        return false;
    }

    /**
     * opentype is "0" for QQ or "1" for WeChat. openid and access_token hold the authorized
     * identity that otherlogin sends, and mc is the WeChat-only timeout timer.
     */
    private String opentype;
    private String openid;
    private String access_token;
    private MyCountDownTimer mc;

    /**
     * Sends the third-party login and follows the same success path as requestLogin. A result of
     * "1" instead opens BindingWXActivity with opentype, openid and access_token.
     */
    public void otherlogin() {
        showDialogById(R.string.logining);
        loginBusiness.other_login(opentype, openid, access_token, new HttpCallBack() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                String ret = ParserUtils.parserUserLogin(t, 0);
                if ("0".equals(ret)) {
                    PreferenceHelper.write(AppStart.TAG, "first_open", false);
                    String birth = PreferenceHelper.readString("user", "birth");
                    User euser = UserLoginBusiness.getUser();
                    uid = PreferenceHelper.readString("user", "extra_uid");
                    email = PreferenceHelper.readString("user", "userName");
                    MD5Pwd = euser.getPwd();
                    if (StringUtils.isEmpty(birth)) {
                        if (SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), null)) {
                            QueryBuilder<User> appqb = new QueryBuilder<User>(User.class).where(
                                    "_userName =? ", new String[]{email});
                            ArrayList<User> appuserlist = Config.db.<User>query(appqb);
                            if (StringUtils.isEmpty(appuserlist)) {
                                User user = new User();
                                user.setUid(uid);
                                user.setUserName(email);
                                user.setPwd(MD5Pwd);
                                Config.db.save(user);
                            }
                        }
                        SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), email);
                        PreferenceHelper.write(AppStart.TAG, "userName", email);
                        Intent userIntent = new Intent(aty, UserIdentityActivity.class);
                        userIntent.putExtra("username", email);
                        aty.startActivity(userIntent);
                        dismissDialog();
                        finish();
                    } else {
                        requestCherish();
                    }

                } else {
                    if ("1".equals(ret)) {
                        Intent in = new Intent(aty, BindingWXActivity.class);
                        in.putExtra("access_token", access_token);
                        in.putExtra("opentype", opentype);
                        in.putExtra("openid", openid);
                        showActivity(aty, in);

                    } else {
                        showTips(R.string.request_long);
                    }
                    dismissDialog();
                }
            }

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips(R.string.network_errors);
                dismissDialog();

            }

            public void onFinish() {
                super.onFinish();

            }

        });
    }


    /**
     * Timeout for WeChat authorization; onTick does nothing, and only the end of the time matters.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            isAuthorize = false;
            dismissDialog();
        }

    }


    /**
     * <点击返回键退出APP>
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back key down, sends the app to the home screen instead of closing the activity,
        // unless the download pop-up is showing. Every other case returns false for default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!MyApplication.getInstance().isPopwindowsShow) {
                    SystemUtils.goHome(MyApplication.getInstance().getApplicationContext());
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);

    }

    /**
     * Storage permission was granted for the update check, so the update dialog is shown now.
     */
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        getTextVersion();
    }

    /**
     * Builds the update dialog from the saved response. A compel of 0 offers "later" and "upgrade
     * now", and 1 offers only "upgrade now". Upgrading sets isPopwindowsShow, so the Back key in
     * onKeyDown no longer sends the app home, and it downloads mApkUrl with mApkSize parsed as a
     * long.
     */
    private void getTextVersion() {
        final DialogDownloadUpdates myDialog = new DialogDownloadUpdates(aty);
        myDialog.setMessage(context);
        int complInt = Integer.parseInt(compel);
        switch (complInt) {
            case 0:
                myDialog.setNegativeButton(R.string.another_time, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });

                myDialog.setPositiveButton(R.string.upgrade_now, new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MyApplication.getInstance().isPopwindowsShow = true;
                        myDialog.dismiss();
                        PopwindowsDownloadUpdates downloadUpdates = new PopwindowsDownloadUpdates(aty, v);
                        // 下载apk
                        downloadUpdates.downLoadFile(mApkUrl, Long.parseLong(mApkSize));
                    }
                });
                break;
            case 1:
                myDialog.setCenterButton(R.string.upgrade_now, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyApplication.getInstance().isPopwindowsShow = true;
                        myDialog.dismiss();
                        PopwindowsDownloadUpdates downloadUpdates = new PopwindowsDownloadUpdates(aty, v);
                        // 下载apk
                        downloadUpdates.downLoadFile(mApkUrl, Long.parseLong(mApkSize));
                    }
                }, 1);

                break;
            default:
                break;
        }
    }
    //手机号登录
    private String userName = "";
    /**
     * Verification-code button; TimeCount disables it and shows the remaining seconds while
     * counting down.
     */
    @BindView(click = true, id = R.id.tv_verificationcode)
    TextView tv_verificationcode;
    @BindView(click = true, id = R.id.img_pass)
    ImageView img_pass;
    /**
     * Created lazily in widgetClick with 60000 ms total and 1000 ms ticks; phoneVerification_Code
     * cancels it on a failed request.
     */
    private TimeCount timecount;
    @BindView(click = true, id = R.id.login_img_mode)
    TextView login_img_mode;
    @BindView(click = true, id = R.id.user_agree)
    TextView user_agree;
    @BindView(id = R.id.user_verificationcode)
    AutoCompleteTextView user_verificationcode;
    @BindView(id = R.id.fl_verificationcode)
    FrameLayout fl_verificationcode;
    @BindView(id = R.id.fl_password)
    FrameLayout fl_password;
    @BindView(id = R.id.user_agreement)
    private ImageView user_agreement;
    @BindView(click = true, id = R.id.rl_click)
    private RelativeLayout rl_click;

    /**
     * Requests an SMS code for the current email field. A non-"0" result stops the countdown and
     * makes the button clickable again right away. onFinish dismisses the dialog that widgetClick
     * showed.
     */
    private void phoneVerification_Code() {
        String url = AppConfig.CARE_CAPTCHA + "phone=" + email;
        YHOkHttp.get("http://app.example/user", url, new HttpCallBack() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String result = jsonObject.getString(AppConfig.RESULT);
                    if (!"0".equals(result)) {
                        timecount.cancel();
                        tv_verificationcode.setText("重新获取");
                        tv_verificationcode.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

        }, TAG);
    }


    /**
     * Drives the button text during the code cooldown. For example, with 59400 ms remaining,
     * integer division shows 59 seconds.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button shows the retry text and becomes clickable
            // again.
            tv_verificationcode.setText("重新获取");
            tv_verificationcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_verificationcode.setClickable(false);
            tv_verificationcode.setText(millisUntilFinished / 1000 + "秒重新获取");
        }
    }

}
