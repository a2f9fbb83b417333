package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioButton;

import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GetVerificationActivityTest {

	@Rule
	public final TestRule server = AppFixture.standIn();

	@Test
	public void aNewPhoneSignsUpWithItsCodeAndCompletesItsProfile() throws Exception {
		Activity pages = AppFixture.next(AppFixture.launch());
		((ViewPager) pages.findViewById(R.id.vp_navigation)).setCurrentItem(2);
		pages.findViewById(R.id.btn_start).performClick();
		Activity login = AppFixture.next(pages);
		login.findViewById(R.id.login_img_scancode).performClick();
		Activity phone = AppFixture.next(login);
		((EditText) phone.findViewById(R.id.et_telphone)).setText("13900000002");
		phone.findViewById(R.id.tv_nextstep).performClick();
		AppFixture.idle();

		Activity code = AppFixture.next(phone);
		assertEquals(GetVerificationActivity.class, code.getClass());
		((EditText) code.findViewById(R.id.et_pass)).setText(StandInServer.store().captchas.get("13900000002"));
		((EditText) code.findViewById(R.id.et_pass1)).setText("654321");
		((EditText) code.findViewById(R.id.et_pass2)).setText("654321");
		code.findViewById(R.id.tv_add1).performClick();
		AppFixture.idle();

		Activity identity = AppFixture.next(code);
		assertEquals(UserIdentityActivity.class, identity.getClass());
		((EditText) identity.findViewById(R.id.et_name)).setText("李四");
		((RadioButton) identity.findViewById(R.id.rb_man)).setChecked(true);
		identity.findViewById(R.id.next_step).performClick();
		Activity height = AppFixture.next(identity);
		height.findViewById(R.id.tv_next_step).performClick();
		Activity weight = AppFixture.next(height);
		weight.findViewById(R.id.next_step).performClick();
		Activity rest = AppFixture.next(weight);
		assertEquals(UserRestActivity.class, rest.getClass());
		rest.findViewById(R.id.tv_complete).performClick();
		AppFixture.idle();

		assertEquals(MainActivity.class, AppFixture.next(rest).getClass());
		JSONObject account = StandInServer.store().account("13900000002");
		assertEquals("李四", account.getString("name"));
		assertEquals("170", account.getString("height"));
		assertEquals("07:00", account.getString("morning"));
	}
}
