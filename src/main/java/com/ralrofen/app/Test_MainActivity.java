/*
 * Shows its layout, then after a 1000 ms delay posted through a main-thread Handler starts
 * com.activity.MainActivity through getMainActivity and logs a debug line; ctx is this activity,
 * used as the intent's context.
 */
package com.ralrofen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.activity.MainActivity;
import com.ralrofen.info.R;

public class Test_MainActivity extends Activity {
	Context ctx=Test_MainActivity.this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test__main);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				getMainActivity();
				Log.d("admin", "执行了消息的方法 ");

			}
		}, 1000);
	}

	public void getMainActivity() {
		Intent i = new Intent(ctx, MainActivity.class);
		startActivity(i);

	}

}
