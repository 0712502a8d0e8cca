package com.lorriVik.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Entity.Sign_in;
import com.net.CustomerHttpClient;
import com.ralrofen.info.R;
import com.util.ParseJson;
import com.util.locationApplicationBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 考勤：签到/签退，带上当前位置。ButtonFlag "1" 该签到，"2" 该签退，其它为今日已签完。
 */
public class Sign_inActivity extends Activity implements OnClickListener {
	private static final String SignUrl = "http://www.server.example/AndroidServer/CRM/WorkAttendenceAdd.aspx";
	private static final String[] NAMES = { "", "签到", "签退" };
	private Button mQianDao, mQianTui;
	private TextView mInfo;
	private SharedPreferences sp;
	private locationApplicationBean app;

	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(Sign_inActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(Sign_inActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	// 签到/签退的应答，msg.what 为 1 签到、2 签退
	private Handler signHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			if (result.equals("")) {
				return;
			}
			Sign_in data = ParseJson.parseSign_in_info(result);
			if (data == null) {
				Toast.makeText(Sign_inActivity.this, NAMES[msg.what] + "失败", Toast.LENGTH_SHORT).show();
				return;
			}
			sp.edit().putString(msg.what == 1 ? "QianDaoFlag" : "QianTuiFlag", "1").commit();
			Toast.makeText(Sign_inActivity.this, NAMES[msg.what] + "成功", Toast.LENGTH_SHORT).show();
			showButton(data.getQianDaoFlag());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);
		sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		app = (locationApplicationBean) getApplication();
		app.startLocation();

		mQianDao = (Button) findViewById(R.id.qiandao);
		mQianTui = (Button) findViewById(R.id.qiantui);
		mInfo = (TextView) findViewById(R.id.tvinfo);
		mQianDao.setOnClickListener(this);
		mQianTui.setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		// 登录时记下的今日签到/签退状态（"1" 为已做）
		if (!"1".equals(sp.getString("QianDaoFlag", ""))) {
			showButton("1");
		} else {
			showButton("1".equals(sp.getString("QianTuiFlag", "")) ? "0" : "2");
		}
	}

	private void showButton(String flag) {
		mQianDao.setEnabled("1".equals(flag));
		mQianTui.setEnabled("2".equals(flag));
		mInfo.setText("1".equals(flag) ? "请签到" : "2".equals(flag) ? "请签退" : "今日已签到签退");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.qiandao:
			sign(1);
			break;
		case R.id.qiantui:
			sign(2);
			break;
		}
	}

	private void sign(final int type) {
		String jingweidu[] = app.getLocalJingweidu().split("-");
		String strUrl = SignUrl + "?access_token=" + sp.getString("AccessToken", "")
				+ "&uid=" + sp.getString("UID", "") + "&Category=" + type
				+ "&Longitude=" + jingweidu[0] + "&Latitude=" + jingweidu[1];
		try {
			strUrl += "&Address=" + URLEncoder.encode(app.getLocalAddr(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String url = strUrl;
		new Thread() {
			public void run() {
				String result = CustomerHttpClient.connServerForResult(url, httpHandler);
				signHandler.obtainMessage(type, result).sendToTarget();
			}
		}.start();
	}
}
