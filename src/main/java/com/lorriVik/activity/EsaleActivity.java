/*
 * Shows a paged list of sales-activity records fetched over HTTP for the user whose access token
 * and UID come from shared preferences. onCreate reads the credentials, binds views and starts the
 * first request on a worker thread; contentHandler parses the reply on the UI thread and
 * pollTitleData builds the adapter, footer and pull-to-refresh listener. A pull-down reloads page
 * 1 and replaces the adapter data, while a footer tap fetches the next page and appends it.
 * pageCount is the shared paging state: it is raised before each load-more request and lowered
 * again when that request fails or returns nothing.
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

import com.Entity.Esale;
import com.Entity.Indent;
import com.activity.PostBaoXiaoActivity;
import com.activity.PostCaiGouActivity;
import com.activity.PostChuChaiActivity;
import com.adapter.LorrivikAdapter;
import com.adapter.LinxirenAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.popmenu.PopMenu.OnItemClickListener;
import com.util.ParseJson;

import java.util.ArrayList;

public class EsaleActivity extends Activity implements OnItemClickListener {
	/**
	 * Replaces the adapter data with the parsed reply. It shows the list only when at least one
	 * record came back, and hides the progress bar in both cases.
	 */
	private Handler switchTitleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				final String resultStr = result.toString();
				ArrayList<Esale> listContent = ParseJson.parseSalesInfo(resultStr);
				if (OrderAdapter != null) {
					OrderAdapter.setApplyDataList(listContent);
					OrderAdapter.notifyDataSetChanged();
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
	private LorrivikAdapter OrderAdapter;
	private PullToRefreshListView lsNewsList;
	private ArrayList<Esale> listContent;
	private ProgressBar pbProcess;

	private LinearLayout layoutContainer, layoutConsultTitle;
	private ProgressBar pbNewfooter;
	private TextView tvNewsFooter;

	private String uid = "0", access_token = "";
	/**
	 * Base address for the sales-activity requests; the query string with token, uid and page is
	 * appended per request.
	 */
	private static final String contentUrlPre = "http://www.crmhost.example/AndroidServer/CRM/GetCustomerInfo.aspx";
	private static final String GetSalesActivityInfo = "http://www.crmhost.example/AndroidServer/CRM/GetSalesActivityInfo.aspx";
	/**
	 * Page of the last successful load, starting at 1; refreshNewsList resets it and the footer
	 * click advances it.
	 */
	private int pageCount = 1;
	private ViewPager viewPager;
	private ArrayList<Indent> picContent;

	private LinxirenAdapter LinxirenAdapter;
	Button mBtnCategory1, mBtnCategory2, mBtnCategory3, mBtnCategory4,
			mBtnCategory5, mBtnCategory6, mBtnCategory7;
	int cid = 0;
	String CrmId = null;

	String getCategory1, getCategory2, getCategory3, getCategory4,
			getCategory5, getCategory6, getCategory7;
	Intent intent = null;
	private PopMenu popMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 获取当前系统时间戳
		System.currentTimeMillis();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esale);
		intent = this.getIntent();

		intent.getExtras();
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		// 从sp获取状态
		access_token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");
		setView();

		pollContentData();

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		Button mBtnCategoryList = (Button) findViewById(R.id.btnPost);
		// popMenu is assigned a few lines below, but it is only read when the button is clicked,
		// after onCreate has finished.
		mBtnCategoryList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (v.getId() == R.id.btnPost) {
					popMenu.showAsDropDown(v);
				}
			}
		});
		popMenu = new PopMenu(this);
		// 添加列表项
		popMenu.addItems(new String[] { "添加销售活动记录", "添加订单" });
		popMenu.setOnItemClickListener(this);

	}

	/**
	 * arg1 == 1 marks a successful reply whose body is a StringBuffer in obj. listContent must be
	 * filled before pollTitleData, since setupContent hands it to the new adapter. A failure only
	 * hides the spinner, so the list container stays hidden.
	 */
	private Handler contentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				final String resultStr = result.toString();
				Log.d("admin", "resultStr---" + resultStr);
				listContent = ParseJson.parseSalesInfo(resultStr);
				pollTitleData();

			} else {
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(EsaleActivity.this, "请求失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	private void pollContentData() {
		String contentUrl = GetSalesActivityInfo + "?access_token="
				+ access_token + "&uid=" + uid + "&type=1&Page=" + pageCount;

		// 不记录含访问令牌的完整地址
		Log.d("admin", "contentUrl---" + GetSalesActivityInfo);

		// The request runs off the UI thread, and the handler given to HttpTask receives the
		// reply.
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();
	}

	private void setView() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}

	/**
	 * The index follows the order of the items added to popMenu in onCreate: 0 opens the
	 * sales-activity form and 1 opens the order form. Every branch uses request code 1.
	 */
	@Override
	public void onItemClick(int index) {

		if (index == 0) {
			// 打开手动添加功能！
			Intent intent = new Intent(this, AddEsaleActivity.class);
			startActivityForResult(intent, 1);
		} else if (index == 1) {
			// 打开手动添加功能！
			Intent intent = new Intent(this, AddIndentActivity.class);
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

	/**
	 * Only the superclass is called, so returning from the add screens leaves the list as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setupViews() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);

	}

	/**
	 * Runs once, after the first successful load, so the footer and refresh listener are attached
	 * a single time.
	 */
	private void pollTitleData() {
		setupContent();
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets paging so that later footer taps continue from page 2, and asks for 20 records per
	 * page.
	 */
	private void refreshNewsList() {
		pageCount = 1;
		String contentUrl = GetSalesActivityInfo + "?access_token="
				+ access_token + "&uid=" + uid + "&type=1&PageSize=" + 20
				+ "&page=" + pageCount;

		Thread myThread = new Thread(new HttpTask(contentUrl,
				topRefreshNewsListHandler));
		myThread.start();
	}

	private Handler topRefreshNewsListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Success swaps the whole data set for page 1. Both branches end with
			// onRefreshComplete, on success through refreshHeaderPic, so the pull-down indicator
			// always stops.
			if (msg.arg1 == 1) {
				// 如果数据加载成功，则填充listView
				StringBuffer result = (StringBuffer) msg.obj;
				final String resultStr = result.toString();
				Log.d("admin", "resultStr--=" + resultStr);
				ArrayList<Esale> newsList = ParseJson
						.parseSalesInfo(resultStr);
				if (OrderAdapter != null) {
					OrderAdapter.setApplyDataList(newsList);
					OrderAdapter.notifyDataSetChanged();
				}
				refreshHeaderPic();
			} else {
				lsNewsList.onRefreshComplete();
			}
		}
	};

	private void refreshHeaderPic() {
		lsNewsList.onRefreshComplete();
	}

	private void setupContent() {
		// 填充lsView
		LayoutInflater inflater = LayoutInflater.from(this);

		View footView = inflater.inflate(R.layout.news_footer, null);

		// The footer is added before setAdapter so it is part of the list when the adapter is
		// attached.
		lsNewsList.addFooterView(footView);

		OrderAdapter = new LorrivikAdapter(this, listContent);

		lsNewsList.setAdapter(OrderAdapter);

		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
		pbNewfooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);

		// Hides the footer text and shows its spinner while a request is pending. pageCount is
		// raised before the URL is built; for example, a tap at page 3 requests page 4.
		tvNewsFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tvNewsFooter.setVisibility(View.GONE);
				pbNewfooter.setVisibility(View.VISIBLE);
				pageCount++;
				String contentUrl = GetSalesActivityInfo + "?access_token="
						+ access_token + "&type=1&uid=" + uid + "&PageSize="
						+ 20 + "&page=" + pageCount;

				Thread myThread = new Thread(new HttpTask(contentUrl,
						moreHandler));
				myThread.start();
			}
		});
	}

	private void addHeaderFreshEvent() {
		lsNewsList
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refreshNewsList();
					}
				});
	}

	/**
	 * On success, an empty or null page shows a toast and undoes the increment. From the example,
	 * pageCount goes back from 4 to 3, so the next tap asks for page 4 again. A non-empty page is
	 * appended to the adapter.
	 */
	private Handler moreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				final String resultStr = result.toString();
				Log.d("admin"," resultStr--" + resultStr);
				ArrayList<Esale> moreDataList = ParseJson.parseSalesInfo(resultStr);
				if (moreDataList == null || moreDataList.size() < 1) {
					Toast.makeText(EsaleActivity.this, "没有信息了", Toast.LENGTH_SHORT)
							.show();
					pbNewfooter.setVisibility(View.GONE);
					pageCount--;
				} else {
					OrderAdapter.addApplyDataList(moreDataList);
					OrderAdapter.notifyDataSetChanged();
				}
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
				// Once more than 10 pages are loaded, the footer text stays hidden: after page 11
				// succeeds, pageCount is 11 and no further taps are possible.
				if (pageCount > 10) {
					tvNewsFooter.setVisibility(View.GONE);
				}
			} else {
				// A failed request also undoes the increment and restores the footer text so the
				// user can retry the same page.
				pageCount--;
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
			}
		}
	};
	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reacts only to what codes 404 and 408 with a long toast; any other code is ignored.
			switch (msg.what) {
			case 404:
				Toast.makeText(EsaleActivity.this, "\u7487\u950b\u7730\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG)
						.show();
				break;
			case 408:
				Toast.makeText(EsaleActivity.this, "\u6769\u70b4\u5e34\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};

	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
		super.onResume();
		// StatService.onResume and the StatService.onPause call in onPause are paired to record
		// page time in Baidu Mobstat.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
