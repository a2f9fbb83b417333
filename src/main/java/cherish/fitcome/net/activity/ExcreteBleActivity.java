/*
 * Shows a health assessment web page for one user in a pull-to-refresh BleWedView. initData sets
 * edit to 1 when the intent's uid matches the signed-in uid and to 0 when it does not, and
 * initWidget puts both values into the page address before starting the load. When the page
 * reports a new title, shouldTitle posts it through mHandler, which writes it into the header.
 * Page script can call WebJs_share on the object registered as "insertObj" to open a share sheet
 * whose fields depend on the chosen platform. The back key steps back through the web history
 * before it closes the screen.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.BleWedView;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleWebLoading;

public class ExcreteBleActivity extends BaseActivity {
    @BindView(id = R.id.lyt_wed)
    public   BleWedView health_wedview;
    @BindView(id = R.id.title_back, click = true)
    private   LinearLayout title_back;
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(id = R.id.pgs_mall)
    public   ProgressBar pgs_mall;
    @BindView(id = R.id.pull_refresh_webview)
    public   PullToRefreshWebView mPullRefreshWebView;
    private   Thread mThread;
    private   String url;
    /**
     * Whose assessment is shown; it is read from the intent and compared with the signed-in uid.
     */
    private   String uid;
    public  int edit=1;//1表示可编辑0不可编辑
    @BindView(id = R.id.back_img)
    private   TextView back_img;
    public   FrameLayout lyt_wed;
    @BindView(id = R.id.health_share, click = true)
    private   ImageView health_share;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_excrete);
    }
    @Override
    public void initData() {
        super.initData();
        // muid comes from the "user" preferences; an absent uid extra never matches it, so edit
        // becomes 0.
        uid=getIntent().getStringExtra("uid");
        String muid= PreferenceHelper.readString("user","uid");
        if(muid.equals(uid)){
            edit=1;
        }else{
            edit=0;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Swaps the back image for the return_del_select drawable.
        back_img.setBackground(getResources().getDrawable(R.drawable.return_del_select));
        // The share button is hidden, but it still gets the press-scale listener below.
        health_share.setVisibility(View.GONE);
        /**
         * 分享按钮按下时缩放效果
         */
        health_share.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Scales the icon to 90% on press and back to full size on release; returning
                // false lets the touch go on to normal click handling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        health_share.setScaleX(0.9f);
                        health_share.setScaleY(0.9f);
                        break;
                    case MotionEvent.ACTION_UP:
                        health_share.setScaleX(1.0f);
                        health_share.setScaleY(1.0f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The loading callback, refresh view, script bridge and progress bar are all attached
        // before setUri and scheduleNet, so the first load already uses them.
        health_wedview = mPullRefreshWebView
                .getRefreshableView();
        health_wedview.setI_BleWebLoading(i_ble);
        health_wedview.setPullToRefreshWebView(mPullRefreshWebView);
        health_wedview.addJavascriptInterface(getHtmlObject(),
                "insertObj");// 添加js监听
        health_wedview.setProgressBar(pgs_mall);
        // The page address carries os=ad, the viewed uid and the edit flag set in initData.
        health_wedview.setUri("https://health.example/web/Assess?os=ad&uid="+uid+ "&edit="+edit);
        health_wedview.scheduleNet();
        // Remote web debugging is turned on only for debuggable builds on API 19 and later, where
        // the method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            health_wedview.setWebContentsDebuggingEnabled(true);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the pull-to-refresh view when the screen goes away, after a StringUtils.isEmpty
        // check on it.
        if (!StringUtils.isEmpty(mPullRefreshWebView)) {
            mPullRefreshWebView.destroy();
        }
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back press the web view first tries to go back; when back() returns false the screen
        // closes. The method returns false for every key, so the event is never consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!health_wedview.back()) {
                finish();
            }
        }
        return false;
    }
    /**
     * 实时更新顶部标题
     */
    public I_BleWebLoading i_ble=new I_BleWebLoading() {
        @Override
        public void shouldUrlLoading(String url, String forum_id) {
        }
        @Override
        public void showSearch(String parch) {
        }
        @Override
        public void shouldTitle(final String title) {
            // The thread only posts a what=1 message; mHandler does the actual header update.
            Thread thread  = new Thread(new Runnable() {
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
        public void shouldOpen(String url, String instata, String outstata) {

        }

        @Override
        public void shouldClose(String state) {
        }

        @Override
        public void shouldMove(String status) {
        }

        @Override
        public void postingUrlIsShow(ArrayList<String> path, int postion) {
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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


    private Object getHtmlObject() {
        Object insertObj = new Object() {
            @SuppressWarnings("unused")
            @JavascriptInterface
            // sdk17版本以上加上注解
            public void WebJs_share(String url, final String title, final String content, final String imgurl) {
                // Calls that SystemUtils.isFastDoubleClick flags as a fast double click are
                // dropped, so one tap opens one share sheet.
                if (!SystemUtils.isFastDoubleClick()) {
                    String transmit_title = title;// 分享标题
                    String transmit_img = imgurl;// 分享图像
                    String transmit_url = url;// 分享地址
                    final String transMit_content = content;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemUtils.showShare(new I_ShareSdkCall() {
                                @Override
                                public void onShare(Platform plalatform,
                                                    Platform.ShareParams paramsToShare) {

                                    // WechatMoments uses the content as both title and text; QZone
                                    // links the title to the page; ShortMessage sends plain text
                                    // with the title and address and no image; every other
                                    // platform gets title, image, link and text.
                                    if ("WechatMoments".equals(plalatform
                                            .getName())) {
                                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                                        paramsToShare.setImageUrl(transmit_img);
                                        paramsToShare.setTitle(transMit_content);
                                        paramsToShare.setUrl(transmit_url);
                                        paramsToShare.setText(transMit_content);
                                    } else if ("QZone".equals(plalatform
                                            .getName())) {
                                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE); // 默认都是网页分享
                                        paramsToShare.setImageUrl(transmit_img);
                                        paramsToShare.setTitle(transMit_content);
                                        paramsToShare.setTitleUrl(transmit_url); // 标题的超链接
                                    } else if ("ShortMessage"
                                            .equals(plalatform.getName())) {
                                        paramsToShare.setImageUrl(null);
                                        paramsToShare.setText("我在见康云.珍夕发现了篇很不错的文章【"
                                                + transmit_title + "】，推荐你看看：页面链接地址 "
                                                + transmit_url);
                                    } else {
                                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                                        paramsToShare.setImageUrl(transmit_img);
                                        paramsToShare.setTitle(transmit_title);
                                        paramsToShare.setTitleUrl(transmit_url);
                                        paramsToShare.setUrl(transmit_url);
                                        paramsToShare.setText(transMit_content);
                                    }


                                }

                                @Override
                                public void onElrebex(View view) {
                                }

                                @Override
                                public void onElrebexMoments(View view) {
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
