/* Stand-in for AMap's map SDK (com.amap.api.maps), which the app can't run here: a circle on the map, its radius in metres. */
package com.amap.api.maps.model;

import android.view.View;

public class Circle {
	private final View mapView;
	private final CircleOptions options;
	private LatLng center;
	private double radius;

	public Circle(View mapView, CircleOptions options) {
		this.mapView = mapView;
		this.options = options;
		center = options.getCenter();
		radius = options.getRadius();
	}

	public LatLng getCenter() {
		return center;
	}

	public void setCenter(LatLng center) {
		this.center = center;
		mapView.invalidate();
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
		mapView.invalidate();
	}

	public CircleOptions getOptions() {
		return options;
	}
}
