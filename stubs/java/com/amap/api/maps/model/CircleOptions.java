/* Stand-in for AMap's map SDK (com.amap.api.maps), which the app can't run here: what a new circle shows and where. */
package com.amap.api.maps.model;

public class CircleOptions {
	private LatLng center;
	private double radius;
	private int strokeColor;
	private int fillColor;
	private float strokeWidth = 1;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public LatLng getCenter() {
		return center;
	}

	/** In metres. */
	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public double getRadius() {
		return radius;
	}

	public CircleOptions strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public CircleOptions fillColor(int color) {
		fillColor = color;
		return this;
	}

	public int getFillColor() {
		return fillColor;
	}

	/** In pixels. */
	public CircleOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}
}
