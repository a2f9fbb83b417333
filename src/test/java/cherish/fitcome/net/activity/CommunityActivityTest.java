package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.start.AppFixture;
import cherish.fitcome.net.view.WebPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void theForumListsPostsAndAPostsImagesOpenInThePager() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.lt_nurse).performClick();
		Activity found = AppFixture.next(main);
		found.findViewById(R.id.lt_knowledge_channel).performClick();
		Activity forum = AppFixture.next(found);
		WebView list = ((PullToRefreshWebView) forum.findViewById(R.id.webView1)).getRefreshableView();
		assertTrue(WebPage.tappable(list).containsKey("糖尿病饮食要点"));

		WebPage.tap(list, "糖尿病饮食要点");
		Activity post = AppFixture.next(forum);
		assertTrue(post instanceof NewsActivity);
		WebView page = ((PullToRefreshWebView) post.findViewById(R.id.webview_news)).getRefreshableView();
		WebPage.tap(page, "图2");
		Activity pager = AppFixture.next(post);

		assertTrue(pager instanceof ImagePagerActivity);
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2/3", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
	}
}
