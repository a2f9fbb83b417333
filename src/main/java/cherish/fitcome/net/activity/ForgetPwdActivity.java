/*
 * Password reset screen: the user enters an account, a request is sent, and the reply decides
 * which message appears. The complete button runs modificationJudge to check for input, hides the
 * keyboard and calls uploadingNet. dataAnalysis reads the reply and stores the phone number. The
 * form (forget_layout_operation) and the result panel (forget_layout_hint) swap visibility.
 * forget_succeed_button gets a new click action on each reply: it finishes the screen after
 * success and returns to an empty form after any error.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
	@BindView(id = R.id.account_number)
	public EditText account_number;

	@BindView(click = true, id = R.id.account_number_complete)
	public Button account_number_complete;

	@BindView(id = R.id.forget_layout_operation)
	public LinearLayout forget_layout_operation;

	@BindView(id = R.id.forget_layout_hint)
	public LinearLayout forget_layout_hint;

	@BindView(id = R.id.forget_succeed_hint)
	public TextView forget_succeed_hint;

	@BindView(click = true, id = R.id.forget_succeed_button)
	public Button forget_succeed_button;

	/** ========= 标题栏 ========== */
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;

	@BindView(id = R.id.title_txt)
	public TextView title_txt;
	@BindView(id = R.id.location_name)
	public TextView location_name;
	@BindView(id = R.id.forget_t)
	public TextView forget_t;
	/**
	 * phone is filled by dataAnalysis and read by the success message; url is rebuilt for each
	 * request.
	 */
	public String phone, url;

	@Override
	public void setRootView() {
		setContentView(R.layout.private_forget_pwd_activity);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title_back.setVisibility(View.VISIBLE);
		title_txt.setText(R.string.login);
		location_name.setVisibility(View.VISIBLE);
		// Shows the forget_password string without its last character; for example "Forgot
		// password?" becomes "Forgot password".
		location_name.setText(getString(R.string.forget_password).substring(0, getString(R.string.forget_password).length() - 1));
		// Any touch on the account field colours forget_t green. Returning false lets the field
		// still take focus and open the keyboard.
		account_number.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				forget_t.setBackgroundColor(getResources().getColor(R.color.test_color_green));
				return false;
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.account_number_complete:
			if (modificationJudge()) {
				// The keyboard is hidden before the request goes out.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				uploadingNet();
			}
			break;
		}
	}

	/**
	 * Returns true unless the account field is empty, in which case the account_number_null tip is
	 * shown.
	 */
	public boolean modificationJudge() {
		boolean judge = true;
		String raw_password = account_number.getText().toString();
		if (StringUtils.isEmpty(raw_password)) {
			showTips(R.string.account_number_null);
			judge = false;
			return judge;
		}
		return judge;
	}

	public void uploadingNet() {
		showDialogById(R.string.uploading);
		url = AppConfig.FORGRT_PWD_URI;
		// The account text is appended to the query exactly as typed.
		url += "&account=" + account_number.getText().toString();
		YHOkHttp.get("http://app.example/user", url, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				// Accepted reply: the hint says the new password was sent to the phone number from
				// the reply, and the button now closes the screen.
				if (dataAnalysis(t)) {
					forget_succeed_hint.setText("提示新密码已经发送到" + phone + "手机号了");
					forget_layout_hint.setVisibility(View.VISIBLE);
					forget_layout_operation.setVisibility(View.INVISIBLE);
					forget_succeed_button.setText(getResources().getString(R.string.complete));
					forget_succeed_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				} else {
					// Rejected or unreadable reply: an error message appears, and the button
					// brings back the form with the field cleared.
					forget_succeed_hint.setText("数据错误，请重新输入");
					forget_layout_hint.setVisibility(View.VISIBLE);
					forget_layout_operation.setVisibility(View.INVISIBLE);
					forget_succeed_button.setText(getResources().getString(R.string.button_return));
					forget_succeed_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							forget_layout_hint.setVisibility(View.INVISIBLE);
							forget_layout_operation.setVisibility(View.VISIBLE);
							account_number.setText("");
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				forget_succeed_hint.setText("网络错误，请稍候再试");
				forget_layout_hint.setVisibility(View.VISIBLE);
				forget_layout_operation.setVisibility(View.INVISIBLE);
				forget_succeed_button.setText(getResources().getString(R.string.button_return));
				forget_succeed_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						forget_layout_hint.setVisibility(View.INVISIBLE);
						forget_layout_operation.setVisibility(View.VISIBLE);
						account_number.setText("");
					}
				});
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissDialog();
			}
		}, TAG);
	}

	/**
	 * True only when the field named by AppConfig.RESULT is the string "0" and a "phone" field
	 * exists. Example: result "0" with a phone field gives true and stores the phone. Result "1"
	 * gives false and leaves phone unchanged. Malformed JSON, or a missing phone field, throws
	 * JSONException, which is caught, so the result is false.
	 */
	public boolean dataAnalysis(final String json) {
		boolean judge = false;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if ("0".equals(jsonObject.getString(AppConfig.RESULT))) {
				phone = jsonObject.getString("phone");
				judge = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return judge;
	}

}
