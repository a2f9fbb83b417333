/*
 * Sets the title bar to the "发现" heading and routes each tile tap to its own screen. Every tile
 * launch is skipped while SystemUtils.isFastDoubleClick reports a rapid repeat, so quick taps do
 * not open the same screen twice. Only the back button closes the screen without that check.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.CircleFriendsActivity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.SystemUtils;

import net.elrebex.frame.ui.BindView;

public class NewFoundActivity extends BaseActivity {
    @BindView(id = R.id.top_linearlayout)
    LinearLayout top_linearlayout;
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;

    @BindView(click = true, id = R.id.lt_circle_friends)//圈子
    LinearLayout lt_circle_friends;

    @BindView(click = true, id = R.id.lt_man_near)//周边的人
    LinearLayout lt_man_near;

    @BindView(click = true, id = R.id.lt_knowledge_channel)//知识频道
    LinearLayout lt_knowledge_channel;

    @BindView(click = true, id = R.id.lt_food)//脚印
    LinearLayout lt_food;

    @BindView(click = true, id = R.id.lt_health_supermarket)//健康超市
    LinearLayout lt_health_supermarket;

    @BindView(click = true, id = R.id.lt_care)//班级
    LinearLayout lt_care;

    @BindView(click = true, id = R.id.lt_service_center)//服务中心
    LinearLayout lt_service_center;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_new_found);
    }

    @Override
    public void initData() {
        super.initData();
        // Replaces the title bar's background with myself_shape and makes the title text visible
        // before setting it.
        top_linearlayout.setBackgroundResource(R.drawable.myself_shape);
        location_name.setVisibility(View.VISIBLE);
        location_name.setText("发现");
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The back button finishes at once, with no double-click guard.
            case R.id.title_back:
                finish();
                break;
            case R.id.lt_circle_friends://进入我的朋友
                if (!SystemUtils.isFastDoubleClick()) {
                    showActivity(aty, CircleFriendsActivity.class);
                }
                break;
            case R.id.lt_man_near://进入附近人页面
                if (!SystemUtils.isFastDoubleClick()) {
                    showActivity(aty, NearMan.class);
                }
                break;
            case R.id.lt_knowledge_channel://进入知识频道
                if (!SystemUtils.isFastDoubleClick()) {
                    // The knowledge channel is a CommunityActivity opened with the type extra set
                    // to "1".
                    Intent intent = new Intent(aty,CommunityActivity.class);
                    intent.putExtra("type","1");
                    startActivity(intent);
                }
                break;
            case R.id.lt_food://脚印
                if (!SystemUtils.isFastDoubleClick()) {
                    showActivity(aty, FootDapoActivity.class);
                }
                break;
            case R.id.lt_health_supermarket:
                if (!SystemUtils.isFastDoubleClick()) {
                    showActivity(aty, MallActivity.class);//健康超市商城界面
                }
                break;
            case R.id.lt_care:
                if (!SystemUtils.isFastDoubleClick()) {
                    showActivity(aty, CareSActivity.class);
                }
                break;
            case R.id.lt_service_center:
                if(!SystemUtils.isFastDoubleClick()) {
                    showActivity(aty, CenterServiceActivity.class);//服务中心
                }
                break;
            default:
                break;
        }
    }
}
