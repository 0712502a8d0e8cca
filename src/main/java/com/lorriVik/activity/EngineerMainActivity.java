/*
 * Serves as a home screen that shows the logged-in user's company and name and routes to feature
 * screens. onCreate reads the saved login from shared preferences. When a company name is stored,
 * it loads the token and uid, starts a background fetch of work counts and agent messages, and
 * starts or stops a heartbeat service according to the ServicesSwitch preference. The fetch thread
 * fills the count fields and agentmsgList, then posts to UpdataHandler, which refreshes the labels
 * on the main thread. A broadcast receiver repeats this setup after login, and falgserver records
 * that the service was handled, so exit paths stop it.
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

import demoPhotoe.Demo_Photoes_MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class EngineerMainActivity extends ActivityGroup {
	/**
	 * Same object as this; used as the Context for reading shared preferences.
	 */
	Context ctx;
	
	/**
	 * Read from preferences only once a login is detected, in onCreate or the receiver. Until then
	 * it is null, and it is used in the count request URL and as a service extra.
	 */
	String strAccessToken;
	String strGetUID;

	String getCompanyName;
	String getRealName;
	
	/**
	 * Filled by the fetch thread from parts 0 to 3 of the '#'-separated count string, in the order
	 * these four fields are declared.
	 */
	String getApplyCount;
	String getApprovalCount;
	String getGuiDangCount;
	String getNewsCount;

	
	private Button btnNews;
	private Button btnApproval;
	private Button btnAuthorize;
	private Button btnApply;
	private Button btnSearch;
	private Button btnLoginStatus;
	private Button btnService;
	private Button btnmarket;
	private Button back;

	private TextView txtCompanyName;
	private TextView mingzi;
	
	
	
	
	Intent serviceIntent; //服务的意图对象
	Handler handler = new Handler();
	ProgressDialog pd = null;
	SharedPreferences sp;
	/**
	 * Broadcast action that makes the receiver reread the credentials and rerun the fetch and
	 * service setup.
	 */
	private static final String ACTION2 = "com.SplashActivity";
	private static final String ACTION_SERVERSWITCH = "start.server";
	/**
	 * The fetch thread replaces the whole list with a freshly built one and the main thread reads
	 * it, so volatile makes the new reference visible across threads; the list is never filled in
	 * place after it is published.
	 */
	volatile ArrayList<AgentMessageData> agentmsgList=new ArrayList<AgentMessageData>();
	
	/**
	 * Set true whenever managerServer has run, even when managerServer stopped the service because
	 * ServicesSwitch was off.
	 */
	boolean falgserver=false; //启动服务标识，用于点击“返回”按钮时判断是否应该停止服务（即：当前用户是否处于登陆状态）
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_engineer_main);
		ctx = this;

		btnNews = (Button) findViewById(R.id.btnbox1);
		btnApproval = (Button) findViewById(R.id.btnbox2);
		btnAuthorize = (Button) findViewById(R.id.btnbox3);
		btnApply = (Button) findViewById(R.id.btnbox4);
		btnSearch = (Button) findViewById(R.id.btnbox5); // 已办事宜
		btnService = (Button) findViewById(R.id.btnbox6);
		back = (Button) findViewById(R.id.admin);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EngineerMainActivity.this,
						ChioceMainActivity.class);
				startActivity(intent);

			}
		});
		// Registered here and unregistered in onDestroy; these two calls must stay paired, since
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION2);
		// Priority affects only ordered broadcasts, where this receiver is offered the broadcast
		// before lower-priority ones.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(myReceiver, filter);

		txtCompanyName = (TextView) findViewById(R.id.txtCompany);
		mingzi = (TextView) findViewById(R.id.textmingzi);

		sp = ctx.getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);// 读取数据

		getCompanyName = sp.getString("Companyname", "");
		getRealName = sp.getString("Realname", "");
		 //实例化意图对象，strAccessToken和strGetUID以附加数据的形式添加到此意图对象中
		serviceIntent = new Intent(this, com.activity.HeartbeatService.class);
		//UID/AccessToken登陆验证（如果未登陆的话，获取不到值）
		if (getCompanyName.length() == 0) {

			// An empty stored company name counts as logged out: no token is read, no fetch runs
			// and the service is not touched. After the logout button clears Companyname, the next
			// onCreate takes this branch.
			txtCompanyName.setText("提醒：当前未登陆！");

		} else {

			strAccessToken = sp.getString("AccessToken", "");
			strGetUID = sp.getString("UID", "");

			// The token and uid fields are assigned just above, before the thread starts, because
			// the thread builds its URL from these fields.
			updataThread();
			serviceIntent.putExtra("strAccessToken", strAccessToken);
			serviceIntent.putExtra("strGetUID",strGetUID);
			managerServer(); //启动后台服务
			falgserver=true;//启动服务标志为true
		}
		// Logout button: it blanks the login keys, stops the service and opens the login screen.
		Button btnRegister = (Button) findViewById(R.id.btnbox8);
		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 将登陆标志、账号、AccessToken、UID等数据清空处理
				SharedPreferences.Editor e = sp.edit();// 将值放入文件
				// Blanking UserName and Companyname is what makes the feature buttons and onCreate
				// treat the user as logged out.
				e.putString("LoginFlag", "0");

				e.putString("UID", "");
				e.putString("UserName", "");
				e.putString("AccessToken", "");
				e.putString("Realname", "");
				e.putString("Companyname", "");
				e.putString("Departmentname", "");
				e.putString("Positionname", "");
				e.putString("Worktimestart", "");
				e.putString("Worktimeend", "");
				e.putString("Lunchtimestart", "");
				e.putString("Lunchtimeend", "");
				// commit writes synchronously, so the reads just below already see the empty
				// values.
				e.commit();// 提交修改
				getCompanyName = sp.getString("Companyname", "");
				getRealName = sp.getString("Realname", "");
				stopService(serviceIntent); //停止后台服务
				//停止服务后跳转到登陆界面
				Intent intent = new Intent();
				intent.setClass(EngineerMainActivity.this,UserLoginActivity.class);
				startActivity(intent);
			}
		});

		btnNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The login test reads UserName; an empty value sends the user to the login screen
				// instead. The five handlers below use the same test.
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				// 未登入时跳转到登入界面
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(EngineerMainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);

				} else {

					Intent intentNews = new Intent(EngineerMainActivity.this,
							EngineerInfoActivity.class);
					Bundle bundleNews = new Bundle();
					// This screen receives CID "0"; every other feature button passes "1".
					bundleNews.putString("CID", Integer.toString(0));
					intentNews.putExtras(bundleNews);
					startActivity(intentNews);

				}
			}
		});

		btnApproval.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 未登入时跳转到登入界面
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(EngineerMainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);

				} else {
					Intent intentApproval = new Intent(
							EngineerMainActivity.this,
							CalenderMainActivity.class); //进入日历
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
				// 未登入时跳转到登入界面
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(EngineerMainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);

				} else {
					Intent intentQuotes = new Intent(
							EngineerMainActivity.this, JobLoggMainActivity.class);
					Bundle bundleQuotes = new Bundle();
					bundleQuotes.putString("CID", Integer.toString(1));
					// Passes whatever agentmsgList holds at click time, which is empty if the
					// fetch has not finished. The list is marshalled into the intent, so its
					// elements must be serializable.
					bundleQuotes.putSerializable("authorize",agentmsgList);//信息
					intentQuotes.putExtras(bundleQuotes);
					startActivity(intentQuotes);
				}
			}
		});

		btnApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 未登入时跳转到登入界面
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(EngineerMainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);

				} else {
					Intent intentApproval = new Intent(
							EngineerMainActivity.this,
							EngineerTargetsActivity.class);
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
				// 未登入时跳转到登入界面
				String getLoginFlag = sp.getString("UserName", "");
				Log.e("LoginFlag***", getLoginFlag);
				if (getLoginFlag.length() == 0) {
					Intent intent = new Intent(EngineerMainActivity.this,
							UserLoginActivity.class);
					startActivity(intent);

				} else {
					Intent intentSearch = new Intent(
							EngineerMainActivity.this,
							CompletedMainActivity.class);// 已办事宜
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
						// 未登入时跳转到登入界面
						String getLoginFlag = sp.getString("UserName", "");
								Log.e("LoginFlag***", getLoginFlag);
								if (getLoginFlag.length() == 0) {
									Intent intent = new Intent(
											EngineerMainActivity.this, UserLoginActivity.class);
									startActivity(intent);

								} else {

									Intent intentService = new Intent(
											EngineerMainActivity.this,
											EngineerRecordMainActivity.class);
									Bundle bundleService = new Bundle();
									bundleService.putString("CID", Integer.toString(1));
									intentService.putExtras(bundleService);
									startActivity(intentService);
								}
									
								}
							});
			
		//页面底部的四个按钮事件
		Button btnSetting = (Button) findViewById(R.id.btnSetting);// 设置
		// The bottom buttons open their screens without any login check.
		btnSetting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(EngineerMainActivity.this,
						SettingActivity.class);
				startActivity(intent);
			}
		});

		Button btnWrite = (Button) findViewById(R.id.btnWrite);// 意见反馈
		btnWrite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EngineerMainActivity.this,
						SuggestionActivity.class);
				startActivity(intent);
			}
		});

		Button btnAbout = (Button) findViewById(R.id.btnInfo); // 关于
		btnAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EngineerMainActivity.this,
						CopyrightActivity.class);
				startActivity(intent);
			}
		});

		Button btnZhao = (Button) findViewById(R.id.btnZhao1);// 拍照
		btnZhao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EngineerMainActivity.this,
						Demo_Photoes_MainActivity.class);
				startActivity(intent);
			}
		});

	}
	//获取各个类型的待办事项数
	private void updataThread() {

		// The network call runs on its own thread because Android throws
		// NetworkOnMainThreadException for network access on the main thread.
		new Thread() {

			public void run() {

				// Only spaces are encoded, and the token and uid are inserted as they are; for
				// example, a uid of "a b" becomes "a%20b".
				String strUrl = ("http://www.workflow-server.example/AndroidServer/GetCountForWorkFlow.aspx?access_token="
						+ strAccessToken + "&uid=" + strGetUID)
						.replaceAll(" ", "%20");
				// 日志中不输出查询参数（含access_token）
				Log.e("URL***", strUrl.split("\\?")[0]);

				// httpHandler is passed in so that failures can be shown as toasts; an empty
				// result string skips parsing and the UI refresh.
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);
				if (strResult.equals("")) {

				} else {

					// 对JSON字符串进行解析
					ArrayList<Object> parseResult = ParseJson
							.parseWorkFlowCounUrl(strResult);

					// Element 0 is the count string and element 1 is a JSONArray. For example,
					// "3#5#0#2" gives apply 3, approval 5, GuiDang 0 and news 2; the string needs
					// at least four parts.
					String strGetContent = (String) parseResult.get(0);

					Log.e("Content***", strGetContent);
					if (!strGetContent.equals("")) {
						String[] contentArray = strGetContent.split("#");

						// 为首页中显示的各事项数目赋值
						getApplyCount = contentArray[0];
						getApprovalCount = contentArray[1];
						getGuiDangCount = contentArray[2];
						getNewsCount = contentArray[3];

						// Entries are copied only when the first entry's Message is non-empty;
						// otherwise the new list stays empty.
						JSONArray jsonagent = (JSONArray) parseResult.get(1);// 选择授权
						ArrayList<AgentMessageData> newList = new ArrayList<AgentMessageData>();
						try {
							// For an empty array, getJSONObject(0) throws JSONException, which is
							// caught here, so an empty list is published.
							if (!jsonagent.getJSONObject(0).get("Message").toString().equals("")) {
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
						// The list is published in one assignment after it is built, so readers
						// never see a half-filled list; if an exception stops the loop partway,
						// the entries added before it are still published.
						agentmsgList = newList;
					}

					// 通知界面更新
					UpdataHandler.sendEmptyMessage(1);
				}

				super.run();
			}
		}.start();

	}

	// 处理网络请求失败的提示
	private Handler httpHandler = new Handler() {

		// Created on the main thread, so its toasts run there; only what codes 404 and 408 show a
		// message, and any other code is ignored.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 404:
				Toast.makeText(EngineerMainActivity.this, "请求失败", Toast.LENGTH_LONG)
						.show();
				break;

			case 408:
				Toast.makeText(EngineerMainActivity.this, "连接失败", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};

	// 负责更新UI
	private Handler UpdataHandler = new Handler() {

		// Runs on the main thread, the only thread allowed to touch views. It rereads the names
		// from preferences, and once any agent message exists it labels the authorize button
		// "NEW"; nothing in this class resets that label.
		@Override
		public void handleMessage(Message msg) {
			getCompanyName = sp.getString("Companyname", "");
			getRealName = sp.getString("Realname", "");
			
			if(agentmsgList.size()>0){
				btnAuthorize.setText("NEW");
				btnAuthorize.setTextSize(10);
			}
			
			mingzi.setText("(" + getRealName + ")");
			txtCompanyName.setText(getCompanyName);
			super.handleMessage(msg);
		}
	};

	private BroadcastReceiver myReceiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent) {
			//动态广播的处理（即表示该广播接收器是定义在程序中而不是定义在配置文件中属性节点中）
			//获得UID值、获得AccessToken值

			if(intent.getAction().equals(ACTION2)){
				// Repeats onCreate's logged-in branch, because onCreate may have run while the
				// user was logged out and so left the credentials unset.
				strGetUID = sp.getString("UID", "");
				strAccessToken = sp.getString("AccessToken", "");
				updataThread();
				serviceIntent.putExtra("strAccessToken", strAccessToken); //将strAccessToken附加数据添加到意图中
				serviceIntent.putExtra("strGetUID", strGetUID); //将strGetUID附加数据添加到意图中
				managerServer();  //执行服务
				falgserver=true; //启动服务标志为true
			}

			intent.getAction().equals(ACTION_SERVERSWITCH);

		}

	};

	/**
	 * Reads ServicesSwitch with "off" as the default. "off" stops the service, "on" starts it with
	 * the current token and uid, and any other value does nothing. For example, a missing key
	 * reads as "off" and stops the service.
	 */
	private void managerServer(){  //服务处理

		Log.e("Usp.getString(ervicesSwitch*", sp.getString("ServicesSwitch", "off"));
		if(sp.getString("ServicesSwitch", "off").equals("off")){  //如果ServicesSwitch字段值为off说明当前服务是停止的
			stopService(serviceIntent);  //停止服务
			Log.e("服务on",sp.getString("ServicesSwitch", "null"));
		}else if(sp.getString("ServicesSwitch", "off").equals("on")){
			serviceIntent.putExtra("strAccessToken", strAccessToken); //将strAccessToken附加数据添加到意图中
			serviceIntent.putExtra("strGetUID", strGetUID); //将strGetUID附加数据添加到意图中
			startService(serviceIntent);  //执行服务
			SharedPreferences.Editor e = sp.edit();
			e.putString("ServicesSwitch", "on");
			e.commit();
			Log.e("服务off",sp.getString("ServicesSwitch", "null"));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens a confirmation dialog and returns true to consume the event, so the
		// default back handling does not finish the activity; all other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setTitle(R.string.app_name)
			.setMessage("返回上一级吗？")
			.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.setPositiveButton("返回",
					new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialog,
						int whichButton) {

					// System.exit ends the whole process right after this, so onDestroy does not
					// run and the service has to be stopped here.
					if(falgserver){
						stopService(serviceIntent); //结束服务
					}
					//结束服务后结束进程
					System.exit(1);
				}
			}).show();

		} else {
			return super.onKeyDown(keyCode,event);
		}

		return true;
	}

	@Override
	protected void onDestroy() {

		Log.e("onDestroy();***", " MainActivity");

		//动态注册的接收器在退出的时候需要注销
		unregisterReceiver(myReceiver);//注销广播接收器
		// Stops the service only when managerServer has run, then clears the flag.
		if(falgserver){
			stopService(serviceIntent); //进程结束前，结束服务
			falgserver=false; //启动服务标志为false
		}
		super.onDestroy();
		// isFinishing separates a real finish from a destroy caused by a configuration change;
		// only a real finish ends the process.
		if (isFinishing()) System.exit(1);
	}


}
