/*
 * Hosts web pages inside a BaseActivity and exposes a "jsObj" bridge that lets page scripts open
 * activities, start payments and shares, post EventBus broadcasts, speak text and close the
 * hosting activity. Each link is routed through NetDisposeUrl.Imgurl, stored in Url and reloaded
 * by scheduleNet. onPageFinished copies the live URL back into Url, and a load error swaps in the
 * bundled 404 page. Load progress and page titles reach an attached ProgressBar and
 * I_BleWebLoading listener through i_progresschanged, which setPullToRefreshWebView hands to the
 * refresh wrapper. Callers set the URL with setUri, then call scheduleNet, and call onDestroy when
 * the activity ends.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import cherish.fitcome.net.activity.CommunityActivity;
import cherish.fitcome.net.activity.GuidanceSportActivity1;
import cherish.fitcome.net.activity.GuideActivity;
import cherish.fitcome.net.activity.MallActivity;
import cherish.fitcome.net.activity.NewsActivity;
import cherish.fitcome.net.activity.PayActivity;
import cherish.fitcome.net.activity.PluginPalyActivity;
import cherish.fitcome.net.activity.PostingActivity;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceBusiness;
import cherish.fitcome.net.appsdk.ImageItemBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.util.TipsUtil;
import cherish.fitcome.net.util.WXPayUtils;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleWebLoading;
import net.elrebex.health.i.I_PullToRefresh;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BleWedView extends WebView {
	public static int HomeWikipedia = 1;

	private ProgressBar pgs_mall;
	public String Url;
	public String failureUrl;
	private I_BleWebLoading i_BleWebLoading;
	public BaseActivity mContext;
	public int stata = 0;
	/**
	 * Cleared by onReceivedError and logged in onPageFinished; nothing in this class sets it back
	 * to true.
	 */
	public Boolean issucceed = true;
	private PullToRefreshWebView mPullRefreshWebView;
	
	public ArrayList<StrategyBean> strategyBean;

	/**
	 * Listener registered on the PullToRefreshWebView in setPullToRefreshWebView, so progress and
	 * title updates come from that wrapper. At newProgress 40 the bar shows 40; at 100 it is
	 * hidden. Nothing happens if no bar was set.
	 */
	public I_PullToRefresh i_progresschanged = new I_PullToRefresh() {
		@Override
		public void onProgressChanged(int newProgress) {
			if (!StringUtils.isEmpty(pgs_mall)) {
				if (newProgress == 100) {
					pgs_mall.setVisibility(View.GONE);
				} else {
					pgs_mall.setVisibility(View.VISIBLE);
					pgs_mall.setProgress(newProgress);
				}
			}
		}

		@Override
		public void onTitle(String title) {
			// Empty titles are dropped, and a title is only forwarded when a loading listener is
			// attached.
			if (!StringUtils.isEmpty(title)) {
				if (!StringUtils.isEmpty(i_BleWebLoading)) {
					i_BleWebLoading.shouldTitle(title);
				}
			}
		}
	};

	public BleWedView(Context context) {
		super(context);
		// The context is cast to BaseActivity because the bridge needs startActivityForResult,
		// setResult and finish on it; any other context throws ClassCastException. It must be
		// assigned before init, which reads mContext.
		mContext = (BaseActivity) context;
		init();
	}

	public BleWedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (BaseActivity) context;
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		WebSettings webSettings = this.getSettings();

		webSettings.setDefaultFontSize(16);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setJavaScriptEnabled(true);

		// Pages reach the methods of getHtmlObject as window.jsObj.WebJs_..., and only methods
		// marked @JavascriptInterface are visible to them.
		addJavascriptInterface(getHtmlObject(), "jsObj");

		// setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), hence the version
		// check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setWebContentsDebuggingEnabled(true);
		}
		getSettings().setDomStorageEnabled(true);

		// The app cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes and stored under the
		// application's cache directory.
		getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
		getSettings().setAppCachePath(appCachePath);
		getSettings().setAllowFileAccess(true);
		getSettings().setAppCacheEnabled(true);
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);
		this.setWebChromeClient(new WebChromeClient());
		this.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				super.shouldOverrideUrlLoading(view, url);
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					mContext.startActivity(intent);
				}  else {
					Url = NetDisposeUrl.Imgurl(url);
					scheduleNet();
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Sets Pullswitch on the refresh wrapper to false whenever a page starts loading.
				super.onPageStarted(view, url, favicon);
				if (!StringUtils.isEmpty(mPullRefreshWebView)) {
					mPullRefreshWebView.Pullswitch = false;
				}

			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling the handler aborts the load on any certificate error, which can then
				// end in onReceivedError.
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				LogUtils.e("Error", errorCode + "");
				issucceed = false;
				scheduleErrorPage();
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
				LogUtils.e("succeed", url + "  " + issucceed);
				if (!StringUtils.isEmpty(view.getTitle())) {
					if (!StringUtils.isEmpty(i_BleWebLoading)) {
						if (view.getTitle().indexOf("#") != -1) {
						} else {
							i_BleWebLoading.shouldTitle(view.getTitle());
						}
					}
				}
				if (!StringUtils.isEmpty(getUrl())) {
					Url = getUrl();
				}
			}

		});

	}

	public void scheduleNet() {
		loadUrl(NetDisposeUrl.Imgurl(Url));

	}

	public void setI_BleWebLoading(I_BleWebLoading i_BleWebLoading) {
		this.i_BleWebLoading = i_BleWebLoading;
	}

	/**
	 * Only stores the address; nothing loads until scheduleNet is called.
	 */
	public void setUri(String ur) {
		Url = ur;
		LogUtils.e("wed URL:", Url);
	}

	public void setProgressBar(ProgressBar bar) {
		pgs_mall = bar;
	}

	/**
	 * The wrapper must be non-null, because setI_PullToRefresh is called on it at once.
	 */
	public void setPullToRefreshWebView(PullToRefreshWebView RefreshWebView) {
		mPullRefreshWebView = RefreshWebView;
		mPullRefreshWebView.setI_PullToRefresh(i_progresschanged);
	}

	public void scheduleErrorPage() {
		loadUrl("file:///android_asset/404.html");
	}

	public void scheduleSucceedPage() {
	}

	/**
	 * Builds a javascript: URL that calls a page function with no arguments, for example
	 * loadJs("init") runs init().
	 */
	public void loadJs(String methodName) {
		loadUrl("javascript: " + methodName + "()");
	}

	/**
	 * msg is inserted as-is between double quotes, so loadJs("AppJs_SetWifiNote", "1") runs
	 * AppJs_SetWifiNote("1").
	 */
	public void loadJs(String methodName, String msg) {
		loadUrl("javascript:" + methodName + "(\"" + msg + "\")");
	}

	/**
	 * Android calls these bridge methods on a background thread, not the UI thread. That is why
	 * the methods that touch the activity, the keyboard or loadUrl wrap their work in
	 * runOnUiThread.
	 */
	private Object getHtmlObject() {
		Object insertObj = new Object() {
			@JavascriptInterface
			public void WebJs_PhoneCall(String phoneNum) {
				Toast.makeText(mContext, "htmlCallPhone" + phoneNum, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
				mContext.startActivity(intent);
			}

			@JavascriptInterface
			public void WebJs_WebContentJudge(String roomId, String peopleId) {
			}

			@JavascriptInterface
			public void WebJs_HtmlSearchJava(String title) {
				if (!StringUtils.isEmpty(i_BleWebLoading)) {
					i_BleWebLoading.showSearch(title);
				}
			}

			@JavascriptInterface
			public void WebJs_HtmlBackSearchJava(String title) {
				if (!StringUtils.isEmpty(i_BleWebLoading)) {
					i_BleWebLoading.showSearch(title);
				}
			}

			@JavascriptInterface
			public void WebJs_HtmlLogMall() {
				Intent in = new Intent();
				in.setAction("cherish.fitcome.net.CLOSE_MALL");
				EventBus.getDefault().post(new EventBusBean(in));
			}

			@JavascriptInterface
			public void WebJs_HtmlFootDapoJava(String msg) {
				if (!StringUtils.isEmpty(i_BleWebLoading)) {
					i_BleWebLoading.showSearch(msg);
				}
			}

			@JavascriptInterface
			public void WebJs_HtmlFootActivityJava(String msg) {
				if (!StringUtils.isEmpty(i_BleWebLoading)) {
					i_BleWebLoading.shouldOpen(msg, "0", "0");
				}
			}

			@JavascriptInterface
			public void WebJs_Food_Calculate(String fid, String weight) {
				if (!StringUtils.isEmpty(i_BleWebLoading)) {
					i_BleWebLoading.shouldOpen("0", fid, weight);
				}

			}

			@JavascriptInterface
			public void WebJs_HtmlBackpayJava(String Out_trade_no, String Subject, String Body, String Price) {
				LogUtils.e("订单号", Out_trade_no + "    " + Subject + "     " + Body + "    " + Price);
				Intent in = new Intent();
				in.putExtra("TradeNo", Out_trade_no);
				in.putExtra("subject", Subject);
				in.putExtra("body", Body);
				in.putExtra("price", Price);
				in.setAction("cherish.fitcome.net.UPDATA_ORDER");
				EventBus.getDefault().post(new EventBusBean(in));
			}


			// 支付宝支付
			@JavascriptInterface
			public void WebJs_HtmlAlipay_APP(String strOut_trade_no, String data, String comp_name) {
				LogUtils.e("支付宝支付", "========" + strOut_trade_no, "======" + data);
				Intent payin = new Intent(mContext, PayActivity.class);
				payin.putExtra("data", data);
				payin.putExtra("url", comp_name);
				mContext.startActivityForResult(payin, 1);
			}

			@JavascriptInterface
			public void WebJs_HtmlWeiXinpay_APP(String Out_trade_no, String data, String comp_name) {

				LogUtils.e("微信支付", "========" + Out_trade_no, "======" + data + "=====" + comp_name);
				Intent in = new Intent();
				in.putExtra("url", comp_name);
				in.setAction("cherish.fitcome.netwixpay_url");
				EventBus.getDefault().post(new EventBusBean(in));

				JSONObject js;
				try {
					js = new JSONObject(data);
					String prepayid= js.optString("prepayid");
					String appid= js.optString("appid");
					String partnerid= js.optString("partnerid");
					String noncestr= js.optString("noncestr");
					String timestamp= js.optString("timestamp");
					String packageValue= js.optString("package");
					String sign= js.optString("sign");

					WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
					builder.setAppId(appid).setPartnerId(partnerid)
					.setPrepayId(prepayid).setPackageValue(packageValue)
					.setNonceStr(noncestr).setTimeStamp(timestamp)
					.setSign(sign).build()
					.toWXPayNotSign(mContext);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@JavascriptInterface
			public void WebJs_Wechat(String info) {			//分享到微信
				LogUtils.e("TAG", "==========" + info);
				try {
					JSONObject jsonObject = new JSONObject(info);
					String title = jsonObject.optString("title");
					String content = jsonObject.optString("content");
					String url = jsonObject.optString("url");
					String imgUrl = jsonObject.optString("imgUrl");

					SystemUtils.showShares(Wechat.NAME, title, content, url, imgUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@JavascriptInterface
			public void WebJs_WechatMoments(String info) {
				LogUtils.e("TAG", "==========" + info);
				try {
					JSONObject jsonObject = new JSONObject(info);
					String title = jsonObject.optString("title");
					String content = jsonObject.optString("content");
					String url = jsonObject.optString("url");
					String imgUrl = jsonObject.optString("imgUrl");

					SystemUtils.showShares(WechatMoments.NAME, title, content, url, imgUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@JavascriptInterface
			public void WebJs_Trade_Watercourse(String tn) {

				Intent payin = new Intent(mContext, PluginPalyActivity.class);
				payin.putExtra("tn", tn);
				mContext.startActivityForResult(payin, 1);

			}

			@JavascriptInterface
			public void WebJs_Image_Click(String path, String postion) { // 图片点击 方法
				LogUtils.e("xxxxxxxxxxxxxx",path+"");
				if (!StringUtils.isEmpty(path)) {
					ArrayList<String> path_photo = new ArrayList<String>();
					try {
						JSONArray response = new JSONArray(path);
						for (int i = 0; i < response.length(); i++) {
							JSONObject info = response.getJSONObject(i);
							path_photo.add(info.getString("img"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (!StringUtils.isEmpty(i_BleWebLoading)) {
						String[] path1 = new String[path_photo.size()];
						for (int k = 0; k < path_photo.size(); k++) {
							path1[k] = path_photo.get(k);
						}
						ImageItemBusiness.imageBrower(mContext, Integer.parseInt(postion), path1);
					}
				}
			}

			@JavascriptInterface
			public void WebJs_Jump_Model(String model, final String plus) { // 模块跳转 方法
				if (!StringUtils.isEmpty(model)) {
					LogUtils.e("aa:", "posting:" + model + "  " + plus);
					Intent in = null;
					if (model.equalsIgnoreCase("exercise")) { // 跳转运动
						in = new Intent(mContext, GuidanceSportActivity1.class);
					} else if (model.equalsIgnoreCase("food") || model.equalsIgnoreCase("action")) { // 我的饮食和
																										// 我的运动
						in = null;
					} else if (model.equalsIgnoreCase("mall")) { // 商城
						in = new Intent(mContext, MallActivity.class);
						in.putExtra("url", plus);
					} else if (model.equalsIgnoreCase("measure")) { // 测量
						if (!StringUtils.isEmpty(i_BleWebLoading)) {
							i_BleWebLoading.shouldOpen(model,plus, plus);
						}
					} else if (model.equalsIgnoreCase("posting")) { // 帖子

						Intent in1 = new Intent(mContext, PostingActivity.class);
						in1.putExtra("clubid", plus);
						 mContext.startActivityForResult(in1,1);
						return;
					} else if (model.equalsIgnoreCase("invitation")) { // 帖子回复

						Intent in1 = new Intent(mContext, NewsActivity.class);
						in1.putExtra("url", plus);
					    in1.putExtra("stata", 1);
						 mContext.startActivityForResult(in1,1);
						return;
					} else if (model.equalsIgnoreCase("knowledge")) { // 社区俱乐部

						in = new Intent(mContext, CommunityActivity.class);
					} else if (model.equalsIgnoreCase("newpage")) {
						in = new Intent(mContext, NewsActivity.class);
						in.putExtra("url", plus);
					} else if (model.equalsIgnoreCase("guide")) {
						// Keeps the fetched list in the public strategyBean field. Only the first
						// entry's random meals are checked before GuideActivity opens; otherwise a
						// tip is shown and CL_UPDATE is posted to ask for a reload.
						strategyBean = GuidanceBusiness.getStrategyBean();
						if (!StringUtils.isEmpty(strategyBean)) {
							ArrayList<IndexMeals> eatArray = strategyBean.get(0).getRandomeat();

							if (!StringUtils.isEmpty(eatArray)) {
								in = new Intent(mContext, GuideActivity.class);
							} else {
								TipsUtil.showTips("正在加载数据,请稍后再试");
								EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
								return;
							}
						} else {
							TipsUtil.showTips("正在加载数据,请稍后再试");
							EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.CL_UPDATE")));
							return;
						}

					}
					if (!StringUtils.isEmpty(in)) {
						mContext.startActivity(in);
					}
				}
			}

			@JavascriptInterface
			public void WebJs_Data_Updata(final String model) { // 主要用于回退后的刷新 方法
				LogUtils.e("WebJs_Data_Updata:", "model:" + model);

				if (!StringUtils.isEmpty(model)) {
					mContext.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if (model.equals("club_news")) {
								LogUtils.e("WebJs_Data_Updata:", "model:" + model);
								Intent re = new Intent();

								mContext.setResult(2, re);
							}
						}
					});

				}

			}

			@JavascriptInterface
			public void WebJs_Window_Close(final String model) { // 主要用于回退后的刷新 方法 和返回回退 方法
				LogUtils.e("WebJs_Window_Close:", "model:" + model);
				if (!StringUtils.isEmpty(model)) {
					mContext.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (model.equals("close_refresh")) {
								Intent re = new Intent();
								mContext.setResult(2, re);
								mContext.finish();
							} else if (model.equals("close")) {
								mContext.finish();
							}

						}
					});

				}

			}

			@JavascriptInterface
			public void WebJs_Notify(String model) {
				if ("action".equals(model)) {
					Intent notifyin = new Intent();
					notifyin.setAction("cherish.fitcome.net.UPDATE_DATA");
					EventBus.getDefault().post(new EventBusBean(notifyin));
				}
			}

			@JavascriptInterface
			public void WebJs_SoundPlay(String txt) {

				if (!StringUtils.isEmpty(txt)) {
					// Whatever MyApplication.offline is doing is stopped before the new text is
					// spoken.
					MyApplication.offline.stop();

					// 播放语言
					SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(),
							txt, true);
				}

			}

			@JavascriptInterface
			public void WebJs_ShareFood(String food_info) {

				if (!StringUtils.isEmpty(i_BleWebLoading)) {
					i_BleWebLoading.showSearch(food_info);
				}

			}

			@JavascriptInterface
			public void WebJs_Whether_Renovation(String bool) {	// 是否刷新

				if (!StringUtils.isEmpty(mPullRefreshWebView)) {
				}
			}

			@JavascriptInterface
			public void WebJs_IsWifiConnected() {
				LogUtils.e("WebJs_IsWifiConnected", "调用了");
				mContext.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						int state=0;
						if (NetworkUtil.isWiFi(MyApplication.getInstance().getApplicationContext())) {
							 state = 0;
						} else {
							 state = 1;
						}
						loadJs("AppJs_SetWifiNote", "" + state);
					}
				});
				
				
			}
			
			@JavascriptInterface
			public void WebJs_CloseInput() {
				LogUtils.e("WebJs_IsWifiConnected", "调用了");
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						
						if (imm.isActive() ) {
							imm.hideSoftInputFromWindow(getWindowToken(), 0); // 强制隐藏键盘
						}
					}
				});
				
				
			}

			@JavascriptInterface
			public void WebJs_Transmit_Url(String type, String code, String url) {
				if (!StringUtils.isEmpty(i_BleWebLoading)) {
					i_BleWebLoading.shouldOpen(type, code, url);
				}
			}

			@JavascriptInterface
			public void WebJs_Show_Share(String electron) { // 显示分享
				if (!StringUtils.isEmpty(i_BleWebLoading)) {
					i_BleWebLoading.showSearch(electron);
				}
				LogUtils.e("daying ", electron);
			}

		};
		return insertObj;

	}

	/**
	 * Returns true when there was page history to go back through, so a caller can fall back to
	 * its own back handling when it gets false.
	 */
	public boolean back() {
		boolean ret = false;
		if (canGoBack()) {
			goBack();
			ret = true;
		}
		return ret;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (this.getScrollY() == 0) {
			if (!StringUtils.isEmpty(i_BleWebLoading)) {
				i_BleWebLoading.shouldMove("0");
			}
		} else {
			if (!StringUtils.isEmpty(i_BleWebLoading)) {
				i_BleWebLoading.shouldMove("1");
			}
		}
	}

	public void onDestroy() {
		// Removes child views, clears the cache including its disk files, and then destroys the
		// WebView, which cannot be used after this call.
		this.removeAllViews();
		this.clearCache(true);
		this.destroy();
	}
}
