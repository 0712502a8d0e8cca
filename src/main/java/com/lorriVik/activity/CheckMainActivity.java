/*
 * Shows a tabbed dashboard for a logged-in user, where tab buttons open feature screens and a
 * background thread fetches work-flow counts and agent messages from the server. A handler then
 * paints those results onto the buttons. Login state lives in a shared preferences file: when a
 * company name is stored, onCreate copies the token and UID into fields, starts the fetch, and
 * starts or stops the heartbeat service according to the ServicesSwitch value. A broadcast on
 * ACTION2 repeats that same sequence after a later login, and logout blanks the stored keys and
 * stops the service. The back key and onDestroy stop the service when falgserver is set and then
 * end the process.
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

import com.activity.ApplyActivity;
import com.activity.ApprovalActivity;
import com.activity.AuthorizeActivity;
import com.activity.GuiDangActivity;
import com.activity.NewsActivity;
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

@SuppressWarnings("unchecked")
public class CheckMainActivity extends ActivityGroup {

	Context ctx;

	/**
	 * Broadcast action that makes this screen reload the token and UID, refetch counts and
	 * re-evaluate the service; the receiver is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private static final String ACTION2 = "com.MainActivity";
	private static final String ACTION_SERVERSWITCH="start.server";
	private Button btnNews, btnApproval, btnAuthorize, btnApply, btnSearch,btnmarket ,btnService,btnLoginStatus ,saleBack;
	private TextView txtName, txtCompanyName; // top bar 公用
	Handler handler = new Handler();
	SharedPreferences sp;
	ProgressDialog pd = null;
	/**
	 * Only ever replaced as a whole by the fetch thread, never mutated in place; volatile lets the
	 * UI thread (the update handler and the authorize tab) see the newest list.
	 */
	volatile ArrayList<AgentMessageData> agentmsgList = new ArrayList<AgentMessageData>();
	// 主界面动态信息
	String getNewsCount, getApprovalCount, getApplyCount, getGuiDangCount,
			getCompanyName, getRealName;
	String strAccessToken;// 记录提交myActivity的TOKEN;
	String strGetUID;// 记录提交myActivity的UID;
	// 服务
	Intent serviceIntent;
	/**
	 * Set whenever managerServer has run, even if the switch was off and nothing started; the back
	 * dialog and onDestroy check it before calling stopService.
	 */
	boolean falgserver = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_main);

		ctx = CheckMainActivity.this;
		// 底部选项卡
		btnNews = (Button) findViewById(R.id.btnbox1);
		btnApproval = (Button) findViewById(R.id.btnbox2);
		btnAuthorize = (Button) findViewById(R.id.btnbox3);
		btnApply = (Button) findViewById(R.id.btnbox4);
		btnSearch = (Button) findViewById(R.id.btnbox5);
		btnService = (Button) findViewById(R.id.btnbox6);
		saleBack = (Button) findViewById(R.id.sale);
		saleBack.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(CheckMainActivity.this, ChioceMainActivity.class); 
				startActivity(intent);
			}	
		});
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION2);
		// Highest priority so this receiver is among the first to get an ordered broadcast for the
		// action.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(myReceiver, filter);

		// 顶部选项卡
		txtName = (TextView) findViewById(R.id.mingzi);
		txtCompanyName = (TextView) findViewById(R.id.txtCompany);
		// 程序全局变量
		sp = ctx.getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		getCompanyName = sp.getString("Companyname", "");
		getRealName = sp.getString("Realname", "");
		serviceIntent = new Intent(this, com.activity.HeartbeatService.class);
		// An empty stored company name is treated as logged out: no fetch runs, no service is
		// touched, and the count fields stay unset.
		if (getCompanyName.length() == 0) {
			txtCompanyName.setText("提醒：当前未登陆！");
		} else {
			//打开服务
			strAccessToken = sp.getString("AccessToken", "");
			strGetUID = sp.getString("UID", "");
			// The thread builds its request from strAccessToken and strGetUID, so both fields must
			// be assigned before this call.
			updataThread();
			serviceIntent.putExtra("strAccessToken", strAccessToken);
			serviceIntent.putExtra("strGetUID", strGetUID);
			managerServer();
			falgserver = true;
		}
		
		// 注销或登陆按钮
		Button btnRegister = (Button) findViewById(R.id.btnbox8);
		btnRegister.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//停止并注销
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
				
				getCompanyName = sp.getString("Companyname", "");
				getRealName = sp.getString("Realname", "");
				// Stops the service whether or not falgserver is set.
				stopService(serviceIntent);
				Intent intent = new Intent();
				intent.setClass(CheckMainActivity.this, UserLoginActivity.class);
				startActivity(intent);
			}
		});
		
		

		btnNews.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The tabs test the stored UserName, not LoginFlag; an empty name sends the user
				// to login instead of the feature screen, and the same check repeats for all six
				// tabs.
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(CheckMainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentNews = new Intent(CheckMainActivity.this,
							NewsActivity.class);
					Bundle bundleNews = new Bundle();
					// The news tab sends CID "0"; every other tab sends "1".
					bundleNews.putString("CID", Integer.toString(0));
					intentNews.putExtras(bundleNews);
					startActivity(intentNews);
				}
			}
		});
		btnApproval.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(CheckMainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentApproval = new Intent(CheckMainActivity.this,
							ApprovalActivity.class);
					Bundle bundleApproval = new Bundle();
					bundleApproval.putString("CID", Integer.toString(1));
					intentApproval.putExtras(bundleApproval);
					startActivity(intentApproval);
				}
			}
		});
		btnAuthorize.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(CheckMainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentQuotes = new Intent(CheckMainActivity.this,
							AuthorizeActivity.class);
					Bundle bundleQuotes = new Bundle();
					bundleQuotes.putString("CID", Integer.toString(1));
					// Passes the latest agent message list, which is empty until a fetch has
					// completed with messages.
					bundleQuotes.putSerializable("authorize", agentmsgList);
					intentQuotes.putExtras(bundleQuotes);
					startActivity(intentQuotes);
				}
			}
		});
		btnApply.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(CheckMainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentApproval = new Intent(CheckMainActivity.this,
							ApplyActivity.class);
					Bundle bundleApproval = new Bundle();
					bundleApproval.putString("CID", Integer.toString(1));
					intentApproval.putExtras(bundleApproval);
					startActivity(intentApproval);
				}
			}
		});
		btnSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(CheckMainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentSearch = new Intent(CheckMainActivity.this,
							GuiDangActivity.class);
					Bundle bundleSearch = new Bundle();
					bundleSearch.putString("CID", Integer.toString(1));
					intentSearch.putExtras(bundleSearch);
					startActivity(intentSearch);
				}
			}
		});
		btnService.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(CheckMainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentService = new Intent(CheckMainActivity.this,
							Sign_SetMainActivity.class);
					Bundle bundleService = new Bundle();
					bundleService.putString("CID", Integer.toString(1));
					intentService.putExtras(bundleService);
					startActivity(intentService);
				}
			}
		});
		// 设置
		Button btnSetting = (Button) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CheckMainActivity.this,SettingActivity.class);					
				startActivity(intent);
			}
		});
		

		Button btnWrite = (Button) findViewById(R.id.btnWrite);
		btnWrite.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CheckMainActivity.this,SuggestionActivity.class);	
				startActivity(intent);
			}
		});
		// 关于
		Button btnAbout = (Button) findViewById(R.id.btnInfo);
		btnAbout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CheckMainActivity.this,
						CopyrightActivity.class);
				startActivity(intent);
			}
		});
	}

	/*
	 * 服务器同步更新动态
	 */

	private void updataThread() {
		// Runs the network call off the UI thread, then hands results to UpdataHandler because
		// views may only be touched on the main thread.
		Thread newsThread = new Thread() {
			public void run() {
				String strUrl = "http://server.example/AndroidServer/"
						+ "GetCountForWorkFlow.aspx?access_token="
						+ strAccessToken + "&uid=" + strGetUID;
				// Only spaces in the token or UID are escaped; other characters go into the query
				// unchanged.
				strUrl = strUrl.replaceAll(" ", "%20");
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);
				// An empty result skips parsing and the UI update entirely, so the buttons keep
				// their previous text.
				if (!strResult.equals("")) {
					// Index 0 of the parsed list is the '#'-separated count string and index 1 is
					// the JSONArray of agent records.
					ArrayList al = ParseJson.parseWorkFlowCounUrl(strResult);
					String strGetContent = (String) al.get(0);
					Log.e("Content***", strGetContent);
					if (!strGetContent.equals("")) {
						// The parts are read in the order apply, approval, archive, news; for
						// example "3#5#0#2" gives apply 3, approval 5, archive 0 and news 2.
						String[] contentArray = strGetContent.split("#");
						// 申请#审批#归档#消息+未处理
						getApplyCount = contentArray[0];
						getApprovalCount = contentArray[1];
						getGuiDangCount = contentArray[2];
						getNewsCount = contentArray[3];
					
						//把之前json的东西放进去
						JSONArray jsonagent = (JSONArray) al.get(1);
						ArrayList<AgentMessageData> newList = new ArrayList<AgentMessageData>();
						try {
							// If the first record's Message is empty, the whole array counts as
							// having no messages and newList stays empty.
							if(!jsonagent.getJSONObject(0).get("Message").toString().equals(""))
							{
								
								for (int i = 0; i < jsonagent.length(); i++) {
									AgentMessageData amd = new AgentMessageData();
									amd.setAgentID(jsonagent.getJSONObject(i)
											.get("AgentID").toString());
									amd.setMessage(jsonagent.getJSONObject(i)
											.get("Message").toString());
									newList.add(amd);
								}
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Published only after the loop, so readers never see a half-built list;
						// if a JSONException interrupts the loop, the records parsed before it are
						// still published.
						agentmsgList = newList;

					}
					// Sent whenever the server returned something, even if the count string was
					// empty, in which case the buttons are refreshed with the old count values.
					UpdataHandler.sendEmptyMessage(1);
				}
				super.run();
			}
		};
		newsThread.start();

	}

	/**
	 * Passed to CustomerHttpClient; it shows a toast for codes 404 and 408 and ignores every other
	 * code.
	 */
	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			switch (code) {
			case 404:
				Toast.makeText(CheckMainActivity.this, "请求失败", Toast.LENGTH_LONG)
						.show();
				break;

			case 408:
				Toast.makeText(CheckMainActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the main thread; it re-reads the name and company from preferences so the top bar
	 * matches whatever is currently stored.
	 */
	private Handler UpdataHandler = new Handler() {
		public void handleMessage(Message msg) {
			getCompanyName = sp.getString("Companyname", "");
			getRealName = sp.getString("Realname", "");
			// 底部选项卡头信息
			btnNews.setText(getNewsCount);
			btnApproval.setText(getApprovalCount);
			btnApproval.setText(getApprovalCount);
			btnSearch.setText(getGuiDangCount);
			btnApply.setText(getApplyCount);
			// The authorize tab switches to "NEW" only when messages exist; nothing here ever
			// switches it back.
			if(agentmsgList.size()>0)
			{
				btnAuthorize.setText("NEW");
				btnAuthorize.setTextSize(10);
			}
			// 顶部选项卡用户名信息
			txtName.setText("(" + getRealName + ")");
			txtCompanyName.setText(getCompanyName);
			super.handleMessage(msg);
		};
	};

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads the credentials from preferences here because a login that happened after
			// onCreate stored new values that the fields do not yet hold.
			if (intent.getAction().equals(ACTION2)) {
				strGetUID = sp.getString("UID", "");
				strAccessToken = sp.getString("AccessToken", "");
				updataThread();
				//启动服务
				serviceIntent.putExtra("strAccessToken", strAccessToken);
				serviceIntent.putExtra("strGetUID", strGetUID);
				managerServer();
				falgserver = true;
			}
			intent.getAction().equals(ACTION_SERVERSWITCH);
		}
	};
	
	
	/**
	 * Keeps the heartbeat service in line with the ServicesSwitch preference, which defaults to
	 * "off" when the key is missing.
	 */
	private void managerServer()
	{
		Log.e("Usp.getString(ervicesSwitch*",sp.getString("ServicesSwitch", "off"));
		// Anything other than exactly "off" or "on" leaves the service untouched.
		if(sp.getString("ServicesSwitch", "off").equals("off"))
		{
			stopService(serviceIntent);		
			Log.e("服务on",sp.getString("ServicesSwitch", "null"));
		}
		else if(sp.getString("ServicesSwitch", "off").equals("on")){
			// The latest token and UID are attached before starting, so the service always gets
			// the current credentials.
			serviceIntent.putExtra("strAccessToken", strAccessToken);
			serviceIntent.putExtra("strGetUID", strGetUID);
			startService(serviceIntent);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("ServicesSwitch", "on");
			editor.commit();
			Log.e("服务off",sp.getString("ServicesSwitch", "null"));
			
		}
	}

	/**
	 * The back key opens a confirm dialog and returns true, so the default back action never runs;
	 * other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(CheckMainActivity.this)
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
									//退出程序时也停止服务
									if(falgserver){
										
										stopService(serviceIntent);
									}

									// Ends the whole process right after stopping the service, not
									// just this screen.
									System.exit(0);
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
		// Paired with the registration in onCreate.
		unregisterReceiver(myReceiver);
		//退出程序时也停止服务
		if(falgserver){
			
			stopService(serviceIntent);
			falgserver = false;
		}
		super.onDestroy();
		// Kills the process only when the activity is really finishing, so a restart caused by a
		// configuration change does not end the app.
		if (isFinishing()) System.exit(1);
	}

}
