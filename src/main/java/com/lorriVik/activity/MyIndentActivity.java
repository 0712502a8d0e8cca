/*
 * Shows the signed-in user's orders in a pull-to-refresh list loaded from the order server.
 * onCreate reads the access token and user id from shared preferences, binds the views and fires
 * the first request. contentHandler then calls pollTitleData, which builds the adapter, the "load
 * more" footer and the pull listener. A pull calls refreshNewsList, whose handler replaces the
 * list and resets pageCount; a footer tap fetches the next page, and moreHandler appends it. Each
 * request hands a main-thread Handler to an HttpTask run on a new Thread, and the handlers treat
 * arg1 == 1 as success with the response body in obj as a StringBuffer.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Entity.Indent;
import com.activity.AddcrmInfoActivity;
import com.activity.PostBaoXiaoActivity;
import com.activity.PostCaiGouActivity;
import com.activity.PostChuChaiActivity;
import com.adapter.IndentAdapter;
import com.adapter.LinxirenAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.data.LinxiRen;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.ParseJson;

import java.util.ArrayList;

/**
 * 我的订单，主页面
 */
public class MyIndentActivity extends Activity implements PopMenu.OnItemClickListener{
	
	/**
	 * Overwritten in onCreate from shared preferences, where the default is the empty string, so
	 * "0" lasts only until then.
	 */
	private String uid="0";
	private String access_token="";
	
	/**
	 * Number of the last page loaded through the footer. It is raised before each footer request,
	 * lowered again when that page fails or comes back empty, and reset to 1 by a pull refresh.
	 */
	private int pageCount=1;
	
	int cid=0;
	
	String CrmId = null;
	Intent intent = null;

	private static final String GetOrderInfoUrl = "http://www.order-server.example/AndroidServer/CRM/GetOrderInfo.aspx";

	private static final String contentUrlPre = "http://www.order-server.example/AndroidServer/CRM/GetCustomerInfo.aspx";
    
    private ViewPager viewPager;
    
    private PullToRefreshListView lsNewsList;
    
    private TextView tvNewsFooter;
    
    ProgressBar pbNewfooter;
	ProgressBar pbProcess;
	private LinearLayout layoutContainer;
	private LinearLayout layoutConsultTitle;
	
	private ArrayList<Indent> listContent;
	private ArrayList<Indent> picContent;
	private IndentAdapter OrderAdapter;
	private LinxirenAdapter LinxirenAdapter;
	
	//顶部添加+号的
	private PopMenu popMenu;
	
	
	Button mBtnCategory1;
	Button mBtnCategory2;
	Button mBtnCategory3;
	Button mBtnCategory4;
	Button mBtnCategory5;
	Button mBtnCategory6;
	Button mBtnCategory7;
	String getCategory1;
	String getCategory2;
	String getCategory3;
	String getCategory4;
	String getCategory5;
	String getCategory6;
	String getCategory7;
	
	private EditText mTxtSou;
	private Button mBtnSou;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_indent);
		
		intent = this.getIntent();
		intent.getExtras();

		// The token and uid read here go into every request URL below; each is the empty string
		// when nothing is stored.
		SharedPreferences sp = this.getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		access_token=sp.getString("AccessToken", "");
		uid=sp.getString("UID", "");
		
		// Binds pbProcess, layoutContainer and lsNewsList, which the response handlers use once
		// the request started on the next line answers.
		setView();
		pollContentData();
		
		mBtnSou = (Button) findViewById(R.id.sousuo);
		mTxtSou = (EditText) findViewById(R.id.jieguoinfo);
		mTxtSou.requestFocus();
		// On the keyboard's search action this hides the keyboard, runs search and returns true to
		// consume the action; any other action returns false and keeps its default handling.
		mTxtSou.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) mTxtSou.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					search();
					flag = true;
				}
				return flag;
			}
		});
		
		mBtnSou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		
		Button btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View v) {
			    finish();
			}
        });
        
        // Built with an empty item array; onItemClick maps a chosen index to a screen.
        popMenu = new PopMenu(this);
		popMenu.addItems(new String[0]);
		popMenu.setOnItemClickListener(this);
	}



	private void pollContentData() {
		// First load, sent without a page parameter.
		String contentUrl =GetOrderInfoUrl + "?access_token="+access_token+"&uid="+ uid + "&type=1";
		// the access token is left out of the log
		Log.d("admin", "contentUrl---"+GetOrderInfoUrl + "?uid="+ uid + "&type=1");

		HttpTask myTask = new HttpTask(contentUrl, contentHandler);
		Thread myThread = new Thread(myTask);
		myThread.start();
		
	}
	
	// 按客户名称查找订单
	private void search() {
		// Empty input only shows a toast. Any other text, including spaces alone, is passed to
		// Indent_Hunt_MainActivity under the key "IndentInfo".
		infoText = mTxtSou.getText().toString();
		Log.d("admin", "infoText--"+infoText);
		if(infoText.equals("") ){
			Toast.makeText(MyIndentActivity.this, "请输入名字", Toast.LENGTH_SHORT).show();
		}else{
			Bundle bundler = new Bundle();
			bundler.putString("IndentInfo", infoText);
			Intent intent = new Intent(MyIndentActivity.this, Indent_Hunt_MainActivity.class);
			intent.putExtras(bundler);
			startActivity(intent);

		}
	}

	/**
	 * Handles the first load. On failure listContent becomes an empty list, so pollTitleData still
	 * builds the adapter and the screen shows an empty list with a toast instead of staying on the
	 * progress bar.
	 */
	private Handler contentHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int arg1 = msg.arg1;
			if(arg1 == 1){
				StringBuffer result = (StringBuffer)msg.obj;
				String resultStr = result.toString();
				Log.d("admin", "resultStr---"+resultStr);
				listContent = ParseJson.parseIndentInfo(resultStr);
				pollTitleData();
			}else{
				listContent = new ArrayList<Indent>();
				pollTitleData();
				Toast.makeText(MyIndentActivity.this, "连接失败", Toast.LENGTH_LONG).show();
			}
		}
		
	};

	private void setView() {
		pbProcess = (ProgressBar)findViewById(R.id.pbProcess);
	    layoutContainer = (LinearLayout)findViewById(R.id.layoutContainer);

	    layoutConsultTitle = (LinearLayout)findViewById(R.id.layoutConsultTitle);
	    
	    lsNewsList = (PullToRefreshListView)findViewById(R.id.lsNewsList);
	}
	
	
	
	/**
	 * Indices 0 to 4 each open a different add or post screen with request code 1; any other index
	 * does nothing.
	 */
	@Override
	public void onItemClick(int index) {
		if (index == 0) {
			Intent intent = new Intent(this, AddcrmInfoActivity.class);
			startActivityForResult(intent, 1);
		}else if (index == 1) {
			Intent intent = new Intent(this, AddIndentActivity.class);
			startActivityForResult(intent, 1);
		} else if (index == 2) {
			Intent intent = new Intent(this, PostChuChaiActivity.class);
			startActivityForResult(intent, 1);
		} else if (index == 3) {
			Intent intent = new Intent(this, PostBaoXiaoActivity.class);
			startActivityForResult(intent, 1);
		} else if(index == 4) {
			Intent intent = new Intent(this, PostCaiGouActivity.class);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates, so returning from those screens does not reload the orders.
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	
	/**
	 * Looks up the same four views as setView.
	 */
	private void setupViews() {		
		pbProcess = (ProgressBar)findViewById(R.id.pbProcess);
	    layoutContainer = (LinearLayout)findViewById(R.id.layoutContainer);

	    layoutConsultTitle = (LinearLayout)findViewById(R.id.layoutConsultTitle);
	    
	    lsNewsList = (PullToRefreshListView)findViewById(R.id.lsNewsList);
	}
	
	//轮询并在UI中显示数据
	private void pollTitleData() {
		// setupContent has to run first so the adapter and footer exist before pulls can trigger
		// refreshes; only then is the progress bar swapped for the content.
		setupContent();
		addHeaderFreshEvent();
		
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}
	
	
	//刷新订单列表
	private void refreshNewsList(){
		Log.d("info", "这个方法34567");
		// A refresh asks for the first page again, with PageSize=20.
		String contentUrl = GetOrderInfoUrl + "?access_token="+access_token+"&uid="+ uid+"&PageSize=20&type=1" ;
        
        HttpTask myTask = new HttpTask(contentUrl, topRefreshNewsListHandler);
        Thread myThread = new Thread(myTask);
        myThread.start();
	}
	
	/**
	 * On success the adapter's data is replaced rather than appended, and pageCount goes back to 1
	 * so the next footer tap asks for page 2. The parsed list is dropped if OrderAdapter is still
	 * null. Both branches end the pull-refresh indicator.
	 */
	private Handler topRefreshNewsListHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int arg1 = msg.arg1;
			if(arg1 == 1){
				StringBuffer result = (StringBuffer)msg.obj;
				String resultStr = result.toString();
				Log.d("admin", "resultStr--="+resultStr);
				ArrayList<Indent> newsList = ParseJson.parseIndentInfo(resultStr);

				Toast.makeText(MyIndentActivity.this, "刷新完成", Toast.LENGTH_SHORT).show();
				
				if(OrderAdapter != null) {
					OrderAdapter.setApplyDataList(newsList);
					OrderAdapter.notifyDataSetChanged();
				}
				
				pageCount = 1;
				refreshHeaderPic();
			}else{
				lsNewsList.onRefreshComplete();
			}
		}
	};
	
	//结束下拉刷新状态
	private void refreshHeaderPic() {
		Log.d("info", "这个方法1234");
		lsNewsList.onRefreshComplete();
		
	}


	//设置订单列表和加载更多的页脚
	private void setupContent() {
		
		// setupContent runs once per first load, so the list has a single footer whose text and
		// spinner moreHandler toggles.
		View footView = LayoutInflater.from(this).inflate(R.layout.news_footer, null);
		lsNewsList.addFooterView(footView);

		OrderAdapter = new IndentAdapter(this, listContent);
		lsNewsList.setAdapter(OrderAdapter);
		tvNewsFooter = (TextView)footView.findViewById(R.id.tvNewsFooter);
		pbNewfooter = (ProgressBar)footView.findViewById(R.id.pbNewsFooter);
		tvNewsFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvNewsFooter.setVisibility(View.GONE);
				pbNewfooter.setVisibility(View.VISIBLE);

				// Incremented before the request: from 1, a tap asks for page=2, and moreHandler
				// undoes the step if that page fails or is empty.
				pageCount++;
				String contentUrl = "http://www.order-server.example/AndroidServer/CRM/GetOrderInfo.aspx?" +
						"access_token="+access_token+"&uid="+ uid + "&type=1&page="+pageCount;

				HttpTask myTask = new HttpTask(contentUrl, moreHandler);
		        Thread myThread = new Thread(myTask);
		        myThread.start();
			}
		});
	}
	
	/**
	 * An empty or null page shows a toast and steps pageCount back; a non-empty page is appended
	 * to the adapter. In both cases the footer text comes back and the spinner is hidden, unless
	 * pageCount has passed 10: after page 11 arrives, pageCount is 11 and the footer stays hidden,
	 * so no further pages can be requested.
	 */
	private Handler moreHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int arg1 = msg.arg1;
			if(arg1 == 1){
				StringBuffer result = (StringBuffer)msg.obj;
				String resultStr = result.toString();
				Log.d("admin", " resultStr--"+resultStr);
				ArrayList<Indent> moreDataList = ParseJson.parseIndentInfo(resultStr);
				if(moreDataList == null || moreDataList.size() < 1) {
					Toast.makeText(MyIndentActivity.this, "没有信息啦!", Toast.LENGTH_SHORT).show();
					pbNewfooter.setVisibility(View.GONE);
					pageCount--;
				}else{

					OrderAdapter.addApplyDataList(moreDataList);
					OrderAdapter.notifyDataSetChanged();
				}
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
				if(pageCount>10){
					tvNewsFooter.setVisibility(View.GONE);
				}
				
			}else{
				// Stepping back means the next tap retries the same page.
				pageCount--;
				Toast.makeText(MyIndentActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Parses a contact list and hides the progress bar. The list view is shown only when at least
	 * one contact was parsed, and the adapter is updated only if it exists. Messages whose arg1 is
	 * not 1 are ignored.
	 */
	private Handler LinxirenHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int arg1 = msg.arg1;
			if(arg1 == 1){
				StringBuffer result = (StringBuffer)msg.obj;
				String resultStr = result.toString();
				ArrayList<LinxiRen> listContent = ParseJson.parseLinxinRen(resultStr);

				if(LinxirenAdapter != null) {
					LinxirenAdapter.setLinLinxirenList(listContent);
					LinxirenAdapter.notifyDataSetChanged();
				}
				if (listContent.size() > 0) {
					pbProcess.setVisibility(View.GONE);
					lsNewsList.setVisibility(View.VISIBLE);
				} else {
					pbProcess.setVisibility(View.GONE);
					lsNewsList.setVisibility(View.GONE);
				}
			}
		}
		
	};
	
	private String infoText = "";
	/**
	 * Switches on msg.what, not arg1: only 404 and 408 produce a toast, and other codes are
	 * ignored.
	 */
	private Handler httpHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			switch(code){
				case 404:
					Toast.makeText(MyIndentActivity.this, "请求失败", Toast.LENGTH_LONG).show();	
					break;
				case 408:
					Toast.makeText(MyIndentActivity.this, "连接失败", Toast.LENGTH_LONG).show();	
					break;
			}
		}
		
	};
	//下拉刷新
	private void addHeaderFreshEvent() {
		Log.d("info", "这个方法");
		// Registered once, on the first load; every later pull calls refreshNewsList.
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
		// Paired with StatService.onPause below, each after the matching super call.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
