package com.ralrofen.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.*;
import com.lorriVik.activity.ChioceMainActivity;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import backend.Accounts;

/** The approver's side: waiting applications, their details and decisions, delegations, the archive, the background notices. */
public class ApprovalsTest extends AppTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static View find(Activity a, String title) {
		Adapter ad = adapter(a);
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View v = ad.getView(i, null, (ListView) a.findViewById(R.id.lsNewsList));
			if (text(v, R.id.txtApprovalTitle).contains(title)) return v;
		}
		return null;
	}

	/** The list row whose title contains the text, once the list shows it. */
	private View row(Activity list, String title) {
		waitFor(() -> find(list, title) != null);
		View v = find(list, title);
		assertNotNull("no row " + title, v);
		return v;
	}

	private <T extends Activity> T openRow(Activity list, String title) {
		row(list, title).findViewById(R.id.layoutNewsCon).performClick();
		return next(list);
	}

	/** Clicks "more" at the foot of the list. */
	private void more(Activity list) {
		ListView l = (ListView) list.findViewById(R.id.lsNewsList);
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).findViewById(R.id.tvNewsFooter).performClick();
	}

	private void awaitToast(String text) {
		waitFor(() -> text.equals(toast()));
		assertEquals(text, toast());
	}

	/** Picks a date or a time in the dialog the button opens. */
	private void pick(Activity a, int button, int... v) {
		click(a, button);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof DatePickerDialog) ((DatePickerDialog) d).updateDate(v[0], v[1] - 1, v[2]);
		else ((TimePickerDialog) d).updateTime(v[0], v[1]);
		((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private Map<String, String> leave(String workflow, String title, String filer, String approver, String... kv) {
		Map<String, String> a = server.db.add("apply", kv);
		String[] f = { "type", "1", "workflowid", workflow, "applytitle", title, "applyuser", filer, "applyrealname",
				server.db.where("user", "username", filer).get(0).get("realname"), "applydate", "2025-03-07 09:00",
				"workflowstate", Accounts.RUNNING, "step", "1", "approvaluser", approver, "approvalstate", "待审批" };
		for (int i = 0; i < f.length; i += 2) a.put(f[i], f[i + 1]);
		return a;
	}

	private Map<String, String> delegation(String to, String start, String end, String date) {
		return server.db.add("agent", "authorizedusername", "laoban", "agentusername", to, "agentstarttime", start, "agentendtime", end,
				"authorizedate", date, "hasread", "0", "revoked", "");
	}

	@Test
	public void listsApplicationsAwaitingMyApproval() {
		Activity menu = officeMenu("zhaoliu");
		assertTrue(menu instanceof MainActivity);
		ApprovalActivity list = open(menu, R.id.sqdqr_1);
		View r = row(list, "张三:年假三天");
		assertEquals("[待审批]张三:年假三天", text(r, R.id.txtApprovalTitle));
		assertEquals("行政部", text(r, R.id.txtApprovalStatus));
		waitFor(() -> !text(list, R.id.btnCategory1).isEmpty());
		assertTrue(Integer.parseInt(text(list, R.id.btnCategory1)) >= 1);
		more(list);
		awaitToast("没有新信息啦!");
	}

	private ApprovalDetailsActivity details(ApprovalActivity list, int category, String title) {
		if (category != 0) click(list, category);
		ApprovalDetailsActivity d = openRow(list, title);
		waitFor(() -> !text(d, R.id.txtApplyhours).isEmpty());
		return d;
	}

	@Test
	public void readsEachTypeOfApplicationToApprove() {
		ApprovalActivity list = open(officeMenu("laoban"), R.id.btnbox2);
		ApprovalDetailsActivity d = details(list, 0, "李四:病假一天");
		assertEquals("钱总", text(d, R.id.txtApplyshenpi));
		assertEquals("李四 病假 2025-03-06 09:00 2025-03-06 18:00 8 审批中 感冒发烧", text(d, R.id.txtApplyUser) + " " + text(d, R.id.txtApplyLeixing)
				+ " " + text(d, R.id.txtApplyDate) + " " + text(d, R.id.txtWorkFlowStatus) + " " + text(d, R.id.txtApplyhours) + " "
				+ text(d, R.id.txtApplyStaus) + " " + text(d, R.id.txtDetails2));
		d = details(list, R.id.btnCategory2, "李四:周末加班");
		assertEquals("周末加班 7 赶制投标文件", text(d, R.id.txtApplyLeixing) + " " + text(d, R.id.txtApplyhours) + " " + text(d, R.id.txtDetails2));
		d = details(list, R.id.btnCategory3, "王五:上海客户拜访");
		assertEquals("国内上海 飞机 6,000.00 4 设备安装调试", text(d, R.id.txtApplyLeixing) + " " + text(d, R.id.txtApplyStaus) + " "
				+ text(d, R.id.txtApplyApp) + " " + text(d, R.id.txtApplyhours) + " " + text(d, R.id.txtDetails2));
		d = details(list, R.id.btnCategory4, "李四:二月差旅报销");
		assertEquals("交通、餐饮 350.00 RMB 拜访客户", text(d, R.id.txtApplyLeixing) + " " + text(d, R.id.txtApplyApp) + " "
				+ text(d, R.id.txtApplyStaus) + " " + text(d, R.id.txtDetails2));
		assertTrue(text(d, R.id.tags6).contains("打车"));
		d = details(list, R.id.btnCategory5, "张三:办公耗材采购");
		assertEquals("硒鼓 700.00", text(d, R.id.txtApplyLeixing) + " " + text(d, R.id.txtApplyApp));
		assertTrue(text(d, R.id.tags6).contains("HP 85A"));
		d = details(list, R.id.ZDY_6, "王五:合同用章");
		assertEquals("审批中 销售合同盖章两份", text(d, R.id.txtApplyhours) + " " + text(d, R.id.txtDetails2));
	}

	private ApprovalResultActivity decide(ApprovalDetailsActivity d, boolean last) {
		ApprovalResultActivity r = open(d, R.id.btnApprovalPost);
		Spinner next = (Spinner) r.findViewById(R.id.spinnerApproval);
		waitFor(() -> last ? "您为最终审批人".equals(toast()) : next.getAdapter() != null && next.getAdapter().getCount() > 0);
		assertEquals(last ? View.GONE : View.VISIBLE, next.getVisibility());
		return r;
	}

	@Test
	public void decisionsMoveTheApplicationOnToTheNextApproverAndTheArchive() {
		Map<String, String> a = leave("2", "调休两天", "zhangsan", "zhaoliu", "LeaveType", "调休", "LeaveHours", "16"),
				b = leave("1", "事假一天", "wangwu", "laoban", "LeaveType", "事假", "LeaveHours", "8");
		ApprovalActivity list = open(officeMenu("zhaoliu"), R.id.sqdqr_1);
		ApprovalDetailsActivity d = details(list, 0, "张三:调休两天");
		ApprovalResultActivity r = decide(d, false);
		assertEquals("钱总", ((Spinner) r.findViewById(R.id.spinnerApproval)).getSelectedItem().toString());
		type(r, R.id.txtApprovalSuggestion, "同意，请交接好工作 A&B");
		click(r, R.id.btnSave);
		awaitToast("审批成功!");
		assertEquals("laoban", a.get("approvaluser"));
		assertEquals("同意，请交接好工作 A&B", server.db.where("approval", "applyid", a.get("id")).get(0).get("approvalremark"));
		click(decide(d, true), R.id.btnSave);
		awaitToast("重复审批！");
		ApprovalActivity again = open(officeMenu("zhaoliu"), R.id.sqdqr_1);
		row(again, "张三:年假三天");
		assertNull(find(again, "张三:调休两天"));

		list = open(officeMenu("laoban"), R.id.btnbox2);
		click(decide(details(list, 0, "张三:调休两天"), true), R.id.btnSave);
		awaitToast("审批成功!");
		r = decide(details(list, 0, "王五:事假一天"), true);
		((Spinner) r.findViewById(R.id.spinnerResult)).setSelection(1);
		click(r, R.id.btnSave);
		awaitToast("审批成功!");
		assertEquals("已通过 未通过", a.get("workflowstate") + " " + b.get("workflowstate"));
		row(open(officeMenu("laoban"), R.id.btnbox5), "[已通过][请假]张三:调休两天");
		row(open(officeMenu("zhangsan"), R.id.xxgg_1), "[已通过]调休两天");
	}

	@Test
	public void listsMyDelegations() {
		AuthorizeActivity list = open(officeMenu("laoban"), R.id.btnbox3);
		View r = row(list, "赵六");
		assertEquals("代签人：赵六 (2025-03-01)", text(r, R.id.txtApprovalTitle));
		assertEquals("开始：2099-01-04 09:00，截止：2099-01-08 18:00", text(r, R.id.txtApprovalDate));
	}

	@Test
	public void delegatesMyApprovalsToAColleagueWhileItRuns() throws Exception {
		AuthorizeActivity list = open(officeMenu("laoban"), R.id.btnbox3);
		AuthorizeAgentActivity form = open(list, R.id.btnPost);
		Spinner staff = (Spinner) form.findViewById(R.id.spinnerApproval);
		waitFor(() -> staff.getAdapter() != null && staff.getAdapter().getCount() > 0);
		click(form, R.id.btnSave);
		assertEquals("起始时间小于当天时间！", toast());
		for (int i = 0; i < staff.getAdapter().getCount(); i++) if (staff.getAdapter().getItem(i).toString().equals("王五")) staff.setSelection(i);
		if (Calendar.getInstance().get(Calendar.SECOND) > 55) Thread.sleep(5000);
		Calendar now = Calendar.getInstance(), end = Calendar.getInstance();
		end.add(Calendar.DATE, 3);
		pick(form, R.id.btnSelectStartCalendar, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
		pick(form, R.id.btnSelectStartClock, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		pick(form, R.id.btnSelectEndCalendar, end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DATE));
		pick(form, R.id.btnSelectEndClock, 18, 0);
		click(form, R.id.btnSave);
		awaitToast("授权成功!");
		Map<String, String> g = server.db.where("agent", "authorizedusername", "laoban", "agentusername", "wangwu").get(0);
		try {
			ApprovalActivity theirs = open(officeMenu("wangwu"), R.id.sqdqr_1);
			assertEquals("[待审批]李四:病假一天", text(row(theirs, "李四:病假一天"), R.id.txtApprovalTitle));
		} finally {
			server.db.remove("agent", g.get("id"));
		}
	}

	@Test
	public void revokesADelegationButNotOneThatIsOver() {
		Map<String, String> g = delegation("lisi", "2098-05-01 09:00", "2098-05-03 18:00", "2025-04-30");
		AuthorizeActivity list = open(officeMenu("laoban"), R.id.btnbox3);
		AuthorizeDetailsActivity d = openRow(list, "李四 (2025-04-30)");
		assertEquals("2098-05-03 18:00", text(d, R.id.txtAuthorizeEnd));
		waitFor(() -> "1".equals(g.get("hasread")));
		click(d, R.id.btnAuthorizeBack);
		awaitToast("收回授权成功!");
		assertEquals("1", g.get("revoked"));
		assertEquals("钱总收回了对您的授权", server.db.where("reback", "agentid", g.get("id")).get(0).get("Message"));
		click(openRow(list, "孙七 (2025-01-19)"), R.id.btnAuthorizeBack);
		assertEquals("授权截止日期已过，不能继续操作！", toast());
	}

	@Test
	public void extendsADelegation() {
		Map<String, String> g = delegation("zhangsan", "2098-06-01 09:00", "2098-06-03 18:00", "2025-05-30");
		AuthorizeActivity list = open(officeMenu("laoban"), R.id.btnbox3);
		AuthorizeExtendActivity form = open(openRow(list, "张三 (2025-05-30)"), R.id.btnAuthorizeContinue);
		click(form, R.id.btnSave);
		assertEquals("请选择延长授权日期!", toast());
		pick(form, R.id.dateBtn, 2098, 6, 10);
		pick(form, R.id.timeBtn, 18, 0);
		click(form, R.id.btnSave);
		awaitToast("延长授权成功!");
		assertEquals("2098-06-10 18:00", g.get("agentendtime"));
	}

	@Test
	public void browsesTheArchiveAndReadsFinishedApplications() {
		GuiDangActivity list = open(officeMenu("laoban"), R.id.btnbox5);
		GuiDangDetailsActivity d = openRow(list, "[已通过][请假]张三:事假半天");
		waitFor(() -> !text(d, R.id.txtDetails3).isEmpty());
		assertEquals("事假 办理证件 钱总", text(d, R.id.txtDetails3) + " " + text(d, R.id.txtDetails7) + " " + text(d, R.id.txtApprovalUser));
		click(list, R.id.btnCategory4);
		GuiDangDetailsActivity fee = openRow(list, "[未通过][报销]王五:一月招待费");
		waitFor(() -> !text(fee, R.id.txtDetails4).isEmpty());
		assertEquals("880 招待", text(fee, R.id.txtDetails4) + " " + text(fee, R.id.txtDetails2));
		fee.findViewById(R.id.rl6).performClick();
		assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
	}

	/** Opens the tile's list while its first load fails: the spinner stops and 加载失败 is said. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T failedFirstLoad(Activity menu, int tile, String route) {
		Activity[] opened = new Activity[1];
		failing(route, () -> {
			click(menu, tile);
			opened[0] = next(menu);
			assertTrue(waitFor(() -> opened[0].findViewById(R.id.pbProcess).getVisibility() == View.GONE));
		});
		assertEquals("加载失败", toast());
		return (T) opened[0];
	}

	@Test
	public void aFailedFirstLoadSaysSoAndATabStillShowsItsList() {
		Activity menu = officeMenu("laoban");
		ApprovalActivity approvals = failedFirstLoad(menu, R.id.btnbox2, "approvalinfo.aspx");
		click(approvals, R.id.btnCategory2);
		row(approvals, "李四:周末加班");
		GuiDangActivity archive = failedFirstLoad(menu, R.id.btnbox5, "ApplicationHistory.aspx");
		click(archive, R.id.btnCategory4);
		row(archive, "[未通过][报销]王五:一月招待费");
		failedFirstLoad(menu, R.id.btnbox3, "GetAuthorityInfo.aspx");
	}

	@Test
	public void olderArchiveScreenOpensWhenTheHostStartsIt() {
		login("laoban");
		GuiDang2Activity old = start(GuiDang2Activity.class, new Intent(app(), GuiDang2Activity.class).putExtra("CID", "1"));
		LinearLayout tabs = (LinearLayout) old.findViewById(R.id.layoutConsultTitle);
		waitFor(() -> tabs.getChildCount() == 7);
		assertEquals("请假", ((TextView) tabs.getChildAt(0)).getText().toString());
		row(old, "张三:事假半天");
	}

	/** Starts the service with the intent the user's menu gives it, takes its first poll's notification and stops it. */
	private Notification notice(String user, int id) {
		login(user);
		prefs().edit().putString("ServicesSwitch", "on").commit(); // messages switched on in the settings (PushStatusSetActivity)
		ChioceMainActivity chioce = launch();
		click(chioce, R.id.button1);
		Activity menu = next(chioce);
		Intent intent = shadowOf(menu).getNextStartedService();
		assertEquals(HeartbeatService.class.getName(), intent.getComponent().getClassName());
		ServiceController<HeartbeatService> service = Robolectric.buildService(HeartbeatService.class, intent).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(id) != null);
		Notification n = shadowOf(nm).getNotification(id);
		service.destroy(); // its poller stops after the current round
		assertNotNull(n);
		return n;
	}

	@Test
	public void serviceNotifiesNewApprovalsAndRevokedDelegations() {
		int due = Accounts.awaiting(server.db, server.db.where("user", "username", "laoban").get(0)).size();
		Notification n = notice("laoban", 0);
		assertEquals("有新的申请 您收到" + due + "条申请", n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		ApprovalActivity list = start(ApprovalActivity.class, shadowOf(n.contentIntent).getSavedIntent());
		row(list, "李四:病假一天");

		Map<String, String> g = server.db.add("agent", "authorizedusername", "zhaoliu", "agentusername", "lisi", "agentstarttime",
				"2098-07-01 09:00", "agentendtime", "2098-07-02 18:00", "authorizedate", "2025-06-30", "hasread", "0", "revoked", "1");
		Map<String, String> told = server.db.add("reback", "agentid", g.get("id"), "username", "lisi", "Message", "赵六收回了对您的授权", "hasread", "0");
		n = notice("lisi", 1);
		assertEquals("有新的消息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("赵六收回了对您的授权"));
		AuthorizeActivity mine = start(AuthorizeActivity.class, shadowOf(n.contentIntent).getSavedIntent());
		click(openRow(mine, "代签人：李四 (2025-06-30)"), R.id.btnBack);
		waitFor(() -> "1".equals(told.get("hasread")));
		assertEquals("1", told.get("hasread"));
	}
}
