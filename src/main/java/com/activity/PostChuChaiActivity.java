/*
 * Collects a business-trip application, either a new one or an edit of one passed in through the
 * intent extras, and submits it to the server. On creation a background thread loads the workflow
 * list and the first-level approvers, then hands them to the UI thread through updataHandler,
 * which binds them to two spinners. Choosing another workflow or editing the fee reloads the
 * approvers, and a request counter lets only the latest reload take effect. Start and end times
 * are picked through date and time dialogs that must be used in a fixed order, and setting the end
 * time fills in the day count. Submitting checks the required fields, then PostDataAsyncTask sends
 * the request off the UI thread and turns the returned status code into a message.
 */
package com.activity;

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
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.data.ApplychuchaiData;
import com.data.Approval;
import com.data.WorkFlow;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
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
 * 申请出差
 */
public class PostChuChaiActivity extends Activity {
	/**
	 * Mode switch read from the intent extras. The value "updata" means an existing application is
	 * being edited: it changes the title, pre-fills the form and makes submission call the modify
	 * endpoint with applyid.
	 */
	String falg = "";
	/**
	 * Id of the application being edited. It is set only in update mode and sent only on the
	 * modify request.
	 */
	String applyid = "";
	/**
	 * Workflow id used by the approver queries that send a fee of zero. The initial load leaves it
	 * at the last workflow in the list, and picking a workflow replaces it.
	 */
	private int mGetDefaultWorkFlowID = 0;
	private EditText mTitle;
	private EditText mAddress;
	private EditText mStartTime;
	private EditText mEndTime;
	private EditText mMoney;
	private EditText mHours;
	private EditText mReason;
	private Spinner spinnerType;
	/**
	 * Holds the current time when a picker dialog is built, which gives the picker its starting
	 * value.
	 */
	private Calendar c = null;
	private String strGetStartDate = "2013-01-01";
	private String strGetStartTime = "00:00";
	private String strGetEndDate = "2013-01-01";
	private String strGetEndTime = "00:00";
	/**
	 * Which end the shared date and time dialogs are editing: 0 for the start, 1 for the end. Each
	 * button sets it just before showing its dialog, and the listeners read it when the user
	 * confirms.
	 */
	private int flag = 0;
	/**
	 * Dialog id passed to showDialog for the date picker; TIME_DIALOG is the id for the time
	 * picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	/**
	 * Both lists back the spinner adapters, so their contents are what the spinners show.
	 * lstApproval is cleared and refilled in place when a newer approver list arrives.
	 */
	List<Approval> lstApproval = new ArrayList<Approval>();
	List<WorkFlow> lst = new ArrayList<WorkFlow>();
	/**
	 * Gates for the required picking order: the start date enables the start time, the start time
	 * enables the end date, and an end date that parses enables the end time. All three are
	 * cleared once an end time is set, so any further change starts the sequence over.
	 */
	private boolean flagbooleanstart = false;
	private boolean flagbooleanenddata = false;
	private boolean flagbooleanendtime = false;
	String strWorkFlowID;
	String strApprovalUserName;
	String strGetAllMoney;

	private TextView txtAppTitle;
	private Spinner spinnerWorkFlow;
	private Spinner spinnerApproval;
	private ArrayAdapter<String> adapterType;// 出差方式
	/**
	 * Travel modes shown in spinnerType; the selected text is sent as the transformation
	 * parameter.
	 */
	private static final String[] typeArray = { "飞机", "火车", "长途汽车","公司派车","其他" };

	InputMethodManager imm;
	/**
	 * Counts focus changes of the fee field, so the approver reload runs on every second change,
	 * once the field has gained and then lost focus.
	 */
	int tag = 0;
	/**
	 * Shows a short message for failure codes posted by the network helper or by the workflow
	 * parsing; any other code is ignored.
	 */
	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(PostChuChaiActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 408:
				Toast.makeText(PostChuChaiActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Runs on the UI thread and is the only place spinner adapters are set. Message 1 follows the
	 * initial load and binds both lists as the loader thread filled them. Message 2 carries a
	 * freshly built approver list from rebandThread or reApproval.
	 */
	private Handler updataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				@SuppressWarnings("unchecked")
				ArrayAdapter<WorkFlow> Adapter = new ArrayAdapter(
						PostChuChaiActivity.this,
						android.R.layout.simple_spinner_item, lst);
				spinnerWorkFlow.setAdapter(Adapter);
				Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				@SuppressWarnings("unchecked")
				ArrayAdapter<Approval> AdapterApproval = new ArrayAdapter(
						PostChuChaiActivity.this,
						android.R.layout.simple_spinner_item, lstApproval);
				spinnerApproval.setAdapter(AdapterApproval);
				AdapterApproval
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			} else if (msg.what == 2) {
				// arg1 holds the request number the worker captured. If another reload has started
				// since, approvalRequest has moved on and this older result is dropped. Example: a
				// workflow change takes number 3, a fee edit then takes 4, and a late reply tagged
				// 3 is discarded.
				if (msg.arg1 != approvalRequest) {
					return;
				}
				// Refilling the same list keeps lstApproval as the list the approver listener
				// checks for emptiness.
				lstApproval.clear();
				lstApproval.addAll((List<Approval>) msg.obj);
				@SuppressWarnings("unchecked")
				ArrayAdapter<Approval> AdapterApproval = new ArrayAdapter(
						PostChuChaiActivity.this,
						android.R.layout.simple_spinner_item, lstApproval);
				spinnerApproval.setAdapter(AdapterApproval);
				AdapterApproval
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Only reloads triggered by the fee field set this flag, so the prompt to choose
				// the approver again appears after a fee change and not after a workflow change.
				if (isreApproval) {
					Toast toast = Toast.makeText(PostChuChaiActivity.this,
							"请重新选择审批人", 0);
					toast.show();
					isreApproval = false;
				}
			}
		};
	};

	/**
	 * Set by reApproval's worker and cleared once the prompt has been shown.
	 */
	private boolean isreApproval = false;
	/**
	 * Incremented on the UI thread at the start of each approver reload. The worker captures the
	 * value and tags its result with it, so stale replies can be recognised.
	 */
	private int approvalRequest = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "PostChuChaiActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_chuchai);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mTitle = (EditText) findViewById(R.id.txtQJTitle);
		mAddress = (EditText) findViewById(R.id.txtQJAddress);
		mStartTime = (EditText) findViewById(R.id.txtQJStarttime);
		mEndTime = (EditText) findViewById(R.id.txtQJEndtime);
		mHours = (EditText) findViewById(R.id.txtQJHours);
		// The days field accepts digits with an optional sign and decimal point.
		KeyListener l = new DigitsKeyListener(true, true);
		mHours.setKeyListener(l);
		mMoney = (EditText) findViewById(R.id.txtQJMoney);
		// Reacts to focus changes on the fee field. hasFocus is not consulted; only the count of
		// changes matters.
		mMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Example: gaining focus makes tag 1 and losing it makes tag 2, so the fee text is
				// captured, the counter is reset and approvers are reloaded for that amount.
				tag = tag + 1;
				if (tag == 2) {
					strGetAllMoney = mMoney.getText().toString();
					tag = 0;
					reApproval();
				}
			}
		});

		mReason = (EditText) findViewById(R.id.txtQJReason);
		// With no input type the soft keyboard does not edit these fields; their text comes only
		// from the pickers.
		mStartTime.setInputType(InputType.TYPE_NULL);
		mEndTime.setInputType(InputType.TYPE_NULL);

		Intent updata = getIntent();
		Bundle upbundle = updata.getExtras();
		// Without extras the form opens empty for a new application.
		if (upbundle != null) {

			ApplychuchaiData abd = (ApplychuchaiData) upbundle
					.getSerializable("upapplychuchai");
			falg = upbundle.getString("falg");
			// Pre-fills every field from the serialized application so the user edits existing
			// values. The spinners are still filled by the server load below.
			if (falg.equals("updata")) {
				txtAppTitle = (TextView) findViewById(R.id.txtAppTitle);
				txtAppTitle.setText("修改申请出差信息");
				mTitle.setText(abd.getApplyTitle());
				mReason.setText(abd.getRemark());
				mStartTime.setText(abd.getTravelStartTime());
				mEndTime.setText(abd.getTravelEndTime());
				mAddress.setText(abd.getTravelLocation());
				mMoney.setText(abd.getTravelFee());
				mHours.setText(abd.getTravelDays());
				applyid = upbundle.getString("applyid");
			}

		}
		// Time Button And Date Button
		Button mBtnStartDate = (Button) findViewById(R.id.btnSelectStartCalendar);
		Button mBtnStartTime = (Button) findViewById(R.id.btnSelectStartClock);
		// The start date can always be chosen; it opens the shared date dialog for the start side.
		mBtnStartDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				flag = 0;
				showDialog(DATE_DIALOG_ID);
			}
		});

		// The start time needs a start date first; otherwise the user is asked to set the date.
		mBtnStartTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (flagbooleanstart) {
					flag = 0;
					showDialog(TIME_DIALOG);
				} else {
					Toast toast = Toast
							.makeText(PostChuChaiActivity.this, "请设置日期", 0);
					toast.show();
				}
			}
		});
		Button mBtnEndDate = (Button) findViewById(R.id.btnSelectEndCalendar);
		Button mBtnEndTime = (Button) findViewById(R.id.btnSelectEndClock);
		// The end date needs the start time to have been chosen.
		mBtnEndDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (flagbooleanenddata) {
					flag = 1;
					showDialog(DATE_DIALOG_ID);
				} else {
					Toast toast = Toast.makeText(PostChuChaiActivity.this,
							"请设置开始时间", 0);
					toast.show();
				}

			}
		});

		// The end time needs an end date that parsed together with the start.
		mBtnEndTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (flagbooleanendtime) {
					flag = 1;
					showDialog(TIME_DIALOG);
				} else {
					Toast toast = Toast.makeText(PostChuChaiActivity.this,
							"请设置结束日期", 0);
					toast.show();
				}

			}
		});
		spinnerWorkFlow = (Spinner) findViewById(R.id.spinnerFlow);
		spinnerApproval = (Spinner) findViewById(R.id.spinnerApproval);
		// Records the chosen approver's id. The size check skips selection events while the list
		// is empty.
		spinnerApproval
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (lstApproval.size() != 0) {
							@SuppressWarnings("unchecked")
							ArrayAdapter<Approval> AdapterApproval = (ArrayAdapter<Approval>) parent
									.getAdapter();
							Approval wf = AdapterApproval.getItem(position);
							strApprovalUserName = wf.GetID();
						}
					}

					public void onNothingSelected(AdapterView<?> arg3) {
					}
				});

		// Choosing a workflow stores its id twice: as the number rebandThread uses and as the
		// string reApproval uses. It then reloads the approvers for that workflow.
		spinnerWorkFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				ArrayAdapter<WorkFlow> Adapter = (ArrayAdapter<WorkFlow>) parent
						.getAdapter();
				WorkFlow wf = Adapter.getItem(position);
				mGetDefaultWorkFlowID = Integer.parseInt(wf.GetID());
				strWorkFlowID = wf.GetID();
				rebandThread();
			}

			public void onNothingSelected(AdapterView<?> arg3) {
			}
		});
		// Starts the asynchronous load of workflows and approvers; the spinners stay empty until
		// message 1 arrives.
		updataThread();
		spinnerType = (Spinner) findViewById(R.id.spinnerType);
		adapterType = new ArrayAdapter<String>(PostChuChaiActivity.this,
				android.R.layout.simple_spinner_item, typeArray);
		adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerType.setAdapter(adapterType);

		Button mBtnBack = (Button) findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Manage submit Ok button click
		Button mBtnSubmit = (Button) findViewById(R.id.btnSave);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks fields in form order and stops at the first empty one, showing a message
				// and moving focus there. The reason field is optional.
				if (mTitle.length() == 0) {
					Toast.makeText(PostChuChaiActivity.this, "请输入标题!",
							Toast.LENGTH_SHORT).show();
					mTitle.requestFocus();
					return;
				} else if (mAddress.length() == 0) {
					Toast.makeText(PostChuChaiActivity.this, "请输入出差地点!",
							Toast.LENGTH_SHORT).show();
					mAddress.requestFocus();
					return;
				} else if (mStartTime.length() == 0) {
					Toast.makeText(PostChuChaiActivity.this, "请选择开始时间!",
							Toast.LENGTH_SHORT).show();
					mStartTime.requestFocus();
					return;
				} else if (mEndTime.length() == 0) {
					Toast.makeText(PostChuChaiActivity.this, "请选择结束时间!",
							Toast.LENGTH_SHORT).show();
					mEndTime.requestFocus();
					return;
				} else if (mHours.length() == 0) {
					Toast.makeText(PostChuChaiActivity.this, "请输入天数!",
							Toast.LENGTH_SHORT).show();
					mHours.requestFocus();
					return;
				} else if (mMoney.length() == 0) {
					Toast.makeText(PostChuChaiActivity.this, "请输入申请费用!",
							Toast.LENGTH_SHORT).show();
					mMoney.requestFocus();
					return;
				} else {
					// Submission runs in the background, and the task reports the server status
					// back on the UI thread.
					new PostDataAsyncTask(PostChuChaiActivity.this)
							.execute((Void[]) null);
				}

			}

		});

	}

	/**
	 * Allow the application to post the form on background thread.
	 * 
	 */
	public void postData() throws Exception {
		// Hands the status back through the exception message. An empty status becomes a null
		// message, which the task shows as a connection error; any other value is the server's
		// code.
		String strGetStatus = PostDataForServer();
		throw new Exception("".equals(strGetStatus) ? null : strGetStatus);
	}

	/**
	 * Builds a GET request from the saved token and user id, the selected workflow, approver and
	 * travel mode, and the form text, with every value URL-encoded. Returns the status parsed from
	 * the reply, or an empty string when the server returned nothing.
	 */
	public String PostDataForServer() {		
		String strStatus = "";
		SharedPreferences sp = this.getSharedPreferences(
				"Cloudin_RalroFen", Context.MODE_PRIVATE);
		String strAccessToken = sp.getString("AccessToken", "");
		String strGetUID = sp.getString("UID", "");
		String strWorkFlowID = ((WorkFlow) spinnerWorkFlow.getSelectedItem())
				.GetID();
		String strApprovalUserName = ((Approval) spinnerApproval
				.getSelectedItem()).GetID();
		String strCategory = spinnerType.getSelectedItem().toString();
		String strTitle = mTitle.getText().toString();
		String strStartTime = mStartTime.getText().toString().trim();
		String strEndTime = mEndTime.getText().toString().trim();
		String strAddress = mAddress.getText().toString();
		String strMoney = mMoney.getText().toString();
		String strHours = mHours.getText().toString();
		String strRemark = mReason.getText().toString();
		String strUrl = "";
		// New applications go to the create endpoint. Update mode uses the modify endpoint with
		// the same parameters plus applyid.
		if(!falg.equals("updata")){
			 strUrl = "http://www.tripapproval.example/AndroidServer/ApplyForTravel.aspx?access_token="
					+ encodeParam(strAccessToken) + "&uid=" + encodeParam(strGetUID)+ "&workflowid="
					+ encodeParam(strWorkFlowID) + "&approvalusername="
					+ encodeParam(strApprovalUserName) + "&transformation="+ encodeParam(strCategory)+ "&title="+encodeParam(strTitle)
					+ "&location=" + encodeParam(strAddress) + "&startdate="+encodeParam(strStartTime)+ "&enddate="+encodeParam(strEndTime)
					+ "&days=" + encodeParam(strHours)+ "&totalfee="+encodeParam(strMoney)+ "&remark=" +encodeParam(strRemark);
		}else{
			 strUrl = "http://www.tripapproval.example/AndroidServer/ApplyModifyForTravel.aspx?access_token="
					+ encodeParam(strAccessToken) + "&uid=" + encodeParam(strGetUID)+ "&workflowid="
					+ encodeParam(strWorkFlowID) + "&approvalusername="
					+ encodeParam(strApprovalUserName) + "&transformation="+ encodeParam(strCategory)+ "&title="+encodeParam(strTitle)
					+ "&location=" + encodeParam(strAddress) + "&startdate="+encodeParam(strStartTime)+ "&enddate="+encodeParam(strEndTime)
					+ "&days=" + encodeParam(strHours)+ "&totalfee="+encodeParam(strMoney)+ "&remark=" +encodeParam(strRemark)+"&applyid="+encodeParam(applyid);
		}
		strUrl = strUrl.replaceAll(" ", "%20");			
		// execute http get to get return info.
		String strResult = CustomerHttpClient.connServerForResult(strUrl,
				httpHandler);
		// An empty reply counts as no status and leaves strStatus empty.
		if (!strResult.equals("")) {
			String strGetContent = ParseJson.parsePostDataUrl(strResult);
			strStatus = strGetContent;
		}
		return strStatus;
	}

	/**
	 * Null becomes an empty value, so a missing preference or an unset field still yields a
	 * well-formed parameter. Every Java platform must support UTF-8, so the wrapped exception is
	 * not expected.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// Date picker dialog 选择时间，日期
	protected Dialog onCreateDialog(int id) {
		// Activity.showDialog caches one dialog per id, so this runs once per id. The picker's
		// starting value is the moment it was first opened, and the listeners read flag and the
		// date strings when the user confirms.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:

			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this,

			new DatePickerDialog.OnDateSetListener() {

				public void onDateSet(DatePicker dp, int year, int month,
						int dayOfMonth) {
					// Start side: stores the date without zero padding and with the month index
					// plus one, so month index 0 and day 5 become "-1-5" after the year. The date
					// is shown with the current start time.
					if (flag == 0) {
						strGetStartDate = String.valueOf(year) + "-"
								+ (month + 1) + "-" + dayOfMonth;
						mStartTime.setText(strGetStartDate + " "
								+ strGetStartTime);
						flagbooleanstart = true;
					} else {
						strGetEndDate = String.valueOf(year) + "-"
								+ (month + 1) + "-" + dayOfMonth;
						// 相隔天数，计算两个时间的间隔时间
						mEndTime.setText(strGetEndDate + " " + strGetEndTime);

						// The pattern matches the unpadded strings built here, including hours and
						// minutes without leading zeros. A parse failure is logged and leaves the
						// end time button locked.
						SimpleDateFormat df = new SimpleDateFormat(
								"yyyy-M-d H:m");

						try {

							Date d1 = df.parse(strGetStartDate + " "
									+ strGetStartTime);
							Date d2 = df.parse(strGetEndDate + " "
									+ strGetEndTime);

							long diff = d2.getTime() - d1.getTime();

							long days = diff / (1000 * 60 * 60 * 24);
							long hours = (diff - days * (1000 * 60 * 60 * 24))
									/ (1000 * 60 * 60);

							flagbooleanendtime = true;
						} catch (Exception e) {
							Log.e("Error***", e.toString());
						}

					}

				}

			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
					.get(Calendar.DAY_OF_MONTH));

			break;

		case TIME_DIALOG:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this,

			new TimePickerDialog.OnTimeSetListener() {

				// Times are stored as hour:minute without padding, so 9 and 5 give "9:5".
				public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
					if (flag == 0) {
						strGetStartTime = String.valueOf(hourOfDay) + ":"
								+ minute;
 
						mStartTime.setText(strGetStartDate + " "
								+ strGetStartTime);
						// Choosing the start time unlocks the end date button.
						flagbooleanenddata = true;
					} else {
						strGetEndTime = String.valueOf(hourOfDay) + ":"
								+ minute;
						// 相隔天数，小时，分钟，计算两个时间的间隔时间
						mEndTime.setText(strGetEndDate + " " + strGetEndTime);
						SimpleDateFormat df = new SimpleDateFormat(
								"yyyy-M-d H:m");

						try {

							Date d1 = df.parse(strGetStartDate + " "
									+ strGetStartTime);
							Date d2 = df.parse(strGetEndDate + " "
									+ strGetEndTime);

							long diff = d2.getTime() - d1.getTime();
							// Only a positive span fills the days field; an end at or before the
							// start shows a warning and leaves the field unchanged. Days are whole
							// 24-hour periods, truncated: a start at 8:0 and an end two days later
							// at 20:0 span 60 hours, which gives 2 days.
							if (diff > 0) {
								long days = diff / (1000 * 60 * 60 * 24);
								long hours = (diff / (1000 * 60 * 60))
										- (24 * days);
								long minutes = diff / (1000 * 60) - 24 * days
										* 60 - 60 * hours;
								mHours.setText(String.valueOf(days));
							} else {
								Toast toast = Toast
										.makeText(
												PostChuChaiActivity.this,
												"开始时间不能晚于结束时间",
												0);
								toast.show();
							}
							// All three gates are cleared whether or not the span was valid, so
							// the user must pick the start date again before changing the times.
							flagbooleanendtime = false;
							flagbooleanenddata = false;
							flagbooleanstart = false;
						} catch (Exception e) {
							Log.e("Error***", e.toString());
						}

					}

				}

			}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
			break;

		}
		return dialog;
	}

	/**
	 * Runs two requests on a worker thread: the workflow list, then the first-level approvers for
	 * a fee of zero. Results are added straight to lst and lstApproval, and message 1 tells the UI
	 * thread to bind them.
	 */
	private void updataThread() {
		new Thread() {
			public void run() {
				Context ctx = PostChuChaiActivity.this;
				SharedPreferences sp = ctx.getSharedPreferences(
						"Cloudin_RalroFen", Context.MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				// execute http get to get return info.
				String strUrl = "http://www.tripapproval.example/AndroidServer/GetWorkFlow.aspx?access_token="
						+ strGetAccessToken + "&uid=" + strGetUID + "&type=3";
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);
				if (!strResult.equals("")) {
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(strResult);
						JSONArray jsonArray = jsonObj.getJSONArray("List");
						int jsonLen = jsonArray.length();
						for (int i = 0; i < jsonLen; i++) {
							String getName = jsonArray.getJSONObject(i)
									.getString("workflowname");
							String getID = jsonArray.getJSONObject(i)
									.getString("workflowid");
							// Overwritten on each entry, so the approver request below uses the
							// last workflow's id.
							mGetDefaultWorkFlowID = Integer.parseInt(getID);
							WorkFlow wf = new WorkFlow(getID, getName);
							lst.add(wf);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse failure shows the request-failed message. The approver request
						// still runs with whatever id was set.
						httpHandler.sendEmptyMessage(404);
					}

				}
				String strUrl2 = "http://www.tripapproval.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token="
						+ strGetAccessToken
						+ "&uid="
						+ strGetUID
						+ "&workflowid="
						+ mGetDefaultWorkFlowID + "&money=" + 0;
				String strResult2 = CustomerHttpClient.connServerForResult(
						strUrl2, httpHandler);
				if (strResult2 != "") {
					JSONObject jsonObj2;
					try {
						jsonObj2 = new JSONObject(strResult2);
						JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						for (int i = 0; i < jsonLen2; i++) {
							String getName = jsonArray2.getJSONObject(i)
									.getString("realname");
							String getID = jsonArray2.getJSONObject(i)
									.getString("username");
							Approval approval = new Approval(getID, getName);
							lstApproval.add(approval);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Sent only when the approver reply was non-empty; without it the spinners
					// stay unbound.
					updataHandler.sendEmptyMessage(1); 

				}
				super.run();
			}
		}.start();
	}

	/**
	 * Reloads approvers for mGetDefaultWorkFlowID with a fee of zero into a new list. The list is
	 * posted as message 2, tagged with this call's request number.
	 */
	private void rebandThread() {
		final int request = ++approvalRequest;
		// A fresh list per call keeps the worker from touching the list the spinner is showing;
		// the handler copies the results in.
		final List<Approval> result = new ArrayList<Approval>();
		new Thread() {
			public void run() {
				Context ctx = PostChuChaiActivity.this;
				SharedPreferences sp = ctx.getSharedPreferences(
						"Cloudin_RalroFen", Context.MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				String strUrl2 = "http://www.tripapproval.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token="
						+ strGetAccessToken
						+ "&uid="
						+ strGetUID
						+ "&workflowid="
						+ mGetDefaultWorkFlowID + "&money=" + 0;
				String strResult2 = CustomerHttpClient.connServerForResult(
						strUrl2, httpHandler);
				if (!strResult2.equals("")) {
					JSONObject jsonObj2;
					try {
						jsonObj2 = new JSONObject(strResult2);
						JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						for (int i = 0; i < jsonLen2; i++) {
							String getName = jsonArray2.getJSONObject(i)
									.getString("realname");
							String getID = jsonArray2.getJSONObject(i)
									.getString("username");
							Approval approval = new Approval(getID, getName);
							result.add(approval);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// arg1 carries the request number, so the handler can drop the result if a
					// newer reload has begun.
					updataHandler.obtainMessage(2, request, 0, result).sendToTarget();

				}
			}
		}.start();
	}

	/**
	 * Reloads approvers for the string workflow id and the fee captured from the fee field, both
	 * encoded, so the approver list can depend on the amount. Its result triggers the prompt to
	 * reselect the approver.
	 */
	private void reApproval() {
		final int request = ++approvalRequest;
		final List<Approval> result = new ArrayList<Approval>();
		new Thread() {
			public void run() {
				Context ctx = PostChuChaiActivity.this;
				SharedPreferences sp = ctx.getSharedPreferences(
						"Cloudin_RalroFen", Context.MODE_PRIVATE);
				String strAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				String strUrl = "http://www.tripapproval.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token="
						+ encodeParam(strAccessToken)
						+ "&uid="
						+ encodeParam(strGetUID)
						+ "&workflowid="
						+ encodeParam(strWorkFlowID) + "&money=" + encodeParam(strGetAllMoney);
				strUrl = strUrl.replaceAll(" ", "%20");
				// execute http get to get return info.
				String strResult2 = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);
				if (!strResult2.equals("")) {
					JSONObject jsonObj2;
					try {
						jsonObj2 = new JSONObject(strResult2);
						JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						for (int i = 0; i < jsonLen2; i++) {
							String getName = jsonArray2.getJSONObject(i)
									.getString("realname");
							String getID = jsonArray2.getJSONObject(i)
									.getString("username");
							Approval approval = new Approval(getID, getName);
							result.add(approval);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Set before posting so the handler sees it when it processes this message.
					isreApproval = true;
					updataHandler.obtainMessage(2, request, 0, result).sendToTarget();

				}
			}
		}.start();
	}

	/**
	 * Shows a progress dialog that cannot be cancelled, runs postData in the background and turns
	 * the resulting status into a message on the UI thread.
	 */
	private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {
		private final Context context;
		private ProgressDialog dialog;

		public PostDataAsyncTask(Context context) {
			this.context = context;

		}

		/**
		 * Show a dialog while posting data to server in a background thread
		 */
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage(context.getString(R.string.post_data_show));
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * Do in background to post data to server.
		 */
		protected String doInBackground(Void... ignored) {
			// postData always throws, so the status always arrives as the exception's message.
			String returnMessage = null;
			try {
				postData();
			} catch (Exception e) {
				returnMessage = e.getMessage();
			}
			return returnMessage;
		}

		/**
		 * Codes: 1 is success, 2 is a start later than the end, 3 is a bad date format and 4 is a
		 * failed submission. Any other code is an unexpected error, and null is a connection
		 * error. Whitespace around the code is ignored.
		 */
		protected void onPostExecute(String message) {
			dialog.dismiss();
			// Notify the result information to user.
			if (message != null) {
				if ("1".equals(message.trim())) {
					// A new application returns RESULT_OK, sends a broadcast with the action
					// "com.SplashActivity" and closes. An edit returns RESULT_OK and closes
					// without a broadcast.
					if(!falg.equals("updata")){
					setResult(Activity.RESULT_OK);
						// 提交成功
						Toast.makeText(PostChuChaiActivity.this,
								"申请成功!", Toast.LENGTH_SHORT).show();
						// 发送广播
						sendBroadcast(new Intent("com.SplashActivity"));

						finish();
					}else{
						setResult(Activity.RESULT_OK);
						Toast.makeText(PostChuChaiActivity.this, "修改成功!",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				} else if ("2".equals(message.trim())) {
					// 开始日期大于结束日期
					Toast.makeText(PostChuChaiActivity.this, "开始日期大于结束日期!",
							Toast.LENGTH_SHORT).show();
				} else if ("3".equals(message.trim())) {
					// 日期格式错误
					Toast.makeText(PostChuChaiActivity.this, "日期格式错误!",
							Toast.LENGTH_SHORT).show();
				} else if ("4".equals(message.trim())) {
					// 提交失败
					Toast.makeText(PostChuChaiActivity.this, "提交失败!",
							Toast.LENGTH_SHORT).show();
				} else {
					// 异常错误
					Toast.makeText(PostChuChaiActivity.this, "异常错误！",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				// 提交失败
				Toast.makeText(PostChuChaiActivity.this, "连接错误",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Reports the page to the statistics library while it is visible; onPause closes the pairing.
	 */
	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "PostChuChaiActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "PostChuChaiActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
	/**
	 * Handles clicks on views whose id is one of the four row ids, focusing the matching field and
	 * forcing the soft keyboard open. Other ids are ignored.
	 */
	public void onsetFocusable(View view){
		switch (view.getId()) {
		case R.id.chuchaiQJTitle:
			mTitle.requestFocus();
			imm.showSoftInput(mTitle, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.chuchaiQJAddress:
			mAddress.requestFocus();
			imm.showSoftInput(mAddress, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.chuchaiQJHours:
			mHours.requestFocus();
			imm.showSoftInput(mHours, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.chuchaiQJMoney:
			mMoney.requestFocus();
			imm.showSoftInput(mMoney, InputMethodManager.SHOW_FORCED);
			break;

		default:
			break;
		}
	}
}
