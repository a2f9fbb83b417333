/*
 * Screen where a group owner selects members and removes them from the group. initData loads the
 * member list from the Intent and drops the current user; the list rows toggle members into cList
 * and update the delete button's count. Pressing the button joins the selected fids with commas
 * and calls deleteGroups, which sends gid, fids and token in one GET request. On server result "0"
 * it posts one event for the group and one for each removed member, then closes.
 */
package cherish.elrebex.net.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.PreferenceHelper;

import java.util.ArrayList;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群删除成员页面
 */
public class GroupsMenberDeleteActivity extends BaseActivity {
	@BindView(id = R.id.sessionlist)
	private ListView list_view;

	@BindView(id = R.id.chat_care)
	private TextView chat_care;

	@BindView(id = R.id.location_name)
	private TextView location_name;

	@BindView(click = true, id = R.id.chat_button)
	private TextView chat_button;

	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;

	private String uid, gid;
	private String token, url;
	private String fid;

	/**
	 * Holds the members picked for deletion; contains and remove here use GFriendItem's equals.
	 */
	private ArrayList<GFriendItem> cList = new ArrayList<GFriendItem>();

	private GroupsMenberDeleteAdapter mGroupAdapter;

	/**
	 * Shown by the adapter in the same order, so a row position indexes straight into this list.
	 */
	private ArrayList<GFriendItem> mList;


	@Override
	public void setRootView() {
		setContentView(R.layout.activity_session);

	}

	@Override
	public void initData() {
		super.initData();
		uid = PreferenceHelper.readString("user", "uid");
		token = PreferenceHelper.readString("user", "token");//获取token
		url = AppConfig.KICKED_GROUPS;//群删除成员接口
		GFriendItem thisItem = new GFriendItem();//创建群成员对象
		thisItem.setFid(uid);//设置群成员id
		mList = (ArrayList<GFriendItem>) getIntent().getSerializableExtra("mList");//获取集合
		// Keeps the owner from selecting themselves; it depends on equals matching an item that
		// only has fid set.
		mList.remove(thisItem);//从列表中移除自己
		gid = getIntent().getStringExtra("gid");//获取群id
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setText("删除成员");//设置标题名
		location_name.setVisibility(View.VISIBLE);
		chat_button.setText("删除");//显示删除
		chat_button.setVisibility(View.VISIBLE);
		chat_care.setVisibility(View.GONE);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {//item点击方法

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GFriendItem item = mList.get(position);//获取点击项
				boolean bo = cList.contains(item);//查找
				if (!bo) {
					// The choose flag is kept on the item so the adapter draws the same mark again
					// when rows are recycled.
					item.setChoose("1");//设置选中状态
					cList.add(item);//添加到列表中
					ImageView select = (ImageView) view
							.findViewById(R.id.img_select);
					select.setBackgroundResource(R.drawable.icon_yes);
				} else {
					item.setChoose("0");
					cList.remove(item);
					ImageView select = (ImageView) view
							.findViewById(R.id.img_select);
					select.setBackgroundResource(R.drawable.background_group);
				}
				// The button shows the count, e.g. two picks give "删除(2)", and goes back to its
				// plain text and colour at zero.
				if (cList.size() != 0) {
					chat_button.setText("删除(" + cList.size() + ")");
					chat_button.setTextColor(getResources().getColor(R.color.main_page_bg));
				} else {
					chat_button.setText("删除");
					chat_button.setTextColor(getResources().getColor(R.color.text_color));
				}
			}
		});
		upAdapter();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.chat_button:
			if (cList.size() != 0) {
				// Rebuilds fid from scratch on each press; fids 7 and 9 give "7,9".
				for (int i = 0; i < cList.size(); i++) {
					if (i == 0) {
						fid = cList.get(i).getFid();
					} else {
						fid = fid + "," + cList.get(i).getFid();
					}
				}
				deleteGroups();
			} else {
				showTips("请选择需要删除的成员");
			}


			break;
		default:
			break;
		}
	}

	private void upAdapter() {
		// The adapter is built once; later calls only reattach it and refresh it with mList.
		if (mGroupAdapter == null) {
			mGroupAdapter = new GroupsMenberDeleteAdapter(list_view, mList,
					R.layout.item_add_children, aty);
		}
		list_view.setAdapter(mGroupAdapter);
		mGroupAdapter.refresh(mList);
	}

	/**
	 * 删除群成员
	 *
	 */
	private void deleteGroups() {
		// With gid 5 and fid "7,9" the query reads "gid=5&fid=7,9&token=...".
		String delete_url = url + "gid=" + gid + "&fid=" + fid + "&token="
				+ token;
		// The logged URL leaves out the token.
		LogUtils.e("群成员接口", url + "gid=" + gid + "&fid=" + fid);
		showDialogByMessage("删除中");
		YHOkHttp.get("host_im", delete_url, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject response = new JSONObject(t);
					String result = response.getString(AppConfig.RESULT);
					if ("0".equals(result)) {
						showTips("删除群成员成功");
						Intent haitIn = new Intent("cherish.fitcome.net.CHAT_HAIR");
						haitIn.putExtra("uid",uid);
						haitIn.putExtra("fid",gid);
						haitIn.putExtra("type", (byte) 3);
						EventBus.getDefault().post(new EventBusBean(haitIn));


						// Each removed member gets its own event carrying their fid, with the
						// group id as "mid".
						if(cList.size() != 0){
							for(int i=0;i<cList.size();i++){
								String fid = cList.get(i).getFid();
								Intent eIn = new Intent("cherish.fitcome.net.CHAT_HAIR");
								eIn.putExtra("uid",uid);
								eIn.putExtra("fid",fid);
								eIn.putExtra("type", (byte) 1);
								eIn.putExtra("mType", (byte) 2);
								eIn.putExtra("mid", gid);
								EventBus.getDefault().post(new EventBusBean(eIn));
							}
						}

						finish();
					} else {
						showTips("删除群成员失败");
					}
				} catch (JSONException e) {
					showTips("删除群成员失败");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips("删除群成员失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}
}
