/*
 * Lets the user pick friends from the local database and add them to an existing group chat in one
 * server request. initData reads the stored uid and token, plus the group id and current member
 * list from the launching intent. initWidget wires up the expandable list and the letter index
 * bar, then calls updateData, which marks each friend's choose flag: "1" means pickable and "2"
 * means already a member. Child clicks move friends in and out of selectlist. The confirm button
 * turns selectlist into addList and a comma-joined fid, and getGroups sends the request; on result
 * "0" it returns addList to the caller with result code 10.
 */
package cherish.elrebex.net.im;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.adapter.AddGroupChatAdapter;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.view.AssortView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class GroupAddmenberActivity extends BaseActivity {

	@BindView(id = R.id.list_exp)
	public ExpandableListView list_exp;
	@BindView(id = R.id.assort)
	public AssortView assort;
	/**
	 * Built in initData over an empty titlelist; updateData later swaps in the queried friends
	 * through setData.
	 */
	public AddGroupChatAdapter adapter;
	private String uid;
	private String fid;
	private String gid;
	private String token;
	/**
	 * Members to hand back to the caller, rebuilt on every confirm click; each carries face, name,
	 * fid and this group's id as qid.
	 */
	private ArrayList<GFriendItem> addList;

	public List<FriendItem> titlelist;
	/**
	 * Friends ticked by the user, in tap order; that order also sets the order of fids in the
	 * request.
	 */
	public List<FriendItem> selectlist;
	// 标题栏公共控件
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;
	@BindView(click = true, id = R.id.title_tis)
	private TextView title_tis;
	@BindView(click = true, id = R.id.location_name)
	private TextView location_name;
	/**
	 * Current group members from the caller; updateData compares friend fids against these to lock
	 * existing members.
	 */
	private ArrayList<GFriendItem> mList=new ArrayList<GFriendItem>();

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_chat_list);
	}

	@Override
	public void initData() {
		super.initData();
		uid = PreferenceHelper.readString("user", "uid");
		token = PreferenceHelper.readString("user", "token");
		gid=getIntent().getStringExtra("gid");
		mList=(ArrayList<GFriendItem>) getIntent().getSerializableExtra("mList");
		titlelist = new ArrayList<FriendItem>();
		selectlist=new ArrayList<FriendItem>();
		adapter = new AddGroupChatAdapter(aty, titlelist);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText("选择联系人");
		title_tis.setVisibility(View.VISIBLE);
		title_tis.setText("确定");
		title_tis.setTextColor(getResources().getColor(R.color.text_color));
		list_exp.setDivider(new ColorDrawable(getResources().getColor(
				R.color.other_bg)));
		list_exp.setChildDivider(new ColorDrawable(getResources().getColor(
				R.color.other_bg)));
		list_exp.setDividerHeight(1);
		list_exp.setAdapter(adapter);
		list_exp.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so groups stay expanded as updateData left
				// them.
				return true;
			}
		});
		list_exp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				FriendItem item = adapter.getChild(groupPosition, childPosition);
				// Choose "2" marks an existing member; its click is swallowed, so it can never
				// enter selectlist.
				if("2".equals(item.getChoose())){
					return true;
				}
				// The test relies on FriendItem equality: a hit means this tap deselects and sets
				// choose back to "1", a miss selects and sets choose to "0".
				boolean bo = selectlist.contains(item);
				if(!bo){
					item.setChoose("0");
					selectlist.add(item);
					((ImageView)v.findViewById(R.id.img_select)).setBackgroundResource(R.drawable.icon_yes);
				}else{
					item.setChoose("1");
					selectlist.remove(item);
					((ImageView)v.findViewById(R.id.img_select)).setBackgroundResource(R.drawable.background_group);
				}
				// The confirm label shows the count, so three picks give "确定(3)"; at zero it falls
				// back to the plain label and its first colour.
				if(selectlist.size()!=0){
					title_tis.setText("确定("+selectlist.size()+")");
					title_tis.setTextColor(getResources().getColor(R.color.main_page_bg));
				}else{
					title_tis.setText("确定");
			    	title_tis.setTextColor(getResources().getColor(R.color.text_color));
				}
				return true;
			}
		});
		assort.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
			TextView text;
			PopupWindow popupWindow;

			@Override
			public void onTouchAssortUP() {
				// Lifting the finger dismisses the letter popup and clears the field, so the next
				// touch creates a fresh one.
				if (popupWindow != null)
					popupWindow.dismiss();
				popupWindow = null;

			}

			@Override
			public void onTouchAssortListener(String str) {
				// indexOfKey gives -1 when no group has that letter; the list then stays put but
				// the popup still shows the letter.
				int index = adapter.getAssort().getHashList()
						.indexOfKey(str);
				if (index != -1) {
					list_exp.setSelectedGroup(index);
				}
				// The popup is created and shown once per touch sequence; later letters only
				// update its text view.
				if (popupWindow != null) {
					text.setText(str);
				} else {
					popupWindow = ProducePopupWindowUtil
							.showAssortDialog(aty);
					popupWindow.showAtLocation(getWindow()
							.getDecorView(), Gravity.CENTER, 0, 0);
					text = (TextView) popupWindow.getContentView()
							.findViewById(R.id.content);
				}
				text.setText(str);
			}
		});
		updateData();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_tis://确定
			// An empty selection only shows a tip and sends nothing.
			if (!StringUtils.isEmpty(selectlist)) {
				showDialogByMessage("添加中");
				addList=new ArrayList<GFriendItem>();
				for (int i = 0; i < selectlist.size(); i++) {
					GFriendItem item=new GFriendItem();
					item.setFace(selectlist.get(i).getFace());
					item.setName(selectlist.get(i).getName());
					item.setFid(selectlist.get(i).getFid());
					item.setQid(gid);
					addList.add(item);
					// Builds the comma-joined list, so picks with fids 7, 9 and 12 give "7,9,12".
					if (i == 0) {
						fid = selectlist.get(i).getFid();
					} else {
						fid = fid + "," + selectlist.get(i).getFid();
					}
				}
				getGroups();
			} else {
				showTips("请选择好友");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 从本地取数据
	 */
	public void updateData() {
		showDialog();
		QueryBuilder<FriendItem> qbFoot1 = new QueryBuilder<FriendItem>(
				FriendItem.class);
		// Replaces titlelist with every FriendItem in the local database, so choose flags from
		// earlier picks are reset below.
		titlelist = Constants.Config.db.query(qbFoot1);
		if (StringUtils.isEmpty(titlelist)) {
			showTips("没有好友");
		}else{
			for(int i=0;i<titlelist.size();i++){
				FriendItem item=titlelist.get(i);
				String fid=item.getFid();
				item.setChoose("1");
				// Nested scan over the member list: a friend found among current members gets
				// choose "2", and all others keep "1".
				for(int j=0;j<mList.size();j++){
					if(fid.equals(mList.get(j).getFid())){
						item.setChoose("2");
					}
				}
			}
		}
		adapter.setData(titlelist);
		adapter.notifyDataSetChanged();
		// Groups are counted after setData, so every letter group gets expanded.
		int g_length = adapter.getGroupCount();
		for (int gi = 0; gi < g_length; gi++) {
			list_exp.expandGroup(gi);
		}
		dismissDialog();
	}

	/***
	 * 添加群成员
	 */
	private void getGroups() {
		// The request carries the token, the comma-joined fid and the group id as query
		// parameters.
		String getGroups = AppConfig.PULL_GROUPS + "token=" + token + "&fid="
				+ fid+"&gid="+gid;
		LogUtils.e("添加成员url", AppConfig.PULL_GROUPS + "fid=" + fid + "&gid=" + gid);
		YHOkHttp.get("host_im",getGroups, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("添加成员接口", t);
				try {
					JSONObject json = new JSONObject(t);
					String rst = json.getString(AppConfig.RESULT);
					// Only result "0" counts as success; any other value, unparsable JSON or a
					// network failure shows a failure tip and keeps the screen open.
					if ("0".equals(rst)) {
						// Posts the group id in the fid extra with type 3 over EventBus before
						// this screen returns.
						Intent haitIn = new Intent("cherish.fitcome.net.CHAT_HAIR");
						haitIn.putExtra("uid",uid);
						haitIn.putExtra("fid", gid);
						haitIn.putExtra("type", (byte) 3);// 3表示群聊
						EventBus.getDefault().post(new EventBusBean(haitIn));				
						Intent in=new Intent();
						in.putExtra("addList", addList);
						// Result code 10 with addList lets GroupMemberActivity append the new
						// members without reloading.
						setResult(10, in);
						finish();
					} else {
						showTips("添加成员失败");
					}
				} catch (JSONException e) {
					showTips("添加成员失败");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips("添加成员失败");
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, closing the loading dialog opened on
				// confirm.
				super.onFinish();
				dismissDialog();
			}

		}, TAG);
	}
}
