package cherish.fitcome.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.entity.LonLatItem;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

import net.elrebex.frame.uitl.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ImEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SystemServiceTest {

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void theServiceLocatesTheUserAndReceivesAFriendsMessage() throws Exception {
		// The phone stands near the east centre (39.92, 116.42).
		standAt(39.93, 116.43);

		Activity main = AppFixture.next(AppFixture.launch());
		AppFixture.idle();
		List<LonLatItem> stored = Constants.Config.db.query(LonLatItem.class);
		assertEquals("39.93", stored.get(0).getLat());

		main.findViewById(R.id.lt_nurse).performClick();
		Activity found = AppFixture.next(main);
		found.findViewById(R.id.lt_service_center).performClick();
		Activity centres = AppFixture.next(found);
		ListView nearby = centres.findViewById(R.id.list1);
		assertEquals("东城服务中心", text(nearby, 0, R.id.tv_add_centen));

		// The friend 李四 (1002) sends a message; the service tells the user's IM link.
		AppFixture.online();
		ImEndpoints.deliver("1002", AppFixture.UID, "0", "{\"type\":\"0\",\"content\":\"今天量血压了吗\"}");
		List<SessionMSGItem> sessions = null;
		for (int i = 0; i < 20 && (sessions == null || sessions.isEmpty()); i++) {
			AppFixture.idle();
			sessions = Constants.Config.db.query(new QueryBuilder<SessionMSGItem>(SessionMSGItem.class)
					.where("_mid = ?", new String[] { "1002" }));
		}
		assertEquals("1", sessions.get(0).getUnread());

		main.findViewById(R.id.layout_msg).performClick();
		AppFixture.idle();
		ListView list = main.findViewById(R.id.sessionlist);
		boolean shown = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown |= "李四".equals(text(list, i, R.id.session_name))
					&& "今天量血压了吗".equals(text(list, i, R.id.session_msg));
		}
		assertTrue(shown);
	}

	/** The host's network location: the phone stands here. */
	public static void standAt(double latitude, double longitude) {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(here);
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
