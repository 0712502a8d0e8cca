package cn.calbetor.mix;

import android.util.Log;

final class LogUtil {
    private static final String TAG = "calbetor";

    static void log(String msg) {
      Log.d(TAG, msg);
    }

    static void log(Throwable err) {
      Log.w(TAG, err);
    }

    static void logTagged(String tag, String msg) {
      Log.d(TAG + "." + tag, String.valueOf(msg));
    }
}
