/*
 * Collects a feedback message of at most 100 characters, shows how many remain, and posts it with
 * the user id read from preferences. Pressing look_overs hides the keyboard, rejects empty text,
 * checks the network, shows a progress dialog and calls aboutfeedback. A response whose result
 * field is "0" thanks the user and closes the page. A different result, an unparseable body or a
 * transport failure shows an error tip instead, and onFinish dismisses the dialog.
 */
package cherish.fitcome.net.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

	@BindView(id = R.id.title_back, click = true)
	LinearLayout title_back;
	@BindView(id = R.id.back_img)
	TextView back_img;
	@BindView(id = R.id.location_name)
	TextView location_name;
	@BindView(id = R.id.title_txt)
	TextView title_txt;
	@BindView(id = R.id.et_content)
	EditText et_content;
	@BindView(id = R.id.look_overs, click = true)
	Button look_overs;
	@BindView(id = R.id.tv_content)
	TextView tv_content;
	@BindView(id = R.id.et_content_qq)
	EditText et_content_qq;
	/**
	 * Character limit, also the starting value of the remaining-count label.
	 */
	int num = 100;

	private String et_feed_content;
	private String content;

	private String uid;
	private String url;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	public void initWidget() {
		title_txt.setText(R.string.about_content);
		location_name.setVisibility(View.VISIBLE);
		location_name.setText(R.string.user_feedback);
		tv_content.setText("" + num);

		back_img.setBackgroundResource(R.drawable.return_del_select);
		super.initWidget();
	}

	@Override
	public void initData() {
		super.initData();
		// 初始化数据
		uid = PreferenceHelper.readString("user", "uid");

		et_content.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining count is the limit minus the current length: 30 typed characters show
				// 70.
				int number = num - s.length();

				tv_content.setText("" + number);
				selectionStart = et_content.getSelectionStart();
				selectionEnd = et_content.getSelectionEnd();
				// Over the limit, the character before the cursor, plus any selection, is deleted.
				// Pasting up to 101 characters with the cursor at the end deletes index 100 to
				// 101, leaving 100. setText then runs this watcher again, which finds 100
				// characters and refreshes the label to 0.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					et_content.setText(s);
					et_content.setSelection(tempSelection);
				}
			}

		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.look_overs:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 得到InputMethodManager的实例
			imm.hideSoftInputFromWindow(look_overs.getWindowToken(), 0);
			content = et_content.getText().toString();
			et_feed_content = et_content_qq.getText().toString();

			// Only the main text must be non-empty; a message made only of spaces still passes.
			if (content.equals("")) {
				showTips(R.string.user_opin_content);
			} else {
				boolean netrate = NetworkUtil.isConnectedOrConnecting(MyApplication
						.getInstance().getApplicationContext());
				if (!netrate) {
					showTips(R.string.network_no_connection);
				} else {
					showDialogById(R.string.user_psot);
					aboutfeedback();
				}

			}
			break;
		}
		super.widgetClick(v);
	}

	private void aboutfeedback() {

		// The user id travels in the query string and the message as the "context" form field.
		url = AppConfig.USER_SUGGEST + "uid=" + uid;
		LogUtils.e("反馈URL：", url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("context", content);
		YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
			private JSONObject jsonObject;

			@Override
			public void onSuccess(String t) {
				try {
					jsonObject = new JSONObject(t);
					String result = jsonObject.getString(AppConfig.RESULT);
					if ("0".equals(result)) {
						showTips(R.string.thank_feedback);
						FeedbackActivity.this.finish();
					} else {
						showTips(R.string.request_long);
					}
				} catch (JSONException e) {
					// A body that is not JSON or lacks the result field gets the same tip as a
					// rejected request.
					showTips(R.string.request_long);
					e.printStackTrace();
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips(R.string.network_errors);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the dialog opened before the request was sent.
				dismissDialog();
			}
		}, TAG);

	}
}
