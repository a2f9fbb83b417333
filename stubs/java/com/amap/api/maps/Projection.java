/* Stand-in for AMap's map SDK (com.amap.api.maps), which the app can't run here: maps positions to the map view's pixels (Web Mercator around the camera). */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
	/** Width of the whole world at zoom 0, in dp. */
	private static final double TILE = 256;

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toScreenLocation(LatLng position) {
		CameraPosition camera = mapView.getMap().getCameraPosition();
		double world = worldSize(camera.zoom);
		double x = mapView.getWidth() / 2.0 + (mercatorX(position.longitude) - mercatorX(camera.target.longitude)) * world;
		double y = mapView.getHeight() / 2.0 + (mercatorY(position.latitude) - mercatorY(camera.target.latitude)) * world;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	LatLng fromScreenLocation(float x, float y) {
		CameraPosition camera = mapView.getMap().getCameraPosition();
		double world = worldSize(camera.zoom);
		double mx = mercatorX(camera.target.longitude) + (x - mapView.getWidth() / 2.0) / world;
		double my = mercatorY(camera.target.latitude) + (y - mapView.getHeight() / 2.0) / world;
		double longitude = mx * 360 - 180;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new LatLng(latitude, longitude);
	}

	/** Pixels one metre takes at the latitude. */
	float pixelsPerMetre(double latitude) {
		double world = worldSize(mapView.getMap().getCameraPosition().zoom);
		return (float) (world / (2 * Math.PI * 6378137 * Math.cos(Math.toRadians(latitude))));
	}

	private double worldSize(float zoom) {
		return TILE * mapView.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
	}

	/** 0 to 1 from west to east. */
	private static double mercatorX(double longitude) {
		return (longitude + 180) / 360;
	}

	/** 0 to 1 from north to south. */
	private static double mercatorY(double latitude) {
		double phi = Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude)));
		return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2;
	}
}
