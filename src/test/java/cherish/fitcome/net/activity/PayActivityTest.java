package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cherish.fitcome.net.R;

import com.unionpay.UPPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	@Test
	public void anOrderThatIsNotPaidEndsWithoutAPaidResult() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
		intent.putExtra("TradeNo", "T1001");
		intent.putExtra("subject", "血压计");
		intent.putExtra("body", "一台");
		intent.putExtra("price", "199.00");
		PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		assertEquals("199.00", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());

		activity.findViewById(R.id.btn_pay).performClick();
		Intent billing = shadowOf(activity).getNextStartedActivity();
		assertEquals(UPPayActivity.class.getName(), billing.getComponent().getClassName());
		ShadowActivity answer = shadowOf(Robolectric.buildActivity(UPPayActivity.class, billing).setup().get());
		shadowOf(activity).receiveResult(billing, answer.getResultCode(), answer.getResultIntent());

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
