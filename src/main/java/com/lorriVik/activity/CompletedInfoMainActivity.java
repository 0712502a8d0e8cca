/*
 * Shows one finished work record fetched from the server and lets the user change or delete it.
 * onCreate reads the work id from the launching Intent and the token and uid from shared
 * preferences, then starts a background request. Each request runs HttpTask on its own thread and
 * hands the response to one of the Handler fields, which run on the main thread and parse it with
 * ParseJson. The fetch handler fills the form through showText, and the delete and update handlers
 * show a toast through showall. The date and time dialogs rebuild the start and end text and work
 * out the hours between them.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Entity.AddJobLogg;
import com.Entity.Completed;
import com.Entity.Customer;
import com.Entity.Lin;
import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CompletedInfoMainActivity extends Activity implements
		OnClickListener {
	private TextView mTitle;
	private EditText mApplyUser;// 工单号
	private EditText mApplyDate;// 分类
	private EditText WorkDescription;// 内容简述
	private EditText mStats;// 状态
	private EditText mWorkFlowStatus;
	private EditText txt,address;
	private EditText txtDetails1;
	private TextView txtDetails4, txtDetails5, txtDetails6, txtDetails7,
			txtDetails8, txtDetails9, txtDetails10, txtDetails11, txtDetails12;
	private EditText FahuoStatus;
	private EditText ShouStatus;
	private EditText mStartTime;// 开始时间
	private EditText mHours;// 时长
	private EditText mEndTime;// 结束时间
	private EditText mApprovalDepart;
	private EditText mApprovalStatus;

	/**
	 * Ids passed to onCreateDialog; several of the other dialog constants share the value 1 with
	 * TIME_DIALOG.
	 */
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	private static final int DIALOG = 1;
	private static final int DIALOGbaoxiao = 2;
	private static final int DIALOGchaigou = 1;
	private Button CrmDelete;
	private Button CrmUpdate;

	List<Lin> listLin = new ArrayList<Lin>();
	List<AddJobLogg> listJobLogg = new ArrayList<AddJobLogg>();
	List<Customer> lstApproval = new ArrayList<Customer>();
	private Calendar c = null;
	/**
	 * Unpadded date and time parts that the pickers overwrite; the picker callbacks join and parse
	 * them as "yyyy-M-d H:m", so they must keep that shape.
	 */
	private String strGetStartDate = "2013-01-01";
	private String strGetStartTime = "00:00";
	private String strGetEndDate = "2013-01-01";
	private String strGetEndTime = "00:00";
	/**
	 * Chooses which pair of fields a picker writes: 0 means the start date and time, any other
	 * value means the end date and time.
	 */
	private int flag = 0;
	private boolean flagbooleanstart = false;
	private boolean flagbooleanenddata = false;
	private boolean flagbooleanendtime = false;
	private String mGetLinID = null;
	private String mGetCustomerID = null;
	private String strAccessToken;
	private String strGetType;
	private String strGetUID;
	private String strGetAllDetails;
	private String strGetAccessToken;
	private String strGetApplyID;
	private String ProductList;
	String resultinfo = null;
	String sOrderNo = null;
	int sid = 0;
	/**
	 * Parsed fetch result; it stays null until switchTitleHandler gets a successful response.
	 */
	Completed datainfo = null;

	SharedPreferences sp;

	private static final String WorkForFinishedDetailInfo = "http://www.workserver.example/AndroidServer/CRM/WorkForFinishedDetail.aspx";
	private static final String EngineerWorkRecordModifyInfo = "http://www.workserver.example/AndroidServer/CRM/EngineerWorkRecordModify.aspx";
	private static final String EngineerWorkRecordDeleteInfo = "http://www.workserver.example/AndroidServer/CRM/EngineerWorkRecordDelete.aspx";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_completed_info_main);
		// These are the same preferences that are read again below; the token read here is the one
		// sent with the delete and update requests.
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		strGetAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		Intent intent = getIntent();
		Completed data = (Completed) intent
				.getSerializableExtra("CompletedContentInfo");
		// The caller must put a Completed under "CompletedContentInfo"; its id keys the fetch,
		// delete and update requests.
		sid = data.getId();
		Log.d("admin", "sid---" + sid);

		mStartTime = (EditText) findViewById(R.id.txtQJStarttime);
		mEndTime = (EditText) findViewById(R.id.txtQJEndtime);
		mHours = (EditText) findViewById(R.id.txtQJHours);

		sp = this.getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		strAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		// Clears the stored detail strings so onActivityResult does not pick up values left over
		// from an earlier screen.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("CaiGouAllDetails1", "");
		editor.putString("CaiGouAllMoney1", "");
		editor.commit();
		// Safe before the remaining findViewById calls: the reply reaches switchTitleHandler on
		// the main thread, which is still busy in onCreate, so showText runs only after every view
		// has been found.
		showKehuInfo();

		mTitle = (TextView) this.findViewById(R.id.txtTitle);
		mApplyUser = (EditText) this.findViewById(R.id.txtApplyUser);
		mApplyDate = (EditText) this.findViewById(R.id.txtApplyDate);
		WorkDescription = (EditText) this.findViewById(R.id.WorkDescription);
		mStats = (EditText) this.findViewById(R.id.Stats);
		mApprovalStatus = (EditText) this.findViewById(R.id.txtApprovalStatus);
		address= (EditText) this.findViewById(R.id.text1);
		txt = (EditText) this.findViewById(R.id.text);
		txtDetails1 = (EditText) this.findViewById(R.id.txtDetails1);
		Button btnBack = (Button) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; any other result leaves ProductList unchanged.
		if (resultCode == -1) {
			SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
					Context.MODE_PRIVATE);
			strGetAllDetails = sp.getString("CaiGouAllDetails1", "");
			try {
				ProductList = URLEncoder.encode(strGetAllDetails, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Created as a field, so it binds to the main thread's Looper and can touch views. It expects
	 * arg1 1 with the response body as a StringBuffer in obj; arg1 0 and any other value are
	 * ignored.
	 */
	private Handler switchTitleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				break;
			case 1:
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				datainfo = ParseJson.parseCompletedMaininfo(resultStr);
				Log.d("admin", "datainfo--" + datainfo.toString());
				showText();
				break;
			}
		}
	};
	/**
	 * Copies the parsed record into the form. Only these eight fields are filled, and the work
	 * title goes into the address field.
	 */
	private void showText() {
		mApplyUser.setText(datainfo.getOrderNo());
		mApplyDate.setText(datainfo.getCategory());
		mStartTime.setText(datainfo.getWorkStartDate());
		mHours.setText(datainfo.getHours());
		mEndTime.setText(datainfo.getWorkEndDate());
		address.setText(datainfo.getWorkTitle());
		WorkDescription.setText(datainfo.getWorkDescription());
		mStats.setText(datainfo.getWorkStatus());
	}

	/**
	 * Handles the delete reply the same way as updateInfoHandler: parse the status code, then
	 * report it through showall.
	 */
	private Handler deletInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				break;
			case 1:
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				resultinfo = ParseJson.parseKehuDelete(resultStr);
				Log.d("admin", "resultinfo--" + resultinfo);
				showall();
				break;

			}
		}

	};

	/**
	 * Maps the server's status code to a toast: "1" means success, "2" means failure, "5" means an
	 * empty id, and anything else is treated as an unexpected case.
	 */
	private void showall() {
		if (resultinfo.equals("1")) {
			Toast.makeText(CompletedInfoMainActivity.this, "操作成功",
					Toast.LENGTH_LONG).show();
		} else if (resultinfo.equals("2")) {
			Toast.makeText(CompletedInfoMainActivity.this, "操作失败",
					Toast.LENGTH_LONG).show();
		} else if (resultinfo.equals("5")) {
			Toast.makeText(CompletedInfoMainActivity.this, "id为空",
					Toast.LENGTH_LONG).show();

		} else {
			Toast.makeText(CompletedInfoMainActivity.this, "异常情况",
					Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Builds a GET URL carrying the token, the uid and the work id taken from the Intent.
	 */
	void showKehuInfo() {
		String contentUrl = WorkForFinishedDetailInfo + "?access_token="
				+ strAccessToken + "&uid=" + strGetUID + "&workid=" + sid;
		// the access token is masked in the log
		Log.d("admin", "contentUrl--" + contentUrl.replace(
				"access_token=" + strAccessToken, "access_token=***"));

		// The network call runs off the main thread; its result comes back only through
		// switchTitleHandler.
		Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
		myThread.start();
	}

	/**
	 * Reports the screen as active to the Baidu statistics SDK; onPause reports the matching
	 * pause.
	 */
	public void onResume() {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			// Sends the record id from the Intent as workRecordid, so it deletes the same record
			// that was fetched.
			String DeleteUrl = EngineerWorkRecordDeleteInfo + "?access_token="
					+ strGetAccessToken + "&uid=" + strGetUID + "&workRecordid=" + sid;
			Thread deleteThread = new Thread(new HttpTask(DeleteUrl,
					deletInfoHandler));
			deleteThread.start();
			// finish is called right after the thread starts, without waiting for the reply; the
			// request keeps running on its own thread and deletInfoHandler still receives the
			// result.
			finish();
			break;
		case R.id.update:
			try {
				getUpdate();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			finish();
			break;
		}

	}

	/**
	 * Reads the current form values, so edits made in the fields or set through the pickers are
	 * what gets sent.
	 */
	private void getUpdate() throws UnsupportedEncodingException {
		String Category = mApplyDate.getText().toString();
		String Hours = mHours.getText().toString();
		String time1 = mStartTime.getText().toString();
		String endTime1 = mEndTime.getText().toString();
		String WorkDescriptionInfo1 = WorkDescription.getText().toString();

		// Category, description and both dates are URL-encoded as UTF-8 so that spaces and
		// non-ASCII text survive in the query string.
		String CustomerName = URLEncoder.encode(Category, "utf-8");
		String WorkDescriptionInfo = URLEncoder.encode(WorkDescriptionInfo1,
				"utf-8");
		String time = URLEncoder.encode(time1, "utf-8");
		String endTime = URLEncoder.encode(endTime1, "utf-8");
		String UpdateUrl = EngineerWorkRecordModifyInfo + "?access_token="
				+ strGetAccessToken + "&uid=" + strGetUID + "&workRecordid="
				+ sid + "&Category=" + CustomerName + "&WorkDescription="
				+ WorkDescriptionInfo + "&WorkStartDate=" + time
				+ "&WorkEndDate=" + endTime + "&Hours=" + Hours;
		// the access token is masked in the log
		Log.d("admin", "UpdateUrl---" + UpdateUrl.replace(
				"access_token=" + strGetAccessToken, "access_token=***"));
		Thread updateThread = new Thread(new HttpTask(UpdateUrl,
				updateInfoHandler));
		updateThread.start();

	}

	/**
	 * Handles the reply to the update request sent from getUpdate.
	 */
	private Handler updateInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				break;
			case 1:
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				resultinfo = ParseJson.parseKehuDelete(resultStr);
				Log.d("admin", "resultinfo--" + resultinfo);
				showall();
				break;

			}
		}

	};

	/**
	 * Builds the picker dialogs on demand. Each picker starts at the current date or time from a
	 * fresh Calendar, not at the values already in the form.
	 */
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
							// Month from DatePicker is zero-based, hence month + 1; for example,
							// picking 5 March gives "2013-3-5".
							if (flag == 0) {
								strGetStartDate = new StringBuilder().append(
										year).append("-").append(month + 1)
										.append("-").append(dayOfMonth)
										.toString();
								mStartTime.setText(new StringBuilder()
										.append(strGetStartDate).append(" ")
										.append(strGetStartTime).toString());
								flagbooleanstart = true;
							} else {

								strGetEndDate = new StringBuilder()
										.append(year).append("-")
										.append(month + 1).append("-")
										.append(dayOfMonth).toString();
								mEndTime.setText(new StringBuilder()
										.append(strGetEndDate).append(" ")
										.append(strGetEndTime).toString());
								// This format matches the unpadded strings the callbacks build,
								// such as "2013-3-5 8:5"; a parse failure is only logged and
								// leaves the hours field unchanged.
								SimpleDateFormat df = new SimpleDateFormat(
										"yyyy-M-d H:m");
								try {
									Date d1 = df.parse(new StringBuilder()
											.append(strGetStartDate)
											.append(" ")
											.append(strGetStartTime)
											.toString());
									Date d2 = df.parse(new StringBuilder()
											.append(strGetEndDate).append(" ")
											.append(strGetEndTime).toString());
									// On a date change this branch sets only the end date and time
									// text and a flag; the hours are worked out in the time
									// callback.
									long diff = d2.getTime() - d1.getTime();// 这样得到的差值是毫秒级别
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
							// A start-time pick leaves mHours alone; only picking an end time
							// recomputes it.
							if (flag == 0) {
								strGetStartTime = new StringBuilder()
										.append(hourOfDay).append(":")
										.append(minute).toString();
								mStartTime.setText(new StringBuilder()
										.append(strGetStartDate).append(" ")
										.append(strGetStartTime).toString());
								flagbooleanenddata = true;
							} else {

								strGetEndTime = new StringBuilder()
										.append(hourOfDay).append(":")
										.append(minute).toString();
								mEndTime.setText(new StringBuilder()
										.append(strGetEndDate).append(" ")
										.append(strGetEndTime).toString());

								SimpleDateFormat df = new SimpleDateFormat(
										"yyyy-M-d H:m");
								try {
									Date d1 = df.parse(new StringBuilder()
											.append(strGetStartDate)
											.append(" ")
											.append(strGetStartTime)
											.toString());
									Date d2 = df.parse(new StringBuilder()
											.append(strGetEndDate).append(" ")
											.append(strGetEndTime).toString());
									long diff = d2.getTime() - d1.getTime();// 这样得到的差值是毫秒级别
									// The hours are updated only when the end is strictly after
									// the start; equal or reversed times show a warning toast
									// instead.
									if (diff > 0) {
										long days = diff / (1000 * 60 * 60 * 24);
										long hour = (diff / (60 * 60 * 1000) - days * 24);
										// Whole hours plus the leftover minutes as a fraction. For
										// example, 8:0 to 17:30 on the same day gives a difference
										// of 34,200,000 ms, so hour2 is 9, min2 is 570 − 540 = 30,
										// and the field shows "9.5".
										long hour2 = diff / (60 * 60 * 1000);
										long min2 = ((diff / (60 * 1000)) - hour2 * 60);
										mHours.setText(String.valueOf(hour2
												+ min2 / 60.0));
									}

									else {
										Toast.makeText(
												CompletedInfoMainActivity.this,
												"开始时间不能晚于结束时间",
												Toast.LENGTH_SHORT).show();
									}

									// Resets all three picker flags after each end-time pick,
									// whether or not the hours were updated.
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
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Checks msg.what rather than arg1 and shows a toast for 404 (request failed) and 408
	 * (connection failed); none of the HttpTask calls in this activity are given this handler.
	 */
	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(CompletedInfoMainActivity.this, "请求失败",
						Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(CompletedInfoMainActivity.this, "连接失败",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
