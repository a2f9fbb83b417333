/* Stand-in for AMap's map SDK (com.amap.api.maps), which the app can't run here: where the map looks, its centre and zoom level. */
package com.amap.api.maps.model;

public class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** As Parcelable's: no special contents. */
	public int describeContents() {
		return 0;
	}
}
