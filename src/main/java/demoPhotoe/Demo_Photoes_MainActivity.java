package demoPhotoe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralrofen.info.R;
import com.util.ParseJson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 拍照或从相册选一张图片，上传到服务器。
 */
public class Demo_Photoes_MainActivity extends Activity {
	private static final String UploadUrl = "http://www.server.example/AndroidServer/CRM/UploadPhoto.aspx";
	private static final int TAKE_PHOTO = 1, PICK_PHOTO = 2;
	private ImageView mImage;
	private Bitmap bitmap;

	private Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 408) {
				Toast.makeText(Demo_Photoes_MainActivity.this, "连接失败", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(Demo_Photoes_MainActivity.this, "1".equals(msg.obj) ? "上传成功" : "上传失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo__photoes__main);
		mImage = (ImageView) findViewById(R.id.uploadImage);
		findViewById(R.id.selectImage).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(Demo_Photoes_MainActivity.this)
						.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
								} else {
									startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
											PICK_PHOTO);
								}
							}
						}).show();
			}
		});
		findViewById(R.id.uploadBT).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bitmap == null) {
					Toast.makeText(Demo_Photoes_MainActivity.this, "请先选择图片", Toast.LENGTH_SHORT).show();
					return;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				upload(out.toByteArray());
			}
		});
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == TAKE_PHOTO) {
			bitmap = (Bitmap) data.getExtras().get("data");
		} else {
			try {
				InputStream is = getContentResolver().openInputStream(data.getData());
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mImage.setImageBitmap(bitmap);
	}

	// 以 image/jpeg 请求体 POST 图片，应答 {"List":[{"status":"1"}]}
	private void upload(final byte[] jpeg) {
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		final String url = UploadUrl + "?access_token=" + sp.getString("AccessToken", "") + "&uid="
				+ sp.getString("UID", "");
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "image/jpeg");
					OutputStream os = conn.getOutputStream();
					try {
						os.write(jpeg);
					} finally {
						os.close();
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					try {
						for (int n; (n = in.read(buf)) != -1;) {
							body.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
					uploadHandler.obtainMessage(1, ParseJson.parseAddCrmInfo(body.toString("UTF-8"))).sendToTarget();
				} catch (Exception e) {
					uploadHandler.sendEmptyMessage(408);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}
