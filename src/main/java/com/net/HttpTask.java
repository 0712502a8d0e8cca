/*
 * Fetches a URL with GET on whatever thread runs it and reports the outcome to a Handler as a
 * Message whose arg1 is a code. Code 0 carries the exception text when connecting or reading
 * throws, and 1 carries the collected body on status 200. Code 2 carries the status as an Integer
 * when it is below 200 or at least 400. Statuses 201 to 399 send no message.
 */
package com.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTask implements Runnable{

	private String url ;
	private Handler handler ;
	/**
	 * This buffer is never cleared, so running one instance twice appends the second body to the
	 * first.
	 */
	private StringBuffer result = new StringBuffer() ;

	public HttpTask(String url, Handler handler){
		this.url = url ;
		this.handler = handler ;
	}
	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			URL objUrl = null;
			try {
				objUrl = new URL(url);
				conn = (HttpURLConnection) objUrl
				.openConnection();
				
				conn.connect();
				
				handleResponse(conn) ;
				
				 
			} catch (Exception e) {
				Log.d("admin", "e--" + e.getMessage());
				Message msg = handler.obtainMessage() ;
				msg.arg1 = 0 ;
				msg.obj = e.toString() ;
				msg.sendToTarget() ;

				System.out.println("NC Exception:" + e.toString());
				return ;
			}
			
		} finally {
			// The connection is released on every path, including after an error message is sent.
			if (conn != null)
				conn.disconnect();
		}

	}
	
	private void handleResponse(HttpURLConnection conn) throws IOException{
		int responseCode = conn.getResponseCode();
		Message msg = handler.obtainMessage() ;
		if (responseCode == 200) {
			InputStreamReader in = new InputStreamReader(
					conn.getInputStream());
			BufferedReader br = new BufferedReader(in);// 读取响应内容
			String inputLine;
			// Lines are joined without separators, because readLine drops the line endings.
			while (((inputLine = br.readLine()) != null)) {
				result.append(inputLine);

			}
			msg.arg1 = 1 ;
			msg.obj = result ;
			msg.sendToTarget() ;
			
			if (br != null)
				br.close();
			if (in != null)
				in.close();
			
			return ;

		} else if (responseCode >= 400 || responseCode <= 199) {
			msg.arg1 = 2 ;
			msg.obj = responseCode ;
			msg.sendToTarget() ;

			System.out.println("NC Server Error." + responseCode);
		}
	}

}
