package cherish.fitcome.net.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.GroupEndpoints;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FriendsAndGroupsTest {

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
	public void aPersonFoundByPhoneIsAddedAndAChatOpens() throws Exception {
		Activity main = home();
		Activity addFriends = menu(main, R.id.add_friend);
		addFriends.findViewById(R.id.lt_health_mobile_phone).performClick();
		Activity search = AppFixture.next(addFriends);
		((EditText) search.findViewById(R.id.et_phone)).setText("13800000004");
		search.findViewById(R.id.lt_contacts).performClick();
		AppFixture.idle();
		Activity card = AppFixture.next(search);
		assertTrue(card instanceof ChatDetailsActivity);
		assertEquals("赵六", text(card, R.id.chat_name));

		card.findViewById(R.id.add_button).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.edit_one)).setText("我是张三");
		ask.findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		assertEquals("发送请求成功", tip());
		JSONObject request = StandInServer.store().messages.get(0);
		assertEquals("6", request.getString("type"));
		assertEquals("我是张三", new JSONObject(request.getString("content")).getString("title"));

		// 赵六 accepts in his own app.
		GroupEndpoints.accept("1004", AppFixture.UID);
		AppFixture.idle();
		assertTrue(StandInServer.store().friends.toString().contains("\"uid\":\"1001\",\"fid\":\"1004\""));
		Activity contacts = contacts(main);
		ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.list_exp);
		tap(list, "赵六");
		Activity friend = AppFixture.next(contacts);
		friend.findViewById(R.id.a_chat).performClick();
		Activity chat = AppFixture.next(friend);
		assertTrue(chat instanceof ChatWindowActivity);
		assertEquals("1004", chat.getIntent().getStringExtra("fid"));
	}

	/** The home screen on its 消息 tab, once the IM link has signed in. */
	private static Activity home() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		for (int i = 0; i < 40 && !StandInServer.udp().online(AppFixture.UID); i++) {
			AppFixture.idle();
		}
		main.findViewById(R.id.layout_msg).performClick();
		AppFixture.idle();
		return main;
	}

	/** Opens the 消息 tab's menu and taps the row; returns the screen it opens. */
	private static Activity menu(Activity main, int row) throws Exception {
		main.findViewById(R.id.chat_move).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
		AppFixture.idle();
		return AppFixture.next(main);
	}

	/** The contacts (通讯录) of the 消息 tab. */
	private static Activity contacts(Activity main) throws Exception {
		main.findViewById(R.id.chat_address).performClick();
		AppFixture.idle();
		return AppFixture.next(main);
	}

	/** Taps the row of the list that shows the name. */
	private static void tap(ExpandableListView list, String name) {
		ExpandableListAdapter rows = list.getExpandableListAdapter();
		for (int g = 0; g < rows.getGroupCount(); g++) {
			for (int c = 0; c < rows.getChildrenCount(g); c++) {
				View row = rows.getChildView(g, c, false, null, list);
				if (name.equals(((TextView) row.findViewById(R.id.txt_children)).getText().toString())) {
					int at = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					list.performItemClick(row, at, rows.getChildId(g, c));
					return;
				}
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	/** The text of the latest tip the app showed. */
	private static String tip() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
