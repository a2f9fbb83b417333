/* Stand-in for AMap's map SDK (com.amap.api.maps), which the app can't run here: the map's state (camera, markers, circles, listeners) that MapView draws. */
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	static final float MIN_ZOOM = 3;
	static final float MAX_ZOOM = 20;

	public interface OnMapClickListener {
		void onMapClick(LatLng position);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView mapView;
	private final UiSettings uiSettings;
	private final Projection projection;
	final List<Marker> markers = new ArrayList<Marker>();
	final List<Circle> circles = new ArrayList<Circle>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
	OnMapClickListener mapClickListener;
	OnMapTouchListener mapTouchListener;
	private OnCameraChangeListener cameraChangeListener;

	AMap(MapView mapView) {
		this.mapView = mapView;
		uiSettings = new UiSettings(mapView);
		projection = new Projection(mapView);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return projection;
	}

	CameraPosition getCameraPosition() {
		return camera;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		mapTouchListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	/** Accepted: this stand-in draws no location layer. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	/** Accepted: this stand-in draws no location layer. */
	public void setMyLocationType(int type) {
	}

	public void moveCamera(CameraUpdate update) {
		moveTo(update.target != null ? update.target : camera.target, Float.isNaN(update.zoom) ? camera.zoom : update.zoom);
		cameraChangeFinished();
	}

	/** Moves at once, as moveCamera does: this stand-in does not animate. */
	public void animateCamera(CameraUpdate update) {
		animateCamera(update, null);
	}

	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	/** Moves the centre (and zoom, kept within the map's range) and tells the camera listener. */
	void moveTo(LatLng target, float zoom) {
		camera = new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
		mapView.invalidate();
	}

	void cameraChangeFinished() {
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	/** Removes every marker and circle. */
	public void clear() {
		markers.clear();
		circles.clear();
		mapView.invalidate();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(mapView, options);
		markers.add(marker);
		mapView.invalidate();
		return marker;
	}

	/** With moveToCenter the camera centres on the markers, keeping its zoom. */
	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		double north = -90, south = 90, east = -180, west = 180;
		for (MarkerOptions option : options) {
			Marker marker = addMarker(option);
			added.add(marker);
			LatLng p = marker.getPosition();
			if (p != null) {
				north = Math.max(north, p.latitude);
				south = Math.min(south, p.latitude);
				east = Math.max(east, p.longitude);
				west = Math.min(west, p.longitude);
			}
		}
		if (moveToCenter && north >= south) {
			moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((north + south) / 2, (east + west) / 2), camera.zoom));
		}
		return added;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(mapView, options);
		circles.add(circle);
		mapView.invalidate();
		return circle;
	}
}
