package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.entity.DynPointListItem;
import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.start.AppFixture;

import net.elrebex.frame.vc.VideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void aBoundCameraIsListedRenamedOpenedAndDeleted() throws Exception {
		// The returning user bound the camera 客厅 on an earlier day.
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.layout_myself).performClick();
		AppFixture.idle();
		main.findViewById(R.id.about_suspended_width).performClick();
		Activity devices = AppFixture.next(main);
		ListView rows = ((PullToRefreshList) devices.findViewById(R.id.list)).getRefreshView();
		tapRow(rows, "客厅");
		// each row of the option popup says what it does
		assertEquals("修改名称", ((TextView) popup(R.id.my_dialog_item1).findViewById(R.id.my_dialog_context1)).getText().toString());
		assertEquals("查看视频", ((TextView) popup(R.id.my_dialog_item3).findViewById(R.id.my_dialog_context3)).getText().toString());
		assertEquals("删除摄像头", ((TextView) popup(R.id.my_dialog_item4).findViewById(R.id.my_dialog_context4)).getText().toString());
		assertEquals("取消", ((TextView) popup(R.id.my_dialog_canale)).getText().toString());
		popup(R.id.my_dialog_item1).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.edit_one)).setText("卧室");
		rename.findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		assertEquals("卧室", StandInServer.store().cameras.get(0).getString("alias"));

		tapRow(rows, "卧室");
		popup(R.id.my_dialog_item3).performClick();
		Activity video = AppFixture.next(devices);
		assertTrue(video instanceof VideoActivity);
		assertEquals("卧室", ((TextView) video.findViewById(R.id.location_name)).getText().toString());

		tapRow(rows, "卧室");
		popup(R.id.my_dialog_item4).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		assertTrue(StandInServer.store().cameras.isEmpty());
	}

	/** Scrolls the device's row into sight and taps it. */
	private static void tapRow(ListView rows, String name) throws Exception {
		for (int position = 0; position < rows.getCount(); position++) {
			if (name.equals(((DynPointListItem) rows.getItemAtPosition(position)).getName())) {
				rows.setSelection(position);
				AppFixture.idle();
				View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
				assertEquals(name, ((TextView) row.findViewById(R.id.video_id)).getText().toString());
				rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
				AppFixture.idle();
				return;
			}
		}
		throw new AssertionError("no row for " + name);
	}

	private static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}
}
