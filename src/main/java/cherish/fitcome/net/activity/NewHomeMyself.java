/*
 * Fragment that shows the signed-in user's profile card and a menu whose entries each open another
 * screen. initData builds the shared image options and reads the stored uid. Only when a uid
 * exists does it fill the name and avatar from UserBusiness and ask the server whether unread
 * messages exist. widgetClick dispatches menu taps; tapping the profile row first starts two
 * background requests, a record upload and a re-login, and then opens the personal settings
 * screen. EventBus events on the main thread reload the card after an avatar change or poll the
 * unread badge again.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.PersonageStateActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.fitcome.net.appsdk.UserLoginBusiness;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseFragment;
import cherish.fitcome.net.im.ChatImagePagerActivity;
import cherish.elrebex.net.im.ChatMSGItem;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeMyself extends BaseFragment {

    /**
     * Inflated root, kept across calls to inflaterView so later calls reuse the same hierarchy
     * instead of inflating a new one.
     */
    View view = null;

    @BindView(id = R.id.user_name)
    public TextView mUserName;
    @BindView(id = R.id.user_sex)
    public TextView mUserSex;
    @BindView(id = R.id.user_age)
    public TextView user_age;
    @BindView(id = R.id.user_head, click = true)
    public ImageView mUserHead;
    @BindView(id = R.id.tv_message)
    TextView tv_message;
    /**
     * 跳转到个人信息
     */
    @BindView(id = R.id.login_in, click = true)
    public LinearLayout mLoginLayout;

    // 邀请亲友跳转
    @BindView(id = R.id.system_recommend, click = true)
    public LinearLayout system_recommend;

    // 用户个人动态界面跳转
    @BindView(id = R.id.personage_dynamic_state, click = true)
    public LinearLayout personage_dynamic_state;
    // 免打扰界面跳转
    @BindView(id = R.id.remind_set, click = true)
    public LinearLayout remind_set;
    // 跳转到设置
    @BindView(id = R.id.system_set, click = true)
    public LinearLayout system_set;
    //跳转到消息
    @BindView(id = R.id.remind_message, click = true)
    LinearLayout remind_message;
    //跳转到认证
    @BindView(id = R.id.remind_idcard, click = true)
    LinearLayout remind_idcard;
    //历史见面
    @BindView(id = R.id.about_suspended_width, click = true)
    public LinearLayout about_suspended_width;

    private String mName;
    private String mHeadUrl;// 头像地址

    /**
     * Logged-in user id read from preferences in initData; when it is empty the card is not filled
     * and the unread check is not made.
     */
    private String mUid;

    private UserLoginBusiness loginBusiness;
    private UserRecordBusiness RecordBusiness;

    /**
     * Set by reData from UserBusiness; the avatar click reads its face field, so it assumes reData
     * has already run.
     */
    private User mUser;

    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates with a null root, so the layout's own root params are not
        // resolved against any container.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_newhomemyself, null);
        } else {
            // A reused view may still be attached to the old container, and adding a child that
            // already has a parent throws IllegalStateException, so it is detached here first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    protected void initData() {
        // Runs the base setup, then builds the shared display options: the loading drawable is
        // shown while loading, for an empty URI and on failure; images are cached in memory and on
        // disk; EXIF orientation is respected; RGB_565 uses half the bitmap memory of ARGB_8888.
        super.initData();
        //初始化option 和 常量对象
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_loading)
                .showImageForEmptyUri(R.drawable.icon_loading)
                .showImageOnFail(R.drawable.icon_loading).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mUid = PreferenceHelper.readString("user", "uid");
        loginBusiness = new UserLoginBusiness(aty, TAG);
        RecordBusiness = new UserRecordBusiness(aty, TAG);
        // Both the card fill and the unread check depend on a stored uid, so a logged-out user
        // sees the layout's defaults.
        if (!StringUtils.isEmpty(mUid)) {
            reData();
            getMsssage();
        }
    }

    //初始化数据
    private void reData() {
        mUser = UserBusiness.getUser();
        // Proceeds only when StringUtils reports the user as non-empty; otherwise the card keeps
        // whatever it showed before.
        if (!StringUtils.isEmpty(mUser)) {
            mLoginLayout.setVisibility(View.VISIBLE);
            mName = mUser.getName();
            // High-resolution avatar path built from the stored face value; it is passed through
            // NetDisposeUrl.Imgurl before it is loaded with the shared options.
            mHeadUrl = SystemUtils.getFaceUrl(mUser.getFace(), AppConfig.HIGHT_IMG); // 获取用户登录后的头像地址
            String mSex = mUser.getPhone();
            mUserSex.setText(mSex);
            mUserName.setText(mName);
            LogUtils.e("HomeMyself图像连接:", mHeadUrl);
            ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(mHeadUrl),
                    mUserHead, options);
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            // The record upload and re-login are started without waiting for them, and the
            // settings screen opens at once, so it can appear before either request finishes.
            case R.id.login_in:
                upUserData();
                // 个人信息
                showActivity(aty, PersonalSettingActivity.class);
                break;
            case R.id.user_head:
                //查看图片
                ArrayList<ChatMSGItem> cItem = new ArrayList<ChatMSGItem>();
                // The viewer takes chat items: one item whose content is the JSON {"url":
                // high-resolution face path} with sar "0" is sent as both the whole list and the
                // current item.
                ChatMSGItem item = new ChatMSGItem();
                JSONObject json = new JSONObject();
                try {
                    json.put("url", SystemUtils.getFaceUrl(mUser.getFace(), AppConfig.HIGHT_IMG));
                } catch (JSONException e) {
                }
                item.setContent(json.toString());
                item.setSar("0");
                cItem.add(item);
                Intent intent = new Intent(aty, ChatImagePagerActivity.class);
                intent.putExtra("image_urls", cItem);
                intent.putExtra("image_curr", item);
                startActivity(intent);
                // Scale-in animation for the opening viewer, with no exit animation for this
                // screen.
                aty.overridePendingTransition(R.anim.chat_scale_action_start, 0);
                break;
            case R.id.system_recommend:
                // 邀请亲友
                showActivity(aty, InvitationActivity.class);
                break;
            case R.id.personage_dynamic_state:
                Intent intopersonagestate = new Intent(aty, PersonageStateActivity.class);
                // Hands the stored uid to the state screen so it shows the logged-in user's
                // entries.
                intopersonagestate.putExtra("personageuid", mUid);
                showActivity(aty, intopersonagestate);
                break;
            case R.id.remind_set://免打扰设置
                showActivity(aty, CustomActivity.class);
                break;
            case R.id.remind_message://消息
                showActivity(aty, MessageListActivity.class);
                break;
            case R.id.remind_idcard://身份认证
                showActivity(aty,UpdateIdCardActivity.class);
                break;
            case R.id.about_suspended_width://历史见面
                showActivity(aty, VideoListActivity.class);

                break;
            case R.id.system_set:
                // 系统设置
                showActivity(aty, SystemSettingActivity.class);
                break;
            default:
                break;
        }
    }
    /**
     * 上传用户记录并刷新用户信息
     */
    public void upUserData() {
        // Starts two independent requests back to back. Each success handler only logs when its
        // parser returns "0", and failures go only to the base callback.
        RecordBusiness.updata_User_Record(new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // ParserUtils turns the raw response into a result code, using aty as context; "0"
                // is the only code acted on.
                String ret = ParserUtils.updataUserRecord(t, aty);
                if ("0".equals(ret)) {
                    LogUtils.e("用户信息", "更新");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
		/*
		 * 重新登陆
		 * 刷新用户信息
		 */
        loginBusiness.loginByCherish(new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Same pattern for the re-login response: parserCherishLogin returns a code, and
                // only "0" is logged.
                String ret = ParserUtils.parserCherishLogin(t, aty);
                if ("0".equals(ret)) {
                    LogUtils.e("用户信息", "更新");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    /*
     * 事件接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverService(EventBusBean intent) {
        // Both the bean and its wrapped Intent must be present before the action string is read.
        if (!StringUtils.isEmpty(intent) && !StringUtils.isEmpty(intent.getIntent())) {
            String action = intent.getIntent().getAction();
            // An avatar update reloads the card from UserBusiness; TOTAL and MESSAGEVIEW are
            // ignored; only MESSAGEDISSAGE polls the badge again; any other action does nothing.
            if (action.equals("cherish.fitcome.net.userimg_update")) {
                reData();
            } else if (!action.equals("cherish.fitcome.net.TOTAL") && !"cherish.fitcome.net.MESSAGEVIEW".equals(action)) {
                if ("cherish.fitcome.net.MESSAGEDISSAGE".equals(action)) {
                    getMsssage();
                }
            }
        }
    }
    /*
  消息View是否显示
 */
    private void getMsssage() {
        // Reads the uid from preferences again instead of using mUid, so the value stored at call
        // time is what gets sent.
        String uid = PreferenceHelper.readString("user", "uid");
        String url = AppConfig.CHECKISREAD;
        Map<String, String> hp = new HashMap<>();
        hp.put("uid", uid);
        LogUtils.e("检查未读消息接口", url);
        // Posts the uid as a form field to the host_cherish host, tagged with this fragment's TAG.
        YHOkHttp.post("host_cherish", url, hp, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("检查未读消息接口", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString("result");
                    // Only result "0" changes the badge. A nonzero data value such as 3 shows
                    // tv_message; 0, or a missing or non-numeric field (optInt gives 0), hides it.
                    // Other results leave it unchanged.
                    if ("0".equals(ret)) {
                        int content = jsonObject.optInt("data");
                        if (content != 0) {
                            tv_message.setVisibility(View.VISIBLE);
                        } else tv_message.setVisibility(View.GONE);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes any progress dialog once the request ends, on success or failure.
                dismissDialog();
            }
        }, TAG);
    }
}
