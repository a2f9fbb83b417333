/*
 * Home community fragment: a grid of six entries whose icons are set on resume and cleared on
 * stop, and whose taps open the matching activities, each guarded against fast double taps. The
 * root view is inflated once and reused whenever the fragment's view is built again.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.activity.CircleFriendsActivity;
import cherish.fitcome.net.activity.CommunityActivity;
import cherish.fitcome.net.activity.FootDapoActivity;
import cherish.fitcome.net.activity.MallActivity;
import cherish.fitcome.net.activity.NearMan;
import cherish.fitcome.net.frame.BaseFragment;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;

import net.elrebex.frame.ui.BindView;

public class HomeBBS extends BaseFragment {
    View view = null;
    public String uid;
    public String url;
    public static String url_posting = "";
    public static int page = 1;
    @BindView(id = R.id.title_text)
    public TextView title_txt;
    /**
     * Fields marked click = true are the views whose taps widgetClick handles by id.
     */
    @BindView(click = true, id = R.id.lt_health_circle_friends)
    public LinearLayout lt_health_circle_friends;// 圈子
    @BindView(click = true, id = R.id.lt_health_accessory_person)
    public LinearLayout lt_health_accessory_person;
    @BindView(click = true, id = R.id.lt_health_nicole)
    public LinearLayout lt_health_nicole;
    @BindView(click = true, id = R.id.lt_health_food)
    public LinearLayout lt_health_food;
    @BindView(click = true, id = R.id.lt_game)
    public LinearLayout lt_game;// 游戏
    @BindView(click = true, id = R.id.lt_mall)
    public LinearLayout lt_mall;
    @BindView(click = true, id = R.id.tv_posting)
    public TextView tv_posting;
    @BindView(id = R.id.img1)
    ImageView img1;
    @BindView(id = R.id.img2)
    ImageView img2;
    @BindView(id = R.id.img3)
    ImageView img3;
    @BindView(id = R.id.img4)
    ImageView img4;
    @BindView(id = R.id.img5)
    ImageView img5;
    @BindView(id = R.id.img6)
    ImageView img6;

    @Override
    @SuppressLint("InflateParams")
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        // The view is built only on the first call; later calls return the same view after
        // detaching it from its old parent, since a view that already has a parent cannot be added
        // to another.
        if (view == null) {
            view = arg0.inflate(R.layout.view_homebbs, null);
        } else {
            ViewGroup viewPar = (ViewGroup) view.getParent();
            if (viewPar != null) {// 当一个子控件已经是一个父控件的子控件时：Binary XML file line #8: The specified
                // child already has a parent. You must call removeView() on the
                // child's parent first.
                viewPar.removeView(view);
            }
        }
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the stored user id from the "user" preferences.
        uid = PreferenceHelper.readString("user", "uid");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Icons are set as backgrounds here and removed in onStop, so the drawables are only held
        // while the fragment is visible and are set again on each resume.
        img1.setBackgroundResource(R.drawable.icon_health_irclefriends);
        img2.setBackgroundResource(R.drawable.icon_health_accessoryperson);
        img3.setBackgroundResource(R.drawable.icon_food_daqo);
        img4.setBackgroundResource(R.drawable.icon_health_game);
        img5.setBackgroundResource(R.drawable.icon_shoping);
        img6.setBackgroundResource(R.drawable.icon_health_nicole);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        title_txt.setText(aty.getString(R.string.main_layout_host_item6));
    }

    public void onStop() {
        super.onStop();
        img1.setBackground(null);
        img2.setBackground(null);
        img3.setBackground(null);
        img4.setBackground(null);
        img5.setBackground(null);
        img6.setBackground(null);
    }

    ;

    public void onPause() {
        super.onPause();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        Intent mIntent;
        switch (v.getId()) {
            case R.id.lt_health_circle_friends:
                // isFastDoubleClick drops a second tap that comes too quickly, so one tap opens
                // one activity.
                if (!SystemUtils.isFastDoubleClick()) {
                    showActivity(aty, CircleFriendsActivity.class);
                }
                break;
            case R.id.lt_health_accessory_person:
                if (!SystemUtils.isFastDoubleClick()) {
                    showActivity(aty, NearMan.class);
                }
                break;
            case R.id.lt_health_nicole:
                if (!SystemUtils.isFastDoubleClick()) {
                    // The community screen is opened with the type extra set to "1".
                    mIntent = new Intent(aty, CommunityActivity.class);
                    mIntent.putExtra("type", "1");
                    startActivity(mIntent);
                }
                break;
            case R.id.lt_health_food:
                if (!SystemUtils.isFastDoubleClick()) {
                    showActivity(aty, FootDapoActivity.class);
                }
                break;
            case R.id.lt_game:
                if (!SystemUtils.isFastDoubleClick()) {
                }
                break;
            case R.id.lt_mall:
                if (!SystemUtils.isFastDoubleClick()) {
                    showActivity(aty, MallActivity.class);
                }
                break;

            default:
                break;
        }
    }
}
