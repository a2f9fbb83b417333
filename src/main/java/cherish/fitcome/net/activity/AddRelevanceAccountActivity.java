/*
 * Links another account to the user's: the user enters a phone number, requests a verification
 * code, then submits the number and the code. UserRelevanceBusiness, created in initData, sends
 * the code request and the link request. TimeCount locks the code button for 60 seconds and shows
 * the remaining seconds in txt_warn.
 */
package cherish.fitcome.net.activity;

import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.fitcome.net.appsdk.UserRelevanceBusiness;
import cherish.fitcome.net.frame.BaseActivity;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 功能描述:添加关联帐户
 */
public class AddRelevanceAccountActivity extends BaseActivity {
    /** 标题  */
    @BindView(click = true, id = R.id.location_name)
    private TextView location_name;
    @BindView(click = true, id = R.id.title_back)
    public LinearLayout title_back;
    /** 获取验证码  */
    @BindView(click = true, id = R.id.layout_verification_code)
    private RelativeLayout layout_verification_code;
    @BindView(click = true, id = R.id.but_relevance)
    public Button but_relevance;
    /** 用户账号  */
    @BindView(id = R.id.user_account)
    private EditText user_account;
    /** 用户验证码  */
    @BindView(id = R.id.user_verification_code)
    private EditText user_verification_code;
    /** 获取验证码提示  */
    @BindView(id = R.id.txt_warn)
    private TextView txt_warn;
    /** 用户头像  */
    @BindView(id = R.id.img_face)
    private ImageView img_face;
    public int expire;
    private UserRelevanceBusiness userrelevancebusiness ;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_add_relevance_account);
    }

    @Override
    public void initData() {
        super.initData();
        userrelevancebusiness = new UserRelevanceBusiness(aty, TAG);
    }
    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.add_account_relevance);
        UserRecordBusiness.update_my_face(aty, img_face);
        // The account field accepts at most 11 characters.
        user_account.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

    }
    /**
     * 点击事件处理
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                AddRelevanceAccountActivity.this.finish();
                break;
            case R.id.layout_verification_code:
                String phone = user_account.getText().toString();
                // The number must be non-empty and pass StringUtils.isPhone before a code is
                // requested.
                if(StringUtils.isEmpty(phone)){
                    showTips(R.string.account_number_null);
                }else if(!StringUtils.isPhone(phone)){
                    showTips(R.string.correct_phone_number);
                }else{
                    // A code is sent only while txt_warn shows the to_obtain_one text, that is,
                    // when no countdown is running; taps during the countdown do nothing.
                    String news = txt_warn.getText().toString();
                    String olds = getResources().getString(R.string.to_obtain_one);
                    if (news.equals(olds)) {
                        userrelevancebusiness.sendCode(phone);
                        // Runs for 60000 ms with a tick every 1000 ms.
                        new TimeCount(60 * 1000, 1000).start();
                    }
                }
                break;
            case R.id.but_relevance:
                String account = user_account.getText().toString();
                String verification_code = user_verification_code.getText().toString();
                // Only emptiness is checked here, not the phone format.
                if (StringUtils.isEmpty(account)) {
                    showTips(R.string.account_number_null);
                } else if (StringUtils.isEmpty(verification_code)) {
                    showTips(R.string.enter_verification);
                } else {
                    userrelevancebusiness.addRelevanceAccount(account,verification_code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证码时间控制器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {
            // Restores the button and its label, so the text comparison in widgetClick passes
            // again.
            layout_verification_code.setClickable(true);
            txt_warn.setText(R.string.to_obtain_one);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 59400 ms left shows "59" followed by the
            // s_agein text.
            layout_verification_code.setClickable(false);
            txt_warn.setText(millisUntilFinished / 1000 +getResources()
                    .getString(R.string.s_agein));
            LogUtils.e("计时",millisUntilFinished / 1000 +getResources()
                    .getString(R.string.s_agein));
        }
    }

}
