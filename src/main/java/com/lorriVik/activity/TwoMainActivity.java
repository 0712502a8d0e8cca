/*
 * Shows one day's work plan list fetched from a CRM server and lets the user pull to reload it.
 * onCreate derives the request date from the "Flag2" extra, reads the token and user id from
 * shared preferences, binds views and starts an HttpTask on a new thread. Each handler below is
 * created on the main thread, so it parses the server's reply there: arg1 of 1 means success, with
 * the body as a StringBuffer in obj. The first reply goes to contentHandler, which calls
 * pollTitleData to build the adapter, footer and refresh listener, in that order, before the list
 * becomes visible.
 */
package com.lorriVik.activity;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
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
import com.custom.PullToRefreshListView.OnRefreshListener;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.CalendarUtil;
import com.util.ParseJson;

import java.util.ArrayList;
import java.util.Calendar;

public class TwoMainActivity  extends Activity implements PopMenu.OnItemClickListener{

	private String uid="0";
	private String access_token="";
	/**
	 * Each request appends access_token, uid and date as query parameters to this endpoint.
	 */
	private static final String PlanWorkDailyUrl="http://crm.vendor.example/AndroidServer/CRM/GetPlanWorkDaily.aspx";
	private PullToRefreshListView lsNewsList;	
	private WorkPlanAdapter kehuaAdapter;
	private ArrayList<WorkPlan> picContent;
	private ArrayList<WorkPlan>listContent;
	private LinearLayout layoutConsultTitle;
	private LinearLayout layoutContainer;
	private ProgressBar pbProcess,pbNewfooter;
	private TextView tvNewsFooter ;
	private ViewPager viewPager;
	/**
	 * Starts at 1 and is set back to 1 only when a day request in moreHandler returns no items.
	 */
	private int pageCount=1;
	int cid=0;
	Button mBtnCategory1,mBtnCategory2,mBtnCategory3,mBtnCategory4,mBtnCategory5,mBtnCategory6,mBtnCategory7;
	String getCategory1,getCategory2,getCategory3,getCategory4,getCategory5,getCategory6,getCategory7;
	private Button Yest,tom;
	Intent intent = null;
	String Data=null;
	private PopMenu popMenu;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this precedes
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		long now = System.currentTimeMillis(); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_main);
		intent=this.getIntent();
		// The extra "Flag2" must be present; it becomes the base value passed to getDte with 1 to
		// produce the Date used in every request URL.
		Date1= intent.getExtras().getString("Flag2");
		CalendarUtil tt =new CalendarUtil ();
		Date=  tt.getDte(Date1, 1);
		// Missing keys yield empty strings, so the request is still sent, with empty token and uid
		// values.
		SharedPreferences sp =getSharedPreferences("Cloudin_RalroFen",
				MODE_PRIVATE);		
		access_token = sp.getString("AccessToken", ""); 
		uid = sp.getString("UID","");

		// The views must be bound before the first reply arrives, because contentHandler and
		// pollTitleData use pbProcess, layoutContainer and lsNewsList.
		setView();
		this.pollContentData();
		Button btnBack = (Button)this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The menu starts with no items; any item clicked is routed to onItemClick by its
		// position.
		popMenu = new PopMenu(this);
        popMenu.addItems(new String[0]);
        popMenu.setOnItemClickListener(this);
	}
	/**
	 * On success, the parsed list is kept in listContent so that setupContent can hand it to the
	 * adapter; on failure, the spinner is hidden and a toast is shown, leaving the container
	 * hidden.
	 */
	private Handler contentHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", " resultStr ---"+resultStr.toString());
				// 解析
				listContent = ParseJson.parseWorkinfo(resultStr);
				pollTitleData();
			} else {
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(TwoMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
			}
		}
	};
	private void pollContentData() {
		String  contentUrl =PlanWorkDailyUrl+"?access_token="+access_token+"&uid="+uid+
				"&date="+Date;
		// The logged URL leaves out the access token.
		Log.d("admin", "contentUrl---"+PlanWorkDailyUrl+"?uid="+uid+"&date="+Date);
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();
	}
	private void setView() {
		pbProcess = (ProgressBar)findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout)findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout)findViewById(R.id.layoutConsultTitle);	
		lsNewsList = (PullToRefreshListView)findViewById(R.id.lsNewsList);
	}
	/**
	 * Positions 0 to 4 each open a different screen with request code 1; any other index does
	 * nothing.
	 */
	@Override
	public void onItemClick(int index) {
		// 页面跳转
		if (index == 0 ){
			Intent intent=new Intent(this,AddcrmInfoActivity.class);
			this.startActivityForResult(intent,1);	
		}
		
		else if (index == 1) {
			Intent intent=new Intent(this,ShowLinxiRenActivity.class);
			this.startActivityForResult(intent,1);
		}
		else if(index ==2){
			Intent intent=new Intent(this,PostChuChaiActivity.class);
			this.startActivityForResult(intent,1);
		}
		else if(index ==3){
			Intent intent=new Intent(this,PostBaoXiaoActivity.class);
			this.startActivityForResult(intent,1);
		}
		else if(index ==4){
			Intent intent=new Intent(this,PostCaiGouActivity.class);
			this.startActivityForResult(intent,1);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void setupViews() {
		pbProcess = (ProgressBar)findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout)findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout)findViewById(R.id.layoutConsultTitle);	
		lsNewsList = (PullToRefreshListView)findViewById(R.id.lsNewsList);
	}
	@SuppressLint("HandlerLeak")
	private void pollTitleData() {
		// setupContent must run first: it creates the adapter and footer that the refresh listener
		// and the visible container depend on.
		setupContent();
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);	
	}
	/**
	 * Replaces the adapter's data with the parsed list and shows the list only when it has at
	 * least one item, hiding it otherwise.
	 */
	private Handler switchTitleHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				ArrayList<WorkPlan> listContent = ParseJson.parseWorkinfo(resultStr);
				if (kehuaAdapter != null) {
					kehuaAdapter.setApplyDataList(listContent);
					kehuaAdapter.notifyDataSetChanged();
				}
			if(listContent.size()>0){
				pbProcess.setVisibility(View.GONE);
				lsNewsList.setVisibility(View.VISIBLE);
			}else{
				pbProcess.setVisibility(View.GONE);
				lsNewsList.setVisibility(View.GONE);
			}
			}
		}

	};
	/**
	 * Re-requests the same Date as the first load, so a pull reloads the current day rather than
	 * another one.
	 */
	private void refreshNewsList() {
		String  contentUrl =PlanWorkDailyUrl+"?access_token="+access_token+"&uid="+uid+
				"&date="+Date;
		Thread myThread = new Thread(new HttpTask(contentUrl, topRefreshNewsListHandler));
		myThread.start();

	}
	/**
	 * refreshHeaderPic runs whether or not the request succeeded, so the pull-to-refresh header
	 * always leaves its loading state.
	 */
	private Handler topRefreshNewsListHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", "resultStr--="+resultStr);
				ArrayList<WorkPlan> newsList = ParseJson
						.parseWorkinfo(resultStr);
				if (kehuaAdapter != null) {
					kehuaAdapter.setApplyDataList(newsList);
					kehuaAdapter.notifyDataSetChanged();
				}
			} 
			refreshHeaderPic();
		}

	};
	private void refreshHeaderPic() {
		lsNewsList.onRefreshComplete();
	}
	int data =0;
	int mouth=0;
	int year =0;

	Calendar lastDate = null;
	@SuppressLint("SimpleDateFormat")
	private void setupContent() {

		// The footer is added before setAdapter, the order ListView requires on older Android
		// versions for footers to appear.
		View footView = LayoutInflater.from(this).inflate(R.layout.xinxi, null);
		lsNewsList.addFooterView(footView);
		kehuaAdapter = new WorkPlanAdapter(this, listContent);
		lsNewsList.setAdapter(kehuaAdapter);
		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
		pbNewfooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);
		Yest=(Button) footView.findViewById(R.id.YesterDay);
		tom=(Button) footView.findViewById(R.id.tomorrow);
		// Both day buttons start hidden, so their listeners only take effect if the buttons are
		// made visible elsewhere.
		Yest.setVisibility(View.GONE);
		tom.setVisibility(View.GONE);
		
		Yest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			Data=calendar.getPreviousday();
			Log.d("admin", "date--" + Data);
		     String	contentUrl =PlanWorkDailyUrl+"?access_token="+access_token+"&uid="+uid+
						"&date="+Date;
			// The reply goes to moreHandler, which replaces the shown list instead of appending to
			// it.
			Thread myThread = new Thread(new HttpTask(contentUrl, moreHandler));
			myThread.start();
			}

		});
		tom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Data takes the next day from calendar and is sent as the date parameter of this
				// request.
				Data=calendar.getNextDay();
				Log.d("admin", "date--"+Data);
			     String	contentUrl =PlanWorkDailyUrl+"?access_token="+access_token+"&uid="+uid+
							"&date="+Data;
				Thread myThread = new Thread(new HttpTask(contentUrl, moreHandler));
				myThread.start(); 
			}
		});

	}
	private CalendarUtil calendar =null;
	private String Date ="";
	private String Date1="";

	/**
	 * A null or empty result shows a "no work arranged that day" toast and keeps the current list;
	 * any items replace the adapter's whole data set.
	 */
	private Handler moreHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", " resultStr--"+resultStr);
				ArrayList<WorkPlan> moreDataList = ParseJson
						.parseWorkinfo(resultStr);
				Log.d("admin", " moreDataList--"+moreDataList.size());
				if (moreDataList == null || moreDataList.size() < 1) {
					Toast.makeText(TwoMainActivity.this, ",当天没有工作安排！", Toast.LENGTH_SHORT).show();
					pageCount = 1;
				} else {
					kehuaAdapter.setApplyDataList(moreDataList);
					kehuaAdapter.notifyDataSetChanged();		
				}
			}
		}
	};
	private void addHeaderFreshEvent() {
		// A pull gesture on the list starts refreshNewsList, whose reply goes to
		// topRefreshNewsListHandler.
		lsNewsList.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshNewsList();
			}
		});

	}
	int aa=0;
	/**
	 * Uses msg.what as an HTTP status: 404 shows "request failed", 408 shows "connection failed",
	 * and other codes are ignored.
	 */
	private Handler httpHandler=new Handler()//http错误回调接口
	{
		public void handleMessage(Message msg) {
			int message=msg.what;
			switch(message)
			{
			case 404:
				Toast.makeText(TwoMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(TwoMainActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	public void onResume() {
		Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
		super.onResume();
		// StatService.onResume and StatService.onPause are paired with the lifecycle so that Baidu
		// Mobstat records the time spent on this screen.
		StatService.onResume(this);
	}

	public void onPause() {
		Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

	


}
