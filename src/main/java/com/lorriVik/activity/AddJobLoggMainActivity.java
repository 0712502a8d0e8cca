/*
 * Screen for adding an engineer work-log record, sent to the server as a single GET request.
 * onCreate fills the fixed status and category spinners and starts two background loaders: one
 * fills the work spinner through JobLoggHandler, the other fills customers and contacts through
 * updataHandler. Picking a customer reloads its contacts in rebandThread, and updataHandler drops
 * any reload that a later pick has replaced. The shared date and time dialogs must be used in the
 * order start date, start time, end date, end time, which three boolean flags enforce; picking the
 * end time fills the hours field. Save checks the fields and the location returned by
 * LocationActivity, then runs PostDataAsyncTask, which builds the request and turns the server's
 * status code into a toast.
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
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Entity.AddJobLogg;
import com.Entity.Customer;
import com.Entity.Lin;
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

public class AddJobLoggMainActivity extends Activity implements
		OnClickListener {

	/**
	 * Holds Customer items; each selection stores the customer's id in mGetCustomerID and reloads
	 * the contact spinner.
	 */
	private Spinner CustomerID;// 客户名字
	private Spinner ContactID;// 联系人名字
	private Spinner jobType;// 任务分类
	/**
	 * Holds AddJobLogg items from the unimplemented-work list; PostDataForServer casts the
	 * selection to AddJobLogg, so this spinner must be loaded before saving.
	 */
	private Spinner WorkID;// 任务主题
	private EditText startTime;// 开始时间
	private EditText WorkDescription1;//任务描述
	InputMethodManager imm;
	Button kBtnBack, kSave;
	/**
	 * The start and end fields hold "date time" text written by the pickers; mHours is filled when
	 * the end time is picked but can also be typed.
	 */
	private EditText mStartTime, mEndTime, mHours;
	private Spinner mStatus;
	/**
	 * Recreated each time a dialog is built, so a picker starts at the moment it was first
	 * created.
	 */
	private Calendar c = null;
	private static final int DATE_DIALOG = 0;
	static final int DATE_DIALOG_ID = 0;
	private static final int TIME_DIALOG = 1;

	/**
	 * Dates are kept as yyyy-MM-dd with zero padding and times as unpadded H:m, e.g. "9:5"; the
	 * end pair is shown together in mEndTime.
	 */
	private String strGetStartDate = "2013-01-01", strGetStartTime = "00:00",
			strGetEndDate = "2013-01-01", strGetEndTime = "00:00";
	/**
	 * Tells the shared dialogs which pair to write: 0 for start, 1 for end. The listeners read it
	 * when the user confirms, so one cached dialog serves both.
	 */
	private int flag = 0;

	/**
	 * Ordering gates: the start date sets flagbooleanstart, the start time sets
	 * flagbooleanenddata, and the end date sets flagbooleanendtime. Picking the end time clears
	 * all three, so a new range starts again from the start date.
	 */
	private boolean flagbooleanstart = false, flagbooleanenddata = false,
			flagbooleanendtime = false;;

	/**
	 * strGetAllDetails is the location text from onActivityResult; save is refused while it still
	 * holds its initial empty value.
	 */
	String strGetAllDetails = "", falg = "", applyid = "";

	/**
	 * Background threads append to these lists, and the handlers wrap them in adapters on the main
	 * thread.
	 */
	List<Lin> listLin = new ArrayList<Lin>();
	List<AddJobLogg> listJobLogg = new ArrayList<AddJobLogg>();
	List<Customer> lstApproval = new ArrayList<Customer>();

	String Name = "";

	/**
	 * Display strings for the status and category spinners; the selected string is URL-encoded and
	 * sent as Status or Category.
	 */
	private String[] info = new String[] { "计划", "已完成" };
	private String[] admin = new String[] { "安装", "调试", "保养", "其他",
			"项目实施" };
	String Category = null;
	/**
	 * Written by the customer loader (the last customer parsed) and by each spinner selection;
	 * used in the contact query and in the saved record.
	 */
	private String mGetCustomerID = null;

	SharedPreferences sp = null;
	String mGetLinID = null;
	String strGetAccessToken = null;
	String strGetUID = null;

	 /**
	  * Each endpoint is called with access_token and uid query parameters read from the app's
	  * private preferences.
	  */
	 private static final String KeHuInfo =
			 "http://www.app-server.example/AndroidServer/CRM/GetCustomerInfo.aspx"; //客户
	 private static final String LinxiInfo =
			 "http://www.app-server.example/AndroidServer/CRM/GetContactInfo.aspx"; //联系人
	 private static final String GetWorkForUnimplemented =
			"http://www.app-server.example/AndroidServer/CRM/GetWorkForUnimplementedinfo.aspx"; //获取未实施工作info
	 private static final String EngineerWorkRecordAddInfo =
			"http://www.app-server.example/AndroidServer/CRM/EngineerWorkRecordAdd.aspx"; //工程师工作日志

	/**
	 * URL-encoded location text sent as LocationInfo; it stays null until a location comes back.
	 */
	String ProductList = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, because window features
		// can't be requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_add_job_logg_main);

		WorkID = (Spinner) findViewById(R.id.textinfo);
		CustomerID = (Spinner) findViewById(R.id.edit1);
		ContactID = (Spinner) findViewById(R.id.gongsimingzi);

		mStatus = (Spinner) findViewById(R.id.stats);
		ArrayAdapter<String> infoadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, info);
		infoadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStatus.setAdapter(infoadapter);

		startTime = (EditText) findViewById(R.id.txtQJTitle);

		jobType = (Spinner) findViewById(R.id.spinnerType);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, admin);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		jobType.setAdapter(adapter);

		WorkDescription1 = (EditText) findViewById(R.id.txtQJReason);

		kSave = (Button) findViewById(R.id.btnSave);
		kBtnBack = (Button) findViewById(R.id.btnBack);

		mStartTime = (EditText) findViewById(R.id.txtQJStarttime);
		mEndTime = (EditText) findViewById(R.id.txtQJEndtime);
		mHours = (EditText) findViewById(R.id.txtQJHours);

		// Missing keys read as empty strings, so the requests go out with empty token or uid
		// rather than failing here.
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		strGetAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");

		// Clears the stored location so onActivityResult only sees text written after this screen
		// opened.
		Editor e = sp.edit();
		e.putString("locationDetails", "");
		e.commit();

		kBtnBack.setOnClickListener(this);
		kSave.setOnClickListener(this);

		Button mBtnStartDate = (Button) findViewById(R.id.btnSelectStartCalendar);
		Button mBtnStartTime = (Button) findViewById(R.id.btnSelectStartClock);
		// The start date is always allowed and resets the dialogs to write the start pair.
		mBtnStartDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = 0;
				showDialog(DATE_DIALOG);
			}
		});

		// The start time is refused until a start date has been picked.
		mBtnStartTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (flagbooleanstart) {
					flag = 0;
					showDialog(TIME_DIALOG);
				} else {
					Toast.makeText(AddJobLoggMainActivity.this, "请设置日期",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		Button mBtnEndDate = (Button) findViewById(R.id.btnSelectEndCalendar);
		Button mBtnEndTime = (Button) findViewById(R.id.btnSelectEndClock);
		// The end date is refused until the start time is set.
		mBtnEndDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flagbooleanenddata) {
					flag = 1;
					showDialog(DATE_DIALOG);
				} else {
					Toast.makeText(AddJobLoggMainActivity.this, "请设置开始时间",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The end time is refused until an end date has been set and its range parsed.
		mBtnEndTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flagbooleanendtime) {
					flag = 1;
					showDialog(TIME_DIALOG);
				} else {
					Toast.makeText(AddJobLoggMainActivity.this, "请设置结束日期",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Both loaders run at once; each reports through its own handler when it finishes.
		WorkThread();
		updataThread();
		CustomerID.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Log.d("admin", "\ufffd\u04bd\ufffd4\ufffd\ufffd3333");
				// The adapter is the ArrayAdapter<Customer> built in updataHandler, so the cast
				// holds.
				ArrayAdapter<Customer> Adapter = (ArrayAdapter<Customer>) arg0
						.getAdapter();
				Customer wf = Adapter.getItem(arg2);
				mGetCustomerID = wf.getcUstomerId();
				Log.d("admin", "mGetCustomerID---" + mGetCustomerID);
				rebandThread();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// 定位Layout
		RelativeLayout mLayoutAdd = (RelativeLayout) findViewById(R.id.layoutAddDetails);
		// Opens LocationActivity with request code 1; its result arrives in onActivityResult.
		mLayoutAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AddJobLoggMainActivity.this,
						LocationActivity.class);
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * 获取定位信息后返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK is accepted whatever the request code. The location is read from the
		// shared preferences key, not from the returned Intent, then UTF-8 URL-encoded for the
		// query string.
		if (resultCode == RESULT_OK) {
			strGetAllDetails = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE)
					.getString("locationDetails", "");

			try {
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
			finish();
			break;
		case R.id.btnSave:
			// Milliseconds from now to the start time. It stays 0 when the start field is empty or
			// doesn't parse with the seconds pattern, and then the past-time check passes.
			long difff = 0;

			if (mStartTime.length() != 0) {
				// The current time is formatted and parsed again so both sides are cut to whole
				// seconds before subtracting.
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String curtime = df.format(curDate);
				Date d1;
				try {
					d1 = df.parse(mStartTime.getText().toString());
					curDate = df.parse(curtime);
					difff = d1.getTime() - curDate.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}

			// The checks run in order, and the first failing one shows a toast and stops the save.
			if (mStartTime.length() == 0) {
				Toast.makeText(this, "请选择开始时间!", Toast.LENGTH_SHORT).show();
				mStartTime.requestFocus();
			} else if (mEndTime.length() == 0) {
				Toast.makeText(this, "请选择结束时间!", Toast.LENGTH_SHORT).show();
				mEndTime.requestFocus();
			} else if (mHours.length() == 0) {
				Toast.makeText(this, "请输入小时数!", Toast.LENGTH_SHORT).show();
				mHours.requestFocus();
			} else if (difff < 0) {
				Toast.makeText(this, "开始时间小于现在时间", Toast.LENGTH_SHORT).show();
				mHours.requestFocus();
			} else if (strGetAllDetails == "") {
				Toast.makeText(this, "没有添加定位信息", Toast.LENGTH_SHORT).show();
			} else {
				// The request runs on the AsyncTask's background thread, behind a progress dialog.
				new PostDataAsyncTask(this).execute((Void[]) null);
			}
			break;

		default:
			break;
		}
	}

	// 添加
	public void postData() throws Exception {
		SystemClock.sleep(1000);
		Log.d("admin", "我进来了3333");
		String strGetStatus = PostDataForServer();
		throw new Exception(strGetStatus);
	}

	/**
	 * Runs on the background thread and reads the spinners and text fields from there. Category,
	 * description and status are URL-encoded; the date, hours and id values go into the URL as
	 * typed.
	 */
	public String PostDataForServer() throws UnsupportedEncodingException {
		Log.d("admin", "我进来了777");

		String Category1;
		String strStatus = "";
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		sp.getString("AccessToken", "");
		String strGetUID = sp.getString("UID", "");
		Log.d("admin", "我进来了888");
		Category = jobType.getSelectedItem().toString();
        Log.d("admin", "Category--" + Category);
		Category1 = URLEncoder.encode(Category, "utf-8");

		// getSelectedItem returns null while a spinner is empty, so the next call throws, and
		// postData then passes that failure's message on as the status.
		AddJobLogg wf = (AddJobLogg) WorkID
				.getSelectedItem();
		Lin cc = (Lin) ContactID
				.getSelectedItem();
		mGetLinID = cc.getId();// 联系人ID
        
		String time = mStartTime.getText().toString();
        Log.d("admin", "time--" + time);
		
		String WorkDescription = WorkDescription1.getText().toString();
		String Description = URLEncoder.encode(WorkDescription, "utf-8");

		String endTime = mEndTime.getText().toString();
        Log.d("admin", "endTime--" + endTime);
		
		String SpendTime = mHours.getText().toString();//小时
        Log.d("admin", "SpendTime--" + SpendTime);
		String workId = wf.getId();

		// 状态
		String mStats1 = mStatus.getSelectedItem().toString();
		String mInfo = URLEncoder.encode(mStats1, "utf-8");

		String strUrl = EngineerWorkRecordAddInfo + "?access_token="
				+ strGetAccessToken + "&uid=" + strGetUID + "&Category="
				+ Category1 + "&WorkID=" + workId + "&CustomerID="
				+ mGetCustomerID + "&ContactID=" + mGetLinID
				+ "&WorkDescription=" + Description + "&WorkStartDate=" + time
				+ "&WorkEndDate=" + endTime + "&Hours=" + SpendTime
				+ "&LocationInfo=" + ProductList + "&Status=" + mInfo;

		// Only spaces are escaped, e.g. "2013-5-1 9:5" becomes "2013-5-1%209:5".
		strUrl = strUrl.replaceAll(" ", "%20");
        // The access token is masked before the URL is logged.
        Log.d("admin", "strUrl---"
        		+ strUrl.replaceAll("access_token=[^&]*", "access_token=***"));
		// An empty string means no usable response; httpHandler shows a toast for codes 404 and
		// 408.
		String strResult = CustomerHttpClient.connServerForResult(strUrl,
				httpHandler);

		if (!strResult.equals("")) {
            Log.d("admin", "Result***" + strResult);
			// parseAddCrmInfo returns '#'-separated fields and the first is the status, e.g.
			// "1#..." gives "1"; onPostExecute treats "1", "2" and "3" as success, failure and
			// empty category.
			String strGetContent = ParseJson.parseAddCrmInfo(strResult);
			strStatus = strGetContent.split("#")[0];
            Log.e("admin", "Status***" + strStatus);
		} else {
			Log.d("admin", "\ufffd\u04bd\ufffd4\ufffd\u02e3\ufffd\ufffd\ufffd");
		}

		return strStatus;
	}

	// 接口数据处理
	private Handler updataHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				// 客户名
				ArrayAdapter<Customer> AdapterApproval = new ArrayAdapter<Customer>(
						AddJobLoggMainActivity.this,
						android.R.layout.simple_spinner_item, lstApproval);
				CustomerID.setAdapter(AdapterApproval);
				AdapterApproval
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// 联系人
				ArrayAdapter<Lin> Adapter = new ArrayAdapter<Lin>(
						AddJobLoggMainActivity.this,
						android.R.layout.simple_spinner_item, listLin);
				ContactID.setAdapter(Adapter);
				Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			} else if (msg.what == 2) {
				// Skips stale reloads: if customer A and then B are picked, A's thread still posts
				// its own list, but listLin already points at B's list, so A's result is dropped.
				if (msg.obj != listLin)
					return;
				// 联系人
				ArrayAdapter<Lin> Adapter = new ArrayAdapter<Lin>(
						AddJobLoggMainActivity.this,
						android.R.layout.simple_spinner_item, listLin);
				ContactID.setAdapter(Adapter);
				Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			} else {
				Toast.makeText(AddJobLoggMainActivity.this, "出错了",
						Toast.LENGTH_LONG).show();
			}

		}
	};

	// 客户与联系人数据
	private void updataThread() {
		// Loads customers, then the contacts of mGetCustomerID, and posts what 1 only when the
		// customer response is non-empty. Both lists are appended to without being cleared first.
		new Thread() {
			public void run() {
				Log.d("admin", "\ufffd\ufffd\ufffd\u023d\ufffd4\ufffd\ufffd11");
				String strUrl2 = null;
				Context ctx = AddJobLoggMainActivity.this;
				SharedPreferences sp = ctx.getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				String strUrl = KeHuInfo + "?access_token=" + strGetAccessToken
						+ "&uid=" + strGetUID;
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);
				if (!strResult.equals("")) {
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(strResult);
						JSONArray jsonArray = jsonObj.getJSONArray("List");
						int jsonLen = jsonArray.length();
						for (int i = 0; i < jsonLen; i++) {
							Customer customer = new Customer();
							customer.setcUstomerId(jsonArray.getJSONObject(i)
									.getString("id"));
							customer.setcUstomerName(jsonArray.getJSONObject(i)
									.getString("CustomerName"));
							// Overwritten on every pass, so the contact query uses the last
							// customer's id; with no customers it keeps its earlier value.
							mGetCustomerID = customer.getcUstomerId();
							Log.d("admin", "mGetCustomerID---" + mGetCustomerID);
							lstApproval.add(customer);
						}
						Log.d("admin", "lstApproval---" + lstApproval.size());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					strUrl2 = LinxiInfo + "?access_token=" + strGetAccessToken
							+ "&uid=" + strGetUID + "&Customerid="
							+ mGetCustomerID;
					String strResult2 = CustomerHttpClient
							.connServerForResult(strUrl2, httpHandler);
					if (strResult2 != "") {
						JSONObject jsonObj2;
						try {
							jsonObj2 = new JSONObject(strResult2);
							JSONArray jsonArray2 = jsonObj2
									.getJSONArray("List");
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
					// Sent after both lists are filled, so the main thread builds adapters over
					// complete lists.
					updataHandler.sendEmptyMessage(1);
				}
				super.run();
			}
		}.start();
	}

	// 联系人thread
	private void rebandThread() {
		// This reassignment runs on the main thread before the thread starts, so updataHandler can
		// tell this call's list from an older one.
		listLin = new ArrayList<Lin>(); // a new list: the spinner keeps showing the old one until the reload is in
		// A final local pins this call's list; the thread fills it and sends it as the message
		// object for the identity check.
		final List<Lin> list = listLin;
		new Thread() {
			public void run() {
				Log.d("admin", "\ufffd\u04bd\ufffd4\ufffd\ufffd");
				String strUrl2 = null;
				SharedPreferences sp = getSharedPreferences(
						"Cloudin_RalroFen", 0);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				strUrl2 = LinxiInfo + "?access_token=" + strGetAccessToken
						+ "&uid=" + strGetUID + "&Customerid="
						+ mGetCustomerID;
				String strResult2 = CustomerHttpClient.connServerForResult(
						strUrl2, httpHandler);
				if (!strResult2.equals("")) {
					JSONObject jsonObj2;
					try {
						jsonObj2 = new JSONObject(strResult2);
						JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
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
				// Sent even when the response is empty or fails to parse, so the contact spinner
				// is replaced by whatever was collected, possibly an empty list.
				updataHandler.obtainMessage(2, list).sendToTarget();

				super.run();
			}
		}.start();
	}

	// 任务接口
	private void WorkThread() {
		// Cleared on the main thread before the fetch, so a repeat call doesn't duplicate entries.
		listJobLogg.clear();
		new Thread() {
			@Override
			public void run() {
				Log.d("admin", "我进来了55");
				String strUrl2 = null;
				SharedPreferences sp = getSharedPreferences(
						"Cloudin_RalroFen", 0);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");

				/** 获取未实施工作列表 **/
				strUrl2 = GetWorkForUnimplemented + "?access_token="
						+ strGetAccessToken + "&uid=" + strGetUID;
				String strResult2 = CustomerHttpClient.connServerForResult(
						strUrl2, httpHandler);
				Log.d("admin", "strResult2 ---" + strResult2.toString());
				if (!strResult2.equals("")) {
					JSONObject jsonObj2;
					try {
						jsonObj2 = new JSONObject(strResult2);
						JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						for (int i = 0; i < jsonLen2; i++) {
							AddJobLogg lian = new AddJobLogg();
							lian.setId(jsonArray2.getJSONObject(i).getString(
									"id"));
							// Each title joins the order and work titles with a dash, e.g. "A" and
							// "B" give "A-B".
							lian.setWorkTitle(jsonArray2.getJSONObject(i)
									.getString("OrderTitle")
									+ "-"
									+ jsonArray2.getJSONObject(i).getString(
											"WorkTitle"));
							listJobLogg.add(lian);
						}
						Log.d("admin", "listJobLogg---" + listJobLogg.size());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Sent only when the response was non-empty; otherwise the work spinner stays
					// without an adapter.
					JobLoggHandler.sendEmptyMessage(1);
				}

				super.run();
			}
		}.start();
	}

	/**
	 * Receives failure codes from CustomerHttpClient; codes other than 404 and 408 are ignored.
	 */
	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(AddJobLoggMainActivity.this, "请求失败",
						Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(AddJobLoggMainActivity.this, "连接失败",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	// 任务接口数据处理
	private Handler JobLoggHandler = new Handler() {
		// Binds the work list to its spinner on the main thread once WorkThread has filled it.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				// 任务名
				ArrayAdapter<AddJobLogg> AdapterJob = new ArrayAdapter<AddJobLogg>(
						AddJobLoggMainActivity.this,
						android.R.layout.simple_spinner_item, listJobLogg);
				WorkID.setAdapter(AdapterJob);
				AdapterJob
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							
							if (flag == 0) {
								// The month is 0-based, so 1 is added; month and day are padded to
								// two digits, e.g. year 2013, month 4, day 7 gives "2013-05-07".
								if (month + 1 > 9) {
									if (dayOfMonth < 10) {
										strGetStartDate = year + "-"
												+ (month + 1) + "-" + "0"
												+ dayOfMonth;
										
										// The start field shows only the date until the start time
										// is picked.
										mStartTime.setText(strGetStartDate);
									} else {
										strGetStartDate = year + "-"
												+ (month + 1) + "-"
												+ dayOfMonth;
										
										mStartTime.setText(strGetStartDate);
									}
								

								}
								else{
									   if (dayOfMonth<10){
										   strGetStartDate = year + "-" + "0"+(month + 1)
			
													+ "-" + "0" + dayOfMonth;
											
											mStartTime.setText(strGetStartDate);
									   }else{
										   Log.d("admin","就是着11");
		                                   strGetStartDate = year + "-" + "0" +(month + 1)
				
												+ "-" + dayOfMonth;
										
										mStartTime.setText(strGetStartDate);
									   }
									}
								flagbooleanstart = true;
							} else {
								if (month + 1 > 9) {
									if (dayOfMonth < 10) {
										strGetEndDate = year + "-"
												+ (month + 1) + "-" + "0"
												+ dayOfMonth;
										
										// The end field shows the new date with the last end time,
										// or "00:00" before any end time has been set.
										mEndTime.setText(strGetEndDate + " "
												+ strGetEndTime);
									} else {
										strGetEndDate = year + "-"
												+ (month + 1) + "-"
												+ dayOfMonth;
										
										mEndTime.setText(strGetEndDate + " "
												+ strGetEndTime);
									}
								}
								else{
									   if (dayOfMonth<10){
										   strGetEndDate = year + "-" + "0"+(month + 1)
			
													+ "-" + "0" + dayOfMonth;
													
													mEndTime.setText(strGetEndDate
															+ " " + strGetEndTime);
									   }else{
		                                   strGetEndDate = year + "-" + "0" +(month + 1)
		
												+ "-" + dayOfMonth;
											
										mEndTime.setText(strGetEndDate
												+ " " + strGetEndTime);
									   }
									}
								// "H:m" accepts the unpadded times from onTimeSet. The end-time
								// button is unlocked only when both start and end strings parse.
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd H:m");
								Date d1;
								try {
									d1 = df.parse(strGetStartDate + " " + strGetStartTime);
									Date d2 = df.parse(strGetEndDate + " " + strGetEndTime);
									long diff = d2.getTime() - d1.getTime();
									long days = diff / (1000 * 60 * 60 * 24);
									flagbooleanendtime = true;
								} catch (Exception e) {
									Log.e("Error***", e.toString());
								}
							}
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			break;

		case TIME_DIALOG:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							
							if (flag == 0) {
								// Not padded, e.g. 9:05 gives "9:5".
								strGetStartTime = hourOfDay + ":" + minute;
								mStartTime.setText(strGetStartDate + " "
										+ strGetStartTime);
								
								// Unlocks the end date.
								flagbooleanenddata = true;
							} else {
								strGetEndTime = hourOfDay + ":" + minute;
								mEndTime.setText(strGetEndDate + " "
										+ strGetEndTime);
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd H:m");
								Date d1;
								try {
										d1 = df.parse(strGetStartDate + " " + strGetStartTime);
										Date d2 = df.parse(strGetEndDate + " " + strGetEndTime);
										long diff = d2.getTime() - d1.getTime();
										// Splits the gap into days, hours and minutes and joins
										// them again as decimal hours, e.g. 9:0 to 10:30 on the
										// next day: diff is 25.5 h, so days 1, hours 1, minutes
										// 30, and aa = (1440+60+30)/60 = 25.5.
										if (diff > 0) {
											long days = diff / (1000 * 60 * 60 * 24);
											long hours = (diff / (1000 * 60 * 60) - (days * 24));
											
											double minutes = (diff / (1000 * 60) - (days * 24 * 60))
													- (hours * 60);
											
											double aa = (days * 24 * 60 + hours * 60 + minutes) / 60;
											mHours.setText(aa + "");
										} else {
											Toast.makeText(
													AddJobLoggMainActivity.this,"开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
										}
										// All three gates are cleared even when the range was
										// rejected, so any new range must start again from the
										// start date.
										flagbooleanendtime = false;
										flagbooleanenddata = false;
										flagbooleanstart = false;
									} catch (Exception e) {
										Log.e("Error***", e.toString());
									}
								}
						}
					}
					, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					false);
			break;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * Shows a non-cancelable spinner dialog, runs postData off the main thread, then maps the
	 * status string to a toast.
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
		protected String doInBackground(Void... ignored) {
			// postData always throws, so the result is the exception message: the server status on
			// a normal run, or the failure's own message otherwise.
			String returnMessage = null;
			try {
				postData();
			} catch (Exception e) {
				returnMessage = e.getMessage();
			}
			return returnMessage;
		}

		@Override
		protected void onPostExecute(String message) {
			dialog.dismiss();
			Log.e("admin", "message--" + message);
			// Surrounding whitespace is ignored. "1" shows success and closes the screen, "2"
			// shows failure, "3" reports an empty category, any other text shows a generic error,
			// and null shows nothing.
			if (message != null) {
			    if("2".equals(message.trim())){  
			        Toast.makeText(AddJobLoggMainActivity.this, "添加失败!", Toast.LENGTH_SHORT)
					.show();
			    }else if("1".equals(message.trim())){  
			        Toast.makeText(AddJobLoggMainActivity.this, "添加成功", Toast.LENGTH_SHORT)
					.show();
					finish();
			    }else if("3".equals(message.trim())){  
			        Toast.makeText(AddJobLoggMainActivity.this, "任务分类为空", Toast.LENGTH_SHORT)
					.show();
			    }else{
			        Toast.makeText(AddJobLoggMainActivity.this, "异常处理", Toast.LENGTH_SHORT)
					.show();
			    }
			}
		}
	}

}
