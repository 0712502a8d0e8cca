/*
 * Checks a username and password, then logs in on a background task and stores the returned
 * profile in the same shared preferences file that SplashActivity reads. PostDataAsyncTask shows a
 * spinner and calls postData. postData runs PostDataForServer, which first asks the server for an
 * encrypted password with GetPassword and then sends the login request. The resulting status ("1",
 * "2" or "3") travels back as the message of a thrown Exception, and onPostExecute acts on it. A
 * "1" opens MainActivity; a "2" or "3" clears the stored login keys.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class UserLoginActivity extends Activity {
	private EditText mEmail;
	private EditText mPassword;
	
	InputMethodManager imm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Log.w("Baidu Mobstat", "UserLoginActivity.OnCreate()");

		imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE); 

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login__main);

		mEmail = (EditText) findViewById(R.id.txtRegisterEmail);
		mPassword = (EditText) findViewById(R.id.txtPassword);

		/**
		 * Listener (anonymous inner class) implemented for Login button
		 */
		final Button mBtnLogin = (Button) findViewById(R.id.btnLogin);
		
		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String strEmail = mEmail.getText().toString();
				String strPassword = mPassword.getText().toString();

				// A whitespace-only entry counts as empty.
				if ("".equals(strEmail.trim()) || strEmail.length() == 0) {
					Toast.makeText(UserLoginActivity.this, "请输入用户名！",
							Toast.LENGTH_SHORT).show();
					mEmail.requestFocus();
				} else if ("".equals(strPassword.trim())
						|| strPassword.length() == 0) {
					Toast.makeText(UserLoginActivity.this, "密码不能为空！",
							Toast.LENGTH_SHORT).show();
					mPassword.requestFocus();
				} else if (strPassword.length() < 6 || strPassword.length() > 20) {
					Toast.makeText(UserLoginActivity.this, "密码必须是6～20位数字字母组合！", Toast.LENGTH_SHORT).show();
					mPassword.requestFocus();
				} else {
					// The task takes no parameters; PostDataForServer reads the two text fields
					// itself.
					new PostDataAsyncTask(UserLoginActivity.this).execute((Void[]) null); 

				}
			}
		});

		/**
		 * Listener (anonymous inner class) implemented for Register text view
		 */
		final TextView mRegisterView = (TextView) findViewById(R.id.titleRegister);

		mRegisterView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Toast.makeText(UserLoginActivity.this, "由于办公软件设置复杂，请你到官方网站注册，设置登陆",
				Toast.LENGTH_SHORT).show();
			}
		});

		/**
		 * Listener (anonymous inner class) implemented for Back button
		 */
		final Button mBtnBack = (Button) findViewById(R.id.btnBack);

		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
                // Ends the whole process rather than just finishing this activity.
                System.exit(0);  
                
			}
		});
	}
	

	// The spinner cannot be cancelled and stays up until onPostExecute dismisses it.
	private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog dialog;
		private final Context context;

		public PostDataAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage(context.getString(R.string.post_data_show));
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... ignored) {
			String returnMessage = null;
			try {
				postData();
			} catch (RuntimeException e) {
				returnMessage = null;
			} catch (Exception e) {
				returnMessage = e.getMessage();
			}
			if (returnMessage != null && !returnMessage.trim().matches("[123]")) {
				returnMessage = null;
			}

			Log.e("strGetStatus****doInBackground****", String.valueOf(returnMessage));

			return returnMessage;
		}

		@Override
		protected void onPostExecute(final String message) {
			dialog.dismiss();
			if (message != null) {
				if ("1".equals(message.trim())) {
					Toast.makeText(UserLoginActivity.this,  "登陆成功！", Toast.LENGTH_SHORT).show();  
					setResult(RESULT_OK);
				   
					Intent intent = new Intent(UserLoginActivity.this,  MainActivity.class);
					startActivity(intent);
					sendBroadcast(new Intent("android.intent.action.SettingActivity")); // a settings screen below shows the user
		 
					finish();  
				} else if ("2".equals(message.trim())) {
					
					Toast.makeText(UserLoginActivity.this, "用户名已经存在，或者密码错误！",
							Toast.LENGTH_SHORT).show();

					// 清除登录信息
					SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();


					editor.putString("LoginFlag", "0");
					editor.putString("UID", "");  
					editor.putString("UserName", "");
					editor.putString("AccessToken", "");
					editor.commit();  


				} else if ("3".equals(message.trim())) {
					
					Toast.makeText(UserLoginActivity.this, "密码错误！",
							Toast.LENGTH_SHORT).show();

					// 清除登录信息
					SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					
		 
					editor.putString("LoginFlag", "0");
					editor.putString("UID", "");
					editor.putString("UserName", "");
					editor.putString("AccessToken", "");
					editor.commit();  

				}
			} else {
				Toast.makeText(UserLoginActivity.this, "连接错误！",
						Toast.LENGTH_SHORT).show();
			}
		}


	}

	// Always throws. This is the normal way the status reaches doInBackground.
	public void postData() throws Exception {

		String strGetStatus = PostDataForServer();

		Log.e("strGetStatus****postData****", strGetStatus);
		throw new Exception(strGetStatus);
	}

	// Runs on the background thread and makes two blocking requests in turn: the password
	// conversion, then the login. It returns "" when the login reply is empty.
	public String PostDataForServer() {

		String strStatus = "";

		String strEmail = mEmail.getText().toString();
		String strPassword = mPassword.getText().toString();

		strPassword = GetPassword(strPassword);// 需连网

		String strUrl = "http://www.workserver.example/AndroidServer/login.aspx?User="
				+ encodeParam(strEmail) + "&Password=" + encodeParam(strPassword);
		strUrl = strUrl.replaceAll(" ", "%20");

		String strResult = CustomerHttpClient.connServerForResult(strUrl,
				httpHandler);

		if (!strResult.equals("")) {

			String strGetContent = ParseJson.parseUserLogin(strResult);

			// Content shorter than 20 characters is a status-only reply, and the status is the
			// single character at index 3. For example, "abc2" gives "2". Content shorter than 4
			// characters throws StringIndexOutOfBoundsException, which doInBackground maps to
			// null.
			if (strGetContent.length() < 20) {

				strStatus = strGetContent.substring(3, 4);

				Log.e("strStatus***", strStatus);

			} else {
				// Otherwise the content needs at least 16 "#"-separated fields in this fixed
				// order, with the status at index 2. Fewer fields throw before the editor is
				// touched, so nothing is stored.
				String[] contentArray = strGetContent.split("#");

				String getAccessToken = contentArray[0];
				String getUID = contentArray[1];
				String getStatus = contentArray[2];
				String getusername = contentArray[3];
				Log.d("info", "getusername="+getusername);
				String getRealname = contentArray[4];
				String getCompanyname = contentArray[5];
				String getDepartmentname = contentArray[6];
				String getPositionname = contentArray[7];
				String getWorktimestart = contentArray[8];
				String getWorktimeend = contentArray[9];
				String getLunchtimestart = contentArray[10];
				String getLunchtimeend = contentArray[11];
				String getQianDaoFlag = contentArray[12];
				String getQianTuiFlag = contentArray[13];
				String getAuthorityFlag_CRM = contentArray[14];
				String getBossFlag = contentArray[15];
				Log.e("admin", "getBossFlag--"+getBossFlag);

				strStatus = getStatus;
			

				SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);

				SharedPreferences.Editor editor = sp.edit();
				editor.putString("AccessToken", getAccessToken);
				editor.putString("UserName", strEmail);
				editor.putString("UID", getUID);
				editor.putString("Realname", getRealname);
				editor.putString("Companyname", getCompanyname);
				editor.putString("Departmentname", getDepartmentname);
				editor.putString("Positionname", getPositionname);
				editor.putString("Worktimestart", getWorktimestart);
				editor.putString("Worktimeend", getWorktimeend);
				editor.putString("Lunchtimestart", getLunchtimestart);
				editor.putString("Lunchtimeend", getLunchtimeend);
				editor.putString("QianDaoFlag", getQianDaoFlag);
				editor.putString("QianTuiFlag", getQianTuiFlag);
				editor.putString("AuthorityFlag_CRM", getAuthorityFlag_CRM);
				editor.putString("BossFlag", getBossFlag);
				editor.putString("username", getusername);

				editor.putString("LoginFlag", "1");
    
				// "off" is written only when the key is missing, so a later "on" chosen by the
				// user survives new logins. SplashActivity's managerServer reads this key.
				String getServiceFlag = sp.getString("ServicesSwitch", null);
				if (getServiceFlag == null) { // 仅执行一次
					editor.putString("ServicesSwitch", "off"); 
					Log.e("ServicesSwitch***", "仅执行一次");
				}

				// commit writes synchronously, which is acceptable here because this runs on the
				// background thread.
				editor.commit();

				String strGetUID = sp.getString("UID", "");

				Log.e("Status-New***", strGetUID);

			}

		}

		return strStatus;
	}

	// UTF-8 encodes a space as "+". The catch returns the value unchanged.
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	// Each char is cast to a byte, keeping only its low 8 bits. Each digest byte becomes two hex
	// digits, with zero-padding below 16, giving a 32-character string. It returns "" if MD5 is
	// unavailable.
	public String MD5(String input) {
		MessageDigest md5 = null; 
		try { 
			md5 = MessageDigest.getInstance("MD5");

		} 

		catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		char[] charArray = input.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];

		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();

		for (int i = 0; i < md5Bytes.length; i++) {
			int val = ((int) md5Bytes[i]) & 0xff;

			if (val < 16)
				hexValue.append("0");

			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();

	}

	// GetPassword stores its result here and updates it only on a non-empty reply, so an empty
	// reply returns the previous value ("" at first).
	String strStatus = "";

	// Created on the main thread and handed to CustomerHttpClient from the background thread. It
	// shows a toast for 408 or 404 and ignores any other code.
	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 408:// 连接失败
				Toast.makeText(UserLoginActivity.this, "连接失败",
						Toast.LENGTH_SHORT).show();
				break;

			case 404:// 请求失败
				Toast.makeText(UserLoginActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	// The parsed reply replaces the typed password as the Password parameter of the login request.
	public String GetPassword(String strPassword) {

		String strUrl = "http://www.workserver.example/AndroidServer/GetEncriptPassword.aspx?OriginalPassword="
				+ strPassword;
		strUrl = strUrl.replaceAll(" ", "%20");

		String strResult = CustomerHttpClient.connServerForResult(strUrl,
				httpHandler);

		if (!strResult.equals("")) {

			String strGetContent = ParseJson.parseEncriptPasswordUrl(strResult);
			strStatus = strGetContent;

		}

		return strStatus;
	}
	
	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "UserLoginActivity.OnResume()");
		super.onResume();
		// Each statistics call follows the matching super call in onResume and onPause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "UserLoginActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
	
	public void onsetFocusable(View view){ 

		view.getId();
	}
}
