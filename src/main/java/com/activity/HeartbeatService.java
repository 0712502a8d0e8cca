/*
 * Runs a background polling loop that, every 30 seconds, asks the server for pending approval
 * counts and for returned authority messages, and turns the replies into status-bar notifications.
 * onStart stores the access token and uid from the start intent and starts one worker thread
 * running run, which calls sendHeartbeatPackage. That method makes two blocking HTTP requests,
 * stores their results in fields, and posts message 1 or 2 to notifiHandler. The handler then
 * updates a single Notification object that onCreate built. The worker thread and the handler
 * share getApprovalCount, rebackinfo and buffstr, and onDestroy ends the loop by clearing
 * isloopupdata.
 */
package com.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

import java.util.ArrayList;

public class HeartbeatService   extends Service implements Runnable{
	/**
	 * Sum of six category counts from the latest approval poll, written by the polling thread and
	 * read by the handler and by bound clients.
	 */
	int getApprovalCount;
	/**
	 * Set from the start intent in onStart and inserted into both polling URLs on every cycle.
	 */
	String strAccessToken;
	String strGetUID;
	private Thread mThread;
	private NotificationManager mNM;   
	private Notification notification; 
	private PendingIntent piApply;
	private PendingIntent piAuthorize;
	private String authorizebufferin = "";
	/**
	 * Concatenated message text from the latest non-empty second poll; the handler clears it after
	 * showing it.
	 */
	String rebackinfo = "";
	  public int getGetApprovalCount() {
		return getApprovalCount;
	}

	public void setGetApprovalCount(int getApprovalCount) {
		this.getApprovalCount = getApprovalCount;
	}

	public String getStrAccessToken() {
		return strAccessToken;
	}

	public void setStrAccessToken(String strAccessToken) {
		this.strAccessToken = strAccessToken;
	}

	public String getStrGetUID() {
		return strGetUID;
	}

	public void setStrGetUID(String strGetUID) {
		this.strGetUID = strGetUID;
	}

	/**
	 * Returned by onBind so a bound client can call getServer and read this instance's getters.
	 */
	ServiceBinder serviceBinder = new ServiceBinder();
	    public class ServiceBinder extends Binder {
	         public HeartbeatService getServer() {
	               return HeartbeatService.this;
	         }
	    }

	/**
	 * Loop guard for run: onStart sets it and onDestroy clears it, so the thread leaves the loop
	 * after its current sleep.
	 */
	boolean isloopupdata = true;
	@Override
	public void run() {
		while (isloopupdata) {
			try {
				sendHeartbeatPackage();
				// 每30秒轮询一次
				Thread.sleep(3 * 10 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	 /**
	  * Runs on the polling thread; UI work is handed to notifiHandler through messages 1 and 2.
	  */
	 public void sendHeartbeatPackage() {
		 String baseUrl="";
		 baseUrl="http://www.approvals.example/AndroidServer/GetApprovalCount.aspx";
			String strUrl=baseUrl+"?access_token="+strAccessToken+"&uid="+strGetUID;
			 // Only spaces are escaped; every other character of the query goes out as built.
			 strUrl=strUrl.replaceAll(" ", "%20");
			 Log.d("admin","sendHeartbeatPackage--"+baseUrl);
			 String strResult="";
			 strResult =CustomerHttpClient.connServerForResult(strUrl,null);
			 // An empty reply resets the count to 0 and posts nothing, so no approval notification
			 // appears.
			 if(!strResult.equals("")){
				 String strGetContent =  ParseJson.parseApprovalCounUrl(strResult);
				 Log.e("Content***", strGetContent);
				  // Needs at least nine '#'-separated integers; e.g. "1#2#0#3#0#5#7#9#4" sums
				  // fields 0-4 and 8 to 1+2+0+3+0+4 = 10.
				  String [] s = strGetContent.split("#");
				  int getCategory1 = Integer.parseInt(s[0]);
				  int getCategory2 = Integer.parseInt(s[1]);
				  int  getCategory3 = Integer.parseInt(s[2]);
				  int  getCategory4 = Integer.parseInt(s[3]);
				  int getCategory5 = Integer.parseInt(s[4]);
				  // Fields 5 to 7 are parsed but left out of the total.
				  Integer.parseInt(s[5]);
				  Integer.parseInt(s[6]);
				  Integer.parseInt(s[7]);
				  int getCategory9 = Integer.parseInt(s[8]);
				  getApprovalCount = getCategory1 + getCategory4 + getCategory3 + getCategory2 + getCategory9 + getCategory5;
				    Log.d("admin", "获取总数=--" + getApprovalCount);
				    Log.e("URL***", "您收到" + getApprovalCount + "条申请");
					notifiHandler.sendEmptyMessage(1);
			 }else{
				 getApprovalCount = 0;
			 }
			 
			 // The second request runs on every cycle, whatever the first one returned.
			 strUrl="http://www.approvals.example/AndroidServer/GetRebackAuthorityInfo.aspx?access_token="+strAccessToken+"&uid="+strGetUID;
			 strUrl=strUrl.replaceAll(" ", "%20");
			 // Only the part before '?' is logged, keeping the token and uid out of the log.
			 Log.e("URL*GetRebackAuthorityInfo**", strUrl.substring(0, strUrl.indexOf('?')));
			 strResult="";
			 strResult =CustomerHttpClient.connServerForResult(strUrl,null);
			 if(!strResult.equals("")){
				 ArrayList<String> list = ParseJson.parseRebackAuthority(strResult);
				 StringBuffer sb = new StringBuffer();
				 for(String temp: list){
					 sb.append(temp);
				 }
				 rebackinfo = sb.toString();
				
		    	// Posted only for a non-empty reply; the handler decides whether the text is new.
		    	notifiHandler.sendEmptyMessage(2);
			 }

	 }

	 /**
	  * Created without a Looper argument, so it binds to the looper of the thread that constructs
	  * the service.
	  */
	 Handler notifiHandler=new Handler()
		{
			public void handleMessage(Message msg)
			{
				if(msg.what==1)
				{
				
					// A count of 0 raises nothing.
					if(getApprovalCount>0)
					{
						notification.setLatestEventInfo(HeartbeatService.this,"有新的申请","您收到"+getApprovalCount+"条申请",piApply);
						// Approvals use id 0 and messages use id 1, so each kind replaces only its
						// own earlier notification.
						mNM.notify(0,notification);
					}
				}else if (msg.what==2){
					 if(!rebackinfo.equals("")){
						 // buffstr holds the last text shown, so an identical reply on later polls
						 // is skipped.
						 if(!rebackinfo.equals(buffstr)){
				    		buffstr = rebackinfo;
	
							// Any "null" substrings are removed from the displayed text.
							notification.setLatestEventInfo(HeartbeatService.this,"有新的消息",rebackinfo.replace("null", ""),piAuthorize);
							Log.i("@qirebackinfolength", Integer.toString(rebackinfo.length()));
							Log.i("@qibuffstrlength", Integer.toString(buffstr.length()));
							mNM.notify(1,notification);
				    		rebackinfo = "";
						 }
				    }
				}
			}
		};
		private String buffstr = "";
		 @Override   
		 public void onCreate() { 
			 	Log.i("@qi", "service onCreate");
			 
			 	// One Notification is reused for both kinds; the handler overwrites its content
			 	// before each notify.
			 	mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE); 
			 	notification = new Notification();  
		        notification.icon = R.drawable.icon;         
		        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
		        notification.flags |= Notification.FLAG_AUTO_CANCEL;    
		        notification.tickerText = "有新的信息"; 
		        Intent itApply = new Intent(this,ApprovalActivity.class);
		        Bundle bundle=new Bundle();
		        bundle.putString("CID",Integer.toString(1));
		        itApply.putExtras(bundle);            
		        piApply = PendingIntent.getActivity(this, 0, itApply, 0);
		        
		        Intent itAuthorize = new Intent(this,AuthorizeActivity.class);
		        Bundle bundle2=new Bundle();
		        bundle2.putString("CID",Integer.toString(1));
		        itAuthorize.putExtras(bundle2);            
		        // Both PendingIntents use request code 0, but they target different activities, so
		        // they stay separate.
		        piAuthorize = PendingIntent.getActivity(this, 0, itAuthorize, 0);
		        super.onCreate();
		 }

		 @Override   
		 public void onDestroy() { 
			 Log.i("@qi", "service onDestroy");
			 isloopupdata = false;
			 // Removes both notification ids; the thread may still be sleeping when this runs.
			 mNM.cancelAll();
		     super.onDestroy();
		 }

		 @Override   
		 public void onStart(Intent intent, int startId) { 
			 Log.i("@qi", "service onStart");
			 isloopupdata = true;
			 // With a null intent, no credentials are read and no thread is started.
			 if (intent != null) {
				
				strAccessToken = intent.getStringExtra("strAccessToken"); 
				Log.d("admin", "strAccessToken received=" + (strAccessToken != null));
				strGetUID = intent.getStringExtra("strGetUID"); 
				Log.d("admin", "strGetUID =" + strGetUID);
				// Keeps a single polling thread; a repeat start only replaces the credentials, and
				// the running loop picks them up on its next poll.
				if (mThread == null || !mThread.isAlive()) {
					mThread = new Thread(this);
					mThread.start();
				}
			 }
		     super.onStart(intent, startId);
		 }
		 
		public IBinder onBind(Intent intent) {
			return serviceBinder;
		}

	
}
