package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
		ListView list = (ListView) messenger.findViewById(R.id.lst_message);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("睡眠与健康", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
	}
}
