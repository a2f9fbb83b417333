package cherish.fitcome.net.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import cherish.fitcome.net.R;
import cherish.fitcome.net.activity.AppStart;
import cherish.fitcome.net.activity.MainActivity;
import cherish.fitcome.net.util.Bimp;
import cherish.fitcome.net.util.SystemUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.uitl.Constants;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.StandInServer;

/**
 * Drives the app as a user would on its Robolectric host: starts AppStart as the launcher does,
 * grants what the app asks for, lets the clock run so animations end and replies from the
 * stand-in server arrive, and opens the screens the app starts. As Android does, it runs each
 * service the app starts (Robolectric only records the start); a service the app binds runs
 * through Robolectric's real bound services (robolectric.bindRealServices, set in the pom).
 * {@link #signedIn} leaves the state of a returning user who signed in before.
 */
public final class AppFixture {

	public static final String ACCOUNT = "13800000001";
	public static final String UID = "1001";

	/** The services the app started, running, by component. */
	private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
	private static int startId;
	/** The screens the app showed in this process. */
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	private static final Runnable END = AppFixture::end;

	private AppFixture() {
	}

	/** A test's stand-in server, running from before the test until after it. */
	public static TestRule standIn() {
		return running(false);
	}

	/** The stand-in server for a test of a returning user (see {@link #signedIn()}). */
	public static TestRule returningUser() {
		return running(true);
	}

	private static TestRule running(boolean signedIn) {
		return new ExternalResource() {
			@Override
			protected void before() throws Throwable {
				StandInServer.start();
				if (signedIn) {
					signedIn();
				}
			}

			@Override
			protected void after() {
				StandInServer.stop();
			}
		};
	}

	/**
	 * A returning user: on the first run of this version the user paged through the guide and
	 * signed in with the account's password, and the app stored what its sign-in stores; then the
	 * process ended.
	 */
	public static void signedIn() throws Exception {
		Activity pages = next(launch());
		((ViewPager) pages.findViewById(R.id.vp_navigation)).setCurrentItem(2);
		pages.findViewById(R.id.btn_start).performClick();
		Activity login = next(pages);
		((EditText) login.findViewById(R.id.user_email)).setText(ACCOUNT);
		((EditText) login.findViewById(R.id.user_password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		// on a busy machine the sign-in's requests may outlast one idle
		for (int i = 0; i < 30 && !login.isFinishing(); i++) {
			idle();
		}
		if (!(next(login) instanceof MainActivity)) {
			throw new AssertionError("the first run's sign-in did not open the home screen");
		}
		// the home screen's service fetches the day's plan
		idle();
		end();
		// what that run left on the phone, for a test to look at or add to
		SystemUtils.whichDb(RuntimeEnvironment.getApplication(), ACCOUNT);
	}

	/** Starts the app's process and the app from its launcher icon; returns the first screen. */
	public static Activity launch() throws Exception {
		// A new process holds no database or service of an earlier one: MyApplication opens the
		// stored user's.
		end();
		StandInServer.beforeStop(END);
		Field lastClick = SystemUtils.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, -1);
		RuntimeEnvironment.getApplication().onCreate();
		grantPermissions();
		// The host's media player plays a source only when told what it holds, e.g. the scanner's beep.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Activity start = open(Robolectric.buildActivity(AppStart.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
		idle();
		return start;
	}

	/** Shows the screen as Android does and keeps it, to end with the process. */
	private static Activity open(ActivityController<? extends Activity> screen) {
		screens.add(screen);
		return screen.setup().get();
	}

	/**
	 * What Android does with a screen that finished, or with every screen when the process ends:
	 * it pauses, stops and destroys it.
	 */
	private static void endScreens(boolean all) {
		for (ActivityController<? extends Activity> screen : screens) {
			if ((all || screen.get().isFinishing()) && !screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
	}

	/** Ends the app's process: its screens, its services, its database and the photos picked go. */
	private static void end() {
		endScreens(true);
		screens.clear();
		for (ServiceController<? extends Service> service : services.values()) {
			service.destroy();
		}
		services.clear();
		if (Constants.Config.db != null) {
			Constants.Config.db.close();
			Constants.Config.db = null;
		}
		Bimp.drr.clear();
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
		Activity activity = open(Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
		idle();
		return activity;
	}

	/** Lets two seconds of the app's clock run and waits for the stand-in server's replies. */
	public static void idle() throws Exception {
		endScreens(false);
		runServices();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			runServices();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Idles until the user's IM link is signed in on the stand-in, at most 40 times. */
	public static void online() throws Exception {
		for (int i = 0; i < 40 && !StandInServer.udp().online(UID); i++) {
			idle();
		}
	}

	/**
	 * What Android does with each service the app started or stopped since the last call: creates
	 * it once and hands it each start's Intent, and destroys it when stopped.
	 */
	private static void runServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			ComponentName component = intent.getComponent();
			// Robolectric lists a bound service's Intent among the started ones too.
			if (component == null || boundServices().containsKey(component)) {
				continue;
			}
			ServiceController<? extends Service> service = services.get(component);
			if (service == null) {
				service = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent).create();
				services.put(component, service);
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
		for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null;) {
			ServiceController<? extends Service> service = services.remove(intent.getComponent());
			if (service != null) {
				service.destroy();
			}
		}
		for (ServiceController<? extends Service> service : services.values().toArray(new ServiceController<?>[0])) {
			if (shadowOf(service.get()).isStoppedBySelf()) {
				services.remove(new ComponentName(app, service.get().getClass()));
				service.destroy();
			}
		}
	}

	/** The services Robolectric's real bound services hold, by component. */
	private static Map<?, ?> boundServices() throws ReflectiveOperationException {
		Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
		Field field = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
		field.setAccessible(true);
		Object bound = field.get(instrumentation);
		Field records = bound.getClass().getDeclaredField("records");
		records.setAccessible(true);
		return (Map<?, ?>) records.get(bound);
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
