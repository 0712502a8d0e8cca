package cn.calbetor.uploadSdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.calbetor.mix.AspectRange;
import cn.calbetor.mix.CameraPreviewHolder;
import cn.calbetor.mix.PreviewLayoutTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The landscape card camera: the preview fills the screen left of a side bar with the shutter.
 * Each picture is saved under a new card uuid, uploaded, and its place queued for upload; the
 * result carries the String[] "uuids" taken.
 */
public class OcrActivityCamera extends Activity implements SurfaceHolder.Callback {
	public DrWindow drWindow;
	private Camera camera;
	private OcrServer server;
	private final ArrayList<String> uuids = new ArrayList<String>();

	public static final class DrWindow {
		private final SurfaceView surfaceView;
		private final int sideBarWidth;

		DrWindow(SurfaceView surfaceView, int sideBarWidth) {
			this.surfaceView = surfaceView;
			this.sideBarWidth = sideBarWidth;
		}

		public SurfaceView getSurfaceView() {
			return surfaceView;
		}

		public int getSideBarWidth() {
			return sideBarWidth;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		server = OcrServer.getServer(getApplication());
		RelativeLayout root = new RelativeLayout(this);
		SurfaceView surface = new SurfaceView(this);
		root.addView(surface, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		int barWidth = (int) (96 * getResources().getDisplayMetrics().density);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER);
		bar.setBackgroundColor(Color.BLACK);
		Button shutter = new Button(this);
		shutter.setText("拍照");
		shutter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (camera != null) {
					camera.takePicture(null, null, new Camera.PictureCallback() {
						@Override
						public void onPictureTaken(byte[] data, Camera cam) {
							save(data);
							cam.startPreview();
						}
					});
				}
			}
		});
		bar.addView(shutter);
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(barWidth,
				ViewGroup.LayoutParams.MATCH_PARENT);
		barParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		root.addView(bar, barParams);
		setContentView(root);
		drWindow = new DrWindow(surface, barWidth);
		surface.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		CameraPreviewHolder holder = new CameraPreviewHolder(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ArrayList<AspectRange> ranges = new ArrayList<AspectRange>();
		ranges.add(new AspectRange((dm.widthPixels - drWindow.getSideBarWidth())
				/ (float) dm.heightPixels, 0.1f));
		ranges.add(new AspectRange(16f / 9f, 0.1f));
		ranges.add(new AspectRange(4f / 3f, 0.1f));
		Camera.Parameters params = camera.getParameters();
		holder.previewSize = CameraPreviewHolder.findBestSize(params.getSupportedPreviewSizes(), ranges);
		holder.pictureSize = CameraPreviewHolder.findBestSize(params.getSupportedPictureSizes(), ranges);
		params.setPreviewSize(holder.previewSize.width, holder.previewSize.height);
		params.setPictureSize(holder.pictureSize.width, holder.pictureSize.height);
		params.setPictureFormat(ImageFormat.JPEG);
		camera.setParameters(params);
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
		runOnUiThread(new PreviewLayoutTask(holder, holder.previewSize.width,
				holder.previewSize.height));
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void save(byte[] data) {
		final String uuid = UUID.randomUUID().toString();
		File pic = server.pictureFile(uuid);
		try {
			FileOutputStream out = new FileOutputStream(pic);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		uuids.add(uuid);
		setResult(RESULT_OK, new Intent().putExtra("uuids", uuids.toArray(new String[0])));
		server.queueLocation(uuid);
		server.uploadPicture(uuid, pic, new OcrBackCards() {
			@Override
			public void onBack(final int responseCode, final String responseMessage,
					final OcrCard[] cards) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(OcrActivityCamera.this, responseCode == OK && cards.length > 0
								? "识别完成：" + cards[0].name : "上传失败：" + responseMessage,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
