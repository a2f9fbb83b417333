package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.activity.HomeMsg;
import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public final TestRule server = AppFixture.standIn();

	@Test
	public void aReturningUserStartsOnTheHomeScreenAndOpensEachTab() throws Exception {
		AppFixture.signedIn();
		Activity main = AppFixture.next(AppFixture.launch());
		assertEquals(MainActivity.class, main.getClass());
		assertTrue(shown(main) instanceof NewHomeHealth);

		main.findViewById(R.id.layout_msg).performClick();
		AppFixture.idle();
		assertTrue(shown(main) instanceof HomeMsg);
		ListView sessions = main.findViewById(R.id.sessionlist);
		assertEquals("小夕", text(sessions.getAdapter().getView(0, null, sessions), R.id.session_name));

		main.findViewById(R.id.layout_bbs).performClick();
		AppFixture.idle();
		assertTrue(shown(main) instanceof NewElrebexCoins);
		assertEquals("15", text(main, R.id.tv_money_top));
		ListView records = main.findViewById(R.id.listview);
		assertEquals(2, records.getAdapter().getCount());
		assertEquals("+5", text(records.getAdapter().getView(0, null, records), R.id.txt_num));

		main.findViewById(R.id.layout_myself).performClick();
		AppFixture.idle();
		assertTrue(shown(main) instanceof NewHomeMyself);
		assertEquals("张三", text(main, R.id.user_name));
	}

	private static Fragment shown(Activity main) {
		for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (fragment.isVisible()) {
				return fragment;
			}
		}
		return null;
	}

	private static String text(Activity in, int id) {
		return text(in.getWindow().getDecorView(), id);
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}
}
