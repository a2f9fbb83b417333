package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;
import cherish.fitcome.net.util.PreferenceHelper;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The sign-in screen's other ways in: a forgotten password and a WeChat account. */
@RunWith(RobolectricTestRunner.class)
public class SignInOtherWaysTest {

	@Rule
	public final TestRule server = AppFixture.standIn();

	@After
	public void noTestAccount() {
		ShareSDK.setTestAccount(Wechat.NAME, null, null, null, null);
	}

	@Test
	public void aForgottenPasswordIsResetWithThePhonesCode() throws Exception {
		Activity login = openSignIn();
		login.findViewById(R.id.forget_password).performClick();
		Activity phone = AppFixture.next(login);
		type(phone, R.id.et_telphone, AppFixture.ACCOUNT);
		phone.findViewById(R.id.tv_nextstep).performClick();
		AppFixture.idle();

		Activity code = AppFixture.next(phone);
		assertEquals(GetVerificationActivity.class, code.getClass());
		type(code, R.id.et_pass, StandInServer.store().captchas.get(AppFixture.ACCOUNT));
		type(code, R.id.et_pass1, "654321");
		type(code, R.id.et_pass2, "654321");
		code.findViewById(R.id.tv_add1).performClick();
		AppFixture.idle();
		assertEquals("修改成功", toast());
		JSONObject account = StandInServer.store().account(AppFixture.ACCOUNT);
		assertEquals(MathUtil.getMd5Value("654321"), account.getString("password"));

		login = AppFixture.next(code);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals(AppFixture.ACCOUNT, ((TextView) login.findViewById(R.id.user_email)).getText().toString());
		type(login, R.id.user_password, "654321");
		login.findViewById(R.id.login).performClick();
		AppFixture.idle();
		assertEquals(MainActivity.class, AppFixture.next(login).getClass());
	}

	@Test
	public void aWeChatAccountIsCancelledUntilItHasOneThenBindsAPhoneAndSignsIn() throws Exception {
		// WeChat is installed on the phone
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		Activity login = openSignIn();
		login.findViewById(R.id.lyt_wechat_login).performClick();
		AppFixture.idle();
		assertEquals("取消授权", toast());

		ShareSDK.setTestAccount(Wechat.NAME, "wx-union-1", "wx-token-1", "微信用户", "");
		login.findViewById(R.id.lyt_wechat_login).performClick();
		AppFixture.idle();
		Activity bind = AppFixture.next(login);
		assertEquals(BindingWXActivity.class, bind.getClass());
		type(bind, R.id.user_email, "13900000003");
		bind.findViewById(R.id.tv_verificationcode).performClick();
		AppFixture.idle();
		type(bind, R.id.user_verificationcode, StandInServer.store().captchas.get("13900000003"));
		bind.findViewById(R.id.login).performClick();
		AppFixture.idle();
		assertEquals("绑定成功", toast());
		assertTrue(bind.isFinishing());
		JSONObject account = StandInServer.store().account("13900000003");
		assertEquals("wx-union-1", account.getJSONObject("open").getString("1"));

		// back on sign-in, WeChat now signs the new account in, which then completes its profile
		login.findViewById(R.id.lyt_wechat_login).performClick();
		AppFixture.idle();
		assertEquals(UserIdentityActivity.class, AppFixture.next(login).getClass());
		assertEquals(account.getString("uid"),
				StandInServer.store().uid(PreferenceHelper.readString("user", "token")));
	}

	/** Opens sign-in on a first run. */
	private static Activity openSignIn() throws Exception {
		Activity pages = AppFixture.next(AppFixture.launch());
		((ViewPager) pages.findViewById(R.id.vp_navigation)).setCurrentItem(2);
		pages.findViewById(R.id.btn_start).performClick();
		return AppFixture.next(pages);
	}

	private static void type(Activity in, int id, String text) {
		((EditText) in.findViewById(id)).setText(text);
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}
}
