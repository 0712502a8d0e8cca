/*
 * Hosts the main screen as an ActivityGroup. onCreate hides the title bar, loads the layout, finds
 * the body container, starts an update check, then reads a numeric "Flag" extra and passes it to
 * showview.
 */
package com.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import com.ralrofen.info.R;
import com.update.UpdateManager;

/**
 * 显示主界面
 */
public class DisplayActivity extends ActivityGroup {

	Intent intent = null;
	private LinearLayout bodyview;
	private LinearLayout handview;
	private ProgressDialog updateProgressDialog;
	private UpdateManager updateMan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before content is set, so it comes ahead of
		// setContentView.
		setContentView(R.layout.activity_display);
		initActivity();
		
		UpdateManager.checkUpdate(this, true);

		Intent intent = getIntent();
		// The intent must carry an extras bundle whose "Flag" is a string of digits. A missing
		// bundle or a non-numeric value makes this line throw.
		int iGetFlag = Integer.parseInt(intent.getExtras().getString("Flag"));
		
		Log.d("admin", " iGetFlag---"+iGetFlag);

		showview(iGetFlag);
		
		
	}

	private void showview(int flags) {
		switch (flags) {

		}

	}

	public void initActivity() {
		bodyview = (LinearLayout) findViewById(R.id.body);
	}

}
