/*
 * Runs the app's bottom-tab home screen. Four fragments share one content frame and are switched
 * by hiding and showing them. The bottom icons and labels sit in arrays that use the same index as
 * the fragments. Lifecycle callbacks do the side work: initData asks for permissions and checks
 * for updates, permissionSuccess starts SystemService, onResume may fetch a coin total, and
 * onNewIntent opens a chat window from push extras. EventBus events reach receiverMain, which
 * opens chats, rechecks updates, refreshes the unread dot or fetches push reminders, and server
 * replies come back through HttpCallBack classes that parse JSON and show popups anchored on the
 * health tab.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.HomeMsg;
import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.im.ChatWindowActivity;
import cherish.fitcome.net.im.ChatWindowXxiActivity;
import cherish.fitcome.net.im.GChatWindowActivity;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.fitcome.net.service.SystemService;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ScreenUtils;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.util.TimeUtil;
import cherish.fitcome.net.view.DialogDownloadUpdates;
import cherish.fitcome.net.view.MessagePushPopover;
import cherish.fitcome.net.view.PopUpWindowsIndex;
import cherish.fitcome.net.view.PopwindowsDownloadUpdates;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    @BindView(click = true, id = R.id.layout_health)
    FrameLayout layout_health;
    @BindView(click = true, id = R.id.layout_msg)
    FrameLayout layout_msg;
    @BindView(click = true, id = R.id.layout_bbs)
    FrameLayout layout_bbs;
    @BindView(click = true, id = R.id.layout_myself)
    FrameLayout layout_myself;
    @BindView(click = true, id = R.id.layout_mall)
    FrameLayout layout_mall;
    @BindView(click = true, id = R.id.layout_guardian)
    FrameLayout layout_guardian;
    @BindView(id = R.id.health_img)
    private ImageView health_img;
    @BindView(id = R.id.msg_img)
    private ImageView msg_img;
    @BindView(id = R.id.bbs_img)
    private ImageView bbs_img;
    @BindView(id = R.id.myself_img)
    private ImageView myself_img;
    @BindView(id = R.id.mall_img)
    private ImageView mall_img;
    @BindView(id = R.id.health_text)
    private TextView health_text;
    @BindView(id = R.id.msg_text)
    private TextView msg_text;
    @BindView(id = R.id.bbs_text)
    private TextView bbs_text;
    @BindView(id = R.id.mall_text)
    private TextView mall_text;
    @BindView(id = R.id.myself_text)
    private TextView myself_text;
    @BindView(id = R.id.msg_dots)
    private TextView msg_dots;
    @BindView(id = R.id.myself_dots)
    TextView myself_dots;
    @BindView(id = R.id.tv_coins1)
    TextView tv_coins;
    @BindView(id = R.id.rl_animation)
    RelativeLayout rl_animation;

    /**
     * Only initWidget creates the tab fragments, and initData sets them back to null, so they
     * exist only after initWidget has run.
     */
    NewHomeHealth homeHealth = null;
    HomeMsg homeMsg = null;
    NewElrebexCoins homeBBS = null;
    NewHomeMyself homeMyself = null;
    MallActivity homeMall = null;
    /**
     * Colour resource passed to setTitleBgColorId. Each tab click sets it before switching, and
     * the health tab uses the platform black while the others use the app's own black.
     */
    public int tilteColor = R.color.black;
    public static String voice = "";
    String uid;
    /**
     * The order is health, msg, homeBBS, myself. A position in this array is the tab index used by
     * currentTabIndex, index, imagebuttons and textviews.
     */
    private Fragment[] fragments;// 主界面四个Fragment页面
    /**
     * Starts at 0, which matches the health fragment that initWidget shows first.
     */
    private int currentTabIndex;
    /**
     * Set by the latest click. An unrecognised view id leaves it unchanged, so no tab switch
     * follows.
     */
    private int index;
    private ImageView[] imagebuttons;// 底部四个按钮
    private TextView[] textviews;// 底部四个按钮文字

    /**
     * Filled by processExtraData from the current intent's extras. Android's getStringExtra
     * returns null for an absent key, so after the first read these can be null despite the ""
     * defaults.
     */
    private String type = "";
    private String grop = "";
    private String mid = "";
    private String login = "";

    /**
     * Set to 1 by initData and 2 by onRestart. permissionSuccess reads it to decide how
     * SystemService is started, and -1 means neither path has run.
     */
    private int startType = -1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {
        super.initData();
        // Cached once here. initWidget, permissionSuccess and receiverMain test this copy, while
        // getMessage and getElrebexCurrency read the preference again.
        uid = PreferenceHelper.readString("user", "uid");
        // Records the installed version code in AppStart's preference group under the key "code".
        PreferenceHelper.write(AppStart.class.getSimpleName(), "code", "" + SystemUtils.getVerCode(MyApplication.getInstance()
                .getApplicationContext()));
        {
            startType = 1;
            rl_animation.setVisibility(View.GONE);
            // A granted request comes back through permissionSuccess, which with startType 1
            // starts SystemService when a uid exists.
            requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            LogUtils.e(TAG, MyApplication.getInstance().isInitOk + "");
            // initSystem is called only while the application reports it is not yet initialised.
            if (!MyApplication.getInstance().isInitOk) {
                MyApplication.getInstance().initSystem();
            }
        }
        login = getIntent().getStringExtra("login");
        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.service.SystemService_END")));
        // Reads the push extras of the launching intent. Only onNewIntent acts on them by opening
        // a chat; initData does not.
        processExtraData();
        homeHealth = null;
        homeBBS = null;
        homeMyself = null;
        homeMsg = null;
        // 检查更新
        if (NetworkUtil.isConnected(MyApplication.getInstance().getApplicationContext()) && !StringUtils.isEmpty(AppConfig.CHECK_FOR_UPDATE)) {
            checkForUpdateing();
        }
        // Both image caches are cleared on every initialisation, so images are loaded again
        // afterwards.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Shows the previous intent's values, because processExtraData has not run yet.
        LogUtils.e(TAG, "onNewIntent: " + type + " " + grop + " " + mid);
        // Must come before processExtraData, which reads getIntent(); without it the old extras
        // would be parsed again.
        setIntent(intent);
        processExtraData();
        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.service.SystemService_END")));
        // Only intents whose type extra is "notify" go on to open a chat.
        if (StringUtils.isEmpty(intent) || !"notify".equals(type)) {
            return;
        }
        // These two broadcasts are sent before any chat window opens, the same order receiverMain
        // uses.
        sendBroadcast(new Intent("cherish.fitcome.net.CHAT_DOWN_WINDOW"));
        sendBroadcast(new Intent("cherish.fitcome.net.CHAT_DOWN_WINDOW_GROUP"));
        // Example: grop "0" with mid equal to AppConfig.DoctorID opens ChatWindowXxiActivity,
        // while grop "0" with any other mid opens ChatWindowActivity. Grop "1" opens the group
        // window, and any other value, null included, opens nothing.
        if ("0".equals(grop)) {
            if (AppConfig.XxiID.equals(mid) || AppConfig.Cchannel.equals(mid) || AppConfig.Edoctor.equals(mid) || AppConfig.DoctorID.equals(mid)) {
                Intent chatW = new Intent(aty, ChatWindowXxiActivity.class);
                chatW.putExtra("fid", mid);
                startActivity(chatW);
            } else {
                Intent chatW = new Intent(aty, ChatWindowActivity.class);
                chatW.putExtra("fid", mid);
                startActivity(chatW);
            }
        } else if ("1".equals(grop)) {
            Intent chatW = new Intent(aty, GChatWindowActivity.class);
            chatW.putExtra("fid", mid);
            startActivity(chatW);
        }
    }

    /**
     * Overwrites all three fields from getIntent(), so an extra absent from the new intent
     * replaces the old value with null.
     */
    private void processExtraData() {
        Intent intent = getIntent();
        // 接收推送消息
        type = intent.getStringExtra("type");
        // 0 单聊,1群聊
        grop = intent.getStringExtra("gorp");
        mid = intent.getStringExtra("mid");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        homeHealth = new NewHomeHealth();
        homeBBS = new NewElrebexCoins();
        homeMyself = new NewHomeMyself();
        homeMsg = new HomeMsg();
        // The array order fixes the tab indexes used in widgetClick: 0 health, 1 messages, 2
        // homeBBS, 3 myself.
        fragments = new Fragment[]{homeHealth, homeMsg, homeBBS, homeMyself};
        imagebuttons = new ImageView[4];
        imagebuttons[0] = health_img;
        imagebuttons[1] = msg_img;
        imagebuttons[2] = bbs_img;
        imagebuttons[3] = myself_img;
        // The health tab starts selected, with its label in main_page_bg, to match the fragment
        // shown below.
        imagebuttons[0].setSelected(true);
        textviews = new TextView[4];
        textviews[0] = health_text;
        textviews[1] = msg_text;
        textviews[2] = bbs_text;
        textviews[3] = myself_text;
        textviews[0].setTextColor(getResources().getColor(R.color.main_page_bg));

        // All four fragments are added in one transaction and three are hidden. Later switches
        // only hide and show them, so each keeps its state, and the isAdded checks in widgetClick
        // take the show path.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, homeHealth).add(R.id.content_frame, homeMsg).add(R.id.content_frame, homeBBS).add(R.id.content_frame, homeMyself)
                .hide(homeMsg).hide(homeBBS).hide(homeMyself).show(homeHealth).commit();
        tilteColor = R.color.black;
        setTitleBgColorId(tilteColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        if (!StringUtils.isEmpty(Constants.Config.db)) {
            // At start-up, any session with _unread above 0 lights the dot. The REDDOTS_UPDATE
            // query in receiverMain also requires _dnd to be 0, so a session with _dnd set can
            // light the dot here but not on refresh.
            QueryBuilder<SessionMSGItem> qbS = new QueryBuilder<>(SessionMSGItem.class).where("_unread > ? ", new String[]{"0"});
            ArrayList<SessionMSGItem> mList = Constants.Config.db.query(qbS);
            if (!StringUtils.isEmpty(mList)) {
                msg_dots.setVisibility(View.VISIBLE);
            } else {
                msg_dots.setVisibility(View.GONE);
            }
        }
        // Push reminders are fetched only when a uid is stored.
        if (!StringUtils.isEmpty(uid)) {
            // 获取推送的内容
            getMessage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posts MESSAGEDISSAGE on every start, including a return from another activity.
        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.MESSAGEDISSAGE")));
    }

    // APP首页提醒
    private void setAppStartPopupwindow() {
        // Uses the first stored User row. Its index field holds the time in milliseconds of the
        // last reminder shown.
        QueryBuilder<User> appqb = new QueryBuilder<>(User.class);
        ArrayList<User> appuserlist = Constants.Config.db.query(appqb);
        if (!StringUtils.isEmpty(appuserlist)) {
            User user = appuserlist.get(0);
            String index = user.getIndex();
            // An empty index means no reminder has been shown yet. Otherwise one is requested only
            // on a new day: stored 23:00 yesterday, now 08:00 today, isSameDayOfMillis is false,
            // so getHintByType runs.
            if (StringUtils.isEmpty(index)) {
                getHintByType(user);
            } else {
                long time = System.currentTimeMillis();
                boolean bTimes = TimeUtil.isSameDayOfMillis(time, Long.parseLong(index));
                if (!bTimes) {
                    getHintByType(user);
                }
            }
        }
    }

    // 请求APP首页提醒数据
    private void getHintByType(final User user) {
        String url = AppConfig.GETHINTBYTYPE;
        Map<String, String> hp = new HashMap<>();
        // Fixed request values: model_type 4 and rank 1.
        hp.put("model_type", "4");
        hp.put("rank", "1");
        LogUtils.e("获取文字提醒", url);
        YHOkHttp.post("host_cherish", url, hp, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("获取文字提醒", t);
                try {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString(AppConfig.RESULT);
                    // When result is "0", shows the popup on the health tab and saves the current
                    // time into user.index. Later calls on the same day then skip the request.
                    if ("0".equals(ret)) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        String title = obj.optString("title");
                        String content = obj.optString("content");
                        PopUpWindowsIndex popUpWindowsIndex = new PopUpWindowsIndex(aty, layout_health);
                        popUpWindowsIndex.setText(title, content);
                        long time = System.currentTimeMillis();
                        user.setIndex(time + "");
                        Constants.Config.db.save(user);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failure shows the network error tip. onFinish dismisses the dialog after
                // either outcome.
                showTips(R.string.network_errors);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }

    // 检查更新
    private void checkForUpdateing() {
        // 检查更新
        String url;
        // The two request URLs differ only in the lang query value, chosen by
        // SystemUtils.isLunarSetting.
        if (SystemUtils.isLunarSetting()) {
            url = "http://updates.example/admin/versions/version?appid=1&lang=0";
        } else {
            url = "http://updates.example/admin/versions/version?appid=1&lang=1";
        }
        LogUtils.e("MainActivity检查更新url", url);
        YHOkHttp.get("", url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject json;
                try {
                    json = new JSONObject(t);
                    String code = json.getString("code");
                    String context = json.getString("context");
                    final String mApkUrl = json.getString("url");
                    final String mApkSize = json.getString("file_size");
                    String compel = json.getString("compel");
                    // An empty server code becomes "0", which no real installed version code is
                    // below, so no dialog follows.
                    if (StringUtils.isEmpty(code)) {
                        code = "0";
                    }
                    String version = json.getString("version");
                    LogUtils.e("MainActivity检查更新result", t);
                    // An update needs the installed version code to be lower and the version names
                    // to differ. Example: installed 12 "2.1.0" against server "13" "2.2.0" shows
                    // the dialog; server "13" with "2.1.0" shows nothing.
                    if (SystemUtils.getVerCode(MyApplication.getInstance().getApplicationContext()) < Integer.parseInt(code) && !SystemUtils.getVerName(MyApplication.getInstance()
                            .getApplicationContext()).equals(version)) {
                        // 有更新
                        Intent isUpdate = new Intent("cherish.fitcome.net.ISSEND_UPDATE");
                        // Posts ISSEND_UPDATE with type false when an update is found. The
                        // "another time" button posts it again with type true.
                        isUpdate.putExtra("type", false);
                        EventBus.getDefault().post(new EventBusBean(isUpdate));
                        final DialogDownloadUpdates myDialog = new DialogDownloadUpdates(aty);
                        myDialog.setMessage(context);
                        // A compel of 0 gives a later button and an upgrade button, and 1 gives a
                        // single centre upgrade button. Any other value configures no buttons.
                        int complInt = Integer.parseInt(compel);
                        switch (complInt) {
                            case 0:
                                myDialog.setNegativeButton(R.string.another_time, new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        myDialog.dismiss();
                                        Intent isUpdate = new Intent("cherish.fitcome.net.ISSEND_UPDATE");
                                        isUpdate.putExtra("type", true);
                                        EventBus.getDefault().post(new EventBusBean(isUpdate));
                                    }
                                });
                                myDialog.setPositiveButton(R.string.upgrade_now, new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Setting isPopwindowsShow makes onKeyDown stop
                                        // intercepting the back key while the download popup is
                                        // up.
                                        MyApplication.getInstance().isPopwindowsShow = true;
                                        myDialog.dismiss();
                                        PopwindowsDownloadUpdates downloadUpdates = new PopwindowsDownloadUpdates(aty, v);
                                        // The size string from the reply is parsed to long and
                                        // passed with the APK URL to start the download.
                                        downloadUpdates.downLoadFile(mApkUrl, Long.parseLong(mApkSize));
                                    }
                                });
                                break;
                            case 1:
                                myDialog.setCenterButton(R.string.upgrade_now, new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MyApplication.getInstance().isPopwindowsShow = true;
                                        myDialog.dismiss();
                                        PopwindowsDownloadUpdates downloadUpdates = new PopwindowsDownloadUpdates(aty, v);
                                        downloadUpdates.downLoadFile(mApkUrl, Long.parseLong(mApkSize));
                                    }
                                }, 1);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // This callback has no onFinish override, so the dialog is dismissed only on
                // failure.
                dismissDialog();
            }
        }, TAG);
    }

    @Override
    public void widgetClick(View v) {
        // Each case only records the target index and title colour; the shared block after the
        // switch does the tab change. The mall and homeBBS buttons both map to index 2, and the
        // homeBBS case also calls finishActivity, so a missing token starts LoginActivity from
        // that case as well.
        super.widgetClick(v);
        switch (v.getId()) {
            // 健康
            case R.id.layout_health:
                MobclickAgent.onEvent(aty, "health");
                tilteColor = android.R.color.black;
                index = 0;
                break;
            case R.id.layout_msg:
                MobclickAgent.onEvent(aty, "message");
                tilteColor = R.color.black;
                index = 1;
                break;
            // 护家币
            case R.id.layout_bbs:
                MobclickAgent.onEvent(aty, "find");
                tilteColor = R.color.black;
                index = 2;
                finishActivity();
                break;
            case R.id.layout_myself:
                myself_dots.setVisibility(View.GONE);
                MobclickAgent.onEvent(aty, "myself");
                tilteColor = R.color.black;
                index = 3;
                break;
            // 商城
            case R.id.layout_mall:
                MobclickAgent.onEvent(aty, "mall");
                tilteColor = R.color.black;
                index = 2;
                break;
            default:
                break;
        }
        // Clicking the tab that is already current does nothing.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            // The hide is only queued. It takes effect only in the branches that call commit.
            trx.hide(fragments[currentTabIndex]);
            // Runs on every tab change. A missing token starts LoginActivity even when the target
            // is health, and index 0 ignores the result and switches anyway.
            boolean isFinish2 = finishActivity();
            if (index == 0) {
                if (!fragments[index].isAdded()) {
                    trx.add(R.id.content_frame, fragments[index]);
                } else {
                    trx.show(fragments[index]);
                }
                trx.commit();
                imagebuttons[currentTabIndex].setSelected(false);
                imagebuttons[index].setSelected(true);
                textviews[currentTabIndex].setTextColor(getResources().getColor(R.color.main_tab_bottom_notsel));
                textviews[index].setTextColor(getResources().getColor(R.color.main_page_bg));
                currentTabIndex = index;
                setTitleBgColorId(tilteColor);
                if (currentTabIndex == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                }
            } else {
                // For other tabs a missing token finishes this activity. The queued hide is never
                // committed, so the visible tab does not change first.
                if (isFinish2) {
                    finish();
                } else {
                    if (index == 2) {
                        // Opening slot 2 posts TOTAL_UPDATA every time.
                        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.TOTAL_UPDATA")));
                    }
                    if (!fragments[index].isAdded()) {
                        trx.add(R.id.content_frame, fragments[index]);
                    } else {
                        trx.show(fragments[index]);
                    }
                    trx.commit();
                    // The old entries are cleared before currentTabIndex takes the new value,
                    // because the old index is needed to find them.
                    imagebuttons[currentTabIndex].setSelected(false);
                    imagebuttons[index].setSelected(true);
                    textviews[currentTabIndex].setTextColor(getResources().getColor(R.color.main_tab_bottom_notsel));
                    textviews[index].setTextColor(getResources().getColor(R.color.main_page_bg));
                    currentTabIndex = index;
                    setTitleBgColorId(tilteColor);
                    if (currentTabIndex == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    }
                }
            }
        }
    }

    /**
     * Returns true and starts LoginActivity when the stored token is empty, and also sets
     * MyApplication.isFrsitLogOut to false. It never calls finish; widgetClick decides that from
     * the result.
     */
    private boolean finishActivity() {
        boolean z = false;
        String token = PreferenceHelper.readString("user", "token");
        if (StringUtils.isEmpty(token)) {
            MyApplication.isFrsitLogOut = false;
            Intent intent = new Intent(aty, LoginActivity.class);
            startActivity(intent);
            z = true;
        }
        return z;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMain(EventBusBean event) {
        if (StringUtils.isEmpty(event) || StringUtils.isEmpty(event.getIntent())) {
            return;
        }
        String action = event.getIntent().getAction();
        if (action.equals("cherish.fitcome.net.NURSE")) {
            String fid = event.getIntent().getStringExtra("fid");
            sendBroadcast(new Intent("cherish.fitcome.net.CHAT_DOWN_WINDOW"));
            sendBroadcast(new Intent("cherish.fitcome.net.CHAT_DOWN_WINDOW_GROUP"));
            // An empty fid or XxiID opens the Xxi window with XxiID, and Cchannel or Edoctor open
            // it with their own fid. Every other fid, DoctorID included, opens ChatWindowActivity,
            // unlike onNewIntent.
            if (StringUtils.isEmpty(fid) || AppConfig.XxiID.equals(fid)) {
                Intent chatW = new Intent(aty, ChatWindowXxiActivity.class);
                chatW.putExtra("fid", AppConfig.XxiID);
                startActivity(chatW);
            } else {
                if (AppConfig.Cchannel.equals(fid) || AppConfig.Edoctor.equals(fid)) {
                    Intent chatW = new Intent(aty, ChatWindowXxiActivity.class);
                    chatW.putExtra("fid", fid);
                    startActivity(chatW);
                } else {
                    Intent chatW = new Intent(aty, ChatWindowActivity.class);
                    chatW.putExtra("fid", fid);
                    startActivity(chatW);
                }
            }
        } else if ("cherish.fitcome.net.HAVAE_UPDATE".equals(action)) {
            // Uses isConnectedOrConnecting, so the recheck also runs while a connection is still
            // being set up, unlike initData's isConnected.
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext()) && !StringUtils.isEmpty(AppConfig.CHECK_FOR_UPDATE)) {
                checkForUpdateing();
            }
        } else if ("cherish.fitcome.net.REDDOTS_UPDATE".equals(action)) {
            //未读消息
            QueryBuilder<SessionMSGItem> qbS = new QueryBuilder<>(SessionMSGItem.class).where("_unread > ? AND "
                    + "_dnd = ? ", new String[]{"0", "0"});
            // Counts only sessions with unread messages and _dnd equal to 0. Muted sessions leave
            // the dot hidden.
            ArrayList<SessionMSGItem> mList = Constants.Config.db.query(qbS);
            if (!StringUtils.isEmpty(mList)) {
                msg_dots.setVisibility(View.VISIBLE);
            } else {
                msg_dots.setVisibility(View.GONE);
            }
        } else if (!"cherish.fitcome.net.GETHINTBYTYPE".equals(action)
                && "cherish.fitcome.net.DATAMESSAGE".equals(action) && !StringUtils.isEmpty(uid)) {
            // 获取推送的内容
            getMessage();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes are passed to the health fragment only once it has been created.
        if (!StringUtils.isEmpty(homeHealth)) {
            homeHealth.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When this callback is delivered, three end events are posted and then the process is
        // killed and exits with status 1. The activity is not recreated.
        if (!StringUtils.isEmpty(newConfig)) {
            EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.service.NurseTouchView_END")));
            EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.service.SystemService_END")));
            EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.netALLACTICITY_DESTORY")));
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // With startType 2, permissionSuccess starts SystemService only if it is not already
        // running.
        startType = 2;
        requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    /**
     * Time of the last back press that showed the quit tip. It starts at 0, so the first press
     * always shows the tip.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截back键(返回键),有下载更新提示框时不拦截
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && !MyApplication.getInstance().isPopwindowsShow) {
            // Example: a press at 10000 ms after exitTime 0 shows the tip and stores 10000. A
            // second press at 11500 is within 2000 ms, so goHome runs.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showTips(0, getString(R.string.public_mian_quit));
                exitTime = System.currentTimeMillis();
            } else {
                // goHome moves the app to the background instead of finishing this activity.
                SystemUtils.goHome(MyApplication.getInstance().getApplicationContext());
            }
            // Back presses handled here are consumed. Other keys return false without calling
            // super.
            return true;
        }
        return false;
    }


    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        switch (startType) {
            case 1:
                // Start-up always starts the service when a uid exists. After a restart, case 2
                // first checks isServiceWork so the service is not started again.
                if (!StringUtils.isEmpty(uid)) {
                    Intent i = new Intent(aty, SystemService.class);
                    startService(i);
                }
                break;
            case 2:
                if (!StringUtils.isEmpty(uid)) {
                    boolean isRun = SystemUtils.isServiceWork(getApplicationContext(), SystemService.class.getName());
                    if (!isRun) {
                        Intent x = new Intent(aty, SystemService.class);
                        startService(x);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否提示护家币获取
     */
    private void getElrebexCurrency() {
        // Shows a loading dialog that onFinish dismisses after either outcome.
        showDialogByMessage("获取数据");
        String uid = PreferenceHelper.readString("user", "uid");
        String url = AppConfig.POST_FIRSTDIAMOND;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("url", url);
        // The signature covers uid and url, and is added only after signing, so sig is not part of
        // its own input.
        String sig = SystemUtils.sign(params);
        params.put("sig", sig);
        String url1 = AppConfig.POST_FIRSTDIAMOND;
        YHOkHttp.post("host_cherish", url1, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("结果", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString("code");
                    // This endpoint signals success with code "2000", unlike the result "0" used
                    // elsewhere. The data string is parsed again to read total_actual_num before
                    // the hidden coin overlay is shown and animated.
                    if ("2000".equals(ret)) {
                        rl_animation.setVisibility(View.VISIBLE);
                        String data = jsonObject.getString("data");
                        String total_num = new JSONObject(data).getString("total_actual_num");
                        tv_coins.setText(total_num);
                        ScreenUtils.StartAnimation(aty, rl_animation);
                    } else {
                        showTips("出错");
                    }
                } catch (JSONException e1) {
                    showTips("出错");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failure is only logged; no tip is shown.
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
    protected void onResume() {
        super.onResume();
        // Starts the analytics session, paired with onPause.
        MobclickAgent.onResume(this);
        // Requests the coin total on every resume while the flag stays at 2. This method never
        // changes the flag.
        if (AppConfig.ElrebexCurrency == 2) {
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                getElrebexCurrency();
            } else {
                showTips("请打开网络");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 获取消息推送提醒
     */
    private void getMessage() {
        // Reads uid again from preferences instead of using the cached field.
        String uid = PreferenceHelper.readString("user", "uid");
        String url = AppConfig.POST_MESSAGE;
        Map<String, String> hp = new HashMap<>();
        hp.put("uid", uid);
        LogUtils.e("获取消息提醒", url);
        YHOkHttp.post("host_cherish", url, hp, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("获取消息提醒", t);
                try {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString("result");
                    // When result is "0" and data is non-empty, shows a MessagePushPopover on the
                    // health tab. A missing data key makes getJSONObject throw, and the catch
                    // below only prints the stack trace.
                    if ("0".equals(ret)) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        if (!StringUtils.isEmpty(obj)) {
                            String title = obj.optString("push_title");
                            String content = obj.optString("push_content");
                            MessagePushPopover popUpWindowsIndex = new MessagePushPopover(aty, layout_health);
                            popUpWindowsIndex.setText(title, content);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failure shows the network error tip. onFinish dismisses any dialog after
                // either outcome.
                showTips(R.string.network_errors);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }
}
