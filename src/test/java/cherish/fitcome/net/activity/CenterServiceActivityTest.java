package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.service.SystemServiceTest;
import cherish.fitcome.net.start.AppFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CenterServiceActivityTest {

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void theNearbyCentresAreListedNearestFirst() throws Exception {
		// 东城 (39.92, 116.42) is 2.81 km away, 西城 (39.91, 116.36) 2.98 km
		SystemServiceTest.standAt(39.926, 116.388);
		Activity main = AppFixture.next(AppFixture.launch());
		AppFixture.idle();
		main.findViewById(R.id.lt_nurse).performClick();
		Activity found = AppFixture.next(main);
		found.findViewById(R.id.lt_service_center).performClick();
		ListView nearby = AppFixture.next(found).findViewById(R.id.list1);
		assertEquals("东城服务中心", name(nearby, 0));
		assertEquals("西城服务中心", name(nearby, 1));
	}

	private static String name(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_add_centen)).getText().toString();
	}

	@Test
	public void aNearbyCentreOpenedFromTheListBecomesMine() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.lt_nurse).performClick();
		Activity found = AppFixture.next(main);
		found.findViewById(R.id.lt_service_center).performClick();
		Activity centres = AppFixture.next(found);
		ListView nearby = centres.findViewById(R.id.list1);
		assertEquals(2, nearby.getAdapter().getCount());

		shadowOf(nearby).performItemClick(0);
		Activity details = AppFixture.next(centres);
		assertTrue(details instanceof ServiceDetailsActivity);
		assertEquals("西城服务中心", ((TextView) details.findViewById(R.id.tv_sname)).getText().toString());
		details.findViewById(R.id.btn_bind).performClick();
		AppFixture.idle();

		assertTrue(details.isFinishing());
		assertEquals("302", StandInServer.store().boundCentres.get(AppFixture.UID));
	}
}
