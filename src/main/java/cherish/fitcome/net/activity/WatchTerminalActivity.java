/*
 * Shows and edits one watch terminal's settings: its own phone number and its list of SOS numbers.
 * initData reads the user id and a DynPointListItem from the launching intent and builds four
 * server URLs from the item's host and IMEI. The first onResume loads the SOS list into the
 * ListView. Clicks open a shared MyADWithEditText dialog whose OK button comes back to okClick,
 * where isShow decides whether the input changes the terminal number or adds an SOS number. A
 * successful add or delete reloads the list, and a successful number change broadcasts
 * WACHSET_SUCEESS.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.SosnumAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.elrebex.net.entity.SosnumItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MyADWithEditText;
import cherish.elrebex.net.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.entity.BaseModel;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_DialogClick;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchTerminalActivity extends BaseActivity implements MyADWithEditText.I_MyADWithEditImpl,I_DialogClick {
	/**
	 * Action of the broadcast sent from revWacthMsg, only after the server answers result "0" to a
	 * terminal number change.
	 */
	public static final String WACHSET_SUCEESS = "net.elrebex.care.SUCEESS";
	@BindView(id = R.id.listView1)
	ListView listView1;//
	
	@BindView(id = R.id.no_number)
	LinearLayout layout_risk_null;//没有号码
	@BindView(id = R.id.rl_add, click = true)
	RelativeLayout rl_add;// 添加
	
	/**
	 * Lets only the first onResume load the SOS list; later reloads happen only after a successful
	 * add or delete.
	 */
	boolean isFrist = true;
	// 对话框里的控件
	
	private MyADWithEditText myADWithEditText;
	/**
	 * Set in widgetClick just before a dialog opens and read in okClick, because both dialogs
	 * report to this same activity and this flag is what tells them apart.
	 */
	private int isShow = 0;// 0:修改终端的，1：修改SOS号的

	private String fid;// 当前用户id
	String tid;
	private DynPointListItem dynPointListItem;
	private SosnumAdapter sAdapter;
	/**
	 * Starts empty so the size checks and the adapter work before the first response; each refresh
	 * replaces it with a new parsed list.
	 */
	private ArrayList<SosnumItem> soslist = new ArrayList<SosnumItem>();
	/**
	 * Used by changName as the base of the modify request, to which the power and battery flags
	 * are appended.
	 */
	String url;// 修改终端设置的url
	String name = "";
	String number = "";
	private String sosurl;// sos号码列表
	private String addurl;// 添加sos号码
	private String delurl;// 删除sos号码
	
	/**
	 * Copied from the item and sent back unchanged as flag_pwonff and flag_batlow, so the modify
	 * request carries the current values of these settings.
	 */
	private String pwonff = "";
	private String btalow = "";
	@BindView(id = R.id.et_number, click = true)
	TextView et_number;// 终端号码
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(id = R.id.tv_content)
	TextView tv_content;
	@BindView(click = true, id = R.id.bt_determine)
	Button bt_determine;
	@BindView(id = R.id.title_back, click = true)
	LinearLayout titleBack;
	
	private String watchType;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_terminal_watch);
	}

	@Override
	public void initData() {
		super.initData();
		// The launching intent must carry extras with "fid" and a serializable "DynPointListItem";
		// without them these calls throw.
		fid = getIntent().getExtras().getString("fid");

		dynPointListItem = (DynPointListItem) getIntent().getSerializableExtra(
				"DynPointListItem");
		pwonff=dynPointListItem.getPwonff();
		btalow=dynPointListItem.getBatlow();
		name = dynPointListItem.getName();
		number = dynPointListItem.getNumber();
		tid = dynPointListItem.getTid();
		watchType=dynPointListItem.getType();
		// 请求修改终端设置的URL
		url = dynPointListItem.getHost_lbs_sp()
				+ "/export/modify?os=ad"
				+ "&uid=" + fid + "&imei="
				+ dynPointListItem.getImei();

		// Each URL has the same shape; for host "h" the list URL is
		// "h/export/sos_call?os=ad&uid=<fid>&imei=<imei>". Add and delete append further query
		// parameters later.
		sosurl = dynPointListItem.getHost_lbs_sp()
				+ "/export/sos_call?os=ad"
				+ "&uid=" + fid + "&imei="
				+ dynPointListItem.getImei();
		addurl = dynPointListItem.getHost_lbs_sp()
				+ "/export/sos_call_add?os=ad"
				+ "&uid=" + fid + "&imei="
				+ dynPointListItem.getImei();
		delurl = dynPointListItem.getHost_lbs_sp()
				+ "/export/sos_call_delete?os=ad"
				+ "&uid=" + fid + "&imei="
				+ dynPointListItem.getImei();

	}

	
	@Override
	public void onResume() {
		super.onResume();
		if (isFrist) {
			updateData();
			isFrist = false;
		}
	}
	
	private void updateData() {
		refresh();
	}

	
	private void refresh() {
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {

			// Fetches the SOS list only when a network is present; when offline, or when the
			// request fails, the current list and views stay as they were.
			YHOkHttp.get("", sosurl, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					LogUtils.e("终端设置", t);
					// watchType is passed to the parser along with the response body.
					soslist = (ArrayList<SosnumItem>) ParserUtils.getSosnumder(t,watchType);
					// On an empty result the list is hidden and the empty-state layout is shown,
					// with bt_determine relabelled as the add button.
					if (StringUtils.isEmpty(soslist)) {
						listView1.setVisibility(View.GONE);
						layout_risk_null.setVisibility(View.VISIBLE);
						tv_content.setText("您没有任何紧急号码");
						bt_determine.setText("立即添加");

					} else {
						// initWidget already sets an adapter, so this normally reuses it with
						// refresh; the null branch only builds one if none exists.
						if (sAdapter == null) {
							sAdapter = new SosnumAdapter(listView1, soslist,
									R.layout.sosnum_listview, aty);
							listView1.setAdapter(sAdapter);

						} else
							sAdapter.refresh(soslist);
						listView1.setVisibility(View.VISIBLE);
						layout_risk_null.setVisibility(View.GONE);
					}

				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
				}

			}, TAG);
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText(R.string.terminal_set);
		if (!StringUtils.isEmpty(et_number)){
			et_number.setText(number);
			// The terminal number text is capped at 11 characters.
			et_number.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					11) });
		}
		
		sAdapter = new SosnumAdapter(listView1, soslist, R.layout.sosnum_listview, aty);
		listView1.setAdapter(sAdapter);

		// 设置事件监听
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on a row opens a popup with a single delete choice. The row position is
				// wrapped in an array and code 2 is passed, both of which return through
				// dialogClick.
				ProducePopupWindowUtil.showPopupWindows(aty, "", "", "删除", new int[]{position}, WatchTerminalActivity.this, 2);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:// 返回
			finish();
			break;
		case R.id.bt_determine:// 添加SOS号码
			// isFastDoubleClick drops rapid repeat taps so only one dialog opens.
			if (!SystemUtils.isFastDoubleClick()) {
				// Allows at most 8 SOS numbers, checked against the last loaded list; the server
				// can still refuse with result "2" in addSosNumber.
				if (soslist.size() >= 8) {
					showTips(getResources().getString(R.string.max_sos_size));
				}else {
					isShow = 1;
					addsosnum();
				}
			}
			break;
		// Same path as bt_determine, so the add row and the empty-state button both open the add
		// dialog.
		case R.id.rl_add:// 添加SOS号码
			if (!SystemUtils.isFastDoubleClick()) {
				if (soslist.size() >= 8) {
					showTips(getResources().getString(R.string.max_sos_size));
				}else {
					isShow = 1;
					addsosnum();
				}
			}
			
			break;

		case R.id.et_number:// 修改终端号码
			isShow = 0;
			if (!SystemUtils.isFastDoubleClick()) {
				// 设置对话框标题
				myADWithEditText = new MyADWithEditText(aty, -1, -1);
				myADWithEditText.setTitle(R.string.health_hint,
						R.string.please_input_phone, -1);
				myADWithEditText.setiMyADWithEditImpl(this);
				myADWithEditText.setVisibilityOneOrTwo(1);
				myADWithEditText.setEditTextLimit(12, 1);
				// Prefills the single input with the current terminal number; the dialog's OK
				// arrives in okClick with isShow 0.
				myADWithEditText.setEditTextStr(number, null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 添加SOS号对话框
	 */
	private void addsosnum() {
		// 设置对话框标题
		myADWithEditText = new MyADWithEditText(aty, -1, 3);
		// Two-field dialog (name and phone); its OK arrives in okClick with isShow 1.
		myADWithEditText.setTitle(R.string.add_sos_number, R.string.user_name,
				R.string.phone);
		myADWithEditText.setEditTextLimit(8, 16);
		myADWithEditText.setiMyADWithEditImpl(this);
	}

	
	@Override
	public void okClick(String userName, String phoneNumber) {
		// In the terminal-number dialog the single input arrives as userName; it is trimmed and
		// then goes to changeNiceName as the new number.
		if (isShow == 0) {
			userName = userName.trim();

			if (StringUtils.isEmpty(userName)) {
				showTips(R.string.context_not_null);
			} else {
				changeNiceName("", userName);
			}
		} else {
			boolean isExistNum = false;
			if (StringUtils.isEmpty(userName)) {
				showTips(R.string.name_net_null);
			} else if (StringUtils.isEmpty(phoneNumber)) {
				showTips(R.string.number_not_null);
			} else if (phoneNumber.length() < 3 || phoneNumber.length() > 16
					|| !StringUtils.isPhoneNumber(phoneNumber)) {
				showTips(R.string.number_not_correct);
			} else {
				// Duplicates are found by exact string comparison with the loaded list, so "138
				// 0000" and "1380000" count as different numbers.
				if (!StringUtils.isEmpty(soslist)) {
					for (int i = 0; i < soslist.size(); i++) {
						if (phoneNumber
								.equals(soslist.get(i).getNum())) {
							isExistNum = true;
						}
					}
				}
				if (isExistNum) {
					showTips("已存在此紧急号码！");
				} else {
					// The number travels in the query string and the trimmed name in the POST
					// body.
					String url = addurl + "&number=" + phoneNumber;
					LogUtils.e("增加接口", url);
					addSosNumber(url, userName.trim());
				}
			}
		}
	}

	/**
	 * 添加SOS号
	 * 
	 * @param url
	 * @param name
	 */
	private void addSosNumber(String url, String name) {
		// When offline only a tip is shown and the input dialog stays open, because onFinish never
		// runs.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			showDialogById(R.string.uploading);

			Map<String, String> params = new HashMap<String, String>();
			params.put("name", name);
			YHOkHttp.post("", url, params,
					new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							LogUtils.e("获得的数据", t);
							try {
								JSONObject response = new JSONObject(t);
								String result = response
										.getString(AppConfig.RESULT);
								// Result "0" means added and triggers a reload, "2" means the
								// server limit was reached, and any other value is reported as a
								// failure.
								if ("0".equals(result)) {
									showTips(R.string.add_ok);
									updateData();
								} else if ("2".equals(result)){
									showTips(R.string.max_sos_size);
								}else {
									showTips(R.string.add_failure);
								}
							} catch (JSONException e1) {
								LogUtils.e("videos", "JSON解析异常"
										+ e1.getMessage());
								showTips(R.string.seiver_error);
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							showTips(R.string.add_failure);
						}

						// Runs after either outcome and closes both the progress dialog and the
						// input dialog.
						@Override
						public void onFinish() {
							super.onFinish();
							dismissDialog();
							myADWithEditText.dismiss();
						}

					}, TAG);
		} else {
			showTips(R.string.network_no_connection);
		}
	}

	@Override
	public void cancleClick(String userName, String phoneNumber) {
		myADWithEditText.dismiss();
	}

	/**
	 * 修改终端号码
	 */
	private void changeNiceName(String url, String nameString) {
		// Shows the progress dialog and hands the entered number to changName, which dismisses
		// that dialog on every rejection.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			showDialogById(R.string.change);
			changName(nameString);
		} else {
			showTips(R.string.network_no_connection);
		}
	}

	/**
	 * 修改设备号码
	 */
	private void changName(String nameString) {
		// The terminal name from the item must be non-empty, because revWacthMsg sends it again
		// alongside the new number.
		if (StringUtils.isEmpty(name)) {// 判断终端名称是否为空
			showTips(R.string.name_net_null);
			dismissDialog();
		} else if (StringUtils.isEmpty(nameString)) {// 判断监护人的号码为空
			dismissDialog();
			showTips(R.string.number_not_null);
		} else if (StringUtils.isPhone(nameString)) {// 判断号码类型
			
			// With flags "1" and "0" the result is "<modify url>&flag_pwonff=1&flag_batlow=0".
			String setWacthMsgUrl = url + "&flag_pwonff="
					+ pwonff + "&flag_batlow="+btalow;
			revWacthMsg(setWacthMsgUrl, name, nameString);
		} else {
			dismissDialog();
			showTips(R.string.number_not_correct);
		}
	}

	/**
	 * 修改终端字段，成功后发送广播 WACHSET_SUCEESS
	 * 
	 * @param sUrl
	 * @param name 终端名称
	 * @param number 紧急号码
	 */
	private void revWacthMsg(String sUrl, final String name,
			final String number) {

		LogUtils.e("终端设置接口：", sUrl);
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name.trim());
		params.put("number", number);

		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			showDialogById(R.string.updateing);
			YHOkHttp.post("", sUrl, params, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					LogUtils.e("终端设置得到的数据", t);
					try {
						JSONObject response = new JSONObject(t);
						String result = response.getString(AppConfig.RESULT);
						// On "0" the item, the displayed number and the broadcast are all updated;
						// "1" shows a failure tip; any other value shows nothing.
						if ("0".equals(result)) {
							showTips(R.string.revamp_device_suc);
							dynPointListItem.setNumber(number);
							et_number.setText(number);
							aty.sendBroadcast(new Intent(WACHSET_SUCEESS));
						} else if ("1".equals(result)) {
							showTips(R.string.revamp_device_fall);
						}
					} catch (JSONException e2) {
						LogUtils.e("终端设置数据解析异常", e2.getMessage());
						showTips(R.string.revamp_device_fall);
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					showTips(R.string.revamp_device_fall);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissDialog();
					myADWithEditText.dismiss();
				}

			}, TAG);
		} else {
			showTips(R.string.network_no_connection);
		}
	}

	@Override
	public void dialogClick(int what, final int[] position) {
		// Only code 2, the delete choice from the row popup, is handled.
		switch (what) {

		case 2:
			if (!StringUtils.isEmpty(soslist)) {
				final MyAlertDialog dMyAlertDialog=new MyAlertDialog(aty);
				dMyAlertDialog.setTitle(R.string.health_hint, 16.0F);
				dMyAlertDialog.setMessage(R.string.del_device_msg);
				dMyAlertDialog.setNegativeButton(R.string.cancel,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dMyAlertDialog.dismiss();
					}
				});
				// Deletion starts only after this confirmation. position[0] indexes soslist as it
				// is at the moment OK is pressed.
				dMyAlertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delsosnum(soslist.get(position[0]));
						dMyAlertDialog.dismiss();
					}
				});
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 删除SOS号
	 * 
	 * @param p
	 */
	private void delsosnum(BaseModel p) {
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			showDialogById(R.string.clearing);
			
			// The caller passes an element of soslist, so the cast to SosnumItem holds for it.
			final SosnumItem item = (SosnumItem) p;
			String sid = item.getSid();
			// The server picks the entry by its sid, not by its number.
			String delnumurl = delurl + "&sid=" + sid;
			LogUtils.e("删除的接口", delnumurl);
			YHOkHttp.get("", delnumurl, new HttpCallBack() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					LogUtils.e("获得的数据", t);

					try {
						JSONObject response = new JSONObject(t);
						String result = response.getString(AppConfig.RESULT);
						// Only result "0" counts as a delete; the list is reloaded so the adapter
						// matches the server.
						if ("0".equals(result)) {
							// 删除
							showTips(R.string.del_ok);
							updateData();

						} else {
							showTips(R.string.del_failure);
						}
					} catch (JSONException e1) {
						LogUtils.e("videos", "JSON解析异常" + e1.getMessage());
						showTips(R.string.seiver_error);
					}

				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					showTips(R.string.del_failure);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissDialog();
				}
			}, TAG);
		} else {
			showTips(R.string.network_no_connection);
		}

	}

}
