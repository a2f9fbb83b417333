/*
 * Lists the custom health reminders of the user given by the "fid" extra, fetched over HTTP from
 * AppConfig.CUSTOM_REMINDER and parsed into the `custom` list that the adapter displays. Tapping a
 * row opens a popup whose choice comes back through dialogClick: choice 0 opens
 * CareModifyRemindActivity, choice 2 confirms and then calls alarm_delete. The add controls open
 * CareAddRemindersActivity, and onActivityResult refetches the list when that screen or the edit
 * screen returns. Both the fetch and the delete update `custom` in place and then notify the
 * adapter.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.CustomAdaptet;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.CustomJsonItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.frame.BaseListView;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.EmptyLayout;
import cherish.elrebex.net.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_DialogClick;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CareCustomActivity extends BaseActivity implements I_DialogClick {
	@BindView(id = R.id.listView)
	BaseListView listView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout empty_layout;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;
	@BindView(click = true, id = R.id.bt_determine)
	Button bt_determine;
	@BindView(id = R.id.no_number)
	LinearLayout layout_risk_null;
	@BindView(id = R.id.tv_content)
	TextView tv_content;
	@BindView(click = true, id = R.id.img_add)
	TextView img_add;
	@BindView(click = true, id = R.id.tv_add)
	TextView tv_add;
	@BindView(id = R.id.location_name)
	TextView location_name;
	@BindView(id = R.id.title_txt)
	TextView title_txt;
	private String fid;
	private List<CustomJsonItem> custom = new ArrayList<CustomJsonItem>();
	private CustomAdaptet adapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_custom);
	}

	@Override
	public void initData() {
		// getExtras() returns null when the starting Intent carries no extras, so this screen must
		// be started with a "fid" extra.
		fid = getIntent().getExtras().getString("fid");

		location_name.setVisibility(View.VISIBLE);
		location_name.setText("健康提醒");
		// The adapter keeps a reference to this same list instance; network() and alarm_delete
		// change its contents in place, which is why notifyDataSetChanged is enough to refresh the
		// rows.
		adapter = new CustomAdaptet(aty, custom);
		listView.setAdapter(adapter);
		listView.setDividerHeight(1);
		// 网络请求自定义提醒的信息
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			network();
		} else {
			showTips(R.string.network_no_connection);
		}
		img_add.setVisibility(View.VISIBLE);
		title_txt.setText(cherish.fitcome.net.R.string.health_return);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The fast-double-click check stops a quick second tap from opening a second
				// popup.
				if (!SystemUtils.isFastDoubleClick()) {
					// The row index travels in a one-element array and comes back as position[0]
					// in dialogClick.
					ProducePopupWindowUtil.showDialog(aty, 4,
							new int[] { position }, CareCustomActivity.this);

				}
			}
		});
		super.initData();
	}

	// 请求有关自定义提醒信息并解析
	private void network() {
		// With fid "42" the request URL is AppConfig.CUSTOM_REMINDER followed by "uid=42".
		String url = AppConfig.CUSTOM_REMINDER + "uid=" + fid;
		LogUtils.e("自定义提醒URL:", url);
		YHOkHttp.get("host_cherish", url, new HttpCallBack() {
			private List<CustomJsonItem> usercustom;

			@Override
			public void onSuccess(String t) {
				usercustom = ParserUtils.getcustom(t);
				// Clearing and refilling the shared list, rather than replacing it, keeps the
				// adapter pointing at the data it shows.
				custom.clear();
				custom.addAll(usercustom);
				adapter.notifyDataSetChanged();
				// With no reminders, the empty-state panel appears and bt_determine is relabelled;
				// widgetClick sends that button to the add screen.
				if (StringUtils.isEmpty(custom)) {
					layout_risk_null.setVisibility(View.VISIBLE);
					tv_content.setText("您没有任何自定义提醒时间");
					bt_determine.setText("立即添加");
				} else {
					layout_risk_null.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Dismissing here ties closing the dialog to the end of the request rather than to
				// success alone.
				dismissDialog();
			}
		}, TAG);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// bt_determine and img_add start the same add screen with request code 0.
		case R.id.bt_determine:
			Intent intent1 = new Intent(aty, CareAddRemindersActivity.class);
			intent1.putExtra("fid", fid);
			startActivityForResult(intent1, 0);
			break;
		case R.id.img_add:
			Intent intent = new Intent(aty, CareAddRemindersActivity.class);
			intent.putExtra("fid", fid);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
		super.widgetClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch depends on the result code the child sets, not the request code; result codes
		// 0 and 1 both trigger a refetch when online, and other codes leave the list unchanged.
		switch (resultCode) {
		case 0:
			if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
					.getApplicationContext())) {
				network();
			}
			break;
		case 1:
			if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
					.getApplicationContext())) {
				network();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Deletes the reminder `aid` of user fid on the server, then removes the row at `position`
	 * locally instead of refetching. This relies on the list being unchanged since the popup
	 * captured that index.
	 */
	protected void alarm_delete(final String aid, final int position) {
		String url = AppConfig.ALARM_DELETE + "uid=" + fid + "&aid=" + aid;
		LogUtils.e("删除自定义提醒url：", url);
		YHOkHttp.get("host_cherish", url, new HttpCallBack() {
			private JSONObject response;

			@Override
			public void onSuccess(String t) {
				try {
					response = new JSONObject(t);
					// A response without a "result" key makes getString throw JSONException, which
					// is caught below and leaves the list untouched.
					if (response.getString("result").equals("0")) {
						custom.remove(position);
						if (StringUtils.isEmpty(custom)) {
							layout_risk_null.setVisibility(View.VISIBLE);
							tv_content.setText("您没有任何自定义提醒时间");
							bt_determine.setText("立即添加");
						} else {
							// The success tip is shown only while rows remain; when the last row
							// goes, the empty-state panel is shown instead.
							showTips(R.string.delete_yes);
						}
						adapter.notifyDataSetChanged();
						// An EventBusBean wrapping an Intent with action
						// "cherish.fitcome.net.UPDATE_DATA" is posted so that EventBus subscribers
						// can react to the deletion.
						Intent intent = new Intent();
						intent.setAction("cherish.fitcome.net.UPDATE_DATA");
						EventBus.getDefault().post(new EventBusBean(intent));
					} else {
						showTips(R.string.delete_no);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				showTips(R.string.delete_no);
			}
		}, TAG);
	}

	@Override
	public void dialogClick(int what, int[] position) {
		// The item's fields are read before the switch, so position[0] must still be a valid index
		// into `custom`.
		CustomJsonItem item = custom.get(position[0]);
		final String days = item.getDays();
		final String name = item.getName();
		final String type = item.getType();
		final String minute = item.getMinute();
		final String hour = item.getHour();
		final String content = item.getContent();
		final String style = item.getStyle();
		final String aid = item.getId();
		// Only choices 0 (edit) and 2 (delete) are handled; any other value does nothing.
		switch (what) {
		case 0:
			Intent intent = new Intent(aty, CareModifyRemindActivity.class);
			intent.putExtra("fid", fid);
			intent.putExtra("days", days);
			intent.putExtra("name", name);
			intent.putExtra("type", type);
			intent.putExtra("minute", minute);
			intent.putExtra("hour", hour);
			intent.putExtra("content", content);
			intent.putExtra("style", style);
			intent.putExtra("aid", aid);
			// Request code 1 only labels the request; onActivityResult reloads based on the result
			// code returned.
			startActivityForResult(intent, 1);
			break;

		case 2:
			final MyAlertDialog dialog = new MyAlertDialog(aty);
			dialog.setTitle(R.string.tips, 0.0F);
			dialog.setMessage(R.string.confirm_delete_reminder);
			dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is closed first; the delete request starts only if a connection
					// is available.
					dialog.dismiss();
					if (NetworkUtil.isConnectedOrConnecting(MyApplication
							.getInstance().getApplicationContext())) {
						alarm_delete(aid, position[0]);
					} else {
						showTips(R.string.network_no_connection);
					}
				}
			});
			dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		}
	}
}
