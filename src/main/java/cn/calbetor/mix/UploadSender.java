package cn.calbetor.mix;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * The location source of the card location uploads: hands each fix of the enabled providers on.
 */
final class UploadSender implements LocationListener {
    private final LocationListener2 target;

    UploadSender(Context context, LocationListener2 target) {
      this.target = target;
      LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      try {
        for (String provider : lm.getProviders(true)) {
          Location last = lm.getLastKnownLocation(provider);
          if (last != null) {
            onLocationChanged(last);
          }
          lm.requestLocationUpdates(provider, 60000L, 0f, this, Looper.getMainLooper());
        }
      } catch (SecurityException err) {
        LogUtil.log(err);
      }
    }

    @Override
    public void onLocationChanged(Location location) {
      target.updateLocation(location.getLongitude(), location.getLatitude());
    }
}
