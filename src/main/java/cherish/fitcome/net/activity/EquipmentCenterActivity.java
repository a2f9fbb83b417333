/*
 * Shows the suit or device found for a scanned serial number and binds it to the signed-in account
 * through HTTP GET requests. The intent extra "type" picks the flow: "0" fetches suit details and
 * how many more users may bind, "2" labels a GPRS glucose or blood pressure device, and any other
 * value loads locally stored devices of _type "10" to decide between a plain bind and a replace
 * prompt. The isBind field, set while the screen loads or when suit details arrive, decides what
 * the bind button does. Each successful bind sets VideoListActivity.refresh to 1 and closes the
 * screen, and the suit bind also posts a device-update event on EventBus.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.DeviceBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentCenterActivity extends BaseActivity {
    @BindView(id = R.id.title_back, click = true)
    LinearLayout title_back;
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(id = R.id.tv_suitsname)
    TextView tv_suitsname;
    @BindView(id = R.id.tv_state)
    TextView tv_state;
    @BindView(id = R.id.tv_sn)
    TextView tv_sn;
    @BindView(id = R.id.rl_state)
    RelativeLayout rl_state;
    @BindView(id = R.id.rl_suit)
    RelativeLayout rl_suit;
    @BindView(id = R.id.bt_immediately_binding, click = true)
    Button bt_immediately_binding;
    @BindView(id = R.id.view1)
    View view1;
    /**
     * Read from the "user" preferences in initWidget and appended to every request URL, while the
     * log lines print the URL without it.
     */
    private String token;
    /**
     * Taken from the intent extra "sn"; sent as the "code" parameter for suit requests and as "sn"
     * for GPRS and Bluetooth device requests.
     */
    private String sn;
    /**
     * Button mode: 0 starts a bind, 1 opens MallActivity, 2 only shows the "limit reached" tip.
     */
    private int isBind = 0;
    /**
     * Intent extra that picks the flow in initWidget and again in widgetClick and getBind, so it
     * must stay the same for the life of the screen.
     */
    private String type;
    /**
     * Filled only in the flow where type is neither "0" nor "2"; whether it is empty picks direct
     * bind or replace prompt in getBind, and the success text in addBind.
     */
    private ArrayList<DeviceBean> datas;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_equipment_crnter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // getExtras() must be non-null here, so the caller has to pass extras that include "sn".
        sn = getIntent().getExtras().getString("sn");
        location_name.setVisibility(View.VISIBLE);
        location_name.setText("设备中心");
        tv_sn.setText(sn);
        token = PreferenceHelper.readString("user", "token");
        type = getIntent().getExtras().getString("type");
        if ("0".equals(type)) {
            getSn();
        } else if ("2".equals(type)) {
            // Only "0" gives the glucose label; any other value, including a missing extra, gives
            // the blood pressure label.
            String tType = getIntent().getExtras().getString("tType");
            if ("0".equals(tType)) {
                tv_suitsname.setText("GPRS血糖");
            } else {
                tv_suitsname.setText("GPRS血压");
            }
            rl_state.setVisibility(View.GONE);
        } else { //请求数据库，判断是否有绑定蓝牙设备
            // Looks up devices of _type "10" already stored on the phone; isBind is set to 0 so
            // the button binds, and the suit, divider and state rows are hidden because this flow
            // has no suit data.
            QueryBuilder<DeviceBean> qb = new QueryBuilder<>(DeviceBean.class)
                    .where("_type =? ", new String[]{"10"});
            datas = Constants.Config.db.query(qb);
            isBind = 0;
            rl_suit.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            rl_state.setVisibility(View.GONE);
        }
    }

    private void getSn() {
        // The screen has nothing to show without suit details, so with no connection it shows a
        // tip and closes instead of waiting.
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            showDialogByMessage("获取中...");
            netWorkSn();
        } else {
            showTips(R.string.network_no_connection);
            finish();
        }
    }

    private void netWorkSn() {
        String url = AppConfig.GET_SUITINFO + "code=" + sn + "&token=" + token;
        LogUtils.e("获取套装信息", AppConfig.GET_SUITINFO + "code=" + sn);
        YHOkHttp.get("host_device", url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                LogUtils.e("结果", t);
                try {
                    dismissDialog();
                    JSONObject json = new JSONObject(t);
                    // getString throws JSONException when a key is absent; the catch below only
                    // prints it, leaving the screen open with the progress dialog already
                    // dismissed.
                    String result = json.getString("result");
                    if ("0".equals(result)) {
                        // The value is not kept, but the call still requires the response to
                        // contain "state".
                        json.getString("state");
                        String can_bind = json.getString("can_bind");
                        String suits_name = json.getString("suits_name");
                        tv_suitsname.setText(suits_name);
                        isBind = 0;
                        bt_immediately_binding.setText(R.string.immediately_binding);
                        // can_bind is parsed as a whole number: "0" or "-1" marks the limit
                        // reached, sets isBind to 2 and greys the button, while "3" shows
                        // "此套餐可以绑定3个用户" and keeps isBind at 0.
                        if (Integer.valueOf(can_bind) <= 0) {
                            rl_state.setVisibility(View.VISIBLE);
                            tv_state.setText("绑定人数已达到上限！");
                            isBind = 2;
                            bt_immediately_binding.setText(R.string.immediately_binding);
                            bt_immediately_binding.setBackgroundColor(getResources()
                                    .getColor(R.color.login_grey));
                        } else {
                            rl_state.setVisibility(View.VISIBLE);
                            tv_state.setText("此套餐可以绑定" + can_bind + "个用户");
                        }
                    } else {
                        showTips("套装信息获取失败,请稍候再试！");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed request closes the screen, the same as a non-zero result.
                showTips("套装信息获取失败,请稍候再试！");
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog on the failure path too, since the success path already
                // dismisses it itself.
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
            case R.id.bt_immediately_binding:
                // GPRS devices skip isBind and always bind straight away.
                if ("2".equals(type)) {
                    getGPRSBind();
                    return;
                }
                switch (isBind) {
                    case 0:
                        getBind();
                        break;
                    case 1:
                        Intent in = new Intent(aty, MallActivity.class);
                        startActivity(in);
                        break;
                    case 2:
                        showTips("绑定人数已达到上限！");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    //GPRS设备
    private void getGPRSBind() {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            showDialogByMessage("提交中...");
            // The GPRS bind sends the serial number as "sn" rather than "code".
            String url = AppConfig.GET_GPRS_ADD + "sn=" + sn + "&token=" + token;
            LogUtils.e("扫码设备添加", AppConfig.GET_GPRS_ADD + "sn=" + sn);
            YHOkHttp.get("host_device", url, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    LogUtils.e("扫码设备添加结果", t);
                    try {
                        dismissDialog();
                        JSONObject json = new JSONObject(t);
                        String result = json.getString("result");
                        // Result codes: 0 success, 1 device not found, 2 bound by another user, 3
                        // already bound by this user, anything else a generic failure.
                        if ("0".equals(result)) {
                            showTips("绑定成功");
                            // The static flag is set before finish() so it is already 1 when the
                            // screen closes.
                            VideoListActivity.refresh = 1;
                            finish();
                        } else if ("1".equals(result)) {
                            showTips("绑定失败，该设备不存在");
                        } else if ("2".equals(result)) {
                            showTips("绑定失败，该设备已被其他用户绑定");
                        } else if ("3".equals(result)) {
                            showTips("绑定失败，该设备已被您绑定");
                        } else {
                            showTips("绑定失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissDialog();
                }
            }, TAG);
        }
    }

    private void getBind() {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {

            // Suits bind by code; otherwise, when StringUtils.isEmpty reports datas empty, the
            // device is bound at once, and when it does not, the user is first asked whether to
            // replace the stored one.
            if ("0".equals(type)) {
                showDialogByMessage("提交中...");
                netBindSn();
            } else {
                if (StringUtils.isEmpty(datas)) {
                    showDialogByMessage("提交中...");
                    addBind();
                } else {
                    setPop();
                }
            }
        } else {
            showTips(R.string.network_no_connection);
        }
    }

    private void setPop() {

        // OK dismisses the prompt, shows the progress dialog and calls addBind; Cancel only
        // dismisses it.
        final MyAlertDialog dialog = new MyAlertDialog(aty);
        dialog.setTitle(R.string.tips, 0.0F);
        dialog.setMessage(R.string.replace);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDialogByMessage("提交中...");
                addBind();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    private void addBind() {
        // Same "sn" parameter as the GPRS bind, but a different endpoint.
        String url = AppConfig.ADD_DLUETOOTH_DEVICE + "sn=" + sn + "&token=" + token;
        LogUtils.e("手表扫码设备添加", AppConfig.ADD_DLUETOOTH_DEVICE + "sn=" + sn);
        YHOkHttp.get("host_device", url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                LogUtils.e("手表扫码设备添加结果", t);
                try {
                    dismissDialog();
                    JSONObject json = new JSONObject(t);
                    String result = json.getString("result");
                    if ("0".equals(result)) {
                        String str;
                        // The same emptiness check as in getBind, so a bind reached through the
                        // replace prompt reports "替换成功" and a first bind reports "绑定成功".
                        if (StringUtils.isEmpty(datas)) {
                            str = "绑定成功";
                        } else {
                            str = "替换成功";
                        }
                        showTips(str);
                        VideoListActivity.refresh = 1;
                        finish();
                    } else if ("1".equals(result)) {
                        // Results 1 and 2 both mean the device was not found, with different
                        // wording.
                        showTips("该设备不存在");
                    } else if ("2".equals(result)) {
                        showTips("绑定失败,该设备不存在");
                    } else if ("3".equals(result)) {
                        showTips("该设备已经绑定");
                    } else {
                        showTips("绑定失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }

    private void netBindSn() {
        // The suit bind sends the scanned value as "code", matching the suit-info request.
        String url = AppConfig.GET_ADD + "code=" + sn + "&token=" + token;
        LogUtils.e("扫码设备添加", AppConfig.GET_ADD + "code=" + sn);
        YHOkHttp.get("host_device", url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                LogUtils.e("扫码设备添加结果", t);
                try {
                    dismissDialog();
                    JSONObject json = new JSONObject(t);
                    String result = json.getString("result");
                    if ("0".equals(result)) {
                        showTips("绑定成功");
                        VideoListActivity.refresh = 1;
                        // 通知设备列表刷新
                        Intent intent = new Intent();
                        // The Intent only carries the action name and an empty "type" extra inside
                        // the EventBus event; it is not sent through the system.
                        intent.setAction("cherish.fitcome.net.ACTION_UPDATE_DEVICE");
                        intent.putExtra("type", "");
                        EventBus.getDefault().post(new EventBusBean(intent));
                        finish();

                    } else if ("1".equals(result)) {
                        // Results: 1 suit not found, 2 suit not paid for, 3 already bound,
                        // anything else a generic failure.
                        showTips("套装不存在");
                    } else if ("2".equals(result)) {
                        showTips("未付款套装");
                    } else if ("3".equals(result)) {
                        showTips("请勿重复绑定");
                    } else {
                        showTips("绑定失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }
}
