package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;

import com.unionpay.UPPayActivity;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void anOrderFromTheMallPageStaysUnpaid() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.lt_mall).performClick();
		MallActivity mall = (MallActivity) AppFixture.next(main);
		String page = shadowOf(mall.health_wedview).getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://app.example/mall?uid=" + AppFixture.UID));

		// What the page's 购买 button does: WebView runs no script on this host.
		Object js = shadowOf(mall.health_wedview).getJavascriptInterface("jsObj");
		Method buy = js.getClass().getMethod("WebJs_HtmlBackpayJava", String.class, String.class, String.class, String.class);
		buy.setAccessible(true);
		buy.invoke(js, "M" + AppFixture.UID + "-1-1700000000000", "臂式电子血压计", "一台", "199.00");
		AppFixture.idle();
		Activity pay = AppFixture.next(mall);
		assertTrue(pay instanceof PayActivity);
		assertEquals("199.00", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());

		pay.findViewById(R.id.btn_pay).performClick();
		Intent billing = shadowOf(pay).getNextStartedActivity();
		Activity answer = Robolectric.buildActivity(UPPayActivity.class, billing).setup().get();
		shadowOf(pay).receiveResult(billing, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
		assertEquals("支付未完成", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertTrue(pay.isFinishing());
		shadowOf(mall).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

		assertEquals(page, shadowOf(mall.health_wedview).getLastLoadedUrl());
		JSONObject order = StandInServer.store().orders.get(0);
		assertFalse(order.getBoolean("paid"));
	}
}
