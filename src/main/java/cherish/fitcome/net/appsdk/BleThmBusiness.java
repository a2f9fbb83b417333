/*
 * Builds the request for temperature measurement pages, and turns an already parsed
 * ThmBledDataBean into the one-row arrays that a PackaLineChartView.ChartData plots. scheduleNet
 * only sends the GET; the caller's callback gets the response. disposeData writes values, axis
 * labels and per-point flags straight into the chart object it is given, replacing what was there.
 */
package cherish.fitcome.net.appsdk;

import android.app.Activity;

import cherish.elrebex.net.entity.ThmBledDataBean;
import cherish.fitcome.net.view.PackaLineChartView;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.http.HttpConfig;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class BleThmBusiness extends BleBusiness {

	public BleThmBusiness(Activity aty, String tag) {
		super(aty, tag);
	}


	public void scheduleNet(int page, String uid, HttpCallBack callbake) {
		HttpConfig httpConfig = new HttpConfig();
		// From hour 13 to 21 the cache time is 10, and otherwise it is 300. If the hour text fails
		// to parse, toInt returns 0, which falls into the 300 branch.
		int hour = StringUtils.toInt(StringUtils.getDataTime("HH"), 0);
		if (hour > 12 && hour < 22)
			httpConfig.cacheTime = 10;
		else
			httpConfig.cacheTime = 300;
		httpConfig.useDelayCache = true;
		String url = AppConfig.GET_MEASURE_DATA + "uid=" + uid;
		// The query always asks for type=3, whatever the caller wants.
		url += "&page=" + page + "&type=3";

		LogUtils.e(this, " xin数据xiaURL:" + url);
		YHOkHttp.get("host_cherish", url, callbake, TAG);
	}

	public void disposeData(ThmBledDataBean thmbleddataBbean,
							PackaLineChartView.ChartData chartdata) {
		String old_time = " ";
		// Every array is sized to the list length and only row 0 is used, so the chart always gets
		// exactly one series.
		if (!StringUtils.isEmpty(thmbleddataBbean.thmbledlistdatas)) {
			chartdata.oneValues = new float[1][thmbleddataBbean.thmbledlistdatas
					.size()];
			chartdata.datav = new String[1][thmbleddataBbean.thmbledlistdatas
					.size()];
			// 列数
			for (int i = 0; i < thmbleddataBbean.thmbledlistdatas.size(); i++) {
				// getValue must parse as a float, or a NumberFormatException escapes from
				// disposeData.
				chartdata.oneValues[0][i] = Float
						.parseFloat(thmbleddataBbean.thmbledlistdatas.get(i)
								.getValue());
				chartdata.datav[0][i] = chartdata.oneValues[0][i] + "";
			}

			chartdata.timev = new String[1][thmbleddataBbean.thmbledlistdatas
					.size()];
			chartdata.timex = new String[thmbleddataBbean.thmbledlistdatas
					.size()];
			chartdata.timez = new String[thmbleddataBbean.thmbledlistdatas
					.size()];
			// 列数
			String consequence;
			String consequencex;
			String consequencez;
			String new_time;
			for (int b = 0; b < thmbleddataBbean.thmbledlistdatas.size(); b++) {
				// The datetime must be "date time" split by one space. The time keeps all but its
				// last three chars ("08:30:15" gives "08:30"). The month and day digits are parsed
				// as ints, so "03" and "07" give "3/7".
				String[] x = thmbleddataBbean.thmbledlistdatas.get(b)
						.getDatetime().split(" ");
				consequence = x[1].substring(0, x[1].length() - 3);
				consequencez = x[0].substring(0, x[0].length() - 3);
				new_time = Integer.parseInt(x[0].substring(x[0].length() - 5,
						x[0].length() - 3))
						+ "/"
						+ Integer.parseInt(x[0].substring(x[0].length() - 2,
						x[0].length()));
				// The day label is blanked when it matches the previous point, so each day is
				// named once on the x axis, provided the list is in time order. old_time starts as
				// " ", so the first point is always labelled.
				if (old_time.equals(new_time))
					consequencex = " ";
				else
					consequencex = new_time;
				old_time = new_time;
				chartdata.timev[0][b] = consequence;
				chartdata.timex[b] = consequencex;
				// timez is the date without its last three chars (the day), with "-" changed to
				// "/".
				chartdata.timez[b] = consequencez.replace("-", "/");
			}
			chartdata.flags = new Integer[1][thmbleddataBbean.thmbledlistdatas
					.size()];
			// 体温
			for (int b = 0; b < thmbleddataBbean.thmbledlistdatas.size(); b++) {
				// Flag 0 maps to 0 when the level is 0 and to 1 otherwise. Flag 2 maps to 4 when
				// the level is 0 and to 3 otherwise. Flag 1 maps to 2. Any other flag keeps the
				// default 1. Level and flag must be numeric strings.
				int mm = 1;
				ThmBledDataBean.ThmBledListItem item = thmbleddataBbean.thmbledlistdatas
						.get(b);
				double value = Double.valueOf(item.getLevel());
				int assess = Integer.valueOf(item.getFlag());
				if (assess == 0) {
					if (value == 0)
						mm = 0;
					else
						mm = 1;
				}
				if (assess == 2) {
					if (value == 0)
						mm = 4;
					else
						mm = 3;
				}
				if (assess == 1) {
					mm = 2;
				}
				chartdata.flags[0][b] = mm;
			}
			chartdata.helpstate = 0;
		} else {
			// With no data, oneValues is null and helpstate becomes 1 instead of 0.
			chartdata.oneValues = null;
			String[] datav = new String[7];
			for (int i = 0; i < 7; i++) {
				datav[i] = "0";
			}
			String[] timev = new String[7];
			for (int b = 0; b < 7; b++) {
				timev[b] = "0";
			}
			chartdata.helpstate = 1;
		}

	}

}
