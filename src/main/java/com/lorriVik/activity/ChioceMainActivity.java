/*
 * Chooses what two entry buttons open, based on the AuthorityFlag_CRM and BossFlag values stored
 * in shared preferences. Each button's target is fixed once in onCreate. The branches are tested
 * in order and the first match wins: "12" with boss, "12" alone, "2", boss alone, "1", then a
 * fallback in which the second button only shows a toast. The back key asks for confirmation and
 * then opens the splash screen.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.activity.MainActivity;
import com.activity.SplashActivity;
import com.ralrofen.info.R;

public class ChioceMainActivity extends Activity {

	RelativeLayout btn1, btn2;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chioce_main);

		btn1 = (RelativeLayout) findViewById(R.id.button1);
		btn2 = (RelativeLayout) findViewById(R.id.button2);
		sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);

		// A missing key reads as an empty string, which matches no flag branch and so falls
		// through to the fallback unless BossFlag is "1".
		String AuthorityFlag_CRM = sp.getString("AuthorityFlag_CRM", "");
		String BossFlag = sp.getString("BossFlag", "");
		Log.d("admin", "AuthorityFlag_CRM---" + AuthorityFlag_CRM);
		Log.d("admin", "BossFlag---" + BossFlag);
		

		
		//权限为 1，2 和boss
		if (AuthorityFlag_CRM.equals("12") && BossFlag.equals("1")) {
			// 设置全部权限
			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ChioceMainActivity.this,
							CheckMainActivity.class);
					startActivity(intent);
				}
			});

			btn2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ChioceMainActivity.this,
							HorizontalMainActivity.class);
					startActivity(intent);
				}
			});

		} else if (AuthorityFlag_CRM.equals("12")) {

			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ChioceMainActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
			});

			btn2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ChioceMainActivity.this,
							HorizontalMainActivity.class);
					startActivity(intent);
				}
			});

		} else if (AuthorityFlag_CRM.equals("2")) {

			// 只有工程师权限
			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ChioceMainActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
			});

			btn2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ChioceMainActivity.this,
							EngineerMainActivity.class);
					Bundle bundle = new Bundle();
					// The engineer screen receives Flag "1" as an extra.
					bundle.putString("Flag", "1");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

		} else if (BossFlag.equals("1")) {

			// 只有boss权限
			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ChioceMainActivity.this,
							CheckMainActivity.class);
					startActivity(intent);
				}
			});

			btn2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ChioceMainActivity.this,
							SalesCloudActivity.class);
					startActivity(intent);
				}
			});

		} else if (AuthorityFlag_CRM.equals("1")) {

			// 只有销售权限
			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ChioceMainActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
			});

			btn2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ChioceMainActivity.this,
							SalesCloudActivity.class);
					startActivity(intent);
				}
			});

		} else {

			// Fallback for any other flag value, including empty: the first button still opens
			// MainActivity, but the second button is blocked.
			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ChioceMainActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
			});

			btn2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Toast.makeText(ChioceMainActivity.this, "对不起 您权限不够请先获取权限。。",
							Toast.LENGTH_LONG).show();
				}
			});

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(ChioceMainActivity.this)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.app_name)
					.setMessage("返回上一级吗？")
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							})
					.setPositiveButton("返回",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Opens the splash screen without finishing this activity.
									Intent intent = new Intent(
											ChioceMainActivity.this,
											SplashActivity.class);
									startActivity(intent);
								}
							}).show();

			// Returning true consumes the back key, so the dialog replaces the default back
			// behaviour.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
