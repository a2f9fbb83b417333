package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import cherish.elrebex.net.entity.User;
import cherish.elrebex.net.im.SessionMSGItem;
import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.uitl.Constants.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Rule
	public final TestRule server = AppFixture.standIn();

	@Test
	public void theFirstRunPagesThroughTheGuideToSignIn() throws Exception {
		Activity pages = AppFixture.next(AppFixture.launch());
		assertEquals(NavigationPageActivity.class, pages.getClass());
		View start = pages.findViewById(R.id.btn_start);
		assertEquals(View.GONE, start.getVisibility());

		ViewPager pager = pages.findViewById(R.id.vp_navigation);
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		AppFixture.idle();
		start.performClick();

		Activity login = AppFixture.next(pages);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
	}

	@Test
	public void aNewVersionRebuildsTheDatabaseKeepingItsRowsAndAsksToSignInAgain() throws Exception {
		AppFixture.signedIn();
		PreferenceHelper.write(AppStart.TAG, "code", "54");
		SessionMSGItem doctor = new SessionMSGItem();
		doctor.setMid("998");
		doctor.setGroup("0");
		doctor.setPerm("0");
		Config.db.save(doctor);

		Activity login = AppFixture.next(AppFixture.launch());
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals("55", PreferenceHelper.readString(AppStart.TAG, "code"));
		assertEquals(AppFixture.ACCOUNT, PreferenceHelper.readString(AppStart.TAG, "userName"));
		assertNull(PreferenceHelper.readString("user", "uid"));
		// sign-in has left the account's database; its rows are still in it
		SystemUtils.whichDb(login, AppFixture.ACCOUNT);
		assertEquals(AppFixture.UID, Config.db.query(new QueryBuilder<User>(User.class)).get(0).getUid());
		ArrayList<SessionMSGItem> sessions = Config.db.query(new QueryBuilder<SessionMSGItem>(SessionMSGItem.class)
				.where("_mid = ?", new String[] { "998" }));
		assertEquals(1, sessions.size());
		assertEquals("3", sessions.get(0).getPerm());
	}
}
