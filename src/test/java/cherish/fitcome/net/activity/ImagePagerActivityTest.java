package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cherish.fitcome.net.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	@Test
	public void opensAtTheTappedImageAndPagesThroughTheOthers() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, new String[] { "file:///sdcard/a.jpg",
				"file:///sdcard/b.jpg", "file:///sdcard/c.jpg" });
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 1);
		ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		TextView indicator = (TextView) activity.findViewById(R.id.indicator);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", indicator.getText().toString());

		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3/3", indicator.getText().toString());
	}
}
