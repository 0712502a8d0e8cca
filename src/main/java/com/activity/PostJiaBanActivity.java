/*
 * Lets the user fill in and submit an overtime request, either a new one or, when started with the
 * "updata" marker, an edit of an existing one. onCreate fills the form from intent extras and
 * wires the date and time picker buttons, which must be used in a fixed order. It also starts a
 * background thread that loads workflows and first-level approvers over HTTP and hands them to
 * updataHandler to fill two spinners. Choosing another workflow reloads the approvers through
 * rebandThread. Submit checks the form on the UI thread, then PostDataAsyncTask builds a GET URL
 * from the form and stored credentials, sends it and reports the server's status.
 */
package com.activity;

import android.annotation.SuppressLint;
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
import com.data.ApplyjiabanData;
import com.data.Approval;
import com.data.WorkFlow;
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

@SuppressLint({ "ShowToast", "SimpleDateFormat" })
public class PostJiaBanActivity extends Activity {
	// Mode marker read from the intent extras. The value "updata" changes the heading, prefills
	// the fields, selects the modify endpoint and skips the broadcast on success.
	String falg = "";
	// Id of the request being edited. It is read only in update mode and is sent, encoded, as the
	// applyid parameter of the modify URL.
	String applyid = "";

	private EditText mTitle;
	private EditText mStartTime;
	private EditText mEndTime;
	private EditText mHours;
	private EditText mReason;
	private Spinner spinnerApproval;
	private Spinner spinnerType;
	private Spinner spinnerWorkFlow;
	private TextView txtAppTitle;
	private ArrayAdapter<String> adapterType;

	// Workflow id used for approver lookups. The load thread sets it to the last workflow the
	// server lists, and the workflow spinner's listener overwrites it on selection.
	private int mGetDefaultWorkFlowID = 0;
	// Labels for the category spinner. The selected label's own text is what gets sent as the
	// category parameter.
	private static final String[] typeArray = { "工作日加班", "周末加班", "法定假日加班",
			"其他" };

	/**
	 * Called when the Activity is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "PostJiaBanActivity.OnCreate()");

		curDate = new Date(System.currentTimeMillis());
		super.onCreate(savedInstanceState);

		setContentView(R.layout.post_jiaban);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mTitle = (EditText) findViewById(R.id.txtQJTitle);
		mStartTime = (EditText) findViewById(R.id.txtQJStarttime);
		mEndTime = (EditText) findViewById(R.id.txtQJEndtime);
		mHours = (EditText) findViewById(R.id.txtQJHours);
		mReason = (EditText) findViewById(R.id.txtQJReason);

		// With no input type the soft keyboard does not edit these two fields, so their text only
		// comes from the picker callbacks in the pattern yyyy-M-d H:m.
		mStartTime.setInputType(InputType.TYPE_NULL);
		mEndTime.setInputType(InputType.TYPE_NULL);

		Intent updata = getIntent();
		Bundle upbundle = updata.getExtras();
		// Extras are optional. Without them the form starts empty in create mode.
		if (null != upbundle) {
			ApplyjiabanData abd = (ApplyjiabanData) upbundle
					.getSerializable("upapplyjiaban");

			falg = upbundle.getString("falg");
			// Edit mode: the serialized request prefills every text field, so a submit without
			// touching the pickers resends the stored times.
			if (falg.equals("updata")) {
				txtAppTitle = (TextView) findViewById(R.id.txtAppTitle);
				txtAppTitle.setText("修改申请加班信息");

				mTitle.setText(abd.getApplyTitle());
				mReason.setText(abd.getOvertimeReason());
				mStartTime.setText(abd.getOvertimeStartTime());
				mEndTime.setText(abd.getOvertimeEndTime());
				mHours.setText(abd.getOvertimeHours());
				applyid = upbundle.getString("applyid");
			}
		}

		Button mBtnStartDate = (Button) findViewById(R.id.btnSelectStartCalendar);
		Button mBtnStartTime = (Button) findViewById(R.id.btnSelectStartClock);
		// The start date is the only picker with no precondition. It sets flag to 0 so the shared
		// callbacks write the start fields.
		mBtnStartDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				flag = 0;
				showDialog(DATE_DIALOG_ID);
			}
		});
		mBtnStartTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each later picker is unlocked by the previous step. Start date, then start time,
				// then end date, then end time; otherwise a toast asks for the missing step.
				if (flagbooleanstart) {
					flag = 0;
					showDialog(TIME_DIALOG);
				} else {
					Toast.makeText(PostJiaBanActivity.this, "请设置日期",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button mBtnEndDate = (Button) findViewById(R.id.btnSelectEndCalendar);
		Button mBtnEndTime = (Button) findViewById(R.id.btnSelectEndClock);
		mBtnEndDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (flagbooleanenddata) {
					flag = 1;
					showDialog(DATE_DIALOG_ID);
				} else {
					Toast.makeText(PostJiaBanActivity.this, "请设置开始时间",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		mBtnEndTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (flagbooleanendtime) {
					flag = 1;
					showDialog(TIME_DIALOG);
				} else {
					Toast.makeText(PostJiaBanActivity.this, "请设置结束日期",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		spinnerApproval = (Spinner) findViewById(R.id.spinnerApproval);
		spinnerWorkFlow = (Spinner) findViewById(R.id.spinnerFlow);
		// Selecting a workflow stores its id and starts a new approver fetch. A non-numeric id
		// from the server would make parseInt throw here on the UI thread.
		spinnerWorkFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				ArrayAdapter<WorkFlow> Adapter = (ArrayAdapter<WorkFlow>) arg0
						.getAdapter();
				WorkFlow wf = Adapter.getItem(arg2);

				mGetDefaultWorkFlowID = Integer.parseInt(wf.GetID());

				Log.d("admin", "mGetDefaultWorkFlowID--" + mGetDefaultWorkFlowID);
				rebandThread();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// The workflow and approver lists load asynchronously, so both spinners stay empty until
		// updataHandler receives message 1.
		updataThread();

		spinnerType = (Spinner) findViewById(R.id.spinnerType);
		adapterType = new ArrayAdapter<String>(PostJiaBanActivity.this,
				android.R.layout.simple_spinner_item, typeArray);
		adapterType
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerType.setAdapter(adapterType);

		Button mBtnBack = (Button) findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button mBtnSubmit = (Button) findViewById(R.id.btnSave);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// difff holds the start time minus the current time in milliseconds. It stays 0
				// when the start field is empty or fails to parse, which lets the later check
				// pass.
				long difff = 0;
				if (mStartTime.length() != 0) {
					// Formatting "now" with the same minute-precision pattern and parsing it back
					// drops seconds. For example, a start of 9:30 against a current time of 9:45
					// gives a negative difff and is rejected.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d H:m");
					Date curDate = new Date(System.currentTimeMillis());
					String curtime = df.format(curDate);
					try {
						Date d1 = df
								.parse("" + mStartTime.getText().toString());
						curDate = df.parse("" + curtime);
						difff = d1.getTime() - curDate.getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// Checks run in order and only the first failure is reported. The title, both
				// times and the hours must be non-empty, and the start must not be in the past.
				if (mTitle.length() == 0) {
					Toast.makeText(PostJiaBanActivity.this, "请输入标题!",
							Toast.LENGTH_SHORT).show();
					mTitle.requestFocus();
				} else if (mStartTime.length() == 0) {
					Toast.makeText(PostJiaBanActivity.this, "请选择开始时间!",
							Toast.LENGTH_SHORT).show();
					mStartTime.requestFocus();
				} else if (mEndTime.length() == 0) {
					Toast.makeText(PostJiaBanActivity.this, "请选择结束时间!",
							Toast.LENGTH_SHORT).show();
					mEndTime.requestFocus();
				} else if (mHours.length() == 0) {
					Toast.makeText(PostJiaBanActivity.this, "请输入小时数!",
							Toast.LENGTH_SHORT).show();
					mHours.requestFocus();
				} else if (difff < 0) {
					Toast.makeText(PostJiaBanActivity.this, "开始时间小于现在时间",
							Toast.LENGTH_SHORT).show();
					mHours.requestFocus();
				} else {
					// Only a fully valid form reaches the network. The task posts on a background
					// thread and shows a blocking progress dialog.
					PostDataAsyncTask postDataAsyncTask = new PostDataAsyncTask(
							PostJiaBanActivity.this);
					postDataAsyncTask.execute((Void[]) null);
				}
			}
		});
	}

	// The result always leaves this method as an exception. Its message is the server status, or
	// null when the status is empty, and doInBackground turns that message into its return value.
	public void postData() throws Exception {
		String strGetStatus = PostDataForServer();

		throw new Exception("".equals(strGetStatus) ? null : strGetStatus);
	}

	public String PostDataForServer() {
		String strStatus = "";
		// The access token and UID come from the shared preferences file also read by the loader
		// threads. Missing keys become empty strings.
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		String strAccessToken = sp.getString("AccessToken", "");
		String strGetUID = sp.getString("UID", "");

		// The selected workflow and approver objects supply their GetID values. The approver's id
		// is the username the approver list was built from.
		String strWorkFlowID = ((WorkFlow) spinnerWorkFlow.getSelectedItem())
				.GetID();
		String strApprovalUserName = ((Approval) spinnerApproval
				.getSelectedItem()).GetID();
		String strCategory = spinnerType.getSelectedItem().toString();

		String strTitle = "";
		strTitle = mTitle.getText().toString();
		String strStartTime = mStartTime.getText().toString();
		String strEndTime = mEndTime.getText().toString();
		String strHours = mHours.getText().toString();
		String strRemark = mReason.getText().toString();

		// Every form value is percent-encoded. The token and UID are appended as stored, without
		// encoding.
		strWorkFlowID = encodeParam(strWorkFlowID);
		strApprovalUserName = encodeParam(strApprovalUserName);
		strCategory = encodeParam(strCategory);
		strTitle = encodeParam(strTitle);
		strStartTime = encodeParam(strStartTime);
		strEndTime = encodeParam(strEndTime);
		strHours = encodeParam(strHours);
		strRemark = encodeParam(strRemark);

		String strUrl = "";
		// Create mode calls ApplyForOvertime. Update mode calls ApplyModifyForOvertime with the
		// same parameters plus applyid.
		if (!falg.equals("updata")) {
			strUrl = "http://www.office-portal.example/AndroidServer/ApplyForOvertime.aspx?access_token="
					+ strAccessToken + "&uid=" + strGetUID + "&workflowid="
					+ strWorkFlowID + "&approvalusername="
					+ strApprovalUserName + "&category=" + strCategory
					+ "&title=" + strTitle + "&starttime=" + strStartTime
					+ "&endtime=" + strEndTime + "&hours=" + strHours
					+ "&remark=" + strRemark + "";
		} else {
			strUrl = "http://www.office-portal.example/AndroidServer/ApplyModifyForOvertime.aspx?access_token="
					+ strAccessToken
					+ "&uid="
					+ strGetUID
					+ "&workflowid="
					+ strWorkFlowID
					+ "&approvalusername="
					+ strApprovalUserName
					+ "&category="
					+ strCategory
					+ "&title="
					+ strTitle
					+ "&starttime="
					+ strStartTime
					+ "&endtime="
					+ strEndTime
					+ "&hours="
					+ strHours
					+ "&remark=" + strRemark + "&applyid=" + encodeParam(applyid) + "";
		}
		// Any space left, which can only come from the unencoded token or UID, becomes %20.
		strUrl = strUrl.replaceAll(" ", "%20");
		// The log line masks the token value so it is not written to the log.
		Log.d("admin", "URL***" + strUrl.replace("access_token=" + strAccessToken, "access_token=***"));
		String strResult = CustomerHttpClient
				.connServerForResult(strUrl, httpHandler);
		// An empty response leaves the status empty, which postData turns into a null message and
		// the task reports as a connection error.
		if (!strResult.equals("")) {
			String strGetContent = ParseJson.parsePostDataUrl(strResult);
			strStatus = strGetContent;
		}
		return strStatus;
	}

	// A null value becomes an empty string. If UTF-8 were unavailable, the raw value would be
	// returned unencoded.
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			// URLEncoder writes spaces as '+', so those become %20. A literal plus in the input is
			// already %2B and is not affected. For example, "a b+c" becomes "a%20b%2Bc".
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	// CustomerHttpClient reports failures through this handler. Codes 408 and 404 each show a
	// toast, and any other code is ignored.
	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 408:
				Toast.makeText(PostJiaBanActivity.this, "连接失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 404:
				Toast.makeText(PostJiaBanActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// Runs postData off the UI thread and turns its outcome into a toast and, on success, a
	// finished activity.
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
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}

		// 在后台继续异步处理
		@Override
		protected String doInBackground(Void... ignored) {
			// A null result means the thrown exception carried no message, as happens when the
			// server returned nothing.
			String returnMessage = null;
			try {
				postData();
			} catch (Exception e) {
				returnMessage = e.getMessage();
			}
			return returnMessage;
		}

		// 在返回结果中执行的属性
		@Override
		protected void onPostExecute(String message) {
			dialog.dismiss();

			// A trimmed status of "1" counts as success. Any other non-null text is shown as an
			// input error, and null as a connection error.
			if (message != null) {
				if ("1".equals(message.trim())) {
					if (!falg.equals("updata")) {
						setResult(RESULT_OK);
						Toast.makeText(PostJiaBanActivity.this, "申请成功!",
								Toast.LENGTH_SHORT).show();
						// Only a new request sends this broadcast before finishing. Both modes set
						// RESULT_OK for the caller.
						sendBroadcast(new Intent("com.SplashActivity"));
						finish();
					} else {
						setResult(RESULT_OK);
						Toast.makeText(PostJiaBanActivity.this, "修改成功!",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					Toast.makeText(PostJiaBanActivity.this, "输入错误！",
							Toast.LENGTH_SHORT).show();
				}
			} else
				Toast.makeText(PostJiaBanActivity.this, "连接错误！",
						Toast.LENGTH_SHORT).show();
		}
	}

	// Dialog ids passed to showDialog and switched on in onCreateDialog.
	static final int DATE_DIALOG_ID = 0;
	private static final int TIME_DIALOG = 1;

	// Defaults used when a date is picked before its time. The start field then shows the date
	// followed by "00:00".
	private String strGetStartDate = "2013-01-01";
	private String strGetStartTime = "00:00";
	private String strGetEndDate = "2013-01-01";
	private String strGetEndTime = "00:00";

	// 0 edits the start time, 1 the end time
	private int flag = 0;

	// Managed dialogs are created once per id and reused, so each picker opens at the date or time
	// current when it was first shown. The same dialog instance serves both start and end, and
	// flag tells the callbacks which side to update.
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		Calendar c;
		switch (id) {
		case DATE_DIALOG_ID:
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, mDateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this, mTimeSetListener,
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
			break;
		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Writes the chosen date into the start or end strings depending on flag, then refreshes
		// the matching text field.
		public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
			if (flag == 0) {
				// DatePicker months are zero-based, hence month + 1. Parts are not zero-padded, so
				// January 5 becomes "-1-5", matching the parse pattern yyyy-M-d.
				strGetStartDate = new StringBuilder().append(year).append("-")
						.append((month + 1)).append("-").append(dayOfMonth)
						.toString();

				mStartTime.setText(new StringBuilder().append(strGetStartDate)
						.append(" ").append(strGetStartTime));
				// Unlocks the start-time button.
				flagbooleanstart = true;
			} else {
				strGetEndDate = new StringBuilder().append(year).append("-")
						.append((month + 1)).append("-").append(dayOfMonth)
						.toString();

				mEndTime.setText(new StringBuilder().append(strGetEndDate)
						.append(" ").append(strGetEndTime));

				// Both full timestamps are parsed here. The end-time button is unlocked only if
				// both parse, so a bad start value leaves the end time locked.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d H:m");
				Date d1;
				try {
					d1 = df.parse(strGetStartDate + " " + strGetStartTime);

					Date d2 = df.parse(strGetEndDate + " " + strGetEndTime);

					long diff = d2.getTime() - d1.getTime();

					flagbooleanendtime = true;
				} catch (Exception e) {
					Log.e("Error***", e.toString());
				}
			}
		}
	};
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if (flag == 0) {
				// The hour is 0 to 23 and neither part is padded, so 9:05 is stored as "9:5",
				// which the H:m pattern accepts.
				strGetStartTime = new StringBuilder().append(hourOfDay)
						.append(":").append(minute).toString();

				mStartTime.setText(new StringBuilder().append(strGetStartDate)
						.append(" ").append(strGetStartTime));
				// Unlocks the end-date button.
				flagbooleanenddata = true;
			} else {
				strGetEndTime = new StringBuilder().append(hourOfDay)
						.append(":").append(minute).toString();

				mEndTime.setText(new StringBuilder().append(strGetEndDate)
						.append(" ").append(strGetEndTime));

				SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d H:m");
				Date d1;
				try {
					d1 = df.parse(strGetStartDate + " " + strGetStartTime);

					Date d2 = df.parse(strGetEndDate + " " + strGetEndTime);

					long diff = d2.getTime() - d1.getTime();

					// The hours field is filled only when the end is after the start. Otherwise a
					// toast reports the order error and the field keeps its old value.
					if (diff > 0) {
						long days = diff / (1000 * 60 * 60 * 24);

						long hours = (diff / (1000 * 60 * 60) - days * 24);

						long min = ((diff / (1000 * 60)) - days * 24 * 60 - hours * 60);

						int intTime1 = (int) (diff / (1000 * 60 * 60));
						double doubleTime2 = (diff / (1000 * 60)) - intTime1
								* 60;
						// Whole hours, with leftover minutes truncated. For example, 9 h 30 min
						// gives intTime1 9 and doubleTime2 30, so (540 + 30) / 60 is 9.5 and the
						// cast stores 9.
						int aa = (int) ((intTime1 * 60 + doubleTime2) / 60);
						mHours.setText(aa + "");
					} else {
						Toast.makeText(PostJiaBanActivity.this,
								"开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
					}
					// After an end time is chosen, the picker sequence resets. Only the start date
					// is allowed until the steps are repeated.
					flagbooleanendtime = false;
					flagbooleanenddata = false;
					flagbooleanstart = false;
				} catch (Exception e) {
					Log.e("Error***", e.toString());
				}

			}
		}
	};

	InputMethodManager imm;
	Date curDate;

	// Gates for the start time, end date and end time buttons. Each is set by the previous step's
	// callback.
	private boolean flagbooleanstart = false;
	private boolean flagbooleanenddata = false;
	private boolean flagbooleanendtime = false;

	// Backing lists for the spinners, filled by the loader threads and wrapped in adapters by
	// updataHandler.
	List<WorkFlow> lst = new ArrayList<WorkFlow>();
	List<Approval> lstApproval = new ArrayList<Approval>();

	// Two sequential requests on one thread: the workflow list, then approvers for
	// mGetDefaultWorkFlowID. Both lists are appended to rather than replaced.
	private void updataThread() {
		new Thread() {
			@Override
			public void run() {
				Log.d("admin", "我最先进来了");
				Context ctx = PostJiaBanActivity.this;
				SharedPreferences sp = ctx.getSharedPreferences(
						"Cloudin_RalroFen", 0);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");

				String strUrl = "http://www.office-portal.example/AndroidServer/GetWorkFlow.aspx?access_token="
						+ strGetAccessToken + "&uid=" + strGetUID + "&type=2";
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);
				if (!strResult.equals("")) {
					try {
						JSONObject jsonObj = new JSONObject(strResult);
						JSONArray jsonArray = jsonObj.getJSONArray("List");
						int jsonLen = jsonArray.length();

						for (int i = 0; i < jsonLen; i++) {
							String getName = jsonArray.getJSONObject(i)
									.getString("workflowname");
							String getID = jsonArray.getJSONObject(i)
									.getString("workflowid");

							// Overwritten on every iteration, so the approver request that follows
							// uses the id of the last workflow in the list.
							mGetDefaultWorkFlowID = Integer.parseInt(getID);

							WorkFlow wf = new WorkFlow(getID, getName);
							lst.add(wf);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				strUrl = "http://www.office-portal.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token="
						+ strGetAccessToken
						+ "&uid="
						+ strGetUID
						+ "&workflowid="
						+ mGetDefaultWorkFlowID;
				strResult = CustomerHttpClient.connServerForResult(strUrl,
						httpHandler);
				// Message 1 is sent only inside this branch, after the approver response is
				// handled, so both spinners are filled in one step.
				if (strResult != "") {
					try {
						JSONObject jsonObj = new JSONObject(strResult);
						JSONArray jsonArray = jsonObj.getJSONArray("List");
						int jsonLen = jsonArray.length();

						for (int i = 0; i < jsonLen; i++) {
							String getName = jsonArray.getJSONObject(i)
									.getString("realname");
							String getID = jsonArray.getJSONObject(i)
									.getString("username");
							Approval approval = new Approval(getID, getName);
							lstApproval.add(approval);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					updataHandler.sendEmptyMessage(1);
				}
				super.run();
			}
		}.start();
	}

	// Runs on the UI thread. Message 1 builds adapters for both spinners; message 2 rebuilds only
	// the approver spinner from the current lstApproval.
	private Handler updataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				// Setting a new workflow adapter can trigger the selection listener, which starts
				// rebandThread for the selected workflow.
				ArrayAdapter<WorkFlow> Adapter = new ArrayAdapter<WorkFlow>(
						PostJiaBanActivity.this,
						android.R.layout.simple_spinner_item, lst);
				spinnerWorkFlow.setAdapter(Adapter);
				Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				ArrayAdapter<Approval> AdapterApproval = new ArrayAdapter<Approval>(
						PostJiaBanActivity.this,
						android.R.layout.simple_spinner_item, lstApproval);
				spinnerApproval.setAdapter(AdapterApproval);
				AdapterApproval.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			} else if (msg.what == 2) {

				ArrayAdapter<Approval> AdapterApproVal = new ArrayAdapter<Approval>(
						PostJiaBanActivity.this,
						android.R.layout.simple_spinner_item, lstApproval);
				AdapterApproVal
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerApproval.setAdapter(AdapterApproVal);
			}
		}
	};

	private void rebandThread() {
		// The shared field is replaced with a fresh list at once, on the UI thread. The thread
		// fills its own reference, so an older fetch that finishes late fills a list the spinner
		// no longer uses.
		final List<Approval> approvals = lstApproval = new ArrayList<Approval>();
		new Thread() {
			@Override
			public void run() {
				Context ctx = PostJiaBanActivity.this;
				SharedPreferences sp = ctx.getSharedPreferences(
						"Cloudin_RalroFen", 0);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");

				Log.d("admin", "我后劲来的");
				String strUrl = "http://www.office-portal.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token="
						+ strGetAccessToken
						+ "&uid="
						+ strGetUID
						+ "&workflowid="
						+ mGetDefaultWorkFlowID;
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);
				if (!strResult.equals("")) {
					try {
						JSONObject jsonObj = new JSONObject(strResult);
						JSONArray jsonArray = jsonObj.getJSONArray("List");
						int jsonLen = jsonArray.length();

						for (int i = 0; i < jsonLen; i++) {
							String getName = jsonArray.getJSONObject(i)
									.getString("realname");
							String getID = jsonArray.getJSONObject(i)
									.getString("username");
							Approval approval = new Approval(getID, getName);
							// Filled on the background thread; the adapter is built only after
							// message 2 arrives.
							approvals.add(approval);
						}
						Log.d("admin", "lstApproval--" + approvals.size());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Sent only for a non-empty response. If the request fails, the approver
					// spinner keeps its previous adapter.
					updataHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "PostJiaBanActivity.OnResume()");
		super.onResume();
		// Session statistics are recorded on resume and pause, each after the superclass call.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "PostJiaBanActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

	// Maps a tapped view id to its field, focuses that field and asks the input method manager to
	// show the keyboard for it. Other ids are ignored.
	public void onsetFocusable(View view) {

		switch (view.getId()) {
		case R.id.jiabanQJTitle:
			mTitle.requestFocus();
			imm.showSoftInput(mTitle, 2);
			break;
		case R.id.jiabanQJHours:
			mHours.requestFocus();
			imm.showSoftInput(mHours, 2);
			break;
		default:
			break;
		}

	}
}
