/*
 * Starts a UnionPay payment for the trade number in the "tn" extra without setting a layout of its
 * own. It reads pay_result from the returned intent, then shows a tip and finishes on success or
 * fail, and finishes quietly on cancel.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;

import cherish.fitcome.net.frame.BaseActivity;

import com.unionpay.UPPayAssistEx;

import net.elrebex.frame.uitl.LogUtils;

public class PluginPalyActivity extends BaseActivity {

    private String TradeNo;

    @Override
    public void setRootView() {
    }

    @Override
    public void initData() {
        super.initData();
        TradeNo = getIntent().getStringExtra("tn");
        LogUtils.e("TradeNo订单号", TradeNo);
        int ret = UPPayAssistEx.startPay(aty, null, null, TradeNo, "00");
        LogUtils.e("UPPayAssistEx.startPay", ret);
        if (ret == 2 || ret == -1) {
            // 没安装网银控件
            LogUtils.e("没有安装网银控件", " plugin not found or need upgrade!!!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null result intent is handled. A pay_result other than success, fail or
        // cancel leaves the screen open.
        if (data != null) {
            String str = data.getExtras().getString("pay_result");//获取交易结果状态
            if (str.equalsIgnoreCase("success")) {
                // 支付成功后，extra中如果存在result_data，取出返回
                if (data.hasExtra("result_data")) {
                    String result = data.getExtras().getString("result_data");
                    LogUtils.e("验签证书result", result);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result", result);
                    // Result code 11 and the "result" extra are set only when success comes with
                    // result_data. Success without result_data finishes with no result set.
                    setResult(11, resultIntent);
                }
                showTips("支付成功！");
                finish();
            } else if (str.equalsIgnoreCase("fail")) {
                showTips("支付失败！");
                finish();
            } else if (str.equalsIgnoreCase("cancel")) {
                finish();
            }
        }
    }
}
