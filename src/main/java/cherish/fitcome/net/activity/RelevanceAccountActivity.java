package cherish.fitcome.net.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.SwitchAccountAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.UserRelevanceBusiness;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.deletelistview.SwipeMenu;
import net.elrebex.deletelistview.SwipeMenuCreator;
import net.elrebex.deletelistview.SwipeMenuItem;
import net.elrebex.deletelistview.SwipeMenuListView;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 
 * 帐号关联界面
 * 
 */
public class RelevanceAccountActivity extends BaseActivity {
	/**
	 * Request and result codes for the add screen; the list is reloaded only when that screen
	 * returns addreturn.
	 */
	public static final int addrequest = 3;
	public static final int addreturn = 4;

	@BindView(click = true, id = R.id.location_name)
	private TextView location_name;
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;
	@BindView(click = true, id = R.id.title_tis)
	public TextView title_tis;
	@BindView(click = true, id = R.id.layout_none)
	public LinearLayout layout_none;
	@BindView(id = R.id.list_relevance)
	public SwipeMenuListView list_relevance;
	private SwitchAccountAdapter adapter;

	private List<User> listuser;
	private UserRelevanceBusiness userrelevancebusiness;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == addrequest && resultCode == addreturn) {
			userrelevancebusiness.presentRelevanceAccount(listuser);
		}
	}

	/**
	 * Message 14 refreshes the list view; 16 asks the business object to load the accounts again.
	 */
	Handler handlbusiness = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 14:
				updataUi();
				break;
			case 16:
				userrelevancebusiness.presentRelevanceAccount(listuser);
				break;
			}
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_relevance_account);
	}

	@Override
	public void initData() {
		super.initData();
		listuser = new ArrayList<User>();
		adapter = new SwitchAccountAdapter(list_relevance, listuser,
				R.layout.item_switch_accout, aty);
		list_relevance.setAdapter(adapter);
		list_relevance.setMenuCreator(creator);
		list_relevance.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Position indexes listuser, the same list the adapter shows; removal is by the
				// user's uid.
				User user = listuser.get(position);
				String aid = user.getUid();
				userrelevancebusiness.removeRelevanceAccount(aid);
			}
		});
		list_relevance.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
		list_relevance.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		// Created in initData because initWidget and the click handlers use it.
		userrelevancebusiness = new UserRelevanceBusiness(aty, TAG);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText(R.string.account_relevance);
		title_tis.setVisibility(View.VISIBLE);
		title_tis.setText(R.string.main_add_one);
		userrelevancebusiness.presentRelevanceAccount(listuser);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.layout_none:
			updataUi();
			break;
		case R.id.title_tis:
			Intent addin = new Intent(aty, AddRelevanceAccountActivity.class);
			startActivityForResult(addin, addrequest);
			break;
		}
	}

	/**
	 * Tells the adapter first, then shows the empty placeholder only when listuser has no users.
	 */
	public void updataUi() {
		adapter.notifyDataSetChanged();
		if (StringUtils.isEmpty(listuser)) {
			layout_none.setVisibility(View.VISIBLE);
		} else {
			layout_none.setVisibility(View.GONE);
		}
	}

	SwipeMenuCreator creator = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {

			SwipeMenuItem deleteItem = new SwipeMenuItem(
					getApplicationContext());
			deleteItem.setBackground(R.color.main_red);
			deleteItem
					.setWidth(DensityUtils.dp2px(MyApplication.getInstance().getApplicationContext(), 90));
			deleteItem.setIcon(R.drawable.ic_delete);
			menu.addMenuItem(deleteItem);
		}
	};
}
