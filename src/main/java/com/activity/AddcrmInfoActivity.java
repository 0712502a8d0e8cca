/*
 * Lets the user add a customer record. onClick checks the company name and an 11-character phone,
 * then an inner AsyncTask shows a progress dialog, builds a URL carrying the encoded fields plus
 * the stored token and UID, sends it through CustomerHttpClient, and maps the returned status code
 * to a toast. The token and UID are read from the Cloudin_RalroFen preferences in onCreate and
 * used in the task's background step. Connection error codes are reported through a Handler owned
 * by each task, and a second value from the reply is stored in cc.
 */
package com.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class AddcrmInfoActivity extends Activity implements View.OnClickListener {
	
	private EditText kGongName,kGuojianName,kPhone,kAddress,kCrmhangye,kCrmlaiyuan,kBianma,kCrmzhuangtai,kBeizhu;
	InputMethodManager imm; 
	private Spinner spinnerWorkFlow, spinnerApproval;
	String falg = "";
	static final int DATE_DIALOG_ID = 0;
	String applyid = "";
	Button kBtnBack, kSave;
	private TextView txtAppTitle;
	/**
	 * Set from the second '#'-separated part of a non-empty save reply.
	 */
	int cc = 0;
	ArrayList<String> lstApproval = new ArrayList<String>();
	private int mGetDefaultWorkFlowID = 0;
	SharedPreferences sp = null;
	String strGetAccessToken = null;
	String strGetUID = null;
	private static final String contentUrlPre = "http://www.ralrofen.com/AndroidServer/CRM/CustomerSynchronization.aspx";//新增客户信息URL

	/**
	 * On message 1, builds an adapter over lstApproval; any other what shows an error toast.
	 */
	private Handler updataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				ArrayAdapter<String> AdapterApproval = new ArrayAdapter<String>(AddcrmInfoActivity.this, android.R.layout.simple_spinner_item,
						lstApproval);
				AdapterApproval.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			} else {
				Toast.makeText(AddcrmInfoActivity.this, "出错了", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_addcrm_info);
		
		//控件
		kAddress = (EditText) findViewById(R.id.txtAddress);//客户地址
		kGongName = (EditText) findViewById(R.id.txtApplyUser);//公司名称
		kPhone = (EditText) findViewById(R.id.txtPhone);//联系电话
		kCrmhangye = (EditText) findViewById(R.id.txtApprovalDepart);//行业
		kCrmlaiyuan = (EditText) findViewById(R.id.txtApprovalStatus);//来源
		kBeizhu = (EditText) findViewById(R.id.Rmail);//备注
		
		kSave = (Button) findViewById(R.id.btnSave);
		kBtnBack = (Button) findViewById(R.id.btnBack);
		// Stored in fields so the save task's background step can build its URL from them.
		sp = getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		strGetAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		
		//返回按钮
		kBtnBack.setOnClickListener(this);
		kSave.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
			
		case R.id.btnSave:
			String GongName = kGongName.getText().toString();
			String Phone = kPhone.getText().toString();
			String Crmhangye = kCrmhangye.getText().toString();
			String Crmlaiyuan = kCrmlaiyuan.getText().toString();
			
			// The company name is checked before the phone; a value of only spaces trims to empty
			// and fails, and the first failure focuses its field and stops.
			if (("".equals(GongName.trim())) || GongName.length() == 0) {
				Toast.makeText(this, "请输入公司名称名！", Toast.LENGTH_SHORT).show();
				kGongName.requestFocus();
				break;
			}

			// 手机号码判断
			if (("".equals(Phone.trim())) || Phone.length() == 0) {
				Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
				kPhone.requestFocus();
				break;
			} else if (Phone.length() != 11) {//判断手机号是否正确
				Toast.makeText(this, "你输入手机号码不正确！", Toast.LENGTH_SHORT).show();
				kPhone.requestFocus();
				break;
			}
			
			// Each press creates a new task, and with it a new httpHandler.
			new PostDataAsyncTask(this).execute((Void) null);
			break;
		}
	}
	private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {
		private final Context context;
		private ProgressDialog dialog;
		//错误请求事件处理
		private Handler httpHandler = new Handler() {
			// The handler is created when the task is constructed in onClick on the main thread,
			// so its toasts run there: 408 means connection failed, 404 means request failed, and
			// other codes are ignored.
			public void handleMessage(Message msg){
				switch (msg.what) {
	    			case 408:
	    				Toast.makeText(AddcrmInfoActivity.this, "连接失败", Toast.LENGTH_LONG).show();
	    				break;
	    			case 404:
	    				Toast.makeText(AddcrmInfoActivity.this, "请求失败", Toast.LENGTH_LONG).show();
	    				break;
				}
			}
		};

		public PostDataAsyncTask(Context context) {
			this.context = context;
		}

		// 1.
		@Override
		protected void onPreExecute() {
			this.dialog = new ProgressDialog(this.context);
			this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.dialog.setMessage(this.context
					.getString(R.string.post_data_show));
			// Not cancelable, so the user cannot dismiss it until onPostExecute does.
			this.dialog.setCancelable(false);
			this.dialog.show();
		}

		// 2.
		@Override
		protected String doInBackground(Void... ignored) {
			// postData never returns normally; the status code arrives as the caught exception's
			// message, and any other exception's message takes the same path.
			String returnMessage = null;
			try {
				postData();
			} catch (Exception e) {
				returnMessage = e.getMessage();
			}
			return returnMessage;
		}

		// 3.
		@Override
		protected void onPostExecute(String message) {
			this.dialog.dismiss();
			// Codes: 1 shows success and closes the screen; 2 shows the name-already-exists toast;
			// 3 shows the wrong-password toast; anything else, including an empty status, shows
			// the generic error toast.
			if (message != null) {
				if("2".equals(message.trim())){
					Toast.makeText(AddcrmInfoActivity.this, "公司名已存在!",
							Toast.LENGTH_SHORT).show();
					kGongName.requestFocus();
				} else {
					if ("1".equals(message.trim())) {
						Toast.makeText(AddcrmInfoActivity.this, "申请成功！",
							Toast.LENGTH_SHORT).show();
						finish();
				 	} else {
				 		if("3".equals(message.trim())){
				 			Toast.makeText(AddcrmInfoActivity.this, "密码错误！",
				 					Toast.LENGTH_SHORT).show();
				 			kGongName.requestFocus();
				 		} else {
				 			Toast.makeText(AddcrmInfoActivity.this, "异常错误！",
				 					Toast.LENGTH_SHORT).show();
				 		}
				 	}
				}
			}
		}
		
		public void postData() throws Exception {
			// Holds the background thread for one second before the request, so the dialog stays
			// up at least that long.
			SystemClock.sleep(1000);
			String strGetStatus = PostDataForServer();
			// Always throws, carrying the status so doInBackground can return it as the exception
			// message.
			throw new Exception(strGetStatus);
		}

		public String PostDataForServer() {
			String strStatus = "";
			
			String GongName1 = kGongName.getText().toString();
			String GongName = "";
			// If UTF-8 is reported unsupported, the encoded name stays empty.
			try {
				GongName = URLEncoder.encode(GongName1, "utf-8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			
			String Phone1 = kPhone.getText().toString();
			String Crmhangye1 = kCrmhangye.getText().toString();
			String Crmlaiyuan1 = kCrmlaiyuan.getText().toString();
			String Address1 = kAddress.getText().toString();
			String Remark1 = kBeizhu.getText().toString();
			String Phone = "";
			String Crmhangye = "";
			String Crmlaiyuan = "";
			String Remark = "";
			String Address = "";
			// All five share one try, so a failure keeps the fields already encoded and leaves the
			// rest empty.
			try {
				Remark = URLEncoder.encode(Remark1, "utf-8");
				Address = URLEncoder.encode(Address1, "utf-8");
				Phone = URLEncoder.encode(Phone1, "utf-8");
				Crmhangye = URLEncoder.encode(Crmhangye1, "utf-8");
				Crmlaiyuan = URLEncoder.encode(Crmlaiyuan1, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
				
			// Flag=1 is always sent; the token and UID go unencoded.
			String strUrl = contentUrlPre
					+ "?access_token=" + strGetAccessToken
					+ "&uid=" + strGetUID
					+ "&CustomerName=" + GongName
					+ "&Telephone=" + Phone
					+ "&Fax=" + Crmlaiyuan
					+ "&Email=" + Crmhangye
					+ "&Address=" + Address
					+ "&Remark=" + Remark
					+ "&Flag=1";
					
			// URLEncoder turns spaces into '+', so any spaces left come from the unencoded parts;
			// these become %20.
			strUrl = strUrl.replaceAll(" ", "%20");
			Log.d("admin", "strUrl--" + contentUrlPre);
			Log.e("Register*********", contentUrlPre);
			String strResult = CustomerHttpClient.connServerForResult(strUrl,
					httpHandler);
			if (!strResult.equals("")) {
				Log.e("Result***", strResult);
				String strGetContent=ParseJson.parseAddinfo(strResult);
				// For example, a parsed text of "1#25" gives status "1" and cc 25.
				String[] contentArray=strGetContent.split("#");
				String getStatus=contentArray[0];
				// With no second part or a non-integer one, the exception thrown here is caught in
				// doInBackground, and its message reaches onPostExecute in place of a status code.
				cc = Integer.parseInt(contentArray[1]);
				strStatus=getStatus;
			}
			return strStatus;
		}
	}

}
