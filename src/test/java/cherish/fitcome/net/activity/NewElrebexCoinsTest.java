package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.activity.IdCardActivity;
import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.start.AppFixture;
import cherish.fitcome.net.view.WebPage;

import com.wildma.idcardcamera.camera.CameraActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewElrebexCoinsTest {
	private static final String CARD = "110101196001011234";
	private static final String ACCOUNT = "6222020200001234";

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void theBeansTabShowsTheBalanceAndRecordsAndOpensItsExplanations() throws Exception {
		Activity main = beansTab();
		assertEquals("15", text(main, R.id.tv_money_top));
		assertEquals("冻结元气豆:0", text(main, R.id.tv_cancarry));
		ListView records = main.findViewById(R.id.listview);
		assertEquals(2, records.getAdapter().getCount());
		assertEquals("+5", text(records.getAdapter().getView(0, null, records), R.id.txt_num));

		main.findViewById(R.id.lt_img_explain).performClick();
		Activity explain = AppFixture.next(main);
		WebPage.tap(page(explain, R.id.webview), "元气豆怎么提现");
		AppFixture.idle();
		Activity item = AppFixture.next(explain);
		assertTrue(item instanceof FootMSGActivity);
		assertEquals("http://portal.example/web/Assess/explainDiamond?id=2", shadowOf(page(item, R.id.webview)).getLastLoadedUrl());

		// scrolled down, the title bar shows its own 说明
		main.findViewById(R.id.scrollView).scrollTo(0, 10000);
		AppFixture.idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.lt_img_has_explain).getVisibility());
		main.findViewById(R.id.lt_img_has_explain).performClick();
		assertTrue(AppFixture.next(main) instanceof ExplainActivity);

		main.findViewById(R.id.lt_instructions).performClick();
		Activity freeze = AppFixture.next(main);
		assertEquals("file:///android_asset/cloundExplain.html", shadowOf(page(freeze, R.id.webView1)).getLastLoadedUrl());
		freeze.findViewById(R.id.tv_add).performClick();
		Activity posting = AppFixture.next(freeze);
		((EditText) posting.findViewById(R.id.tv_title)).setText("元气豆冻结了");
		((EditText) posting.findViewById(R.id.et_content)).setText("提现审核要多久");
		posting.findViewById(R.id.title_tis).performClick();
		AppFixture.idle();
		assertTrue(posting.isFinishing());
		JSONObject post = StandInServer.store().posts.get(0);
		assertEquals("元气豆冻结了", post.getString("title"));
		assertEquals(AppFixture.UID, post.getString("uid"));
	}

	@Test
	public void eachRecordIsLabelledWithWhereItsBeansCameFrom() throws Exception {
		Activity main = beansTab();
		ListView records = main.findViewById(R.id.listview);
		assertEquals("邀请好友", text(records.getAdapter().getView(0, null, records), R.id.txt_type));
		assertEquals("测量奖励", text(records.getAdapter().getView(1, null, records), R.id.txt_type));
		// the totals of each kind
		assertEquals("10", text(main, R.id.tv_one));
		assertEquals("5", text(main, R.id.tv_two));
	}

	@Test
	public void anIdentityTakenWithTheCardsSidesIsSentForReview() throws Exception {
		Activity main = beansTab();
		Activity idCard = identityPrompt(main, "请先进行身份认证");
		assertTrue(idCard instanceof IdCardActivity);
		((EditText) idCard.findViewById(R.id.et_content2)).setText(CARD);
		idCard.findViewById(R.id.bt_nextstep).performClick();
		assertEquals("请上传身份证正面", tip());

		idCard.findViewById(R.id.rl_positive).performClick();
		camera(idCard, "front.png");
		idCard.findViewById(R.id.rl_reverse).performClick();
		camera(idCard, "back.png");
		assertEquals(View.VISIBLE, idCard.findViewById(R.id.tv_reverse).getVisibility());
		// the photo of the user holding the card comes from the album
		PostingActivityTest.MediaIndex.photos = new File[] { PostingActivityTest.photo("held.png") };
		Robolectric.setupContentProvider(PostingActivityTest.MediaIndex.class, MediaStore.AUTHORITY);
		idCard.findViewById(R.id.rl_handheld).performClick();
		AppFixture.idle();
		popup(R.id.tv_photoalbum).performClick();
		Activity album = AppFixture.next(idCard);
		GridView photos = album.findViewById(R.id.gridview);
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		shadowOf(idCard).receiveResult(album.getIntent(), Activity.RESULT_OK, null);

		idCard.findViewById(R.id.bt_nextstep).performClick();
		AppFixture.idle();
		popup(R.id.bt_nextstep).performClick();
		assertTrue(idCard.isFinishing());
		JSONObject identity = StandInServer.store().identities.get(AppFixture.UID);
		assertEquals(CARD, identity.getString("identity_code"));
		assertEquals("0", identity.getString("status"));
		assertTrue(identity.getString("handheld_photo").startsWith("http://files.example/uploads?id="));

		main.findViewById(R.id.tv_withdrawal).performClick();
		AppFixture.idle();
		assertEquals("身份信息正在审核中", popup(R.id.tv_number).getText().toString());
	}

	@Test
	public void aRefusedIdentityIsSentAgainWithANewFront() throws Exception {
		// the service's staff refused what the user sent before
		JSONObject sent = new JSONObject().put("identity_code", CARD).put("status", "1").put("reason", "照片不清晰");
		for (String side : new String[] { "frontal_photo", "reverse_photo", "handheld_photo" }) {
			StandInServer.store().uploads.put(side, PostingActivityTest.PHOTO);
			sent.put(side, "http://files.example/uploads?id=" + side);
		}
		StandInServer.store().identities.put(AppFixture.UID, sent);
		Activity main = beansTab();
		Activity update = identityPrompt(main, "审核被拒\n请修改并重新提交");
		assertEquals("拒绝", text(update, R.id.tv_audit));
		assertEquals("(照片不清晰)", text(update, R.id.tv_reviewstatus));

		update.findViewById(R.id.tv_positive).performClick();
		camera(update, "front2.png");
		update.findViewById(R.id.bt_nextstep).performClick();
		AppFixture.idle();
		popup(R.id.bt_nextstep).performClick();
		assertTrue(update.isFinishing());
		assertEquals("上传成功", tip());
		JSONObject identity = StandInServer.store().identities.get(AppFixture.UID);
		assertEquals("0", identity.getString("status"));
		assertEquals(sent.getString("reverse_photo"), identity.getString("reverse_photo"));
		assertTrue(!sent.getString("frontal_photo").equals(identity.getString("frontal_photo")));
	}

	@Test
	public void aWithdrawalTakesItsBeansOffAndIsListedInTheRecords() throws Exception {
		Activity main = beansTab();
		Activity withdrawal = withdrawal(main);
		assertEquals("单次可提现元气豆金额10~1000", text(withdrawal, R.id.tv4));
		((EditText) withdrawal.findViewById(R.id.et_accountaddress)).setText(ACCOUNT);
		((EditText) withdrawal.findViewById(R.id.et_money)).setText("10");
		assertEquals("1", text(withdrawal, R.id.tv_cloudm));
		withdrawal.findViewById(R.id.bt_nextstep).performClick();
		AppFixture.idle();
		assertEquals("1", popup(R.id.tv_fee).getText().toString());
		popup(R.id.tv_determine).performClick();
		AppFixture.idle();
		Activity applied = AppFixture.next(withdrawal);
		assertEquals("10", text(applied, R.id.tv_number));
		assertEquals(ACCOUNT, text(applied, R.id.tv_account_site));
		JSONObject stored = StandInServer.store().withdrawals.get(0);
		assertEquals("9", stored.getString("to_account"));
		assertEquals("5", text(main, R.id.tv_money_top));
		assertEquals("冻结元气豆:10", text(main, R.id.tv_cancarry));
		ListView records = main.findViewById(R.id.listview);
		assertEquals("-10", text(records.getAdapter().getView(0, null, records), R.id.txt_num));

		withdrawal = withdrawal(main);
		withdrawal.findViewById(R.id.tv_applyrecord).performClick();
		Activity applications = AppFixture.next(withdrawal);
		ListView list = ((PullToRefreshList) applications.findViewById(R.id.bluetooth_swiperefreshlayout)).getRefreshView();
		assertEquals("-9元气豆", text(list.getChildAt(0), R.id.tv_money));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity details = AppFixture.next(applications);
		assertEquals("申请中", text(details, R.id.tv_status));
		assertEquals(ACCOUNT, text(details, R.id.tv_trans_url));
		assertEquals("1元气豆", text(details, R.id.tv_service_fee));
	}

	@Test
	public void anAmountOverTheBalanceAppliesForNothing() throws Exception {
		Activity withdrawal = withdrawal(beansTab());
		((EditText) withdrawal.findViewById(R.id.et_accountaddress)).setText(ACCOUNT);
		EditText amount = withdrawal.findViewById(R.id.et_money);
		amount.setText("20");
		assertEquals("2", amount.getText().toString());
		assertEquals("提现金额不在可提现范围内", text(withdrawal, R.id.tv_cloudm));
		assertFalse(withdrawal.findViewById(R.id.bt_nextstep).isEnabled());
		amount.setText("");
		assertFalse(withdrawal.findViewById(R.id.bt_nextstep).isEnabled());
		assertEquals("可提15元气豆", amount.getHint().toString());
		assertTrue(StandInServer.store().withdrawals.isEmpty());
	}

	@Test
	public void anAmountChangedToBelowTheMinimumCannotGoNext() throws Exception {
		Activity withdrawal = withdrawal(beansTab());
		((EditText) withdrawal.findViewById(R.id.et_accountaddress)).setText(ACCOUNT);
		EditText amount = withdrawal.findViewById(R.id.et_money);
		amount.setText("12");
		assertTrue(withdrawal.findViewById(R.id.bt_nextstep).isEnabled());
		amount.setText("5");
		assertEquals("提现金额必须大于10", text(withdrawal, R.id.tv_cloudm));
		assertFalse(withdrawal.findViewById(R.id.bt_nextstep).isEnabled());
	}

	/** With an identity the service's staff approved, the tab's 提现 opens the withdrawal form. */
	private static Activity withdrawal(Activity main) throws Exception {
		StandInServer.store().identities.put(AppFixture.UID, new JSONObject().put("status", "2"));
		main.findViewById(R.id.tv_withdrawal).performClick();
		AppFixture.idle();
		return AppFixture.next(main);
	}

	/** The tab's 提现 tells what the identity lacks; its 确定 opens the screen that mends it. */
	private static Activity identityPrompt(Activity main, String prompt) throws Exception {
		main.findViewById(R.id.tv_withdrawal).performClick();
		AppFixture.idle();
		assertEquals(prompt, popup(R.id.tv_number).getText().toString());
		popup(R.id.tv_number_determine).performClick();
		return AppFixture.next(main);
	}

	/** The ID card camera saves its picture of one side and hands its path back. */
	private static void camera(Activity from, String name) throws Exception {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
		File picture = PostingActivityTest.write(new File(from.getCacheDir(), name), PostingActivityTest.PHOTO);
		shadowOf(from).receiveResult(started, 18, new Intent().putExtra(CameraActivity.IMAGE_PATH, picture.getPath()));
	}

	/** The tip shown last. */
	private static String tip() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/** A view of the popup shown last. */
	private static TextView popup(int id) {
		return (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(id);
	}

	/** The home screen with its third tab, the user's beans, open. */
	private static Activity beansTab() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.layout_bbs).performClick();
		AppFixture.idle();
		return main;
	}

	private static WebView page(Activity in, int id) {
		return ((PullToRefreshWebView) in.findViewById(id)).getRefreshableView();
	}

	private static String text(Activity in, int id) {
		return text(in.getWindow().getDecorView(), id);
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}
}
