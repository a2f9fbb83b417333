/* Stand-in for WeChat Pay (the WeChat SDK is not served, billing is not rebuilt): a payment never starts and always answers unpaid. */
package cherish.fitcome.net.util;

import android.content.Context;
import android.content.Intent;

import net.elrebex.frame.entity.EventBusBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付：由商城网页给出的预支付参数调起支付
 */
public class WXPayUtils {

	/** 商城页面收到后按支付结果刷新 */
	private static final String ACTION_RESULT = "cherish.fitcome.netwixpay_upate";
	/** 微信的支付结果码：用户取消 */
	private static final String ERR_USER_CANCEL = "-2";

	private final WXPayBuilder builder;

	private WXPayUtils(WXPayBuilder builder) {
		this.builder = builder;
	}

	/**
	 * Would hand the prepaid order (builder's fields, already signed by the server) to the
	 * WeChat client. There is none here, so the result comes back at once as cancelled: the
	 * order stays unpaid.
	 */
	public void toWXPayNotSign(Context context) {
		Intent result = new Intent(ACTION_RESULT);
		result.putExtra("errCode", ERR_USER_CANCEL);
		EventBus.getDefault().post(new EventBusBean(result));
	}

	/** 预支付参数 */
	public static class WXPayBuilder {
		private String appId;
		private String partnerId;
		private String prepayId;
		private String packageValue;
		private String nonceStr;
		private String timeStamp;
		private String sign;

		public WXPayBuilder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		public WXPayBuilder setPartnerId(String partnerId) {
			this.partnerId = partnerId;
			return this;
		}

		public WXPayBuilder setPrepayId(String prepayId) {
			this.prepayId = prepayId;
			return this;
		}

		public WXPayBuilder setPackageValue(String packageValue) {
			this.packageValue = packageValue;
			return this;
		}

		public WXPayBuilder setNonceStr(String nonceStr) {
			this.nonceStr = nonceStr;
			return this;
		}

		public WXPayBuilder setTimeStamp(String timeStamp) {
			this.timeStamp = timeStamp;
			return this;
		}

		public WXPayBuilder setSign(String sign) {
			this.sign = sign;
			return this;
		}

		public WXPayUtils build() {
			return new WXPayUtils(this);
		}
	}
}
