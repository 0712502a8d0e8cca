/*
 * Builds a settings screen that sends taps on its rows and buttons to push settings, feedback,
 * about and registration screens, and keeps a login/logout button in step with the login state
 * held in private shared preferences. The button label is set from the stored LoginFlag and
 * UserName at creation. It is refreshed by a broadcast receiver that is registered in onCreate and
 * released in onDestroy, and reset to 登陆 through the handler after logout. The label text itself
 * decides what a tap on the button does.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralrofen.info.R;
import com.info.CopyrightActivity;
import com.info.PushStatusSetActivity;
import com.info.SuggestionActivity;

@SuppressLint("HandlerLeak")
public class SettingActivity extends ActivityGroup {
	private RelativeLayout mLayoutPush;
	private RelativeLayout mLayoutWeixin;
	private RelativeLayout mLayoutPengYouQuan;
	private RelativeLayout mLayoutSinaWeibo;
	private RelativeLayout mLayoutFeedback;
	private RelativeLayout mLayoutVersion;
	private RelativeLayout mLayoutSeeyou;
	private Button mBtnLogin;
	private Button mBtnRegister;
	private Handler handler;
	private BroadcastReceiver mReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		
		// The handler is created on the UI thread in onCreate, so handleMessage runs there; it
		// expects msg.obj to be a String and shows it as the login button label.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				String message = (String) msg.obj;
				mBtnLogin.setText(message);
			};
		};
		// Listens for the custom action below; each broadcast rereads the stored UserName and
		// switches the button to the 退出(name) label.
		mReceiver = new BroadcastReceiver(){   
		    @Override   
		    public void onReceive(Context context, Intent intent) {   
		    	SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		    	String strGetUserName = sp.getString("UserName", "");
		    	mBtnLogin.setText("退出(" + strGetUserName + ")");
		    }
		};
		IntentFilter intentFilter = new IntentFilter("android.intent.action.SettingActivity");  
		registerReceiver(mReceiver, intentFilter);
		
		Button mBtnBack = (Button) findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});
		
		// 推送设置
		mLayoutPush = (RelativeLayout) findViewById(R.id.layoutSettingPush);
		mLayoutPush.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, PushStatusSetActivity.class);
				startActivity(intent);
			}
		});
		
		// 分享微信好友
		mLayoutWeixin = (RelativeLayout) findViewById(R.id.layoutSettingWeiXin);
		mLayoutWeixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		// 分享微信朋友圈
		mLayoutPengYouQuan = (RelativeLayout) findViewById(R.id.layoutSettingPengYouQuan);
		mLayoutPengYouQuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// 分享至新浪微博
		mLayoutSinaWeibo = (RelativeLayout) findViewById(R.id.layoutSettingWeiBo);
		mLayoutSinaWeibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {			
			}
		});

		// 意见反馈
		mLayoutFeedback = (RelativeLayout) findViewById(R.id.layoutSettingFeedback);
		mLayoutFeedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, SuggestionActivity.class);
				startActivity(intent);
			}
		});

		// 版本更新
		mLayoutVersion = (RelativeLayout) findViewById(R.id.layoutSettingVersion);
		// Shows a fixed message; no version lookup happens here.
		mLayoutVersion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(SettingActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
		});
		
		// 关于信息
		mLayoutSeeyou = (RelativeLayout) findViewById(R.id.layoutSettingSeeyou);
		mLayoutSeeyou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, CopyrightActivity.class);
				startActivity(intent);
			}
		});
		// 注册
		mBtnRegister = (Button) findViewById(R.id.btnRegister);
		mBtnRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {								
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, UserRegisterActivity.class);
				startActivity(intent);
			}
		});

		// 登陆
		mBtnLogin = (Button) findViewById(R.id.btnLogin);	
		// A non-empty LoginFlag together with a non-empty UserName gives 退出(name); any other
		// combination gives 登陆. For example, after logout LoginFlag is "0", which is non-empty,
		// but UserName is "", so the label is 登陆.
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		String getLoginFlag = sp.getString("LoginFlag", "");
		if (getLoginFlag.length() != 0) {
			String strGetUserName = sp.getString("UserName", "");
			if (strGetUserName.length() == 0) {
				mBtnLogin.setText("登陆");
			}
			else {
				mBtnLogin.setText("退出(" + strGetUserName + ")");
			}
		}
		else {
			mBtnLogin.setText("登陆");
		}
		
		mBtnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {								
				// The current label is the only login state checked here: 登陆 opens the login
				// screen, and any other label is treated as logged in and runs the logout branch.
				if ("登陆".equals(mBtnLogin.getText())) {				
					Intent intent = new Intent();
					intent.setClass(SettingActivity.this, UserLoginActivity.class);
					startActivity(intent);
				}
				else {
					// Logout blanks UID, UserName and AccessToken and sets LoginFlag to "0";
					// commit writes synchronously, so the values are saved before the toast and
					// the label change.
					SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);   	    					
	    			Editor editor = sp.edit();
	    			editor.putString("LoginFlag", "0");
	    			editor.putString("UID", "");
	    			editor.putString("UserName", "");	    			
	    			editor.putString("AccessToken", "");
	    			editor.commit();
	    			
	    			Toast.makeText(SettingActivity.this, "已退出！", Toast.LENGTH_SHORT).show();
	    			
	    			// The label reset is posted as a message rather than set directly, so
	    			// handleMessage applies it on the handler's thread when the queued message is
	    			// processed.
	    			Message message = Message.obtain();
	    			message.obj = "登陆";
	    			handler.sendMessage(message);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate; without this call it would stay
		// registered after the activity is destroyed, and Android reports it as a leaked receiver.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
