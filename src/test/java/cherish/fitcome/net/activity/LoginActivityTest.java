package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.R;
import cherish.fitcome.net.appsdk.UserLoginBusiness;
import cherish.fitcome.net.start.AppFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public final TestRule server = AppFixture.standIn();

	@Test
	public void anAccountSignsInWithItsPasswordAndReachesTheHomeScreen() throws Exception {
		Activity login = signIn(AppFixture.ACCOUNT, "123456");

		assertEquals(MainActivity.class, AppFixture.next(login).getClass());
		User user = UserLoginBusiness.getUser();
		assertEquals(AppFixture.UID, user.getUid());
		assertEquals("张三", user.getName());
		assertEquals("06:30", user.getMorning());
	}

	@Test
	public void anAccountWithoutABirthSignsInAndIsAskedForItsProfile() throws Exception {
		StandInServer.store().accounts.get(AppFixture.UID).put("birth", "");

		Activity login = signIn(AppFixture.ACCOUNT, "123456");

		assertEquals(UserIdentityActivity.class, AppFixture.next(login).getClass());
		assertEquals("", UserLoginBusiness.getUser().getAge());
	}

	@Test
	public void aWrongPasswordIsToldAndTheUserStaysOnSignIn() throws Exception {
		Activity login = signIn(AppFixture.ACCOUNT, "1234567");

		assertNull(AppFixture.next(login));
		assertEquals("密码错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	/** Opens sign-in on a first run, types the account and password and taps the button. */
	private static Activity signIn(String account, String password) throws Exception {
		Activity pages = AppFixture.next(AppFixture.launch());
		((ViewPager) pages.findViewById(R.id.vp_navigation)).setCurrentItem(2);
		pages.findViewById(R.id.btn_start).performClick();
		Activity login = AppFixture.next(pages);
		((EditText) login.findViewById(R.id.user_email)).setText(account);
		((EditText) login.findViewById(R.id.user_password)).setText(password);
		login.findViewById(R.id.login).performClick();
		AppFixture.idle();
		return login;
	}
}
