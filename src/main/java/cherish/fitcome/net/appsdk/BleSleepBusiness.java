/*
 * Builds the paged measurement URL with type 4 for the given uid and sends it as a GET under the
 * "host_cherish" key, with results going to the caller's callback. It has no parsing step of its
 * own.
 */
package cherish.fitcome.net.appsdk;

import android.content.Context;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.http.HttpConfig;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class BleSleepBusiness extends BaseBusiness{

	public BleSleepBusiness(Context aty, String TAG) {
		super(aty, TAG);
	}
	 public void scheduleNet(int page,String uid,  HttpCallBack cBack) {
		 	HttpConfig httpConfig = new HttpConfig();
			int hour = StringUtils.toInt(StringUtils.getDataTime("HH"), 0);
			if(hour>12&&hour<22){
				httpConfig.cacheTime = 10;
			}else{
				httpConfig.cacheTime = 300;	
			}
			httpConfig.useDelayCache =true;
			String url = AppConfig.GET_MEASURE_DATA + "uid=" + uid;
			url += "&page=" + page + "&type="+4;
			LogUtils.e(this, " xin数据xiaURL:" + url);
			YHOkHttp.get("host_cherish", url, cBack, TAG);
	 }
}
