/*
 * Shows yesterday's sport rankings on two pages, friends and nationwide, in a ViewPager kept in
 * step with a two-tab TabHost. initData puts friend_list and then all_list into rank_list, so page
 * 0 shows friends and page 1 shows the nationwide list. initWidget connects the tabs and pages in
 * both directions, shows the loading dialog and starts the friend request. The nationwide request
 * is sent only after the friend response parses with result "0", so the two requests run one after
 * the other.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.SportPageAdapter1;
import cherish.fitcome.net.appsdk.GuidanceSportBusiness;
import cherish.elrebex.net.entity.SportRankItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.LogUtils;

/**
 * 指导运动排行榜
 */
public class GuidanceSportRankActivity extends BaseActivity {

    /**
     * Two tabs whose ids "0" and "1" equal the ViewPager page indexes; the tabs only pick the
     * page.
     */
    @BindView(id = R.id.tab_sport, click = false)
    public TabHost tab_sport;

    @BindView(id = R.id.vp_data)
    public ViewPager vp_data;

    /**
     * Tab labels; the selected one gets main_page_bg and the other gets main_tab_bottom_notsel.
     */
    public TextView text0, text1;
    /**
     * Underline bars; only the bar under the selected tab is visible.
     */
    public View vw0, vw1;

    @BindView(id = R.id.title_back, click = true)
    public LinearLayout title_back;

    /**
     * Page data in index order (0 friends, 1 nationwide). Each entry is the same list object that
     * the requests fill, so refilling a list in place and notifying its adapter updates the page.
     */
    public List<List<SportRankItem>> rank_list;

    //好友排行
    public List<SportRankItem> friend_list;
    //全国排行
    public List<SportRankItem> all_list;

    @BindView(id = R.id.location_name)
    private TextView location_name;

    /**
     * 城市排行
     */
    public List<SportRankItem> city_list;

    /**
     * 附近排行
     */
    public List<SportRankItem> nearby_list;

    public SportPageAdapter1 adapter1;

    private GuidanceSportBusiness business;

    private String uid;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_sport_rank);
    }

    @Override
    public void initData() {
        super.initData();
        uid = PreferenceHelper.readString("user", "uid");
        business = new GuidanceSportBusiness(aty, TAG);
        // Adding friend_list before all_list fixes the page order that the tab ids and
        // getListAdapter(0/1) rely on.
        rank_list = new ArrayList<>();
        nearby_list = new ArrayList<>();
        city_list = new ArrayList<>();
        all_list = new ArrayList<>();
        friend_list = new ArrayList<>();
        rank_list.add(friend_list);
        rank_list.add(all_list);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText("昨日排名");
        View title1 = LayoutInflater.from(this).inflate(
                R.layout.item_tabwidget1, null);
        text0 = (TextView) title1.findViewById(R.id.txt_title);
        text0.setText("好友");
        text0.setTextColor(getResources().getColor(
                R.color.main_tilte_bg));
        vw0 = (View) title1.findViewById(R.id.vw_bar);
        vw0.setVisibility(View.VISIBLE);

        View title2 = LayoutInflater.from(this).inflate(
                R.layout.item_tabwidget1, null);
        text1 = (TextView) title2.findViewById(R.id.txt_title);
        text1.setText("全国");
        vw1 = (View) title2.findViewById(R.id.vw_bar);

        // setup() must run before addTab on a TabHost taken from a layout. Both tabs point at
        // layout_1 because the visible content comes from vp_data.
        tab_sport.setup();
        tab_sport.addTab(tab_sport.newTabSpec("0")
                .setIndicator(title1)
                .setContent(R.id.layout_1));
        tab_sport.addTab(tab_sport.newTabSpec("1")
                .setIndicator(title2)
                .setContent(R.id.layout_1));
        // Clears both tabs' highlight, then highlights the chosen one and moves the pager to the
        // same index.
        tab_sport.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onTabChanged(String tabId) {
                vw0.setVisibility(View.GONE);
                vw1.setVisibility(View.GONE);
                text0.setTextColor(getResources().getColor(
                        R.color.main_tab_bottom_notsel));
                text1.setTextColor(getResources().getColor(
                        R.color.main_tab_bottom_notsel));
                if (tabId.equals("0")) {
                    vw0.setVisibility(View.VISIBLE);
                    text0.setTextColor(getResources().getColor(
                            R.color.main_page_bg));
                    vp_data.setCurrentItem(0);
                } else if (tabId.equals("1")) {
                    vw1.setVisibility(View.VISIBLE);
                    text1.setTextColor(getResources().getColor(
                            R.color.main_page_bg));
                    vp_data.setCurrentItem(1);
                }
            }
        });

        adapter1 = new SportPageAdapter1(aty,
                rank_list, vp_data);
        vp_data.setAdapter(adapter1);
        // Swiping selects the matching tab. TabHost.setCurrentTab returns early when the tab is
        // already current, so this listener and onTabChanged do not call each other in a loop.
        vp_data.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tab_sport.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Tab 0 is already current after the first addTab, which ran before the listener was set.
        // Switching to 1 and back to 0 makes onTabChanged run for tab "0" and apply its highlight
        // and page.
        tab_sport.setCurrentTab(1);
        tab_sport.setCurrentTab(0);
        // The dialog stays up across the request chain and is dismissed in the callbacks.
        showDialog();
        getfriendRank();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * ParserUtils.getRank fills friend_list from the response. A result of "0" refreshes page 0
     * and then requests the nationwide list; any other result shows a tip and closes the dialog,
     * and the nationwide request is not made.
     */
    private void getfriendRank() {
        business.getFriendRank(friend_list, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("朋友运动排行", t);
                if (ParserUtils.getRank(t, friend_list).equals("0")) {
                    adapter1.getListAdapter(0).notifyDataSetChanged();

                    getAllRank();

                } else {
                    showTips("获取排名失败");
                    dismissDialog();
                }
            }

            // On a network failure the chain stops here and getAllRank is never called.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips("获取排名失败");
                dismissDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * The last step of the chain: the parse fills all_list, and result "0" refreshes page 1's list
     * adapter. A failure only shows a tip, and page 0 keeps its data.
     */
    private void getAllRank() {
        business.getAllRank(all_list, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("全国运动排行", t);
                if (ParserUtils.getRank(t, all_list).equals("0")) {
                    adapter1.getListAdapter(1).notifyDataSetChanged();
                } else {
                    showTips("获取排名失败");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips("获取排名失败");
            }

            @Override
            public void onFinish() {
                // Closes the dialog once the nationwide request finishes, whatever its outcome.
                super.onFinish();
                dismissDialog();
            }
        });
    }

}
