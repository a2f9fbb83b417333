package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.activity.ClockRuleActivity;
import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;
import cherish.fitcome.net.util.PreferenceHelper;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The clock-in tasks: 健康 tab → 打卡. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	private Activity main;

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Before
	public void home() throws Exception {
		main = AppFixture.next(AppFixture.launch());
	}

	@Test
	public void theCategoriesListTheirTasksAndTheUserHasNoneYet() throws Exception {
		TestActivity clockIn = clockIn();
		RecyclerView categories = clockIn.findViewById(R.id.recycler_view);
		assertEquals(4, categories.getAdapter().getItemCount());
		assertEquals("全部健康任务(4)", clockIn.tv_task_number.getText().toString());
		assertEquals(View.GONE, clockIn.findViewById(R.id.listview_1).getVisibility());

		categories.findViewHolderForAdapterPosition(1).itemView.performClick();
		AppFixture.idle();
		ListView tasks = clockIn.findViewById(R.id.listview_2);
		assertEquals(2, tasks.getAdapter().getCount());
		assertEquals("每天八杯水", text(row(tasks, 1), R.id.tv_name));
		assertEquals("全部健康任务(2)", clockIn.tv_task_number.getText().toString());
	}

	@Test
	public void aTaskJoinedStraightOrAsAChallengeIsAmongTheUsersTasks() throws Exception {
		TaskActivity straight = join(clockIn(), 0);
		assertEquals("早睡早起", text(straight.getWindow().getDecorView(), R.id.location_name));
		assertEquals("查看今日任务", text(straight.getWindow().getDecorView(), R.id.tv_today));
		assertEquals("http://cherish.example/api/v1/Mission/MissDetails?mid=1&uid=" + AppFixture.UID + "&sid=1",
				shadowOf(straight.health_wedview).getLastLoadedUrl());

		TestActivity clockIn = clockIn();
		ListView tasks = clockIn.findViewById(R.id.listview_2);
		tasks.performItemClick(row(tasks, 1), 1, 0);
		TaskChallengeActivity challenge = (TaskChallengeActivity) AppFixture.next(clockIn);
		assertEquals("每天八杯水", text(challenge.getWindow().getDecorView(), R.id.location_name));
		challenge.findViewById(R.id.tv_challenge).performClick();
		AppFixture.idle();
		TaskActivity challenged = (TaskActivity) AppFixture.next(challenge);
		assertEquals("每天八杯水", text(challenged.getWindow().getDecorView(), R.id.location_name));

		assertEquals(2, StandInServer.store().missions.size());
		ListView mine = clockIn().findViewById(R.id.listview_1);
		assertEquals("我的任务卡(2)", text(mine, R.id.tv_task_number));
		assertEquals("每天八杯水", text(row(mine, 2), R.id.tv_name));
		assertEquals("去打卡", text(row(mine, 2), R.id.tv_task));
		assertEquals("0/7", text(row(mine, 2), R.id.tv_number));
	}

	@Test
	public void todaysTaskIsPunchedAndItsBeansShow() throws Exception {
		TaskActivity task = join(clockIn(), 1);
		task.findViewById(R.id.tv_today).performClick();
		TodayTaskActivity today = (TodayTaskActivity) AppFixture.next(task);
		assertEquals(View.VISIBLE, today.findViewById(R.id.cardView).getVisibility());
		today.findViewById(R.id.tv_click_task).performClick();
		AppFixture.idle();
		assertEquals(View.VISIBLE, today.findViewById(R.id.cardView1).getVisibility());
		View done = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("每天八杯水", text(done, R.id.tv2));
		assertEquals("今日奖励：3元气豆", text(done, R.id.tv3));
		assertEquals("1/7", text(done, R.id.tv_number));
		JSONObject punch = StandInServer.store().punches.get(0);
		assertEquals(LocalDate.now().toString(), punch.getString("date"));

		ListView mine = clockIn().findViewById(R.id.listview_1);
		assertEquals("已打卡", text(row(mine, 1), R.id.tv_task));
		assertEquals("1/7", text(row(mine, 1), R.id.tv_number));
		main.findViewById(R.id.layout_bbs).performClick();
		AppFixture.idle();
		assertEquals("18", text(main.getWindow().getDecorView(), R.id.tv_money_top));
	}

	@Test
	public void theTasksRulePageLeavesTheTaskAndTheClockRulesOpen() throws Exception {
		TaskActivity task = join(clockIn(), 0);
		task.findViewById(R.id.tv_task).performClick();
		TaskRuleActivity rule = (TaskRuleActivity) AppFixture.next(task);
		assertEquals("http://cherish.example/api/v1/Mission/MissRules?mid=1", shadowOf(rule.health_wedview).getLastLoadedUrl());
		rule.findViewById(R.id.tv_delete).performClick();
		AppFixture.idle();
		assertEquals("删除成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertTrue(rule.isFinishing());
		assertTrue(StandInServer.store().missions.isEmpty());

		TestActivity clockIn = clockIn();
		assertEquals(View.GONE, clockIn.findViewById(R.id.listview_1).getVisibility());
		clockIn.findViewById(R.id.tv_task_rule).performClick();
		ClockRuleActivity rules = (ClockRuleActivity) AppFixture.next(clockIn);
		assertEquals("http://cherish.example/api/v1/Mission/totalRules", shadowOf(rules.health_wedview).getLastLoadedUrl());
	}

	@Test
	public void aSecondPunchOnOneDayIsRefused() throws Exception {
		join(clockIn(), 0);
		TestActivity clockIn = clockIn();
		ListView mine = clockIn.findViewById(R.id.listview_1);
		row(mine, 1).findViewById(R.id.tv_task).performClick();
		TodayTaskActivity today = (TodayTaskActivity) AppFixture.next(clockIn);
		// a double tap: the second punch leaves before the first one's answer is back
		today.findViewById(R.id.tv_click_task).performClick();
		today.findViewById(R.id.tv_click_task).performClick();
		AppFixture.idle();
		assertEquals("今日已打卡，明天再来", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(1, StandInServer.store().punches.size());
	}

	@Test
	public void aJoinedTaskReadsJoinedInTheListOfAllTasks() throws Exception {
		join(clockIn(), 0);
		ListView tasks = clockIn().findViewById(R.id.listview_2);
		View joined = row(tasks, 0);
		assertEquals(View.VISIBLE, joined.findViewById(R.id.tv_show).getVisibility());
		assertEquals("已参加", text(joined, R.id.tv_show));
		assertEquals(View.GONE, joined.findViewById(R.id.fl_add).getVisibility());
		assertEquals(View.VISIBLE, row(tasks, 1).findViewById(R.id.fl_add).getVisibility());
	}

	@Test
	public void aTaskTheServiceRefusesToAddSaysWhyAndNotThatItWasAdded() throws Exception {
		PreferenceHelper.write("user", "token", "expired");
		TestActivity clockIn = clockIn();
		int shown = ShadowToast.shownToastCount();
		ListView tasks = clockIn.findViewById(R.id.listview_2);
		row(tasks, 0).findViewById(R.id.fl_add).performClick();
		AppFixture.idle();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("登录已失效，请重新登录", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertNull(shadowOf(clockIn).getNextStartedActivity());
	}

	/** The home screen's 打卡 on the 健康 tab opens the clock-in tasks. */
	private TestActivity clockIn() throws Exception {
		main.findViewById(R.id.lt_clockin).performClick();
		return (TestActivity) AppFixture.next(main);
	}

	/** Taps 参加 on a task of the list of all tasks; the joined task's screen opens. */
	private static TaskActivity join(TestActivity clockIn, int position) throws Exception {
		ListView tasks = clockIn.findViewById(R.id.listview_2);
		row(tasks, position).findViewById(R.id.fl_add).performClick();
		AppFixture.idle();
		return (TaskActivity) AppFixture.next(clockIn);
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}
}
