/*
 * Shows a server-side list of records of one type in a pull-to-refresh list. It loads page 1 at
 * start, adds later pages from a footer button, and reloads page 1 on pull-down or when a category
 * button picks another type. Each request runs an HttpTask on its own thread and posts a Message
 * to one of several Handlers; arg1 == 1 means success, with the response in obj as a StringBuffer.
 * The handlers run on the main thread and share cid, pageCount, listContent and adapter. The list
 * is built once, by whichever of the first-load or tab-switch replies arrives first while adapter
 * is still null. A separate count request fills the category button labels.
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

import com.adapter.GuiDangAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.data.GuiDangData;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.ParseJson;

import java.util.ArrayList;

/**
 * The handlers are anonymous inner classes on the main looper, so every UI change they make runs
 * on the UI thread even though the requests run on background threads.
 */
@SuppressLint("HandlerLeak")
public class GuiDangActivity extends Activity implements PopMenu.OnItemClickListener {

	private ProgressBar pbProcess;
	private PullToRefreshListView lsNewsList;
	private GuiDangAdapter adapter;
	private LinearLayout layoutContainer;


	private LinearLayout layoutConsultTitle;
	private ViewPager viewPager;

	private TextView tvNewsFooter;
	private ProgressBar pbNewsFooter;

	/**
	 * Sent as the type parameter. It starts from the "CID" extra, and the category buttons set it
	 * to 1–5, 9 or 7.
	 */
	private int cid = 1;
	/**
	 * Both values come from shared preferences in onCreate before any URL is built; a missing key
	 * gives "".
	 */
	private String uid = "0";
	private String access_token = "";
	/**
	 * One-based page number of the last page asked for. The footer button raises it before a
	 * request, and an empty or failed reply lowers it again. A tab switch and a pull refresh reset
	 * it to 1.
	 */
	private int pageCount = 1;

	/**
	 * Every request appends access_token, uid, type (cid) and page (pageCount) to this base.
	 */
	private static final String contentUrlPre = "http://www.approvals.example/AndroidServer/ApplicationHistory.aspx?platform=android";

	/**
	 * First page passed to the adapter when setupContent builds the list.
	 */
	private ArrayList<GuiDangData> listContent;

	private ArrayList<GuiDangData> picContent;
	private static final String titleUrl = "http://www.approvals.example/apps/approvals/category.aspx?uid=xxx";

	
	/**
	 * Written by the background thread in updataThread and read by mHandler on the main thread
	 * after that thread posts its message.
	 */
	String getCategory1 = "";
	String getCategory2 = "";
	String getCategory3 = "";
	String getCategory4 = "";
	String getCategory5 = "";
	String getCategory6 = "";
	String getCategory7 = "";
	


	Button mBtnCategory1;
	Button mBtnCategory2;
	Button mBtnCategory3;
	Button mBtnCategory4;
	Button mBtnCategory5;
	Button mBtnCategory6;
	Button mBtnCategory7;
	
	
	/**
	 * Receives the first page requested by pollContentData.
	 */
	private Handler contentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				if (adapter != null) return; // a tab's list came in first
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				// The parsed list is stored in the field so setupContent can hand it to the new
				// adapter.
				listContent = ParseJson.parseGuiDangSearch(resultStr);
				// Builds the list right away; no second request is made.
				pollTitleData();
			} else {
				// On failure, only the spinner is hidden; layoutContainer stays in its initial
				// state, so nothing else shows.
				pbProcess.setVisibility(View.GONE);
				Toast.makeText(GuiDangActivity.this, "加载失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Runs the same four setup steps as pollTitleData when arg1 is 1; any other arg1 is ignored.
	 */
	private Handler titleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				setupContent();
				addHeaderFreshEvent();
				pbProcess.setVisibility(View.GONE);
				layoutContainer.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Appends the next page after a footer tap, which has already raised pageCount.
	 */
	private Handler moreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				ArrayList<GuiDangData> moreDataList = ParseJson.parseGuiDangSearch(resultStr);
				// A null or empty page undoes the increment, so the next tap asks for the same
				// page again. For example, at page 3 a tap asks for 4; an empty reply sets
				// pageCount back to 3.
				if (moreDataList == null || moreDataList.size() < 1) {
					Toast.makeText(GuiDangActivity.this, "没有新信息啦!", Toast.LENGTH_SHORT).show();
					pbNewsFooter.setVisibility(View.GONE);
					pageCount--;
				} else {
					adapter.addGuiDangDataList(moreDataList);
					adapter.notifyDataSetChanged();
				}
				// The footer text is restored in both branches so the user can tap again.
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewsFooter.setVisibility(View.GONE);
				
				// Caps paging: once page 11 has loaded, the footer text stays hidden. If page 11
				// came back empty, pageCount is back at 10 by now, so the footer remains.
				if(pageCount > 10){
					tvNewsFooter.setVisibility(View.GONE);
				}
				
			} else {
				// A failed request also undoes the increment and restores the footer text.
				pageCount--;
				tvNewsFooter.setVisibility(View.VISIBLE);
				pbNewsFooter.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Handles the reply to a category button, which has already reset pageCount to 1 and hidden
	 * the list.
	 */
	private Handler switchTitleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				// This local list shadows the field; only the else branch copies it into the
				// field.
				ArrayList<GuiDangData> listContent = ParseJson.parseGuiDangSearch(resultStr);
				if (adapter != null) {
					// Replaces, rather than appends, so the old type's rows disappear.
					adapter.setGuiDangDataList(listContent);
					adapter.notifyDataSetChanged();
				} else { // no list yet (the first load failed or is not back): this one sets it up
					GuiDangActivity.this.listContent = listContent;
					pollTitleData();
				}
				// An empty reply leaves the list hidden instead of showing an empty list.
				if (listContent.size() > 0) {
					pbProcess.setVisibility(View.GONE);
					lsNewsList.setVisibility(View.VISIBLE);
				} else {
					pbProcess.setVisibility(View.GONE);
					lsNewsList.setVisibility(View.GONE);
				}
			} else {
				// On failure the list stays hidden, because the button handler already hid it.
				pbProcess.setVisibility(View.GONE);
			}
		}
	};



	/**
	 * Handles the pull-down refresh started by refreshNewsList.
	 */
	private Handler topRefreshNewsListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				ArrayList<GuiDangData> newsList = ParseJson.parseGuiDangSearch(resultStr);
				// The refresh listener is only attached after setupContent has created the
				// adapter, so this check normally passes.
				if (adapter != null) {
					adapter.setGuiDangDataList(newsList);
					adapter.notifyDataSetChanged();
				}
				// Ends the pull-to-refresh animation after the data is replaced.
				refreshHeaderPic();
			} else {
				// On failure the animation is still ended so the header does not stay stuck.
				lsNewsList.onRefreshComplete();
			}
		}
	};




	/**
	 * Passed to CustomerHttpClient in updataThread; only what values 408 and 404 show a toast, and
	 * any other value is ignored.
	 */
	private Handler httpHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 408:
				Toast.makeText(GuiDangActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;

			case 404:
				Toast.makeText(GuiDangActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Copies the label strings onto the buttons on the main thread; views must not be touched from
	 * the counting thread. msg itself is not read.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			mBtnCategory1.setText(getCategory1);
			mBtnCategory2.setText(getCategory2);
			mBtnCategory3.setText(getCategory3);
			mBtnCategory4.setText(getCategory4);
			mBtnCategory5.setText(getCategory5);
			mBtnCategory6.setText(getCategory7);

		}
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat","GuiDangActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidang);
		Intent intent = getIntent();
		// The launching Intent must carry a "CID" string extra that holds an integer; otherwise
		// this line throws.
		int iGetID = Integer.parseInt(intent.getExtras().getString("CID"));
		cid = iGetID;
		
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
				MODE_PRIVATE);
		access_token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");
		// Started before the category buttons are looked up below. This still works because
		// mHandler's message is only processed on the main thread after onCreate returns, and by
		// then those fields are set.
		updataThread();

		// Must come before pollContentData, because the reply handlers use pbProcess,
		// layoutContainer and lsNewsList.
		setupViews();
		pollContentData();

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Each category listener follows the same steps. It shows the chosen button's "_2"
		// drawable and the others' "_1" drawable, sets cid, resets pageCount to 1, shows the
		// spinner, hides the list and requests page 1 through switchTitleHandler.
		mBtnCategory1 = (Button) this.findViewById(R.id.btnCategory1);
		mBtnCategory1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mBtnCategory1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.qj_2));
				mBtnCategory2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.jb_1));
				mBtnCategory3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cc_1));
				mBtnCategory4.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bx_1));
				mBtnCategory5.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cg_1));
				mBtnCategory6.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zdy_1));
				cid = 1;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre + "&access_token="
						+ access_token + "&uid=" + uid + "&type=" + cid
						+ "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl,
						switchTitleHandler));
				myThread.start();
			}
		});

		mBtnCategory2 = (Button) this.findViewById(R.id.btnCategory2);
		mBtnCategory2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mBtnCategory1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.qj_1));
				mBtnCategory2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.jb_2));
				mBtnCategory3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cc_1));
				mBtnCategory4.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bx_1));
				mBtnCategory5.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cg_1));
				mBtnCategory6.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zdy_1));
				cid = 2;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre + "&access_token="
						+ access_token + "&uid=" + uid + "&type=" + cid
						+ "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl,
						switchTitleHandler));
				myThread.start();
			}
		});

		mBtnCategory3 = (Button) this.findViewById(R.id.btnCategory3);
		mBtnCategory3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mBtnCategory1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.qj_1));
				mBtnCategory2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.jb_1));
				mBtnCategory3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cc_2));
				mBtnCategory4.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bx_1));
				mBtnCategory5.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cg_1));
				mBtnCategory6.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zdy_1));
				cid = 3;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre + "&access_token="
						+ access_token + "&uid=" + uid + "&type=" + cid
						+ "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl,
						switchTitleHandler));
				myThread.start();
			}
		});

		mBtnCategory4 = (Button) this.findViewById(R.id.btnCategory4);
		mBtnCategory4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mBtnCategory1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.qj_1));
				mBtnCategory2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.jb_1));
				mBtnCategory3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cc_1));
				mBtnCategory4.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bx_2));
				mBtnCategory5.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cg_1));
				mBtnCategory6.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zdy_1));
				cid = 4;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre + "&access_token="
						+ access_token + "&uid=" + uid + "&type=" + cid
						+ "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl,
						switchTitleHandler));
				myThread.start();
			}
		});

		mBtnCategory5 = (Button) this.findViewById(R.id.btnCategory5);
		mBtnCategory5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mBtnCategory1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.qj_1));
				mBtnCategory2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.jb_1));
				mBtnCategory3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cc_1));
				mBtnCategory4.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bx_1));
				mBtnCategory5.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cg_2));
				mBtnCategory6.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zdy_1));
				cid = 5;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre + "&access_token="
						+ access_token + "&uid=" + uid + "&type=" + cid
						+ "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl,
						switchTitleHandler));
				myThread.start();
			}
		});

		mBtnCategory6 = (Button) this.findViewById(R.id.ZDY_6);
		mBtnCategory6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mBtnCategory1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.qj_1));
				mBtnCategory2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.jb_1));
				mBtnCategory3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cc_1));
				mBtnCategory4.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bx_1));
				mBtnCategory5.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cg_1));
				mBtnCategory6.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zdy_2));
				// The sixth button sends type 9.
				cid = 9;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre + "&access_token="
						+ access_token + "&uid=" + uid + "&type=" + cid
						+ "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl,
						switchTitleHandler));
				myThread.start();
			}
		});

		// The seventh button sends type 7 and leaves every button background as it was.
		mBtnCategory7 = (Button) this.findViewById(R.id.btnCategory7);
		mBtnCategory7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cid = 7;
				pageCount = 1;
				pbProcess.setVisibility(View.VISIBLE);
				lsNewsList.setVisibility(View.GONE);
				String contentUrl = contentUrlPre + "&access_token="
						+ access_token + "&uid=" + uid + "&type=" + cid
						+ "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl,
						switchTitleHandler));
				myThread.start();
			}
		});
	}

	
	 
	/**
	 * Maps pop-menu positions 0–4 to five different posting screens; any other index does nothing.
	 */
	public void onItemClick(int index) {
		if (index == 0) {
			Intent intent = new Intent(GuiDangActivity.this,PostQingJiaActivity.class);
			startActivity(intent);
		} else if (index == 1) {
			Intent intent = new Intent(GuiDangActivity.this,PostJiaBanActivity.class);
			startActivity(intent);
		} else if (index == 2) {
			Intent intent = new Intent(GuiDangActivity.this,PostChuChaiActivity.class);
			startActivity(intent);
		} else if (index == 3) {
			Intent intent = new Intent(GuiDangActivity.this,PostBaoXiaoActivity.class);
			startActivity(intent);
		} else if (index == 4) {
			Intent intent = new Intent(GuiDangActivity.this,PostCaiGouActivity.class);
			startActivity(intent);
		}
	}


	/**
	 * Requests the per-category counts on a background thread.
	 */
	private void updataThread() {
		new Thread() {
			public void run() {
				String strUrl = "http://www.approvals.example/AndroidServer/GetApplicationHistoryCount.aspx?access_token="
						+ access_token + "&uid=" + uid;
				// Spaces in the token or uid would make the URL invalid, so they are
				// percent-encoded.
				strUrl = strUrl.replaceAll(" ", "%20");
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);
				// An empty result skips the label update, so the buttons keep their layout text.
				if (!strResult.equals("")) {
					String strGetContent = ParseJson
							.parseApprovalCounUrl(strResult);
					Log.e("Content***", strGetContent);
					// The parsed string must hold at least nine '#'-separated fields, since index
					// 8 is read; fewer fields throw on this thread.
					String[] contentArray = strGetContent.split("#");
					 getCategory1 = contentArray[0];
					 getCategory2 = contentArray[1];
					 getCategory3 = contentArray[2];
					 getCategory4 = contentArray[3];
					 getCategory5 = contentArray[4];
					 getCategory6 = contentArray[5];
					 getCategory7 = contentArray[8];
					
					mHandler.sendEmptyMessage(0x0001);
				}
			}
		}.start();
	}

	private void setupViews() {
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutConsultTitle = (LinearLayout) findViewById(R.id.layoutConsultTitle);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
	}

	/**
	 * Requests the current cid and pageCount; at startup that is the "CID" type and page 1.
	 */
	private void pollContentData() {
		String contentUrl = contentUrlPre + "&access_token=" + access_token
				+ "&uid=" + uid + "&type=" + cid + "&page=" + pageCount;
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();
	}

	/**
	 * Makes no request. It builds the footer and adapter, attaches the refresh listener and
	 * reveals the container. Each call adds another footer, so callers only reach it while adapter
	 * is still null.
	 */
	private void pollTitleData() {
		
		setupContent();
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Resets pageCount so the footer's next tap asks for page 2 again.
	 */
	private void refreshNewsList() {
		pageCount = 1;
		String contentUrl = contentUrlPre + "&access_token=" + access_token
				+ "&uid=" + uid + "&type=" + cid + "&page=" + pageCount;
		Thread myThread = new Thread(new HttpTask(contentUrl,
				topRefreshNewsListHandler));
		myThread.start();
	}

	

	/**
	 * Only ends the refresh animation.
	 */
	private void refreshHeaderPic() {
		lsNewsList.onRefreshComplete();
	}

	/**
	 * The footer is added before setAdapter; older ListView versions reject addFooterView once an
	 * adapter is set.
	 */
	private void setupContent() {
		View footView = LayoutInflater.from(GuiDangActivity.this).inflate(
				R.layout.news_footer, null);
		lsNewsList.addFooterView(footView);

		// Assigning adapter here is what makes the null checks in contentHandler and
		// switchTitleHandler skip any later setup.
		adapter = new GuiDangAdapter(this, listContent);
		lsNewsList.setAdapter(adapter);

		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
		pbNewsFooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);
		tvNewsFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the text and shows the progress bar, so there is no visible button to tap
				// again while the request is pending.
				tvNewsFooter.setVisibility(View.GONE);
				pbNewsFooter.setVisibility(View.VISIBLE);
				// Raised before the request; moreHandler lowers it again if the page turns out
				// empty or fails.
				pageCount++;
				String contentUrl = contentUrlPre + "&access_token="
						+ access_token + "&uid=" + uid + "&type=" + cid
						+ "&page=" + pageCount;
				Thread myThread = new Thread(new HttpTask(contentUrl,
						moreHandler));
				myThread.start();
			}
		});
	}

	/**
	 * Registered only after the list exists, so a pull cannot start a refresh before the adapter
	 * is built.
	 */
	private void addHeaderFreshEvent() {
		lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				refreshNewsList();
			}
		});
	}

	/**
	 * StatService.onResume and StatService.onPause are paired around the visible period of this
	 * screen.
	 */
	@Override
	public void onResume() {
		Log.w("Baidu Mobstat","GuiDangActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
		}
		
		@Override
		public void onPause() {
		Log.w("Baidu Mobstat","GuiDangActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
	
}
