package cn.calbetor.mix;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class PreviewLayoutTask implements Runnable {
    private CameraPreviewHolder owner;
    private final int viewWidth;
    private final int viewHeight;

    public PreviewLayoutTask(CameraPreviewHolder owner, int viewWidth,
        int viewHeight) {
      this.owner = owner;
      this.viewWidth = viewWidth;
      this.viewHeight = viewHeight;
    }

    @Override
    public final void run() {
      int leftMargin = 0;

      int rightMargin = this.owner.activity.drWindow.getSideBarWidth();
      DisplayMetrics metrics = new DisplayMetrics();
      this.owner.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int availWidthPixels = metrics.widthPixels - rightMargin;
      int availHeightPixels = metrics.heightPixels;
      double imageAspectRatio = (double) this.viewWidth / (double) viewHeight;
      double screenAspectRatio = (double) availWidthPixels / (double) (availHeightPixels);

      int bottomMargin = 0;
      int topMargin = 0;

      // Crop the overflowing side of the preview evenly
      if (imageAspectRatio > screenAspectRatio) {
        // Example: 900x600 is available (1.5) and the preview is 16:9 (1.778). The width becomes
        // 1067, the overflow is 83 per side, and the margins are left -83 and right sidebar-83.
        metrics.widthPixels = (int) (0.5D + imageAspectRatio * (double) availHeightPixels);
        int overflow = (metrics.widthPixels - availWidthPixels) / 2;

        leftMargin -= overflow;
        rightMargin -= overflow;
        topMargin = 0;
      } else {
        metrics.heightPixels = (int) (0.5D + (double) availWidthPixels / imageAspectRatio);
        int overflow = (metrics.heightPixels - availHeightPixels) / 2;
        topMargin = 0;
        topMargin -= overflow;

        bottomMargin = topMargin;
      }

      View view = this.owner.surfaceView;
      ViewGroup.LayoutParams params = view.getLayoutParams();
      // Margins apply only when the view sits in a RelativeLayout; otherwise the layout is left as
      // it is.
      if (params instanceof RelativeLayout.LayoutParams) {
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
        relativeParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        view.setLayoutParams(relativeParams);
      }

    }
  }
