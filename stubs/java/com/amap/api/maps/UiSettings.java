/* Stand-in for AMap's map SDK (com.amap.api.maps), which the app can't run here: which controls the map view shows. */
package com.amap.api.maps;

public class UiSettings {
	private final MapView mapView;
	boolean zoomControlsEnabled = true;
	boolean scaleControlsEnabled;

	UiSettings(MapView mapView) {
		this.mapView = mapView;
	}

	/** The + and - buttons at the bottom right. */
	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		mapView.invalidate();
	}

	/** The scale bar at the bottom left. */
	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
		mapView.invalidate();
	}

	/** Accepted: this stand-in has no location layer, so the button is never drawn either way. */
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
