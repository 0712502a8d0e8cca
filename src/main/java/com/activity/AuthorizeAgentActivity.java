/*
 * Lets the user delegate their authority to a colleague for a chosen time window. On creation a
 * background thread fetches the staff list into lstApproval and then signals mHandler, which
 * attaches the adapter to the spinner on the main thread. Four buttons open two shared pickers,
 * one for dates and one for times, and flag tells the pickers whether to update the start fields
 * or the end fields. Submitting checks that the start is not before the current minute and that
 * the end is after the start. PostDataAsyncTask then calls postData, whose status code comes back
 * as an exception message and selects the toast shown.
 */
package com.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.data.Approval;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeAgentActivity extends Activity {	
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	static final int DATE_DIALOG_ID = 0;	
	/**
	 * Both fields only display "date time" text assembled by the picker callbacks, and
	 * PostDataForServer reads that text back as the start and end parameters.
	 */
	private EditText mStartTime, mEndTime;
	
	private Calendar c = null;
	
	// 设置默认日期时间
	private String strGetStartDate = "2013-01-01";
	/**
	 * Dates and times are kept separately so one picker can replace its half while the other half
	 * keeps its earlier value; the submit handler joins them with a space and parses the result
	 * with "yyyy-M-d H:m".
	 */
	private String strGetStartTime = "00:00";
	private String strGetEndDate = "2013-01-01";
	private String strGetEndTime = "00:00";
	/**
	 * 0 selects the start fields and 1 the end fields; the buttons set it just before showDialog,
	 * and the picker callbacks read it.
	 */
	private int flag = 0;
	
	String strGetAccessToken;
	String strGetUID;
	ArrayAdapter<Approval> AdapterApproval;
	private Spinner spinnerApproval;
	/**
	 * Backing list of the spinner adapter; it is filled off the main thread and becomes visible
	 * only once mHandler attaches the adapter.
	 */
	List<Approval> lstApproval = new ArrayList<Approval>();
	/**
	 * Created on the main thread, so handleMessage runs there; it ignores the message content and
	 * just binds the filled adapter to the spinner.
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	spinnerApproval.setAdapter(AdapterApproval);
        }
	};	
	
	/**
	 * Shows a toast for messages whose what is 408 or 404 and ignores any other code; it is passed
	 * to CustomerHttpClient calls that run on worker threads.
	 */
	private Handler httpHandler = new Handler() { 
		public void handleMessage(Message msg) {   
            switch (msg.what) { 
            case(408): // 连接失败  
            	Toast.makeText(AuthorizeAgentActivity.this, "连接失败", Toast.LENGTH_SHORT).show(); 
                    break;
            case(404): // 请求失败  
            	Toast.makeText(AuthorizeAgentActivity.this, "请求失败", Toast.LENGTH_SHORT).show();  
                    break;
            } 
        } 
	}; 
	
	public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat","PostChuChaiActivity.OnCreate()") ; 
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.post_authorizeagent);
		
		// 获取开始时间
		mStartTime = (EditText)findViewById(R.id.txtQJStarttime);
		// 获取结束时间
		mEndTime = (EditText)findViewById(R.id.txtQJEndtime);
		// TYPE_NULL keeps the soft keyboard from opening, so text reaches these fields only
		// through the picker callbacks.
		mStartTime.setInputType(InputType.TYPE_NULL);
		mEndTime.setInputType(InputType.TYPE_NULL);		
		Button mBtnStartDate = (Button)findViewById(R.id.btnSelectStartCalendar);
		Button mBtnStartTime = (Button)findViewById(R.id.btnSelectStartClock);
		
		// ************************被授权人下拉列表******************************
		AdapterApproval = new ArrayAdapter<Approval>(AuthorizeAgentActivity.this,
				android.R.layout.simple_spinner_item, lstApproval);
		AdapterApproval
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// ************************************************************************
		
		mBtnStartDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// showDialog builds each dialog once through onCreateDialog and reuses it
				// afterwards, so the callbacks read flag when the user confirms rather than
				// capturing it; setting 0 here targets the start fields.
				flag = 0;
				showDialog(DATE_DIALOG);
			}
		});
		mBtnStartTime.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flag = 0;
				showDialog(TIME_DIALOG);
			}
		});
		
		Button mBtnEndDate = (Button)findViewById(R.id.btnSelectEndCalendar);
		Button mBtnEndTime = (Button)findViewById(R.id.btnSelectEndClock);
		mBtnEndDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flag = 1;
				showDialog(DATE_DIALOG);
			}
		});
		mBtnEndTime.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flag = 1;
				showDialog(TIME_DIALOG);
			}
		});
		
		// Uses the same preference file and keys that PostDataForServer reads again later when it
		// submits.
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		strGetAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		spinnerApproval = (Spinner) findViewById(R.id.spinnerApproval);

		
		// The network request runs on a plain thread, so the adapter is attached only later in
		// mHandler rather than here.
		new Thread() {
			public void run() {

				String strUrl2 = "http://www.ralrofen.com/AndroidServer/StaffInfo.aspx?"
						+ "access_token=" + strGetAccessToken + "&uid="  + strGetUID;
				
				String strResult2 = CustomerHttpClient.connServerForResult(strUrl2, httpHandler);				
				// An empty reply skips parsing and sends nothing to mHandler, so the spinner is
				// left without an adapter.
				if (!strResult2.equals("")) {	
					JSONArray jsonArray2 = null;		
					
					try {						
						// Expects an object with a "List" array whose entries carry "username" as
						// the id and "realname" as the name.
						jsonArray2 = new JSONObject(strResult2).getJSONArray("List");	
						int jsonLen2 = jsonArray2.length();
						
						for (int i = 0; i < jsonLen2; i++) {
							
							String getName = jsonArray2.getJSONObject(i).getString("realname"); // realname
							String getID = jsonArray2.getJSONObject(i).getString("username"); // username							 
							Approval approval = new Approval(getID, getName);
							
							lstApproval.add(approval);							
						}
						
					} catch (JSONException e) {
						e.printStackTrace();						
					}		
					// Sent even after a JSONException, so any entries added before the failing
					// element are still shown.
					mHandler.sendEmptyMessage(1);
				}
			}
		}.start();	
		
		Button mBtnBack = (Button)findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AuthorizeAgentActivity.this.finish();
			}
		});
		
		Button mBtnSubmit = (Button)findViewById(R.id.btnSave);
		mBtnSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {									
				 // Single-letter pattern fields accept the unpadded values the pickers build; for
				 // example, hour 9 and minute 5 are stored as "9:5". Formatting the current time
				 // and parsing it back drops the seconds, so a start set to the current minute
				 // passes the check below.
				 SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d H:m"); 
				 Date curDate  =   new  Date(System.currentTimeMillis()); 
				 String curtime = df.format(curDate);
				 
				 Date d1 = null;
				 Date d2 = null;
				 try {
					d1 = df.parse(strGetStartDate + " " + strGetStartTime);
					d2 = df.parse(strGetEndDate + " " + strGetEndTime);
					curDate = df.parse(curtime);
				} catch (ParseException e) {
					e.printStackTrace();
				}  
				
				 // 计算授权时长
				long diff = d2.getTime() - d1.getTime();
				// Example: a start at the current minute gives a difference of 0 and is accepted.
				// An end equal to the start gives diff 0 and is rejected with a toast.
				if (d1.getTime() - curDate.getTime() >= 0) {
					if (diff > 0) {
						new PostDataAsyncTask(AuthorizeAgentActivity.this)
					         .execute((Void) null);			
					}else{
						Toast.makeText(AuthorizeAgentActivity.this, "起始时间大于等于结束时间", Toast.LENGTH_SHORT)
						.show();
					}	
				} else {
					Toast.makeText(AuthorizeAgentActivity.this, "起始时间小于当天时间！",
							Toast.LENGTH_SHORT).show();
				}		
			}
		});		
	}
	
	public void postData() throws Exception {		
		// Blocks the background thread for one second before the request, so the progress dialog
		// stays up at least that long.
		SystemClock.sleep(1000); // 一秒
		String strGetStatus = PostDataForServer();
		
		// The status is delivered as the exception message; doInBackground catches the exception
		// and returns that message as the task result.
		throw new Exception(strGetStatus);
	}
	
	/**
	 * 向服务端传递
	 * @return 状态（成功与否判断）
	 */
	public String PostDataForServer() {
		// Stays "" when the server reply is empty; otherwise it holds whatever
		// ParseJson.parsePostDataUrl extracts, which onPostExecute compares against known codes.
		String strStatus = "";		

		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",MODE_PRIVATE);
		String strAccessToken = sp.getString("AccessToken", "");
		String strGetUID = sp.getString("UID", "");			
		// 被授权人
		String strApprovalUserName = ((Approval) spinnerApproval.getSelectedItem()).GetID();
		
		String strStartTime = mStartTime.getText().toString().trim();
		String strEndTime = mEndTime.getText().toString().trim();
		
		// 向服务器传数据
		String strUrl = "http://www.ralrofen.com/AndroidServer/AuthorizeAgent.aspx?access_token="
				+ strAccessToken + "&uid=" + strGetUID + "&agentusername="	+ strApprovalUserName	
				+ "&starttime=" + strStartTime + "&endtime=" + strEndTime;				
		// The field texts contain a space between date and time, so spaces are encoded as %20
		// before the request.
		strUrl=strUrl.replaceAll(" ", "%20");
		
		String strResult = CustomerHttpClient.connServerForResult(strUrl, httpHandler);		
				
		if (!strResult.equals("")) {				
			String strGetContent = ParseJson.parsePostDataUrl(strResult);
			strStatus = strGetContent;
		}

		return strStatus;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:		
			// The picker opens at the current date only when it is first created, because managed
			// dialogs are reused on later showDialog calls.
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this,					
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {	
							
							if(flag == 0){
								// DatePicker months start at 0, hence month+1, so index 2 becomes
								// "3"; no zero padding is added, which matches the "yyyy-M-d"
								// parse pattern.
								strGetStartDate = year + "-" + (month+1) + "-" + dayOfMonth;								
								// 显示
								mStartTime.setText(strGetStartDate + " " + strGetStartTime);
							}else{
								strGetEndDate = year + "-" + (month+1) + "-" + dayOfMonth;								
								// 显示
								mEndTime.setText(strGetEndDate + " " + strGetEndTime);
							}
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			
			break;
		case TIME_DIALOG:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							
							if(flag == 0){
								strGetStartTime = hourOfDay + ":" + minute;								
								// 显示	
								mStartTime.setText(strGetStartDate + " " + strGetStartTime);
							}else{
								strGetEndTime = hourOfDay + ":" + minute;								
								// 显示	
								mEndTime.setText(strGetEndDate + " " + strGetEndTime);
							}
						}
					}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
			break;
		}
		return dialog;
	}
	
	public void onResume() {
		Log.w("Baidu Mobstat","PostChuChaiActivity.OnResume()") ; 
		super.onResume();
		StatService.onResume(this);
	}
	
	public void onPause() {
		Log.w("Baidu Mobstat","PostChuChaiActivity.onPause()") ; 
		super.onPause();
		StatService.onPause(this);
	}
	
	/**
	 * 发送数据
	 * 
	 */
	private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {
		/**
		 * Created in onPreExecute on the main thread and dismissed in onPostExecute.
		 */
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
			// Not cancelable, so the user cannot dismiss it while the request runs.
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * 在后台提交结果
		 */
		@Override
		protected String doInBackground(Void... ignored) {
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
			
			// null arrives only when postData throws an exception without a message, and it shows
			// the connection error toast.
			if(message!=null){
				// "1" reports success and closes the screen; "2", "3", "4" and "7" map to the
				// toasts below, and any other text shows nothing.
				if ("1".equals(message.trim())) { // successful		
					Toast.makeText(AuthorizeAgentActivity.this, "授权成功!", Toast.LENGTH_SHORT).show();
					AuthorizeAgentActivity.this.finish();	
					
				}else if("2".equals(message.trim())){
					Toast.makeText(AuthorizeAgentActivity.this, "起始时间大于结束时间！", Toast.LENGTH_SHORT).show();
					
				}else if("3".equals(message.trim())) {
					Toast.makeText(AuthorizeAgentActivity.this, "起始时间小于当天时间！", Toast.LENGTH_SHORT).show();
					
				}else if("4".equals(message.trim())) {
					Toast.makeText(AuthorizeAgentActivity.this, "同一时间段重复授权！", Toast.LENGTH_SHORT).show();
					
				}else if("7".equals(message.trim())) {
					Toast.makeText(AuthorizeAgentActivity.this,	"异常错误！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(AuthorizeAgentActivity.this, "连接错误！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
