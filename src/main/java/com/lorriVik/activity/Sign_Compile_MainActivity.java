package com.lorriVik.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.Entity.Sign_info_Main;
import com.net.CustomerHttpClient;
import com.ralrofen.info.R;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 编辑一个办公地点（名称、地址）。
 */
public class Sign_Compile_MainActivity extends Activity {
	private static final String LocationModify = "http://www.server.example/AndroidServer/CRM/LocationModify.aspx";
	private EditText mTitle, mAddress;
	private Sign_info_Main data;

	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(Sign_Compile_MainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(Sign_Compile_MainActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;
			case 1:
				if ("1".equals(msg.obj)) {
					Toast.makeText(Sign_Compile_MainActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(Sign_Compile_MainActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign__compile__main);
		data = (Sign_info_Main) getIntent().getSerializableExtra("Sign_Compile_Content");
		mTitle = (EditText) findViewById(R.id.mingzi);
		mAddress = (EditText) findViewById(R.id.txtAddress);
		mTitle.setText(data.getTitle());
		mAddress.setText(data.getAddress());
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String title = mTitle.getText().toString().trim();
				String address = mAddress.getText().toString().trim();
				if (title.length() == 0 || address.length() == 0) {
					Toast.makeText(Sign_Compile_MainActivity.this, "名称和地址不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
				String url = LocationModify + "?access_token=" + sp.getString("AccessToken", "") + "&uid="
						+ sp.getString("UID", "") + "&id=" + data.getId();
				try {
					url += "&Title=" + URLEncoder.encode(title, "utf-8") + "&Address=" + URLEncoder.encode(address, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				final String strUrl = url;
				new Thread() {
					public void run() {
						String result = CustomerHttpClient.connServerForResult(strUrl, httpHandler);
						if (!result.equals("")) {
							httpHandler.obtainMessage(1, ParseJson.parseAddCrmInfo(result)).sendToTarget();
						}
					}
				}.start();
			}
		});
	}
}
