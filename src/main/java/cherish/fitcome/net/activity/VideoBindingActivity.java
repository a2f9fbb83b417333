/*
 * Binds a video device by its serial number. The serial comes from the "video" extra and the user
 * supplies a display name. Submitting posts sn and alias to the VIDEO_ADD address, whose query
 * string carries the stored token. On result "0", a DeviceBean is built from the returned
 * device_id, the serial, the name and the current uid. It is saved to the local database,
 * VideoListActivity.refresh is set to 1 and the screen closes. Results "1", "2" and any other
 * value each show their own tip, and the progress dialog is dismissed in onFinish, or directly
 * when offline.
 */
package cherish.fitcome.net.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.DeviceBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.view.EditTextWithDel;

import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoBindingActivity extends BaseActivity {
    @BindView(id = R.id.et_video_machine)
    EditText et_video_machine;
    @BindView(id = R.id.et_video_name)
    EditText et_video_name;
    @BindView(id = R.id.et_video_vsname)
    EditTextWithDel et_video_vsname;
    @BindView(id = R.id.et_video_pass)
    EditTextWithDel et_video_pass;
    @BindView(click = true, id = R.id.immediately_binding)
    Button immediately_binding;
    @BindView(click = true, id = R.id.back_img)
    TextView back_img;
    /**
     * The serial from the Intent; used both as the sn request parameter and as the saved device's
     * serial.
     */
    private String video_machine;

    private String url;
    /**
     * Read once in initData; the URL built from it is fixed for the life of the screen.
     */
    private String token;

    @BindView(id = R.id.location_name)
    private TextView location_name;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_video_add);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setText(R.string.code_bind_video);
        location_name.setVisibility(View.VISIBLE);

    }

    @Override
    public void initData() {
        super.initData();
        video_machine = getIntent().getStringExtra("video");
        et_video_machine.setText(video_machine);
        et_video_vsname.setText("admin" + "");
        et_video_pass.setText("888888" + "");
        token = PreferenceHelper.readString("user", "token");
        //连接地址
        url = AppConfig.VIDEO_ADD + "token=" + token;

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.immediately_binding:
                String name = et_video_name.getText().toString();
                // The emptiness check runs on the raw text, and only the trimmed name is sent and
                // stored.
                if (!StringUtils.isEmpty(name)) {
                    showDialogById(R.string.video_vs_binding);
                    submitVideoAdd(name.trim());
                } else {
                    showTips("请输入名称");
                }
                break;
        }

    }

    private void submitVideoAdd(final String name) {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            LogUtils.e("绑定视频:", AppConfig.VIDEO_ADD);
            Map<String, String> params = new HashMap<String, String>();
            params.put("sn", video_machine);
            params.put("alias", name);
            YHOkHttp.post("host_device", url, params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("绑定视频结果:", t);
                    try {
                        JSONObject response = new JSONObject(t);
                        // A reply without the result key throws JSONException, which is only
                        // logged, so the user sees no tip.
                        String result = response.getString(AppConfig.RESULT);
                        if ("0".equals(result)) {
                            showTips(R.string.succeed_add_device);
                            DeviceBean device = new DeviceBean();
                            device.setName(name);
                            // The device id comes from the server reply; a reply with result "0"
                            // but no device_id throws JSONException before the device is saved.
                            device.setBid(response.getString("device_id"));
                            device.setSn(video_machine);
                            device.setType("11");
                            // The owner uid is read at save time from the same "user" preferences
                            // the token came from.
                            String uid = PreferenceHelper.readString("user",
                                    "uid");
                            device.setUid(uid);
                            Constants.Config.db.save(device);
                            // The flag is set before finish() so it is already 1 when this screen
                            // closes.
                            VideoListActivity.refresh = 1;
                            finish();
                        } else if ("1".equals(result)) {
                            showTips(R.string.ble_is_non);
                        } else if ("2".equals(result)) {
                            showTips(R.string.ble_is_binding);
                        } else {
                            showTips(R.string.change_add);
                        }
                    } catch (JSONException e1) {
                        LogUtils.e("绑定视频数据解析异常", e1.getMessage());
                    }

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    LogUtils.e("绑定视频URL异常", strMsg);
                    showTips(R.string.code_bind_failure);
                }

                // The dialog is dismissed here, not in onSuccess or onFailure.
                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissDialog();
                }
            }, TAG);

        } else {
            // Offline, no callback runs, so onFinish never fires and the dialog has to be closed
            // here.
            dismissDialog();
            showTips(R.string.network_no_connection);
        }
    }

}
