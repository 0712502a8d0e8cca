package com.lorriVik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.Entity.WeekDay;
import com.net.HttpTask;
import com.ralrofen.info.R;
import com.util.ParseJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 周工作计划：选一周，点某天进入该天的计划（One…ServenMainActivity，Flag1…Flag7 为该周星期一）。
 */
public class CalenderMainActivity extends Activity implements OnClickListener {
	private static final String WeekPlanUrl = "http://crm.example/AndroidServer/CRM/GetPlanWorkWeekly.aspx";
	private static final int[] DAY_IDS = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7 };
	private static final Class<?>[] DAYS = { OneMainActivity.class, TwoMainActivity.class, ThreeMainActivity.class,
			FourMainActivity.class, FiveMainActivity.class, SixMainActivity.class, ServenMainActivity.class };
	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private Calendar monday = Calendar.getInstance();
	private TextView mTitle;
	private String access_token, uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calender_main);
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		access_token = sp.getString("AccessToken", "");
		uid = sp.getString("UID", "");
		mTitle = (TextView) findViewById(R.id.Top_Date);
		for (int id : DAY_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.btn_pre_month).setOnClickListener(this);
		findViewById(R.id.btn_next_month).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		// 本周的星期一
		monday.add(Calendar.DATE, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		showWeek();
	}

	private void showWeek() {
		Calendar day = (Calendar) monday.clone();
		final String first = df.format(day.getTime());
		for (int i = 0; i < 7; i++) {
			((Button) findViewById(DAY_IDS[i])).setText(WEEK[i] + " " + df.format(day.getTime()));
			day.add(Calendar.DATE, 1);
		}
		day.add(Calendar.DATE, -1);
		mTitle.setText(first + " 至 " + df.format(day.getTime()));
		// 本周每天的计划条数（应答到时仍是这一周才显示）
		Handler weekHandler = new Handler() {
			public void handleMessage(Message msg) {
				ArrayList<WeekDay> list = msg.arg1 == 1 ? ParseJson.parseEngineerWeekEdinfo(msg.obj.toString())
						: new ArrayList<WeekDay>();
				if (list.size() > 0 && first.equals(df.format(monday.getTime()))) {
					WeekDay d = list.get(0);
					String[] counts = { d.getWorkPlanCount1(), d.getWorkPlanCount2(), d.getWorkPlanCount3(),
							d.getWorkPlanCount4(), d.getWorkPlanCount5(), d.getWorkPlanCount6(), d.getWorkPlanCount7() };
					for (int i = 0; i < 7; i++) {
						((Button) findViewById(DAY_IDS[i])).append(" (" + counts[i] + ")");
					}
				}
			}
		};
		new Thread(new HttpTask(WeekPlanUrl + "?access_token=" + access_token + "&uid=" + uid + "&date=" + first,
				weekHandler)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			return;
		case R.id.btn_pre_month:
			monday.add(Calendar.DATE, -7);
			showWeek();
			return;
		case R.id.btn_next_month:
			monday.add(Calendar.DATE, 7);
			showWeek();
			return;
		}
		for (int i = 0; i < 7; i++) {
			if (v.getId() == DAY_IDS[i]) {
				Intent intent = new Intent(this, DAYS[i]);
				intent.putExtra("Flag" + (i + 1), df.format(monday.getTime()));
				startActivity(intent);
			}
		}
	}
}
