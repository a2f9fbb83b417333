/*
 * Lets the user choose whether the device in BindDeviceBean.item is bound to the user's own
 * account or to someone else's. Binding to oneself writes the stored user name into that shared
 * item and asks BindDeviceBusiness for the user's details. Binding someone else opens
 * BindPhoneActivity.
 */
package cherish.fitcome.net.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.appsdk.BindDeviceBusiness;
import cherish.elrebex.net.entity.BindDeviceBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.PreferenceHelper;

import net.elrebex.frame.ui.BindView;

/**
 * 功能描述:绑定设备
 */
public class BindDeviceActivity extends BaseActivity {
    /** 标题 */
    @BindView(click = true, id = R.id.location_name)
    private TextView location_name;
    @BindView(click = true, id = R.id.title_back)
    public LinearLayout title_back;
    /** 绑定自己 */
    @BindView(click = true, id = R.id.but_bind_my)
    public Button but_bind_my;
    @BindView(click = true, id = R.id.title_tis)
    public TextView title_tis;
    /** 绑定别人 */
    @BindView(click = true, id = R.id.but_bind_other)
    public Button but_bind_other;
    public BindDeviceBean item;
    public BindDeviceBusiness business;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_bind_device);
    }

    @Override
    public void initData() {
        super.initData();
        // This is the static instance held by BindDeviceBean, so changes made here are seen by any
        // other code that holds it.
        item = BindDeviceBean.item;
        business = new BindDeviceBusiness(aty,TAG);
    }
    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.bind_device_title);
    }
    /**
     * 点击事件处理
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                BindDeviceActivity.this.finish();
                break;
            case R.id.but_bind_my:
                // The account is set on the item before requestUserMessage, which takes no
                // arguments, is called.
                String account = PreferenceHelper.readString("user", "userName");
                item.setAccount(account);
                business.requestUserMessage();
                break;
            case R.id.but_bind_other:
                showActivity(aty,BindPhoneActivity.class);
                break;
            default:
                break;
        }
    }
}
