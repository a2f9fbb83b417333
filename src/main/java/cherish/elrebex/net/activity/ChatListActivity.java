/*
 * Shows the contact list: on every resume it reads all FriendItem rows from the local database,
 * hands them to an ExpandAdapter and expands every group, with a header row leading to group chats
 * and a footer showing the contact count. A side letter bar jumps to the matching group and shows
 * the touched letter in a centred popup. A receiver registered in initData and unregistered in
 * onDestroy reloads the list on the friend-message broadcast. A result of 102 for request code 101
 * posts an update event on the EventBus instead of reloading directly.
 */
package cherish.elrebex.net.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.adapter.ExpandAdapter;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.im.AddFriendsActivity1;
import cherish.fitcome.net.im.ChatDetailsActivity;
import cherish.elrebex.net.im.FriendItem;
import cherish.elrebex.net.im.GroupListActivity;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.view.AssortView;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 通讯录
 */
@SuppressLint("InflateParams")
public class ChatListActivity extends BaseActivity {
	/**
	 * requestCode and repostupadta form the pair that onActivityResult checks: only a result of
	 * 102 for request 101 calls requestList.
	 */
	public final static int requestCode = 101, repostupadta = 102, dialogdeleat = 7;
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;
	@BindView(id = R.id.assort)
	public AssortView assort;
	@BindView(id = R.id.list_exp)
	public ExpandableListView list_exp;
	public View headview;
	public LinearLayout layout_group_chat;//群聊
	public View countview;
	@BindView(click = true,id = R.id.location_name)
	private TextView location_name;
	@BindView(click = true,id = R.id.title_tis)
	private TextView  title_tis;
	public ExpandAdapter adapter;
	public List<FriendItem> titlelist;
	public BroadcastUpdata broadcastupdata;
	private TextView countText;
	public String uid;

	@Override
	protected void onActivityResult(int requestc, int resultCode, Intent data) {
		super.onActivityResult(requestc, resultCode, data);
		if (requestc == requestCode) {
			switch (resultCode) {
				case repostupadta:
					requestList();
					break;
			}
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_chat_list);
	}

	@Override
	public void initData() {
		super.initData();
		uid = PreferenceHelper.readString("user", "uid");
		// Starts empty so the adapter, header and footer can be set up before updateData fills the
		// list in onResume.
		titlelist = new ArrayList<FriendItem>();
		adapter = new ExpandAdapter(this,titlelist);
		broadcastupdata = new BroadcastUpdata();
		// While registered, each broadcast with this action reloads the list from the database
		// through BroadcastUpdata.
		IntentFilter intentfilter = new IntentFilter("cherish.fitcome.net.FRIEND_MSG");
		registerReceiver(broadcastupdata, intentfilter);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText("通讯录");
		title_tis.setVisibility(View.VISIBLE);
		title_tis.setText("添加");
		// Inflated without a parent, which is why the lint warning is suppressed; its group-chat
		// row uses this activity as click listener, so taps reach widgetClick.
		headview = LayoutInflater.from(aty).inflate(R.layout.item_chat_head, null);
		layout_group_chat = (LinearLayout) headview.findViewById(R.id.layout_group_chat);
		layout_group_chat.setOnClickListener(this);
		countview = LayoutInflater.from(aty).inflate(R.layout.item_chat_count, null);
		countText = (TextView) countview.findViewById(R.id.count_text);
		list_exp.addHeaderView(headview);
		list_exp.addFooterView(countview);
		list_exp.setAdapter(adapter);
		// Expands whatever groups exist at this point; updateData repeats this after each reload
		// because newly added groups start collapsed.
		int length = adapter.getGroupCount();
		for (int i = 0; i < length; i++) {
			list_exp.expandGroup(i);
		}
		list_exp.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the group click, so groups cannot be collapsed by
				// tapping their header.
				return true;
			}
		});
		list_exp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The child position maps straight to a FriendItem, whose fid is passed on with
				// type 0 to the chat details screen.
				FriendItem item = (FriendItem) adapter.getChild(groupPosition, childPosition);
				Intent in = new Intent(aty,ChatDetailsActivity.class);
				in.putExtra("fid", item.getFid());
				in.putExtra("type", 0);
				showActivity(aty, in);
				return true;
			}
		});
		assort.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
			// Popup and text view are kept in the listener so one popup is reused for a whole drag
			// and dropped on release.
			PopupWindow popupWindow;
			TextView text;

			@Override
			public void onTouchAssortUP() {
				if (popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}

			@Override
			public void onTouchAssortListener(String letter) {
				// indexOfKey gives the group position for the letter, or -1 when no contact falls
				// under it, in which case the list does not move.
				int index = adapter.getAssort().getHashList().indexOfKey(letter);
				if (index != -1){
					// 滑到指定位置
					list_exp.setSelectedGroup(index);
				}

				if (popupWindow != null) {
					text.setText(letter);
				} else {
					// The first touch of a drag creates and centres the popup; later touches only
					// change its text.
					popupWindow =ProducePopupWindowUtil.showAssortDialog(aty);
					popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
					text = (TextView) popupWindow.getContentView().findViewById(R.id.content);
				}
				text.setText(letter);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up friends added or removed on other screens.
		updateData();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_tis:
			showActivity(aty,AddFriendsActivity1.class);
			break;
		case R.id.layout_group_chat:
			showActivity(aty,GroupListActivity.class);
			break;
		}
	}

	public void updateData() {
		// 获取聊天列表
		QueryBuilder<FriendItem> qbFoot1 = new QueryBuilder<FriendItem>(FriendItem.class);
		// Queries every FriendItem row and replaces titlelist with the result before it is handed
		// to the adapter.
		titlelist = Constants.Config.db.query(qbFoot1);
		// With no rows a tip is shown and the footer reads zero contacts; otherwise the footer
		// shows the row count, so 12 rows gives 12 contacts.
		if (StringUtils.isEmpty(titlelist)) {
			showTips("没有好友");
			countText.setText("0位联系人");
		}else{
			countText.setText(titlelist.size() + "位联系人");
		}
		adapter.setData(titlelist);
		adapter.notifyDataSetChanged();
		int length = adapter.getGroupCount();
		for (int i = 0; i < length; i++) {
			list_exp.expandGroup(i);
		}
	}

	// 刷新联系人列表
	public void requestList() {
		// Posts an EventBus event carrying an intent with the update-friend action rather than
		// querying anything here.
		Intent broadintent = new Intent();
		broadintent.setAction("cherish.fitcome.net.UPDATE_FRIEND");
		EventBus.getDefault().post(new EventBusBean(broadintent));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only unregisters when the receiver created in initData is present.
		if(!StringUtils.isEmpty(broadcastupdata)){
			unregisterReceiver(broadcastupdata);
		}
	}

	/**
	 * onReceive runs on the main thread and checks the action again before reloading through
	 * updateData.
	 */
	class BroadcastUpdata extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!StringUtils.isEmpty(action)) {
				if (action.equals("cherish.fitcome.net.FRIEND_MSG")) {
					updateData();
				}
			}
		}
	}
}
