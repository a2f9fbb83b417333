package cherish.elrebex.net.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.activity.CenterServiceActivity;
import cherish.fitcome.net.activity.CustomActivity;
import cherish.fitcome.net.activity.InvitationActivity;
import cherish.fitcome.net.activity.MessageListActivity;
import cherish.fitcome.net.activity.NewElrebexCoinsActivity;
import cherish.elrebex.net.activity.PersonageStateActivity;
import cherish.fitcome.net.activity.PersonalSettingActivity;
import cherish.fitcome.net.activity.PointsActivity;
import cherish.fitcome.net.activity.SystemSettingActivity;
import cherish.fitcome.net.activity.VideoListActivity;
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

/**
 * 首页个人中心
 */
public class HomeMyself extends BaseFragment {
    @BindView(click = true, id = R.id.login_in)
    public LinearLayout mLoginLayout;//个人信息布局
    @BindView(id = R.id.title_text)
    public TextView title_txt;//文本
    @BindView(click = true, id = R.id.personage_dynamic_state)
    public LinearLayout personage_dynamic_state;//个人动态
    @BindView(click = true, id = R.id.about_suspended_width)
    public LinearLayout about_suspended_width;//个人视频
    @BindView(click = true, id = R.id.remind_set)
    public LinearLayout remind_set;//提醒设置
    @BindView(click = true, id = R.id.system_recommend)
    public LinearLayout system_recommend;//系统推荐
    @BindView(click = true, id = R.id.service_center)
    public LinearLayout service_center;//服务中心
    @BindView(click = true, id = R.id.lt_my_points)
    LinearLayout lt_my_points;//我的积分
    @BindView(click = true, id = R.id.lt_elrebex_currency)
    LinearLayout lt_elrebex_currency;//益康币
    @BindView(click = true, id = R.id.system_set)
    public LinearLayout system_set;//系统设置
    @BindView(click = true, id = R.id.exit_login)
    LinearLayout exit_login;//退出登录
    @BindView(click = true, id = R.id.remind_message)
    LinearLayout remind_message; // 消息提醒
    @BindView(id = R.id.tv_currency)
    TextView tv_currency;//里程距离
    @BindView(id = R.id.tv_currency1)
    TextView tv_currency1;//万步/云米
    @BindView(click = true, id = R.id.user_head)
    public ImageView mUserHead;
    @BindView(id = R.id.user_name)
    public TextView mUserName; // 姓名
    @BindView(id = R.id.user_sex)
    public TextView mUserSex; // 性别
    @BindView(id = R.id.user_age)
    public TextView user_age;// 年龄

    @BindView(id = R.id.tv_message)
    TextView tv_message;

    private String mHeadUrl;
    private String mName;

    /**
     * Keeps the inflated tree across calls so the fragment reuses one layout instead of building a
     * new one each time.
     */
    View view = null; // 防止重复加载
    private UserRecordBusiness RecordBusiness;
    private User mUser;
    private UserLoginBusiness loginBusiness;
    private String mUid;

    @SuppressLint("InflateParams")
    public View inflaterView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 防止重复加载
        if (view == null) {
            // Inflated with a null root, so the root's XML layout params are not resolved against
            // a container; this is why the lint warning is suppressed.
            view = inflater.inflate(R.layout.view_homemyself, null);
        } else {
            // A view can have only one parent. The cached tree is removed from its previous
            // container before it is returned, because adding it again would fail.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    protected void initData() {
        super.initData();
        // One placeholder covers loading, empty URI and failure. RGB_565 uses 2 bytes per pixel
        // instead of 4 and drops alpha, which halves memory for avatars.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_loading)
                .showImageForEmptyUri(R.drawable.icon_loading)
                .showImageOnFail(R.drawable.icon_loading).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mUid = PreferenceHelper.readString("user", "uid");

        loginBusiness = new UserLoginBusiness(aty, TAG);
        RecordBusiness = new UserRecordBusiness(aty, TAG);
        // Shows the stored total at start-up. The "cherish.fitcome.net.TOTAL" event refreshes it
        // later the same way.
        String total_actual_num = PreferenceHelper.readString("user", "total");
        tv_currency.setText(total_actual_num);
        tv_currency1.setText("云米");

        reData();

        getMsssage();
    }

    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        title_txt.setText(getString(R.string.main_layout_host_item5));
    }

    /**
     * Fills the profile only when a user is stored; otherwise the views keep whatever they showed
     * before. A sex of "0" shows the women label and any other value shows men, e.g. "<men> |
     * 25岁".
     */
    private void reData() {
        mUser = UserBusiness.getUser();
        if (!StringUtils.isEmpty(mUser)) {
            mLoginLayout.setVisibility(View.VISIBLE);
            mName = mUser.getName();
            mHeadUrl = SystemUtils.getFaceUrl(mUser.getFace(),
                    AppConfig.HIGHT_IMG);
            if (mUser.getSex().equals("0")) {
                mUserSex.setText(getString(R.string.women) + " | " + mUser.getAge() + "岁");
            } else {
                mUserSex.setText(getString(R.string.men) + " | " + mUser.getAge() + "岁");
            }
            user_age.setText(mUser.getAge());
            mUserName.setText(mName);
            LogUtils.e("HomeMyself图像连接:", mHeadUrl);
            ImageLoader.getInstance().displayImage(
                    NetDisposeUrl.Imgurl(mHeadUrl), mUserHead, options);
        }
    }

    // 修改完数据同步服务器
    public void upUserData() {
        // Starts two independent requests with no order between them. Their results are only
        // logged here; nothing on screen is refreshed from them.
        RecordBusiness.updata_User_Record(new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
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
        loginBusiness.loginByCherish(new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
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

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    @SuppressLint("InflateParams")
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.login_in: // 个人信息
                // The requests are asynchronous, so the settings screen opens without waiting for
                // them.
                upUserData();
                showActivity(aty, PersonalSettingActivity.class);
                break;
            case R.id.user_head: // 头像试图
                // The image pager takes a list plus the current item. Here both are the same
                // single item, whose content is JSON with a "url" key holding the high-resolution
                // face URL.
                ArrayList<ChatMSGItem> cItem = new ArrayList<ChatMSGItem>();
                ChatMSGItem item = new ChatMSGItem();
                JSONObject json = new JSONObject();
                try {
                    json.put("url", SystemUtils.getFaceUrl(mUser.getFace(),
                            AppConfig.HIGHT_IMG));
                } catch (JSONException e) {
                }
                item.setContent(json.toString());
                item.setSar("0");
                cItem.add(item);
                Intent intent = new Intent(aty, ChatImagePagerActivity.class);
                intent.putExtra("image_urls", cItem);
                intent.putExtra("image_curr", item);
                startActivity(intent);
                // Called right after startActivity so it applies to that launch. An exit animation
                // of 0 means the current screen has none.
                aty.overridePendingTransition(R.anim.chat_scale_action_start, 0);
                break;
            case R.id.lt_elrebex_currency: // 修课币
                showActivity(aty, NewElrebexCoinsActivity.class);
                break;
            case R.id.system_recommend: // 邀请好友
                showActivity(aty, InvitationActivity.class);
                break;
            case R.id.personage_dynamic_state: // 个人动态状态
                Intent intopersonagestate = new Intent(aty,
                        PersonageStateActivity.class);
                intopersonagestate.putExtra("personageuid", mUid);
                showActivity(aty, intopersonagestate);
                break;
            case R.id.remind_set: // 提醒设置
                showActivity(aty, CustomActivity.class);
                break;
            case R.id.remind_message: // 消息提醒
                showActivity(aty, MessageListActivity.class);
                break;
            case R.id.service_center: // 服务中心
                 showActivity(aty, CenterServiceActivity.class);
                break;
            case R.id.about_suspended_width:
                showActivity(aty,VideoListActivity.class);
                break;
            case R.id.system_set: // 系统设置
                showActivity(aty, SystemSettingActivity.class);
                break;
            case R.id.lt_my_points: // 我的积分
                showActivity(aty, PointsActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because every branch touches views. An empty event or one without an
     * intent is ignored, as are actions not listed below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverService(EventBusBean intent) {
        if (StringUtils.isEmpty(intent)
                || StringUtils.isEmpty(intent.getIntent())) {
            return;
        }
        String action = intent.getIntent().getAction();
        if (action.equals("cherish.fitcome.net.userimg_update")) {
            reData();
        } else if (action.equals("cherish.fitcome.net.TOTAL")) {
            String total_actual_num = PreferenceHelper.readString("user",
                    "total");
            tv_currency.setText(total_actual_num);
            tv_currency1.setText("云米");

        } else if ("cherish.fitcome.net.MESSAGEDISSAGE".equals(action)) {

            getMsssage();
        }

    }

    /**
     * Reads the uid from preferences on each call rather than using mUid, so a uid stored after
     * initData is picked up.
     */
    private void getMsssage() {
        String uid = PreferenceHelper.readString("user", "uid");
        String url = AppConfig.CHECKISREAD;
        Map<String, String> hp = new HashMap<String, String>();
        hp.put("uid", uid);
        LogUtils.e("检查未读消息接口", url);
        YHOkHttp.post("host_cherish", url, hp, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("检查未读消息接口", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString("result");
                    // The badge changes only when result is "0". Any other result, or unparsable
                    // JSON, leaves it as it was.
                    if ("0".equals(ret)) {
                        // A missing or non-numeric "data" field gives 0 and hides the badge.
                        int content = jsonObject.optInt("data");
                        if (0 != content) {
                            tv_message.setVisibility(View.VISIBLE);
                        } else {
                            tv_message.setVisibility(View.GONE);
                        }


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
                // onFinish follows both success and failure, so the dialog is dismissed either
                // way.
                dismissDialog();
            }

        }, TAG);

    }

}
