/*
 * Shows the work plans for one day, fetched from a server. onCreate derives the date in Data from
 * the launching intent and reads the access token and uid from shared preferences. pollContentData
 * then fetches the plans on a worker thread, and contentHandler passes the parsed list to
 * pollTitleData, which builds the list, its footer and its pull-to-refresh. Later fetches reuse
 * the same URL shape with the current Data and replace the adapter's list through their own
 * handlers. The handlers are created on the main thread, so their view updates run there.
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

public class ServenMainActivity extends Activity implements PopMenu.OnItemClickListener{	
	/**
	 * Each request appends access_token, uid and date as query parameters to this address.
	 */
	private static final String PlanWorkDailyUrl = "http://www.workplan.example/AndroidServer/CRM/GetPlanWorkDaily.aspx";
	
	String getCategory1;
	String getCategory2;

	String getCategory3;

	String getCategory4;

	String getCategory5;

	String getCategory6;
	String getCategory7;

	
	/**
	 * Both values are overwritten in onCreate from preferences; a missing "UID" entry gives "",
	 * not "0".
	 */
	private String uid = "0";
	private String access_token = "";

	ProgressBar pbProcess;
	private LinearLayout layoutContainer;

	private LinearLayout layoutConsultTitle;
	private ViewPager viewPager;
	private ArrayList<WorkPlan> picContent;
	
	private PullToRefreshListView lsNewsList;
	private WorkPlanAdapter kehuaAdapter;
	private ArrayList<WorkPlan> listContent;
	/**
	 * Only written by moreHandler, which resets it to 1 when a day has no plans.
	 */
	private int pageCount = 1;
	private TextView tvNewsFooter;
	ProgressBar pbNewfooter;
	 
	Button mBtnCategory1;
	Button mBtnCategory2;
	Button mBtnCategory3;
	Button mBtnCategory4;
	Button mBtnCategory5;
	Button mBtnCategory6;
	Button mBtnCategory7;

	private PopMenu popMenu;
	int cid = 0;

	Intent intent = null;
	String Data = "";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(1);
         long currentTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_main);
		intent = getIntent();
		// The launching intent must carry extras; getExtras() returns null when it has none, and
		// this line would then throw.
		Date1 = intent.getExtras().getString("Flag7");

		CalendarUtil tt = new CalendarUtil();
		// Data is the date sent with every request until a footer button replaces it.
		Data = tt.getDte(Date1,6);
		Log.d("admin", " Data11--"+Data);
	     SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
	     access_token = sp.getString("AccessToken","");	
	     uid = sp.getString("UID", "");
		// Views are bound before the first fetch starts, so contentHandler can touch pbProcess and
		// the list.
		setView();
		pollContentData();
		Button btnBack=(Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}});
	}

    
    private void pollContentData() {
	    	String contentUrl = PlanWorkDailyUrl+ "?access_token=" + access_token+ "&uid=" + uid +"&date="+Data;
	    	// The logged URL leaves out the access token.
	    	Log.d("admin", "contentUrl---"+PlanWorkDailyUrl+"?uid=" + uid +"&date="+Data);
	        // HttpTask runs off the main thread and reports back through contentHandler. The
	        // handlers read arg1 == 1 as success with the response text in obj as a StringBuffer.
	        Thread myThread = new Thread(new HttpTask(contentUrl,contentHandler));
	        myThread.start();
	}
	
	/**
	 * Shows a long toast for message codes 404 and 408 and ignores any other code.
	 */
	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 404:
					Toast.makeText(ServenMainActivity.this, "\u7487\u950b\u7730\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG).show();
					break;
				case 408:
					Toast.makeText(ServenMainActivity.this, "\u6769\u70b4\u5e34\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};
    
    /**
     * Receives the first load. listContent must be set before pollTitleData, because setupContent
     * builds the adapter from it.
     */
    private Handler contentHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", " resultStr ---"+resultStr.toString());
				listContent=ParseJson.parseWorkinfo(resultStr);	
				pollTitleData();
			} else {
				// On failure the spinner is hidden and the list is never built, so pull-to-refresh
				// is never wired.
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(ServenMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	
	private void setView(){
		 pbProcess=(ProgressBar)findViewById(R.id.pbProcess);
	     layoutContainer=(LinearLayout)findViewById(R.id.layoutContainer);
	     layoutConsultTitle=(LinearLayout)findViewById(R.id.layoutConsultTitle);
	     lsNewsList=(PullToRefreshListView)findViewById(R.id.lsNewsList);
	}
	
	

	@Override
	public void onItemClick(int index) {
		if(index == 0){
			Intent intent = new Intent(this, AddcrmInfoActivity.class);
			startActivityForResult(intent,1);
		}else if(index == 1){    
			Intent intent = new Intent(this, ShowLinxiRenActivity.class);
			startActivityForResult(intent,1);
		}else if(index == 2){
			Intent intent = new Intent(this, PostChuChaiActivity.class);
			startActivityForResult(intent,1);
		}else if(index == 3){
			Intent intent = new Intent(this, PostBaoXiaoActivity.class);
			startActivityForResult(intent,1);
		}else if(index == 4){
			Intent intent = new Intent(this, PostCaiGouActivity.class);
			startActivityForResult(intent,1);
		}
	}	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from those screens are only passed to the superclass and do not trigger a
        // reload.
        super.onActivityResult(requestCode, resultCode, data);
    }  
	
	
	private void setupViews(){
		 pbProcess=(ProgressBar)findViewById(R.id.pbProcess);
	     layoutContainer=(LinearLayout)findViewById(R.id.layoutContainer);
	     layoutConsultTitle=(LinearLayout)findViewById(R.id.layoutConsultTitle);
	     lsNewsList=(PullToRefreshListView)findViewById(R.id.lsNewsList);
	}
	

	@SuppressWarnings("unused")
	private void pollTitleData() {
		setupContent();
		addHeaderFreshEvent();
		
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Replaces the adapter's data, then shows the list only when the parsed result has at least
	 * one entry; the spinner is hidden in both cases.
	 */
	private Handler switchTitleHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {		
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				ArrayList<WorkPlan> listContent=ParseJson.parseWorkinfo(resultStr);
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
	 * Re-fetches the current Data, not the date first shown, so a refresh after a footer
	 * navigation reloads that day.
	 */
	private void refreshNewsList() {
		String contentUrl = PlanWorkDailyUrl+ "?access_token=" + access_token+ "&uid=" + uid +"&date="+Data;
        Thread myThread = new Thread(new HttpTask(contentUrl, topRefreshNewsListHandler));
        myThread.start();
    }
	
	private void refreshHeaderPic() {	
		// Ends the pull-to-refresh indicator.
		lsNewsList.onRefreshComplete();
	}
	
	
	private void setupContent() {
		View footView = LayoutInflater.from(this).inflate(R.layout.xinxi, null);
		// The footer is added before setAdapter, which older ListView versions require.
		lsNewsList.addFooterView(footView);
		kehuaAdapter = new WorkPlanAdapter(this, listContent);
		lsNewsList.setAdapter(kehuaAdapter);
		tvNewsFooter=(TextView)footView.findViewById(R.id.tvNewsFooter);
	    pbNewfooter=(ProgressBar)footView.findViewById(R.id.pbNewsFooter);
	    Yest=(Button)footView.findViewById(R.id.YesterDay);
	    tom=(Button)footView.findViewById(R.id.tomorrow);
	    // Both day buttons start hidden, so their listeners act only once something makes them
	    // visible.
	    Yest.setVisibility(View.GONE);
	    tom.setVisibility(View.GONE);
	    Yest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Data is changed before the request, so the next pull-to-refresh also uses the
				// new day. The result goes to moreHandler, which replaces rather than appends.
				Data = calendar.getPreviousday();
				Log.d("admin", "date--"+Data);
				String contentUrl = PlanWorkDailyUrl+ "?access_token=" + access_token+ "&uid=" + uid +"&date="+Data;
		        Thread myThread = new Thread(new HttpTask(contentUrl, moreHandler));
		        myThread.start();	
			}
		});
	    
	    tom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Data = calendar.getNextDay();
				Log.d("admin", "date--"+Data);
				String contentUrl = PlanWorkDailyUrl+ "?access_token=" + access_token+ "&uid=" + uid +"&date="+Data;
		        Thread myThread = new Thread(new HttpTask(contentUrl, moreHandler));
		        myThread.start();
			}
		});
	}
	
	private void addHeaderFreshEvent(){
		lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				refreshNewsList();
			}
		});
	}
	
	/**
	 * Handles a pull-to-refresh result by replacing the adapter's data. Both branches end the
	 * refresh indicator so it does not stay spinning after a failed request.
	 */
	private Handler topRefreshNewsListHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", "resultStr--="+resultStr);
				ArrayList<WorkPlan> newsList = ParseJson.parseWorkinfo(resultStr);
				if (kehuaAdapter!= null) {
					kehuaAdapter.setApplyDataList(newsList);
					kehuaAdapter.notifyDataSetChanged();
				}
				refreshHeaderPic();
			} else {
				lsNewsList.onRefreshComplete();
			}
		}
	};
	private Button Yest = null;
	private Button tom = null;
	int data = 0;
	int mouth = 0;
	int year =0;
	Calendar lastDate = null;
	private CalendarUtil calendar = null;
	private String Date1 = "";
	int aa = 0;
	/**
	 * Handles a day change. A non-empty result replaces the shown list. An empty result shows a
	 * short toast and keeps the previous day's entries on screen, even though Data already names
	 * the new day.
	 */
	private Handler moreHandler = new Handler() {	
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin"," resultStr--"+resultStr);
				ArrayList<WorkPlan> moreDataList=ParseJson.parseWorkinfo(resultStr);	
				Log.d("admin"," moreDataList--"+moreDataList.size());
				// The size is read before the null check just above, so this null test only guards
				// the branch, not that read.
				if(moreDataList!=null && moreDataList.size()>=1){
					kehuaAdapter.setApplyDataList(moreDataList);
					kehuaAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(ServenMainActivity.this, ",当天没有工作安排！", Toast.LENGTH_SHORT).show();
					pageCount = 1;
				}
			}
		}
	};
	
	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
		super.onResume();		
		// StatService is told about each resume and pause, keeping its session timing paired with
		// the activity's visibility.
		StatService.onResume(this); 			
	}
	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
		super.onPause();
		StatService.onPause(this);			
	}
}
