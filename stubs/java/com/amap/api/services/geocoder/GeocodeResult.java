/* Stand-in for AMap's search SDK (com.amap.api.services), which the app can't reach here: the answer to an address search, which the app never starts, so this stand-in makes none. */
package com.amap.api.services.geocoder;

public final class GeocodeResult {
	private GeocodeResult() {
	}
}
