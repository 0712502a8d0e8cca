package com.ralrofen.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.ContentActivity;
import com.activity.DisplayActivity;
import com.activity.HeartbeatService;
import com.activity.MainActivity;
import com.activity.MessageActivity;
import com.activity.NewsActivity;
import com.activity.NewsDetailsActivity;
import com.activity.SearchActivity;
import com.activity.ServiceBuyActivity;
import com.activity.SettingActivity;
import com.activity.UserLoginActivity;
import com.activity.UserRegisterActivity;
import com.activity.WebActivity;
import com.data.NewsData;
import com.info.CopyrightActivity;
import com.info.PushStatusSetActivity;
import com.info.SetFontsActivity;
import com.info.SuggestionActivity;
import com.lorriVik.activity.ChioceMainActivity;
import com.ralrofen.app.ManagerMainActivity;
import com.ralrofen.app.User_login_MainActivity;
import com.ralrofen.dk.User_reg_MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Office;

/** News, settings, push switch, feedback, registration, font size, service purchase, staff directory, unstarted screens. */
public class OfficeTest extends AppTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void loaded(Activity a) {
		assertTrue(waitFor(() -> a.findViewById(R.id.layoutContainer).getVisibility() == View.VISIBLE));
	}

	/** The list row whose view {@code id} shows {@code part} (null if none). */
	private static View row(Activity a, int id, String part) {
		ListView l = (ListView) a.findViewById(R.id.lsNewsList);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			if (v.findViewById(id) != null && ((TextView) v.findViewById(id)).getText().toString().contains(part)) return v;
		}
		return null;
	}

	private void more(Activity a) {
		ListView l = (ListView) a.findViewById(R.id.lsNewsList);
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).findViewById(R.id.tvNewsFooter).performClick();
	}

	/** Launcher → office menu (logged in), counters shown. */
	private MainActivity countedOfficeMenu(String user) {
		MainActivity menu = officeMenu(user);
		waitFor(() -> text(menu, R.id.gdcx_1).matches("\\d+"));
		return menu;
	}

	/** Launcher → CRM menu of a sales user → btnSetting. */
	private SettingActivity settings() {
		login("lisi");
		ChioceMainActivity chioce = launch();
		click(chioce, R.id.button2);
		Activity sales = next(chioce);
		click(sales, R.id.btnSetting);
		return next(sales);
	}

	// ---- news

	@Test
	public void readingUnreadNewsMarksItReadInTheChosenFontSize() {
		SetFontsActivity fonts = start(SetFontsActivity.class, null);
		assertTrue(((RadioButton) fonts.findViewById(R.id.radioMiddle)).isChecked());
		fonts.findViewById(R.id.radioBig).performClick();
		click(fonts, R.id.btnOK);
		assertEquals("保存成功！", toast());
		assertEquals("25", app().getSharedPreferences("data", 0).getString("setFontsSize", null));

		MainActivity menu = countedOfficeMenu("zhangsan");
		int unread = Integer.parseInt(text(menu, R.id.gdcx_1));
		assertEquals(0, server.db.count("newsread", "newsid", "1", "uid", "1"));
		click(menu, R.id.gdcx_1);
		NewsActivity news = next(menu);
		loaded(news);
		assertNotNull(row(news, R.id.tvNewsTitle, "公司荣获年度优秀服务商"));
		row(news, R.id.tvNewsTitle, "五一劳动节放假通知").findViewById(R.id.layoutNewsCon).performClick();
		NewsDetailsActivity details = next(news);
		assertEquals("2024-04-26", text(details, R.id.txtDate));
		TextView content = (TextView) details.findViewById(R.id.txtContent);
		assertTrue(waitFor(() -> content.getText().toString().startsWith("各位同事：\n\n根据国家规定")));
		Spanned shown = (Spanned) content.getText();
		assertEquals(1, shown.getSpans(0, shown.length(), StyleSpan.class).length); // (b)…(/b) is bold
		assertEquals(25f, content.getTextSize(), 0.01);
		assertTrue(waitFor(() -> text(menu, R.id.gdcx_1).equals("" + (unread - 1))));

		more(news);
		assertTrue(waitFor(() -> "没有新信息啦!".equals(toast())));
	}

	// ---- settings

	@Test
	public void settingsLogOutAndInAndShowVersionAndAbout() {
		SettingActivity settings = settings();
		assertEquals("退出(lisi)", text(settings, R.id.btnLogin));
		click(settings, R.id.btnLogin);
		assertEquals("已退出！", toast());
		assertEquals("登陆", text(settings, R.id.btnLogin));
		assertEquals("", prefs().getString("AccessToken", "?"));
		click(settings, R.id.btnLogin);
		UserLoginActivity login = next(settings);
		login(login, "lisi", "123456");
		assertEquals("登陆成功！", toast());
		assertEquals("退出(lisi)", text(settings, R.id.btnLogin));

		click(settings, R.id.layoutSettingVersion);
		assertEquals("已是最新版本", toast());
		click(settings, R.id.layoutSettingSeeyou);
		CopyrightActivity about = next(settings);
		assertEquals("版本：1.0", text(about, R.id.txtVersion));

		int receivers = shadowOf((Application) app()).getRegisteredReceivers().size();
		settings.recreate(); // the old screen lets go of its login receiver
		settle();
		assertEquals(receivers, shadowOf((Application) app()).getRegisteredReceivers().size());
	}

	// ---- push switch

	private String nextService(boolean started) {
		Application a = (Application) app();
		Intent i = started ? shadowOf(a).getNextStartedService() : shadowOf(a).getNextStoppedService();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void pushSwitchStartsAndStopsTheHeartbeat() {
		SettingActivity settings = settings();
		assertNull("switch off after the first login: no heartbeat", nextService(true));
		click(settings, R.id.layoutSettingPush);
		PushStatusSetActivity push = next(settings);
		assertEquals("拒绝接受", text(push, R.id.txtPushText));
		click(push, R.id.layoutSettingPushStatus);
		assertEquals("接受消息", text(push, R.id.txtPushText));
		assertEquals("on", prefs().getString("ServicesSwitch", ""));
		assertEquals(HeartbeatService.class.getName(), nextService(true));
		ChioceMainActivity chioce = launch();
		click(chioce, R.id.button1);
		next(chioce);
		assertEquals(HeartbeatService.class.getName(), nextService(true));

		click(push, R.id.layoutSettingPushStatus);
		assertEquals("off", prefs().getString("ServicesSwitch", ""));
		assertEquals(HeartbeatService.class.getName(), nextService(false));
		click(chioce, R.id.button1);
		next(chioce);
		assertNull(nextService(true));
		assertEquals("拒绝接受", text(start(PushStatusSetActivity.class, null), R.id.txtPushText));
	}

	// ---- feedback

	@Test
	public void feedbackReachesTheServer() {
		SettingActivity settings = settings();
		click(settings, R.id.layoutSettingFeedback);
		SuggestionActivity s = next(settings);
		click(s, R.id.btnSubmit);
		assertEquals("请输入您的建议", toast());
		type(s, R.id.txtSuggestion, "希望增加考勤统计报表");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		failing("feedbackandroid.aspx", () -> {
			click(s, R.id.btnSubmit);
			assertTrue(waitFor(() -> "提交失败，请稍后重试".equals(toast())));
		});
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog()); // no 提交成功
		assertEquals("希望增加考勤统计报表", text(s, R.id.txtSuggestion));
		click(s, R.id.btnSubmit);
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
		assertEquals(1, server.db.count("feedback", "c", "xxx", "type", "2", "content", "希望增加考勤统计报表"));
		assertEquals("提交成功，祝您工作愉快！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(s.isFinishing());
	}

	// ---- registration

	@Test
	public void registerACompanyThenLogIn() {
		SettingActivity settings = settings();
		click(settings, R.id.btnRegister);
		UserRegisterActivity reg = next(settings);
		type(reg, R.id.txtRegisterEmail, "zhouba");
		type(reg, R.id.txtRegisterPassword, "abc123");
		type(reg, R.id.RegisterPassword, "abc124");
		type(reg, R.id.txtRegisterMobile, "13700000008");
		type(reg, R.id.txtRegisterCompany, "周八贸易公司");
		click(reg, R.id.btnRegister);
		assertEquals("两次输入的密码不一致！", toast());
		type(reg, R.id.RegisterPassword, "abc123");
		((Spinner) reg.findViewById(R.id.spinnerinfo)).setSelection(1);
		click(reg, R.id.btnRegister);
		assertTrue(waitFor(() -> "注册成功！请进入邮箱激活账号".equals(toast())));
		assertTrue(reg.isFinishing());
		Map<String, String> u = server.db.where("user", "username", "zhouba").get(0);
		assertEquals("8～20名", server.db.get("company", u.get("company")).get("staff"));
		click(reg, R.id.btnRegister);
		assertTrue(waitFor(() -> "用户名已存在!".equals(toast())));

		login(start(UserLoginActivity.class, null), "zhouba", "abc123");
		assertEquals("登陆成功！", toast());
		assertEquals("周八贸易公司", prefs().getString("Companyname", ""));
		ChioceMainActivity chioce = launch();
		click(chioce, R.id.button1);
		Activity boss = next(chioce); // the new company's administrator: no news of another company
		assertTrue(waitFor(() -> text(boss, R.id.btnbox1).equals("0")));
	}

	@Test
	public void registerByMobileWithAnSmsCode() {
		User_reg_MainActivity reg = start(User_reg_MainActivity.class, null);
		String phone = "13912345678";
		type(reg, R.id.txtRegisterEmail, phone);
		click(reg, R.id.btnRegister1);
		assertTrue(waitFor(() -> "验证码发送中。。。".equals(toast())));
		List<Map<String, String>> sms = server.db.where("verifycode", "Mobile", phone);
		assertEquals(1, sms.size());
		type(reg, R.id.txtRegisterMobile, "0000".equals(sms.get(0).get("code")) ? "1111" : "0000");
		type(reg, R.id.txtRegisterPassword, "abc123");
		type(reg, R.id.RegisterPassword, "abc123");
		type(reg, R.id.txtRegisterCompany, "手机注册公司");
		click(reg, R.id.btnRegister);
		assertEquals("请输入短信验证码有误！", toast());
		type(reg, R.id.txtRegisterMobile, sms.get(0).get("code"));
		click(reg, R.id.btnRegister);
		assertTrue(waitFor(() -> "注册成功！请进入邮箱激活账号".equals(toast())));
		click(reg, R.id.btnRegister1);
		assertTrue(waitFor(() -> "手机号已存在".equals(toast())));

		login(start(UserLoginActivity.class, null), phone, "abc123");
		assertEquals("登陆成功！", toast());
		assertEquals("手机注册公司", prefs().getString("Companyname", ""));
	}

	@Test
	public void registerByMobileWithoutAnSmsCodeIsRefusedByTheServer() {
		User_reg_MainActivity reg = start(User_reg_MainActivity.class, null);
		type(reg, R.id.txtRegisterEmail, "13612345678");
		type(reg, R.id.txtRegisterMobile, "a"); // the screen's initial code
		type(reg, R.id.txtRegisterPassword, "abc123");
		type(reg, R.id.RegisterPassword, "abc123");
		type(reg, R.id.txtRegisterCompany, "未验证公司");
		click(reg, R.id.btnRegister);
		assertTrue(waitFor(() -> "异常错误！".equals(toast())));
		assertEquals(0, server.db.count("user", "username", "13612345678"));
	}

	// ---- font size kept when 确定 is pressed without a new choice

	@Test
	public void fontSizeStaysWhenConfirmedUnchanged() {
		app().getSharedPreferences("data", 0).edit().putString("setFontsSize", "12").commit();
		SetFontsActivity fonts = start(SetFontsActivity.class, null);
		assertTrue(((RadioButton) fonts.findViewById(R.id.radioSmall)).isChecked());
		click(fonts, R.id.btnOK);
		assertEquals("12", app().getSharedPreferences("data", 0).getString("setFontsSize", null));
	}

	// ---- service purchase (billing stand-in: unpaid until the payment is confirmed outside the app)

	@Test
	public void buyingAServiceStaysUnpaidUntilPaid() {
		login("laoban");
		ServiceBuyActivity buy = start(ServiceBuyActivity.class, null);
		((Spinner) buy.findViewById(R.id.spinnerYear)).setSelection(2);
		click(buy, R.id.btnSave);
		assertTrue(waitFor(() -> "异常错误！".equals(toast())));
		List<Map<String, String>> orders = server.db.where("purchase", "uid", "5", "buyyears", "3年");
		assertEquals(1, orders.size());
		assertEquals("0", orders.get(0).get("paid"));
		Office.pay(server.db, orders.get(0).get("id"));
		click(buy, R.id.btnSave);
		assertTrue(waitFor(() -> "购买成功!".equals(toast())));
		assertTrue(buy.isFinishing());
		assertEquals(1, server.db.count("purchase", "uid", "5"));
	}

	// ---- staff directory

	@Test
	public void staffDirectoryListsTheCompanysUsers() {
		login("zhangsan");
		ManagerMainActivity staff = start(ManagerMainActivity.class, null);
		loaded(staff);
		assertNotNull(row(staff, R.id.txtApprovalTitle, "姓名：李四"));
		assertNotNull(row(staff, R.id.txtApprovalStatus, "手机：13800000005"));
		more(staff);
		assertTrue(waitFor(() -> "没有新信息啦!".equals(toast())));
	}

	// ---- screens nothing starts

	@Test
	public void displayChecksForAnUpdate() {
		start(DisplayActivity.class, new Intent(app(), DisplayActivity.class).putExtra("Flag", "1"));
		assertTrue(waitFor(() -> "已是最新版本".equals(toast())));
		Map<String, String> build = server.db.add("version", "VersionCode", "2", "VersionName", "1.1", "DownloadUrl", "http://www.ralrofen.com/download/ralrofen-1.1.apk");
		try {
			start(DisplayActivity.class, new Intent(app(), DisplayActivity.class).putExtra("Flag", "1"));
			assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
			assertEquals("发现新版本：1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		} finally {
			server.db.remove("version", build.get("id"));
		}
	}

	@Test
	public void contentRendersANewsText() {
		NewsData n = new NewsData();
		n.setTitle("通知");
		n.setDate("2024-04-26");
		n.setContent(server.db.get("news", "2").get("content"));
		ContentActivity content = start(ContentActivity.class, new Intent(app(), ContentActivity.class).putExtra("newsContent", n));
		assertEquals("通知", text(content, R.id.txtTitle));
		assertTrue(waitFor(() -> text(content, R.id.txtContent).contains("签到地点。\n\n请于")));
		assertEquals(16f, ((TextView) content.findViewById(R.id.txtContent)).getTextSize(), 0.01);
	}

	@Test
	public void searchShowsItsCategoriesAndTheWaitingDialog() {
		SearchActivity search = start(SearchActivity.class, null);
		Spinner sorts = (Spinner) search.findViewById(R.id.spinnerCity);
		assertEquals(8, sorts.getAdapter().getCount());
		assertEquals("请假", sorts.getSelectedItem());
		click(search, R.id.btnPost);
		assertEquals("等待API对接！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void stubScreensShowTheirLayoutAndMenu() {
		User_login_MainActivity stub = start(User_login_MainActivity.class, null);
		assertNotNull(stub.findViewById(R.id.btnLogin));
		assertTrue(stub.onCreateOptionsMenu(new RoboMenu(app())));
		CalanderMainActivity cal = start(CalanderMainActivity.class, null);
		assertTrue(cal.findViewById(android.R.id.content) instanceof ViewGroup);
		assertTrue(cal.onCreateOptionsMenu(new RoboMenu(app())));
		assertNotNull(start(MessageActivity.class, null));
		assertNotNull(start(WebActivity.class, null));
	}
}
