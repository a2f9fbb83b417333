/* Stand-in for AMap's search SDK (com.amap.api.services), which the app can't reach here: the address found for a point and the places near it. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
	private final String formatAddress;
	private final List<PoiItem> pois;

	RegeocodeAddress(String formatAddress, ArrayList<PoiItem> pois) {
		this.formatAddress = formatAddress;
		this.pois = pois;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	/** An ArrayList. */
	public List<PoiItem> getPois() {
		return pois;
	}
}
