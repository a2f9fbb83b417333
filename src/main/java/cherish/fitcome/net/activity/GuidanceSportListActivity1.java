/*
 * Activity listing the exercises of one sport guidance entry, chosen by the "position" intent
 * extra from GuidanceSportBusiness's guidance list. initData reads the entry's type, time,
 * content, step and name and requests the exercise list from the server. initWidget fills the
 * header texts and sets up the list. The parser is given sportlist and the adapter is then
 * refreshed with that same list. Tapping a row opens MediaPlayerActivity with the exercise's id
 * and picture and the entry's position.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.SportListAdapter;
import cherish.fitcome.net.appsdk.GuidanceSportBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.SportListsItem;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.ParserUtils;

import java.util.ArrayList;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.LogUtils;

public class GuidanceSportListActivity1 extends BaseActivity {
	
	@BindView(id = R.id.location_name)
	private TextView location_name;

	@BindView(id = R.id.txt_sport_type)
	private TextView txt_sport_type;

	@BindView(id = R.id.txt_sport_step)
	private TextView txt_sport_step;

	@BindView(id = R.id.txt_alert)
	private TextView txt_alert;

	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;

	@BindView(id = R.id.layout_one)
	private LinearLayout layout_one;
	
	@BindView(id = R.id.list_sport_list)
	public ListView list_sport_list;
	/**
	 * Exercise rows, shared by the adapter, the parser call in scheduleNet and the row click
	 * handler.
	 */
	public ArrayList<SportListsItem> sportlist;
	public SportListAdapter adapter;
	public GuidanceSportBusiness sportbusiness;
	public String type;
	public String time;
	public ArrayList<StrategyBean> StrategyBean;
	public int position;

	public IndexMeals item;

	public String step, title, content;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_sport_list1);
	}

	@Override
	public void initData() {
		super.initData();
		
		sportbusiness = new GuidanceSportBusiness(aty, this.TAG);
		
		// Index into the guidance list, defaulting to -1 when the extra is missing; get throws
		// IndexOutOfBoundsException for any index outside the list, so callers must pass a valid
		// position.
		this.position = getIntent().getIntExtra("position", -1);

		StrategyBean = GuidanceSportBusiness.getStrategyBean();
		item = GuidanceSportBusiness.getSportGuidance(StrategyBean).get(
				this.position);

		type = item.getAction_type();
		time = item.getTime();
		content = item.getContent();
		step = item.getStep();
		title = item.getName();
		
		sportlist = new ArrayList<SportListsItem>();
		scheduleNet();
		
	}

	@Override
	public void initWidget() {

		super.initWidget();

		location_name.setText(title);
		location_name.setVisibility(View.VISIBLE);
		layout_one.setVisibility(View.VISIBLE);

		txt_alert.setText(content);

		String sport_type;

		// type must parse as an integer: 0 is aerobic, 1 strength, 2 balance and 3 tenacity, and
		// any other number falls back to aerobic.
		switch (Integer.valueOf(type)) {

		case 0:
			sport_type = this.getResources().getString(R.string.sport_aerobic);
			break;

		case 1:
			sport_type = this.getResources().getString(R.string.sport_strength);
			break;

		case 2:
			sport_type = this.getResources().getString(R.string.sport_balance);
			break;

		case 3:
			sport_type = this.getResources()
					.getString(R.string.sport_tenacity);
			break;

		default:
			sport_type = this.getResources().getString(R.string.sport_aerobic);
			break;

		}

		txt_sport_type.setText(sport_type);
		txt_sport_step.setText(step);
		
		adapter = new SportListAdapter(list_sport_list, sportlist, R.layout.item_sport_list1, aty);
		list_sport_list.setAdapter(adapter);
		
		list_sport_list.setDivider(getResources().getDrawable(
				R.drawable.list_item_divider));
		list_sport_list.setDividerHeight(2);

		list_sport_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				

				// The position parameter here is the tapped row; the guidance entry index is the
				// field, so the extra below names the outer class to reach it.
				SportListsItem item = sportlist.get(position);

				Intent in = new Intent(aty, MediaPlayerActivity.class);
				in.putExtra("id", item.getId());
				in.putExtra("position", GuidanceSportListActivity1.this.position);
				in.putExtra("imgpath", item.getPic());
				
				showActivity(aty, in);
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

		}

	}

	public void scheduleNet() {
		
		// The dialog shown here is dismissed in onFinish, which runs after success and after
		// failure.
		showDialog();
		sportbusiness.getSportLists(type, sportlist, time, 
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						String res = ParserUtils.getSportList(t, sportlist);

						// A parser result of "0" means success and refreshes the list; any other
						// code shows a failure tip, and a network failure shows the network error
						// tip instead.
						if (res.equals("0")) {

							updataUiData();
						} else {

							showTips("请求失败");
						}

						LogUtils.e("运动list打印", res);
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						showTips(R.string.network_errors);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissDialog();
					}
				});

	}

	public void updataUiData() {
		adapter.refresh(sportlist);
	}
}
