package cherish.fitcome.net.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * Launches AppStart as Android would, against the stand-in server, then follows each screen the
 * app starts: for each it prints the view tree (class, id, text) and writes a PNG to
 * target/screens/; on the home screen, for each of its tabs. Then it taps the views that
 * -Dtaps names on the last screen, showing each screen or option popup that opens. Run through
 * {@link StartApp}.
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
		Activity last = activity;
		int max = Integer.getInteger("screens", 8);
		int n = 1;
		for (; activity != null && n <= max; n++) {
			last = activity;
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
		// then the user's taps on the last screen, each an id name, "id@n" for row n of that list
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			View on = popup != null && popup.isShowing() ? popup.getContentView() : last.getWindow().getDecorView();
			tap(on, tap);
			AppFixture.idle();
			Activity started = AppFixture.next(last);
			last = started != null ? started : last;
			String name = n++ + "-" + tap.replace('@', '-');
			popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			if (popup != null && popup.isShowing()) {
				show("popup", popup.getContentView(), new File(dir, name + "-popup.png"));
			} else {
				show(last, new File(dir, name + "-" + last.getClass().getSimpleName() + ".png"));
			}
		}
		StandInServer.stop();
	}

	/** Taps the view of the given id name, or with "@n" row n of the list in that view. */
	private static void tap(View on, String tap) throws Exception {
		String[] parts = tap.split("@");
		View view = on.findViewById(on.getResources().getIdentifier(parts[0], "id", on.getContext().getPackageName()));
		if (parts.length == 1) {
			view.performClick();
			return;
		}
		AdapterView<?> list = list(view);
		int position = Integer.parseInt(parts[1]);
		list.setSelection(position);
		AppFixture.idle();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
	}

	/** The list that is the view or stands in it. */
	private static AdapterView<?> list(View view) {
		if (view instanceof AdapterView) {
			return (AdapterView<?>) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			AdapterView<?> list = list(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	private static void show(Activity activity, File png) throws Exception {
		show(activity.getClass().getName(), activity.getWindow().getDecorView(), png);
	}

	private static void show(String title, View root, File png) throws Exception {
		System.out.println("== " + title + " -> " + png);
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
