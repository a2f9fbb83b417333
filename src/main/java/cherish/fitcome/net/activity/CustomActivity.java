/*
 * Lists the user's custom reminders fetched from the server and lets the user add, edit or delete
 * them. initData binds the adapter to the shared `custom` list and loads it; network() refills
 * that list from the response and toggles the empty-state view. Tapping a row opens a dialog whose
 * choice returns to dialogClick with the row position: 0 opens the edit screen, 2 asks for
 * confirmation and calls alarm_delete. Coming back from the add or edit screens with result 0 or 1
 * reloads the list.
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
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;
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

/**
 * 自定义提醒
 * 
 */
public class CustomActivity extends BaseActivity implements I_DialogClick {
	
	@BindView(click = true, id = R.id.title_back)
	LinearLayout title_back;
	@BindView(id = R.id.title_txt)
	TextView title_txt;
	

	@BindView(id=R.id.location_name)
	TextView location_name;
	@BindView(click = true, id = R.id.img_add)
	TextView img_add;
	@BindView(id=R.id.listView)
	BaseListView listView;
	@BindView(id=R.id.no_number)
	LinearLayout layout_risk_null;
	@BindView(id=R.id.tv_content)
	TextView tv_content;
	@BindView(click = true, id=R.id.bt_determine)
	Button bt_determine;
	@BindView(click = true, id=R.id.tv_add)
	TextView tv_add;
	private String uid;
	private CustomAdaptet  adapter;
	/**
	 * Same list instance the adapter shows; network() refills it in place, alarm_delete removes
	 * from it and dialogClick reads it by position, so its order must match the rows on screen.
	 */
	private List<CustomJsonItem> custom = new ArrayList<CustomJsonItem>();

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_custom);
	}

	@Override
	public void initData() {
		location_name.setVisibility(View.VISIBLE);
		location_name.setText("我的提醒");
		uid = PreferenceHelper.readString("user", "uid");
		adapter=new CustomAdaptet(aty,custom);
		listView.setAdapter(adapter);
		listView.setDividerHeight(1);
		// Loads only when a connection exists; otherwise a tip is shown and the list stays empty
		// without the empty-state view.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			network();
		}else{
			showTips(R.string.network_no_connection);
		}
		img_add.setVisibility(View.VISIBLE);
		title_txt.setText(R.string.health_return);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@SuppressLint("InflateParams")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if(!SystemUtils.isFastDoubleClick()) {
					// Dialog type 4 with the row wrapped in an int array; the chosen action comes
					// back through dialogClick on this activity.
					ProducePopupWindowUtil.showDialog(aty, 4, new int[]{position}, CustomActivity.this);//显示弹窗
				}
			}
		});
		
		super.initData();
	}

	private void network() {
		String url = AppConfig.CUSTOM_REMINDER + "uid=" + uid;
		LogUtils.e("自定义提醒URL:",url);
		YHOkHttp.get("host_cherish", url, new HttpCallBack() {
			private List<CustomJsonItem> usercustom;

			@Override
			public void onSuccess(String t) {
				usercustom = ParserUtils.getcustom(t);
				// Clearing and refilling keeps the instance the adapter already holds instead of
				// replacing it.
				custom.clear();
				custom.addAll(usercustom);
				adapter.setData(custom);
				//提醒为空
				if(StringUtils.isEmpty(custom)){
					layout_risk_null.setVisibility(View.VISIBLE);
					tv_content.setText("您没有任何自定义提醒时间");
					bt_determine.setText("立即添加");
				}else{
					layout_risk_null.setVisibility(View.GONE);
				}
			}

			// Nothing is shown on failure; onFinish still closes the loading dialog on both paths.
			@Override
			public void onFailure(int errorNo, String strMsg) {

			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}

		}, TAG);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:// 返回键
			finish();
			break;
			// Both add entry points open the add screen with request code 0.
			case R.id.bt_determine:
				Intent intent1 = new Intent(aty,
						AddRemindersActivity.class);
				startActivityForResult(intent1,0);
				break;
			case R.id.img_add:

				Intent intent = new Intent(aty,
						AddRemindersActivity.class);
				startActivityForResult(intent,0);
			break;
			default:
			break;
		}
		super.widgetClick(v);
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Branches on the result code, not the request code: 0 and 1 both refetch when connected.
		// A screen left with back returns RESULT_CANCELED, which is 0, so that also reloads.
		switch (resultCode)
		{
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
			default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void dialogClick(int what, final int[] position) {
		// The row is read before the switch; aid is final because the delete confirmation listener
		// captures it.
		final CustomJsonItem item = custom.get(position[0]);
		String days=item.getDays();
		String name=item.getName();
		String type=item.getType();
		String minute=item.getMinute();
		String hour=item.getHour();
		String content=item.getContent();
		String style=item.getStyle();
		final String aid=item.getId();
		// Only 0 (edit) and 2 (delete) act; any other value does nothing beyond reading the row.
		switch (what){
			case 0:
				//修改提醒
				Intent intent = new Intent(aty,ModifyRemindActivity.class);
				intent.putExtra("days",days);
				intent.putExtra("name",name);
				intent.putExtra("type",type);
				intent.putExtra("minute",minute);
				intent.putExtra("hour",hour);
				intent.putExtra("content",content);
				intent.putExtra("style",style);
				intent.putExtra("aid",aid);
				// Request code 1; the reload on return is chosen by result code in
				// onActivityResult.
				startActivityForResult(intent,1);
			break;
			case 2:
				//删除提醒
				final MyAlertDialog dialog = new MyAlertDialog(aty);
				dialog.setTitle(R.string.tips, 0.0f);
				dialog.setMessage(R.string.confirm_delete_reminder);
				dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
								.getApplicationContext())) {
							alarm_delete(aid,position[0]);
						}else{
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
	protected void alarm_delete(String aid,final int position) {
		// Progress dialog shown for the request and closed in onFinish whether it succeeds or
		// fails.
		showDialogById(R.string.delete_reminder);
		String url = AppConfig.ALARM_DELETE + "uid=" + uid+"&aid="+aid;
		LogUtils.e("删除自定义提醒url：",url);
		YHOkHttp.get("host_cherish", url, new HttpCallBack() {
			private JSONObject response;

			@Override
			public void onSuccess(String t) {
				try {
					response=new JSONObject(t);
					String result=response.getString("result");
					// Result "0" means deleted: the row is removed locally by position instead of
					// refetching, the adapter is refreshed and an UPDATE_DATA intent is posted on
					// EventBus for other subscribers.
					if(result.equals("0")){
						custom.remove(position);
						if(StringUtils.isEmpty(custom)){
							layout_risk_null.setVisibility(View.VISIBLE);
							tv_content.setText("您没有任何自定义提醒时间");
							bt_determine.setText("立即添加");
						}else{
							// The success tip appears only while rows remain; an emptied list
							// shows the empty-state view instead.
							showTips(R.string.delete_yes);
						}
						adapter.setData(custom);
						//提醒群发广播更新
						Intent intent=new Intent();
						intent.setAction("cherish.fitcome.net.UPDATE_DATA");
						EventBus.getDefault().post(new EventBusBean(intent));
					}
					else {
						showTips(R.string.delete_no);
					}
				} catch (JSONException e) {
					// Unparsable JSON only prints the stack trace; no tip is shown.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				showTips(R.string.delete_no);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}



}
