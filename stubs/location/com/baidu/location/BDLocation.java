/*
 * Stand-in for the location SDK's BDLocation, which no registry here serves:
 * one fix from Android's LocationManager, with the address from Android's Geocoder.
 */
package com.baidu.location;

public class BDLocation {
	private final double longitude;
	private final double latitude;
	private final String addrStr;
	private final String locationDescribe;

	BDLocation(double longitude, double latitude, String addrStr, String locationDescribe) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.addrStr = addrStr;
		this.locationDescribe = locationDescribe;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getLocationDescribe() {
		return locationDescribe;
	}
}
