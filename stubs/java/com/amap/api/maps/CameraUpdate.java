/* Stand-in for AMap's map SDK (com.amap.api.maps), which the app can't run here: a change of the map's centre and/or zoom. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
	/** Null keeps the centre. */
	final LatLng target;
	/** NaN keeps the zoom. */
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
