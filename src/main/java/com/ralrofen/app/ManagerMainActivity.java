/*
 * Shows a pull-to-refresh list of messages fetched page by page from a server, using the access
 * token and UID kept in shared preferences. Each request runs HttpTask on a new thread and reports
 * to one of the Handler fields, which treat arg1 == 1 as success and obj as a StringBuffer body
 * for ParseJson.messageContent. The first successful load builds the adapter and footer. After
 * that, the footer loads further pages and pulling the list down reloads page 1, with pageCount
 * shared across these paths.
 */
package com.ralrofen.app;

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

import com.adapter.manageAdaptetr;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.data.NewsData;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.util.ParseJson;

import java.util.ArrayList;

public class ManagerMainActivity extends Activity {
	private static final String titleUrl = "http://www.flowapp.example/apps/flowapp/category.aspx?uid=xxx";
	private static final String contentUrlPre = 
	"http://www.flowapp.example/AndroidServer/GetAllStaffInfo.aspx?";

	/**
	 * Never changed in this class, so load-more requests always send type=0.
	 */
	private int cid = 0;
	private String uid = "0";
	private String token = "";
	/**
	 * Page last requested: load-more raises it before the request, a failed load-more lowers it
	 * again, and a top refresh resets it to 1.
	 */
	private int pageCount = 1;

	private PullToRefreshListView lsNewsList;
	private manageAdaptetr adapter;

	private TextView tvNewsFooter;
	private ProgressBar pbNewsFooter;
	private ProgressBar pbProcess;
	private LinearLayout layoutContainer;
	private LinearLayout layoutConsultTitle;
	private ArrayList<com.Entity.Message> listContent;
	private ViewPager viewPager;
	private ArrayList<NewsData> picContent = new ArrayList<NewsData>();

	/**
	 * Created on the main thread with the no-argument constructor, so handleMessage runs there and
	 * may touch views. On success it stores the first page in listContent for setupContent.
	 */
	private Handler contentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				listContent = ParseJson.messageContent(resultStr);
				pollPicData();

			} else {
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(ManagerMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	private Handler picHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				result.toString();
				pollTitleData();
			}
		}
	};

	private Handler titleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				setupContent();
				addHeaderFreshEvent();
				pbProcess.setVisibility(View.GONE);
				layoutContainer.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Appends a further page below the current items. A null or empty result leaves the list as it
	 * was and shows a toast, and the footer text stays hidden.
	 */
	private Handler moreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				ArrayList<com.Entity.Message> moreDataList = ParseJson.messageContent(resultStr);
				if (moreDataList != null && moreDataList.size() >= 1) {
					adapter.addApplyDataList(moreDataList);
					adapter.notifyDataSetChanged();
					tvNewsFooter.setVisibility(View.VISIBLE);
					pbNewsFooter.setVisibility(View.GONE);
					
					// no more pages are offered after the tenth
					if (pageCount > 10) {
						tvNewsFooter.setVisibility(View.GONE);
					}
				} else {
					
					Toast.makeText(ManagerMainActivity.this, "没有新信息啦!", Toast.LENGTH_SHORT).show();
					
					pbNewsFooter.setVisibility(View.GONE);
				}
			} else {
				// Undoes the increment made on click so the next click retries the same page. For
				// example, a failed page 3 returns pageCount to 2.
				pageCount--;
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewsFooter.setVisibility(View.GONE);
			}
		}
	};

	private Handler switchTitleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				ArrayList<com.Entity.Message> listContent = ParseJson.messageContent(resultStr);
				adapter.setApplyDataList(listContent);
				adapter.notifyDataSetChanged();

				pbProcess.setVisibility(View.GONE);
				lsNewsList.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Replaces all items with page 1 and resets pageCount so the next load-more asks for page 2.
	 * On success or failure, the pull-to-refresh header is closed.
	 */
	private Handler topRefreshNewsListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				ArrayList<com.Entity.Message> newsList = ParseJson.messageContent(resultStr);
				pageCount = 1;
				adapter.setApplyDataList(newsList);
				adapter.notifyDataSetChanged();
				refreshHeaderPic();
			} else {
				lsNewsList.onRefreshComplete();
			}
		}
	};

	private Handler picRefershHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lsNewsList.onRefreshComplete();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "NewsActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_main);
		Intent intent = getIntent();
		intent.getExtras();

		// Empty strings are used when no token or UID has been stored, and they go into the query
		// unchanged.
		SharedPreferences sp = this.getSharedPreferences("Cloudin_RalroFen", Activity.MODE_PRIVATE);
		token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");

		// setupViews must run before the request so that pbProcess, layoutContainer and lsNewsList
		// are assigned when the first response arrives.
		setupViews();
		pollContentData();

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ManagerMainActivity.this.finish();
			}
		});
	}

	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "NewsActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "NewsActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

	private void setupViews() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}

	private void pollContentData() {
		// Example: token abc, uid 7 and page 1 give contentUrlPre followed by
		// access_token=abc&uid=7&page=1; no type parameter is sent here.
		String contentUrl = contentUrlPre + "access_token=" + token + "&uid=" + uid + "&page=" + pageCount;
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();
	}

	private void pollPicData() {
		pollTitleData();
	}

	private void pollTitleData() {
		setupContent();
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}
	
	private void refreshNewsList() {
		String contentUrl = contentUrlPre + "access_token=" + token + "&uid=" + uid + "&page=" + 1;
		Thread myThread = new Thread(new HttpTask(contentUrl, topRefreshNewsListHandler));
		myThread.start();
	}
	
	private void refreshHeaderPic() {
		lsNewsList.onRefreshComplete();
	}
	
	/**
	 * Each call adds another footer view and replaces the adapter. On the shown path it runs once,
	 * after contentHandler has stored the first page, and later handlers use the adapter and
	 * footer views assigned here.
	 */
	private void setupContent() {
		View footView = LayoutInflater.from(this).inflate(R.layout.news_footer, null);
		lsNewsList.addFooterView(footView);
		adapter = new manageAdaptetr(this, listContent);
		lsNewsList.setAdapter(adapter);
		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
		pbNewsFooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);
		
		tvNewsFooter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvNewsFooter.setVisibility(View.GONE);
				pbNewsFooter.setVisibility(View.VISIBLE);
				// The footer text is hidden while a page loads, which blocks a second click until
				// moreHandler shows it again.
				pageCount++;
				String contentUrl = contentUrlPre + "access_token=" + token + "&uid=" + uid + "&type=" + cid + "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl, moreHandler));
				myThread.start();
			}
		});
	}
	
	/**
	 * The listener is installed only after the first page is shown, so topRefreshNewsListHandler
	 * always finds an adapter to update.
	 */
	private void addHeaderFreshEvent() {
		lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				refreshNewsList();
			}
		});
	}
}
