package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	@Test
	public void theIndexShowsEachMeasuresLevelAndTheRisksOfTheHighOnes() throws Exception {
		measured("pressure", "150", "95", "2026-12-01 08:00:00");
		measured("glucose", "5.2", "", "2026-12-01 08:05:00");
		Activity main = signIn();

		Activity index = openWithPlan(main, R.id.rl_Index);
		assertEquals(HealthEvaluationActivity.class, index.getClass());
		ListView list = (ListView) index.findViewById(R.id.lv_measure_sort);
		assertEquals("血糖 5.2mmol/L 正常", level(list, 0));
		assertEquals("血压 150/95mmHg 稍高", level(list, 1));
		assertEquals("总胆固醇 请按时测量 暂无评估", level(list, 2));

		index.findViewById(R.id.title_tis).performClick();
		Activity risk = AppFixture.next(index);
		assertEquals(HealthRiskActivity.class, risk.getClass());
		ListView risks = (ListView) risk.findViewById(R.id.list_risk);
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
		measured("pressure", "150", "95", "2026-12-01 08:00:00");
		run(4500);
		Activity main = signIn();

		Activity guide = openWithPlan(main, R.id.lt_guide);
		assertEquals(GuideActivity.class, guide.getClass());

		ListView diet = (ListView) tab(guide, 0).findViewById(R.id.listView3);
		assertEquals("07:00 早餐", text(row(diet, 1), R.id.tv_text));
		assertEquals("燕麦粥", text(row((ListView) row(diet, 1).findViewById(R.id.listView3), 0), R.id.txt_name));
		assertEquals("12:00 午餐", text(row(diet, 2), R.id.tv_text));
		// the tea is for high pressure: the plan has it
		assertEquals("13:00 饮茶", text(row(diet, 3), R.id.tv_text));

		ListView sport = (ListView) tab(guide, 2).findViewById(R.id.lv_sport);
		assertEquals("4500步", text(row(sport, 0), R.id.txt_sport_step1));
		assertEquals("建议6000步", text(row(sport, 0), R.id.tv_recommendedsteps));
		assertEquals("太极拳", text(row(sport, 1), R.id.tv_title));
		assertEquals("快走", text(row(sport, 2), R.id.tv_title));

		ListView care = (ListView) tab(guide, 3).findViewById(R.id.listView3);
		assertEquals("按摩", text(row(care, 0), R.id.txt_name));
		assertEquals("泡脚", text(row(care, 1), R.id.txt_name));

		guide.findViewById(R.id.rl_nohealth).performClick();
		assertEquals(MallActivity.class, AppFixture.next(guide).getClass());
	}

	@Test
	public void aRegimenOfThePlanIsMarkedDone() throws Exception {
		measured("pressure", "150", "95", "2026-12-01 08:00:00");
		Activity guide = openWithPlan(signIn(), R.id.lt_guide);

		ListView care = (ListView) tab(guide, 3).findViewById(R.id.listView3);
		row(care, 0).findViewById(R.id.layout_home).performClick();
		Activity content = AppFixture.next(guide);
		assertEquals(GuidanceContentActivity1.class, content.getClass());
		assertEquals("降压按摩", text(content.getWindow().getDecorView(), R.id.location_name));

		content.findViewById(R.id.but_complete).performClick();
		PopupWindow complete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		complete.getContentView().findViewById(R.id.but_p_complete).performClick();
		AppFixture.idle();
		assertTrue(StandInServer.store().guidanceDone.iterator().next().startsWith(AppFixture.UID + "/care-2/"));
		assertEquals("301", StandInServer.store().guidanceSeen.get(0).getString("id"));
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

	/** A run of today that the phone counted and uploaded. */
	private static void run(int steps) throws Exception {
		StandInServer.store().runs.add(new JSONObject().put("uid", AppFixture.UID)
				.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("step", steps)
				.put("mile", steps * 7 / 10).put("calorie", steps * 40).put("city", "深圳市"));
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
