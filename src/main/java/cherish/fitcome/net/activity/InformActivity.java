/*
 * Edits one device's settings: a name, a phone number and two on/off flags, pwonff and btalow. The
 * starting values come from a DynPointListItem passed in the intent. Each flag is the string "0"
 * or "1" and is shown by a pair of ImageViews of which one is visible, and tapping the visible one
 * flips both the string and the pair. Saving validates the fields and posts them to the device's
 * host, returning result code 1 with the new name and number and broadcasting WACHSET_SUCEESS.
 * Leaving through the title back button or the back key goes through setFinish, which compares the
 * current state with the original item.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.view.MyAlertDialog;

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

/*主要功能描述：终端信息设置
 */
public class InformActivity extends BaseActivity {
    @BindView(id = R.id.title_txt)
    private TextView titleText;
    @BindView(id = R.id.terminal_name_rev)
    private EditText nameEdit;
    @BindView(id = R.id.terminal_num_rev)
    private EditText numEdit;

    @BindView(click = true, id = R.id.pwonff_on)
    private ImageView pwonffOn;
    @BindView(click = true, id = R.id.pwonff_off)
    private ImageView pwonffOff;
    @BindView(click = true, id = R.id.btalow_on)
    private ImageView btalowOn;
    @BindView(click = true, id = R.id.btalow_off)
    private ImageView btalowOff;

    @BindView(click = true, id = R.id.save_wacth_set)
    ImageView sava;
    /**
     * The caller's uid, read from the "fid" extra and placed in the request URL.
     */
    private String fid;
    @BindView(click = true, id = R.id.title_back)
    LinearLayout titleBack;
    /**
     * The "0"/"1" defaults are replaced in initData by the item's values and then track the
     * toggles.
     */
    String pwonff = "0";
    String btalow = "0";
    String name = "";
    String number = "";
    String tid;
    String url;  // 设置设备的接口
    private DynPointListItem dynPointListItem;
    /**
     * Broadcast action sent after a successful save.
     */
    public static final String WACHSET_SUCEESS = "net.elrebex.care.SUCEESS";
    @BindView(id = R.id.location_name)
    private TextView location_name;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_set_watch);
    }

    @Override
    public void initData() {
        super.initData();
        // getExtras() must be non-null, so the launching intent has to carry extras including
        // "fid".
        fid = getIntent().getExtras().getString("fid");
        dynPointListItem = (DynPointListItem) getIntent().getSerializableExtra(
                "DynPointListItem");
        pwonff = dynPointListItem.getPwonff();
        btalow = dynPointListItem.getBatlow();
        name = dynPointListItem.getName();
        number = dynPointListItem.getNumber();
        tid = dynPointListItem.getTid();
        // Base URL is the item's host_lbs_sp plus "/export/modify" with os, uid and imei.
        // setWacthMsg appends the flag parameters at save time.
        url =dynPointListItem.getHost_lbs_sp() + "/export/modify?os=ad&uid=" + fid + "&imei=" + dynPointListItem.getImei();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // A value other than "0" or "1" leaves both images as the layout declares them.
        if ("0".equals(btalow)) {
            btalowOn.setVisibility(View.GONE);
            btalowOff.setVisibility(View.VISIBLE);
        } else if ("1".equals(btalow)) {
            btalowOn.setVisibility(View.VISIBLE);
            btalowOff.setVisibility(View.GONE);
        }
        if ("0".equals(pwonff)) {
            pwonffOn.setVisibility(View.GONE);
            pwonffOff.setVisibility(View.VISIBLE);
        } else if ("1".equals(pwonff)) {
            pwonffOn.setVisibility(View.VISIBLE);
            pwonffOff.setVisibility(View.GONE);
        }
        titleText.setText(R.string.main_layout_host_item2);
        location_name.setText(R.string.user_inform);
        location_name.setVisibility(View.VISIBLE);
        nameEdit.setText(name);
        // Name input is capped at 8 characters and number input at 11.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        numEdit.setText(number);
        numEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            //返回
            case R.id.title_back:
                setFinish();
                break;
            // Tapping the visible "on" image turns the flag off: btalow becomes "0" and the "off"
            // image takes its place. The three cases below mirror this for the other images.
            case R.id.btalow_on:
                btalow = "0";
                btalowOn.setVisibility(View.GONE);
                btalowOff.setVisibility(View.VISIBLE);
                break;
            case R.id.btalow_off:
                btalow = "1";
                btalowOn.setVisibility(View.VISIBLE);
                btalowOff.setVisibility(View.GONE);
                break;
            case R.id.pwonff_on:
                pwonff = "0";
                pwonffOn.setVisibility(View.GONE);
                pwonffOff.setVisibility(View.VISIBLE);
                break;
            case R.id.pwonff_off:
                pwonff = "1";
                pwonffOn.setVisibility(View.VISIBLE);
                pwonffOff.setVisibility(View.GONE);
                break;
            case R.id.save_wacth_set:
                setWacthMsg();
                break;
            default:
                break;
        }

    }

    /**
     * @category 设置手表设置
     */
    private void setWacthMsg() {
        // Reads the fields fresh on each save, so unsaved edits are checked exactly as typed.
        name = nameEdit.getText().toString();
        number = numEdit.getText().toString();
        if (StringUtils.isEmpty(name)) {
            showTips(R.string.name_net_null);
        } else if (StringUtils.isEmpty(number)) {
            showTips( R.string.number_not_null);
        } else {
            if( StringUtils.isPhone( number ) ) {
                // Flags go in the query string and name and number in the POST body. For example
                // pwonff "1" and btalow "0" give url + "&flag_pwonff=1&flag_batlow=0".
                String setWacthMsgUrl = url+ "&flag_pwonff=" + pwonff + "&flag_batlow=" + btalow;
                revWacthMsg( setWacthMsgUrl ,name.trim() ,number );
            }else {
                showTips(R.string.number_not_correct);
            }
        }
    }

    /**
     * @category 终端设置方法
     */
    private void revWacthMsg(final String sUrl ,final String name ,final String number) {
        LogUtils.e( "终端设置接口：",sUrl );
        Map<String,String> params = new HashMap<>();
        params.put("name",name.trim());
        params.put("number",number);
        if (NetworkUtil.isConnectedOrConnecting( MyApplication.getInstance().getApplicationContext())) {
            showDialogById(R.string.updateing);
            YHOkHttp.post("", sUrl ,params,new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e( "终端设置得到的数据" ,t );
                    try {
                        JSONObject response = new JSONObject(t);
                        String result = response.getString(AppConfig.RESULT);
                        if ("0".equals(result)) {
                            showTips(R.string.revamp_device_suc);
                            Intent intent = new Intent();
                            intent.putExtra("name", name.trim());
                            intent.putExtra("number", number);
                            // Result code 1, not RESULT_OK, so the caller must check for 1 to pick
                            // up the returned name and number extras.
                            setResult(1, intent);
                            aty.sendBroadcast(new Intent(InformActivity.WACHSET_SUCEESS));
                            finish();
                        } else if ("1".equals(result)) {
                            showTips( R.string.revamp_device_fall );
                        }
                    } catch (JSONException e) {
                        LogUtils.e("终端设置数据解析异常", e.getMessage());
                        showTips(R.string.revamp_device_fall);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    showTips( R.string.revamp_device_fall );
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissDialog();
                }
            } ,TAG);
        } else {
            showTips(R.string.network_no_connection);
        }
    }

    /**
     * @category 返回判断弹框
     */
    private void setFinish() {
        // Unchanged means both flags and the raw, untrimmed field texts equal the original item's
        // values. The field text is never null, so a null original name or number counts as
        // changed.
        if (pwonff.equals(dynPointListItem.getPwonff()) && btalow.equals(dynPointListItem.getBatlow()) && nameEdit.getText().toString().equals(dynPointListItem.getName()) && numEdit.getText().toString().equals(dynPointListItem.getNumber())) {
            finish();
        } else {
            // A changed state gets a confirmation dialog instead of closing immediately.
            final MyAlertDialog dMyAlertDialog = new MyAlertDialog(aty);
            dMyAlertDialog.setTitle(R.string.health_hint, 16.0F);
            dMyAlertDialog.setMessage(R.string.esc_device_msg);
            dMyAlertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dMyAlertDialog.dismiss();
                }
            });
            // Confirming closes without saving. Cancel only dismisses the dialog and keeps the
            // edits.
            dMyAlertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    dMyAlertDialog.dismiss();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back is always consumed, whatever the repeat count, so leaving goes through the same
        // change check as the title button. Other keys fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFinish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
