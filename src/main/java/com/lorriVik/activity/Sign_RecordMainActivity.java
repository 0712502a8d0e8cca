/*
 * Shows the user's sign-in records as a list loaded from a server. onCreate reads the access token
 * and uid from shared preferences, binds the views and starts an HttpTask thread whose reply
 * reaches contentHandler; on success that handler parses the reply into SignInfo items and calls
 * pollTitleData, which builds the adapter, the load-more footer and the pull-to-refresh listener,
 * then swaps the spinner for the list. Pulling down asks for the first page again and replaces the
 * adapter data. Tapping the footer asks for the next page, tracked by pageCount, and appends the
 * results.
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

import com.Entity.SignInfo;
import com.activity.AddcrmInfoActivity;
import com.activity.PostBaoXiaoActivity;
import com.activity.PostCaiGouActivity;
import com.activity.PostChuChaiActivity;
import com.activity.ShowLinxiRenActivity;
import com.adapter.SignAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.ParseJson;

import java.util.ArrayList;

public class Sign_RecordMainActivity extends Activity implements PopMenu.OnItemClickListener{

	/**
	 * Base endpoint; every request adds access_token, uid and type=1, and footer loads also add
	 * page.
	 */
	private static final String contentUrlPre = "http://www.server.example/AndroidServer/CRM/GetWorkAttendenceInfoDual.aspx";
	private String uid = "0";
	private String access_token = "";
	/**
	 * Filled by contentHandler before setupContent builds the adapter from it, so setupContent
	 * must only run after a successful first load.
	 */
	private ArrayList<SignInfo> listContent;
	
	private ProgressBar pbProcess;
	private LinearLayout layoutContainer;
	private LinearLayout layoutConsultTitle;
	
	private ViewPager viewPager;
	
	private PullToRefreshListView lsNewsList;
	
	private PopMenu popMenu;
	
	/**
	 * Number of the last page asked for: raised before a footer load, lowered again when that load
	 * fails or returns nothing, and reset to 1 by a pull refresh. For example, at 3 a failed load
	 * drops it to 2, so the next tap asks for 3 again.
	 */
	private int pageCount = 1;
	
	private ArrayList<SignInfo> picContent;
	private TextView tvNewsFooter;
	private ProgressBar pbNewfooter;
	
	private SignAdapter kehuaAdapter;
	
	int cid=0;
	String CrmId=null;
	/**Button*/
	Button mBtnCategory1;
	Button mBtnCategory2;
	Button mBtnCategory3;
	Button mBtnCategory4;
	Button mBtnCategory5;
	Button mBtnCategory6;
	Button mBtnCategory7;
	
	/*
	 * String类型
	 * */
	String getCategory1;
	String getCategory2;
	String getCategory3;
	String getCategory4;
	String getCategory5;
	String getCategory6;
	String getCategory7;
	Intent intent=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign__record_main);
		intent=getIntent();
		intent.getExtras();
		// Read before pollContentData because the request URL is built from these two values; a
		// missing key gives an empty string in the URL.
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		access_token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");
		// setView must run before pollContentData because contentHandler's failure branch hides
		// pbProcess.
		setView();
		pollContentData();
		Button btnBack=(Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		popMenu = new PopMenu(this);
		popMenu.addItems(new String[0]);
		popMenu.setOnItemClickListener(this);
	};
	
	private void pollContentData(){
		// The first load sends no page parameter.
		String contentUrl = contentUrlPre+"?access_token="+access_token+"&uid="+uid+"&type=1";  
		Log.d("admin", "pollContentData()--"+contentUrlPre);
		// HttpTask runs on its own thread and reports through contentHandler; that Handler was
		// created on the main thread, so handleMessage can touch views.
		Thread myThread = new Thread(new HttpTask(contentUrl,contentHandler));
		myThread.start();
	}
	
	private Handler contentHandler = new Handler(){
		public void handleMessage(Message msg) {
			// arg1 of 1 means success, with the body in obj as a StringBuffer; any other value
			// hides the spinner and shows a failure toast.
			if(msg.arg1==1){
				StringBuffer result=(StringBuffer) msg.obj;
				String resultStr=result.toString();
				listContent=ParseJson.parseSigninfo(resultStr);
				pollTitleData();
			}else{
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(Sign_RecordMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	private void setView(){
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}
	
	@Override
	public void onItemClick(int index) {
		// Menu position picks the screen to open, each with request code 1; an index outside 0 to
		// 4 does nothing.
		if(index==0){
			Intent intent = new Intent(Sign_RecordMainActivity.this,AddcrmInfoActivity.class);
			startActivityForResult(intent, 1);
		}else if(index==1){
			Intent intent = new Intent(Sign_RecordMainActivity.this,ShowLinxiRenActivity.class);
			startActivityForResult(intent, 1);
		}else if(index==2){
			Intent intent = new Intent(Sign_RecordMainActivity.this,PostChuChaiActivity.class);
			startActivityForResult(intent, 1);
		}else if(index==3){
			Intent intent = new Intent(Sign_RecordMainActivity.this,PostBaoXiaoActivity.class);
			startActivityForResult(intent, 1);
		}else if(index==4){
			Intent intent = new Intent(Sign_RecordMainActivity.this,PostCaiGouActivity.class);
			startActivityForResult(intent, 1);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void setupViews() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}

	/**
	 * setupContent must run first, since it creates the adapter and the footer views used later.
	 */
	private void pollTitleData() {
		setupContent();
		addHeaderFreshEvent();
		
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Replaces the adapter data with the parsed reply and shows the list only when it has items.
	 */
	private Handler switchTitleHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.arg1==1){
				StringBuffer result=(StringBuffer) msg.obj;
				String resultStr=result.toString();
				ArrayList<SignInfo> listContent=ParseJson.parseSigninfo(resultStr);
				if(kehuaAdapter != null){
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
	 * Appends a footer page when the reply has at least one item; a null or empty reply shows a
	 * toast and rolls pageCount back.
	 */
	private Handler moreHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.arg1==1){
				StringBuffer result=(StringBuffer) msg.obj;
				String resultStr=result.toString();
				Log.d("admin", " resultStr--"+resultStr);
				ArrayList<SignInfo> moreDataList = ParseJson.parseSigninfo(resultStr);
				if(moreDataList != null &&moreDataList.size()>=1){
					kehuaAdapter.addCrmDataList(moreDataList);
					kehuaAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(Sign_RecordMainActivity.this, "没有信息啦!", Toast.LENGTH_SHORT).show();
					pbNewfooter.setVisibility(View.GONE);
					pageCount--;
				}
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
				// The footer stays hidden once pageCount passes 10: after page 11 loads, pageCount
				// is 11, so the footer can ask for pages 2 to 11 at most.
				if(pageCount>10){
					tvNewsFooter.setVisibility(View.GONE);
				}
			}else{
				// Undo the increment from the footer tap so a retry asks for the same page.
				pageCount--;
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
			}
		}
	};
	
	private void refreshNewsList(){
		// Same request as the first load, with no page parameter.
		String contentUrl = contentUrlPre+"?access_token="+access_token+"&uid="+uid+"&type=1"; 
		Thread myThread = new Thread(new HttpTask(contentUrl,topRefreshNewsListHandler));
		Log.d("admin", " contentUrl--"+contentUrlPre);
		myThread.start();
	}
	private Handler topRefreshNewsListHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1==1){
				StringBuffer result=(StringBuffer) msg.obj;
				String resultStr=result.toString();
				Log.d("admin", "resultStr--="+resultStr);
				ArrayList<SignInfo> newsList = ParseJson.parseSigninfo(resultStr);
				if(kehuaAdapter != null){
					// Reset so the next footer tap asks for page 2 again.
					pageCount = 1;
					kehuaAdapter.setApplyDataList(newsList);
					kehuaAdapter.notifyDataSetChanged();
				}
				// Stops the pull-to-refresh indicator; the failure branch stops it directly, so it
				// ends either way.
				refreshHeaderPic();
			}else{
				lsNewsList.onRefreshComplete();
			}
		}
	};
	
	private void refreshHeaderPic(){
		lsNewsList.onRefreshComplete();
	}
	
	/*
	 * 
	 * 网络请求错误提示
	 * */
	private  Handler httpHandler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Maps message codes 408 and 404 to toasts; any other code is ignored.
			switch(msg.what){ 
			case 408: 
				Toast.makeText(Sign_RecordMainActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break; 
			case 404: 
				Toast.makeText(Sign_RecordMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				break; 
			}
		};
	};
	
	
	private void setupContent() {
		View footView = LayoutInflater.from(this).inflate(R.layout.item, null);
		// The footer is added before setAdapter, which older ListView versions require.
		lsNewsList.addFooterView(footView);
		kehuaAdapter = new SignAdapter(listContent,this);
		lsNewsList.setAdapter(kehuaAdapter);
		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
		pbNewfooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);
		
		tvNewsFooter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hide the link and show the spinner while loading; moreHandler shows the link
				// again.
				tvNewsFooter.setVisibility(View.GONE);
				pbNewfooter.setVisibility(View.VISIBLE);
				// Raised before the URL is built so the request asks for the next page.
				pageCount++;
				String contentUrl = contentUrlPre+"?access_token="+access_token+"&uid="+uid+"&type=1"+"&page="+pageCount; 
				Thread myThread = new Thread(new HttpTask(contentUrl,moreHandler));
				myThread.start();
			}
		});
	}
	
	private void addHeaderFreshEvent(){
		// Each pull refresh re-requests the first page through refreshNewsList.
		lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshNewsList();
			}
		});
	}


	
	@Override
	public void onResume() {
	    Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
	    super.onResume();
	    // The StatService onResume and onPause calls are paired with the lifecycle so the
	    // statistics library can track each visit to this screen.
	    StatService.onResume(this);
	}

	@Override
	public void onPause() {
	    Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
	    super.onPause();
	    StatService.onPause(this);
	}
}
