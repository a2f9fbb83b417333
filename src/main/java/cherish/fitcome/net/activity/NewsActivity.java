/*
 * Screen that loads a URL passed in the intent into a pull-to-refresh web view and connects the
 * page to native features. initData reads the url, a stata mode flag and the stored uid.
 * initWidget then takes the inner BleWedView from the wrapper, sets the wiki mode when stata is 1,
 * and attaches loading callbacks, the progress bar, the wrapper and a JavaScript bridge named
 * insertObj before it sets the URI and starts the load. Callbacks from the page use runOnUiThread
 * before they touch views, to set the title, configure the right-hand button or open an image
 * viewer. The bridge's share method opens a share panel from a new thread with per-platform
 * parameters.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_ShareSdkCall;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.BleWedView;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleWebLoading;

public class NewsActivity extends BaseActivity {

    @BindView(id = R.id.location_name)
    private TextView location_name;

    @BindView(click = true, id = R.id.right_txt)
    private TextView right_txt;

    @BindView(id = R.id.back_img)
    private TextView back_img;

    @BindView(id = R.id.pgs_news)
    public ProgressBar pgs_news;
    @BindView(id = R.id.layout_roll)
    public FrameLayout layout_roll;

    public String url;

    /**
     * 0 is the default page and 1 the encyclopedia mode, which initWidget maps to
     * BleWedView.HomeWikipedia.
     */
    public int stata = 0;// 0，默认 1、百科

    public String uid;

    @BindView(click = true, id = R.id.title_back)
    LinearLayout titleBack;

    @BindView(id = R.id.webview_news)
    public PullToRefreshWebView webview_news;
    /**
     * Inner web view taken from webview_news in initWidget; it is null before then, hence the
     * check in onActivityResult.
     */
    public BleWedView health_wedview;

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Request code 1 with result code 2 (a forum reply was posted) reloads the page so the
        // reply appears; every other pair of codes is ignored.
        switch (arg0) {
            case 1:// 论坛回复
                if (arg1 == 2) {// 论坛回复帖子刷新
                    if (!StringUtils.isEmpty(health_wedview)) {
                        health_wedview.reload();
                    }
                }
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_news);
    }


    @Override
    public void initData() {
        super.initData();
        // getExtras() has to be non-null, so the caller must put a url extra; stata falls back to
        // 0 when absent.
        url = getIntent().getExtras().getString("url");
        stata = getIntent().getIntExtra("stata", 0);
        uid = PreferenceHelper.readString("user", "uid");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        back_img.setBackground(getResources().getDrawable(R.drawable.return_del_select));
        // Shrinks the button to 90% on press and restores it on release; returning false lets the
        // click listener still receive the taps.
        right_txt.setOnTouchListener(new View.OnTouchListener() {
            /**
             * 点击缩放效果
             */
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setScaleX(0.9f);
                        v.setScaleY(0.9f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        break;
                }
                return false;
            }
        });
        // The order matters: mode, callbacks, progress bar, wrapper and bridge are all set before
        // setUri and scheduleNet, so the first load already uses them; a JavaScript interface only
        // becomes visible to pages loaded after it is added.
        health_wedview = webview_news.getRefreshableView();
        if (stata == 1) {
            health_wedview.stata = BleWedView.HomeWikipedia;
        }
        health_wedview.setI_BleWebLoading(i_blewebloading);
        health_wedview.setProgressBar(pgs_news);
        health_wedview.setPullToRefreshWebView(webview_news);
        health_wedview.addJavascriptInterface(getHtmlObject(), "insertObj");
        health_wedview.setUri(url);
        health_wedview.scheduleNet();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.title_back:// 返回
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back-key down the web view is asked first: if back() returns true the key is
        // consumed, otherwise the screen finishes. Every other key returns false without calling
        // super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (health_wedview.back()) {
                return true;
            } else {
                this.finish();
            }

        }
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the pull-to-refresh wrapper, which holds the web view, when the screen goes
        // away.
        if(!StringUtils.isEmpty(webview_news)){
            webview_news.destroy();
        }
    }


    /**
     * Callbacks the web view calls with page events; the ones that touch views post their work to
     * the UI thread.
     */
    private I_BleWebLoading i_blewebloading = new I_BleWebLoading() {

        @Override
        public void shouldUrlLoading(String url, String forum_id) {
        }

        @Override
        public void shouldTitle(String title) {
            // Shows the page title in the header once the page reports it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    location_name.setVisibility(View.VISIBLE);
                    location_name.setText(title);
                }
            });

        }

        @Override
        public void postingUrlIsShow(final ArrayList<String> path1,
                                     final int postion) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Copied into an array because the image viewer takes a String[] extra;
                    // postion picks the start image, so three URLs with postion 1 open on the
                    // second.
                    String[] path = new String[path1.size()];
                    for (int i = 0; i < path1.size(); i++) {
                        path[i] = path1.get(i);
                    }
                    imageBrower(postion, path);
                }
            });
        }

        /**
         * 打开图片查看器
         *
         * @param position
         * @param urls
         */
        private void imageBrower(int position, String[] urls) {
            // Sends the URL array as image_urls and the start index as image_index.
            Intent intent = new Intent(aty, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", position);
            startActivity(intent);
        }

        @Override
        public void shouldClose(String state) {
        }

        @Override
        public void shouldMove(String status) {
        }

        // Only url is read, as a command, compared case-insensitively: "createac" shows the button
        // with the create label, "search" shows the search label and loads the forum search page
        // on tap, and "-1" hides the button. Empty or other values leave it as it is.
        @Override
        public void shouldOpen(String url, String instata, String outstata) {
            final String finalUrl = url;
            aty.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtils.isEmpty(finalUrl)) {
                        if (finalUrl.equalsIgnoreCase("createac")) {
                            right_txt.setVisibility(View.VISIBLE);
                            right_txt.setText("创建");
                            right_txt.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            });
                        } else if (finalUrl.equalsIgnoreCase("search")) {
                            right_txt.setVisibility(View.VISIBLE);
                            right_txt.setText("搜索");
                            right_txt.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Loads the search page in the same web view with the same
                                    // setUri and scheduleNet pair initWidget uses.
                                    health_wedview.setUri("http://club.forum.example/forum/search");
                                    health_wedview.scheduleNet();
                                }
                            });
                        } else {
                            if (finalUrl.equalsIgnoreCase("-1")) {
                                right_txt.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void showSearch(String parch) {

        }

    };

    private Object getHtmlObject() {
        Object insertObj = new Object() {
            @JavascriptInterface
            public void WebJs_share(String url, String title, final String content, String imgurl) {
                // Ignored when SystemUtils.isFastDoubleClick reports a rapid repeat, so repeated
                // calls in quick succession open one panel.
                if (!SystemUtils.isFastDoubleClick()) {
                    final String transmit_title = title;
                    final String transmit_img = imgurl;
                    final String transmit_url = url;
                    // Bridge calls come in on a WebView background thread, and the share panel is
                    // opened from a further new thread with the values captured above.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemUtils.showShare(new I_ShareSdkCall() {
                                @Override
                                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                                    // Short-message shares drop the image and send one text line
                                    // with the title and link. The next platform shares a web page
                                    // with content as both title and text. The one after uses
                                    // content as title with a title URL. Every other platform gets
                                    // the title, both URL fields and content as text.
                                    if ("ShortMessage".equals(platform.getName())) {
                                        paramsToShare.setImageUrl(null);
                                        paramsToShare.setText("我在见康云.珍夕发现了篇很不错的文章【" + transmit_title + "】，"
                                                + "推荐你看看：页面链接地址 " + transmit_url);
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
                                        paramsToShare.setTitleUrl(transmit_url);
                                        paramsToShare.setUrl(transmit_url);
                                        paramsToShare.setText(content);
                                    }
                                }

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
}
