/*
 * Fetches a list of records from the CRM server's work attendance endpoint (type 2) with the
 * stored access token and user id, and shows it in a pull-to-refresh list. onCreate loads the
 * credentials, finds the views and starts the first request. Its reply, handled by contentHandler
 * on the UI thread, builds the adapter, the footer and the refresh listener. Pulling down requests
 * the list again and replaces the data, while tapping the footer requests the next page and
 * appends it; both paths share pageCount. Menu items open other CRM screens.
 */
package com.ralrofen.dk;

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

import com.Entity.testSign;
import com.activity.AddcrmInfoActivity;
import com.activity.PostBaoXiaoActivity;
import com.activity.PostCaiGouActivity;
import com.activity.PostChuChaiActivity;
import com.activity.ShowLinxiRenActivity;
import com.adapter.TestSignAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.ParseJson;

import java.util.ArrayList;

/**
 * Description: 销售人员模块
 */
public class SaleManageMainActivity extends Activity implements
		PopMenu.OnItemClickListener {
	private ViewPager viewPager; // pager

	private ArrayList<testSign> picContent;
	/**
	 * Filled only by the first successful reply and handed to the adapter; later pages and
	 * refreshes go to the adapter directly.
	 */
	private ArrayList<testSign> listContent;
	private LinearLayout layoutConsultTitle;
	private LinearLayout layoutContainer;
	private PullToRefreshListView lsNewsList;
	private TextView tvNewsFooter;
	private TestSignAdapter kehuaAdapter;
	ProgressBar pbProcess;
	ProgressBar pbNewfooter;
	private PopMenu popMenu;

	private String uid = "0";
	private String access_token = "";
	private static final String contentUrlPre = "http://www.crmserver.example/AndroidServer/CRM/GetWorkAttendenceInfoDual.aspx"; // 列表

	/**
	 * Page number of the last requested list. The first request sends no page parameter and counts
	 * as page 1. Footer taps raise it before the request, and a failed or empty reply lowers it
	 * again.
	 */
	private int pageCount = 1;

	Button mBtnCategory1;
	Button mBtnCategory2;
	Button mBtnCategory3;
	Button mBtnCategory4;
	Button mBtnCategory5;
	Button mBtnCategory6;
	Button mBtnCategory7;
	int cid = 0;
	String getCategory1;
	String getCategory2;
	String getCategory3;
	String getCategory4;
	String getCategory5;
	String getCategory6;
	String getCategory7;
	String CrmId = null;
	Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		long t1 = System.currentTimeMillis();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign__record_main);
		intent = getIntent();
		Bundle bunde = intent.getExtras();
		// Credentials are read from the shared private preferences file. Missing keys give empty
		// strings, which still go into every request URL built below.
		SharedPreferences sp = this.getSharedPreferences(
				"Cloudin_RalroFen", Context.MODE_PRIVATE);
		access_token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");

		// Views are looked up before the request starts, because contentHandler uses pbProcess and
		// lsNewsList when the reply arrives.
		setView();
		this.pollContentData();

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		popMenu = new PopMenu(this);
		popMenu.addItems(new String[] {  });
		popMenu.setOnItemClickListener(this);

	}

	/**
	 * 获取列表
	 */
	private void pollContentData() {
		// Same URL as a pull-to-refresh, with no page parameter. contentHandler's handleMessage
		// runs on the main thread because that Handler was created there, so it may touch views.
		String contentUrl = contentUrlPre+ "?access_token="
				+ access_token + "&uid="+ uid + "&type="
				+ 2;
		Log.d("admin", "pollContentData()--" + contentUrlPre);
		// client端与服务器执行sy请求，执行后的结果由contentHandler进行处理
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();
	}

	private void setView() {
		pbProcess = (ProgressBar) this.findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) this
				.findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) this
				.findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) this.findViewById(R.id.lsNewsList);

	}

	@Override
	public void onItemClick(int index) {
		// Indexes 0 to 4 each open one screen, all with request code 1; any other index does
		// nothing. onActivityResult only calls the superclass, so coming back from these screens
		// does not reload the list.
		if (index == 0) {
			Intent intent = new Intent(SaleManageMainActivity.this,
					AddcrmInfoActivity.class);

			startActivityForResult(intent, 1);

		} else if (index == 1) { // 跳转查看联系人
			Intent intent = new Intent(SaleManageMainActivity.this,
					ShowLinxiRenActivity.class);

			startActivityForResult(intent, 1);

		} else if (index == 2) {
			Intent intent = new Intent(SaleManageMainActivity.this,
					PostChuChaiActivity.class);

			startActivityForResult(intent, 1);
		}

		else if (index == 3) { // 费用报销
			Intent intent = new Intent(SaleManageMainActivity.this,
					PostBaoXiaoActivity.class);

			startActivityForResult(intent, 1);
		}

		else if (index == 4) { // 采购申请
			Intent intent = new Intent(SaleManageMainActivity.this,
					PostCaiGouActivity.class);

			startActivityForResult(intent, 1);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setupViews() {
		pbProcess = (ProgressBar) this.findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) this
				.findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) this
				.findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) this.findViewById(R.id.lsNewsList);
	}

	/**
	 * 载入列表并显示
	 */
	private void pollTitleData() {

		// Called only from contentHandler's success branch, after listContent has been set,
		// because setupContent hands that list to the new adapter.
		setupContent();
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);

	}

	private void refreshNewsList() {

		// Requests the list again from page one; topRefreshNewsListHandler replaces the adapter
		// data and resets pageCount.
		String contentUrl = contentUrlPre + "?access_token="
				+ access_token + "&uid=" + uid+"&type="+2;
		Thread myThread = new Thread(new HttpTask(contentUrl,
				topRefreshNewsListHandler));
		Log.d("admin", " contentUrl--" + contentUrlPre);
		myThread.start();
	}

	private void refreshHeaderPic() {


		// Stops the pull-to-refresh indicator after a successful refresh; the failure branch stops
		// it directly.
		lsNewsList.onRefreshComplete();
	}

	/**
	 * 主消息载入
	 */
	private void setupContent() {
		// The footer holds a "load more" text and a progress bar, which swap visibility while a
		// page loads.
		View footView = LayoutInflater.from(this).inflate(R.layout.item, null);
		lsNewsList.addFooterView(footView);

		kehuaAdapter = new TestSignAdapter(listContent, this);
		lsNewsList.setAdapter(kehuaAdapter);
		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);

		pbNewfooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);

		tvNewsFooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hiding the text while the request runs stops a second tap from requesting
				// another page. Example: with pageCount at 1, a tap requests page=2.
				tvNewsFooter.setVisibility(View.GONE);
				pbNewfooter.setVisibility(View.VISIBLE);
				pageCount++;
				String contentUrl = contentUrlPre + "?access_token="
						+ access_token + "&uid=" + uid + "&type="
						+ 2 + "&page="
						+ pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl,
						moreHandler));
				myThread.start();

			}
		});

	}

	private void addHeaderFreshEvent() {
		// 设置监听事件 获取最新数据
		lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshNewsList();

			}
		});

	}

	/**
	 * arg1 of 1 means success, with the body in a StringBuffer in obj. Any other value hides the
	 * spinner and shows a failure toast.
	 */
	private Handler contentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				listContent = ParseJson.TestparseSigninfo(resultStr);
				pollTitleData();
			} else {
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(SaleManageMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Replaces the adapter data with a fresh parse, and shows the list only when it has entries,
	 * otherwise hides it. Messages that are not a success are ignored.
	 */
	private Handler switchTitleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				ArrayList<testSign> listContent = ParseJson
						.TestparseSigninfo(resultStr);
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

	private Handler moreHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", " resultStr--" + resultStr);
				ArrayList<testSign> moreDataList = ParseJson
						.TestparseSigninfo(resultStr);
				// A null or empty page means there is no more data. pageCount steps back so the
				// next tap asks for the same page number again, e.g. from 3 back to 2.
				if (moreDataList == null || moreDataList.size() < 1) {
					Toast.makeText(SaleManageMainActivity.this, "没有信息啦!",
							Toast.LENGTH_SHORT).show();
					pbNewfooter.setVisibility(View.GONE);
					pageCount--;
				} else {

					kehuaAdapter.addCrmDataList(moreDataList);
					kehuaAdapter.notifyDataSetChanged();
				}
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
				// pageCount only reaches 11 after page 11 has loaded with data, since an empty
				// reply steps it back to 10. From then on the footer stays hidden, so loading
				// stops at eleven pages.
				if (pageCount > 10) {
					tvNewsFooter.setVisibility(View.GONE);
				}
			} else {
				// On a failed request the increment is undone and the footer is restored, so the
				// user can tap again for the same page.
				pageCount--;
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
			}
		};
	};

	private Handler topRefreshNewsListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", "resultStr--=" + resultStr);
				ArrayList<testSign> newsList = ParseJson
						.TestparseSigninfo(resultStr);
				if (kehuaAdapter != null) {
					kehuaAdapter.setApplyDataList(newsList);
					// The reset happens only when the adapter exists, so the next footer tap asks
					// for page 2.
					pageCount = 1;
					kehuaAdapter.notifyDataSetChanged();
				}
				// Ends the refresh indicator after the new data has been applied.
				refreshHeaderPic();

			} else {
				lsNewsList.onRefreshComplete();
			}

		}
	};

	/**
	 * Turns status codes carried in what into toasts: 404 shows request failed, 408 shows
	 * connection failed, and any other code is ignored.
	 */
	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(SaleManageMainActivity.this, "请求失败", Toast.LENGTH_LONG)
						.show();
				break;
			case 408:
				Toast.makeText(SaleManageMainActivity.this, "连接失败", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onResume() {
		// Each resume and pause is reported to StatService, so the two calls stay paired for every
		// visit to the screen.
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
