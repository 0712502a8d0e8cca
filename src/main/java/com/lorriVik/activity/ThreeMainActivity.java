/*
 * Shows one day's work-plan list fetched from a CRM web endpoint. onCreate takes the day from the
 * launching intent and the credentials from shared preferences, then starts an HttpTask on a
 * background thread. The handler that receives the reply parses it with ParseJson, after which
 * pollTitleData builds the adapter, the footer and the pull-to-refresh listener. Later requests
 * from pull-to-refresh or the footer's day buttons only swap the adapter's list. A PopMenu routes
 * item indices to other CRM screens, and onResume/onPause report the session to StatService.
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

import com.Entity.WorkPlan;
import com.activity.AddcrmInfoActivity;
import com.activity.PostBaoXiaoActivity;
import com.activity.PostCaiGouActivity;
import com.activity.PostChuChaiActivity;
import com.activity.ShowLinxiRenActivity;
import com.adapter.WorkPlanAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.CalendarUtil;
import com.util.ParseJson;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 排班
 * 
 * */
public class ThreeMainActivity extends Activity implements PopMenu.OnItemClickListener{

	private ViewPager viewPager;
	/**
	 * Both credentials are overwritten in onCreate from preferences; a missing key yields an empty
	 * string, which is then sent in every query as it is.
	 */
	private String uid = "0";
	private String access_token = "";
	private static final String PlanWorkDailyUrl = "http://crm.example/AndroidServer/CRM/GetPlanWorkDaily.aspx";
	private int pageCount = 1;
	int cid = 0;
	private ProgressBar pbProcess;
	private TextView tvNewsFooter;
	private ProgressBar pbNewfooter;
	private LinearLayout layoutConsultTitle;
	private PullToRefreshListView lsNewsList;
	private LinearLayout layoutContainer;
	/**
	 * Stays null until contentHandler parses the first reply; setupContent hands this list to the
	 * adapter, so it must not run earlier.
	 */
	private ArrayList<WorkPlan> listContent = null;
	private ArrayList<WorkPlan> picContent =null;
	private WorkPlanAdapter kehuaAdapter;
	private PopMenu popMenu =null;
	//前后一天
	private Button Yest , tom ;
	//按钮的拜访情况
	Button mBtnCategory1, mBtnCategory2,mBtnCategory3, mBtnCategory4,mBtnCategory5, mBtnCategory6, mBtnCategory7;
	/**
	 * Day chosen through the footer buttons; it is separate from Date, which holds the day the
	 * screen was opened for.
	 */
	String Data = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_main);
		// The launching intent must carry extras with a "Flag3" string; CalendarUtil.getDte with
		// mode 2 turns it into the date sent to the server.
		intent = getIntent();
		Date1 = intent.getExtras().getString("Flag3");
		CalendarUtil tt = new CalendarUtil();
		Date = tt.getDte(Date1,2);
		SharedPreferences sp = this.getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		access_token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");
		// Views are looked up before the first request starts, because contentHandler hides
		// pbProcess and pollTitleData uses the list and container.
		setView();
		pollContentData();
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		popMenu = new PopMenu(this);
		popMenu.addItems(new String[] {});
		popMenu.setOnItemClickListener(this);
	}
	
	// 获取数据信息
	private Handler contentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// HttpTask signals success with arg1 == 1 and puts the response body in obj as a
			// StringBuffer.
			if (msg.arg1 == 1) {// 获取数据成功
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", " resultStr ---" + resultStr.toString());
				listContent = ParseJson.parseWorkinfo(resultStr);
				// The list UI is built only after the first data arrives; on failure the progress
				// bar is hidden and a toast is shown instead.
				pollTitleData();
			} else {
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(ThreeMainActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private void pollContentData() {
		// For example, token "abc", uid "7" and Date D give
		// "...GetPlanWorkDaily.aspx?access_token=abc&uid=7&date=D".
		String contentUrl = PlanWorkDailyUrl + "?access_token=" + access_token
				+ "&uid=" + uid+"&date="+Date;
		// The log line leaves out the access token.
		Log.d("admin", "contentUrl---" + PlanWorkDailyUrl + "?uid=" + uid + "&date=" + Date);
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();
	}
	
	private void setView() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}
	
	@Override
	public void onItemClick(int index) {
		// Index 0 opens AddcrmInfoActivity, 1 ShowLinxiRenActivity, 2 PostChuChaiActivity, 3
		// PostBaoXiaoActivity and 4 PostCaiGouActivity; any other index does nothing. Every entry
		// uses request code 1, and onActivityResult only passes results to super.
		if (index == 0) {
	         Intent intent = new Intent(this,AddcrmInfoActivity.class);
	         startActivityForResult(intent, 1);
	        } else if (index == 1) {
	        	Intent intent = new Intent(this,ShowLinxiRenActivity.class);
	            startActivityForResult(intent, 1);
	        }
	        else if (index == 2) {
	        	Intent intent = new Intent(this,PostChuChaiActivity.class);
	            startActivityForResult(intent, 1);
	        }else if (index == 3) {
	        	Intent intent = new Intent(this,PostBaoXiaoActivity.class);
	            startActivityForResult(intent, 1);
	        }else if (index == 4) {
	        	Intent intent = new Intent(this,PostCaiGouActivity.class);
	            startActivityForResult(intent, 1);
	        }
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	private void setupViews() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);// Logo进度
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);// 界面布局
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);// 咨询标题布局
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);// 咨询标题
	}
	
	/**
	 * Runs once per successful first load: it fills the list, attaches the refresh listener, and
	 * then swaps the spinner for the content.
	 */
	private void pollTitleData() {
		setupContent();
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Pull-to-refresh asks again for the same Date, so it reloads the day the screen opened with.
	 */
	private void refreshNewsList() {
		String contentUrl = PlanWorkDailyUrl + "?access_token=" + access_token
				+ "&uid=" + uid+"&date="+Date;
		Thread myThread = new Thread(new HttpTask(contentUrl,topRefreshNewsListHandler));
		myThread.start();
	}

	/**
	 * Only ends the pull-to-refresh animation; the list itself is updated in
	 * topRefreshNewsListHandler.
	 */
	private void refreshHeaderPic() {
		lsNewsList.onRefreshComplete();
	}

	// 设置新闻标题
	private void setupContent() {
		// addFooterView adds another footer on every call, so this method depends on being reached
		// only from the single first load.
		View footView = LayoutInflater.from(this).inflate(R.layout.xinxi,null);
		lsNewsList.addFooterView(footView);

		// Later replies reuse this adapter and replace its data through setApplyDataList rather
		// than building a new adapter.
		kehuaAdapter = new WorkPlanAdapter(this, listContent);
		lsNewsList.setAdapter(kehuaAdapter);

		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
		pbNewfooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);
		Yest = (Button)footView.findViewById(R.id.YesterDay);
		tom = (Button) footView.findViewById(R.id.tomorrow);
		// Both day-navigation buttons start hidden; their listeners respond only once the buttons
		// are made visible.
		Yest.setVisibility(View.GONE);
		tom.setVisibility(View.GONE);
		Yest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Data = calendar.getPreviousday();
				Log.d("admin", "date--" + Data);
				String contentUrl = PlanWorkDailyUrl+ "?access_token=" + access_token + "&uid=" + uid
						+ "&date="+Date;
				Thread myThread = new Thread(new HttpTask(contentUrl, moreHandler));
				myThread.start();
			}
		});

		tom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks CalendarUtil for the next day and sends that day in the query, with the
				// reply going to moreHandler.
				Data = calendar.getNextDay();
				Log.d("admin", "date--" + Data);
				String contentUrl = PlanWorkDailyUrl + "?access_token="
						+ access_token + "&uid=" + uid + "&date=" + Data;
				Thread myThread = new Thread(new HttpTask(contentUrl,
						moreHandler));
				myThread.start();
			}
		});
	}
	
	/**
	 * Replaces the shown plans with the chosen day's plans. An empty reply keeps the old list,
	 * shows a toast and resets pageCount to 1, and a failed request is ignored.
	 */
	private Handler moreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", " resultStr--" + resultStr);
				ArrayList<WorkPlan> moreDataList = ParseJson
						.parseWorkinfo(resultStr);
				Log.d("admin", " moreDataList--" + moreDataList.size());
				if (moreDataList != null && moreDataList.size() >= 1) {
					kehuaAdapter.setApplyDataList(moreDataList);
					kehuaAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(ThreeMainActivity.this, ",当天没有工作安排！", Toast.LENGTH_SHORT).show();
					pageCount = 1;
				}
			}
		}
	};
	
	// 获取服务器返回数据
	private Handler topRefreshNewsListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On success the list is swapped and refreshing is ended. On failure refreshing is
			// also ended, so the pull-to-refresh header never stays in its loading state.
			if (msg.arg1 == 1) {// 获取数据成功!
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				// 将请求的返回码转换成JSON格式
				Log.d("admin", "resultStr--=" + resultStr);
				ArrayList<WorkPlan> newsList = ParseJson.parseWorkinfo(resultStr);
				// The adapter check guards against a reply that arrives before setupContent has
				// run.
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
	int data = 0;
	int mouth = 0;
	int year = 0;
	Calendar lastDate = null;
	private CalendarUtil calendar = null;
	Intent intent = null;
	/**
	 * Server-format date derived from Date1, the raw "Flag3" extra.
	 */
	private String Date = "";
	private String Date1 = "";
	
	private void addHeaderFreshEvent() {
		lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshNewsList();
			}
		});
	}

	/**
	 * Swaps in a parsed list and shows the list view only when it has at least one entry; in both
	 * branches the progress bar is hidden.
	 */
	private Handler switchTitleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {// 获取数据成功
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				ArrayList<WorkPlan> listContent = ParseJson.parseWorkinfo(resultStr);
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
	
	int aa = 0;
	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Switches on msg.what rather than arg1: 404 and 408 each show a long toast, and other
			// codes do nothing.
			switch (msg.what) {
			case 404:
				Toast.makeText(ThreeMainActivity.this, "\u7487\u950b\u7730\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG)
						.show();
				break;
			case 408:
				Toast.makeText(ThreeMainActivity.this, "\u6769\u70b4\u5e34\u6fb6\u8fab\u89e6", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};
	
	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
		super.onResume();
		// StatService.onResume and onPause are called in pairs so the analytics library can
		// measure how long the screen is in the foreground.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
