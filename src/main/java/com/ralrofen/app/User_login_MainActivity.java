package com.ralrofen.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.ralrofen.info.R;

public class User_login_MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login__main);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.user_login__main, menu);
		return true;
	}

}
