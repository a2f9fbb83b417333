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

import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.activity.AppStart;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.entity.BaseUrl;
import net.elrebex.frame.uitl.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.HostsEndpoint;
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
	private static final Runnable END = AppFixture::end;

	private AppFixture() {
	}

	/** A returning user: signed in on an earlier run of this version, hosts stored. */
	public static void signedIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		end();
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
		// the rest and meal times its sign-in stored from the profile
		user.setMorning("06:30");
		user.setSiesta("12:30");
		user.setSleep("22:00");
		user.setBreakfast("07:00");
		user.setLunch("12:00");
		user.setSupper("18:00");
		Constants.Config.db.save(user);
		HashMap<String, String> urls = new HashMap<String, String>();
		for (String[] service : HostsEndpoint.SERVICES) {
			urls.put(service[0], HostsEndpoint.domain(service[0]));
		}
		urls.put("host_udp", "127.0.0.1:" + StandInServer.udp().imPort());
		urls.put("host_apns_udp", "127.0.0.1:" + StandInServer.udp().apnsPort());
		Constants.Config.db.save(new BaseUrl(urls, new HashMap<String, String>()));
	}

	/** Starts the app's process and the app from its launcher icon; returns the first screen. */
	public static Activity launch() throws Exception {
		// A new process holds no database or service of an earlier one: MyApplication opens the
		// stored user's.
		end();
		StandInServer.beforeStop(END);
		RuntimeEnvironment.getApplication().onCreate();
		grantPermissions();
		// The host's media player plays a source only when told what it holds, e.g. the scanner's beep.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Activity start = Robolectric.buildActivity(AppStart.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		idle();
		return start;
	}

	/** Ends the app's process: its services and its database go. */
	private static void end() {
		for (ServiceController<? extends Service> service : services.values()) {
			service.destroy();
		}
		services.clear();
		if (Constants.Config.db != null) {
			Constants.Config.db.close();
			Constants.Config.db = null;
		}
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
	public static void idle() throws Exception {
		runServices();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			runServices();
			shadowOf(Looper.getMainLooper()).idle();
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
