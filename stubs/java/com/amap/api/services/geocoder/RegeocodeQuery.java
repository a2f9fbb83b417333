/* Stand-in for AMap's search SDK (com.amap.api.services), which the app can't reach here: asks for the address of a point. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	private final LatLonPoint point;

	/**
	 * The plain geocoder of this stand-in knows no places, so it has none to look for within the
	 * radius, and it takes the point's coordinates as they are whatever their type.
	 */
	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
