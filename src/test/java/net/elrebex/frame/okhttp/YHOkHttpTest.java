package net.elrebex.frame.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cherish.fitcome.net.start.AppFixture;
import cherish.fitcome.net.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.elrebex.frame.entity.BaseUrl;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.uitl.Constants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YHOkHttpTest {

	private final List<String> events = new ArrayList<String>();

	@Rule
	public final TestRule server = AppFixture.standIn();

	@Before
	public void probeAndHosts() throws Exception {
		StandInServer.router().on("*", "/probe", request -> "{\"result\":\"0\",\"host\":\"" + request.host + "\"}");
		Constants.Config.db = null;
		SystemUtils.whichDb(RuntimeEnvironment.getApplication(), AppFixture.ACCOUNT);
		HashMap<String, String> urls = new HashMap<String, String>();
		urls.put("host_cherish", "http://cherish.example");
		Constants.Config.db.save(new BaseUrl(urls, new HashMap<String, String>()));
	}

	@Test
	public void aHostKeyIsResolvedAndTheReplyArrivesOnTheMainThread() {
		YHOkHttp.get("host_cherish", "/probe?os=ad&", recorder(), "test");
		waitFor("finish");
		assertEquals("[success on main {\"result\":\"0\",\"host\":\"cherish.example\"}, finish]", events.toString());
	}

	@Test
	public void anUnknownHostKeyFailsAndStillFinishes() {
		YHOkHttp.get("host_nowhere", "/probe?os=ad&", recorder(), "test");
		waitFor("finish");
		assertEquals(2, events.size());
		assertTrue(events.get(0).startsWith("failure"));
	}

	private HttpCallBack recorder() {
		return new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				events.add("success " + (Looper.myLooper() == Looper.getMainLooper() ? "on main " : "off main ") + t);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				events.add("failure " + errorNo);
			}

			@Override
			public void onFinish() {
				events.add("finish");
			}
		};
	}

	private void waitFor(String event) {
		long end = System.currentTimeMillis() + 10000;
		while (!events.contains(event) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
	}
}
