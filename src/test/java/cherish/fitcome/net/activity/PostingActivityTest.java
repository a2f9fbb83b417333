package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import cherish.elrebex.net.activity.ImageGridActivity;
import cherish.fitcome.net.R;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.start.AppFixture;
import cherish.fitcome.net.view.WebPage;

import java.io.File;
import java.io.FileOutputStream;

import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.FileUtils;
import net.elrebex.frame.vc.VideoNewActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PostingActivityTest {
	/** A 1x1 PNG. */
	public static final byte[] PHOTO = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void aPostWithAChosenPhotoIsUploadedAndListed() throws Exception {
		MediaIndex.photos = new File[] { photo("a.png"), photo("b.png") };
		Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.lt_reading).performClick();
		Activity forum = AppFixture.next(main);
		forum.findViewById(R.id.tv_add).performClick();
		Activity posting = AppFixture.next(forum);

		GridView chosen = posting.findViewById(R.id.noScrollgridview);
		chosen.performItemClick(chosen.getChildAt(0), 0, 0);
		Activity picker = AppFixture.next(posting);
		assertTrue(picker instanceof ImageGridActivity);
		GridView gallery = picker.findViewById(R.id.gridview);
		gallery.getChildAt(1).findViewById(R.id.image).performClick();
		gallery.getChildAt(2).findViewById(R.id.image).performClick();
		picker.findViewById(R.id.title_tis).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		returnTo(posting);
		assertEquals(3, chosen.getChildCount());

		chosen.performItemClick(chosen.getChildAt(1), 1, 1);
		Activity photo = AppFixture.next(posting);
		assertTrue(photo instanceof PhotoActivity);
		photo.findViewById(R.id.title_tis).performClick();
		photo.findViewById(R.id.title_back).performClick();
		returnTo(posting);
		assertEquals(2, chosen.getChildCount());

		((EditText) posting.findViewById(R.id.tv_title)).setText("饭后散步");
		((EditText) posting.findViewById(R.id.et_content)).setText("每天饭后走三十分钟");
		posting.findViewById(R.id.title_tis).performClick();
		AppFixture.idle();

		assertTrue(posting.isFinishing());
		JSONObject post = StandInServer.store().posts.get(0);
		assertEquals("饭后散步", post.getString("title"));
		assertEquals(1, post.getJSONArray("pics").length());
		WebView list = ((PullToRefreshWebView) forum.findViewById(R.id.webView1)).getRefreshableView();
		assertTrue(WebPage.tappable(list).containsKey("饭后散步"));
	}

	@Test
	public void aRecordedVideoIsPostedToTheCircle() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.lt_nurse).performClick();
		Activity found = AppFixture.next(main);
		found.findViewById(R.id.lt_circle_friends).performClick();
		Activity circle = AppFixture.next(found);
		circle.findViewById(R.id.health_share).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		Activity posting = AppFixture.next(circle);
		Activity recorder = AppFixture.next(posting);
		assertTrue(recorder instanceof VideoNewActivity);

		// The camera records the clip and its first frame; the recorder hands both to the post.
		String clip = FileUtils.getSavePath(AppConfig.videoPath) + "/VID_1.mp4";
		write(new File(clip), "clip".getBytes("UTF-8"));
		Intent recorded = new Intent("cherish.fitcome.net.CHAT_HAIR_VIDEO").setPackage(recorder.getPackageName());
		recorded.putExtra("path", clip);
		recorded.putExtra("imgPath", photo("VID_1.png").getAbsolutePath());
		recorder.sendBroadcast(recorded);
		recorder.findViewById(R.id.title_back).performClick();
		returnTo(posting);
		((EditText) posting.findViewById(R.id.et_content)).setText("今天的太极拳");
		posting.findViewById(R.id.title_tis).performClick();
		AppFixture.idle();

		assertTrue(posting.isFinishing());
		JSONObject post = StandInServer.store().posts.get(0);
		assertEquals(1, post.getInt("type"));
		assertEquals("今天的太极拳", post.getString("content"));
		assertTrue(post.has("video"));
	}

	/** The user comes back to a screen from the one it opened. */
	static void returnTo(Activity activity) throws Exception {
		new Instrumentation().callActivityOnRestart(activity);
		new Instrumentation().callActivityOnStart(activity);
		AppFixture.idle();
	}

	/** A photo the user took earlier, in the camera's folder. */
	public static File photo(String name) throws Exception {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		return write(new File(dir, name), PHOTO);
	}

	public static File write(File file, byte[] bytes) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
		return file;
	}

	/** The device's media index, which lists the photos on the device. */
	public static class MediaIndex extends ContentProvider {
		public static File[] photos = new File[0];

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (File photo : photos) {
				cursor.addRow(new Object[] { photo.getAbsolutePath() });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
