/*
 * Screen where the user grants a friend three care permissions, health, watch and camera, each
 * held as "0" or "1". initData loads the friend's FriendItem by fid and sets the three check
 * images from it. widgetClick toggles local copies while keeping the rule that watch and camera
 * depend on health. The confirm button posts only the flags that differ from the stored item to
 * CARE_CHAT_FRIEND. item keeps the stored values until the server accepts a change, so it is the
 * baseline for both the diff and the no-change check. On success, the flags are written back to
 * the item and saved, a CHAT_HAIR event is posted, and the screen finishes.
 */
package cherish.fitcome.net.im;

import cherish.elrebex.net.im.FriendItem;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;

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

/**
 * 权限看护
 */
public class CareCenterActivity extends BaseActivity{
    @BindView(id = R.id.location_name)
    private TextView location_name;
    @BindView(click = true, id = R.id.chat_button)
    private TextView chat_button;
    @BindView(click = true, id = R.id.title_back)
    LinearLayout titleBack;
    @BindView(click = true, id = R.id.lin_health)
    public LinearLayout lin_health;
    @BindView(click = true, id = R.id.lin_watch)
    public LinearLayout lin_watch;
    @BindView(click = true, id = R.id.lin_camera)
    public LinearLayout lin_camera;
    @BindView(id = R.id.img_health)
    private ImageView img_health;
    @BindView(id = R.id.img_watch)
    private ImageView img_watch;
    @BindView(id = R.id.img_camera)
    private ImageView img_camera;

    /**
     * url is built in initData from fid and token and is reused for every save.
     */
    private String fid,uid,url,token;
    /**
     * Each is "0" or "1" when loaded from the database; when no row exists they stay null.
     */
    private String health,watch,camera;  // 0 1
    /**
     * item is never null: it is replaced by the database row when one exists and otherwise stays a
     * fresh FriendItem, so the comparisons on confirm always have an object to read.
     */
    private FriendItem item = new FriendItem();
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_care_center);
    }

    @Override
    public void initData() {
        super.initData();
        token = PreferenceHelper.readString("user", "token");
        fid = getIntent().getStringExtra("fid");
        uid = PreferenceHelper.readString("user","uid");
        // Example: fid "7" and token "abc" give CARE_CHAT_FRIEND followed by "fid=7&token=abc".
        url = AppConfig.CARE_CHAT_FRIEND + "fid=" + fid + "&token=" + token;
        QueryBuilder<FriendItem> qb = new QueryBuilder<>(FriendItem.class).where("_fid =?", new String[]{fid});
        ArrayList<FriendItem> sList = Constants.Config.db.query(qb);
        if (!StringUtils.isEmpty(sList)) {
            // Only the first row matching the fid is used.
            item = sList.get(0);
            health = item.getHealth();
            watch  = item.getWatch();
            camera = item.getCamera();
            // Any value other than "0", including null, shows the checked icon.
            if ("0".equals(health)){
                img_health.setBackgroundResource(R.drawable.background_group);
            }else{
                img_health.setBackgroundResource(R.drawable.icon_yes);
            }
            if ("0".equals(watch)){
                img_watch.setBackgroundResource(R.drawable.background_group);
            }else{
                img_watch.setBackgroundResource(R.drawable.icon_yes);
            }
            if ("0".equals(camera)){
                img_camera.setBackgroundResource(R.drawable.background_group);
            }else{
                img_camera.setBackgroundResource(R.drawable.icon_yes);
            }

        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setText("授权");
        location_name.setVisibility(View.VISIBLE);
        chat_button.setText("确定");
        chat_button.setTextColor(getResources().getColor(R.color.main_page_bg));
        chat_button.setVisibility(View.VISIBLE);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.lin_health:
                // A null health counts as on here too, so the first tap on it turns it off.
                if ("0".equals(health)){
                    img_health.setBackgroundResource(R.drawable.icon_yes);
                    health = "1";
                }else{
                    img_health.setBackgroundResource(R.drawable.background_group);
                    img_watch.setBackgroundResource(R.drawable.background_group);
                    img_camera.setBackgroundResource(R.drawable.background_group);
                    health = "0";
                    // The tip appears only when something is actually revoked; for example, with
                    // watch "1" and camera "0", the tip shows and both end up "0".
                    if ("1".equals(watch) || "1".equals(camera)){
                        showTips("健康管理授权是基础选项，其他授权必须依赖于它。");
                    }
                    // Both dependents are forced off whenever health is turned off, which keeps
                    // the rule that neither can be on without health.
                    watch  = "0";
                    camera = "0";
                }
                break;
            case R.id.lin_watch:
                // Turning watch on while health is off also turns health on and explains why;
                // turning watch off leaves health as it is.
                if ("0".equals(watch)){
                    img_watch.setBackgroundResource(R.drawable.icon_yes);
                    watch = "1";
                    if ("0".equals(health)){
                        img_health.setBackgroundResource(R.drawable.icon_yes);
                        health = "1";
                        showTips("健康管理授权是基础选项，其他授权必须依赖于它。");
                    }
                }else{
                    img_watch.setBackgroundResource(R.drawable.background_group);
                    watch = "0";
                }
                break;
            case R.id.lin_camera:
                // Same as watch: turning camera on also turns on health when it is off, and
                // turning camera off leaves health alone.
                if ("0".equals(camera)){
                    img_camera.setBackgroundResource(R.drawable.icon_yes);
                    camera = "1";
                    if ("0".equals(health)){
                        img_health.setBackgroundResource(R.drawable.icon_yes);
                        health = "1";
                        showTips("健康管理授权是基础选项，其他授权必须依赖于它。");
                    }
                }else{
                    img_camera.setBackgroundResource(R.drawable.background_group);
                    camera = "0";
                }
                break;
            case R.id.chat_button:   // 确定保存
                // TextUtils.equals treats two nulls as equal, so an untouched screen, even one
                // with no stored row, finishes without a request.
                if (TextUtils.equals(health, item.getHealth()) && TextUtils.equals(watch, item.getWatch()) && TextUtils.equals(camera, item.getCamera())){
                    finish();
                    return;
                }

                // Only changed keys are sent. Example: stored health "1", watch "0", camera "0";
                // the user turns camera on, so params is {camera:"1"}. If health was "0" as well,
                // turning camera on gives {health:"1", camera:"1"}.
                Map<String, String> params = new HashMap<>();
                if (!TextUtils.equals(health, item.getHealth())){
                    params.put("health",health); // 健康管理
                }
                if (!TextUtils.equals(watch, item.getWatch())){
                    params.put("watch",watch);
                }
                if (!TextUtils.equals(camera, item.getCamera())){
                    params.put("camera",camera);
                }
                setCare(params);
                break;

        }
    }

    private void setCare(Map<String, String> params) {  //好友授权看护
        // 日志中不输出token
        LogUtils.e("授权看护:", AppConfig.CARE_CHAT_FRIEND + "fid=" + fid);
        LogUtils.e("授权看护:", "camera:"+camera+" watch:"+watch+" health:"+health);
        if (NetworkUtil.isConnectedOrConnecting(MyApplication
                .getInstance().getApplicationContext())) {
            // This dialog is closed in onFinish, not in onSuccess or onFailure.
            showDialogByMessage("修改中");
            YHOkHttp.post("host_im",url,
                    params,new HttpCallBack(){
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            LogUtils.e("授权看护:", t);
                            try {
                                JSONObject response = new JSONObject(t);
                                String result = response.getString(AppConfig.RESULT);
                                if ("0".equals(result)){  // 成功
                                    showTips("修改授权成功");
                                    // The item changes only after the server accepts, so after a
                                    // failure it still holds the stored values and the next
                                    // confirm diffs against them.
                                    item.setHealth(health);
                                    item.setWatch(watch);
                                    item.setCamera(camera);
                                    Constants.Config.db.save(item);

                                    // 通知更新数据
                                    Intent haitIn = new Intent("cherish.fitcome.net.CHAT_HAIR");
                                    haitIn.putExtra("uid", uid);
                                    haitIn.putExtra("fid", fid);
                                    // type and mType are put as bytes, so receivers must read them
                                    // with getByteExtra; mid is set to the user's own uid.
                                    haitIn.putExtra("type", (byte) 1); // 状态
                                    haitIn.putExtra("mType", (byte) 0);
                                    haitIn.putExtra("mid", uid);
                                    EventBus.getDefault().post(new EventBusBean(haitIn));
                                    finish();
                                }else {
                                    showTips("修改授权失败");
                                }
                            } catch (JSONException e) {
                                showTips("修改授权失败");
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            LogUtils.e("授权看护:", "修改授权失败");
                            LogUtils.e("授权看护:", strMsg);
                            showTips("修改授权失败");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // The loading dialog opened in setCare is closed here.
                            dismissDialog();
                        }
                    },TAG);
        } else {
            showTips(R.string.network_no_connection);
        }
    }


}
