// Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves: hands the device position from
// Android's LocationManager (GPS or network provider) to the registered BDLocationListeners as BDLocation.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationClient {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private Context context;
	private LocationManager manager;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		List<String> present = manager.getAllProviders();
		for (String provider : PROVIDERS) {
			if (present.contains(provider)) {
				manager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
			}
		}
		started = true;
	}

	public void stop() {
		manager.removeUpdates(updates);
		started = false;
	}

	/** Hands on the last known position: 0 sent, 1 not started, 2 no listener. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		if (listeners.isEmpty()) {
			return 2;
		}
		for (String provider : PROVIDERS) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				deliver(location);
				break;
			}
		}
		return 0;
	}

	private void deliver(Location location) {
		String addr = null;
		if ("detail".equals(option.addrType)) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					addr = found.get(0).getAddressLine(0);
				}
			} catch (Exception e) {
				// 没有地址时只给出经纬度
			}
		}
		BDLocation bd = new BDLocation(location, addr);
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(bd);
		}
	}
}
