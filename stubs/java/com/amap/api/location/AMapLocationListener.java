/* Stand-in for AMap's location SDK (com.amap.api.location), which the app can't run here: told each location (or failure) the client finds. */
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
