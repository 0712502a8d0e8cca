package com.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import com.util.ParseJson;

/**
 * A failed request returns "" and tells the handler 404 (the server refused it) or 408 (no connection);
 * a reply is handed to ParseJson as the login screen and the office menu do.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerHttpClientTest {
	private final List<Integer> what = new ArrayList<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper(), m -> what.add(m.what));

	private String get(String url) {
		String body = CustomerHttpClient.connServerForResult(url, handler);
		shadowOf(Looper.getMainLooper()).idle();
		return body;
	}

	@Test
	public void failures() {
		Backend.shared();
		assertEquals("", get("http://www.ralrofen.com/AndroidServer/NoSuchPage.aspx"));
		assertEquals("", get("http://nohost.invalid/AndroidServer/GetApprovalCount.aspx"));
		assertEquals(List.of(404, 408), what);
		assertEquals("", CustomerHttpClient.connServerForResult("http://nohost.invalid/", null));
	}

	@Test
	public void loginAndCounterRepliesParse() throws Exception {
		Backend.shared();
		String host = "http://www.workserver.example/AndroidServer/";
		String pw = new org.json.JSONObject(get(host + "GetEncriptPassword.aspx?OriginalPassword=123456"))
				.getJSONArray("List").getJSONObject(0).getString("EncriptPassword");
		String[] login = ParseJson.parseUserLogin(get(host + "login.aspx?User=lisi&Password=" + pw)).split("#");
		assertEquals(16, login.length);
		assertEquals("1", login[2]);
		assertEquals("lisi", login[3]);
		assertEquals("1", login[14]);
		String refused = ParseJson.parseUserLogin(get(host + "login.aspx?User=lisi&Password=x"));
		assertEquals("3", refused.substring(3, 4));
		List<?> counts = ParseJson.parseWorkFlowCounUrl(get(host + "GetCountForWorkFlow.aspx?access_token=" + login[0] + "&uid=" + login[1]));
		assertEquals(2, counts.size());
		assertEquals(4, ((String) counts.get(0)).split("#").length);
		assertEquals(List.of(), what);
	}
}
