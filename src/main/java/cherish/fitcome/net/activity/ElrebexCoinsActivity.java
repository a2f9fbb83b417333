/*
 * Shows the user's coin balance and a paged history of coin records, and lets the user pull to
 * reload or to load more. On start, initData reads the stored uid and, if the network is up,
 * requests the balance summary. Only when that reply has code "2000" does it show total_num and
 * chain into getRecords for the first page. Both requests sign their parameter map with
 * SystemUtils.sign before posting. The page counter and the records list are shared by the
 * pull-down handler, the pull-up handler and the getRecords callbacks.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.adapter.HealthCoinsAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.RecordsBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.frame.listview.PullToRefreshBase;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;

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

import org.json.JSONException;
import org.json.JSONObject;

public class ElrebexCoinsActivity extends BaseActivity {
	/**
	 * uid is read once in initData and sent with both requests; total_num holds the balance text
	 * taken from the summary reply.
	 */
	String uid, total_num;
	@BindView(id = R.id.tv_money)
	TextView tv_money;
	/**
	 * Accumulated records across pages; it is replaced by the parser result on each successful
	 * page, and cleared on pull-down.
	 */
	List<RecordsBean> records = new ArrayList<RecordsBean>();
	/**
	 * Stays null until the first response that yields a non-empty list; after that, data is pushed
	 * through setData.
	 */
	HealthCoinsAdapter healthCoins;

	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;
	@BindView(id = R.id.listview)
	PullToRefreshList listview;
	@BindView(click = true, id = R.id.img_explain)
	ImageView img_explain;
	@BindView(id = R.id.lt4)
	LinearLayout lt4;
	private ListView mList;
	private View bottomview;
	/**
	 * One-based page index. It is incremented before a pull-up request and decremented again on
	 * failure or when offline, so the next pull asks for the same page again.
	 */
	private int page = 1;
	private int confine = -1;
	private TextView txt_hiti;
	private int scrollstate = 0;
	private ProgressBar pb_battom;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_fitcomecoins);
	}

	@Override
	public void initData() {
		super.initData();
		uid = PreferenceHelper.readString("user", "uid");
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
			getDiamactul();
		} else {
			showTips("请打开网络");
		}
		// Creates the footer views that getRecords changes. getRecords is reached here only
		// through the asynchronous summary callback.
		listViewPreference();
	}

	@SuppressLint("InflateParams")
	private void listViewPreference() {
		mList = listview.getRefreshView();
		mList.setDividerHeight(0);
		// 解决ListView两端有阴影
		mList.setOverscrollFooter(null);
		mList.setOverscrollHeader(null);
		mList.setOverScrollMode(ListView.OVER_SCROLL_NEVER); // 无弹性
		mList.setVerticalScrollBarEnabled(false);
		listview.setPullLoadEnabled(true);
		listview.setPullRefreshEnabled(true);
		// Footer holding a status text and a spinner, both hidden until getRecords shows them.
		bottomview = LayoutInflater.from(aty).inflate(
				R.layout.bottom_my_friend_circle, null);
		txt_hiti = (TextView) bottomview.findViewById(R.id.txt_hiti);
		txt_hiti.setVisibility(View.GONE);
		pb_battom = (ProgressBar) bottomview.findViewById(R.id.pb_battom);
		pb_battom.setVisibility(View.GONE);
		listview.getRefreshView().addFooterView(bottomview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listview.setPullLoadEnabled(true);
				txt_hiti.setVisibility(View.GONE);
				page = 1;
				// The adapter exists only once records has held data, so clearing through setData
				// is done only in that case.
				if (!StringUtils.isEmpty(records)) {
					records.clear();
					healthCoins.setData(records);
				}
				if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
					showDialogByMessage("获取数据");
					getRecords();
				} else {
					showTips("请打开网络");
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page++;
				if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
					showDialogByMessage("获取数据");
					getRecords();
				} else {
					// Undo the increment, because no request was sent for that page.
					page--;
					listview.onPullUpRefreshComplete();
					showTips("请打开网络");
				}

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
		case R.id.img_explain:
			showActivity(aty, ExplainActivity.class);
			break;
		}
	}

	/**
	 * 用户健康钻信息查询
	 */
	private void getDiamactul() {
		showDialogByMessage("获取数据");
		String url = AppConfig.POST_DIAMACTUL;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("url", url);
		// The signature covers uid and url; sig is added after signing so it is not part of its
		// own input.
		String sig = SystemUtils.sign(params);
		params.put("sig", sig);
		String postUrl = AppConfig.POST_DIAMACTULT;
		YHOkHttp.post("host_cherish", postUrl, params,
				new HttpCallBack() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtils.e("结果", t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							String ret = jsonObject.getString("code");
							if ("2000".equals(ret)) {
								String data = jsonObject.getString("data");
								JSONObject obj = new JSONObject(data);
								total_num = obj.getString("total_num");
								tv_money.setText(total_num);
								// The records list is loaded only after the balance has been read
								// successfully.
								getRecords();
							} else {
								showTips("出错");
							}
						} catch (JSONException e) {
							showTips("出错");
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						LogUtils.e("结果", strMsg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissDialog();
					}
				}, TAG);
	}

	/**
	 * 用户加油通过币获取记录
	 */
	private void getRecords() {
		pb_battom.setVisibility(View.VISIBLE);
		txt_hiti.setVisibility(View.VISIBLE);
		txt_hiti.setText("正在加载");

		String url = AppConfig.POST_RECORDS;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		// Ten records are requested per page; page is sent as a decimal string.
		params.put("page", page + "");
		params.put("size", "10");
		params.put("url", url);
		String sig = SystemUtils.sign(params);
		params.put("sig", sig);
		String postUrl = AppConfig.POST_RECORDS;
		YHOkHttp.post("host_cherish", postUrl, params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtils.e("结果", t);
						// The first call passes the accumulated list and its result becomes the
						// displayed list. The second call passes null and gives a list used only
						// to decide whether paging should stop.
						records = ParserUtils.getNearManx(t,
								records);
						List<RecordsBean> list = ParserUtils
								.getNearManx(t, null);
						if (!StringUtils.isEmpty(records)) {
							if (StringUtils.isEmpty(healthCoins)) {
								healthCoins = new HealthCoinsAdapter(aty,
										records);
								mList.setAdapter(healthCoins);
							} else {
								healthCoins.setData(records);
							}
							listview.onPullDownRefreshComplete();
							listview.onPullUpRefreshComplete();
							if (!StringUtils.isEmpty(records)) {
								// A short accumulated list ends paging. For example, a first page
								// with 5 records gives 5 < 7, so pull-up is disabled and the "all
								// loaded" text is shown.
								if (records.size() < 7) {
									listview.setPullLoadEnabled(false);
									txt_hiti.setText("已经全部加载完毕");
									txt_hiti.setVisibility(View.VISIBLE);
								}
							}
							// A reply with no new items also ends paging, which covers later pages
							// where the accumulated size is already 7 or more.
							if (StringUtils.isEmpty(list)) {
								listview.setPullLoadEnabled(false);
								txt_hiti.setText("已经全部加载完毕");
								txt_hiti.setVisibility(View.VISIBLE);
							}
							lt4.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
						} else {
							// With nothing to show, the list is swapped for the empty-state layout
							// lt4.
							lt4.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							showTips(R.string.sleep_no_msg);
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						LogUtils.e("结果", strMsg);
						showTips("网络连接失败");
						txt_hiti.setText("加载失败，请检查网络");
						// Step back so that the next pull-up requests the failed page again.
						page--;

					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Skip view work once the activity is closing.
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
