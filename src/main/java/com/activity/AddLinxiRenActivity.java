/*
 * Lets the user add a contact to a customer. On start, a background thread fetches the customer
 * list and hands it to the main thread through updataHandler, which fills the spinner; the
 * spinner's selection sets the customer ID. Saving validates the form, then an AsyncTask shows a
 * progress dialog, sends every field in the query string of one URL built by PostDataForServer,
 * and turns the returned status code into a toast. The access token and UID come from the
 * Cloudin_RalroFen preferences, and httpHandler receives error codes from CustomerHttpClient
 * during both requests.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Entity.Lin;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLinxiRenActivity extends Activity implements View.OnClickListener {
	
	
	private EditText lname,lzhiwei,lpohne,laddress,llike,lDepartment,lRemark,lEmail;
	InputMethodManager imm; 
	private Spinner spinnerApproval;
	String falg = "";
	static final int DATE_DIALOG_ID = 0;
	String applyid = "";
	Button kBtnBack, kSave;
	private TextView txtAppTitle;
	/**
	 * Set only by the spinner listener; onClick refuses to save while it is still null.
	 */
	private String mGetCustomerID = null;
	SharedPreferences sp = null;
	String strGetAccessToken = null;
	String strGetUID = null;
	private static final String addLinxirenInfo = "http://www.ralrofen.com/AndroidServer/CRM/ContactAdd.aspx";//新增联系人信息URL
	/**
	 * Filled by the rebandThread worker and read by the spinner adapter on the main thread; it is
	 * cleared before each fetch.
	 */
	List<Lin> lstApproval = new ArrayList<Lin>();
	List<String> listid = new ArrayList<String>();
	private static final String kehuxinfo = "http://www.ralrofen.com/AndroidServer/CRM/GetCustomerInfo.aspx";//客户信息
	/**
	 * Customer last picked in the spinner.
	 */
	Lin lianinfo = null;
	String mGetDefaultWorkFlowName = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_add_linxi_ren);
		
		lname = (EditText) findViewById(R.id.edit1);//联系人名称
		lzhiwei = (EditText) findViewById(R.id.gongsimingzi);//联系人职位
		lpohne = (EditText) findViewById(R.id.txtQJTitle);//联系人手机
		kSave = (Button) findViewById(R.id.btnSave);//保存按钮
		kBtnBack = (Button) findViewById(R.id.btnBack);//返回按钮
		spinnerApproval = (Spinner) findViewById(R.id.Spinner);//所属客户名
		lDepartment = (EditText) findViewById(R.id.Department);//所属部门
		laddress = (EditText) findViewById(R.id.address);//地址
		llike = (EditText) findViewById(R.id.like);
		lRemark= (EditText) findViewById(R.id.R);//备注
		
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		// Token and UID are read once here and reused by PostDataForServer; rebandThread reads
		// them again on its own.
		strGetAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		kBtnBack.setOnClickListener(this);//返回点击事件
		kSave.setOnClickListener(this);//保存点击事件
		lname.setFocusable(true);                 //设置输入框可聚集
		lname.setFocusableInTouchMode(true);     //设置触摸聚焦
		lname.requestFocus();                    //请求焦点
		
		// Starts the customer fetch; the spinner stays empty until updataHandler receives message
		// 1.
		rebandThread();//客户列表请求线程
		
		//所属客户选择事件
		spinnerApproval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent,
	                View view, int pos, long id) {
				Log.d("admin", "我进来了");
					// The adapter is the ArrayAdapter<Lin> built in updataHandler, so the cast
					// holds and getItem(pos) returns the Lin at the picked row.
					ArrayAdapter<Lin> Adapter = (ArrayAdapter<Lin>) parent.getAdapter();
					lianinfo = Adapter.getItem(pos);
					mGetCustomerID = lianinfo.getId();//ID
					Log.d("admin", "mGetCustomerID--" + mGetCustomerID);
			}

			  public void onNothingSelected(AdapterView<?> parent) {
	             // Do nothing.
			  }
		});
	}
	private void rebandThread(){
		lstApproval.clear();
		
		// Network work runs off the main thread; the result reaches the UI only through
		// updataHandler.
		new Thread(){
			public void run(){
				Log.d("admin", "我进来了!!!");
				//获取token
				SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
						Context.MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				String strUrl2 = kehuxinfo
					+ "?access_token=" + strGetAccessToken
					+ "&uid=" + strGetUID;
				Log.d("admin", "strUrl2==" + kehuxinfo);
				String strResult2 = CustomerHttpClient.connServerForResult(strUrl2,
						httpHandler);
				Log.d("admin", "strResult2--" + strResult2);
				// An empty reply sends no message and leaves the spinner as it is.
				if (!strResult2.equals("")) {
					try {
						JSONArray jsonArray2 = new JSONObject(strResult2)
								.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						// Each element of the List array becomes one Lin with its CustomerName and
						// id, so two elements give two spinner rows.
						for (int i = 0; i < jsonLen2; i++) {
							Lin lininfo = new Lin();
							lininfo.setName(jsonArray2.getJSONObject(i).getString("CustomerName"));
							lininfo.setId(jsonArray2.getJSONObject(i).getString("id"));
							lstApproval.add(lininfo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					updataHandler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	/**
	 * Created on the main thread, so handleMessage runs there and can touch the spinner; any what
	 * other than 1 shows an error toast.
	 */
	private Handler updataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				ArrayAdapter<Lin> AdapterApproval = new ArrayAdapter<Lin>(AddLinxiRenActivity.this, android.R.layout.simple_spinner_item,
						lstApproval);
				AdapterApproval.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerApproval.setAdapter(AdapterApproval);
				
			} else {
				Toast.makeText(AddLinxiRenActivity.this, "出错了", Toast.LENGTH_LONG).show();
			}
		}

	};
	//错误请求事件处理
	private Handler httpHandler = new Handler() {
		// Receives the codes passed through connServerForResult: 408 shows a connection-failed
		// toast, 404 a request-failed toast, and other codes are ignored. It is built on the main
		// thread, so the toasts run there.
		public void handleMessage(Message msg){
			switch (msg.what) {
    			case 408:
    				Toast.makeText(AddLinxiRenActivity.this, "连接失败", Toast.LENGTH_LONG).show();
    				break;
    			case 404:
    				Toast.makeText(AddLinxiRenActivity.this, "请求失败", Toast.LENGTH_LONG).show();
    				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
			
		case R.id.btnSave:
			String lusername  = lname.getText().toString();
			String GongName = lzhiwei.getText().toString();
			String Phone = lpohne.getText().toString();
			
			// Checks run in the order position, name, phone, customer; the first failure shows a
			// toast, focuses that field and stops. A value of only spaces, such as "   ", trims to
			// empty and fails.
			if (("".equals(GongName.trim())) || GongName.length() == 0) {
				Toast.makeText(this, "请输入职位名称名！", Toast.LENGTH_SHORT).show();
				lzhiwei.requestFocus();
				break;
			}
			
			if (("".equals(lusername.trim())) || lusername.length() == 0) {
				Toast.makeText(this, "请输入联系人名！", Toast.LENGTH_SHORT).show();
				lname.requestFocus();
				break;
			}

			// 手机号码判断
			if (("".equals(Phone.trim())) || Phone.length() == 0) {
				Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
				lpohne.requestFocus();
				break;
			} else if (Phone.length() != 11) {//判断手机号是否正确
				Toast.makeText(this, "你输入手机号码不正确！", Toast.LENGTH_SHORT).show();
				lpohne.requestFocus();
				break;
			}
			
			if (mGetCustomerID == null) {
				Toast.makeText(this, "请选择所属客户！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// The fields are read again inside PostDataForServer, on the background thread.
			new PostDataAsyncTask(this).execute((Void) null);
			break;
		}
	}
	/**
	 * Runs the save: the dialog on the main thread, the request in doInBackground, and status
	 * handling in onPostExecute.
	 */
	private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {
		private final Context context;
		private ProgressDialog dialog;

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
			// 3 shows the wrong-password toast; anything else, including the empty status from an
			// empty reply, shows the generic error toast.
			if (message != null) {
				Log.d("admin", "message---" + message);
				if("2".equals(message.trim())){
					Toast.makeText(AddLinxiRenActivity.this, "公司名已存在!",
							Toast.LENGTH_SHORT).show();
					lname.requestFocus();
				} else {
					if ("1".equals(message.trim())) {
						Toast.makeText(AddLinxiRenActivity.this, "申请成功！",
							Toast.LENGTH_SHORT).show();
						finish();
				 	} else {
				 		if("3".equals(message.trim())){
				 			Toast.makeText(AddLinxiRenActivity.this, "密码错误！",
				 					Toast.LENGTH_SHORT).show();
				 			lname.requestFocus();
				 		} else {
				 			Toast.makeText(AddLinxiRenActivity.this, "异常错误！",
				 					Toast.LENGTH_SHORT).show();
				 		}
				 	}
				}
			}
		}
	}

	public void postData() throws Exception {
		// Holds the background thread for one second before the request, so the dialog stays up at
		// least that long.
		SystemClock.sleep(1000);
		String strGetStatus = PostDataForServer();
		// Always throws, carrying the status so doInBackground can return it as the exception
		// message.
		throw new Exception(strGetStatus);
	}

	public String PostDataForServer() {
		String strStatus = "";
		
		String name = lname.getText().toString();
		String pohne = lpohne.getText().toString();
		String GongName = lzhiwei.getText().toString();
		String Department = lDepartment.getText().toString();
		String address = laddress.getText().toString();
		String like = llike.getText().toString();
		String Remark = lRemark.getText().toString();

		// Free-text fields go through encodeParam; the token, UID and customer ID are appended as
		// they are.
		String strUrl = addLinxirenInfo
				+ "?access_token=" + strGetAccessToken
				+ "&uid=" + strGetUID
				+ "&CustomerID=" + mGetCustomerID
				+ "&ContactName=" + encodeParam(name)
				+ "&Mobile=" + encodeParam(pohne)
				+ "&ContactTitle=" + encodeParam(GongName)
				+ "&Department=" + encodeParam(Department)
				+ "&Email=" + encodeParam(like)
				+ "&Hobby=" + encodeParam(address)
				+ "&Remark=" + encodeParam(Remark);
				
		// URLEncoder turns spaces into '+', so any spaces left here come from the unencoded parts;
		// these become %20.
		strUrl = strUrl.replaceAll(" ", "%20");
		Log.d("admin", "strUrl---" + addLinxirenInfo);
		String strResult = CustomerHttpClient.connServerForResult(strUrl,
				httpHandler);
		// An empty reply leaves the status as the empty string.
		if (!strResult.equals("")) {
			Log.e("Result***", strResult);
			// The parsed text is split on '#' and the part before the first '#' is the status, so
			// "1#ok" gives "1"; text with no '#' is taken whole.
			String getStatus=ParseJson.parseAddCrmInfo(strResult).split("#")[0];
			strStatus=getStatus;
			Log.e("Status***", strStatus);
		}
		return strStatus;
	}

	/**
	 * Percent-encodes with UTF-8; if that charset is reported unsupported, the value is sent as
	 * empty.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

}
