/*
 * Shows the main menu for a stored login and keeps a background heartbeat service in step with a
 * preference switch. On create, and again whenever the com.SplashActivity broadcast arrives, it
 * reads the token and UID from shared preferences. It then fetches work-flow counts on a worker
 * thread and calls managerServer to start or stop the service. Both the worker thread and
 * UpdataHandler write to the same fields. falgserver records whether the service was managed here,
 * so the exit dialog and onDestroy stop it only in that case.
 */
package com.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.AgentMessageData;
import com.util.ParseJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SplashActivity extends  ActivityGroup {

	/**
	 * Receiving this action repeats the onCreate login path, so another screen can trigger a
	 * refresh after it has stored a fresh token and UID.
	 */
	private static final String ACTION2 = "com.SplashActivity";	 

	Context ctx;
	
	String strAccessToken;
	String strGetUID;
	Intent   serviceIntent;
	private static final String ACTION_SERVERSWITCH = "start.server";

	private TextView txtCompanyName;

	private Button btnApply;
	private Button btnApproval;
	private Button btnAuthorize;
	
	private Button btnSearch; 
	private Button btnService; 
	private Button btnmarket; 
	
	private Button btnNews;

	
	private Button btnLoginStatus; 
	private Button login;
	
	SharedPreferences sp;
	String getCompanyName;
	String getRealName;

	String getApplyCount;
	String getApprovalCount;
	String getGuiDangCount;
	String getNewsCount;

	Handler handler = new Handler();
	ProgressDialog pd = null; 

	ArrayList<AgentMessageData> agentmsgList = new ArrayList<AgentMessageData>();

	/**
	 * Set to true once managerServer has run. Exit and onDestroy call stopService only when it is
	 * true, and onDestroy resets it.
	 */
	boolean falgserver= false ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.mainmenu);
		ctx=this;

   		btnLoginStatus=(Button)findViewById(R.id.LoginInfo);

		//注册广播接收器
		IntentFilter filter=new IntentFilter();
		filter.addAction(ACTION2);
		// The maximum priority means this receiver runs first among receivers of an ordered
		// broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(myReceiver, filter);

		sp =ctx.getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		
		
		
		getCompanyName=sp.getString("Companyname", "");
		getRealName=sp.getString("Realname", "");
		
		//后台开启心跳服务
		serviceIntent=new Intent(this, HeartbeatService.class);

		// Companyname defaults to "", so an empty value means no login was stored. In that case no
		// fetch is made, the service is left alone and falgserver stays false.
		if(getCompanyName.length()!=0){


			strAccessToken=sp.getString("AccessToken", "");
			strGetUID=sp.getString("UID", "");

			//以下更新审批数
			updataThread();

			serviceIntent.putExtra("strAccessToken", strAccessToken);
			serviceIntent.putExtra("strGetUID", strGetUID);

			managerServer();
			falgserver= true ;

	
		}
	     
	}
	
    /**
     * Built on the main thread, so the toasts it shows run on the UI thread even when the network
     * code on the worker thread sends it 408 or 404. Any other code is ignored.
     */
    private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 408:// 连接失败
				Toast.makeText(SplashActivity.this, "连接失败",
						Toast.LENGTH_LONG).show();
				break;

			case 404:// 请求失败
				Toast.makeText(SplashActivity.this, "请求失败",
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};
	
	
	/**
	 * The message content is ignored. The worker thread sends an empty message after a fetch, and
	 * this handler reloads the company and real names on the main thread.
	 */
	private Handler UpdataHandler = new Handler() {
		public void handleMessage(Message msg) {
			getCompanyName=sp.getString("Companyname", "");
			getRealName=sp.getString("Realname", "");

			super.handleMessage(msg);
		}
	};

	
	// 广播接收器动作
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(ACTION2)) {
				strGetUID=sp.getString("UID", "");
				Log.i("admin", "我进来了执行了广播的方法");
				strAccessToken=sp.getString("AccessToken", "");
				updataThread();
				serviceIntent.putExtra("strAccessToken", strAccessToken);
				serviceIntent.putExtra("strGetUID", strGetUID);
				managerServer();
				falgserver= true ;
			}

		

			if (intent.getAction().equals(ACTION_SERVERSWITCH)) {
	 
				
			}

		}
	};
	
	/**
	 * Runs the count request off the main thread. An empty reply skips parsing and UpdataHandler
	 * is not signalled.
	 */
	private void updataThread(){
		new Thread() {
			public void run() {
				
 
			 
				String strUrl = "http://www.workserver.example/AndroidServer/GetCountForWorkFlow.aspx?access_token="
						+ strAccessToken + "&uid=" + strGetUID;
				strUrl = strUrl.replaceAll(" ", "%20");

				String strResult = CustomerHttpClient.connServerForResult(strUrl,
						httpHandler);

				if (!strResult.equals("")) {

					ArrayList al = ParseJson.parseWorkFlowCounUrl(strResult);
					String strGetContent = (String) al.get(0);

					Log.e("Content***", strGetContent);

					if (!strGetContent.equals("")) {
						
						// The content must hold at least four "#"-separated fields, in this order.
						// For example, "3#1#0#5" sets getApplyCount "3", getApprovalCount "1",
						// getGuiDangCount "0" and getNewsCount "5".
						String[] contentArray = strGetContent.split("#"); 
	                    getApplyCount = contentArray[0];
						getApprovalCount = contentArray[1];
						getGuiDangCount = contentArray[2];
						getNewsCount = contentArray[3];


						JSONArray jsonagent = (JSONArray) al.get(1);


						// The list is replaced rather than cleared, so an earlier reference still
						// holds the old entries.
						agentmsgList = new ArrayList<AgentMessageData>();
						try {

							// An empty Message in the first element leaves the list empty. An
							// empty array makes getJSONObject(0) throw a JSONException, which is
							// caught here.
							if (!jsonagent.getJSONObject(0).get("Message")
									.toString().equals("")) {

								for (int i = 0; i < jsonagent.length(); i++) {

									AgentMessageData amd = new AgentMessageData();

									amd.setAgentID(jsonagent
											.getJSONObject(i).get("AgentID")
											.toString());
									amd.setMessage(jsonagent
											.getJSONObject(i).get("Message")
											.toString());

									agentmsgList.add(amd);
								}

							}
						} catch (JSONException e2) {
							e2.printStackTrace();
						}
					}
					// Sent for any non-empty reply, even when the parsed content was empty and no
					// counts changed.
					UpdataHandler.sendEmptyMessage(1);
				}
				super.run();
			}
		}.start();
	}

   
 
	
	

	/**
	 * "off" (also the default when the key is missing) stops the service. "on" starts it with the
	 * token and UID as extras and writes "on" back. Any other value does nothing.
	 */
	private void managerServer(){
		Log.e("Usp.getString(ervicesSwitch*", sp.getString("ServicesSwitch", "off"));
		
		if(sp.getString("ServicesSwitch", "off").equals("off")){
			
			stopService(serviceIntent);
			Log.e("服务on", sp.getString("ServicesSwitch", "null"));	
			
		}else if(sp.getString("ServicesSwitch", "off").equals("on")){
			
		     
			serviceIntent.putExtra("strAccessToken", strAccessToken);
			serviceIntent.putExtra("strGetUID",strGetUID);

			startService(serviceIntent);
			
			SharedPreferences.Editor editor = sp.edit();
			
				editor.putString("ServicesSwitch", "on"); 
				editor.commit();
			
			
			Log.e("服务off", sp.getString("ServicesSwitch", "null"));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		
		// The back key is consumed and a confirm dialog is shown. Cancel does nothing, while OK
		// stops the service if this activity managed it and then ends the whole process with
		// System.exit(1).
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(SplashActivity.this).setIcon(R.drawable.icon).setTitle(R.string.app_name)
                    .setMessage(R.string.message)
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }
                            })
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if(falgserver) stopService(serviceIntent);

									System.exit(1);
								}
							}).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy() {

		Log.e("onDestroy();***", " MainActivity");
		// Pairs with the registerReceiver call in onCreate. The service is stopped only if
		// falgserver shows it was managed here.
		unregisterReceiver(myReceiver);

		if(falgserver) {

			stopService(serviceIntent);
			falgserver= false ;
			 }


		super.onDestroy();

	}


	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "SplashActivity.OnResume()");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "SplashActivity.onPause()");
		super.onPause();
	}

}
