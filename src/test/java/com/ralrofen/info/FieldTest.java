package com.ralrofen.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MainActivity;
import com.lorriVik.activity.AdressMainActivity;
import com.lorriVik.activity.CalenderMainActivity;
import com.lorriVik.activity.EngineerRecordInfoActivity;
import com.lorriVik.activity.LocationActivity;
import com.lorriVik.activity.Plan_info_MainActivity;
import com.lorriVik.activity.Sign_Compile_MainActivity;
import com.lorriVik.activity.Sign_RecordMainActivity;
import com.lorriVik.activity.Sign_SetMainActivity;
import com.lorriVik.activity.Sign_inActivity;
import com.lorriVik.activity.Sign_info_MainActivity;
import com.ralrofen.app.ADD_Info_MainActivity;
import com.ralrofen.app.ADD_MainActivity;
import com.ralrofen.app.ADD_info_info_MainActivity;
import com.ralrofen.app.Info_MainActivity;
import com.ralrofen.dk.SaleManageMainActivity;

import demoPhotoe.Demo_Photoes_MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import test.CalendarActivity;

/** Attendance, office locations, the week's work plan, reminders with alarms and photos, from the launcher. */
public class FieldTest extends AppTest {

	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void locationAllowed() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** The device reports this position (the host's location, which the Baidu stand-in hands on). */
	private void position(double lon, double lat) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLongitude(lon);
		l.setLatitude(lat);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		settle();
	}

	/** The office menu (or the boss's) that the launcher's first button opens for the user. */
	private View row(Activity a, int i) {
		return adapter(a).getView(i, null, (ListView) a.findViewById(R.id.lsNewsList));
	}

	private void refresh(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.lsNewsList);
		lv.getAdapter().getView(0, null, lv).performClick();
		settle();
	}

	private void more(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.lsNewsList);
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.tvNewsFooter).performClick();
		settle();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void signInAndOutRecordsTheDayWithThePosition() {
		Activity office = officeMenu("wangwu");
		click(office, R.id.sq_1);
		Sign_inActivity sign = next(office);
		position(116.3105, 39.9834);
		assertEquals("请签到", text(sign, R.id.tvinfo));
		assertFalse(sign.findViewById(R.id.qiantui).isEnabled());
		click(sign, R.id.qiandao);
		assertTrue(waitFor(() -> "签到成功".equals(toast())));
		assertEquals("请签退", text(sign, R.id.tvinfo));
		click(sign, R.id.qiantui);
		assertTrue(waitFor(() -> "签退成功".equals(toast())));
		assertEquals("今日已签到签退", text(sign, R.id.tvinfo));
		assertFalse(sign.findViewById(R.id.qiandao).isEnabled() || sign.findViewById(R.id.qiantui).isEnabled());

		Map<String, String> day = server.db.where("attendance", "uid", "3", "date", TODAY).get(0);
		assertEquals("116.3105,39.9834", day.get("Address1"));
		Sign_RecordMainActivity mine = start(Sign_RecordMainActivity.class, null);
		waitFor(() -> adapter(mine) != null);
		assertTrue(rows(mine, R.id.aa, R.id.bbb).get(0).matches("签到  " + TODAY + " \\d\\d:\\d\\d      王五 \\| 签退  " + TODAY + " .*"));
		SaleManageMainActivity all = open(office, R.id.wdsp_1);
		assertTrue(rows(all, R.id.aa).stream().anyMatch(r -> r.endsWith("王五")));
	}

	@Test
	public void bossSetsAnOfficeLocationOthersMayNot() {
		MainActivity office = next(login("laoban"));
		click(office, R.id.sz_1);
		Sign_SetMainActivity set = next(office);
		click(set, R.id.locayion);
		AdressMainActivity where = next(set);
		position(117.2009, 39.0842);
		click(where, R.id.update);
		assertEquals("经度:117.2009 纬度:39.0842", text(where, R.id.tvinfo));
		type(where, R.id.mingzi, "天津分部");
		type(where, R.id.txtAddress, "天津市和平区南京路1号");
		click(where, R.id.btnSave);
		shadowOf(set).receiveResult(where.getIntent(), shadowOf(where).getResultCode(), null);
		assertEquals("您的设置办公地点是:天津市和平区南京路1号\n办公室名称:天津分部",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		dialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(waitFor(() -> "添加成功，请点击位置设置信息，查看信息。".equals(toast()) && set.isFinishing()));
		Map<String, String> l = server.db.where("location", "Title", "天津分部").get(0);
		assertEquals("117.2009;39.0842;天津市和平区南京路1号", l.get("Longitude") + ";" + l.get("Latitude") + ";" + l.get("Address"));
		Sign_info_MainActivity list = start(Sign_info_MainActivity.class, null);
		waitFor(() -> adapter(list) != null);
		assertTrue(rows(list, R.id.txtApprovalTitle, R.id.txtApprovalDate).contains("地址: 天津市和平区南京路1号 | 办公地址名称: 天津分部"));

		MainActivity staff = next(login("lisi"));
		click(staff, R.id.sz_1);
		assertEquals("对不起，你的权限不够", toast());
	}

	@Test
	public void attendanceListsMyDaysAndTheSalesCentresWithHours() {
		Activity office = officeMenu("lisi");
		SaleManageMainActivity all = open(office, R.id.wdsp_1);
		List<String> rows = rows(all, R.id.aa, R.id.bbb, R.id.aaaa, R.id.ddd);
		assertTrue(rows.contains("签到  2024-05-07 08:45      赵六 | 签退  2024-05-07 17:50 | 上海市浦东新区陆家嘴环路1000号 | 9.1小时"));
		assertTrue(rows.contains("签到  2024-05-07 09:10      李四 |  | 北京市海淀区中关村大街27号 | 小时"));
		refresh(all);
		assertEquals(rows, rows(all, R.id.aa, R.id.bbb, R.id.aaaa, R.id.ddd));
		more(all);
		assertEquals("没有信息啦!", toast());

		Sign_RecordMainActivity mine = start(Sign_RecordMainActivity.class, null);
		waitFor(() -> adapter(mine) != null);
		assertEquals(List.of("签到  2024-05-07 09:10      李四 | 小时", "签到  2024-05-06 08:52      李四 | 9.2小时"), rows(mine, R.id.aa, R.id.ddd));
	}

	@Test
	public void officeLocationsListedAndOneRenamed() {
		login("laoban");
		Sign_info_MainActivity list = start(Sign_info_MainActivity.class, null);
		waitFor(() -> adapter(list) != null);
		int i = rows(list, R.id.txtApprovalDate).indexOf("办公地址名称: 上海办事处");
		row(list, i).findViewById(R.id.layoutNewsCon).performClick();
		Sign_Compile_MainActivity edit = next(list);
		assertEquals("上海市浦东新区陆家嘴环路1000号", text(edit, R.id.txtAddress));
		type(edit, R.id.mingzi, "");
		click(edit, R.id.btnSave);
		assertEquals("名称和地址不能为空", toast());
		type(edit, R.id.mingzi, "上海分公司");
		click(edit, R.id.btnSave);
		assertTrue(waitFor(() -> "修改成功".equals(toast()) && edit.isFinishing()));
		refresh(list);
		assertEquals("地址: 上海市浦东新区陆家嘴环路1000号 | 办公地址名称: 上海分公司", rows(list, R.id.txtApprovalTitle, R.id.txtApprovalDate).get(i));
		more(list);
		assertEquals("没有信息啦!", toast());
	}

	@Test
	public void planEntryShowsInTheWeekAndItsDayAndOpens() {
		Calendar today = Calendar.getInstance();
		login("wangwu");
		Plan_info_MainActivity add = start(Plan_info_MainActivity.class, null);
		times(add, today, 11, 9);
		assertEquals("开始时间不能晚于结束时间", toast());
		click(add, R.id.btnSave);
		assertEquals("没有添加定位信息", toast());
		click(add, R.id.layoutAddDetails1);
		LocationActivity where = next(add);
		position(116.3105, 39.9834);
		type(where, R.id.txtAddress, "北京市海淀区中关村大街27号");
		click(where, R.id.btnSave);
		shadowOf(add).receiveResult(where.getIntent(), shadowOf(where).getResultCode(), null);
		click(add, R.id.btnSave);
		assertTrue(waitFor(() -> "添加失败!".equals(toast())));
		times(add, today, 9, 11);
		assertEquals("120", text(add, R.id.txtQJHours)); // minutes
		click(add, R.id.btnSave);
		assertTrue(waitFor(() -> "添加成功".equals(toast()) && add.isFinishing()));

		Activity menu = crmMenu("wangwu");
		click(menu, R.id.btnbox2);
		CalenderMainActivity week = next(menu);
		int d = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7, day = new int[] { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5,
				R.id.btn6, R.id.btn7 }[d];
		assertTrue(waitFor(() -> text(week, day).matches("星期. " + TODAY + " \\([1-9]\\d*\\)")));
		click(week, day);
		Activity plan = next(week);
		waitFor(() -> adapter(plan) != null);
		int i = rows(plan, R.id.txtApprovalTitle).indexOf("活动主题   ：  计划");
		assertEquals("工作日期： " + TODAY, rows(plan, R.id.txtApprovalDate).get(i));
		row(plan, i).findViewById(R.id.layoutNewsCon).performClick();
		Intent open = shadowOf(plan).getNextStartedActivity();
		assertEquals(EngineerRecordInfoActivity.class.getName(), open.getComponent().getClassName());
		Map<String, String> w = server.db.get("workrecord", open.getStringExtra("applyContentID"));
		assertEquals(TODAY + " 09:00 2 北京市海淀区中关村大街27号", w.get("WorkStartDate") + " " + w.get("Hours") + " " + w.get("LocationInfo").split(";")[3]);
		click(week, R.id.btn_next_month);
		assertTrue(text(week, R.id.btn1).startsWith("星期一 "));
	}

	private void pickDate(Activity a, int button, Calendar c) {
		click(a, button);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	private void pickTime(Activity a, int button, int hour) {
		click(a, button);
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// the reused dialog's clock widget does not take a second updateTime here: the time is handed on as the dialog would
		((TimePickerDialog.OnTimeSetListener) ReflectionHelpers.getField(t, "mTimeSetListener")).onTimeSet(null, hour, 0);
		t.dismiss();
	}

	/** Picks the start and end of a form: the day, from..to o'clock. */
	private void times(Activity add, Calendar day, int from, int to) {
		pickDate(add, R.id.btnSelectStartCalendar, day);
		pickTime(add, R.id.btnSelectStartClock, from);
		pickDate(add, R.id.btnSelectEndCalendar, day);
		pickTime(add, R.id.btnSelectEndClock, to);
	}

	@Test
	public void remindersOfADayAddedWithAlarmsAndDeleted() {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
		Activity office = officeMenu("zhangsan");
		click(office, R.id.qd_1);
		CalendarActivity cal = next(office);
		CalendarView cv = (CalendarView) cal.findViewById(R.id.flipper);
		CalendarView.OnDateChangeListener pick = ReflectionHelpers.getField(ReflectionHelpers.getField(cv, "mDelegate"), "mOnDateChangeListener");
		pick.onSelectedDayChange(cv, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		ADD_Info_MainActivity list = next(cal);
		waitFor(() -> adapter(list) != null);
		assertEquals(0, adapter(list).getCount());

		click(list, R.id.btnjh);
		ADD_MainActivity add = next(list);
		type(add, R.id.txtQJTitle, "开会");
		times(add, tomorrow, 11, 10);
		assertEquals("开始时间不能晚于结束时间", toast());
		click(add, R.id.btnSave);
		assertTrue(waitFor(() -> "输入错误！".equals(toast())));
		times(add, tomorrow, 10, 11);
		click(add, R.id.btnSave);
		assertTrue(waitFor(() -> "申请成功!".equals(toast())));
		ADD_Info_MainActivity after = next(add);
		click(after, R.id.btnjh);
		ADD_MainActivity add2 = next(after);
		type(add2, R.id.txtQJTitle, "拜访客户");
		times(add2, tomorrow, 14, 15);
		// a start date picked again voids the times picked before it
		Calendar later = (Calendar) tomorrow.clone();
		later.add(Calendar.DATE, 1);
		pickDate(add2, R.id.btnSelectStartCalendar, later);
		click(add2, R.id.btnSave);
		assertTrue(waitFor(() -> "输入错误！".equals(toast())));
		times(add2, tomorrow, 14, 15);
		click(add2, R.id.btnSave);
		assertTrue(waitFor(() -> "申请成功!".equals(toast())));
		ADD_Info_MainActivity list2 = next(add2);
		waitFor(() -> adapter(list2) != null && adapter(list2).getCount() == 2);
		assertEquals(List.of("开会 | " + day + " 10:00:00 至 " + day + " 11:00:00", "拜访客户 | " + day + " 14:00:00 至 " + day + " 15:00:00"),
				rows(list2, R.id.tvNewsTitle, R.id.txtApprovalDate));

		// one alarm per reminder, at its start; the first one rings
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		assertEquals(2, alarms.getScheduledAlarms().size());
		tomorrow.set(Calendar.HOUR_OF_DAY, 10);
		tomorrow.set(Calendar.MINUTE, 0);
		ShadowAlarmManager.ScheduledAlarm first = alarms.getScheduledAlarms().get(0);
		assertTrue(Math.abs(first.getTriggerAtMs() - tomorrow.getTimeInMillis()) < 60000);
		alarms.fireAlarm(first);
		settle();
		Intent due = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Info_MainActivity.class.getName(), due.getComponent().getClassName());
		start(Info_MainActivity.class, due);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("流程云的提示,您安排了日程", shadowOf(nm).getNotification(0).extras.getCharSequence("android.text").toString());
		assertEquals(2000L, shadowOf((android.os.Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		row(list2, 0).findViewById(R.id.layoutNewsCon).performClick();
		ADD_info_info_MainActivity detail = next(list2);
		assertEquals("开会", text(detail, R.id.title));
		click(detail, R.id.btndelet);
		assertTrue(waitFor(() -> "删除成功 ".equals(toast()) && detail.isFinishing()));
		assertEquals(List.of("拜访客户"), server.db.where("remind", "uid", "1").stream().filter(m -> m.get("starttime").startsWith(day))
				.map(m -> m.get("title")).toList());

		// back on the list, the deleted one is gone; deleting the day's last one empties it
		list2.onResume();
		assertTrue(waitFor(() -> adapter(list2).getCount() == 1));
		row(list2, 0).findViewById(R.id.layoutNewsCon).performClick();
		click(next(list2), R.id.btndelet);
		assertTrue(waitFor(() -> server.db.where("remind", "uid", "1").stream().noneMatch(m -> m.get("starttime").startsWith(day))));
		list2.onResume();
		waitFor(() -> adapter(list2).getCount() == 0);
		assertEquals(0, adapter(list2).getCount());
	}

	private static byte[] jpeg(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	@Test
	public void photoTakenOrPickedIsUploaded() {
		Activity office = officeMenu("lisi");
		click(office, R.id.txl_1);
		Demo_Photoes_MainActivity photo = next(office);
		click(photo, R.id.uploadBT);
		assertEquals("请先选择图片", toast());
		int before = server.db.count("photo", "uid", "2");

		click(photo, R.id.selectImage);
		dialogItem(0);
		Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		click(photo, R.id.uploadBT);
		assertTrue(waitFor(() -> "上传成功".equals(toast())));

		click(photo, R.id.selectImage);
		dialogItem(1);
		Intent gallery = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg(320, 240)));
		shadowOf(photo).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		click(photo, R.id.uploadBT);
		assertTrue(waitFor(() -> server.db.count("photo", "uid", "2") == before + 2));
		List<Map<String, String>> mine = server.db.where("photo", "uid", "2");
		byte[] stored = java.util.Base64.getDecoder().decode(mine.get(mine.size() - 1).get("data"));
		Bitmap got = android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.length);
		assertEquals("image/jpeg 320x240", mine.get(mine.size() - 1).get("type") + " " + got.getWidth() + "x" + got.getHeight());

		// the sales menu's photo button opens it too (the engineer menu's: EngineersTest)
		Activity sales = crmMenu("lisi");
		click(sales, R.id.btnZhao);
		assertEquals(Demo_Photoes_MainActivity.class.getName(), shadowOf(sales).getNextStartedActivity().getComponent().getClassName());
	}
}
