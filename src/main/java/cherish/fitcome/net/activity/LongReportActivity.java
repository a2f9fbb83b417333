package cherish.fitcome.net.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程拨号
 */
public class LongReportActivity extends BaseActivity {
	/**
	 * Screen for sending a remote-dial request for a device: number, call length in minutes and
	 * the listen switch go into one GET request.
	 */
	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;
	
	@BindView(id = R.id.title_txt)
	private TextView titleText;
	@BindView(id = R.id.back_img)
	TextView back_img;

	@BindView(id = R.id.location_name)
	private TextView location_name;

	/**
	 * Selected call length as the string sent in the minute parameter; stays "0" until another
	 * length is tapped.
	 */
	String minute = "0";

	// 监听开关
	String mute = "0";
	private String fid;
	@BindView(click = true, id = R.id.monitor_model)
	private ImageView monitor;
	String tid;
	private DynPointListItem dynPointListItem;
	@BindView(id = R.id.phonenum)
	private AutoCompleteTextView numEdit;
	@BindView(click = true, id = R.id.sendlongrep)
	Button sava;
	String sNumber;

	@BindView(click = true, id = R.id.long_num_zero)
	private TextView zero;

	@BindView(click = true, id = R.id.long_num_three)
	private TextView three;

	@BindView(click = true, id = R.id.long_num_five)
	private TextView five;

	@BindView(click = true, id = R.id.long_num_ten)
	private TextView ten;

	@BindView(click = true, id = R.id.long_num_fifteen)
	private TextView fifteen;

	@BindView(click = true, id = R.id.long_num_twenty)
	private TextView twenty;

	@BindView(click = true, id = R.id.long_num_twenty_five)
	private TextView twenty_five;

	@BindView(click = true, id = R.id.long_num_thirty)
	private TextView thirty;
	
	@BindView(click = true, id = R.id.rl_address_book)
	RelativeLayout rl_address_book;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_long_report);
	}

	String url;

	/**
	 * Always four entries for the auto-complete list; an unset slot holds "" instead of null.
	 */
	private String[] autoStrs = new String[4];

	/**
	 * Counts the non-empty saved numbers and picks the slot for the next new number.
	 */
	private int size = 0;
	@Override
	public void initData() {
		super.initData();
		for (int i = 0; i < autoStrs.length; i++) {
			String number = PreferenceHelper.readString("user", "number" + i);
			if (StringUtils.isEmpty(number)) {
				number = "";
			}else{
				size++;
			}
			autoStrs[i] = number;
		}

		// Expects the "fid" extra and a DynPointListItem extra; the item supplies tid and the host
		// for the request URL.
		fid = getIntent().getExtras().getString("fid");
		dynPointListItem = (DynPointListItem) getIntent().getSerializableExtra("DynPointListItem");
		tid=dynPointListItem.getTid();
		// Base URL only; number, mute and minute are appended on each send.
		url = dynPointListItem.getHost_lbs_sp()
				+ "/export/remote_call?os=ad" + "&uid=" + fid;
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleText.setText(R.string.main_layout_host_item2);
		location_name.setText(R.string.remote_dial);
		location_name.setVisibility(View.VISIBLE);
		back_img.setBackgroundResource(R.drawable.return_del_select);
		// 16 characters matches the upper bound checked before sending.
		numEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(	this,
				R.layout.simple_long_report,autoStrs);
		numEdit.setAdapter(adapter);
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.rl_address_book:
			startActivityForResult(new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI), 0);
			break;
		case R.id.long_num_zero:
			minuteSel();
			// Each length button clears its own background after minuteSel and turns its text
			// white to show it as selected.
			zero.setBackgroundResource(0);
			zero.setTextColor(getResources().getColor(R.color.white));
			minute = "0";
			break;
		case R.id.long_num_three:
			minuteSel();
			three.setBackgroundResource(0);
			three.setTextColor(getResources().getColor(R.color.white));
			minute = "3";
			break;
		case R.id.long_num_five:
			minuteSel();
			five.setBackgroundColor(0);
			five.setTextColor(getResources().getColor(R.color.white));
			minute = "5";
			break;
		case R.id.long_num_ten:
			minuteSel();
			ten.setBackgroundColor(0);
			ten.setTextColor(getResources().getColor(R.color.white));
			minute = "10";
			break;
		case R.id.long_num_fifteen:
			minuteSel();
			fifteen.setBackgroundColor(0);
			fifteen.setTextColor(getResources().getColor(R.color.white));
			minute = "15";
			break;
		case R.id.long_num_twenty:
			minuteSel();
			twenty.setBackgroundColor(0);
			twenty.setTextColor(getResources().getColor(R.color.white));
			minute = "20";
			break;
		case R.id.long_num_twenty_five:
			minuteSel();
			twenty_five.setBackgroundColor(0);
			twenty_five.setTextColor(getResources().getColor(R.color.white));
			minute = "25";
			break;
		case R.id.long_num_thirty:
			minuteSel();
			thirty.setBackgroundColor(0);
			thirty.setTextColor(getResources().getColor(R.color.white));
			minute = "30";
			break;
		// 监听开关
		case R.id.monitor_model:
			if ("0".equals(mute)) {
				monitor.setBackgroundResource(R.drawable.swicth_on);
				mute = "1";
			} else if ("1".equals(mute)) {
				mute = "0";
				monitor.setBackgroundResource(R.drawable.swicth_off);
			}
			break;
		case R.id.sendlongrep:
			estNumber();
			break;
		}
	}

	/**
	 * Puts all eight length buttons back to unselected; zero and thirty get the start and end
	 * drawables, the rest plain white.
	 */
	public void minuteSel() {
		three.setBackgroundColor(getResources().getColor(R.color.white));
		five.setBackgroundColor(getResources().getColor(R.color.white));
		ten.setBackgroundColor(getResources().getColor(R.color.white));
		fifteen.setBackgroundColor(getResources().getColor(R.color.white));
		twenty.setBackgroundColor(getResources().getColor(R.color.white));
		twenty_five.setBackgroundColor(getResources().getColor(R.color.white));
		thirty.setBackgroundResource(R.drawable.time_selector_end);
		zero.setBackgroundResource(R.drawable.time_selector_start);
		three.setTextColor(getResources().getColor(R.color.other_grayblack_bg));
		five.setTextColor(getResources().getColor(R.color.other_grayblack_bg));
		ten.setTextColor(getResources().getColor(R.color.other_grayblack_bg));
		fifteen.setTextColor(getResources()
				.getColor(R.color.other_grayblack_bg));
		twenty.setTextColor(getResources().getColor(R.color.other_grayblack_bg));
		twenty_five.setTextColor(getResources().getColor(
				R.color.other_grayblack_bg));
		thirty.setTextColor(getResources().getColor(R.color.other_grayblack_bg));
		zero.setTextColor(getResources().getColor(R.color.other_grayblack_bg));
	}

	private void estNumber() {
		sNumber = numEdit.getText().toString();
		if (!StringUtils.isEmpty(sNumber)) {
			// Accepts 3 to 16 characters inclusive; an empty field gets its own message.
			if (sNumber.length() >= 3 && sNumber.length() <= 16) {
				String carUrl = url + "&number=" + sNumber + "&mute=" + mute
						+ "&minute=" + minute;
				LogUtils.e("carUrl远程拨号的url:", carUrl);
				getLongReport(carUrl);
			} else {
				showTips(R.string.number_not_correct);
			}
		} else {
			showTips(R.string.number_not_null);
		}
	}

	private void getLongReport(final String carUrl) {
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
				.getApplicationContext())) {
			// The dialog is dismissed in onFinish, so it closes on success and on failure.
			showDialogById(R.string.sending_1);
			YHOkHttp.get("", carUrl, new HttpCallBack() {
				public void onSuccess(String t) {
					super.onSuccess(t);
					LogUtils.e("获得的数据", t);
					try {
						JSONObject response = new JSONObject(t);
						String result = response.getString(AppConfig.RESULT);
						// Only "0" saves the number and closes the screen; "2" and "3" show tips,
						// and any other value shows nothing and keeps the screen open.
						if ("0".equals(result)) {
							showTips(R.string.long_report_success);
							boolean f=true;
							// A number already in the list is not saved again.
							for (int i = 0; i < autoStrs.length; i++) {
								if(sNumber.equals(autoStrs[i])){
									f=false;
									break;
								}
							}
							if(f){
								// Wraps the slot into 0..3; when all four slots are filled, size
								// is 4 and the new number goes to "number0".
								if(size>3){
									size=size%4;
								}
								PreferenceHelper.write("user", "number"+size, sNumber);
							}
							finish();
						} else if ("2".equals(result)) {
							showTips(R.string.equipment_no);
						} else if ("3".equals(result)) {
							showTips(R.string.sys_ere);
						}
					} catch (JSONException e) {
						showTips(R.string.seiver_error);
					}
				}

				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					showTips(R.string.long_report_fail);
				}

				public void onFinish() {
					super.onFinish();
					dismissDialog();
				}
			}, TAG);
		} else {
			showTips(R.string.network_no_connection);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果返回值为空则说明不需要接受结果。
		if (resultCode==RESULT_OK&&data!=null){
			ContentResolver reContentResolverol = getContentResolver();
			Uri contactData = data.getData();
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			String usernumber = "";
			try {
				String contactId = cursor.getString(cursor.getColumnIndex("_id"));
				Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactId}, null);
				// Every phone row of the contact is written in turn, so the field ends with the
				// last one.
				while (phone.moveToNext()) {
					usernumber = phone.getString(phone.getColumnIndex("data1"));
					numEdit.setText(usernumber);
				}
			} catch (Exception e) {
				showTips(e.getMessage());
			}
		}
		
		
	}
}
