/*
 * Android screen that builds a new order from a customer, a contact, a title, a date and a product
 * list, then submits it as one GET request. On start, a worker thread loads customers and contacts
 * and hands them to updataHandler, which fills the two spinners on the UI thread; each customer
 * selection reloads contacts through rebandThread. Products are chosen in ProdcutActivity, and
 * their details and total are read back from the "Cloudin_RalroFen" preferences. Save runs
 * PostDataAsyncTask, whose background call postData returns the server status as an exception
 * message that onPostExecute turns into a toast.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Entity.Customer;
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

public class AddIndentActivity extends Activity implements View.OnClickListener{

	/**
	 * Every endpoint gets access_token and uid as query parameters; the contact endpoint also gets
	 * Customerid, and the order endpoint gets the full order.
	 */
	private static final String KeHuInfo = "http://www.crm-server.example/AndroidServer/CRM/GetCustomerInfo.aspx";
	private static final String LinxiInfo ="http://www.crm-server.example/AndroidServer/CRM/GetContactInfo.aspx";
	private static final String AddOrderInfo ="http://www.crm-server.example/AndroidServer/CRM/OrderAdd.aspx";
	static final int DATE_DIALOG_ID = 0;
	/**EditText 订单标题 */
	private EditText OrderTitle;
	/** EditText 收货地点*/
	private EditText ShipmentAddress;
	/********EditText crm*********/
	private EditText kPhone,kCrmlaiyuan,kBeizhu,oTime;
	/********Button btn**********/
	Button kSave,kBtnBack;
	boolean flag;
	InputMethodManager imm;
	/**
	 * strGetAllDetails starts as "" so the length check in onClick works before any product is
	 * chosen; it changes only when ProdcutActivity returns RESULT_OK.
	 */
	String strGetAllDetails="",falg="",applyid="";
	/**维护 联系人信息*/
	List<Lin> listLin=new ArrayList<Lin>();
	
	/**维护客户信息*/
	List<Customer> lstApproval=new ArrayList<Customer>();
	/**TextView 标题****/
	private TextView txtAppTitle;
	String Name=null,time=null;
	/**Spinner 客户名称与联系人*/
	private Spinner CustomerID,ContactID;
	/**
	 * Written by the loader thread and the customer spinner listener, and read by rebandThread and
	 * PostDataForServer, so it always holds the most recently set customer id.
	 */
	private String mGetCustomerID=null;
	SharedPreferences sp =null;
	private Spinner spinnerApproval,spinnerWorkFlow;
	String  mGetLinID=null;
	String strGetAccessToken=null,strGetUID=null;
	String ProductList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, or Android throws when content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_add_indent);
		/**控件定义*/
		CustomerID=(Spinner)findViewById(R.id.edit1);
		ContactID=(Spinner)findViewById(R.id.gongsimingzi);
		kPhone = (EditText)findViewById(R.id.txtQJTitle);
		OrderTitle = (EditText)findViewById(R.id.txtQJStarttime);
		ShipmentAddress = (EditText)findViewById(R.id.txtQJEndtime);
		kCrmlaiyuan=(EditText)findViewById(R.id.txtQJHours);
		kBeizhu = (EditText)findViewById(R.id.txtQJReason);
		kSave = (Button)findViewById(R.id.btnSave);
		kBtnBack = (Button)findViewById(R.id.btnBack);
		/***获取订单时间****/
		oTime=(EditText)findViewById(R.id.spinnerType);
		
		/************************维护信息********************************/
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
		// Missing keys default to "", so requests then carry empty token and uid values.
		strGetAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		SharedPreferences.Editor editor =sp.edit();
		/**添加产品*/
		editor.putString("CaiGouAllDetails1", "");
		editor.putString("CaiGouAllMoney1", "");
		editor.commit();
		kBtnBack.setOnClickListener(this);
		kSave.setOnClickListener(this);
		// Android spinners report their initial selection once an adapter is set, so filling the
		// customer spinner also fires this listener and a contact reload for the first customer.
		updataThread();
		
		CustomerID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(
					AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Log.d("admin", "\ufffd\u04bd\ufffd4\ufffd\ufffd3333");
				ArrayAdapter<Customer> adapter = (ArrayAdapter<Customer>) arg0
						.getAdapter();
				Customer wf = adapter.getItem(arg2);
				// The chosen customer's id replaces whatever id the loader left behind, and the
				// contacts are then refetched for it.
				mGetCustomerID=wf.getcUstomerId();
				Log.d("admin","mGetCustomerID---"+mGetCustomerID);
				rebandThread();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		//跳转到产品选择中去。
		RelativeLayout mLayoutAdd=(RelativeLayout)findViewById(R.id.layoutAddDetails);
		mLayoutAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AddIndentActivity.this, ProdcutActivity.class);
				// Request code 1 is not checked on return; onActivityResult looks only at
				// resultCode.
				startActivityForResult(intent,1);
			}
		});

	}
	
	/**
	 * 读取所选的产品详情
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled product screen leaves the previous strGetAllDetails in place.
		if (resultCode==RESULT_OK){
			SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",Context.MODE_PRIVATE);
			strGetAllDetails = sp.getString("CaiGouAllDetails1", "");
			 try {
					 // PostDataForServer encodes strGetAllDetails again at submit time, so this
					 // value is overwritten before it is sent.
					 ProductList = URLEncoder.encode(strGetAllDetails, "utf-8");
			 	} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.btnSave:
			// Checks run in order: no product details blocks saving first, then an empty contact
			// spinner, where getSelectedItem returns null.
			if (strGetAllDetails.length() == 0) {
				Toast.makeText(this, "\ufffd\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\u03f8\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				kPhone.requestFocus();
				break;
			}else if (ContactID.getSelectedItem() == null) {
				Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
				break;
			}else{
				new PostDataAsyncTask(this).execute((Void[]) null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sleeps one second on the AsyncTask thread, then always throws, carrying the status as the
	 * message; doInBackground catches it and passes the message on. Any other exception's message
	 * travels the same way, and a null message shows no toast.
	 */
	public void postData() throws Exception {
		SystemClock.sleep(1000);
		String strGetStatus ="";
		strGetStatus= PostDataForServer();
		throw new Exception(strGetStatus);
	}
public String PostDataForServer() throws UnsupportedEncodingException {
	String strStatus="";
	SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
	sp.getString("AccessToken", "");
	String strGetUID = sp.getString("UID", "");
	Name = OrderTitle.getText().toString();
	// URLEncoder turns spaces into "+", so "New order" becomes "New+order"; the date, ids and
	// total are not encoded.
	String Name1 = URLEncoder.encode(Name, "utf-8");
	time=oTime.getText().toString();
	String strAllMount= sp.getString("CaiGouAllMoney1", "");
	// Safe to cast only because onClick has already refused a null selection.
	mGetLinID = ((Lin) ContactID.getSelectedItem()).getId();
	ProductList = URLEncoder.encode(strGetAllDetails, "utf-8");
	String strUrl = AddOrderInfo + "?access_token=" + strGetAccessToken +"&uid=" + strGetUID
	+"&CustomerID="+mGetCustomerID+"&ContactID="+mGetLinID
	+"&OrderDate="+time+"&OrderTitle="+Name1+"&TotalAmount="+strAllMount+"&ProductList="+ProductList;
	// Only the unencoded parts can still hold spaces, so a date value "x y" is sent as "x%20y".
	strUrl = strUrl.replaceAll(" ", "%20");
	// the access token is masked in the log
	Log.d("admin","strUrl---"+strUrl.replaceAll("access_token=[^&]*", "access_token=***"));
	// An empty result counts as no response; httpHandler shows toasts for what codes 404 and 408.
	String strResult = CustomerHttpClient.connServerForResult(strUrl,httpHandler);
	if (!strResult.equals("")) {
		Log.d("admin", "Result***" + strResult);
		// Keeps the text before the first "#", so a parsed "1#..." gives status "1".
		String getStatus = ParseJson.parseAddCrmInfo(strResult).split("#")[0];
		strStatus=getStatus;
		Log.e("admin", "Status***" + strStatus);
	} else {
		Log.d("admin", "\ufffd\u04bd\ufffd4\ufffd\u02e3\ufffd\ufffd\ufffd");
	}
	// With no response the status is "", which reaches onPostExecute as a non-null message and
	// shows the generic error toast.
	return strStatus;
}
/***获取维护信息**/
private void updataThread(){
	// Runs both network calls off the UI thread; the lists are handed to the spinners only through
	// updataHandler.
	new Thread(){
	    	public void run() {
	    		Log.d("admin", "\ufffd\ufffd\ufffd\u023d\ufffd4\ufffd\ufffd11");
	    	
	  /*****获取维护客户信息*********/
	    	SharedPreferences sp = AddIndentActivity.this.getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
	    	String strGetAccessToken = sp.getString("AccessToken", "");
	    	String strGetUID = sp.getString("UID", "");
    String strUrl = KeHuInfo
	+ "?access_token=" + strGetAccessToken + "&uid=" + strGetUID;
	String strResult = CustomerHttpClient.connServerForResult(strUrl,
			httpHandler);
	if (!strResult.equals("")) {
		try {
			
			JSONObject jsonObj = new JSONObject(strResult);
			JSONArray jsonArray = jsonObj.getJSONArray("List");
			int jsonLen = jsonArray.length();
			for (int i = 0; i < jsonLen; i++) {
				Customer customer = new Customer();
				customer.setcUstomerId(jsonArray.getJSONObject(i).getString("id"));
				customer.setcUstomerName(jsonArray.getJSONObject(i).getString("CustomerName"));
				// Overwritten on every loop pass, so after customers with ids A, B and C the first
				// contact fetch uses C.
				mGetCustomerID=customer.getcUstomerId();
				Log.d("admin","mGetCustomerID---"+mGetCustomerID);
				lstApproval.add(customer);
			}
		Log.d("admin", "lstApproval---" + lstApproval.size());
		}catch (JSONException e) {
			e.printStackTrace();
		}
	/**********获取联系人信息*********/	
	String strUrl2=LinxiInfo
		+"?access_token=" + strGetAccessToken
		+"&uid=" + strGetUID
		+"&Customerid="+mGetCustomerID;
		String strResult2 = CustomerHttpClient.connServerForResult(strUrl2,httpHandler);
		if(strResult2 !=""){
		try {
			JSONObject jsonObj2 = new JSONObject(strResult2);
			JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
			int jsonLen2 = jsonArray2.length();
			for (int i=0;i<jsonLen2;i++){
				Lin lian=new Lin();
				lian.setId(jsonArray2.getJSONObject(i).getString("id"));
				lian.setName(jsonArray2.getJSONObject(i).getString("ContactName"));
				listLin.add(lian);
			}
			Log.d("admin", "listlin---" + listLin.size());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Message 1 is sent only when the customer request returned text; otherwise both spinners
		// stay without adapters and Save is refused.
		updataHandler.sendEmptyMessage(1);
	}
	super.run();
}
	}.start();
}
/**
 * Created during field initialization on the main thread, so handleMessage runs on the UI thread
 * and may touch the spinners.
 */
private Handler updataHandler = new Handler()
{
	public void handleMessage(Message msg) {
		if(msg.what ==1){
			/********模拟到spinner中维护客户****************/
			ArrayAdapter<Customer> AdapterApproval = new ArrayAdapter<Customer>(AddIndentActivity.this,
			android.R.layout.simple_spinner_item, lstApproval);
			CustomerID.setAdapter(AdapterApproval);
			/**重新编辑联系人中的方法******************/
			ArrayAdapter<Lin> Adapter = new ArrayAdapter<Lin>(AddIndentActivity.this,
				android.R.layout.simple_spinner_item, listLin);
			ContactID.setAdapter(Adapter);
			Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			AdapterApproval.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}else if(msg.what == 2){
			// Drops a stale reload: if the user picked customer X and then Y, X's thread posts its
			// own list, but listLin already points to Y's list, so X's result is ignored.
			if(msg.obj != listLin) return;
			ArrayAdapter<Lin> Adapter = new ArrayAdapter<Lin>(AddIndentActivity.this,
					android.R.layout.simple_spinner_item, listLin);
			ContactID.setAdapter(Adapter);
			Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		else{
			Toast.makeText(AddIndentActivity.this, "出错了", Toast.LENGTH_LONG).show();
			
		}
	}
};
/*********维护联系人重新绑定**********/
private void rebandThread(){
	listLin = new ArrayList<Lin>(); // a new list: the spinner keeps showing the old one until the reload is in
	// The thread fills this captured list, not whatever listLin points to when it finishes, which
	// makes the identity check in updataHandler work.
	final List<Lin> newList = listLin;
	new Thread(){
		public void run() {
			Log.d("admin", "\ufffd\u04bd\ufffd4\ufffd\ufffd");
			SharedPreferences sp = AddIndentActivity.this.getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
			String strGetAccessToken = sp.getString("AccessToken", "");
			String strGetUID = sp.getString("UID", "");
			String strUrl2=LinxiInfo
				+"?access_token=" + strGetAccessToken
				+"&uid=" + strGetUID
				+"&Customerid="+mGetCustomerID;
				String strResult2 = CustomerHttpClient.connServerForResult(strUrl2,httpHandler);
				if(!strResult2.equals("")){
			try {
				JSONObject jsonObj2 = new JSONObject(strResult2);
				JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
				int jsonLen2 = jsonArray2.length();
				for (int i=0;i<jsonLen2;i++){
					Lin lian=new Lin();
					lian.setId(jsonArray2.getJSONObject(i).getString("id"));
					lian.setName(jsonArray2.getJSONObject(i).getString("ContactName"));
					newList.add(lian);
				}
				Log.d("admin", "listLin---" + newList.size());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Sent even when the response was empty, so the contact spinner is rebound to an empty
			// list and Save is refused until contacts load.
			updataHandler.obtainMessage(2, newList).sendToTarget();
			super.run();	
		}
	}.start();
}
/**
 * Maps HTTP-style codes from the client to toasts; any other code is ignored.
 */
private Handler httpHandler = new Handler() {
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 404:
			Toast.makeText(AddIndentActivity.this, "请求失败", Toast.LENGTH_LONG)
					.show();
			break;
		case 408:
			Toast.makeText(AddIndentActivity.this, "连接失败", Toast.LENGTH_LONG)
					.show();
			break;
		}
	}
};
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
		// Non-cancelable, so the user cannot act again until onPostExecute dismisses it.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected String doInBackground(Void... ignored) {
		String returnMessage = null;
		try {
			AddIndentActivity.this.postData();
		} catch (Exception e) {
			returnMessage = e.getMessage();
		}
		return returnMessage;
	}

	@Override
	protected void onPostExecute(String message) {
		dialog.dismiss();
		Log.e("admin", "message--" + message);
		// The message is trimmed before matching: "1" closes the screen, "2" and "3" show specific
		// failures, and anything else shows the generic error.
		if (message != null) {
			if ("2".equals(message.trim())) {
				Toast.makeText(AddIndentActivity.this, "添加失败!", Toast.LENGTH_SHORT).show();		
			} else if ("1".equals(message.trim())) {
				Toast.makeText(AddIndentActivity.this, "添加成功",Toast.LENGTH_SHORT).show();
				AddIndentActivity.this.finish();
			}else if ("3".equals(message.trim())) {
				Toast.makeText(AddIndentActivity.this, "订单名为空",Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(AddIndentActivity.this, "异常处理", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
}
