/*
 * Fetches the work-plan entries for one date from a server and shows them in a pull-to-refresh
 * list. onCreate turns the "Flag5" extra into the request date Data, loads the token and user id
 * from preferences, and starts a background HttpTask. Its reply reaches contentHandler on the main
 * thread, which parses it into listContent and then builds the adapter, the footer and the refresh
 * listener. Later loads from pull-to-refresh or the footer day buttons build the same URL with the
 * current Data and replace the adapter's rows through their own handlers. A PopMenu opens one of
 * five other screens.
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

import com.Entity.WorkPlan;
import com.activity.AddcrmInfoActivity;
import com.activity.PostBaoXiaoActivity;
import com.activity.PostCaiGouActivity;
import com.activity.PostChuChaiActivity;
import com.activity.ShowLinxiRenActivity;
import com.adapter.WorkPlanAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.custom.PullToRefreshListView.OnRefreshListener;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.popmenu.PopMenu.OnItemClickListener;
import com.util.CalendarUtil;
import com.util.ParseJson;

import java.util.ArrayList;
import java.util.Calendar;

public class FiveMainActivity extends Activity implements OnItemClickListener {
	/**
	 * Base endpoint; access_token, uid and date are appended as query parameters on every request.
	 */
	private static final String PlanWorkDailyUrl = "http://www.service.example/AndroidServer/CRM/GetPlanWorkDaily.aspx";
	/**
	 * Replaced in onCreate by the stored "UID" value, or by an empty string if that key is
	 * missing.
	 */
	private String uid = "0";
	private String access_token = "";
	private PullToRefreshListView lsNewsList;
	private WorkPlanAdapter kehuaAdapter;
	/**
	 * Set back to 1 by moreHandler when a requested day has no entries.
	 */
	private int pageCount = 1;


	int cid = 0;

	/**
	 * Stays null until the first successful reply, so the adapter is created only after that reply
	 * arrives.
	 */
	private ArrayList<WorkPlan> listContent = null;

	private LinearLayout layoutContainer;

	private ViewPager viewPager = null;

	private LinearLayout layoutConsultTitle;

	ProgressBar pbProcess, pbNewfooter;
	private PopMenu popMenu = null;
	private TextView tvNewsFooter;
	private Button Yest;
	private Button tom;
	Intent intent = null;
	/**
	 * Date sent as the date parameter; every request builder reads it and the footer buttons
	 * overwrite it.
	 */
	String Data = "";
	Button mBtnCategory1, mBtnCategory2, mBtnCategory3, mBtnCategory4,
			mBtnCategory5, mBtnCategory6, mBtnCategory7;
	String getCategory1, getCategory2, getCategory3, getCategory4,
			getCategory5, getCategory6, getCategory7;
	private ArrayList<WorkPlan> picContent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Android requires window features to be requested before setContentView, so this comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		long nowDateTime = System.currentTimeMillis();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_main);
		intent = getIntent();
		// getExtras() is dereferenced directly, so the activity must be started with an Intent
		// that carries extras.
		Date1 = intent.getExtras().getString("Flag5");
		CalendarUtil tt = new CalendarUtil();
		// The returned string becomes the date used by the first load.
		Data = tt.getDte(Date1, 4);
		// Private preferences supply the token and user id; missing keys give empty strings.
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);

		access_token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");

		// Views are looked up before the request starts, because the reply handlers use pbProcess,
		// layoutContainer and lsNewsList.
		setView();
		pollContentData();

		Button btnBack = (Button) findViewById(R.id.btnBack);

		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				FiveMainActivity.this.finish();
			}
		});


		// This activity is the menu's item listener, so a choice arrives in onItemClick.
		popMenu = new PopMenu(this);
		popMenu.addItems();
		popMenu.setOnItemClickListener(this);
	}




	/**
	 * Each call starts a new thread, and the HTTP result is handed to contentHandler.
	 */
	private void pollContentData() {
		String contentUrl = PlanWorkDailyUrl + "?access_token=" + access_token
				+ "&uid=" + uid + "&date=" + Data;
		// the access token is left out of the log
		Log.d("admin", "contentUrl---" + PlanWorkDailyUrl + "?uid=" + uid
				+ "&date=" + Data);
		// The handlers are created during construction on the main thread, so their handleMessage
		// runs on the UI thread and may touch views.
		Thread myThread = new Thread(new HttpTask(contentUrl, this.contentHandler));
		myThread.start();
	}

	private void setView() {
		pbProcess = (ProgressBar) this.findViewById(R.id.pbProcess);

		layoutContainer = (LinearLayout) this
				.findViewById(R.id.layoutContainer);

		layoutConsultTitle = (LinearLayout) this
				.findViewById(R.id.layoutConsultTitle);

		lsNewsList = (PullToRefreshListView) this
				.findViewById(R.id.lsNewsList);

	}

	@Override
	public void onItemClick(int index) {
		// Indexes 0 to 4 each open a different screen with request code 1; any other index does
		// nothing.
		if (index == 0) {
			Intent intent = new Intent(this, AddcrmInfoActivity.class);
			this.startActivityForResult(intent, 1);
		} else if (index == 1) {
			Intent intent = new Intent(this, ShowLinxiRenActivity.class);
			this.startActivityForResult(intent, 1);
		} else if (index == 2) {
			Intent intent = new Intent(this, PostChuChaiActivity.class);
			this.startActivityForResult(intent, 1);
		} else if (index == 3) {

			Intent intent = new Intent(this, PostBaoXiaoActivity.class);
			this.startActivityForResult(intent, 1);
		} else if (index == 4) {
			Intent intent = new Intent(this, PostCaiGouActivity.class);
			this.startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the base class sees results, so returning from those screens does not reload the
		// list.
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Looks up the same four views as setView.
	 */
	private void setupViews() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) this

		.findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);

		lsNewsList = (PullToRefreshListView) this

		.findViewById(R.id.lsNewsList);

	}

	/**
	 * Runs after the first successful reply: it attaches the adapter and footer, enables
	 * pull-to-refresh, then swaps the spinner for the content.
	 */
	private void pollTitleData() {

		setupContent();

		addHeaderFreshEvent();

		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}



	/**
	 * Repeats the first request with the current Data but sends the reply to
	 * topRefreshNewsListHandler, which also ends the refresh indicator.
	 */
	private void refreshNewsList() {

		String contentUrl = PlanWorkDailyUrl + "?access_token=" + access_token
				+ "&uid=" + uid + "&date=" + Data;
		Thread myThread = new Thread(new HttpTask(contentUrl, this.topRefreshNewsListHandler));
		myThread.start();


	}

	private void refreshHeaderPic() {
		lsNewsList.onRefreshComplete();
	}

	private void setupContent() {
		// The footer is added before setAdapter because older ListView versions only accept
		// footers added before an adapter is set.
		View footView = LayoutInflater.from(this).inflate(R.layout.xinxi, null);

		lsNewsList.addFooterView(footView);


		kehuaAdapter = new WorkPlanAdapter(FiveMainActivity.this, listContent);

		lsNewsList.setAdapter(kehuaAdapter);


		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);

		pbNewfooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);
		Yest = (Button) footView.findViewById(R.id.YesterDay);
		tom = (Button) footView.findViewById(R.id.tomorrow);
		// Both day buttons start hidden; their click listeners are still attached below.
		Yest.setVisibility(View.GONE);
		tom.setVisibility(View.GONE);
		Yest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps Data back one day; moreHandler then replaces the rows with that day's
				// entries.
				Data = calendar.getPreviousday();
				Log.d("admin", "date--" + Data);

				String contentUrl = PlanWorkDailyUrl + "?access_token="
						+ access_token + "&uid=" + uid + "&date=" + Data;

				Thread myThread = new Thread(new HttpTask(contentUrl, moreHandler));
				myThread.start();
			}
		});
		tom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps Data forward one day; the reply also goes to moreHandler.
				Data = calendar.getNextDay();
				Log.d("admin", "date--" + Data);
				String contentUrl = PlanWorkDailyUrl + "?access_token="
						+ access_token + "&uid=" + uid + "&date=" + Data;

				Thread myThread = new Thread(new HttpTask(contentUrl, moreHandler));
				myThread.start();
			}
		});

	}

	private void addHeaderFreshEvent() {

		lsNewsList.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {

				refreshNewsList();

			}
		});
	}

	private Handler contentHandler = new Handler() {

		public void handleMessage(Message msg) {

			// arg1 of 1 marks success, and obj then carries the response body as a StringBuffer.
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				final String resultStr = result.toString();
				Log.d("admin", " resultStr ---" + resultStr.toString());
				// Stored in the field so that setupContent can give it to the adapter.
				listContent = ParseJson.parseWorkinfo(resultStr);

				pollTitleData();

			} else {
				// On failure the spinner is hidden and a long toast is shown; the container stays
				// hidden.
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(FiveMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	private Handler switchTitleHandler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;

				String resultStr = result.toString();
				// This local shadows the field, so listContent itself is left unchanged.
				ArrayList<WorkPlan> listContent;
				listContent = ParseJson.parseWorkinfo(resultStr);

				if (kehuaAdapter != null) {
					kehuaAdapter.setApplyDataList(listContent);
					kehuaAdapter.notifyDataSetChanged();
				}

				// The spinner is hidden in both cases; the list is shown only when at least one
				// entry was parsed.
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
				ArrayList<WorkPlan> moreDataList = ParseJson
						.parseWorkinfo(resultStr);
				Log.d("admin", " moreDataList--" + moreDataList.size());
				// If the requested day parses to zero entries, a toast is shown and the adapter
				// keeps the previous day's rows, even though Data already holds the new date.
				if (moreDataList == null || moreDataList.size() < 1) {
					Toast.makeText(FiveMainActivity.this, ",当天没有工作安排！",
							Toast.LENGTH_SHORT).show();
					pageCount = 1;
				} else {
					kehuaAdapter.setApplyDataList(moreDataList);
					kehuaAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	private Handler topRefreshNewsListHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Success replaces the rows and ends the refresh.
			if (msg.arg1 == 1) {

				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", "resultStr--=" + resultStr);
				ArrayList<WorkPlan> newsList = ParseJson
						.parseWorkinfo(resultStr);
				if (kehuaAdapter != null) {

					kehuaAdapter.setApplyDataList(newsList);
					kehuaAdapter.notifyDataSetChanged();
				}

				refreshHeaderPic();
			} else {
				// On failure the refresh is still completed, so the header indicator stops.
				lsNewsList.onRefreshComplete();
			}
		}
	};

	int data = 0, mouth = 0, year = 0;
	Calendar lastDate = null;
	private CalendarUtil calendar = null;
	private String Date1 = "";

	int aa = 0;
	/**
	 * Chooses a long toast by msg.what: one message for 404 and another for 408. Any other code is
	 * ignored.
	 */
	private Handler httpHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 404:

				Toast.makeText(FiveMainActivity.this, "\u7487\u950b\u7730\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG)
						.show();

				break;

			case 408:

				Toast.makeText(FiveMainActivity.this, "\u6769\u70b4\u5e34\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG)
						.show();

				break;

			default:

				break;
			}
		}
	};


	@Override
	public void onResume() {
		// super runs first, and then StatService is told that this screen has resumed, for session
		// statistics.
		Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
		super.onResume();
		StatService.onResume(FiveMainActivity.this);

	}

	@Override
	public void onPause() {
		// Paired with onResume so that StatService can close the session for this screen.
		Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
		super.onPause();
		StatService.onPause(FiveMainActivity.this);
	}
}
