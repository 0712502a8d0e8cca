package cn.calbetor.mix;

import cn.calbetor.ctrl.module.RqUploadLocation;

/**
 * The latest location fix and the card locations waiting for one.
 */
public final class LocationHolder {
    RqUploadLocation latest = new RqUploadLocation();
    public RqUploadLocation[] locations = new RqUploadLocation[0];
}
