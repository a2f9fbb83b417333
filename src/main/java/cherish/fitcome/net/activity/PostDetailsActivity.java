/*
 * Shows a forum post in a pull-to-refresh web view and answers the callbacks that view makes back
 * into the activity. initWidget reads the "reply" extra as the page address, links the inner
 * BleWedView to its refresh wrapper, progress bar and this listener, and then calls scheduleNet to
 * start loading. Title changes arrive through shouldTitle, which posts a message to mHandler so
 * the TextView is updated on the main thread. Image taps go through postingUrlIsShow to
 * ImagePagerActivity. The back key and the title-bar back button both try to step back in the web
 * view first and close the activity only when back() returns false.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.pulltorefreshwedview.PullToRefreshWebView;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.BleWedView;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.health.i.I_BleWebLoading;

public class PostDetailsActivity extends BaseActivity implements I_BleWebLoading {

    @BindView(id = R.id.webView1)
    private PullToRefreshWebView webview;
    /**
     * Holds the "reply" extra, which becomes the web view's URI; if the intent has no extras
     * bundle, initWidget throws.
     */
    private String reply;
    @BindView(id = R.id.pgs_mall)
    private ProgressBar pgs_mall;
    /**
     * Set in initWidget to AppConfig.FORUM_PAGE plus "uid=" and the stored uid, so uid 42 gives
     * FORUM_PAGE + "uid=42"; the page actually loaded comes from reply.
     */
    public String Url;
    @BindView(id = R.id.location_name)
    private TextView title_txt;

    @BindView(click = true, id = R.id.tv_add)
    private TextView tv_posting;
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    private BleWedView health_wedview;
    public static int page = 1;
    public static String url_posting = "";
    /**
     * Built on the main thread with the default constructor, so handleMessage runs on that
     * thread's looper; what 1 carries the new title in obj, and any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    title_txt.setVisibility(View.VISIBLE);
                    title_txt.setText(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_communit);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initWidget() {
        super.initWidget();
        reply = getIntent().getExtras().getString("reply");
        // Hidden until the page reports a title through shouldTitle.
        title_txt.setVisibility(View.GONE);
        String uid = PreferenceHelper.readString("user", "uid");
        title_back.setVisibility(View.VISIBLE);
        Url = AppConfig.FORUM_PAGE + "uid=" + uid;
        health_wedview = webview.getRefreshableView();
        // The inner view gets a reference back to its wrapper, and the listener, progress bar and
        // URI are all set before scheduleNet starts the load.
        health_wedview.setPullToRefreshWebView(webview);
        health_wedview.setI_BleWebLoading(this);
        health_wedview.setProgressBar(pgs_mall);
        health_wedview.setUri(reply);
        health_wedview.scheduleNet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1:// 发布成功, 刷新网页
                health_wedview.reload();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:// 返回
                // back() returns false when the web view has nothing to go back to.
                if (!health_wedview.back()) {
                    finish();
                }
                break;
        }
        super.widgetClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!health_wedview.back()) {
                finish();
            }
        }
        // Returns false for every key, so no key is reported as handled here.
        return false;
    }

    @Override
    public void shouldUrlLoading(String url, String forum_id) {
    }

    @Override
    public void postingUrlIsShow(ArrayList<String> paths, int postion) {
        // Each relative path gets the AppConfig.SEND_PHOTO prefix; paths ["a.jpg","b.jpg"] with
        // postion 1 open the pager on SEND_PHOTO + "b.jpg".
        String path[] = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            path[i] = AppConfig.SEND_PHOTO + paths.get(i);
        }
        imageBrower(postion, path);
    }

    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        // The URL array and the start index travel under the keys image_urls and image_index.
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    public void shouldClose(String state) {

    }

    @Override
    public void shouldOpen(String url, String instata, String outstata) {
    }

    @Override
    public void showSearch(String parch) {
    }

    @Override
    // 修改标题
    public void shouldTitle(final String title) {
        // The worker thread only builds and sends the message; the handler applies the title on
        // the main thread.
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();// 建议使用obtainMessage()
                msg.what = 1;
                msg.obj = title;
                mHandler.sendMessage(msg);
            }
        });
        myThread.start(); // 启动线程
    }

    @Override
    // 是否显示发帖层
    public void shouldMove(String status) {
    }
}
