/*
 * Lists work records from the undistributed-work endpoint, parsed into EngineerInfo entries, in a
 * pull-to-refresh list with a load-more footer. onCreate reads the access token and user id from
 * shared preferences, binds the views and starts a background HttpTask. contentHandler receives
 * the reply on the main thread, stores it in listContent and then builds the adapter, footer and
 * refresh listener. Pulls reload page 1 through topRefreshNewsListHandler, and the footer fetches
 * further pages through moreHandler, both sharing pageCount. The pop menu is given no items.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Entity.EngineerInfo;
import com.activity.AddcrmInfoActivity;
import com.activity.PostBaoXiaoActivity;
import com.activity.PostCaiGouActivity;
import com.activity.PostChuChaiActivity;
import com.activity.ShowLinxiRenActivity;
import com.adapter.EngineerAdapter;
import com.adapter.LinxirenAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.custom.PullToRefreshListView.OnRefreshListener;
import com.data.KehuInfoData;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.ParseJson;

import java.util.ArrayList;

public class EngineerInfoActivity extends Activity implements PopMenu.OnItemClickListener{

	private static final String ContactsUrl = "http://api.example/AndroidServer/CRM/GetWorkForUndistributedInfo.aspx";
	private LinearLayout layoutContainer;
	private LinearLayout layoutConsultTitle;
	private PullToRefreshListView lsNewsList;
	//进度
	ProgressBar pbProcess, pbNewfooter;
	private EngineerAdapter kehuaAdapter;
	//联系人适配器
	private LinxirenAdapter LinxirenAdapter;
	private TextView tvNewsFooter;
	private String uid = "0";
	private String access_token = "";
	/**
	 * Page last requested, starting at 1. The footer click raises it before its request,
	 * moreHandler lowers it when that request fails or returns nothing, and a successful
	 * pull-to-refresh sets it back to 1.
	 */
	private int pageCount = 1;
	private ArrayList<EngineerInfo> listContent;
	private ArrayList<KehuInfoData> picContent;
	private ViewPager viewPager;
	
	int cid = 0;
	Button mBtnCategory1, mBtnCategory2, mBtnCategory3, mBtnCategory4,
	mBtnCategory5, mBtnCategory6, mBtnCategory7;
	String getCategory1, getCategory2, getCategory3, getCategory4,
	getCategory5, getCategory6, getCategory7;
	String CrmId = null;
	Intent intent = null;
	private PopMenu popMenu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去顶窗口
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		long onCreateStartTime = System.currentTimeMillis();
		// The window feature was requested above because it must come before setContentView adds
		// content.
		super.onCreate(savedInstanceState);
		//设置试图
		setContentView(R.layout.activity_engineer_info);
		intent = this.getIntent();
		//bundy对象存储键值对
		Bundle bundle = intent.getExtras();
		//获取共享优先设置，其实就是一个文件存放配置信息
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
				MODE_PRIVATE);
		// Missing keys fall back to empty strings, which are then sent as the access_token and uid
		// query values.
		access_token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");
		// Views are bound before the request starts because every reply handler touches pbProcess,
		// lsNewsList or layoutContainer.
		setView();
		//发送请求
		pollContentData();
		Button mBtnBack = (Button) findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(new OnClickListener(){
			@Override
			//点击返回按钮
			public void onClick(View v){
				finish();
			}	
		});
		Button mBtnPost = (Button) findViewById(R.id.btnPost);
		popMenu = new PopMenu(this);
		// An empty array is passed, so the menu is created with no entries.
		popMenu.addItems(new String[0]);
		popMenu.setOnItemClickListener(this);
		
		
	}

	private void pollContentData() {
		// Always the first page with 20 rows; unlike the footer request, the page number here is
		// fixed rather than taken from pageCount.
		String contentUrl = "http://api.example/AndroidServer/CRM/GetWorkForUndistributedInfo.aspx?access_token="
				+ access_token + "&uid=" + uid + "&PageSize=" + 20 + "&Page=1";
		// the token stays out of the log
		Log.d("admin", "contentUrl---" + ContactsUrl);
		// The request runs on a new thread; HttpTask posts its result to contentHandler, which was
		// created on the main thread and so handles it there.
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();
	}

	private Handler contentHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// An arg1 of 1 marks success, with the response body carried as a StringBuffer in obj.
			if (msg.arg1 == 1) {
				StringBuffer sb = (StringBuffer) msg.obj;
				String resultStr = sb.toString();
				// The parsed list is kept in the field because setupContent, reached through
				// pollTitleData, hands this same list to the adapter.
				listContent = ParseJson.parseEngineerinfo(resultStr);// 过滤数据得到实体列表
				pollTitleData();
			} else {
				// On failure nothing else is built: the list stays hidden and no footer or refresh
				// listener is attached, so nothing on this screen retries the load.
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(EngineerInfoActivity.this, "请求失败", Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * Appends the fresh result to the adapter's existing rows rather than replacing them. It then
	 * shows the list only if this result alone has entries, hiding the spinner either way.
	 */
	private Handler switchTitleHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer sb = (StringBuffer) msg.obj;
				String resultStr = sb.toString();
                ArrayList<EngineerInfo> listContent = ParseJson.parseEngineerinfo(resultStr);
				if (kehuaAdapter != null) {
					kehuaAdapter.addApplyDataList(listContent);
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
		}
	};

	private void setView() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}
	/**
	 * Maps positions 0 to 4 to entry screens, all started with request code 1; onActivityResult
	 * only forwards to the superclass, so returning does not reload the list.
	 */
	@Override
	public void onItemClick(int position) {
				//添加记录
		 if(position == 0) {
			    Intent intent = new Intent(this, AddcrmInfoActivity.class);
				this.startActivityForResult(intent,1);
			}
			//添加联系人
		 else if(position == 1) {
			    Intent intent = new Intent(this, ShowLinxiRenActivity.class);
				this.startActivityForResult(intent,1);
			}
			//添加出差
		 else if(position == 2) {
			    Intent intent = new Intent(this, PostChuChaiActivity.class);
				this.startActivityForResult(intent,1);
		    }
			
			//添加报销
		 else if(position == 3) {
			    Intent intent = new Intent(this, PostBaoXiaoActivity.class);
				this.startActivityForResult(intent,1);
			   }
			
			//添加采购
		 else if(position == 4) {
			    Intent intent = new Intent(this, PostCaiGouActivity.class);
				this.startActivityForResult(intent,1);
			   }
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}   
	
	private void setupViews() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);

	}

	/**
	 * Runs after the first successful load: it builds the list content, enables pull-to-refresh
	 * and swaps the spinner for the container. Each call adds another footer and a new adapter, so
	 * it is meant to run once.
	 */
	private void pollTitleData() {
		setupContent();
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);

	}

	

	/**
	 * Pull-to-refresh always asks for page 1 with 20 rows, whatever pageCount holds; the reply
	 * handler then resets pageCount.
	 */
	private void refreshNewsList() {
		String contentUrl = "http://api.example/AndroidServer/CRM/GetWorkForUndistributedInfo.aspx?access_token="
				+ access_token + "&uid=" + uid + "&PageSize=" + 20+ "&page=" + 1;
		Thread myThread = new Thread(new HttpTask(contentUrl, topRefreshNewsListHandler));
		myThread.start();

	}



	private void refreshHeaderPic() {
		lsNewsList.onRefreshComplete();
	}

	
	private void setupContent() {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View footView = inflater.inflate(R.layout.item, null);
		// The footer holds the load-more link and its spinner; it is added once here and reused
		// for every later page.
		lsNewsList.addFooterView(footView);
		// 绑定列表
		kehuaAdapter = new EngineerAdapter(this, listContent);
		lsNewsList.setAdapter(kehuaAdapter);
		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
		pbNewfooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);
		// Load more: hides the link, shows the spinner and requests the next page; for example,
		// from pageCount 1 it asks for page=2. This URL sends no PageSize.
		tvNewsFooter.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				tvNewsFooter.setVisibility(View.GONE);
				pbNewfooter.setVisibility(View.VISIBLE);
				pageCount ++;
				String contentUrl = "http://api.example/AndroidServer/CRM/GetWorkForUndistributedInfo.aspx?access_token="
						+ access_token + "&uid=" + uid+ "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl,moreHandler));
			        myThread.start();
			}

		});
	}


	private void addHeaderFreshEvent() {
		lsNewsList.setOnRefreshListener(new OnRefreshListener() {

			public void onRefresh() {
				refreshNewsList();
			}

		});
	}

	/* 更多点击后的监听器 */
	private Handler moreHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer sb = (StringBuffer) msg.obj;
				String resultStr = sb.toString();
				Log.d("admin", " resultStr--" + resultStr);
				ArrayList<EngineerInfo> moreDataList = ParseJson
						.parseEngineerinfo(resultStr);
				Log.d("admin", "moreDataList---"+moreDataList.size());
				// A non-empty page is appended. Otherwise a toast is shown and pageCount is
				// lowered, so the next click asks for the same page again.
				if (moreDataList != null && moreDataList.size() >= 1) {
					kehuaAdapter.addApplyDataList(moreDataList);
					kehuaAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(EngineerInfoActivity.this, "没有信息啦!", Toast.LENGTH_SHORT).show();
				    pbNewfooter.setVisibility(View.GONE);
				    pageCount--;
				}
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
				// Caps paging: once pageCount exceeds 10 the link stays hidden. Starting from 1,
				// loading the eleventh page (pageCount 11) removes it; if that page comes back
				// empty, pageCount drops to 10 and the link remains.
				if(pageCount > 10) {
					tvNewsFooter.setVisibility(View.GONE);
				}
			} else {
				// Request failed: the increment is undone so the same page can be retried from the
				// footer.
				pageCount--;
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
			}
		}
	};

	/* 顶部刷新后的监听器 */
	private Handler topRefreshNewsListHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer sb = (StringBuffer) msg.obj;
				String resultStr = sb.toString();
				Log.d("admin", "resultStr--=" + resultStr);
				ArrayList<EngineerInfo> newsList = ParseJson.parseEngineerinfo(resultStr);
				if (kehuaAdapter != null) {
					// Rows are replaced rather than appended, and pageCount is reset only inside
					// this adapter check, so after a reload the next footer click requests page 2.
					kehuaAdapter.setApplyDataList(newsList);
					pageCount = 1;
					kehuaAdapter.notifyDataSetChanged();
				}
				refreshHeaderPic();
			} else {
				// A failed reload still ends the refresh, so the header does not stay in its
				// loading state.
				lsNewsList.onRefreshComplete();
			}
		}

	};
		
	private Handler httpHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 408 shows a connection-failed toast and 404 a request-failed toast; any other
			// code is ignored.
			switch (msg.what) {
			case 408:
				Toast.makeText(EngineerInfoActivity.this, "连接失败", Toast.LENGTH_LONG)
						.show();
				break;
			case 404:
				Toast.makeText(EngineerInfoActivity.this, "请求失败", Toast.LENGTH_LONG)
				        .show();
				break;
			}
		}

	};
	@Override
	public void onResume() {
		Log.w("Baidu Mobstat","ApplyActivity.OnResume()");
		super.onResume();
		// Forwards resume to StatService after the superclass call; onPause below mirrors it.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat","ApplyActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
	
}
