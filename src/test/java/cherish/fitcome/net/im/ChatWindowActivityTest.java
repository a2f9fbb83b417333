package cherish.fitcome.net.im;

import static cherish.fitcome.net.activity.PostingActivityTest.PHOTO;
import static cherish.fitcome.net.activity.PostingActivityTest.photo;
import static cherish.fitcome.net.activity.PostingActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.activity.ChatListActivity;
import cherish.elrebex.net.im.ChatMSGItem;
import cherish.elrebex.net.im.FriendItem;
import cherish.elrebex.net.im.LookLocationActivity;
import cherish.fitcome.net.R;
import cherish.fitcome.net.activity.PlayVideoActivity;
import cherish.fitcome.net.activity.PostingActivityTest;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.start.AppFixture;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.io.File;
import java.lang.reflect.Field;

import net.elrebex.frame.entity.BaseUrl;
import net.elrebex.frame.im.AudioRecorderButton;
import net.elrebex.frame.im.RecordManager;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.FileUtils;
import net.elrebex.frame.vc.VideoNewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ImEndpoints;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatWindowActivityTest {

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void messagesGoToTheFriendAndComeBack() throws Exception {
		PostingActivityTest.MediaIndex.photos = new File[] { photo("a.png") };
		Robolectric.setupContentProvider(PostingActivityTest.MediaIndex.class, MediaStore.AUTHORITY);
		Activity main = AppFixture.next(AppFixture.launch());
		Activity chat = openChat(main, "1002");
		ListView rows = ((PullToRefreshList) chat.findViewById(R.id.chat_list)).getRefreshView();

		// A text.
		((EditText) chat.findViewById(R.id.chat_msg)).setText("今天量血压了吗");
		chat.findViewById(R.id.chat_save).performClick();
		AppFixture.idle();
		assertEquals("今天量血压了吗", new JSONObject(box("0").getString("content")).getString("content"));
		assertEquals("今天量血压了吗", text(rows, 0, R.id.hair_0_text));
		assertSent(rows, 0);

		// A voice clip: pressed, held while the microphone records, let go.
		chat.findViewById(R.id.text_voice).performClick();
		AudioRecorderButton voice = chat.findViewById(R.id.choose_2);
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		AppFixture.idle();
		microphoneRecords(voice);
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		AppFixture.idle();
		assertEquals("2", new JSONObject(box("2").getString("content")).getString("length"));
		assertSent(rows, 1);

		// A picture from the gallery.
		chat.findViewById(R.id.chat_picture).performClick();
		chat.findViewById(R.id.choose_1).performClick();
		Activity picker = AppFixture.next(chat);
		GridView gallery = picker.findViewById(R.id.gridview);
		gallery.getChildAt(1).findViewById(R.id.image).performClick();
		picker.findViewById(R.id.title_tis).performClick();
		shadowOf(chat).receiveResult(picker.getIntent(), Activity.RESULT_OK, null);
		AppFixture.idle();
		assertTrue(new JSONObject(box("1").getString("content")).getString("url").contains("/uploads?id="));
		assertSent(rows, 2);

		// A location picked on the map.
		chat.findViewById(R.id.choose_5).performClick();
		Activity map = AppFixture.next(chat);
		map.findViewById(R.id.tv_health_send).performClick();
		AppFixture.idle();
		assertTrue(new JSONObject(box("5").getString("content")).has("lat"));
		assertSent(rows, 3);

		// A video: the recorder hands over the clip and its first frame.
		chat.findViewById(R.id.choose_3).performClick();
		Activity recorder = AppFixture.next(chat);
		assertTrue(recorder instanceof VideoNewActivity);
		String clip = FileUtils.getSavePath(AppConfig.videoPath) + "/VID_1.mp4";
		write(new File(clip), "clip".getBytes("UTF-8"));
		Intent recorded = new Intent("cherish.fitcome.net.CHAT_HAIR_VIDEO").setPackage(recorder.getPackageName());
		recorded.putExtra("path", clip);
		recorded.putExtra("imgPath", photo("VID_1.png").getAbsolutePath());
		recorder.sendBroadcast(recorded);
		recorder.finish();
		AppFixture.idle();
		assertTrue(new JSONObject(box("3").getString("content")).has("pic"));
		assertSent(rows, 4);
	}

	@Test
	public void theFriendsMessagesShowInTheWindowAndTheSessionList() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		Activity chat = openChat(main, "1002");
		ListView rows = ((PullToRefreshList) chat.findViewById(R.id.chat_list)).getRefreshView();
		AppFixture.online();
		ImEndpoints.deliver("1002", AppFixture.UID, "0", "{\"type\":\"0\",\"content\":\"量了，一百三\"}");
		waitFor(rows, 1);
		assertEquals("量了，一百三", text(rows, 0, R.id.closed_0_1_text));

		// The window is closed: a picture, a place and a video arrive, each once the last has.
		chat.findViewById(R.id.title_back).performClick();
		ListView sessions = main.findViewById(R.id.sessionlist);
		String picture = StandInServer.store().keepFile(PHOTO);
		ImEndpoints.deliver("1002", AppFixture.UID, "1", "{\"url\":\"" + picture + "\",\"width\":\"1\",\"height\":\"1\"}");
		waitForUnread(sessions, "1");
		ImEndpoints.deliver("1002", AppFixture.UID, "5", "{\"lon\":\"116.43\",\"lat\":\"39.93\",\"title\":\"东城公园\"}");
		waitForUnread(sessions, "2");
		String clip = StandInServer.store().keepFile("clip".getBytes("UTF-8"));
		ImEndpoints.deliver("1002", AppFixture.UID, "3", "{\"url\":\"" + clip + "\",\"pic\":\"" + picture + "\"}");
		waitForUnread(sessions, "3");
		View session = sessions.getAdapter().getView(position(sessions, "李四"), null, sessions);
		assertEquals(View.VISIBLE, session.findViewById(R.id.session_size).getVisibility());
		assertEquals("3", text(sessions, position(sessions, "李四"), R.id.session_size));

		sessions.performItemClick(session, position(sessions, "李四"), 0);
		new Instrumentation().callActivityOnPause(main);
		chat = AppFixture.next(main);
		rows = ((PullToRefreshList) chat.findViewById(R.id.chat_list)).getRefreshView();
		assertEquals(4, rows.getAdapter().getCount());
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.closed_1_icon).performClick();
		assertTrue(AppFixture.next(chat) instanceof ChatImagePagerActivity);
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.closed_5).performClick();
		assertTrue(AppFixture.next(chat) instanceof LookLocationActivity);
		rows.getAdapter().getView(3, null, rows).findViewById(R.id.closed_3).performClick();
		Activity video = AppFixture.next(chat);
		assertTrue(video instanceof PlayVideoActivity);
		assertEquals(clip, video.getIntent().getStringExtra("path"));

		chat.findViewById(R.id.title_back).performClick();
		new Instrumentation().callActivityOnResume(main);
		AppFixture.idle();
		session = sessions.getAdapter().getView(position(sessions, "李四"), null, sessions);
		assertEquals(View.GONE, session.findViewById(R.id.session_size).getVisibility());
	}

	@Test
	public void aMeasurementNoticeFromTheFriendShowsInTheWindow() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		Activity chat = openChat(main, "1002");
		ListView rows = ((PullToRefreshList) chat.findViewById(R.id.chat_list)).getRefreshView();
		AppFixture.online();
		// 测量结果通知
		ImEndpoints.deliver("1002", AppFixture.UID, "0", "{\"type\":\"7\",\"content\":\"血压偏高\"}");
		waitFor(rows, 1);
		assertEquals("血压偏高", text(rows, 0, R.id.closed_0_1_text));
		assertFalse(chat.isFinishing());
	}

	@Test
	public void aMessageIsFetchedFromTheHostTheServiceNamesOnceItsOldHostFails() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		Activity chat = openChat(main, "1002");
		ListView rows = ((PullToRefreshList) chat.findViewById(R.id.chat_list)).getRefreshView();
		AppFixture.online();
		// the messages have moved away from the host the app was given at sign-in
		BaseUrl hosts = Constants.Config.db.query(BaseUrl.class).get(0);
		hosts.getUrls().put("host_im", "http://moved.example");
		Constants.Config.db.delete(BaseUrl.class);
		Constants.Config.db.save(hosts);
		ImEndpoints.deliver("1002", AppFixture.UID, "0", "{\"type\":\"0\",\"content\":\"换了服务器\"}");
		waitFor(rows, 1);
		assertEquals("换了服务器", text(rows, 0, R.id.closed_0_1_text));
	}

	@Test
	public void aMessageIsWithdrawnAndForwardedAndSessionsAreMarkedReadAndDeleted() throws Exception {
		// 李四 made the group 家人群 with the user in it.
		StandInServer.store().groups.add(new JSONObject().put("groups_id", "7001").put("name", "家人群").put("pic", "")
				.put("create_id", "1002").put("members", new JSONArray().put(member("1002")).put(member(AppFixture.UID))));
		Activity main = AppFixture.next(AppFixture.launch());
		Activity chat = openChat(main, "1002");
		ListView rows = ((PullToRefreshList) chat.findViewById(R.id.chat_list)).getRefreshView();
		((EditText) chat.findViewById(R.id.chat_msg)).setText("晚上一起散步");
		chat.findViewById(R.id.chat_save).performClick();
		AppFixture.idle();
		String mid = box("0").getString("id");

		rows.getAdapter().getView(0, null, rows).findViewById(R.id.hair_0).performLongClick();
		popup(R.id.item_popupwindows_withdraw).performClick();
		AppFixture.idle();
		assertEquals("你撤回了一条消息", text(rows, 0, R.id.withdraw_content));
		JSONObject notice = new JSONObject(box("0").getString("content"));
		assertEquals("23", notice.getString("type"));
		assertEquals(mid, notice.getString("id"));

		((EditText) chat.findViewById(R.id.chat_msg)).setText("饭后记得吃药");
		chat.findViewById(R.id.chat_save).performClick();
		AppFixture.idle();
		// To the friend 王五.
		Activity friends = forward(chat, rows);
		clickFriend((ExpandableListView) friends.findViewById(R.id.list_exp), "1003");
		friends.findViewById(R.id.chat_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		assertEquals("饭后记得吃药", new JSONObject(waiting("1003").getString("content")).getString("content"));
		// To the group 家人群.
		friends = forward(chat, rows);
		((ExpandableListView) friends.findViewById(R.id.list_exp)).getChildAt(0).performClick();
		Activity groups = AppFixture.next(friends);
		ListView groupList = groups.findViewById(R.id.sessionlist);
		groupList.performItemClick(groupList.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		JSONObject inGroup = StandInServer.store().groupMessages.get(0);
		assertEquals("1002", inGroup.getString("uid"));
		assertEquals("饭后记得吃药", new JSONObject(inGroup.getString("content")).getString("content"));

		// In the session list: 王五's message is marked read, 李四's session deleted.
		chat.findViewById(R.id.title_back).performClick();
		ImEndpoints.deliver("1003", AppFixture.UID, "0", "{\"type\":\"0\",\"content\":\"收到\"}");
		ListView sessions = main.findViewById(R.id.sessionlist);
		for (int i = 0; i < 20 && !"1".equals(text(sessions, position(sessions, "王五"), R.id.session_size)); i++) {
			AppFixture.idle();
		}
		swipeMenu(sessions, position(sessions, "王五"), 0);
		AppFixture.idle();
		View session = sessions.getAdapter().getView(position(sessions, "王五"), null, sessions);
		assertEquals(View.GONE, session.findViewById(R.id.session_size).getVisibility());
		swipeMenu(sessions, position(sessions, "李四"), 1);
		AppFixture.idle();
		assertEquals(0, position(sessions, "李四"));
		assertTrue(Constants.Config.db.query(new QueryBuilder<ChatMSGItem>(ChatMSGItem.class)
				.where("_rid = ?", new String[] { "1002" })).isEmpty());
	}

	@Test
	public void theChatSettingsShowInTheSessionList() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		Activity chat = openChat(main, "1002");
		((EditText) chat.findViewById(R.id.chat_msg)).setText("早上好");
		chat.findViewById(R.id.chat_save).performClick();
		AppFixture.idle();
		chat.findViewById(R.id.chat_set).performClick();
		Activity settings = AppFixture.next(chat);
		ListView sessions = main.findViewById(R.id.sessionlist);

		settings.findViewById(R.id.chat_parm).performClick();
		AppFixture.idle();
		settings.findViewById(R.id.chat_disturb).performClick();
		AppFixture.idle();
		assertEquals("2", ImEndpoints.friendship(AppFixture.UID, "1002").getString("top"));
		assertEquals("1", ImEndpoints.friendship(AppFixture.UID, "1002").getString("dnd"));
		refresh(main);
		View session = sessions.getAdapter().getView(position(sessions, "李四"), null, sessions);
		assertEquals(View.VISIBLE, session.findViewById(R.id.chat_top).getVisibility());
		assertEquals(View.VISIBLE, session.findViewById(R.id.chat_dnd).getVisibility());

		// The friend's card: an alias, and the user shares the health data.
		settings.findViewById(R.id.chat_click).performClick();
		Activity card = AppFixture.next(settings);
		card.findViewById(R.id.chat_name_amend).performClick();
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.edit_one)).setText("老李");
		rename.findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		assertEquals("修改成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals("老李", ImEndpoints.friendship(AppFixture.UID, "1002").getString("alias"));
		card.findViewById(R.id.care_button).performClick();
		Activity care = AppFixture.next(card);
		care.findViewById(R.id.lin_health).performClick();
		care.findViewById(R.id.chat_button).performClick();
		AppFixture.idle();
		assertEquals("1", ImEndpoints.friendship(AppFixture.UID, "1002").getString("health"));
		refresh(main);
		assertTrue(position(sessions, "老李") > 0);

		settings.findViewById(R.id.clear_chat).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		assertEquals(0, ((PullToRefreshList) chat.findViewById(R.id.chat_list)).getRefreshView().getAdapter().getCount());
		refresh(main);
		assertEquals("", text(sessions, position(sessions, "老李"), R.id.session_msg));

		settings.findViewById(R.id.delete_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		assertEquals(null, ImEndpoints.friendship(AppFixture.UID, "1002"));
		assertTrue(chat.isFinishing());
		refresh(main);
		assertEquals(0, position(sessions, "老李"));
	}

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		Activity chat = openChat(main, "1002");
		((EditText) chat.findViewById(R.id.chat_msg)).setText("");
		chat.findViewById(R.id.chat_save).performClick();
		AppFixture.idle();
		assertTrue(StandInServer.store().messages.isEmpty());
		assertEquals(0, ((PullToRefreshList) chat.findViewById(R.id.chat_list)).getRefreshView().getAdapter().getCount());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_picture).getVisibility());
	}

	/** The user comes back to the home screen: its session list is read again. */
	private static void refresh(Activity main) throws Exception {
		new Instrumentation().callActivityOnPause(main);
		new Instrumentation().callActivityOnResume(main);
		AppFixture.idle();
	}

	/** Long-presses the last message and forwards it: the sessions, then the contacts. */
	private static Activity forward(Activity chat, ListView rows) throws Exception {
		int last = rows.getAdapter().getCount() - 1;
		rows.getAdapter().getView(last, null, rows).findViewById(R.id.hair_0).performLongClick();
		popup(R.id.item_popupwindows_forwerd).performClick();
		Activity sessions = AppFixture.next(chat);
		sessions.findViewById(R.id.chat_sess).performClick();
		return AppFixture.next(sessions);
	}

	/** The view of the option popup shown last. */
	private static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Swipes the session row open and taps the menu item. */
	private static void swipeMenu(ListView sessions, int position, int item) {
		ViewGroup row = (ViewGroup) sessions.getAdapter().getView(position, null, sessions);
		((ViewGroup) row.getChildAt(1)).getChildAt(item).performClick();
	}

	/** The message waiting in the box of uid, sent by the user. */
	private static JSONObject waiting(String uid) {
		for (JSONObject m : StandInServer.store().messages) {
			if (m.optString("uid").equals(uid) && m.optString("from_id").equals(AppFixture.UID)) {
				return m;
			}
		}
		throw new AssertionError("no message for " + uid);
	}

	/** Lets the app run until the list holds the given number of rows. */
	private static void waitFor(ListView rows, int count) throws Exception {
		for (int i = 0; i < 20 && rows.getAdapter().getCount() < count; i++) {
			AppFixture.idle();
		}
		assertEquals(count, rows.getAdapter().getCount());
	}

	/** Lets the app run until 李四's session shows the given count of unread messages. */
	private static void waitForUnread(ListView sessions, String count) throws Exception {
		for (int i = 0; i < 20 && !count.equals(text(sessions, position(sessions, "李四"), R.id.session_size)); i++) {
			AppFixture.idle();
		}
	}

	/** The position of the session list's row named so; 0 (the assistant's) when there is none. */
	private static int position(ListView sessions, String name) {
		for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
			if (name.equals(text(sessions, i, R.id.session_name))) {
				return i;
			}
		}
		return 0;
	}

	/** The message of the given type waiting in 李四's box, sent by the user. */
	private static JSONObject box(String type) {
		for (JSONObject m : StandInServer.store().messages) {
			if (m.optString("uid").equals("1002") && m.optString("from_id").equals(AppFixture.UID)
					&& m.optString("type").equals(type)) {
				return m;
			}
		}
		throw new AssertionError("no message of type " + type + " for 1002");
	}

	/** The row shows the message as sent: neither sending nor failed. */
	private static void assertSent(ListView rows, int position) {
		View row = rows.getAdapter().getView(position, null, rows);
		assertEquals(View.GONE, row.findViewById(R.id.hair_state).getVisibility());
	}

	/** The microphone records two seconds into the file the recorder opened. */
	private static void microphoneRecords(AudioRecorderButton button) throws Exception {
		Field manager = AudioRecorderButton.class.getDeclaredField("recordManager");
		manager.setAccessible(true);
		RecordManager recording = (RecordManager) manager.get(button);
		write(new File(recording.getCurrentFilePath()), "#!AMR\n".getBytes("UTF-8"));
		Thread.sleep(2300);
	}

	/** From the 消息 tab through the contacts and the friend's card to the chat window. */
	private static Activity openChat(Activity main, String fid) throws Exception {
		main.findViewById(R.id.layout_msg).performClick();
		AppFixture.idle();
		main.findViewById(R.id.chat_address).performClick();
		Activity contacts = AppFixture.next(main);
		assertTrue(contacts instanceof ChatListActivity);
		clickFriend((ExpandableListView) contacts.findViewById(R.id.list_exp), fid);
		Activity card = AppFixture.next(contacts);
		card.findViewById(R.id.a_chat).performClick();
		return AppFixture.next(card);
	}

	/** Taps the contact whose uid is fid. */
	private static void clickFriend(ExpandableListView list, String fid) {
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				if (fid.equals(((FriendItem) list.getExpandableListAdapter().getChild(g, c)).getFid())) {
					int at = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					list.performItemClick(list.getExpandableListAdapter().getChildView(g, c, false, null, list), at, 0);
				}
			}
		}
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** A member of a group as the service keeps it. */
	private static JSONObject member(String uid) throws Exception {
		return new JSONObject().put("uid", uid).put("nickname", "").put("top", "1").put("dnd", "0");
	}
}
