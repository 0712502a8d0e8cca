/*
 * Serves as a home screen: it reads saved login data from shared preferences, shows the company
 * and user name, and sends each feature button either to its screen or to the login screen when no
 * user name is stored. When a company name is saved, or the splash broadcast arrives, a worker
 * thread fetches work-flow counts and agent messages using the stored token and UID. A handler on
 * the main thread then refreshes the labels. The same token and UID go into the heartbeat service
 * intent, which managerServer starts or stops from the saved switch value, and falgserver lets
 * back and destroy stop it later.
 */
package com.lorriVik.activity;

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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.CrmActivity;
import com.activity.LanxiRenActivity;
import com.activity.SettingActivity;
import com.activity.UserLoginActivity;
import com.ralrofen.info.R;
import com.info.CopyrightActivity;
import com.info.SuggestionActivity;
import com.net.CustomerHttpClient;
import com.util.AgentMessageData;
import com.util.ParseJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class HorizontalMainActivity extends ActivityGroup  {
	
	/**
	 * Broadcast action that makes the receiver reread the login data and repeat the fetch and
	 * service setup.
	 */
	private static final String ACTION2="com.SplashActivity";
	private static final String ACTION_SERVERSWITCH="start.server";
	/**
	 * Built once in onCreate; its token and UID extras are rewritten on each refresh before
	 * managerServer runs, and this same instance is passed to every stopService call.
	 */
	Intent serviceIntent;
	
	private TextView txtCompanyName;
	private TextView info;
	private Button btnNews,btnApproval,btnAuthorize,btnApply,btnSearch,btnService,btnqiehuan,btnback;
	private Button btnLoginStatus;
	private Button btnmarket;
	Context ctx;
	String strGetUID;
	String strAccessToken;
	SharedPreferences sp;//设置登陆状态存储
	String getCompanyName;//公司名称
	String getRealName;//注册者真名
	Handler handler = new Handler();
	ProgressDialog pd = null;
	/**
	 * Set only by the fetch thread, from the '#'-separated counts string.
	 */
	String getNewsCount,getApprovalCount,getGuiDangCount,getApplyCount;
	
	/**
	 * The fetch thread replaces the whole list and never changes the live one in place; volatile
	 * makes the new reference visible to the main thread, which reads it in the update handler and
	 * in the calendar button.
	 */
	volatile ArrayList<AgentMessageData> agentmsgList = new ArrayList<AgentMessageData>();
	// whether the heartbeat service has been started
	boolean falgserver=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_horizontal_main);
		
		ctx = this;
		
		btnNews = (Button) findViewById(R.id.btnbox1);
		btnApproval = (Button) findViewById(R.id.btnbox2);
		btnAuthorize = (Button) findViewById(R.id.btnbox3);
		btnApply = (Button) findViewById(R.id.btnbox4);
		btnSearch = (Button) findViewById(R.id.btnbox5);
		btnService = (Button) findViewById(R.id.btnbox6);
		
		btnqiehuan=(Button)findViewById(R.id.btnqiehuan);
		btnqiehuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HorizontalMainActivity.this,ScorIIyMainActivity.class);
				startActivity(intent);
			}
		});
		btnback=(Button) findViewById(R.id.returninfo);
		IntentFilter myIntentFilter = new IntentFilter();
   	 	myIntentFilter.addAction(ACTION2);
   	 	// Highest priority makes this receiver run first for ordered broadcasts of ACTION2.
   	 	myIntentFilter.setPriority(Integer.MAX_VALUE);
   	 	registerReceiver(myReceiver, myIntentFilter);
		
		txtCompanyName = (TextView) findViewById(R.id.txtCompany);
		info = (TextView) findViewById(R.id.infomingzi);
		
		sp = ctx.getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);//设置共享文件
		getCompanyName = sp.getString("Companyname", "");//公司名称
    	getRealName  = sp.getString("Realname", "");// 用户真名
		serviceIntent=new Intent(this, com.activity.HeartbeatService.class);
		 
    	// An empty saved company name counts as logged out, so only the reminder text is shown and
    	// neither the fetch nor the service starts.
    	if(getCompanyName.length() == 0)
    	{
    		txtCompanyName.setText("提醒：当前未登陆！");
    	}
    	else
    	{
    		strAccessToken = sp.getString("AccessToken", "");
    		strGetUID = sp.getString("UID", "");
    		updataThread();
    		
			serviceIntent.putExtra("strAccessToken", strAccessToken);
			serviceIntent.putExtra("strGetUID", strGetUID);
			// falgserver is set even when the switch is off and the service was only stopped, so
			// back and destroy will still call stopService.
			managerServer();
			falgserver=true;
		
    	}
    	
    	Button btnRegister = (Button) findViewById(R.id.btnbox8);
	
    	btnRegister.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logout sets every login field to empty and LoginFlag to "0", and leaves
				// ServicesSwitch as it is; commit writes synchronously, so the login screen reads
				// the cleared values.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("LoginFlag", "0");
				editor.putString("UID", "");
				editor.putString("UserName", "");
				editor.putString("AccessToken", "");
				editor.putString("Realname", "");
				editor.putString("Companyname", "");
				editor.putString("Departmentname", "");
				editor.putString("Positionname", "");
				editor.putString("Worktimestart", "");
				editor.putString("Worktimeend", "");
				editor.putString("Lunchtimestart", "");
				editor.putString("Lunchtimeend", "");
				editor.commit();
				
				// After the clear above, both rereads return empty strings.
				getCompanyName = sp.getString("Companyname", "");//公司名称新的
		    	getRealName  = sp.getString("Realname", "");// 用户真名新的

				stopService(serviceIntent);
    			Intent intentService = new Intent();
    			intentService.setClass(HorizontalMainActivity.this, UserLoginActivity.class);
				startActivity(intentService); 
			}

		
		});
    	 
		btnNews.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
    			// The login check uses UserName, not LoginFlag or Companyname; an empty name opens
    			// the login screen instead. Each of the six feature buttons repeats this same
    			// check.
    			String getLoginFlag = sp.getString("UserName", "");
    			Log.e("LoginFlag***", getLoginFlag);
    			if(getLoginFlag.length() == 0)
    			{
    				Intent intentNews = new Intent(HorizontalMainActivity.this,UserLoginActivity.class);
    				startActivity(intentNews); 
    			}
    			else
    			{
	    			Intent intentNews = new Intent(HorizontalMainActivity.this,CrmActivity.class);
	    			
	    			Bundle bundleNews = new Bundle();
	    			// CID is passed as a string: this button sends "0" and the other five send
	    			// "1".
	    			bundleNews.putString("CID", Integer.toString(0));
	    			intentNews.putExtras(bundleNews);
	    			
	    			startActivity(intentNews); 
    			}
			}
		});
		
		btnApproval.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
    			Log.e("LoginFlag***", getLoginFlag);
    			if(getLoginFlag.length() == 0)
    			{
    				Intent intent = new Intent(HorizontalMainActivity.this,UserLoginActivity.class);
    				startActivity(intent); 
    			}
    			else
    			{
    				Intent intentApproval = new Intent(HorizontalMainActivity.this,MyIndentActivity.class);
	    			Bundle bundleApproval = new Bundle();
	    			bundleApproval.putString("CID", Integer.toString(1));
	    			intentApproval.putExtras(bundleApproval);
	    			
	    			startActivity(intentApproval); 
    			}
			}
		});
		
		btnAuthorize.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
    			Log.e("LoginFlag***", getLoginFlag);
    			if(getLoginFlag.length() == 0)
    			{
    				Intent intent = new Intent(HorizontalMainActivity.this,UserLoginActivity.class);
    				startActivity(intent); 
    			}
    			else
    			{

    				Intent intentQuotes = new Intent(HorizontalMainActivity.this,CalenderMainActivity.class);
	    			Bundle bundleQuotes = new Bundle();
	    			bundleQuotes.putString("CID", Integer.toString(1));
	    			// Passes the agent list as it is at click time; before the fetch finishes,
	    			// this is the empty initial list.
	    			bundleQuotes.putSerializable("authorize", agentmsgList);
	    			intentQuotes.putExtras(bundleQuotes);
	    			
	    			startActivity(intentQuotes); 
    			}
			}
		});
		
		btnApply.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
    			Log.e("LoginFlag***", getLoginFlag);
    			if(getLoginFlag.length() == 0)
    			{
    				Intent intent = new Intent(HorizontalMainActivity.this,UserLoginActivity.class);
    				startActivity(intent); 
    			}
    			else
    			{
    				Intent intentApproval = new Intent(HorizontalMainActivity.this,SaleTargetsActivity.class);
	    			Bundle bundleApproval = new Bundle();
	    			bundleApproval.putString("CID", Integer.toString(1));
	    			intentApproval.putExtras(bundleApproval);
	    			
	    			startActivity(intentApproval); 
    			}
			}
		});
		
		btnSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
    			Log.e("LoginFlag***", getLoginFlag);
    			if(getLoginFlag.length() == 0)
    			{
    				Intent intent = new Intent(HorizontalMainActivity.this,UserLoginActivity.class);
    				startActivity(intent); 
    			}
    			else
    			{
    				Intent intentSearch = new Intent(HorizontalMainActivity.this,LanxiRenActivity.class);
	    			Bundle bundleSearch = new Bundle();
	    			bundleSearch.putString("CID", Integer.toString(1));
	    			intentSearch.putExtras(bundleSearch);
	    			
	    			startActivity(intentSearch); 
    			}
			}
		});
		
		btnService.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
    			Log.e("LoginFlag***", getLoginFlag);
    			if(getLoginFlag.length() == 0)
    			{
    				Intent intent = new Intent(HorizontalMainActivity.this,UserLoginActivity.class);
    				startActivity(intent); 
    			}
    			else
    			{
    				Intent intentService = new Intent(HorizontalMainActivity.this,EsaleActivity.class);
	    			Bundle bundleService = new Bundle();
	    			bundleService.putString("CID", Integer.toString(1));
	    			intentService.putExtras(bundleService);
	    			
	    			startActivity(intentService); 
    			}
				
			}

		
		});
	
		Button btnSetting = (Button)findViewById(R.id.btnSetting);
	    btnSetting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HorizontalMainActivity.this,SettingActivity.class);
				startActivity(intent);
			}
		});
		Button btnWrite = (Button)findViewById(R.id.btnWrite);
		btnWrite.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HorizontalMainActivity.this,SuggestionActivity.class);
				startActivity(intent);
			}
		});
		Button btnAbout = (Button)findViewById(R.id.btnInfo);
		btnAbout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HorizontalMainActivity.this,CopyrightActivity.class);
				startActivity(intent);
			}
		});
		
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(HorizontalMainActivity.this,ChioceMainActivity.class);
				startActivity(intent);
				
			}
		});
		
	}
	
	//定义广播类
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {		
		@Override
		public void onReceive(Context context, Intent intent) {
			 // Login may have saved a new token and UID, so they are reread before repeating the
			 // same fetch and service steps as the logged-in branch of onCreate.
			 if(intent.getAction().equals(ACTION2)){
				 	strGetUID = sp.getString("UID", "");
		    		strAccessToken = sp.getString("AccessToken", "");
		    		updataThread();
		    		
					serviceIntent.putExtra("strAccessToken", strAccessToken);
					serviceIntent.putExtra("strGetUID", strGetUID);
					managerServer();
					falgserver=true;
			 }
			 intent.getAction().equals(ACTION_SERVERSWITCH);
		}
	};
	//更新线程
		private void updataThread(){
			// Created on the calling thread, which is the main thread from both onCreate and
			// onReceive, so handleMessage runs on the UI thread and may touch views.
			final Handler UpdataHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					getCompanyName = sp.getString("Companyname", "");//公司名称
			    	getRealName  = sp.getString("Realname", "");// 用户真名
			    	// The authorize button's label changes only when the fetch produced at least
			    	// one agent message.
			    	if(agentmsgList.size()>0){
			    		btnAuthorize.setText("工作计划");
			    		btnAuthorize.setTextSize(15);
			    	}
			    	txtCompanyName.setText(getCompanyName);
			    	info.setText("("+getRealName+")");
			    	
					super.handleMessage(msg);
				}
			};
			
			Thread thread = new Thread()
			{
				@Override
				public void run()
				{
					// Only spaces in the token or UID are encoded, as %20; other characters pass
					// through unchanged.
					String strUrl = ("http://sales-server.example/AndroidServer/GetCountForWorkFlow.aspx?access_token="
							+ strAccessToken + "&uid=" + strGetUID).replaceAll(" ", "%20");
					// the query carries the access token, so only the endpoint is logged
					Log.e("URL***", strUrl.substring(0, strUrl.indexOf('?')));
					// Blocks this worker thread until the call finishes; httpHandler receives the
					// status code for the toasts. An empty result skips both parsing and the UI
					// update.
					String strResult = CustomerHttpClient.connServerForResult(strUrl, httpHandler);
					if(!strResult.equals(""))
					{
						// Index 0 holds the counts string and index 1 the agent JSON array.
						ArrayList al = ParseJson.parseWorkFlowCounUrl(strResult);
						String strGetContent = (String) al.get(0);
						Log.e("Content***", strGetContent);
						if(!strGetContent.equals(""))
						{
							 // The split must give at least four fields, in the order apply,
							 // approval, archive, news; for example, "3#5#0#2" gives apply 3,
							 // approval 5, archive 0 and news 2.
							 String[] contentArray = strGetContent.split("#");
							 getApplyCount = contentArray[0];//申请总数
							 getApprovalCount=contentArray[1]; //审批总数
							 getGuiDangCount=contentArray[2];//归档总数
							 getNewsCount=contentArray[3];//新闻总数
							 JSONArray jsonagent=(JSONArray)al.get(1);
							 ArrayList<AgentMessageData> newList=new ArrayList<AgentMessageData>();
							 try{
								 // Agent messages are read only when the first entry's Message is
								 // not empty. A JSONException, for example from an empty array, is
								 // caught and keeps whatever entries were added before it.
								 if(!jsonagent.getJSONObject(0).get("Message").toString().equals(""))
									 for(int i=0;i<jsonagent.length();i++){
										  AgentMessageData amd=new AgentMessageData();
										  amd.setAgentID(jsonagent.getJSONObject(i).get("AgentID").toString());
									      amd.setMessage(jsonagent.getJSONObject(i).get("Message").toString());
									      newList.add(amd);
								 }
							 }catch(JSONException e){
								 e.printStackTrace();
							 }	
							 // Swapping in the finished list means readers never see a half-built
							 // one.
							 agentmsgList=newList;
						}
						// Sent even when the counts string is empty, so the labels still refresh
						// from preferences.
						UpdataHandler.sendEmptyMessage(1);
					}
					super.run();
				}
			};
			thread.start();
		}

		//Server Handler
		private Handler httpHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// 200 does nothing; 404 and 408 show request-failed and connection-failed toasts;
				// any other code is ignored.
				switch (msg.what)
				{
					case 200:
						break;
										
					case 404:
						Toast.makeText(HorizontalMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
						break;
						
					case 408:
						Toast.makeText(HorizontalMainActivity.this, "连接失败", Toast.LENGTH_LONG).show();
						break;
						
					default:
				}
			}
		};
	
	
	//开关管理工作
	private void managerServer(){
	
		Log.e("Usp.getString(ervicesSwitch*", sp.getString("ServicesSwitch", "off"));
		// A missing switch counts as "off" and stops the service, and only the exact value "on"
		// starts it; any other value does neither.
		if(sp.getString("ServicesSwitch", "off").equals("off")){
			
			stopService(serviceIntent);
			
			Log.e("服务on", sp.getString("ServicesSwitch", "null"));
		}else if(sp.getString("ServicesSwitch", "off").equals("on")){
		 	
				serviceIntent.putExtra("strAccessToken", strAccessToken);
		        serviceIntent.putExtra("strGetUID", strGetUID);
				startService(serviceIntent);
				// The value is already "on" here, so this write keeps the switch as it is.
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("ServicesSwitch", "on");
				editor.commit();
			Log.e("服务off", sp.getString("ServicesSwitch", "null"));
		    
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default finish never runs. Only the dialog's
		// confirm button stops the service (if it was set up) and opens the choice screen, and it
		// does not finish this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new android.app.AlertDialog.Builder(HorizontalMainActivity.this).setIcon(R.drawable.icon).setTitle(R.string.app_name).setMessage("返回上一级吗？")
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int which){
					}}).setPositiveButton("返回",new DialogInterface.OnClickListener()
					{
					public void onClick(DialogInterface dialog,int whichButton)
					{
						if(falgserver)stopService(serviceIntent);
						Intent intent=new Intent(HorizontalMainActivity.this,ChioceMainActivity.class);
						startActivity(intent);
					}
					}).show();
					return true; 
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
    protected void onDestroy() {
        Log.e("onDestroy();***"," MainActivity");
        // Stops the service only if this activity set it up, then clears the flag so a later call
        // does not stop it again.
        if(falgserver){
          stopService(serviceIntent);
        
          falgserver=false;
        }
        super.onDestroy();
        // When the activity is finishing rather than being recreated, the whole process exits
        // after the normal teardown.
        if (isFinishing()) System.exit(1);
        }
	
}
