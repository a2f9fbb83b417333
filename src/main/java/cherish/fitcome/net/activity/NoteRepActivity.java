/*
 * Screen for writing a short text message, capped at 70 characters, and posting it as a form field
 * to a URL built from the item passed in. initData must run before any send: it reads fid and the
 * DynPointListItem extra and builds url from the item's host with fid as uid. Pressing save checks
 * for empty text and connectivity, shows a sending dialog and posts. It then maps the server's
 * result code to a tip and closes the screen only on success.
 */
package cherish.fitcome.net.activity;

import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.view.ContainsEmojiEditText;

import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteRepActivity extends BaseActivity{

	@BindView(id = R.id.nota_msg)
	private ContainsEmojiEditText noteMsg;
	@BindView(click = true, id = R.id.save_report_note)
	Button sava;
	@BindView(id = R.id.title_txt)//标题
	private TextView titleText;
	@BindView(id = R.id.location_name)
	private TextView location_name;

	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;

	private DynPointListItem dynPointListItem;

	String tid;
	private String fid;
	
	String url;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_note_report);
	}

	@Override
	public void initData() {
		super.initData();
		fid = getIntent().getExtras().getString("fid");
		// The serialized item extra is required; tid and url are both read from it.
		dynPointListItem=(DynPointListItem) getIntent().getSerializableExtra("DynPointListItem");
		tid=dynPointListItem.getTid();
		// For host "h" and fid "7" this gives h/export/sound_play?os=ad&uid=7.
		url=dynPointListItem.getHost_lbs_sp()+"/export/sound_play?os=ad&uid="+fid;
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleText.setText(R.string.main_layout_host_item2);//标题
		location_name.setText(R.string.speak_sms);
		location_name.setVisibility(View.VISIBLE);
		// LengthFilter caps input at 70 characters, cutting pasted text too.
		noteMsg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(70)});
		noteMsg.setShowDel(false);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.save_report_note:
				sendNoteReport();
				break;
		}
	}

	/**
	 * 发送信息
	 */
	private void sendNoteReport() {
		String msg = noteMsg.getText().toString();
		if (StringUtils.isEmpty(msg)) {
			showTips(R.string.message_is_null);
		} else {
			// Checks connectivity through the application context before showing the dialog, so an
			// offline send gets only a tip.
			if (NetworkUtil.isConnectedOrConnecting(MyApplication
					.getInstance().getApplicationContext())) {
				showDialogById(R.string.sending_1);
				Map<String, String> params = new HashMap<String, String>();
				params.put("msg", msg);
				YHOkHttp.post("",url, params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtils.e("得到的数据", t);
						try {
							JSONObject response = new JSONObject(t);
							String result=response.getString(AppConfig.RESULT);
							// "0" tips success and closes the screen; "2" and "3" show their own
							// tips; any other code shows nothing and the screen stays open. A
							// missing result field throws JSONException and is reported as a send
							// failure.
							if("0".equals(result)){
								showTips(R.string.send_success);
								finish();
							}else if("2".equals(result)){
								showTips(R.string.equipment_no);
							}else if("3".equals(result)){
								showTips(R.string.sys_ere);
							}
						} catch (JSONException e) {
							LogUtils.e("数据解析异常",e.getMessage());
							showTips(R.string.send_fail);
						}
					}
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						showTips(R.string.send_fail);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The sending dialog is dismissed on finish, whatever the outcome.
						dismissDialog();
					}
				},TAG);
			} else {
				showTips(R.string.network_no_connection);
			}
		}

	}
}
