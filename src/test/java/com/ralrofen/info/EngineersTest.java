package com.ralrofen.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorriVik.activity.AddJobLoggMainActivity;
import com.lorriVik.activity.AddMainActivity;
import com.lorriVik.activity.CompletedInfoMainActivity;
import com.lorriVik.activity.CompletedMainActivity;
import com.lorriVik.activity.EngineerInfoActivity;
import com.lorriVik.activity.EngineerInfoMainActivity;
import com.lorriVik.activity.EngineerMainActivity;
import com.lorriVik.activity.EngineerRecordInfoActivity;
import com.lorriVik.activity.EngineerRecordMainActivity;
import com.lorriVik.activity.EngineerTargetsActivity;
import com.lorriVik.activity.HorizontalMainActivity;
import com.lorriVik.activity.Hurt_info_MainActivity;
import com.lorriVik.activity.JobLoggInfoMainActivity;
import com.lorriVik.activity.JobLoggMainActivity;
import com.lorriVik.activity.LocationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The engineer's work orders, work records with their location, finished work and performance, from the launcher. */
public class EngineersTest extends AppTest {

	/** Each row's title, date and status lines, joined by " | ". */
	private List<String> rows(Activity a) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter(a).getCount(); i++) {
			View row = adapter(a).getView(i, null, (ListView) a.findViewById(R.id.lsNewsList));
			out.add(shown(row, R.id.txtApprovalTitle) + " | " + shown(row, R.id.txtApprovalDate) + " | " + shown(row, R.id.txtApprovalStatus));
		}
		return out;
	}

	private <T extends Activity> T openRow(Activity a, String text) {
		List<String> rows = rows(a);
		for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) {
			adapter(a).getView(i, null, (ListView) a.findViewById(R.id.lsNewsList)).findViewById(R.id.layoutNewsCon).performClick();
			return next(a);
		}
		throw new AssertionError("no row " + text + " in " + rows);
	}

	private <T extends Activity> T menuItem(Activity a, int button, int index) {
		click(a, button);
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, index, index);
		return next(a);
	}

	private void pick(Activity a, int id, String text) {
		Spinner s = (Spinner) a.findViewById(id);
		assertTrue(text + " never offered", waitFor(() -> index(s, text) >= 0));
		settle();
		s.setSelection(index(s, text));
		settle();
	}

	private int index(Spinner s, String text) {
		for (int i = 0; i < s.getCount(); i++) if (String.valueOf(s.getItemAtPosition(i)).equals(text)) return i;
		return -1;
	}

	private String shown(Activity a, int id) {
		return shown(a.getWindow().getDecorView(), id);
	}

	private String shown(View root, int id) {
		View v = root.findViewById(id);
		return v instanceof Spinner ? String.valueOf(((Spinner) v).getSelectedItem()) : ((TextView) v).getText().toString();
	}

	/** Picks start and end through the form's date and time pickers ({y, m, d, h, min} each). */
	private void times(Activity a, int[] start, int[] end) {
		date(a, R.id.btnSelectStartCalendar, start);
		time(a, R.id.btnSelectStartClock, start);
		date(a, R.id.btnSelectEndCalendar, end);
		time(a, R.id.btnSelectEndClock, end);
	}

	private void date(Activity a, int button, int[] t) {
		click(a, button);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(t[0], t[1] - 1, t[2]);
		d.onClick(d, DatePickerDialog.BUTTON_POSITIVE);
		d.dismiss();
		settle();
	}

	private void time(Activity a, int button, int[] t) {
		click(a, button);
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(t[3], t[4]);
		d.onClick(d, TimePickerDialog.BUTTON_POSITIVE); // the OK button would re-read the picker's text fields
		d.dismiss();
		settle();
	}

	/** Picks the location with LocationActivity from the device position the host gives, and hands the result back. */
	private String locate(Activity form, double longitude, double latitude, String name, String address) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		click(form, R.id.layoutAddDetails);
		LocationActivity picker = next(form);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(longitude);
		here.setLatitude(latitude);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		settle();
		click(picker, R.id.update);
		assertEquals("经度:" + longitude + " 纬度:" + latitude, shown(picker, R.id.tvinfo));
		type(picker, R.id.mingzi, name);
		type(picker, R.id.txtAddress, address);
		click(picker, R.id.btnSave);
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
		return prefs().getString("locationDetails", "");
	}

	private Map<String, String> task(String title, String engineer, String status) {
		return server.db.add("task", "engineer", engineer, "OrderID", "4", "Category", "保养", "WorkTitle", title, "EngineerCount", "1",
				"Hours", "2", "WorkStartDate", "2025-03-10 09:00", "WorkEndDate", "2025-03-10 11:00", "WorkStatus", status,
				"WorkDescription", "机房设备", "Address", "广州市天河区体育西路8号");
	}

	private Map<String, String> record(String description) {
		List<Map<String, String>> found = server.db.where("workrecord", "WorkDescription", description);
		assertEquals(1, found.size());
		return found.get(0);
	}

	private void save(Activity form, String message) {
		click(form, R.id.btnSave);
		assertTrue(toast(), waitFor(() -> message.equals(toast())));
	}

	@Test
	public void acceptAnUnassignedWorkOrderFromTheSwitchedMenu() {
		Map<String, String> t = task("空调机房巡检", "", "未分配");
		HorizontalMainActivity sales = (HorizontalMainActivity) crmMenu("zhaoliu");
		click(sales, R.id.btnqiehuan);
		Activity engineer = next(sales);
		EngineerInfoActivity list = open(engineer, R.id.btnbox1);
		EngineerInfoMainActivity order = openRow(list, "服务任务： 空调机房巡检 | 分配状态 : 未分配 | 花费时间2小时");
		waitFor(() -> shown(order, R.id.txtApplyUser).length() > 0);
		assertEquals("SO202404080004", shown(order, R.id.txtApplyUser));
		assertEquals("机房设备", shown(order, R.id.WorkDescription));
		click(order, R.id.delete);
		assertTrue(waitFor(() -> "操作成功".equals(toast())));
		assertTrue(order.isFinishing());
		assertEquals("4", t.get("engineer"));

		assertFalse(rows(open(engineer, R.id.btnbox1)).toString().contains("空调机房巡检"));
		assertTrue(rows(open(engineer, R.id.btnbox3)).contains("任务名称：空调机房巡检 | 任务状态:未实施 | 所需人数：1"));
	}

	@Test
	public void recordWorkOnAnAcceptedWorkOrder() {
		Map<String, String> t = task("UPS电池更换", "3", "未实施");
		JobLoggMainActivity open = open(crmMenu("wangwu"), R.id.btnbox3);
		JobLoggInfoMainActivity order = openRow(open, "任务名称：UPS电池更换");
		waitFor(() -> shown(order, R.id.text1).length() > 0);
		assertEquals("UPS电池更换", shown(order, R.id.text1));
		click(order, R.id.delete);
		AddMainActivity add = next(order);
		assertEquals("生产线服务器-UPS电池更换", shown(add, R.id.renwumingcheng));
		pick(add, R.id.spinnerType, "调试");
		pick(add, R.id.edit1, "广州宏图机电设备有限公司");
		pick(add, R.id.gongsimingzi, "周丽");
		type(add, R.id.txtQJReason, "更换两组电池");
		times(add, new int[] { 2025, 3, 10, 9, 0 }, new int[] { 2025, 3, 10, 8, 30 });
		assertEquals("开始时间不能晚于结束时间", toast());
		assertEquals("", shown(add, R.id.txtQJHours));
		times(add, new int[] { 2025, 3, 10, 9, 0 }, new int[] { 2025, 3, 10, 11, 30 });
		assertEquals("2.5", shown(add, R.id.txtQJHours));
		save(add, "没有添加定位信息");
		String place = locate(add, 113.3245, 23.1366, "宏图机房", "广州市天河区体育西路8号");
		assertEquals("宏图机房;113.3245;23.1366;广州市天河区体育西路8号", place);
		save(add, "添加成功");
		assertTrue(add.isFinishing());

		Map<String, String> w = record("更换两组电池");
		assertEquals(List.of(t.get("id"), "调试", "3", "5", "2025-03-10 09:00", "2025-03-10 11:30", "2.5", "计划", place),
				List.of(w.get("WorkID"), w.get("Category"), w.get("CustomerID"), w.get("ContactID"), w.get("WorkStartDate"),
						w.get("WorkEndDate"), w.get("Hours"), w.get("Status"), w.get("LocationInfo")));
		assertEquals("未实施", t.get("WorkStatus"));
	}

	@Test
	public void recordWorkWithoutAWorkOrder() {
		EngineerRecordMainActivity records = open(crmMenu("wangwu"), R.id.btnbox6);
		Hurt_info_MainActivity add = menuItem(records, R.id.btnPost, 0);
		pick(add, R.id.edit1, "上海明达贸易有限公司");
		pick(add, R.id.gongsimingzi, "陈明");
		pick(add, R.id.spinnerType, "其他");
		pick(add, R.id.stats, "已完成");
		type(add, R.id.txtQJReason, "电话指导重装打印驱动");
		save(add, "请选择开始时间!");
		times(add, new int[] { 2025, 4, 2, 14, 0 }, new int[] { 2025, 4, 1, 15, 0 });
		assertEquals("开始时间不能晚于结束时间", toast());
		times(add, new int[] { 2025, 4, 2, 14, 0 }, new int[] { 2025, 4, 2, 15, 30 });
		save(add, "没有添加定位信息");
		String place = locate(add, 121.5055, 31.2453, "明达", "上海市浦东新区世纪大道100号");
		save(add, "添加成功");

		Map<String, String> w = record("电话指导重装打印驱动");
		assertEquals(List.of("0", "1.5", "已完成", place), List.of(w.get("WorkID"), w.get("Hours"), w.get("Status"), w.get("LocationInfo")));
		assertTrue(rows(open(crmMenu("wangwu"), R.id.btnbox6)).contains("任务名称：其他 上海明达贸易有限公司 | 花费的时间:1.5 | 客户名称：上海明达贸易有限公司"));
	}

	@Test
	public void correctAndDeleteAWorkRecord() {
		Map<String, String> w = server.db.add("workrecord", "uid", "3", "WorkID", "0", "Category", "保养", "CustomerID", "3", "ContactID", "5",
				"WorkDescription", "待修正的记录", "WorkStartDate", "2025-05-06 09:00", "WorkEndDate", "2025-05-06 10:00", "Hours", "1",
				"Status", "已完成", "LocationInfo", "旧;113.1;23.1;旧地址");
		server.db.add("customer", "uid", "4", "CustomerName", "刚签约的机电公司");
		EngineerRecordMainActivity records = open(crmMenu("wangwu"), R.id.btnbox6);
		EngineerRecordInfoActivity edit = openRow(records, "花费的时间:1 | 客户名称：广州宏图机电设备有限公司");
		waitFor(() -> shown(edit, R.id.WorkDescription).equals("待修正的记录") && shown(edit, R.id.txtWorkFlowStatus).equals("周丽"));
		assertEquals(List.of("保养", "已完成", "广州宏图机电设备有限公司", "周丽", "2025-05-06 09:00"), List.of(shown(edit, R.id.txtApplyDate),
				shown(edit, R.id.Stats), shown(edit, R.id.txtApprovalDepart), shown(edit, R.id.txtWorkFlowStatus), shown(edit, R.id.txtQJStarttime)));
		pick(edit, R.id.txtApprovalDepart, "刚签约的机电公司");
		click(edit, R.id.update);
		assertEquals("请选择联系人", toast());
		assertFalse(edit.isFinishing());
		pick(edit, R.id.txtApprovalDepart, "广州宏图机电设备有限公司");
		pick(edit, R.id.txtWorkFlowStatus, "周丽");

		times(edit, new int[] { 2025, 5, 6, 10, 0 }, new int[] { 2025, 5, 6, 9, 0 });
		assertEquals("开始时间不能晚于结束时间", toast());
		times(edit, new int[] { 2025, 5, 6, 10, 0 }, new int[] { 2025, 5, 6, 12, 30 });
		assertEquals("2.5", shown(edit, R.id.txtQJHours));
		type(edit, R.id.WorkDescription, "已修正的记录");
		String place = locate(edit, 113.3245, 23.1366, "宏图二号楼", "广州市天河区体育西路10号");
		click(edit, R.id.update);
		assertTrue(waitFor(() -> "操作成功".equals(toast())));
		assertEquals(List.of("已修正的记录", "2025-05-06 10:00", "2025-05-06 12:30", "2.5", "保养", "3", "5", "已完成", place),
				List.of(w.get("WorkDescription"), w.get("WorkStartDate"), w.get("WorkEndDate"), w.get("Hours"), w.get("Category"),
						w.get("CustomerID"), w.get("ContactID"), w.get("Status"), w.get("LocationInfo")));

		EngineerRecordInfoActivity again = openRow(open(crmMenu("wangwu"), R.id.btnbox6), "任务名称：保养 广州宏图机电设备有限公司 | 花费的时间:2.5");
		deleteAfterCancel(again, "workrecord", w.get("id"));
		assertTrue(waitFor(() -> "操作成功".equals(toast())));
		assertNull(server.db.get("workrecord", w.get("id")));
	}

	@Test
	public void aFinishedRecordFinishesTheWorkOrder() {
		Map<String, String> t = task("配电柜检修", "3", "未实施");
		Activity menu = crmMenu("wangwu");
		assertFalse(rows(open(menu, R.id.btnbox5)).toString().contains("配电柜检修"));
		AddJobLoggMainActivity add = menuItem(open(menu, R.id.btnbox3), R.id.btnPost, 0);
		pick(add, R.id.textinfo, "生产线服务器-配电柜检修");
		pick(add, R.id.edit1, "广州宏图机电设备有限公司");
		pick(add, R.id.gongsimingzi, "黄志强");
		pick(add, R.id.stats, "已完成");
		type(add, R.id.txtQJReason, "检修完毕");
		times(add, new int[] { 2025, 3, 12, 13, 0 }, new int[] { 2025, 3, 12, 17, 0 });
		locate(add, 113.3245, 23.1366, "宏图配电室", "广州市天河区体育西路8号");
		save(add, "添加成功");
		Map<String, String> w = record("检修完毕");
		assertEquals(t.get("id"), w.get("WorkID"));

		CompletedMainActivity done = open(menu, R.id.btnbox5);
		CompletedInfoMainActivity order = openRow(done, "任务名称：配电柜检修 | 任务状态:已完成 | 所需人数1");
		waitFor(() -> shown(order, R.id.Stats).length() > 0);
		assertEquals(List.of("SO202404080004", "安装", "已完成", "配电柜检修", "检修完毕"), List.of(shown(order, R.id.txtApplyUser),
				shown(order, R.id.txtApplyDate), shown(order, R.id.Stats), shown(order, R.id.text1), shown(order, R.id.WorkDescription)));
		type(order, R.id.WorkDescription, "检修完毕，已复测");
		click(order, R.id.update); // corrects the record that finished the work order
		assertTrue(waitFor(() -> "检修完毕，已复测".equals(w.get("WorkDescription"))));
		assertFalse(rows(open(menu, R.id.btnbox3)).toString().contains("配电柜检修"));
		click(openRow(open(menu, R.id.btnbox5), "任务名称：配电柜检修 | 任务状态:已完成 | 所需人数1"), R.id.delete);
		assertTrue(waitFor(() -> server.db.get("workrecord", w.get("id")) == null));
		assertTrue(rows(open(menu, R.id.btnbox3)).toString().contains("配电柜检修"));
	}

	@Test
	public void performanceIsCountedFromMyRecords() {
		Map<String, String> t = task("年度巡检", "3", "未实施");
		server.db.add("workrecord", "uid", "3", "WorkID", t.get("id"), "Category", "保养", "CustomerID", "3", "ContactID", "4",
				"WorkDescription", "巡检完成", "WorkStartDate", "2023-01-09 09:00", "WorkEndDate", "2023-01-09 12:00", "Hours", "3",
				"Status", "已完成", "LocationInfo", "");
		EngineerTargetsActivity targets = open(crmMenu("wangwu"), R.id.btnbox4);
		List<String> rows = rows(targets);
		assertTrue(rows.toString(), rows.contains("姓名:王五      时间: 2024年5月 | 完成订单数：1 | 备注：目标3单，工作记录2条，共4.5小时"));
		assertTrue(rows.toString(), rows.contains("姓名:王五      时间: 2023年1月 | 完成订单数：1 | 备注：工作记录1条，共3小时"));
	}

	@Test
	public void photoButtonOpensThePhotoScreen() {
		EngineerMainActivity menu = (EngineerMainActivity) crmMenu("wangwu");
		click(menu, R.id.btnZhao1);
		assertEquals("demoPhotoe.Demo_Photoes_MainActivity", shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
