/*
 * Screen listing regimen entries downloaded through GuidanceRegimenBusiness. initData sets up the
 * business object and an empty list and starts the request. On success the parser fills that same
 * list in place and the adapter is refreshed. Tapping a row opens GuidanceContentActivity1 with
 * the entry's id, type 2 and the position this screen was started with.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.adapter.GuidanceListAdapter;
import cherish.fitcome.net.appsdk.GuidanceRegimenBusiness;
import cherish.elrebex.net.entity.RegimenBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.ParserUtils;

import java.util.ArrayList;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;

public class GuidanceCareListActivity1 extends BaseActivity {

	@BindView(id = R.id.list_sport_list)
	public ListView list_sport_list;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(id = R.id.layout_two)
	private LinearLayout layout_two;
	@BindView(id = R.id.txt_content)
	private TextView txt_content;

	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;

	public GuidanceRegimenBusiness business;
	public ArrayList<RegimenBean> guidancelist;

	public GuidanceListAdapter adapter;
	public int position;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_sport_list1);
	}

	@Override
	public void initData() {
		super.initData();
		business = new GuidanceRegimenBusiness(aty, TAG);
		// Defaults to -1 when the caller gives no position; it is only passed on, never used here.
		position = getIntent().getIntExtra("position", -1);
		guidancelist = new ArrayList<RegimenBean>();
		GuidanceRegimenBusiness.getStrategyBean();
		scheduleNet();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setText("情志养生");
		location_name.setVisibility(View.VISIBLE);
		layout_two.setVisibility(View.VISIBLE);
		// The adapter gets the same list object that the parser later fills, so refreshing with it
		// shows the new rows.
		adapter = new GuidanceListAdapter(list_sport_list, guidancelist, R.layout.item_sport_list1, aty);
		list_sport_list.setAdapter(adapter);
		list_sport_list.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
		// Divider height is in pixels.
		list_sport_list.setDividerHeight(2);
		list_sport_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener's position parameter hides the field, so the row index is used here
				// and the field is reached through GuidanceCareListActivity1.this below.
				RegimenBean item = guidancelist.get(position);
				Intent in = new Intent(aty, GuidanceContentActivity1.class);
				in.putExtra("id", item.getId());
				in.putExtra("type", 2);
				in.putExtra("position", GuidanceCareListActivity1.this.position);
				GuidanceCareListActivity1.this.showActivity(aty, in);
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

	public void scheduleNet() {
		// The loading dialog stays up for the whole request; dismissDialog in onFinish closes it.
		showDialog();
		business.regimenLists(new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The parser appends to guidancelist and returns a status string; only "0" counts
				// as success. Comparing with "0".equals also covers a null result.
				String ret = ParserUtils.getRegimenList(t, guidancelist);
				if ("0".equals(ret)) {
					updataUiData();
				} else {
					showTips("请求失败");
				}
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

	/**
	 * Refreshes with the same list instance the parser filled.
	 */
	public void updataUiData() {
		adapter.refresh(guidancelist);
	}
}
