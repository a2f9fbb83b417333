package cherish.fitcome.net.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * Launches AppStart as Android would, against the stand-in server, then follows each screen the
 * app starts: for each it prints the view tree (class, id, text) and writes a PNG to
 * target/screens/; on the home screen, for each of its tabs. Run through {@link StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		File dir = new File("target/screens");
		dir.mkdirs();
		if (Boolean.getBoolean("signedin")) {
			AppFixture.signedIn();
		}
		Activity activity = AppFixture.launch();
		int max = Integer.getInteger("screens", 8);
		for (int n = 1; activity != null && n <= max; n++) {
			String name = n + "-" + activity.getClass().getSimpleName();
			show(activity, new File(dir, name + ".png"));
			if (activity instanceof MainActivity) {
				// the home screen's other three tabs, as the user taps them
				int[] tabs = { R.id.layout_msg, R.id.layout_bbs, R.id.layout_myself };
				for (int t = 0; t < tabs.length; t++) {
					activity.findViewById(tabs[t]).performClick();
					AppFixture.idle();
					show(activity, new File(dir, name + "-tab" + (t + 2) + ".png"));
				}
			}
			activity = AppFixture.next(activity);
		}
		StandInServer.stop();
	}

	private static void show(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getName() + " -> " + png);
		print(root, "");
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
