/*
 * Declares a service whose onBind returns null, so nothing can bind.
 */
package com.lorriVik.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InfoService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
