/*
 * Adds nothing to BaseBusiness but a constructor that requires an Activity.
 */
package cherish.fitcome.net.appsdk;

import android.app.Activity;

public class BleBusiness extends BaseBusiness {

	public BleBusiness(Activity aty, String TAG) {
		super(aty, TAG);
	}

}
