/*
 * Registers a user account by phone number, with an SMS verification step and a company-size
 * choice. One button asks the server to send a code on a plain thread, then stores the returned
 * code in statinfo on the UI thread. The other button validates the form against that stored code
 * and runs PostDataAsyncTask. The task's background work first has the server transform the
 * password, then sends the registration and returns a status code, which onPostExecute turns into
 * a toast or uses to close the screen. Each HTTP call is handed the shared httpHandler, whose 404
 * and 408 cases show failure toasts.
 */
package com.ralrofen.dk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class User_reg_MainActivity extends Activity {
	private EditText mEmail;
	private EditText mPassword;
	private EditText mPasswordConfirm;
	private EditText mMobile;
	private EditText mCompany;
	private Spinner spinnerStaff;
	/**
	 * Expected SMS code. It starts as "a" and changes only when a send request returns status 1,
	 * so until then the code check compares against "a".
	 */
	String statinfo="a";
	public final static String registerByMobile = 	"http://www.regservice.example/AndroidServer/registerByMobile.aspx";
    private ArrayAdapter<String>adapterStaff;
	Handler handler;
	/**
	 * Selects the URL-encoded registerByMobile query in PostDataForServer. The register button
	 * sets it to 1 before starting the task, and nothing shown resets it.
	 */
	int mobileRegister=0;
	/**
	 * Spinner choices. The selected label text itself, not its index, is sent as the staff
	 * parameter.
	 */
	private static final String[] staffArray={"少于8名","8～20名","21～100名","101～200名"
	,"201～400名","401～500名","501～750名","751～1000名","1000～2000名","超过2000名"};
	@Override
	public void onCreate(Bundle savedInstanceState) {
			
		Log.w("Baidu Mobstat","UserRegisterActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		
		mEmail = (EditText) findViewById(R.id.txtRegisterEmail);
		mPassword = (EditText) findViewById(R.id.txtRegisterPassword);
		mPasswordConfirm = (EditText) findViewById(R.id.RegisterPassword);
		mMobile=(EditText) findViewById(R.id.txtRegisterMobile);
		mCompany=(EditText) findViewById(R.id.txtRegisterCompany);
		 // Focus starts on the phone-number field, which both buttons read first.
		 mEmail.setFocusable(true);    
         mEmail.setFocusableInTouchMode(true);    
         mEmail.requestFocus(); 
         
       //获取员工人数spinner
	     spinnerStaff = (Spinner) findViewById(R.id.spinnerinfo);  
	     //通过adapter管理spinner中的内容 
	     adapterStaff = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,staffArray);  
	     //设置下拉样式并把adapter设置到spinner中
	     adapterStaff.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
	     spinnerStaff.setAdapter(adapterStaff); 
		Button mBtnRegister = (Button) findViewById(R.id.btnRegister);
		mBtnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String strEmail = mEmail.getText().toString();
				String strPassword = mPassword.getText().toString();
				String strPasswordConfirm = mPasswordConfirm.getText().toString();
				String strMobile=mMobile.getText().toString();
				String strCompany=mCompany.getText().toString();
				// Checks run in this order and stop at the first failure, moving focus to that
				// field. A field holding only spaces counts as empty.
				if ("".equals(strEmail.trim()) || strEmail.length() == 0) {
					Toast.makeText(User_reg_MainActivity.this,
							"请输入手机号", 0).show();
					mEmail.requestFocus();
				} 
				else if("".equals(strMobile.trim())|| !strMobile.equals(statinfo))
				{
					Toast.makeText(User_reg_MainActivity.this,
							"请输入短信验证码有误！", 0).show();
					mMobile.requestFocus();
				}
				else if ("".equals(strPassword.trim()) || strPassword.length() == 0) {
					Log.d("admin", "setMobie="+strMobile);
					Toast.makeText(User_reg_MainActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
					mPassword.requestFocus();
				}
				else if(strPassword.length() <6 || strPassword.length() > 20)
				{
					Toast.makeText(User_reg_MainActivity.this, "密码必须是6～20位数字字母组合！", Toast.LENGTH_SHORT).show();
					mPassword.requestFocus();
				}
				else if (!strPassword.equals(strPasswordConfirm)) {
					Toast.makeText(User_reg_MainActivity.this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
					mPasswordConfirm.requestFocus();
				}
				else if ("".equals(strCompany.trim())|| strCompany.length() == 0) {
					Toast.makeText(User_reg_MainActivity.this, "公司名称不能为空！", Toast.LENGTH_SHORT).show();
					mCompany.requestFocus();
				}
				else {
					// Set before the task starts, so PostDataForServer, running later on the
					// background thread, takes the registerByMobile branch.
					mobileRegister=1;
						new PostDataAsyncTask(User_reg_MainActivity.this).execute((Void) null);
					
				}
			}
		});
		Button btnRegister=(Button)findViewById(R.id.btnRegister1);
		btnRegister.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// The dialog is shown on the UI thread, and the blocking request runs on a new thread.
			final ProgressDialog dialoginfo = new ProgressDialog(User_reg_MainActivity.this);
			dialoginfo.show();
			new Thread() { // 验证码请求（后台线程）
				public void run() {
			// The reply has the form "status=value", split on "=": "1=4821" gives stat[0] "1" and
			// stat[1] "4821". An empty reply yields stat[0] "" and matches no branch, so no toast
			// appears.
			final String stat[]=GetPass().split("=");
			// The dialog, the toasts and the statinfo update are handed back to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
			dialoginfo.dismiss();
			Log.d("admin", "stat[0]---"+stat[0]);
			if(stat[0].equals("1"))
			{
				statinfo=stat[1];
				Log.d("admin", "statinfo received");
				Toast.makeText(User_reg_MainActivity.this, "验证码发送中。。。", Toast.LENGTH_SHORT).show();
				
			}
			else if(stat[0].equals("2"))
			{
				Toast.makeText(User_reg_MainActivity.this, "手机号已存在", Toast.LENGTH_SHORT).show();
			}
			else if(stat[0].equals("5"))
			{
				Toast.makeText(User_reg_MainActivity.this, "手机号码为空", Toast.LENGTH_SHORT).show();
			}
			else if(stat[0].equals("3"))
			{
				Toast.makeText(User_reg_MainActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
			}
			else if(stat[0].equals("4"))
			{
				Toast.makeText(User_reg_MainActivity.this, "异常错误", Toast.LENGTH_SHORT).show();
			}
				}
			});
				}
			}.start();
		}
		});
		Button mBtnBack= (Button) findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				User_reg_MainActivity.this.finish();
			}
		});
	}

	// The server status is delivered as the exception message
	public void postData() throws Exception { 
		SystemClock.sleep(1000);

		String strGetStatus = PostDataForServer();
		// Even an empty status is thrown, so onPostExecute receives "" and shows the generic error
		// toast.
		throw new Exception(strGetStatus);
	}

	/**
	 * Reads the form straight from the views and swaps the password for the server's transformed
	 * form through GetPassword, which is a second blocking request. It then sends the registration
	 * and returns the first "#"-separated field of the parsed reply, so "1#..." gives "1". It
	 * returns "" when the reply is empty.
	 */
	public String PostDataForServer() {
		String strUrl;
		String strStatus = "";

		String strEmail = mEmail.getText().toString();
		String strMobile=mMobile.getText().toString();
		String strCompany=mCompany.getText().toString();
		String strPassword = mPassword.getText().toString();
		String strStaff=spinnerStaff.getSelectedItem().toString();
		strPassword = GetPassword(strPassword);
		if(mobileRegister==1)
		{
			 // Each value goes through encodeParam, so characters such as "&" or non-ASCII company
			 // names cannot split the query.
			 strUrl =registerByMobile+"?user=" + encodeParam(strEmail)+ "&company=" + encodeParam(strCompany)+ "&password=" + encodeParam(strPassword)+"&staff="+encodeParam(strStaff);
			 strUrl = strUrl.replaceAll(" ", "%20");
			 Log.d("admin", "Register手机*********");
		}
		else
		{
		// This branch appends raw values and only turns spaces into %20.
		strUrl = "http://www.regservice.example/AndroidServer/register.aspx" + "?user=" + strEmail+ "&mobile=" + strMobile
				+ "&company=" + strCompany + "&password=" + strPassword+"&staff="+strStaff;
		strUrl = strUrl.replaceAll(" ", "%20");
		Log.d("info", "邮件Register*********");
		}
		// httpHandler is passed along; its 404 and 408 cases show the request-failure and
		// connection-failure toasts.
		String strResult = CustomerHttpClient.connServerForResult(strUrl,httpHandler);

		if (!strResult.equals("")) {
			Log.e("Result***", strResult);
			String strContent = ParseJson.parseUserRegister(strResult);
			String[] getStatus = strContent.split("#");
			strStatus = getStatus[0];
			Log.e("Status***", strStatus);
		}

		return strStatus;
	}
	/**
	 * Encodes as UTF-8 form data, where a space becomes "+". If the charset were unsupported, the
	 * raw string is returned instead.
	 */
	private static String encodeParam(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	/**
	 * Runs on the worker thread started by the send-code button and reads the phone number from
	 * mEmail. If the number is blank, it posts a toast and a focus change to the UI thread and
	 * returns "". Otherwise it returns the parsed "status=value" string, or "" for an empty reply.
	 */
	public String GetPass() {
		String strStatus = "";
		
		String strMobile = mEmail.getText().toString();

		if ("".equals(strMobile.trim()) || strMobile.length() == 0) {
			runOnUiThread(new Runnable() {
				public void run() {
			Toast.makeText(User_reg_MainActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
			mEmail.requestFocus();
				}
			});
		}
		 else {
		    // The number is appended unencoded; only spaces are replaced.
		    String strUrl = "http://www.regservice.example/AndroidServer/SendVerifyCode.aspx"+"?Mobile="+strMobile;
		    strUrl = strUrl.replaceAll(" ", "%20");
		    Log.e("admin", "123456==="+strUrl);
		    String strResult = CustomerHttpClient.connServerForResult(strUrl,httpHandler);
		    if (!strResult.equals("")) {
			   String strContent = ParseJson.parsePasswordUrl(strResult);
			   strStatus =strContent;
			   
			   Log.e("Status***", strStatus.split("=")[0]);
		     }
		}
		return strStatus;
	}
	/**
	 * Created with the activity on the main thread, so its messages are handled there and can show
	 * toasts. Any what other than 404 or 408 is ignored.
	 */
	private Handler httpHandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case 404: {
				Toast.makeText(User_reg_MainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				break;
			}
			case 408: {
				Toast.makeText(User_reg_MainActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	  }
	};

	/**
	 * Sends the plain password as a query parameter and returns the parsed transformed value. It
	 * returns "" when the reply is empty, and that "" is then sent as the password.
	 */
	public String GetPassword(String strPassword) {
		String strUrl;
		String strStatus = "";

		strUrl = "http://www.regservice.example/AndroidServer/GetEncriptPassword.aspx" + "?OriginalPassword="
				+ strPassword;

		strUrl = strUrl.replaceAll(" ", "%20");
		String strResult = CustomerHttpClient.connServerForResult(strUrl,httpHandler);

		if (!strResult.equals("")) {
			String strGetContent = ParseJson.parseEncriptPasswordUrl(strResult);
			strStatus =strGetContent;
			
			Log.d("admin", "admin***");
		}

		return strStatus;
	}
	/**
	 * Casts each char to a byte, keeping only its low 8 bits, then writes the 16-byte digest as 32
	 * lowercase hex digits. It returns "" if MD5 is unavailable.
	 */
	public String MD5(String text) {
		MessageDigest msgDigest = null;
		String encodePsd = null;

		try {
			msgDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		char[] charArray = text.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}

		byte[] md5Bytes = msgDigest.digest(byteArray);

		StringBuffer hexValue = new StringBuffer();

		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking turns a negative byte into the range 0–255, so -1 becomes 255, written "ff".
			// Values below 16 get a leading zero, so 10 becomes "0a".
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
			hexValue.append("0");

			hexValue.append(Integer.toHexString(val));
		}

		encodePsd = hexValue.toString();
		return encodePsd;
	}


	/**
	 * The context is the activity. The dialog cannot be cancelled, so the form stays blocked until
	 * a result arrives.
	 */
	private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {
		private final Context context;
		private ProgressDialog dialog;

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
		protected String doInBackground(Void... arg0) {
			String returnMessage = null;
			try {
				postData();
			} catch (Exception e) {
				// A normal run of postData also ends here, because postData reports its status by
				// throwing.
				returnMessage = e.getMessage();
			}

			return returnMessage;
		}

		@Override
		protected void onPostExecute(String str) {
			dialog.dismiss();

			// Status "1" closes the activity. "2" and "3" move focus back to the phone or password
			// field. Any other value, including "", shows the generic error.
			if (str != null) {
				if ("2".equals(str.trim())) {
					Toast.makeText(User_reg_MainActivity.this, "用户名已存在!", Toast.LENGTH_SHORT).show();
					mEmail.requestFocus();
				} else if ("1".equals(str.trim())) {
					Toast.makeText(User_reg_MainActivity.this, "注册成功！请进入邮箱激活账号",
							Toast.LENGTH_SHORT).show();
					User_reg_MainActivity.this.finish();
				}
				else if ("3".equals(str.trim())) {
					Toast.makeText(User_reg_MainActivity.this, "密码错误！", Toast.LENGTH_SHORT).show();
					mPassword.requestFocus();
				} 
				else {
					Toast.makeText(User_reg_MainActivity.this, "异常错误！", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Returns true only when background data is allowed and either Wi-Fi is connected or a
	 * non-roaming UMTS mobile link is connected. Other mobile subtypes return false.
	 */
	public boolean isConnecting() {
		boolean mIsConnecting = false;
		ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (info != null && mConnectivity.getBackgroundDataSetting()) {
			int netType = info.getType();
			int netSubtype = info.getSubtype();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				mIsConnecting = info.isConnected();
			} else if (netType == ConnectivityManager.TYPE_MOBILE
					&& netSubtype == TelephonyManager.NETWORK_TYPE_UMTS
					&& !mTelephony.isNetworkRoaming()) {
				mIsConnecting = info.isConnected();
			}
		}
		return mIsConnecting;
	}
	/**
	 * Each StatService.onResume here is matched by StatService.onPause in onPause.
	 */
	@Override
	public void onResume() {
		Log.w("Baidu Mobstat","UserRegisterActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		Log.w("Baidu Mobstat","UserRegisterActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
