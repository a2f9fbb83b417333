/*
 * Fetches paged measurements of a caller-chosen type and turns a parsed response into one chart
 * series for PackaLineChartView. disposeData follows the same labelling and flag rules as the
 * weight helper. Values, labels, times and flags land in parallel arrays, one slot per measurement
 * in list order.
 */
package cherish.fitcome.net.appsdk;

import android.app.Activity;

import cherish.elrebex.net.entity.GluBledDataBean;
import cherish.fitcome.net.view.PackaLineChartView;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class BleGluBusiness extends BaseBusiness {
	public final static int schedule_what_y = 10, schedule_what_n = 11;

	public BleGluBusiness(Activity aty, String TAG) {
		super(aty, TAG);
	}

	public void scheduleNet(GluBledDataBean glubleddataBbean1,String uid, int measure_type,int page, HttpCallBack cBack) {
		String url = AppConfig.GET_MEASURE_DATA + "uid=" + uid;
		url += "&page=" + page + "&type="+ measure_type;
		LogUtils.e(this, "血糖数据xiaURL:" + url);
		YHOkHttp.get("host_cherish", url, cBack, TAG);
	}

	public void disposeData(GluBledDataBean glubleddataBbean,PackaLineChartView.ChartData chartdata){
		String old_time =" ";
		// An empty list nulls oneValues and sets helpstate 1, leaving the other arrays as they
		// were.
		if(StringUtils.isEmpty(glubleddataBbean.glubledlistdatas)){
			chartdata.oneValues=null;
			chartdata.helpstate=1;
		}
		else{
			chartdata.oneValues=new float[1][glubleddataBbean.glubledlistdatas.size()];
			chartdata.datav=new String[1][glubleddataBbean.glubledlistdatas.size()];
			for(int i=0;i<glubleddataBbean.glubledlistdatas.size();i++){
				//图表数据
				chartdata.oneValues[0][i]=Float.parseFloat(glubleddataBbean.glubledlistdatas.get(i).getValue());
				// The raw value string is kept as the label, so "5.60" stays "5.60", while a
				// non-numeric value throws in parseFloat.
				chartdata.datav[0][i]=glubleddataBbean.glubledlistdatas.get(i).getValue();
			}
			
			String[] x =null ; //2015-02-01 13:01:00
			chartdata.timev=new String[1][glubleddataBbean.glubledlistdatas.size()];
			chartdata.timex=new String[glubleddataBbean.glubledlistdatas.size()];
			chartdata.timez=new String[glubleddataBbean.glubledlistdatas.size()];
			for(int b=0;b<glubleddataBbean.glubledlistdatas.size();b++){
				x=glubleddataBbean.glubledlistdatas.get(b).getDatetime().split(" ");
				// The time label drops the seconds, so "13:01:00" becomes "13:01"; timez keeps
				// year and month, so "2015-02" becomes "2015/02".
				String consequence=x[1].substring(0, x[1].length()-3);
				String consequencez=x[0].substring(0,x[0].length()-3);
				// Month and day are parsed as ints to drop leading zeros, so "02" and "01" give
				// "2/1"; it is kept only when it differs from the previous point.
				String new_time =Integer.parseInt(x[0].substring(x[0].length()-5,x[0].length()-3))+"/"+Integer.parseInt(x[0].substring(x[0].length()-2,x[0].length()));
				String consequencex =" ";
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
			
			
			chartdata.flags=new Integer[1][glubleddataBbean.glubledlistdatas.size()];
			for (int b = 0; b < glubleddataBbean.glubledlistdatas.size(); b++) {
				GluBledDataBean.GluBledListItem xx = glubleddataBbean.glubledlistdatas.get(b);
				double zz = Double.valueOf(xx.getLevel());
				int cc = Integer.valueOf(xx.getFlag());
				int dd = 0;
				// Level 0 with flag 0 gives 0 and nonzero gives 1; flag 1 gives 2; flag 2 gives 4
				// for level 0, else 3; other flags stay 0.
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
			// helpstate 0 marks that every array now holds one entry per measurement.
			chartdata.helpstate=0;
		}
		
		
	}
}
