/*
 * Toggles whether the heartbeat service runs, and keeps the saved switch, the check icon and the
 * label in step. onCreate reads the access token and UID from preferences and puts them into one
 * service intent, which every later start or stop reuses. The label text holds the state that the
 * click handler reads: 接受消息 means on, so a tap turns it off, and any other text turns it on.
 * onResume and onPause forward to StatService for usage statistics.
 */
package com.info;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;

/**
 * Screen that switches push messages on or off. The choice is stored as "on" or "off" under
 * ServicesSwitch in the Cloudin_RalroFen preferences.
 */
public class PushStatusSetActivity extends ActivityGroup
{
	SharedPreferences sp;
	private RelativeLayout mLayoutPush;
	private TextView mPushText;
	private ImageView mImageCheck;
	Intent serviceIntent;
	
	boolean status = true;
	
	String strGetUID;
	String strAccessToken;
	
	private static final String ACTION_SERVERSWITCH = "start.server";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.w("Baidu Mobstat","PushStatusSetActivity.OnCreate()");
		super.onCreate(savedInstanceState);
        setContentView(R.layout.push_statusset);
        
        // A missing AccessToken or UID is read as an empty string, and that value is passed to the
        // service as it is.
        sp = this.getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
		strAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		
		// The extras are fixed when the screen is created, so a token saved after this point
		// reaches the service only when the screen is created again.
		serviceIntent = new Intent(this, com.activity.HeartbeatService.class);
		serviceIntent.putExtra("strAccessToken", strAccessToken);
		serviceIntent.putExtra("strGetUID", strGetUID);
        
        mLayoutPush = (RelativeLayout)findViewById(R.id.layoutSettingPushStatus);
        mImageCheck = (ImageView)findViewById(R.id.imageCheck);
        mPushText = (TextView)findViewById(R.id.txtPushText);
        
  		//更新按钮状态
  		if(sp.getString("ServicesSwitch", "off").equals("on")){
  			mPushText.setText("接受消息");
			mImageCheck.setImageDrawable(getResources().getDrawable(R.drawable.icon_push_check_red));
  		}else{
  			mImageCheck.setImageDrawable(getResources().getDrawable(R.drawable.icon_push_check_gray));
  			mPushText.setText("拒绝接受");
  		}
  		
		mLayoutPush.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The current state comes from the label and not from preferences, so the label
				// set in onCreate must match the saved switch for the toggle to go the right way.
				String strGetPushText = mPushText.getText().toString();
				if("接受消息".equals(strGetPushText)){
					mImageCheck.setImageDrawable(getResources().getDrawable(R.drawable.icon_push_check_gray));
					mPushText.setText("拒绝接受");
					
					// The switch is committed before the service is stopped or started, so the
					// saved value already matches by the time the service is asked to change.
					SharedPreferences.Editor editor = sp.edit();// 获取编辑器
					editor.putString("ServicesSwitch", "off");
	    			editor.commit();// 提交修改 
					stopService(serviceIntent);
				}else{
					mImageCheck.setImageDrawable(getResources().getDrawable(R.drawable.icon_push_check_red));
		  			mPushText.setText("接受消息");
	    			SharedPreferences.Editor editor = sp.edit();// 获取编辑器
	    			editor.putString("ServicesSwitch", "on");
	    			editor.commit();// 提交修改 
	    			startService(serviceIntent);
				}
			}
		});
		
    	Button btnBack = (Button)this.findViewById(R.id.btnBack); 
    	btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				PushStatusSetActivity.this.finish();
			}	
		});
	}
	
	@Override
	public void onResume() {
	    Log.w("Baidu Mobstat","PushStatusSetActivity.OnResume()");
	    super.onResume();
     
	    /**
	     *调用StatService.onResume(this)方法。
	     */  
	    StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
	    Log.w("Baidu Mobstat","PushStatusSetActivity.onPause()");
	    super.onPause();
     
	    /**
	     *调用StatService.onPause(this)方法。
	     */
	    StatService.onPause(this);
	}
}
