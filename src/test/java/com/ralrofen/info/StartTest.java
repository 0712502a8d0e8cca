package com.ralrofen.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.activity.MainActivity;
import com.activity.SplashActivity;
import com.activity.UserLoginActivity;
import com.lorriVik.activity.CheckMainActivity;
import com.lorriVik.activity.ChioceMainActivity;
import com.lorriVik.activity.EngineerMainActivity;
import com.lorriVik.activity.HorizontalMainActivity;
import com.lorriVik.activity.SalesCloudActivity;
import com.ralrofen.app.Test_MainActivity;


import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The start, login and logout, and the menus each role reaches from the launcher. */
public class StartTest extends AppTest {

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutLauncherOpensOfficeMenuButNoCrmMenu() {
		ChioceMainActivity chioce = launch();
		click(chioce, R.id.button1);
		assertTrue(next(chioce) instanceof MainActivity);
		click(chioce, R.id.button2);
		assertEquals("对不起 您权限不够请先获取权限。。", toast());
	}

	@Test
	public void loginFromAMenuTileShowsUserAndCounters() {
		MainActivity menu = (MainActivity) start(MainActivity.class, null);
		assertEquals("提醒:当前未登陆！", text(menu, R.id.txtCompany));
		click(menu, R.id.xxgg_1);
		UserLoginActivity login = next(menu);
		login(login, "zhangsan", "123");
		assertEquals("密码必须是6～20位数字字母组合！", toast());
		login(login, "zhangsan", "wrong-pw");
		assertEquals("密码错误！", toast());
		login(login, "zhangsan", "123456");
		assertEquals("登陆成功！", toast());
		assertEquals("张三", prefs().getString("Realname", ""));
		MainActivity after = next(login);
		waitFor(() -> text(after, R.id.btrealName).length() > 0);
		assertEquals("你好:张三", text(after, R.id.btrealName));
		assertEquals(prefs().getString("Companyname", "?"), text(after, R.id.txtCompany));
		assertTrue(text(after, R.id.xxgg_1).matches("\\d+"));
	}

	@Test
	public void loginScreenChecksItsInput() {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		click(login, R.id.btnLogin);
		assertEquals("请输入用户名！", toast());
		type(login, R.id.txtRegisterEmail, "zhangsan");
		click(login, R.id.btnLogin);
		assertEquals("密码不能为空！", toast());
		login(login, "nobody", "123456");
		assertEquals("用户名已经存在，或者密码错误！", toast());
	}

	@Test
	public void logoutClearsTheSessionAndTilesLeadToLogin() {
		login("zhangsan");
		MainActivity menu = (MainActivity) start(MainActivity.class, null);
		assertTrue(waitFor(() -> text(menu, R.id.sqdqr_1).matches("\\d+")));
		click(menu, R.id.BtnBack);
		assertEquals("已退出！", toast());
		assertEquals("", text(menu, R.id.sqdqr_1)); // the count goes, the label beside it stays
		assertEquals("考勤", text(menu, R.id.wdsp_1));
		assertEquals("", prefs().getString("UID", "?"));
		assertEquals("提醒：当前未登陆！", text(menu, R.id.txtCompany));
		click(menu, R.id.xxgg_1);
		assertTrue(next(menu) instanceof UserLoginActivity);
	}

	@Test
	public void eachRoleGetsItsCrmMenu() {
		Activity sales = crmMenu("lisi"), engineer = crmMenu("wangwu"), manager = crmMenu("zhaoliu");
		assertTrue(sales instanceof SalesCloudActivity);
		assertTrue(engineer instanceof EngineerMainActivity);
		assertTrue(manager instanceof HorizontalMainActivity);
		assertTrue(crmMenu("laoban") instanceof SalesCloudActivity);
		ChioceMainActivity chioce = launch();
		click(chioce, R.id.button1);
		Activity office = next(chioce);
		assertTrue(office instanceof CheckMainActivity);
		// turning the device rebuilds a menu, and the app goes on
		for (Activity menu : new Activity[] { sales, engineer, manager, office, officeMenu("lisi") }) menu.recreate();
		settle();
	}

	@Test
	public void onlyTheBossMaySetTheOffice() {
		login("lisi");
		MainActivity menu = (MainActivity) start(MainActivity.class, null);
		click(menu, R.id.sz_1);
		assertEquals("对不起，你的权限不够", toast());
	}

	@Test
	public void testScreenOpensOfficeMenuAndLauncherBackOpensSplash() {
		Test_MainActivity t = start(Test_MainActivity.class, null);
		ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		ChioceMainActivity chioce = launch();
		chioce.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		Intent splash = shadowOf(chioce).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
	}
}
