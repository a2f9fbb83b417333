/*
 * Forwards the token, open type and open id it was launched with to MobilePhoneActivity, with the
 * mode set by which button is pressed. initData must run before any click so the three fields are
 * filled. bt_1 starts that screen with type 3 and bt_2 with type 4. The back button only closes
 * this screen.
 */
package cherish.elrebex.net.activity;

import cherish.fitcome.net.activity.MobilePhoneActivity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseActivity;

import net.elrebex.frame.ui.BindView;

/**
* 功能描述：其他登陆注册 
*/
public class OtherRegisterActivity extends BaseActivity{
	/** 返回 */
	@BindView(id = R.id.title_back, click = true)
	public LinearLayout title_back;
	/** 标题 */
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(id = R.id.bt_1,click=true)
	private Button bt_1; 
	@BindView(id = R.id.bt_2,click=true)
	private Button bt_2; 
	private String access_token,opentype,openid;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_other_register);
	}
	@Override
	public void initData() {
		super.initData();
		// getExtras() is used without a null check, so the launching intent must carry extras
		// holding these three keys.
		access_token=getIntent().getExtras().getString("access_token");
		opentype=getIntent().getExtras().getString("opentype");
		openid=getIntent().getExtras().getString("openid");
	}
	@Override
	public void initWidget() {
		super.initWidget();
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent in;
		switch (v.getId()) {
		case R.id.title_back:{
			finish();
			break;
		}
		case R.id.bt_1:{//登陆
			in=new Intent(aty,MobilePhoneActivity.class);
			// The two buttons differ only in this type value; the three credentials are copied the
			// same way in both branches.
			in.putExtra("type",3);
			in.putExtra("access_token",access_token);
			in.putExtra("opentype",opentype);
			in.putExtra("openid",openid);
			showActivity(aty, in);
			break;
		}
		case R.id.bt_2:{//注册
			in=new Intent(aty,MobilePhoneActivity.class);
			in.putExtra("type",4);
			in.putExtra("access_token",access_token);
			in.putExtra("opentype",opentype);
			in.putExtra("openid",openid);
			showActivity(aty, in);
			break;
		}
		default:
			break;
		}
	}
}
