/*
 * Hosts two fragments in a ViewPager, with a TabHost whose two custom indicators stay in step with
 * it. Changing the tab resets both indicators to the unselected style, highlights the chosen one
 * and moves the pager; swiping the pager selects the matching tab, so either control drives the
 * other. initWidget builds the fragment list, the indicators, both listeners and the adapter, then
 * forces an initial selection. widgetClick closes the screen or, for instruc, plays a guide video
 * found in the local StrategyBean table.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.PrincipleVideoActivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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

public class CareSActivity extends BaseActivity {
	@BindView(id = R.id.tab_sport)
	private TabHost tab_sport;
	private TextView text0;
	private TextView text1;
	private View vw0;
	private View vw1;
	@BindView(id = R.id.vp_data)
	private ViewPager vp_data;
	MyPageFAdapter myViewPagerAdapter;
	private ArrayList<Fragment> views = new ArrayList<Fragment>();
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;
	@BindView(click = true, id = R.id.instruc)
	public TextView instruc;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_guide_rank_one);
	}

	@Override
	public void initData() {
		super.initData();
		// Hiding instruc here keeps its video branch in widgetClick from being reached through a
		// tap.
		instruc.setVisibility(View.GONE);
	}

	@SuppressLint("InflateParams")
	@Override
	public void initWidget() {
		super.initWidget();
		// 添加fragment
		views.add(new MyCareActivity());// 我看护的
		views.add(new CareActivity());// 看护我的

		// 标签
		View title1 = LayoutInflater.from(this).inflate(
				R.layout.item_guide1, null);
		text0 = (TextView) title1.findViewById(R.id.txt_title);
		text0.setText("我看护的");
		text0.setTextColor(getResources().getColor(R.color.main_tilte_bg));
		vw0 = title1.findViewById(R.id.vw_bar);
		vw0.setVisibility(View.VISIBLE);

		View title2 = LayoutInflater.from(this).inflate(
				R.layout.item_guide1, null);
		text1 = (TextView) title2.findViewById(R.id.txt_title);
		text1.setText("看护我的");
		vw1 = title2.findViewById(R.id.vw_bar);

		// 标签管理器
		tab_sport.setup();
		// Both tabs point at the same content id, so the TabHost only supplies indicators; the
		// ViewPager shows the actual content.
		tab_sport.addTab(tab_sport.newTabSpec("0").setIndicator(title1)
				.setContent(R.id.layout_1));
		tab_sport.addTab(tab_sport.newTabSpec("1").setIndicator(title2)
				.setContent(R.id.layout_1));
		tab_sport.getTabWidget().setStripEnabled(false);// 设置没有下划线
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
				// tabId is the tag passed to newTabSpec, so only "0" and "1" match; any other tag
				// would leave both indicators unselected.
				if (tabId.equals("0")) {
					vw0.setVisibility(View.VISIBLE);
					text0.setTextColor(getResources().getColor(
							R.color.main_page_bg));
					// setCurrentItem fires onPageSelected, which calls setCurrentTab on the tab
					// that is already current; TabHost ignores that, so the two listeners do not
					// loop.
					vp_data.setCurrentItem(0);
				} else if (tabId.equals("1")) {
					vw1.setVisibility(View.VISIBLE);
					text1.setTextColor(getResources().getColor(
							R.color.main_page_bg));
					vp_data.setCurrentItem(1);
				}
			}
		});
		// 翻页时同步选中标签
		vp_data.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tab_sport.setCurrentTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The adapter is created only once, even if initWidget runs again.
		if (StringUtils.isEmpty(myViewPagerAdapter)) {
			myViewPagerAdapter = new MyPageFAdapter(getSupportFragmentManager(), views);
		}
		vp_data.setAdapter(myViewPagerAdapter);
		// With an offscreen limit equal to the page count (2), both fragments stay alive while the
		// other page is shown.
		vp_data.setOffscreenPageLimit(views.size());
		// The first addTab already made tab 0 current before the listener was attached, so
		// setCurrentTab(0) alone would do nothing. Switching to 1 and back makes the listener run
		// for tab 0 and apply its styling and pager position.
		tab_sport.setCurrentTab(1);
		tab_sport.setCurrentTab(0);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.instruc:
			// 播放使用说明视频
			QueryBuilder<StrategyBean> qb = new QueryBuilder<StrategyBean>(
					StrategyBean.class);
			ArrayList<StrategyBean> strategyBean = Constants.Config.db.query(qb);
			// The video path is taken from the first StrategyBean row's first valuemanual entry,
			// cast to IndexMeals; nothing happens when either list is empty.
			if (!StringUtils.isEmpty(strategyBean)
					&& !StringUtils.isEmpty(strategyBean.get(0).getValuemanual())) {
				Intent intent = new Intent(aty, PrincipleVideoActivity.class);
				intent.putExtra("path", ((IndexMeals) strategyBean.get(0).getValuemanual()
						.get(0)).getVideo_path());
				intent.putExtra("type", PrincipleVideoActivity.see_Guidance);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
