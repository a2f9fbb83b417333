/* Stand-in for AMap's map SDK (com.amap.api.maps), which the app can't run here: a plain view that draws the map's circles and markers on a blank ground (no map tiles), pans on a drag and reports taps. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class MapView extends View {
	private static final String KEY_LATITUDE = "com.amap.api.maps.latitude";
	private static final String KEY_LONGITUDE = "com.amap.api.maps.longitude";
	private static final String KEY_ZOOM = "com.amap.api.maps.zoom";

	private final AMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final int touchSlop;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new AMap(this);
		density = getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public AMap getMap() {
		return map;
	}

	/** Takes back the camera kept by onSaveInstanceState. */
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
			map.moveTo(new LatLng(savedInstanceState.getDouble(KEY_LATITUDE), savedInstanceState.getDouble(KEY_LONGITUDE)),
					savedInstanceState.getFloat(KEY_ZOOM));
		}
	}

	/** Nothing runs in the background here, so there is nothing to resume or pause. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
		map.mapClickListener = null;
		map.mapTouchListener = null;
	}

	public void onSaveInstanceState(Bundle outState) {
		LatLng target = map.getCameraPosition().target;
		outState.putDouble(KEY_LATITUDE, target.latitude);
		outState.putDouble(KEY_LONGITUDE, target.longitude);
		outState.putFloat(KEY_ZOOM, map.getCameraPosition().zoom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(242, 239, 233));
		Projection projection = map.getProjection();
		for (Circle circle : map.circles) {
			if (circle.getCenter() == null) {
				continue;
			}
			Point c = projection.toScreenLocation(circle.getCenter());
			float radius = (float) circle.getRadius() * projection.pixelsPerMetre(circle.getCenter().latitude);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(circle.getOptions().getFillColor());
			canvas.drawCircle(c.x, c.y, radius, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(circle.getOptions().getStrokeWidth());
			paint.setColor(circle.getOptions().getStrokeColor());
			canvas.drawCircle(c.x, c.y, radius, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		for (Marker marker : map.markers) {
			if (marker.getPosition() == null) {
				continue;
			}
			Point p = projection.toScreenLocation(marker.getPosition());
			MarkerOptions options = marker.getOptions();
			Bitmap icon = options.getIcon() != null ? options.getIcon().getBitmap() : null;
			if (icon != null && !icon.isRecycled()) {
				canvas.drawBitmap(icon, p.x - options.getAnchorU() * icon.getWidth(), p.y - options.getAnchorV() * icon.getHeight(), paint);
			} else {
				paint.setColor(Color.rgb(234, 56, 56));
				canvas.drawCircle(p.x, p.y, 6 * density, paint);
			}
		}
		if (map.getUiSettings().scaleControlsEnabled) {
			drawScale(canvas, projection);
		}
		if (map.getUiSettings().zoomControlsEnabled) {
			drawZoomControls(canvas);
		}
	}

	/** A bar of a round number of metres, about 80dp long. */
	private void drawScale(Canvas canvas, Projection projection) {
		double metres = 80 * density / projection.pixelsPerMetre(map.getCameraPosition().target.latitude);
		double round = Math.pow(10, Math.floor(Math.log10(metres)));
		round *= metres >= 5 * round ? 5 : metres >= 2 * round ? 2 : 1;
		float length = (float) round * projection.pixelsPerMetre(map.getCameraPosition().target.latitude);
		float x = 12 * density;
		float y = getHeight() - 12 * density;
		paint.setColor(Color.DKGRAY);
		paint.setStrokeWidth(2 * density);
		canvas.drawLine(x, y, x + length, y, paint);
		paint.setTextSize(11 * density);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(round >= 1000 ? (long) (round / 1000) + " km" : (long) round + " m", x, y - 4 * density, paint);
	}

	private float zoomButton() {
		return 36 * density;
	}

	private void drawZoomControls(Canvas canvas) {
		float size = zoomButton();
		float right = getWidth() - 12 * density;
		float bottom = getHeight() - 12 * density;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawRect(right - size, bottom - 2 * size, right, bottom, paint);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(size * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		float centre = -(paint.ascent() + paint.descent()) / 2;
		canvas.drawText("+", right - size / 2, bottom - 1.5f * size + centre, paint);
		canvas.drawText("-", right - size / 2, bottom - size / 2 + centre, paint);
	}

	/** 1 for the + button, -1 for the - button, 0 elsewhere. */
	private int zoomControlAt(float x, float y) {
		if (!map.getUiSettings().zoomControlsEnabled) {
			return 0;
		}
		float size = zoomButton();
		float right = getWidth() - 12 * density;
		float bottom = getHeight() - 12 * density;
		if (x < right - size || x > right || y < bottom - 2 * size || y > bottom) {
			return 0;
		}
		return y < bottom - size ? 1 : -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (map.mapTouchListener != null) {
			map.mapTouchListener.onTouch(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				Projection projection = map.getProjection();
				map.moveTo(projection.fromScreenLocation(getWidth() / 2f + lastX - x, getHeight() / 2f + lastY - y),
						map.getCameraPosition().zoom);
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				map.cameraChangeFinished();
			} else {
				performClick();
				int zoom = zoomControlAt(x, y);
				if (zoom != 0) {
					map.moveCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom + zoom));
				} else if (map.mapClickListener != null) {
					map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(x, y));
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
