/*
 * Shows one engineer work record so it can be edited, relocated or deleted. onCreate works out the
 * record id and starts background work. HttpTask fetches the record detail into
 * switchTitleHandler, updataThread fetches customers and a first contact list into updataHandler,
 * and rebandThread refetches contacts whenever a customer is chosen. Worker threads fill the
 * shared lists lstApproval and listLin and the field mGetCustomerID, while the Handlers run on the
 * main thread to build spinner adapters and preselect the record's stored values. Start and end
 * moments must be picked in the order start date, start time, end date, end time, and the last
 * pick computes the hours. Update and Delete each send one request, finish the Activity, and show
 * the server's result code as a toast.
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

import com.Entity.AddJobLogg;
import com.Entity.Customer;
import com.Entity.EngineerRecord;
import com.Entity.Lin;
import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.net.HttpTask;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Activity is its own click listener only for the Update and Delete buttons; every other
 * control gets an anonymous listener in onCreate.
 */
public class EngineerRecordInfoActivity extends Activity implements
		View.OnClickListener {
	private TextView mTitle;
	private EditText mApplyUser, mApprovalDepart, mApprovalStatus,
			 mWorkFlowStatus, FahuoStatus, ShouStatus, mStartTime,
			mEndTime, mHours,WorkID,WorkDescription;
	
	/**
	 * mApplyDate lists the admin entries and Stats lists the info entries, while CustomerID and
	 * ContactID hold Customer and Lin objects built from server responses.
	 */
	private Spinner mApplyDate,Stats,CustomerID,ContactID;
	private EditText txtDetails1;
	private TextView txtDetails4, txtDetails5, txtDetails6,
			txtDetails7, txtDetails8, txtDetails9, txtDetails10, txtDetails11,
			txtDetails12;
	private TextView tags1, tags2, tags3, tags4, tags5, tags6, tags7, tags8,
			tags9, tags10, tags11, tags12;
	private EditText txt;
	private Button CrmDelete, CrmUpdate,BtnUpdate,Btndelete;
	private EditText address;
	private RelativeLayout InfoInfo, rl1, rl2, rl3, rl4, rl5, rl6, rl7, rl8,
			rl9, rl10, rl11, rl12;
	private static final int DIALOGbaoxiao = 2;
	/**
	 * TIME_DIALOG and DATE_DIALOG are the ids passed to showDialog; onCreateDialog switches on
	 * them to build a time or a date picker.
	 */
	private static final int TIME_DIALOG = 1;
	private static final int DIALOG = 1;
	private static final int DIALOGchaigou = 1;
	private static final int DATE_DIALOG = 0;
	/**
	 * listLin is replaced by a new list on every customer selection, so the contact handler
	 * compares list identity to tell a current reply from a stale one; lstApproval is appended to
	 * by updataThread and backs the customer spinner.
	 */
	List<Lin> listLin = new ArrayList<Lin>();
	List<AddJobLogg> listJobLogg = new ArrayList<AddJobLogg>();
	List<Customer> lstApproval= new ArrayList<Customer>();

	/**
	 * Refreshed each time onCreateDialog builds a picker, so the picker opens on the current date
	 * or time.
	 */
	private Calendar c = null;
	private String strGetApplyID, strGetType;
	private String strGetAccessToken = "";
	/**
	 * These hold the picked parts in the form the listeners build, e.g. "2014-03-05" and "8:5".
	 * The "00:00" end default shows up when an end date is picked before any end time, giving text
	 * like "2014-03-20 00:00".
	 */
	private String strGetStartDate = "2013-01-01", strGetStartTime = "00:00",strGetEndDate = "2013-01-01",
			strGetEndTime = "00:00";

	private int flag = 0;// 0为设置开始时间 1为设置结束时间
	/**
	 * These flags enforce the picking order. flagbooleanstart is set by the start date,
	 * flagbooleanenddata by the start time, and flagbooleanendtime by an end date that parses
	 * together with the start. All three are cleared after an end time is picked.
	 */
	private boolean flagbooleanstart = false,flagbooleanenddata = false,flagbooleanendtime = false;
	
	/**
	 * mGetCustomerID is the customer whose contacts are requested; updataThread leaves it at the
	 * last customer it parsed, and each spinner selection overwrites it.
	 */
	private String mGetLinID=null,mGetCustomerID=null;
	/**
	 * preselect compares the server's "Status" and category strings with these entries, and the
	 * selected entry is sent back URL-encoded in the modify request.
	 */
	private String [] info={"计划","已完成"};
	private String [] admin={"安装","调试","保养","其他","项目实施"};
	/**
	 * data is read only for its id; the fields on screen are filled from datainfo, which is parsed
	 * from the detail response.
	 */
	EngineerRecord data = null;
	/**
	 * ProductList holds the URL-encoded location text and stays empty until LocationActivity
	 * returns RESULT_OK; getUpdate sends it as LocationInfo.
	 */
	private String strAccessToken = "", strGetUID = "", strGetAllDetails = "",
			ProductList = "";
	SharedPreferences sp = null;
	private static final String KeHuInfo = "http://www.crm-service.example/AndroidServer/CRM/GetCustomerInfo.aspx";
	private static final String LinxiInfo = "http://www.crm-service.example/AndroidServer/CRM/GetContactInfo.aspx";
	private static final String OrderInfoDelete = "http://www.crm-service.example/AndroidServer/CRM/EngineerWorkRecordDelete.aspx";
	private static final String EngineerWorkRecordDetail = "http://www.crm-service.example/AndroidServer/CRM/EngineerWorkRecordDetail.aspx";
	private static final String EngineerWorkRecordModifyInfo = "http://www.crm-service.example/AndroidServer/CRM/EngineerWorkRecordModify.aspx";
	private static final String GetWorkForUnimplemented = "http://www.crm-service.example/AndroidServer/CRM/GetWorkForUnimplementedinfo.aspx";
	/**
	 * Code parsed from a delete or modify response, which showall turns into a toast.
	 */
	String resultinfo = "";
	/**
	 * contact and status take ContactName and Status from the first row of the detail response and
	 * are used to preselect ContactID and Stats.
	 */
	String contact = "", status = "";
	String sOrderNo = "";
	/**
	 * Record id used in the detail, modify and delete URLs.
	 */
	int sid = 0;
	EngineerRecord datainfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity.OnCreate()");

		super.onCreate(savedInstanceState);

		// 绑定页面布局
		setContentView(R.layout.activity_engineer_record_info);

		// The token and UID are read here into strGetAccessToken, which the modify request uses,
		// and again below into strAccessToken, which the detail and delete requests use; both come
		// from the same preference keys.
		SharedPreferences sp = getSharedPreferences(
				"Cloudin_RalroFen", Context.MODE_PRIVATE);
		this.strGetAccessToken = sp.getString("AccessToken", "");
		this.strGetUID = sp.getString("UID", "");
		
		Intent intent = this.getIntent();
		data = (EngineerRecord) intent.getSerializableExtra("EngineerRecordContent");

		
		// Without a serialized EngineerRecord, "applyContentID" must be a decimal string, because
		// Integer.parseInt throws NumberFormatException on null or non-numeric text and onCreate
		// then fails.
		if (data == null) {
			sid = Integer.parseInt(intent.getStringExtra("applyContentID"));
		}
		else {
			sid = data.getId();
		}
		
		Log.d("admin", " sid--" + sid);

		RelativeLayout mLayoutAdd = (RelativeLayout) findViewById(R.id.layoutAddDetails);

		// The result of LocationActivity comes back through onActivityResult, which reads it from
		// shared preferences.
		mLayoutAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(EngineerRecordInfoActivity.this,
						LocationActivity.class);
				// 开启Activity，并接受返回的结果
				startActivityForResult(intent, 1);
			}
		});

		WorkID = (EditText) findViewById(R.id.textinfo);
		Stats = (Spinner) findViewById(R.id.Stats);
		ArrayAdapter<String> infoadapter = new ArrayAdapter<String>( this,android.R.layout.simple_spinner_item,info );
		infoadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item );
		Stats.setAdapter(infoadapter);
		
		mStartTime = (EditText) findViewById(R.id.txtQJStarttime);
		mEndTime = (EditText) findViewById(R.id.txtQJEndtime);
		mHours = (EditText) findViewById(R.id.txtQJHours);
		
		CustomerID = (Spinner) findViewById(R.id.txtApprovalDepart);
		ContactID = (Spinner) findViewById(R.id.txtWorkFlowStatus);
		BtnUpdate =(Button)findViewById(R.id.update);
		BtnUpdate.setOnClickListener(this);
		Btndelete =(Button)findViewById(R.id.delete);
		Btndelete.setOnClickListener(this);
		Button mBtnStartDate = (Button) findViewById(R.id.btnSelectStartCalendar);
		Button mBtnStartTime = (Button) findViewById(R.id.btnSelectStartClock);

		mBtnStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picking the start date is always allowed; flag 0 makes the shared date listener
				// write the start fields.
				flag = 0;
				showDialog(DATE_DIALOG);
			}
		});
		mBtnStartTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The start time can only be picked after a start date; otherwise a toast asks for
				// the date first.
				if(flagbooleanstart){
					flag = 0;
					showDialog(TIME_DIALOG);
				}
				else
				{
				  Toast.makeText(EngineerRecordInfoActivity.this,"请设置日期",Toast.LENGTH_SHORT).show();
				}
			}
		});

		Button mBtnEndDate = (Button) findViewById(R.id.btnSelectEndCalendar);
		Button mBtnEndTime = (Button) findViewById(R.id.btnSelectEndClock);

		mBtnEndDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The end date unlocks only after a start time has been picked, so the start
				// moment is complete before the two are compared.
				if(flagbooleanenddata){
					flag = 1;
					showDialog(DATE_DIALOG);
				}
				else{
					Toast.makeText(EngineerRecordInfoActivity.this,"请设置开始时间",Toast.LENGTH_SHORT).show();
				}
			}
		});

		mBtnEndTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The end time unlocks only after an end date that parsed together with the start.
				if(flagbooleanendtime){
					flag = 1;
					showDialog(TIME_DIALOG);
				}
				else
				{
				  Toast.makeText(EngineerRecordInfoActivity.this,"请设置结束日期",Toast.LENGTH_SHORT).show();	
				}
			}
		});

		sp = this.getSharedPreferences("Cloudin_RalroFen",
				MODE_PRIVATE);
		strAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");

		// Clears "CaiGouAllDetails1" and "CaiGouAllMoney1" each time this screen is created;
		// commit writes the change synchronously.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("CaiGouAllDetails1", "");
		editor.putString("CaiGouAllMoney1", "");
		editor.commit();
		// The detail request starts before the remaining views are looked up. This works because
		// switchTitleHandler runs on the main thread, and it cannot handle the reply until
		// onCreate has returned.
		showKehuInfo();
		mTitle = (TextView) findViewById(R.id.txtTitle);
		mApplyUser = (EditText) findViewById(R.id.txtApplyUser);
		mApplyDate = (Spinner) findViewById(R.id.txtApplyDate);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>( this,android.R.layout.simple_spinner_item,admin );
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item );
		mApplyDate.setAdapter(adapter);
		WorkDescription = (EditText) findViewById(R.id.WorkDescription);
		mApprovalStatus = (EditText) findViewById(R.id.txtApprovalStatus);
		txt = (EditText) findViewById(R.id.text);
		txtDetails1 = (EditText) findViewById(R.id.txtDetails1);
		txtDetails4 = (TextView) findViewById(R.id.txtDetails4);
		txtDetails5 = (TextView) findViewById(R.id.txtDetails5);
		txtDetails6 = (TextView) findViewById(R.id.txtDetails6);
		txtDetails7 = (TextView) findViewById(R.id.txtDetails7);
		txtDetails8 = (TextView) findViewById(R.id.txtDetails8);
		txtDetails9 = (TextView) findViewById(R.id.txtDetails9);
		txtDetails10 = (TextView) findViewById(R.id.txtDetails10);
		txtDetails11 = (TextView) findViewById(R.id.txtDetails11);
		txtDetails12 = (TextView) findViewById(R.id.txtDetails12);
		tags1 = (TextView) findViewById(R.id.tags1);
		tags2 = (TextView) findViewById(R.id.tags2);
		tags3 = (TextView) findViewById(R.id.tags3);
		tags4 = (TextView) findViewById(R.id.tags4);
		tags5 = (TextView) findViewById(R.id.tags5);
		tags6 = (TextView) findViewById(R.id.tags6);
		tags7 = (TextView) findViewById(R.id.tags7);
		tags8 = (TextView) findViewById(R.id.tags8);
		tags9 = (TextView) findViewById(R.id.tags9);
		tags10 = (TextView) findViewById(R.id.tags10);
		tags11 = (TextView) findViewById(R.id.tags11);
		tags12 = (TextView) findViewById(R.id.tags12);
		// updataThread starts before the selection listener is attached, but the customer adapter
		// is set later inside updataHandler, so the listener is already in place when the spinner
		// first reports a selection.
		updataThread();
		CustomerID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Log.d("admin","我进来了 3333");
				 @SuppressWarnings("unchecked")
				ArrayAdapter<Customer> Adapter = (ArrayAdapter<Customer>) arg0.getAdapter();
				 Customer wf = Adapter.getItem(arg2);
				 // Each customer selection stores its id and reloads contacts through
				 // rebandThread, which swaps in a fresh contact list.
				 mGetCustomerID=wf.getcUstomerId();
				 Log.d("admin","mGetCustomerID---"+mGetCustomerID);
				 rebandThread();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	    Button btnBack = (Button) findViewById(R.id.btnBack);
	    btnBack.setOnClickListener(new View.OnClickListener(){
	    	@Override
	    	public void onClick(View v){
	    		EngineerRecordInfoActivity.this.finish();
	    	}
	    });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code with RESULT_OK is handled. The location text is read from
		// "locationDetails" in shared preferences, not from the result Intent.
		if (resultCode == RESULT_OK) {

			SharedPreferences sp = this.getSharedPreferences(
					"Cloudin_RalroFen", MODE_PRIVATE);
			strGetAllDetails = sp.getString("locationDetails", "");

			try {
				// If encoding were to throw, ProductList would keep its previous value.
				ProductList = URLEncoder.encode(strGetAllDetails, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		super.onActivityResult(requestCode, resultCode, data);

	}
	private void showText() {
 
			// showText needs datainfo to be parsed. If the customers have not arrived yet, the
			// customer preselect finds no items, and updataHandler repeats it once they do.
			WorkID.setText(datainfo.getWorkTitle());
			mStartTime.setText(datainfo.getWorkStartDate());
			mHours.setText(datainfo.getHours());
			mEndTime.setText(datainfo.getWorkEndDate());
			WorkDescription.setText(datainfo.getWorkDescription());
			preselect(mApplyDate, datainfo.getCategory());
			preselect(Stats, status);
			preselect(CustomerID, datainfo.getCustomerName());
	}
	// 选中记录已有的分类、状态、客户、联系人, 更新时不改写未改动的字段
	private void preselect(Spinner s, String text) {
		// Each match calls setSelection, so with duplicate texts the last matching position wins,
		// and with no match the selection stays as it was; items are compared through
		// String.valueOf.
		for (int i = 0; i < s.getCount(); i++) if (String.valueOf(s.getItemAtPosition(i)).equals(text)) s.setSelection(i);
	}
	
	private Handler switchTitleHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only messages with arg1 equal to 1 are handled, and the response body arrives as a
			// StringBuffer in obj.
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				datainfo = ParseJson.parseEngineerRecordMaininfo(resultStr);
				try {
					// optString gives "" for a missing key. A missing "List" or an empty array
					// raises JSONException, which is caught and leaves contact and status
					// unchanged.
					JSONObject row = new JSONObject(resultStr).getJSONArray("List").getJSONObject(0);
					contact = row.optString("ContactName");
					status = row.optString("Status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("admin","datainfo--"+ datainfo.toString());
				showText();
			}
		}
	};


	private Handler updataHandler = new Handler() {
		public void handleMessage(Message msg) {
			// What 1 comes from updataThread after the customer list and the first contact list
			// are loaded. The customer preselect runs again here, so it works whichever of the
			// detail and customer replies arrives first.
			if (msg.what == 1) {
				ArrayAdapter<Customer> AdapterApproval = new ArrayAdapter<Customer>(
						EngineerRecordInfoActivity.this,
						android.R.layout.simple_spinner_item, lstApproval);
				CustomerID.setAdapter(AdapterApproval);
				AdapterApproval
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				ArrayAdapter<Lin> Adapter = new ArrayAdapter<Lin>(
						EngineerRecordInfoActivity.this,
						android.R.layout.simple_spinner_item, listLin);
				ContactID.setAdapter(Adapter);
				Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				if (datainfo != null) preselect(CustomerID, datainfo.getCustomerName());
			} else if (msg.what == 2) {                               
				// This drops stale contact replies. If the user picks customer A and then customer
				// B, each rebandThread captures its own list and listLin ends as B's list, so A's
				// later reply fails the identity check and is ignored.
				if (msg.obj != listLin) return;
				ArrayAdapter<Lin> Adapter = new ArrayAdapter<Lin>(
						EngineerRecordInfoActivity.this,
						android.R.layout.simple_spinner_item, listLin);
				ContactID.setAdapter(Adapter);
				Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				preselect(ContactID, contact);
			} else {
				Toast.makeText(EngineerRecordInfoActivity.this, "出错了", Toast.LENGTH_LONG).show();
			}
		};
	};

	private Handler deletInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			// This handler and updateInfoHandler parse replies with the same ParseJson call and
			// share showall for feedback.
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				resultinfo = ParseJson.parseKehuDelete(resultStr);
				Log.d("admin", "resultinfo--" + resultinfo);
				showall();
			}
		}
	};

	private void showall() {
		// "1" means success, "2" failure, "5" an empty id and "7" a wrong time spent; any other
		// code gives a generic error toast.
		if (resultinfo.equals("1")) {
			Toast.makeText(EngineerRecordInfoActivity.this, "操作成功", Toast.LENGTH_LONG).show();
		} else if (resultinfo.equals("2")) {
			Toast.makeText(EngineerRecordInfoActivity.this, "操作失败", Toast.LENGTH_LONG).show();
		} else if (resultinfo.equals("5")) {
			Toast.makeText(EngineerRecordInfoActivity.this, "id为空", Toast.LENGTH_LONG).show();
		} else if (resultinfo.equals("7")) {
			Toast.makeText(EngineerRecordInfoActivity.this, "花费时间不对", Toast.LENGTH_LONG).show();
		}else {
			Toast.makeText(EngineerRecordInfoActivity.this, "异常情况", Toast.LENGTH_LONG).show();
		}
	}
	
	private Handler updateInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				resultinfo = ParseJson.parseKehuDelete(resultStr);
				Log.d("admin", "resultinfo--" + resultinfo);
				showall();
			}
		}
	};

	void showKehuInfo() {
		String contentUrl = EngineerWorkRecordDetail + "?access_token="
				+ this.strAccessToken + "&uid=" + this.strGetUID
				+ "&workRecordID=" + sid;

		// The logged URL leaves out the token and uid.
		Log.d("admin", " contentUrl--" + EngineerWorkRecordDetail + "?workRecordID=" + sid);

		Thread myThread = new Thread(new HttpTask(contentUrl,
				switchTitleHandler));
		myThread.start();
	}

	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity.OnResume()");
		super.onResume();
		// StatService.onResume is paired with StatService.onPause below, so each visible period of
		// the screen is reported.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("删除");
			builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The delete and modify requests spell the parameter "workRecordid", while the
					// detail request uses "workRecordID".
					String DeleteUrl = OrderInfoDelete + "?access_token="
							+ strAccessToken + "&uid=" + strGetUID
							+ "&workRecordid=" + sid;
					Thread deleteThread = new Thread(new HttpTask(DeleteUrl,
							deletInfoHandler));
					deleteThread.start();
					// The Activity finishes right after the thread starts, and the result toast
					// arrives later through deletInfoHandler.
					finish();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
			
		case R.id.update:
			// ContactID has no selected item when the contact list is empty; the update is then
			// refused and the screen stays open.
			if (ContactID.getSelectedItem() == null) {
				Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
				break;
			}
			try {
				getUpdate();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The Activity finishes after the request thread starts, and updateInfoHandler shows
			// the reply.
			finish();
			
			break;
		}
	}
     private void getUpdate() throws UnsupportedEncodingException{
    	 // getUpdate reads the current selections and field texts, and datainfo must already be
    	 // loaded because workid comes from it. Status, category, dates and description are
    	 // URL-encoded as UTF-8, while the ids and Hours are inserted as they are.
    	 String mStat1 = Stats.getSelectedItem().toString();
    	 String mStat= URLEncoder.encode(mStat1, "utf-8");
    	 String Category = mApplyDate.getSelectedItem().toString();
    	 String customerid = ((Customer) CustomerID.getSelectedItem()).getcUstomerId();
    	 String Hours = mHours.getText().toString();
    	 String cid = ((Lin)ContactID.getSelectedItem()).getId();
    	 String time1 = mStartTime.getText().toString();
    	 String time	 = URLEncoder.encode(time1, "utf-8");
    	 String endTime1= mEndTime.getText().toString();
    	 String endTime= URLEncoder.encode(endTime1, "utf-8");
    	 String workid = datainfo.getWorkid();
    	 String WorkDescriptionInfo1 = WorkDescription.getText().toString();
    	 String CustomerName= URLEncoder.encode(Category, "utf-8");
    	 String WorkDescriptionInfo = URLEncoder.encode(WorkDescriptionInfo1,"utf-8");
    	 
 		 // CustomerName carries the encoded category here.
 		 String UpdateUrl = EngineerWorkRecordModifyInfo + "?access_token="+strGetAccessToken + "&uid=" + strGetUID+"&workRecordid="+sid+"&Category="+CustomerName
 		 + "&WorkID="+ workid +"&CustomerID="+ customerid + "&ContactID=" + cid +
 		"&WorkDescription="+ WorkDescriptionInfo+"&WorkStartDate=" + time +"&WorkEndDate=" + endTime +"&Hours=" + Hours+
 		"&LocationInfo="+ ProductList+"&Status="+mStat;
 		Log.d("admin", "UpdateUrl---" + EngineerWorkRecordModifyInfo + "?workRecordid=" + sid);
 		new Thread(
 				new HttpTask(UpdateUrl, updateInfoHandler))
 				.start();
     }
	private void updataThread() {
		new Thread() {
			public void run() {
				Log.d("admin", "进去了111");
				// The thread reads its own copy of the token and UID from preferences instead of
				// using the Activity fields.
				Context ctx = EngineerRecordInfoActivity.this;
				SharedPreferences sp = ctx.getSharedPreferences(
						"Cloudin_RalroFen", Context.MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");

				String strUrl = KeHuInfo + "?access_token=" + strGetAccessToken
						+ "&uid=" + strGetUID;
				// httpHandler is passed in for the client's status messages. An empty result skips
				// all loading and sends no message, so neither spinner gets an adapter.
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);

				if (!strResult.equals("")) {
					JSONArray jsonArray = null;

					try {

						JSONObject jsonObj = new JSONObject(strResult);
						jsonArray = jsonObj.getJSONArray("List");
						int jsonLen = jsonArray.length();

						for (int i = 0; i < jsonLen; i++) {
							Customer customer = new Customer();
							customer.setcUstomerId(jsonArray.getJSONObject(i)
									.getString("id"));
							customer.setcUstomerName(jsonArray.getJSONObject(i)
									.getString("CustomerName"));

							// After the loop mGetCustomerID holds the last customer's id; for
							// example, customers with ids 4, 9 and 12 leave 12, so the first
							// contact list belongs to that customer.
							mGetCustomerID = customer.getcUstomerId();
							Log.d("admin", "mGetCustomerID---" + mGetCustomerID);
							lstApproval.add(customer);

						}
						Log.d("admin", "lstApproval---" + lstApproval.size());

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// 联系人信息
					String strUrl2 = LinxiInfo + "?access_token="
							+ strGetAccessToken + "&uid=" + strGetUID
							+ "&Customerid=" + mGetCustomerID;
					String strResult2 = CustomerHttpClient
							.connServerForResult(strUrl2, httpHandler);
					// Contacts are appended to the current listLin on this worker thread, before
					// message 1 builds the spinner adapter over that list.
					if (strResult2 != "") {
						JSONArray jsonArray2 = null;

						try {
							JSONObject jsonObj2 = new JSONObject(strResult2);
							jsonArray2 = jsonObj2.getJSONArray("List");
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

					// Message 1 is sent only when the customer response was non-empty.
					updataHandler.sendEmptyMessage(1);
				}

					super.run();

			}
		}.start();
	}

	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only 408 and 404 produce toasts, and other codes are ignored. The Handler is created
			// along with the Activity on the main thread, so the toasts run there even though
			// worker threads post to it.
			case 408:
				Toast.makeText(EngineerRecordInfoActivity.this, "连接失败", Toast.LENGTH_LONG)
						.show();
				break;
			case 404:
				Toast.makeText(EngineerRecordInfoActivity.this, "请求失败", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};
	private void rebandThread() {
		listLin = new ArrayList<Lin>(); // a new list: the spinner keeps showing the old one until the reload is in
		final List<Lin> list = listLin;
		new Thread() {
			public void run() { 
				Log.d("admin", "\ufffd我进来了4444");
				SharedPreferences sp = EngineerRecordInfoActivity.this.getSharedPreferences(
						"Cloudin_RalroFen", Context.MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");

				// 联系人信息
				String strUrl2 = LinxiInfo + "?access_token=" + strGetAccessToken
						+ "&uid=" + strGetUID + "&Customerid=" + mGetCustomerID;
				String strResult2 = CustomerHttpClient.connServerForResult(
						strUrl2, httpHandler);
				// On an empty reply the new empty list is still posted below, which clears the
				// contact spinner for that customer.
				if (!strResult2.equals("")) {

					JSONArray jsonArray2 = null;
					try {
						JSONObject jsonObj2 = new JSONObject(strResult2);
						jsonArray2 = jsonObj2.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();

						for (int i = 0; i < jsonLen2; i++) {
							Lin lian = new Lin();
							lian.setId(jsonArray2.getJSONObject(i).getString(
									"id"));
							lian.setName(jsonArray2.getJSONObject(i).getString(
									"ContactName"));
							list.add(lian);
						}

						Log.d("admin", "listLin---" + list.size());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// The captured list travels in obj so updataHandler can check it is still the
				// current listLin.
				updataHandler.obtainMessage(2, list).sendToTarget();
				super.run();
			}
		}.start();
	}
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Flag 0 writes the start date and flag 1 the end date. Months and days below 10 get a
			// leading zero: monthOfYear 2 with day 5 gives "2014-03-05", and monthOfYear 10 with
			// day 21 gives "2014-11-21". The start field shows only the date until a start time is
			// picked, while the end field always adds the current strGetEndTime.
			if (flag == 0) {
				if (monthOfYear + 1 > 9)// 如果月份大于9
				{
					if (dayOfMonth < 10)// 如果天小于10
					{
						strGetStartDate = new StringBuilder().append(year)
								.append("-").append(monthOfYear + 1)
								.append("-").append("0").append(dayOfMonth)
								.toString();
						mStartTime.setText(strGetStartDate);

					} else// 如果天数不小于10
					{
						strGetStartDate = new StringBuilder().append(year)
								.append("-").append(monthOfYear + 1)
								.append("-").append(dayOfMonth).toString();
						mStartTime.setText(strGetStartDate);
					}
				} else// 不大于9
				{
					if (dayOfMonth < 10) {
						strGetStartDate = new StringBuilder().append(year)
								.append("-").append("0").append(monthOfYear + 1)
								.append("-").append("0").append(dayOfMonth)
								.toString();
						mStartTime.setText(strGetStartDate);
					} else {
						Log.d("admin", "就是爱11");
						strGetStartDate = new StringBuilder().append(year)
								.append("-").append("0").append(monthOfYear + 1)
								.append("-").append(dayOfMonth).toString();
						mStartTime.setText(strGetStartDate);
					}

				}
				flagbooleanstart = true;

			} else {
				if (monthOfYear + 1 > 9) {
					if (dayOfMonth < 10) {
						strGetEndDate = new StringBuilder().append(year)
								.append("-").append(monthOfYear + 1)
								.append("-").append("0").append(dayOfMonth)
								.toString();
						mEndTime.setText(strGetEndDate + " " + strGetEndTime);
					} else {
						strGetEndDate = new StringBuilder().append(year)
								.append("-").append(monthOfYear + 1)
								.append("-").append(dayOfMonth).toString();
						mEndTime.setText(strGetEndDate + " " + strGetEndTime);

					}
				} else {
					if (dayOfMonth < 10) {
						strGetEndDate = new StringBuilder().append(year)
								.append("-").append("0").append(monthOfYear + 1)
								.append("-").append("0").append(dayOfMonth)
								.toString();
						mEndTime.setText(strGetEndDate + " " + strGetEndTime);
					} else {
						strGetEndDate = new StringBuilder().append(year)
								.append("-").append("0").append(monthOfYear + 1)
								.append("-").append(dayOfMonth).toString();
						mEndTime.setText(strGetEndDate + " " + strGetEndTime);
					}
				}

				// The "yyyy-M-d H:m" pattern accepts both padded dates and unpadded times. A
				// successful parse of both moments unlocks the end-time button; if either parse
				// fails, the exception is logged and the button stays locked.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d H:m");
				try {
					Date d1 = df.parse(strGetStartDate + " " + strGetStartTime);
					Date d2 = df.parse(strGetEndDate + " " + strGetEndTime);
					long diff = d2.getTime() - d1.getTime();

					// 差值单位为毫秒
					long days = diff / (1000 * 60 * 60 * 24);
					flagbooleanendtime = true;
				} catch (Exception e) {
					Log.e("Error***", e.toString());
				}
			}
		}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if (flag == 0) {
				// Times are not zero-padded, so hour 8 and minute 5 give "8:5", which the "H:m"
				// parse accepts; setting the start time unlocks the end-date button.
				strGetStartTime = new StringBuilder().append(hourOfDay)
						.append(":").append(minute).toString();
				mStartTime.setText(strGetStartDate + " " + strGetStartTime);
				flagbooleanenddata = true;
			} else {
				strGetEndTime = new StringBuilder().append(hourOfDay)
						.append(":").append(minute).toString();
				mEndTime.setText(strGetEndDate + " " + strGetEndTime);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d H:m");
				try {
					Date d1 = df.parse(strGetStartDate + " " + strGetStartTime);
					Date d2 = df.parse(strGetEndDate + " " + strGetEndTime);
					long diff = d2.getTime() - d1.getTime();
					// Hours are computed as whole minutes divided by 60. For example, 2014-03-05
					// 8:0 to 10:30 gives diff 9,000,000 ms, totalHours 2, minutes 150 - 120 = 30
					// and (120 + 30) / 60.0 = 2.5. Seconds are dropped by the integer division.
					if (diff > 0) {
						// 差值单位为毫秒
						long days = diff / (1000 * 60 * 60 * 24);
						long hours = diff / (1000 * 60 * 60) - days * 24;
						long totalHours = diff / (1000 * 60 * 60);
						double minutes = diff / (1000 * 60) - totalHours * 60;
						double intValue = (totalHours * 60 + minutes) / 60.0;
						mHours.setText(intValue+ "");
					}
					else{
						Toast.makeText(EngineerRecordInfoActivity.this, "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
					}
						
					// The flags are cleared after every end-time pick, even when the end is not
					// after the start, so a new range must start again from the start date.
					flagbooleanendtime = false;
					flagbooleanenddata = false;
					flagbooleanstart = false;
				} catch (Exception e) {
					Log.e("Error***", e.toString());
			
				}

			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog builds each dialog once through this method and reuses it afterwards, so the
		// picker's initial value is the moment it first opened.
		switch (id) {
		case DATE_DIALOG:
			c = Calendar.getInstance();
			return new DatePickerDialog(this, mDateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		case TIME_DIALOG:
			c = Calendar.getInstance();
			// Passing false shows a 12-hour picker, but hourOfDay in the callback is 0–23 either
			// way.
			return new TimePickerDialog(this, mTimeSetListener,
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
		}
		// Any other id gets no dialog.
		return null;
	}

}
