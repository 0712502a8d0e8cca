/*
 * Shows a paged, pull-to-refresh list of news items for one category, whose id arrives as the CID
 * extra. onCreate reads the stored token and user id, then pollContentData starts a background
 * HttpTask for the first page. Its reply reaches contentHandler, which parses it and, through
 * pollPicData and pollTitleData, builds the adapter, footer and refresh listener before swapping
 * the progress bar for the content. Afterwards the footer loads further pages through moreHandler,
 * and pulling down reloads page one through topRefreshNewsListHandler. All requests share
 * pageCount, token, uid and cid.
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

import com.adapter.NewsAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.data.NewsData;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.util.ParseJson;

import java.util.ArrayList;

@SuppressLint("HandlerLeak") 
public class NewsActivity extends Activity {
	private int cid = 0;
	private String uid = "0";
	private String token = "";
	
	private LinearLayout layoutContainer;
    private PullToRefreshListView lsNewsList;
    private NewsAdapter adapter;
    private TextView tvNewsFooter;
    private ProgressBar pbProcess;
	private ProgressBar pbNewsFooter;
	private ViewPager viewPager;
	private LinearLayout layoutConsultTitle;
	
	private ArrayList<NewsData> listContent;//记录NewsList
	/**
	 * Number of the last page loaded into the list. The footer raises it before each request, and
	 * failures and refreshes reset it.
	 */
	private int pageCount = 1;
	
	private static final String titleUrl = "http://www.newsportal.example/apps/newsportal/category.aspx?uid=xxx";
	private static final String contentUrlPre = "http://www.newsportal.example/AndroidServer/newsinfo.aspx?";

	private ArrayList<NewsData> picContent = new ArrayList<NewsData>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "NewsActivity.OnCreate()");
	    super.onCreate(savedInstanceState);	  
	    setContentView(R.layout.news);
	    
	    Intent intent = getIntent();
	    // The launching intent must carry a string extra CID holding a decimal integer, otherwise
	    // parseInt throws here.
	    int iGetID = Integer.parseInt(intent.getExtras().getString("CID"));
	    
	    cid=iGetID;
	    
	    // Missing preference keys yield empty strings, and these are still sent in every query.
	    SharedPreferences sp=getSharedPreferences("Cloudin_RalroFen",  Activity.MODE_PRIVATE);
	    token=sp.getString("AccessToken", "");
	    uid=sp.getString("UID", "");
		// Views are looked up before the first request starts, because its handler uses lsNewsList
		// and pbProcess.
		setupViews();
		pollContentData();
		Button btnBack=(Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() { 	 
            @Override
            public void onClick(View v) 
            {
             	NewsActivity.this.finish();
            }         

        });        
	}	

	private void setupViews() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}	

	private void pollContentData() {
		// pageCount is still 1 when onCreate calls this, so the first load asks for page 1.
		String contentUrl = contentUrlPre + "access_token="+token+"&uid="+uid+"&type="+cid+"&page="+pageCount;
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();
	}

	private void pollPicData() {
			pollTitleData();
	}

	/**
	 * Runs once after the first reply. It builds the list and enables pull-to-refresh, and only
	 * then hides the progress bar and reveals the container.
	 */
	private void pollTitleData() {
		setupContent();
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
		}
	
	private void refreshNewsList() {
		// A pull-down asks for page 1 whatever pageCount holds, so the list is replaced rather
		// than extended.
		String contentUrl = contentUrlPre + "access_token="+token+"&uid="+uid+"&type="+cid+"&page="+1;
		Thread myThread = new Thread(new HttpTask(contentUrl, topRefreshNewsListHandler));
		myThread.start();
	}
	
	private void refreshHeaderPic() {
		lsNewsList.onRefreshComplete();
	}
	
	private void setupContent() {
		// The footer's text view acts as the load-more button. The footer is added before
		// setAdapter is called.
		View footView = LayoutInflater.from(this).inflate(R.layout.news_footer, null);
		lsNewsList.addFooterView(footView);
		adapter = new NewsAdapter(NewsActivity.this,listContent);
		lsNewsList.setAdapter(adapter);
		tvNewsFooter = (TextView)footView.findViewById(R.id.tvNewsFooter);
		pbNewsFooter = (ProgressBar)footView.findViewById(R.id.pbNewsFooter);
		
		tvNewsFooter.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {				
				//load the next page
				tvNewsFooter.setVisibility(View.GONE);
				pbNewsFooter.setVisibility(View.VISIBLE);
			
				// pageCount is raised before the request so the URL names the next page.
				// moreHandler lowers it again if the request fails.
				pageCount ++;
				
				String contentUrl = contentUrlPre + "access_token="+token+"&uid="+uid+"&type="+cid+"&page="+pageCount;
				
				Thread myThread = new Thread(new HttpTask(contentUrl, moreHandler));
				myThread.start();
			} 
		});
	}	
	
	private void addHeaderFreshEvent(){
	    lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {  
			@Override
			public void onRefresh() {
				refreshNewsList();
			}
		});
	 }	
	
	/**
	 * These handlers are built with the no-argument constructor while the activity is constructed,
	 * so they run on the main looper and may touch views. Each treats arg1 == 1 as success, with
	 * the body in obj as a StringBuffer.
	 */
	private Handler contentHandler = new Handler() {
		public void handleMessage(Message msg) {	
			if(msg.arg1 == 1) {
				//process the response
				StringBuffer result = (StringBuffer) msg.obj;
						
				String resultStr = result.toString();	
				listContent = ParseJson.parseContent(resultStr);
				
				//don't load pic	
				pollPicData();
			} else {
				//no page loaded yet, show an empty list that can be refreshed
				pageCount = 0;
				// With pageCount at 0 and an empty list, the first footer tap raises the count to
				// 1 and requests page 1 again.
				listContent = new ArrayList<NewsData>();
				pollPicData();
			}
		}
	};	
	
	private Handler picHandler = new Handler() {
		public void handleMessage(Message msg) {		
			if(msg.arg1 == 1) {
				//process the response
				StringBuffer result = (StringBuffer) msg.obj;	
				String resultStr = result.toString();
				pollTitleData();
			}  
		}
	};
	
	private Handler titleHandler = new Handler() {
		public void handleMessage(Message msg) {	
			if(msg.arg1 == 1) {
				//process the title
				setupContent();
				addHeaderFreshEvent();
				pbProcess.setVisibility(View.GONE);
				layoutContainer.setVisibility(View.VISIBLE);
			}	
		}
	};
	
	private Handler moreHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1) {
				//process the response
				StringBuffer result = (StringBuffer) msg.obj;
						
				String resultStr = result.toString();	
		        ArrayList<NewsData> moreDataList = ParseJson.parseContent(resultStr);
					
		        // A null or empty page ends paging. A toast is shown and the spinner is hidden,
		        // while the footer text stays hidden from the click.
		        if(moreDataList==null||moreDataList.size()<1) {
		        	Toast.makeText(NewsActivity.this, "没有新信息啦!", Toast.LENGTH_SHORT).show();
		        	pbNewsFooter.setVisibility(View.GONE);
		        }else{
		        	adapter.addNewsDataList(moreDataList);
					adapter.notifyDataSetChanged();
					tvNewsFooter.setVisibility(View.VISIBLE);
					pbNewsFooter.setVisibility(View.GONE);
					// Once page 11 or later has been appended (pageCount > 10), the footer stays
					// hidden.
					if(pageCount>10){
						tvNewsFooter.setVisibility(View.GONE);
					}
		        }
			} else {
				// Undoes the increment from the click, so tapping the footer again retries the
				// same page.
				pageCount--;
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewsFooter.setVisibility(View.GONE);
			}
		}
	};	
	
	private Handler switchTitleHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1) {
				//process the response
				StringBuffer result = (StringBuffer) msg.obj;
						
				String resultStr = result.toString();	
				ArrayList<NewsData> listContent = ParseJson.parseContent(resultStr);		
				adapter.setNewsDataList(listContent);
				adapter.notifyDataSetChanged();
				pbProcess.setVisibility(View.GONE);
				lsNewsList.setVisibility(View.VISIBLE);
			} 
		}
	};
	
	private Handler topRefreshNewsListHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1) {
				//process the response
				StringBuffer result = (StringBuffer) msg.obj;
						
				String resultStr = result.toString();	
				ArrayList<NewsData> newsList = ParseJson.parseContent(resultStr);
				
				adapter.setNewsDataList(newsList);
				// Only page 1 is now in the list, so the next footer tap requests page 2.
				pageCount = 1;
				adapter.notifyDataSetChanged();
				
				// refreshHeaderPic only ends the refresh animation, which is the same call the
				// failure branch makes directly.
				refreshHeaderPic();
			} else {
				lsNewsList.onRefreshComplete();
			}
		}
	};
	
	private Handler picRefershHandler = new Handler() {
		public void handleMessage(Message msg) {
			lsNewsList.onRefreshComplete();
		}
	};
	
	/**
	 * Resume and pause are reported to the statistics service in matching pairs.
	 */
	public void onResume() {
		Log.w("Baidu Mobstat", "NewsActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}
	
	public void onPause() {
		Log.w("Baidu Mobstat", "NewsActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
