package net.elrebex.frame.vc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cherish.fitcome.net.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoNewActivityTest {

	@Test
	public void aRecordedVideoIsHandedToTheChatOrPost() {
		VideoNewActivity activity = Robolectric.buildActivity(VideoNewActivity.class).setup().get();
		SurfaceView surface = activity.findViewById(R.id.surface_video);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}

		activity.findViewById(R.id.btn_record).performClick();
		activity.findViewById(R.id.btn_record).performClick();

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals("cherish.fitcome.net.CHAT_HAIR_VIDEO", sent.get(0).getAction());
		assertTrue(sent.get(0).getStringExtra("path").endsWith(".mp4"));
		assertTrue(activity.isFinishing());
	}
}
