/*
 * Shows a health assessment web page in a pull-to-refresh web view and shows the page title in the
 * header. initData reads the logged-in uid and that user's stored weight from the local database,
 * and initWidget builds the page URL from them plus the system language. When the page reports its
 * title, a worker thread passes it as a Message to mHandler, which updates location_name.
 */
package cherish.fitcome.net.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.BleWedView;
import cherish.fitcome.net.view.EmptyLayout;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleWebLoading;

/**
 * 健康评估
 */
public class HealthAssessmentActivity extends BaseActivity {
	@BindView(id = R.id.evaluation_webview)
	public PullToRefreshWebView evaluation_webview;
	public BleWedView health_wedview;
	@BindView(click = true, id = R.id.title_back)
	LinearLayout titleBack;
	@BindView(id = R.id.back_img)
	private TextView back_img;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout empty_layout;
	@BindView(click = true, id = R.id.health_share)
	ImageView health_share;
	public String url;
	public String uid;
	public String weight = "";
	String share_content = "";

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_healthassess_layout);
	}

	@Override
	public void initData() {
		super.initData();
		// The uid both selects the local User row and goes into the page URL.
		uid = PreferenceHelper.readString("user", "uid");
		QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where("_uid =?", new String[] { uid });
		ArrayList<User> users = Constants.Config.db.query(qb);
		// Only the first matching row is used; with no match weight stays "", so the URL ends in
		// "&weight=".
		if (!StringUtils.isEmpty(users)) {
			weight = users.get(0).getWeight();
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		back_img.setBackground(getResources().getDrawable(R.drawable.return_del_select));
		health_share.setVisibility(View.VISIBLE);
		health_wedview = evaluation_webview.getRefreshableView();
		// The listener is attached before loading starts so the first title callback is not
		// missed.
		health_wedview.setI_BleWebLoading(i_blewebloading);
		// Query parameters are appended directly, e.g. "...uid=5&lang=<language>&weight=60".
		health_wedview.setUri(AppConfig.EVALUATION_LEVEL_HEALTH + "uid=" + uid + "&lang=" + MyApplication.sysLanguage + "&weight=" + weight);
		health_wedview.scheduleNet();

	}

	// onclick监听
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:// 返回
			finish();
			break;
		case R.id.health_share:
			// A rapid second tap returns early; otherwise the case just breaks with no further
			// action.
			if (SystemUtils.isFastDoubleClick()) {
				return;
			}
			break;
		}
	}

	private I_BleWebLoading i_blewebloading = new I_BleWebLoading() {
		@Override
		public void showSearch(String parch) {
		}

		@Override
		public void shouldUrlLoading(String url, String forum_id) {
		}

		@Override
		public void shouldTitle(String title) {
			// The title reaches the UI through mHandler as a Message with what 1.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					message.obj = title;
					mHandler.sendMessage(message);
				}
			});
			thread.start();
		}

		@Override
		public void shouldMove(String status) {
		}

		@Override
		public void postingUrlIsShow(ArrayList<String> path, int postion) {
		}

		@Override
		public void shouldOpen(String url, String instata, String outstata) {
		}

		@Override
		public void shouldClose(String state) {
		}

	};

	// 显示网页标题
	private Handler mHandler = new Handler() {
		// The handler is created with the activity, so its messages run on the thread that built
		// the activity, where views can be changed.
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 is handled; any other code is ignored.
			switch (msg.what) {
			case 1:
				location_name.setVisibility(View.VISIBLE);
				location_name.setText(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
}
