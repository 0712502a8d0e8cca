package test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CalendarView;

import com.ralrofen.app.ADD_Info_MainActivity;
import com.ralrofen.app.ADD_MainActivity;
import com.ralrofen.info.R;

/**
 * 日程：月历上点某天，列出这天的提醒（ADD_Info_MainActivity 读 "a" 作 Today）；“添加”新建提醒。
 */
public class CalendarActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_main);
		((CalendarView) findViewById(R.id.flipper)).setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int day) {
				getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE).edit()
						.putString("a", String.format("%d-%02d-%02d", year, month + 1, day)).commit();
				startActivity(new Intent(CalendarActivity.this, ADD_Info_MainActivity.class));
			}
		});
		findViewById(R.id.btnjh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(CalendarActivity.this, ADD_MainActivity.class));
			}
		});
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
