/*
 * Lists one category of approval applications, chosen by the "CID" launch extra, fetching them
 * page by page from a server into a pull-to-refresh list, and shows per-category request counts on
 * the category buttons. onCreate reads the category plus the stored token and UID, then starts two
 * background requests: the first page (contentHandler, then pollTitleData builds the adapter and
 * footer once) and the counts (updataThread, then updataHandler). Category buttons replace cid,
 * reset pageCount to 1 and reload through switchTitleHandler; the footer appends later pages
 * through moreHandler; pulling down reloads page 1 through topRefreshNewsListHandler. Worker
 * threads hand their results back as Messages to Handlers created on the activity's thread, and
 * cid, pageCount and adapter are the state they all share.
 */
package com.activity;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ApplyAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.data.ApplyData;
import com.ralrofen.app.ZDY_MainActivity;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.HandlerUtil;
import com.util.ParseJson;

import java.util.ArrayList;

/**
 * 审批主功能界面
 */
@SuppressLint("HandlerLeak")
public class ApplyActivity extends Activity implements PopMenu.OnItemClickListener {

	/**
	 * Prefix for list requests; callers append access_token, uid, type (the current cid) and page,
	 * e.g. cid 2 on page 1 ends the query with "type=2&page=1".
	 */
	private final static String contentUrlPre = "http://www.office-approval.example/AndroidServer/ApplicationInfo.aspx?";
	private static Handler mHander;
	private final static String titleUrl = "http://www.office-approval.example/apps/portal/category.aspx?uid=xxx";

	/**
	 * pbProcess 进度条 layoutContainer 最底部的layout
	 * layoutConsultTitle 新闻标题的layout
	 * adapter字段的适配器
	 * lsNewsList 整个新闻的容器
	 * tvNewsFooter 底部标题
	 * pbNewsFooter
	 * cid 当前是那一种子类型的
	 * pageCount 页的数量
	 * picContent
	 * listContent
	 */
	private ProgressBar pbProcess;
	/**
	 * Hidden until the first list is built, then made visible by pollTitleData.
	 */
	private LinearLayout layoutContainer;
	private LinearLayout layoutConsultTitle;
	/**
	 * Stays null until setupContent runs; the response handlers test it to choose between building
	 * the list the first time and replacing its data.
	 */
	private ApplyAdapter adapter;
	private PullToRefreshListView lsNewsList;
	private TextView tvNewsFooter;
	private ProgressBar pbNewsFooter;

	/**
	 * Category code sent as "type": set from the launch extra, then 1 to 5 by the first five
	 * buttons, 9 by the custom button and 7 by the seventh; the save button also uses it to pick
	 * which form to open.
	 */
	private int cid = 1;
	private String uid = "0";

	private String access_token = "";

	/**
	 * One-based page of the current category: reset to 1 on a tab switch or pull refresh, raised
	 * by a footer click and lowered again when that page comes back empty or fails.
	 */
	private int pageCount = 1;

	private ViewPager viewPager;
	private ArrayList<ApplyData> picContent;
	private ArrayList<ApplyData> listContent;

	/**
	 * ApplyCategory 1 请假  2加班 3出差 4报销 5采购
	 */
	Button mBtnCategory1 ;
	/**
	 * The seven category tabs; each shows its pending count as text, and the selected one of the
	 * first six gets its "_2" background while the others get "_1".
	 */
	Button mBtnCategory2 ;
	Button mBtnCategory3 ;
	Button mBtnCategory4 ;
	Button mBtnCategory5 ;
	Button mBtnCategory6 ;
	Button mBtnCategory7 ;
	// 获取申请的数量
	String getCategory1;
	/**
	 * Counts split out of the count response on a worker thread and later read on the UI thread by
	 * updataHandler; index 7 of the response is never stored here.
	 */
	String getCategory2;
	String getCategory3;
	String getCategory4;
	String getCategory5;
	String getCategory6;
	String getCategory7;
	String getCategory8;
	String getCategory9;
	SharedPreferences.Editor edit = null;
	Handler handler = null;
	HandlerUtil handlerUtil = null;

	/**
	 * Created later in onCreate than the click listener that uses it; this works because the
	 * listener only reads the field when the button is tapped, after onCreate has finished.
	 */
	private PopMenu popMenu=null;

	/*
	 * 读取传入的类型ID
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "ApplyActivity.OnCreate()");
		
		// Start time; the elapsed milliseconds are logged at the end of onCreate.
		long start =System.currentTimeMillis();
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply);
		Intent intent = this.getIntent();
		// The launching Intent must carry CID as a decimal string, e.g. "3" gives cid 3; a
		// non-numeric value throws NumberFormatException and stops onCreate here.
		String strGetID = intent.getExtras().getString("CID");
		int iGetID =Integer.parseInt(strGetID);
		cid=iGetID;
		handlerUtil = new HandlerUtil();
		// 获取当前用户的UID,和用户的身份信息
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		// Both values default to empty strings when absent and are put into every request URL
		// built afterwards.
		access_token = sp.getString("AccessToken","");
		uid = sp.getString("UID", "");
		// Views must be bound before any request starts, since the response handlers touch
		// pbProcess and lsNewsList.
		setupViews();
		pollContentData();
		// 获取审批总的数目
		updataThread();
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 类型选择跳转到对应的表单申请
		Button  PopWidows = (Button) findViewById (R.id.ButtonSave);
		// Opens the application form for the current cid with request code 1; returning from any
		// form runs onActivityResult, which refreshes the counts.
		PopWidows.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (cid)
				{
	    		case 1:
	    			Intent intent = new Intent (ApplyActivity.this, PostQingJiaActivity.class);
	    			startActivityForResult(intent, 1); 
	    			break;
	    		case 2:
	    			Intent intent1 = new Intent (ApplyActivity.this, PostJiaBanActivity.class);
	    			startActivityForResult(intent1, 1); 
	    			break;
	    		case 3:
	    			Intent intent2 = new Intent (ApplyActivity.this, PostChuChaiActivity.class);
	    			startActivityForResult(intent2, 1); 
	    			break;
	    		case 4:
	    			Intent intent3 = new Intent (ApplyActivity.this, PostBaoXiaoActivity.class);
	    			startActivityForResult(intent3, 1); 
	    			break;
	    		case 5:
	    			Intent intent4 = new Intent (ApplyActivity.this, PostCaiGouActivity.class);
	    			startActivityForResult(intent4, 1); 
	    			break;
	    		// The custom tab uses cid 9, so it maps here rather than to case 6.
	    		case 9:
	    			Intent intent5 = new Intent (ApplyActivity.this, ZDY_MainActivity.class);
	    			startActivityForResult(intent5, 1); 
	    			break;
	    		// Any other cid, for instance 7 from the seventh button, opens nothing and only
	    		// shows a toast.
	    		default:
	    			Toast.makeText(ApplyActivity.this, 
	    					"对不起，你先选择类型", 0).show();
	    			break;
				}
			}
		});
		
		//显示下拉类别的列表事件
		Button mBtnCategoryList = (Button) findViewById(R.id.btnPost);
		mBtnCategoryList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btnPost) {
					
					popMenu.showAsDropDown(v);

			    }
			}
		});
		// Item order matters: onItemClick maps positions 0 to 5 to the forms in this same order.
		popMenu = new PopMenu(this);
		popMenu.addItems(new String[] {"请假申请","加班申请","出差申请",
				 "报销申请","采购申请","自定义申请"});
		popMenu.setOnItemClickListener(this);
		// 点击监听，触发线程
		// 请假
		mBtnCategory1 = (Button) findViewById(R.id.btnCategory1);
		// Every tab listener follows the same steps: refresh the counts, highlight its own button,
		// set cid, restart at page 1, show the spinner over a hidden list, and fetch page 1 for
		// switchTitleHandler on a new thread.
		mBtnCategory1.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				updataThread();
				Log.d("admin", "我执行了mBtnCategory1方法");
				// 更改背景图片
				mBtnCategory1.setBackgroundDrawable(getResources().getDrawable(R.drawable.qj_2));
				mBtnCategory2.setBackgroundDrawable(getResources().getDrawable(R.drawable.jb_1));
				mBtnCategory3.setBackgroundDrawable(getResources().getDrawable(R.drawable.cc_1));
				mBtnCategory4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bx_1));
				mBtnCategory5.setBackgroundDrawable(getResources().getDrawable(R.drawable.cg_1));
				mBtnCategory6.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdy_1));
				// Set before the URL is built below, so the request and any later paging or
				// refresh use this category.
				cid = 1;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre+"access_token="+access_token+"&uid="
						+uid+"&type="+cid+"&page="+pageCount;
				Log.d("admin", "contentUrl--" + hideToken(contentUrl));
				Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
				myThread.start();								
			}
		});
		// 加班
		mBtnCategory2 = (Button) findViewById(R.id.btnCategory2);
		mBtnCategory2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updataThread();
				Log.d("admin", "我执行了mBtnCategory2方法");
				// 更改背景图片
				mBtnCategory1.setBackgroundDrawable(getResources().getDrawable(R.drawable.qj_1));
				mBtnCategory2.setBackgroundDrawable(getResources().getDrawable(R.drawable.jb_2));
				mBtnCategory3.setBackgroundDrawable(getResources().getDrawable(R.drawable.cc_1));
				mBtnCategory4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bx_1));
				mBtnCategory5.setBackgroundDrawable(getResources().getDrawable(R.drawable.cg_1));
				mBtnCategory6.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdy_1));
				cid = 2;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre+"access_token="+access_token+"&uid="
						+uid+"&type="+cid+"&page="+pageCount;
				Log.d("admin", "contentUrl--" + hideToken(contentUrl));
				Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
				myThread.start();
			}
		});
		// 出差
		mBtnCategory3 = (Button) findViewById(R.id.btnCategory3);
		mBtnCategory3.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				updataThread();
				Log.d("admin", "我执行了mBtnCategory3方法");
				// 更改背景图片
				mBtnCategory1.setBackgroundDrawable(getResources().getDrawable(R.drawable.qj_1));
				mBtnCategory2.setBackgroundDrawable(getResources().getDrawable(R.drawable.jb_1));
				mBtnCategory3.setBackgroundDrawable(getResources().getDrawable(R.drawable.cc_2));
				mBtnCategory4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bx_1));
				mBtnCategory5.setBackgroundDrawable(getResources().getDrawable(R.drawable.cg_1));
				mBtnCategory6.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdy_1));
				cid = 3;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre+"access_token="+access_token+"&uid="
						+uid+"&type="+cid+"&page="+pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
				myThread.start();
			}
		});
		// 报销
		mBtnCategory4 = (Button) findViewById(R.id.btnCategory4);
		mBtnCategory4.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				updataThread();
				Log.d("admin", "我执行了mBtnCategory4方法");
				// 更改背景图片
				mBtnCategory1.setBackgroundDrawable(getResources().getDrawable(R.drawable.qj_1));
				mBtnCategory2.setBackgroundDrawable(getResources().getDrawable(R.drawable.jb_1));
				mBtnCategory3.setBackgroundDrawable(getResources().getDrawable(R.drawable.cc_1));
				mBtnCategory4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bx_2));
				mBtnCategory5.setBackgroundDrawable(getResources().getDrawable(R.drawable.cg_1));
				mBtnCategory6.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdy_1));
				cid = 4;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre+"access_token="+access_token+"&uid="
						+uid+"&type="+cid+"&page="+pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
				myThread.start();
			}
		});
		// 采购
		mBtnCategory5 = (Button) findViewById(R.id.btnCategory5);
		mBtnCategory5.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				updataThread();
				Log.d("admin", "我执行了mBtnCategory5方法");
				// 更改背景图片
				mBtnCategory1.setBackgroundDrawable(getResources().getDrawable(R.drawable.qj_1));
				mBtnCategory2.setBackgroundDrawable(getResources().getDrawable(R.drawable.jb_1));
				mBtnCategory3.setBackgroundDrawable(getResources().getDrawable(R.drawable.cc_1));
				mBtnCategory4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bx_1));
				mBtnCategory5.setBackgroundDrawable(getResources().getDrawable(R.drawable.cg_2));
				mBtnCategory6.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdy_1));
				cid = 5;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre+"access_token="+access_token+"&uid="
						+uid+"&type="+cid+"&page="+pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
				myThread.start();
			}
		});
		// 自定义
		mBtnCategory6 = (Button) findViewById(R.id.ZDY_6);
		// The custom tab highlights with zdy_2 and sends type 9.
		mBtnCategory6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updataThread();
						Log.d("admin", "我执行了mBtnCategory6 按钮的方法");
						// 更改背景图片
						mBtnCategory1.setBackgroundDrawable(getResources().getDrawable(R.drawable.qj_1));
						mBtnCategory2.setBackgroundDrawable(getResources().getDrawable(R.drawable.jb_1));
						mBtnCategory3.setBackgroundDrawable(getResources().getDrawable(R.drawable.cc_1));
						mBtnCategory4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bx_1));
						mBtnCategory5.setBackgroundDrawable(getResources().getDrawable(R.drawable.cg_1));
						mBtnCategory6.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdy_2));
						cid = 9;
						pageCount = 1;
						pbProcess.setVisibility(View.VISIBLE);
						lsNewsList.setVisibility(View.GONE);
						String contentUrl = contentUrlPre+"access_token="+access_token+"&uid="
								+uid+"&type="+cid+"&page="+pageCount;
						Log.d("info", "contentUrl=="+hideToken(contentUrl));
						Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
						myThread.start();
			}
		});
		mBtnCategory7 = (Button) findViewById(R.id.btnCategory7);
		mBtnCategory7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other tabs this one neither refreshes the counts nor changes any
				// background; it only switches the list to type 7.
				cid = 7;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre+"access_token="+access_token+"&uid="
						+uid+"&type="+cid+"&page="+pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
				myThread.start();
			}
		});
		
		// Elapsed time of onCreate in milliseconds.
		long end  = System.currentTimeMillis() - start;
		Log.w("ApplyActivity加载时间", new StringBuilder().append(end).toString() );
	}

	/**
	 * 日志中隐藏 access_token 的值
	 */
	private String hideToken(String url) {
		// Replaces the exact substring "access_token=" followed by the current token, so with
		// token "abc" the part "access_token=abc&uid=5" is logged as "access_token=***&uid=5".
		return url.replace("access_token=" + access_token, "access_token=***");
	}

	/**
	 * 更新审批总的数量
	 */
	private void updataThread() {
		// Runs the count request on a new thread; connServerForResult gets httpHandler for
		// reporting errors, and only a non-empty body is parsed and posted to updataHandler as
		// message 1.
		new Thread() {
			@Override
			public void run() {
				String strUrl = "http://www.office-approval.example/AndroidServer/GetApplicationCount.aspx?access_token="+access_token+"&uid="+uid;
				// Encodes any spaces, which can only come from the token or UID, as %20 so the URL
				// stays valid.
				strUrl = strUrl.replaceAll(" ", "%20");
				Log.d("admin", "获取申请的数量--strUrl" + hideToken(strUrl));
				
				String strResult = CustomerHttpClient.connServerForResult(strUrl, httpHandler);
				// An empty result leaves every count and button text as it was.
				if (!strResult.equals("")) {
					String strGetContent = ParseJson.parseApprovalCounUrl(strResult);
					Log.d("admin", "strGetContent--" + strGetContent);
					// The parsed string holds counts joined by '#', e.g. "2#0#1#3#0#0#4#0#5" puts
					// 2 into getCategory1 and 5 into getCategory9.
					String[] contentArray = strGetContent.split("#");
					getCategory1 = contentArray[0];
					getCategory2 = contentArray[1];
					getCategory3 = contentArray[2];
					getCategory4 = contentArray[3];
					getCategory5 = contentArray[4];
					getCategory6 = contentArray[5];
					getCategory7 = contentArray[6];
					// Element 8 goes to getCategory9, which updataHandler shows on the custom tab.
					getCategory9 =contentArray[8];
					// Button text may only change on the UI thread, so display is handed to
					// updataHandler.
					updataHandler.sendEmptyMessage(1);
				}
				super.run();
			}
		}.start();
	}

	/**
	 * Position in the drop-down menu picks the form, matching the order of addItems; any other
	 * index does nothing.
	 */
	@Override
	public void onItemClick(int index) {
		if (index == 0) {

			Intent intent = new Intent (ApplyActivity.this, PostQingJiaActivity.class);
			startActivityForResult(intent, 1); 
		}
		else if (index == 1 ){
			Intent intent = new Intent (ApplyActivity.this, PostJiaBanActivity.class);
			startActivityForResult(intent, 1);
		}
		else if (index == 2 )
		{
			Intent intent = new Intent (ApplyActivity.this, PostChuChaiActivity.class);
			startActivityForResult(intent, 1);
		}
		else if (index == 3 )
		{
			Intent intent = new Intent (ApplyActivity.this, PostBaoXiaoActivity.class);
			startActivityForResult(intent, 1);
		}
		else if (index == 4 )
		{
			Intent intent = new Intent (ApplyActivity.this, PostCaiGouActivity.class);
			startActivityForResult(intent, 1);
		}
		else if (index == 5 )
		{
			Intent intent = new Intent (ApplyActivity.this, ZDY_MainActivity.class);
			startActivityForResult(intent, 1);
		}
	}
	/**
	 * 当启动另外一个新的Activuty返回值拿到 ，更新发布成功的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every returning form whatever resultCode it carries, so the counts are reloaded
		// after each form closes.
		Log.d("admin", "放回值");
		updataThread();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setupViews() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);

	}

	/**
	 * First load of page 1 for the category from the launch extra; its response goes to
	 * contentHandler.
	 */
	private void pollContentData() {
		String contentUrl = contentUrlPre+"&access_token="+access_token+"&uid="
								+uid+"&type="+cid+"&page="+pageCount;
		Log.d("admin", "contentUrl==" + hideToken(contentUrl));
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();
	}

	/**
	 * arg1 of 1 means success with the response body as a StringBuffer in obj; any other value is
	 * treated as a failed load.
	 */
	private Handler contentHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1){
				// If a tab switch has already built the list, this late first page is dropped so
				// it cannot overwrite the newer category.
				if (adapter != null) return; // a tab's list came in first
				StringBuffer result = (StringBuffer) msg.obj;

				String resultStr = result.toString();
				listContent = ParseJson.parseApply(resultStr);
				Log.d("admin", "listContent--" + listContent);
				pollTitleData();
			} else {
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(ApplyActivity.this, "加载失败", Toast.LENGTH_LONG).show();
			}
		}

	};

	/**
	 * Builds the list UI once; both callers reach it only while adapter is still null, so the
	 * footer and refresh listener are never added twice.
	 */
	private void pollTitleData() {
		setupContent();
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Pull refresh always restarts at page 1 of the current cid, discarding the pages appended
	 * before.
	 */
	private void refreshNewsList() {
		pageCount = 1;
		String contentUrl = contentUrlPre+"&access_token="+access_token+"&uid="
				+uid+"&type="+cid+"&page="+pageCount;
		Log.d("admin", "contentUrl---" + hideToken(contentUrl));

		Thread myThread = new Thread(new HttpTask(contentUrl, topRefreshNewsListHandler));
		myThread.start();
	}

	/**
	 * Replaces the list with the refreshed page; both the success and failure paths end the
	 * pull-refresh indicator.
	 */
	private Handler topRefreshNewsListHandler = new Handler(){

		public void handleMessage(Message msg) {
			if(msg.arg1 == 1){
				StringBuffer result = (StringBuffer) msg.obj;

				String resultStr = result.toString();

				ArrayList<ApplyData> newsList = ParseJson.parseApply(resultStr);
				// Skipped while no adapter exists; the indicator is still stopped below.
				if (adapter != null) {
					adapter.setApplyDataList(newsList);
					adapter.notifyDataSetChanged();
				}
				refreshHeaderPic();
			}else{
				lsNewsList.onRefreshComplete();
			}
		}

	};

	// 刷新界面
	private void refreshHeaderPic() {
		lsNewsList.onRefreshComplete();
	}

	/**
	 * Inflates the "load more" footer, adds it to the list and binds a new adapter over
	 * listContent from the first response.
	 */
	private void setupContent() {

		View footView = LayoutInflater.from(this).inflate(R.layout.news_footer,
				null);
		lsNewsList.addFooterView(footView);

		adapter = new ApplyAdapter(this, listContent);
		lsNewsList.setAdapter(adapter);

		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
		pbNewsFooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);

		tvNewsFooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the footer spinner in place of its text until moreHandler answers.
				tvNewsFooter.setVisibility(View.GONE);
				pbNewsFooter.setVisibility(View.VISIBLE);

				// Advanced before the request is sent; moreHandler steps it back on an empty or
				// failed page, e.g. if page 3 is empty pageCount returns to 2 and the next click
				// asks for page 3 again.
				pageCount++;
				// 获取更多新闻的方法
				 String contentUrl = contentUrlPre+"&access_token="+access_token+"&uid="
						+uid+"&type="+cid+"&page="+pageCount;
				Log.d("admin", " contentUrl++" + hideToken(contentUrl));

				Thread myThread = new Thread(new HttpTask(contentUrl, moreHandler));
				myThread.start();

			}

		});

	}

	/**
	 * Appends a further page to the adapter; on failure or an empty page it undoes the page
	 * increment, and in every case it restores the footer text and hides its spinner.
	 */
	private Handler moreHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1){
				StringBuffer result = (StringBuffer) msg.obj;
				
				String resultStr = result.toString();
				
				ArrayList<ApplyData> moreDataList = ParseJson.parseApply(resultStr);
				// A null or empty list both mean there are no more items.
				if (moreDataList != null && moreDataList.size() >= 1) {
					adapter.addApplyDataList(moreDataList);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(ApplyActivity.this, "没有新信息啦!", Toast.LENGTH_SHORT).show();
					pbNewsFooter.setVisibility(View.GONE);
					pageCount--;
				}
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewsFooter.setVisibility(View.GONE);
				// The footer hides itself after page 11 loads with data, so at most eleven pages
				// can be shown through the footer.
				if (pageCount > 10) {
					tvNewsFooter.setVisibility(View.GONE);
				}
			} else {
				pageCount--;
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewsFooter.setVisibility(View.GONE);
			}
		}
	};

	// 添加刷新
	private void addHeaderFreshEvent() {
		// Pulling the list down reloads page 1 through refreshNewsList.
		lsNewsList
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						refreshNewsList();
					}
				});
	}
	/*
	 * 监听线程接收报文 如果有结果就显示，没有哟就提示 监听切换listview的内容
	 */
	private Handler switchTitleHandler = new Handler()  {

		// Handles tab switches: with arg1 of 1 the parsed page either replaces the adapter's data
		// or, when no adapter exists yet, becomes listContent and builds the list.
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1){
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				// This local shadows the field, so only the else branch below stores the result in
				// the field.
				ArrayList<ApplyData> listContent = ParseJson.parseApply(resultStr);
				if (adapter != null) {
					adapter.setApplyDataList(listContent);
					adapter.notifyDataSetChanged();
				} else { // no list yet (the first load failed or is not back): this one sets it up
					ApplyActivity.this.listContent = listContent;
					pollTitleData();
				}
				// An empty page leaves the list hidden with the spinner gone, so the area stays
				// blank instead of showing the old category.
				if (listContent.size() > 0) {
					pbProcess.setVisibility(View.GONE);
					lsNewsList.setVisibility(View.VISIBLE);
				} else {
					pbProcess.setVisibility(View.GONE);
					lsNewsList.setVisibility(View.GONE);
				}
			} else {
				pbProcess.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * 更新改变Button上的申请数量，进行UI的处理
	 */
	private Handler updataHandler = new Handler(){
		// Runs on the UI thread after updataThread posts message 1; the custom tab shows
		// getCategory9, while getCategory6 is never displayed.
		@Override
		public void handleMessage(Message msg) {
			mBtnCategory1.setText(getCategory1);
			mBtnCategory2.setText(getCategory2);
			mBtnCategory3.setText(getCategory3);
			mBtnCategory4.setText(getCategory4);
			mBtnCategory5.setText(getCategory5);
			mBtnCategory6.setText(getCategory9);
			mBtnCategory7.setText(getCategory7);
			//数据为脏数据
			getCategory1=null;
			// Cleared after display so a later update cannot show stale counts from this response.
			getCategory2=null;
			getCategory3=null;
			getCategory4=null;
			getCategory5=null;
			getCategory6=null;
			getCategory7=null;
			
		}
	};


	/**
	 * 通用的处理Handler-(方式1)
	 */
	private Handler httpHandler = new Handler() {
		// Receives status codes from connServerForResult: 408 shows a connection-failure toast,
		// 404 a request-failure toast, and any other code is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 408:
				Toast.makeText(ApplyActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;
			case 404:
				Toast.makeText(ApplyActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Paired with onPause so StatService can track this screen's visible time.
	 */
	public void onResume() {
        Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}
	public void onPause() {
        Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}


}
