package com.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.net.HttpTask;
import com.ralrofen.info.R;

import org.json.JSONObject;

/**
 * 检查新版本：后台版本号大于本机时提示下载，否则（isShowMsg 时）提示已是最新版本。
 */
public class UpdateManager {
	private static final String VersionUrl = "http://www.ralrofen.com/AndroidServer/GetVersion.aspx";

	public static void checkUpdate(final Context context, final boolean isShowMsg) {
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.arg1 != 1) {
					return;
				}
				try {
					JSONObject version = new JSONObject(msg.obj.toString()).getJSONArray("List").getJSONObject(0);
					int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					if (Integer.parseInt(version.getString("VersionCode")) > current) {
						final String url = version.getString("DownloadUrl");
						new AlertDialog.Builder(context).setTitle(R.string.dialog_update_title)
								.setMessage(context.getString(R.string.dialog_update_msg) + version.getString("VersionName"))
								.setPositiveButton(R.string.dialog_update_btnupdate, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
									}
								}).setNegativeButton(R.string.dialog_update_btnnext, null).show();
					} else if (isShowMsg) {
						Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(new HttpTask(VersionUrl, handler)).start();
	}
}
