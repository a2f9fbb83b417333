package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;

import cherish.elrebex.net.activity.DetailsActivity;
import cherish.elrebex.net.adapter.SportPageAdapter1;
import cherish.elrebex.net.entity.SportRankItem;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.start.AppFixture;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.SmallVideoView;

import cn.sharesdk.framework.ShareSDK;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.elrebex.frame.uitl.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Rule
	public final TestRule server = AppFixture.standIn();

	@Before
	public void noEarlierTap() throws Exception {
		// a tap kept from an earlier test's clock would count as a double tap
		SystemUtils.isFastDoubleClick(0);
	}

	@After
	public void noPanelChoice() {
		ShareSDK.setTestPanelChoice(null);
	}

	@Test
	public void theIndexShowsEachMeasuresLevelAndTheRisksOfTheHighOnes() throws Exception {
		measured("pressure", "150", "95", "2026-12-01 08:00:00");
		measured("glucose", "5.2", "", "2026-12-01 08:05:00");
		Activity main = signIn();

		Activity index = openWithPlan(main, R.id.rl_Index);
		assertEquals(HealthEvaluationActivity.class, index.getClass());
		ListView list = index.findViewById(R.id.lv_measure_sort);
		assertEquals("血糖 5.2mmol/L 正常", level(list, 0));
		assertEquals("血压 150/95mmHg 稍高", level(list, 1));
		assertEquals("总胆固醇 请按时测量 暂无评估", level(list, 2));

		index.findViewById(R.id.title_tis).performClick();
		Activity risk = AppFixture.next(index);
		assertEquals(HealthRiskActivity.class, risk.getClass());
		ListView risks = risk.findViewById(R.id.list_risk);
		assertEquals(1, risks.getAdapter().getCount());
		assertEquals("高血压", ((TextView) risks.getAdapter().getView(0, null, risks).findViewById(R.id.txt_title)).getText().toString());
		assertEquals(View.VISIBLE, risk.findViewById(R.id.layout_risk_exist).getVisibility());
	}

	@Test
	public void withNoRiskTheRiskPageOffersTheMall() throws Exception {
		measured("glucose", "5.2", "", "2026-12-01 08:05:00");
		Activity main = signIn();
		Activity index = openWithPlan(main, R.id.rl_Index);
		index.findViewById(R.id.title_tis).performClick();
		Activity risk = AppFixture.next(index);
		assertEquals(View.VISIBLE, risk.findViewById(R.id.layout_risk_null).getVisibility());

		risk.findViewById(R.id.bt_determine).performClick();
		assertEquals(MallActivity.class, AppFixture.next(risk).getClass());
	}

	@Test
	public void theGuideShowsThePlanMadeFromTheProfileAndMeasurements() throws Exception {
		run(AppFixture.UID, 0, 4500);
		Activity guide = guideOfHighPressure();
		assertEquals(GuideActivity.class, guide.getClass());

		ListView diet = tab(guide, 0).findViewById(R.id.listView3);
		assertEquals("07:00 早餐", text(row(diet, 1), R.id.tv_text));
		assertEquals("燕麦粥", text(row((ListView) row(diet, 1).findViewById(R.id.listView3), 0), R.id.txt_name));
		assertEquals("12:00 午餐", text(row(diet, 2), R.id.tv_text));
		// the tea is for high pressure: the plan has it
		assertEquals("13:00 饮茶", text(row(diet, 3), R.id.tv_text));

		ListView sport = tab(guide, 2).findViewById(R.id.lv_sport);
		assertEquals("4500步", text(row(sport, 0), R.id.txt_sport_step1));
		assertEquals("建议6000步", text(row(sport, 0), R.id.tv_recommendedsteps));
		assertEquals("太极拳", text(row(sport, 1), R.id.tv_title));
		assertEquals("快走", text(row(sport, 2), R.id.tv_title));

		ListView care = tab(guide, 3).findViewById(R.id.listView3);
		assertEquals("按摩", text(row(care, 0), R.id.txt_name));
		assertEquals("泡脚", text(row(care, 1), R.id.txt_name));

		guide.findViewById(R.id.rl_nohealth).performClick();
		assertEquals(MallActivity.class, AppFixture.next(guide).getClass());
	}

	@Test
	public void aRegimenOfThePlanIsMarkedDone() throws Exception {
		Activity guide = guideOfHighPressure();

		Activity content = openRow(guide, 3, R.id.listView3, 0, R.id.layout_home);
		assertEquals(GuidanceContentActivity1.class, content.getClass());
		assertEquals("降压按摩", text(content.getWindow().getDecorView(), R.id.location_name));

		content.findViewById(R.id.but_complete).performClick();
		PopupWindow complete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		complete.getContentView().findViewById(R.id.but_p_complete).performClick();
		AppFixture.idle();
		assertTrue(StandInServer.store().guidanceDone.iterator().next().startsWith(AppFixture.UID + "/care-2/"));
		assertEquals("301", StandInServer.store().guidanceSeen.get(0).getString("id"));
	}

	@Test
	public void theDietTabListsEachMealsFoodsAndATapShowsAFoodsFacts() throws Exception {
		Activity guide = guideOfHighPressure();

		ListView diet = tab(guide, 0).findViewById(R.id.listView3);
		assertEquals("燕麦粥 脱脂牛奶", foods(row(diet, 1)));
		// the celery is for high pressure; the bitter gourd, for high glucose, is left out
		assertEquals("芹菜炒肉 杂粮饭", foods(row(diet, 2)));
		assertEquals("清蒸鱼", foods(row(diet, 4)));
		ListView lunch = row(diet, 2).findViewById(R.id.listView3);
		row(lunch, 0).findViewById(R.id.lt_bac).performClick();
		Activity food = AppFixture.next(guide);
		assertEquals(DetailsActivity.class, food.getClass());
		assertEquals("http://data.portal.example/web/foods/newdetails/103", shadowOf(web(food, R.id.webView1)).getLastLoadedUrl());

		ListView teas = tab(guide, 1).findViewById(R.id.listView3);
		assertEquals(2, teas.getAdapter().getCount());
		teas.performItemClick(row(teas, 0), 0, 0);
		Activity tea = AppFixture.next(guide);
		assertEquals("http://data.portal.example/web/water/waterDetails/201", shadowOf(web(tea, R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void theDietListScrollsPastTheMorningsWater() throws Exception {
		Activity guide = guideOfHighPressure();
		ListView diet = (ListView) tab(guide, 0).findViewById(R.id.listView3);
		// from the top of the day's plan, the finger moves the water and the breakfast off the screen
		for (int i = 0; i < 5 && (diet.getFirstVisiblePosition() > 0 || diet.getChildAt(0).getTop() < 0); i++) {
			dragDown(diet);
			AppFixture.idle();
		}
		dragUp(diet);
		AppFixture.idle();
		assertEquals(2, diet.getFirstVisiblePosition());
		assertEquals("12:00 午餐", text(diet.getChildAt(0), R.id.tv_text));
	}

	@Test
	public void normalReadingsShowTheDaysMealsAndANormalTea() throws Exception {
		measured("glucose", "5.6", "", "2026-12-01 08:05:00");
		measured("pressure", "122", "78", "2026-12-01 08:00:00");
		Activity guide = openWithPlan(signIn(), R.id.lt_guide);

		ListView diet = tab(guide, 0).findViewById(R.id.listView3);
		assertEquals("07:00 早餐", text(row(diet, 1), R.id.tv_text));
		assertEquals("燕麦粥 脱脂牛奶", foods(row(diet, 1)));
		// neither the celery for high pressure nor the bitter gourd for high glucose
		assertEquals("杂粮饭", foods(row(diet, 2)));
		ListView teas = tab(guide, 1).findViewById(R.id.listView3);
		assertEquals(1, teas.getAdapter().getCount());
		assertEquals("绿茶", text(row(teas, 0), R.id.tv_drinking));
	}

	@Test
	public void aLowGlucoseShowsTheFirstAidForLowSugar() throws Exception {
		measured("glucose", "3.0", "", "2026-12-01 08:05:00");
		Activity guide = openWithPlan(signIn(), R.id.lt_guide);

		ListView diet = tab(guide, 0).findViewById(R.id.listView3);
		assertEquals(1, diet.getAdapter().getCount());
		assertTrue(text(row(diet, 0), R.id.tv_content).startsWith("低血糖情况发生时"));
	}

	@Test
	public void aLowPressureAloneShowsTheAdviceForLowPressure() throws Exception {
		measured("pressure", "85", "55", "2026-12-01 08:00:00");
		Activity guide = openWithPlan(signIn(), R.id.lt_guide);

		ListView diet = (ListView) tab(guide, 0).findViewById(R.id.listView3);
		assertEquals(1, diet.getAdapter().getCount());
		assertTrue(text(row(diet, 0), R.id.tv_content).startsWith("低血压情况发生时"));
	}

	@Test
	public void aSportOfThePlanListsItsExercisesAndPlaysOnesVideo() throws Exception {
		Activity guide = guideOfHighPressure();

		Activity list = openRow(guide, 2, R.id.lv_sport, 2, R.id.lt_item);
		assertEquals("快走", text(list.getWindow().getDecorView(), R.id.location_name));
		ListView exercises = list.findViewById(R.id.list_sport_list);
		assertEquals(2, exercises.getAdapter().getCount());
		assertEquals("健步走", text(row(exercises, 0), R.id.txt_item_title));
		assertEquals("慢跑", text(row(exercises, 1), R.id.txt_item_title));

		exercises.performItemClick(row(exercises, 0), 0, 0);
		Activity player = AppFixture.next(list);
		assertEquals(MediaPlayerActivity.class, player.getClass());
		assertEquals("健步走", text(player.getWindow().getDecorView(), R.id.txt_title));
		assertEquals("室外", text(player.getWindow().getDecorView(), R.id.tv_sports_venues));
		// not on Wi-Fi: the app asks before playing
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		assertEquals("http://files.example/videos/sport-401.mp4",
				shadowOf(videoIn((ViewGroup) player.findViewById(R.id.media_player))).getVideoURIString());
	}

	@Test
	public void theSportTabShowsTheRunHistoryTheRanksAndSharesTheRun() throws Exception {
		run(AppFixture.UID, 0, 4500);
		run(AppFixture.UID, 1, 3000);
		run("1002", 1, 5000);
		// 赵六 is no friend of the user's
		run("1004", 1, 8000);
		Activity guide = guideOfHighPressure();
		View sport = tab(guide, 2);

		sport.findViewById(R.id.ll_history).performClick();
		Activity history = AppFixture.next(guide);
		assertEquals("2", text(history.getWindow().getDecorView(), R.id.txt_total_days));
		assertEquals("7500", text(history.getWindow().getDecorView(), R.id.txt_total_step_number));
		ListView days = ((PullToRefreshList) history.findViewById(R.id.list_sport_history)).getRefreshView();
		assertEquals("4500", text(row(days, 0), R.id.txt_step));
		assertEquals("3000", text(row(days, 1), R.id.txt_step));

		sport.findViewById(R.id.ll_ranking).performClick();
		Activity ranks = AppFixture.next(guide);
		// yesterday's steps; the first row is the user's own place
		assertEquals("2 张三 3000, 1 李四 5000, 2 张三 3000", ranking(ranks, 0));
		assertEquals("3 张三 3000, 1 赵六 8000, 2 李四 5000, 3 张三 3000", ranking(ranks, 1));

		ShareSDK.setTestPanelChoice("WechatMoments");
		sport.findViewById(R.id.ll_share).performClick();
		for (int i = 0; i < 100 && ShareSDK.lastShared() == null; i++) {
			Thread.sleep(20);
		}
		assertEquals("http://share.vendor.example" + AppConfig.RUN_SHARE + "uid=" + AppFixture.UID + "&datetime=" + day(0),
				ShareSDK.lastShared().getUrl());
		assertTrue(ShareSDK.lastShared().getTitle().startsWith("我今天运动了4500步"));
	}

	@Test
	public void aRegimenChosenFromTheCareListIsMarkedDoneAndTheGuideExplainsItself() throws Exception {
		Activity guide = guideOfHighPressure();

		Activity content = regimen(guide, 2);
		assertEquals("八段锦", text(content.getWindow().getDecorView(), R.id.location_name));
		assertEquals(View.VISIBLE, content.findViewById(R.id.txt_guide_hiti).getVisibility());
		content.findViewById(R.id.but_complete).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.but_p_complete)
				.performClick();
		AppFixture.idle();
		assertTrue(StandInServer.store().guidanceDone.contains(AppFixture.UID + "/care-1/" + day(0)));
		assertEquals("303", StandInServer.store().guidanceSeen.get(0).getString("id"));

		// the care tab's 泡脚 now opens done, with the user among those who did it
		Activity again = regimen(guide, 2);
		assertEquals(View.GONE, again.findViewById(R.id.txt_guide_hiti).getVisibility());
		assertEquals("1", text(again.getWindow().getDecorView(), R.id.txt_other_number));

		guide.findViewById(R.id.lt_img_has_explain).performClick();
		Activity explain = AppFixture.next(guide);
		assertEquals("健康原理", text(explain.getWindow().getDecorView(), R.id.location_name));
		assertEquals("http://files.example/videos/theory.mp4", ((SmallVideoView) explain.findViewById(R.id.player_view)).videourl);
	}

	@Test
	public void pullingForMoreHistoryThanThereIsSaysAllIsShown() throws Exception {
		run(AppFixture.UID, 0, 4500);
		Activity guide = guideOfHighPressure();
		tab(guide, 2).findViewById(R.id.ll_history).performClick();
		Activity history = AppFixture.next(guide);

		PullToRefreshList list = history.findViewById(R.id.list_sport_history);
		// the first drag scrolls the day's row up to the list's end, the second pulls past it
		dragUp(list);
		dragUp(list);
		AppFixture.idle();
		assertEquals("数据已全部加载", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(1, list.getRefreshView().getAdapter().getCount());
	}

	/** A finger dragging the view up by its height and more, then letting go. */
	private static void dragUp(View view) {
		drag(view, view.getHeight() - 2, -20);
	}

	/** A finger dragging the view down by its height and more, then letting go. */
	private static void dragDown(View view) {
		drag(view, 2, 20);
	}

	private static void drag(View view, int from, int step) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 30; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 30 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, from + i * step, 0));
		}
	}

	/** Opens the care tab's 泡脚 (the plan's regimen list) and one regimen of the list. */
	private static Activity regimen(Activity guide, int position) throws Exception {
		Activity list = openRow(guide, 3, R.id.listView3, 1, R.id.layout_home);
		assertEquals("情志养生", text(list.getWindow().getDecorView(), R.id.location_name));
		ListView regimens = list.findViewById(R.id.list_sport_list);
		assertEquals(3, regimens.getAdapter().getCount());
		regimens.performItemClick(row(regimens, position), position, 0);
		return AppFixture.next(list);
	}

	/** Each row of one page of the ranks: place (1 to 3 show as medals), name and steps. */
	private static String ranking(Activity ranks, int page) {
		ListView list = ((SportPageAdapter1) ((ViewPager) ranks.findViewById(R.id.vp_data)).getAdapter()).listview.get(page)
				.findViewById(R.id.lv);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			rows.append(i == 0 ? "" : ", ").append(((SportRankItem) list.getAdapter().getItem(i)).getRanking()).append(' ')
					.append(text(row, R.id.txt_name)).append(' ').append(text(row, R.id.txt_step));
		}
		return rows.toString();
	}

	/** The names of the foods a meal row lists. */
	private static String foods(View meal) {
		ListView list = meal.findViewById(R.id.listView3);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(i == 0 ? "" : " ").append(text(row(list, i), R.id.txt_name));
		}
		return names.toString();
	}

	private static WebView web(Activity screen, int id) {
		return ((PullToRefreshWebView) screen.findViewById(id)).getRefreshableView();
	}

	private static VideoView videoIn(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			VideoView found = child instanceof VideoView ? (VideoView) child
					: child instanceof ViewGroup ? videoIn((ViewGroup) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Signs in with a high blood pressure measured and opens the guide. */
	private static Activity guideOfHighPressure() throws Exception {
		measured("pressure", "150", "95", "2026-12-01 08:00:00");
		return openWithPlan(signIn(), R.id.lt_guide);
	}

	/** Taps a view in one row of a guide tab's list and returns the screen it opens. */
	private static Activity openRow(Activity guide, int tab, int list, int position, int view) throws Exception {
		row((ListView) tab(guide, tab).findViewById(list), position).findViewById(view).performClick();
		return AppFixture.next(guide);
	}

	/**
	 * Taps a health tab button that needs the plan: before the plan has come, the user is told
	 * so and the app asks for it; the next tap opens the screen.
	 */
	private static Activity openWithPlan(Activity main, int button) throws Exception {
		main.findViewById(button).performClick();
		assertEquals("正在加载数据,请稍后再试", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		AppFixture.idle();
		main.findViewById(button).performClick();
		return AppFixture.next(main);
	}

	/** The view of one of the guide's tabs, shown as the user taps it. */
	private static View tab(Activity guide, int tab) throws Exception {
		((TabHost) guide.findViewById(R.id.tab_sport)).setCurrentTab(tab);
		AppFixture.idle();
		return ((FragmentActivity) guide).getSupportFragmentManager().getFragments().get(tab).getView();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A run the phone counted and uploaded, the given number of days ago. */
	private static void run(String uid, int daysAgo, int steps) throws Exception {
		StandInServer.store().runs.add(new JSONObject().put("uid", uid).put("datetime", day(daysAgo) + " 08:00:00")
				.put("step", steps).put("mile", steps * 7 / 10).put("calorie", steps * 40).put("city", "深圳市"));
	}

	private static String day(int daysAgo) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
	}

	/** One row of the index: the measure, its value and its level. */
	private static String level(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.txt_table)).getText() + " " + ((TextView) row.findViewById(R.id.text_value)).getText()
				+ " " + ((TextView) row.findViewById(R.id.txt_assess)).getText();
	}

	/** A measurement another client uploaded for the signed-in account. */
	private static void measured(String type, String value, String value2, String datetime) throws Exception {
		StandInServer.store().measurements.add(new JSONObject().put("uid", AppFixture.UID).put("type", type)
				.put("value", value).put("value2", value2).put("datetime", datetime));
	}

	/** Signs in on a first run and reaches the home screen; Android runs the service it starts. */
	private static Activity signIn() throws Exception {
		Activity pages = AppFixture.next(AppFixture.launch());
		((ViewPager) pages.findViewById(R.id.vp_navigation)).setCurrentItem(2);
		pages.findViewById(R.id.btn_start).performClick();
		Activity login = AppFixture.next(pages);
		((EditText) login.findViewById(R.id.user_email)).setText(AppFixture.ACCOUNT);
		((EditText) login.findViewById(R.id.user_password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		AppFixture.idle();
		Activity main = AppFixture.next(login);
		AppFixture.idle();
		return main;
	}
}
