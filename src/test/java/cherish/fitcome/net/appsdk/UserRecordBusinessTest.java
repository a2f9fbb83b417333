package cherish.fitcome.net.appsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;

import net.elrebex.frame.uitl.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserRecordBusinessTest {

	@Before
	public void noDatabaseOpen() {
		Constants.Config.db = null;
	}

	@Test
	public void theSignedInAccountsStoredUserIsReadBack() {
		SystemUtils.whichDb(RuntimeEnvironment.getApplication(), "13800000001");
		User user = new User();
		user.setUserName("13800000001");
		user.setUid("7");
		Constants.Config.db.save(user);

		PreferenceHelper.write("user", "userName", "13800000001");
		assertEquals("7", UserRecordBusiness.getUser().getUid());

		PreferenceHelper.write("user", "userName", "13800000002");
		assertNull(UserRecordBusiness.getUser());
	}

	@Test
	public void eachAccountHasItsOwnDatabase() {
		SystemUtils.whichDb(RuntimeEnvironment.getApplication(), "13800000001");
		User user = new User();
		user.setUserName("13800000001");
		Constants.Config.db.save(user);

		SystemUtils.whichDb(RuntimeEnvironment.getApplication(), "13800000002");
		PreferenceHelper.write("user", "userName", "13800000001");
		assertNull(UserRecordBusiness.getUser());
	}
}
