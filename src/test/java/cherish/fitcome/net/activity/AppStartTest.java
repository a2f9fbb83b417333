package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	@Test
	public void theFirstRunPagesThroughTheGuideToSignIn() throws Exception {
		Activity pages = AppFixture.next(AppFixture.launch());
		assertEquals(NavigationPageActivity.class, pages.getClass());
		View start = pages.findViewById(R.id.btn_start);
		assertEquals(View.GONE, start.getVisibility());

		ViewPager pager = (ViewPager) pages.findViewById(R.id.vp_navigation);
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		AppFixture.idle();
		start.performClick();

		Activity login = AppFixture.next(pages);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
	}
}
