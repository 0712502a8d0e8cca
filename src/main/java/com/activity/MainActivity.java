/*
 * Shows the main menu, guards its buttons with the login stored in the "Cloudin_RalroFen"
 * preferences, and displays counts fetched from the server. On creation for a logged-in user, or
 * when the ACTION2 broadcast arrives, it loads UID and AccessToken into fields and starts
 * updataThread. It then calls managerServer, which starts or stops HeartbeatService according to
 * the ServicesSwitch preference. The worker thread fills the count fields and agentmsgList, then
 * posts to UpdataHandler, which copies them onto the views on the UI thread. Logout blanks the
 * stored session keys and stops the service; two back presses within two seconds leave the app.
 */
package com.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriVik.activity.MyIndentActivity;
import com.lorriVik.activity.Sign_SetMainActivity;
import com.lorriVik.activity.Sign_inActivity;
import com.ralrofen.dk.SaleManageMainActivity;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.AgentMessageData;
import com.util.ParseJson;

import demoPhotoe.Demo_Photoes_MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import test.CalendarActivity;

/*
 * 主窗口界面
 */

public class MainActivity extends ActivityGroup {
	/**
	 * Calendar provider URIs, set once by the static block below before any instance exists;
	 * QueryAllCalendar reads the event URI.
	 */
	private static String calanderURL = "";
	private static String calanderEventURL = "";
	private static String calanderRemiderURL = "";
	Handler handler = new Handler();
	ProgressDialog pd = null;
	String strAccessToken = "";
	String strGetUID = "";
	/**
	 * Count strings written by updataThread on its worker thread and read by UpdataHandler on the
	 * UI thread; only getApplyCount starts as an empty string, the others start null.
	 */
	String getApplyCount = "";
	String getApprovalCount;
	String getGuiDangCount;
	String getNewsCount;
	/**
	 * Assigned in onCreate; every listener, handler and the receiver read it, so none of them may
	 * run before onCreate.
	 */
	SharedPreferences sp = null;
	String getCompanyName;
	String getRealName;
	private Button btnLoginStatus;
	private Button btnApply;
	private Button btnApproval;
	private Button btnAuthorize;
	private Button btnSearch;
	private Button btnService;
	private Button btnNews;
	private Button btnmarket;
	private Button btnBack = null; // 退出
	private final static String ACTION1 = "com.MainActivity";
	private final static String ACTION2 = "com.SplashActivity";
	private static final String ACTION_SERVERSWITCH = "start.server";
	/**
	 * Created in onCreate for HeartbeatService; the token and uid extras are put on it again
	 * before each start.
	 */
	Intent serviceIntent;
	private TextView txtCompanyName;
	private TextView btnName;
	/**
	 * True during the two-second window after the first back press; mHandler clears it.
	 */
	boolean isExit;
	Context ctx;
	/**
	 * Replaced by the worker thread on each refresh that has content; UpdataHandler only checks
	 * whether it is empty.
	 */
	ArrayList<AgentMessageData> agentmsgList = new ArrayList<AgentMessageData>();

	/**
	 * Set once credentials have been handed toward the service, so onDestroy knows to stop it.
	 */
	boolean falgserver = false;

	// 根据系统版本选择日历的 ContentProvider 地址
	static {
		if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
			calanderURL = "content://com.android.calendar/calendars";
			calanderEventURL = "content://com.android.calendar/events";
			calanderRemiderURL = "content://com.android.calendar/reminders";
		} else {
			calanderURL = "content://calendar/calendars";
			calanderEventURL = "content://calendar/events";
			calanderRemiderURL = "content://calendar/reminders";
		}
	}

	/**
	 * Handler 用于接收异步返回的数据
	 * **/
	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Codes 404 and 408 each show a long toast; any other what value is ignored.
			switch (msg.what) {
			case 404:
				Toast.makeText(MainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(MainActivity.this, "网络连接失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	private Handler UpdataHandler = new Handler() {
		// Runs on the UI thread, so touching views here is allowed; names are reread from sp
		// because the broadcast path may have changed the stored login.
		public void handleMessage(Message msg) {
			getCompanyName = sp.getString("Companyname", "");
			getRealName = sp.getString("Realname", "");

			btnNews.setText(getApplyCount);
			btnAuthorize.setText(getApprovalCount);
			Log.d("admin", "getApprovalCount=" + getApprovalCount);
			btnSearch.setText(getNewsCount);

			// A non-empty agent message list enlarges the approval button's text to 15.
			if (agentmsgList.size() > 0) {
				btnAuthorize.setTextSize(15);
			}
			btnName.setText("你好:" + getRealName);
			txtCompanyName.setText(getCompanyName);
			super.handleMessage(msg);
		}
	};

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Fired by the delayed message from exit(), ending the double-press window.
			isExit = false;
		}
	};
	public static final String registerByMobile = "http://www.app.example/AndroidServer/registerByMobile.aspx";
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Repeats the logged-in branch of onCreate: credentials must be loaded into the fields
			// before updataThread, because its thread builds the URL from them.
			if (intent.getAction().equals(ACTION2)) {
				Log.d("admin", "BroadcastReceiver");

				strGetUID = sp.getString("UID", "");
				strAccessToken = sp.getString("AccessToken", "");
				updataThread();
				serviceIntent.putExtra("strAccessToken", strAccessToken);
				serviceIntent.putExtra("strGetUID", strGetUID);
				managerServer();
				falgserver = true;
			}
			intent.getAction().equals(ACTION_SERVERSWITCH);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.mainmenu); // 加载窗口布局
		ctx = this;

		btnNews = (Button) this.findViewById(R.id.xxgg_1);
		btnApproval = (Button) this.findViewById(R.id.wdsp_1);
		btnAuthorize = (Button) this.findViewById(R.id.sqdqr_1);
		btnApply = (Button) this.findViewById(R.id.sq_1);
		btnSearch = (Button) this.findViewById(R.id.gdcx_1);
		btnService = (Button) this.findViewById(R.id.qd_1);
		btnBack = (Button) this.findViewById(R.id.BtnBack);// 注销按钮
		btnName = (TextView) this.findViewById(R.id.btrealName);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION2);
		// Registered at top priority for ACTION2 only; onDestroy unregisters it.
		filter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(myReceiver, filter);
		txtCompanyName = (TextView) this.findViewById(R.id.txtCompany);
		txtCompanyName.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);

		// sp has to exist before the login check below and before any click can happen.
		sp = ctx.getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		// 如果用户未登陆需要提示
		getCompanyName = sp.getString("Companyname", "");
		getRealName = sp.getString("Realname", "");
		BossFlag = sp.getString("BossFlag", "");
		serviceIntent = new Intent(this, HeartbeatService.class);
		// An empty company name is treated as not logged in: the greeting is blanked, the back
		// button shows the login image and a notice is shown; otherwise credentials are loaded,
		// counts refreshed and the service switch applied.
		if (getCompanyName.length() == 0) {
			btnName.setText("");
			btnBack.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dl_1));

			txtCompanyName.setText("提醒:当前未登陆！");
		} else {
			strAccessToken = sp.getString("AccessToken", "");
			strGetUID = sp.getString("UID", "");
			updataThread();
			serviceIntent.putExtra("strAccessToken", strAccessToken);
			serviceIntent.putExtra("strGetUID", strGetUID);
			falgserver = true;
			managerServer();
			// 开启service

		}
		// Acts as login when no UserName is stored; otherwise it logs out by blanking the session
		// keys, clearing the count labels and stopping the service.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String getUserName = sp.getString("UserName", "");
				if (getUserName.length() == 0) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, UserLoginActivity.class);
					startActivity(intent);
				} else {

					SharedPreferences.Editor edit = sp.edit();
					edit.putString("LoginFlag", "0");
					edit.putString("UID", "");
					edit.putString("UserName", "");
					edit.putString("AccessToken", "");
					edit.putString("Realname", "");
					edit.putString("Companyname", "");
					edit.putString("Departmentname", "");
					edit.putString("Positionname", "");
					edit.putString("Worktimestart", "");
					edit.putString("Worktimeend", "");
					edit.putString("Lunchtimestart", "");
					edit.putString("Lunchtimeend", "");
					// commit writes synchronously, so the reads on the next lines already see the
					// blanked values.
					edit.commit();
					getCompanyName = sp.getString("Companyname", "");
					getRealName = sp.getString("Realname", "");

					btnNews.setText("");
					btnAuthorize.setText("");
					btnSearch.setText("");
					btnApply.setText("");
					txtCompanyName.setText("");
					Toast.makeText(MainActivity.this, "已退出！", Toast.LENGTH_SHORT)
							.show();
					btnName.setText("");
					txtCompanyName.setText("提醒：当前未登陆！");
					stopService(serviceIntent);
					btnBack.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.dl_1));
				}
			}
		});
		// Every menu button below uses the same gate: an empty stored UserName opens
		// UserLoginActivity, otherwise the button's own screen; this one opens ApplyActivity with
		// CID "1".
		btnNews.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				// The gate checks UserName, not Companyname, so it follows the stored login rather
				// than the label shown at startup.
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(MainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {

					Intent intentApproval = new Intent(MainActivity.this,
							ApplyActivity.class);
					Bundle bundleApproval = new Bundle();

					bundleApproval.putString("CID", Integer.toString(1));
					intentApproval.putExtras(bundleApproval);
					startActivity(intentApproval);
				}

			}

		});
		// 销售中心
		btnApproval.setOnClickListener(new View.OnClickListener() {

			// Opens SaleManageMainActivity with CID "1".
			public void onClick(View arg0) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(MainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {

					Intent intentApproval = new Intent(MainActivity.this,
							SaleManageMainActivity.class);
					Bundle bundleApproval = new Bundle();

					bundleApproval.putString("CID", Integer.toString(1));
					intentApproval.putExtras(bundleApproval);
					startActivity(intentApproval);
				}

			}

		});
		btnAuthorize.setOnClickListener(new View.OnClickListener() {

			// Opens ApprovalActivity with CID "1".
			public void onClick(View arg0) {

				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(MainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentApproval = new Intent(MainActivity.this,
							ApprovalActivity.class);
					Bundle bundleApproval = new Bundle();

					bundleApproval.putString("CID", Integer.toString(1));
					intentApproval.putExtras(bundleApproval);
					startActivity(intentApproval);
				}
			}

		});
		btnApply.setOnClickListener(new View.OnClickListener() {

			// Opens Sign_inActivity with CID "1".
			public void onClick(View arg0) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(MainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intentService = new Intent(MainActivity.this,
							Sign_inActivity.class);
					Bundle bundleService = new Bundle();
					bundleService.putString("CID", Integer.toString(1));
					intentService.putExtras(bundleService);
					startActivity(intentService);
				}
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {

			// Opens NewsActivity with CID "0", the only button here that passes 0 instead of 1.
			public void onClick(View arg0) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(MainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {

					Intent intentNews = new Intent(MainActivity.this,
							NewsActivity.class);
					Bundle bundleNews = new Bundle();
					bundleNews.putString("CID", Integer.toString(0));
					intentNews.putExtras(bundleNews);
					startActivity(intentNews);
				}
			}
		});
		btnService.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens CalendarActivity with no extras.
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(MainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {

					Intent intentService = new Intent(MainActivity.this,
							CalendarActivity.class);
					startActivity(intentService);
				}
			}

		});
		final Button btnSetting = (Button) findViewById(R.id.kqjl_1);
		btnSetting.setOnClickListener(new View.OnClickListener() {

			// Opens MyIndentActivity with no extras.
			public void onClick(View arg0) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(MainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this,
							MyIndentActivity.class);

					startActivity(intent);
				}
			}

		});
		final Button btnWrite = (Button) findViewById(R.id.txl_1);
		btnWrite.setOnClickListener(new View.OnClickListener() {

			// Opens Demo_Photoes_MainActivity with no extras.
			public void onClick(View arg0) {
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(MainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this,
							Demo_Photoes_MainActivity.class);
					startActivity(intent);
				}
			}

		});
		final Button rl = (Button) findViewById(R.id.rl_1);
		rl.setOnClickListener(new View.OnClickListener() {

			// Opens CrmActivity with no extras.
			public void onClick(View arg0) {

				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);

				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(MainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);
				} else {

					Intent intent = new Intent(MainActivity.this,
							CrmActivity.class);
					startActivity(intent);
				}

			}

		});
		final Button btnAbout = (Button) findViewById(R.id.sz_1);
		btnAbout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// BossFlag is reread at click time, so a login after onCreate still counts; both
				// BossFlag "1" and a non-empty UserName are required, otherwise a permission toast
				// is shown.
				BossFlag = sp.getString("BossFlag", "");
				if (BossFlag.equals("1")
						&& sp.getString("UserName", "").length() > 0) {
					Intent intent = new Intent(MainActivity.this,
							Sign_SetMainActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(MainActivity.this, "对不起，你的权限不够",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		final Button btnRegister1 = (Button) findViewById(R.id.zc_1);
		btnRegister1.setOnClickListener(new View.OnClickListener() {
			// Registration only shows a toast pointing to the website; no screen is opened.
			public void onClick(View arg0) {
				Toast.makeText(
						MainActivity.this,
						"由于企业软件设置复杂，请您到示例官网注册并设置您的企业应用。 官网地址 www.app.example",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	String BossFlag;

	/**
	 * 访问服务器用于更新数据
	 */
	private void updataThread() {
		// Network access runs on a new thread; strAccessToken and strGetUID are read when run
		// executes, not when this method is called.
		new Thread() {
			public void run() {
				String strUrl = "http://www.app.example/AndroidServer/GetCountForWorkFlow.aspx?access_token="
						+ strAccessToken + "&uid=" + strGetUID;
				// Token and uid are concatenated unescaped, so spaces are replaced with %20 to
				// keep the URL valid.
				strUrl = strUrl.replaceAll(" ", "%20");
				// 日志中不输出 access_token
				Log.d("admin", "strUrl==" + strUrl.split("\\?")[0]);
				// 获取字符串
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);
				// An empty result skips the whole update, so the labels keep their previous
				// values.
				if (!strResult.equals("")) {

					// Element 0 of the parsed list is the '#'-joined count string and element 1 is
					// a JSONArray of agent messages.
					ArrayList al = ParseJson.parseWorkFlowCounUrl(strResult);
					// 这是第0个位置
					String strGetContent = (String) al.get(0);

					// 解析数据
					Log.e("Content***", strGetContent);

					if (!strGetContent.equals("")) {
						// At least four '#' fields are needed; e.g. "3#5#0#2" gives getApplyCount
						// 3, getApprovalCount 5, getGuiDangCount 0 and getNewsCount 2.
						String[] contentArray = strGetContent.split("#");
						getApplyCount = contentArray[0];
						getApprovalCount = contentArray[1];
						getGuiDangCount = contentArray[2];
						getNewsCount = contentArray[3];
						JSONArray jsonagent = (JSONArray) al.get(1);
						// A fresh list is assigned before filling, so a refresh never appends to
						// the previous messages.
						agentmsgList = new ArrayList<AgentMessageData>();
						try {
							// An empty Message on the first entry means no messages, leaving the
							// new list empty.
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
					// Posted even when the content string was empty, so the stored names are still
					// refreshed on screen.
					UpdataHandler.sendEmptyMessage(1);
				}

				super.run();
			}
		}.start();
	}

	/**
	 * 拦截back按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFlag;
		// The back key is always consumed here; other keys get the default handling.
		if (keyCode == event.KEYCODE_BACK) {
			exit();

			isFlag = false;
		} else {
			isFlag = super.onKeyDown(keyCode, event);
		}
		return isFlag;
	}

	public void exit() {

		// The first press arms isExit and schedules its reset in 2000 ms; a second press inside
		// that window sends the user home and then ends the process.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);

		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}

	}

	private void managerServer() {
		Log.e("Usp.getString(ervicesSwitch*", sp.getString("ServicesSwitch",
				"off"));
		// A missing ServicesSwitch counts as "off" and stops the service; "on" starts it with
		// fresh extras and writes "on" back; any other value does nothing.
		if (sp.getString("ServicesSwitch", "off").equals("off")) {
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

	@Override
	protected void onDestroy() {
		Log.e("onDestroy();***", " MainActivity");

		// Matches the registerReceiver call in onCreate.
		this.unregisterReceiver(myReceiver);
		if (falgserver) {
			stopService(serviceIntent);
			falgserver = false;
		}
		super.onDestroy();
		// The process is ended only when the activity is really finishing, not when it is
		// destroyed for a configuration change.
		if (isFinishing()) System.exit(1);

	}

	public Bitmap bm = null;
	String userName = "";

	/*
	 * 查询所有的日历事件
	 */
	public String QueryAllCalendar() {
		String calendarEventId = "";
		String calendarEventName = "";
		String info = "";
		// A null cursor skips the loop and the close, returning an empty string.
		Cursor userCursor = getContentResolver().query(
				Uri.parse(calanderEventURL), null, null, null, null);
		String[] ss = { "_id", "title" };
		while (userCursor != null && userCursor.moveToNext()) {
			calendarEventId = userCursor.getString(userCursor
					.getColumnIndex("_id"));
			calendarEventName = userCursor.getString(userCursor
					.getColumnIndex("title"));
			// Titles and ids are joined with no separator, e.g. title "Meeting" with id 12 adds
			// "Meeting12".
			info += calendarEventName + calendarEventId;
		}
		if (userCursor != null) {
			userCursor.close();
		}
		Log.d("admin", " info==" + info);
		return info;

	}
}
