/*
 * Shows one work-log record and lets the user edit and resubmit it. onCreate reads the record
 * passed in the launching Intent, keeps its id, and starts a background HttpTask for the detail
 * request. switchTitleHandler parses that reply into datainfo and fills the form fields. The date
 * and time pickers write start and end parts into shared string fields and, once an end time is
 * picked, compute the hour count. getUpdate reads the form back and URL-encodes it into a modify
 * request, and updateInfoHandler turns the returned code into a toast.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Entity.AddJobLogg;
import com.Entity.Customer;
import com.Entity.JobLogg;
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
import java.util.Locale;

public class JobLoggInfoMainActivity extends Activity implements View.OnClickListener  {
	private TextView mTitle;
	private EditText mApplyUser;
	private EditText mApplyDate;
	private EditText mWorkFlowStatus;
	private EditText mApprovalStatus;
	private EditText mApprovalDepart;
	private EditText txt;
	private EditText txtDetails1;
	private TextView txtDetails4;
	private TextView txtDetails5;
	private TextView txtDetails6;
	private TextView txtDetails7;
	private TextView txtDetails8;
	private TextView txtDetails9;
	private TextView txtDetails10;
	private TextView txtDetails11;
	private TextView txtDetails12;
	SharedPreferences sp;
	private Button CrmDelete;
	private Button CrmUpdate;
	private EditText FahuoStatus;
	private EditText WorkDescription;
	private EditText ShouStatus;
	private String ProductList;
	private String strGetAllDetails;
	private String strGetType;
	private String strGetApplyID;
    private String strAccessToken;
    private String strGetUID;
    List<Lin> listLin=new ArrayList<Lin>();
    List<AddJobLogg> listJobLogg=new ArrayList<AddJobLogg>();
    List<Customer> lstApproval=new ArrayList<Customer>();
    private EditText address;
    private Calendar c = null;  
    /**
     * Dialog ids passed to onCreateDialog: 0 opens the date picker and 1 the time picker.
     */
    private static final int DATE_DIALOG = 0;  
    private static final int TIME_DIALOG = 1;  
    private static final int DIALOG = 1;
    private static final int DIALOGchaigou = 1;
    private static final int DIALOGbaoxiao = 2;
    private String strGetAccessToken;
    private static final String KeHuInfo="http://www.worklog.example/AndroidServer/CRM/GetCustomerInfo.aspx";
    private static final String LinxiInfo="http://www.worklog.example/AndroidServer/CRM/GetContactInfo.aspx";
    private static final String EngineerWorkRecordModifyInfo=" http://www.worklog.example/AndroidServer/CRM/EngineerWorkRecordModify.aspx";
    private static final String WorkForUnimplementedDetailInfo="http://www.worklog.example/AndroidServer/CRM/WorkForUnimplementedDetail.aspx";
    /**
     * Each picker replaces only its own half of a start or end value, so the shown text joins the
     * picked half with whatever the other half holds; picking only a start date, for example,
     * keeps the start time "00:00".
     */
    private String strGetStartDate = "2013-01-01";
    private String strGetStartTime = "00:00";  
    private String strGetEndDate = "2013-01-01";
    private String strGetEndTime = "00:00";
    private int flag = 0;//设置一个Flag，用于区别是开始时间还是结束时间
    private boolean flagbooleanstart=false;
    private boolean flagbooleanenddata=false;
    private boolean flagbooleanendtime=false;
    private String mGetLinID=null;    
    private  String mGetCustomerID=null;
    private EditText mStartTime;
	private EditText mEndTime;
	private EditText mHours;
	private RelativeLayout rl1;
	private RelativeLayout rl2;
	private RelativeLayout rl3;
	private RelativeLayout rl4;
	private RelativeLayout rl5;
	private RelativeLayout rl6;
	private RelativeLayout rl7;
	private RelativeLayout rl8;
	private RelativeLayout rl9;
	private RelativeLayout rl10;
	private RelativeLayout rl11;
	private RelativeLayout rl12;
	private TextView tags1;
	private TextView tags2;
	private TextView tags3;
	private TextView tags4;
	private TextView tags5;
	private TextView tags6;
	private TextView tags7;
	private TextView tags8;
	private TextView tags9;
	private TextView tags10;
	private TextView tags11;
	private TextView tags12;
	/**
	 * Result code from the last update or delete reply; showall reads it.
	 */
	String resultinfo = null;
	String sOrderNo =null;
	/**
	 * Work record id from the launching Intent; it is sent as workID in the detail request and as
	 * workid to AddMainActivity.
	 */
	int      sid      =0;
	/**
	 * Record parsed from the detail reply; it stays null until that reply arrives.
	 */
	JobLogg  datainfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    Log.w("Baidu Mobstat", "ApplyDetailsActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_logg_info_main);
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",MODE_PRIVATE);
		strGetAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		// The launching Intent must carry a JobLogg under "JobLoggContent"; without it data is
		// null and getId throws.
		JobLogg data = (JobLogg) this.getIntent().getSerializableExtra("JobLoggContent");   // 获取数据
		sid=data.getId();
		Log.d("admin", " sid--"+sid);
		
		
		mStartTime=(EditText)findViewById(R.id.txtQJStarttime);
	    mEndTime=(EditText)findViewById(R.id.txtQJEndtime);
	    mHours=(EditText)findViewById(R.id.txtQJHours);
		sp=getSharedPreferences("Cloudin_RalroFen",MODE_PRIVATE);
	    strAccessToken=sp.getString("AccessToken", "");
	    strGetUID=sp.getString("UID", "");
	    // Blanks "CaiGouAllDetails1" and "CaiGouAllMoney1" so a later onActivityResult reads only
	    // values saved after this screen opened.
	    SharedPreferences.Editor editor = sp.edit();
		editor.putString("CaiGouAllDetails1", "");
		editor.putString("CaiGouAllMoney1", "");
		editor.commit();
		// strAccessToken, strGetUID and sid are all set above and go into the request URL. The
		// reply reaches switchTitleHandler on the main thread, so it is handled only after
		// onCreate returns and the views below are bound.
		showKehuInfo();
		mTitle=(TextView)findViewById(R.id.txtTitle);
		mApplyUser = (EditText) findViewById(R.id.txtApplyUser);
		mApplyDate=(EditText)findViewById(R.id.txtApplyDate);
		WorkDescription=(EditText)findViewById(R.id.WorkDescription);
		mApprovalStatus=(EditText)findViewById(R.id.txtApprovalStatus);
		address=(EditText)findViewById(R.id.text1);
		txt=(EditText)findViewById(R.id.text);
	    txtDetails1=(EditText)findViewById(R.id.txtDetails1);
	   
	    final Button Btnadd = (Button) findViewById(R.id.delete);
	    Btnadd.setOnClickListener(new View.OnClickListener() {  
	          	
	              @Override  
	              public void onClick(View v) {   
	            	  
	              	  Intent intent = new Intent(JobLoggInfoMainActivity.this, AddMainActivity.class); 
	              	  // Returns without navigating while the detail reply has not yet filled
	              	  // datainfo.
	              	  if (datainfo == null) {
	              		  return;
	              	  }
	              	  Bundle bundle=new Bundle();
	     
	            	  // AddMainActivity receives the record id plus the work and order titles of
	            	  // the loaded record.
	            	  bundle.putInt("workid", sid);
	            	  bundle.putString("WorkTitle", datainfo.getWorkTitle());
	            	  bundle.putString("OrderTitle", datainfo.getOrderTitle());
	            	  
	            	  intent.putExtras(bundle);

	                  startActivity(intent); 	    
	            	  
	            	  
	              }  
	          });  
	    
		    Button btnBack = (Button) findViewById(R.id.btnBack);
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
			}
			});
		   
	}
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Only a RESULT_OK return is read; the details string saved under "CaiGouAllDetails1" is
        // URL-encoded as UTF-8 into ProductList.
        if(resultCode==RESULT_OK){  
        	SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",MODE_PRIVATE);
        	strGetAllDetails=sp.getString("CaiGouAllDetails1", "");
			try {
				ProductList=URLEncoder.encode(strGetAllDetails, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }  
        super.onActivityResult(requestCode, resultCode, data);  
    }  	
	/**
	 * Copies the parsed record into the form, so it must run only after datainfo is set; the order
	 * number and category go into the views named mApplyUser and mApplyDate.
	 */
	private void showText() {
		mApplyUser.setText(datainfo.getOrderNo());
		mApplyDate.setText(datainfo.getCategory());		
		mStartTime.setText(datainfo.getWorkStartDate());  
		mHours.setText(datainfo.getHours());
		mEndTime.setText(datainfo.getWorkEndDate());
		address.setText(datainfo.getWorkTitle());
		WorkDescription.setText(datainfo.getWorkDescription());
	}
	private void showall() {
		// Maps the server's result code to a toast: "1" success, "2" failure, "5" empty id, and
		// anything else a generic error message.
		if(resultinfo.equals("1")){
			Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
		}else if(resultinfo.equals("2")){
			Toast.makeText(this, "操作失败", Toast.LENGTH_LONG).show();
		}else if(resultinfo.equals("5")){
			Toast.makeText(this,"id为空", Toast.LENGTH_LONG).show();;	
		}else
			Toast.makeText(this, "异常情况", Toast.LENGTH_LONG).show();;
	
	
	
	}
	
	
	void showKehuInfo(){
		// Detail request with token, uid and sid as query parameters; the reply is delivered to
		// switchTitleHandler.
		String contentUrl = WorkForUnimplementedDetailInfo+ "?access_token="
				+ strAccessToken +"&uid="+strGetUID+"&workID="+sid; 
		Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
		myThread.start();
	}

	private Handler switchTitleHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Acts only when arg1 is 1, in which case obj holds the response body as a
			// StringBuffer.
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				final String resultStr = result.toString();
			
				datainfo = ParseJson
						.parseJobLoggMaininfo(resultStr);
				Log.d("admin", "datainfo--"+datainfo.toString());
				   showText();
			}

		};
	};
	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity.OnResume()");
		super.onResume();

		// Paired with StatService.onPause in onPause so the statistics library can measure time
		// spent on this screen.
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
		
		// R.id.delete closes the screen; R.id.update sends the modify request and then finishes
		// without waiting for its reply.
		case R.id.delete:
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
	
	
	private void getUpdate() throws UnsupportedEncodingException {
		// Reads each form field back; free text is URL-encoded as UTF-8 before going into the
		// query string, while Hours is appended as typed.
		String Category = mApplyDate.getText().toString();
		String Hours = mHours.getText().toString();
		String time = mStartTime.getText().toString();
		String adress1=  address.getText().toString();
		String endTime=  mEndTime.getText().toString();
		String WorkDescriptionInfo1=  WorkDescription.getText().toString();
		// CustomerName holds the encoded Category text and is sent as the Category parameter.
		String CustomerName = URLEncoder.encode(Category,"utf-8");
		String WorkTitleInfo = URLEncoder.encode(adress1,"utf-8");
		String WorkDescriptionInfo = URLEncoder.encode(WorkDescriptionInfo1,"utf-8");
		String UpdateUrl = EngineerWorkRecordModifyInfo + "?access_token="
				+ strGetAccessToken+"&uid="
				+ strGetUID + "&Category="+CustomerName+"&WorkDescription="+WorkDescriptionInfo+"&WorkStartDate="+URLEncoder.encode(time,"utf-8")+"&WorkEndDate="+URLEncoder.encode(endTime,"utf-8")+"&Hours="+Hours;
		// the full URL carries the access token, so only the endpoint is logged
		Log.d("admin", "UpdateUrl---"+EngineerWorkRecordModifyInfo);
		// The request runs on its own thread; updateInfoHandler receives the reply on the main
		// thread.
		Thread updateThread = new Thread(new HttpTask(UpdateUrl, updateInfoHandler));
		updateThread.start();
	}
	/**
	 * Same reply handling as updateInfoHandler: parse the result code into resultinfo, then show
	 * it.
	 */
	private Handler deletInfoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				final String resultStr = result.toString();
				resultinfo = ParseJson
						.parseKehuDelete(resultStr);
				Log.d("admin", "resultinfo--"+resultinfo);
				showall();
		}
			
		};
	};
	
	private Handler updateInfoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				final String resultStr = result.toString();
				resultinfo = ParseJson
						.parseKehuDelete(resultStr);
				Log.d("admin", "resultinfo--"+resultinfo);
				showall();
		}
			
		};
	};
	
	
	
	 @Override  
	    protected Dialog onCreateDialog(int id) {  
	        Dialog dialog = null;  
	        switch (id) {  
	        // flag chooses which half the picked value belongs to: 0 writes the start fields, and
	        // any other value writes the end fields.
	        case DATE_DIALOG:  
	            //获取日历实例（默认情况下，是当前日期以及时间）  
	            c = Calendar.getInstance();  
	            //实例化一个DatePickerDialog对象，“当前时间”为其设置默认值  
	            dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {  
	                @Override  
	                public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {  
	                    //得到的月份要加1，因为通过月份选择控件选择的月份，造成和Calendar.getInstance()里的月份不同  
	                	if(flag == 0){
	                		// DatePicker months are zero-based, so month+1 gives the calendar
	                		// month; no zero padding is added, which matches the "yyyy-M-d H:m"
	                		// pattern used to parse these strings later, e.g. month 0 and day 5
	                		// become "1-5" after the year.
	                		strGetStartDate = year + "-" + (month+1) + "-" +dayOfMonth;
	                		mStartTime.setText(strGetStartDate + " " + strGetStartTime);
	                		flagbooleanstart = true ;
	                	}
	                	else{
	                		strGetEndDate = year + "-" + (month+1) + "-" +dayOfMonth;
	                		mEndTime.setText(strGetEndDate + " " + strGetEndTime);
	                		SimpleDateFormat df=new SimpleDateFormat("yyyy-M-d H:m");  
	                		try {
								Date d1 = df.parse(strGetStartDate + " " + strGetStartTime);
								Date d2 = df.parse(strGetEndDate+ " " + strGetEndTime);
							    // l is the whole number of days between start and end, truncated
							    // toward zero.
							    long l = ((d2.getTime() - d1.getTime())) / (1000*60*60*24);  
							    flagbooleanendtime = true ;
							} 
	                		catch (Exception e) {
	                			Log.e("Error***", e.toString());
							}
	                	}
	                }  
	            }  
	            //设置初始日期  
	            , c.get(Calendar.YEAR)  
	            , c.get(Calendar.MONTH)  
	            , c.get(Calendar.DAY_OF_MONTH)  
	            );  
	           break;  
	        // The time dialog opens at the current time, and the final false argument gives a
	        // 12-hour picker.
	        case TIME_DIALOG: 
	            c = Calendar.getInstance();  
	            //实例化一个TimePickerDialog对象  
	            dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {  
	                @Override  
	                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {  
	                	if(flag == 0){
	                		// Minutes are not zero-padded, so 9:05 is stored as "9:5", which the
	                		// H:m pattern still parses.
	                		strGetStartTime = hourOfDay + ":" + minute ;
	                		mStartTime.setText(strGetStartDate + " " + strGetStartTime);
	                		flagbooleanenddata = true ;
	                	}
	                	else{
	                		strGetEndTime = hourOfDay + ":" + minute ;
	                		mEndTime.setText(strGetEndDate + " " + strGetEndTime);
	                		SimpleDateFormat df=new SimpleDateFormat("yyyy-M-d H:m");  
	                		
	                		try {
								Date d1 = df.parse(strGetStartDate + " " + strGetStartTime);
								Date d2 = df.parse(strGetEndDate+ " " + strGetEndTime);
							    // diff is in milliseconds; only a positive span updates mHours,
							    // otherwise a toast says the start cannot be later than the end.
							    long diff = (d2.getTime() - d1.getTime());  
							    
							    if(diff > 0){
							    long days = diff / (1000 * 60 * 60 * 24);  
							   
							    long hours=diff/(1000 * 60 * 60) - days*24;  
							  
							    // Example: start "8:0" and end "17:30" on the same date give a
							    // diff of 34,200,000 ms, so hours1 is 9, minutes is 570 - 540 =
							    // 30, and mHours shows "9.50".
							    long hours1= diff/(1000 * 60 * 60);
							  
							    //输出文本框中的分钟
							    long minutes=diff/(1000*60)-hours1*60;  
							    
							    // Locale.US keeps a dot as the decimal separator whatever the
							    // device locale is.
							    mHours.setText(String.format(Locale.US, "%.2f", hours1 + minutes / 60.0));
							    }
							    else{
							    	Toast.makeText(JobLoggInfoMainActivity.this, "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();  
							    }
							    // All three picker flags are cleared after any end-time pick that
							    // parses, whether or not the span was positive.
							    flagbooleanstart = false ;
								flagbooleanenddata =  false ;
								flagbooleanendtime =  false ;
							} 
	                		catch (Exception e) {
	                			Log.e("Error***", e.toString());
							}
	                	}
	                }  
	            }   
	            //设置初始时间  
	            , c.get(Calendar.HOUR_OF_DAY)  
	            , c.get(Calendar.MINUTE)  
	            //true表示采用24小时制  
	            , false);  
	            break;  
	        default:  
	            break; 
	        
	        } 
	        return dialog;  
	        
	    } 
	
	 /**
	  * Maps HTTP-style status codes in msg.what to toasts, 404 for a failed request and 408 for a
	  * failed connection; other codes are ignored.
	  */
	 private Handler httpHandler = new Handler() {  
		  		  
		    public void handleMessage(android.os.Message msg) {  
		  
		        switch (msg.what) {  
		        case 404:  
		            Toast.makeText(JobLoggInfoMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();  
		            break;  
		        case 408:  
		            Toast.makeText(JobLoggInfoMainActivity.this, "连接失败", Toast.LENGTH_LONG).show();  
		            break;  
		        }  
		  
		    };  
		  
		};  
}
