package com.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import android.os.Handler;
import android.util.Log;

public class CustomerHttpClient {
	/**
	 * 同步GET请求，返回服务器应答内容；失败时返回""，并向handler(可为null)发送
	 * 404(请求失败)或408(连接失败/超时)。
	 */
	public static String connServerForResult(String strUrl, Handler handler) {
		HttpURLConnection conn = null;
		int what = 404;
		try {
			conn = (HttpURLConnection) new URL(strUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
				in.close();
				return out.toString("UTF-8");
			}
		} catch (ConnectException | SocketTimeoutException | UnknownHostException e) {
			what = 408;
		} catch (Exception e) {
			Log.e("CustomerHttpClient", e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
		return "";
	}
}
