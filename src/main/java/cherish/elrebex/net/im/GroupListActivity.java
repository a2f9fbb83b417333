/*
 * Shows the group chats stored in the local database and opens a group's chat window on tap.
 * getLocalDate queries every GroupsMSGItem, toggles the empty-state panel and hands the list to
 * upAdapter. It runs on first layout, on onRestart and whenever the GROUP_MSG broadcast arrives,
 * so the list tracks both returns to this screen and incoming group messages. The receiver is
 * registered once through registerBroadcast and removed in onDestroy.
 */
package cherish.elrebex.net.im;

import cherish.fitcome.net.im.GChatWindowActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseActivity;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

public class GroupListActivity extends BaseActivity {
	@BindView(id = R.id.chat_care)
	private TextView chat_care;
	@BindView(id = R.id.sessionlist)
	private ListView groupList;
	private ArrayList<GroupsMSGItem> mList;
	private GroupAdapter mGroupAdapter;
	/**
	 * Null until registerBroadcast creates it; the check there stops a second registration, and
	 * the one in onDestroy skips unregistering a receiver that was never registered.
	 */
	private groupBroadcast groupBroadcast = null;
	@BindView(id = R.id.no_data)
	private LinearLayout no_data;
	@BindView(id = R.id.tv_content)
	private TextView tv_content;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(id = R.id.bt_determine)
	private Button bt_determine;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_session);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setText("群聊");
		location_name.setVisibility(View.VISIBLE);
		chat_care.setVisibility(View.GONE);
		bt_determine.setVisibility(View.GONE);
		// Empty-state hint, shown in the no_data panel when the query returns nothing.
		tv_content.setText("你可以通过“发起群聊”\n与多个好友聊天");
		getLocalDate();// 查询本地数据,更新列表

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getLocalDate();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void upAdapter() {
		// The adapter is built once; later calls refresh it with the newly queried list.
		if (mGroupAdapter == null) {
			mGroupAdapter = new GroupAdapter(groupList, mList,
					R.layout.item_group, aty);
		}
		groupList.setAdapter(mGroupAdapter);
		mGroupAdapter.refresh(mList);
		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Reads the mList field at click time, so positions match the latest query; the
				// group id travels in the fid extra.
				String fid = mList.get(arg2).getGid();
				Intent chatW = new Intent(aty, GChatWindowActivity.class);
				chatW.putExtra("fid", fid);
				startActivity(chatW);
			}
		});
	}

	/**
	 * 从本地数据库取消息
	 */
	private void getLocalDate() {
		QueryBuilder<GroupsMSGItem> qb = new QueryBuilder<GroupsMSGItem>(
				GroupsMSGItem.class);
		// Takes the whole table with no filter or ordering and replaces the previous list.
		mList = Constants.Config.db.query(qb);
		if (StringUtils.isEmpty(mList)) {
			no_data.setVisibility(View.VISIBLE);
		} else {
			no_data.setVisibility(View.GONE);
		}
		upAdapter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (groupBroadcast != null) {
			unregisterReceiver(groupBroadcast);
		}
	}

	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
		if (groupBroadcast == null) {
			groupBroadcast = new groupBroadcast();
			registerReceiver(groupBroadcast, makeGattUpdateIntentFilter());
		}
	}

	/**
	 * 广播接收者,收到群消息后重新读取本地数据并刷新列表
	 */
	private class groupBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// Reloads from the database rather than reading anything from the broadcast's
				// extras.
				if ("cherish.fitcome.net.GROUP_MSG".equals(action)) {
					getLocalDate();
				}
			}
		}
	}

	/**
	 * 广播过滤器
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cherish.fitcome.net.GROUP_MSG");
		return intentFilter;
	}
}
