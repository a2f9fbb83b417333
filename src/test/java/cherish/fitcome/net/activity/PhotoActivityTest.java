package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.util.Bimp;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

	@After
	public void clearChosen() {
		Bimp.drr.clear();
	}

	@Test
	public void deletingRemovesTheShownPhotoAndTheLastOneClosesTheViewer() {
		Bimp.drr.addAll(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
		intent.putExtra("ID", 1);
		PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		TextView indicator = (TextView) activity.findViewById(R.id.location_name);
		assertEquals("2/2", indicator.getText().toString());

		activity.findViewById(R.id.title_tis).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("/sdcard/a.jpg"), Bimp.drr);
		assertEquals("1/1", indicator.getText().toString());

		activity.findViewById(R.id.title_tis).performClick();
		assertTrue(Bimp.drr.isEmpty());
		assertTrue(activity.isFinishing());
	}
}
