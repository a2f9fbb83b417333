package cherish.fitcome.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.start.AppFixture;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void switchesAreKeptOverANewStartAndTheCacheIsCleared() throws Exception {
		Activity settings = settings();
		assertEquals(R.drawable.swicth_on, shown(settings, R.id.speech_switch1));
		settings.findViewById(R.id.speech_switch).performClick();
		settings.findViewById(R.id.speech_switch1).performClick();
		settings.findViewById(R.id.speech_switch3).performClick();
		assertEquals(R.drawable.swicth_off, shown(settings, R.id.speech_switch1));

		// pictures the app loaded on an earlier run
		File cache = ImageLoader.getInstance().getDiskCache().getDirectory();
		FileOutputStream picture = new FileOutputStream(new File(cache, "face"));
		picture.write(new byte[4096]);
		picture.close();

		settings = settings();
		assertEquals(R.drawable.swicth_off, shown(settings, R.id.speech_switch));
		assertEquals(R.drawable.swicth_off, shown(settings, R.id.speech_switch1));
		assertEquals(R.drawable.swicth_on, shown(settings, R.id.speech_switch2));
		assertEquals(R.drawable.swicth_off, shown(settings, R.id.speech_switch3));
		assertNotEquals("0KB", text(settings, R.id.tv_size));

		settings.findViewById(R.id.lt_cache).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		assertEquals("缓存已清除", toast());
		assertEquals("0KB", text(settings, R.id.tv_size));
		assertEquals(0, cache.list().length);
	}

	@Test
	public void aboutChecksTheVersionOpensThePrivacyPageAndSendsFeedback() throws Exception {
		Activity settings = settings();
		settings.findViewById(R.id.about_elrebex).performClick();
		Activity about = AppFixture.next(settings);
		assertEquals("2.1.15", text(about, R.id.tv_version));

		// the service's latest release is this one
		about.findViewById(R.id.rl_version).performClick();
		AppFixture.idle();
		assertEquals("已是最新版本", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
		// then it publishes a newer one
		StandInServer.store().release.put("code", "56").put("version", "2.1.16").put("context", "修复了已知问题");
		about.findViewById(R.id.rl_version).performClick();
		AppFixture.idle();
		assertEquals("修复了已知问题", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));

		about.findViewById(R.id.tv_policy).performClick();
		Activity page = AppFixture.next(about);
		assertTrue(page instanceof NewsActivity);
		String url = shadowOf(((PullToRefreshWebView) page.findViewById(R.id.webview_news)).getRefreshableView()).getLastLoadedUrl();
		assertEquals("file:///android_asset/privacy.html", url);
		page.getAssets().open("privacy.html").close();

		about.findViewById(R.id.rl_feedback).performClick();
		Activity feedback = AppFixture.next(about);
		((EditText) feedback.findViewById(R.id.et_content)).setText("希望能加上用药记录");
		feedback.findViewById(R.id.look_overs).performClick();
		AppFixture.idle();
		assertEquals("感谢您的反馈", toast());
		assertTrue(feedback.isFinishing());
		assertEquals("希望能加上用药记录", StandInServer.store().suggestions.get(0).getString("context"));
		assertEquals(AppFixture.UID, StandInServer.store().suggestions.get(0).getString("uid"));
	}

	@Test
	public void aFailedUpdateDownloadTakesItsProgressAwayAndSaysSo() throws Exception {
		Activity settings = settings();
		settings.findViewById(R.id.about_elrebex).performClick();
		Activity about = AppFixture.next(settings);
		// a newer release whose file is not on the server
		StandInServer.store().release.put("code", "56").put("version", "2.1.16").put("context", "修复了已知问题")
				.put("url", "http://files.example/apk/missing.apk");
		about.findViewById(R.id.rl_version).performClick();
		AppFixture.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		AppFixture.idle();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertFalse(MyApplication.getInstance().isPopwindowsShow);
		assertEquals("下载失败,请稍后重试", toast());
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		Activity settings = settings();
		settings.findViewById(R.id.about_elrebex).performClick();
		Activity about = AppFixture.next(settings);
		about.findViewById(R.id.rl_feedback).performClick();
		Activity feedback = AppFixture.next(about);
		feedback.findViewById(R.id.look_overs).performClick();
		AppFixture.idle();
		assertEquals("请输入反馈内容", toast());
		assertTrue(StandInServer.store().suggestions.isEmpty());
	}

	/** Starts the app and opens 系统设置 from the 我的 tab. */
	private static Activity settings() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.layout_myself).performClick();
		AppFixture.idle();
		main.findViewById(R.id.system_set).performClick();
		return AppFixture.next(main);
	}

	/** The drawable resource a view shows as its background. */
	private static int shown(Activity in, int id) {
		return shadowOf(in.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static String text(Activity in, int id) {
		return text(in.getWindow().getDecorView(), id);
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}
}
