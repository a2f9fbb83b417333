/*
 * Shows a community forum page inside a pull-to-refresh web view and lets the page talk back to
 * the screen. initWidget picks the start address from the intent's "type" extra and appends the
 * stored user id. It then wires the inner BleWedView to its pull-to-refresh container, the
 * progress bar and this activity as loading callback, and starts the load. The page reports its
 * section through WebJs_module into `select`, which the "more" button passes to the options popup;
 * the popup's two entries reload the view with other forum lists. The back key steps through page
 * history before closing.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_ShareSdkCall;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.BleWedView;
import cherish.fitcome.net.view.OptionPopupwin;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleWebLoading;

/**
 * wed的加载界面
 */
public class CommunityActivity extends BaseActivity implements I_BleWebLoading {

	@BindView(id = R.id.webView1)
	public PullToRefreshWebView webview;
	@BindView(id=R.id.lyt_wed)
	public FrameLayout lyt_wed;
	@BindView(click=true,id=R.id.title_back)
	public LinearLayout title_back;
	@BindView(id = R.id.pgs_mall)
	public ProgressBar pgs_mall;
	@BindView(click=true,id=R.id.tv_add)
	public TextView tv_posting;
	@BindView(click=true,id=R.id.health_share)
	private ImageView health_share;

	@BindView(id=R.id.location_name)
	public TextView location_name;
	/**
	 * Inner web view taken from `webview` in initWidget; every later load, back step and callback
	 * goes through it.
	 */
	private BleWedView health_wedview;
	private String Url;
	@BindView(id = R.id.back_img)
	private TextView back_img;
	public static int page = 1;
	public static String url_posting="";
	public String forum_id="";
	/**
	 * Section reported by the page script, one of 0, 1 or 2, and handed to the options popup each
	 * time it opens.
	 */
	public int select=0;
	/**
	 * Popup returned by the last tap on the "more" button; the add_group and add_friend cases
	 * dismiss it through this field, so they rely on it having been shown first.
	 */
	public OptionPopupwin option;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_communit);

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initWidget() {
		super.initWidget();
		
		// Type "1" builds the fixed forum address with the uid; any other value appends "&uid=" to
		// the "weburl" extra, which must therefore already carry a query string, e.g. "page?id=5"
		// with uid 42 becomes "page?id=5&uid=42".
		String type=getIntent().getExtras().getString("type");
		String uid= PreferenceHelper.readString("user", "uid");
		title_back.setVisibility(View.VISIBLE);
		health_share.setVisibility(View.VISIBLE);
		health_share.setImageDrawable(getResources().getDrawable(R.drawable.community_more));
		// Shrinks the icon to 90% while pressed and restores it on release; returning false leaves
		// the event unconsumed, so the click still reaches widgetClick.
		health_share.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					health_share.setScaleX(0.9f);
					health_share.setScaleY(0.9f);
					break;
				case MotionEvent.ACTION_UP:
					health_share.setScaleX(1f);
					health_share.setScaleY(1f);
					break;
				}
				return false;
			}
		});
		back_img.setBackground(getResources().getDrawable(R.drawable.return_del_select));
		tv_posting.setText("发帖");
		 if(type.equals("1")){
			 Url="http://community.example/forum/?uid="+uid;
		 }else if(type.equals("2")){
			 Url=getIntent().getExtras().getString("weburl")+"&uid="+uid;
		 }else{
			 Url=getIntent().getExtras().getString("weburl")+"&uid="+uid;
		 }

		LogUtils.e("知识频道",Url);
		health_wedview = webview.getRefreshableView();
		// Registered before the first load so page script can call WebJs_module and WebJs_share as
		// soon as the page runs.
		health_wedview.addJavascriptInterface(getHtmlObject(), "insertObj");
		health_wedview.setPullToRefreshWebView(webview);
		health_wedview.setProgressBar(pgs_mall);
		health_wedview.setI_BleWebLoading(this);
		// The address must be set before scheduleNet, which loads whatever is current; widgetClick
		// repeats the same two-step order.
		health_wedview.setUri(Url);
		health_wedview.scheduleNet();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(!StringUtils.isEmpty(webview)){
			webview.destroy();
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.health_share:
				option=ProducePopupWindowUtil.showCommunityPopupWindow(this, health_share,select);
				break;
			case R.id.tv_add:
				String uid= PreferenceHelper.readString("user", "uid");
				// Opens the posting screen with the current forum_id and the stored uid, using
				// request code 1.
				Intent intent=new Intent(aty,PostingActivity.class);
				intent.putExtra("forum_id",forum_id);
				intent.putExtra("uid",uid);
				startActivityForResult(intent,1);
				break;
			// These ids belong to entries of the popup opened in the health_share case; each swaps
			// the web view to another list and closes that popup.
			case R.id.add_group:
				health_wedview.setUri("http://community.example/forum/forums?type=focus");
				health_wedview.scheduleNet();
				option.mpopupwindow.dismiss();
				break;
			case R.id.add_friend:
				health_wedview.setUri("http://community.example/forum/topics?type=favorites");
				health_wedview.scheduleNet();
				option.mpopupwindow.dismiss();
				break;
		}
		super.widgetClick(v);
	}

	private Object getHtmlObject() {
		Object insertObj = new Object() {
			@JavascriptInterface
			public void WebJs_module(String st) {
				// Only "0", "1" and "2" change `select`; any other non-empty value leaves it as it
				// was and is just logged.
				if (!StringUtils.isEmpty(st)) {
					if(st.equals("1")){
						select=1;
					}else if(st.equals("2")){
						select=2;
					}else if(st.equals("0")){
						select=0;
					}
					LogUtils.e("hhh",select+"");
				}

			}

			@JavascriptInterface
			public void WebJs_share(String url, String title, String content,String imgurl) {
				// Repeated taps within the fast-click window are ignored; the values are copied
				// into final locals so the anonymous classes below can capture them.
				if(!SystemUtils.isFastDoubleClick()) {
					final String transmit_title = title;
					final String transmit_img =  imgurl;
					final String transmit_url = url;
					new Thread(new Runnable() {
						@Override
						public void run() {
							SystemUtils.showShare(new I_ShareSdkCall() {

								@Override
								public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
									// Short message sends plain text with title and link and no
									// image; the next two named platforms share a web page titled
									// with `content`; every other platform gets a full web-page
									// share with title, link, title link and content.
									if ("ShortMessage".equals(platform.getName())) {
										paramsToShare.setImageUrl(null);
										paramsToShare.setText("我在示例社区发现了篇很不错的文章【" + transmit_title + "】，推荐你看看：页面链接地址 " + transmit_url);
									} else if ("WechatMoments".equals(platform.getName())) {
										paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
										paramsToShare.setImageUrl(transmit_img);
										paramsToShare.setTitle(content);
										paramsToShare.setUrl(transmit_url);
										paramsToShare.setText(content);
									} else if ("QZone".equals(platform.getName())) {
										paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
										paramsToShare.setImageUrl(transmit_img);
										paramsToShare.setTitle(content);
										paramsToShare.setTitleUrl(transmit_url);
									} else {
										paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
										paramsToShare.setImageUrl(transmit_img);
										paramsToShare.setTitle(transmit_title);
										paramsToShare.setUrl(transmit_url);
										paramsToShare.setTitleUrl(transmit_url);
										paramsToShare.setText(content);
									}
								}

								// Required by I_ShareSdkCall; nothing to do here.
								@Override
								public void onElrebex(View v) {

								}

								@Override
								public void onElrebexMoments(View v) {

								}
							});
						}
					}).start();

				}
			}
		};
		return insertObj;
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back() reports whether the web view could step back in its history; only when it cannot
		// does the activity close.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!health_wedview.back()) {// 判断webview是否可以返回
				finish();
			}
		}
		return false;
	}

	/**
	 * The remaining I_BleWebLoading callbacks are not used by this screen.
	 */
	@Override
	public void postingUrlIsShow(ArrayList<String> path, int postion) {

	}

	@Override
	public void shouldOpen(String url, String instata, String outstata) {

	}

	@Override
	public void shouldTitle(final String title) {
		// The callback may arrive off the UI thread, so the view change is posted there; an empty
		// title leaves the label unchanged.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!StringUtils.isEmpty(title)){
					location_name.setVisibility(View.VISIBLE);
					location_name.setText(title);
				}

			}
		});
	}

	@Override
	public void shouldMove(String status) {

	}

	@Override
	public void showSearch(String parch) {

	}

	@Override
	public void shouldClose(String state) {

	}

	@Override
	public void shouldUrlLoading(String url, String id) {

	}


	

}
