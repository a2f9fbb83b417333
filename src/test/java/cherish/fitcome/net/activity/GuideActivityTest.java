package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.service.SystemService;
import cherish.fitcome.net.start.AppFixture;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	private ServiceController<SystemService> service;

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
	}

	@After
	public void stopServer() {
		if (service != null) {
			service.destroy();
		}
		StandInServer.stop();
	}

	@Test
	public void theIndexShowsEachMeasuresLevelAndTheRisksOfTheHighOnes() throws Exception {
		measured("pressure", "150", "95", "2026-12-01 08:00:00");
		measured("glucose", "5.2", "", "2026-12-01 08:05:00");
		Activity main = signIn();

		main.findViewById(R.id.rl_Index).performClick();
		AppFixture.idle();
		main.findViewById(R.id.rl_Index).performClick();
		Activity index = AppFixture.next(main);
		assertEquals(HealthEvaluationActivity.class, index.getClass());
		ListView list = (ListView) index.findViewById(R.id.lv_measure_sort);
		assertEquals("血糖 5.2mmol/L 正常", row(list, 0));
		assertEquals("血压 150/95mmHg 稍高", row(list, 1));
		assertEquals("总胆固醇 请按时测量 暂无评估", row(list, 2));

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
		main.findViewById(R.id.rl_Index).performClick();
		AppFixture.idle();
		main.findViewById(R.id.rl_Index).performClick();
		Activity index = AppFixture.next(main);
		index.findViewById(R.id.title_tis).performClick();
		Activity risk = AppFixture.next(index);
		assertEquals(View.VISIBLE, risk.findViewById(R.id.layout_risk_null).getVisibility());

		risk.findViewById(R.id.bt_determine).performClick();
		assertEquals(MallActivity.class, AppFixture.next(risk).getClass());
	}

	/** One row of the index: the measure, its value and its level. */
	private static String row(ListView list, int position) {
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
	private Activity signIn() throws Exception {
		Activity pages = AppFixture.next(AppFixture.launch());
		((ViewPager) pages.findViewById(R.id.vp_navigation)).setCurrentItem(2);
		pages.findViewById(R.id.btn_start).performClick();
		Activity login = AppFixture.next(pages);
		((EditText) login.findViewById(R.id.user_email)).setText(AppFixture.ACCOUNT);
		((EditText) login.findViewById(R.id.user_password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		AppFixture.idle();
		Activity main = AppFixture.next(login);
		Intent started = shadowOf(main).getNextStartedService();
		service = Robolectric.buildService(SystemService.class, started).create().startCommand(0, 1);
		AppFixture.idle();
		return main;
	}
}
