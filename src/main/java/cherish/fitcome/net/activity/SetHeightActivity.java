/*
 * Lets the user pick a height on a vertical tune wheel, in one of two modes set by the "into_tybe"
 * extra: 0 for the step after login, any other value for editing. initData loads the User row for
 * a uid kept in preferences and seeds the wheel, and initWidget reads the mode and gender fields
 * that initData fills. Each wheel change rewrites the height field. In mode 0, "next step" saves
 * it locally and opens the weight screen. In edit mode, "complete" sends it to the server and
 * saves it locally only when the result is "0".
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.TuneWheelVerticalView;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class SetHeightActivity extends BaseActivity implements TuneWheelVerticalView.OnValueChangeListener{

	@BindView(id = R.id.tv_hight)
	public TextView tv_hight;

	@BindView(click = true, id = R.id.tv_previous_step)
	public TextView tv_previous_step;

	@BindView(click = true, id = R.id.tv_next_step)
	public TextView tv_next_step;

	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;

	@BindView(id = R.id.title_txt)
	public TextView title_txt;

	@BindView(id = R.id.img_gender)
	public ImageView img_gender;

	@BindView(id = R.id.location_name)
	private TextView location_name;

	@BindView(id = R.id.layout_complete)
	public LinearLayout layout_complete;

	@BindView(click = true, id = R.id.tv_complete)
	public TextView tv_complete;

	@BindView(id = R.id.select_height)
	private TuneWheelVerticalView mHeighTuneWheel;

	/**
	 * 0 when entered after login, otherwise edit mode; it picks the uid key, the starting height
	 * and which buttons are shown.
	 */
	private int type;

	private String mUid;

	private int gender;

	private User user;

	/**
	 * Selected height as a whole-number string; it starts at "170" in login mode or at the stored
	 * height in edit mode, and onValueChange rewrites it.
	 */
	private String height;

	/**
	 * Created only in edit mode, so upHight needs type other than 0; in login mode tv_complete is
	 * hidden.
	 */
	public UserRecordBusiness business;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_set_height);
	}

	@Override
	public void initData() {
		super.initData();

		// 0为登录之后进入 1为修改
		type = getIntent().getExtras().getInt("into_tybe");

		// Login mode reads the uid stored under "extra_uid"; edit mode reads the one under "uid".
		if (type == 0) {
			mUid = PreferenceHelper.readString("user", "extra_uid");
		} else {
			mUid = PreferenceHelper.readString("user", "uid");
			business = new UserRecordBusiness(aty, TAG);
		}

		// 获取User 对象
		QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where(
				"_uid =?", new String[] { mUid });
		ArrayList<User> users = Constants.Config.db.query(qb);
		// With no matching user the screen closes and returns before height, gender or the wheel
		// are set.
		if (!StringUtils.isEmpty(users)) {
			user = users.get(0);
		} else {
			finish();
			return;
		}

		if (type == 0) {
			height = "170";
			tv_hight.setText("" + height);
		} else {
			height = user.getHeight();
			tv_hight.setText(height);
		}

		// The stored sex must parse as an integer or Integer.valueOf throws; initWidget maps 1 and
		// 0 to icons.
		gender = Integer.valueOf(user.getSex());

		mHeighTuneWheel.setmMinValue(100);
		// height must be a numeric string here because it is parsed, so an empty stored height
		// would throw; the wheel spans 100 to 250 and starts at the current value, for example
		// 170.
		mHeighTuneWheel.initViewParam(Integer.valueOf(height), 250, 10);
		mHeighTuneWheel.setValueChangeListener(SetHeightActivity.this);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		location_name.setVisibility(View.VISIBLE);
		if (type == 0) {
			title_back.setVisibility(View.GONE);// 隐藏
			location_name.setText("录入身高");
			tv_complete.setVisibility(View.GONE);

		} else {
			location_name.setText(R.string.height);
			title_back.setVisibility(View.VISIBLE);
			layout_complete.setVisibility(View.GONE);
		}

		// Any gender code other than 1 or 0 leaves the image unchanged.
		if (gender == 1) {
			img_gender.setImageResource(R.drawable.icon_man);
		} else if (gender == 0) {
			img_gender.setImageResource(R.drawable.icon_women);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_previous_step:
			finish();
			break;
		case R.id.tv_next_step:// 下一步
			// Next step acts only in login mode.
			if (type == 0) {
				updata();
			}
			break;

		case R.id.tv_complete:
			if (!NetworkUtil
					.isConnectedOrConnecting(MyApplication.getInstance()
							.getApplicationContext())) {
				showTips(R.string.network_no_connection);
			} else {
				upHight();
			}
			break;
		}
	}

	/**
	 * Writes the chosen height into the local User row and opens UserWeightActivity with the
	 * into_login extra, continuing the post-login setup.
	 */
	private void updata() {
		user.setHeight(height);
		// 存到数据库
		Constants.Config.db.save(user);

		Intent intent = new Intent(aty, UserWeightActivity.class);
		intent.putExtra(UserRecordBusiness.into_tybe, UserRecordBusiness.into_login);
		startActivity(intent);
	}

	private void upHight() {
		showDialog();
		// Only on result "0" is the height written to the local row and the screen closed;
		// otherwise the row keeps its old height and a tip is shown.
		business.updata_my_Hight(height, user, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("host_user注册返回", t);

				String result = ParserUtils.getGeneralResult(t);
				if ("0".equals(result)) {
					user.setHeight(height);
					// 存到数据库
					Constants.Config.db.save(user);
					finish();

				} else {
					dismissDialog();
					showTips("请求错误");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showTips(R.string.network_errors);

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the progress dialog opened by showDialog once the request ends.
				dismissDialog();
			}

		});
	}

	@Override
	public void onValueChange(float value) {
		// The float is truncated toward zero, so 172.8 becomes "172".
		height = ""+(int)value;
		tv_hight.setText(""+height);
	}
}
