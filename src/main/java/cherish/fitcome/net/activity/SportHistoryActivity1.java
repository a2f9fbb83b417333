/*
 * Shows the user's sport history: summary totals at the top and a list of records below, loaded
 * from the server one page at a time. initData creates the shared SportHistory and
 * GuidanceSportBusiness and requests page 1. Each pull-up at the bottom of the list increments
 * page and calls scheduleNet again. A successful response is parsed into the same data object, and
 * updataUiData then redraws the totals and refreshes the adapter from data.getItems(). Any failure
 * moves page back by one, so the next pull-up asks for the same page again.
 */
package cherish.fitcome.net.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.SportHistoryAdapter1;
import cherish.fitcome.net.appsdk.GuidanceSportBusiness;
import cherish.elrebex.net.entity.SportHistory;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.frame.listview.PullToRefreshBase;
import cherish.fitcome.net.frame.listview.PullToRefreshList;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;

/**
 * Content:  运动历史
 */
public class SportHistoryActivity1 extends BaseActivity {
	@BindView(id = R.id.title_back, click = true)
	public LinearLayout title_back;// 返回按钮
	@BindView(id = R.id.location_name)
	private TextView location_name;// 位置标题

	@BindView(id = R.id.layout_hint)
	public FrameLayout layout_hint;

	@BindView(id = R.id.list_sport_history)
	public PullToRefreshList list_sport_history;
	/**
	 * Built over the list from data.getItems(), so it displays the same records that ParserUtils
	 * fills into data.
	 */
	public SportHistoryAdapter1 adapter;
	@BindView(id = R.id.txt_total_days)
	private TextView txt_total_days;
	@BindView(id = R.id.txt_total_step_number)
	private TextView txt_total_step_number;
	@BindView(id = R.id.txt_total_mileage)
	private TextView txt_total_mileage;
	@BindView(id = R.id.txt_total_calorie)
	private TextView txt_total_calorie;
	@BindView(id = R.id.txt_total_mileage_unit)
	private TextView txt_total_mileage_unit;
	@BindView(id = R.id.txt_total_calorie_unit)
	private TextView txt_total_calorie_unit;

	/**
	 * One SportHistory is created per screen; every page response is parsed into it, and it holds
	 * both the totals and the list items.
	 */
	public SportHistory data;
	public GuidanceSportBusiness business;

	/**
	 * The page number is 1-based and is raised before each pull-up request. It is lowered again on
	 * parse errors, network failures and when there is no connection, so a failed page is
	 * requested again rather than skipped.
	 */
	public int page = 1;
	/**
	 * Becomes true once the server reports that no more pages exist.
	 */
	public boolean isRefreshbottom = false;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_sport_history1);
	}

	@Override
	public void initData() {
		super.initData();
		data = new SportHistory();
		business = new GuidanceSportBusiness(aty, TAG);
		scheduleNet();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText("历史记录");

		adapter = new SportHistoryAdapter1(list_sport_history.getRefreshView(), data.getItems(),
				R.layout.item_sport_history_list1, aty);
		list_sport_history.getRefreshView().setVerticalScrollBarEnabled(false);
		list_sport_history.getRefreshView().setAdapter(adapter);
		list_sport_history.setPullLoadEnabled(true);
		// Only loading more at the bottom is enabled; the pull-down handler below just completes
		// the gesture without reloading.
		list_sport_history.setPullRefreshEnabled(false);
		list_sport_history.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				list_sport_history.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				scheduleNet();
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

	public void updataUiData() {
		String totalday = data.getTotalDay();
		String step_number = data.getTotalStep();
		String totalmile = data.getTotalMile();
		String totalcal = data.getTotalCal();

		// The mileage string is parsed as a double, divided by 1000 and shown next to the
		// kilometre label; a zero result is printed through an int cast, so it appears as "0"
		// rather than "0.0". A non-numeric total makes Double.valueOf throw.
		double mileage_d = MathUtil.decimalTo2(Double.valueOf(data.getTotalMile()) / 1000, 1, true);
		String mileage = mileage_d == 0 ? ((int) mileage_d) + "" : mileage_d + "";
		txt_total_mileage_unit.setText("公里");
		// Calories get the same treatment: the value is divided by 1000, shown with the kcal
		// label, and zero is displayed as "0".
		double calorie_d = MathUtil.decimalTo2(Double.valueOf(data.getTotalCal()) / 1000, 1, true);
		String calorie = calorie_d == 0 ? ((int) calorie_d) + "" : calorie_d + "";
		txt_total_calorie_unit.setText("千卡");

		txt_total_days.setText(totalday);
		txt_total_step_number.setText(step_number);
		txt_total_mileage.setText(mileage);
		txt_total_calorie.setText(calorie);

		// INVISIBLE hides the list but keeps its space in the layout. The hint layout is shown
		// whether or not there are items.
		if (StringUtils.isEmpty(data.getItems())) {
			list_sport_history.setVisibility(View.INVISIBLE);
		} else {
			list_sport_history.setVisibility(View.VISIBLE);
		}
		layout_hint.setVisibility(View.VISIBLE);

		adapter.refresh(data.getItems());
	}

	/**
	 * 加载运动历史
	 */
	public void scheduleNet() {
		if (NetworkUtil.isConnected(aty)) {
			showDialog();
			business.getSportHistory(page + "", new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					String res = ParserUtils.getSportH(t, data);
					// The parser returns "0" when parsing succeeds, "null" when the page holds no
					// more data, and any other value on a parse error.
					if (res.equals("0")) {
						// 解析成功
						updataUiData();
					} else if (res.equals("null")) {
						//数据全部加载完毕
						isRefreshbottom = true;
						showTips("数据已全部加载");
						// Turning off pull-load stops further page requests, so page stays at the
						// last page number.
						list_sport_history.setPullLoadEnabled(false);
					} else {
						// 解析出错
						showTips("请求失败");
						page--;
					}

				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					showTips(R.string.network_errors);
					page--;
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissDialog();
					// Runs after both success and failure, so the loading dialog and the pull-up
					// indicator are always cleared.
					list_sport_history.onPullUpRefreshComplete();
				};
			});
		} else {
			showTips(R.string.network_no_connection);
			page--;
		}
	}

}
