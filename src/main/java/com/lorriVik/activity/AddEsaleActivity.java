/*
 * Builds a form for recording a sales activity and submits it to a CRM web service. On creation,
 * three background threads fetch customers with their contacts, activity types and time slots as
 * JSON into shared lists, then post messages to handlers that bind those lists to spinners on the
 * UI thread. Choosing a customer reloads its contacts into a fresh list, and the handler ignores
 * any reply whose list is no longer current. Save stores the chosen ids in shared preferences,
 * then an AsyncTask sends a GET request built from the form fields. The server's status code
 * returns through an exception message and is shown as a toast.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Entity.Activityinfo;
import com.Entity.Customer;
import com.Entity.Lin;
import com.Entity.Time;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form widgets, the lists filled by the loader threads, and ids read from the spinners
 * or preferences. The loader threads and the submit task all read the same fields.
 */
public class AddEsaleActivity extends Activity implements View.OnClickListener {
	private Spinner ContactID;
	private EditText WorkDescription1;
	private Spinner WorkID,CustomerID;
	private Spinner mENdTime;
	private Spinner mStatTime;
	private EditText mHours,mStartTime,mEndTime;
	private RelativeLayout mHoursLayout;
	private EditText jobType;
	private EditText startTime;
	Button kSave;
	Button kBtnBack;
	/**
	 * Endpoint URLs. Each request appends access_token and uid as query parameters, and some add
	 * more.
	 */
	private static final String LinxiInfo = "http://www.crm.example/AndroidServer/CRM/GetContactInfo.aspx";
	private static final String KeHuInfo = "http://www.crm.example/AndroidServer/CRM/GetCustomerInfo.aspx";
	private static final String SalesActivityAddInfo = "http://www.crm.example/AndroidServer/CRM/SalesActivityAdd.aspx";
	private static final String ActivityInfo = "http://www.crm.example/AndroidServer/CRM/GetActivityInfo.aspx";
	private static final String GetTimeSpanInfo = "http://www.crm.example/AndroidServer/CRM/GetTimeSpanInfo.aspx";
	private Calendar calendar = null;
	/**
	 * Default start and end date and time strings. The date and time dialogs overwrite them.
	 */
	private String strGetStartDate="2013-01-01";
	private String strGetStartTime="00:00";
	private String strGetEndDate="2013-01-01";
	private String strGetEndTime="00:00";
	/**
	 * DATE_DIALOG and DATE_DIALOG_ID are both 0, so either selects the date picker in
	 * onCreateDialog.
	 */
	private static final int DATE_DIALOG = 0;
	static final int DATE_DIALOG_ID = 0;
	private static final int TIME_DIALOG = 1;
	private int flag=0;
	private boolean flagbooleanstart=false;
	private boolean flagbooleanenddata = false;
	private boolean flagbooleanendtime = false;
	String strGetAllDetails="";
	InputMethodManager imm;
	String falg = "";
	String applyid = "";
	/**
	 * Lists filled by the background threads and wrapped by the spinner adapters. listLin is
	 * replaced, not cleared, whenever the contacts reload.
	 */
	List<Lin> listLin = new ArrayList<Lin>();
	List<Activityinfo> listJobLogg = new  ArrayList<Activityinfo>();
	List<Time> listString = new  ArrayList<Time>();
	List<Customer> lstApproval = new ArrayList<Customer>();
	String Name = "";
	String Category = "";
	SharedPreferences sp =null; 
	String mGetLinID = "";
	/**
	 * The customer id sent with the activity. The customer loader sets it, and each spinner
	 * selection sets it again.
	 */
	private String mGetCustomerID = "";
	String strGetAccessToken = "";
	String strGetUID = "";
	/**
	 * URL-encoded location details from onActivityResult. The field stays empty if no result
	 * arrived, and the request then sends an empty LocationInfo.
	 */
	String ProductList = "";
	private String[] info = { "计划", "已完成" };
	String time = "";
	
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        // The no-title window feature has to be requested before setContentView adds content,
	        // so this call comes first.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        super.onCreate(savedInstanceState);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        
	        setContentView(R.layout.activity_add_esale);
	        CustomerID=(Spinner) findViewById(R.id.edit1);
	        ContactID=(Spinner) findViewById(R.id.gongsimingzi);
	        WorkDescription1=(EditText) findViewById(R.id.txtQJReason);
	        kSave=(Button) findViewById(R.id.btnSave);
	        kBtnBack=(Button) findViewById(R.id.btnBack);
	        WorkID=(Spinner) findViewById(R.id.txtWorkFlowStatus);
	        mStatTime=(Spinner) findViewById(R.id.starttime);
	        mENdTime=(Spinner) findViewById(R.id.endtime);
	        mStartTime=(EditText) findViewById(R.id.txtQJStarttime);
	        mHours=(EditText) findViewById(R.id.text);
	        // The access token read here is kept in a field, and PostDataForServer later uses that
	        // field in the request URL.
	        SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
	        strGetAccessToken = sp.getString("AccessToken", "");
	    	strGetUID = sp.getString("UID", "");
	    	kBtnBack.setOnClickListener(this);
	    	kSave.setOnClickListener(this);
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, info);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    	// Starts the three loaders. Each runs on its own thread and reports back through a
	    	// handler, so they may finish in any order.
	    	updataThread();
	    	WorkThread();
	    	TimeThread();
	    	// Picking a customer takes its id from the adapter item and reloads the contact
	    	// spinner for that customer.
	    	CustomerID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Log.d("admin", "123456");
					ArrayAdapter<Customer> Adapter = (ArrayAdapter<Customer>) arg0.getAdapter();
					Customer wf = Adapter.getItem(arg2);
					mGetCustomerID = wf.getcUstomerId();

					Log.d("admin", "mGetCustomerID---" + mGetCustomerID);
					rebandThread();
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
	    }
	 
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// A resultCode of -1 equals Activity.RESULT_OK. Only then are the location details
			// read from preferences and URL-encoded for the LocationInfo parameter.
			if (resultCode == -1) {
				SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
				strGetAllDetails = sp.getString("locationDetails", "");
				Log.d("admin","strGetAllDetails--"+strGetAllDetails);
				try {
					ProductList = URLEncoder.encode(strGetAllDetails, "utf-8");
					Log.d("admin","ProductList--"+ProductList);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	    @Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Back closes the screen without saving anything.
			case R.id.btnBack:
				AddEsaleActivity.this.finish();
				break;
			case R.id.btnSave:
				// Stops with a toast when no contact is selected. Without this check, the cast and
				// getId call below would act on no item.
				if (ContactID.getSelectedItem() == null) {
					Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
					break;
				}
				SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
				Lin ll = (Lin) ContactID.getSelectedItem();
				mGetLinID = ll.getId();
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				// Stores the chosen contact, customer and description text in preferences with a
				// synchronous commit before the upload starts.
				SharedPreferences.Editor edit = sp.edit();
				// 保存数据
				edit.putString("lin",mGetLinID);
				Log.e("admin", "mGetLinID=="+mGetLinID);
				edit.putString("kehuid",mGetCustomerID);
				Log.e("admin", "kehuid=="+mGetCustomerID);
				edit.putString("context",WorkDescription1.getText().toString());
				edit.commit();
				// The task runs postData off the UI thread and shows a progress dialog until the
				// server replies.
				new PostDataAsyncTask(this).execute((Void[]) null);
				break;
			default:
				break;
			}
		}
	  
		  // 提交结果的状态码通过异常消息返回
		  public void postData() throws Exception {
			  SystemClock.sleep(1000);
			  Log.d("admin","我进来了3333");
			    String strGetStatus = PostDataForServer();
			    throw new Exception(strGetStatus);
			  }
	  
	  
	  /**
	   * Reads the selected contact, activity type and start and end time slots, plus the date
	   * text. It builds the SalesActivityAdd query, calls the server, and returns the first
	   * '#'-separated field of the parsed reply as the status, or "" when the response is empty.
	   */
	  public String PostDataForServer() throws UnsupportedEncodingException{
			  Log.d("admin","我进来了777");
		  	  String strStatus = "";
			  String getStatus = "";
			  String strGetContent = "";
				SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
				Lin ll = (Lin) ContactID.getSelectedItem();
				mGetLinID = ll.getId();
				// This token value is discarded, and the URL uses the strGetAccessToken field set
				// in onCreate.
				sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");

				Log.d("admin","我进来了888");
				Log.d("admin", "Category--" + Category);
				// The date text and the remark are URL-encoded. The time slot labels are inserted
				// through toString without encoding, so any spaces in them are handled by the
				// replaceAll below.
				String time = URLEncoder.encode(mStartTime.getText()
						.toString(), "utf-8");
				String Remark = WorkDescription1.getText().toString();
				String WorkDescription = URLEncoder.encode(Remark, "utf-8");
				String name = mStatTime.getSelectedItem().toString();
				
				String nam = mENdTime.getSelectedItem().toString();
				
				String SpendTime = mHours.getText().toString();
				Log.d("admin", "SpendTime--"+SpendTime);
				Activityinfo aa = (Activityinfo)WorkID.getSelectedItem();  
				// The activity type id is an int on Activityinfo, so it is turned into a string
				// for the query.
				String cid = String.valueOf(aa.getId());
				String strUrl = SalesActivityAddInfo
						+ "?access_token=" + strGetAccessToken +"&uid=" + strGetUID
						+ "&ActivityTypeID=" + cid + "&CustomerID=" + mGetCustomerID
						+ "&ContactID=" + mGetLinID + "&Remark=" + WorkDescription
						+ "&SpendTime=" +SpendTime +"&LocationInfo=" + ProductList
						+ "&StartTime=" + name
						+ "&EndTime=" + nam + "&ActivityDate=" +time;
				// Changes any remaining literal spaces to %20. For example, a slot label "09:00
				// AM" becomes "09:00%20AM" in the URL.
				strUrl = strUrl.replaceAll(" ", "%20");
				Log.d("admin", "strUrl---" + strUrl);
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);
				if (!strResult.equals("")) {
					Log.d("admin", "Result***" + strResult);
					strGetContent = ParseJson.parseAddCrmInfo(strResult);
					// For example, a parsed reply of "1#ok" gives status "1", which onPostExecute
					// treats as success.
					String[] ret = strGetContent.split("#");
					getStatus = ret[0].toString();
					strStatus = getStatus;
					Log.e("admin", "Status***" + strStatus);
				} else {
					Log.d("admin","\ufffd\u04bd\ufffd4\ufffd\u02e3\ufffd\ufffd\ufffd");
				}		
		      return strStatus;
	  }
	
	
    /**
     * Binds the downloaded lists to spinners on the UI thread. Message 1 comes from the first load
     * and sets both the customer and contact spinners. Message 2 comes from a contact reload and
     * replaces only the contact spinner.
     */
    private Handler updataHandler = new Handler() {
    	public void handleMessage(Message msg) {

    		if (msg.what == 1) {
				ArrayAdapter<Customer> AdapterApproval = new ArrayAdapter<Customer>(
						AddEsaleActivity.this,
						android.R.layout.simple_spinner_item, lstApproval);
				CustomerID.setAdapter(AdapterApproval);
				AdapterApproval
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				
				ArrayAdapter<Lin> Adapter = new ArrayAdapter<Lin>(
						AddEsaleActivity.this,
						android.R.layout.simple_spinner_item, listLin);
				ContactID.setAdapter(Adapter);
				Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			} else if(msg.what == 2){
				// Drops a reload whose list has already been replaced by a newer rebandThread
				// call. If a user picks two customers quickly, only the list from the latest
				// choice reaches the spinner.
				if (msg.obj != listLin) return;
				ArrayAdapter<Lin> Adapter = new ArrayAdapter<Lin>(
						AddEsaleActivity.this,
						android.R.layout.simple_spinner_item, listLin);
				ContactID.setAdapter(Adapter);
				Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			}else {
				Toast.makeText(AddEsaleActivity.this, "出错了", Toast.LENGTH_LONG).show();
			}

    	}
    };
	//网络请求出错时提示的handler
    private Handler httpHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:	
				Toast.makeText(AddEsaleActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(AddEsaleActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * WorkThread and TimeThread both send message 1 here, and each message rebuilds all three
	 * spinners from the current lists. Whichever thread finishes second binds both lists filled.
	 */
	private Handler JobLoggHandler =new Handler(){
	    	public void handleMessage(Message msg) {
				if(msg.what==1){
				ArrayAdapter<Time> AdapterTime = new ArrayAdapter<Time>(
						AddEsaleActivity.this,
						android.R.layout.simple_spinner_item,listString);
				mStatTime.setAdapter(AdapterTime);
				AdapterTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				ArrayAdapter<Time> AdapterTimeend = new ArrayAdapter<Time>(
						AddEsaleActivity.this,
						android.R.layout.simple_spinner_item,listString);
				mENdTime.setAdapter(AdapterTimeend);
				AdapterTimeend.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				ArrayAdapter<Activityinfo> AdapterJob = new ArrayAdapter<Activityinfo>(
						AddEsaleActivity.this,
						android.R.layout.simple_spinner_item, listJobLogg);
				WorkID.setAdapter(AdapterJob);
				AdapterJob
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				}
			}
		};
	/**
	 * Loads all customers, then the contacts of the last customer in that list, and sends message
	 * 1 only when the customer request returned something. The lists are filled on this worker
	 * thread before the handler reads them.
	 */
	private void updataThread() {
		new Thread() {
			@Override
			public void run() {

				Log.d("admin", "\ufffd\ufffd\ufffd\u023d\ufffd4\ufffd\ufffd11");
				SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				String strUrl = KeHuInfo + "?access_token="
						+ strGetAccessToken + "&uid=" + strGetUID;
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);
				if (!strResult.equals("")) {

					try {
						JSONObject jsonObj = new JSONObject(strResult);
						JSONArray jsonArray = jsonObj.getJSONArray("List");
						int jsonLen = jsonArray.length();
						for (int i = 0; i < jsonLen; i++) {
							Customer customer = new Customer();
							customer.setcUstomerId(jsonArray.getJSONObject(i)
									.getString("id"));
							customer.setcUstomerName(jsonArray
									.getJSONObject(i).getString("CustomerName"));
							// Overwritten on every pass, so after the loop it holds the id of the
							// last customer. The contact request below uses that id.
							mGetCustomerID = customer.getcUstomerId();
							Log.d("admin", "mGetCustomerID---" + mGetCustomerID);
							// lstApproval is not cleared first, so each call adds to what is
							// already there.
							lstApproval.add(customer);
						}
						Log.d("admin", "lstApproval---" + lstApproval.size());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// 联系人加载
					
					String strUrl2 = LinxiInfo + "?access_token="
							+ strGetAccessToken + "&uid=" + strGetUID+"&Customerid="+mGetCustomerID;
					String strResult2 = CustomerHttpClient
							.connServerForResult(strUrl2, httpHandler);
					if (strResult2 != "") {
						try {
							JSONObject jsonObj2 = new JSONObject(strResult2);
							JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
							int jsonLen2 = jsonArray2.length();
							for (int i = 0; i < jsonLen2; i++) {
								Lin lian = new Lin();
								lian.setId(jsonArray2.getJSONObject(i)
										.getString("id"));
								lian.setName(jsonArray2.getJSONObject(i)
										.getString("ContactName"));
								listLin.add(lian);
							}
							Log.d("admin", "listlin---" + listLin.size());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					updataHandler.sendEmptyMessage(1);
				}
				super.run();
			}

		}.start();
	}
	/**
	 * Creates a new contact list, fills it on a worker thread from the selected customer's id,
	 * then posts message 2 with that list object. The handler uses the object to tell current
	 * replies from stale ones.
	 */
	private void rebandThread() {
		listLin = new ArrayList<Lin>(); // a new list: the spinner keeps showing the old one until the reload is in
		final List<Lin> list = listLin;
		new Thread() {
			@Override
			public void run() {
				SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", ""); 
	    		
	    		String strUrl2 = LinxiInfo+"?access_token="+strGetAccessToken+"&uid="+strGetUID+"&Customerid="+mGetCustomerID;
	    		// A null customer id turns into the text "null" when concatenated. Removing that
	    		// text sends the Customerid parameter empty instead.
	    		strUrl2 =strUrl2.replaceAll("null","");
	    		String strResult2 = CustomerHttpClient.connServerForResult(strUrl2,httpHandler);  		   		
	    		if(!strResult2.equals(""))
	    		{	    			     	
	    				
	    				try
						{
							JSONObject jsonObj2 = new JSONObject(strResult2);
							JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
							int jsonLen2 = jsonArray2.length();
							for(int i=0;i<jsonLen2;i++)
							{				
								Lin lian = new Lin();
								lian.setId(jsonArray2.getJSONObject(i).getString("id"));
								lian.setName(jsonArray2.getJSONObject(i).getString("ContactName"));
								Log.d("admin", "listLin=="+lian.toString());
								list.add(lian);								
							}
							Log.d("admin", "listLin=="+list.size());
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}							
	    		}
	    		// Posted even when the request or the parsing fails, so the spinner is then
	    		// rebound to an empty or partly filled list.
	    		updataHandler.obtainMessage(2, list).sendToTarget();
	    		super.run();
			}
	    }.start();
	}
	
	/**
	 * Clears the activity type list on the UI thread, then fetches the types on a worker thread.
	 * Each id arrives as a string and is parsed to an int.
	 */
	private void WorkThread() {
		listJobLogg.clear();
		new Thread(){
			public void run() {
				SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", ""); 
	    		
	    		String strUrl2 = ActivityInfo+"?access_token="+strGetAccessToken+"&uid="+strGetUID;
	    		
	    		String strResult2 = CustomerHttpClient.connServerForResult(strUrl2,httpHandler);  		   		
	    		Log.d("admin", "strResult2 ---" + strResult2.toString());
	    		if(!strResult2.equals(""))
	    		{	    			     	
	    				
	    				try
						{
							JSONObject jsonObj2 = new JSONObject(strResult2);
							JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
							int jsonLen2 = jsonArray2.length();
							for(int i=0;i<jsonLen2;i++)
							{				
								Activityinfo hd = new Activityinfo();
								// Integer.parseInt throws NumberFormatException for a non-numeric
								// id. That exception is not the JSONException caught below, so it
								// ends this worker thread.
								hd.setId(Integer.parseInt(jsonArray2.getJSONObject(i).getString("id")));
								hd.setActivityType(jsonArray2.getJSONObject(i).getString("ActivityType"));
								listJobLogg.add(hd);								
							}
							Log.d("admin", "listJobLogg---" + listJobLogg.size());
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}	
						
							JobLoggHandler.sendEmptyMessage(1);
					
	    		}
				
				super.run();
			};
		}.start();
	}
	
/**
 * Clears the time slot list and fetches the slot labels. The same list backs both the start
 * spinner and the end spinner.
 */
private void TimeThread() {
	listString.clear();
		new Thread(){
			public void run() {
				Log.d("admin", "我进来了55");
				SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", ""); 
	    		
	    		String strUrl2 = GetTimeSpanInfo+"?access_token="+strGetAccessToken+"&uid="+strGetUID;
	    		
	    		String strResult2 = CustomerHttpClient.connServerForResult(strUrl2,httpHandler);  		   		
	    		Log.d("admin", "strResult2 ---" + strResult2.toString());
	    		if(!strResult2.equals(""))
	    		{	    			     	
	    				
	    				try
						{
							JSONObject jsonObj2 = new JSONObject(strResult2);
							JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
							int jsonLen2 = jsonArray2.length();
							for(int i=0;i<jsonLen2;i++)
							{				
								Time hd = new Time();
								hd.setTime(jsonArray2.getJSONObject(i).getString("TimeValue"));
								listString.add(hd);								
							}
							Log.d("admin", "listJobLogg---" + listJobLogg.size());
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}	
						
							JobLoggHandler.sendEmptyMessage(1);
					
	    		}
				
				super.run();
			};
		}.start();
		
	}
	   // 返回两个时间相差的分钟数（不计整天）
	   public String getTime(String start, String end) {

			Date date = null;
			Date date1 = null;
			try {
				date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.parse(start);
				date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.parse(end);
				Log.d("admin", "date--" + date);
				Log.d("admin", "date1--" + date1);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			long l = date1.getTime() - date.getTime();
			long day = l / (24 * 60 * 60 * 1000);
			long hour = (l / (60 * 60 * 1000) - day * 24);
			long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

			String result;
			// When end is earlier than start, the sum is negative. The method then shows a toast
			// and returns a single space.
			if ((hour * 60 + min) < 0) {
				Toast.makeText(AddEsaleActivity.this, "你计算有误", Toast.LENGTH_LONG).show();
				result = " ";
			} else {
				time = String.valueOf((hour * 60 + min));
				result = time;
			}
			return result;
		}
	 
		@Override
		protected Dialog onCreateDialog(int id) {
			Dialog dialog = null;
			switch (id) {
			case DATE_DIALOG_ID:
				calendar = Calendar.getInstance();
				dialog = new DatePickerDialog(this,
						new DatePickerDialog.OnDateSetListener() {

							@SuppressWarnings("deprecation")
							@Override
							public void onDateSet(DatePicker dp, int year,
									int month, int dayOfMonth) {
								// Pads the day, and the month only when it is 9 or lower, to two
								// digits. Month arrives zero-based, so picking March 5, 2013
								// (month 2, day 5) gives "2013-03-05".
								if (flag == 0) {
									if ((month + 1) > 9) {
										if (dayOfMonth < 10) {
											strGetStartDate = year + "-"
													+ (month + 1) + "-" + "0"
													+ dayOfMonth;
											mStartTime.setText(strGetStartDate);
										} else {
											strGetStartDate = year + "-"
													+ (month + 1) + "-"
													+ dayOfMonth;
											mStartTime.setText(strGetStartDate);
										}

									} else {
										if (dayOfMonth < 10) {
											strGetStartDate = year + "-" + "0"
													+ (month + 1) + "-" + "0"
													+ dayOfMonth;
											mStartTime.setText(strGetStartDate);
										} else {
											strGetStartDate = year + "-" + "0"
													+ (month + 1) + "-"
													+ dayOfMonth;
											mStartTime.setText(strGetStartDate);
										}
									}
									flagbooleanstart = true;
								}
							}
						}, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				break;
			case TIME_DIALOG:
				calendar = Calendar.getInstance();
				dialog = new TimePickerDialog(this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								if (flag == 0) {
									// Neither part is padded, so 9:05 is stored as "9:5".
									strGetStartTime = hourOfDay + ":" + minute;
									mStartTime.setText(strGetStartDate);
									flagbooleanenddata = true;
								}
							}
						}, calendar.get(Calendar.HOUR_OF_DAY), calendar
								.get(Calendar.MINUTE), false);
				break;
			default:
				break;
			}

			return dialog;
		}
	    
	    
	    /**
	     * Shows a spinner dialog that cannot be cancelled, runs postData in the background, and
	     * turns the returned status into a toast.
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
			  protected String doInBackground(final Void... ignored) {
		        try {
		        	postData();
		        } catch (Exception e) {
		          // postData always throws, so this returns the status string it carried. If
		          // another exception ends the upload, that exception's own message is returned.
		          return e.getMessage();
		        }
			    return null;
			  }

			  @Override
			  protected void onPostExecute(final String message) {
				dialog.dismiss();
				Log.e("admin", "message--"+message);
				// A null message shows nothing. Status "1" shows success and closes the screen,
				// "2" shows failure, "3" reports an empty activity topic id, and any other text,
				// including an empty status, shows the generic error toast.
				if (null != message) {
					if("2".equals(message.trim())){
						Toast.makeText(AddEsaleActivity.this, "添加失败!", Toast.LENGTH_SHORT).show();
					}else if("1".equals(message.trim())){
						Toast.makeText(AddEsaleActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
						finish();
					}else if("3".equals(message.trim())){
						Toast.makeText(AddEsaleActivity.this, "活动主题id为空", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(AddEsaleActivity.this, "异常处理", Toast.LENGTH_SHORT).show();
					}
					
			      }				  
			  }
		  }
	    
}
