/* Stand-in for AMap's location SDK (com.amap.api.location), which the app can't run here: an Android location with its address parts, or a failure with an error code. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	/** No location permission. */
	static final int ERROR_CODE_NO_PERMISSION = 12;
	/** No provider has a location. */
	static final int ERROR_CODE_FAILURE_LOCATION = 13;

	private int errorCode;
	private String province = "";
	private String city = "";
	private String district = "";

	AMapLocation(Location location) {
		super(location);
	}

	AMapLocation(String provider, int errorCode) {
		super(provider);
		this.errorCode = errorCode;
	}

	/** 0 when the location is good. */
	public int getErrorCode() {
		return errorCode;
	}

	void setAddress(String province, String city, String district) {
		this.province = province != null ? province : "";
		this.city = city != null ? city : "";
		this.district = district != null ? district : "";
	}

	/** Empty when unknown, as are city and district. */
	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	/** Android's geocoder gives no administrative area code, so it is always empty here. */
	public String getAdCode() {
		return "";
	}
}
