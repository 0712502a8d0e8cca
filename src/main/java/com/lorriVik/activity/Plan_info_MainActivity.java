/*
 * Lets the user record a work entry made of a status from a spinner, a start and an end date-time
 * taken from picker dialogs, and a location chosen in LocationActivity, then sends it to a server.
 * The shared field flag tells the shared date and time listeners whether they are filling the
 * start or the end value. Three booleans force the order start date, start time, end date, end
 * time. Save validates the form and starts PostDataAsyncTask, which calls postData and
 * PostDataForServer on a background thread and reports the server status in a toast.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Plan_info_MainActivity extends Activity implements View.OnClickListener {

	EditText time = null; 

	Spinner Stats = null;
	Button btnback;
	Button btnsave ;
	private EditText mStartTime ;
	private EditText mEndTime ;
	private EditText mHours ;
	
	/**
	 * Spinner labels. The selected label is URL-encoded and sent as the Status parameter.
	 */
	private String[] info =new String[]{
			"计划","已完成"
	};
	/**
	 * Ids passed to showDialog. Activity calls onCreateDialog once per id and reuses that dialog,
	 * so the pickers open at the date and time of their first creation.
	 */
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;

	private Calendar c = null;
	/**
	 * Date and time parts are kept apart and joined with a space, both for the text fields and for
	 * parsing with the "yyyy-M-d H:m" pattern.
	 */
	private String strGetStartDate = "2013-01-01";
	private String strGetStartTime = "00:00";
	private String strGetEndDate = "2013-01-01";
	private String strGetEndTime = "00:00";
	String strGetAllDetails = "";
	
	/**
	 * 0 sends picker results to the start fields and 1 to the end fields. Each button sets it just
	 * before showDialog.
	 */
	private int flag = 0;
	/**
	 * Set by picking a start date. Gates the start time button.
	 */
	private boolean flagbooleanstart = false;
	/**
	 * Set by picking a start time. Gates the end date button.
	 */
	private boolean flagbooleanenddata = false;
	/**
	 * Set by picking an end date whose start and end strings both parse. Gates the end time
	 * button.
	 */
	private boolean flagbooleanendtime= false;
	
	SharedPreferences sp = null;
	String strGetAccessToken = null;
	String strGetUID = null;
	/**
	 * URL-encoded location text set in onActivityResult. It stays null until a location comes
	 * back.
	 */
	String ProductList = null;
   /**
     * 工作记录提交地址
    **/
    private static final String EngineerWorkRecordAddInfo = "http://www.workrecord-server.example/AndroidServer/CRM/EngineerWorkRecordAdd.aspx";
    private Context ctx = this;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_info__main);
		Stats = (Spinner)findViewById(R.id.txtApplyUser);
		
		btnback = (Button) findViewById(R.id.btnBack);
		btnsave = (Button) findViewById(R.id.btnSave);
		mStartTime = (EditText) findViewById(R.id.txtQJStarttime);
		mEndTime = (EditText)findViewById(R.id.txtQJEndtime);
		mHours = (EditText)findViewById(R.id.txtQJHours);
		
		ArrayAdapter<String> infoadapter =new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, info);
		infoadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		Stats.setAdapter(infoadapter);
		
		
		Button mBtnStartDate = (Button) findViewById(R.id.btnSelectStartCalendar);
		Button mBtnStartTime = (Button) findViewById(R.id.btnSelectStartClock);
		mBtnStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = 0;
				showDialog(DATE_DIALOG);
			}
		});
		
		mBtnStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The start time can only be chosen after a start date has been picked.
				if (flagbooleanstart) {
					flag = 0;
					showDialog(TIME_DIALOG);
				}else{
					Toast.makeText(Plan_info_MainActivity.this, "请设置日期", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		Button mBtnEndDate = (Button) findViewById(R.id.btnSelectEndCalendar);
		Button mBtnEndTime = (Button) findViewById(R.id.btnSelectEndClock);
		
		mBtnEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The end date needs a start time first, because flagbooleanenddata is set only in
				// the start time callback.
				if (flagbooleanenddata) {
					flag = 1;
					showDialog(DATE_DIALOG);
				}else{
					Toast.makeText(Plan_info_MainActivity.this, "请设置开始时间", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		mBtnEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The end time needs an end date picked after the start time.
				if (flagbooleanendtime) {
					flag = 1;
					showDialog(TIME_DIALOG);
				}else{
					Toast.makeText(Plan_info_MainActivity.this, "请设置结束日期", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		sp = ctx.getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		strGetAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		
		// Clearing the stored location means an old value cannot be read back when
		// LocationActivity returns.
		SharedPreferences.Editor editor = sp.edit(); // 清空定位信息
		editor.putString("locationDetails", "");
		editor.commit(); // 提交更新
		
		/**
		 * 选择地理位置
		 */
		Button Button1 = (Button) findViewById(R.id.layoutAddDetails1);
		Button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Plan_info_MainActivity.this,
						LocationActivity.class);
				// Request code 1. onActivityResult does not check it; it only checks the result
				// code.
				startActivityForResult(intent, 1);
			}
		});
		
		RelativeLayout mLayoutAdd = (RelativeLayout) findViewById(R.id.layoutAddDetails);
		mLayoutAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Plan_info_MainActivity.this,
						LocationActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		
		
		btnsave.setOnClickListener(this);
		btnback.setOnClickListener(this);		
	}
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The location is read from shared preferences under "locationDetails", not from the
		// returned Intent.
		if(resultCode == RESULT_OK){
			SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
			String locationlocationDetails = sp.getString("locationDetails", "");
			strGetAllDetails = locationlocationDetails;
			
			try {
				// If encoding throws, ProductList keeps its earlier value.
				ProductList = URLEncoder.encode(strGetAllDetails, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG:
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dp, int year, int month,
						int dayOfMonth) {
					if (flag == 0) {
						
						// DatePicker months are zero-based, hence month + 1. Parts are not
						// zero-padded (for example 2013-3-5), which matches the single-letter
						// pattern used below.
						strGetStartDate = (new StringBuilder().append(year).append("-")
						.append((month + 1)).append("-").append(dayOfMonth)
						.toString());
						mStartTime.setText(strGetStartDate+" "+strGetStartTime);
						flagbooleanstart = true;
					}else{
						
						strGetEndDate = (new StringBuilder().append(year).append("-")
								.append((month + 1)).append("-").append(dayOfMonth)
								.toString());
						mEndTime.setText(strGetEndDate+" "+strGetEndTime);
						 SimpleDateFormat   df   =   new   SimpleDateFormat("yyyy-M-d H:m");//设置日期格式  
						 try {  
							 Date   d1=df.parse(strGetStartDate+" "+strGetStartTime);  
							 Date   d2=df.parse(strGetEndDate+" "+strGetEndTime);  
							 long diff = d2.getTime() - d1.getTime();  														   
							 long days = diff / (1000 * 60 * 60 * 24);
							
						
							// Reached only when both date-time strings parse; a ParseException
							// leaves the end time button locked.
							flagbooleanendtime = true;
						 }catch (Exception e) {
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
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							if (flag == 0) {
								// Minutes are not padded, so 9:05 becomes "9:5".
								strGetStartTime = (new StringBuilder().append(hourOfDay).append(":").append(minute).toString());
								mStartTime.setText(strGetStartDate+" "+strGetStartTime);
								flagbooleanenddata = true;
							}else{
								strGetEndTime = (new StringBuilder().append(hourOfDay).append(":").append(minute).toString());
								mEndTime.setText(strGetEndDate+" "+strGetEndTime);
								
								 SimpleDateFormat   df   =   new   SimpleDateFormat("yyyy-M-d H:m");//设置日期格式  
								 try {  
									 long diff;
									  long day;
									  long hour;
									  long min;
	
										 Date   d1=df.parse(strGetStartDate+" "+strGetStartTime);  
										 Date   d2=df.parse(strGetEndDate+" "+strGetEndTime);  
										 diff = d2.getTime() - d1.getTime();  														   

										 // Example: start 2013-1-1 8:0 and end 2013-1-2 9:30 give
										 // diff 91,800,000 ms. Then day = 1, hour = 25 - 24 = 1,
										 // min = 1530 - 1440 - 60 = 30, hours = 25, and hours1 =
										 // 25 * 60 + 30 = 1530 total minutes written to mHours. If
										 // diff is zero or negative, mHours is left as it was.
										 if(diff>0){
											 day = diff / (1000 * 60 * 60 * 24);
											 hour = (diff / (1000 * 60 * 60) - day * 24);
											 min = ((diff / (1000 * 60)) - day * 24 * 60 - hour * 60);
											 long hours = diff / (1000*60*60);
											 // 总分钟数
											 long hours1 = hours * 60 + min;
											 mHours.setText(hours1+"");
										 }else {
											 Toast.makeText(Plan_info_MainActivity.this, "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
										}
									
									 // Clearing all three gates after any end time means a new
									 // choice must start again from the start date, whose button
									 // is never gated.
									 flagbooleanenddata = false;
									 flagbooleanendtime = false;
									 flagbooleanstart = false;
								 }catch (Exception e) {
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

	private String Category = "";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSave :
			
			// Milliseconds from now to the start time. It stays 0 when the start field is empty or
			// parsing throws, so the past-time check below does not fire in those cases.
			long difff = 0;
			if(mStartTime.length() != 	0){
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
				String curtime = df.format(curDate);
				try {
					Date d1 = df.parse(mStartTime.getText().toString());
					// Formatting now and parsing it back drops the milliseconds, so both dates
					// have whole-second precision.
					curDate = df.parse(curtime);	
					difff = d1.getTime()-curDate.getTime();
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			// Checks run in order, and only the first failing one shows its toast.
			if(mStartTime.length() == 0){
				Toast.makeText(this, "请选择开始时间!", Toast.LENGTH_SHORT).show();
				mStartTime.requestFocus();
			}else if(mEndTime.length() == 0){
				Toast.makeText(this, "请选择结束时间!", Toast.LENGTH_SHORT).show();
				mEndTime.requestFocus();
			}else if(difff < 0){
				Toast.makeText(this, "开始时间小于现在时间", Toast.LENGTH_SHORT).show();
				mHours.requestFocus();
			}else if(strGetAllDetails == ""){
				Toast.makeText(this, "没有添加定位信息", Toast.LENGTH_SHORT).show();
			}else {
				
				  // The request runs off the UI thread. The task's progress dialog blocks input
				  // until it finishes.
				  new PostDataAsyncTask(this).execute((Void) null);
			}
			break;
		default :
			break;
		}
	}
	/**
	 * Passed to CustomerHttpClient.connServerForResult. It is created on the UI thread, so its
	 * toasts run there; message codes 404 and 408 show a toast and all others are ignored.
	 */
	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 404:
				Toast.makeText(Plan_info_MainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(Plan_info_MainActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

    /**
     * Waits one second, then always throws, with the server status as the exception message;
     * doInBackground catches it and returns that message.
     */
    public void postData() throws Exception {
    	
        SystemClock.sleep(1000);
        Log.d("admin", "我进来了3333");
        String strGetStatus = PostDataForServer();
        throw new Exception(strGetStatus);  //通过异常返回状态
    }
    
    /**
     * Runs on the background thread. It returns the first "#"-separated field of the parsed
     * response, or "" when the response is empty.
     */
    public String PostDataForServer() throws UnsupportedEncodingException {
    	
    	String strStatus = "";
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		sp.getString("AccessToken", "");
		// The URL uses the access token read in onCreate and the UID read here.
		String strGetUID = sp.getString("UID", "");
	    
		Log.d("admin", "我进来了888");
		Category = Stats.getSelectedItem().toString();
		Log.d("admin", "Category--"+Category);
		String Category1 = URLEncoder.encode(Category, "utf-8");
		
		String time = mStartTime.getText().toString();
		String endTime =mEndTime.getText().toString();
		Log.d("admin", "endTime--"+endTime);
		
		// Location and status are already URL-encoded. The date-time strings are not, and the next
		// line only turns their spaces into %20.
		String strUrl =EngineerWorkRecordAddInfo + "?access_token=" + strGetAccessToken + "&uid="
		+ strGetUID + "&WorkStartDate="+ time+"&WorkEndDate="+ endTime+"&LocationInfo="
		+ ProductList+"&Status="+Category1;
		
		strUrl = strUrl.replaceAll(" ", "%20");
		Log.d("admin", "strUrl---"+EngineerWorkRecordAddInfo);
		String strResult = CustomerHttpClient.connServerForResult(strUrl,httpHandler);
		
		if (!strResult.equals("")) {
			Log.d("admin", "Result***" + strResult);

			// For example, a parsed result of "1#..." yields status "1".
			String getStatus = ParseJson.parseAddCrmInfo(strResult).split("#")[0];
			
			
			strStatus = getStatus;
			Log.e("admin", "Status***" + strStatus);
		} else {
			Log.d("admin", "\ufffd\u04bd\ufffd4\ufffd\u02e3\ufffd\ufffd\ufffd");
		}
		return strStatus;
		
	}
    /**
     * Shows a blocking spinner while postData runs, then maps the returned status to a toast.
     */
    private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog dialog;
        private final Context context;
        
        public PostDataAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(context);
            dialog.setProgressStyle( ProgressDialog.STYLE_SPINNER  );
            dialog.setMessage(context.getString(R.string.post_data_show));
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... ignored) {
            String returnMessage = null;
            try {
            	postData();
            } catch (Exception e) {
                // The exception message is the status string from PostDataForServer.
                returnMessage = e.getMessage();
            }

            return returnMessage;
        }

        @Override
        protected void onPostExecute(String message) {
            dialog.dismiss();
            Log.e("admin", "message--"+message);
            // A null message gives no toast. A status of "" from an empty response falls through
            // to the generic error toast.
            if (message != null) {
                // Status 2 means failure, 1 means success and closes the screen, 3 means the
                // category was empty, and anything else shows the generic error.
                if ("2".equals(message.trim()))
                {
                    Toast.makeText(Plan_info_MainActivity.this, "添加失败!", Toast.LENGTH_SHORT).show();
                }
                else if("1".equals(message.trim()))
                {
                    Toast.makeText(Plan_info_MainActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    finish();
                    
                }
                else if("3".equals(message.trim()))
                {
                    Toast.makeText(Plan_info_MainActivity.this, "任务分类为空", Toast.LENGTH_SHORT).show();
                    
                }
                else {
                    Toast.makeText(Plan_info_MainActivity.this, "异常处理", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

}
