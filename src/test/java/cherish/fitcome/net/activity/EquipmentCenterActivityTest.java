package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.activity.ScanCodeActivity;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.start.AppFixture;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EquipmentCenterActivityTest {

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void aScannedSuitIsBoundAndItsDevicesListed() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.layout_myself).performClick();
		AppFixture.idle();
		main.findViewById(R.id.about_suspended_width).performClick();
		ActivityController<VideoListActivity> devices = Robolectric.buildActivity(VideoListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		AppFixture.idle();
		assertEquals("[客厅]", names(devices.get()).toString());

		devices.get().findViewById(R.id.tv_add).performClick();
		assertTrue(AppFixture.next(devices.get()) instanceof ScanCodeActivity);
		// This host has no camera: the suit's code {"type":"4","sn":"TZ1001"} is opened as the scanner opens it.
		Intent scanned = new Intent(devices.get(), EquipmentCenterActivity.class).putExtra("sn", "TZ1001").putExtra("type", "0");
		Activity centre = Robolectric.buildActivity(EquipmentCenterActivity.class, scanned).setup().get();
		AppFixture.idle();
		assertEquals("家庭健康套装", ((TextView) centre.findViewById(R.id.tv_suitsname)).getText().toString());
		centre.findViewById(R.id.bt_immediately_binding).performClick();
		AppFixture.idle();
		assertTrue(centre.isFinishing());

		devices.pause().resume();
		AppFixture.idle();
		assertEquals("[客厅, 臂式电子血压计, 血糖仪]", names(devices.get()).toString());
	}

	/** The named rows of the device list. */
	private static List<String> names(VideoListActivity screen) {
		ListView list = ((PullToRefreshList) screen.findViewById(R.id.list)).getRefreshView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String name = ((DynPointListItem) list.getAdapter().getItem(i)).getName();
			if (name != null && !name.isEmpty()) {
				names.add(name);
			}
		}
		return names;
	}
}
