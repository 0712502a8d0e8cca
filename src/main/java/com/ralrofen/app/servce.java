package com.ralrofen.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class servce extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
