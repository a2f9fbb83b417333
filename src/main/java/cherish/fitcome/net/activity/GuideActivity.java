/*
 * Hosts four guide pages (diet guidance, revised diet, sport guidance and health care) as
 * fragments in a ViewPager, with a four-tab TabHost kept in step with it. The intent extra "type"
 * picks the tab shown on entry. Selecting a tab moves the pager, and swiping the pager selects the
 * tab. Clicks handle going back, playing an explanation video taken from the first stored
 * StrategyBean row, and opening the mall.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.DietGuidanceActivity;
import cherish.elrebex.net.activity.NewGuidanceCareActivity;
import cherish.elrebex.net.activity.PrincipleVideoActivity;
import cherish.elrebex.net.activity.RevisionFoodActivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.adapter.MyPageFAdapter;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.fitcome.net.frame.BaseActivity;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

public class GuideActivity extends BaseActivity {

    @BindView(id = R.id.tab_sport, click = false)
    private TabHost tab_sport;
    @BindView(id = R.id.vp_data)
    private ViewPager vp_data;
    /**
     * Built in initWidget only if not yet set, then given to vp_data.
     */
    MyPageFAdapter myViewPagerAdapter;
    @BindView(id = R.id.title_back, click = true)
    public LinearLayout title_back;
    //饮食指导，修正饮食，运动指导，健康科普
    private TextView text0, text1, text2, text3;
    /**
     * Underline bars under the four tab labels; only the selected tab's bar is visible.
     */
    private
    View vw0, vw1, vw2, vw3;
    /**
     * Shared content id for all four tab specs; the real page content is shown by vp_data.
     */
    @BindView(id = R.id.layout_1)
    FrameLayout layout_1;

    @BindView(id = R.id.instruc, click = false)
    public TextView instruc;

    /**
     * Clicking this opens the guide video when a stored StrategyBean has manual entries.
     */
    @BindView(id = R.id.lt_img_has_explain, click = true)
    LinearLayout lt_img_has_explain;

    /**
     * Clicking this opens MallActivity.
     */
    @BindView(id = R.id.rl_nohealth, click = true)
    RelativeLayout rl_nohealth;


    /**
     * Fragment order sets the page indexes and must match tab ids "0" to "3" and the meaning of
     * type.
     */
    private ArrayList<Fragment> views = new ArrayList<Fragment>();

    /**
     * 进入时打开的页面：0，饮食指导，1，修正饮食，2，运动指导，3，健康科普
     */
    private int type = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_guide_rank);
    }

    @Override
    public void initData() {
        super.initData();
        // Used unchanged as the tab index in setCurrentTab(type), so it is expected to be 0 to 3;
        // when missing it is 0 (diet).
        type = getIntent().getIntExtra("type", 0);
    }

    @SuppressLint("InflateParams")
    @Override
    public void initWidget() {
        super.initWidget();
        views.add(new DietGuidanceActivity());//饮食指导
        views.add(new RevisionFoodActivity());//修正饮食
        views.add(new GuidanceSportActivity1());//运动指导
        views.add(new NewGuidanceCareActivity());//健康科普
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
        // The adapter is created only when StringUtils.isEmpty reports it unset.
        if (StringUtils.isEmpty(myViewPagerAdapter)) {
            myViewPagerAdapter = new MyPageFAdapter(getSupportFragmentManager(),
                    views);
        }
        vp_data.setAdapter(myViewPagerAdapter);
        // A limit equal to the page count (4) keeps all four fragments alive once they are
        // created, so switching tabs does not rebuild them.
        vp_data.setOffscreenPageLimit(views.size());
        // Tab 0's label starts white with its bar visible; the other three get their colour when a
        // tab changes.
        View title1 = LayoutInflater.from(this).inflate(
                R.layout.item_guide, null);
        text0 = (TextView) title1.findViewById(R.id.txt_title);
        text0.setText("饮食");
        text0.setTextColor(getResources().getColor(R.color.white));
        vw0 = (View) title1.findViewById(R.id.vw_bar);
        vw0.setVisibility(View.VISIBLE);
        View title2 = LayoutInflater.from(this).inflate(
                R.layout.item_guide, null);
        text1 = (TextView) title2.findViewById(R.id.txt_title);
        text1.setText("茶饮");
        vw1 = (View) title2.findViewById(R.id.vw_bar);

        View title3 = LayoutInflater.from(this).inflate(
                R.layout.item_guide, null);
        text2 = (TextView) title3.findViewById(R.id.txt_title);
        text2.setText("运动");
        vw2 = (View) title3.findViewById(R.id.vw_bar);
        View title4 = LayoutInflater.from(this).inflate(
                R.layout.item_guide, null);
        text3 = (TextView) title4.findViewById(R.id.txt_title);
        text3.setText("养生");
        vw3 = (View) title4.findViewById(R.id.vw_bar);
        // The listener is registered before any tab is added, so the first addTab's automatic
        // selection of tab 0 already runs it. With type 0, the final setCurrentTab(0) changes
        // nothing and tab 0 keeps that styling.
        tab_sport.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onTabChanged(String tabId) {
                // Every bar is hidden and every label set to witch1 first; then only the selected
                // tab gets a visible bar, a white label and its page.
                vw0.setVisibility(View.GONE);
                vw1.setVisibility(View.GONE);
                vw2.setVisibility(View.GONE);
                vw3.setVisibility(View.GONE);
                text0.setTextColor(getResources().getColor(
                        R.color.witch1));
                text1.setTextColor(getResources().getColor(
                        R.color.witch1));
                text2.setTextColor(getResources().getColor(
                        R.color.witch1));
                text3.setTextColor(getResources().getColor(
                        R.color.witch1));
                if (tabId.equals("0")) {
                    vw0.setVisibility(View.VISIBLE);
                    text0.setTextColor(getResources().getColor(
                            R.color.white));
                    vp_data.setCurrentItem(0);
                } else if (tabId.equals("1")) {
                    vw1.setVisibility(View.VISIBLE);
                    text1.setTextColor(getResources().getColor(
                            R.color.white));
                    vp_data.setCurrentItem(1);
                } else if (tabId.equals("2")) {
                    vw2.setVisibility(View.VISIBLE);
                    text2.setTextColor(getResources().getColor(
                            R.color.white));
                    vp_data.setCurrentItem(2);
                } else if (tabId.equals("3")) {
                    vw3.setVisibility(View.VISIBLE);
                    text3.setTextColor(getResources().getColor(
                            R.color.white));
                    vp_data.setCurrentItem(3);
                }
            }
        });
        // setup() must come before addTab for a TabHost taken from the layout.
        tab_sport.setup();
        tab_sport.addTab(tab_sport.newTabSpec("0")
                .setIndicator(title1)
                .setContent(R.id.layout_1));
        tab_sport.addTab(tab_sport.newTabSpec("1")
                .setIndicator(title2)
                .setContent(R.id.layout_1));
        tab_sport.addTab(tab_sport.newTabSpec("2")
                .setIndicator(title3)
                .setContent(R.id.layout_1));
        tab_sport.addTab(tab_sport.newTabSpec("3")
                .setIndicator(title4)
                .setContent(R.id.layout_1));
        // Turns off the tab strip drawn by the widget, so the bars in item_guide are the only
        // selection marker.
        tab_sport.getTabWidget().setStripEnabled(false);
        layout_1.setVisibility(View.VISIBLE);
        // Opens on the page chosen by the caller; for type 2, onTabChanged("2") shows the sport
        // fragment.
        tab_sport.setCurrentTab(type);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.lt_img_has_explain:
                // Loads every StrategyBean row, but only the first row's first manual entry is
                // used.
                QueryBuilder<StrategyBean> qb = new QueryBuilder<StrategyBean>(StrategyBean.class);
                ArrayList<StrategyBean> strategyBean = (ArrayList<StrategyBean>) Constants.Config.db.query(qb);
                // The video starts only if at least one row exists and its manual list is
                // non-empty; otherwise the click does nothing.
                if (!StringUtils.isEmpty(strategyBean) && !StringUtils.isEmpty(strategyBean.get(0).getValuemanual())) {
                    Intent intent = new Intent(aty, PrincipleVideoActivity.class);
                    // The first manual entry is cast to IndexMeals to read the video path.
                    intent.putExtra("path", ((IndexMeals) strategyBean.get(0).getValuemanual().get(0)).getVideo_path());
                    // Tells PrincipleVideoActivity the video is opened from the guide screen; a
                    // fixed cover image is passed with it.
                    intent.putExtra("type", PrincipleVideoActivity.see_Guidance);
                    intent.putExtra("imgpath", "http://files.sample.example/storage/video/cover/theory.png");
                    startActivity(intent);

                }
                break;
            case R.id.rl_nohealth:
                Intent in = new Intent(aty, MallActivity.class);
                startActivity(in);
                break;
        }
    }

}
