/*
 * Shows a paged, pull-to-refresh list of order records for one customer name that arrives in the
 * launching intent. onCreate reads that name, URL-encodes it, and loads the token and user id from
 * shared preferences. It then calls pollContentData, which runs an HttpTask on a new thread and
 * posts the reply to contentHandler on the main thread; on success, pollTitleData attaches the
 * adapter, the load-more footer and the refresh listener. The footer and pull-to-refresh share
 * pageCount: the footer appends the next page through moreHandler, while refresh resets to page 1
 * and replaces the data through topRefreshNewsListHandler.
 */
package com.lorriVik.activity;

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
import android.view.Window;
import android.widget.Button;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Implements the pop menu's item listener, so onItemClick receives the tapped menu index.
 */
public class Indent_Hunt_MainActivity extends Activity implements PopMenu.OnItemClickListener {
	private LinearLayout layoutContainer;
	private LinearLayout layoutConsultTitle;
	private TextView tvNewsFooter;	
    private ProgressBar pbProcess;	
    private ProgressBar pbNewfooter;
    private ViewPager viewPager;
    private PullToRefreshListView lsNewsList;
    private LinxirenAdapter LinxirenAdapter;
    
    private IndentAdapter OrderAdapter;
    private ArrayList<Indent> listContent;
    private ArrayList<Indent> picContent;
    private PopMenu popMenu;

    /**
     * onCreate overwrites this "0" with the stored value, or with "" if the preference is missing.
     */
    private String uid = "0";
	private String access_token ="";
	/**
	 * 1-based page number shared by the first load, load-more and refresh; it is raised before a
	 * load-more request and rolled back if that page fails or comes back empty.
	 */
	private int pageCount = 1;
	private static final String GetOrderInfoUrl="http://www.salesportal.example/AndroidServer/CRM/GetOrderInfo.aspx";
	private static final String contentUrlPre = "http://www.salesportal.example/AndroidServer/CRM/GetCustomerInfo.aspx";
	Button mBtnCategory1;
    Button mBtnCategory2;
    Button mBtnCategory3;
    String getCategory1;
    String getCategory2;
    String getCategory3;
    String getCategory4;
    String getCategory5;
    String getCategory6;
    String getCategory7;
    Button mBtnCategory4;
    Button mBtnCategory5;
    Button mBtnCategory6;
    Button mBtnCategory7;
    int cid=0;
    String CrmId = null;
    
    Intent intent = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		long start = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indent__hunt__main);
		
		intent = this.getIntent();	
		// The launching intent must carry a string extra named "IndentInfo"; this raw name is kept
		// apart from the encoded copy used in URLs.
		Indentinfo1 = intent.getExtras().getString("IndentInfo");
		try {
			 // Encoded because it is pasted straight into a query string; for example "Li Ming"
			 // becomes "Li+Ming". If encoding throws, Indentinfo keeps its initial "", so requests
			 // send an empty CustomerName.
			 Indentinfo = URLEncoder.encode(Indentinfo1, "utf-8");
         } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            }
        // Token and user id come from the app's private preferences; a missing key yields "".
        SharedPreferences sp=getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
        access_token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");
         
		// Views must be looked up before the request starts, because contentHandler uses
		// pbProcess, layoutContainer and lsNewsList when the reply arrives.
		setView();
        pollContentData();
        
        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	}
	
	private void pollContentData()
    {
        // First load: requests page pageCount (1 here) with type=1 for the encoded customer name;
        // HttpTask posts the result to contentHandler.
        String contentUrl=GetOrderInfoUrl + "?access_token="+access_token+"&uid="+uid+"&type=1&Page="+pageCount+"&CustomerName="+Indentinfo;
       // The logged URL leaves out the access token that the real request carries.
       Log.d("admin", "contentUrl---"+GetOrderInfoUrl+"?uid="+uid+"&type=1&Page="+pageCount+"&CustomerName="+Indentinfo);
        Thread myThread=new Thread(new HttpTask(contentUrl,contentHandler));
        myThread.start();
    }
    @SuppressLint("HandlerLeak")
	private Handler contentHandler=new Handler()
    {
        @SuppressWarnings("unused")
		@Override
        public void handleMessage(Message msg)
        {
            // arg1 == 1 is treated as success, with the response body in obj as a StringBuffer;
            // otherwise the spinner is hidden, a failure toast is shown and the list container
            // stays hidden.
            if (msg.arg1 == 1)
            {
                StringBuffer result=(StringBuffer)msg.obj;
                String resultStr = result.toString();
                Log.d("admin", "resultStr---"+resultStr);
                // Stored in the field so that setupContent can hand it to the adapter in the next
                // step.
                listContent = ParseJson.parseIndentInfo(resultStr);
                                
                pollTitleData();
                
            }else{
                pbProcess.setVisibility(View.GONE);
                Toast.makeText(Indent_Hunt_MainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        }
    };
    
	private void setView() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
	    layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
	    layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
	    lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);	
	}
	
	//重写OnItemClickListener点击事件
	@Override
	public void onItemClick(int index) {  		
		// Indices 0 to 4 each open an entry screen with request code 1; any other index does
		// nothing.
		if(index == 0){
			Intent intent = new Intent(this, AddcrmInfoActivity.class);
			startActivityForResult(intent, 1);
		} else if(index == 1){
			Intent intent = new Intent(this, AddIndentActivity.class);
			startActivityForResult(intent, 1);	
		} else if(index == 2){
			Intent intent = new Intent(this, PostChuChaiActivity.class);
			startActivityForResult(intent, 1);	
		} else if(index == 3){
			Intent intent = new Intent(this, PostBaoXiaoActivity.class);
			startActivityForResult(intent, 1);	
		} else if(index == 4){
			Intent intent = new Intent(this, PostCaiGouActivity.class);
			startActivityForResult(intent, 1);	
		} 		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from the screens opened by onItemClick are not used, so the list is not reloaded
		// when the user returns.
		super.onActivityResult(requestCode, resultCode, data);
				
	}
	
	private void setupViews() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
	    layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
	    layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
	    lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);				
	}
	
	private void pollTitleData() {
		// The adapter, footer and refresh listener are set up only after the first page has been
		// parsed, so a failed first load never attaches them.
		setupContent();		
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		// The container is shown only once the adapter is attached, replacing the spinner.
		layoutContainer.setVisibility(View.VISIBLE);				
	}
	

	private void refreshNewsList() {
		
		// Resetting to 1 makes the next footer tap ask for page 2 and drops any pages loaded
		// before.
		pageCount=1;
		String contentUrl=GetOrderInfoUrl+"?access_token="+access_token+"&uid="+uid+"&PageSize=20&type=1&page="+pageCount+"&CustomerName="+Indentinfo;
		Thread myThread=new Thread(new HttpTask(contentUrl,topRefreshNewsListHandler));
		myThread.start();							
	}
	private void refreshHeaderPic() {			
	    // Collapses the pull-to-refresh header; it is called on both success and failure so the
	    // header does not keep spinning.
	    lsNewsList.onRefreshComplete();				
	}
	
	private void setupContent(){
		//add footer
	    View footView=LayoutInflater.from(this).inflate(R.layout.news_footer, null);
		lsNewsList.addFooterView(footView);
	    OrderAdapter = new IndentAdapter(this, listContent);								 								 		 								    							
		lsNewsList.setAdapter(OrderAdapter);	
		tvNewsFooter=(TextView)footView.findViewById(R.id.tvNewsFooter);
		pbNewfooter=(ProgressBar)footView.findViewById(R.id.pbNewsFooter);
		tvNewsFooter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hiding the link while loading keeps it from being tapped again until moreHandler
				// shows it, so only one page request runs at a time.
				tvNewsFooter.setVisibility(View.GONE);
				pbNewfooter.setVisibility(View.VISIBLE);
				// Raised before the request; for example, at page 3 a tap asks for page 4, and if
				// page 4 is empty or fails, moreHandler sets it back to 3.
				pageCount ++;
			    String contentUrl=GetOrderInfoUrl + "?access_token="+access_token+"&uid="+uid+"&type=1&page="+pageCount+"&CustomerName="+Indentinfo;
				Thread myThread=new Thread(new HttpTask(contentUrl,moreHandler));
				myThread.start();
			}
		});								
	}
	private void addHeaderFreshEvent() {
		lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
		//add pull to refresh event
		 @Override
		 public void onRefresh() {
			refreshNewsList();					
		 }
		 });
	}

	private Handler moreHandler=new Handler()
    {
        
        @SuppressWarnings("null")
		@Override
        public void handleMessage(Message msg)
        {
            if (msg.arg1 == 1)
            {
                StringBuffer result = (StringBuffer) msg.obj;
                String resultStr = result.toString();
                Log.d("admin", " resultStr--"+resultStr);
                
                ArrayList<Indent> moreDataList = ParseJson
                        .parseIndentInfo(resultStr);
                // A null or empty parse result is treated as the end of the data.
                if (moreDataList == null || moreDataList.size() < 1)
                {
                    Toast.makeText(Indent_Hunt_MainActivity.this, "没有信息啦!", Toast.LENGTH_SHORT).show();
                    pbNewfooter.setVisibility(View.GONE);
                    pageCount--;
                }
                else
                {
                	// Appends to the adapter's existing rows instead of replacing them.
                	OrderAdapter.addApplyDataList(moreDataList);
                    OrderAdapter.notifyDataSetChanged();
                }
                tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
				// Caps paging: once pageCount reaches 11, the footer link stays hidden and no
				// further pages can be requested.
				if(pageCount>10)
                	tvNewsFooter.setVisibility(View.GONE);

            }else{
                // On a failed request, the page number is rolled back and the link is restored so
                // the user can retry the same page.
                pageCount--;
                tvNewsFooter.setVisibility(View.VISIBLE);
                pbNewfooter.setVisibility(View.GONE);
            }
        }
    };
    private Handler topRefreshNewsListHandler=new Handler()
    {      
        @SuppressWarnings("unused")
		@Override
        public void handleMessage(Message msg)
        {
            if (msg.arg1 == 1)
            {
                StringBuffer result=(StringBuffer)msg.obj;
                String resultStr = result.toString();
                Log.d("admin", "resultStr--="+resultStr);
                ArrayList<Indent> newsList=ParseJson.parseIndentInfo(resultStr);
                if(OrderAdapter!= null){
                	// Replaces the adapter's rows, so after a refresh the list shows only page 1.
                	OrderAdapter.setApplyDataList(newsList);
                	OrderAdapter.notifyDataSetChanged();
                }
                refreshHeaderPic();
            }else{
				lsNewsList.onRefreshComplete();
				
            }
        }
    };
    /**
     * Indentinfo1 is the raw name from the intent; Indentinfo is its URL-encoded form used in
     * every query. Both are set before onCreate runs, because they are field initializers.
     */
    private String Indentinfo="";private String Indentinfo1="";
    private Handler switchTitleHandler=new Handler()
    {        
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.arg1 == 1)
            {
                StringBuffer result=(StringBuffer)msg.obj;
                String resultStr = result.toString();
                ArrayList<Indent> listContent=ParseJson.parseIndentInfo(resultStr);
                
                if(OrderAdapter!= null){
                	OrderAdapter.setApplyDataList(listContent);
                	OrderAdapter.notifyDataSetChanged();
                }		         
        		                
	            if (listContent.size() > 0){
	            	pbProcess.setVisibility(View.GONE);
	            	lsNewsList.setVisibility(View.VISIBLE);	            	
	            }
	             else{
	            	 pbProcess.setVisibility(View.GONE);	 
	            	 lsNewsList.setVisibility(View.GONE);
	             }
            }

        }
    };
    
    private Handler LinxirenHandler=new Handler()
    {        
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.arg1 == 1)
            {
                StringBuffer result=(StringBuffer)msg.obj;
                String resultStr = result.toString();
                ArrayList<LinxiRen> listContent=ParseJson.parseLinxinRen(resultStr);
                
                if(LinxirenAdapter!= null){
                	LinxirenAdapter.setLinLinxirenList(listContent);
                	LinxirenAdapter.notifyDataSetChanged();
                }		         
        		                
	            if (listContent.size() > 0)
	             {pbProcess.setVisibility(View.GONE);	
	            	lsNewsList.setVisibility(View.VISIBLE);
	            	
	             }
	             else{
	            	 pbProcess.setVisibility(View.GONE);	 	            	
	            	 lsNewsList.setVisibility(View.GONE);
	             }
            }

        }
    };
	@Override
   	public void onResume() {
   		// Each resume is reported to the statistics service and paired with the onPause report
   		// below.
   		Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
   	    super.onResume();
   		StatService.onResume(this);
   	}
   		 
    @Override
    public void onPause() {
        Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 请求失败
     */
    private static final int REQUEST_FAILED = 404;
    /**
     * 连接超时
     */
    private static final int CONNECT_TIME_OUT = 408;
    private Handler httpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_FAILED:
                    Toast.makeText(Indent_Hunt_MainActivity.this, "请求失败", Toast.LENGTH_LONG)
                            .show();
                    break;
                case CONNECT_TIME_OUT:
                    Toast.makeText(Indent_Hunt_MainActivity.this, "连接失败", Toast.LENGTH_LONG)
                            .show();
                    break;
            }
        }
    };
}
