/* Stand-in for AMap's search SDK (com.amap.api.services), which the app can't reach here: a plain geocoder, offline, whose address for a point is built from its coordinates. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Locale;

public class GeocodeSearch {
	/** Coordinates of AMap's own (GCJ-02) system. */
	public static final String AMAP = "autonavi";
	/** The result code of a search that succeeded. */
	private static final int CODE_SUCCESS = 1000;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Answers later on the main thread, with the coordinates as the address and no places. */
	public void getFromLocationAsyn(RegeocodeQuery query) {
		LatLonPoint p = query.getPoint();
		final String address = String.format(Locale.US, "%s%.6f°, %s%.6f°",
				p.getLatitude() >= 0 ? "北纬" : "南纬", Math.abs(p.getLatitude()),
				p.getLongitude() >= 0 ? "东经" : "西经", Math.abs(p.getLongitude()));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(address, new ArrayList<PoiItem>())), CODE_SUCCESS);
				}
			}
		});
	}
}
