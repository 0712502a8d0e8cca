/*
 * Names of the permissions used for location and push messaging.
 */
package com.ralrofen.info;

public final class Manifest {

    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE = "com.ralrofen.app.permission.JPUSH_MESSAGE";
    }
}
