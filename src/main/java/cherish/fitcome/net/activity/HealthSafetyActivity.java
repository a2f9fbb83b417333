/*
 * Shows a friend's care summary: the friend's name and avatar, bound watch and camera devices, and
 * entry points to the health index, watch, video and health-alert screens. initData reads the
 * friend id from the launching intent and the friend's cached record from the local database.
 * initWidget then starts the device-list request and the score request side by side, and a
 * successful score request chains the permission-flag request. The watch, camera and health flags
 * it returns are written back into the cached record and gate the click handlers. Further requests
 * cancel the care relationship and check a camera password before video playback, and most load
 * failures show a tip and close the screen.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.DeviceBean;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.elrebex.net.entity.ScoreValue;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.im.FriendItem;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MyADWithEditText;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.vc.VideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives the OK/cancel callbacks of a password-entry dialog, which lead to the camera
 * password check.
 */
public class HealthSafetyActivity extends BaseActivity implements MyADWithEditText.I_MyADWithEditImpl {

    /**
     * f_url is built in initData and device_url in initWidget. name and face come from the cached
     * friend record and stay null when no record matches fid.
     */
    private String f_url, fid, name, face, device_url;
    /**
     * Read from the "type" extra; Bundle.getInt yields 0 when the key is absent. Only getCancel's
     * result switch reads it.
     */
    private int type;
    private MyADWithEditText myADWithEditText;
    /**
     * Score parsed from the score response; while it is empty the health-index entry refuses to
     * open.
     */
    private ScoreValue scvlaue;
    /**
     * Display items rebuilt from wDatas and videoList from vDatas; the click handlers and the
     * password check use only the first entry.
     */
    private ArrayList<DynPointListItem> watchList = new ArrayList<>();
    private ArrayList<DynPointListItem> videoList = new ArrayList<>();
    /**
     * Devices from the care-device response, split by type code: "10" goes to wDatas, "11" to
     * vDatas. Each successful response appends to these lists.
     */
    private ArrayList<DeviceBean> wDatas = new ArrayList<>();
    private ArrayList<DeviceBean> vDatas = new ArrayList<>();
    /**
     * The tip strings are shown when a device list is empty and stay "" until the device request
     * ends or finds no network. watch and camera start at "0", so both are treated as not
     * permitted until getFriendsMSG stores the real flags.
     */
    private String tipStirngW = "", tipStirngV = "", watch = "0", camera = "0";
    /**
     * Starts as "" rather than "0", so the health-index permission check passes until the
     * permission flags arrive.
     */
    private String health = "";
    /**
     * Cached friend row matching fid, or null when none was found; network() and getFriendsMSG
     * write the permission flags back into it and save it.
     */
    FriendItem sItem = null;

    @BindView(id = R.id.title_back, click = true)
    LinearLayout title_back;
    @BindView(id = R.id.lt_notcare, click = true)
    LinearLayout lt_notcare;
    @BindView(id = R.id.tv_name)
    TextView tv_name;
    @BindView(id = R.id.lt_health_index, click = true)
    LinearLayout lt_health_index;
    @BindView(id = R.id.lt_intelligent_watch, click = true)
    LinearLayout lt_intelligent_watch;
    @BindView(id = R.id.lt_intelligent_video, click = true)
    LinearLayout lt_intelligent_video;
    @BindView(id = R.id.lt_health_alert, click = true)
    LinearLayout lt_health_alert;
    @BindView(id = R.id.tv_back)
    TextView tv_back;
    @BindView(id = R.id.tv_score)
    TextView tv_score;

    @BindView(id = R.id.tv_task)
    TextView tv_task;
    @BindView(id = R.id.tv_cancel, click = true)
    TextView tv_cancel;

    @BindView(id = R.id.img_face)
    ImageView img_face;
    @BindView(id = R.id.img2)
    ImageView img2;
    @BindView(id = R.id.img3)
    ImageView img3;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_health_safety);
    }

    @Override
    public void initData() {
        super.initData();
        // Hidden at start; onSuccess of the score request fills in its text.
        tv_score.setVisibility(View.GONE);
        // Loading, empty-URI and failure states all use the same placeholder; RGB_565 stores 2
        // bytes per pixel instead of 4 for ARGB_8888, halving avatar memory.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.drawable.icon_loading) // resource or drawable
                .showImageOnFail(R.drawable.icon_loading) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // getExtras() must not be null here, so the caller has to launch this screen with a "fid"
        // extra.
        fid = getIntent().getExtras().getString("fid");
        String token = PreferenceHelper.readString("user", "token");
        // Parameters are appended without URL encoding; for fid "42" and token "abc" the result is
        // CHAT_MSG_INFO followed by "fid=42&token=abc".
        f_url = AppConfig.CHAT_MSG_INFO + "fid=" + fid + "&token=" + token;
        // Local lookup of the friend by the _fid column; only the first matching row is kept.
        QueryBuilder<FriendItem> qb = new QueryBuilder<FriendItem>(FriendItem.class)
                .where("_fid =?", new String[]{fid});
        ArrayList<FriendItem> sList = Constants.Config.db.query(qb);
        // Without a matching row, name, face and sItem all stay null, and initWidget shows a null
        // name.
        if (!StringUtils.isEmpty(sList)) {
            sItem = sList.get(0);
            name = sItem.getnName();
            face = sItem.getFace();
        }
        // Read after the database lookup but from the same extras bundle.
        type = getIntent().getExtras().getInt("type");
    }

    /**
     * Requests the friend's score. Only a successful, non-empty parse goes on to getFriendsMSG, so
     * the permission flags are fetched after the score. Every other outcome closes the screen. On
     * success the progress dialog is left open for getFriendsMSG's onFinish to dismiss.
     */
    private void getScor() {
        if (NetworkUtil
                .isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            String url = AppConfig.HOST_SCORE + "uid=" + fid;
            YHOkHttp.get("host_cherish", url, new HttpCallBack() {

                @SuppressLint("UseValueOf")
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // Parses the response for this friend's id; an empty result is treated like a
                    // failed request.
                    scvlaue = ParserUtils.getValue(t, fid);
                    if (StringUtils.isEmpty(scvlaue)) {
                        showTips("获取信息失败,稍候再试！");
                        finish();
                    } else {
                        // value_all is parsed as a double and truncated toward zero: "87.9"
                        // becomes 87 and is shown as "87分". A non-numeric value throws
                        // NumberFormatException.
                        int value1 = (int) Double.parseDouble(scvlaue.getValue_all());
                        tv_score.setText(value1 + "分");
                        getFriendsMSG();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    dismissDialog();
                    showTips("获取信息失败,稍候再试！");
                    finish();
                }
            }, TAG);
        } else {
            // Offline: the screen closes at once instead of waiting for data.
            dismissDialog();
            showTips(R.string.network_no_connection);
            finish();
        }

    }

    /**
     * Uses the name and face set by initData, then starts the network loads behind a single
     * progress dialog.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        tv_name.setText(name);
        // The stored face path is turned into an image URL at the high-resolution size before
        // loading into the avatar view.
        ImageLoader.getInstance().displayImage(
                SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(face), AppConfig.HIGHT_IMG), img_face, options);
        // Must be set before getDeviceInfo, which reads this field rather than taking a parameter.
        device_url = AppConfig.GET_CARE_DEVICE + "uid=" + fid;
        showDialogById(R.string.get_value);
        // The two requests run independently and may finish in either order. They write separate
        // fields, so neither waits for the other.
        getDeviceInfo();
        getScor();
    }

    /**
     * Builds the confirmation for ending the friend's care of this user. The positive button
     * checks connectivity again and, when offline, leaves the dialog open with a tip so the user
     * can retry.
     */
    private void setShoeDialog() {
        final MyAlertDialog dialog = new MyAlertDialog(aty);
        dialog.setTitle(R.string.tips, 0.0F);
        dialog.setMessage("取消后将不会收到他的任何看护消息,是否执行此操作?");
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
                        .getApplicationContext())) {
                    dialog.dismiss();
                    network();
                } else {
                    showTips(R.string.network_no_connection);
                }

            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Calls the care-cancel endpoint. Result "0" resets all three permission flags in the cached
     * record to "0", saves it, posts a chat event and closes the screen. "2" means the other side
     * has already cancelled, and any other value shows a generic error. onFinish dismisses the
     * progress dialog whatever the outcome.
     */
    protected void network() {
        showDialogByMessage("取消中");
        String token = PreferenceHelper.readString("user", "token");
        String url = AppConfig.CARE_CANCEL + "fid=" + fid + "&token=" + token;
        // The logged URL leaves out the token that the real request carries.
        LogUtils.e("取消好友对我的看护授权信息URL:", AppConfig.CARE_CANCEL + "fid=" + fid);
        YHOkHttp.get("host_im", url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                LogUtils.e("看护的删除", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String result = jsonObject.getString("result");
                    if ("0".equals(result)) {
                        // Relies on sItem having been found in initData; the flags are cleared
                        // locally so other screens reading the database see the care as ended.
                        sItem.setMyWatch("0");
                        sItem.setMyCamera("0");
                        sItem.setMyHealth("0");
                        Constants.Config.db.save(sItem);
                        String uid = PreferenceHelper.readString("user", "uid");
                        // The intent is used as an EventBus payload rather than sent as a
                        // broadcast. type and mType are bytes, so receivers must read them with
                        // getByteExtra.
                        Intent haitIn = new Intent("cherish.fitcome.net.CHAT_HAIR");
                        haitIn.putExtra("uid", uid);
                        haitIn.putExtra("fid", fid);
                        haitIn.putExtra("type", (byte) 1);
                        haitIn.putExtra("mType", (byte) 0);
                        haitIn.putExtra("mid", uid);
                        EventBus.getDefault().post(new EventBusBean(haitIn));
                        showTips("取消成功");
                        finish();
                    } else if ("2".equals(result)) {
                        showTips("对方已取消您的看护");
                    } else {
                        showTips("其他错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }

    /**
     * Dispatches clicks for the views bound with click = true.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Opens the confirmation built by setShoeDialog; the cancel request is sent only from
            // its positive button.
            case R.id.lt_notcare:// 解除好友看护
                setShoeDialog();
                break;
            // Calls a different endpoint than lt_notcare, sends care=0, and asks for no
            // confirmation.
            case R.id.tv_cancel:// 解除好友看护
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
                        .getApplicationContext())) {
                    getCancel();
                } else {
                    showTips(R.string.network_no_connection);
                }
                break;
            case R.id.lt_health_index: // 查看好友的健康指数
                // Checked in order: the score must be loaded first, then the health flag must not
                // be "0".
                if (StringUtils.isEmpty(scvlaue)) {
                    showTips("获取数据失败,请重新获取数据");
                    break;
                }
                if ("0".equals(health)) {
                    showTips("您无权查看对方健康安全信息");
                    break;
                }
                // Hands the loaded score to the evaluation screen together with the friend id and
                // type 1.
                Intent intent5 = new Intent(getApplicationContext(), HealthEvaluationActivity.class);
                intent5.putExtra("data", scvlaue);
                intent5.putExtra("fid", fid);
                intent5.putExtra("type", 1);
                startActivity(intent5);
                break;
            case R.id.lt_intelligent_watch:// 智能手表
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
                        .getApplicationContext())) {
                    // Checked in order: connectivity, at least one bound watch, then the watch
                    // permission flag.
                    if (!StringUtils.isEmpty(watchList)) {
                        if ("0".equals(watch)) {
                            showTips("您无权查看对方健康安全信息");
                            break;
                        }
                        final MyAlertDialog alertDialog;
                        try {
                            // Explicit component in another application package. If that app is
                            // not installed, startActivity throws ActivityNotFoundException, which
                            // the catch below handles by preparing a download prompt.
                            ComponentName componet = new ComponentName("safe.cherish.fitcome.net",
                                    "safe.cherish.fitcome.net.activity.FeatureListActivity1");
                            Intent intent1 = new Intent();
                            // NEW_TASK lets the other app's activity start in its own task.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
                            intent1.setComponent(componet);
                            Bundle bundle = new Bundle();
                            bundle.putString("fid", fid);
                            // Only the first bound watch's IMEI is passed, even when several are
                            // bound.
                            bundle.putString("imei", watchList.get(0).getImei());
                            bundle.putString("name", name);
                            bundle.putString("uid", PreferenceHelper.readString("user", "uid"));
                            intent1.putExtras(bundle);
                            startActivity(intent1);
                        } catch (Exception e) {
                            alertDialog = new MyAlertDialog(aty);
                            alertDialog.setMessage("使用此功能，需要下载珍夕安全APP");
                            alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri
                                            .parse("http://app.example/download/" + "safety");
                                    intent.setData(content_url);
                                    startActivity(intent);
                                }
                            });
                            alertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // tipStirngW is set when no watch is bound, when the device request fails
                        // or when there is no network; while it is still "" a generic load-failure
                        // tip is shown.
                        if (StringUtils.isEmpty(tipStirngW)) {
                            showTips("获取手表数据失败!");
                        } else {
                            showTips(tipStirngW);
                        }
                    }
                } else {
                    showTips(R.string.network_no_connection);
                }
                break;
            case R.id.lt_intelligent_video:// 智能视频
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
                        .getApplicationContext())) {
                    if (!StringUtils.isEmpty(videoList)) {
                        // Same order of checks as the watch entry, using the camera flag.
                        if ("0".equals(camera)) {
                            showTips("您无权查看对方健康安全信息");
                            break;
                        }
                        final MyAlertDialog alertDialog;
                        try {
                            // Launches the camera app's video list for this friend. If it is
                            // missing, the catch prepares a download prompt as in the watch case.
                            ComponentName componet = new ComponentName("camera.cherish.fitcome.net",
                                    "camera.cherish.fitcome.net.activity.VideoListActivity");
                            Intent intent1 = new Intent();
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
                            intent1.setComponent(componet);
                            Bundle bundle = new Bundle();
                            bundle.putString("fid", fid);
                            // Tells the external list screen to open in the mode marked 1.
                            bundle.putInt("type", 1);
                            intent1.putExtras(bundle);
                            startActivity(intent1);
                        } catch (Exception e) {
                            alertDialog = new MyAlertDialog(aty);
                            alertDialog.setMessage("使用此功能，需要下载珍夕监控APP");
                            alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri
                                            .parse("http://app.example/download/" + "camera");
                                    intent.setData(content_url);
                                    startActivity(intent);
                                }
                            });
                            alertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // Falls back to a generic tip while the device request has not set
                        // tipStirngV.
                        if (StringUtils.isEmpty(tipStirngV)) {
                            showTips("获取视频数据失败!");
                        } else {
                            showTips(tipStirngV);
                        }
                    }
                } else {
                    showTips(R.string.network_no_connection);
                }
                break;

            case R.id.lt_health_alert: // 健康提醒
                // Opens without connectivity or permission checks, passing only the friend id.
                Intent intent2 = new Intent(aty, CareCustomActivity.class);
                intent2.putExtra("fid", fid);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Sends care=0 for this friend. A result other than "0" shows a failure tip, and a JSON parse
     * error is only printed. The progress dialog is dismissed from onSuccess, onFailure and
     * onFinish.
     */
    private void getCancel() {
        showDialogById(R.string.author_cancel);
        String token = PreferenceHelper.readString("user", "token");
        String url = AppConfig.CARE_CHAT_FRIEND + "fid=" + fid + "&care=0" + "&token=" + token;
        YHOkHttp.get("host_im", url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("取消：", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if ("0".equals(jsonObject.getString(AppConfig.RESULT))) {
                        switch (type) {
                            case 1:
                                break;
                        }
                    } else {
                        showTips("取消失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }

    /**
     * Fetches the friend's bound devices and sorts them into watch and video lists. It sets each
     * icon to its active or default image, rebuilds the display lists, and records a tip for any
     * list that stays empty. Offline, it records network tips and closes the screen.
     */
    private void getDeviceInfo() {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            LogUtils.e("设备列表：", device_url);
            YHOkHttp.get("host_device", device_url, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("设备列表数据：", t);
                    // The parse result may be empty; the loop below is skipped and both lists then
                    // count as having nothing bound.
                    List<DeviceBean> bean = ParserUtils.getDeviceCare(aty, t, null);
                    if (!StringUtils.isEmpty(bean)) {
                        for (int i = 0; i < bean.size(); i++) {
                            // This local type shadows the field of the same name; codes other than
                            // "10" and "11" are ignored.
                            String type = bean.get(i).getType();
                            if (type.equals("10")) {
                                wDatas.add(bean.get(i));
                            } else if (type.equals("11")) {
                                vDatas.add(bean.get(i));
                            }
                        }
                    }
                    // Example: a response with one "10" device and no "11" device turns the watch
                    // icon active and builds watchList, while the video icon stays default and
                    // tipStirngV reads "没有绑定视频".
                    if (StringUtils.isEmpty(wDatas)) {
                        tipStirngW = "没有绑定手表";
                        img2.setBackgroundResource(R.drawable.care_img2);
                    } else {
                        img2.setBackgroundResource(R.drawable.care_img2_true);
                        refreshWatch();
                    }
                    if (StringUtils.isEmpty(vDatas)) {
                        img3.setBackgroundResource(R.drawable.care_img3);
                        tipStirngV = "没有绑定视频";
                    } else {
                        img3.setBackgroundResource(R.drawable.care_img3_true);
                        refreshVideo();
                    }

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // The icons keep their layout images; only the tips change, so the watch and
                    // video clicks report the failure.
                    tipStirngW = "获取手表数据失败！";
                    tipStirngV = "获取视频数据失败！";
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

            }, TAG);
        } else {
            // The tips are filled in even though the screen closes right after.
            dismissDialog();
            tipStirngW = "网络连接异常,请检查网络！";
            tipStirngV = "网络连接异常,请检查网络！";
            finish();
        }

    }

    /**
     * Rebuilds videoList from vDatas. Each device's name, sn and bid map to the item's name, vSN
     * and Vid, together with a fixed source type "3" and fixed connection fields.
     */
    private void refreshVideo() {
        if (!StringUtils.isEmpty(videoList)) {
            videoList.clear();
        }
        for (int i = 0; i < vDatas.size(); i++) {
            DynPointListItem videoListItem = new DynPointListItem(vDatas.get(i).getName());
            videoListItem.setvSN(vDatas.get(i).getSn());
            videoListItem.setVid(vDatas.get(i).getBid());
            videoListItem.setsType("3");
            videoListItem.setvUser("admin");
            videoListItem.setvPwd("888888");
            videoList.add(videoListItem);
        }

    }

    /**
     * Rebuilds watchList from wDatas, mapping each device's sn to the item's IMEI and tagging it
     * with the friend id as tid.
     */
    private void refreshWatch() {

        if (!StringUtils.isEmpty(watchList)) {
            watchList.clear();
        }
        for (int i = 0; i < wDatas.size(); i++) {
            DynPointListItem wListItem = new DynPointListItem(wDatas.get(i).getName());
            wListItem.setImei(wDatas.get(i).getSn());
            wListItem.setTid(fid);
            watchList.add(wListItem);
        }
    }


    /**
     * OK from the password dialog. When online it dismisses the dialog, shows a progress dialog,
     * hides the keyboard and verifies the password; offline it dismisses both dialogs and shows a
     * network tip.
     */
    @Override
    public void okClick(String password, String other) {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            myADWithEditText.dismiss();
            showDialogById(R.string.binding);
            // 设置隐藏键盘
            final View view = aty.getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) aty
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            setPawWord(password);
        } else {
            dismissDialog();
            myADWithEditText.dismiss();
            showTips(R.string.network_no_connection);
        }
    }

    /**
     * Posts the MD5 hash of the entered password with the friend id and the first video device's
     * bid. videoList must therefore hold at least one item, or get(0) throws. Result "0" opens
     * VideoActivity with that first item, and any other result shows the wrong-password tip.
     */
    private void setPawWord(String password) {
        final String url = AppConfig.VERIFY_PWD;
        LogUtils.e("摄像头密码:", url);
        Map<String, String> params = new HashMap<String, String>();
        params.put("password", MathUtil.getMd5Value(password));
        params.put("uid", fid);
        params.put("device_id", videoList.get(0).getVid());
        YHOkHttp.post("host_device", url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("摄像头密码结果:", t);
                try {
                    JSONObject response = new JSONObject(t);
                    String result = response.getString(AppConfig.RESULT);
                    if ("0".equals(result)) {
                        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
                                .getApplicationContext())) {
                            Intent videoIntent = new Intent(aty, VideoActivity.class);
                            // The cast requires DynPointListItem to implement Serializable, or a
                            // ClassCastException is thrown here.
                            videoIntent.putExtra("DynPointListItem", (Serializable) videoList.get(0));
                            startActivity(videoIntent);
                        } else {
                            showTips(R.string.network_no_connection);
                        }
                    } else {
                        showTips(R.string.pwd_error);
                    }
                    // Runs for both the matched and the mismatched password, but is skipped when
                    // the response is not valid JSON.
                    dismissDialog();
                    myADWithEditText.dismiss();
                } catch (JSONException e) {
                    LogUtils.e("视频密码：", e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
            }
        }, TAG);
    }

    @Override
    public void cancleClick(String password, String other) {
        myADWithEditText.dismiss();
    }

    /**
     * Loads the permission flags that the friend granted: watch, camera and health. It stores them
     * in the fields and in the cached friend record. A health flag of "0", a non-"0" result, a
     * parse error or a failed request each close the screen. Called only after the score loads.
     */
    private void getFriendsMSG() {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            YHOkHttp.get("host_im", f_url, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject json = new JSONObject(t);
                        if ("0".equals(json.getString("result"))) {
                            // datas is read as a string and parsed again as its own JSON object.
                            JSONObject jsonDatas = new JSONObject(json.getString("datas"));
                            watch = jsonDatas.getString("f_watch");
                            camera = jsonDatas.getString("f_camera");
                            health = jsonDatas.getString("f_health");
                            // Requires sItem from initData; the saved flags let other screens read
                            // the permissions from the database.
                            sItem.setMyWatch(watch);
                            sItem.setMyCamera(camera);
                            sItem.setMyHealth(health);
                            Constants.Config.db.save(sItem);
                            if ("0".equals(health)) {
                                showTips("您无权查看对方健康安全信息");
                                finish();
                            }
                        } else {
                            showTips("获取信息失败,稍候再试！");
                            finish();
                        }
                    } catch (JSONException e) {
                        showTips("获取信息失败,稍候再试！");
                        finish();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    showTips("获取信息失败,稍候再试！");
                    dismissDialog();
                    finish();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Dismisses the progress dialog that initWidget opened, since the device
                    // request and a successful score request leave it showing.
                    dismissDialog();
                }
            }, TAG);
        }
    }
}
