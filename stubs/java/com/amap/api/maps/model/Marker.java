/* Stand-in for AMap's map SDK (com.amap.api.maps), which the app can't run here: a marker on the map. */
package com.amap.api.maps.model;

import android.view.View;

public class Marker {
	private final View mapView;
	private final MarkerOptions options;
	private LatLng position;

	public Marker(View mapView, MarkerOptions options) {
		this.mapView = mapView;
		this.options = options;
		position = options.getPosition();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		mapView.invalidate();
	}

	public MarkerOptions getOptions() {
		return options;
	}
}
