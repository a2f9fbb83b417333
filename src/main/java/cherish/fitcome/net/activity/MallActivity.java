/*
 * Hosts the mall web pages in a BleWedView inside a pull-to-refresh container and connects them to
 * native UI and payment. initData builds the start URL from the stored uid and token, and
 * initWidget wires the web view to its progress bar and callback and loads it. Page callbacks set
 * the title and toggle the search icon through mHandler, while the search icon and a popup menu
 * load other mall pages. EventBus messages drive payment: an order event is checked with the
 * server before PayActivity is opened for result, and two WeChat pay events first store and then
 * load a return URL. Back navigates web history and asks before leaving at the root.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.BleWedView;
import cherish.elrebex.net.view.MyAlertDialog;
import cherish.fitcome.net.view.TitlePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleWebLoading;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MallActivity extends BaseActivity {
	@BindView(id = R.id.back_img)
	private TextView back_img;
	@BindView(id = R.id.webView1)
	public PullToRefreshWebView webview;
	/**
	 * Taken from webview in initWidget; it is null before that, so every later reload depends on
	 * initWidget having run.
	 */
	public BleWedView health_wedview;
	// Content View Elements
	@BindView(click = true, id = R.id.title_back)
	public LinearLayout title_back;
	@BindView(click = true, id = R.id.img_search)
	public ImageView img_search;

	@BindView(click = true, id = R.id.tv_posting)
	public TextView tv_posting;

	@BindView(click = true, id = R.id.health_share)
	private ImageView health_share;

	// Content View Elements
	@BindView(id = R.id.top)
	private RelativeLayout top;
	@BindView(id = R.id.pgs_mall)
	public ProgressBar pgs_mall;
	@BindView(id = R.id.lyt_wed)
	public FrameLayout lyt_wed;
	@BindView(id = R.id.location_name)
	public TextView location_name;

	public boolean open_history = false;
	public boolean whether_refresh = false;
	public String uid;
	/**
	 * Current page URL; search and the popup menu entries overwrite it before loading.
	 */
	public String Url;
	/**
	 * Set by the wixpay_url event and loaded by the wixpay_upate event, so it is null if the
	 * update event arrives first.
	 */
	String weixin_url;
	/**
	 * Same action strings that ploginOut compares as literals.
	 */
	public static final String ACTION_WIXPAY_URL = "cherish.fitcome.netwixpay_url";
	public static final String ACTION_WIXPAY_UPDATE = "cherish.fitcome.netwixpay_upate";
	/**
	 * Page-to-native callback; only shouldTitle and showSearch do anything here, the other methods
	 * have empty bodies.
	 */
	public I_BleWebLoading i_blewedbake = new I_BleWebLoading() {
		@Override
		public void shouldUrlLoading(String url, String forum_id) {

		}

		@Override
		public void shouldTitle(final String title) {
			// runOnUiThread makes sure the title view is updated on the UI thread, whichever
			// thread makes the callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					location_name.setText(title);
					location_name.setVisibility(View.VISIBLE);
				}
			});
		}

		@Override
		public void shouldOpen(String url, String instata, String outstata) {

		}

		@Override
		public void showSearch(final String parch) {

			// Maps "1" to message 1 (show search) and "2" to message 2 (hide); any other value
			// sends message 0, which mHandler ignores. parch must be non-null or equals throws.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					Message message = new Message();
					if (parch.equals("1")) {
						message.what = 1;
					} else if (parch.equals("2")) {
						message.what = 2;
					}
					mHandler.sendMessage(message);
				}
			});
			thread.start();
		}

		@Override
		public void shouldMove(final String status) {

		}

		@Override
		public void shouldClose(String state) {

		}

		@Override
		public void postingUrlIsShow(ArrayList<String> picPathList,
				int clickPosition) {

		}
	};
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				img_search.setVisibility(View.VISIBLE);
				break;
			case 2:
				img_search.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 2 and 11 are handled the same way, only for request 1 (the PayActivity
		// launch in getOrder): step back in the web view, then load the URL returned in the
		// result. data must then carry a url extra.
		switch (resultCode) {
		case 2:
			if (requestCode == 1) {
				String url = data.getStringExtra("url");
				health_wedview.back();
				health_wedview.setUri(url);
				health_wedview.scheduleNet();
				LogUtils.e("支付", "aaaaaaa" + url);
			}
			break;
		case 11:
			if (requestCode == 1) {
				String url = data.getStringExtra("url");
				health_wedview.back();
				health_wedview.setUri(url);
				health_wedview.scheduleNet();
				LogUtils.e("支付", "aaaaaaa" + url);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_communit);

	}

	@Override
	public void initData() {
		super.initData();
		top.setVisibility(View.GONE);
		title_back.setVisibility(View.VISIBLE);

		uid = PreferenceHelper.readString("user", "uid");
		String token = PreferenceHelper.readString("user", "token");
		// Start page URL carrying uid, token and from=app; initWidget loads it, so initData must
		// run first.
		Url = "http://app.example/mall?uid=" + uid + "&token=" + token
				+ "&from=app";
	}

	@Override
	public void initWidget() {
		super.initWidget();

		// 搜索按钮
		img_search.setVisibility(View.GONE);
		img_search.setImageDrawable(getResources().getDrawable(
				R.drawable.mall_search));
		// Shrinks the icon to 0.9 on press and restores 1.0 on release; returning false leaves the
		// event unconsumed so the click still reaches widgetClick.
		img_search.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					img_search.setScaleX((float) 0.9);
					img_search.setScaleY((float) 0.9);
					break;
				}
				case MotionEvent.ACTION_UP: {
					img_search.setScaleX((float) 1.0);
					img_search.setScaleY((float) 1.0);
					break;
				}
				}
				return false;
			}
		});

		// 返回按钮
		back_img.setBackground(getResources().getDrawable(
				R.drawable.return_del_select));

		// 商城更多按钮
		health_share.setVisibility(View.GONE);
		health_share.setImageDrawable(getResources().getDrawable(
				R.drawable.mall_more));
		health_share.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					health_share.setScaleX((float) 0.9);
					health_share.setScaleY((float) 0.9);
					break;
				}
				case MotionEvent.ACTION_UP: {
					health_share.setScaleX((float) 1.0);
					health_share.setScaleY((float) 1.0);
					break;
				}
				}
				return false;
			}
		});

		// 商城界面
		health_wedview = webview.getRefreshableView();
		health_wedview.setPullToRefreshWebView(webview);
		health_wedview.setProgressBar(pgs_mall);
		health_wedview.setI_BleWebLoading(i_blewedbake);
		health_wedview.setUri(Url);
		health_wedview.scheduleNet();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// StringUtils.isEmpty on the view acts as the null guard before destroy.
		if (!StringUtils.isEmpty(webview)) {
			webview.destroy();
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			showOutDialog(R.string.health_hint, R.string.Ship_hint);
			break;

		case R.id.img_search:
			// 搜索
			Url = "http://app.example/mall/main/search?uid=" + uid;
			health_wedview.setUri(Url);
			health_wedview.scheduleNet();
			break;
		case R.id.health_share:
			// A new popup is built on each tap. Its three entries load the mall home (with freshly
			// read uid and token but no from=app), the cart and the user centre, and each one
			// closes the popup after starting the load.
			TitlePopupWindow mwindow = new TitlePopupWindow(aty);
			mwindow.blood_glucose_measure
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							uid = PreferenceHelper.readString("user", "uid");
							String token = PreferenceHelper.readString("user",
									"token");
							Url = "http://app.example/mall?uid=" + uid
									+ "&token=" + token;
							health_wedview.setUri(Url);
							health_wedview.scheduleNet();
							mwindow.mpopupwindow.dismiss();
						}
					});
			// 跳转到购物车
			mwindow.health_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Url = "http://app.example/mall/main/shopping";
					health_wedview.setUri(Url);
					health_wedview.scheduleNet();
					mwindow.mpopupwindow.dismiss();
				}
			});
			mwindow.lt_bloodsugar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Url = "http://app.example/mall/main/center";
					health_wedview.setUri(Url);
					health_wedview.scheduleNet();
					mwindow.mpopupwindow.dismiss();
				}
			});

			// Shown anchored to the hidden top bar.
			mwindow.stataPopupWindow(top);
			break;

		}
		super.widgetClick(v);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A relaunch with a non-empty url extra loads it in the existing web view; otherwise the
		// current page stays.
		String url = intent.getStringExtra("url");
		if (!StringUtils.isEmpty(url)) {
			health_wedview.setUri(url);
			health_wedview.scheduleNet();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// back() returns false when there is no web history left; only then is the exit
				// dialog offered. The method always returns false.
				if (!health_wedview.back()) {
					showOutDialog(R.string.health_hint, R.string.Ship_hint);
				}
			}
		}
		return false;
	}

	// 退出dialog
	protected void showOutDialog(int tips, int message) {
		// Negative button closes the dialog and finishes the activity; positive button only closes
		// the dialog.
		final MyAlertDialog myDialog = new MyAlertDialog(aty);
		myDialog.setTitle(tips, 0.0F);
		myDialog.setMessage(message);
		myDialog.setNegativeButton(R.string.off,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						finish();
					}

				});
		myDialog.setPositiveButton(R.string.Ship_agin,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});

	}


	/**
	 * Posts result as the form field data to url; after success or failure, onFinish reloads the
	 * current page.
	 */
	private void upWebViewPlugin(String url, String result) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", result);
		YHOkHttp.postForm("", url, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				health_wedview.scheduleNet();
				LogUtils.e("刷新health_wedview", "  ");

			}

		}, TAG);

	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void ploginOut(EventBusBean msg) {

		Intent intent = msg.getIntent();
		if (StringUtils.isEmpty(msg)) {
			return;
		}

		// Order update: with a connection, the four payment extras go to getOrder for server
		// checking; without one, a tip asks the user to enable the network.
		if ("cherish.fitcome.net.UPDATA_ORDER".equals(msg.getIntent()
				.getAction())) {
			if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
					.getApplicationContext())) {
				String TradeNo = msg.getIntent().getExtras()
						.getString("TradeNo");
				String subject = msg.getIntent().getExtras()
						.getString("subject");
				String body = msg.getIntent().getExtras().getString("body");
				String price = msg.getIntent().getExtras().getString("price");
				getOrder(TradeNo, subject, body, price);

			} else {
				showTips("请打开网络");
			}

		} else if (msg.getIntent().getAction().equals("cherish.fitcome.net.CLOSE_MALL")) {
			showOutDialog(R.string.health_hint, R.string.Ship_hint);
		} else if (msg.getIntent().getAction().equals("cherish.fitcome.netwixpay_upate")) {
			intent.getStringExtra("errCode");
			health_wedview.back();
			health_wedview.setUri(weixin_url);
			health_wedview.scheduleNet();
			LogUtils.e("支付", "aaaaaaa" + weixin_url);
		} else if (msg.getIntent().getAction().equals("cherish.fitcome.netwixpay_url")) {
			weixin_url = intent.getStringExtra("url");
		}
	}

	/**
	 * Shows a loading message, then posts order_id and price for checking. A result of "0" opens
	 * PayActivity with request code 1 and the four values, whose outcome lands in
	 * onActivityResult; any other result shows the server's errormsg. JSON errors are only logged,
	 * and onFinish dismisses the dialog in every case.
	 */
	private void getOrder(final String TradeNo, final String subject,
			final String body, final String price) {
		showDialogByMessage("加载中");
		String url = "http://app.example/mall/payment/alipayVerity";
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", TradeNo);
		params.put("price", price);
		YHOkHttp.post("", url, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtils.e("订单查询", t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					String ret = jsonObject.getString("result");
					if ("0".equals(ret)) {
						Intent payin = new Intent(aty, PayActivity.class);
						payin.putExtra("TradeNo", TradeNo);
						payin.putExtra("subject", subject);
						payin.putExtra("body", body);
						payin.putExtra("price", price);
						startActivityForResult(payin, 1);
					} else {
						String errormsg = jsonObject.getString("errormsg");
						showTips(errormsg);
					}
				} catch (JSONException e1) {
					LogUtils.e("异常", e1.toString());
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);

				LogUtils.e("结果", strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();

				dismissDialog();
			}

		}, TAG);
	}

}
