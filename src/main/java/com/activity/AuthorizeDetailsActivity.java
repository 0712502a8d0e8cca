/*
 * Shows one delegation record passed in the "authorizeContent" extra and offers to reclaim it or
 * extend it. On creation it fills four text views from the record and starts a thread that reports
 * the record as read, with the reply arriving on switchTitleHandler. Reclaiming is allowed only
 * while the stored end time is still in the future; it then runs PostDataAsyncTask, which calls
 * postData and reads the status code from the thrown exception's message. Extending passes the
 * authorization id to AuthorizeExtendActivity.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.data.AuthorizeData;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.net.HttpTask;
import com.util.ParseJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({ "SimpleDateFormat", "ShowToast" })
public class AuthorizeDetailsActivity extends Activity {
	// Holds the same value as strGetAuthorizeID; postVisitData sends it as agentid.
	String agentid = "";
	SharedPreferences sp;
	// 被授权人、开始时间、结束时间、授权日期
	private TextView mName, mStart, mEnd, mDate;
	private String strAccessToken, strGetUID;
	private String strGetAuthorizeID, strGetEndTime;
	
	// Shows a toast for what codes 408 and 404; it is handed to CustomerHttpClient in
	// PostDataForServer.
	private Handler httpHandler = new Handler() { 
		public void handleMessage(Message msg) {   
            switch (msg.what) { 
            case(408): // 连接失败  
            	Toast.makeText(AuthorizeDetailsActivity.this, "连接失败", Toast.LENGTH_SHORT).show(); 
                    break;
            case(404): // 请求失败  
            	Toast.makeText(AuthorizeDetailsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();                      
                    break;
            } 
        } 
	};
	
	// 已读标识提交结果
	private Handler switchTitleHandler = new Handler() {
		public void handleMessage(Message msg) {
			// obj is read as a StringBuffer only when arg1 is 1; other messages are ignored.
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString(); // 转换为字符串
				ParseJson.parseContentReaded(resultStr).equals("1");
			}
		}

	};	

	protected void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "AuthorizeDetailsActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorize_content);

		// 获取由上个Activity传递过来的附加数据(上个页面申请授权信息)
		AuthorizeData data = (AuthorizeData) getIntent().getSerializableExtra(
				"authorizeContent");

		// 授权ID
		agentid = data.getauthorizeid();

		// 授权ID，授权结束时间
		strGetAuthorizeID = data.getauthorizeid();
		// Kept as a field because the reclaim button parses it to decide whether the request may
		// be sent.
		strGetEndTime = data.getagentendtime();

		// The token and uid are read here because postVisitData runs at the end of onCreate and
		// builds its URL from them.
		sp = getSharedPreferences("Cloudin_RalroFen", Activity.MODE_PRIVATE);
		strAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		
		
		mName = (TextView) findViewById(R.id.txtAuthorizeName);
		mStart = (TextView) findViewById(R.id.txtAuthorizeStart);
		mEnd = (TextView) findViewById(R.id.txtAuthorizeEnd);
		mDate = (TextView) findViewById(R.id.txtAuthorizeDate);

		// 显示
		mName.setText(data.getagentrealname());
		mStart.setText(data.getagentstarttime());
		mEnd.setText(strGetEndTime);
		mDate.setText(data.getauthorizedate());

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AuthorizeDetailsActivity.this.finish();
			}
		});

		Button mBtnReBack = (Button) findViewById(R.id.btnAuthorizeBack);
		mBtnReBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Date date = null;
				try {
					//时间截止判断
					if (strGetEndTime.indexOf("-") > -1) {
						SimpleDateFormat df = new SimpleDateFormat(	"yyyy-MM-dd HH:mm");
						date = df.parse(strGetEndTime);
					} else {
						SimpleDateFormat df = new SimpleDateFormat(	"yyyy/MM/dd HH:mm:ss");
						date = df.parse(strGetEndTime);
					}						
				} catch (ParseException e) {
					e.printStackTrace();
				}					
				
				// Example: an end time one minute ahead of now is after currentTime, so the
				// reclaim request is sent. An end time equal to now is not after it, so only the
				// toast appears.
				Date currentTime = new Date(System.currentTimeMillis());
				
				// 授权截止日期须晚于当前时间
				if (date.after(currentTime)) {
					new PostDataAsyncTask(AuthorizeDetailsActivity.this).execute((Void) null);
				} else {
					Toast.makeText(AuthorizeDetailsActivity.this, "授权截止日期已过，不能继续操作！",	Toast.LENGTH_SHORT).show();
				}					
			}
		});	
		
		Button mBtnContinue = (Button) findViewById(R.id.btnAuthorizeContinue);
		mBtnContinue.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {					
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// 授权ID
				bundle.putString("AuthorizeID", strGetAuthorizeID);
				
				intent.putExtras(bundle);
				// 跳转到延长授权页面
				intent.setClass(AuthorizeDetailsActivity.this, AuthorizeExtendActivity.class);
				AuthorizeDetailsActivity.this.startActivity(intent);
			}
		});	
		
		// 更新已读标识
		postVisitData();
	}
	
	public void postData() throws Exception {
		String strGetStatus = PostDataForServer();

		// The status goes back as the exception message; doInBackground catches the exception and
		// returns that message as the task result.
		throw new Exception(strGetStatus);
	}
	
	/**
	 * 向服务端传递
	 * @return 状态（成功与否判断）
	 */
	public String PostDataForServer() {
		String strStatus = "";
		
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",MODE_PRIVATE);
		String strAccessToken = sp.getString("AccessToken", "");
		String strGetUID = sp.getString("UID", "");
								
		String strUrl = "http://www.ralrofen.com/AndroidServer/RebackAuthority.aspx?access_token="
				+ strAccessToken + "&uid=" + strGetUID + "&authorityid=" + strGetAuthorizeID;
		// Any spaces in the assembled URL are sent as %20.
		strUrl=strUrl.replaceAll(" ", "%20");
					
		String strResult = CustomerHttpClient.connServerForResult(strUrl, httpHandler);
		
		// An empty reply leaves the status as "", which onPostExecute shows as a connection error.
		if (!strResult.equals("")) {
			String strGetContent = ParseJson.parsePostDataUrl(strResult);
			strStatus = strGetContent;
		}
		return strStatus;
	}
	
	/**
	 * 提交已读标识
	 */
	private void postVisitData() {
		String contentUrl = "http://www.ralrofen.com/AndroidServer/AgentRebackHasReadMark.aspx?access_token=" 
				+ strAccessToken + "&uid=" + strGetUID + "&agentid=" + agentid;
				
		// HttpTask runs as a Runnable on its own thread and reports through switchTitleHandler;
		// nothing waits for it to finish.
		Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
		myThread.start(); // 启动线程读取网络信息
	}

	public void onResume() {
		Log.w("Baidu Mobstat", "AuthorizeDetailsActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		Log.w("Baidu Mobstat", "AuthorizeDetailsActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 发送数据
	 * 
	 */
	private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog dialog;

		private final Context context;

		public PostDataAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage(context.getString(R.string.post_data_show));
			// Not cancelable, so it stays on screen until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * 在后台提交结果
		 */
		@Override
		protected String doInBackground(Void... ignored) {
			String returnMessage = null;
			try {
				postData();
			} catch (Exception e) {
				returnMessage = e.getMessage();
			}
			return returnMessage;
		}

		@Override
		protected void onPostExecute(String message) {
			dialog.dismiss();
			
			// A null message, which arrives when postData throws without one, and an empty status
			// both show the connection error toast.
			if(message != null && !message.equals("")){
			
				// "1" means success and closes the screen; "2" shows a failure toast, and any
				// other non-empty code shows the generic error.
				if ("1".equals(message.trim())) { // successful
					
					Toast.makeText(AuthorizeDetailsActivity.this, "收回授权成功!", Toast.LENGTH_SHORT).show();
					
					AuthorizeDetailsActivity.this.finish();
					
				} else if ("2".equals(message.trim())) {
					
					Toast.makeText(AuthorizeDetailsActivity.this, "收回授权失败!", Toast.LENGTH_SHORT).show();
					
				} else {				
					
					Toast.makeText(AuthorizeDetailsActivity.this, "异常错误！", Toast.LENGTH_SHORT).show();				
				}
			}else{
				
				Toast.makeText(AuthorizeDetailsActivity.this, "连接错误！", Toast.LENGTH_SHORT).show();				
			}
		}
	}
}
