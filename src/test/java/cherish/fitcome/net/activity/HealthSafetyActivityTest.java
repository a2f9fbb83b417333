package cherish.fitcome.net.activity;

import static cherish.fitcome.net.activity.CustomActivityTest.chooseTime;
import static cherish.fitcome.net.activity.CustomActivityTest.delete;
import static cherish.fitcome.net.activity.CustomActivityTest.listed;
import static cherish.fitcome.net.activity.CustomActivityTest.popup;
import static cherish.fitcome.net.activity.CustomActivityTest.savedAfterOtherOnAndOff;
import static cherish.fitcome.net.activity.CustomActivityTest.submit;
import static cherish.fitcome.net.activity.CustomActivityTest.text;
import static cherish.fitcome.net.activity.FriendsAndGroupsTest.contacts;
import static cherish.fitcome.net.activity.FriendsAndGroupsTest.tap;
import static cherish.fitcome.net.activity.FriendsAndGroupsTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ChatEndpoints;
import standin.server.ImEndpoints;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HealthSafetyActivityTest {

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void theFriendsScoreShowsHisLatestReadings() throws Exception {
		// what 李四's own app uploaded
		StandInServer.store().measurements.add(new JSONObject().put("uid", "1002").put("type", "pressure")
				.put("value", "150").put("value2", "95").put("datetime", "2026-12-01 08:00:00"));
		Activity care = care();
		assertEquals("李四", text(care.getWindow().getDecorView(), R.id.tv_name));

		care.findViewById(R.id.lt_health_index).performClick();
		Activity index = AppFixture.next(care);
		assertEquals(HealthEvaluationActivity.class, index.getClass());
		ListView list = index.findViewById(R.id.lv_measure_sort);
		View pressure = list.getAdapter().getView(1, null, list);
		assertEquals("血压", text(pressure, R.id.txt_table));
		assertEquals("150/95mmHg", text(pressure, R.id.text_value));
		assertEquals("稍高", text(pressure, R.id.txt_assess));
	}

	@Test
	public void theFriendsCameraOpensInTheMonitorApp() throws Exception {
		// the camera 李四's app bound
		StandInServer.store().cameras.add(new JSONObject().put("type", "11").put("device_id", "2").put("sn", "VSTB-000002")
				.put("alias", "卧室").put("name", "卧室").put("owner", "1002").put("datetime", "2026-12-01 09:00:00"));
		Activity care = care();

		care.findViewById(R.id.lt_intelligent_watch).performClick();
		assertEquals("没有绑定手表", tip());
		care.findViewById(R.id.lt_intelligent_video).performClick();
		Intent monitor = shadowOf(care).getNextStartedActivity();
		assertEquals("camera.cherish.fitcome.net.activity.VideoListActivity", monitor.getComponent().getClassName());
		assertEquals("1002", monitor.getStringExtra("fid"));
	}

	@Test
	public void aReminderForTheFriendIsAddedChangedAndDeleted() throws Exception {
		Activity care = care();
		care.findViewById(R.id.lt_health_alert).performClick();
		Activity custom = AppFixture.next(care);
		assertEquals(CareCustomActivity.class, custom.getClass());
		assertEquals("您没有任何自定义提醒时间", text(custom.getWindow().getDecorView(), R.id.tv_content));

		custom.findViewById(R.id.img_add).performClick();
		Activity add = AppFixture.next(custom);
		((EditText) add.findViewById(R.id.et_other)).setText("量血压");
		String[] time = chooseTime(add);
		submit(add, custom);
		JSONObject stored = StandInServer.store().reminders.get(0);
		assertEquals("1002", stored.getString("uid"));
		ListView list = custom.findViewById(R.id.listView);
		list.performItemClick(listed(list, stored, "量血压", time), 0, 0);
		popup().findViewById(R.id.my_dialog_item1).performClick();
		Activity modify = AppFixture.next(custom);
		assertEquals(CareModifyRemindActivity.class, modify.getClass());
		((EditText) modify.findViewById(R.id.et_other)).setText("饭后吃药");
		submit(modify, custom);
		assertEquals("饭后吃药", stored.getString("name"));
		assertEquals("饭后吃药", text(list.getAdapter().getView(0, null, list), R.id.tv_category));

		delete(list);
		assertTrue(StandInServer.store().reminders.isEmpty());
		assertEquals("您没有任何自定义提醒时间", text(custom.getWindow().getDecorView(), R.id.tv_content));
	}

	@Test
	public void aFriendsReminderEditedWithOtherTappedOnAndOffSaves() throws Exception {
		Activity care = care();
		care.findViewById(R.id.lt_health_alert).performClick();
		Activity custom = AppFixture.next(care);
		custom.findViewById(R.id.img_add).performClick();
		Activity add = AppFixture.next(custom);
		((EditText) add.findViewById(R.id.et_other)).setText("量血压");
		chooseTime(add);
		submit(add, custom);
		ListView list = custom.findViewById(R.id.listView);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		popup().findViewById(R.id.my_dialog_item1).performClick();
		Activity modify = AppFixture.next(custom);

		savedAfterOtherOnAndOff(modify, custom, "饭后吃药");
		assertEquals("饭后吃药", StandInServer.store().reminders.get(0).getString("name"));
	}

	@Test
	public void theUserStopsLookingAfterTheFriend() throws Exception {
		Activity care = care();
		care.findViewById(R.id.lt_notcare).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		assertEquals("取消成功", tip());
		assertTrue(care.isFinishing());
		JSONObject his = ImEndpoints.friendship("1002", AppFixture.UID);
		assertEquals("0", his.getString("health"));
		assertEquals("0", his.getString("watch"));
		assertEquals("0", his.getString("camera"));
	}

	@Test
	public void withoutTheFriendsLeaveTheCareEntryRefuses() throws Exception {
		Activity card = card();
		card.findViewById(R.id.mycare_button).performClick();
		assertEquals("您无权查看对方健康安全信息", tip());
	}

	/** 李四 lets the user look after his health, watch and camera; his card's care entry. */
	private static Activity care() throws Exception {
		ChatEndpoints.share("1002", AppFixture.UID, "1", "1", "1");
		Activity card = card();
		card.findViewById(R.id.mycare_button).performClick();
		Activity care = AppFixture.next(card);
		assertEquals(HealthSafetyActivity.class, care.getClass());
		return care;
	}

	/** From the 消息 tab through the contacts to 李四's card. */
	private static Activity card() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.layout_msg).performClick();
		AppFixture.idle();
		Activity list = contacts(main);
		tap((ExpandableListView) list.findViewById(R.id.list_exp), "李四");
		Activity card = AppFixture.next(list);
		AppFixture.idle();
		return card;
	}
}
