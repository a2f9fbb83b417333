/*
 * Binds a watch device whose IMEI arrives in the intent extra "result" to the user id read from
 * preferences. If that id is empty it also starts LoginActivity, without finishing this screen.
 * Pressing the bind button checks that the name is filled, that the phone number is filled and
 * that it passes StringUtils.isPhone, then posts name, imei and number to a URL built from
 * AppConfig.ADD_WATCH_EQUIPMENT and the uid. The response's result field selects the tip shown
 * before the screen closes.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*主要功能描述：实现添加设备功能
 */
public class ImeConfigActivity extends BaseActivity {

    /**
     * uid, imei and url are filled once in initData and reused by every bind attempt.
     */
    public String uid;
    public String imei;
    public String url;
    @BindView(id = R.id.location_name)
    private TextView location_name;
    @BindView(id = R.id.please_name)
    private EditText please_name;
    @BindView(id = R.id.please_phone)
    private EditText please_phone;
    @BindView(click = true, id = R.id.title_back)
    LinearLayout titleBack;
    @BindView(click = true, id = R.id.immediately_binding)
    Button immediately_binding;
    /**
     * name and phone are captured on each button press and read by getAddEquipment when it builds
     * its params, so they must be set before that call.
     */
    public String name;
    public String phone;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_imeconfig);
    }

    @Override
    public void initData() {
        uid = PreferenceHelper.readString("user", "uid");
        LogUtils.e(this,uid+"  xxxxxxxxxx");
        imei = getIntent().getStringExtra("result");
        // The URL is built before the empty-uid check, so it holds whatever readString returned.
        url = AppConfig.ADD_WATCH_EQUIPMENT + "uid=" + uid;
        if (StringUtils.isEmpty(uid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setText( R.string.code_bind_watch);
        location_name.setVisibility(View.VISIBLE);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.immediately_binding:
                // The checks run in the order name, then phone presence, then phone format, and
                // each failure shows its own tip without sending a request.
                name=please_name.getText().toString();
                phone=please_phone.getText().toString();
                if(!StringUtils.isEmpty(name)) {
                    if (!StringUtils.isEmpty(phone)) {
                        if(StringUtils.isPhone(phone)){
                            getAddEquipment(url);
                        }else{
                            showTips( R.string.number_not_correct);
                        }
                    } else {
                        showTips( R.string.number_not_null);
                    }
                }else {
                    showTips( R.string.name_net_null);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Without a connection it shows only a tip and sends nothing. Otherwise the three form values
     * go as POST params, while uid travels in the query string.
     */
    private void getAddEquipment( String url ) {
        LogUtils.e( "添加手表设备接口" ,url );
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            Map<String,String> params = new HashMap<>();
            params.put("name",name);
            params.put("imei",imei);
            params.put("number",phone);
            YHOkHttp.post("host_lbs",url ,params,new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject response = new JSONObject(t);
                        String result = response.getString(AppConfig.RESULT);
                        // Codes 0, 1, 3 and 4 each show their own tip and close the screen. Any
                        // other code leaves it open with no tip, and a JSON error is only logged.
                        if("0".equals(result)) {
                            showTips(R.string.succeed_add_device);
                            finish();
                        } else if("1".equals(result)) {
                            showTips( R.string.fall_add_device );
                            finish();
                        } else if("3".equals(result)) {
                            showTips(R.string.fall_add_device_repeat);
                            finish();
                        } else if("4".equals(result)) {
                            showTips(R.string.fall_add_device_not);
                            finish();
                        }
                    } catch (JSONException e) {
                        LogUtils.e( "数据解析异常" ,e.getMessage());
                    }
                }

                // Transport failures show the bind-failure tip and keep the screen open so the
                // user can retry.
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    showTips(R.string.code_bind_failure);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissDialog();
                }
            } ,TAG);
        }else {
            showTips(R.string.network_no_connection);
        }
    }
}
