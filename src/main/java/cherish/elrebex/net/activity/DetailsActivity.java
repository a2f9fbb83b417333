/*
 * Shows a detail page in a pull-to-refresh web view, building its address from the intent's "type"
 * and "uid" extras. initWidget hooks the inner web view to this activity as its loading callback
 * and to a JavaScript bridge object, then starts the load. The page calls back through that bridge
 * to set the popup selection and to start sharing, and through shouldTitle to set the header text.
 * Header clicks open a popup menu, start the posting screen, or point the same web view at other
 * pages. The select field is shared: the page writes it and the popup reads it.
 */
package cherish.elrebex.net.activity;

import cherish.fitcome.net.activity.PostingActivity;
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

import cherish.elrebex.net.R;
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
 * Of the I_BleWebLoading callbacks, only shouldTitle does anything; the rest are empty, so those
 * web view events cause no action here.
 */
public class DetailsActivity extends BaseActivity implements I_BleWebLoading {
    @BindView(id = R.id.tv_add, click = true)
    public TextView tv_posting;
    @BindView(id = R.id.webView1)
    public PullToRefreshWebView webview;
    public static String url_posting = "";
    public static int page = 1;
    @BindView(id = R.id.back_img)
    private TextView back_img;
    @BindView(id = R.id.lyt_wed)
    public FrameLayout lyt_wed;
    @BindView(id = R.id.pgs_mall)
    public ProgressBar pgs_mall;
    private String Url;
    private BleWedView health_wedview;
    @BindView(id = R.id.location_name)
    public TextView location_name;
    @BindView(id = R.id.health_share, click = true)
    private ImageView health_share;
    public OptionPopupwin option;

    @BindView(id = R.id.title_back, click = true)
    public LinearLayout title_back;

    /**
     * Sent as the "forum_id" extra when the posting screen starts; it keeps its empty-string
     * default unless something else assigns it.
     */
    public String forum_id = "";
    /**
     * Popup selection state: 0, 1 or 2. It is written from the page through WebJs_module and read
     * when the popup is opened.
     */
    public   int select = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_communit);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void initWidget() {
        super.initWidget();
         // The type value only chooses the page base: "1" picks the first base, and any other
         // value picks the second.
         String type = getIntent().getExtras().getString("type");
         String uid = getIntent().getExtras().getString("uid");
        title_back.setVisibility(View.VISIBLE);
        health_share.setVisibility(View.GONE);
        // The drawable is set while the button is hidden, so it only shows if the view is made
        // visible later.
        health_share.setImageDrawable(getResources().getDrawable(R.drawable.community_more));
        // Shrinks the button to 90% on press and restores it on release. Returning false leaves
        // the event unconsumed, so the click still reaches widgetClick.
        health_share.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        health_share.setScaleX(0.9f);
                        health_share.setScaleY(0.9f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        health_share.setScaleX(1.0f);
                        health_share.setScaleY(1.0f);
                        break;
                    }
                }
                return false;
            }
        });

        back_img.setBackground(getResources().getDrawable(R.drawable.return_del_select));
        tv_posting.setText("发帖");
        // For example, type "1" with uid "42" yields the first base followed by "42". Type "2"
        // with the same uid yields the second base followed by "42".
        if (type.equals("1")){
            Url = "https://data.portal.example/web/foods/newdetails/" + uid;
        }else {
            Url = "https://data.portal.example/web/water/waterDetails/" + uid;
        }

        LogUtils.e("知识频道",""+Url);
        // The bridge is added before the first load because a WebView exposes newly added
        // interfaces only to pages loaded afterwards. setUri stores the target address, and
        // scheduleNet starts the request for it.
        health_wedview = webview.getRefreshableView();
        // Exposes the JS bridge to the page as "insertObj"
        health_wedview.addJavascriptInterface(getHtmlObject(), "insertObj");
        health_wedview.setPullToRefreshWebView(webview);
        health_wedview.setProgressBar(pgs_mall);
        health_wedview.setI_BleWebLoading(this);
        health_wedview.setUri(Url);
        health_wedview.scheduleNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!StringUtils.isEmpty(webview)) {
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
                // The popup is built with the current select value. The returned window is kept in
                // option so the menu items handled below can dismiss it.
                option = ProducePopupWindowUtil.showCommunityPopupWindow(this, health_share,select);
                break;
            case R.id.tv_add:
                String uid = PreferenceHelper.readString("user", "uid");
                Intent intent = new Intent(aty, PostingActivity.class);
                intent.putExtra("forum_id", forum_id);
                intent.putExtra("uid", uid);
                // Request code 1 identifies this launch in any result sent back to this activity.
                startActivityForResult(intent, 1);
                break;
            // These ids belong to the popup's items, so these cases expect option to have been set
            // by an earlier share-button click. Each case reloads the same web view with another
            // page and then closes the popup.
            case R.id.add_group:
                health_wedview.setUri("https://forum.portal.example/forums?type=focus");
                health_wedview.scheduleNet();
                option.mpopupwindow.dismiss();
                break;
            case R.id.add_friend:
                health_wedview.setUri("https://forum.portal.example/topics?type=favorites");
                health_wedview.scheduleNet();
                option.mpopupwindow.dismiss();
                break;
        }
        // The base handler runs after the switch for every clicked id, including ones not matched
        // above.
        super.widgetClick(v);
    }

    @Override
    public void shouldUrlLoading(String url, String flag) {

    }

    private Object getHtmlObject() {
        Object insertObj = new Object() {
            @JavascriptInterface
            public void WebJs_module(final String st) {
                // The strings "1", "2" and "0" map to the matching select value. Any other
                // non-empty string leaves select unchanged.
                if (!StringUtils.isEmpty(st)) {
                    if (st.equals("1")){
                        select=1;
                    }else if (st.equals("2")){
                        select=2;
                    }else if (st.equals("0")){
                        select=0;
                    }
                    LogUtils.e("hhh",select+"");
                }
            }
            @JavascriptInterface
            public void WebJs_share(final String url, final String title, final String content, final String imgurl) {
                // Calls that arrive in quick succession are dropped by the double-click guard, so
                // one tap starts only one share sheet.
                if (!SystemUtils.isFastDoubleClick()) {
                    final String transmit_title = title;
                    final String transmit_img = imgurl;
                    final String transmit_url = url;
                    // The share sheet is opened from a new thread. The final copies above let the
                    // callback capture the arguments.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemUtils.showShare(new I_ShareSdkCall() {
                                @Override
                                public void onElrebex(View v) {
                                }

                                @Override
                                public void onElrebexMoments(View v) {

                                }

                                @Override
                                public void onShare(Platform plat, Platform.ShareParams paramsToShare) {
                                    // Fills the share parameters according to the platform name.
                                    // The "ShortMessage" branch clears the image and puts the
                                    // title and URL into the text. The next two branches share as
                                    // a web page and use content as the title. The last branch
                                    // sets every field, with title as the title.
                                    if ("ShortMessage".equals(plat.getName())) {
                                        paramsToShare.setImageUrl(null);
                                        paramsToShare.setText("我在示例健康发现了篇很不错的文章【" + transmit_title + "】，推荐你看看：页面链接地址 " + transmit_url);
                                    } else if ("WechatMoments".equals(plat.getName())) {
                                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                                        paramsToShare.setImageUrl(transmit_img);
                                        paramsToShare.setTitle(content);
                                        paramsToShare.setUrl(transmit_url);
                                        paramsToShare.setText(content);
                                    } else if ("QZone".equals(plat.getName())) {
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
        // Back first steps through the web view's history. The activity finishes only when back()
        // reports there was no page to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!health_wedview.back()) {
                finish();
            }
        }
        return false;
    }


    @Override
    public void shouldOpen(String url, String state, String group) {
    }

    @Override
    public void postingUrlIsShow(ArrayList<String> states, int state) {

    }

    @Override
    public void shouldTitle(final String title) {
        // The page may report its title from a non-UI thread, so the view update is posted to the
        // UI thread. An empty title leaves the header unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(title)) {
                    location_name.setVisibility(View.VISIBLE);
                    location_name.setText(title);

                }
            }
        });
    }

    @Override
    public void shouldMove(String uid) {
    }

    @Override
    public void showSearch(String uid) {

    }

    @Override
    public void shouldClose(String uid) {

    }
}
