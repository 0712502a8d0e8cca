/*
 * Builds a screen for filing a new leave request or editing an existing one, then sends it as a
 * GET query to the leave server. Start and end times come only from date and time pickers, which
 * must be used in a fixed order (start date, start time, end date, end time); each finished range
 * asks the server for the leave hours on a background thread. Workflows and approvers are loaded
 * on worker threads and handed to the spinners through updataHandler on the main thread.
 * Submitting checks the fields, then PostDataAsyncTask runs the request and maps the server's
 * status code to a toast and, for some codes, to closing the screen.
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
import com.data.ApplyqingjiaData;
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
public class PostQingJiaActivity extends Activity {
	// Broadcast after a successful submission (status "1"); the receiver is not part of this
	// class.
	static final String ACTION2 = "com.SplashActivity";//发广播的Action
	// 最上面文本框
	private TextView txtAppTitle;
	// Set from the extra "falg"; the value "updata" switches the screen into edit mode, prefilling
	// the fields and choosing the modify request instead of the apply request.
	String falg = "";
	// Id of the request being edited; only read from the extras in edit mode and only sent in the
	// modify query.
	String applyid = "";
	// 输入标题
	private EditText mTitle;
	// 输入开始时间
	private EditText mStartTime;
	// 输入结束时间
	private EditText mEndTime;
	// 输入小时数
	private EditText mHours;
	// 输入请假理由
	private EditText mReason;
	// 选择审批流程
	private Spinner spinnerWorkFlow;
	// 选择审批流程ID
	private int mGetDefaultWorkFlowID = 0;
	// 日历设定
	private Calendar c = null;
	// Same value as DATE_DIALOG_ID; onCreateDialog switches on DATE_DIALOG_ID and TIME_DIALOG.
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	// 保存时间
	private String strGetStartDate = "2013-01-01";
	// Times are kept as "H:m" without zero padding, so 9:05 is stored as "9:5"; the "H:m" parse
	// patterns below accept that form.
	private String strGetStartTime = "00:00";
	private String strGetEndDate = "2013-01-01";
	private String strGetEndTime = "00:00";
	
	// 日期选择器
	static final int DATE_DIALOG_ID = 0;
	// 请假小时数URL
	private static final String GetLeaveHours = "http://www.leaveapp.example/AndroidServer/GetLeaveHours.aspx?";
	// 时间选择标志
	private int flag = 0;
	// 开始日期
	private boolean flagbooleanstart = false;
	// 结束日期
	private boolean flagbooleanenddata = false;
	// 结束时间
	private boolean flagbooleanendtime = false;

	// 选择类别
	private Spinner spinnerType;
	// Leave categories shown in spinnerType; the selected label itself, URL-encoded, is sent as
	// the category parameter.
	private static final String[] typeArray = new String[] { "年假", "调休", "事假",
		"病假", "婚假", "丧假", "其他" };
	private ArrayAdapter<String> adapterType;
	// 审批人
	private Spinner spinnerApproval;
	// Approvers behind spinnerApproval; filled on worker threads and only bound to an adapter on
	// the main thread through updataHandler.
	List<Approval> lstApproval = new ArrayList<Approval>();
	// 审批流程
	List<WorkFlow> lst = new ArrayList<WorkFlow>();
	// 获取当前时间
	Date curDate = null;
	// 软键盘
	InputMethodManager imm;
	// Context used by PostDataForServer and timeup to read the stored access token and UID.
	Context ctx = PostQingJiaActivity.this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "ActiveAddActivity.OnCreate()");

		// 初始化当前日期和时间
		curDate = new Date(System.currentTimeMillis()); // 获取当前时间

		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_qingjia);
		// 软键盘
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mTitle = (EditText) findViewById(R.id.txtQJTitle);
		mStartTime = (EditText) findViewById(R.id.txtQJStarttime);
		mEndTime = (EditText) findViewById(R.id.txtQJEndtime);
		mHours = (EditText) findViewById(R.id.txtQJHours);
		mReason = (EditText) findViewById(R.id.txtQJReason);
		mReason.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		mReason.setSingleLine(false);
		mReason.setHorizontallyScrolling(false);
		// 判断上次页面传过来的参数值
		Intent updata = getIntent();
		Bundle upbundle = updata.getExtras();
		// Extras are only present when the screen is opened for editing; if a bundle is given, it
		// is expected to carry "falg", and in edit mode also "upapplyqingjia" and "applyid".
		if (upbundle != null) {
			ApplyqingjiaData abd = (ApplyqingjiaData) upbundle
					.getSerializable("upapplyqingjia");
			falg = upbundle.getString("falg");

			if (falg.equals("updata")) {
				txtAppTitle = (TextView) findViewById(R.id.txtAppTitle);
				txtAppTitle.setText("修改申请请假信息");
				mTitle.setText(abd.getApplytitle());
				mReason.setText(abd.getLeaveReason());
				mStartTime.setText(abd.getLeaveStartTime());
				mEndTime.setText(abd.getLeaveEndTime());
				mHours.setText(abd.getLeaveHours());
				applyid = upbundle.getString("applyid");
			}
		}

		// 将开始时间与结束时间输入框设置为不可输入状态
		mStartTime.setInputType(InputType.TYPE_NULL);
		// With the line above, the time fields take no keyboard input, so their text can only come
		// from the pickers or from the edit-mode prefill.
		mEndTime.setInputType(InputType.TYPE_NULL);

		// region 选择开始时间
		Button mBtnStartDate = (Button) findViewById(R.id.btnSelectStartCalendar);
		Button mBtnStartTime = (Button) findViewById(R.id.btnSelectStartClock);

		mBtnStartDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// flag tells the shared picker callbacks which field to fill: 0 means the start
				// field, 1 the end field.
				flag = 0;
				showDialog(DATE_DIALOG_ID);
			}
		});

		mBtnStartTime.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The start time may only be picked after a start date, because the time callback
				// writes strGetStartDate together with the new time.
				if (flagbooleanstart) {

					flag = 0;

					showDialog(TIME_DIALOG);
				} else {
					Toast.makeText(PostQingJiaActivity.this, "请设置日期", Toast.LENGTH_SHORT).show();
				}

			}
		});
		// endregion

		// region 选择结束时间
		Button mBtnEndDate = (Button) findViewById(R.id.btnSelectEndCalendar);
		Button mBtnEndTime = (Button) findViewById(R.id.btnSelectEndClock);

		mBtnEndDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// flagbooleanenddata is set only once a start time has been picked, so the end
				// date cannot be chosen before a full start moment exists.
				if (flagbooleanenddata) {
					flag = 1;
					showDialog(DATE_DIALOG_ID);
					flagbooleanenddata = true;

				} else {
					Toast.makeText(PostQingJiaActivity.this, "请设置开始时间", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		mBtnEndTime.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// flagbooleanendtime is set by the end-date callback once both start and end
				// strings parse, so the end time comes last in the chain.
				if (flagbooleanendtime) {
					flag = 1;
					showDialog(TIME_DIALOG);
				} else {
					Toast.makeText(PostQingJiaActivity.this, "请设置结束日期", Toast.LENGTH_SHORT)
							.show();

				}
			}
		});
		// endregion

		// 获取存储在本地的Token与UID值
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
				MODE_PRIVATE);
		sp.getString("AccessToken", "");
		sp.getString("UID", "");

		// 选择MenuData审批流程
		spinnerWorkFlow = (Spinner) findViewById(R.id.spinnerFlow);
		spinnerWorkFlow
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Log.d("admin", "我进来了");
						// The cast holds because updataHandler always binds this spinner to an
						// ArrayAdapter of WorkFlow.
						ArrayAdapter<WorkFlow> Adapter = (ArrayAdapter<WorkFlow>) arg0
								.getAdapter();
						WorkFlow wf = Adapter.getItem(arg2);
						// The selected workflow's id drives rebandThread, which reloads the
						// approvers for it; setting an adapter makes the spinner report its first
						// item, so the initial list is reloaded for that workflow too.
						mGetDefaultWorkFlowID = Integer.parseInt(wf.GetID());
						rebandThread();
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		// 选择MenuData审批人
		spinnerApproval = (Spinner) findViewById(R.id.spinnerApproval);

		// Starts loading workflows and approvers; the spinners stay empty until updataHandler
		// receives message 1.
		updataThread();

		// 选择请假类别
		spinnerType = (Spinner) findViewById(R.id.spinnerType);
		// 将可选内容与ArrayAdapter连接起来
		adapterType = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, typeArray);
		// 设置下拉列表的风格
		adapterType
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter添加到spinner中
		spinnerType.setAdapter(adapterType);

		Button mMbtnBack = (Button) findViewById(R.id.btnBack);
		mMbtnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		Button mBtnSubmit = (Button) findViewById(R.id.btnSave);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 测试提交时间的有效性
				long difff = 0;
				// The parse pattern "yyyy-M-d H:m" accepts both padded and unpadded numbers; if
				// the field holds only a date (no time yet) or text that does not fit, parsing
				// fails and difff stays 0, which passes the check below.
				if (mStartTime.length() != 0) {
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-M-d H:m");
					String curtime = df.format(curDate);
					try {
						Date d1 = df.parse(mStartTime.getText().toString());

						// Formatting and reparsing curDate drops seconds and milliseconds, so a
						// start in the current minute gives difff == 0 and is accepted; e.g.
						// 9:30:45 becomes 9:30:00.
						curDate = df.parse(curtime);
						// 时间差：毫秒数
						difff = d1.getTime() - curDate.getTime();

					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				// Checks run in order and only the first failing one is reported; the request is
				// sent only when all pass.
				if (mTitle.length() == 0) {
					// 弹出提示
					Toast.makeText(PostQingJiaActivity.this, "请输入标题!",
							Toast.LENGTH_SHORT).show();
					// 设置光标到输入框
					mTitle.requestFocus();
				} else if (mStartTime.length() == 0) {
					Toast.makeText(PostQingJiaActivity.this, "请选择开始时间!",
							Toast.LENGTH_SHORT).show();
					mStartTime.requestFocus();
				} else if (mEndTime.length() == 0) {
					Toast.makeText(PostQingJiaActivity.this, "请选择结束时间!",
							Toast.LENGTH_SHORT).show();
					mEndTime.requestFocus();
				} else if (mHours.length() == 0) {
					Toast.makeText(PostQingJiaActivity.this, "请输入小时数!",
							Toast.LENGTH_SHORT).show();
					mHours.requestFocus();
				} else if (difff < 0) {
					Toast.makeText(PostQingJiaActivity.this, "开始时间小于现在",
							Toast.LENGTH_SHORT).show();
					mHours.requestFocus();
				} else {
					// The network work runs in the task's background step; the task shows a
					// non-cancelable progress dialog meanwhile.
					new PostDataAsyncTask(PostQingJiaActivity.this).execute((Void) null);
				}
			}
		});

	}

	/**
	 * 提交数据后线程，把服务器返回的状态作为异常信息抛出
	 * 
	 * @throws Exception
	 */
	public void postData() throws Exception {
		// The server's status travels back to doInBackground as the exception message, which
		// PostDataAsyncTask then reads.
		String strGetStatus = PostDataForServer();
		throw new Exception(strGetStatus);
	}

	/**
	 * 提交数据
	 */
	public String PostDataForServer() {
		// Stays "" when the server returns an empty body; onPostExecute treats "" as a network
		// error.
		String strStatus = "";

		SharedPreferences sp = ctx.getSharedPreferences(
				"Cloudin_RalroFen", MODE_PRIVATE);
		String strAccessToken = sp.getString("AccessToken", "");
		String strGetUID = sp.getString("UID", "");
		// 审批流ID
		String strWorkFlowID = ((WorkFlow) spinnerWorkFlow.getSelectedItem())
				.GetID();
		// 审批人
		String strApprovalUserName = ((Approval) spinnerApproval
				.getSelectedItem()).GetID();
		// 类别
		String strCategory = spinnerType.getSelectedItem().toString();
		// 标题

		String strTitle = mTitle.getText().toString();
		// 开始时间
		String strStartTime = mStartTime.getText().toString().trim();
		// 结束时间
		String strEndTime = mEndTime.getText().toString().trim();
		// 小时数
		String strHours = mHours.getText().toString();
		// 申请理由
		String strRemark = mReason.getText().toString();

		// User-entered values are percent-encoded; the token, UID and workflow id are inserted as
		// they are.
		strApprovalUserName = encodeParam(strApprovalUserName);
		strCategory = encodeParam(strCategory);
		strTitle = encodeParam(strTitle);
		strStartTime = encodeParam(strStartTime);
		strEndTime = encodeParam(strEndTime);
		strHours = encodeParam(strHours);
		strRemark = encodeParam(strRemark);
		// In new-request mode applyid is "" and encodes to "", and it is not added to the apply
		// query.
		String strApplyId = encodeParam(applyid);

		String strUrl;
		// 提交请假
		if (!falg.equals("updata")) {
			// The apply query carries no applyid; the modify query below adds it so the server
			// knows which request to change.
			strUrl = "http://www.leaveapp.example/AndroidServer/ApplyForLeave.aspx?access_token="
					+ strAccessToken + "&uid="
					+ strGetUID + "&workflowid=" + strWorkFlowID
					+ "&approvalusername=" + strApprovalUserName + "&category="
					+ strCategory + "&title=" + strTitle + "&starttime="
					+ strStartTime + "&endtime=" + strEndTime + "&hours="
					+ strHours + "&remark=" + strRemark;
		} else {
			// 修改请假
			strUrl = "http://www.leaveapp.example/AndroidServer/ApplyModifyForLeave.aspx?access_token="
					+ strAccessToken + "&uid="
					+ strGetUID + "&applyid=" + strApplyId + "&workflowid="
					+ strWorkFlowID + "&approvalusername=" + strApprovalUserName
					+ "&category=" + strCategory + "&title=" + strTitle
					+ "&starttime=" + strStartTime + "&endtime=" + strEndTime
					+ "&hours=" + strHours + "&remark=" + strRemark;
		}

		// 替换空格
		String replace = " ";
		String displacement = "%20";
		// Only spaces left after encoding, for example inside the token or UID, are affected;
		// encoded values no longer contain spaces.
		strUrl = strUrl.replaceAll(replace, displacement);
		// The access token is masked in the log line; the real URL keeps it.
		Log.d("admin", "URL***=" + strUrl.replaceAll("access_token=[^&]*", "access_token=***"));
		// 获取服务器返回的结果
		String strResult = CustomerHttpClient.connServerForResult(strUrl,
				httpHandler);
		// An empty response is left as "", which the submit task shows as a network error.
		if (!strResult.equals("")) {
			String strGetContent = ParseJson.parsePostDataUrl(strResult);
			strStatus = strGetContent;
		}
		return strStatus;

	}

	// Returns "" for null so the query gets an empty value instead of the text "null".
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			// URLEncoder uses form encoding, where a space becomes "+", so it is turned into
			// "%20"; a literal "+" in the input is already "%2B" and is not touched. Example:
			// "sick leave" becomes "sick%20leave".
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch returns the raw
			// value only if that lookup fails.
			return value;
		}
	}

	// Called by showDialog the first time an id is used; the activity keeps and reuses the built
	// dialog, so each picker opens at the date or time taken from c at that first creation.
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID:
			// 初始化系统日期
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							// Months from the picker are zero-based, so 1 is added, and month and
							// day are padded to two digits; month index 2 and day 5 give "-03-05",
							// month index 10 and day 12 give "-11-12".
							if (flag == 0) {

								if ((month + 1) > 9) {
									if (dayOfMonth < 10) {
										strGetStartDate = year + "-"
												+ (month + 1) + "-" + 0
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
										strGetStartDate = year + "-" + 0
												+ (month + 1) + "-" + 0
												+ dayOfMonth;
										mStartTime.setText(strGetStartDate);
									} else {
										Log.d("admin", "就是着11");
										strGetStartDate = year + "-" + 0
												+ (month + 1) + "-"
												+ dayOfMonth;
										mStartTime.setText(strGetStartDate);
									}
								}
								 // The start field now holds the date only; the start-time
								 // callback rewrites it as date plus time.
								 flagbooleanstart = true;
							} else {

								// The end field always shows date plus strGetEndTime, which is
								// "00:00" or the end time from an earlier pick.
								if ((month + 1) > 9) {
									if (dayOfMonth < 10) {
										strGetEndDate = year + "-"
												+ (month + 1) + "-" + 0
												+ dayOfMonth;
										mEndTime.setText(strGetEndDate + " "
												+ strGetEndTime);
									} else {
										strGetEndDate = year + "-"
												+ (month + 1) + "-"
												+ dayOfMonth;
										mEndTime.setText(strGetEndDate + " "
												+ strGetEndTime);
									}
								} else {
									if (dayOfMonth < 10) {
										strGetEndDate = year + "-" + 0
												+ (month + 1) + "-" + 0
												+ dayOfMonth;
										mEndTime.setText(strGetEndDate + " "
												+ strGetEndTime);
									} else {
										strGetEndDate = year + "-" + 0
												+ (month + 1) + "-"
												+ dayOfMonth;
										mEndTime.setText(strGetEndDate + " "
												+ strGetEndTime);
									}
								}

								// 计算时间差
								SimpleDateFormat df = new SimpleDateFormat(
										"yyyy-MM-dd H:m");

								// The padded date strings fit "yyyy-MM-dd H:m"; only when both the
								// start and the new end parse is the end-time button unlocked.
								try {
									// 时间1
									Date d1 = df
											.parse(strGetStartDate + " "
													+ strGetStartTime);
									// 时间2
									Date d2 = df
											.parse(strGetEndDate + " "
													+ strGetEndTime);

									long l = (d2.getTime() - d1.getTime())
											/ (24 * 60 * 60 * 1000);

									// Not reached when parsing throws, so the end time stays
									// locked and only the error is logged.
									flagbooleanendtime = true;
								} catch (Exception e) {
									Log.e("Error***", e.toString());
								}
							}
						}
					}, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG:
			// The clock starts at the hour and minute of the first creation; false selects the
			// 12-hour display.
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						public void onTimeSet(TimePicker view,
								int hourOfDay, int minute) {
							if (flag == 0) {
								// Unpadded, e.g. hour 9 and minute 5 give "9:5".
								strGetStartTime = hourOfDay + ":" + minute;
								mStartTime.setText(strGetStartDate + " "
										+ strGetStartTime);
								// 表示时间选择成功

								flagbooleanenddata = true;
							} else {
								// The end-time pick completes the range: the end field gets its
								// text, the range is checked, and the hours are then requested
								// from the server.
								strGetEndTime = hourOfDay + ":" + minute;
								mEndTime.setText(strGetEndDate + " "
										+ strGetEndTime);
								// 计算时间差

								SimpleDateFormat df = new SimpleDateFormat(
										"yyyy-MM-dd H:m");
								try {
									// 时间1
									Date d1 = df
											.parse(strGetStartDate + " "
													+ strGetStartTime);
									// 时间2
									Date d2 = df
											.parse(strGetEndDate + " "
													+ strGetEndTime);

									// 时间差：毫秒数
									long diff = d2.getTime() - d1.getTime();
									// Only a strictly later end starts the server request; an
									// equal or earlier end shows a toast and leaves mHours
									// unchanged.
									if (diff > 0) {

										// 时间差：天数
										long day = diff / (24 * 60 * 60 * 1000);
										// 时间差：小时数
										long hour = (diff / (60 * 60 * 1000) - day * 24);
										// 时间差
										long hour2 = (diff / (60 * 60 * 1000));
										double min2 = diff / (60 * 1000)
												- hour2 * 60;
										double l = (hour2 * 60 + min2) / 60;

										// The start and end are parsed back from the text fields
										// and reformatted with the same pattern, giving
										// "yyyy-MM-dd H:m" strings for timeup.
										Date b = df.parse(mStartTime.getText()
												.toString());
										Date c = df.parse(mEndTime.getText()
												.toString());

										// 由服务器计算请假小时数（后台线程）
										new Thread() {
											// timeup does network work, so it runs on this thread;
											// mHours.post then writes the answer on the main
											// thread, with a leading space.
											public void run() {
										String aa = timeup(df.format(b),
												df.format(c));

										Log.d("admin", "aa___=" + aa);
										mHours.post(new Runnable() {
											public void run() {
										mHours.setText(" " + aa);
											}
										});
											}
										}.start();
									} else {
										// The 0 passed here equals Toast.LENGTH_SHORT.
										Toast.makeText(PostQingJiaActivity.this,
												"开始时间不能晚于结束时间", 0).show();
									}

									// 将状态为全置为false
									flagbooleanendtime = false;
									// All three unlock flags are cleared after every end-time
									// pick, whatever the outcome, so a new range must start again
									// from the start date.
									flagbooleanenddata = false;
									flagbooleanstart = false;

								} catch (Exception e) {
									Log.e("Error***", e.toString());
								}
							}

						}
					}, c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE), false);
			break;
		}
		return dialog;
	}

	/**
	 * 通过服务器网络端口返回相应的状态
	 */
	private Handler httpHandler = new Handler() {
		// Receives the status codes that CustomerHttpClient reports on it; only 404 and 408
		// produce a toast, any other value is ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(PostQingJiaActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 408:
				Toast.makeText(PostQingJiaActivity.this, "连接失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// Asks the server for the leave hours between two "yyyy-MM-dd H:m" strings; it blocks on the
	// network, so callers run it off the main thread.
	protected String timeup(String strGetStartDate2, String strGetEndDate2) {
		String strStatus = "";
		SharedPreferences sp = ctx.getSharedPreferences( "Cloudin_RalroFen", MODE_PRIVATE);
		String strAccessToken = sp.getString("AccessToken", "");
		String strGetUID = sp.getString("UID", "");
		String strUrl;
		// The times are not percent-encoded; only the space between date and time is replaced
		// below, so "...-05 9:0" is sent as "...-05%209:0".
		strUrl = GetLeaveHours+"access_token="+strAccessToken+"&uid="+strGetUID+"&LeaveStartTime="+strGetStartDate2+"&LeaveEndTime="+strGetEndDate2;
		// 替换空格
		String replace = " ";
		String displacement = "%20";
		strUrl = strUrl.replaceAll(replace, displacement);
		Log.d("admin", "URL***=" + strUrl.replaceAll("access_token=[^&]*", "access_token=***"));
		// 获取服务器返回的结果
		String strResult = CustomerHttpClient.connServerForResult(strUrl,
				httpHandler);
		// An empty response returns "", which then appears in mHours as a single space.
		if (!strResult.equals("")) {
			String strGetContent = ParseJson.GetHours(strResult);
			strStatus = strGetContent;

		}
		return strStatus;
	}

	// 更新MenuData数据
	private void updataThread() {
		// Loads workflows, then the approvers for one workflow, on one worker thread and in that
		// order, because the second request uses the id set by the first.
		new Thread() {
			@Override
			public void run() {
				Log.d("admin", "我先进来了的22");
				// 获取当前的上下文
				Context ctx = PostQingJiaActivity.this;
				SharedPreferences sp = ctx.getSharedPreferences("Cloudin_RalroFen",
						MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				// 获取工作流
				String strUrl = "http://www.leaveapp.example/AndroidServer/GetWorkFlow.aspx?access_token="+strGetAccessToken+"&uid="+strGetUID+"&type=1";
						
				String strResult = CustomerHttpClient.connServerForResult(strUrl,
						httpHandler);
				if (!strResult.equals("")) {
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(strResult);
						JSONArray jsonArray = jsonObj.getJSONArray("List");
						int jsonLen = jsonArray.length();
						for (int i = 0; i < jsonLen; i++) {
							String getName = jsonArray.getJSONObject(i).getString(
									"workflowname");
							String getID = jsonArray.getJSONObject(i).getString(
									"workflowid");
							// Overwritten on each pass, so after the loop it holds the id of the
							// last listed workflow, and the approver request below uses that
							// workflow.
							mGetDefaultWorkFlowID = Integer.parseInt(getID);
							Log.d("admin", "mGetDefaultWorkFlowID--"+mGetDefaultWorkFlowID);
							WorkFlow wf = new WorkFlow(getID, getName);
							lst.add(wf);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 获取默认的审批人
				String strUrl2 = "http://www.leaveapp.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token="+strGetAccessToken+"&uid="+strGetUID+"&workflowid="+mGetDefaultWorkFlowID;
						
				// Runs even when the workflow list could not be read; the request then uses the
				// current value of mGetDefaultWorkFlowID, initially 0.
				String strResult2 = CustomerHttpClient.connServerForResult(strUrl2,
						httpHandler);
				if (strResult2 != "") {
					JSONObject jsonObj2;
					try {
						jsonObj2 = new JSONObject(strResult2);
						JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						for (int i = 0; i < jsonLen2; i++) {
							String getName = jsonArray2.getJSONObject(i).getString(
									"realname");
							String getID = jsonArray2.getJSONObject(i).getString(
									"username");

							Approval approval = new Approval(getID, getName);
							lstApproval.add(approval);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Message 1 makes the main thread bind both lists to their spinners; the lists
					// are only read there after this point.
					updataHandler.sendEmptyMessage(1);
				}

				super.run();

			}
		}.start();
	}

	// 按所选审批流程重新获取审批人
	private void rebandThread() {
		// a new list that this reload alone fills: the spinner keeps showing the old one until the reload is in
		final List<Approval> approvals = lstApproval = new ArrayList<Approval>();
		// The worker fills the list captured above, never a later replacement, while message 2
		// binds whatever lstApproval holds when it arrives.
		new Thread() {
			@Override
			public void run() {
				Log.d("admin", "我先进来了 ！！");
				Context ctx = PostQingJiaActivity.this;
				SharedPreferences sp = ctx.getSharedPreferences("Cloudin_RalroFen",
						MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				// Uses the workflow id set by the spinner listener just before this thread was
				// started.
				String strUrl2 = "http://www.leaveapp.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token="+strGetAccessToken+"&uid="+strGetUID+"&workflowid="+mGetDefaultWorkFlowID;

				String strResult2 = CustomerHttpClient.connServerForResult(strUrl2,
						httpHandler);
				Log.d("admin", "strResult2--" + strResult2);
				// No message is sent for an empty response, so the spinner keeps its previous
				// adapter.
				if (!strResult2.equals("")) {
					try {
						JSONArray jsonArray2 = new JSONObject(strResult2).getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						for (int i = 0; i < jsonLen2; i++) {
							String getName = jsonArray2.getJSONObject(i).getString(
									"realname");
							String getID = jsonArray2.getJSONObject(i).getString(
									"username");

							Approval approval = new Approval(getID, getName);
							approvals.add(approval);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					updataHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	// Runs on the main thread, where adapters may be set; message 1 comes from updataThread and
	// message 2 from rebandThread.
	private Handler updataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				ArrayAdapter<WorkFlow> Adapter = new ArrayAdapter<WorkFlow>(
						PostQingJiaActivity.this,
						android.R.layout.simple_spinner_item, lst);

				Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerWorkFlow.setAdapter(Adapter);

				// The adapter is built over lstApproval, so it shows the approvers the worker
				// thread added before sending the message.
				ArrayAdapter<Approval> AdapterApproval = new ArrayAdapter<Approval>(
						PostQingJiaActivity.this,
						android.R.layout.simple_spinner_item, lstApproval);
				AdapterApproval
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerApproval.setAdapter(AdapterApproval);

			} else if (msg.what == 2) {
				// Only the approver spinner is rebuilt here; the workflow spinner and its
				// selection stay as they are.
				ArrayAdapter<Approval> AdapterApproval = new ArrayAdapter<Approval>(
						PostQingJiaActivity.this,
						android.R.layout.simple_spinner_item, lstApproval);
				AdapterApproval
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerApproval.setAdapter(AdapterApproval);
			}
		}
	};

	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "ActiveAddActivity.OnResume()");
		super.onResume();
		// Paired with StatService.onPause below so the statistics library can time the visit.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "ActiveAddActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 点击所在行时让对应输入框获得焦点
	 * 
	 * @param view
	 */
	public void onsetFocusable(View view) {
		// Receives the clicked row view and moves focus to the matching input; rows with other ids
		// are ignored.
		switch (view.getId()) {
		case R.id.qingjiarlQJTitle:
			mTitle.requestFocus();
			break;
		case R.id.qingjiarlQJHours:
			mHours.requestFocus();

			break;
		}

	}
	
	/**
	 * 自定义的异步任务类/PostData进行提交操作
	 */
	private class PostDataAsyncTask extends
			AsyncTask<Void, Void, String> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
		 */
		private ProgressDialog dialog;
		private final Context context;

		public PostDataAsyncTask(Context context) {
			this.context = context;
		}

		// 任务执行之前
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage(context.getString(R.string.post_data_show));
			// Not cancelable, so the user cannot close it or leave the wait while the request
			// runs.
			dialog.setCancelable(false);
			dialog.show();
		}

		// / 执行类的主要工作，这些执行可以耗费一些时间
		@Override
		protected String doInBackground(Void... ignored) {
			String returnMessage = null;
			try {
				// postData always ends by throwing, so the status comes back through the catch
				// below as the exception's message; if the message is null, onPostExecute only
				// dismisses the dialog.
				postData();
			} catch (Exception e) {
				// 主要是捕获通过网络获取的服务器信息
				returnMessage = e.getMessage();
			}
			return returnMessage;
		}

		/**
		 * UI Thread 任务执行之后调用
		 */
		@Override
		protected void onPostExecute(String message) {
			dialog.dismiss();
			Log.d("admin", "Message.trim()===" + (message != null ? message.trim() : null));
			if (message != null) {
				// "1" means success: the caller gets RESULT_OK, ACTION2 is broadcast and the
				// screen closes.
				if ("1".equals(message.trim())) {
					Toast.makeText(PostQingJiaActivity.this, "申请成功!",
							Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					sendBroadcast(new Intent(ACTION2));
					finish();
				} else if ("2".equals(message.trim())){
					// For "2" the screen stays open so the times can be corrected.
					Toast.makeText(PostQingJiaActivity.this, "开始时间大于结束时间!",
							Toast.LENGTH_SHORT).show();
				} else if ("3".equals(message.trim())){
					// For "3" and "4" a toast is shown and the screen closes.
					Toast.makeText(PostQingJiaActivity.this, "时间格式错误!",
							Toast.LENGTH_SHORT).show();
					finish();
				} else if ("4".equals(message.trim())){
					Toast.makeText(PostQingJiaActivity.this, "提交失败!",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// Any other value, including "" from an empty response, counts as a network
					// error and the screen stays open.
					Toast.makeText(PostQingJiaActivity.this, "网络异常错误！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
}
