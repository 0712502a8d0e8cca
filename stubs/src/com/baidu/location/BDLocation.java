// Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves: a position as LocationClient hands it on,
// made from an android.location.Location.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private Location location;
	private String addrStr;

	BDLocation(Location location, String addrStr) {
		this.location = location;
		this.addrStr = addrStr;
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public float getSpeed() {
		return location.getSpeed();
	}

	public int getSatelliteNumber() {
		return location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
	}

	public String getAddrStr() {
		return addrStr;
	}
}
