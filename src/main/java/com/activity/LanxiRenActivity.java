/*
 * Shows a paged list of contacts fetched from the server using the access token and uid saved in
 * shared preferences. onCreate reads the credentials, finds the views and calls pollContentData.
 * That method runs an HttpTask on a new thread and gets its result in contentHandler, which parses
 * listContent and then builds the adapter, the footer and pull-to-refresh. The footer's load-more
 * click fetches the next page into moreHandler, which appends rows. Pulling down requests page 1
 * again and replaces the rows. The search button opens a search screen with the typed name, and
 * the post button opens a menu for adding a contact. pageCount is shared by the first load,
 * load-more and refresh, and each of them adjusts it.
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.LinxirenAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.data.LinxiRen;
import com.lorriVik.activity.Lian_Xi_Ren_Hunt_MainActivity;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.ParseJson;

import java.util.ArrayList;

public class LanxiRenActivity extends Activity implements PopMenu.OnItemClickListener {

	/**
	 * Base URL; each request appends the token, uid and page query parameters.
	 */
	private static final String contentUrlPre = "http://www.approvals.example/AndroidServer/CRM/GetContactInfo.aspx";

	private ViewPager viewPager;

	private ArrayList<LinxiRen> picContent;

	private LinearLayout layoutConsultTitle;

	private TextView tvNewsFooter;

	private ArrayList<LinxiRen> listContent;

	private LinearLayout layoutContainer;

	private PullToRefreshListView lsNewsList;

	private LinxirenAdapter LinxirenAdapter;

	/**
	 * Overwritten in onCreate from preferences, falling back to "" if the key is absent.
	 */
	private String uid = "0";
	private String access_token = "";
	/**
	 * Last page requested: load-more raises it before sending, an empty or failed reply lowers it
	 * again, and pull-to-refresh resets it to 1.
	 */
	private int pageCount = 1;
	private PopMenu popMenu;
	ProgressBar pbNewfooter;

	ProgressBar pbProcess;
	int	cid = 0;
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
	String CrmId = null;
	Intent intent = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		

		// Must come before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lanxi_ren);
		
		intent = getIntent();
		intent.getExtras();

		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
				Activity.MODE_PRIVATE);
		access_token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");

		// Views are looked up first because the handlers of the request started next use
		// pbProcess, layoutContainer and lsNewsList.
		setView();
		pollContentData();
        
        //返回按钮
  		Button btnBack= (Button)findViewById(R.id.btnBack);
  		btnBack.setOnClickListener(new View.OnClickListener(){
  			@Override
  			public void onClick(View v){
  				finish();
  			} 
  	});
  	
		mBtnSou = (Button) findViewById(R.id.sousuo);
 
		mTxtSou = (EditText) findViewById(R.id.jieguo);

		mBtnSou.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
		
				infoText = mTxtSou.getText().toString();
				Log.d("admin", "infoText--" + infoText);
				Bundle bundler = new Bundle();
				bundler.putString("Lianxiren", infoText);

				// An empty name shows a prompt instead of opening the search screen.
				if(infoText.equals("")){
				
					Toast.makeText(LanxiRenActivity.this, "请输入名字", Toast.LENGTH_SHORT)
					.show();
					
				}else{
				Intent intent= new Intent(LanxiRenActivity.this,Lian_Xi_Ren_Hunt_MainActivity.class);
				intent.putExtras(bundler);
				startActivity(intent);
				}
			}

		});
		
		
		Button mBtnCategoryList = (Button) findViewById(R.id.btnPost);

		mBtnCategoryList.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The listener is only attached to btnPost, so this check passes on every click;
				// popMenu is assigned further down in onCreate, before any click can arrive.
				if (v.getId() == R.id.btnPost) {
					popMenu.showAsDropDown(v);
				}
			}
		});

		popMenu = new PopMenu(this);
		popMenu.addItems(new String[] { "添加联系人" });
		popMenu.setOnItemClickListener(this);
	}

	/**
	 * Requests page pageCount with 20 rows; HttpTask does the network call off the main thread and
	 * reports to contentHandler.
	 */
	private void pollContentData() {
		Log.d("admin", "我进来了");
		String contentUrl = contentUrlPre + "?access_token=" + access_token
				+ "&uid=" + uid + "&PageSize=20&Page=" + pageCount;
		Log.d("admin", "contentUrl---" + contentUrlPre);
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();
	}

	private Handler contentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handlers treat arg1 == 1 as success, with the response body in obj as a
			// StringBuffer.
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				listContent = ParseJson.parseLinxinRen(resultStr);
				// listContent must be set before pollTitleData, because setupContent hands it to
				// the new adapter.
				pollTitleData();

			} else {
				// On failure the list is never built, so there is no footer and no pull-to-refresh
				// until the activity is recreated.
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(LanxiRenActivity.this, "加载失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	private void setView() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);

		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}

	@Override
	public void onItemClick(int index) {

		// Indexes 0 and 1 both open the add-contact screen; every branch uses request code 1,
		// which onActivityResult passes to super and nothing else.
		if (index == 0) {
			Intent intent = new Intent(LanxiRenActivity.this,
					AddLinxiRenActivity.class);
			startActivityForResult(intent, 1);
		}

		if (index == 1) {
			Intent intent = new Intent(LanxiRenActivity.this,
					AddLinxiRenActivity.class);
			startActivityForResult(intent, 1);
		}

		if (index == 2) {
			Intent intent = new Intent(LanxiRenActivity.this,
					PostChuChaiActivity.class);
			startActivityForResult(intent, 1);
		}
		if (index == 3) {
			Intent intent = new Intent(LanxiRenActivity.this,
					PostBaoXiaoActivity.class);
			startActivityForResult(intent, 1);
		}
		if (index == 4) {
			Intent intent = new Intent(LanxiRenActivity.this,
					PostCaiGouActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	private String infoText = "";
	private Button mBtnSou;
	private EditText mTxtSou;
	/**
	 * Replaces the adapter's rows with the reply and shows the list only when there is at least
	 * one row.
	 */
	private Handler switchTitleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				ArrayList<LinxiRen> listContent = ParseJson.parseLinxinRen(resultStr);

				if (LinxirenAdapter != null) {
					LinxirenAdapter.setLinLinxirenList(listContent);
					LinxirenAdapter.notifyDataSetChanged();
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

	private Handler LinxirenHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				ArrayList<LinxiRen> listContent = ParseJson.parseLinxinRen(resultStr);

				if (LinxirenAdapter != null) {
					LinxirenAdapter.setLinLinxirenList(listContent);
					LinxirenAdapter.notifyDataSetChanged();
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
	

	
	/**
	 * Maps the response codes 404 and 408 in msg.what to a toast each.
	 */
	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(LanxiRenActivity.this, "请求失败",
						Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(LanxiRenActivity.this, "连接失败",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};


	/**
	 * setupContent creates the adapter before the refresh listener is attached, so refresh replies
	 * find it set; only then is the loading bar swapped for the content.
	 */
	private void pollTitleData() {

		setupContent();
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		
	}

	private void setupViews() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);

		// 内容布局容器
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);

		// TItle的容器
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);

		// 内容的列表
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}

	// 主页刷新
	private void refreshNewsList() {
		// Resetting to 1 makes the next load-more ask for page 2; this URL sends "page" without
		// PageSize.
		pageCount = 1;
		String contentUrl = contentUrlPre + "?access_token=" + access_token
				+ "&uid=" + uid + "&page=" + pageCount;
		Thread myThread = new Thread(new HttpTask(contentUrl,
				topRefreshNewsListHandler));
		myThread.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler topRefreshNewsListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Success replaces all rows with the first page, and both branches end the
			// pull-to-refresh indicator.
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", "resultStr--=" + resultStr);

				ArrayList<LinxiRen>  newsList = ParseJson.parseLinxinRen(resultStr);

				if (LinxirenAdapter != null) {
					LinxirenAdapter.setLinLinxirenList(newsList);
					LinxirenAdapter.notifyDataSetChanged();
				}
				refreshHeaderPic();
			} else {
				lsNewsList.onRefreshComplete();
			}
		};
	};

	private void refreshHeaderPic() {
		lsNewsList.onRefreshComplete();
	}

	// 展示的内容
	private void setupContent() {
		// The footer is added before setAdapter, which older ListView versions require.
		View footView = LayoutInflater.from(this).inflate(R.layout.item, null);
		lsNewsList.addFooterView(footView);
		LinxirenAdapter = new LinxirenAdapter(listContent, this);
		lsNewsList.setAdapter(LinxirenAdapter);

		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
		pbNewfooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);
		tvNewsFooter.setOnClickListener(new View.OnClickListener() {
			// 获取页面内容
			@Override
			public void onClick(View v) {
				tvNewsFooter.setVisibility(View.GONE);
				pbNewfooter.setVisibility(View.VISIBLE);
				// Incremented before the request; moreHandler lowers it again if the page is empty
				// or the request fails.
				pageCount++;
			
				String contentUrl = contentUrlPre + "?access_token="
						+ access_token + "&uid=" + uid + "&page=" + pageCount;

				Thread myThread = new Thread(new HttpTask(contentUrl,
						moreHandler));
				myThread.start();
			}
		});
	}

	private Handler moreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				Log.d("admin", " resultStr--" + resultStr);
				ArrayList<LinxiRen> moreDataList = ParseJson
						.parseLinxinRen(resultStr);

				// A non-empty page is appended; an empty one shows a notice and steps pageCount
				// back, so the next tap asks for the same page again.
				if (moreDataList != null && moreDataList.size() >= 1) {
					LinxirenAdapter.addApplyDataList(moreDataList);
					LinxirenAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(LanxiRenActivity.this, "没有新信息啦!",
							Toast.LENGTH_SHORT).show();
					pbNewfooter.setVisibility(View.GONE);
					pageCount--;
				}
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);

				// e.g. after page 11 loads, pageCount is 11 > 10 and the footer stays hidden,
				// which stops further loading.
				if (pageCount > 10) {
					tvNewsFooter.setVisibility(View.GONE);
				}
			} else {
				pageCount--;
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewfooter.setVisibility(View.GONE);
			}
		}
	};

	// 下拉刷新监听
	private void addHeaderFreshEvent() {
		lsNewsList
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					public void onRefresh() {

						// 这里需要一段时间去加载数据
						refreshNewsList();
					}
				});
	}

	/**
	 * Returns the ID of the last entry in listContent; with an empty list it returns whatever
	 * CrmId already held, initially null.
	 */
	public String getId() {
		for (int i = 0; i < listContent.size(); i++) {
			CrmId = listContent.get(i).getID();
		}
		return CrmId;
	}

	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "ApplyActivity.OnResume()");
		super.onResume();
		// Baidu Mobstat page statistics expect onResume and onPause to be called as a pair.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "ApplyActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

}
