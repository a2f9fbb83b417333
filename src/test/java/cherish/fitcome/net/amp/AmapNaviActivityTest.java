package cherish.fitcome.net.amp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cherish.fitcome.net.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AmapNaviActivityTest {

	@Test
	public void showsHowFarTheWatchIs() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmapNaviActivity.class);
		intent.putExtra("START", new double[] { 30.00, 120.00 });
		intent.putExtra("END", new double[] { 30.01, 120.00 });
		AmapNaviActivity activity = Robolectric.buildActivity(AmapNaviActivity.class, intent).setup().get();

		assertEquals("距离目标约1111米", ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());
	}
}
