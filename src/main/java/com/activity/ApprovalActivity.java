/*
 * Shows a list of approval items for one category, chosen by a CID extra, with tabs that switch
 * category, a footer that loads further pages and pull-to-refresh that reloads the first page.
 * Each list request runs HttpTask on a new thread and returns through a Handler on the main
 * thread, where arg1 of 1 is handled as success and obj holds the response as a StringBuffer. The
 * shared fields cid and pageCount make up the query of every list request. The adapter is created
 * once, by whichever first-page reply arrives first. A separate thread fetches per-category counts
 * for the tab buttons and runs again whenever the ACTION broadcast arrives.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.adapter.ApprovalAdapter;
import com.custom.PullToRefreshListView;
import com.data.ApprovalData;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.ParseJson;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ApprovalActivity extends Activity implements 
	PopMenu.OnItemClickListener{
	/**
	 * Broadcast action that triggers a reload of the per-category counts on the tab buttons.
	 */
	private static final String ACTION = "com.ApprovalResultActivity";
	/**
	 * Base of every list request; callers append access_token, uid, type (the category id in cid)
	 * and page (pageCount).
	 */
	private static final String contentUrlPre = "http://www.approvals.example/AndroidServer/approvalinfo.aspx?platform=android";
	private static final String titleUrl = "http://www.approvals.example/apps/approvals/category.aspx?uid=xxx";
	private LinearLayout layoutContainer, layoutConsultTitle;
	private ProgressBar pbProcess, pbNewsFooter;
	private TextView tvNewsFooter;
	/**
	 * Category id sent as type; it starts from the CID extra and is replaced by each tab, and
	 * footer paging and pull-to-refresh reuse the current value.
	 */
	private int cid = 1;
	private ViewPager viewPager;
	private PullToRefreshListView lsNewsList;
	private ArrayList<ApprovalData> listContent, picContent;
	private ApprovalAdapter adapter;
	private String uid = "0", access_token="";
	/**
	 * Page of the last list request, starting at 1. Tabs and pull-to-refresh reset it to 1, and
	 * the footer increments it before requesting. Failed or empty page loads decrement it back, so
	 * the same page is asked for again.
	 */
	private int pageCount = 1;
	Button mBtnCategory1,mBtnCategory2,mBtnCategory3,mBtnCategory4,mBtnCategory5,mBtnCategory6,mBtnCategory7;
	/**
	 * Counts parsed on the background thread in updataThread and read by updataHandler on the main
	 * thread, which then clears them to null.
	 */
	String getCategory1,getCategory2,getCategory3,getCategory4,getCategory5,getCategory6,getCategory7;
	
	/**
	 * Receives the first-page reply started by pollContentData.
	 */
	private Handler contentHandler = new Handler(){
		public void handleMessage(Message msg){
			if (msg.arg1 == 1){
				if (adapter != null) return; // a tab's list came in first
				StringBuffer result = (StringBuffer)msg.obj;
				String resultStr = result.toString();
				// Kept in the field so setupContent can hand it to the new adapter.
				listContent = ParseJson.parseApproval(resultStr);
				pollTitleData();
			} else {
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(ApprovalActivity.this, "加载失败", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	private Handler titleHandler = new Handler(){
		public void handleMessage(Message msg){
			if (msg.arg1 == 1){
				setupContent();
				addHeaderFreshEvent();
				pbProcess.setVisibility(View.GONE);
				layoutContainer.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Receives a further page requested from the list footer and appends it to the adapter's data.
	 */
	private Handler moreHandler = new Handler(){
		public void handleMessage(Message msg){
			if (msg.arg1 == 1){
				StringBuffer result = (StringBuffer)msg.obj;
				String resultStr = result.toString();
				ArrayList<ApprovalData> moreDataList = ParseJson.parseApproval(resultStr);
				if (moreDataList != null && moreDataList.size()>=1){
					adapter.addApprovalDataList(moreDataList);
					adapter.notifyDataSetChanged();
				}
				else{
					Toast.makeText(ApprovalActivity.this, "没有新信息啦!", Toast.LENGTH_SHORT).show();
					pbNewsFooter.setVisibility(View.GONE);
					// A null or empty page rolls pageCount back, so the next footer click asks for
					// the same page number again.
					pageCount--;
				}
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewsFooter.setVisibility(View.GONE);
				// Caps paging. With pageCount at 10, a click requests page 11; after that reply 11
				// > 10 hides the footer, so no page beyond 11 is offered.
				if (pageCount > 10){
					tvNewsFooter.setVisibility(View.GONE);
				}
			}else{
				// Failed request: undo the increment made by the footer click and show the footer
				// text again so the user can retry.
				pageCount--;
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewsFooter.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Receives the first page of a category chosen from a tab button.
	 */
	private Handler switchTitleHandler = new Handler(){
		public void handleMessage(Message msg){
			if (msg.arg1 == 1){
				StringBuffer result = (StringBuffer)msg.obj;
				String resultStr = result.toString();
				// This local list shadows the field. It replaces the adapter's data and is stored
				// in the field only when no adapter exists yet.
				ArrayList<ApprovalData> listContent = ParseJson.parseApproval(resultStr);
				if(adapter != null){
					adapter.setApprovalDataList(listContent);
					adapter.notifyDataSetChanged();
				} else { // no list yet (the first load failed or is not back): this one sets it up
					ApprovalActivity.this.listContent = listContent;
					pollTitleData();
				}
				// When the category has no items the list view stays hidden, leaving only the tabs
				// shown.
				if (listContent.size() > 0){
					pbProcess.setVisibility(View.GONE);
					lsNewsList.setVisibility(View.VISIBLE);
				}
				else{
					pbProcess.setVisibility(View.GONE);
					lsNewsList.setVisibility(View.GONE);
				}
			} else {
				pbProcess.setVisibility(View.GONE);
			}
		}
	};
	
    /**
     * Receives the page-1 reload started by pull-to-refresh. The refresh indicator is ended on
     * success and on failure alike.
     */
    private Handler topRefreshNewsListHandler = new Handler() {
        public void handleMessage(Message msg){
            if (msg.arg1 == 1){
                StringBuffer result = (StringBuffer)msg.obj;
                String resultStr = result.toString();
                ArrayList<ApprovalData> newsList = ParseJson.parseApproval(resultStr);
                if(adapter != null){
                    adapter.setApprovalDataList(newsList);
                    adapter.notifyDataSetChanged();
                }
                refreshHeaderPic();
            }else{
                lsNewsList.onRefreshComplete();
            }
        }
    };
    
    /**
     * Any broadcast matching ACTION re-fetches the tab counts; the intent's contents are not read.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mcontext, Intent mintent) {
        	updataThread();
        }
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "ApprovalActivity.OnCreate()");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approval);
		// The access token and user id stored in this preferences file go into every request. When
		// absent, both become empty strings.
		SharedPreferences sp = this.getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
        access_token = sp.getString("AccessToken", "");
        uid = sp.getString("UID", "");
		Intent intent = this.getIntent();
		// A CID extra that is missing or not a decimal integer makes this line throw, ending
		// onCreate.
		int iGetID = Integer.parseInt(intent.getExtras().getString("CID"));
		cid = iGetID;
		setupViews();
		// Starts the first-page load for the CID category; the list is built when contentHandler
		// gets the reply.
		pollContentData();
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				ApprovalActivity.this.finish();
			}
		});
		
		// Each tab button marks itself with its _2 drawable and the others with their _1 drawable.
		// It then switches cid, restarts paging at page 1, hides the list behind the progress bar
		// and fetches page 1 through switchTitleHandler.
		mBtnCategory1 = (Button) findViewById(R.id.btnCategory1);
		mBtnCategory1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				mBtnCategory1.setBackgroundDrawable(getResources().getDrawable(R.drawable.qj_2));
				mBtnCategory2.setBackgroundDrawable(getResources().getDrawable(R.drawable.jb_1));
				mBtnCategory3.setBackgroundDrawable(getResources().getDrawable(R.drawable.cc_1));
				mBtnCategory4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bx_1));
				mBtnCategory5.setBackgroundDrawable(getResources().getDrawable(R.drawable.cg_1));
				mBtnCategory6.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdy_1));
				cid = 1;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre 
						+ "&access_token=" + access_token + "&uid=" + uid + "&type=" + cid + "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
				myThread.start();
			}
		});
		
		mBtnCategory2 = (Button) findViewById(R.id.btnCategory2);
		mBtnCategory2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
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
				String contentUrl = contentUrlPre
						+ "&access_token=" + access_token + "&uid=" + uid + "&type=" + cid + "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
				myThread.start();
			}
		});
		
		mBtnCategory3 = (Button) findViewById(R.id.btnCategory3);
		mBtnCategory3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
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
				String contentUrl = contentUrlPre
						+ "&access_token=" + access_token + "&uid=" + uid + "&type=" + cid + "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
				myThread.start();
			}
		});
		
		mBtnCategory4 = (Button) findViewById(R.id.btnCategory4);
		mBtnCategory4.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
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
				String contentUrl = contentUrlPre
						+ "&access_token=" + access_token + "&uid=" + uid + "&type=" + cid + "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
				myThread.start();
			}
		});
		
		mBtnCategory5 = (Button) findViewById(R.id.btnCategory5);
		mBtnCategory5.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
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
				String contentUrl = contentUrlPre
						+ "&access_token=" + access_token + "&uid=" + uid + "&type=" + cid + "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
				myThread.start();
			}
		});
		
		mBtnCategory6 = (Button) findViewById(R.id.ZDY_6);
		mBtnCategory6.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				mBtnCategory1.setBackgroundDrawable(getResources().getDrawable(R.drawable.qj_1));
				mBtnCategory2.setBackgroundDrawable(getResources().getDrawable(R.drawable.jb_1));
				mBtnCategory3.setBackgroundDrawable(getResources().getDrawable(R.drawable.cc_1));
				mBtnCategory4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bx_1));
				mBtnCategory5.setBackgroundDrawable(getResources().getDrawable(R.drawable.cg_1));
				mBtnCategory6.setBackgroundDrawable(getResources().getDrawable(R.drawable.zdy_2));
				// The sixth tab sends type 9, not 6.
				cid = 9;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre
						+ "&access_token=" + access_token + "&uid=" + uid + "&type=" + cid + "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
				myThread.start();
			}
		});
		
		mBtnCategory7 = (Button) findViewById(R.id.btnCategory7);
		mBtnCategory7.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// The seventh tab switches to type 7 without changing any button background.
				cid = 7;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre
						+ "&access_token=" + access_token + "&uid=" + uid + "&type=" + cid + "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
				myThread.start();
			}
		});
		
		IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        // Registered at the highest priority, which orders it first among receivers of an ordered
        // ACTION broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, filter);
        
        // Loads the tab counts once at start; later loads come from myReceiver.
        updataThread();
	}
	
	/**
	 * Fetches the tab counts on a new thread, then signals updataHandler so the buttons are
	 * changed on the main thread.
	 */
	private void updataThread(){
        new Thread() {
            public void run() {
            	// Spaces in the token or uid are percent-encoded; other characters go into the
            	// query as they are.
            	String strUrl = ("http://www.approvals.example/AndroidServer/GetApprovalCount.aspx?access_token=" + access_token + "&uid=" + uid).replaceAll(" ", "%20");
                // Connection errors are reported through httpHandler, which shows a toast for what
                // values 404 and 408.
                String strResult = CustomerHttpClient.connServerForResult(strUrl, httpHandler);
                if (strResult != ""){
                	String strGetContent = ParseJson.parseApprovalCounUrl(strResult);
                	Log.d("info", "strGetContent="+ strGetContent);
                	// The parsed value is split on '#' and positions 0 to 5 and 8 are read, so the
                	// reply needs at least nine parts. For example, a#b#c#d#e#f#g#h#i gives
                	// getCategory1 = a and getCategory7 = i.
                	String[] contentArray = strGetContent.split("#");
                	getCategory1 = contentArray[0];
                	getCategory2 = contentArray[1];
                	getCategory3 = contentArray[2];
                	getCategory4 = contentArray[3];
                	getCategory5 = contentArray[4];
                	getCategory6 = contentArray[5];
                	getCategory7 = contentArray[8];
                	updataHandler.sendEmptyMessage(1);
                }
                super.run();
            }
        }.start();
    }
	
	/**
	 * Shows a toast for request failures signalled by what 404 or 408; any other what is ignored.
	 */
	private Handler httpHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 404:
				Toast.makeText(ApprovalActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(ApprovalActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
            }
        }
    };
	
	/**
	 * Runs on the main thread after updataThread has parsed the counts into the getCategory
	 * fields.
	 */
	private Handler updataHandler = new Handler(){
        public void handleMessage(Message msg){
        	mBtnCategory1.setText(getCategory1);
        	mBtnCategory2.setText(getCategory2);
        	mBtnCategory3.setText(getCategory3);
        	mBtnCategory4.setText(getCategory4);
        	mBtnCategory5.setText(getCategory5);
        	// The sixth button shows getCategory7, the value at position 8 of the reply.
        	mBtnCategory6.setText(getCategory7);
			getCategory1 = null;
			getCategory2 = null;
			getCategory3 = null;
			getCategory4 = null;
			getCategory5 = null;
			getCategory6 = null;
			getCategory7 = null;
        }
    };
	
	@Override
	public void onItemClick(int index) {
		if(index == 0){
			Intent intent = new Intent(ApprovalActivity.this, PostQingJiaActivity.class);
			startActivity(intent);
		}else if(index == 1){
			Intent intent = new Intent(ApprovalActivity.this, PostJiaBanActivity.class);
			startActivity(intent);
		}else if(index == 2){
			Intent intent = new Intent(ApprovalActivity.this, PostChuChaiActivity.class);
			startActivity(intent);
		}else if(index == 3){
			Intent intent = new Intent(ApprovalActivity.this, PostBaoXiaoActivity.class);
			startActivity(intent);
		}else if(index == 4){
			Intent intent = new Intent(ApprovalActivity.this, PostCaiGouActivity.class);
			startActivity(intent);
		}
		
	}
	private void setupViews(){
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}
	
	/**
	 * Requests page pageCount of category cid; the reply goes to contentHandler.
	 */
	private void pollContentData(){
		String contentUrl = contentUrlPre + "&access_token=" + access_token + "&uid=" + uid + "&type=" + cid + "&page=" + pageCount;
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();
	}
	
	/**
	 * Builds the list once data is in listContent: it adds the footer and adapter, wires
	 * pull-to-refresh, then swaps the progress bar for the content container. Both callers run it
	 * only while adapter is null, so the footer and adapter are added once.
	 */
	private void pollTitleData(){
		setupContent();
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Pull-to-refresh reloads page 1 of the current category, dropping any further pages loaded
	 * from the footer.
	 */
	private void refreshNewsList(){
        pageCount = 1;
        String contentUrl = contentUrlPre + "&access_token=" + access_token + "&uid=" + uid + "&type=" + cid + "&page=" + pageCount;
        Thread myThread = new Thread(new HttpTask(contentUrl, topRefreshNewsListHandler));
        myThread.start();
    }
	
	private void refreshHeaderPic(){
        lsNewsList.onRefreshComplete();
    }
	
	/**
	 * Creates the adapter from listContent and the footer used for paging. The footer views it
	 * looks up are used later by moreHandler.
	 */
	private void setupContent(){
		View footView = LayoutInflater.from(this).inflate(R.layout.news_footer, null);
		lsNewsList.addFooterView(footView);
		adapter = new ApprovalAdapter(this, listContent);
		lsNewsList.setAdapter(adapter);
		
		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
		pbNewsFooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);
		tvNewsFooter.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The footer text is swapped for a spinner while the page loads; moreHandler swaps
				// them back.
				tvNewsFooter.setVisibility(View.GONE);
				pbNewsFooter.setVisibility(View.VISIBLE);
				// Increments before requesting; moreHandler decrements again if the page fails or
				// comes back empty.
				pageCount = pageCount+1;
				String contentUrl = contentUrlPre + "&access_token=" + access_token + "&uid=" + uid + "&type=" + cid + "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl, moreHandler));
				myThread.start();
			}
			
		});
	}
	
	/**
	 * Each pull on the list calls refreshNewsList, whose reply goes to topRefreshNewsListHandler.
	 */
	private void addHeaderFreshEvent(){
        lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener(){
            @Override
            public void onRefresh() {
                refreshNewsList();
            }
        });
    }

	
	
	/**
	 * Only logs the lifecycle call before the framework's own handling.
	 */
	public void onResume(){
		Log.w("Baidu Mobstat", "ApprovalActivity.OnResume()");
 		
 		super.onResume();
 	}
	
	/**
	 * Only logs the lifecycle call before the framework's own handling.
	 */
	public void onPause(){
		Log.w("Baidu Mobstat", "ApprovalActivity.onPause()");
 		
 		super.onPause();
 	}
}
