/*
 * Main menu screen: it reads the saved login profile from shared preferences, shows the company
 * and real name, and sends each function button to its screen, or to the login screen when no user
 * name is saved. When a company name is saved, or when the splash broadcast arrives, a worker
 * thread fetches workflow counts and agent messages over HTTP. The thread then replaces
 * agentmsgList and posts to UpdataHandler, which refreshes the labels on the main thread.
 * managerServer starts or stops the heartbeat service from the ServicesSwitch preference, and
 * falgserver records that it did so, so that the back dialog and onDestroy stop the service too.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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

public class ScorIIyMainActivity extends ActivityGroup {
	/**
	 * Broadcast action that triggers a reread of token and UID, a new fetch and a service update;
	 * it is registered with maximum priority in onCreate.
	 */
	private static final String ACTION2 = "com.SplashActivity";
	private static final String ACTION_SERVERSWITCH = "start.server";

	private Button back;
	private TextView txtCompanyName;
	private TextView mingzi;
	String getCompanyName;
	String getRealName;
	Handler handler = new Handler();

	ProgressDialog pd = null;
	/**
	 * The worker thread replaces this list as a whole and never changes it in place; volatile lets
	 * the main thread see the new list when UpdataHandler runs or when the plan button passes it
	 * on.
	 */
	volatile ArrayList<AgentMessageData> agentmsgList = new ArrayList<AgentMessageData>();
	Intent serviceIntent;

	/**
	 * Set once managerServer has run for a logged-in profile; the back dialog and onDestroy stop
	 * the service only while it is true, and onDestroy clears it.
	 */
	boolean falgserver=false;
	Context ctx;
	private Button btnNews;
	private Button btnApproval;
	private Button btnSearch;
	private Button btnApply;
	private Button btnService;
	String strAccessToken;
	String strGetUID; // 用户的ID
	private Button btnLoginStatus;

	/**
	 * Filled by updataThread from the '#'-separated content: positions 0 to 3 hold the apply,
	 * approval, GuiDang and news counts, in that order.
	 */
	String getNewsCount;
	String getApprovalCount;
	String getApplyCount;
	String getGuiDangCount;


	private Button btnmarket;
	private Button btnqiedao;

	private Button btnAuthorize;

	SharedPreferences sp;


	/**
	 * Bound to the main looper, so the worker thread can report HTTP failures through it; what 404
	 * and 408 show a long toast, and any other code is ignored.
	 */
	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

 				case 404:
					Toast.makeText(ScorIIyMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
					break;
				case 408:
					Toast.makeText(ScorIIyMainActivity.this, "连接失败", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};


	// 从配置文件刷新公司名、姓名和工作计划按钮
	private Handler UpdataHandler = new Handler() {
		// Runs on the main thread after updataThread. It rereads both names from preferences, and
		// relabels the plan button only when at least one agent message was parsed; otherwise the
		// button keeps its layout text.
		public void handleMessage(Message msg) {
			{

				getCompanyName = sp.getString("Companyname", "");
				getRealName = sp.getString("Realname", "");

				if (agentmsgList.size() > 0) {
					btnAuthorize.setText("工作计划");
					btnAuthorize.setTextSize(15);
				}
				// An empty saved real name shows as "()".
				mingzi.setText("(" + getRealName + ")");

				txtCompanyName.setText(getCompanyName);

			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scor_iiy_main);

		ctx = this;

		// 功能按钮
		btnNews = (Button) findViewById(R.id.btnbox1);
		btnApproval = (Button) findViewById(R.id.btnbox2);
		// 3_工作计划
		btnAuthorize = (Button) findViewById(R.id.btnbox3);
		btnApply = (Button) findViewById(R.id.btnbox4);
		btnSearch = (Button) findViewById(R.id.btnbox5);
		btnService = (Button) findViewById(R.id.btnbox6);
		btnqiedao=(Button) findViewById(R.id.qiehua);
		btnqiedao.setOnClickListener(new View.OnClickListener() {

 				public void onClick(View v) {
 					Intent intent = new Intent(ScorIIyMainActivity.this,HorizontalMainActivity.class);
					startActivity(intent);
				}
			});






		back=(Button) findViewById(R.id.admin);
		back.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View vb) {
				Intent intent = new Intent(ScorIIyMainActivity.this,ChioceMainActivity.class);
				startActivity(intent);
			}
		});


		// Registered before the login check, so a splash broadcast received later can start the
		// fetch and the service even if this screen opened logged out; onDestroy unregisters it.
		IntentFilter myfilter = new IntentFilter();
		myfilter.addAction(ACTION2);
		myfilter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(myReceiver, myfilter);

		txtCompanyName = (TextView) findViewById(R.id.txtCompany);
		mingzi = (TextView) findViewById(R.id.textmingzi);
		// The profile keys read here (Companyname, Realname, AccessToken, UID, UserName,
		// ServicesSwitch) all come from this one private preferences file.
		sp = ctx.getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
		getCompanyName = sp.getString("Companyname", "");
		getRealName = sp.getString("Realname", "");

		// Built once and reused, so the stopService calls in logout, the back dialog and onDestroy
		// all target the same service; its extras are overwritten before each start.
		serviceIntent = new Intent(this, com.activity.HeartbeatService.class);
		// An empty company name counts as logged out: no fetch, no service start, and falgserver
		// stays false.
		if (getCompanyName.length() == 0) {
			txtCompanyName.setText("提醒：当前未登陆！");
		} else {

			strAccessToken = sp.getString("AccessToken", "");
			strGetUID = sp.getString("UID", "");
			updataThread();
			serviceIntent.putExtra("strAccessToken", strAccessToken);
			serviceIntent.putExtra("strGetUID", strGetUID);
			managerServer();
			falgserver=true;
		}
		Button btnRegister = (Button) findViewById(R.id.btnbox8);

		btnRegister.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {

				// Logout sets LoginFlag to "0" and the other profile keys to empty strings. commit
				// writes synchronously, so the reads that follow see the empty values.
				// ServicesSwitch is not cleared, so the service choice survives the next login.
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

				// 从配置文件中获取用户名公司名
				getCompanyName = sp.getString("Companyname", "");
				// The name fields become empty here, but the labels on screen are not refreshed.
				getRealName = sp.getString("Realname", "");

				// 关闭服务
				stopService(serviceIntent);

				Intent intent = new Intent();
				intent.setClass(ScorIIyMainActivity.this, UserLoginActivity.class);
				startActivity(intent);
			}
		});

		btnNews.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Login is checked by a non-empty UserName key; an empty value opens the login
				// screen instead. The same check guards every function button.
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(ScorIIyMainActivity.this, UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentNews = new Intent(ScorIIyMainActivity.this, EngineerInfoActivity.class);
					Bundle bundleNews = new Bundle();
					// The news screen gets CID "0"; every other function screen gets "1".
					bundleNews.putString("CID", Integer.toString(0));
					intentNews.putExtras(bundleNews);
					startActivity(intentNews);
				}
			}
		});
		btnApproval.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(ScorIIyMainActivity.this, UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentApproval = new Intent(ScorIIyMainActivity.this, CalenderMainActivity.class);
					Bundle bundleApproval = new Bundle();
					bundleApproval.putString("CID", Integer.toString(1));
					intentApproval.putExtras(bundleApproval);
					startActivity(intentApproval);
				}

			}
		});
		// 3_授权、计划
		btnAuthorize.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(ScorIIyMainActivity.this, UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentQuotes = new Intent(ScorIIyMainActivity.this, JobLoggMainActivity.class);
					Bundle bundleQuotes = new Bundle();
					bundleQuotes.putString("CID", Integer.toString(1));
					// Passes whatever list is current. If the fetch has not finished, this is the
					// empty initial list.
					bundleQuotes.putSerializable("authorize", agentmsgList);
					intentQuotes.putExtras(bundleQuotes);
					startActivity(intentQuotes);
				}
			}
		});
		btnApply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(ScorIIyMainActivity.this, UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentApproval = new Intent(ScorIIyMainActivity.this, EngineerTargetsActivity.class);
					Bundle bundleApproval = new Bundle();
					bundleApproval.putString("CID", Integer.toString(1));
					intentApproval.putExtras(bundleApproval);
					startActivity(intentApproval);
				}
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(ScorIIyMainActivity.this, UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentSearch = new Intent(ScorIIyMainActivity.this, CompletedMainActivity.class);
					Bundle bundleSearch = new Bundle();
					bundleSearch.putString("CID", Integer.toString(1));
					intentSearch.putExtras(bundleSearch);
					startActivity(intentSearch);
				}
			}
		});
		btnService.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(ScorIIyMainActivity.this, UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentService = new Intent(ScorIIyMainActivity.this, EngineerRecordMainActivity.class);
					Bundle bundleService = new Bundle();
					bundleService.putString("CID", Integer.toString(1));
					intentService.putExtras(bundleService);
					startActivity(intentService);
				}
			}
		});

		// 其他按钮
		// 1_设置
		Button btnSetting = (Button) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ScorIIyMainActivity.this, SettingActivity.class);
				startActivity(intent);
			}
		});
		// 2_意见写入
		Button btnWrite = (Button) findViewById(R.id.btnWrite);
		btnWrite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ScorIIyMainActivity.this, SuggestionActivity.class);
				startActivity(intent);
			}
		});
		// 3_关于
		Button btnAbout = (Button) findViewById(R.id.btnInfo);
		btnAbout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ScorIIyMainActivity.this, CopyrightActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Fetches counts and agent messages off the main thread, then hands off to UpdataHandler;
	 * strAccessToken and strGetUID must be set before this is called.
	 */
	private void updataThread() {
		Thread t = new Thread() {
			public void run() {
				String strUrl = "http://workflow-server.example/AndroidServer/GetCountForWorkFlow.aspx?access_token=" + strAccessToken + "&uid=" + strGetUID;
				// Only spaces in the token or UID are encoded; other characters pass through
				// unchanged.
				strUrl = strUrl.replaceAll(" ", "%20");
				// 只记录地址，不记录访问令牌
				Log.e("URL***", strUrl.substring(0, strUrl.indexOf('?')));
				String strResult = CustomerHttpClient.connServerForResult(strUrl, httpHandler);
				// An empty result means the request failed: nothing is updated and UpdataHandler
				// is not called.
				if (!strResult.equals("")) {
					// 解析JSON
					ArrayList al = ParseJson.parseWorkFlowCounUrl(strResult);
					String strGetContent = (String) al.get(0);
					Log.e("Content***", strGetContent);
					if (!strGetContent.equals("")) {
						// For example, "3#5#0#2" gives apply 3, approval 5, GuiDang 0 and news 2.
						String[] contentArray = strGetContent.split("#");
						getApplyCount = contentArray[0];
						getApprovalCount = contentArray[1];
						getGuiDangCount = contentArray[2];
						getNewsCount = contentArray[3];

						JSONArray jsonagent = (JSONArray) al.get(1);
						ArrayList<AgentMessageData> newList = new ArrayList<AgentMessageData>();
						AgentMessageData amd;
						try {
							// Only the first entry's Message is checked: if it is empty, the whole
							// array is skipped. For example, [{"AgentID":"7","Message":""}] yields
							// an empty list and the plan button keeps its label.
							if (!jsonagent.getJSONObject(0).get("Message").toString().equals("")) {
								for (int i = 0; i < jsonagent.length(); i++) {
									amd = new AgentMessageData();
									amd.setAgentID(jsonagent.getJSONObject(i).get("AgentID").toString());
									amd.setMessage(jsonagent.getJSONObject(i).get("Message").toString());
									newList.add(amd);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// One reference assignment publishes the finished list, so readers never
						// see a half-built one.
						agentmsgList = newList;

					}
					// Posted even when the content string is empty, so the names still refresh.
					UpdataHandler.sendEmptyMessage(1);
				}

				super.run();
			}
		};
		t.start();
	}

 	/**
 	 * ServicesSwitch defaults to "off", so a missing key stops the service. "on" starts it with
 	 * the current token and UID and writes "on" back. Any other value matches neither branch and
 	 * leaves the service as it is.
 	 */
 	private void managerServer() {
		Log.e("Usp.getString(ervicesSwitch*", sp.getString("ServicesSwitch", "off"));

			if (sp.getString("ServicesSwitch", "off").equals("off")) {//服务关闭是需要停止service
				stopService(serviceIntent);
				Log.e("服务on", sp.getString("ServicesSwitch", "null"));
			} else if (sp.getString("ServicesSwitch", "off").equals("on")) {
				serviceIntent.putExtra("strAccessToken", strAccessToken);
				serviceIntent.putExtra("strGetUID", strGetUID);
				startService(serviceIntent);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("ServicesSwitch", "on");
				editor.commit();
				Log.e("服务off", sp.getString("ServicesSwitch", "null"));
			}

	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
 			// Repeats the logged-in branch of onCreate, rereading the token and UID saved by login
 			// before the fetch and the service update.
 			if (intent.getAction().equals(ACTION2)) {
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

	// 返回时的询问操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and opens a confirm dialog. Cancel does nothing; confirm
		// stops the service if falgserver is set and opens ChioceMainActivity without finishing
		// this screen.
		boolean tag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(R.string.app_name).setMessage("返回上一级吗？")
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).setPositiveButton("返回", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									if(falgserver)
									{
										stopService(serviceIntent);
									}
									Intent intent = new Intent(ScorIIyMainActivity.this,ChioceMainActivity.class);
									startActivity(intent);
								}
							}).show();
			tag = true;
		} else {

			// Any other key gets the default handling.
			tag = super.onKeyDown(keyCode, event);
		}

		return tag;
	}

	@Override
	protected void onDestroy() {

		Log.e("onDestroy();***", " MainActivity");
		// Pairs with the registration in onCreate; it must run on every destroy, or the receiver
		// outlives the activity.
		this.unregisterReceiver(myReceiver);
		if(falgserver)
		{
			stopService(serviceIntent);
			falgserver=false;
		}
		super.onDestroy();
		// Only when the activity is finishing, and not on a configuration change, the process
		// exits after super.onDestroy has run.
		if (isFinishing()) System.exit(1);
	}

}
