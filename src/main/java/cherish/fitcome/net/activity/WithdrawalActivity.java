/*
 * Lets the user withdraw from a balance passed in as the "money" extra. On start, rulesPoundage
 * loads the per-withdrawal limits and a fee table into lowest_money, max and bean.
 * afterTextChanged checks the amount and the account against those values on every edit, trims
 * input that is too large, shows the fee for the matching range and turns the next-step button on
 * or off. Tapping that button calls withPoundage, whose reply opens PopUpWindowsWithdrawal.
 * Confirming in the popup calls useOnclickFinish, which submits the withdrawal, posts two EventBus
 * broadcasts and opens the success screen. A TOTAL_UPDATA event makes getDiamactul reload the
 * balance, reset the form and fetch the rules again.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.RulesPoundageBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.PopUpWindowsWithdrawal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalActivity extends BaseActivity implements TextWatcher, PopUpWindowsWithdrawal.CPMOnclick {
    @BindView(id = R.id.lt_back, click = true)
    LinearLayout lt_back;
    @BindView(id = R.id.tv_all, click = true)
    TextView tv_all;
    @BindView(id = R.id.tv1)
    TextView tv1;
    @BindView(id = R.id.tv2)
    TextView tv2;
    @BindView(id = R.id.tv4)
    TextView tv4;
    @BindView(id = R.id.bt_nextstep, click = true)
    Button bt_nextstep;
    @BindView(id = R.id.et_content2)
    EditText et_content2;
    @BindView(id = R.id.et_money)
    EditText et_money;
    @BindView(id = R.id.et_accountaddress)
    EditText et_accountaddress;
    @BindView(id = R.id.tv_cloudm)
    TextView tv_cloudm;
    @BindView(id = R.id.tv_applyrecord, click = true)
    TextView tv_applyrecord;
    @BindView(id = R.id.sc1)
    ScrollView sc1;
    @BindView(id = R.id.rl1)
    RelativeLayout rl1;
    @BindView(id = R.id.lt_cloudm)
    LinearLayout lt_cloudm;
    /**
     * The available balance as text. It comes from the Intent extra and is replaced by
     * getDiamactul, and it is used both in the amount hint and as an upper bound in
     * afterTextChanged.
     */
    String moneyStr;
    /**
     * Stays "0" until rulesPoundage succeeds, so until then the minimum check lets any amount of
     * at least 0 through.
     */
    String lowest_money = "0";
    /**
     * Stays "0" until the rules arrive. Any positive amount is larger than that, so
     * afterTextChanged trims it: typing "5" becomes "", and amounts cannot be entered before the
     * rules load.
     */
    String max = "0";
    String token;
    String money;
    /**
     * Fee ranges from the last rules response. rulesPoundage clears and refills it, and
     * afterTextChanged searches it in order.
     */
    ArrayList<RulesPoundageBean> bean = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_withdrawa);
    }

    @Override
    public void initData() {
        super.initData();
        token = PreferenceHelper.readString("user", "token");
        moneyStr = getIntent().getExtras().getString("money");
        // An empty balance closes the screen at once, without setting up the form.
        if (StringUtils.isEmpty(moneyStr)) {
            finish();
        } else {
            et_money.setHint("可提" + moneyStr + "元气豆");
            // The activity itself watches both fields, so an edit to either one runs the same
            // check in afterTextChanged.
            et_accountaddress.addTextChangedListener(this);
            et_money.addTextChangedListener(this);
            // The button stays off until afterTextChanged has approved both the amount and the
            // account.
            bt_nextstep.setEnabled(false);
            // The rules are fetched only when a network is available. Otherwise a tip is shown and
            // the screen closes.
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                rulesPoundage();
            } else {
                showTips("请打开网络");
                finish();
            }
        }
        // Allow at most two decimal places in the amount
        et_money.setFilters(new InputFilter[]{new InputFilter() {
            int decimalNumber = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceContent = source.toString();
                String lastInputContent = dest.toString();
                // An empty source means characters are being deleted, and returning "" lets the
                // deletion happen.
                if (TextUtils.isEmpty(sourceContent)) {
                    return "";
                }
                // dend is a position in the old text. With dest "12.34" (dot at 2), typing at the
                // end gives 5 - 2 = 3, which is at least 3, so the input is rejected. With "12.3"
                // the difference is 2, so the input is accepted.
                if (lastInputContent.contains(".")) {
                    int index = lastInputContent.indexOf(".");
                    if (dend - index >= decimalNumber + 1) {
                        return "";
                    }
                }
                // Returning null keeps the typed characters unchanged, as the InputFilter contract
                // defines.
                return null;
            }
        }});
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.lt_back:
                finish();
                break;
            case R.id.bt_nextstep:
                final String accountaddress = et_accountaddress.getText().toString();
                final String money = et_money.getText().toString();
                // When the button is enabled, tv_cloudm holds the fee that afterTextChanged found,
                // and that fee is sent on as the "cost" parameter.
                final String cloudm = tv_cloudm.getText().toString();
                String content = et_content2.getText().toString();
                // The button is enabled only after afterTextChanged has validated the fields, but
                // both fields are checked again here before any request is sent.
                if (StringUtils.isEmpty(accountaddress)) {
                    showTips("账号地址不能为空");
                    return;
                }
                if (StringUtils.isEmpty(money)) {
                    showTips("提取金额不能为空");
                    return;
                }
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                    aty.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    // The same amount string is passed both as money and as amount.
                    withPoundage(accountaddress, money, money, content, cloudm);
                } else {
                    showTips("请打开网络");
                }
                break;
            case R.id.tv_applyrecord:
                showActivity(aty, ApplyRecordActivity.class);
                break;
            case R.id.tv_all:
                // This is a plain string comparison, so only a balance written exactly as "0" is
                // reported as empty.
                if ("0".equals(moneyStr)) {
                    showTips("可提取金额为0");
                } else {
                    // Fills in the smaller of the balance and the per-withdrawal maximum. With
                    // moneyStr "500" and max "200", the field is set to "200", and that setText
                    // runs afterTextChanged again.
                    if (Double.valueOf(moneyStr) > Double.valueOf(max)) {
                        et_money.setText(max);
                    } else {
                        et_money.setText(moneyStr);
                    }
                }
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit to either field. It also re-enters itself whenever it calls
        // et_money.setText, so each trim below is checked again before the outer call continues.
        String accountaddress = et_accountaddress.getText().toString();
        money = et_money.getText().toString();
        // An empty amount turns the button off and hides the fee row.
        if (money.length() == 0) {
            bt_nextstep.setBackgroundResource(R.drawable.btn_confirm_noselector);
            bt_nextstep.setEnabled(false);
            lt_cloudm.setVisibility(View.GONE);
        } else if (money.length() == 1 && money.equals("0")) {
            lt_cloudm.setVisibility(View.GONE);
            et_money.setText("");
            et_money.setHint("可提" + moneyStr + "元气豆");
        } else if (money.length() == 1 && money.equals(".")) {
            lt_cloudm.setVisibility(View.GONE);
            et_money.setText("");
            et_money.setHint("可提" + moneyStr + "元气豆");
        } else {
            if (StringUtils.isEmpty(max)) {

            } else {
                // Drops the last typed character when the amount is above max. With max "200",
                // typing "2001" leaves "200". The text is then read back, because the nested call
                // may have changed it.
                if (Double.valueOf(money) > Double.valueOf(max)) {
                    et_money.setText(money.substring(0, money.length() - 1));
                    et_money.setSelection(et_money.getText().toString().length());
                    money = et_money.getText().toString();
                    // Trimming a single character leaves nothing, and the nested call has already
                    // handled the empty field.
                    if (StringUtils.isEmpty(money)) {
                        return;
                    }
                }
                if (StringUtils.isEmpty(lowest_money)) {

                } else {
                    // Below the minimum, the fee row shows the required minimum and the button is
                    // turned off.
                    if (Double.valueOf(money) < Double.valueOf(lowest_money)) {
                        tv1.setText("");
                        tv2.setVisibility(View.GONE);
                        lt_cloudm.setVisibility(View.VISIBLE);
                        tv_cloudm.setText("提现金额必须大于" + lowest_money);
                        bt_nextstep.setBackgroundResource(R.drawable.btn_confirm_noselector);
                        bt_nextstep.setEnabled(false);
                    } else {
                        // Above the balance, the last character is dropped in the same way as for
                        // the maximum, and the fee row shows a message unless the field became
                        // empty.
                        if (Double.valueOf(money) > Double.valueOf(moneyStr)) {
                            et_money.setText(money.substring(0, money.length() - 1));
                            et_money.setSelection(et_money.getText().toString().length());
                            if (StringUtils.isEmpty(et_money.getText().toString())) {
                                lt_cloudm.setVisibility(View.GONE);
                            } else {
                                lt_cloudm.setVisibility(View.VISIBLE);
                                tv1.setText("");
                                tv2.setVisibility(View.GONE);
                                tv_cloudm.setText("提现金额需要大于手续费");
                            }
                            money = et_money.getText().toString();
                        }
                        if (StringUtils.isEmpty(money)) {
                        } else {
                            String commission = "";
                            // An empty fee table leaves commission empty, which is reported below
                            // as out of range.
                            if (StringUtils.isEmpty(bean)) {
                            } else {
                                // Find the fee of the range that contains the amount
                                for (int i = 0; i < bean.size(); i++) {
                                    RulesPoundageBean poundageBean = bean.get(i);
                                    String max = poundageBean.getRange_max();
                                    String min = poundageBean.getRange_min();
                                    // Both ends are inclusive and the first matching range wins.
                                    // With ranges [1,100] at 2 and [100,500] at 5, an amount of
                                    // 100 gets a fee of 2. The local max in this loop hides the
                                    // field of the same name.
                                    if (Double.valueOf(min) <= Double.valueOf(money) && Double.valueOf(money) <= Double.valueOf(max)) {
                                        commission = poundageBean.getCommission();
                                        break;
                                    }
                                }
                            }
                            if (StringUtils.isEmpty(commission)) {
                                lt_cloudm.setVisibility(View.VISIBLE);
                                tv1.setText("");
                                tv2.setVisibility(View.GONE);
                                tv_cloudm.setText("提现金额不在可提现范围内");
                            } else {
                                lt_cloudm.setVisibility(View.VISIBLE);
                                // An amount smaller than its own fee is reported with the same
                                // out-of-range message.
                                if (Double.valueOf(money) < Double.valueOf(commission)) {
                                    tv1.setText("");
                                    tv2.setVisibility(View.GONE);
                                    tv_cloudm.setText("提现金额不在可提现范围内");
                                } else {
                                    // A valid fee is shown with its label, and tv_cloudm keeps
                                    // only the fee value that widgetClick later sends.
                                    tv1.setText("手续费:");
                                    tv1.setVisibility(View.VISIBLE);
                                    tv2.setVisibility(View.VISIBLE);
                                    tv_cloudm.setText(commission);
                                }
                            }
                            // The button is turned on only when the amount is above 0, the account
                            // has at least 6 characters, and no out-of-range message is showing.
                            if (Double.valueOf(money) <= 0) {
                                bt_nextstep.setBackgroundResource(R.drawable.btn_confirm_noselector);
                                bt_nextstep.setEnabled(false);
                            } else {
                                if (accountaddress.length() == 0) {
                                    bt_nextstep.setBackgroundResource(R.drawable.btn_confirm_noselector);
                                    bt_nextstep.setEnabled(false);
                                } else {
                                    if (accountaddress.length() < 6) {
                                        bt_nextstep.setBackgroundResource(R.drawable.btn_confirm_noselector);
                                        bt_nextstep.setEnabled(false);
                                    } else {
                                        // The out-of-range case is found by comparing the
                                        // displayed text, so this literal must stay identical to
                                        // the message set above.
                                        if (tv_cloudm.getText().toString().equals("提现金额不在可提现范围内")) {
                                            bt_nextstep.setBackgroundResource(R.drawable.btn_confirm_noselector);
                                            bt_nextstep.setEnabled(false);
                                        } else {
                                            bt_nextstep.setBackgroundResource(R.drawable.btn_confirm_selector);
                                            bt_nextstep.setEnabled(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the server to price a withdrawal of money with cost as the fee. It shows a progress
     * dialog that onFinish dismisses, whether the request succeeds or fails.
     */
    private void withPoundage(final String accountaddress, final String money, String amount, final String content, final String cloudm) {
        showDialogByMessage("获取数据");
        String withUrl = AppConfig.POST_WITHPOUNDAGE;
        Map<String, String> params = new HashMap<>();
        params.put("total", money);
        params.put("token", token);
        params.put("cost", cloudm);
        // The signature covers only total, token and cost, because sig is added to the map after
        // SystemUtils.sign has run.
        String sig = SystemUtils.sign(params);
        params.put("sig", sig);
        String url = AppConfig.POST_WITHPOUNDAGE;
        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("结果", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString("errcode");
                    // Both errcode "0" and "1" open the confirmation popup. The reply's data is
                    // passed as the fee, and the popup is anchored to the button with this
                    // activity as its callback.
                    if ("0".equals(ret)) {
                        String data = jsonObject.optString("data");
                        PopUpWindowsWithdrawal popUpWindowsIndex = new PopUpWindowsWithdrawal(WithdrawalActivity.this, bt_nextstep, WithdrawalActivity.this);
                        popUpWindowsIndex.setText(accountaddress, money, data, amount, content);
                    } else if ("1".equals(ret)) {
                        String data = jsonObject.optString("data");
                        PopUpWindowsWithdrawal popUpWindowsIndex = new PopUpWindowsWithdrawal(WithdrawalActivity.this, bt_nextstep, WithdrawalActivity.this);
                        popUpWindowsIndex.setText(accountaddress, money, data, amount, content);
                    } else {
                        // Any other errcode shows the server's errmsg, and a reply that cannot be
                        // parsed as JSON shows a generic tip.
                        String errmag = jsonObject.optString("errmsg");
                        showTips(errmag);
                    }
                } catch (JSONException e) {
                    showTips("出错");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("结果", strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }

    @Override
    public void useOnclickFinish(final String account, final String money, String fee, String cloudm, String content) {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            showDialogByMessage("提取中");
            String uid = PreferenceHelper.readString("user", "uid");
            String withUrl = AppConfig.POST_WITH;
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            params.put("account", account);
            params.put("total", money);
            params.put("reqtype", "2");
            // content is added after the signature is computed, so sign sees only uid, token,
            // account, total and reqtype.
            String sig = SystemUtils.sign(params);
            params.put("sig", sig);
            params.put("content", content);
            String url = AppConfig.POST_WITH;
            YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("结果", t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        String ret = jsonObject.getString("errcode");
                        if ("0".equals(ret)) {
                            // These two broadcasts tell other screens to refresh: one with the
                            // AGAIN_HEALTHY_RICE action and one with TOTAL_UPDATA, which ploginOut
                            // handles.
                            EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.AGAIN_HEALTHY_RICE")));
                            EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.TOTAL_UPDATA")));
                            // The success screen receives the amount and the account. This screen
                            // then closes, so going back does not return to the filled-in form.
                            Intent intent = new Intent(aty, ApplySucceedActivity.class);
                            Float fFee = Float.valueOf(money) - Float.valueOf(fee);
                            intent.putExtra("money", money);
                            intent.putExtra("address", account);
                            startActivity(intent);
                            finish();
                        } else {
                            String errmag = jsonObject.optString("errmsg");
                            showTips(errmag);
                        }
                    } catch (JSONException e) {
                        showTips("出错");
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    LogUtils.e("结果", strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissDialog();
                }
            }, TAG);
        } else {
            showTips("请打开网络");
        }
    }

    /**
     * Loads the withdrawal limits and the fee table, sending only the token and no signature. It
     * runs from initData and again after each balance refresh.
     */
    private void rulesPoundage() {
        Map<String, String> params = new HashMap<>();
        String url = AppConfig.POST_RULESPOUNDAGE;
        params.put("token", token);
        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("结果", t);
                try {
                    // The table is emptied before parsing, so a reload replaces the ranges instead
                    // of adding to them.
                    if (StringUtils.isEmpty(bean)) {

                    } else {
                        bean.clear();
                    }
                    JSONObject jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString("errcode");
                    if ("0".equals(ret)) {
                        // These values become the bounds that afterTextChanged checks against, and
                        // tv4 shows them as a min~max range.
                        lowest_money = jsonObject.getString("min");
                        max = jsonObject.getString("max");
                        tv4.setText("单次可提现元气豆金额" + lowest_money + "~" + max);
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (StringUtils.isEmpty(data)) {

                        } else {
                            for (int i = 0; i < data.length(); i++) {
                                RulesPoundageBean dageBean = new RulesPoundageBean();
                                JSONObject obj = data.getJSONObject(i);
                                String range_min = obj.optString("range_min");
                                String range_max = obj.optString("range_max");
                                String commission = obj.optString("commission");
                                dageBean.setRange_max(range_max);
                                dageBean.setRange_min(range_min);
                                dageBean.setCommission(commission);
                                bean.add(dageBean);
                            }
                        }
                    } else if ("10004".equals(ret)) {
                        String errmag = jsonObject.optString("errmsg");
                        showTips(errmag);
                        finish();
                    } else {
                        String errmag = jsonObject.optString("errmsg");
                        showTips(errmag);
                    }
                } catch (JSONException e) {
                    showTips("出错");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("结果", strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ploginOut(EventBusBean msg) {
        if (StringUtils.isEmpty(msg)) {

        } else if ("cherish.fitcome.net.TOTAL_UPDATA".equals(msg.getIntent().getAction())) {
            getDiamactul();
        }
    }

    /**
     * Reloads the user's balance. This reply signals success with code "2000" instead of errcode
     * "0".
     */
    private void getDiamactul() {
        String uid = PreferenceHelper.readString("user", "uid");
        String url = AppConfig.POST_DIAMACTUL;
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("url", url);
        String sig = SystemUtils.sign(params);
        params.put("sig", sig);
        String requestUrl = AppConfig.POST_DIAMACTUL;
        YHOkHttp.post("host_cherish", requestUrl, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("结果", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString("code");
                    if ("2000".equals(ret)) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String total_num = jsonObject1.getString("total_actual_num");
                        // The new balance replaces moneyStr before the form is reset, so the hint
                        // and the upper-bound check use the new value.
                        moneyStr = total_num;
                        lt_cloudm.setVisibility(View.GONE);
                        et_accountaddress.setText("");
                        et_accountaddress.setHint("请输入账号地址");
                        // Clearing the fields runs afterTextChanged, which turns the button off
                        // again; the explicit disable below gives the same result.
                        et_money.setText("");
                        et_money.setHint("可提" + moneyStr + "元气豆");
                        et_content2.setText("");
                        et_content2.setHint("输入0-30个字符");
                        bt_nextstep.setBackgroundResource(R.drawable.btn_confirm_noselector);
                        bt_nextstep.setEnabled(false);
                        // The limits and fee table are fetched again after the reset. A reply that
                        // cannot be parsed as JSON is ignored without any message.
                        rulesPoundage();
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("结果", strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }
}
