package cn.calbetor.mix;

import android.hardware.Camera;
import android.view.SurfaceView;

import cn.calbetor.uploadSdk.OcrActivityCamera;

import java.util.ArrayList;
import java.util.List;

public final class CameraPreviewHolder {
    public Camera.Size previewSize;
    public Camera.Size pictureSize;
    public OcrActivityCamera activity;
    SurfaceView surfaceView;

    public CameraPreviewHolder(OcrActivityCamera activity) {
      this.activity = activity;
      this.surfaceView = activity.drWindow.getSurfaceView();
    }
    
    /**
     * Ranges are tried in list order. The first range with any size within its tolerance wins, and
     * within it the size with the largest width+height sum is chosen. If no range matches, the
     * first size is returned, or null for an empty list.
     */
    public static Camera.Size findBestSize(List<Camera.Size> sizes, 
        ArrayList<AspectRange> ranges) {
        Camera.Size result = null;
        int resultIndex = -1;
        for (AspectRange range : ranges) {
          float targetAspect = range.aspect;
          float maxAspectError = range.tolerance;
          int maxSize = 0;
          // Reset for each range, so only a match inside the current range ends the search.
          resultIndex = -1;
          for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            int sizeSum = size.height + size.width;
            float aspectError = Math.abs(size.width / (float) size.height - targetAspect);
            if (aspectError > maxAspectError) continue;
            if (sizeSum <= maxSize) continue;
            resultIndex = i;
            maxSize = sizeSum;
          }
          if (resultIndex >= 0) break;
        }
        if (resultIndex >= 0) {
          result = sizes.get(resultIndex);
        } else if (sizes.size() > 0) {
          result = sizes.get(0);
        }
        return result;
      }
}
