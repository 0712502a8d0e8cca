package cn.calbetor.mix;

import cn.calbetor.ctrl.module.RpBase;
import cn.calbetor.ctrl.module.RpInit;
import cn.calbetor.ctrl.module.RpSync;
import cn.calbetor.ctrl.module.RqInit;
import cn.calbetor.ctrl.module.RqPicture;
import cn.calbetor.ctrl.module.RqSync;
import cn.calbetor.ctrl.module.RqSys;
import cn.calbetor.ctrl.module.RqUploadLocation;
import cn.calbetor.ctrl.module.RqUploadPic;
import cn.calbetor.uploadSdk.OcrBackPicture;

import java.io.File;

public final class OcrCloudClient 
    implements ApiClient {
    PooledHttpClient normalPool = new PooledHttpClient(2);
    /**
     * Picture uploads use this pool with the longer timeout; every other request uses normalPool.
     */
    PooledHttpClient longTimeoutPool = new PooledHttpClient(2, 240000);
    ComponentHub app;
    RequestCache requestCache = new RequestCache();
    
    public OcrCloudClient(ComponentHub app) {
      this.app = app;
    }
    
    public final void requestInit(String chkkey, String chksign, 
        String uid, Callback callback) {
      // Seconds since the epoch. The same value is signed and sent as ptime, so the two always
      // match.
      long ts = System.currentTimeMillis() / 1000L;

      RqInit request = new RqInit();
      request.pkey = chkkey;
      request.psign = CryptoResult.sign(String.valueOf(ts) + chksign);
      request.puid = uid;
      request.ptime = ts;
      // The task enqueues itself from its constructor; no reference is kept here.
      new OcrRequestTask(this, "init", request, 0, RpInit.class, callback);
    }
    public final void requestSync(long lstTime, String[] carduuid, Callback callback) {
      RqSync request = new RqSync();
      request.ptime = lstTime;
      request.carduuid = carduuid;

      new OcrRequestTask(this, "getdata", request, 0, RpSync.class, callback);
    }
    public final void uploadPicture(String carduuid, long ts, File pic, Callback callback) {
      String pkey = app.service.pkey;
      String chksign = app.service.signSecret;

      RqUploadPic request = new RqUploadPic();
      request.pkey = pkey;
      // The caller's ts is signed with the service secret and must match ptime.
      request.psign = CryptoResult.sign(String.valueOf(ts) + chksign);
      request.ptime = ts;

      RqUploadPic.SubFiles part = new RqUploadPic.SubFiles();
      part.uuid = carduuid;
      // The size is the file length at call time.
      part.size = pic.length();

      request.files = new RqUploadPic.SubFiles[] { part };

      new OcrRequestTask(this, "upload", request, pic, 1, RpBase.class, callback);
    }
    public final void uploadLocations(RqUploadLocation[] locations, Callback callback) {
      new OcrRequestTask(this, "shooting", locations, 0, RpBase.class, callback);
    }
    /**
     * A cached picture is handed to the callback on the calling thread. Otherwise a download to
     * the cache path is queued and a worker is started.
     */
    public final void downloadCardPicture(String uuid, OcrBackPicture callback) {
      File pic = CryptoResult.cacheFile(app, uuid, true);
   
      if (pic != null && pic.exists()) {
        if (callback != null) {
          callback.onBack(pic);
        }
      } else {
        RqPicture request = new RqPicture();
        request.carduuid = uuid;

        RqSys sys = OcrRequestTask.buildSysInfo(app);
        String json = OcrRequestTask.buildRequestJson(sys, "getcard", request);
        LogUtil.logTagged("httprEncode" + 3, json);
        if (json != null) {
          File dst = CryptoResult.cacheFile(app, uuid, false);
          String url = (String) strings.get(3);
          PictureDownloader downloader = app.downloadManager;
          byte[] body = json.getBytes();
          DownloadCallback task = new DownloadCallback(this, callback, dst);
          if (url != null && dst != null && task != null) {
            // The push result only selects the log message.
            switch (downloader.taskStack.push(task, dst, url, body)) {
              case 0:
                LogUtil.log("下载中:" + url);
                break;
              case 1:
                LogUtil.log("下载入栈:" + url);
                break;
              case 2:
                LogUtil.log("下载优先:" + url);
                break;
              default:
                break;
            }
            // A worker is enqueued only while fewer than two are running.
            if (downloader.runningCount < 2) {
              downloader.pool.enqueue(downloader.worker);
            }
          } else {
            LogUtil.log("下载参数为空！");
          }
        }
      }
    }
}
