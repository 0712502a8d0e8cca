/*
 * Lists authorization records for the module whose CID arrives in the intent, loaded page by page
 * from the server. Each request runs HttpTask on a new thread and returns to a Handler, which
 * checks arg1 == 1 for success with the body in a StringBuffer. The first page builds the adapter,
 * footer and pull-to-refresh listener. The footer's "load more" appends the next page, and
 * pull-to-refresh replaces the list with page 1. pageCount is the shared state tying these
 * requests together.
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

import com.adapter.AuthorizeAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.data.AuthorizeData;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.util.AgentMessageData;
import com.util.ParseJson;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class AuthorizeActivity extends Activity
{
	private LinearLayout layoutConsultTitle;
	private LinearLayout layoutContainer;
	private ViewPager viewPager;

	private ProgressBar pbProcess;
	private ProgressBar pbNewsFooter;
	private TextView tvNewsFooter;
	
	/**
	 * Replaced by the CID extra in onCreate and sent as the type query parameter.
	 */
	private int cid = 1;
	private String uid = "0"; //默认0 游客
	private String token = ""; //默认为空
	/**
	 * Number of the page last requested: the footer click raises it, a failed load-more lowers it
	 * again, and a refresh or an empty page resets it to 1.
	 */
	private int pageCount = 1;	
	

    private PullToRefreshListView lsNewsList;//ListView控件
	private AuthorizeAdapter adapter; //ListView的适配器
	private ArrayList<AuthorizeData> listContent;//列表数据
	private ArrayList<AuthorizeData> picContent;
	
	//url前缀
    private static final String contentUrlPre = 
    	"http://www.approvals.example/AndroidServer/GetAuthorityInfo.aspx?platform=android";
    private static final String titleUrl = 
    	"http://www.approvals.example/apps/portal/category.aspx?uid=xxx";
 
    /**
     * On success it stores the first page in listContent and builds the list UI; on any failure it
     * hides the spinner and toasts, and no list is set up.
     */
    private Handler contentHandler = new Handler() 
    {
        public void handleMessage(Message msg) 
        {
            switch (msg.arg1) 
            {
		        case 1:
		        {
		            StringBuffer result = (StringBuffer) msg.obj;
		            String resultStr = result.toString();
		            listContent = ParseJson.parseAuthorize(resultStr);
		            pollTitleData();
		            break;
		        }
		        default:
		            pbProcess.setVisibility(View.GONE);
		            Toast.makeText(AuthorizeActivity.this, "加载失败", Toast.LENGTH_LONG).show();
            }
        }
    };  
    
    //点击“加载更多”后追加返回的数据
    private Handler moreHandler = new Handler()
    {
        public void handleMessage(Message msg) 
        {
            switch (msg.arg1) 
            {
		        case 1:
		        {
		            StringBuffer result = (StringBuffer) msg.obj;
		            String resultStr = result.toString();
		            ArrayList<AuthorizeData> moreDataList = ParseJson.parseAuthorize(resultStr);
 
		            // An empty or unparsable page toasts and resets pageCount to 1; the footer
		            // text, already hidden by the click, stays hidden, so no further pages can be
		            // requested.
		            if (moreDataList == null || moreDataList.size() < 1) 
		            {//判断是否有新数据
		            	Toast.makeText(AuthorizeActivity.this, "没有新信息啦!", Toast.LENGTH_SHORT).show();
		                pbNewsFooter.setVisibility(View.GONE);
						pageCount = 1;
		            } 
		            else 
		            {
		                adapter.addAuthorizeDataList(moreDataList);
		                adapter.notifyDataSetChanged();
		                tvNewsFooter.setVisibility(View.VISIBLE);
		                pbNewsFooter.setVisibility(View.GONE);
		    			// The footer text is hidden once pageCount passes 10: starting from 1, the
		    			// tenth load-more requests page 11, and after it succeeds the link
		    			// disappears.
		    			if(pageCount > 10)
		    			{//超过十页后隐藏“点击加载更多”
		    				tvNewsFooter.setVisibility(View.GONE);
		    			}
		            }
		            break;
		        }
		        default:
		            // Undoes the click's increment so the next click asks for the same page again.
		            pageCount--;
		            tvNewsFooter.setVisibility(View.VISIBLE);
		            pbNewsFooter.setVisibility(View.GONE);
            }
        }
    };

    private Handler switchTitleHandler = new Handler() 
    {
        public void handleMessage(Message msg) 
        {
            switch (msg.arg1) 
            {
		        case 1:
		        	StringBuffer result = (StringBuffer) msg.obj;
		            String resultStr = result.toString();
		            ArrayList<AuthorizeData> listContent = ParseJson.parseAuthorize(resultStr);

		            if(adapter != null)
		            {
		            	adapter.setAuthorizeDataList(listContent);
		            	adapter.notifyDataSetChanged();
		            }
					
					pbProcess.setVisibility(View.GONE);
					lsNewsList.setVisibility(View.VISIBLE);
		        	break;
            }
        }
    };   

    private Handler topRefreshNewsListHandler = new Handler() 
    {
        public void handleMessage(Message msg)
        {
            // Success replaces the whole adapter list with page 1; both paths end the
            // pull-to-refresh indicator, success through refreshHeaderPic.
            if (msg.arg1 == 1) 
            {
                StringBuffer result = (StringBuffer) msg.obj;
            	String resultStr = result.toString();
            	ArrayList<AuthorizeData> newsList = ParseJson.parseAuthorize(resultStr);
                if(adapter != null)
                {
                	adapter.setAuthorizeDataList(newsList);
                	adapter.notifyDataSetChanged();
                }
                
                refreshHeaderPic();
            }
            else 
            {
            	lsNewsList.onRefreshComplete();
            }
        }
    };
   
	/**
	 * Replaced by the serialized "authorize" extra in onCreate and handed to the adapter in
	 * setupContent.
	 */
	ArrayList<AgentMessageData> agentmsgList = new ArrayList<AgentMessageData>();	
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	Log.w("Baidu Mobstat","AuthorizeActivity.OnCreate()");
    	long start = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.authorize);

      //得到实际模块id
		Intent intent = getIntent();  
		Bundle bunde = intent.getExtras();		
		
		// CID must be a decimal string, because Integer.parseInt throws NumberFormatException
		// otherwise.
		int iGetID = Integer.parseInt(bunde.getString("CID"));
		cid = iGetID;
		
		agentmsgList  = (ArrayList<AgentMessageData>) bunde.getSerializable("authorize");
        
        SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");
		
        
        // Views are looked up before the first request, since the handlers use pbProcess and
        // lsNewsList.
        setupViews();
        pollContentData();

        Button btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(
        	new View.OnClickListener() 
        	{
				@Override
				public void onClick(View v) 
				{
					AuthorizeActivity.this.finish();
				}
        	});

		// 添加代理设置
		Button mBtnAuthorizeAgent = (Button)findViewById(R.id.btnPost);
		mBtnAuthorizeAgent.setOnClickListener(
			new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(AuthorizeActivity.this,
								AuthorizeAgentActivity.class);
					AuthorizeActivity.this.startActivity(intent);
				}
			});
        
		// Logs how many milliseconds onCreate took.
		long end = System.currentTimeMillis() - start;
		Log.w("AuthorizeActivity加载时间",new StringBuilder(String.valueOf(end)).toString());
	}
	
	private void setupViews()
	{
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView)findViewById(R.id.lsNewsList);
	}
	
	private void pollContentData() 
	{
		String contentUrl = contentUrlPre + "&access_token=" + token + "&uid=" + uid + "&type=" + 
				cid + "&page=" + pageCount;	
  
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();
	}
	
	private void pollTitleData()
	{
		// Runs only after the first page is parsed, because setupContent builds the adapter from
		// listContent.
		setupContent();
		addHeaderFreshEvent();
		
	    pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}

	private void refreshNewsList()
	{
		// Resetting to 1 means a later load-more continues from page 2 after a refresh.
		pageCount = 1;
        String contentUrl = contentUrlPre + "&access_token=" + token + "&uid=" + uid + "&type=" + 
				cid + "&page=" + pageCount;

		Thread myThread = new Thread(new HttpTask(contentUrl,
				topRefreshNewsListHandler));
		myThread.start();	
	}
	
	private void refreshHeaderPic()
	{
        lsNewsList.onRefreshComplete();
	}
	
	private void setupContent()
	{
		// The footer is added to the list before the adapter is set.
		View footView = LayoutInflater.from(this).inflate(R.layout.news_footer, null);
		
		lsNewsList.addFooterView(footView);
		adapter = new AuthorizeAdapter(AuthorizeActivity.this, listContent);
		adapter.setAgentmsgList(agentmsgList);
		lsNewsList.setAdapter(adapter);
		
		tvNewsFooter = (TextView)footView.findViewById(R.id.tvNewsFooter);
		pbNewsFooter = (ProgressBar)footView.findViewById(R.id.pbNewsFooter);
		
		tvNewsFooter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				tvNewsFooter.setVisibility(View.GONE);
				pbNewsFooter.setVisibility(View.VISIBLE);
				// The page is incremented before the request; moreHandler decrements it on
				// failure.
				pageCount++;
				String contentUrl = contentUrlPre + "&access_token=" + token + "&uid=" + uid + "&type=" + 
						cid + "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl,
						moreHandler));
				myThread.start();
			}
		});	
	}

	private void addHeaderFreshEvent()
	{
		// A pull gesture triggers refreshNewsList, whose handler ends the refresh indicator on
		// success and on failure.
		lsNewsList.setOnRefreshListener(
				new PullToRefreshListView.OnRefreshListener()
				{
					@Override
					public void onRefresh()
					{
						refreshNewsList();
					}
				});
	}

    
    /**
     * The StatService onResume/onPause calls are paired across the two lifecycle methods.
     */
    @Override  
    public void onResume() {  
        Log.w("Baidu Mobstat","AuthorizeActivity.OnResume()");
        super.onResume();           
        StatService.onResume(this);       
    } 
     
    @Override  
    public void onPause() {  
        Log.w("Baidu Mobstat","AuthorizeActivity.onPause()");
        super.onPause();          
        StatService.onPause(this);      
    }
	
}
