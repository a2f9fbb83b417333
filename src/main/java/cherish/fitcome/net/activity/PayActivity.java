package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;

import com.unionpay.UPPayAssistEx;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 订单支付。商城传入 TradeNo、subject、body、price；网页传入 data（订单）和 url（支付后打开的页面）。
 * 支付成功时以结果码2带回 url；未支付时不带结果关闭。
 */
public class PayActivity extends BaseActivity {
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(id = R.id.tv_subject)
    TextView tv_subject;
    @BindView(id = R.id.tv_body)
    TextView tv_body;
    @BindView(id = R.id.tv_price)
    TextView tv_price;
    @BindView(click = true, id = R.id.btn_pay)
    Button btn_pay;
    private String tradeNo;
    private String url;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_pay);
    }

    @Override
    public void initData() {
        super.initData();
        tradeNo = getIntent().getStringExtra("TradeNo");
        if (StringUtils.isEmpty(tradeNo)) {
            tradeNo = getIntent().getStringExtra("data");
        }
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setText(R.string.pay_title);
        tv_subject.setText(getIntent().getStringExtra("subject"));
        tv_body.setText(getIntent().getStringExtra("body"));
        tv_price.setText(getIntent().getStringExtra("price"));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_pay:
                if (UPPayAssistEx.startPay(aty, null, null, tradeNo, "00") != UPPayAssistEx.PLUGIN_VALID) {
                    showTips(R.string.pay_no_plugin);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if ("success".equalsIgnoreCase(data.getStringExtra("pay_result"))) {
            showTips(R.string.pay_success);
            Intent result = new Intent();
            result.putExtra("url", url);
            setResult(2, result);
        } else {
            showTips(R.string.pay_unpaid);
        }
        finish();
    }
}
