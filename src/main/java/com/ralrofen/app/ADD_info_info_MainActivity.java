/*
 * Displays one reminder received in the "connt" extra as a serialized info object and lets the
 * user delete it. Delete builds a request from the token and uid in the "Cloudin_RalroFen"
 * preferences plus the reminder id, and runs it through HttpTask on a new thread.
 * switchTitleHandler handles the reply on the UI thread: a "1" from ParseJson.parseContentReaded
 * shows a toast, sends the "com.SplashActivity" broadcast and closes the screen.
 */
package com.ralrofen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Entity.info;
import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.util.ParseJson;

/*
 * 详情界面页面
 */
public class ADD_info_info_MainActivity extends Activity {
	private EditText mDate;
	private EditText mTitle;
	private EditText mContent;
	private EditText mCount;
	/**
	 * Id of the shown reminder, sent as dataid on delete.
	 */
	private int getNewsID;
	private String strGetUID;
	private String strAccessToken;
	private String Url = " http://server.example/AndroidServer/RemindDelete.aspx?";

	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "NewsDetailsActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_info_info__main);
		Intent intent = getIntent();
		// The launching intent must carry the reminder under "connt"; its id and fields are read
		// from it below.
		info news = (info) intent.getSerializableExtra("connt");
		
		sp = getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
		strAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");

		getNewsID = news.getId();
		mTitle = (EditText) findViewById(R.id.title);
		// mContent holds the start time, mDate the end time and mCount the reminder text.
		mContent = (EditText) findViewById(R.id.Starttime);
		mDate = (EditText) findViewById(R.id.Endtime);
		mCount = (EditText) findViewById(R.id.Reason);

		// 传值操作
		mTitle.setText(news.getTitle());
		mContent.setText(news.getStarttime());
		mDate.setText(news.getEndtime());
		mCount.setText(news.getRemindcontent());

		Button btnback = (Button) this.findViewById(R.id.btnBack);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 删除
		Button btndelte = (Button) this.findViewById(R.id.btndelet);
		btndelte.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postVisitData();
			}
		});

	}

	// 删除
	private Handler switchTitleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only arg1 == 1 is handled, with obj a StringBuffer holding the response. Other
			// replies, and a status other than "1", leave the screen open with no message.
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				if (ParseJson.parseContentReaded(resultStr).equals("1")) {
					Toast.makeText(ADD_info_info_MainActivity.this, "删除成功 ",
							Toast.LENGTH_SHORT).show();
					//更新页面发送广播
					sendBroadcast(new Intent("com.SplashActivity"));
					ADD_info_info_MainActivity.this.finish();
				}
			}
		}
	};

	private void postVisitData() {
		// Token, uid and id are appended unencoded after the base address, which already ends in
		// "?".
		String contentUrl = Url + "access_token=" + strAccessToken + "&uid="
				+ strGetUID + "&dataid=" + getNewsID;
		Thread myThread = new Thread(new HttpTask(contentUrl,
				switchTitleHandler));
		myThread.start();
	}

	// 统计数据
	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "NewsDetailsActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "NewsDetailsActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
