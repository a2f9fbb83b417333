package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cherish.elrebex.net.pulltorefreshwedview.PullToRefreshChat;
import cherish.fitcome.net.R;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.start.AppFixture;


import java.util.ArrayList;
import java.util.List;


import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

	@Before
	public void start() throws Exception {
		StandInServer.start();
		AppFixture.signedIn();
	}

	@After
	public void stop() {
		StandInServer.stop();
	}

	@Test
	public void aReadingOfEachKindEnteredByHandIsUploadedAndShownWithItsLevel() throws Exception {
		Activity measure = openMeasure();
		assertEquals("[5.0 2]", shown(enter(measure, R.id.measure_glu_buttn, "5.0"), 0).toString());
		assertEquals("[300 2]", shown(enter(measure, R.id.measure_ua_buttn, "300"), 0).toString());
		assertEquals("[6.5 0]", shown(enter(measure, R.id.measure_fat_buttn, "6.5"), 0).toString());
		Activity pressure = enter(measure, R.id.measure_pre_buttn, "150", "80");
		assertEquals("[150 1]", shown(pressure, 0).toString());
		assertEquals("[80 2]", shown(pressure, 1).toString());
		assertEquals("[36.5 2]", shown(enter(measure, R.id.measure_thm_buttn, "36.5"), 0).toString());
		assertEquals("[65.0 2]", shown(enter(measure, R.id.measure_body_buttn, "65"), 0).toString());

		StringBuilder stored = new StringBuilder();
		for (JSONObject m : StandInServer.store().measurements) {
			stored.append(m.getString("type")).append(' ').append(m.getString("value")).append(' ');
		}
		assertEquals("glucose 5.0 uric_acid 300 lipid 6.5 pressure 150 temperature 36.5 weight 65.0 ", stored.toString());
		JSONArray beans = StandInServer.store().accounts.get(AppFixture.UID).getJSONArray("diamonds");
		StringBuilder awards = new StringBuilder();
		for (int i = 2; i < beans.length(); i++) {
			awards.append(beans.getJSONObject(i).getString("award")).append('+').append(beans.getJSONObject(i).getString("num")).append(' ');
		}
		assertEquals("11+5 14+5 13+5 12+5 25+5 26+5 ", awards.toString());
	}

	@Test
	public void twoReadingsOfOneKindMakeAHistory() throws Exception {
		Activity measure = openMeasure();
		enter(measure, R.id.measure_glu_buttn, "5.0");
		Activity result = enter(measure, R.id.measure_glu_buttn, "9.0");
		assertEquals(2, shown(result, 0).size());
		assertEquals("5.0 2", shown(result, 0).get(0));
		assertTrue(shown(result, 0).get(1), shown(result, 0).get(1).startsWith("9.0 "));
		String page = shadowOf(((PullToRefreshWebView) result.findViewById(R.id.pull_refresh_webview)).getRefreshableView()).getLastLoadedUrl();
		assertEquals("http://health.example/assess?os=ad&uid=" + AppFixture.UID + "&type=0&lang=0&visit=0", page);
	}

	@Test
	public void theNoDevicePromptOpensTheMall() throws Exception {
		Activity measure = openMeasure();
		measure.findViewById(R.id.measure_pre_buttn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		assertTrue(AppFixture.next(measure) instanceof MallActivity);
	}

	@Test
	public void aValueTheEntryScreenRefusesIsNotUploaded() throws Exception {
		Activity measure = openMeasure();
		measure.findViewById(R.id.measure_glu_buttn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
		Activity enter = AppFixture.next(measure);
		enter.findViewById(R.id.bt_affirm).performClick();
		AppFixture.idle();
		assertEquals(enter.getString(R.string.health_result_mistake), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		((EditText) enter.findViewById(R.id.et_glu)).setText("40");
		ShadowToast.reset();
		enter.findViewById(R.id.bt_affirm).performClick();
		AppFixture.idle();
		assertEquals(enter.getString(R.string.health_result_mistake), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertFalse(enter.isFinishing());
		assertTrue(StandInServer.store().measurements.isEmpty());
	}

	/** Enters the values on the kind's entry screen, reached through the no-device prompt; returns the result screen. */
	private static Activity enter(Activity measure, int kind, String... values) throws Exception {
		measure.findViewById(kind).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
		Activity enter = AppFixture.next(measure);
		if (values.length == 1) {
			((EditText) enter.findViewById(R.id.et_glu)).setText(values[0]);
		} else {
			((EditText) enter.findViewById(R.id.et_sys)).setText(values[0]);
			((EditText) enter.findViewById(R.id.et_dia)).setText(values[1]);
		}
		enter.findViewById(R.id.bt_affirm).performClick();
		AppFixture.idle();
		assertTrue(enter.isFinishing());
		return AppFixture.next(enter);
	}

	/** Each point of the result screen's chart line: its value and its mark (2 normal, 1 or 3 out of range, 0 or 4 far out). */
	private static List<String> shown(Activity result, int line) {
		LineChartView chart = ((PullToRefreshChat) result.findViewById(R.id.Chart)).getRefreshableView();
		List<String> points = new ArrayList<>();
		for (PointValue point : chart.getLineChartData().getLines().get(line).getValues()) {
			points.add(point.getValue() + " " + point.getFlag());
		}
		return points;
	}

	private static Activity openMeasure() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.rl_measure).performClick();
		Activity measure = AppFixture.next(main);
		assertTrue(String.valueOf(measure), measure instanceof IntoMeasureActivity);
		return measure;
	}
}
