/*
 * Shows personal performance targets for the stored user id, fetched from a CRM endpoint, in a
 * pull-to-refresh list. onCreate loads the access token and user id from shared preferences, binds
 * the views and sends one request on a background thread. contentHandler parses the reply into
 * listContent, and then pollTitleData creates the adapter and the refresh listener and reveals the
 * list. A pull-to-refresh repeats the request with the current pageCount and a page size of 20,
 * and replaces the adapter data. Replies reach Handlers built on the UI thread, so they may update
 * views directly.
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

import com.Entity.EngineerTargets;
import com.activity.AddcrmInfoActivity;
import com.activity.PostBaoXiaoActivity;
import com.activity.PostCaiGouActivity;
import com.activity.PostChuChaiActivity;
import com.activity.ShowLinxiRenActivity;
import com.adapter.EngineerTargetsAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.ParseJson;

import java.util.ArrayList;

public class EngineerTargetsActivity extends
		Activity implements
		PopMenu.OnItemClickListener
{
	/**
	 * The first load sends only access_token and uid; the refresh request adds PageSize and page.
	 */
	private static final String EngineerPerformancePersonal = "http://www.crmserver.example/AndroidServer/CRM/GetEngineerPerformancePersonal.aspx";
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

	private LinearLayout layoutConsultTitle;
	private LinearLayout layoutContainer;
	ProgressBar pbProcess;
	private ViewPager viewPager;
	private String uid = "0";
	private PopMenu popMenu;
	private String access_token = "";
	private PullToRefreshListView lsNewsList;
	private ArrayList<EngineerTargets> listContent;
	private ArrayList<EngineerTargets> picContent;
	private EngineerTargetsAdapter kehuaAdapter;
	ProgressBar pbNewfooter;
	private TextView tvNewsFooter;
	/**
	 * Sent as the page parameter on pull-to-refresh. moreHandler sets it back to 1 when a page
	 * comes back empty.
	 */
	private int pageCount = 1;
	int cid = 0;
	String CrmId = null;

	Intent intent = null;

	@Override
	@SuppressWarnings("deprecation") protected void onCreate(
			Bundle savedInstanceState)
	{
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_engineer_targets);
		intent = this.getIntent();
		intent.getExtras();

		SharedPreferences sp1 = getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		// Missing values fall back to empty strings and are still sent in the query.
		access_token = sp1.getString("AccessToken", "");
		uid = sp1.getString("UID", "");

		setView();
		pollContentData();
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View arg0)
			{
				finish();
			}

		});

		Button mBtnCategoryList = (Button) findViewById(R.id.btnPost);
		popMenu = new PopMenu(this);
		popMenu.addItems(new String[] {});
		popMenu.setOnItemClickListener(this);

	}

	/**
	 * 得到历史消息
	 */
	private void pollContentData()
	{
		String contentUrl = EngineerPerformancePersonal + "?access_token="
				+ access_token + "&uid=" + uid;
		// the access token is kept out of the log
		Log.d("admin", "contentUrl---" + EngineerPerformancePersonal);
		// HttpTask reports through contentHandler, which reads arg1 == 1 as success with the body
		// held in obj as a StringBuffer.
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();

	}

	/**
	 * 实例化控件
	 */
	private void setView()
	{
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}

	/**
	 * Each index opens a different screen with request code 1. onActivityResult only passes the
	 * result to the superclass, so nothing reloads on return.
	 */
	@Override public void onItemClick(int index)
	{
		if (index == 0) {
			Intent intent = new Intent(this, AddcrmInfoActivity.class);
			startActivityForResult(intent, 1);
		} else if (index == 1) {
			Intent intent = new Intent(this, ShowLinxiRenActivity.class);
			startActivityForResult(intent, 1);

		} else if (index == 2) {
			Intent intent = new Intent(this, PostChuChaiActivity.class);
			startActivityForResult(intent, 1);

		} else if (index == 3) {
			Intent intent = new Intent(this, PostBaoXiaoActivity.class);
			startActivityForResult(intent, 1);

		} else if (index == 4) {
			Intent intent = new Intent(this, PostCaiGouActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler contentHandler = new Handler() {
		public void handleMessage(android.os.Message msg)
		{
			// The parsed list is kept in listContent so setupContent can build the adapter from
			// it. A failure hides the spinner and shows a toast, and the list stays hidden.
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				listContent = ParseJson.parseEngineerTargetsinfo(resultStr);
				pollTitleData();
			} else {
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(EngineerTargetsActivity.this, "加载失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * 实例化控件
	 */
	private void setupViews()
	{
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}

	/**
	 * 初始化列表并显示内容
	 */
	private void pollTitleData()
	{
		// The adapter is created before the refresh listener is attached, so a refresh reply
		// always finds kehuaAdapter set.
		setupContent();
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新新闻列表
	 */
	private void refreshNewsList()
	{
		// Uses the current pageCount, which stays 1 unless moreHandler changes it. For example:
		// ...?access_token=T&uid=U&PageSize=20&page=1.
		String contentUrl = EngineerPerformancePersonal + "?access_token="
				+ access_token + "&uid=" + uid + "&PageSize=" + 20
				+ "&page=" + pageCount;
		Thread myThread = new Thread(new HttpTask(
				contentUrl, topRefreshNewsListHandler));
		myThread.start();
	}

	private Handler switchTitleHandler = new Handler() {
		public void handleMessage(Message msg)
		{
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				// This local list shadows the field of the same name. The list view is shown only
				// when the reply holds at least one record.
				ArrayList<EngineerTargets> listContent = ParseJson
						.parseEngineerTargetsinfo(resultStr);
				if (kehuaAdapter != null) {
					kehuaAdapter.setApplyDataList(listContent);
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

	private void refreshHeaderPic()
	{
		lsNewsList.onRefreshComplete();

	}

	/**
	 * 初始化内容列表信息
	 */
	@SuppressWarnings("static-access") private void setupContent()
	{

		View footView = LayoutInflater.from(this).inflate(R.layout.item, null);

		// The footer is added before setAdapter, as older ListView versions require.
		lsNewsList.addFooterView(footView);
		kehuaAdapter = new EngineerTargetsAdapter(
				EngineerTargetsActivity.this, listContent);
		lsNewsList.setAdapter(kehuaAdapter);

	}

	/**
	 * 下拉刷新事件添加
	 */
	private void addHeaderFreshEvent()
	{
		lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override public void onRefresh()
			{
				refreshNewsList();
			}
		});
	}

	/**
	 * 处理刷新新闻返回的内容
	 */
	private Handler topRefreshNewsListHandler = new Handler() {
		public void handleMessage(Message msg)
		{
			// On success the parsed list replaces the adapter data, and pageCount is left
			// unchanged. Both outcomes end the header's refreshing state.
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", "resultStr--=" + resultStr);
				ArrayList<EngineerTargets> newsList = ParseJson
						.parseEngineerTargetsinfo(resultStr);
				if (kehuaAdapter != null) {
					kehuaAdapter.setApplyDataList(newsList);
					kehuaAdapter.notifyDataSetChanged();
				}
				refreshHeaderPic();
			} else {
				lsNewsList.onRefreshComplete();
			}

		}
	};

	private Handler moreHandler = new Handler() {
		public void handleMessage(Message msg)
		{
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", " resultStr--" + resultStr);
				ArrayList<EngineerTargets> moreDataList = ParseJson
						.parseEngineerTargetsinfo(resultStr);

				// A non-empty page is appended to the adapter. An empty or null page shows a toast
				// and resets pageCount to 1 rather than stepping it back.
				if (moreDataList != null && moreDataList.size() >= 1) {
					kehuaAdapter.addApplyDataList(moreDataList);
					kehuaAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(EngineerTargetsActivity.this, "没有信息啦!",
							Toast.LENGTH_SHORT).show();
					pbNewfooter.setVisibility(View.GONE);
					pageCount = 1;
				}
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
				// The footer text is hidden once pageCount exceeds 10. A reply with arg1 other
				// than 1 falls through this handler without any change.
				if (pageCount > 10) {
					tvNewsFooter.setVisibility(View.GONE);
				}

			}
		}
	};

	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg)
		{
			// Shows a toast for the what codes 404 and 408 and ignores any other code.
			switch (msg.what) {
			case 404:
				Toast.makeText(EngineerTargetsActivity.this, "请求失败",
						Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(EngineerTargetsActivity.this, "连接失败",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	// 在onResume中调用onResume
	@Override public void onResume()
	{
		Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	// 在onPause中调用onPause
	@Override public void onPause()
	{
		Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

}
