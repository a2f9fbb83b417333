package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewHomeHealthTest {

	@Rule
	public final TestRule server = AppFixture.standIn();

	@Test
	public void aReturningUserOpensTheHealthMessengerFromTheHomeTab() throws Exception {
		AppFixture.signedIn();
		Activity main = AppFixture.next(AppFixture.launch());
		assertEquals(MainActivity.class, main.getClass());

		main.findViewById(R.id.iv_healthy_messenger).performClick();
		Activity messenger = AppFixture.next(main);
		assertEquals(HealthyMessengerActivity.class, messenger.getClass());
		ListView list = messenger.findViewById(R.id.lst_message);
		assertEquals(3, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("睡眠与健康", ((TextView) newest.findViewById(R.id.tv_title)).getText().toString());
		// Published on 2019-05-10: more than a year ago, whatever today's day of the year.
		assertTrue(((TextView) newest.findViewById(R.id.tv_time)).getText().toString().endsWith("年前"));
	}
}
