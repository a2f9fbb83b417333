/*
 * Shows the signed-in user's push messages as a paged pull-to-refresh list, ten entries per
 * request. initData sets up the list and its footer, then fetches page one if the network is up.
 * Pull-down resets to page one and clears the list, pull-up advances the page, and both go through
 * getMessage. Its success callback merges each response into messageEntiys, which the adapter and
 * the item-click handler share, and decides whether more pages remain. Tapping an item marks it
 * read locally and opens its content screen.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.adapter.PushMessageAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.MessageEntiy;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.frame.listview.PullToRefreshBase;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class MessageListActivity extends BaseActivity {

	@BindView(id = R.id.location_name)
	TextView location_name;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;
	@BindView(id = R.id.listview)
	PullToRefreshList listview;
	@BindView(id = R.id.rl)
	RelativeLayout rl;// 没数据显示界面
	@BindView(id = R.id.tv_temporarily)
	TextView tv_temporarily;// 需要背过去显示的字体
	private ListView mList;// ListView
	/**
	 * Page number sent as pageNum. It starts at 1, is reset to 1 on pull-down, is raised on
	 * pull-up, and is lowered again when the request cannot be made or fails.
	 */
	private int page = 1;
	private TextView txt_hiti;
	private View bottomview;
	private ProgressBar pb_battom;
	PushMessageAdapter healthCoins;
	/**
	 * Running list of messages across all loaded pages. The adapter shows this list and item
	 * clicks index into it by position.
	 */
	ArrayList<MessageEntiy> messageEntiys = new ArrayList<MessageEntiy>();

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_messagelist);
	}

	@Override
	public void initData() {
		super.initData();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText("我的消息");
		listViewPreference();
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {

			getMessage();
		} else {
			showTips(R.string.network_no_connection);
		}
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the entry read in memory before the adapter is refreshed, so the row
				// redraws as read when the user comes back. Nothing here tells the server.
				messageEntiys.get(position).setIs_read("1");
				if (!StringUtils.isEmpty(messageEntiys)) {
					healthCoins.setData(messageEntiys);
				}

				Intent i = new Intent(aty, MessageContentActivity.class);
				i.putExtra("log_id",
						messageEntiys.get(position).getPush_log_id());
				i.putExtra("title", messageEntiys.get(position).getPush_title());
				startActivity(i);
			}
		});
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

	@SuppressLint("InflateParams")
	private void listViewPreference() {
		mList = listview.getRefreshView();
		mList.setDividerHeight(0);
		mList.setOverscrollFooter(null);
		mList.setOverscrollHeader(null);
		mList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mList.setVerticalScrollBarEnabled(false);// 不显示垂直滚动条
		// Both directions start enabled. Pull-up loading is switched off once a short page shows
		// there is nothing more, and pull-down switches it back on.
		listview.setPullLoadEnabled(true);
		listview.setPullRefreshEnabled(true);// 可以下拉刷新
		// Footer holding the hint text and a spinner, both hidden until needed. It is added as
		// non-selectable, so it does not take item clicks.
		bottomview = LayoutInflater.from(aty).inflate(
				R.layout.bottom_my_friend_circle, null);
		txt_hiti = (TextView) bottomview.findViewById(R.id.txt_hiti);
		txt_hiti.setVisibility(View.GONE);
		pb_battom = (ProgressBar) bottomview.findViewById(R.id.pb_battom);
		pb_battom.setVisibility(View.GONE);
		listview.getRefreshView().addFooterView(bottomview, null, false);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listview.setPullLoadEnabled(true);
				txt_hiti.setVisibility(View.GONE);
				// Starts over from page one and empties the shared list first, so the response is
				// not appended to stale entries.
				page = 1;
				if (!StringUtils.isEmpty(messageEntiys)) {
					messageEntiys.clear();
					healthCoins.setData(messageEntiys);
				}
				if (NetworkUtil.isConnectedOrConnecting(MyApplication
						.getInstance().getApplicationContext())) {
					showDialogByMessage("获取数据");
					getMessage();
				} else {
					showTips("请打开网络");
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				if (NetworkUtil.isConnectedOrConnecting(MyApplication
						.getInstance().getApplicationContext())) {
					showDialogByMessage("获取数据");
					getMessage();
				} else {
					// Undoes the increment when offline so the next pull-up asks for the same
					// page. It also ends the pull state, since no callback will run to do it.
					page--;
					showTips("请打开网络");
					listview.onPullUpRefreshComplete();
				}
			}
		});

	}

	// 获取列表内容
	@SuppressWarnings("deprecation")
	private void getMessage() {
		// Sends uid, pageNum and a fixed pageSize of 10. That 10 must match the size checks in
		// onSuccess.
		String uid = PreferenceHelper.readString("user", "uid");
		String url = AppConfig.GETLISTBYUID;
		Map<String, String> hp = new HashMap<String, String>();
		hp.put("uid", uid);
		hp.put("pageNum", "" + page);
		hp.put("pageSize", "10");
		LogUtils.e("获取消息列表", url);
		YHOkHttp.post("host_cherish", url, hp, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("获取消息列表", t);
				// messageEntiys is passed in and the result assigned back, giving the running
				// list. The second call, passed null, gives the list used to judge this response
				// alone; the local name page hides the field of the same name.
				messageEntiys = ParserUtils.getMessage(t, messageEntiys);
				List<MessageEntiy> page = ParserUtils.getMessage(t, null);
					if (!StringUtils.isEmpty(messageEntiys)) {
						// The adapter is created on the first non-empty result and reused
						// afterwards through setData.
						if (StringUtils.isEmpty(healthCoins)) {
							healthCoins = new PushMessageAdapter(aty,messageEntiys);
							mList.setAdapter(healthCoins);
						} else {
							healthCoins.setData(messageEntiys);
						}
						if (!StringUtils.isEmpty(messageEntiys)) {
							// A running total under 10 means the first page was already short, so
							// there is no next page.
							if (messageEntiys.size() < 10) {
								listview.setPullLoadEnabled(false);
								txt_hiti.setText("已经全部加载完毕");
								txt_hiti.setVisibility(View.VISIBLE);
							}
						}
						// Judges this response alone. For example, with 10 items loaded, a pull-up
						// returning 3 gives page.size() 3 < 10, so loading stops and the footer
						// says everything is loaded; an empty page does the same.
						if (StringUtils.isEmpty(page)) {
							listview.setPullLoadEnabled(false);
							txt_hiti.setText("已经全部加载完毕");
							txt_hiti.setVisibility(View.VISIBLE);
						} else if (page.size() < 10) {
							listview.setPullLoadEnabled(false);
							txt_hiti.setText("已经全部加载完毕");
							txt_hiti.setVisibility(View.VISIBLE);
						}
						rl.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					} else {
						// With nothing loaded at all, the empty-state layout replaces the list.
						if (StringUtils.isEmpty(messageEntiys)) {
							rl.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
						}
					}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips("网络连接失败");
				txt_hiti.setText("加载失败，请检查网络");
				// Steps the page back so that a retry requests the page that failed.
				page--;
			}

			@Override
			public void onFinish() {

				super.onFinish();
				// Runs after success or failure. It is skipped while the activity is finishing, so
				// no views are touched after close.
				if (!isFinishing()) {
					listview.onPullUpRefreshComplete();
					listview.onPullDownRefreshComplete();
					pb_battom.setVisibility(View.GONE);
					dismissDialog();
				}
			}

		}, TAG);
	}

}
