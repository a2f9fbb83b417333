package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.util.SystemUtils;

import android.content.Intent;

import net.elrebex.frame.uitl.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HealthyMessengerActivityTest {

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
		StandInServer.router().on("forum.healthapp.example", "/forum/export/gettopics",
				request -> "{\"result\":\"0\",\"data\":[{\"id\":\"41\",\"title\":\"春季养生\",\"cover\":\"\","
						+ "\"datetime\":\"2024-03-01 08:00:00\",\"browser\":\"12\"}]}");
		Constants.Config.db = null;
		SystemUtils.whichDb(RuntimeEnvironment.getApplication(), "13800000001");
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	@Test
	public void theFetchedArticlesAreListedAndOneOpensItsPage() {
		HealthyMessengerActivity activity = Robolectric.buildActivity(HealthyMessengerActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lst_message);
		long end = System.currentTimeMillis() + 10000;
		while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		assertEquals(1, list.getAdapter().getCount());

		shadowOf(list).performItemClick(0);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommunityActivity.class.getName(), article.getComponent().getClassName());
		assertTrue(article.getStringExtra("weburl").contains("topic_id=41"));
	}
}
