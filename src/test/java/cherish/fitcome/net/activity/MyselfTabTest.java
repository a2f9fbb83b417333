package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.activity.CircleFriendsDetailsActivity;
import cherish.elrebex.net.activity.ImageCircleActivity;
import cherish.elrebex.net.activity.PersonageStateActivity;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.im.ChatImagePagerActivity;
import cherish.fitcome.net.start.AppFixture;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

import net.elrebex.frame.uitl.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.HostsEndpoint;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyselfTabTest {
	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void aPushedNoticeIsListedAndReadingItClearsTheMark() throws Exception {
		// the service pushed two notices to the user, who has read the first
		List<JSONObject> pushes = StandInServer.store().pushes;
		pushes.add(new JSONObject().put("id", "1").put("uid", AppFixture.UID).put("push_title", "体检通知")
				.put("push_content", "本周六上午社区免费体检").put("datetime", "2026-12-01 09:00:00").put("is_read", "1"));
		pushes.add(new JSONObject().put("id", "2").put("uid", AppFixture.UID).put("push_title", "服药提醒")
				.put("push_content", "晚饭后记得吃降压药").put("datetime", "2026-12-03 18:30:00").put("is_read", "0"));
		Activity main = myselfTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_message).getVisibility());

		main.findViewById(R.id.remind_message).performClick();
		Activity messages = AppFixture.next(main);
		ListView list = ((PullToRefreshList) messages.findViewById(R.id.listview)).getRefreshView();
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("服药提醒", text(newest, R.id.txt_title));
		assertEquals("体检通知", text(list.getAdapter().getView(1, null, list), R.id.txt_title));

		list.performItemClick(newest, 0, 0);
		Activity message = AppFixture.next(messages);
		assertEquals("服药提醒", text(message.getWindow().getDecorView(), R.id.location_name));
		assertEquals("晚饭后记得吃降压药", text(message.getWindow().getDecorView(), R.id.tv_content));
		assertEquals("推送时间:2026-12-03 18:30:00", text(message.getWindow().getDecorView(), R.id.tv_time));
		assertEquals("1", pushes.get(1).getString("is_read"));

		// back on the home screen, nothing is left unread
		new Instrumentation().callActivityOnRestart(main);
		new Instrumentation().callActivityOnStart(main);
		AppFixture.idle();
		assertEquals(View.GONE, main.findViewById(R.id.tv_message).getVisibility());
	}

	@Test
	public void theUsersOwnPostOpensWithItsPictureAndTheHeadPictureOpensLarge() throws Exception {
		// the user's head picture and a post with one picture, both sent from the phone earlier
		StandInServer.store().uploads.put("1", PostingActivityTest.PHOTO);
		StandInServer.store().uploads.put("2", PostingActivityTest.PHOTO);
		String face = HostsEndpoint.domain("host_files") + "/uploads?id=1";
		String picture = HostsEndpoint.domain("host_files") + "/uploads?id=2";
		StandInServer.store().accounts.get(AppFixture.UID).put("face", face);
		User user = Constants.Config.db.query(User.class).get(0);
		user.setFace(face);
		Constants.Config.db.save(user);
		StandInServer.store().posts.add(new JSONObject().put("kind", "moment").put("id", "4").put("uid", AppFixture.UID)
				.put("type", 0).put("content", "今天走了八千步").put("datetime", "2026-12-02 20:00:00")
				.put("pics", new JSONArray().put(picture)));
		Activity main = myselfTab();

		main.findViewById(R.id.personage_dynamic_state).performClick();
		Activity posts = AppFixture.next(main);
		assertTrue(posts instanceof PersonageStateActivity);
		ListView list = ((PullToRefreshList) posts.findViewById(R.id.list_circle_friends)).getRefreshView();
		assertEquals("张三", text(list.getChildAt(0), R.id.txt_name));
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Activity details = AppFixture.next(posts);
		assertTrue(details instanceof CircleFriendsDetailsActivity);
		assertEquals("今天走了八千步", text(details.getWindow().getDecorView(), R.id.txt_content));

		details.findViewById(R.id.img_picture).performClick();
		Activity image = AppFixture.next(details);
		assertTrue(image instanceof ImageCircleActivity);
		assertEquals("1/1", text(image.getWindow().getDecorView(), R.id.location_name));
		assertEquals(picture, shownUrl(image));

		main.findViewById(R.id.user_head).performClick();
		Activity head = AppFixture.next(main);
		assertTrue(head instanceof ChatImagePagerActivity);
		assertTrue(shownUrl(head), shownUrl(head).startsWith(face));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theInvitationIsSavedWithTheUsersCode() throws Exception {
		Activity main = myselfTab();
		main.findViewById(R.id.system_recommend).performClick();
		Activity invitation = AppFixture.next(main);
		assertEquals("张三", text(invitation.getWindow().getDecorView(), R.id.tv1));

		invitation.findViewById(R.id.ll_save).performClick();
		AppFixture.idle();
		assertEquals("已保存到相册中", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
		Bitmap card = BitmapFactory.decodeFile(scan.getData().getPath());
		int[] pixels = new int[card.getWidth() * card.getHeight()];
		card.getPixels(pixels, 0, card.getWidth(), 0, 0, card.getWidth(), card.getHeight());
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(card.getWidth(), card.getHeight(), pixels)))).getText();
		assertTrue(code, code.startsWith("http://app.example/static/html/index.php?share=" + AppFixture.UID + "&shaertime="));
		assertTrue(code, code.endsWith("&username=张三"));

		// the identity row of the tab starts its own screen (another part's)
		main.findViewById(R.id.remind_idcard).performClick();
		assertEquals(UpdateIdCardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The home screen of a returning user, on its 我的 tab. */
	private static Activity myselfTab() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.layout_myself).performClick();
		AppFixture.idle();
		return main;
	}

	/** The url of the picture a pager screen shows first. */
	private static String shownUrl(Activity pager) {
		return ((FragmentActivity) pager).getSupportFragmentManager().getFragments().get(0).getArguments().getString("url");
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}
}
