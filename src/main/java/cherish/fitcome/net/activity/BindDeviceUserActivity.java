/*
 * Shows the user already bound to the device being set up, read from the shared
 * BindDeviceBean.item, and lets the person go back or request a bind code for another number
 * through BindDeviceBusiness. initData must fill binduser and the image options before initWidget,
 * which dereferences both to fill the avatar, name, sex, user name and phone views.
 */
package cherish.fitcome.net.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.appsdk.BindDeviceBusiness;
import cherish.elrebex.net.entity.BindDeviceBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.elrebex.frame.ui.BindView;

public class BindDeviceUserActivity extends BaseActivity {

	// 标题
	@BindView(id = R.id.location_name)
	private TextView location_name;
	// 标题返回
	@BindView(id = R.id.title_back, click = true)
	public LinearLayout title_back;
	
	// 绑定用户信息
	// 头像
	@BindView(id = R.id.user_head)
	private ImageView user_head;
	// 姓名
	@BindView(id = R.id.user_name)
	private TextView user_name;
	// 性别
	@BindView(id = R.id.user_sex)
	private TextView user_sex;
	// 用户名
	@BindView(id = R.id.txt_user_name)
	private TextView txt_user_name;
	// 手机号
	@BindView(id = R.id.txt_user_phone)
	private TextView txt_user_phone;
	@BindView(id = R.id.txt_user_scare)
	private TextView txt_user_scare;
	@BindView(id = R.id.txt_user_sex)
	private TextView txt_user_sex;
	
	// 绑定其他号码
	@BindView(id = R.id.but_bind_other,click = true)
	private Button but_bind_other;

	/**
	 * Copied from BindDeviceBean.item in initData, so item and its binduser must already be set
	 * when this screen opens, or initWidget throws.
	 */
	public User binduser; // 绑定用户

	public BindDeviceBusiness business;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_bind_device_user);
	}

	@Override
	public void initData() {
		super.initData();
		binduser = BindDeviceBean.item.binduser;
		business = new BindDeviceBusiness(aty, TAG);
		// Shows a loading icon while fetching, and the default icon when the face URL is empty or
		// fails; images are cached in memory and on disk and decoded as RGB_565 to halve memory
		// per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_default_egt)
				.showImageOnFail(R.drawable.icon_default_egt).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		location_name.setText(R.string.bind_phone_title);
		
		// 头像
		ImageLoader.getInstance().displayImage(binduser.getFace(), user_head, options);
		user_name.setText(binduser.getName());//姓名
		// Only the string "1" shows the men label; any other value, including empty, shows women,
		// and a null sex throws.
		if (binduser.getSex().equals("1")) {
			user_sex.setText(R.string.men);
		} else {
			user_sex.setText(R.string.women);
		}
		txt_user_name.setText(binduser.getUserName());// 用户名
		txt_user_phone.setText(binduser.getPhone());//手机号
		
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// 绑定其他号码	
		case R.id.but_bind_other:
			// Hands the bind-code request to the business helper built with this activity in
			// initData.
			business.requestBindCode();
			break;
		}
	}

}
