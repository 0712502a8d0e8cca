/*
 * Shows a scrollable list of company location records fetched over HTTP, with pull-to-refresh and
 * a footer that loads further pages. onCreate reads the access token and uid from preferences and
 * starts a background HttpTask. Its reply arrives on contentHandler, which parses the list and
 * then, through pollTitleData, builds the adapter, the footer and the refresh listener. Later
 * refreshes and page loads reuse the same URL and report back through their own handlers. Those
 * handlers share the adapter and pageCount.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.content.Context;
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

import com.Entity.Sign_info_Main;
import com.activity.AddcrmInfoActivity;
import com.activity.PostBaoXiaoActivity;
import com.activity.PostCaiGouActivity;
import com.activity.PostChuChaiActivity;
import com.activity.ShowLinxiRenActivity;
import com.adapter.Sign_info_main;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.ParseJson;

import org.apache.http.HttpStatus;

import java.util.ArrayList;

public class Sign_info_MainActivity extends Activity implements PopMenu.OnItemClickListener
{

	Intent intent = null;

	private ArrayList<Sign_info_Main> listContent;

	private ArrayList<Sign_info_Main> listContentInfo; // 内容
	private ArrayList<Sign_info_Main> picContent;// 顶部图片
	/**
	 * Replaced in onCreate by the stored "UID" value, or by "" when none is stored. That value is
	 * then sent as the uid query parameter.
	 */
	private String uid = "0";
	private Sign_info_main kehuaAdapter;
	private PullToRefreshListView lsNewsList; // 下拉控件
	private LinearLayout layoutConsultTitle, layoutContainer; // 子标题

	private TextView tvNewsFooter;
	private ProgressBar pbProcess, pbNewfooter; // 加载
	private String access_token = "";
	/**
	 * The last page requested by the footer. Pull-to-refresh resets it to 1, a footer tap raises
	 * it before the request, and a failed or empty page lowers it again.
	 */
	private int pageCount = 1;
	int cid = 0;
	String CrmId = null;
	private ViewPager viewPager; // 页卡

	Button mBtnCategory1;
	Button mBtnCategory2;
	Button mBtnCategory3;
	Button mBtnCategory4;
	Button mBtnCategory5;
	Button mBtnCategory6;
	Button mBtnCategory7;
	String getCategory1;
	String getCategory2;
	String getCategory3;
	String getCategory4;
	String getCategory5;
	String getCategory6;
	String getCategory7;
	private PopMenu popMenu;

	/**
	 * Every request appends access_token and uid to this address. Only footer paging also adds
	 * PageSize and Page.
	 */
	private static final String contentUrlPre = "http://www.service.example/AndroidServer/CRM/GetCompanyLocationInfo.aspx";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_info__main);

		intent = getIntent();
		intent.getExtras();
		// Both values fall back to "" when absent, and the empty strings are still put into the
		// request URL.
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		access_token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");

		setView();

		// Starts the first load on a worker thread. The list and footer are only built once the
		// reply reaches contentHandler.
		pollContentData();

		Button btnBack = (Button) findViewById(R.id.btnBack);

		btnBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				finish();
			}

		});
		// Selections from this menu are delivered to onItemClick.
		popMenu = new PopMenu(this);
		popMenu.addItems(new String[0]);
		popMenu.setOnItemClickListener(this);
	}

	/**
	 * Handler fields are created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views. Every handler here treats arg1 == 1 as success
	 * with a StringBuffer body in obj.
	 */
	private Handler contentHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{

			if (msg.arg1 == 1)
			{
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", "resultStr--" + resultStr);
				// listContent must be filled before pollTitleData, because setupContent passes it
				// to the new adapter.
				listContent = ParseJson.parseSign_info_Main_Info(resultStr);
				pollTitleData();
			} else
			{
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(Sign_info_MainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
			}
		}

	};

	/**
	 * Only stores the parsed list in listContentInfo and changes no views.
	 */
	private Handler contentHandler1 = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{

			if (msg.arg1 == 1)
			{
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", "resultStr--" + resultStr);
				listContentInfo = ParseJson.parseSign_info_Main_Info(resultStr);
			}
		}

	};

	/**
	 * Requests the first result set without PageSize or Page parameters.
	 */
	private void pollContentData()
	{
		String contentUrl = contentUrlPre + "?access_token=" + access_token
				+ "&uid=" + uid;
		Log.d("admin", "contentUrl---" + contentUrlPre);

		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();

	}

	private void setView()
	{
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);

		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);

	}

	/**
	 * Indices 0 to 4 each open a different screen with request code 1; any other index does
	 * nothing.
	 */
	@Override
	public void onItemClick(int index)
	{
		if(index==0){
			Intent intent = new Intent(Sign_info_MainActivity.this,AddcrmInfoActivity.class);
		    startActivityForResult(intent, 1);
		}else if(index==1){
			Intent intent = new Intent(Sign_info_MainActivity.this,ShowLinxiRenActivity.class);
		    startActivityForResult(intent, 1);
		}else if(index==2){
			Intent intent = new Intent(Sign_info_MainActivity.this,
					PostChuChaiActivity.class);
			startActivityForResult(intent, 1);
		}else if(index==3){
			Intent intent = new Intent(Sign_info_MainActivity.this,
					PostBaoXiaoActivity.class);
			startActivityForResult(intent, 1);
		}else if(index==4){
			Intent intent = new Intent(Sign_info_MainActivity.this,
					PostCaiGouActivity.class);
			startActivityForResult(intent, 1);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results for request code 1 are not handled beyond the default.
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void setupViews()
	{
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);

		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);

	}

	/**
	 * The adapter and footer must exist before the spinner is hidden and the container shown, or
	 * an empty screen would appear.
	 */
	private void pollTitleData()
	{
		setupContent();
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);

	}

	/**
	 * Replaces the adapter's data with a fresh list and shows the ListView only when that list has
	 * at least one entry. In either case the spinner is hidden.
	 */
	private Handler switchTitleHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.arg1 == 1)
			{
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();

				ArrayList<Sign_info_Main> listContent = ParseJson
						.parseSign_info_Main_Info(resultStr);

				if (kehuaAdapter != null)
				{
					kehuaAdapter.setApplyDataList(listContent);
					kehuaAdapter.notifyDataSetChanged();
				}
				if (listContent.size() > 0)
				{
					pbProcess.setVisibility(View.GONE);

					lsNewsList.setVisibility(View.VISIBLE);
				} else
				{
					pbProcess.setVisibility(View.GONE);
					lsNewsList.setVisibility(View.GONE);
				}

			}
		}

	};

	/**
	 * Appends a further page to the adapter. On failure it only restores the footer and the page
	 * count.
	 */
	private Handler moreHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.arg1 == 1)
			{
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", " resultStr--" + resultStr);

				ArrayList<Sign_info_Main> moreDataList = ParseJson
						.parseSign_info_Main_Info(resultStr);
				Log.d("admin", "moreDataList---" + moreDataList.size());
				if (moreDataList != null && moreDataList.size() >= 1)
				{

					kehuaAdapter.addCrmDataList(moreDataList);
					kehuaAdapter.notifyDataSetChanged();
				} else
				{
					Toast.makeText(Sign_info_MainActivity.this, "没有信息啦!",
							Toast.LENGTH_SHORT).show();
					pbNewfooter.setVisibility(View.GONE);
					// Undoes the increment made by the footer tap so a retry asks for the same
					// page. For example, if page 3 is empty, pageCount returns to 2 and the next
					// tap requests page 3 again.
					pageCount--;
				}
				// Restores the clickable footer text that the tap had hidden, and hides the
				// footer's progress bar.
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
				// After more than ten pages have been loaded (pageCount 11), the footer text stays
				// hidden, so no further paging is possible.
				if (pageCount > 10)
				{
					tvNewsFooter.setVisibility(View.GONE);
				}
			} else
			{
				pageCount--;
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Reply to pull-to-refresh. It swaps in the new first result set, then ends the refresh
	 * animation through refreshHeaderPic.
	 */
	private Handler topRefreshNewsListHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.arg1 == 1)
			{
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();

				Log.d("admin", "resultStr--=" + resultStr);
				ArrayList<Sign_info_Main> newsList = ParseJson
						.parseSign_info_Main_Info(resultStr);

				if (kehuaAdapter != null)
				{
					kehuaAdapter.setApplyDataList(newsList);
					// After a refresh the list holds the first result set again, so the next
					// footer tap must ask for Page=2.
					pageCount = 1;
					kehuaAdapter.notifyDataSetChanged();
				}
				refreshHeaderPic();
			} else
			{
				// The refresh indicator is stopped on failure too; otherwise the header would keep
				// spinning.
				lsNewsList.onRefreshComplete();
			}
		}
	};

	/**
	 * Uses the same unpaged URL as the first load, but reports to topRefreshNewsListHandler.
	 */
	private void refreshNewsList()
	{

		Log.d("admin", "请求设置");
		String contentUrl = contentUrlPre + "?access_token=" + access_token
				+ "&uid=" + uid;
		Thread myThread = new Thread(new HttpTask(contentUrl,
				topRefreshNewsListHandler));
		Log.d("admin", " contentUrl--" + contentUrlPre);
		myThread.start();
	}

	private void refreshHeaderPic()
	{
		lsNewsList.onRefreshComplete();
	}

	/**
	 * Attaches the "more" footer and creates the adapter over listContent. The footer views are
	 * looked up inside the inflated footer, not the activity layout.
	 */
	private void setupContent()
	{
		View footView = LayoutInflater.from(this).inflate(
				R.layout.news_footer, null);
		lsNewsList.addFooterView(footView);
		kehuaAdapter = new Sign_info_main(listContent, this);
		lsNewsList.setAdapter(kehuaAdapter);
		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);

		pbNewfooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);
		tvNewsFooter.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				tvNewsFooter.setVisibility(View.GONE);
				pbNewfooter.setVisibility(View.VISIBLE);
				// Page numbers start at 1, so the first tap requests Page=2 with 20 items per
				// page.
				pageCount++;
				String contentUrl = contentUrlPre + "?access_token="
						+ access_token + "&uid=" + uid + "&PageSize="
						+ 20 + "&Page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl,
						moreHandler));
				myThread.start();
			}
		});
	}

	/**
	 * A pull gesture on the list triggers refreshNewsList.
	 */
	private void addHeaderFreshEvent()
	{
		lsNewsList
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
				{
					public void onRefresh()
					{
						refreshNewsList();

					}
				});
	}

	/**
	 * Turns HTTP status codes carried in msg.what into a toast. Timeout and not-found each get a
	 * message; other codes leave hintMessage empty and show nothing.
	 */
	private Handler httpHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			String hintMessage = "";
			switch (msg.what)
			{
			case HttpStatus.SC_REQUEST_TIMEOUT:
			{
				hintMessage = "连接失败";
				break;
			}
			case HttpStatus.SC_NOT_FOUND:
			{
				hintMessage = "请求失败";
				break;
			}

			}
			if (hintMessage != null && !hintMessage.equals(""))
			{
				Toast.makeText(Sign_info_MainActivity.this, hintMessage,
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Pairs with onPause so StatService can record each visible period of this screen.
	 */
	@Override
	public void onResume()
	{
		Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause()
	{
		Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
