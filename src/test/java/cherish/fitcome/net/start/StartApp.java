package cherish.fitcome.net.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app on its host, Robolectric: runs {@link AppLauncher} through JUnit, since nothing
 * enters Robolectric's sandbox without a runner. Options are system properties:
 * -Dscreens=N follows at most N started screens (default 8); -Dsignedin=true starts as the
 * returning user that {@link AppFixture#signedIn} leaves.
 */
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppLauncher.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
