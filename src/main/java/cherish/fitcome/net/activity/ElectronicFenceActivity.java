/*
 * Lists the electronic fences of one monitored user, fetched as JSON from a server host taken from
 * the DynPointListItem extra, and lets the user add, view, edit, toggle or delete them. initData
 * builds the request URLs from the intent extras, then initWidget prepares the list and adapter
 * and triggers the first load through updateData. refresh is the single fetch path. It runs on
 * pull-down, after a successful toggle or delete, and whenever the ELECTRONIC_FENCE broadcast
 * arrives. Item taps open a three-option popup whose choice returns through dialogClick, while
 * adapter row clicks arrive through lvItemOnclick.
 */
package cherish.fitcome.net.activity;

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

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.EleFenceAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.elrebex.net.entity.EleFenceItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.frame.listview.PullToRefreshBase;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.elrebex.net.view.MyAlertDialog;

import java.util.ArrayList;

import net.elrebex.frame.entity.BaseModel;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_DialogClick;
import net.elrebex.health.i.I_ListViewOnclick;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicFenceActivity extends BaseActivity implements I_ListViewOnclick, I_DialogClick {
	@BindView(id = R.id.fencelist)
	private PullToRefreshList fencelist;
	private ListView helpMessage;
	private EleFenceAdapter mAdapter;
	@BindView(id = R.id.title_txt)
	private TextView titleText;
	/**
	 * Holds the last fetched fences; refresh replaces the reference, so dialogClick positions
	 * always index the most recently loaded list.
	 */
	private ArrayList<EleFenceItem> list = new ArrayList<EleFenceItem>();
	private String uid;
	private String tid;
	private String myUid;
	/**
	 * Built once in initData; refresh reads it, so initData must run before the first refresh.
	 */
	private String fence_url;
	/**
	 * Written by delEleFence and read later by getEleFenceDel, so the delete request always
	 * targets the fence whose dialog was opened last.
	 */
	private String delfenceurl;
	private String swicthfenceurl;
	private DynPointListItem dynPointListItem;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(click = true, id = R.id.img_add)
	private TextView internal_add;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;
	@BindView(click = true, id = R.id.bt_determine)
	Button bt_determine;
	@BindView(id = R.id.tv_content)
	TextView tv_content;
	@BindView(id = R.id.lt1)
	LinearLayout lt1;
	@BindView(id = R.id.lt_con)
	LinearLayout lt_con;
	/**
	 * Only the view option in dialogClick updates this.
	 */
	private int currentItem = 0;
	public double start_lat;
	public double start_lon;
	/**
	 * Tip texts chosen by swicthEleFence before its request, and read by that request's callbacks;
	 * both start empty.
	 */
	String success = "";
	String fali = "";

	/**
	 * Shows the progress dialog; refresh's onFinish or its offline branch dismisses it.
	 */
	private void updateData() {
		showDialog();
		refresh();
	};

	/**
	 * Must run before the adapter is created in initWidget, because it assigns helpMessage from
	 * the pull-to-refresh wrapper.
	 */
	private void listViewPreference() {
		helpMessage = fencelist.getRefreshView();
		helpMessage.setOverscrollFooter(null);
		helpMessage.setOverscrollHeader(null);
		helpMessage.setDividerHeight(1);
		helpMessage.setOverScrollMode(View.OVER_SCROLL_NEVER);
		fencelist.setPullLoadEnabled(true);
		helpMessage.setVerticalScrollBarEnabled(false);

		// Empty listener; initWidget later replaces it with mDeviceClickListener.
		helpMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			};

		});

		fencelist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing first empties the visible list while the new request is pending.
				list.clear();
				mAdapter.refresh(list);
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

		});

	}

	/**
	 * Fetches the fence list when a network is available; otherwise it only clears the dialog and
	 * pull states and shows the no-connection tip.
	 */
	private void refresh() {
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
			LogUtils.e("fence_url", fence_url);
			YHOkHttp.get("", fence_url, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					LogUtils.e("电子围栏数据获得", t);
					// The parsed list replaces the field, so later index lookups use this result.
					list = (ArrayList<EleFenceItem>) ParserUtils.getFence(t);
					// An empty result hides the list and shows the empty panel, whose bt_determine
					// button opens the add screen.
					if (StringUtils.isEmpty(list)) {
						lt1.setVisibility(View.VISIBLE);
						lt_con.setVisibility(View.VISIBLE);
						helpMessage.setVisibility(View.GONE);
						tv_content.setText("您还没有任何的电子围栏");
						bt_determine.setText("立即添加");
					} else {
						lt1.setVisibility(View.GONE);
						lt_con.setVisibility(View.GONE);
						helpMessage.setVisibility(View.VISIBLE);
						// A new adapter is built only if none exists; otherwise the existing one
						// gets the new list.
						if (mAdapter == null) {
							mAdapter = new EleFenceAdapter(helpMessage, list, R.layout.electronic_fence_list, aty);
							helpMessage.setAdapter(mAdapter);
						} else {
							mAdapter.refresh(list);
						}
						fencelist.onPullDownRefreshComplete();
						fencelist.onPullUpRefreshComplete();

					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					showTips(R.string.loading_error);
				}

				// Ends the progress dialog and both pull animations in one place, alongside the
				// success and failure handlers.
				@Override
				public void onFinish() {
					super.onFinish();
					dismissDialog();
					fencelist.onPullDownRefreshComplete();
					fencelist.onPullUpRefreshComplete();
				}
			}, TAG);
		} else {
			// Offline path repeats the onFinish cleanup, since no callback will run.
			dismissDialog();
			fencelist.onPullDownRefreshComplete();
			fencelist.onPullUpRefreshComplete();
			showTips(R.string.network_no_connection);
		}
	}

	// 注册广播
	private ElectronicBroadcast eleBroadcast = null;

	/**
	 * Action that makes this screen reload its list when broadcast.
	 */
	public final static String ELECTRONIC_FENCE = "net.elrebex.health.ELECTRONIC_FENCE";

	/**
	 * The null check keeps repeated calls from registering a second receiver; onDestroy
	 * unregisters the one instance.
	 */
	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
		if (eleBroadcast == null) {
			eleBroadcast = new ElectronicBroadcast();
			registerReceiver(eleBroadcast, makeGattUpdateIntentFilter());
		}
	}

	// 注册广播
	private static IntentFilter makeGattUpdateIntentFilter() {
		// The filter matches only ELECTRONIC_FENCE.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ELECTRONIC_FENCE);
		return intentFilter;
	}

	// 广播
	private class ElectronicBroadcast extends BroadcastReceiver {
		/**
		 * Any other action, or a null intent, is ignored.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// 电子围栏广播
				if (ELECTRONIC_FENCE.equals(action)) {
					updateData();
				}
			}
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_electronic_fence);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// Empty-panel button and title add button start AddFenceActivity with the same extras:
		// "addOrRev" "1", tid as "id", uid as "fid", and the fence_add URL.
		case R.id.bt_determine:
			Intent intent1 = new Intent(aty, AddFenceActivity.class);
			intent1.putExtra("id", tid);
			intent1.putExtra("fid", uid);
			intent1.putExtra("addOrRev", "1");
			intent1.putExtra("start_lat", start_lat);
			intent1.putExtra("start_lon", start_lon);
			intent1.putExtra("url", dynPointListItem.getHost_lbs_sp() + "/export/fence_add?ad=os&");
			startActivity(intent1);
			break;
		case R.id.img_add:
			String add_fence_sen = "1";
			Intent intent = new Intent(aty, AddFenceActivity.class);
			intent.putExtra("id", tid);
			intent.putExtra("fid", uid);
			intent.putExtra("addOrRev", add_fence_sen);
			intent.putExtra("start_lat", start_lat);
			intent.putExtra("start_lon", start_lon);
			intent.putExtra("url", dynPointListItem.getHost_lbs_sp() + "/export/fence_add?ad=os&");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Throws if the intent carries no extras bundle.
		uid = getIntent().getExtras().getString("fid");
		dynPointListItem = (DynPointListItem) getIntent().getSerializableExtra("DynPointListItem");
		tid = dynPointListItem.getTid();
		// Unboxing the Double extras throws if start_lat or start_lon is missing.
		start_lat = (Double) getIntent().getSerializableExtra("start_lat");
		start_lon = (Double) getIntent().getSerializableExtra("start_lon");
		myUid = PreferenceHelper.readString("user", "uid");
		// "uid" is the monitored user from the "fid" extra, and "bid" is the stored login uid.
		fence_url = dynPointListItem.getHost_lbs_sp() + "/export/fence?os=ad" + "&uid=" + uid + "&bid=" + myUid;

	}

	@Override
	public void initWidget() {
		super.initWidget();
		listViewPreference();
		titleText.setText(R.string.main_layout_host_item2);
		location_name.setText(R.string.electronic_fence);
		location_name.setVisibility(View.VISIBLE);
		internal_add.setVisibility(View.VISIBLE);
		// Only this adapter receives the row-click callback that drives lvItemOnclick.
		mAdapter = new EleFenceAdapter(helpMessage, list, R.layout.electronic_fence_list, aty);
		mAdapter.setI_ListViewOnclick(this);
		helpMessage.setAdapter(mAdapter);
		// Replaces the empty item listener from listViewPreference with the popup menu listener.
		helpMessage.setOnItemClickListener(mDeviceClickListener);
		updateData();

	}

	/**
	 * Only type 0, the on/off toggle, is handled; other types are ignored.
	 */
	@Override
	public void lvItemOnclick(BaseModel model, int type) {
		switch (type) {
		case 0:
			String fid = ((EleFenceItem) model).getFid();
			String used = ((EleFenceItem) model).getUsed();
			swicthEleFence(fid, used);
			break;
		default:
			break;
		}

	}

	// 开关某个电子围栏
	public void swicthEleFence(String fid, String used) {
		// Sends the opposite state: "0" becomes "1" with the enable tips, and "1" becomes "0" with
		// the close tips. Any other value is sent unchanged and keeps the previous tips.
		if ("0".equals(used)) {
			used = "1";
			success = getResources().getString(R.string.enabled_success);
			fali = getResources().getString(R.string.enabled_fail);
		} else if ("1".equals(used)) {
			used = "0";
			success = getResources().getString(R.string.colse_success);
			fali = getResources().getString(R.string.colse_fail);
		}

		// For example, fid "7" with used "0" gives
		// ".../export/fence_used?os=ad&uid=<uid>&fid=7&used=1".
		swicthfenceurl = dynPointListItem.getHost_lbs_sp() + "/export/fence_used?os=ad" + "&uid=" + uid + "&fid=" + fid
				+ "&used=" + used;
		LogUtils.e("电子围栏开关接口", swicthfenceurl);
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
			showDialogById(R.string.updateing);
			YHOkHttp.get("", swicthfenceurl, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject response = new JSONObject(t);
						LogUtils.e("电子围栏开关返回的数据", t);
						String result = response.getString(AppConfig.RESULT);
						// A result of "0" means success; the list then reloads to show the new
						// state.
						if ("0".equals(result)) {
							showTips(success);
							refresh();
						} else {
							showTips(fali);
						}
					} catch (JSONException e) {
						// Unparseable responses show the failure tip, as server errors do.
						LogUtils.e("videos", "JSON解析异常" + e.getMessage());
						showTips(fali);
					}

				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					showTips(fali);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissDialog();
				}
			},TAG);
		} else {
			dismissDialog();
			showTips(R.string.network_no_connection);
		}

	}

	// 删除某个电子围栏
	public void delEleFence(BaseModel model) {
		// The URL goes into delfenceurl now because the request only runs after the user confirms.
		String fid = ((EleFenceItem) model).getFid();

		delfenceurl = dynPointListItem.getHost_lbs_sp() + "/export/fence_delete?os=ad" + "&uid=" + uid + "&fid=" + fid;
		LogUtils.e("删除电子围栏：", delfenceurl);

		// Cancel only closes the dialog; OK sends the delete and then closes it.
		final MyAlertDialog dialog = new MyAlertDialog(aty);

		dialog.setTitle(R.string.health_hint, 16.0F);
		dialog.setMessage(R.string.del_device_msg);
		dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getEleFenceDel();
				dialog.dismiss();
			}
		});
	}

	// 修改某个电子围栏
	public void revEleFence(BaseModel model) {
		// Opens AddFenceActivity in edit mode with the fence's current values. Unlike the add
		// path, "fid" here is the fence id and the monitored user goes under "uid".
		String fid = ((EleFenceItem) model).getFid();
		String lat = ((EleFenceItem) model).getLat();
		String lon = ((EleFenceItem) model).getLon();
		String sosType = ((EleFenceItem) model).getType();
		String name = ((EleFenceItem) model).getName();
		String range = ((EleFenceItem) model).getRange();
		String sHour = ((EleFenceItem) model).getBinhour();
		String eHour = ((EleFenceItem) model).getEndhour();
		String sMin = ((EleFenceItem) model).getBinmin();
		String eMin = ((EleFenceItem) model).getEndmin();
		Intent intent = new Intent(this, AddFenceActivity.class);
		intent.setAction("AddFenceAction");
		// Non-numeric lat, lon or type strings throw NumberFormatException here.
		intent.putExtra("lat", Double.valueOf(lat).doubleValue());
		intent.putExtra("lon", Double.valueOf(lon).doubleValue());
		intent.putExtra("sosType", Integer.valueOf(sosType).intValue());
		intent.putExtra("name", name);
		intent.putExtra("range", range);
		// Times are joined as hour:minute, e.g. binhour "8" and binmin "30" give "8:30".
		intent.putExtra("sTime", sHour + ":" + sMin);
		intent.putExtra("eTime", eHour + ":" + eMin);
		intent.putExtra("fid", fid);
		intent.putExtra("tid", tid);
		// "0" selects edit mode, versus "1" for adding.
		intent.putExtra("addOrRev", "0");
		intent.putExtra("uid", uid);
		intent.putExtra("url", dynPointListItem.getHost_lbs_sp() + "/export/fence_modify?ad=os&");
		startActivity(intent);

	}

	/**
	 * Sends the delete built by delEleFence; result "0" shows the success tip and reloads the
	 * list.
	 */
	private void getEleFenceDel() {
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
			showDialogById(R.string.clearing);
			YHOkHttp.get("", delfenceurl, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject response = new JSONObject(t);
						String result = response.getString(AppConfig.RESULT);
						if ("0".equals(result)) {
							showTips(R.string.delete_yes);
							refresh();
						} else {
							showTips(R.string.delete_no);
						}
					} catch (JSONException e) {
						// Parse errors are only logged; no tip is shown.
						LogUtils.e("videos", "JSON解析异常" + e.getMessage());
					}

				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					showTips(R.string.delete_no);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissDialog();
				}
			},TAG);
		} else {
			dismissDialog();
			showTips(R.string.network_no_connection);
		}
	}

	// 点击列表项弹出操作菜单
	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		// The tapped position travels in the int array and comes back to dialogClick with the
		// chosen option.
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			// 0:为查看 1：为修改 2：为删除
			ProducePopupWindowUtil.showPopupWindows(aty, "查看电子围栏", "修改电子围栏",
					"删除电子围栏", new int[] { position }, ElectronicFenceActivity.this, 1);
		}
	};

	/**
	 * Looks up the chosen row in the current list and opens the examine screen, the edit screen,
	 * or the delete confirmation.
	 */
	@Override
	public void dialogClick(int what, int[] position) {
		switch (what) {
		case 0:
			currentItem = position[0];
			EleFenceItem item = list.get(currentItem);
			Intent intent = new Intent(aty, EleFenceExamineActivity.class);
			intent.putExtra("EleFenceItem", item);
			startActivity(intent);
			break;
		case 1:
			item = list.get(position[0]);
			revEleFence(item);
			break;
		case 2:
			item = list.get(position[0]);
			delEleFence(item);
			break;
		default:
			break;
		}

	}

	/**
	 * Unregisters only if registerBroadcast created the receiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (eleBroadcast != null) {
			unregisterReceiver(eleBroadcast);
		}
	}

}
