/* Stand-in for AMap's location SDK (com.amap.api.location), which the app can't run here: hands on to Android's LocationManager (last known location, then updates) and its Geocoder for the address. */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(located(location));
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	/**
	 * Reports the newest last known location of the providers the mode allows, or a failure
	 * (error code 12 without permission, 13 without any location); unless once, updates follow
	 * at the option's interval. Everything is reported on the main thread.
	 */
	public void startLocation() {
		stopUpdates();
		if (manager == null) {
			deliver(new AMapLocation("", AMapLocation.ERROR_CODE_FAILURE_LOCATION));
			return;
		}
		List<String> providers = new ArrayList<String>(manager.getProviders(true));
		if (option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
			providers.remove(LocationManager.GPS_PROVIDER);
		}
		try {
			Location newest = null;
			for (String provider : providers) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (newest == null || last.getTime() > newest.getTime())) {
					newest = last;
				}
			}
			deliver(newest != null ? located(newest) : new AMapLocation("", AMapLocation.ERROR_CODE_FAILURE_LOCATION));
			if (!option.isOnceLocation()) {
				for (String provider : providers) {
					manager.requestLocationUpdates(provider, option.getInterval(), 0, updates, Looper.getMainLooper());
				}
			}
		} catch (SecurityException e) {
			deliver(new AMapLocation("", AMapLocation.ERROR_CODE_NO_PERMISSION));
		}
	}

	public void onDestroy() {
		stopUpdates();
		listener = null;
	}

	private void stopUpdates() {
		handler.removeCallbacksAndMessages(null);
		if (manager != null) {
			manager.removeUpdates(updates);
		}
	}

	private AMapLocation located(Location location) {
		AMapLocation result = new AMapLocation(location);
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context, Locale.getDefault())
						.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address a = addresses.get(0);
					result.setAddress(a.getAdminArea(), a.getLocality(), a.getSubLocality());
				}
			} catch (IOException | IllegalArgumentException e) {
				// No address: the parts stay empty.
			}
		}
		return result;
	}

	private void deliver(final AMapLocation location) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLocationChanged(location);
				}
			}
		});
	}
}
