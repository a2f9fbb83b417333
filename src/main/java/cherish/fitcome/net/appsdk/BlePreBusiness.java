/*
 * Fetches paged measurements of type 1 and turns a parsed response into a two-series chart for
 * PackaLineChartView. Each measurement supplies a getSys and a getDia value with separate level
 * and flag fields. disposeData fills both rows of each two-row array in parallel and shares one
 * set of time labels across them.
 */
package cherish.fitcome.net.appsdk;

import android.app.Activity;

import cherish.elrebex.net.entity.PreBledDataBean;
import cherish.fitcome.net.view.PackaLineChartView;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.http.HttpConfig;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class BlePreBusiness extends BleBusiness{

	public BlePreBusiness(Activity aty, String TAG) {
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
			url += "&page=" + page + "&type="+1;
			LogUtils.e(this, "血压数据xiaURL:" + url);
			YHOkHttp.get("host_cherish", url, cBack, TAG);
	 }
	 public void disposeData(PreBledDataBean prebleddatabean,PackaLineChartView.ChartData chartdata){
		 	String old_time =" ";
			// An empty list nulls oneValues and sets helpstate 1; the other arrays keep their
			// earlier contents.
			if(StringUtils.isEmpty(prebleddatabean.prebledlistdatas)){
				chartdata.oneValues=null;
				chartdata.helpstate=1;
			}
			else{
				// Row 0 holds the getSys values and row 1 the getDia values, each with its raw
				// string kept as the label.
				chartdata.oneValues=new float[2][prebleddatabean.prebledlistdatas.size()];
				chartdata.datav=new String[2][prebleddatabean.prebledlistdatas.size()];
				for(int i=0;i<prebleddatabean.prebledlistdatas.size();i++){
					//图表数据
					chartdata.oneValues[0][i]=Float.parseFloat(prebleddatabean.prebledlistdatas.get(i).getSys());
					chartdata.datav[0][i]=prebleddatabean.prebledlistdatas.get(i).getSys();
					chartdata.oneValues[1][i]=Float.parseFloat(prebleddatabean.prebledlistdatas.get(i).getDia());
					chartdata.datav[1][i]=prebleddatabean.prebledlistdatas.get(i).getDia();
				}
				
				String[] x =null ; //2015-02-01 13:01:00
				chartdata.timev=new String[2][prebleddatabean.prebledlistdatas.size()];
				chartdata.timex=new String[prebleddatabean.prebledlistdatas.size()];
				chartdata.timez=new String[prebleddatabean.prebledlistdatas.size()];
				for(int b=0;b<prebleddatabean.prebledlistdatas.size();b++){
					x=prebleddatabean.prebledlistdatas.get(b).getDatetime().split(" ");
					String consequence=x[1].substring(0, x[1].length()-3);
					String consequencez=x[0].substring(0,x[0].length()-3);
					// For "2015-02-01", month "02" and day "01" become "2/1"; the label appears
					// only when it differs from the previous point's.
					String new_time =Integer.parseInt(x[0].substring(x[0].length()-5,x[0].length()-3))+"/"+Integer.parseInt(x[0].substring(x[0].length()-2,x[0].length()));
					String consequencex =" ";
					if(old_time.equals(new_time)){
						consequencex=" ";
					}else{
						consequencex=new_time;
					}
					old_time=new_time;
					// Row 0 gets null, so each point has a single time label, stored with the
					// second series.
					chartdata.timev[0][b]=null;
					chartdata.timev[1][b]=consequence;
					chartdata.timex[b]=consequencex;	
					chartdata.timez[b]=consequencez.replace("-","/");
				}
				
				
				chartdata.flags=new Integer[2][prebleddatabean.prebledlistdatas.size()];
				for (int b = 0; b < prebleddatabean.prebledlistdatas.size(); b++) {
					PreBledDataBean.PreBledListItem xx = prebleddatabean.prebledlistdatas.get(b);
					// Each series takes its flags from its own level and flag fields through
					// bakeFlage.
					chartdata.flags[0][b] =bakeFlage(Double.valueOf(xx.getSyslevel()), Integer.valueOf(xx.getSysflag())) ;
					chartdata.flags[1][b] =bakeFlage(Double.valueOf(xx.getDialevel()), Integer.valueOf(xx.getDiaflag())) ;
				}
				chartdata.helpstate=0;
			}
	 }
	 /**
	  * Maps a level and a flag to a status code: with flag 0, level 0.0 gives 0 and level 5 gives
	  * 1; flag 1 gives 2 whatever the level; with flag 2, level 0.0 gives 4 and nonzero gives 3;
	  * any other flag gives 0.
	  */
	 public int bakeFlage(double zz,int  cc){

			int dd = 0;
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
			return dd;
	 }
	 
}
