package com.ralrofen.info;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.UserLoginActivity;
import com.lorriVik.activity.ChioceMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Shared steps of the app's tests: the stand-in back-end, the start from the launcher, login and waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static Backend server;

	@BeforeClass
	public static void startServer() {
		server = Backend.shared();
	}

	@Before
	public void clearSession() {
		prefs().edit().clear().commit();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		return app().getSharedPreferences("Cloudin_RalroFen", 0);
	}

	/** Starts the app as a device does: the launch intent of the package. */
	protected ChioceMainActivity launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertNotNull("no launcher", intent);
		return (ChioceMainActivity) start(ChioceMainActivity.class, intent);
	}

	/** Logs in through the login screen (password 123456), as a menu tile opens it while logged out. */
	protected UserLoginActivity login(String user) {
		return login(start(UserLoginActivity.class, null), user, "123456");
	}

	/** Types the user and password into the login screen and waits for its answer (a toast). */
	protected UserLoginActivity login(UserLoginActivity login, String user, String password) {
		type(login, R.id.txtRegisterEmail, user);
		type(login, R.id.txtPassword, password);
		int shown = ShadowToast.shownToastCount();
		click(login, R.id.btnLogin);
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return login;
	}

	/** Logs in and opens the menu of the launcher's first button (the office menu, CheckMainActivity for a boss). */
	protected <T extends Activity> T officeMenu(String user) {
		return menu(user, R.id.button1);
	}

	/** Logs in and opens the CRM menu that the launcher's second button gives the user. */
	protected <T extends Activity> T crmMenu(String user) {
		return menu(user, R.id.button2);
	}

	private <T extends Activity> T menu(String user, int button) {
		login(user);
		ChioceMainActivity chioce = launch();
		click(chioce, button);
		return next(chioce);
	}

	/** The screen a tap on {@code id} opens, once its list (where it has one) has arrived. */
	protected <T extends Activity> T open(Activity from, int id) {
		click(from, id);
		T a = next(from);
		waitFor(() -> a.findViewById(R.id.lsNewsList) == null || adapter(a) != null);
		return a;
	}

	/** The adapter of the screen's pull-to-refresh list, or null before the list has arrived. */
	protected static BaseAdapter adapter(Activity a) {
		HeaderViewListAdapter h = (HeaderViewListAdapter) ((ListView) a.findViewById(R.id.lsNewsList)).getAdapter();
		return h == null ? null : (BaseAdapter) h.getWrappedAdapter();
	}

	/** Each row's texts of the given views, joined by " | ". */
	protected static List<String> rows(Activity a, int... ids) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter(a).getCount(); i++) {
			View row = adapter(a).getView(i, null, (ListView) a.findViewById(R.id.lsNewsList));
			StringBuilder s = new StringBuilder();
			for (int id : ids) s.append(s.length() > 0 ? " | " : "").append(((TextView) row.findViewById(id)).getText());
			out.add(s.toString());
		}
		return out;
	}

	protected <T extends Activity> T start(Class<T> c, Intent intent) {
		if (intent == null) {
			intent = new Intent(app(), c);
		}
		T a = Robolectric.buildActivity(c, intent).setup().get();
		settle();
		return a;
	}

	/** Builds and shows the activity that {@code from} started last. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		try {
			return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + id, v);
		v.performClick();
		settle();
	}

	protected void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks a button of the latest dialog (AlertDialog.BUTTON_POSITIVE etc.). */
	protected void dialogButton(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", d);
		d.getButton(which).performClick();
		settle();
	}

	/** The screen's delete asks first: 取消 keeps the record on the stand-in and the screen open, then 确定. */
	protected void deleteAfterCancel(Activity a, String table, String id) {
		click(a, R.id.delete);
		dialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(a.isFinishing());
		assertNotNull(server.db.get(table, id));
		click(a, R.id.delete);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	/** Runs the steps while the stand-in answers the route with a server error (500), then gives the route back. */
	protected void failing(String route, Runnable steps) {
		System.setProperty("backend.failing", route);
		try {
			steps.run();
		} finally {
			System.clearProperty("backend.failing");
		}
	}

	/** Picks an item of the latest list dialog. */
	protected void dialogItem(int index) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		settle();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper while background threads work, until the condition holds (10 s at most). */
	protected boolean waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Lets the background requests of the screen finish (a short quiet time on the main looper). */
	protected void settle() {
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
