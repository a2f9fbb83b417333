/*
 * Lists the accounts saved on the device, lets the user delete one by swiping or switch to one by
 * tapping, and runs the whole re-login chain for a switch. Constants.Config.db is a shared handle
 * that SystemUtils.changeDb points at a database: the null argument selects the one holding the
 * account list, and a user name selects that user's own database. Each method that reads the list
 * switches to the null database and then back to the logged-in user's database under the same
 * lock. A switch runs requestLogin, requestApns, requestCherish, requestConfiguration,
 * requestHealthData, requestDevice and intoAPP in that order, each step started from the previous
 * step's callback. Any failure calls intoError to point the database back at now_account.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.SwitchAccountAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.DeviceBusiness;
import cherish.fitcome.net.appsdk.HealthGainBusiness;
import cherish.fitcome.net.appsdk.UserLoginBusiness;
import cherish.elrebex.net.entity.DeviceBean;
import net.elrebex.frame.entity.EventBusBean;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.elrebex.deletelistview.SwipeMenu;
import net.elrebex.deletelistview.SwipeMenuCreator;
import net.elrebex.deletelistview.SwipeMenuItem;
import net.elrebex.deletelistview.SwipeMenuListView;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换账户界面
 *
 */
public class AccountMngtActivity extends BaseActivity {

    @BindView(id = R.id.list_Switch_account)
    private SwipeMenuListView list_Switch_account;

    @BindView(id = R.id.location_name)
    private TextView location_name;

    @BindView(click = true, id = R.id.title_back)
    LinearLayout titleBack;

    private SwitchAccountAdapter adapter;
    private UserLoginBusiness loginBusiness;
    /**
     * Set only after the login step succeeds; the configuration, health and final save steps all
     * read it, so it must be filled before requestConfiguration runs.
     */
    private String extra_uid;
    private HealthGainBusiness gainhealthbusiness;
    private DeviceBusiness devicebusiness;
    /**
     * Replaced as a whole by updaDb, with the current account first; the positions passed to
     * removeDb and switchAccount index into this list.
     */
    private List<User> listuser;
    /**
     * A snapshot taken once in initData and never refreshed; it drives sorting, the same-account
     * check, and the rollback in intoError.
     */
    private String now_account;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_switch_account);
    }

    @Override
    public void initData() {
        super.initData();
        now_account = PreferenceHelper.readString("user", "userName");
        listuser = new ArrayList<User>();
        // The adapter starts with an empty list; the updaDb call at the end of initData fills it.
        adapter = new SwitchAccountAdapter(list_Switch_account, listuser, R.layout.item_switch_accout, aty);
        list_Switch_account.setAdapter(adapter);
        list_Switch_account.setMenuCreator(creator);

        list_Switch_account.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Reloads only when a row was really deleted; deleting the current account is
                // refused and leaves the list as it is.
                if (removeDb(position)) {
                    updaDb();
                }
            }
        });

        list_Switch_account.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        list_Switch_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                switchAccount(position);
            }
        });

        loginBusiness = new UserLoginBusiness(aty, TAG);
        gainhealthbusiness = new HealthGainBusiness(aty, TAG);
        devicebusiness = new DeviceBusiness(aty, TAG);
        // Runs last so the adapter and swipe menu are in place before the first load.
        updaDb();
    }

    /**
     * 删除某条数据
     *
     * @param position
     * @return 是否删除
     */
    public boolean removeDb(int position) {
        // Read before the database is switched so it can be used afterwards to switch back to the
        // logged-in user's database.
        String userName = PreferenceHelper.readString("user", "userName");
        // The lock on the activity keeps the null-database swap and its restore together; updaDb
        // and intoAPP use the same lock.
        synchronized (this) {
            SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), null);
            boolean re = true;
            User rus = listuser.get(position);
            String rusname = rus.getUserName();
            // The account currently in preferences can never be deleted; the user sees a tip and
            // the method returns false.
            if (!rusname.equals(userName)) {
                // Removes that user's own database file, named by the user name plus "db" (for
                // example "amy" gives "amydb"), and then removes its row from the account list.
                Constants.Config.db.deleteDatabase(new File(rusname + "db"));
                Constants.Config.db.delete(rus);
            } else {
                showTips(R.string.account_now_no);
                re = false;
            }

            // Runs on both branches, so the shared handle always ends up on the logged-in user's
            // database.
            SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), userName);
            return re;
        }
    }

    /**
     * 选中item 切换账户
     *
     * @param position
     */
    public void switchAccount(final int position) {
        User item = listuser.get(position);
        final String switchaccount = item.getUserName();
        final String switchapsd = item.getPwd();
        // Compared against the snapshot now_account rather than a fresh preference read.
        if (switchaccount.equals(now_account)) {
            showTips(R.string.account_select_no);
        } else {
            showDialogById(R.string.switch_management);
            // The database is switched to the target account before the login chain starts; if any
            // step fails, intoError switches it back.
            SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), switchaccount);
            requestLogin(switchaccount, switchapsd);
        }
    }

    /**
     * Each row gets a single delete item, so the index in onMenuItemClick is always 0 and only the
     * position matters.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(R.color.main_red);
            deleteItem.setWidth(0);
            deleteItem.setPing(40);
            deleteItem.setTitle("删除");
            deleteItem.setTitleColor(getResources().getColor(R.color.white));
            deleteItem.setTitleSize(18);
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(getResources().getString(R.string.account_manage));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // 退出登录
            case R.id.exit_login:
                loginBusiness.Exit_login();
                break;

            // 添加账户
            case R.id.add_management:
                showActivity(aty, AddAccountActivity.class);
                break;
        }
    }

    /**
     * Loads every saved account from the null-database, puts the current account first, restores
     * the user's database, and then hands the new list to the adapter outside the lock.
     */
    public void updaDb() {
        synchronized (this) {
            SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), null);
            QueryBuilder<User> qb = new QueryBuilder<User>(User.class);
            listuser = Constants.Config.db.query(qb);
            LogUtils.e("listuser", "" + listuser);
            // 当前账户排在最前
            Collections.sort(listuser, new Comparator<User>() {
                @Override
                public int compare(User lhs, User rhs) {
                    int re = 0;
                    String lhs_un = lhs.getUserName();
                    String rhs_un = rhs.getUserName();

                    if (lhs_un.equals(now_account)) {
                        re = -1;
                    } else if (rhs_un.equals(now_account)) {
                        re = 1;
                    }
                    return re;
                }
            });

            // Switches back to the account stored in preferences, which can differ from
            // now_account once a switch has begun.
            String userName = PreferenceHelper.readString("user", "userName");
            SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), userName);
        }
        adapter.refresh(listuser);
    }

    // 请求登录
    public void requestLogin(final String account, final String password) {
        showDialogById(R.string.logining);
        // First link of the switch chain; every later request is started only from inside a
        // callback, so the steps never overlap.
        loginBusiness.loginByUser(account, password, 1, new HttpCallBack() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                // Result codes: "0" success, "1" account or password wrong, "2" password wrong,
                // "3" no such user; any other value gives the generic request tip.
                String ret = ParserUtils.parserUserLogin(t, 0);

                if ("0".equals(ret)) {
                    // Read from preferences right after a successful login and kept for the later
                    // steps.
                    extra_uid = PreferenceHelper.readString("user", "extra_uid");
                    requestApns();
                } else {

                    if ("1".equals(ret)) {
                        showTips(R.string.account_pwd_error);

                    } else if ("2".equals(ret)) {
                        showTips(R.string.pwd_error);

                    } else if ("3".equals(ret)) {
                        showTips(R.string.user_isnull);
                    } else {
                        showTips(R.string.request_long);
                    }
                    dismissDialog();
                    // Every failure branch in the chain ends with intoError, which points the
                    // database back at the account that was active before the switch.
                    intoError();
                }

            }

            ;

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("登录错误:", strMsg);
                showTips(R.string.network_errors);
                dismissDialog();
                intoError();
            }

            ;

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    // 请求推送服务器
    public void requestApns() {
        // The parsed result does not decide anything; onFinish moves on to requestCherish whether
        // this request succeeded or failed.
        loginBusiness.loginByUserApns(new HttpCallBack() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                String ret = ParserUtils.getGeneralResult(t);
            }

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            ;

            public void onFinish() {
                super.onFinish();
                requestCherish();
            }
        });
    }

    // 请求cherish中转服务器
    public void requestCherish() {
        loginBusiness.loginByCherish(new HttpCallBack() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                String ret = ParserUtils.parserCherishLogin(t, aty);
                // Only "0" goes on to the configuration request; any other code stops the chain
                // and rolls the database back.
                if ("0".equals(ret)) {
                    requestConfiguration();
                } else {
                    dismissDialog();
                    showTips(R.string.request_long);
                    intoError();
                }
            }

            ;

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.network_errors);
                intoError();
            }

            ;

            public void onFinish() {
                super.onFinish();
            }
        });
    }

    // 获取配置信息
    public void requestConfiguration() {
        loginBusiness.loginByConfiguration(new HttpCallBack() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                // extra_uid is passed in here, so the login step must have stored it first.
                String ret = ParserUtils.parserConfigurationLogin(t, aty, extra_uid);
                if ("0".equals(ret)) {
                    requestHealthData();
                } else {
                    dismissDialog();
                    showTips(R.string.login_again);
                    intoError();
                }
            }

            ;

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.network_errors);
                intoError();
            }

            ;

            public void onFinish() {
                super.onFinish();
            }
        });
    }

    // 获取健康的数据
    public void requestHealthData() {
        gainhealthbusiness.getIntentHealth(extra_uid, new HttpCallBack() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                String re = ParserUtils.getScoreValue(aty, t, extra_uid, 0);
                // "0" goes on to the device query; any other value stops the chain with a
                // login-again tip.
                if ("0".equals(re)) {
                    requestDevice();
                } else {
                    showTips(R.string.login_again);
                    dismissDialog();
                    intoError();
                }
            }

            ;

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.health_connection_overtime);
                intoError();
            }

            ;

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    // 查询设备信息
    public void requestDevice() {
        devicebusiness.updateDevice(new HttpCallBack() {

            public void onSuccess(String t) {
                super.onSuccess(t);
                // A null result means failure; any non-null list, even an empty one, clears the
                // image caches and enters the app.
                List<DeviceBean> data = ParserUtils.getDevice(aty, t, null);
                if (data != null) {
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiskCache();
                    intoAPP();
                } else {
                    showTips(R.string.login_again);
                    dismissDialog();
                    intoError();
                }
            }

            ;

            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.health_connection_overtime);
                intoError();
            }

            ;

            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * Completes a switch: stores the uid, saves the logged-in user into the current database with
     * empty strategy times, and deletes all StrategyBean rows. It then updates the matching row in
     * the account list and posts events that close the service, the main screen and other
     * activities. Finally it stops MyApplication.offline, clears WebView cookies and opens
     * MainActivity.
     */
    public void intoAPP() {
        String email = PreferenceHelper.readString("user", "userName");
        PreferenceHelper.write("user", "uid", extra_uid);
        dismissDialog();
        User user = UserLoginBusiness.getUser();
        user.setStrategy_times("");

        // This save and the StrategyBean delete run against the switched user's database, before
        // the lock block changes the handle.
        Constants.Config.db.save(user);
        Constants.Config.db.delete(StrategyBean.class);
        synchronized (this) {
            // 在应用数据库中查询此用户
            if (SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), null)) {
                // Looks up the account by user name; copying the found row's id onto user makes
                // the update overwrite that row instead of leaving two entries.
                QueryBuilder<User> appqb = new QueryBuilder<User>(User.class).where("_userName =? ", new String[]{email});
                ArrayList<User> appuserlist = Constants.Config.db.query(appqb);

                if (!StringUtils.isEmpty(appuserlist)) {
                    User nativeuser = appuserlist.get(0);
                    user.setId(nativeuser.getId());
                    Constants.Config.db.update(user);
                }
            }
            // Always returns the handle to the new account's database, even when the null-database
            // switch returned false.
            SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), email);

        }

        // The three events are posted before MainActivity is started, so the old screens and the
        // service are told to close before the new main screen opens.
        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.service.SystemService_END")));// 结束service

        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.sign_out")));// 结束Main
        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.netALLACTICITY_DESTORY"))); // 结束其它activity
        MyApplication.offline.stop();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        LogUtils.e("广播", "退出");
        skipActivity(aty, MainActivity.class);
    }

    /**
     * Switches the database back to the account that was active before the switch; it does not
     * touch preferences.
     */
    public void intoError() {
        SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), now_account);
    }

}
