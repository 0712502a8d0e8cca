/*
 * Shows a paged list of customer records whose names match a search term passed in the launching
 * intent. onCreate encodes that term, reads the token and uid from shared preferences, and starts
 * a background HttpTask whose reply reaches contentHandler. That handler parses the JSON and,
 * through pollTitleData, builds the adapter, the footer and pull-to-refresh. Pulling down requests
 * page 1 again and replaces the list data, while tapping the footer requests the next page and
 * appends it. The three requests share pageCount, and the adapter exists only after the first load
 * succeeds.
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

import com.activity.AddcrmInfoActivity;
import com.activity.PostBaoXiaoActivity;
import com.activity.PostCaiGouActivity;
import com.activity.PostChuChaiActivity;
import com.activity.ShowLinxiRenActivity;
import com.adapter.HuntAdapter;
import com.adapter.LinxirenAdapter;
import com.baidu.mobstat.StatService;
import com.custom.PullToRefreshListView;
import com.data.KehuInfoData;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.popmenu.PopMenu;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 客户信息
 */
public class HuntMainActivity extends Activity implements PopMenu.OnItemClickListener{
	private String uid="0";
	private String access_token="";
	/**
	 * One-based page number sent with each request; footer taps raise it, refresh resets it to 1,
	 * and moreHandler lowers it again when a page fails or comes back empty.
	 */
	private int pageCount=1;
	private PopMenu popMenu;
	
	
	/**
	 * Base endpoint; each request appends access_token, uid, paging and CustomerName as query
	 * parameters.
	 */
	private static final String contentUrlPre = "http://www.crmserver.example/AndroidServer/CRM/GetCustomerInfo2.aspx";



	
	private LinearLayout layoutConsultTitle;
	private LinearLayout layoutContainer;
	private PullToRefreshListView lsNewsList;
	private ProgressBar pbProcess;
	private TextView tvNewsFooter;
	private ProgressBar pbNewfooter;
	private ViewPager viewPager;

	Button mBtnCategory1;
	Button mBtnCategory2;
	Button mBtnCategory3;
	Button mBtnCategory4;
	Button mBtnCategory5;
	Button mBtnCategory6;
	Button mBtnCategory7;
	Button mBtnSou;
	String getCategory1;
	String getCategory2;
	String getCategory3;
	String getCategory4;
	String getCategory5;
	String getCategory6;
	String getCategory7;
	int cid=0;
	String CrmId = null;
	
	/**
	 * First page parsed in contentHandler; it must be set before setupContent hands it to the
	 * HuntAdapter constructor.
	 */
	private ArrayList<KehuInfoData> listContent;
	private ArrayList<KehuInfoData> picContent;

	private HuntAdapter kehuaAdapter;

	private LinxirenAdapter LinxirenAdapter;

	Intent intent =null;
	String nameInfo1 ="";
	String nameInfo ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		long startTime = System.currentTimeMillis();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hunt_main);
		//接收业务员搜索的信息
		intent = getIntent();
		// The launching intent must carry extras; getExtras() returns null when there are none,
		// and the chained call would then throw.
		nameInfo1 = intent.getExtras().getString("infoText");
		try {
			// Encoded as UTF-8 so the name can go straight into the query string; Java always
			// supports UTF-8, so the catch only keeps nameInfo at its empty default.
			nameInfo = URLEncoder.encode( nameInfo1, "utf-8" );
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		Log.d("admin"," nameInfo---"+nameInfo);
		
		// Missing keys fall back to empty strings, which are still sent in every request URL.
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		access_token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");

		
		
		
		
		// Views must be looked up before any reply arrives, because the handlers touch pbProcess
		// and lsNewsList.
		setView();
		pollContentData();
		
		
		Button btnBack=(Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// One item is added, at index 0, which onItemClick maps to the add-customer screen.
		popMenu = new PopMenu(this);
		popMenu.addItems(new String[] { "添加客户信息" });
		popMenu.setOnItemClickListener(this);
		findViewById(R.id.btnPost).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popMenu.showAsDropDown(v);
			}
		});
		
		
		

	}
	
	/**
	 * With pageCount 1 the URL ends in "&PageSize=20&Page=1&CustomerName=" followed by the encoded
	 * name; HttpTask runs on its own thread and posts the reply to contentHandler.
	 */
	private void pollContentData() {
		String contentUrl = contentUrlPre + "?access_token="
				+ access_token + "&uid=" + uid + "&PageSize=20" +"&Page="+ pageCount+"&CustomerName="+nameInfo;
		Log.d("admin", "contentUrl---"+contentUrlPre);
		Thread myThread = new Thread(new HttpTask(contentUrl, contentHandler));
		myThread.start();

	}
	
	private void setView(){
		pbProcess=(ProgressBar)findViewById(R.id.pbProcess);
		layoutContainer=(LinearLayout)findViewById(R.id.layoutContainer);
		layoutConsultTitle=(LinearLayout)findViewById(R.id.layoutConsultTitle);  
		lsNewsList=(PullToRefreshListView)findViewById(R.id.lsNewsList);
		
	}
	
	@Override
	public void onItemClick(int index) {
		if(index == 0) {
		       Intent intent = new Intent(HuntMainActivity.this,
		        		AddcrmInfoActivity.class);
				startActivityForResult(intent, 1);
		    }else if(index == 1) {
		    	Intent intent = new Intent(HuntMainActivity.this,
		    			ShowLinxiRenActivity.class);
				startActivityForResult(intent, 1);
		    } else if(index == 2) {
		    	Intent intent = new Intent(HuntMainActivity.this,
		    			PostChuChaiActivity.class);
				startActivityForResult(intent, 1);
		    }else if(index == 3) {
		    	Intent intent = new Intent(HuntMainActivity.this,
		    			PostBaoXiaoActivity.class);
				startActivityForResult(intent, 1);
		    }else if(index == 4) {
		    	Intent intent = new Intent(HuntMainActivity.this,
		    			PostCaiGouActivity.class);
				startActivityForResult(intent, 1);
		    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Performs the same lookups as setView.
	 */
	private void setupViews() {
		pbProcess=(ProgressBar)findViewById(R.id.pbProcess);
		layoutContainer=(LinearLayout)findViewById(R.id.layoutContainer);
		layoutConsultTitle=(LinearLayout)findViewById(R.id.layoutConsultTitle);  
		lsNewsList=(PullToRefreshListView)findViewById(R.id.lsNewsList);

	}
	
	
	/**
	 * Runs once the first page is parsed: it creates the adapter and footer, wires the pull
	 * gesture, and only then swaps the spinner for the content container.
	 */
	private void pollTitleData() {
		setupContent();
		addHeaderFreshEvent();
		pbProcess.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.VISIBLE);
	}
	
		/**
		 * Acts only when arg1 is 1; it replaces the adapter data and shows the list if any rows
		 * came back, otherwise it hides both the spinner and the list.
		 */
		private Handler switchTitleHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					StringBuffer result = (StringBuffer) msg.obj;
					String resultStr = result.toString();
					ArrayList<KehuInfoData> listContent = ParseJson.parseKeHuBasicinfo(resultStr);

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
	
	// 下拉刷新时重新请求客户列表
		private void refreshNewsList() {
			Log.d("admin", "请求设置");
			// Resetting here means the next footer tap asks for page 2 again.
			pageCount = 1;
			String contentUrl = HuntMainActivity.contentUrlPre + "?access_token="
					+ access_token + "&uid=" + uid + "&PageSize=20" +"&page="+ pageCount+"&CustomerName="+nameInfo;

			Thread myThread = new Thread(new HttpTask(contentUrl,
					topRefreshNewsListHandler));
			Log.d("admin", " contentUrl--"+HuntMainActivity.contentUrlPre);
			myThread.start();
		}
		/**
		 * On success the fetched page replaces the adapter data rather than appending; the pull
		 * header is completed in both branches, via refreshHeaderPic on success.
		 */
		private Handler topRefreshNewsListHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					StringBuffer result = (StringBuffer) msg.obj;
					String resultStr = result.toString();
					Log.d("admin", "resultStr--=" + resultStr);
					ArrayList<KehuInfoData> newsList = ParseJson.parseKeHuBasicinfo(resultStr);
					if (kehuaAdapter != null) {
						kehuaAdapter.setApplyDataList(newsList);
						kehuaAdapter.notifyDataSetChanged();

						
					}

					refreshHeaderPic();
				
				}else{
					lsNewsList.onRefreshComplete();

				}

			}
		};
		
		private void refreshHeaderPic(){
			

			lsNewsList.onRefreshComplete();
		}
		
		/**
		 * The footer is inflated from R.layout.item; its text acts as the "load more" button and
		 * its progress bar shows while a page loads.
		 */
		private void setupContent() {
			View footView = LayoutInflater.from(this).inflate(
					R.layout.item, null);
			lsNewsList.addFooterView(footView);
			
			kehuaAdapter = new HuntAdapter(listContent,HuntMainActivity.this);
			lsNewsList.setAdapter(kehuaAdapter);
			
			

			tvNewsFooter=(TextView)footView.findViewById(R.id.tvNewsFooter);
			pbNewfooter=(ProgressBar)footView.findViewById(R.id.pbNewsFooter);
			tvNewsFooter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tvNewsFooter.setVisibility(View.GONE);
					pbNewfooter.setVisibility(View.VISIBLE);
					// Raised before the request; for example, on page 3 a tap asks for page 4, and
					// if that comes back empty or fails moreHandler drops the count back to 3, so
					// the next tap retries page 4.
					pageCount ++;
					String contentUrl = HuntMainActivity.contentUrlPre + "?access_token="
							+ access_token + "&uid=" + uid  +"&page="+ pageCount+"&CustomerName="+nameInfo ;

					Thread myThread = new Thread(new HttpTask(contentUrl, moreHandler));
					myThread.start();

				}
			});
		}
		
		/**
		 * Appends successful pages to the existing adapter data, and shows a toast instead when
		 * the parsed list is empty.
		 */
		private Handler moreHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					StringBuffer result = (StringBuffer) msg.obj;
					String resultStr = result.toString();
					Log.d("admin", " resultStr--"+resultStr);
					ArrayList<KehuInfoData> moreDataList = ParseJson.parseKeHuBasicinfo(resultStr);
					Log.d("admin", " moreDataList--"+moreDataList.size());
					if (moreDataList==null||moreDataList.size()<1) {
						Toast.makeText(HuntMainActivity.this, "没有信息啦!", Toast.LENGTH_SHORT).show();
						pbNewfooter.setVisibility(View.GONE);
						pageCount--;
					}else{

						kehuaAdapter.addCrmDataList(moreDataList);
						kehuaAdapter.notifyDataSetChanged();
					}
					// The footer text is shown again whether or not rows arrived, so the user can
					// tap it again.
					tvNewsFooter.setVisibility(View.VISIBLE);
					pbNewfooter.setVisibility(View.GONE);
					// After page 11 loads, pageCount is 11 and the footer text is hidden, which
					// stops further paging from the footer.
					if(pageCount>10){
						tvNewsFooter.setVisibility(View.GONE);
					}
				
				}else{
					pageCount--;
					tvNewsFooter.setVisibility(View.VISIBLE);
					pbNewfooter.setVisibility(View.GONE);
				}
			}
		};
		
		/**
		 * A pull-down gesture on the list triggers refreshNewsList.
		 */
		private void addHeaderFreshEvent() {

			lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refreshNewsList();
				}
			});

		}
		
		
		

		// 首次加载客户列表
		private Handler contentHandler = new Handler() {
			// arg1 of 1 marks success, with the response body in msg.obj as a StringBuffer; on any
			// other value the list is never built, so refresh and paging stay unavailable.
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					StringBuffer result = (StringBuffer) msg.obj;
					String resultStr = result.toString();
					
				
					
					listContent = ParseJson.parseKeHuBasicinfo(resultStr);
					Log.d("admin", "listCintent.size()"+listContent.size());
					
					pollTitleData();
					
					
				}else{
					pbProcess.setVisibility(View.GONE);
					Toast.makeText(HuntMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				}
			}
		};
		/**
		 * Shows a toast for what codes 404 and 408 and ignores all other codes.
		 */
		private Handler httpHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 404:
					Toast.makeText(HuntMainActivity.this, "请求失败", Toast.LENGTH_LONG)
							.show();
					break;
				case 408:
					Toast.makeText(HuntMainActivity.this, "连接失败", Toast.LENGTH_LONG)
							.show();
					break;
				default:
					break;
				}
			}
		};
	
	@Override
	public void onResume() {
		// onResume and onPause are paired with StatService calls so Baidu Mobstat can record how
		// long this page is visible.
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
