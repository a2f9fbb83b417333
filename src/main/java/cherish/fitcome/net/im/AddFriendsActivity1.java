/*
 * Add-friend screen that shows the logged-in user's name and offers four ways to find people.
 * initWidget reads the stored uid from preferences, loads the matching User from the local
 * database, and shows its user name, or a masked "******" when no uid is stored. widgetClick sends
 * each tap to its target: scan, phone search, nearby people, or the user's QR card through
 * UserBusiness. business is created in initData, and mUser can stay null when there is no uid or
 * no matching row.
 */
package cherish.fitcome.net.im;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.activity.NearMan;
import cherish.elrebex.net.activity.ScanCodeActivity;
import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 添加好友界面
 */
public class AddFriendsActivity1 extends BaseActivity{

    private String mUid;
    private User mUser;
    @BindView(id = R.id.tv_phone)
    TextView tv_phone;
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(click = true, id = R.id.lt_health_scan)
    LinearLayout lt_health_scan;  //扫一扫
    @BindView(click = true, id = R.id.lt_health_mobile_phone)
    LinearLayout lt_health_mobile_phone;  //手机号
    @BindView(click = true, id = R.id.lin_attachment_of)
    LinearLayout lin_attachment_of;  //附近
    @BindView(click = true, id = R.id.lt_my_account)
    LinearLayout lt_my_account;   //二维码名片

    public UserBusiness business;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_add_friends1);
    }

    @Override
    public void initData() {
        super.initData();
        business = new UserBusiness(aty, TAG);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.add_friends);
        // The default is an empty string, so a missing uid goes to the masked branch instead of
        // the database query.
        mUid = PreferenceHelper.readString("user", "uid", "");
        if (StringUtils.isEmpty(mUid)){
            tv_phone.setText("******");
        }else {
            // The lookup is by the _uid column, and only the first matching row is used.
            QueryBuilder<User> qb = new QueryBuilder<>(User.class).where("_uid =?", new String[]{mUid});
            ArrayList<User> users = Constants.Config.db.query(qb);
            if (!StringUtils.isEmpty(users)) {
                mUser = users.get(0);
            }
            // When no row matches, mUser stays null and the label keeps the text from its layout.
            if (!StringUtils.isEmpty(mUser)){
                tv_phone.setText(mUser.getUserName());
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()){
            case R.id.title_back:   // 返回
                finish();
                break;
            case R.id.lt_health_scan:   // 扫一扫
                Intent intent = new Intent(aty,ScanCodeActivity.class);
                // type is put as the int 2 here, but as the String "1" for the phone search, so
                // each receiver has to read it with the getter that matches.
                intent.putExtra("type",2);
                startActivity(intent);
                break;
            case R.id.lt_health_mobile_phone:   // 手机号
                Intent intent1 = new Intent(aty,SearchFriendsActivity.class);
                intent1.putExtra("type","1");
                startActivity(intent1);
                break;
            case R.id.lin_attachment_of:      //附近
                showActivity(aty,NearMan.class);
                break;
            case R.id.lt_my_account:   //二维码
                // Rapid repeat taps are dropped; mUser may be null here when the user lookup found
                // nothing.
                if (!SystemUtils.isFastDoubleClick()){
                    business.showCodeLayout(mUser);
                }
                break;
        }
    }
}
