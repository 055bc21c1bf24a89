/*
 * Stand-in for the location SDK's LocationClient, which no registry here serves.
 * It hands on to Android: start() asks the LocationManager for fixes every scanSpan ms
 * (GPS when setOpenGps(true), else the network provider) until stop(); each fix goes to the listeners on
 * the main thread, with the address and a short description from Android's Geocoder when asked for
 * ("" when it has none).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
	private final Context context;
	private final Geocoder geocoder;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context;
		this.geocoder = new Geocoder(context);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		manager.requestLocationUpdates(provider, option.scanSpan, 0, this, Looper.getMainLooper());
	}

	public void stop() {
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		String addrStr = "";
		String describe = "";
		if ((option.needAddress || option.needLocationDescribe) && Geocoder.isPresent()) {
			try {
				List<Address> found = geocoder.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address address = found.get(0);
					if (option.needAddress && address.getAddressLine(0) != null) {
						addrStr = address.getAddressLine(0);
					}
					if (option.needLocationDescribe && address.getFeatureName() != null) {
						describe = address.getFeatureName();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		BDLocation bdLocation = new BDLocation(location.getLongitude(), location.getLatitude(), addrStr, describe);
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(bdLocation);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
