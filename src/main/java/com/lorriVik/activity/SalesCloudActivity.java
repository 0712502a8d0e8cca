/*
 * Main menu screen that shows the logged-in company and user name from shared preferences and
 * sends each tile button to a feature screen, or to the login screen when no user name is stored.
 * When a session exists (read at startup, or after an ACTION2 broadcast), it starts a worker
 * thread that fetches work-flow counts and agent messages; the parsed results are handed to the UI
 * through UpdataHandler. The same path starts or stops HeartbeatService according to the
 * "ServicesSwitch" preference via managerServer. falgserver records that this path ran, so the
 * back-key dialog and onDestroy stop the service before the process exits.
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

import demoPhotoe.Demo_Photoes_MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 主界面
 */
public class SalesCloudActivity extends ActivityGroup {

	ProgressDialog pd = null;
	/**
	 * Session store opened in onCreate; the click handlers, the receiver, managerServer and
	 * UpdataHandler all read it, so it must exist before any of them runs.
	 */
	SharedPreferences sp;
	private TextView txtCompanyName;
	Context ctx;
	private Button btnNews, btnApproval, btnAuthorize, btnApply, btnSearch,
			btnLoginStatus, btnService,btnback,btnmarket;
	private TextView info;

	private static final String ACTION_SERVERSWITCH = "start.server";
	/**
	 * The only action the receiver is registered for; ACTION_SERVERSWITCH is not added to the
	 * filter.
	 */
	private static final String ACTION2 = "com.MainActivity";

	/**
	 * The four counts are filled from one "#"-separated string by updataThread on the worker
	 * thread.
	 */
	String getApprovalCount, getApplyCount, getNewsCount, getRealName,
			getCompanyName, getGuiDangCount;
	/**
	 * Replaced with a fresh list on every fetch, then read by UpdataHandler for its size after the
	 * worker posts message 1.
	 */
	ArrayList<AgentMessageData> agentmsgList = new ArrayList<AgentMessageData>();

	Handler handler = new Handler();

	// 个人信息
	String strAccessToken, strGetUID;
	/**
	 * Built once in onCreate; the token and uid extras are rewritten on it before every start, so
	 * a later login replaces the old credentials.
	 */
	Intent serviceIntent;
	/**
	 * True once a session path has called managerServer, even if the switch was "off"; it only
	 * gates the stopService calls on exit.
	 */
	boolean falgserver = false;

	/* 网络请求错误处理 */
	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404: // 请求失败
				Toast.makeText(SalesCloudActivity.this, "请求失败", Toast.LENGTH_LONG)
						.show();
				break;
			case 408: // 连接失败
				Toast.makeText(SalesCloudActivity.this, "连接失败",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views that the worker thread must not.
	 */
	private Handler UpdataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Names are re-read because a login may have happened since onCreate, for example one
			// announced by the ACTION2 broadcast.
			getCompanyName = sp.getString("Companyname", "");
			getRealName = sp.getString("Realname", "");

			// Any agent message relabels the third tile; an empty list leaves the label from the
			// layout unchanged.
			if (agentmsgList.size() > 0) {
				btnAuthorize.setText("工作计划");
				btnAuthorize.setTextSize(15);
			}
			txtCompanyName.setText(getCompanyName);
			info.setText("(" + getRealName + ")");

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_cloud);
		ctx = this;
		btnNews = (Button) findViewById(R.id.btnbox1);
		btnApproval = (Button) findViewById(R.id.btnbox2);
		btnAuthorize = (Button) findViewById(R.id.btnbox3);
		btnApply = (Button) findViewById(R.id.btnbox4);
		btnSearch = (Button) findViewById(R.id.btnbox5);
		btnService = (Button) findViewById(R.id.btnbox6);
		btnback = (Button) findViewById(R.id.returninfo);

		// 广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION2);
		// Highest priority so this receiver gets ACTION2 ahead of other receivers of the same
		// ordered broadcast; myReceiver is a field initialiser, so it is already built here.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(myReceiver, filter);

		txtCompanyName = (TextView) findViewById(R.id.txtCompany);
		info = (TextView) findViewById(R.id.infomingzi);

		// An empty company name below is treated as "not logged in".
		sp = ctx.getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		getCompanyName = sp.getString("Companyname", "");
		getRealName = sp.getString("Realname", "");

		// 实例化
		serviceIntent = new Intent(this, com.activity.HeartbeatService.class);
		// 当前登录-开启服务
		if (getCompanyName.length() == 0) {
			// No fetch and no service start in this branch, so falgserver stays false.
			txtCompanyName.setText("提醒：当前未登陆！");
		} else {
			strAccessToken = sp.getString("AccessToken", "");
			strGetUID = sp.getString("UID", "");
			// 更新待办数量
			updataThread();
			// 开启服务
			serviceIntent.putExtra("strAccessToken", strAccessToken);
			serviceIntent.putExtra("strGetUID", strGetUID);
			// The extras must be set before this call, since the "on" branch starts the service
			// with this intent.
			managerServer();
			falgserver = true;
		}

		Button btnRegister = (Button) findViewById(R.id.btnbox8);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout blanks every session field; clearing "UserName" is what makes the tile
				// handlers below route to the login screen afterwards.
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
				// commit writes synchronously, so the re-reads on the next lines already see empty
				// strings.
				editor.commit();
				getCompanyName = sp.getString("Companyname", "");
				getRealName = sp.getString("Realname", "");
				// 关闭服务
				stopService(serviceIntent);
				Intent intent = new Intent();
				intent.setClass(SalesCloudActivity.this, UserLoginActivity.class);
				startActivity(intent);
			}
		});

		btnNews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is judged by "UserName", not "LoginFlag"; the variable name and the log
				// tag are only labels.
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(SalesCloudActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentNews = new Intent(SalesCloudActivity.this,
							CrmActivity.class);
					Bundle bundleNews = new Bundle();
					// This tile sends CID "0"; the Approval, Apply, Search and Service tiles send
					// "1".
					bundleNews.putString("CID", Integer.toString(0));
					intentNews.putExtras(bundleNews);
					startActivity(intentNews);
				}
			}
		});

		btnApproval.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(SalesCloudActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentApproval = new Intent(SalesCloudActivity.this,
							MyIndentActivity.class);
					Bundle bundleApproval = new Bundle();
					bundleApproval.putString("CID", Integer.toString(1));
					intentApproval.putExtras(bundleApproval);
					startActivity(intentApproval);
				}
			}
		});

		btnAuthorize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(SalesCloudActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					// Unlike the other tiles, the calendar screen gets no CID extra.
					Intent intentQuotes = new Intent(SalesCloudActivity.this,
							CalenderMainActivity.class);
					startActivity(intentQuotes);
				}
			}
		});

		btnApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(SalesCloudActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentApproval = new Intent(SalesCloudActivity.this,
							SaleTargetsActivity.class);
					Bundle bundleApproval = new Bundle();
					bundleApproval.putString("CID", Integer.toString(1));
					intentApproval.putExtras(bundleApproval);
					startActivity(intentApproval);
				}

			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(SalesCloudActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentSearch = new Intent(SalesCloudActivity.this,
							LanxiRenActivity.class);
					Bundle bundleSearch = new Bundle();
					bundleSearch.putString("CID", Integer.toString(1));
					intentSearch.putExtras(bundleSearch);
					startActivity(intentSearch);
				}

			}
		});

		btnService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(SalesCloudActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentService = new Intent(SalesCloudActivity.this,
							EsaleActivity.class);
					Bundle bundleService = new Bundle();
					bundleService.putString("CID", Integer.toString(1));
					intentService.putExtras(bundleService);
					startActivity(intentService);
				}
			}
		});

		Button btnSetting = (Button) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SalesCloudActivity.this,
						SettingActivity.class);
				startActivity(intent);
			}
		});

		Button btnWrite = (Button) findViewById(R.id.btnWrite);
		btnWrite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SalesCloudActivity.this,
						SuggestionActivity.class);
				startActivity(intent);
			}
		});

		Button btnAbout = (Button) findViewById(R.id.btnInfo);
		btnAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SalesCloudActivity.this,
						CopyrightActivity.class);
				startActivity(intent);

			}
		});

		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SalesCloudActivity.this, ChioceMainActivity.class);
				startActivity(intent);

			}
		});

		Button btnZhao = (Button) findViewById(R.id.btnZhao);
		btnZhao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SalesCloudActivity.this,
						Demo_Photoes_MainActivity.class);
				startActivity(intent);

			}
		});

	}

	/* 创建线程 */
	private void updataThread() {
		// Runs the network call off the UI thread; results reach the views only through
		// UpdataHandler.
		new Thread() {
			@Override
			public void run() {
				String strUrl = "http://www.sales.example/AndroidServer/GetCountForWorkFlow.aspx?access_token="
						+ strAccessToken + "&uid=" + strGetUID;
				// Spaces are encoded by hand, e.g. a token "ab c" becomes "ab%20c"; other reserved
				// characters pass through unchanged.
				strUrl = strUrl.replaceAll(" ", "%20");
				// 不在日志中输出访问令牌
				Log.e("URL***", strUrl.substring(0, strUrl.indexOf('?')));
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);
				// An empty result means no update is posted, so the header and tiles keep their
				// previous text.
				if (!strResult.equals("")) {
					ArrayList al = ParseJson.parseWorkFlowCounUrl(strResult);
					String strGetContent = (String) al.get(0);
					Log.e("Content***", strGetContent);
					if (!strGetContent.equals("")) {
						// Example: content "3#5#0#2" gives apply 3, approval 5, getGuiDangCount 0
						// and news 2, in the order shown by the array indexes.
						String[] contentArray = strGetContent.split("#");
						getApplyCount = contentArray[0];
						getApprovalCount = contentArray[1];
						getGuiDangCount = contentArray[2];
						getNewsCount = contentArray[3];
						// Element 1 of the parsed list holds the agent messages as a JSON array.
						JSONArray jsonagent = (JSONArray) al.get(1);
						agentmsgList = new ArrayList<AgentMessageData>();
						try {
							// If the first entry's Message is empty, no entries are read at all;
							// an empty array makes getJSONObject(0) throw, which is caught and
							// leaves the list empty.
							if (!jsonagent.getJSONObject(0).get("Message")
									.toString().equals("")) {
								for (int i = 0; i < jsonagent.length(); i++) {
									AgentMessageData amd = new AgentMessageData();
									amd.setAgentID(jsonagent.getJSONObject(i)
											.get("AgentID").toString());
									amd.setMessage(jsonagent.getJSONObject(i)
											.get("Message").toString());
									agentmsgList.add(amd);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Posted whenever a result arrived, even if the content was empty, so the
					// names are still refreshed.
					UpdataHandler.sendEmptyMessage(1);

				}
				super.run();
			}
		}.start();
	}

	/**
	 * Restarts the fetch and the service with credentials re-read from preferences, mirroring the
	 * logged-in branch of onCreate.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// 收到MainActivity广播：更新待办数量并开启服务
			if (intent.getAction().equals(ACTION2)) {
				// Read here rather than carried in the intent, so preferences must be written
				// before ACTION2 is broadcast.
				strGetUID = sp.getString("UID", "");
				strAccessToken = sp.getString("AccessToken", "");
				// 更新待办数量
				updataThread();
				// 开启服务
				serviceIntent.putExtra("strAccessToken", strAccessToken);
				serviceIntent.putExtra("strGetUID", strGetUID);
				managerServer();
				falgserver = true;
			}

			intent.getAction().equals(ACTION_SERVERSWITCH);

		}
	};

	/* 服务开关 */
	private void managerServer() {
		Log.e("Usp.getString(ervicesSwitch*",
				sp.getString("ServicesSwitch", "off"));
		// A missing key reads as "off", so the service is stopped unless "on" was stored; any
		// other value matches neither branch and does nothing.
		if (sp.getString("ServicesSwitch", "off").equals("off")) {
			// 关闭服务
			stopService(serviceIntent);
			Log.e("服务on", sp.getString("ServicesSwitch", "null"));
		} else if (sp.getString("ServicesSwitch", "off").equals("on")) {
			// 开启服务
			serviceIntent.putExtra("strAccessToken", strAccessToken);
			serviceIntent.putExtra("strGetUID", strGetUID);
			startService(serviceIntent);
			SharedPreferences.Editor editor = sp.edit();
			// Stores the value that was just read, so the switch state itself stays the same.
			editor.putString("ServicesSwitch", "on");
			editor.commit();
			Log.e("服务off", sp.getString("ServicesSwitch", "null"));
		}
	}

	/* 提示关闭对话框 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed (true), so the default finish never runs; the dialog
		// decides instead.
		boolean tag = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			new AlertDialog.Builder(this).setIcon(
					R.drawable.icon).setTitle(R.string.app_name)
					.setMessage("确定返回上一级吗？").setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								// Cancel only dismisses the dialog and the screen stays open.
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).setPositiveButton("返回",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Stopped only when a session path ran; with the flag false no
									// service was started from this screen.
									if(falgserver){
										stopService(serviceIntent);
									}
									// Ends the whole process, not just this activity, so nothing
									// after this point runs.
									System.exit(1);
								}

							}).show();
			tag = true;
		} else {
			// Other keys keep the ActivityGroup default handling.
			tag = super.onKeyDown(keyCode, event);
		}
		return tag;
	}

	/* 销毁 */
	@Override
	protected void onDestroy() {
		Log.e("onDestroy();***", " MainActivity");
		// Resetting the flag keeps a repeated call from stopping the service twice.
		if(falgserver){
			stopService(serviceIntent);
			falgserver=false;
		}
		super.onDestroy();
		// The process is killed only when the activity is truly finishing, not when the system
		// destroys it for a configuration change.
		if (isFinishing()) System.exit(1);
	}
}
