/*
 * Shows a paged list of pending work records fetched from the server. onCreate reads the access
 * token and user id from shared preferences, then starts an HttpTask on a new thread whose reply
 * is delivered to contentHandler on the main thread. That reply fills listContent, after which
 * pollTitleData attaches the adapter, a footer "load more" control and a pull-to-refresh listener.
 * Pull-to-refresh reloads page 1 and replaces the adapter data, while the footer fetches the next
 * page and appends it, stepping pageCount back when nothing arrives. The title-bar post button
 * opens a pop menu whose entry starts the add-record screen.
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

import com.Entity.JobLogg;
import com.activity.PostBaoXiaoActivity;
import com.activity.PostCaiGouActivity;
import com.activity.PostChuChaiActivity;
import com.activity.ShowLinxiRenActivity;
import com.adapter.JobLoggAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.ParseJson;

import java.util.ArrayList;

public class JobLoggMainActivity extends Activity implements PopMenu.OnItemClickListener{
	
	private static final String WorkForUnimplementedDetail ="http://www.crm-server.example/AndroidServer/CRM/GetWorkForUnimplementedinfo.aspx";

	
	private JobLoggAdapter kehuaAdapter;//写日志adapter
	private ArrayList<JobLogg> listContent;//日志客户记录
	private LinearLayout  layoutContainer; //子布局
	private LinearLayout layoutConsultTitle;//头部客户信息布局
	private PullToRefreshListView lsNewsList; //客户信息
	private TextView tvNewsFooter;	 //checkMore!
	ProgressBar pbNewfooter;
	ProgressBar pbProcess;
	 private ArrayList<JobLogg> picContent;
	private PopMenu popMenu;//添加日志
	private ViewPager viewPager;

	private String uid = "0";//用户ID
	private String access_token ="";//密钥
	/**
	 * 1-based page index shared by the first load, pull-to-refresh and load-more requests, so each
	 * of them reads or changes the same counter.
	 */
	private int pageCount = 1;//页码
	
	int cid =0;
	String CrmId =null;//客户ID
	Intent intent = null;
	
	String getCategory1 ;
	String getCategory2 ;
	String getCategory3 ;
	String getCategory4 ;
	String getCategory5 ;
	String getCategory6 ;
	String getCategory7 ;
	
	 Button mBtnCategory1;
	 Button mBtnCategory2;
	 Button mBtnCategory3;
	 Button mBtnCategory4;
	 Button mBtnCategory5;
	 Button mBtnCategory6;
	 Button mBtnCategory7;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Must run before setContentView, since window features cannot be requested once content
		// has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		long start;
		start = System.currentTimeMillis();	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_logg_main);
		intent = getIntent();
		Bundle arguments = intent.getExtras(); 
		
		// Token and uid default to empty strings when missing, and the request is still sent with
		// those empty values.
		SharedPreferences sp=getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);	
        access_token=sp.getString("AccessToken", "");
        uid=sp.getString("UID", "");

		// Views must be looked up before the request starts, because the reply handlers use
		// pbProcess and lsNewsList.
		setView();	
			
			pollContentData();

		
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("id", CrmId);
		ed.commit();
		
		 Button btnBack = (Button) findViewById(R.id.btnBack);	 //返回
		 btnBack.setOnClickListener(new View.OnClickListener(){					
				@Override
				public void onClick(View v) {
					finish();
				}	 
			 });
		 
		 
		 //进入添加日志界面
			Button mBtnCategoryList = (Button) findViewById(R.id.btnPost);   
		    mBtnCategoryList.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	if(v.getId() == R.id.btnPost){
		        		popMenu.showAsDropDown(v);
		        	}
		        }
		    });
		    // Only one item is added, so the menu can only report index 0.
		    popMenu = new PopMenu(this);				
			popMenu.addItems(new String[]{ "添加工作记录"});
			popMenu.setOnItemClickListener(JobLoggMainActivity.this);	
	}
	  
	 private void pollContentData() {
			// The first load asks for 20 rows of page pageCount, which is 1 at this point.
			String contentUrl = WorkForUnimplementedDetail+"?access_token="+access_token+"&uid="+uid+"&PageSize=20&Page="+pageCount;
			Log.d("admin", "contentUrl---"+ WorkForUnimplementedDetail+"?uid="+uid+"&PageSize=20&Page="+pageCount);
			// HttpTask runs off the main thread and reports back through contentHandler, which is
			// created with the activity and so handles its message on the main thread.
			Thread myThread =new Thread(new HttpTask(contentUrl, contentHandler));
			myThread.start();
		}
	 
	 
    private Handler contentHandler=new Handler(){
    	public void handleMessage(Message msg){
    		// arg1 == 1 marks a successful reply whose obj is the response body as a StringBuffer;
    		// any other value is treated as a failure.
    		if(msg.arg1==1){
    			StringBuffer result=(StringBuffer)msg.obj;
    			String resultStr=result.toString();
    			listContent= ParseJson.parseJobLogginfo(resultStr);				
    			// listContent has to be set before this call, because setupContent builds the
    			// adapter from it.
    			pollTitleData();		
    		} else {
    			pbProcess.setVisibility(View.GONE);
    			Toast.makeText(JobLoggMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
    		}	
    	}
    };
	
	private void setView(){
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);  
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle); //头部客户信息
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);  //头部客户信息listview
	}

	@Override
	public void onItemClick(int index) {
		// Every branch starts its screen with request code 1.
		if(index==0){
		  	Intent intent = new Intent(JobLoggMainActivity.this, AddJobLoggMainActivity.class);
		  	startActivityForResult(intent, 1);
		}
		else if(index==1){
			Intent intent = new Intent(JobLoggMainActivity.this, ShowLinxiRenActivity.class);		
			startActivityForResult(intent, 1);
		}else if(index==2){
			Intent intent = new Intent(JobLoggMainActivity.this, PostChuChaiActivity.class);		
			startActivityForResult(intent, 1);
		}else if(index==3){
			Intent intent = new Intent(JobLoggMainActivity.this, PostBaoXiaoActivity.class);		
			startActivityForResult(intent, 1);
		}else if(index==4){
			Intent intent = new Intent(JobLoggMainActivity.this, PostCaiGouActivity.class);		
			startActivityForResult(intent, 1);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is only passed to super, so the list keeps its current rows until the user
		// pulls to refresh.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
private void setupViews() {
  
   pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
   layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);  
   layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle); //头部客户信息
   lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);  //头部客户信息listview

}

	private Handler switchTitleHandler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.arg1==1){
				StringBuffer result=(StringBuffer)msg.obj;
    			String resultStr=result.toString();
    			ArrayList<JobLogg> listContent= ParseJson.parseJobLogginfo(resultStr);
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
	 * Runs once, after the first successful load; running it again would add a second footer and a
	 * second adapter.
	 */
	private void pollTitleData() {  //设置列表内容
		setupContent();   //设置日志等操作
		addHeaderFreshEvent();  //添加刷新事件
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}
	
	 private void refreshNewsList() { //刷新日志列表

	        // Resetting to 1 means the next load-more tap asks for page 2 again, not the page
	        // after the last one appended.
	        pageCount = 1;
	        String contentUrl =WorkForUnimplementedDetail+"?access_token="+access_token + "&uid=" + uid + "&PageSize=20&page="+pageCount;
	        Thread myThread =new Thread(new HttpTask(contentUrl, topRefreshNewsListHandler));
			myThread.start();

	    }
	 private Handler topRefreshNewsListHandler=new Handler(){
	    	public void handleMessage(Message msg){
	    		if(msg.arg1==1){
	    			StringBuffer result=(StringBuffer)msg.obj;
	    			String resultStr=result.toString();
	    			Log.d("admin", "resultStr--="+resultStr);
	    			ArrayList<JobLogg> newsList =ParseJson.parseJobLogginfo(resultStr);
	    			if(kehuaAdapter != null){
	    				kehuaAdapter.setApplyDataList(newsList);
	    				kehuaAdapter.notifyDataSetChanged();
	    			}
	    			// Both branches end by calling onRefreshComplete, which stops the
	    			// pull-to-refresh header animation.
	    			refreshHeaderPic();		
	    		}else{
	    			lsNewsList.onRefreshComplete();
	    		}
	    		
	    	}
	    };
	    private void refreshHeaderPic() {
	        lsNewsList.onRefreshComplete();
	    }
	   
	private void setupContent() {
		 // The footer is added before setAdapter, and the adapter starts out holding the first
		 // page from listContent.
		 View footView = LayoutInflater.from(this).inflate(R.layout.item, null);
		 lsNewsList.addFooterView(footView);
		 kehuaAdapter = new JobLoggAdapter(this, listContent);
		 lsNewsList.setAdapter(kehuaAdapter);
		 
		 tvNewsFooter = ((TextView) footView.findViewById(R.id.tvNewsFooter));
	     pbNewfooter = ((ProgressBar) footView.findViewById(R.id.pbNewsFooter));
	     tvNewsFooter.setOnClickListener(new View.OnClickListener() {
	             public void onClick(View v) {
	                 // The text is hidden and a spinner is shown while the request is running, so
	                 // the text can't be tapped again during that time.
	                 tvNewsFooter.setVisibility(View.GONE);
	                 pbNewfooter.setVisibility(View.VISIBLE);
	                 // The page is advanced before the reply arrives; moreHandler steps it back if
	                 // nothing comes. Example: page 1 is shown, a tap requests page 2, and an
	                 // empty reply sets pageCount back to 1, so the next tap asks for page 2
	                 // again.
	                 pageCount++;//页数加一
	                  //日志加载更多
	                 String contentUrl =WorkForUnimplementedDetail+"?access_token="+access_token + "&uid=" + uid + "&page="+pageCount;
	                 Thread myThread =new Thread(new HttpTask(contentUrl, moreHandler));
	     			 myThread.start();
	                 	                
	             }
	         });

		
	}
	
	private Handler moreHandler=new Handler(){
    	public void handleMessage(Message msg){
    		if(msg.arg1==1){
    			StringBuffer result=(StringBuffer)msg.obj;
    			String resultStr=result.toString();
    			Log.d("admin", " resultStr--"+resultStr);
    			ArrayList<JobLogg> moreDataList =ParseJson.parseJobLogginfo(resultStr);    			
    			// A null or empty list means there are no more pages, so nothing is appended.
    			if (moreDataList!=null&&moreDataList.size()>= 1) {
                    kehuaAdapter.addApplyDataList(moreDataList);
                    kehuaAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(JobLoggMainActivity.this, "没有信息了", Toast.LENGTH_SHORT).show();
                    pbNewfooter.setVisibility(View.GONE);
                    pageCount--;
                }
                tvNewsFooter.setVisibility(View.VISIBLE);
                pbNewfooter.setVisibility(View.GONE);
                // This caps loading at ten extra pages. Once page 11 has loaded, pageCount is 11
                // and the footer text stays hidden, so no further load-more requests can be made.
                if (pageCount > 10) {
                    tvNewsFooter.setVisibility(View.GONE);
                }
    		} else {
    			// On a failed request the page is stepped back and the footer text is shown again,
    			// so the same page can be retried.
    			pageCount--;
    			tvNewsFooter.setVisibility(View.VISIBLE);
    			pbNewfooter.setVisibility(View.GONE);
    		}	
    	}
    };
    private void addHeaderFreshEvent() {  //添加刷新事件
        // Every pull starts a fresh page-1 request through refreshNewsList.
        lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                public void onRefresh() {
                    refreshNewsList();
                                    }
            });
    }
   
    private Handler httpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 404:
                    Toast.makeText(JobLoggMainActivity.this, "\u7487\u950b\u7730\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG).show();
                    break;
                case 408:
                    Toast.makeText(JobLoggMainActivity.this, "\u6769\u70b4\u5e34\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    //百度分析api调用:进入
    @Override
	public void onResume() {
		Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
		super.onResume();
		// Reports the page as entered to StatService; it is paired with StatService.onPause in
		// onPause.
		StatService.onResume(this);
	}
    
    //百度分析api调用:退出
    @Override
	public void onPause() {
		Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
		super.onPause();
		// Closes the session that StatService.onResume opened, so time on this screen is counted
		// between the two calls.
		StatService.onPause(this);
	}
	
}
