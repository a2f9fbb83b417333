package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;
import cherish.fitcome.net.time.DatePickerView;


import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void aReminderIsAddedChangedAndDeleted() throws Exception {
		Activity custom = reminders();
		assertEquals("您没有任何自定义提醒时间", text(custom, R.id.tv_content));

		// a weekly reminder on Monday (chosen at first), Wednesday and Friday
		String[] time = addWeekly(custom, "量血压", R.id.rl_select_stree, R.id.rl_select_five);

		JSONObject stored = StandInServer.store().reminders.get(0);
		assertEquals(AppFixture.UID, stored.getString("uid"));
		assertEquals("1|3|5", stored.getString("days"));
		ListView list = custom.findViewById(R.id.listView);
		View row = listed(list, stored, "量血压", time);
		assertEquals("每周3天", text(row, R.id.tv_day));

		// changed to a daily one under another name
		Activity modify = modify(custom, list);
		assertTrue(modify instanceof ModifyRemindActivity);
		((EditText) modify.findViewById(R.id.et_other)).setText("饭后吃药");
		modify.findViewById(R.id.flday_layout).performClick();
		submit(modify, custom);

		assertEquals("饭后吃药", stored.getString("name"));
		assertEquals("0", stored.getString("type"));
		row = list.getAdapter().getView(0, null, list);
		assertEquals("饭后吃药", text(row, R.id.tv_category));
		assertEquals("每天", text(row, R.id.tv_day));

		delete(list);
		assertTrue(StandInServer.store().reminders.isEmpty());
		assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
		assertEquals("您没有任何自定义提醒时间", text(custom, R.id.tv_content));
	}

	@Test
	public void aChangedNameAndTimeKeepTheDays() throws Exception {
		Activity custom = reminders();

		// a weekly reminder on Tuesday and Saturday (Monday, chosen at first, taken off)
		String[] first = addWeekly(custom, "散步", R.id.rl_select_one, R.id.rl_select_two, R.id.rl_select_six);
		JSONObject stored = StandInServer.store().reminders.get(0);
		assertEquals("2|6", stored.getString("days"));

		// only the name and the time are changed
		ListView list = custom.findViewById(R.id.listView);
		Activity modify = modify(custom, list);
		((EditText) modify.findViewById(R.id.et_other)).setText("晚饭后散步");
		String[] time = chooseTime(modify, 4);
		assertNotEquals(first[0], time[0]);
		submit(modify, custom);

		assertEquals("2|6", stored.getString("days"));
		View row = listed(list, stored, "晚饭后散步", time);
		assertEquals("每周2天", text(row, R.id.tv_day));
	}

	@Test
	public void anEditWithOtherTappedOnAndOffKeepsTheNameFieldAndSaves() throws Exception {
		Activity custom = reminders();
		addWeekly(custom, "量血压", R.id.rl_select_stree);
		Activity modify = modify(custom, (ListView) custom.findViewById(R.id.listView));

		savedAfterOtherOnAndOff(modify, custom, "饭后吃药");
		assertEquals("饭后吃药", StandInServer.store().reminders.get(0).getString("name"));
	}

	/** Opens 我的提醒 from the 我的 tab of the app's start. */
	private static Activity reminders() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.layout_myself).performClick();
		AppFixture.idle();
		main.findViewById(R.id.remind_set).performClick();
		return AppFixture.next(main);
	}

	/**
	 * Adds a weekly reminder under the name, tapping the given rows of the week popup; returns the
	 * hour and minute chosen.
	 */
	private static String[] addWeekly(Activity custom, String name, int... days) throws Exception {
		custom.findViewById(R.id.img_add).performClick();
		Activity add = AppFixture.next(custom);
		((EditText) add.findViewById(R.id.et_other)).setText(name);
		String[] time = chooseTime(add);
		add.findViewById(R.id.flmonth_layout).performClick();
		add.findViewById(R.id.rl_day).performClick();
		View weeks = popup();
		for (int day : days) {
			weeks.findViewById(day).performClick();
		}
		weeks.findViewById(R.id.item_determine).performClick();
		submit(add, custom);
		return time;
	}

	/** Taps the list's first reminder and its 修改; returns the screen that opens. */
	private static Activity modify(Activity custom, ListView list) throws Exception {
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		popup().findViewById(R.id.my_dialog_item1).performClick();
		return AppFixture.next(custom);
	}

	/** Turns the hour and minute wheels of the time picker; returns the hour and minute chosen. */
	static String[] chooseTime(Activity screen) throws Exception {
		return chooseTime(screen, 7);
	}

	/** The same, turning the hour wheel by the given number of hours. */
	static String[] chooseTime(Activity screen, int turned) throws Exception {
		screen.findViewById(R.id.rl_time).performClick();
		AppFixture.idle();
		View picker = popup();
		DatePickerView hours = picker.findViewById(R.id.date_picker_h);
		DatePickerView minutes = picker.findViewById(R.id.date_picker_m);
		turn(hours, hours.getCurrentItem() < 12 ? turned : -turned);
		turn(minutes, minutes.getCurrentItem() < 30 ? 20 : -20);
		picker.findViewById(R.id.select_time_buttom).performClick();
		return new String[] {String.format("%02d", hours.getCurrentItem()), String.format("%02d", minutes.getCurrentItem())};
	}

	/**
	 * The user drags a wheel by the given number of items (two or more; up for later items) and
	 * lets go where an item stands in the middle.
	 */
	private static void turn(DatePickerView wheel, int items) {
		int from = wheel.getCurrentItem();
		int up = items > 0 ? -1 : 1;
		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// the item height shows by where the item changes as the finger moves a pixel at a time
		int moved = 0;
		int first = 0;
		int height = 0;
		while (height == 0 || moved < Math.abs(items) * height) {
			moved++;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + moved * 100, MotionEvent.ACTION_MOVE, x, y + up * moved, 0));
			int turned = Math.abs(wheel.getCurrentItem() - from);
			first = turned == 1 && first == 0 ? moved : first;
			height = turned == 2 && height == 0 ? moved - first : height;
		}
		// a second's hold before letting go: no fling
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + moved * 100 + 1000, MotionEvent.ACTION_UP, x, y + up * moved, 0));
	}

	/** The list's first row, which shows the stored reminder: its name and the time chosen. */
	static View listed(ListView list, JSONObject stored, String name, String[] time) throws Exception {
		assertEquals(time[0], stored.getString("hour"));
		assertEquals(time[1], stored.getString("minute"));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(name, text(row, R.id.tv_category));
		assertEquals(time[0] + "点" + time[1] + "分", text(row, R.id.tv_times));
		return row;
	}

	/** Taps the list's first reminder, its 删除 and 确定. */
	static void delete(ListView list) throws Exception {
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		popup().findViewById(R.id.my_dialog_item3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
	}

	/**
	 * On a change screen, taps 其他 on and then off again, and saves the reminder under the given
	 * name, typed into the name field, which must still show.
	 */
	static void savedAfterOtherOnAndOff(Activity modify, Activity list, String name) throws Exception {
		modify.findViewById(R.id.lt_reminders_other).performClick();
		modify.findViewById(R.id.lt_reminders_other).performClick();
		EditText field = modify.findViewById(R.id.et_other);
		assertTrue(field.isShown());
		field.setText(name);
		submit(modify, list);
	}

	/** Taps 完成 and hands the screen's result back to the list, as Android does when it closes. */
	static void submit(Activity form, Activity list) throws Exception {
		form.findViewById(R.id.tv_customadd).performClick();
		AppFixture.idle();
		assertTrue(form.isFinishing());
		shadowOf(list).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		AppFixture.idle();
	}

	/** The content of the popup window shown last. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String text(Activity in, int id) {
		return text(in.getWindow().getDecorView(), id);
	}

	static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}
}
