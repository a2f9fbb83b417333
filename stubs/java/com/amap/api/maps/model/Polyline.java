/* Stand-in for AMap's map SDK (com.amap.api.maps), which the app can't run here: a track on the map. The app only keeps a field of this type, so this stand-in never draws one. */
package com.amap.api.maps.model;

public final class Polyline {
	private Polyline() {
	}
}
