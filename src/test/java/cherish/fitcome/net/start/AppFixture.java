package cherish.fitcome.net.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.activity.AppStart;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;

import java.time.Duration;
import java.util.HashMap;

import net.elrebex.frame.entity.BaseUrl;
import net.elrebex.frame.uitl.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.HostsEndpoint;

/**
 * Drives the app as a user would on its Robolectric host: starts AppStart as the launcher does,
 * grants what the app asks for, lets the clock run so animations end and replies from the
 * stand-in server arrive, and opens the screens the app starts. {@link #signedIn} leaves the
 * state of a returning user who signed in before.
 */
public final class AppFixture {

	public static final String ACCOUNT = "13800000001";
	public static final String UID = "1001";

	private AppFixture() {
	}

	/** A returning user: signed in on an earlier run of this version, hosts stored. */
	public static void signedIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Constants.Config.db = null;
		PreferenceHelper.write("user", "uid", UID);
		PreferenceHelper.write("user", "extra_uid", UID);
		PreferenceHelper.write("user", "token", "token" + UID);
		PreferenceHelper.write("user", "userName", ACCOUNT);
		PreferenceHelper.write("user", "birth", "1960-01-01");
		PreferenceHelper.write(AppStart.TAG, "first_open", false);
		PreferenceHelper.write(AppStart.TAG, "code", "" + SystemUtils.getVerCode(app));
		SystemUtils.whichDb(app, ACCOUNT);
		User user = new User();
		user.setUid(UID);
		user.setUserName(ACCOUNT);
		user.setToken("token" + UID);
		user.setName("张三");
		user.setSex("1");
		user.setBirth("1960-01-01");
		user.setHeight("170");
		user.setWeight("65");
		Constants.Config.db.save(user);
		HashMap<String, String> urls = new HashMap<String, String>();
		for (String[] service : HostsEndpoint.SERVICES) {
			urls.put(service[0], HostsEndpoint.domain(service[0]));
		}
		Constants.Config.db.save(new BaseUrl(urls, new HashMap<String, String>()));
	}

	/** Starts the app's process and the app from its launcher icon; returns the first screen. */
	public static Activity launch() throws Exception {
		// A new process holds no database of an earlier one: MyApplication opens the stored user's.
		if (Constants.Config.db != null) {
			Constants.Config.db.close();
			Constants.Config.db = null;
		}
		RuntimeEnvironment.getApplication().onCreate();
		grantPermissions();
		// The host's media player plays a source only when told what it holds, e.g. the scanner's beep.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Activity start = Robolectric.buildActivity(AppStart.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		idle();
		return start;
	}

	/** Opens the screen that the given one started last, or returns null when it started none. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && intent.getComponent() == null) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		if (intent == null) {
			return null;
		}
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		idle();
		return activity;
	}

	/** Lets two seconds of the app's clock run and waits for the stand-in server's replies. */
	public static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The user allows every permission the app asks for. */
	private static void grantPermissions() throws PackageManager.NameNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
	}
}
