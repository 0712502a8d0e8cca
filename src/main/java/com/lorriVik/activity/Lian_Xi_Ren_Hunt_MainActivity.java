package com.lorriVik.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.LinxirenAdapter;
import com.custom.PullToRefreshListView;
import com.data.LinxiRen;
import com.net.HttpTask;
import com.ralrofen.info.R;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 联系人搜索结果（按名字），同 HuntMainActivity。
 */
public class Lian_Xi_Ren_Hunt_MainActivity extends Activity {
	private static final String contentUrlPre = "http://www.approvals.example/AndroidServer/CRM/GetContactInfo.aspx";
	private int pageCount = 1;
	private String contentUrl;
	private PullToRefreshListView lsNewsList;
	private ProgressBar pbProcess, pbNewfooter;
	private TextView tvNewsFooter;
	private LinxirenAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lian__xi__ren__hunt__main);
		String name = getIntent().getExtras().getString("Lianxiren");
		try {
			name = URLEncoder.encode(name, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		contentUrl = contentUrlPre + "?access_token=" + sp.getString("AccessToken", "") + "&uid="
				+ sp.getString("UID", "") + "&PageSize=20&ContactName=" + name + "&Page=";
		pbProcess = (ProgressBar) findViewById(R.id.pbProcess);
		lsNewsList = (PullToRefreshListView) findViewById(R.id.lsNewsList);
		View footView = LayoutInflater.from(this).inflate(R.layout.item, null);
		lsNewsList.addFooterView(footView);
		adapter = new LinxirenAdapter(new ArrayList<LinxiRen>(), this);
		lsNewsList.setAdapter(adapter);
		tvNewsFooter = (TextView) footView.findViewById(R.id.tvNewsFooter);
		pbNewfooter = (ProgressBar) footView.findViewById(R.id.pbNewsFooter);
		tvNewsFooter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tvNewsFooter.setVisibility(View.GONE);
				pbNewfooter.setVisibility(View.VISIBLE);
				new Thread(new HttpTask(contentUrl + (++pageCount), moreHandler)).start();
			}
		});
		lsNewsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageCount = 1;
				new Thread(new HttpTask(contentUrl + pageCount, contentHandler)).start();
			}
		});
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		new Thread(new HttpTask(contentUrl + pageCount, contentHandler)).start();
	}

	// 首次加载与下拉刷新
	private Handler contentHandler = new Handler() {
		public void handleMessage(Message msg) {
			pbProcess.setVisibility(View.GONE);
			lsNewsList.onRefreshComplete();
			if (msg.arg1 == 1) {
				ArrayList<LinxiRen> list = ParseJson.parseLinxinRen(msg.obj.toString());
				adapter.setLinLinxirenList(list);
				adapter.notifyDataSetChanged();
				if (list.size() == 0) {
					Toast.makeText(Lian_Xi_Ren_Hunt_MainActivity.this, "没有找到该联系人", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private Handler moreHandler = new Handler() {
		public void handleMessage(Message msg) {
			tvNewsFooter.setVisibility(View.VISIBLE);
			pbNewfooter.setVisibility(View.GONE);
			if (msg.arg1 == 1) {
				ArrayList<LinxiRen> list = ParseJson.parseLinxinRen(msg.obj.toString());
				if (list.size() == 0) {
					Toast.makeText(Lian_Xi_Ren_Hunt_MainActivity.this, "没有信息啦!", Toast.LENGTH_SHORT).show();
					pageCount--;
				} else {
					adapter.addApplyDataList(list);
					adapter.notifyDataSetChanged();
				}
			} else {
				pageCount--;
			}
		}
	};
}
