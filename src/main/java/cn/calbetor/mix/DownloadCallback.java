package cn.calbetor.mix;

import cn.calbetor.uploadSdk.OcrBackPicture;

import java.io.File;

/**
 * Ends a picture download: moves the downloaded file to its final name (without ".tmp", see
 * CryptoResult.cacheFile) and hands it on, or null when the download failed.
 */
final class DownloadCallback {
    private final OcrBackPicture callback;
    private final File dst;

    DownloadCallback(OcrCloudClient client, OcrBackPicture callback, File dst) {
      this.callback = callback;
      this.dst = dst;
    }

    void onFinish(boolean ok) {
      File pic = null;
      if (ok) {
        File done = new File(dst.getPath().substring(0, dst.getPath().length() - ".tmp".length()));
        if (dst.renameTo(done)) {
          pic = done;
        }
      } else {
        dst.delete();
      }
      if (callback != null) {
        callback.onBack(pic);
      }
    }
}
