// Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves: the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
	String coorType;
	int scanSpan;
	String addrType;

	/** Coordinate system asked for; this stand-in hands on the device's coordinates as they are. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between positions after start(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** "detail": positions carry an address (from Android's Geocoder). */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
