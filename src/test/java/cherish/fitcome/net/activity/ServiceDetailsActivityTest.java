package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cherish.elrebex.net.entity.CentetSerItem;
import cherish.fitcome.net.R;
import cherish.fitcome.net.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.elrebex.frame.entity.BaseUrl;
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
public class ServiceDetailsActivityTest {

	private final List<String> bound = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
		StandInServer.router().on("company.example", "/store/storeBind", request -> {
			bound.add(request.param("structure_id"));
			return "{\"result\":\"0\"}";
		});
		Constants.Config.db = null;
		SystemUtils.whichDb(RuntimeEnvironment.getApplication(), "13800000001");
		HashMap<String, String> urls = new HashMap<String, String>();
		urls.put("host_company", "http://company.example");
		Constants.Config.db.save(new BaseUrl(urls, new HashMap<String, String>()));
		CenterServiceActivity.isRefresh = 0;
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	@Test
	public void aNearbyCentreBecomesMineAndTheCentreListRefreshes() {
		CentetSerItem near = new CentetSerItem();
		near.setStructure_id("305");
		near.setSname("东城服务中心");
		near.setAddress("东城路8号");
		near.setTel("01080000000");
		near.setMname("李明");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailsActivity.class);
		intent.putExtra("DynPointListItem", near);
		intent.putExtra("type", 1);
		ServiceDetailsActivity activity = Robolectric.buildActivity(ServiceDetailsActivity.class, intent).setup().get();

		activity.findViewById(R.id.btn_bind).performClick();
		long end = System.currentTimeMillis() + 10000;
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		assertTrue(activity.isFinishing());
		assertEquals("[305]", bound.toString());
		assertEquals(1, CenterServiceActivity.isRefresh);
	}
}
