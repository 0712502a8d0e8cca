/*
 * Shows one day's work plans for the signed-in user. onCreate reads a date from the launching
 * intent's "Flag6" extra, converts it through CalendarUtil, loads the token and user id from
 * shared preferences, and starts a background HttpTask whose reply lands in contentHandler. Every
 * request is built the same way from access_token, uid and Data, and each kind of reply goes to
 * its own Handler on the main thread, which parses it with ParseJson into WorkPlan items. The
 * first reply builds the list, its footer and the pull-to-refresh listener; later replies swap the
 * adapter's data in place. A pop-up menu opens other activities by item index.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Entity.WorkPlan;
import com.activity.AddcrmInfoActivity;
import com.activity.PostBaoXiaoActivity;
import com.activity.PostCaiGouActivity;
import com.activity.PostChuChaiActivity;
import com.activity.ShowLinxiRenActivity;
import com.adapter.WorkPlanAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.CalendarUtil;
import com.util.ParseJson;

import java.util.ArrayList;
import java.util.Calendar;

public class SixMainActivity extends Activity implements PopMenu.OnItemClickListener {

	private final static String PlanWorkDailyUrl = "http://crm.example/AndroidServer/CRM/GetPlanWorkDaily.aspx";
	private ViewPager viewPager; // 轮换图控件
	private LinearLayout  layoutContainer;
	private LinearLayout  layoutConsultTitle;

	private PullToRefreshListView lsNewsList;
	ProgressBar pbProcess;
	private WorkPlanAdapter kehuaAdapter;
	/**
	 * Filled by the first successful reply in contentHandler and handed to the adapter in
	 * setupContent, so it has to be set before setupContent runs.
	 */
	private ArrayList<WorkPlan> listContent;
	private ArrayList<WorkPlan> picContent;

	String getCategory1;
	String getCategory2;
	String getCategory3;
	String getCategory4;
	String getCategory5;
	String getCategory6;
	String getCategory7;
	Button mBtnCategory1;
	Button mBtnCategory2;
	Button mBtnCategory3;
	Button mBtnCategory4;
	Button mBtnCategory5;
	Button mBtnCategory6;
	Button mBtnCategory7;
	/**
	 * Both defaults are replaced in onCreate by the stored preference values, or by empty strings
	 * when the keys are absent.
	 */
	private String uid="0";
	private String access_token="";
	private TextView tvNewsFooter;
	private Button Yest;
	private Button tom;
	private PopMenu popMenu; // 右上角弹出菜单
	ProgressBar pbNewfooter; // 底部加载进度条
	private int pageCount = 1;
	int cid = 0;
	Intent intent = null;
	/**
	 * The date sent as the "date" query parameter. The footer buttons overwrite it, so a later
	 * pull-to-refresh reloads whichever day was chosen last.
	 */
	String Data="";
	/**
	 * A message with arg1 == 1 carries the response body in obj as a StringBuffer. On success it
	 * parses the body and builds the list UI through pollTitleData; any other arg1 hides the
	 * spinner and shows a failure toast.
	 */
	private Handler contentHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", " resultStr ---" +resultStr.toString());
				listContent = ParseJson.parseWorkinfo(resultStr);
				pollTitleData();
			} else {
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(SixMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * * 消息内容显示<标题>
	 */
	private Handler switchTitleHandler = new Handler() {
		// Replaces the adapter's data only if the adapter exists. It shows the list only when at
		// least one plan came back, and it hides the progress bar in both cases. Messages whose
		// arg1 is not 1 are ignored.
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 1) {

				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				ArrayList<WorkPlan> listContent = ParseJson.parseWorkinfo(resultStr);
				if (kehuaAdapter != null) {
					kehuaAdapter.setApplyDataList(listContent);
					kehuaAdapter.notifyDataSetChanged();
				}

				if (listContent.size() > 0) {
					pbProcess.setVisibility(View.GONE);
					lsNewsList.setVisibility(View.VISIBLE);
				} else {
					pbProcess.setVisibility(View.GONE);
					lsNewsList.setVisibility(View.GONE);
				}
			}
		};
	};

	/**
	 * * Button底部更多显示 - 接收加载更多的返回值
	 */
	private Handler moreHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		if (msg.arg1 == 1) {				
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", " resultStr--" +resultStr);
				ArrayList<WorkPlan> moreDataList = ParseJson.parseWorkinfo(resultStr);
				Log.d("admin", " moreDataList--" +moreDataList.size());
				// A non-empty result replaces the adapter's list wholesale rather than appending
				// to it. An empty result leaves the previous day's items on screen and resets
				// pageCount to 1.
				if (moreDataList != null && moreDataList.size() >= 1) {				
					kehuaAdapter.setApplyDataList(moreDataList);
					kehuaAdapter.notifyDataSetChanged();
				} else {	
					Toast.makeText(SixMainActivity.this, ",当天没有工作安排！", Toast.LENGTH_SHORT).show();
					pageCount = 1;
				}			
			}
		};
	};
	
	/**
	 * 消息列表前端刷新数据接收
	 */
	private Handler topRefreshNewsListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", "resultStr--=" + resultStr);
				ArrayList<WorkPlan> newsList = ParseJson
						.parseWorkinfo(resultStr);
				// The adapter stays null until the first contentHandler reply, so a refresh that
				// arrives earlier only stops the refresh animation.
				if (kehuaAdapter != null) {
					kehuaAdapter.setApplyDataList(newsList);
					kehuaAdapter.notifyDataSetChanged();
				}
				refreshHeaderPic();
			} else {
				// Both branches end the pull-to-refresh animation, so the header does not keep
				// spinning after a failed request.
				lsNewsList.onRefreshComplete();
			}
		};
	};

	private Handler httpHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only the what codes 404 and 408 produce a toast; any other code does nothing.
			switch (msg.what) {
			case 404:
				Toast.makeText(SixMainActivity.this, "\u7487\u950b\u7730\u6fb6\u8fab\u89e6",Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(SixMainActivity.this, "\u6769\u70b4\u5e34\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG).show();
			}
		};
	};
	
	////------------ 显示日期
	int data = 0 ;
	int mouth = 0 ;
	int year = 0 ;
	Calendar lastDate = null;
	private CalendarUtil calendar = null;
	private String Date1 = ""; 
	
	int aa = 0;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature before setContentView; calling it later throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		long startTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_main);	
		
		intent = getIntent();
		// The launching intent must carry extras. getExtras() returns null otherwise, and this
		// line throws.
		Date1 = intent.getExtras().getString("Flag6");
		CalendarUtil tt = new CalendarUtil();		
		// Data is derived from the Flag6 string by CalendarUtil.getDte with the argument 5, and
		// the result is the date sent to the server.
		Data=tt.getDte(Date1,5);

		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",	MODE_PRIVATE);
		access_token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");
		
		// setView has to run before pollContentData, because the reply handlers use pbProcess and
		// lsNewsList.
		setView();
		pollContentData(); // 初始化列表的内容
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		popMenu = new PopMenu(this); //右上角 "+"弹出的菜单
		popMenu.addItems(new String[0]);
		popMenu.setOnItemClickListener(this); // 设置监听

	}

	// 向服务器取当天的工作安排
	private void pollContentData() {
		// With token T, uid U and date D, the request is
		// GetPlanWorkDaily.aspx?access_token=T&uid=U&date=D. The values are concatenated as they
		// are, without URL encoding.
		String contentUrl = "http://crm.example/AndroidServer/CRM/GetPlanWorkDaily.aspx?access_token=" + access_token
				+ "&uid=" + uid
				+ "&date=" + Data;
		Log.d("admin", "contentUrl date---" + Data);
		// 开启 设置内容的线程
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();
	};

	private void setView() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}

	/**
	 * 弹出菜单点击事件
	 */
	@Override
	public void onItemClick(int index) {
		// Indexes 0 to 4 each open a different activity, all with request code 1; any other index
		// does nothing.
		if (index == 0)
		{
			Intent intent = new Intent(SixMainActivity.this,
					AddcrmInfoActivity.class); // new新的Activity 以便将数据传递过去
			startActivityForResult(intent, 1);
		} else if (index == 1) {
			Intent intent = new Intent(SixMainActivity.this,
					ShowLinxiRenActivity.class); // new新的Activity 以便将数据传递过去
			startActivityForResult(intent, 1);
			
		} else if (index == 2) {
			Intent intent = new Intent(SixMainActivity.this,
					PostChuChaiActivity.class); // new新的Activity 以便将数据传递过去
			startActivityForResult(intent, 1);
		} else if (index == 3) {
			Intent intent = new Intent(SixMainActivity.this,
					PostBaoXiaoActivity.class); // new新的Activity 以便将数据传递过去
			startActivityForResult(intent, 1);
		} else if (index == 4) {
			Intent intent = new Intent(SixMainActivity.this,
					PostCaiGouActivity.class); // new新的Activity 以便将数据传递过去
			startActivityForResult(intent, 1);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化控件
	 */
	private void setupViews() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}
	

	
	/**
	 *  // 初始化消息内容
	 */
	private void pollTitleData() {
		// setupContent adds a footer view each time it runs, so this method relies on being
		// reached once, from the first contentHandler reply.
		setupContent();
		addHeaderFreshEvent(); // 下拉刷新
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新消息内容
	 */
	private void refreshNewsList() {

		String contentUrl = "http://crm.example/AndroidServer/CRM/GetPlanWorkDaily.aspx?access_token=" + access_token
				+ "&uid=" + uid
				+ "&date=" + Data;
		Thread myThread = new Thread(new HttpTask(contentUrl,
				topRefreshNewsListHandler));
		myThread.start();
	}

	/**
	 * 停止刷新效果
	 */
	private void refreshHeaderPic() {

		lsNewsList.onRefreshComplete();
	}

	/** 设置内容listview */
	private void setupContent() {
		// The footer is inflated without a parent and then attached as the list's footer view.
		View footView = LayoutInflater.from(this).inflate(R.layout.xinxi, null);
		lsNewsList.addFooterView(footView);
		kehuaAdapter = new WorkPlanAdapter(SixMainActivity.this,
				listContent);
		lsNewsList.setAdapter(kehuaAdapter);
		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
		pbNewfooter = (ProgressBar) footView
				.findViewById(R.id.pbNewsFooter);
		Yest = (Button) footView.findViewById(R.id.YesterDay);
		tom = (Button) footView.findViewById(R.id.tomorrow);
		// Both day buttons start hidden, and nothing in this class makes them visible.
		Yest.setVisibility(View.GONE);
		tom.setVisibility(View.GONE);
		
		Yest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moves Data to the previous day given by calendar and sends the reply to
				// moreHandler, which replaces the list contents.
				Data = calendar.getPreviousday();
				Log.d("admin", "date--" +Data);
				String contentUrl = "http://crm.example/AndroidServer/CRM/GetPlanWorkDaily.aspx?access_token=" + access_token
						+ "&uid=" + uid
						+ "&date=" + Data;
				Thread myThread = new Thread(
						new HttpTask(contentUrl, moreHandler));
				myThread.start();	
			}
		});
		
		tom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same request as the previous-day button, but for the next day.
				Data = calendar.getNextDay();
				Log.d("admin", "date--" +Data);
				String contentUrl = "http://crm.example/AndroidServer/CRM/GetPlanWorkDaily.aspx?access_token=" + access_token
						+ "&uid=" + uid
						+ "&date=" + Data;
				Thread myThread = new Thread(
						new HttpTask(contentUrl, moreHandler));
				myThread.start();	
			}
		});
	}

	
	
	/**
	 * 下拉刷新事件
	 */
	private void addHeaderFreshEvent() {
		lsNewsList
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					// 下拉刷新监听
					@Override
					public void onRefresh() {
						// Re-requests the plans for the current value of Data, and the reply goes
						// to topRefreshNewsListHandler.
						refreshNewsList(); // 刷新列表

					}
				});
	}

	// 界面停留时
		@Override
		public void onResume() {
			Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
			super.onResume();						
			// StatService.onResume here pairs with StatService.onPause in onPause, so the
			// statistics library can time each visit to this page.
			StatService.onResume(this);
		}

		// 切出页面时
		@Override
		public void onPause() {
			Log.w("Baidu Mobstat", "ApplyActivity.onPause()");

			super.onPause();			
			StatService.onPause(this);
		}
}
