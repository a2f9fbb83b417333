package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.start.AppFixture;
import cherish.fitcome.net.view.WebPage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewElrebexCoinsTest {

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
	public void theBeansTabShowsTheBalanceAndRecordsAndOpensItsExplanations() throws Exception {
		Activity main = beansTab();
		assertEquals("15", text(main, R.id.tv_money_top));
		assertEquals("冻结元气豆:0", text(main, R.id.tv_cancarry));
		ListView records = (ListView) main.findViewById(R.id.listview);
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
