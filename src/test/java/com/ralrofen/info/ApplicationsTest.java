package com.ralrofen.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.ApplyActivity;
import com.activity.ApplyDetailsActivity;
import com.activity.MainActivity;
import com.lorriVik.activity.ChioceMainActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The office menu's applications — list, read, and file each kind (zhangsan files, laoban approves). */
public class ApplicationsTest extends AppTest {
	MainActivity menu;
	ApplyActivity apply;

	/** zhangsan logged in: launcher → office menu → 申请 tile → ApplyActivity with its first list in. */
	private void openApply() {
		login("zhangsan");
		ChioceMainActivity launcher = launch();
		click(launcher, R.id.button1);
		menu = next(launcher);
		click(menu, R.id.xxgg_1);
		apply = next(menu);
		assertTrue(waitFor(() -> apply.findViewById(R.id.pbProcess).getVisibility() == View.GONE));
	}

	/** The form of a category: its tab, then the add button. */
	private <T extends Activity> T form(int category) {
		click(apply, category);
		click(apply, R.id.ButtonSave);
		T f = next(apply);
		waitFor(() -> spinnerFilled(f, R.id.spinnerApproval) || spinnerFilled(f, R.id.spinnerType) && f.findViewById(R.id.spinnerApproval) == null);
		return f;
	}

	private static boolean spinnerFilled(Activity a, int id) {
		Spinner s = (Spinner) a.findViewById(id);
		return s != null && s.getSelectedItem() != null;
	}

	/** Chooses the spinner's item: once the screen has reloaded the other spinner, it offers just these, and keeps them. */
	private void choose(Activity a, int id, int position, int reloaded, String... offered) {
		((Spinner) a.findViewById(id)).setSelection(position);
		Spinner s = (Spinner) a.findViewById(reloaded);
		BooleanSupplier shown = () -> {
			List<String> items = new ArrayList<>();
			for (int i = 0; i < s.getCount(); i++) items.add(String.valueOf(s.getItemAtPosition(i)));
			return items.equals(List.of(offered));
		};
		assertTrue(waitFor(shown));
		settle();
		assertTrue(shown.getAsBoolean());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void pickDate(Activity a, int button, LocalDate d) {
		click(a, button);
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dlg.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	private void pickTime(Activity a, int button, int hour, int minute) {
		click(a, button);
		TimePickerDialog dlg = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dlg.updateTime(hour, minute);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	private void pickPeriod(Activity a, LocalDate from, int fromHour, LocalDate to, int toHour) {
		pickDate(a, R.id.btnSelectStartCalendar, from);
		pickTime(a, R.id.btnSelectStartClock, fromHour, 0);
		pickDate(a, R.id.btnSelectEndCalendar, to);
		pickTime(a, R.id.btnSelectEndClock, toHour, 0);
	}

	private static LocalDate weekday(int after) {
		LocalDate d = LocalDate.now().plusDays(after);
		while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.plusDays(1);
		return d;
	}

	/** Submits, expects "申请成功!", hands the result back, and checks the office menu's counter follows. */
	private void submit(Activity f) {
		click(f, R.id.btnSave);
		assertTrue("form still open: " + toast(), waitFor(f::isFinishing));
		assertEquals("申请成功!", toast());
		shadowOf(apply).receiveResult(f.getIntent(), Activity.RESULT_OK, null);
		String mine = "" + server.db.count("apply", "applyuser", "zhangsan", "workflowstate", "审批中");
		assertTrue(waitFor(() -> mine.equals(text(menu, R.id.xxgg_1))));
	}

	/** Reloads the category's list and opens the row of that title; returns the details screen once filled. */
	private ApplyDetailsActivity read(int category, String title) {
		click(apply, category);
		ListView list = (ListView) apply.findViewById(R.id.lsNewsList);
		assertTrue(waitFor(() -> list.getVisibility() == View.VISIBLE));
		Adapter rows = list.getAdapter();
		for (int i = 1; i < rows.getCount() - 1; i++) {
			View row = rows.getView(i, null, list);
			if (((TextView) row.findViewById(R.id.txtApprovalTitle)).getText().toString().equals("[待审批]" + title)) {
				assertEquals("审批人: 钱总", ((TextView) row.findViewById(R.id.txtApprovalStatus)).getText().toString());
				row.findViewById(R.id.layoutNewsCon).performClick();
				ApplyDetailsActivity d = next(apply);
				assertTrue(waitFor(() -> text(d, R.id.txtApplyUser).equals("张三")));
				assertEquals("钱总", text(d, R.id.txtApplyshenpi));
				return d;
			}
		}
		throw new AssertionError("not listed: " + title);
	}

	@Test
	public void listByTypeWithCountsMoreAndRefresh() {
		openApply();
		assertEquals("" + server.db.count("apply", "applyuser", "zhangsan", "type", "1", "workflowstate", "审批中"), text(apply, R.id.btnCategory1));
		assertEquals("" + server.db.count("apply", "applyuser", "zhangsan", "type", "9", "workflowstate", "审批中"), text(apply, R.id.ZDY_6));
		click(apply, R.id.ZDY_6);
		ListView list = (ListView) apply.findViewById(R.id.lsNewsList);
		Adapter rows = list.getAdapter();
		assertEquals(server.db.count("apply", "applyuser", "zhangsan", "type", "9"), rows.getCount() - 2);
		rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.tvNewsFooter).performClick(); // "more": page 2 is empty
		assertTrue(waitFor(() -> "没有新信息啦!".equals(toast())));
		TextView header = (TextView) rows.getView(0, null, list);
		header.performClick(); // pull to refresh
		assertTrue(waitFor(() -> header.getText().toString().equals("点击刷新")));
	}

	@Test
	public void aFailedFirstLoadSaysSoAndATabStillShowsItsList() {
		failing("ApplicationInfo.aspx", this::openApply);
		assertEquals("加载失败", toast());
		click(apply, R.id.btnCategory5);
		ListView list = (ListView) apply.findViewById(R.id.lsNewsList);
		assertTrue(waitFor(() -> list.isShown() && list.getAdapter() != null));
		assertEquals(server.db.count("apply", "applyuser", "zhangsan", "type", "5"), list.getAdapter().getCount() - 2);
	}

	@Test
	public void fileLeaveThenListAndRead() {
		openApply();
		Activity f = form(R.id.btnCategory1);
		choose(f, R.id.spinnerFlow, 1, R.id.spinnerApproval, "赵六"); // 长假审批流程
		choose(f, R.id.spinnerFlow, 0, R.id.spinnerApproval, "钱总", "孙七");
		click(f, R.id.btnSave);
		assertEquals("请输入标题!", toast());
		type(f, R.id.txtQJTitle, "年假一天");
		type(f, R.id.txtQJReason, "家中有事");
		LocalDate day = weekday(1);
		pickPeriod(f, day, 9, day, 18);
		assertTrue(waitFor(() -> text(f, R.id.txtQJHours).equals(" 8"))); // hours from the back-end: 9-18 less lunch
		submit(f);
		ApplyDetailsActivity d = read(R.id.btnCategory1, "年假一天");
		assertEquals("年假", text(d, R.id.txtApplyLeixing));
		assertEquals("8", text(d, R.id.txtApplyStaus));
		assertEquals(day + " 09:00", text(d, R.id.txtApplyDate));
		assertEquals("家中有事", text(d, R.id.txtDetails2));
	}

	@Test
	public void fileOvertimeThenListAndRead() {
		openApply();
		Activity f = form(R.id.btnCategory2);
		type(f, R.id.txtQJTitle, "周五加班");
		pickPeriod(f, LocalDate.now(), 0, LocalDate.now().plusDays(1), 0);
		click(f, R.id.btnSave);
		assertEquals("开始时间小于现在时间", toast());
		LocalDate day = LocalDate.now().plusDays(1);
		pickPeriod(f, day, 18, day, 21);
		((Spinner) f.findViewById(R.id.spinnerType)).setSelection(1);
		type(f, R.id.txtQJReason, "版本发布");
		submit(f);
		ApplyDetailsActivity d = read(R.id.btnCategory2, "周五加班");
		assertEquals("周末加班", text(d, R.id.txtApplyLeixing));
		assertEquals("3", text(d, R.id.txtApplyStaus));
		assertEquals(day + " 21:00", text(d, R.id.txtWorkFlowStatus));
		assertEquals("版本发布", text(d, R.id.txtDetails2));
	}

	@Test
	public void fileTripThenListAndRead() {
		openApply();
		Activity f = form(R.id.btnCategory3);
		type(f, R.id.txtQJTitle, "上海出差");
		click(f, R.id.btnSave);
		assertEquals("请输入出差地点!", toast());
		type(f, R.id.txtQJAddress, "上海");
		LocalDate day = LocalDate.now().plusDays(3);
		pickPeriod(f, day, 9, day.plusDays(2), 18);
		assertEquals("2", text(f, R.id.txtQJHours));
		type(f, R.id.txtQJMoney, "1500");
		type(f, R.id.txtQJReason, "客户验收");
		((Spinner) f.findViewById(R.id.spinnerType)).setSelection(1);
		submit(f);
		ApplyDetailsActivity d = read(R.id.btnCategory3, "上海出差");
		assertEquals("客户验收", text(d, R.id.txtDetails2));
		assertEquals("上海", text(d, R.id.txtApplyLeixing));
		assertEquals("火车", text(d, R.id.txtApplyStaus));
		assertEquals("2", text(d, R.id.txtApplyhours));
		assertEquals(day.plusDays(2) + " 18:00", text(d, R.id.txtWorkFlowStatus));
	}

	/** Adds lines on the line screen started by the form's add button, then closes it and hands the result back.
	 *  A line with one more item than its fields is refused with that toast. */
	private void lines(Activity f, String[]... lines) {
		click(f, R.id.layoutAddDetails);
		Activity add = next(f);
		for (String[] l : lines) {
			if (add.findViewById(R.id.txtCGPinMing) == null) { // expense line: date, fee type, money, remark
				assertTrue(waitFor(() -> spinnerFilled(add, R.id.spinnerType)));
				pickDate(add, R.id.btnSelectStartCalendar, LocalDate.parse(l[0]));
				Spinner types = (Spinner) add.findViewById(R.id.spinnerType);
				for (int i = 0; i < types.getCount(); i++) if (types.getItemAtPosition(i).equals(l[1])) types.setSelection(i);
				type(add, R.id.txtBXDetailsMoney, l[2]);
				type(add, R.id.txtBXDetailsRemark, l[3]);
			} else { // purchase line: name, model, quantity, price, remark (the amount is worked out at save)
				type(add, R.id.txtCGPinMing, l[0]);
				type(add, R.id.txtCGGuiGe, l[1]);
				type(add, R.id.txtCGAmount, l[2]);
				type(add, R.id.txtCGPrice, l[3]);
				type(add, R.id.txtCGDetailsRemark, l[4]);
			}
			click(add, R.id.btnSave);
			int fields = add.findViewById(R.id.txtCGPinMing) == null ? 4 : 5;
			assertTrue(toast().startsWith(l.length > fields ? l[fields] : "添加完成"));
		}
		click(add, R.id.btnClose);
		shadowOf(f).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
		assertTrue(waitFor(() -> "请重新选择审批人".equals(toast())));
	}

	@Test
	public void fileReimbursementWithTwoLinesThenRead() {
		openApply();
		Activity f = form(R.id.btnCategory4);
		type(f, R.id.txtQJTitle, "拜访客户");
		click(f, R.id.btnSave);
		assertEquals("还没有添加报销明细!", toast());
		String day = LocalDate.now().toString();
		lines(f, new String[] { day, "交通", "十二", "打车", "请输入正确的金额!" }, new String[] { day, "交通", "120.5", "打车" },
				new String[] { day, "餐饮", "230", "早,晚餐" });
		submit(f);
		ApplyDetailsActivity d = read(R.id.btnCategory4, "拜访客户");
		assertEquals("交通、餐饮", text(d, R.id.txtApplyLeixing));
		assertEquals("RMB", text(d, R.id.txtApplyhours));
		assertFalse(d.findViewById(R.id.txtApplyDate).isShown()); // no start/end rows for a claim
		assertTrue(text(d, R.id.txtApplyApp).startsWith("350.5"));
		String shown = text(d, R.id.tags6);
		assertTrue(shown, shown.contains("交通") && shown.contains("120.5") && shown.contains("打车") && shown.contains("230")
				&& shown.contains("早，晚餐"));
	}

	@Test
	public void filePurchaseWithTwoLinesThenRead() {
		openApply();
		Activity f = form(R.id.btnCategory5);
		click(f, R.id.layoutAddDetails);
		Activity add = next(f);
		click(add, R.id.btnSave);
		assertEquals("请输入品名!", toast());
		add.finish();
		type(f, R.id.txtQJTitle, "办公耗材");
		type(f, R.id.txtQJReason, "季度采购");
		lines(f, new String[] { "硒鼓", "HP 85A", ".", "350", "原装", "请输入数量!" }, new String[] { "硒鼓", "HP 85A", "2", "350", "原装" },
				new String[] { "打印纸", "A4", "10", "25.5", "" });
		submit(f);
		ApplyDetailsActivity d = read(R.id.btnCategory5, "办公耗材");
		assertEquals("硒鼓、打印纸", text(d, R.id.txtApplyLeixing));
		assertTrue(text(d, R.id.txtApplyApp).startsWith("955"));
		assertEquals("季度采购", text(d, R.id.txtDetails2));
		String shown = text(d, R.id.tags6);
		assertTrue(shown, shown.contains("硒鼓") && shown.contains("HP 85A") && shown.contains("打印纸") && shown.contains("255.00"));
	}

	@Test
	public void fileCustomFromThePopupThenRead() {
		openApply();
		click(apply, R.id.btnPost);
		ListView items = (ListView) shadowOf((android.app.Application) app()).getLatestPopupWindow().getContentView();
		items.performItemClick(null, 5, 5); // 自定义申请
		Activity f = next(apply);
		assertTrue(waitFor(() -> text(f, R.id.spinnerApprovalinfo).length() > 0));
		assertEquals("钱总", text(f, R.id.spinnerApprovalinfo)); // 用章申请 → 用章审批流程 → 钱总
		choose(f, R.id.spinnerType, 1, R.id.spinnerFlow, "通用审批流程");
		choose(f, R.id.spinnerType, 0, R.id.spinnerFlow, "用章审批流程");
		assertTrue(waitFor(() -> "钱总".equals(text(f, R.id.spinnerApprovalinfo))));
		type(f, R.id.txtQJReason, "合同盖章");
		click(f, R.id.btnSave);
		assertEquals("请输入标题!", toast());
		type(f, R.id.txtQJTitle, "用章一次");
		submit(f);
		ApplyDetailsActivity d = read(R.id.ZDY_6, "用章一次");
		assertEquals("合同盖章", text(d, R.id.txtDetails2));
		assertNotNull(server.db.where("apply", "applytitle", "用章一次", "typeid", "1", "approvaluser", "laoban").get(0));
	}
}
