package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;

import cherish.elrebex.net.activity.MeasureVideoActivity;
import cherish.elrebex.net.activity.PurchaseMeasurementActivity;
import cherish.elrebex.net.entity.IndexHealthy;
import cherish.elrebex.net.pulltorefreshwedview.PullToRefreshChat;
import cherish.elrebex.net.pulltorefreshwedview.PullToRefreshColumnChat;
import cherish.fitcome.net.R;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.start.AppFixture;


import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;


import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import net.elrebex.frame.uitl.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import standin.device.BleDevice;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

	@Rule
	public final TestRule server = AppFixture.returningUser();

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

	@Test
	public void aPressureMeterFoundByTheScanSendsAReadingThatIsShownUploadedAndListed() throws Exception {
		BleDevice meter = bind("FitPre_0001", "1");
		meter.measured(3, join(BleDevice.time(2024, 5, 6, 7, 8, 9), new byte[] {0, (byte) 150, 0, 80, 0, 72}));
		Activity measure = openMeasure();
		measure.findViewById(R.id.measure_pre_buttn).performClick();
		Activity pre = AppFixture.next(measure);
		assertTrue(String.valueOf(pre), pre instanceof PreMeasureActivity);
		// the first visit shows how to measure
		watch(pre, "http://media.example/static/video/blood_pressure.mp4");

		measureWith(meter);
		assertEquals("150", ((TextView) pre.findViewById(R.id.txt_measure_high_value)).getText().toString());
		assertEquals("80", ((TextView) pre.findViewById(R.id.txt_measure_low_value)).getText().toString());
		pre.findViewById(R.id.but_measure_save).performClick();
		AppFixture.idle();
		JSONObject stored = StandInServer.store().measurements.get(0);
		assertEquals("pressure 150 80 2", stored.getString("type") + " " + stored.getString("value") + " "
				+ stored.getString("value2") + " " + stored.getString("autoType"));
		Activity result = AppFixture.next(pre);
		assertTrue(String.valueOf(result), result instanceof PreBleActivity);
		assertEquals("[150 1]", shown(result, 0).toString());
		assertEquals("[80 2]", shown(result, 1).toString());
	}

	@Test
	public void aGlucoseMeterAddsItsReadingToTheHistoryAndTheGistTellsOfEarlierOnes() throws Exception {
		enter(openMeasure(), R.id.measure_glu_buttn, "5.0");
		BleDevice meter = bind("FitGlu_0002", "2");
		// 140.4 mg/dL in tenths
		meter.measured(3, join(BleDevice.time(2024, 5, 6, 7, 8, 9), new byte[] {0x05, 0x7C}));
		Activity measure = openMeasure();
		measure.findViewById(R.id.measure_glu_buttn).performClick();
		Activity glu = AppFixture.next(measure);
		assertTrue(String.valueOf(glu), glu instanceof GluMeasureActivity);
		watch(glu, "http://media.example/static/video/blood-glucose.mp4");
		glu.findViewById(R.id.layout_point).performClick();
		AppFixture.idle();
		PullToRefreshWebView tips = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.evaluation_webview);
		String gist = shadowOf(tips.getRefreshableView()).getLastLoadedUrl();
		assertEquals("http://cherish.example" + AppConfig.MEASURE_GIST + "type=0&uid=" + AppFixture.UID, gist);
		assertTrue(page(gist), page(gist).contains("测量1次") && page(gist).contains("最近 5.0"));
		glu.findViewById(R.id.title_back).performClick();
		AppFixture.idle();

		measureWith(meter);
		assertEquals("7.8", ((TextView) glu.findViewById(R.id.txt_measure_result)).getText().toString());
		glu.findViewById(R.id.but_measure_save).performClick();
		AppFixture.idle();
		JSONObject stored = StandInServer.store().measurements.get(1);
		assertEquals("glucose 7.8 2", stored.getString("type") + " " + stored.getString("value") + " " + stored.getString("autoType"));
		Activity result = AppFixture.next(glu);
		assertTrue(String.valueOf(result), result instanceof GluBleActivity);
		assertEquals(2, shown(result, 0).size());
		assertEquals("5.0 2", shown(result, 0).get(0));
		assertTrue(shown(result, 0).get(1), shown(result, 0).get(1).startsWith("7.8 "));
	}

	@Test
	public void theDietGuideOffersMeasuringWithTheBoundMeterThroughThePurchaseScreen() throws Exception {
		bind("FitPre_0001", "1");
		Activity main = AppFixture.next(AppFixture.launch());
		// the guide needs the day's plan, which the home screen's service fetches
		AppFixture.idle();
		main.findViewById(R.id.lt_guide).performClick();
		Activity guide = AppFixture.next(main);
		((TabHost) guide.findViewById(R.id.tab_sport)).setCurrentTab(1);
		AppFixture.idle();
		ListView teas = ((FragmentActivity) guide).getSupportFragmentManager().getFragments().get(1).getView()
				.findViewById(R.id.listView3);
		// nothing measured yet: the tea rows of glucose and pressure ask for a meter
		teas.performItemClick(teas.getAdapter().getView(1, null, teas), 1, 1);
		Activity purchase = AppFixture.next(guide);
		assertTrue(String.valueOf(purchase), purchase instanceof PurchaseMeasurementActivity);
		assertEquals("血压茶饮", ((TextView) purchase.findViewById(R.id.location_name)).getText().toString());
		assertEquals("立即测量", ((TextView) purchase.findViewById(R.id.bt_purchase_measurement)).getText().toString());
		purchase.findViewById(R.id.bt_purchase_measurement).performClick();
		assertTrue(AppFixture.next(purchase) instanceof IntoMeasureActivity);
	}

	@Test
	public void theSleepDevicesNightIsInTheHistoryAndItsDetailsShowItsFigures() throws Exception {
		// the device uploads the night itself: 23:00, 20 minutes awake, 45 shallow, 60 deep from 00:05,
		// 45 shallow from 01:05, 10 awake
		JSONArray samples = new JSONArray();
		for (int depth : new int[] {40, 40, 40, 40, 70, 70, 70, 70, 70, 70, 70, 70, 70, 90, 90, 90, 90, 90, 90, 90, 90, 90,
				90, 90, 90, 70, 70, 70, 70, 70, 70, 70, 70, 70, 50, 50}) {
			samples.put(depth);
		}
		StandInServer.store().measurements.add(new JSONObject().put("id", "501").put("uid", AppFixture.UID).put("type", "sleep")
				.put("code", "4").put("value", "180").put("value2", "").put("datetime", "2026-12-01 23:00:00").put("samples", samples));
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.rl_Index).performClick();
		Activity index = AppFixture.next(main);
		ListView list = index.findViewById(R.id.lv_measure_sort);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("睡眠".equals(((IndexHealthy) list.getAdapter().getItem(i)).getTitle())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		Activity nights = AppFixture.next(index);
		assertTrue(String.valueOf(nights), nights instanceof SleepBleActivity);
		ColumnChartView chart = ((PullToRefreshColumnChat) nights.findViewById(R.id.Chart)).getRefreshableView();
		Column night = chart.getColumnChartData().getColumns().get(0);
		assertEquals("12/01  23:00", chart.getColumnChartData().getAxisXBottom().getValues().get(0).getLabelText());
		// deep, shallow and awake in hundredths of the night
		assertEquals(33f, night.getValues().get(0).getValue(), 0);
		assertEquals(50f, night.getValues().get(1).getValue(), 0);
		assertEquals(17f, night.getValues().get(2).getValue(), 0);

		// the host draws the screen, and the user taps the night's column
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
		Rect content = chart.getChartRenderer().getContentRect();
		Viewport shown = chart.getCurrentViewport();
		float x = content.left - shown.left * content.width() / shown.width();
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, content.centerY(), 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, content.centerY(), 0));
		Activity details = AppFixture.next(nights);
		assertTrue(String.valueOf(details), details instanceof DetailsSleepActivity);
		assertEquals("23:00", text(details, R.id.tv_into_the));
		assertEquals("02:00", text(details, R.id.tv_sleep_time));
		assertEquals("3时0分", text(details, R.id.tv_sleep));
		assertEquals("1时0分", text(details, R.id.tv_deep_sleep));
		assertEquals("1时30分", text(details, R.id.tv_shallow_sleep));
		assertEquals("0时30分", text(details, R.id.tv_time_sleep));
		// the chart's times where the depth changes
		List<String> changes = new ArrayList<>();
		ColumnChartView depths = details.findViewById(R.id.Chart);
		for (AxisValue at : depths.getColumnChartData().getAxisXBottom().getValues()) {
			if (!at.getLabelText().isEmpty()) {
				changes.add(at.getLabelText());
			}
		}
		assertEquals(Arrays.asList("23:00", "23:20", "00:05", "01:05", "01:50"), changes);
		// the chart shows some 13 of the night's 36 five-minute columns at a time
		Viewport window = depths.getCurrentViewport();
		assertEquals(window.left + " to " + window.right, 13f, window.width(), 1.5f);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The page at the url as the stand-in serves it. */
	private static String page(String url) throws Exception {
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	/** A device of the user's, bound before as the device list holds it, switched on with no reading yet. */
	private static BleDevice bind(String name, String type) throws Exception {
		StandInServer.store().devices.add(new JSONObject().put("uid", AppFixture.UID).put("device_id", "1").put("type", type)
				.put("sn", name).put("mac", "00:11:22:33:44:55").put("name", name).put("alias", "")
				.put("suits_id", "0").put("datetime", "1700000000"));
		return new BleDevice(name, "00:11:22:33:44:55");
	}

	/** Plays the how-to video the measuring screen opened, then leaves it for measuring. */
	private static void watch(Activity measuring, String source) throws Exception {
		Activity video = AppFixture.next(measuring);
		assertTrue(String.valueOf(video), video instanceof MeasureVideoActivity);
		video.findViewById(R.id.img_play).performClick();
		AppFixture.idle();
		// not on Wi-Fi: the app asks before it downloads
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.player_view));
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		assertEquals("video " + source.substring(source.lastIndexOf('/') + 1, source.length() - 4),
				new String(Files.readAllBytes(Paths.get(player.getVideoPath())), StandardCharsets.UTF_8));
		video.findViewById(R.id.but_complete).performClick();
		shadowOf(measuring).receiveResult(video.getIntent(), shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
	}

	/** Lets the app find, connect and hear the device until it has handed its reading over. */
	private static void measureWith(BleDevice device) throws Exception {
		for (int i = 0; i < 60 && !device.answered(); i++) {
			device.step();
			AppFixture.idle();
		}
		assertTrue("the app never asked the device for its reading", device.answered());
		AppFixture.idle();
	}

	private static byte[] join(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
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
