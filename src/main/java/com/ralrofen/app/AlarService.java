/*
 * Logs a debug line when created and, on each start request, logs again and constructs a new ZD;
 * destruction only defers to the superclass.
 */
package com.ralrofen.app;

import android.content.Intent;
import android.util.Log;

import zhendon.ZD;

public class AlarService extends servce {	  
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("admin", "我执行了service的oncreate 方法");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d("admin", "我自行了 alart的service的 方法");
		new ZD();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
