/*
 * Shows the account's points. initData checks connectivity and, when online, opens a progress
 * dialog and requests the score for the uid stored in preferences. A "0" result puts the scores
 * string into tv_points. Any other result, a parse error or a network failure shows a tip and
 * closes the screen. onFinish closes the dialog.
 */
package cherish.fitcome.net.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PointsActivity extends BaseActivity {
    @BindView(id = R.id.tv_points)
    TextView tv_points;
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(id = R.id.location_name)
    TextView location_name;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_points);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText("我的积分");
    }

    @Override
    public void initData() {
        super.initData();
        // When offline, no request is made and no dialog is opened, so the screen stays open
        // without a score.
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            showDialogByMessage("获取积分");
            getData();
        } else {
            showTips(R.string.network_no_connection);
        }
    }

    private void getData() {
        String uid = PreferenceHelper.readString("user", "uid");
        // Example: a stored uid of "42" gives POINTS_SCORE followed by uid=42.
        String url = AppConfig.POINTS_SCORE + "uid=" + uid;
        YHOkHttp.get("host_cherish", url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("获取我的积分结果:", t);
                try {
                    JSONObject json = new JSONObject(t);
                    String result = json.getString("result");
                    if ("0".equals(result)) {
                        // scores is read as a string and shown unchanged, with no number
                        // formatting.
                        String score = json.getString("scores");
                        tv_points.setText(score);
                    } else {
                        showTips("获取失败");
                        // Any result other than "0" closes the screen right after the tip, so a
                        // failed fetch never leaves an empty points view open.
                        finish();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    showTips("获取失败");
                    finish();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips(R.string.network_errors);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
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
}
