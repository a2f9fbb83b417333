package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.activity.CircleFriendsActivity;
import cherish.elrebex.net.activity.ImageCircleActivity;
import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.im.ChatDetailsActivity;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.service.SystemServiceTest;
import cherish.fitcome.net.start.AppFixture;
import cherish.fitcome.net.view.WebPage;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.FoundEndpoints;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewFoundActivityTest {
	/** A 1x1 PNG. */
	private static final byte[] PHOTO = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

	private String friendsPost;
	private String friendsVideo;
	private String ownPost;

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void theCircleShowsTheUsersAndFriendsPostsAndTakesLikesCommentsAndDeletion() throws Exception {
		posts();
		CircleFriendsActivity circle = (CircleFriendsActivity) open(R.id.lt_circle_friends);
		assertEquals(3, circle.adapter.getCount());
		assertEquals("晨练打卡", text(row(circle, 0), R.id.txt_content));
		View friends = row(circle, 1);
		assertEquals("李四", text(friends, R.id.txt_user_name));
		assertEquals("公园的荷花开了", text(friends, R.id.txt_content));
		assertEquals(View.VISIBLE, friends.findViewById(R.id.img_picture).getVisibility());
		assertEquals("太极拳", text(row(circle, 2), R.id.txt_content));

		// The picture opens full screen, the video plays.
		friends.findViewById(R.id.img_picture).performClick();
		Activity picture = AppFixture.next(circle);
		assertTrue(picture instanceof ImageCircleActivity);
		assertEquals("1/1", text(picture.getWindow().getDecorView(), R.id.location_name));
		row(circle, 2).findViewById(R.id.img_player).performClick();
		PlayVideoActivity video = (PlayVideoActivity) AppFixture.next(circle);
		assertEquals(post(friendsVideo).getString("video"), video.path);

		// Like 李四's post.
		friends.findViewById(R.id.layout_praise).performClick();
		AppFixture.idle();
		assertEquals("1", text(row(circle, 1), R.id.txt_praise));
		assertEquals("张三", text(row(circle, 1), R.id.txt_praise_content));
		assertEquals(AppFixture.UID, post(friendsPost).getJSONArray("likes").getString(0));

		// Comment on it, then remove the comment.
		row(circle, 1).findViewById(R.id.layout_comment).performClick();
		View popup = latestPopup();
		((EditText) popup.findViewById(R.id.edit_comment)).setText("拍得真好");
		popup.findViewById(R.id.edit_submit).performClick();
		AppFixture.idle();
		assertEquals("1", text(row(circle, 1), R.id.txt_comment));
		assertEquals("拍得真好", post(friendsPost).getJSONArray("comments").getJSONObject(0).getString("content"));
		ListView comments = row(circle, 1).findViewById(R.id.item_add_comment);
		View comment = comments.getAdapter().getView(0, null, comments);
		assertTrue(text(comment, R.id.txt_content).contains("拍得真好"));
		comment.findViewById(R.id.layout_item_comment).performClick();
		latestPopup().findViewById(R.id.item_popupwindows_camera).performClick();
		AppFixture.idle();
		assertEquals("评论", text(row(circle, 1), R.id.txt_comment));
		assertEquals(0, post(friendsPost).getJSONArray("comments").length());

		// Delete the user's own post: its author's posts, the post, 删除, 确定.
		row(circle, 0).findViewById(R.id.img_user_face).performClick();
		Activity own = AppFixture.next(circle);
		((PullToRefreshList) own.findViewById(R.id.list_circle_friends)).getRefreshView().performItemClick(null, 1, 0);
		Activity details = AppFixture.next(own);
		details.findViewById(R.id.title_tis).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		assertTrue(details.isFinishing());
		assertEquals(null, post(ownPost));
		shadowOf(own).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), null);
		AppFixture.idle();
		own.findViewById(R.id.title_back).performClick();
		shadowOf(circle).receiveResult(own.getIntent(), shadowOf(own).getResultCode(), null);
		AppFixture.idle();
		assertEquals(2, circle.adapter.getCount());
		assertEquals("公园的荷花开了", text(row(circle, 0), R.id.txt_content));
	}

	@Test
	public void anEmptyCommentIsNotPosted() throws Exception {
		posts();
		CircleFriendsActivity circle = (CircleFriendsActivity) open(R.id.lt_circle_friends);
		row(circle, 1).findViewById(R.id.layout_comment).performClick();
		latestPopup().findViewById(R.id.edit_submit).performClick();
		AppFixture.idle();
		assertEquals("请输入评论", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertTrue(post(friendsPost).optJSONArray("comments") == null);
	}

	@Test
	public void peopleNearbyAreListedNearestFirstAndOneOpensAChat() throws Exception {
		// The phone stands at (39.93, 116.43); 李四's and 王五's phones reported places nearby.
		SystemServiceTest.standAt(39.93, 116.43);
		FoundEndpoints.report("1003", "39.94", "116.44");
		FoundEndpoints.report("1002", "39.935", "116.43");

		Activity nearby = open(R.id.lt_man_near);
		assertEquals("39.93", StandInServer.store().accounts.get(AppFixture.UID).getString("latitude"));
		ListView list = ((PullToRefreshList) nearby.findViewById(R.id.bluetooth_swiperefreshlayout)).getRefreshView();
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("李四", text(first, R.id.session_name));
		assertEquals("600米以内", text(first, R.id.session_time));
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("王五", text(second, R.id.session_name));
		assertEquals("1500米以内", text(second, R.id.session_time));

		list.performItemClick(second, 1, 0);
		Activity chat = AppFixture.next(nearby);
		assertTrue(chat instanceof ChatDetailsActivity);
		assertEquals("1003", chat.getIntent().getStringExtra("fid"));
		assertEquals("王五", text(chat.getWindow().getDecorView(), R.id.chat_name));
	}

	@Test
	public void careListsWhomTheUserLooksAfterAndWhoLooksAfterTheUser() throws Exception {
		// 李四's client let the user look after his health; the user let no one look after theirs.
		for (JSONObject friendship : StandInServer.store().friends) {
			if (friendship.getString("uid").equals("1002")) {
				friendship.put("health", "1");
			}
		}
		FragmentActivity care = (FragmentActivity) open(R.id.lt_care);
		Fragment mine = care.getSupportFragmentManager().getFragments().get(0);
		assertTrue(mine instanceof MyCareActivity);
		ListView looked = mine.getView().findViewById(R.id.listView1);
		assertEquals(1, looked.getAdapter().getCount());
		assertEquals("李四", text(looked.getAdapter().getView(0, null, looked), R.id.txt_name));
		Fragment others = care.getSupportFragmentManager().getFragments().get(1);
		assertEquals("还没有看护您的人", text(others.getView(), R.id.tv_no));
	}

	@Test
	public void aFoodOfTheFootprintPageOpensWithItsFacts() throws Exception {
		Activity foods = open(R.id.lt_food);
		WebView page = ((PullToRefreshWebView) foods.findViewById(R.id.webview)).getRefreshableView();
		assertTrue(WebPage.tappable(page).keySet().containsAll(Arrays.asList("燕麦粥", "清蒸鱼", "苦瓜")));

		WebPage.tap(page, "清蒸鱼");
		AppFixture.idle();
		Activity food = AppFixture.next(foods);
		assertTrue(food instanceof FootMSGActivity);
		WebView facts = ((PullToRefreshWebView) food.findViewById(R.id.webview)).getRefreshableView();
		String shown = WebPage.read(shadowOf(facts).getLastLoadedUrl());
		assertTrue(shown, shown.contains("清蒸鱼") && shown.contains("热量 180 千卡"));
	}

	/** What the clients of 赵六 (no friend), 李四 (a friend) and the user posted to the circle, in this order. */
	private void posts() throws Exception {
		FoundEndpoints.post("1004", 0, "今天钓鱼", PHOTO);
		friendsVideo = FoundEndpoints.post("1002", 1, "太极拳", PHOTO, "clip".getBytes("UTF-8"));
		friendsPost = FoundEndpoints.post("1002", 0, "公园的荷花开了", PHOTO);
		ownPost = FoundEndpoints.post(AppFixture.UID, 0, "晨练打卡");
	}

	/** The post at this position of the circle's list, as the list shows it. */
	private static View row(CircleFriendsActivity circle, int position) {
		ListView list = ((PullToRefreshList) circle.findViewById(R.id.list_circle_friends)).getRefreshView();
		return circle.adapter.getView(position, null, list);
	}

	private static View latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The circle's post with this id in the stand-in's store, or null. */
	private static JSONObject post(String id) {
		for (JSONObject post : StandInServer.store().posts) {
			if (post.optString("id").equals(id)) {
				return post;
			}
		}
		return null;
	}

	/** Opens the found page's entry with this id from the home screen. */
	private static Activity open(int entry) throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.lt_nurse).performClick();
		Activity found = AppFixture.next(main);
		found.findViewById(entry).performClick();
		return AppFixture.next(found);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
