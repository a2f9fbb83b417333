/*
 * Lets the logged-in user change their password. modificationJudge checks the three input fields
 * locally, uploadingNet posts the MD5 hashes of the old and new password with the saved token, and
 * dataAnalysis turns the server's result field into a code. On code 0, back logs the user out: it
 * keeps the last user name in the AppStart preferences, wipes the "user" preferences and resets
 * the stored User's change flag to "0". It then posts stop and destroy events on EventBus and
 * opens LoginActivity. initData loads the current User from the local database using the uid saved
 * at login.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.AccountUtil;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.EditTextWithDel;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    /**
     * Static result of the last modificationJudge call: 0 when every check passed, -1 otherwise.
     */
    public static int state = 0;
    private User mUser;
    public String url;//用于加载url
    public static final int state_raw_password_null = 1;//用于判断原密码为空状态
    public static final int state_reset_password_null = 2;
    public static final int state_reset_password1_null = 3;
    public static final int state_mistake = 4;//密码错误
    @BindView(id = R.id.title_txt)
    public TextView title_txt;
    @BindView(id = R.id.location_name)
    public TextView location_name;
    @BindView(id = R.id.raw_password)
    public EditTextWithDel raw_password;//原密码
    @BindView(id = R.id.reset_password)
    public EditTextWithDel reset_password;//新密码
    @BindView(id = R.id.reset_password1)
    public EditTextWithDel reset_password1;//重复新密码
    @BindView(click = true, id = R.id.modification_complete)
    public Button modification_complete;//修改完成
    @BindView(click = true, id = R.id.title_back)
    public LinearLayout title_back;


    public String uid;//账户名

    @Override
    public void setRootView() {
        setContentView(R.layout.private_change_password_activity);
    }

    @Override
    public void initData() {
        super.initData();
        uid = PreferenceHelper.readString("user", "uid");
        initNet();//读取当前用户
    }

    @Override
    public void initWidget() {
        super.initWidget();
        title_back.setVisibility(View.VISIBLE);
        title_txt.setText(R.string.main_layout_host_item5);
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.change_password);
        raw_password.setShowpassword(true);
        reset_password.setShowpassword(true);
        reset_password1.setShowpassword(true);
        // Disabling long-click on the three password fields blocks the long-press text menu there.
        raw_password.setLongClickable(false);
        reset_password.setLongClickable(false);
        reset_password1.setLongClickable(false);
    }

    public void initNet() {
        // Looks up the User row whose _uid matches the saved uid. If there is none, mUser stays
        // null and back skips the flag update.
        QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where("_uid =?", new String[]{uid});
        ArrayList<User> users = Constants.Config.db.query(
                qb);
        if (StringUtils.isEmpty(users)) {
            //暂无数据
        } else {
            mUser = users.get(0);//当前用户
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                //退出
                finish();
                break;
            case R.id.modification_complete:
                //完成添加
                /**
                 * 判断能否，修改
                 */
                state = modificationJudge();
                // The network is checked only after local validation passes, so invalid input
                // never sends a request.
                if (state == 0) {
                    //判断是否有网
                    if (NetworkUtil
                            .isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                        uploadingNet();//上传数据
                    } else {
                        showTips(R.string.network_no_connection);
                    }
                }
                break;
        }
    }

    /**
     * 联网上传
     */
    public void uploadingNet() {
        showDialogById(R.string.uploading);
        String token = PreferenceHelper.readString("user", "token");//调出登入用户信息
        url = AppConfig.CHANGE_PASSWORD_URI;
        LogUtils.e(this, "密码数据上传URL:" + url);
        //  加入token
        url = url + "token=" + token;
        // Both passwords are hashed with MathUtil.getMd5Value before they go into params, so the
        // typed text itself is never posted.
        String reset_password = MathUtil.getMd5Value(this.reset_password.getText().toString());//转换新密码
        String raw_password = MathUtil.getMd5Value(this.raw_password.getText().toString());//转换旧密码
        Map<String, String> params = new HashMap<>();
        params.put("new_password", reset_password);
        params.put("old_password", raw_password);
        YHOkHttp.post("host_user", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                // Codes: 0 means success and logout, 1 means the old password was wrong, and
                // anything else, including the default 3 from unreadable JSON, counts as a system
                // error.
                int key = dataAnalysis(response);//数据分析
                if (key == 0) {
                    showTips("修改成功，请重新登录");
                    back();//返回
                } else if (key == 1) {
                    showTips("旧密码不正确,请重新输入");
                } else {
                    showTips("系统错误");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                showTips(R.string.health_connection_overtime);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }

    /**
     * 数据分析
     */

    public int dataAnalysis(String json) {
        // 3 is returned when the JSON or its result field cannot be read, which the caller reports
        // as a system error.
        int i = 3;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString(AppConfig.RESULT);
            i = Integer.valueOf(result);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return i;
    }

    public void back() {
        //清除用户信息
        String name = PreferenceHelper.readString("user", "userName", "");//获取上一次登陆的用户名
        PreferenceHelper.write(AppStart.TAG, "userName", name); //保存用户名信息
        PreferenceHelper.clean("user");//然后将所有清空
        if (mUser != null) {
            mUser.setChage_type("0");
            Constants.Config.db.save(mUser);//将更换密码的选项修改为0
        }
        //修改密码需要退出登入，重新登入时,记住账户名
        EventBus.getDefault().post(
                new EventBusBean(new Intent(
                        "cherish.fitcome.net.service.NurseTouchView_END")));
        // Each event wraps an Intent whose action string is the only thing identifying what should
        // stop or close, so these strings must match what the listeners check.
        EventBus.getDefault().post(
                new EventBusBean(new Intent(
                        "cherish.fitcome.net.service.SystemService_END")));
        EventBus.getDefault().post(
                new EventBusBean(new Intent(
                        "cherish.fitcome.netALLACTICITY_DESTORY")));
        showActivity(aty,
                LoginActivity.class);
    }

    /**
     * 密码有无修改
     */
    public int modificationJudge() {
        // Returns -1 at the first failing check. Within this method, only the mismatch case shows
        // a tip.
        int state = -1;
        String raw_password = this.raw_password.getText().toString();//原密码
        String reset_password = this.reset_password.getText().toString();//新密码
        String reset_password1 = this.reset_password1.getText().toString();//重复新密码
        if (!AccountUtil.testPassword(raw_password, aty)) {//判断原密码
            return state;
        }
        if (!AccountUtil.testPassword(reset_password, aty)) {//判断新密码
            return state;
        }
        if (!AccountUtil.testPassword(reset_password1, aty)) {//判断重复密码
            return state;
        }
        // The comparison ignores case, so "Abc123" and "abc123" pass as matching. The value later
        // hashed and uploaded is always the one from reset_password.
        if (!reset_password1.equalsIgnoreCase(reset_password)) {//判断新密码是否相同
            showTips(R.string.reset_password1_mistake);
            return state;
        }
        state = 0;
        return state;
    }
}
