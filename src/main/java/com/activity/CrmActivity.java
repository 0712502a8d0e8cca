/*
 * Shows the signed-in user's customer list. On create it reads the token, user id and user name
 * from private preferences and starts a background HttpTask for page 1 (20 rows). contentHandler
 * parses the reply, replaces the user's rows in the local DBTOOls store, and then builds the list.
 * The list then supports pull-to-refresh, which reloads page 1 through topRefreshNewsListHandler,
 * and a footer that loads later pages through moreHandler; pageCount is the shared page cursor.
 * Each handler treats msg.arg1 == 1 as success and reads a StringBuffer from msg.obj. A search box
 * opens HuntMainActivity with the typed name, and a pop-up menu opens screens for adding
 * customers.
 */
package com.activity;

import android.app.ActivityGroup;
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

import com.adapter.KehuAdapter;
import com.adapter.LinxirenAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.data.KehuInfoData;
import com.lorriVik.activity.HuntMainActivity;
import com.ralrofen.dk.Demo_MainActivity;
import com.ralrofen.info.DBTOOls;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.ParseJson;

import java.util.ArrayList;

/**
 * Implements PopMenu.OnItemClickListener so that picks in the add menu built in onCreate arrive at
 * onItemClick.
 */
public class CrmActivity extends ActivityGroup  implements PopMenu.OnItemClickListener{
	private static final String contentUrlPre = "http://www.crm-server.example/AndroidServer/CRM/GetCustomerInfo2.aspx";// 获取客户信息的url地址
	private LinearLayout layoutContainer = null;
	private LinearLayout layoutConsultTitle = null;
	private LinxirenAdapter LinxirenAdapter;
	String getCategory1 = "" ;
	String getCategory2 = "" ;
	String getCategory3 = "";
	String getCategory4 = "";
	String getCategory5 = "";
	String getCategory6 = "";
	String getCategory7 = "";
	private KehuAdapter kehuaAdapter;
	/**
	 * These defaults only last until onCreate, which overwrites them from preferences, with an
	 * empty string when a key is missing.
	 */
	private String uid = "0" ;
	private String access_token = "";
	/**
	 * Holds the last page requested. The footer raises it before each request, an empty or failed
	 * reply lowers it again, and a refresh resets it to 1.
	 */
	private int pageCount = 1;
	int cid = 0;
	ProgressBar pbNewfooter;
	ProgressBar pbProcess;// 进度条
	/**
	 * Filled by contentHandler before setupContent passes it to the adapter, so the adapter starts
	 * with the first page.
	 */
	private ArrayList<KehuInfoData> listContent = null;// 列表数据
	private ArrayList<KehuInfoData> picContent = null;	
	private LinearLayout finfo ;
	String CrmId = null;
	private ViewPager viewPager = null;
	private PopMenu popMenu = null;
	private PullToRefreshListView lsNewsList;// 客户列表
	private TextView tvNewsFooter;		      // "显示更多" 文本
	private EditText mTxtSou;// 输入框
	Button mBtnCategory6 = null;
	Button mBtnCategory7 = null;
	Button mBtnCategory5 = null;
	Button mBtnCategory4 = null;
	Button mBtnCategory3 = null;
	Button mBtnCategory2 = null;
	Button mBtnCategory1 = null;
	Button mBtnSou = null;
	Intent intent=null;
	/**
	 * Created on the main thread, so these callbacks run there and can touch views. On success the
	 * data is stored with addInfo before pollTitleData builds the list. On failure only the
	 * spinner is hidden, so the list, footer and refresh listener are never set up.
	 */
	private Handler contentHandler = new Handler() {// 取客户列表数据并存入数据库
		@Override
		public void handleMessage(Message msg) {			
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				DBTOOls aa=new DBTOOls(getBaseContext());
				listContent = ParseJson.parseKeHuBasicinfo(resultStr);
				addInfo(listContent);
				pollTitleData();
			} else {
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(CrmActivity.this, "加载失败", Toast.LENGTH_LONG).show();
			}
				
		}
	};

	/**
	 * Replaces the adapter's rows with the parsed list. An empty result hides both the spinner and
	 * the list instead of showing an empty list.
	 */
	private Handler switchTitleHandler = new Handler() {// 解析客户信息的json数据
		@Override
		public void handleMessage(Message msg) {			
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				ArrayList<KehuInfoData> listContent = ParseJson.parseKeHuBasicinfo(resultStr);
				if (kehuaAdapter != null) {
					kehuaAdapter.setApplyDataList(listContent);
					kehuaAdapter.notifyDataSetChanged();
				}
				if (listContent.size() > 0) {
					pbProcess.setVisibility(View.GONE); // 进度条隐藏
					lsNewsList.setVisibility(View.VISIBLE);
				} else {
					pbProcess.setVisibility(View.GONE);
					lsNewsList.setVisibility(View.GONE);
				}
			}
		}
	};


	/**
	 * When a page comes back empty, pageCount is stepped back so the next footer click asks for
	 * the same page again. The footer text then reappears unless pageCount is above 10. For
	 * example, after ten successful clicks pageCount is 11, so the footer stays hidden and paging
	 * stops.
	 */
	private Handler moreHandler = new Handler() {		
		@Override
		public void handleMessage(Message msg) {			
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin"," resultStr--"+resultStr);
				ArrayList<KehuInfoData> moreDataList = ParseJson.parseKeHuBasicinfo(resultStr);
				Log.d("admin"," moreDataList--"+moreDataList.size());
				if (moreDataList==null||moreDataList.size() < 1) {
				Toast.makeText(CrmActivity.this, "没有信息啦!", Toast.LENGTH_SHORT).show();
					pbNewfooter.setVisibility(View.GONE);
					pageCount--;
				} else {
					kehuaAdapter.addCrmDataList(moreDataList);
					kehuaAdapter.notifyDataSetChanged(); // 更新每个item布局
				}
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
				if(pageCount>10){
					tvNewsFooter.setVisibility(View.GONE);
				}
			} else {
				pageCount--;
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * On success, page 1 replaces the adapter rows and refreshHeaderPic ends the pull animation.
	 * The failure branch ends the animation directly, so the header never stays stuck in its
	 * refreshing state.
	 */
	private Handler topRefreshNewsListHandler = new Handler() {			
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin","resultStr--="+resultStr);
				ArrayList<KehuInfoData> newsList = ParseJson.parseKeHuBasicinfo(resultStr);
				Toast.makeText(CrmActivity.this, "刷新完成", Toast.LENGTH_SHORT).show();
				
				if (kehuaAdapter != null) {
					kehuaAdapter.setApplyDataList(newsList);
					kehuaAdapter.notifyDataSetChanged();
				}
				refreshHeaderPic();
		} 
			else {
				lsNewsList.onRefreshComplete();
			}
		}
	};

	private String infoText="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		long date = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm);
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		access_token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");
		username = sp.getString("UserName", "");
		// Views are looked up before the first request starts, so pbProcess, layoutContainer and
		// lsNewsList already exist when contentHandler runs.
		setView();
	
		
		pollContentData();
		// 搜索
				mBtnSou = (Button) findViewById(R.id.sousuo);
				mTxtSou = (EditText) findViewById(R.id.jieguo);

			
				// Handles the keyboard's search action: it hides the soft keyboard, then runs the
				// same search as the button.
				mTxtSou.setOnEditorActionListener( new TextView.OnEditorActionListener() {  
					 public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
						 
					  boolean handled = false;  
					  if (actionId == EditorInfo.IME_ACTION_SEARCH) {  

						  //先隐藏键盘  
						  ((InputMethodManager) mTxtSou.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
											CrmActivity.this.getCurrentFocus()
											.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
						  search();
						  handled = true;  
					  }  
					  return handled;  
					 }  
					});  
				mBtnSou.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						search();
					}
				});
			
				// Leaves by starting MainActivity and finishing this screen rather than returning
				// to the previous one.
				Button btnBack = (Button) findViewById(R.id.btnBack);
				btnBack.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent inent = new Intent(CrmActivity.this,MainActivity.class);
						startActivity(inent);
						finish();
					}
				});		
				
				final Button mBtnCategoryList = (Button) findViewById(R.id.btnPost);
				mBtnCategoryList.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(v.getId()==R.id.btnPost){
							// popMenu is assigned a few lines below, but onCreate returns before
							// any click can happen, so the field is set by then.
							popMenu.showAsDropDown(v);
					}
					}
				});
				
				popMenu = new PopMenu(this);
				popMenu.addItems(new String[]{"名片王添加", "手动添加"});
				popMenu.setOnItemClickListener(this);	
				

				
				// Covers the Enter key on key-down only, so one key press triggers a single search
				// from this listener.
				mTxtSou.setOnKeyListener(new View.OnKeyListener() {
					
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {														
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
									CrmActivity.this.getCurrentFocus()
											.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
							  search();
							  return true;
							}
						
						
						return false;
					}
				});
	}
	
	

	
	/**
	 * Asks for page 1 with 20 rows. HttpTask runs on a new thread and reports back through
	 * contentHandler.
	 */
	private void pollContentData() {// 获取列表数据
		String contentUrl = contentUrlPre + "?" + "access_token=" + access_token + "&uid=" + uid + "&PageSize=20"+"&Page=1";
		Log.d("admin", "contentUrl---"+contentUrlPre);
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();
	}
	private void setView() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}
	
	@Override
	public void onItemClick(int index) {
		if( index == 0 ){
			Intent intent = new Intent(this, Demo_MainActivity.class);
			startActivityForResult(intent, 1);
		} else if( index == 1 ){
			Intent intent = new Intent(this, AddcrmInfoActivity.class);
			startActivityForResult(intent, 1);
		} else if( index == 2 ){
			Intent intent = new Intent(this, PostChuChaiActivity.class);
			startActivityForResult(intent, 1);
		}
		 else if( index == 3 ){
			Intent intent = new Intent(this, PostBaoXiaoActivity.class);
			startActivityForResult(intent, 1);
		}else if( index == 4 ){
			Intent intent = new Intent(this, PostCaiGouActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is only passed to the superclass, so adding a customer does not reload this
		// list on return.
		super.onActivityResult(requestCode, resultCode, data);
		
	}
		
	/**
	 * Called once per successful first load. It attaches the footer, adapter and pull listener,
	 * then swaps the spinner for the list container.
	 */
	private void pollTitleData() {// 显示列表数据
		setupContent();// 初始化下拉刷新列表
		addHeaderFreshEvent();
		 pbProcess.setVisibility(View.GONE);
		 layoutContainer.setVisibility(View.VISIBLE);		 
	}
	
	// 按客户名称查找
	private void search() {
		// An empty query only shows a toast. Any other text is sent to HuntMainActivity under the
		// key "infoText".
		infoText = mTxtSou.getText().toString();
		Log.d("admin","infoText--"+infoText);
		Bundle bundler = new Bundle();
		bundler.putString("infoText", infoText);
		if(infoText.equals("")){
			Toast.makeText(CrmActivity.this,"请输入名字",Toast.LENGTH_SHORT).show();
		}else{
		Intent intent = new Intent(CrmActivity.this,HuntMainActivity.class);
		intent.putExtras(bundler);
		startActivity(intent);
		}
	}

	private void refreshNewsList() {// 刷新客户列表
		// Resetting the cursor here makes the next footer click request page 2 again after a
		// refresh.
		pageCount = 1;
		Log.d("admin","请求设置");
		String contentUrl = contentUrlPre + "?" + "access_token=" + access_token + "&uid=" + uid + "&PageSize=20"+"&page="+1;
		Thread myThread = new Thread(new HttpTask(contentUrl, topRefreshNewsListHandler));
		Log.d("admin"," contentUrl--"+contentUrlPre);
		myThread.start();
	}
	
	private void refreshHeaderPic() {
		lsNewsList.onRefreshComplete();// 下拉刷新完成
	}
	
	private void setupContent() {// 设置客户列表及"显示更多"页脚  	
		// The footer is added before the adapter is set, and this inflated view is where the
		// "more" text and its progress bar are looked up.
		View footView = LayoutInflater.from(this).inflate(R.layout.item, null);
		lsNewsList.addFooterView(footView);
		kehuaAdapter = new KehuAdapter(listContent, this);
		lsNewsList.setAdapter(kehuaAdapter);
		
		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
		pbNewfooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);
		tvNewsFooter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The text is swapped for a spinner while the request runs, and moreHandler swaps
				// them back. This stops a second click while a page is loading.
				tvNewsFooter.setVisibility(View.GONE);
				pbNewfooter.setVisibility(View.VISIBLE);
				pageCount++;
				// Unlike the page-1 requests, this URL sends no PageSize parameter.
				String contentUrl = contentUrlPre + "?" + "access_token=" + access_token + "&uid=" + uid + "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl, moreHandler));
				myThread.start();
			}
		});
	}



	private void addHeaderFreshEvent() {
		lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {	
				refreshNewsList();
			}
		});
	}
	
	/**
	 * Reports the session start to the StatService analytics library after the normal resume.
	 */
	public void onResume() {
		Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Pairs with onResume so the analytics library can close the session.
	 */
	public void onPause() {
		Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}




			/**
			 * Deletes everything stored under this user name, then inserts each parsed customer in
			 * order. An empty list leaves nothing stored for the user. This runs on the main
			 * thread from contentHandler.
			 */
			public void addInfo(ArrayList<KehuInfoData> dataList){
				DBTOOls aa=new DBTOOls(getBaseContext());
				
				aa.deletetableName(username);
				for(int i=0;i<dataList.size();i++){
					aa.getInsert(dataList.get(i),username);
				}
				
				
				}


			/**
			 * Loaded from preferences in onCreate and used as the key for the local customer
			 * store.
			 */
			private String username;
			/**
			 * Back starts MainActivity and still passes the key to the superclass, so the default
			 * back handling also runs.
			 */
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {//监听物理键  安卓的返回键为KEYCODE_BACK  
		    //int keyCode：返回值的KeyEvent常数值    MENU- 82  HOME- 3 back- 4 search- 84 camera- 27 up- 19 down- 20 left- 21 right- 22
			   if(keyCode == KeyEvent.KEYCODE_BACK){
			    	
			    	 Intent intent = new Intent(this,MainActivity.class);
			    	 startActivity(intent);
			    	 
			    	 }
			  return super.onKeyDown(keyCode, event);  

			}
		
	
	}
