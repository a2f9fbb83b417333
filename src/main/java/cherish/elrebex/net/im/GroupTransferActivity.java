/*
 * Lets the current group owner pick another member as the new owner and tells the server about it.
 * initData reads the group id, the user's token and uid, and the member list passed in the Intent,
 * then drops the user from that list. initWidget binds the adapter, wires the alphabet index and
 * the child clicks, and ends with updateData, which pushes the list into the adapter. A confirmed
 * child click calls groupMake, which appends the chosen fid to the prebuilt URL. On server result
 * "0" it updates the cached group row's owner, posts an event and closes.
 */
package cherish.elrebex.net.im;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.view.AssortView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转让群主界面
 */
public class GroupTransferActivity extends BaseActivity {

		@BindView(click = true,id = R.id.title_back)
	public LinearLayout title_back;
	
	@BindView(click = true,id = R.id.location_name)
	private TextView location_name;
	@BindView(id = R.id.list_exp)
	public ExpandableListView list_exp;
	@BindView(id = R.id.assort)
	public AssortView assort;
	/**
	 * 群成员adapter
	 */
	public GroupExpandAdapter adapter;
	/**
	 * 群成员列表
	 */
	public List<GFriendItem> titlelist;
	
	private String gid,uid,token;
	private String url;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_group_list);
	}
	
	@Override
	public void initData() {
		super.initData();
		gid = getIntent().getStringExtra("gid");
		token = PreferenceHelper.readString("user", "token");
		uid = PreferenceHelper.readString("user", "uid");
		// The URL deliberately ends in "fid=" so groupMake only appends the target id; e.g.
		// gid=12, token=abc and fid 34 give MAKE_GROUPS+"gid=12&token=abc&fid=34".
		url = AppConfig.MAKE_GROUPS+"gid="+gid+"&token="+token+"&fid=";
		GFriendItem thisItem = new GFriendItem();
		thisItem.setFid(uid);
		titlelist = new ArrayList<GFriendItem>();
		// The adapter starts on an empty list; updateData later gives it the real members through
		// setData.
		adapter = new GroupExpandAdapter(this, titlelist);
		// The caller must pass "mList", or the remove below throws NullPointerException.
		titlelist = (List<GFriendItem>)getIntent().getSerializableExtra("mList");
		// remove relies on GFriendItem's equals, so the user is dropped only if that equality
		// matches this fid-only item.
		titlelist.remove(thisItem);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText("选择新群主");
		list_exp.setAdapter(adapter);
		// Every group is expanded so all members show without tapping headers.
		int length = adapter.getGroupCount();
		for(int i=0;i<length;i++){
			list_exp.expandGroup(i);
		}
		list_exp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				final GFriendItem item = (GFriendItem)adapter.getChild(groupPosition, childPosition);
				final MyAlertDialog dDialog = new MyAlertDialog(aty);
				dDialog.setTitle(R.string.tips, 0.0F);
				// Nothing changes until the user confirms; the positive button closes the dialog
				// before the request starts.
				dDialog.setMessage("确定选择"+ item.getName()+"为新群主，" + "你将自动放弃群主身份。");
				dDialog.setPositiveButton(R.string.ok,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dDialog.dismiss();
								groupMake(item.getFid());
							}
						});
				dDialog.setNegativeButton(R.string.cancel,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dDialog.dismiss();
							}
						});
				// Returning true marks the click as handled.
				return true;
			}
		});
		assort.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
			
			// The popup and its text view are kept across touches so one index bubble is reused
			// while the finger moves, and removed on release.
			TextView text ;
			PopupWindow popupWindow;
			
			@Override
			public void onTouchAssortUP() {
				if(popupWindow != null){
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
			
			@Override
			public void onTouchAssortListener(String str) {
				// indexOfKey gives -1 when no group has that letter, and the list then keeps its
				// position.
				int selectionPos = adapter.getAssort().getHashList().indexOfKey(str);
				if(selectionPos != -1){
					list_exp.setSelectedGroup(selectionPos);
				}
				if(popupWindow != null){
					text.setText(str);
				}else{
					popupWindow = new ProducePopupWindowUtil().showAssortDialog(aty);
					popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
					text = (TextView)popupWindow.getContentView().findViewById(R.id.content);
				}
				// Runs in both branches, so a newly created bubble also shows the letter.
				text.setText(str);
			}
		});
		// Must run after the listeners are set, as it fills and expands the list.
		updateData();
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

	/**
	 * 更新数据
	 */
	public void updateData(){
		showDialog();
		adapter.setData(titlelist);
		adapter.notifyDataSetChanged();
		int length = adapter.getGroupCount();
		for(int i=0;i<length;i++){
			list_exp.expandGroup(i);
		}
		dismissDialog();
	}
	
	/**
	 * 转让群主
	 */
	private void groupMake(final String fid){
		showDialogByMessage("转让中");
		YHOkHttp.get("host_im", url+fid, new HttpCallBack(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
			try {
				JSONObject response = new JSONObject(t);
				String result = response.getString(AppConfig.RESULT);
				// Only a result of "0" counts as success; any other value, a missing key or bad
				// JSON reports failure and keeps the screen open.
				if("0".equals(result)){
					showTips("转让群主成功");
					QueryBuilder<GroupsMSGItem> qb1 = new QueryBuilder<GroupsMSGItem>(GroupsMSGItem.class)
								.where(GroupsMSGItem.COL_GID + " =?", new String[] { gid }); // 查询条件                          
					ArrayList<GroupsMSGItem> sList = Constants.Config.db.query(qb1);
					// Only the first row stored for this gid gets the new owner id, and nothing is
					// saved when none is cached.
					if (!StringUtils.isEmpty(sList)){
						GroupsMSGItem gItem = sList.get(0);
						gItem.setCid(fid);
						Constants.Config.db.save(gItem);
					}
					// Same event shape that GroupsMenberDeleteActivity posts after removing
					// members, with the group id sent as "fid".
					Intent haitIn = new Intent("cherish.fitcome.net.CHAT_HAIR");
					haitIn.putExtra("uid", uid);
					haitIn.putExtra("fid", gid);
					haitIn.putExtra("type", (byte) 3);
					EventBus.getDefault().post(new EventBusBean(haitIn));
					finish();
				}else{
					showTips("转让群主失败");
				}
			} catch (JSONException e) {
				showTips("转让群主失败");
			}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips("转让群主失败");
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish closes the progress dialog after success and failure alike.
				dismissDialog();
			}
		}, TAG);
	}
	
	
}
