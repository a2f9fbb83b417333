package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.R;
import cherish.fitcome.net.util.SystemUtils;

import com.litesuits.orm.db.assit.QueryBuilder;

import net.elrebex.frame.uitl.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserIdentityActivityTest {

	@Before
	public void signedUpAccount() {
		Constants.Config.db = null;
		SystemUtils.whichDb(RuntimeEnvironment.getApplication(), "13800000001");
		User user = new User();
		user.setUserName("13800000001");
		user.setUid("7");
		Constants.Config.db.save(user);
	}

	@Test
	public void nameGenderAndBirthAreKeptAndTheHeightStepFollows() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserIdentityActivity.class);
		intent.putExtra("username", "13800000001");
		UserIdentityActivity activity = Robolectric.buildActivity(UserIdentityActivity.class, intent).setup().get();

		activity.findViewById(R.id.next_step).performClick();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		((EditText) activity.findViewById(R.id.et_name)).setText("王芳");
		((RadioButton) activity.findViewById(R.id.rb_women)).setChecked(true);
		activity.findViewById(R.id.next_step).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SetHeightActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("into_tybe", -1));
		User user = Constants.Config.db.query(new QueryBuilder<User>(User.class)).get(0);
		assertEquals("王芳", user.getName());
		assertEquals("0", user.getSex());
		assertEquals("1960", user.getBirth());
	}
}
