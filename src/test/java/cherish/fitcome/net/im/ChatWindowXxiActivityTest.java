package cherish.fitcome.net.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.start.AppFixture;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ImEndpoints;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatWindowXxiActivityTest {

	@Rule
	public final TestRule server = AppFixture.returningUser();

	@Test
	public void aQuestionReachesTheDoctorWhoAnswersAndIsAddedAsAFriend() throws Exception {
		Activity main = AppFixture.next(AppFixture.launch());
		main.findViewById(R.id.lt_inquiry).performClick();
		Activity chat = AppFixture.next(main);
		assertTrue(chat instanceof ChatWindowXxiActivity);
		ListView rows = ((PullToRefreshList) chat.findViewById(R.id.chat_list)).getRefreshView();

		((EditText) chat.findViewById(R.id.chat_msg)).setText("血压高怎么办");
		chat.findViewById(R.id.chat_save).performClick();
		AppFixture.idle();
		JSONObject question = StandInServer.store().messages.get(0);
		assertEquals("997", question.getString("uid"));
		assertEquals("血压高怎么办", new JSONObject(question.getString("content")).getString("content"));

		AppFixture.online();
		// The card is delivered once the answer has arrived: two at once are fetched by concurrent
		// requests and could be stored in either order.
		ImEndpoints.deliver("997", AppFixture.UID, "0", "{\"type\":\"0\",\"content\":\"少盐，按时服药\"}");
		for (int i = 0; i < 20 && rows.getAdapter().getCount() < 2; i++) {
			AppFixture.idle();
		}
		ImEndpoints.deliver("997", AppFixture.UID, "6", "{\"uid\":\"997\",\"account\":\"4000000997\",\"name\":\"医生\",\"face\":\"\"}");
		for (int i = 0; i < 20 && rows.getAdapter().getCount() < 3; i++) {
			AppFixture.idle();
		}
		assertEquals("少盐，按时服药", text(rows, 1, R.id.closed_0_1_text));

		rows.getAdapter().getView(2, null, rows).findViewById(R.id.closed_6_agreed).performClick();
		AppFixture.idle();
		assertNotNull(ImEndpoints.friendship(AppFixture.UID, "997"));
		assertEquals("7", ((ChatAdapter) rows.getAdapter()).getItem(2).getState());
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
