/*
 * Shows the products of one order as a paged list fetched from an HTTP server, keyed by the order
 * number passed in the launching intent and by the token and user id from shared preferences.
 * onCreate starts the first request, and each request runs an HttpTask on a new thread that
 * reports back through a Handler: arg1 == 1 means success, with the response in a StringBuffer.
 * The first successful reply builds the list with a load-more footer and pull-to-refresh. Later
 * replies either replace the adapter data (refresh, back to page 1) or append to it (next page).
 * The shared pageCount decides which page each request asks for.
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

import com.Entity.Product;
import com.activity.AddcrmInfoActivity;
import com.activity.PostBaoXiaoActivity;
import com.activity.PostCaiGouActivity;
import com.activity.PostChuChaiActivity;
import com.activity.ShowLinxiRenActivity;
import com.adapter.LinxirenAdapter;
import com.adapter.ProductAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.data.LinxiRen;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.ParseJson;

import java.util.ArrayList;

public class ShowProDuctMainActivity extends Activity implements PopMenu.OnItemClickListener{
private String uid="0";
private String access_token="";
private ViewPager viewPager;
int cid=0;
String getCategory1;
String getCategory2;
String getCategory3;
String getCategory4;
String getCategory5;
String getCategory6;
String getCategory7;
Button mBtnCategory1;
Button mBtnCategory2;
Button mBtnCategory3;
Button mBtnCategory4;
Button mBtnCategory5;
Button mBtnCategory6;
Button mBtnCategory7;
private static final String ContactsUrl = "http://crm-server.example/AndroidServer/CRM/OrderDetailForProduct.aspx";
private ProductAdapter kehuaAdapter;
private LinxirenAdapter LinxirenAdapter;
/**
 * One-based number of the last page requested; the load-more path moves it up and moves it back
 * down when that request returns nothing or fails.
 */
private int pageCount=1;

/**新闻页脚提示*/
private TextView tvNewsFooter;
/**新闻页脚等待*/
ProgressBar pbNewfooter;
/**过程等待*/
ProgressBar pbProcess;
/**容器*/
private LinearLayout layoutContainer;
private ArrayList<Product> picContent;
private ArrayList<Product> listContent;
String CrmId =null;
/**顶部切换列表*/
private PullToRefreshListView lsNewsList;
/**咨询标题*/
private LinearLayout layoutConsultTitle;
Intent intent =null;
String Orderno="";
private PopMenu popMenu;
/**
 * Created on the activity's thread, so a reply posted from the worker thread is handled on the UI
 * thread. Only this handler stores its parsed list in the listContent field, which setupContent
 * and getId later read.
 */
private Handler contentHandler = new Handler()
{
	@Override
	public void handleMessage(Message msg)
	{
		if(msg.arg1==1)
		{
			StringBuffer result = (StringBuffer)msg.obj;
			String resultStr = result.toString();
			listContent = ParseJson.parseProDuctInfo(resultStr);
			pollTitleData();
		}
		else
		{
			pbProcess.setVisibility(View.GONE);
			Toast.makeText(ShowProDuctMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
		}
	}

};
@Override
protected void onCreate(Bundle savedInstanceState) {
	// Must come before setContentView, because Android rejects window features requested after
	// content is set.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	System.currentTimeMillis();
	super.onCreate(savedInstanceState);
	 setContentView(R.layout.activity_show_pro_duct_main);
	 intent =getIntent();
	 // Needs the launching intent to carry extras with "Orderno"; getExtras() gives null
	 // otherwise.
	 Orderno =intent.getExtras().getString("Orderno");
	 SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
	 access_token=sp.getString("AccessToken", "");
		uid=sp.getString("UID", "");
	setView();
	pollContentData();
      SharedPreferences.Editor ed=sp.edit();
       // CrmId is written to preferences only when it was set before this point, for example by
       // getId.
       if(CrmId!=null)
       {
       ed.putString("id", CrmId);
       ed.commit();
       }
       Button back = (Button) findViewById(R.id.btnBack);
       back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
       // The menu gets no item labels here; clicks on it arrive in onItemClick.
       popMenu = new PopMenu(this);
		popMenu.addItems(new String[]{});
		popMenu.setOnItemClickListener(this);
       
}

/**
 * 获取订单产品列表
 */
private void pollContentData()
{
	/**查询URL*/
	String contentUrl = ContactsUrl+"?access_token="+access_token+"&uid="+uid+"&Orderno="+Orderno+"&PageSize=20&Page="+pageCount; 
	// Logs the request without the access token and uid.
	Log.d("admin", "contentUrl---"+ContactsUrl+"?Orderno="+Orderno+"&PageSize=20&Page="+pageCount);
	Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
			myThread.start();
}

/**
 * Must run before any handler touches pbProcess or lsNewsList.
 */
private void setView()
{
	pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
	layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
	layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);	
	lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
}
/**
 * Positions 0 to 4 each open a different form activity with request code 1; any other position
 * does nothing.
 */
@Override
public void onItemClick(int position) {
	if (position == 0) {
		Intent intent=new Intent(this,AddcrmInfoActivity.class);
		    startActivityForResult(intent, 1);
			} else if (position == 1) {
			Intent intent=new Intent(this,ShowLinxiRenActivity.class);
			startActivityForResult(intent, 1);
		} else if (position == 2) {
		Intent intent=new Intent(this,PostChuChaiActivity.class);
	    startActivityForResult(intent, 1);
		} else if (position == 3) {
			Intent intent=new Intent(this,PostBaoXiaoActivity.class);
		    startActivityForResult(intent, 1);
			} else if (position == 4) {
	    Intent intent=new Intent(this,PostCaiGouActivity.class);
		 startActivityForResult(intent, 1);
	}
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	
}


/**
 * Looks up the same four views as setView.
 */
private void setupViews()
{
	pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
	layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
	layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);	
	lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
}

/**
 * Replaces the adapter data and shows the list only when at least one product came back. A failure
 * reply is ignored.
 */
private Handler switchTitleHandler = new Handler()
{
	@Override
	public void handleMessage(Message msg)
	{
		if(msg.arg1==1)
		{
			StringBuffer result = (StringBuffer)msg.obj;
			String resultStr = result.toString();
			ArrayList<Product> listContent = ParseJson.parseProDuctInfo(resultStr);
			if(kehuaAdapter!=null)
			{
				kehuaAdapter.setApplyDataList(listContent);
	    		kehuaAdapter.notifyDataSetChanged();
			}
			if(listContent.size()>0)
			{	
				pbProcess.setVisibility(View.GONE);
				lsNewsList.setVisibility(View.VISIBLE);
				
			}
			else
			{
				pbProcess.setVisibility(View.GONE);
				lsNewsList.setVisibility(View.GONE);
			}
		}
	}

};

/**
 * Same as switchTitleHandler, but for contact records and the LinxirenAdapter.
 */
private Handler LinxirenHandler = new Handler()
{
	@Override
	public void handleMessage(Message msg)
	{
		if(msg.arg1==1)
		{
			StringBuffer result = (StringBuffer)msg.obj;
			String resultStr = result.toString();
			ArrayList<LinxiRen> listContent = ParseJson.parseLinxinRen(resultStr);
			if(LinxirenAdapter!=null)
			{
				LinxirenAdapter.setLinLinxirenList(listContent);
	    		LinxirenAdapter.notifyDataSetChanged();
			}
			if(listContent.size()>0)
			{	
				pbProcess.setVisibility(View.GONE);
				lsNewsList.setVisibility(View.VISIBLE);
				
			}
			else
			{
				pbProcess.setVisibility(View.GONE);
				lsNewsList.setVisibility(View.GONE);
			}
		}
	}

};

private Handler moreHandler = new Handler()
{
	@Override
	public void handleMessage(Message msg)
	{
		if(msg.arg1==1)
		{
			StringBuffer result = (StringBuffer)msg.obj;
			String resultStr = result.toString();
			Log.d("admin", " resultStr--"+resultStr);
			ArrayList<Product> listContent = ParseJson.parseProDuctInfo(resultStr);
			// Rolling pageCount back means the next footer click asks for the same page again: at
			// page 3, a click requests 4, an empty reply sets it back to 3, and the next click
			// requests 4 again.
			if(listContent==null||listContent.size()<1)
			{
				Toast.makeText(ShowProDuctMainActivity.this, "没有信息了", Toast.LENGTH_SHORT).show();
				pbNewfooter.setVisibility(View.GONE);
				pageCount--;
			}
			else
			{
	    		kehuaAdapter.addApplyDataList(listContent);
	    		kehuaAdapter.notifyDataSetChanged();
			}
			tvNewsFooter.setVisibility(View.VISIBLE);
			pbNewfooter.setVisibility(View.GONE);
			// Hides the footer for good once more than ten pages have been requested, so at most
			// 11 pages of 20 items are loaded through it.
			if(pageCount>10)
			{
				tvNewsFooter.setVisibility(View.GONE);
			}
		}
		else
		{
			// On failure the page number is rolled back and the footer shown again so the user can
			// retry.
			pageCount--;
			tvNewsFooter.setVisibility(View.VISIBLE);
			pbNewfooter.setVisibility(View.GONE);
		}
	}

};


/**
 * Runs once, after the first page arrives; it wires the list and only then swaps the spinner for
 * the container.
 */
private void pollTitleData()
{
	setupContent();
	/**添加下拉刷新处理*/
	addHeaderFreshEvent();
	pbProcess.setVisibility(View.GONE);
	layoutContainer.setVisibility(View.VISIBLE);
	
}



/**
 * 刷新新闻列表
 */
private void refreshNewsList()
{
	/**查询URL*/
	String contentUrl = ContactsUrl+"?access_token="+access_token+"&uid="+uid+"&Orderno="+Orderno+"&PageSize=20&Page=1"; 
	Thread myThread = new Thread(new HttpTask(contentUrl, topRefreshNewsListHandler));
			myThread.start();
}

/**
 * 结束下拉刷新
 */
private void refreshHeaderPic()
{
	
	lsNewsList.onRefreshComplete();
}

/**
 * 设置内容
 */
private void setupContent()
{
	// The footer holds both the "more" text and its progress bar, and only one of the two is
	// visible at a time.
	View footView = LayoutInflater.from(this).inflate(R.layout.item, null);
	lsNewsList.addFooterView(footView);
	// Wraps the listContent field from the first reply, so that field must already be set by
	// contentHandler.
	kehuaAdapter =new ProductAdapter(this,listContent);
	lsNewsList.setAdapter(kehuaAdapter);
	tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
/**文字等待页脚图片*/
	pbNewfooter = (ProgressBar) footView
	.findViewById(R.id.pbNewsFooter);
	tvNewsFooter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               tvNewsFooter.setVisibility(View.GONE);
               pbNewfooter.setVisibility(View.VISIBLE);
               // Moves the page number up before the request is sent; moreHandler moves it back if
               // that page turns out empty or fails.
               pageCount++;
        	   String contentUrl = ContactsUrl+"?access_token="+access_token+"&uid="+uid+"&Orderno="+Orderno+"&PageSize=20&Page="+pageCount; 
        	   Thread myThread = new Thread(new HttpTask(contentUrl, moreHandler));
        	   myThread.start();
           

            }
        });
}


/**
 * A successful refresh replaces everything shown with page 1 and resets pageCount. Success and
 * failure both end the pull-to-refresh animation so the header doesn't stay spinning.
 */
private Handler topRefreshNewsListHandler = new Handler()
{
	@Override
	public void handleMessage(Message msg)
	{
		if(msg.arg1==1)
		{
			StringBuffer result = (StringBuffer)msg.obj;
			String resultStr = result.toString();
			Log.d("admin", "resultStr--=" + resultStr);
			ArrayList<Product> newsList=ParseJson.parseProDuctInfo(resultStr);
			if(kehuaAdapter!=null)
			{
				kehuaAdapter.setApplyDataList(newsList);
	    		kehuaAdapter.notifyDataSetChanged();
				pageCount=1;
			}
			/**结束下拉刷新*/
			refreshHeaderPic();
		}
		else
		{
			lsNewsList.onRefreshComplete();
		}
	}
};


/**
 * 添加下拉刷新事件
 */
private void addHeaderFreshEvent()
{
	lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
		
		@Override
		public void onRefresh() {
				refreshNewsList();
		}
	});
}


/**
 * Returns the id of the last product in listContent and caches it in CrmId. With an empty list it
 * returns whatever CrmId already held; listContent must have been loaded first.
 */
public String getId() {
	for (int i = 0; i < listContent.size(); i++) {
		CrmId = listContent.get(i).getId();
	}
	return CrmId;
}
/**
 * Handle delay http
 */
private Handler httpHandler = new Handler()
{
	@Override
	public void handleMessage(Message msg)
	{
		// Shows a long toast for message codes 404 and 408 and ignores every other code.
		switch(msg.what)
		{
		case 404:
			Toast.makeText(ShowProDuctMainActivity.this, "\u7487\u950b\u7730\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG).show();
			break;
		case 408:
			Toast.makeText(ShowProDuctMainActivity.this,"\u6769\u70b4\u5e34\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG).show();
			break;
		}
	}

};

	/********为统计分析， 记录并统计此Activity的启动*******************************************/
	@Override
	public void onResume() {
		// Reports this activity's resume and pause to the statistics service so its visits are
		// counted; the log tag and text are used as they stand.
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
}
