/*
 * Customer service screen that sets its title texts, bolds two labels and places a call to the
 * service number when the phone text or icon is tapped.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;

import net.elrebex.frame.ui.BindView;

/**
 * 客服中心
 */
public class CustomerServiceCenterActivity extends BaseActivity {

    @BindView(id = R.id.title_txt)
    TextView title_text;

    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;

    @BindView(id = R.id.location_name)
    TextView location_name;

    @BindView(click = true, id = R.id.tv_phone)
    TextView tv_phone;
    @BindView(click = true, id = R.id.img_phone)
    ImageView img_phone;
    @BindView(id = R.id.tv_con)
    TextView tv_con;
    @BindView(id = R.id.tv_call_phone)
    TextView tv_call_phone;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_customer);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.user_customer_service);
        title_text.setText(R.string.main_layout_host_item5);
        // Bold comes from the paint's fake-bold flag, so the font itself is left as it is.
        TextPaint tp = tv_con.getPaint();
        tp.setFakeBoldText(true);
        TextPaint tp1 = tv_call_phone.getPaint();
        tp1.setFakeBoldText(true);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_phone:// 联系客服
                dialPhone();
                break;
            case R.id.img_phone:// 联系客服
                dialPhone();
                break;
        }
    }
    /**
     * 拨打电话
     */
    private void dialPhone() {
        // ACTION_CALL places the call directly instead of opening the dialer, which Android allows
        // only with the CALL_PHONE permission.
        Intent intent = new Intent(
                Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
        startActivity(intent);// 跳转
    }
}
