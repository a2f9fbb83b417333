package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.R;
import cherish.fitcome.net.start.AppFixture;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;


import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The 我的 tab's own settings: profile, password and signing out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingActivityTest {
	/** A 1x1 PNG. */
	private static final byte[] PHOTO = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

	private Activity main;

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void theProfileTakesANewPhotoNameHeightAndRestTimes() throws Exception {
		Activity settings = openSettings();
		assertEquals("男", text(settings, R.id.tv_gengle));
		settings.findViewById(R.id.rl_gender).performClick();
		assertEquals("性别不能修改", toast());

		settings.findViewById(R.id.rl_user_photo).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_camera).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(write(new File(camera(), "picked.png")))));
		ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		write(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
		shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		AppFixture.idle();
		JSONObject account = StandInServer.store().accounts.get(AppFixture.UID);
		assertTrue(account.getString("face").startsWith("http://files.example/uploads?id="));
		assertEquals(account.getString("face"), UserBusiness.getUser().getFace());
		assertEquals(1, width(settings, R.id.user_head));

		settings.findViewById(R.id.rl_user_name).performClick();
		Dialog editor = ShadowDialog.getLatestDialog();
		((EditText) editor.findViewById(R.id.edit_one)).setText("张三丰");
		editor.findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		assertEquals("修改成功", toast());
		assertEquals("张三丰", account.getString("name"));
		assertEquals("张三丰", text(settings, R.id.tv_user_nick));

		settings.findViewById(R.id.rl_too_hight).performClick();
		Activity height = AppFixture.next(settings);
		View wheel = height.findViewById(R.id.select_height);
		// five ticks of the wheel, 8dp apart, dragged downwards
		drag(wheel, 5 * 8 * wheel.getResources().getDisplayMetrics().density);
		assertEquals("175", text(height, R.id.tv_hight));
		height.findViewById(R.id.tv_complete).performClick();
		AppFixture.idle();
		assertTrue(height.isFinishing());
		assertEquals("175", account.getString("height"));
		returnTo(settings);
		assertEquals("175", text(settings, R.id.tv_cm));

		settings.findViewById(R.id.rl_rest).performClick();
		Activity rest = AppFixture.next(settings);
		assertEquals("22:00", text(rest, R.id.txt_sleep_import));
		rest.findViewById(R.id.layout_sleep).performClick();
		AppFixture.idle();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		View hours = popup.findViewById(R.id.date_picker_h);
		// one hour on: the hours wheel dragged up by about one of its rows
		drag(hours, -hours.getHeight() / 2f);
		frames(popup);
		popup.findViewById(R.id.select_time_buttom).performClick();
		assertEquals("23:00", text(rest, R.id.txt_sleep_import));
		rest.findViewById(R.id.tv_complete).performClick();
		AppFixture.idle();
		assertTrue(rest.isFinishing());
		assertEquals("23:00", account.getString("sleep"));
		assertEquals("23:00", UserBusiness.getUser().getSleep());

		// the 我的 tab shows the new name and photo
		assertEquals("张三丰", text(main, R.id.user_name));
		assertEquals(1, width(main, R.id.user_head));
	}

	@Test
	public void aChangedPasswordSignsInAndTheOldOneNoLonger() throws Exception {
		Activity settings = openSettings();
		settings.findViewById(R.id.rl_user_modification).performClick();
		Activity change = AppFixture.next(settings);
		type(change, R.id.raw_password, "1234567");
		type(change, R.id.reset_password, "654321");
		type(change, R.id.reset_password1, "654322");
		change.findViewById(R.id.modification_complete).performClick();
		assertEquals("两次输入的新密码不一致", toast());
		type(change, R.id.reset_password1, "654321");
		change.findViewById(R.id.modification_complete).performClick();
		AppFixture.idle();
		assertEquals("旧密码不正确,请重新输入", toast());
		JSONObject account = StandInServer.store().accounts.get(AppFixture.UID);
		assertEquals(MathUtil.getMd5Value("123456"), account.getString("password"));

		type(change, R.id.raw_password, "123456");
		change.findViewById(R.id.modification_complete).performClick();
		AppFixture.idle();
		assertEquals("修改成功，请重新登录", toast());
		assertEquals(MathUtil.getMd5Value("654321"), account.getString("password"));
		Activity login = AppFixture.next(change);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals(AppFixture.ACCOUNT, text(login, R.id.user_email));

		type(login, R.id.user_password, "123456");
		login.findViewById(R.id.login).performClick();
		AppFixture.idle();
		assertEquals("密码错误", toast());
		type(login, R.id.user_password, "654321");
		login.findViewById(R.id.login).performClick();
		AppFixture.idle();
		assertEquals(MainActivity.class, AppFixture.next(login).getClass());
	}

	@Test
	public void signingOutLeadsToSignInNowAndAtTheNextStart() throws Exception {
		Activity settings = openSettings();
		settings.findViewById(R.id.exit_login).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		assertTrue(StandInServer.store().sessions.isEmpty());
		// the signed-out home screen asks for sign-in on the user's first tap on a tab
		Activity login = myselfTab(AppFixture.next(settings));
		assertEquals(LoginActivity.class, login.getClass());

		login = myselfTab(AppFixture.next(AppFixture.launch()));
		assertEquals(LoginActivity.class, login.getClass());
		type(login, R.id.user_password, "123456");
		login.findViewById(R.id.login).performClick();
		AppFixture.idle();
		assertEquals(MainActivity.class, AppFixture.next(login).getClass());
		assertEquals(AppFixture.UID, StandInServer.store().sessions.values().iterator().next());
	}

	@Test
	public void anEmptyNameIsRefusedAndNothingStored() throws Exception {
		Activity settings = openSettings();
		settings.findViewById(R.id.rl_user_name).performClick();
		Dialog editor = ShadowDialog.getLatestDialog();
		((EditText) editor.findViewById(R.id.edit_one)).setText("");
		editor.findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();

		assertEquals("名称不能为空", toast());
		assertTrue(editor.isShowing());
		assertEquals("张三", StandInServer.store().accounts.get(AppFixture.UID).getString("name"));
		assertEquals("张三", text(settings, R.id.tv_user_nick));
	}

	/** Taps the home screen's 我的 tab; returns the screen this opens, if any. */
	private static Activity myselfTab(Activity main) throws Exception {
		assertEquals(MainActivity.class, main.getClass());
		main.findViewById(R.id.layout_myself).performClick();
		AppFixture.idle();
		return AppFixture.next(main);
	}

	/** Opens the 我的 tab and its profile row. */
	private Activity openSettings() throws Exception {
		main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.layout_myself).performClick();
		AppFixture.idle();
		main.findViewById(R.id.login_in).performClick();
		return AppFixture.next(main);
	}

	/** The user comes back to a screen from the one it opened. */
	private static void returnTo(Activity activity) throws Exception {
		new Instrumentation().callActivityOnRestart(activity);
		new Instrumentation().callActivityOnStart(activity);
		AppFixture.idle();
	}

	/** The host draws the window's frames for a second, so that what scrolls comes to rest. */
	private static void frames(View root) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(canvas);
		}
	}

	/** The user's finger drags the view by dy pixels, slowly enough not to fling it. */
	private static void drag(View view, float dy) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 100, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 200, MotionEvent.ACTION_MOVE, 10, 100 + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2200, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
	}

	/** The width of the picture shown: 1 for the photo taken, 24 for the placeholder. */
	private static int width(Activity in, int id) {
		return ((ImageView) in.findViewById(id)).getDrawable().getIntrinsicWidth();
	}

	private static void type(Activity in, int id, String text) {
		((EditText) in.findViewById(id)).setText(text);
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static String text(Activity in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	private static File camera() {
		return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
	}

	private static File write(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(PHOTO);
		out.close();
		return file;
	}
}
