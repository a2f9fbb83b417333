/*
 * Lists a group's members passed in by the caller and lets the user add more or open one member's
 * details. initData takes the member list and the group id (extra fid) from the intent. The add
 * button passes both to GroupAddmenberActivity with request code 10. onActivityResult appends the
 * returned addList, refreshes the adapter and updates the member count in the title.
 */
package cherish.elrebex.net.im;

import cherish.fitcome.net.im.ChatDetailsActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseActivity;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class GroupMemberActivity extends BaseActivity {
	@BindView(id = R.id.chat_care)
	private TextView chat_care;
	@BindView(id = R.id.sessionlist)
	private ListView groupList;
	private ArrayList<GFriendItem> mList;
	private GroupsMenberAdapter mGroupAdapter;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;
	/**
	 * Group id, forwarded to GroupAddmenberActivity as gid.
	 */
	private String fid;
	@BindView(click = true, id = R.id.title_tis)
	private TextView title_tis;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_session);
	}

	@Override
	public void initData() {
		super.initData();
		mList = (ArrayList<GFriendItem>) getIntent().getSerializableExtra(
				"mList");
		fid=getIntent().getStringExtra("fid");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setText("群成员(" + mList.size() + ")");
		location_name.setVisibility(View.VISIBLE);
		title_tis.setVisibility(View.VISIBLE);
		title_tis.setText("添加");
		title_tis.setTextColor(getResources().getColor(R.color.main_page_bg));
		chat_care.setVisibility(View.GONE);
		upAdapter();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_tis://添加成员
			Intent intent = new Intent(aty, GroupAddmenberActivity.class);
			// The current members go along so that friends already in the group are locked on the
			// add screen.
			intent.putExtra("mList", mList);
			intent.putExtra("gid", fid);
			startActivityForResult(intent, 10);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Any returned data intent is read as an add result; backing out sets no result data, so
		// nothing changes.
		if(!StringUtils.isEmpty(arg2)){
			ArrayList<GFriendItem> addList=(ArrayList<GFriendItem>) arg2.getSerializableExtra("addList");
			// New members are appended after existing ones and the title count is redone, so 5
			// members plus 2 added shows 群成员(7).
			for(int i=0;i<addList.size();i++){
				mList.add(addList.get(i));
			}
			upAdapter();
			location_name.setText("群成员(" + mList.size() + ")");
		}
		LogUtils.e("onActivityResult", "执行了");
	}

	private void upAdapter() {
		if (mGroupAdapter == null) {
			mGroupAdapter = new GroupsMenberAdapter(groupList, mList,
					R.layout.item_group, aty);
		}
		groupList.setAdapter(mGroupAdapter);
		mGroupAdapter.refresh(mList);
		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				GFriendItem item=mList.get(arg2);
				String fid = item.getFid();
				String name=item.getName();
				String face=item.getFace();
				Intent intent = new Intent(aty, ChatDetailsActivity.class);
				intent.putExtra("name",name);
				intent.putExtra("face", face);
				// Opens the member's details with type 2 and closes this screen, so going back
				// skips the member list.
				intent.putExtra("type", 2);
				intent.putExtra("fid", fid);
				startActivity(intent);
				finish();
			}
		});
	}
}
