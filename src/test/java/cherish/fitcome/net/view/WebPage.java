package cherish.fitcome.net.view;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the part of the page a web view shows, since the test host has no browser engine: reads
 * the page at the view's last URL from the server and, for a tap on an element, makes the call of
 * the app's bridge that the element's onclick names (e.g. jsObj.WebJs_Image_Click('[..]','1')).
 */
public final class WebPage {
	private static final Pattern TAPPABLE = Pattern.compile("<\\w+([^>]*?)\\sonclick=\"([^\"]*)\"([^>]*)>([^<]*)");
	private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)");
	private static final Pattern ARG = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'");
	private static final Pattern ALT = Pattern.compile("alt=\"([^\"]*)\"");

	private WebPage() {
	}

	/** What each tappable element shows (its text, or an image's alt) and the script it runs. */
	public static Map<String, String> tappable(WebView view) throws Exception {
		Map<String, String> found = new LinkedHashMap<String, String>();
		Matcher m = TAPPABLE.matcher(read(shadowOf(view).getLastLoadedUrl()));
		while (m.find()) {
			String label = m.group(4).trim();
			Matcher alt = ALT.matcher(m.group(1) + m.group(3));
			if (label.isEmpty() && alt.find()) {
				label = alt.group(1);
			}
			found.put(unescape(label), unescape(m.group(2)));
		}
		return found;
	}

	/** Taps the element that shows this label: its script calls the bridge the view was given. */
	public static void tap(WebView view, String label) throws Exception {
		String script = tappable(view).get(label);
		if (script == null) {
			throw new AssertionError("no " + label + " on " + shadowOf(view).getLastLoadedUrl());
		}
		Matcher call = CALL.matcher(script);
		if (!call.matches()) {
			throw new AssertionError(script);
		}
		List<String> args = new ArrayList<String>();
		Matcher arg = ARG.matcher(call.group(3));
		while (arg.find()) {
			args.add(arg.group(1).replaceAll("\\\\(.)", "$1"));
		}
		Object bridge = shadowOf(view).getJavascriptInterface(call.group(1));
		for (Method method : bridge.getClass().getMethods()) {
			if (method.getName().equals(call.group(2)) && method.getParameterTypes().length == args.size()) {
				method.setAccessible(true);
				method.invoke(bridge, args.toArray());
				return;
			}
		}
		throw new AssertionError(script);
	}

	/** The page at this URL, as the server sends it. */
	public static String read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private static String unescape(String s) {
		return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
