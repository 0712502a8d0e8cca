package cn.calbetor.mix;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import java.util.TimeZone;

/**
 * What the SDK's parts share: the application, the session, the device description, the request
 * scheduler, the picture downloader and the picture save path.
 */
public final class ComponentHub {
    public Application application;
    public final Service service = new Service();
    public final Controller controller = new Controller();
    public OcrCloudClient scheduler;
    public PictureDownloader downloadManager = new PictureDownloader();
    public LocationUploader locationUploader;
    public String savePath;

    public ComponentHub(Application application) {
      this.application = application;
      controller.zone = TimeZone.getDefault().getID();
      controller.os = "android";
      controller.osVersion = Build.VERSION.RELEASE;
      controller.model = Build.MODEL;
      controller.brand = Build.BRAND;
      controller.machineId = Settings.Secure.getString(application.getContentResolver(),
          Settings.Secure.ANDROID_ID);
      scheduler = new OcrCloudClient(this);
    }

    /** The partner key and secret (for signing) and the session the cloud gave. */
    public static final class Service {
      public String pkey;
      public String signSecret;
      public String uid;
      public String token;
    }

    public static final class Controller {
      public String zone;
      public String os;
      public String osVersion;
      public String model;
      public String brand;
      public String machineId;
    }
}
