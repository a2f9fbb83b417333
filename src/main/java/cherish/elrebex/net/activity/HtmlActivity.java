/*
 * Shows a page in a WebView, chosen by the int "type" extra that setRootView reads with a default
 * of 0. initWidget switches on that value: case 0, the only one, sets the user-agreement title,
 * enables JavaScript and loads the bundled asset index.html. The back button finishes the
 * activity.
 */
package cherish.elrebex.net.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseActivity;

import net.elrebex.frame.ui.BindView;

/**
 * 用户协议的界面
 */
public class HtmlActivity extends BaseActivity {
    public static final String HTML_TYPE = "type";
    private int type;// 传递过来的界面数据类型
    @BindView(id = R.id.show_web_content)
    private WebView webView;
    @BindView(id = R.id.title_txt)
    private TextView mTitleTxt;
    @BindView(click = true, id = R.id.title_back)
    public LinearLayout mTitleBack;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_webcontent);
        // An intent without the extra falls back to 0, the agreement page.
        type = getIntent().getIntExtra(HTML_TYPE, 0);
    }

    /**
     * onShowCustomView is overridden with an empty body, so a page's request to show a custom
     * view, such as fullscreen video, is ignored.
     */
    private WebChromeClient client = new WebChromeClient() {

        @Override
        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {

        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initWidget() {
        super.initWidget();
        // Any value other than 0 leaves the title unset and loads no page.
        switch (type) {
            case 0:// 用户协议
                mTitleTxt.setText(R.string.user_agreement);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setVerticalScrollbarOverlay(true);
                webView.setWebChromeClient(client);
                webView.loadUrl("file:///android_asset/index.html");
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

}
