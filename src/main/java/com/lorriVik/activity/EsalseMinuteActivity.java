/*
 * Shows and edits one sales-activity record fetched by id, then sends updates or a delete request
 * to the CRM server. onCreate starts background threads that load the record detail, the customers
 * with their contacts, the activity types and the time slots; each reports back through its own
 * Handler, and those handlers fill the spinners on the UI thread. Because these replies can arrive
 * in any order, every path that fills a spinner or receives the detail calls preselect, and the
 * last one to finish leaves the record's type, customer and contact selected. Picking a customer
 * reloads that customer's contacts. Update and delete send GET requests whose result codes end up
 * in a toast.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Entity.Activityinfo;
import com.Entity.Customer;
import com.Entity.Esale;
import com.Entity.Lin;
import com.Entity.Time;
import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.net.HttpTask;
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

public class EsalseMinuteActivity extends Activity implements View.OnClickListener{
	private TextView mTitle;//标题
	private EditText mApplyUser;
	private Spinner mApplyDate,WorkID;//类型
	private EditText mHours;
	private EditText mEndTime;
	private EditText mWorkFlowStatus;
	private Spinner ContactID;//关联联系人
	private Spinner CustomerID;//关联客户
	private EditText mApprovalStatus;
	private EditText mApprovalDepart;
	/**
	 * Items of the mApplyDate spinner; the selected text is URL-encoded and sent as the Status
	 * parameter by getUpdate.
	 */
	private String[] info = {"计划","已完成"};
	private EditText txt;
	private RelativeLayout rl1,rl2,rl3,rl4,rl5,rl6,rl7,rl8,rl9,rl10,rl11,rl12;
	private EditText address;
	private ArrayAdapter<String> alladapter;
	private EditText txtDetails1;
	String strGetAllDetails = "";
	String ProductList="";
	private Button CrmDelete;
	private Button CrmUpdate;
	private TextView txtDetails4;
	private TextView txtDetails5;
	private TextView txtDetails6;
	private TextView txtDetails7;
	private TextView txtDetails8;
	private TextView txtDetails9;
	private TextView txtDetails10;
	private TextView txtDetails11;
	private TextView txtDetails12;
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	private Calendar c = null;
	private static final int DIALOG=1;
	private static final int DIALOGchaigou=1;
	private static final int DIALOGbaoxiao=2;
	/**
	 * Token and user id come from the "Cloudin_RalroFen" preferences in onCreate and are added to
	 * every request URL.
	 */
	private String strAccessToken, strGetUID,strGetApplyID,strGetType;
	private String strGetStartDate = "2013-01-01";//开始日期
	private String strGetStartTime = "00:00";//开始时间
	private String strGetEndDate = "2013-01-01";//结束日期
	private String strGetEndTime = "00:00";
	SharedPreferences sp;
	/**
	 * The date dialog writes into mStartTime only while this is 0, and the start-date button sets
	 * it to 0 before it opens the dialog.
	 */
	private int flag = 0;
	private boolean flagbooleanstart = false;
	private boolean flagbooleanenddata = false;
	private boolean flagbooleanendtime = false;
	//时间段
	private static final String GetTimeSpanInfo="http://www.crmserver.example/AndroidServer/CRM/GetTimeSpanInfo.aspx";
	/**
	 * Time slots shared by the start and end spinners; TimeThread fills a fresh list and then
	 * swaps it in here.
	 */
	List<Time> listString = new ArrayList<Time>();
	//关联联系人
	private static final String LinxiInfo="http://www.crmserver.example/AndroidServer/CRM/GetContactInfo.aspx";
	/**
	 * The contacts of the current customer. rebandThread replaces this list for each reload, and
	 * updataHandler uses its identity to drop replies from older reloads.
	 */
	List<Lin>listLin=new ArrayList<Lin>();
	//工作日志
	private static final String ActivityInfo="http://www.crmserver.example/AndroidServer/CRM/GetActivityInfo.aspx";
	/**
	 * Activity types for WorkID; WorkThread swaps a new list in here once parsing is done.
	 */
	List<Activityinfo>listJobLogg=new ArrayList<Activityinfo>();
	//关联客户
	List<Customer>lstApproval = new ArrayList<Customer>();
	private static final String KeHuInfo="http://www.crmserver.example/AndroidServer/CRM/GetCustomerInfo.aspx";
	/**
	 * Customer id used for the contact query; the customer spinner's listener sets it, and so does
	 * updataThread's loop.
	 */
	private String mGetLinID=null;//联系人id
	private String mGetCustomerID=null;//客户id
	private EditText mStartTime;//时间
	private Spinner mStatime=null,mEmdtime=null;
	//获取详情
	private static final String SalesActivityInfo="http://www.crmserver.example/AndroidServer/CRM/SalesActivityDetail.aspx";//获取详情
	private static final String SalesActivityModify=" http://www.crmserver.example/AndroidServer/CRM/SalesActivityModify.aspx";//更新日志工作
	/**
	 * Result code parsed from a delete or update reply, which showall turns into a toast.
	 */
	String resultinfo="";
	/**
	 * The record id as a string; getUpdate puts it in the modify URL.
	 */
	String sid=null;
	/**
	 * Stays null until the detail reply is parsed, and preselect does nothing while it is null.
	 */
	Esale datainfo=null;
	/**
	 * The record id parsed from sid; the detail URL and the delete URL use it.
	 */
	int eid=0;
	/**
	 * Handles the record-detail reply on the UI thread. It only acts when arg1 is 1, which signals
	 * a body in msg.obj as a StringBuffer, and then fills the form from the parsed record.
	 */
	private Handler switchTitleHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(msg.arg1 == 1){				
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				datainfo=ParseJson.parseSalesActivityInfo(resultStr);
				showText();
			}
		}
	};
	private static final String SalesActivityDelete="http://www.crmserver.example/AndroidServer/CRM/SalesActivityDelete.aspx";
	/**
	 * Handles the delete reply. ParseJson.parseKehuDelete reduces the body to a result code, and
	 * showall maps that code to a toast.
	 */
	private Handler deletInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1){				
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				resultinfo =ParseJson.parseKehuDelete(resultStr);								
				Log.d("admin", "resultinfo--"+resultinfo);			
				showall();
			}
		}
	};
	/**
	 * Handles the modify reply in the same way as deletions, with the same parser and the same
	 * toasts.
	 */
	private Handler updateInfoHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1){				
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				resultinfo =ParseJson.parseKehuDelete(resultStr);						
				showall();
			}
		}
	};
	/**
	 * what 1 comes from updataThread once the customers and the first contact list are loaded.
	 * what 2 comes from rebandThread with the list it filled. Any other value shows an error
	 * toast.
	 */
	private Handler updataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what ==1) {
				//客户
				ArrayAdapter<Customer> AdapterApproval=new ArrayAdapter<Customer>(EsalseMinuteActivity.this,
						android.R.layout.simple_spinner_item, lstApproval);
				CustomerID.setAdapter(AdapterApproval);
				AdapterApproval.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				ArrayAdapter<Lin>Adapter=new ArrayAdapter<Lin>(EsalseMinuteActivity.this,
						android.R.layout.simple_spinner_item, listLin);
				ContactID.setAdapter(Adapter);
				Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// A new adapter resets the selection, so the record's saved customer and contact
				// are selected again here.
				preselect();
			}else if(msg.what ==2){
				// A newer customer selection has already replaced listLin, so this older reply is
				// ignored and the newer list is not overwritten.
				if (msg.obj != listLin) return;
				ArrayAdapter<Lin>Adapter=new ArrayAdapter<Lin>(EsalseMinuteActivity.this,
						android.R.layout.simple_spinner_item, listLin);
				ContactID.setAdapter(Adapter);
				Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Only the contact spinner changed, so only the contact is selected again, matched
				// by the record's contact name.
				if (datainfo != null) select(ContactID, datainfo.getContactName());
			}else{
							
				Toast.makeText(EsalseMinuteActivity.this, "出错了", Toast.LENGTH_LONG).show();
				
			}
		}
	};
	// http操作 404请求失败 408连接失败
	private Handler httpHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// what carries the failure kind: 404 means the request failed, 408 means the
			// connection failed, and other codes are ignored.
			switch (msg.what) {
			case 404:
				Toast.makeText(EsalseMinuteActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(EsalseMinuteActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};
	private RelativeLayout mHoursLayout=null;
	/**
	 * WorkThread and TimeThread both post what 1 here. Each message rebuilds all three adapters
	 * from whatever the fields hold at that moment, so after the second message both lists are
	 * shown.
	 */
	private Handler JobLoggHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				ArrayAdapter<Time> AdapterTime=new ArrayAdapter<Time>(
						EsalseMinuteActivity.this,
						android.R.layout.simple_spinner_item, listString);
				mStatime.setAdapter(AdapterTime);
				AdapterTime
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				ArrayAdapter<Time> AdapterTimeend=new ArrayAdapter<Time>(
						EsalseMinuteActivity.this,
						android.R.layout.simple_spinner_item, listString);
				mEmdtime.setAdapter(AdapterTimeend);
				AdapterTimeend
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				ArrayAdapter<Activityinfo>AdapterJob=new ArrayAdapter<Activityinfo>(EsalseMinuteActivity.this,
						android.R.layout.simple_spinner_item, listJobLogg);
				WorkID.setAdapter(AdapterJob);
				AdapterJob.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Rebuilding WorkID drops its selection, so the record's activity type is selected
				// again.
				preselect();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity" + ".OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esalse_minute);
		// 利用Intent实现Activity间的数据传递
		Intent intent = getIntent();	
		// The caller passes either a whole Esale or just its id string. In both cases only the id
		// is used, and the fields are filled from the server reply.
		Esale data=(Esale) intent.getSerializableExtra("applyContent");
		if(data==null){
			sid=intent.getStringExtra("applyContentId");
		}else{
			sid=data.getId();										
		}
		sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		strAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");		
		// The detail request starts before the views are looked up. The reply is handled on the UI
		// thread, which cannot happen before onCreate returns, so by then the views below are
		// assigned.
		showKehuInfo();
		//信息
	
		mTitle=(TextView)findViewById(R.id.txtTitle);
		
		mStatime=(Spinner)findViewById(R.id.starttime);
		mEmdtime=(Spinner)findViewById(R.id.endtime);
		mApplyDate = (Spinner)findViewById(R.id.txtApplyDate);//类型 计划 已完成
		WorkID=(Spinner)findViewById(R.id.txtWorkFlowStatus);//工作日志
		ContactID = (Spinner)findViewById(R.id.txtApprovalStatus);//关联联系人
		CustomerID=(Spinner)findViewById(R.id.txtApprovalDepart);//关联的客户
		address=(EditText)findViewById(R.id.text1);
		CrmUpdate=(Button)findViewById(R.id.update);//更新
		CrmDelete=(Button)findViewById(R.id.delete);//删除
		CrmDelete.setOnClickListener(this);
		CrmUpdate.setOnClickListener(this);	
		//开始时间
		mStartTime=(EditText)findViewById(R.id.txtQJStarttime);
		
		ArrayAdapter<String>infoadapter=new ArrayAdapter<String>(EsalseMinuteActivity.this,
				android.R.layout.simple_spinner_item, info);
		infoadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mApplyDate.setAdapter(infoadapter);
		// 事件判断
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//花费的时间
		mHours=(EditText)findViewById(R.id.text);
		mHoursLayout=(RelativeLayout)findViewById(R.id.jiabanQJHours);
		mHoursLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Computes the spent minutes from the picked date and the two time-slot spinners;
				// without a date it only shows a toast.
				if(mStartTime.getText().toString().length()==0){
					Toast.makeText(EsalseMinuteActivity.this, "对不起你没有填写,日期信息", Toast.LENGTH_LONG).show();
				}else{
				String name=mStatime.getSelectedItem().toString();
				String nam=mEmdtime.getSelectedItem().toString();
				// Date and slot text are joined as "date time", which getTime parses as yyyy-MM-dd
				// HH:mm:ss, so the slot text must include seconds.
				String info=mStartTime.getText().toString()+" "+name;
				String info1=mStartTime.getText().toString()+" "+nam;
				Log.d("admin", "info--"+info);
				Log.d("admin", "info1--"+info1);
				String info2=getTime(info, info1);
				mHours.setText(info2);}
			}
		});
		
		//选择位置
		RelativeLayout mLayoutAdd = (RelativeLayout) findViewById(R.id.info);
		mLayoutAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(EsalseMinuteActivity.this, LocationActivity.class);
				// The location screen's result comes back to onActivityResult, which does not
				// check the request code.
				startActivityForResult(intent, 1);
			}
		});
		
		//日期
		Button mBtnStartDate = (Button) findViewById(R.id.btnSelectStartCalendar);
		mBtnStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the next date pick as the start date, which onDateSet requires before it
				// writes anything.
				flag = 0;
				showDialog(DATE_DIALOG);
			}
		});
	
		// The three loads run in parallel threads; their handlers and preselect cope with any
		// finishing order.
		updataThread();
		WorkThread();
		TimeThread();
		
				
		CustomerID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.d("admin", "\ufffd\u04bd\ufffd4\ufffd\ufffd3333");
				ArrayAdapter<Customer> Adapter=(ArrayAdapter<Customer>) parent.getAdapter();
				Customer wf=Adapter.getItem(position);
				// Setting an adapter also reports position 0 here, so the first customer's
				// contacts load before preselect moves the selection to the record's customer.
				mGetCustomerID=wf.getcUstomerId();
				
				Log.d("admin", "mGetCustomerID---"+mGetCustomerID);
				// Reloads the contact spinner for the customer just chosen.
				rebandThread();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		
		});
	}

	/**
	 * Fills the date, spent time and remark from the parsed record, then selects its type, contact
	 * and customer if those spinners already hold items.
	 */
	private void showText() {
		mStartTime.setText(datainfo.getActivityDate());
		
		mHours.setText(datainfo.getSpendTime());
		address.setText(datainfo.getRemark());
		preselect();
	}
	// 选中记录已有的类型、客户、联系人, 更新时不改写未改动的字段
	private void preselect() {
		// Selection works by display name, because the detail reply is read only for names here,
		// not ids.
		if (datainfo == null) return;
		select(WorkID, datainfo.getActivityType());
		select(ContactID, datainfo.getContactName());
		select(CustomerID, datainfo.getCustomerName());
	}
	/**
	 * Selects the item whose string form, which is the text an ArrayAdapter shows, equals text. It
	 * calls setSelection only when that item is not already selected, and because the loop
	 * continues, the last match among duplicates wins.
	 */
	private void select(Spinner s, String text) {
		for (int i = 0; i < s.getCount(); i++)
			if (String.valueOf(s.getItemAtPosition(i)).equals(text) && s.getSelectedItemPosition() != i) s.setSelection(i);
	}
	private void showall() {
		// "1" means success, "2" failure and "5" an empty id; any other value, including an empty
		// string, shows the generic error.
		if(resultinfo.equals("1")){
			Toast.makeText(EsalseMinuteActivity.this, "操作成功", Toast.LENGTH_LONG).show();
		}else if(resultinfo.equals("2")){
			Toast.makeText(EsalseMinuteActivity.this, "操作失败", Toast.LENGTH_LONG).show();
		}else if(resultinfo.equals("5")){
			Toast.makeText(EsalseMinuteActivity.this, "id为空", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(EsalseMinuteActivity.this, "异常情况", Toast.LENGTH_LONG).show();
		}
		
	}
		void showKehuInfo() {
			// sid must hold a decimal integer, otherwise parseInt throws here during onCreate.
			eid = Integer.parseInt(sid);
			String contentUrl = SalesActivityInfo + "?access_token="
					+ strAccessToken + "&uid=" + strGetUID+"&salesActivityid="+eid;
			Log.d("admin", "contentUrl---"+SalesActivityInfo+"?salesActivityid="+eid);
			// HttpTask runs off the UI thread and reports to switchTitleHandler.
			Thread myThread = new Thread(new HttpTask(contentUrl,switchTitleHandler));
			myThread.start();
			
		}
	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity" + ".OnResume()");
		super.onResume();
		// Baidu Mobstat needs its onResume and onPause calls paired to measure time on this
		// screen.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity" + ".onPause()");
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					EsalseMinuteActivity.this);
			builder.setTitle("确定删除吗");
			builder.setNeutralButton("取消",
					new DialogInterface.OnClickListener() {
		
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
		
							
				// The delete URL uses the numeric eid.
				String	DeleteUrl=SalesActivityDelete+"?access_token="
						+strAccessToken+"&uid="+strGetUID+"&salesActivityid="+eid;
				Thread deleteThread=new Thread(new HttpTask(DeleteUrl,deletInfoHandler));
				deleteThread.start();
				// The activity finishes right after starting the request, without waiting for the
				// reply.
				finish();
							}
		
						
					});
			builder.create().show();
			break;
			case R.id.update:
			// getUpdate casts the selected contact, so an empty contact spinner is stopped here
			// first.
			if (ContactID.getSelectedItem() == null) {
				Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
				break;
			}
			try {
				getUpdate();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// getUpdate sends only when the spent-time field is non-empty, so the screen closes
			// only in that case.
			if (mHours.length() != 0) finish();
			break;
		}
	
	}
	/**
	 * Builds the modify URL from the current selections and fields. WorkID, CustomerID and both
	 * time spinners must have a selection, because their selected items are dereferenced without
	 * checks.
	 */
	private void getUpdate() throws UnsupportedEncodingException {
		String mStats1 = mApplyDate.getSelectedItem().toString();
		String mStats=java.net.URLEncoder.encode(mStats1,"utf-8");//状态
		// The activity type is sent by its numeric id, not by its name.
		String wid=new StringBuilder(String.valueOf(((Activityinfo)WorkID.getSelectedItem()).getId())).toString();//工作日志
		
		// The customer's server id, taken from the selected Customer object.
		String cid=((Customer)CustomerID.getSelectedItem()).getcUstomerId();//客户
		
		String Lid=new StringBuilder(String.valueOf(((Lin)ContactID.getSelectedItem()).getId())).toString();//联系人
		
		String name=mStatime.getSelectedItem().toString();
		String starttime=java.net.URLEncoder.encode(name,"utf-8");//开始时间
		String nam=mEmdtime.getSelectedItem().toString();
		String endtime=java.net.URLEncoder.encode(nam,"utf-8");
		
		// Spent time goes into the URL without encoding, unlike the free-text fields.
		String spendTime=mHours.getText().toString();
		String Address1=address.getText().toString();
		String Address=java.net.URLEncoder.encode(Address1,"utf-8");
	
	
		String spendData1=mStartTime.getText().toString();
		String spendData=java.net.URLEncoder.encode(spendData1,"utf-8");
	
		// An empty spent-time field blocks the request.
		if(mHours.getText().toString().equals("")){
			Toast.makeText(this, "对不起你没有填写,日期信息", Toast.LENGTH_LONG).show();
		}else if(mHours.length()==0){
			Toast.makeText(this, "没有花费时间,请选择开始时间与结束时间!", Toast.LENGTH_SHORT).show();
		}else{
			// LocationInfo takes ProductList, which onActivityResult has already URL-encoded; it
			// stays empty if no location was chosen.
			String UpdateUrl=" http://www.crmserver.example/AndroidServer/CRM/SalesActivityModify.aspx?access_token="+strAccessToken +"&uid="+strGetUID+"&salesActivityid="+sid+"&ActivityTypeID="+wid+""//工作日志
					+"&CustomerID="+cid+""
					+"&ActivityDate="+spendData+""
					+"&ContactID="+Lid+""
					+"&SpendTime="+spendTime+""
					+"&Remark="+Address+""
					+"&Status="+mStats+""
											
		+"&LocationInfo="+ ProductList+""
		+"&StartTime="+ starttime+""
		+"&EndTime="+endtime;
			Log.d("admin", "UpdateUrl---"+SalesActivityModify+"?salesActivityid="+sid);
			// The reply goes to updateInfoHandler, which shows the result toast.
			new Thread(new HttpTask(UpdateUrl,updateInfoHandler)).start();
		}
		
	}
	
	
	// 获取位置
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK the location text is read from the shared preferences under
		// "locationDetails", not from the returned Intent.
		if (resultCode == Activity.RESULT_OK) {
			strGetAllDetails = 
			getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE)
					.getString("locationDetails", "");
			Log.d("admin", "strGetAllDetails--"+strGetAllDetails);
			try {
				// The text is encoded once here, so getUpdate can add it to the URL directly.
				ProductList = URLEncoder.encode(strGetAllDetails, "utf-8");
				Log.d("admin", "ProductList--"+ProductList);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	//查询更新的 客户
	
	private void updataThread() {
		// Loads every customer, then the contacts of the last customer in the reply, and posts
		// what 1. Nothing is posted when the customer reply is empty.
		new Thread() {
			public void run() {
				Log.d("admin", "\ufffd\ufffd\ufffd\u023d\ufffd4\ufffd\ufffd11");
				Context ctx = EsalseMinuteActivity.this;
				SharedPreferences sp = ctx.getSharedPreferences(
						"Cloudin_RalroFen", 0);
				String strGetAccessToken = sp
						.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				String strUrl = KeHuInfo
						+ "?access_token=" + strGetAccessToken
						+ "&uid=" + strGetUID;

				
				// httpHandler is passed so that request failures can show the 404 and 408 toasts.
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);

				
//							获取客户
							if (!strResult.equals("")) {

								try {
									JSONObject jsonObj = new JSONObject(strResult);
									JSONArray jsonArray = jsonObj
											.getJSONArray("List");
									int jsonLen = jsonArray.length();
									for (int i = 0; i < jsonLen; i++) {
										final Customer customer = new Customer();
										customer.setcUstomerId(jsonArray
												.getJSONObject(i).getString(
														"id"));
										customer.setcUstomerName(jsonArray
												.getJSONObject(i).getString(
														"CustomerName"));
										
											// This field is overwritten on each pass, so after the
											// loop it holds the last customer's id, which the
											// contact query below uses.
											mGetCustomerID = customer.getcUstomerId();
										
										Log.d("admin", "mGetCustomerID---"+mGetCustomerID);	
										lstApproval.add(customer);
									}

									Log.d("admin", "lstApproval---"+lstApproval.size() );
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// 获取最后一个客户的联系人
								String strUrl2 = LinxiInfo
										+ "?access_token=" + strGetAccessToken
										+ "&uid=" + strGetUID+ "&Customerid="+mGetCustomerID;	
								// If the customer JSON fails to parse, this still runs, with
								// whatever id the loop last set.
								String strResult2 = CustomerHttpClient.connServerForResult(
										strUrl2, httpHandler);
								if(strResult2 != ""){
									try {
										JSONObject jsonObj2 = new JSONObject(strResult2);
										JSONArray jsonArray2 = jsonObj2
												.getJSONArray("List");
										int jsonLen2 = jsonArray2.length();
										for (int i = 0; i < jsonLen2; i++) {
											final Lin lian=new Lin();
											lian.setId(jsonArray2.getJSONObject(i).getString("id"));
											lian.setName(jsonArray2
													.getJSONObject(i).getString(
															"ContactName"));
											listLin.add(lian);
										}

										Log.d("admin", "listlin---"+listLin.size());
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Posted even if the contact query returned nothing, so the
								// customer spinner is still filled.
								updataHandler.sendEmptyMessage(1);
						}
						super.run();
					}
				
		}.start();

	}
	//联系人
	private void rebandThread() {
		listLin = new ArrayList<Lin>(); // a new list: the spinner keeps showing the old one until the reload is in
		// The worker fills this captured list, not the field, so a later reload cannot mix its
		// contacts into this one.
		final List<Lin> list = listLin;
		new Thread() {
			public void run() {
				Log.d("admin", "");			
				SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				String strUrl2 = LinxiInfo
						+ "?access_token=" + strGetAccessToken
						+ "&uid=" + strGetUID+ "&Customerid="+mGetCustomerID;						
				String	strResult2 = CustomerHttpClient.connServerForResult(
							strUrl2, httpHandler);
				if(!strResult2.equals("")){
					try {
						JSONObject jsonObj2 = new JSONObject(strResult2);
						JSONArray jsonArray2 = jsonObj2
								.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						for (int i = 0; i < jsonLen2; i++) {
							final Lin lian=new Lin();
							lian.setId(jsonArray2.getJSONObject(i).getString("id"));
							lian.setName(jsonArray2
									.getJSONObject(i).getString(
											"ContactName"));
							list.add(lian);
						}

						Log.d("admin", "listLin---"+list.size());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The list goes along as msg.obj so that the handler can tell whether it is still
				// the current listLin.
				updataHandler.obtainMessage(2, list).sendToTarget();
				super.run();
			}
		}.start();


	}

	
	

		//获取工作日志
		private void WorkThread() {
			// The worker builds a separate list and swaps it in when done, so JobLoggHandler never
			// reads a half-filled list of types.
			listJobLogg.clear();
			final List<Activityinfo> list = new ArrayList<Activityinfo>();
			new Thread() {
				public void run() {
					Log.d("admin", "我进来了55");					
					SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
					String strGetAccessToken = sp.getString("AccessToken", "");
					String strGetUID = sp.getString("UID", "");
					String strUrl2 = ActivityInfo
							+ "?access_token=" + strGetAccessToken
							+ "&uid=" + strGetUID;						
					String	strResult2 = CustomerHttpClient.connServerForResult(
								strUrl2, httpHandler);
					Log.d("admin", "strResult2 ---"+strResult2.toString());
					if(!strResult2.equals("")){
						try {
							JSONObject jsonObj2 = new JSONObject(strResult2);
							JSONArray jsonArray2 = jsonObj2
									.getJSONArray("List");
							int jsonLen2 = jsonArray2.length();
							for (int i = 0; i < jsonLen2; i++) {
								Activityinfo hd=new Activityinfo();
								hd.setId(Integer.parseInt(jsonArray2.getJSONObject(i).getString("id")));
								hd.setActivityType(jsonArray2.getJSONObject(i).getString("ActivityType"));
								list.add(hd);
							}
							Log.d("admin", "listJobLogg---"+listJobLogg.size());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The swap and the message happen only for a non-empty reply, even if
						// parsing stopped part way through.
						listJobLogg = list;
						JobLoggHandler.sendEmptyMessage(1);
					}
					super.run();
				}
			}.start();



	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are created once per id and then reused, so c captures the current day
		// only at the first showDialog, and later openings show the last picked date.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(
				this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker dp, int year,
							int month, int dayOfMonth) {
						if (flag == 0) {
							// month is zero-based, so month+1 is written. Month index 8 becomes
							// "09", day 5 becomes "05", and month index 9 becomes "10" without
							// padding, so the text stays in the yyyy-MM-dd form that getTime
							// parses.
							if (month + 1 > 9) {
								if (dayOfMonth < 10) {
									strGetStartDate = String.valueOf(year)
											+ "-" + (month + 1) + "-"
											+ "0" + dayOfMonth;
									mStartTime.setText(strGetStartDate);
								} else {

									strGetStartDate = String.valueOf(year)
											+ "-" + (month + 1) + "-"
											+ dayOfMonth;
									mStartTime.setText(strGetStartDate);
								}
							} else {
								if (dayOfMonth < 10) {
									strGetStartDate = String.valueOf(year)
											+ "-" + "0" + (month + 1) + "-"
											+ "0" + dayOfMonth;
									mStartTime.setText(strGetStartDate);
								} else {
									strGetStartDate = String.valueOf(year)
											+ "-" + "0" + (month + 1) + "-"
											+ dayOfMonth;
									mStartTime.setText(strGetStartDate);
								}
							}
							flagbooleanstart = true;
						}

					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(
				this,
				new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						if (flag == 0) {
							strGetStartTime = String.valueOf(hourOfDay)
									+ ":" + minute;

							mStartTime.setText(strGetStartDate + " "
									+ strGetStartTime);
							flagbooleanenddata = true;
						} else {
							strGetEndTime = String.valueOf(hourOfDay) + ":"
									+ minute;

							mEndTime.setText(strGetEndDate + " "
									+ strGetEndTime);
							java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(
									"yyyy-M-d H:m");
							try {
								Date d1 = df.parse(strGetStartDate
										+ " " + strGetStartTime);
								Date d2 = df.parse(strGetEndDate + " "
										+ strGetEndTime);
								long diff = d2.getTime() - d1.getTime();// 毫秒级别的差值
								if (diff > 0) {
									long days = diff / (1000 * 60 * 60 * 24);
									long hours = (diff - days
											* (1000 * 60 * 60 * 24))
											/ (1000 * 60 * 60);// 得到小时
									long hour = (diff) / (1000 * 60 * 60);// 得到小时
									long minutes = (diff)
											/ (1000 * 60)
											- 60
											* hour;
									mHours.setText(String.valueOf(minutes));
								} else {
									Toast.makeText(
										EsalseMinuteActivity.this,
										"开始时间不能晚于结束时间", 0)
										.show();
								}

								flagbooleanendtime = false;
								flagbooleanenddata = false;
								flagbooleanstart = false;
							} catch (Exception e) {
								Log.e("Error***", e.toString());
							}
						}
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
				false);

			break;
		}
		return dialog;
	}
		
		
		
		private void TimeThread() {
			// Same fetch-and-swap pattern as WorkThread, for the time slots shared by both time
			// spinners.
			listString.clear();
			final List<Time> list = new ArrayList<Time>();
			new Thread() {
				public void run() {
					Log.d("admin", "我进来了55");					
					SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
					String strGetAccessToken = sp.getString("AccessToken", "");
					String strGetUID = sp.getString("UID", "");
					String strUrl2 = GetTimeSpanInfo
							+ "?access_token=" + strGetAccessToken
							+ "&uid=" + strGetUID;						
					String	strResult2 = CustomerHttpClient.connServerForResult(
								strUrl2, httpHandler);
					Log.d("admin", "strResult2 ---"+strResult2.toString());
					if(!strResult2.equals("")){
						try {
							JSONObject jsonObj2 = new JSONObject(strResult2);
							JSONArray jsonArray2 = jsonObj2
									.getJSONArray("List");
							int jsonLen2 = jsonArray2.length();
							for (int i = 0; i < jsonLen2; i++) {
								Time hd=new Time();
								hd.setTime(jsonArray2.getJSONObject(i).getString("TimeValue"));
								list.add(hd);
							}
							Log.d("admin", "listJobLogg---"+listJobLogg.size());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Nothing is swapped in or posted for an empty reply, which leaves the
						// cleared list in place.
						listString = list;
						JobLoggHandler.sendEmptyMessage(1);
					}
					super.run();
				}
			}.start();



	}
/**
 * Returns the minutes from start to end as text, or " " with a toast when the result is negative.
 * Days are dropped, which makes no difference here because both values share the same date.
 */
public  String  getTime(String start,String end)
{
	
	Date date=null;
	Date date1=null;
	try {
		// Both values must match yyyy-MM-dd HH:mm:ss, including the seconds.
		date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start);
		date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end);
		Log.d("admin", "date--"+date);
		Log.d("admin", "date1--"+date1);
	} catch (ParseException e) {
		e.printStackTrace();
	}
	// Example: a start of 08:30:00 and an end of 10:15:00 give 6300 s, so h=1 and m=45, which
	// returns "105".
	long diff = date1.getTime() - date.getTime();
	long l1 = diff/1000;
	long d = l1/(60*60*24);
	long  h = (l1%(60*60*24))/(60*60);
	long  m = (l1%(60*60))/60;
	long  s = (l1%60)/60;
	// Reversed times give negative parts because Java's % and / truncate toward zero: -6300 s
	// gives h=-1 and m=-45, so the total is -105 and the error path is taken.
	if((h*60+m)<0){
		Toast.makeText(this, "你计算有误", Toast.LENGTH_LONG).show();
		return " ";
	}else{
	time=String.valueOf((h*60+m));
	return time;
	}
	

}
/**
 * Holds the last value returned by getTime.
 */
String time="";
}
