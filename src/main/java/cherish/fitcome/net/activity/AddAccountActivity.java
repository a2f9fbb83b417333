/*
 * Adds another account to the device. It checks that the name and password are filled in and that
 * no account with that name is already marked with "_chang" = "1". It then posts a login with the
 * MD5 of the password. On success it loads the stored user row, sets its change type to "1", saves
 * it and closes. Other result codes and network problems only show a tip and keep the screen open.
 */
package cherish.fitcome.net.activity;

import android.text.InputFilter;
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
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.view.EditTextWithDel;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

public class AddAccountActivity extends BaseActivity implements EditTextWithDel.EditTextValueChanage {

    @BindView(id = R.id.title_txt)
    private TextView titleText;

    @BindView(click = true, id = R.id.title_back)
    LinearLayout titleBack;

    @BindView(id = R.id.location_name)
    private TextView location_name;

    @BindView(id = R.id.account)
    private EditText account;

    @BindView(id = R.id.back_img)
    TextView back_img;

    @BindView(id = R.id.password)
    private EditText password;

    @BindView(click = true, id = R.id.login)
    Button login;

    @BindView(click = true, id = R.id.login_img_scancode)
    public TextView img_sacncode;

    private User user;

    private String userName;

    /**
     * Hold the name and password typed at the last login tap; the success callback reads strA
     * later to find the row.
     */
    private String strA, strP;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_add_account);
    }

    @Override
    public void initData() {
        super.initData();

    }


    /**
     * 初始化 信息
     */
    @Override
    public void initWidget() {
        super.initWidget();
        titleText.setText(R.string.account_management);
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.add_management);
        // Account input is capped at 8 characters; turning off long-click on both fields removes
        // the long-press selection menu.
        account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        account.setLongClickable(false);
        password.setLongClickable(false);
        back_img.setBackgroundResource(R.drawable.return_del_select);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.login:
                judge();
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a non-empty "code" extra overwrites whatever is in the account
        // field each time the screen returns.
        userName = getIntent().getStringExtra("code");
        if (!StringUtils.isEmpty(userName)) {
            account.setText(userName);
        }
    }

    /**
     * 判断用户密码等
     */
    private void judge() {
        strA = account.getText().toString();
        strP = password.getText().toString();
        // Runs before the empty checks below, so a blank name still triggers one query.
        QueryBuilder<User> qb = new QueryBuilder<User>(User.class)
                .where("_userName =? and _chang =? ", new String[]{strA, "1"});
        ArrayList<User> users = Constants.Config.db.query(qb);

        if (!StringUtils.isEmpty(strA)) {
            if (!StringUtils.isEmpty(strP)) {
                if (!StringUtils.isEmpty(users)) {
                    showTips(R.string.no_add);
                } else if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                    // Only the MD5 of the typed password is sent, together with the plain account
                    // name.
                    String MD5Pwd = MathUtil.getMd5Value(strP);
                    String mLoginURL = "/account/login?os=ad&type=0";
                    showDialogById(R.string.logining);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("account", strA);
                    params.put("pwd", MD5Pwd);
                    YHOkHttp.post("HOST_MAIN", mLoginURL, params, new HttpCallBack() {

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            dismissDialog();
                            // Called with -1 instead of the 0 used when switching accounts. The
                            // codes also map differently here: "2" means no such user, and "1" or
                            // "3" means wrong password.
                            String ret = ParserUtils.parserUserLogin(t, -1);
                            if ("0".equals(ret)) {
                                QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where(
                                        "_userName =? ", new String[]{strA});
                                // Takes the first row stored under the typed name, then saves it
                                // with change type "1".
                                user = Constants.Config.db.query(qb).get(0);
                                user.setChage_type("1");
                                Constants.Config.db.save(user);
                                showTips(R.string.add_ok);
                                finish();
                            } else if ("2".equals(ret)) {
                                showTips(R.string.user_isnull);
                            } else if ("3".equals(ret) || "1".equals(ret)) {
                                showTips(R.string.pwd_error);
                            } else {
                                showTips(R.string.request_long);
                            }

                        }

                        // On a network failure the dialog is closed and the screen stays open so
                        // the user can retry.
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            dismissDialog();
                            showTips(R.string.network_errors);
                        }
                    }, TAG);
                } else {
                    showTips(R.string.network_no_connection);
                }
            } else {
                showTips(R.string.password_cant_be_empty);
            }
        } else {
            showTips(R.string.account_cannot_be_empty);
        }

    }

    @Override
    public void afterTextChanged(boolean isShow) {
        // Called by the field with delete support; the scan-code view is shown only when isShow is
        // true.
        img_sacncode.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
