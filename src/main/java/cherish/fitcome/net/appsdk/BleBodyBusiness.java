/*
 * Fetches paged weight measurements and turns a parsed response into the single-series chart data
 * PackaLineChartView takes. scheduleNet builds a GET URL with type 9 and sends it under the
 * "host_cherish" key with the caller's callback. disposeData fills values, point labels, time
 * labels and status flags in parallel arrays indexed by measurement order.
 */
package cherish.fitcome.net.appsdk;

import android.app.Activity;

import cherish.elrebex.net.entity.BodyBledDataBean;
import cherish.fitcome.net.view.PackaLineChartView;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.http.HttpConfig;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class BleBodyBusiness extends BleBusiness{

	public BleBodyBusiness(Activity aty, String TAG) {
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
		url += "&page=" + page + "&type="+9;
		LogUtils.e(this, "体重数据xiaURL:" + url);
		YHOkHttp.get("host_cherish", url, cBack, TAG);
	}
	public void disposeData(BodyBledDataBean bodybleddataBbean,PackaLineChartView.ChartData chartdata){
		String old_time =" ";
		// An empty list nulls oneValues and sets helpstate 1; the other arrays keep whatever they
		// held before.
		if(StringUtils.isEmpty(bodybleddataBbean.bodybledlistdatas)){
			chartdata.oneValues=null;
			chartdata.helpstate=1;
		}
		else{
			chartdata.oneValues=new float[1][bodybleddataBbean.bodybledlistdatas.size()];
			chartdata.datav=new String[1][bodybleddataBbean.bodybledlistdatas.size()];
			for(int i=0;i<bodybleddataBbean.bodybledlistdatas.size();i++){
				chartdata.oneValues[0][i]=Float.parseFloat(bodybleddataBbean.bodybledlistdatas.get(i).getWeight());
				// The label is the parsed weight printed back, so "60" shows as "60.0"; a
				// non-numeric weight throws NumberFormatException.
				chartdata.datav[0][i]=String.valueOf((Float.parseFloat(bodybleddataBbean.bodybledlistdatas.get(i).getWeight())));
			}
			
			String[] x =null ; 
			chartdata.timev=new String[1][bodybleddataBbean.bodybledlistdatas.size()];
			chartdata.timex=new String[bodybleddataBbean.bodybledlistdatas.size()];
			chartdata.timez=new String[bodybleddataBbean.bodybledlistdatas.size()];
			for(int b=0;b<bodybleddataBbean.bodybledlistdatas.size();b++){
				// For "2015-02-01 13:01:00", timev gets "13:01", timez gets "2015/02" and the day
				// label is "2/1"; a datetime without a space throws on x[1].
				x=bodybleddataBbean.bodybledlistdatas.get(b).getDatatime().split(" "); //2015-02-01 13:01:00  
				String consequence=x[1].substring(0, x[1].length()-3);
				String consequencez=x[0].substring(0,x[0].length()-3);
				String new_time =Integer.parseInt(x[0].substring(x[0].length()-5,x[0].length()-3))+"/"+Integer.parseInt(x[0].substring(x[0].length()-2,x[0].length()));
				String consequencex =" ";
				// old_time starts as " ", so the first point is always labelled; later points get
				// a day label only when the day changes, otherwise a blank.
				if(old_time.equals(new_time)){
					consequencex=" ";
				}else{
					consequencex=new_time;
				}
				old_time=new_time;
				
				chartdata.timev[0][b]=consequence;
				chartdata.timex[b]=consequencex;	
				chartdata.timez[b]=consequencez.replace("-","/");
			}
			chartdata.flags=new Integer[1][bodybleddataBbean.bodybledlistdatas.size()];
			for (int b = 0; b < bodybleddataBbean.bodybledlistdatas.size(); b++) {
				BodyBledDataBean.BodyBledListItem xx = bodybleddataBbean.bodybledlistdatas.get(b);
				// Flag 0 maps to 0 or 1 by whether level is zero, flag 1 to 2, flag 2 to 4 or 3,
				// and any other flag to 0.
				double zz = Double.valueOf(xx.getLevel());
				int dd = 0;
				int cc = Integer.valueOf(xx.getFlag());
				if (cc == 0) {
					if (zz == 0.0) {
						dd = 0;
					} else {
						dd = 1;
					}
				}
				if (cc == 2) {
					if (zz == 0.0) {
						dd = 4;
					} else {
						dd = 3;
					}
				}
				if (cc == 1) {
					dd = 2;
				}
				chartdata.flags[0][b] =dd;
			}
			chartdata.helpstate=0;
			}
		}

}
