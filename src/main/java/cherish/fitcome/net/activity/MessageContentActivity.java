/*
 * Shows one pushed message. initData reads "log_id" and "title" from the intent extras, puts the
 * title in the header and, only when a network is connected or connecting, opens a progress dialog
 * and calls getMessage. getMessage posts the id to the push-info endpoint; a "0" result fills the
 * time and content views, and onFinish closes the dialog in every outcome.
 */
package cherish.fitcome.net.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageContentActivity extends BaseActivity {
    @BindView(id = R.id.title_back, click = true)
    LinearLayout title_back;
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(id = R.id.tv_time )
    TextView tv_time;
    @BindView(id = R.id.tv_content)
    TextView tv_content;

    String log_id;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_message_content);
    }

    @Override
    public void initData() {
        super.initData();
        // Both reads go through getExtras(), so the starting intent must carry an extras bundle.
        log_id = getIntent().getExtras().getString("log_id");
        final String title = getIntent().getExtras().getString("title");
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(title);
        // When offline, only a tip is shown: no request is sent and no dialog is opened, so the
        // time and content views stay empty.
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            showDialogByMessage("获取数据");
            getMessage();
        }else
        {
            showTips(R.string.network_no_connection);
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


    /**
     * Sends log_id as the push_log_id form field; the "host_cherish" key and TAG are passed
     * through to YHOkHttp unchanged.
     */
    private void getMessage() {
        String url = AppConfig.GETPUSHINFOBYID;
        Map<String, String> hp = new HashMap<>();
        hp.put("push_log_id", log_id);
        LogUtils.e("获取详情", url);
        YHOkHttp.post("host_cherish", url, hp, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("获取详情", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String ret = jsonObject.getString("result");
                    // Only a "0" result fills the views; other results, and replies that fail to
                    // parse as JSON, leave them empty with just a printed stack trace. optString
                    // gives "" for a missing field, so the time line can show only its prefix.
                    if ("0".equals(ret)) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        String content = obj.optString("push_content");
                        String create_time = obj.optString("create_time");
                        tv_time.setText("推送时间:"+create_time);
                        tv_content.setText(content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips(R.string.network_errors);
            }

            // Closes the dialog opened in initData after both success and failure.
            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);

    }
}
