/*
 * Collects the phone number to bind: on next step it checks that the field is non-empty and that
 * StringUtils.isPhone accepts it, stores it as the account on the shared BindDeviceBean.item, then
 * asks BindDeviceBusiness for the user tied to it. Empty or invalid input only shows a tip and
 * sends nothing.
 */
package cherish.fitcome.net.activity;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.appsdk.BindDeviceBusiness;
import cherish.elrebex.net.entity.BindDeviceBean;
import cherish.fitcome.net.frame.BaseActivity;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 绑定电话
 */
public class BindPhoneActivity extends BaseActivity {
	// 标题
		@BindView(id = R.id.location_name)
		private TextView location_name;
		// 标题返回
		@BindView(id = R.id.title_back, click = true)
		public LinearLayout title_back;
		// 输入手机号
		@BindView(id = R.id.et_telphone)
		private EditText et_telphone;
		// 提交手机号
		@BindView(id = R.id.tv_nextstep,click = true)
		private TextView tv_add;
		// 提示说明
		@BindView(id = R.id.txt_warn)
		private TextView txt_warn;
		
		public BindDeviceBusiness business;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_reqiest_phone);//绑定号码
	}
	@Override
	public void initData() {
		super.initData();
		business = new BindDeviceBusiness(aty, TAG);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText(R.string.bind_phone_title);
		txt_warn.setVisibility(View.GONE);
		et_telphone.setHint(R.string.bind_phone);
		// Caps the field at 11 characters; the length filter cuts longer typed or pasted input.
		et_telphone.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(11)
		});
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_nextstep: //下一步
			updata();
			break;
		}
	}
	/**
	 * 提交数据
	 */
	public void updata(){
		String account = et_telphone.getText().toString();
		if (StringUtils.isEmpty(account)) { //判断手机号是否为空
			showTips(R.string.account_number_null);
		} else {
			if (StringUtils.isPhone(account)) {// 判断是否为手机号
				// The account has to be on the shared bean before requestUserMessage runs, because
				// that call takes no arguments.
				BindDeviceBean.item.setAccount(account);
				business.requestUserMessage();
			} else {
				showTips(R.string.correct_phone_number);
			}
		}
		
	}

}
