package cherish.fitcome.net.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app on its host, Robolectric: runs {@link AppLauncher} through JUnit, since nothing
 * enters Robolectric's sandbox without a runner. Options are system properties:
 * -Dscreens=N follows at most N started screens (default 8); -Dsignedin=true starts as the
 * returning user that {@link AppFixture#signedIn} leaves; -Dtaps=a,b@0 then taps the views of
 * those id names on the last screen ("b@0": row 0 of the list in b).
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
