package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.activity.ChatListActivity;
import cherish.elrebex.net.im.GChatImagePagerActivity;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.im.AddGroupActivity;
import cherish.fitcome.net.im.ChatDetailsActivity;
import cherish.fitcome.net.im.ChatWindowActivity;
import cherish.fitcome.net.im.GChatWindowActivity;

import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import standin.server.GroupEndpoints;
import standin.server.HostsEndpoint;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FriendsAndGroupsTest {
	@Rule
	public final TestRule server = AppFixture.returningUser();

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
		answer("我是张三");
		assertEquals("发送请求成功", tip());
		JSONObject request = StandInServer.store().messages.get(0);
		assertEquals("6", request.getString("type"));
		assertEquals("我是张三", new JSONObject(request.getString("content")).getString("title"));

		// 赵六 accepts in his own app.
		GroupEndpoints.accept("1004", AppFixture.UID);
		AppFixture.idle();
		assertTrue(StandInServer.store().friends.toString().contains("\"uid\":\"1001\",\"fid\":\"1004\""));
		Activity contacts = contacts(main);
		ExpandableListView list = contacts.findViewById(R.id.list_exp);
		tap(list, "赵六");
		Activity friend = AppFixture.next(contacts);
		friend.findViewById(R.id.a_chat).performClick();
		Activity chat = AppFixture.next(friend);
		assertTrue(chat instanceof ChatWindowActivity);
		assertEquals("1004", chat.getIntent().getStringExtra("fid"));
	}

	@Test
	public void aGroupOfTwoFriendsChatsAndIsListed() throws Exception {
		PostingActivityTest.MediaIndex.photos = new File[] { PostingActivityTest.photo("a.png") };
		Robolectric.setupContentProvider(PostingActivityTest.MediaIndex.class, MediaStore.AUTHORITY);
		Activity main = home();
		Activity chat = groupWithLiSiAndWangWu(main);
		JSONObject group = StandInServer.store().groups.get(0);
		assertEquals("张三、李四、王五", group.getString("name"));
		assertEquals(3, group.getJSONArray("members").length());
		assertEquals("张三、李四、王五(3)", text(chat, R.id.location_name));

		((EditText) chat.findViewById(R.id.chat_msg)).setText("明早一起去公园");
		chat.findViewById(R.id.chat_save).performClick();
		chat.findViewById(R.id.chat_picture).performClick();
		chat.findViewById(R.id.choose_1).performClick();
		Activity picker = AppFixture.next(chat);
		((GridView) picker.findViewById(R.id.gridview)).getChildAt(1).findViewById(R.id.image).performClick();
		picker.findViewById(R.id.title_tis).performClick();
		shadowOf(chat).receiveResult(picker.getIntent(), Activity.RESULT_OK, null);
		AppFixture.idle();
		List<JSONObject> sent = StandInServer.store().groupMessages;
		// each message waits for 李四 and 王五
		assertEquals(4, sent.size());
		assertEquals("明早一起去公园", new JSONObject(sent.get(0).getString("content")).getString("content"));
		assertEquals("1", sent.get(2).getString("type"));
		String picture = new JSONObject(sent.get(2).getString("content")).getString("url");
		assertTrue(StandInServer.store().uploads.containsKey(picture.substring(picture.indexOf("id=") + 3)));

		// 李四 answers from his own app.
		GroupEndpoints.deliverToGroup("1002", group.getString("groups_id"), "0", "{\"type\":\"1\",\"content\":\"好，七点见\"}");
		AppFixture.idle();
		ListView messages = ((PullToRefreshList) chat.findViewById(R.id.chat_list)).getRefreshView();
		int last = messages.getAdapter().getCount() - 1;
		View answer = messages.getAdapter().getView(last, null, messages);
		assertEquals("好，七点见", ((TextView) answer.findViewById(R.id.closed_0_1_text)).getText().toString());
		messages.getAdapter().getView(last - 1, null, messages).findViewById(R.id.hair_1_icon).performClick();
		assertTrue(AppFixture.next(chat) instanceof GChatImagePagerActivity);

		// On the next start the groups come from the service (MY_GROUPS).
		main = home();
		ListView listed = groups(main).findViewById(R.id.sessionlist);
		assertEquals(1, listed.getAdapter().getCount());
		assertEquals("张三、李四、王五",
				((TextView) listed.getAdapter().getView(0, null, listed).findViewById(R.id.txt_name)).getText().toString());
	}

	@Test
	public void aNewGroupIsListedBesideTheGroupsMadeBefore() throws Exception {
		// The user made a group with 李四 on an earlier day.
		GroupEndpoints.create(StandInServer.store(), AppFixture.UID, "1002");
		Activity main = home();
		groupWithLiSiAndWangWu(main);

		ListView listed = groups(main).findViewById(R.id.sessionlist);
		assertEquals(2, listed.getAdapter().getCount());
	}

	@Test
	public void aGroupsSettingsAndMembersChange() throws Exception {
		// The user made a group with 李四 on an earlier day.
		GroupEndpoints.create(StandInServer.store(), AppFixture.UID, "1002");
		JSONObject group = StandInServer.store().groups.get(0);
		Activity groups = groups(home());
		ListView listed = groups.findViewById(R.id.sessionlist);
		listed.performItemClick(listed.getAdapter().getView(0, null, listed), 0, 0);
		Activity chat = AppFixture.next(groups);
		chat.findViewById(R.id.chat_set).performClick();
		Activity details = AppFixture.next(chat);
		assertEquals("全部群成员(2)", text(details, R.id.group_member_amount));
		details.findViewById(R.id.group_member).performClick();
		ListView members = AppFixture.next(details).findViewById(R.id.sessionlist);
		assertEquals(2, members.getAdapter().getCount());

		details.findViewById(R.id.group_name_amend).performClick();
		answer("晨练小组");
		details.findViewById(R.id.group_n_name_amend).performClick();
		answer("老张");
		details.findViewById(R.id.chat_parm).performClick();
		AppFixture.idle();
		details.findViewById(R.id.chat_disturb).performClick();
		AppFixture.idle();
		assertEquals("晨练小组", text(details, R.id.group_name));
		assertEquals("老张", text(details, R.id.group_n_name));
		assertEquals("晨练小组", group.getString("name"));
		JSONObject me = group.getJSONArray("members").getJSONObject(0);
		assertEquals("老张 2 1", me.getString("nickname") + " " + me.getString("top") + " " + me.getString("dnd"));

		// the grid's tiles after the members: add (+), remove (-)
		GridView grid = details.findViewById(R.id.gridview);
		grid.performItemClick(null, 2, 2);
		Activity add = AppFixture.next(details);
		tap((ExpandableListView) add.findViewById(R.id.list_exp), "王五");
		add.findViewById(R.id.title_tis).performClick();
		AppFixture.idle();
		PostingActivityTest.returnTo(details);
		assertEquals("全部群成员(3)", text(details, R.id.group_member_amount));
		grid.performItemClick(null, 4, 4);
		Activity remove = AppFixture.next(details);
		ListView others = remove.findViewById(R.id.sessionlist);
		others.performItemClick(others.getAdapter().getView(1, null, others), 1, 1);
		remove.findViewById(R.id.chat_button).performClick();
		AppFixture.idle();
		PostingActivityTest.returnTo(details);
		assertEquals("全部群成员(2)", text(details, R.id.group_member_amount));
		assertEquals(2, group.getJSONArray("members").length());

		details.findViewById(R.id.transfer_chat).performClick();
		Activity transfer = AppFixture.next(details);
		tap((ExpandableListView) transfer.findViewById(R.id.list_exp), "李四");
		answer(null);
		assertEquals("1002", group.getString("create_id"));
		details.findViewById(R.id.delete_chat).performClick();
		answer(null);
		assertTrue(details.isFinishing());
		assertEquals(1, group.getJSONArray("members").length());
	}

	@Test
	public void aGroupWithNoOneChosenIsNotMade() throws Exception {
		Activity choose = menu(home(), R.id.add_group);
		choose.findViewById(R.id.title_tis).performClick();
		AppFixture.idle();
		assertEquals("请选择好友", tip());
		assertTrue(StandInServer.store().groups.isEmpty());
	}

	@Test
	@Config(shadows = { LiveSurfaceView.class, WatchedCamera.class })
	public void aPersonsCodeShowsTheirCardAndAGroupsCodeJoinsIt() throws Exception {
		Activity main = home();
		Activity card = scan(menu(main, R.id.scan), qr("{\"type\":\"1\",\"fid\":\"1004\",\"name\":\"赵六\",\"nick\":\"赵六\",\"face\":\"\"}"));
		assertTrue(card instanceof ChatDetailsActivity);
		assertEquals("赵六", text(card, R.id.chat_name));

		// 李四 made a group with 王五 and shows its code, which the service makes.
		GroupEndpoints.create(StandInServer.store(), "1002", "1003");
		JSONObject group = StandInServer.store().groups.get(0);
		InputStream code = new URL(HostsEndpoint.domain("host_im") + "/groups/qrcode?os=ad&gid=" + group.getString("groups_id"))
				.openStream();
		Activity join = scan(menu(main, R.id.scan), ImageIO.read(code));
		code.close();
		assertTrue(join instanceof AddGroupActivity);
		assertEquals("李四、王五", text(join, R.id.group_name));
		join.findViewById(R.id.group_add).performClick();
		AppFixture.idle();
		Activity chat = AppFixture.next(join);
		assertTrue(chat instanceof GChatWindowActivity);
		assertEquals("李四、王五(3)", text(chat, R.id.location_name));
		assertEquals(3, group.getJSONArray("members").length());
	}

	/** The home screen on its 消息 tab, once the IM link has signed in. */
	private static Activity home() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		AppFixture.online();
		main.findViewById(R.id.layout_msg).performClick();
		AppFixture.idle();
		return main;
	}

	/**
	 * What the phone does while the scanner is open: its preview gets a surface, the camera opens
	 * and hands the code, held in front of it, to the preview callback as a greyscale frame.
	 * Returns the screen the scanner opens.
	 */
	private static Activity scan(Activity scanner, BufferedImage code) throws Exception {
		SurfaceView preview = scanner.findViewById(R.id.surface_view);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
			callback.surfaceChanged(preview.getHolder(), PixelFormat.RGBA_8888, 480, 640);
		}
		Camera.Size size = WatchedCamera.opened.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 0xff);
		int left = (size.width - code.getWidth()) / 2;
		int top = (size.height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				frame[(top + y) * size.width + left + x] = (byte) (code.getRGB(x, y) & 0xff);
			}
		}
		shadowOf(WatchedCamera.opened).invokePreviewCallback(frame);
		AppFixture.idle();
		return AppFixture.next(scanner);
	}

	/** A QR code of the text, black on white. */
	private static BufferedImage qr(String text) throws Exception {
		BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < bits.getHeight(); y++) {
			for (int x = 0; x < bits.getWidth(); x++) {
				image.setRGB(x, y, bits.get(x, y) ? 0 : 0xffffff);
			}
		}
		return image;
	}

	/** Android's SurfaceView: its holder holds a surface. */
	@Implements(SurfaceView.class)
	public static class LiveSurfaceView extends ShadowSurfaceView {
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			private final Surface surface = new Surface(new SurfaceTexture(0));

			@Override
			public Surface getSurface() {
				return surface;
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}

		@Override
		public FakeSurfaceHolder getFakeSurfaceHolder() {
			return holder;
		}
	}

	/** The host's camera, which the test holds the code in front of. */
	@Implements(Camera.class)
	public static class WatchedCamera extends ShadowCamera {
		static Camera opened;

		@Implementation
		protected static Camera open() {
			opened = ShadowCamera.open();
			return opened;
		}
	}

	/** Opens the 消息 tab's menu and taps the row; returns the screen it opens. */
	private static Activity menu(Activity main, int row) throws Exception {
		main.findViewById(R.id.chat_move).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
		AppFixture.idle();
		return AppFixture.next(main);
	}

	/** The contacts (通讯录) of the 消息 tab. */
	/** Makes a group with 李四 and 王五 from the 消息 menu; its chat window opens. */
	private static Activity groupWithLiSiAndWangWu(Activity main) throws Exception {
		Activity choose = menu(main, R.id.add_group);
		ExpandableListView friends = choose.findViewById(R.id.list_exp);
		tap(friends, "李四");
		tap(friends, "王五");
		choose.findViewById(R.id.title_tis).performClick();
		AppFixture.idle();
		Activity chat = AppFixture.next(choose);
		assertTrue(chat instanceof GChatWindowActivity);
		return chat;
	}

	/** Opens 通讯录 → 群聊, the list of the user's groups. */
	private static Activity groups(Activity main) throws Exception {
		ChatListActivity contacts = (ChatListActivity) contacts(main);
		contacts.layout_group_chat.performClick();
		return AppFixture.next(contacts);
	}

	static Activity contacts(Activity main) throws Exception {
		main.findViewById(R.id.chat_address).performClick();
		AppFixture.idle();
		return AppFixture.next(main);
	}

	/** Writes the text (unless null) in the dialog on top and taps its 确定. */
	private static void answer(String text) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (text != null) {
			((EditText) dialog.findViewById(R.id.edit_one)).setText(text);
		}
		dialog.findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
	}

	/** Taps the row of the list that shows the name. */
	static void tap(ExpandableListView list, String name) {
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
	static String tip() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
