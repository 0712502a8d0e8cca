package cn.calbetor.mix;

import cn.calbetor.ctrl.module.RqUploadLocation;

public final class LocationUploader 
    implements LocationListener2, StateListener {
    public UploadSender sender = null;
    private ComponentHub config;
    public LocationHolder pending;
    public BooleanGroupTracker flags;
    
    public LocationUploader(ComponentHub hub) {
      config = hub;
      pending = new LocationHolder();
      flags = new BooleanGroupTracker(this, 2);
      flags.reset(false);
      sender = new UploadSender(hub.application, this);
    }
    
    @Override
    public final void onStateChanged(boolean on) {
      if (on) {
        RqUploadLocation latest = pending.latest;
        RqUploadLocation[] locations = pending.locations;
        if (locations != null && locations.length > 0 && latest.longitude > 0.0D) {
          for (int i = 0; i < locations.length; ++i) {
            RqUploadLocation location = locations[i];
            location.longitude = latest.longitude;
            location.latitude = latest.latitude;
          }

          config.scheduler.uploadLocations(locations, 
              new UploadResultCallback(this, locations));
        }
        // Cleared even when nothing was sent, so entries queued before a fix are dropped.
        pending.locations = new RqUploadLocation[0];
      }
    }
    
    @Override
    public final void updateLocation(double longitude, double latitude) {
      RqUploadLocation latest = pending.latest;
      latest.longitude = longitude;
      latest.latitude = latitude;
      pending.latest = latest;
      // Sets tracker slot 1; whether an upload follows depends on the tracker's combined state.
      flags.setState(1, true);
    }
  }
