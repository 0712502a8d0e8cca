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

/** A failed request returns "" and tells the handler 404 (the server refused it) or 408 (no connection). */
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
}
