/* Stand-in for AMap's location SDK (com.amap.api.location), which the app can't run here: how the client locates. */
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		/** Network and passive providers only, no GPS. */
		Battery_Saving
	}

	private boolean onceLocation;
	private AMapLocationMode locationMode;
	private long interval = 2000;

	/** Once: only the last known location (or a failure) is reported, no updates follow. */
	public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
		return this;
	}

	public boolean isOnceLocation() {
		return onceLocation;
	}

	/** Without a mode every enabled provider is used. */
	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		locationMode = mode;
		return this;
	}

	public AMapLocationMode getLocationMode() {
		return locationMode;
	}

	/** Least time between updates, in milliseconds. */
	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public long getInterval() {
		return interval;
	}
}
