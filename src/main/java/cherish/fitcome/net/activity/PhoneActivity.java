/*
 * Collects a phone number and a server-issued verification code, then posts them to the
 * profile-update endpoint in one of two modes chosen by the "type" extra. With type 1, the profile
 * fields passed in the intent are sent along with the code. On success they are copied into the
 * local User row before moving on to MainActivity. Any other type sends only the code and returns
 * the confirmed number to the caller. phoneVerification_Code stores the server's id, which
 * completePost then puts in its URL, so a code request has to succeed before the complete button
 * can build a usable request. TimeCount locks the code button for 60 seconds after each request.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换/设置手机号
 */
public class PhoneActivity extends BaseActivity {

    @BindView(id = R.id.et_phone)
    public EditText et_phone;
    @BindView(id = R.id.dt_phone)
    public EditText dt_phone;
    @BindView(click = true, id = R.id.tv_verification_code)
    public TextView tv_verification_code;
    @BindView(click = true, id = R.id.bt_previous_step)
    public Button bt_previous_step;
    @BindView(click = true, id = R.id.bt_complete)
    public Button bt_complete;
    @BindView(click = true, id = R.id.title_back)
    public LinearLayout title_back;
    @BindView(id = R.id.location_name)
    public TextView location_name;
    @BindView(id = R.id.title_txt)
    TextView title_txt;
    @BindView(id = R.id.back_img)
    TextView back_img;
    /**
     * RESULT_PHONE_CHANGED is the result code handed back with the new phone number after a
     * successful change.
     */
    public static final int RESULT_PHONE_CHANGED = 2;
    /**
     * Holds the form fields for the POST body. A new map is built on each completePost call, so
     * values from an earlier attempt never carry over.
     */
    private Map<String, String> httpparams;
    private String name;                //昵称
    private int weight;                 //体重
    private int age;                    //运动年龄
    private int old;                    //公历生日
    private int gender;                 //性别
    private String height;              //身高
    private String phone;               //手机号码
    /**
     * Server id returned by a successful verification-code request, which completePost appends as
     * the vid query parameter. It is null until such a request succeeds.
     */
    private String id;
    private String uid;                 //服务器端ID
    /**
     * URL of the last completePost request; both modes build the same value for it.
     */
    private String url;

    private String morning_time;        //晨脉时间
    private String siesta_time;         //午休时间
    private String sleep_time;          //睡眠时间

    /**
     * Mode read from the "type" extra: 1 selects the registration path with profile fields, and
     * any other value selects the phone-change path. It decides which extras are read, which
     * widgets show and what the success handler does.
     */
    private int type;
    private String intent_userName;
    public String idcode;               //设备号
    private CountDownTimer timecount;   //倒计时辅助类

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_phone_number);
    }

    @Override
    public void initData() {
        super.initData();
        // getExtras() is read without a null check, so every caller has to start this screen with
        // at least the "type" extra.
        type = getIntent().getExtras().getInt("type");

        if (type == 1) {
            age = getIntent().getExtras().getInt("age");
            old = getIntent().getExtras().getInt("old");
            gender = getIntent().getExtras().getInt("gender");
            height = getIntent().getStringExtra("height");
            name = getIntent().getStringExtra("name");
            weight = getIntent().getExtras().getInt("weight");
            morning_time = getIntent().getStringExtra("morning");
            siesta_time = getIntent().getStringExtra("siesta");
            sleep_time = getIntent().getStringExtra("sleep");
            // The stored account name is kept so it can be written back onto the local User row
            // after a successful registration.
            intent_userName = PreferenceHelper.readString("user", "userName");

        } else {
            idcode = getIntent().getStringExtra("idcode");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        back_img.setBackgroundResource(R.drawable.return_del_select);
        location_name.setVisibility(View.VISIBLE);
        // Registration hides the back arrow, so the user leaves only through the bottom buttons.
        // The change path shows the arrow, relabels the buttons and hides the previous-step
        // button, leaving complete as the only bottom action.
        if (type == 1) {
            title_back.setVisibility(View.GONE);
            location_name.setText(R.string.contact_phone_number);
        } else {
            title_back.setVisibility(View.VISIBLE);
            title_txt.setText(R.string.main_layout_host_item5);
            bt_previous_step.setText(R.string.back);
            bt_complete.setText(R.string.complete_one);
            bt_previous_step.setVisibility(View.GONE);
            location_name.setText(R.string.binding_phone);
        }
        // userType starts as an empty string and is not reassigned anywhere in this class, so uid
        // is read from the "user" preferences here. A non-empty value would be used as the uid
        // directly.
        if (StringUtils.isEmpty(userType)) {
            uid = PreferenceHelper.readString("user", "uid");
        } else {
            uid = userType;
        }
        LogUtils.e("cccccccccctype:", type + "   " + userType + " uid=" + uid + " intent_userName=" + intent_userName + " name=" + name + " age=" + age + " weight=" + weight + " height=" + height + " old=" + old + " gender=" + gender + " idcard=");
    }

    /**
     * Also gates the jump to MainActivity after registration: only an empty value triggers it.
     */
    private String userType = "";

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            case R.id.tv_verification_code:
                // The number is stored in the phone field because phoneVerification_Code builds
                // its URL from that field rather than from the EditText.
                phone = et_phone.getText().toString();
                if (StringUtils.isPhone(phone)) {
                    // The countdown starts before the network check, so the button stays locked
                    // for the full period even when no request is sent. Example: 60000 ms in total
                    // with 1000 ms ticks gives about 60 onTick calls.
                    timecount = new TimeCount(60000, 1000);
                    timecount.start();
                    showDialogById(R.string.get_verification_code);
                    // Without a connection, the progress dialog opened just above is closed here,
                    // because no callback will arrive to close it.
                    if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                        phoneVerification_Code();
                    } else {
                        dismissDialog();
                        showTips(R.string.network_no_connection);
                    }
                } else {
                    showTips(R.string.error_phone);
                }
                break;

            case R.id.bt_previous_step:
                finish();
                break;

            case R.id.bt_complete:
                // Checks run in a fixed order: phone format, then a non-empty code, then
                // connectivity. Only the first failing check shows its tip, and only an invalid
                // number selects the field text for retyping.
                if (StringUtils.isPhone(et_phone.getText().toString())) {
                    if (!dt_phone.getText().toString().equals("")) {
                        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                            // The dialog text differs by mode, but both modes go through the same
                            // completePost request.
                            if (type == 1) {
                                showDialogById(R.string.get_registered);
                            } else {
                                showDialogById(R.string.phone_change);
                            }
                            completePost();
                        } else {
                            showTips(R.string.network_no_connection);
                        }
                    } else {
                        showTips(R.string.verification_code_null);
                    }
                } else {
                    et_phone.selectAll();
                    showTips(R.string.error_phone);
                }
                break;
        }
        super.widgetClick(v);
    }

    private void completePost() {
        // The entered code is passed through MathUtil.getMd5Value, and only the returned value is
        // sent, as valid_code.
        final String md5code = MathUtil.getMd5Value(dt_phone.getText().toString());
        httpparams = new HashMap<>();
        if (type == 1) {    //注册时
            // Example: with uid "42" and id "7", the text uid=42&vid=7 is appended to
            // MODIFY_THE_INFORMATION.
            url = AppConfig.MODIFY_THE_INFORMATION + "uid=" + uid + "&vid=" + id;
            LogUtils.e("xxxxxxx:", url);
            httpparams.put("name", name);
            httpparams.put("sex", "" + gender);
            httpparams.put("birth", "" + old);
            httpparams.put("weight", "" + weight);
            httpparams.put("height", height);
            httpparams.put("valid_code", md5code);

            httpparams.put("morning", morning_time);
            httpparams.put("siesta", siesta_time);
            httpparams.put("sleep", sleep_time);
        } else {    //修改手机时
            url = AppConfig.MODIFY_THE_INFORMATION + "uid=" + uid + "&vid=" + id;
            httpparams.put("valid_code", md5code);
        }
        // TAG is passed as the request tag. onFinish closes the progress dialog that widgetClick
        // opened before calling this method.
        YHOkHttp.post("host_user", url, httpparams, new HttpCallBack() {
            private ArrayList<User> userdata;
            private User mUser;

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String result = jsonObject.getString("result");

                    LogUtils.e("注册结果：", t);
                    // Only result "0" counts as success. Any other value shows a generic tip and
                    // leaves the screen open, so the user can retry.
                    if ("0".equals(result)) {
                        if (type == 1) {
                            // Loads the local User rows whose _uid matches uid. get(0) expects at
                            // least one such row and would throw on an empty list.
                            QueryBuilder<User> user = new QueryBuilder<User>(User.class).where("_uid =?  ", new String[]{uid});
                            userdata = Constants.Config.db.query(user);
                            // Numeric fields are stored as strings. The phone is taken from the
                            // current text of et_phone, not from the phone field used for the code
                            // request.
                            mUser = userdata.get(0);
                            mUser.setName(name);
                            mUser.setHeight("" + height);
                            mUser.setSex("" + gender);
                            mUser.setPhone(et_phone.getText().toString());
                            mUser.setAge("" + age);
                            mUser.setBirth("" + old);
                            mUser.setWeight("" + weight);
                            mUser.setChage_type("1");
                            mUser.setUserName(intent_userName);
                            Constants.Config.db.save(mUser);
                            // Because userType is never changed from empty in this class, this
                            // branch is always taken, and a successful registration moves on to
                            // MainActivity through skipActivity.
                            if (StringUtils.isEmpty(userType)) {
                                skipActivity(aty, MainActivity.class);
                            }
                        } else {
                            showTips(R.string.user_chang);
                            // The confirmed number is returned to the caller with result code
                            // RESULT_PHONE_CHANGED.
                            Intent aintent = new Intent(PhoneActivity.this, PersonalSettingActivity.class);
                            aintent.putExtra("phone", et_phone.getText().toString());
                            setResult(RESULT_PHONE_CHANGED, aintent);
                            finish();
                        }
                    } else {
                        showTips("错误");
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks a "result" key is only logged; the
                    // user gets no tip here.
                    LogUtils.e("注册错误：", e.getMessage() + t);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("注册错误：", strMsg);
                showTips(R.string.network_errors);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }

    private void phoneVerification_Code() {
        // Uses the phone field captured in widgetClick, which has already passed
        // StringUtils.isPhone, and appends it to the query string as typed.
        String url = AppConfig.VERIFICATION_CODE + "uid=" + uid + "&phone=" + phone;
        LogUtils.e("获取验证码：", url);
        YHOkHttp.get("host_user", url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String result = jsonObject.getString(AppConfig.RESULT);
                    if ("0".equals(result)) {
                        // Stores the returned id for the later vid parameter. The success tip
                        // shows only when that id is non-empty.
                        id = jsonObject.getString("id");
                        if (!StringUtils.isEmpty(id)) {
                            showTips(R.string.to_obtain_ok);
                        }
                    } else if ("4".equals(result)) {
                        showTips(R.string.registered_phone);
                        tv_verification_code.setText(R.string.again);
                        tv_verification_code.setTextSize(12);
                        tv_verification_code.setClickable(true);
                    } else {
                        tv_verification_code.setText(R.string.again);
                        tv_verification_code.setTextSize(12);
                        showTips(R.string.request_error);
                        tv_verification_code.setClickable(true);
                    }
                } catch (JSONException e) {
                    // A parse error is only printed, and the button keeps following the countdown.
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
        }, TAG);
    }

    /*
    * 倒计时
    */
    class TimeCount extends CountDownTimer {
        /**
         * Countdown that drives the verification-code button label. A new one is created on each
         * code request.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_verification_code.setText(R.string.again);
            tv_verification_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_verification_code.setClickable(false);
            tv_verification_code.setText(millisUntilFinished / 1000 + getString(R.string.to_obtains));
            tv_verification_code.setTextSize(12);
        }
    }
}
