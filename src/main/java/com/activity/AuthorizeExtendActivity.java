/*
 * Lets the user choose a new end date and time for an authorization and sends it to a server.
 * onCreate reads the authorization id from the launching intent and wires the buttons. The date
 * and time pickers fill strGetDate and strGetTime, which the submit handler checks against the
 * current minute before starting PostDataAsyncTask. The task shows a blocking spinner, builds the
 * request in PostDataForServer on a background thread, and turns the returned status into a toast.
 * Network errors reported through httpHandler show their own toasts on the main thread.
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
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("ShowToast")
public class AuthorizeExtendActivity extends Activity
{
    //extend
    private TextView mExtendDate;
    private TextView mExtendTime;
    /**
     * Read from the "AuthorizeID" extra in onCreate and sent as the authorityid query parameter.
     */
    private String strGetAuthorizeID;
    
    private Button dateBtn = null;  
    private Button timeBtn = null;  
    private static final int DATE_DIALOG = 0;  
    private static final int TIME_DIALOG = 1;  
   
    private Calendar c = null;  
    /**
     * Unpadded year-month-day text such as "2015-3-7", set by mdateListener; it stays null until a
     * date is picked.
     */
    private String strGetDate;
	/**
	 * Unpadded hour:minute text such as "9:5", set by mtimeListener; it stays null until a time is
	 * picked.
	 */
	private String strGetTime;

    @Override
    public void onCreate(Bundle savedInstanceState)
	{
	    Log.w("Baidu Mobstat","AuthorizeExtendActivity.OnCreate()");//百度统计
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_authorizeextend);
		
		Intent intent = getIntent(); 
		strGetAuthorizeID = intent.getExtras().getString("AuthorizeID");	
		
		dateBtn = (Button) findViewById(R.id.dateBtn);  
		timeBtn = (Button) findViewById(R.id.timeBtn);  
           
		// Add listenerType for date and time
		dateBtn.setOnClickListener(new View.OnClickListener() 
		{  
			public void onClick(View v) 
	        { 
				// showDialog calls onCreateDialog only the first time for each id, and later taps
				// reuse that dialog.
				showDialog(DATE_DIALOG);  
			} 
	    });  
		
		timeBtn.setOnClickListener(new View.OnClickListener() 
		{  
			public void onClick(View v) 
	        { 
				showDialog(TIME_DIALOG);  
			} 
	    });  
		mExtendDate = (TextView)findViewById(R.id.txtExtendDate);
		mExtendTime = (TextView)findViewById(R.id.txtExtendTime);
		
		//返回
		Button mBtnBack = (Button)findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				AuthorizeExtendActivity.this.finish();
			}
		});
		
		//提交
		Button mBtnSubmit = (Button)findViewById(R.id.btnSave);
		mBtnSubmit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{	
				long difff = 0;    
				// Single-letter fields let this pattern parse the unpadded text built by the
				// picker listeners, e.g. "2015-3-7 9:5".
				SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d H:m");//设置日期格式   
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
				// Formatting and reparsing the current time drops seconds, so the comparison works
				// at minute precision: a choice equal to the current minute gives difff 0 and is
				// rejected.
				String curtime = df.format(curDate);
				
				try 
				{    
					// With no date or time picked, the text contains "null", parsing throws and
					// difff stays 0.
					Date d1 = df.parse(strGetDate + " " + strGetTime);    
					curDate = df.parse(curtime);
					difff = d1.getTime() - curDate.getTime();    
					
				} 
				catch (ParseException e) 
				{    
					e.printStackTrace();    
				}    
		        	
				// This check must come before the difff check, because a failed parse also leaves
				// difff at 0 and would otherwise show the too-early message.
				if(strGetDate == null || strGetTime == null)
				{
					Toast.makeText(AuthorizeExtendActivity.this, "请选择延长授权日期!", Toast.LENGTH_SHORT).show();
				}
				else if(difff <= 0)
				{
					Toast.makeText(AuthorizeExtendActivity.this, "开始时间小于现在", Toast.LENGTH_SHORT).show();
				}
				else
				{
			        // Only an end time later than the current minute reaches the server.
			        new PostDataAsyncTask(AuthorizeExtendActivity.this).execute((Void) null); 		
				}
			}
		});
    }
   
  
    // Dialog
    @Override  
    protected Dialog onCreateDialog(int id) 
    {  
    	Dialog dialog = null;  
        switch (id) 
        {  
        case DATE_DIALOG:  
            c = Calendar.getInstance();  
            // Months in DatePickerDialog are zero-based, which is why onDateSet adds one.
            dialog = new DatePickerDialog(this, mdateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),  
                    c.get(Calendar.DAY_OF_MONTH));  
            break;  
        case TIME_DIALOG:  
            c = Calendar.getInstance();  
            // The false argument selects a 12-hour display, but onTimeSet still receives hourOfDay
            // in the 0-23 range.
            dialog = new TimePickerDialog(this, mtimeListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),  
                    false);  
            break;  
        }  
        return dialog;  
    }  
	   
    private DatePickerDialog.OnDateSetListener mdateListener =new DatePickerDialog.OnDateSetListener() 
    {
        @Override  
        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) 
        {     	
        	mExtendDate.setText(new StringBuilder().append(year).append("-").append(month + 1).append("-").append(dayOfMonth));
			// Example: year 2015, month 2, day 7 gives "2015-3-7".
			strGetDate = new StringBuilder().append(year).append("-").append(month + 1).append("-").append(dayOfMonth).toString();
        }  
    };  
  
    private TimePickerDialog.OnTimeSetListener mtimeListener = new TimePickerDialog.OnTimeSetListener() 
    {
        @Override  
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
        {  
        	mExtendTime.setText(new StringBuilder().append(hourOfDay).append(":").append(minute));
			// Minutes are not zero-padded, so 9:05 becomes "9:5". This matches the "H:m" parse
			// pattern and is the form sent to the server.
			strGetTime = new StringBuilder().append(hourOfDay).append(":").append(minute).toString();
        }  
    };  
    
    private class PostDataAsyncTask extends AsyncTask<Void,Void,String> 
    {
		private final Context context;
		private ProgressDialog dialog;		

    	public PostDataAsyncTask(Context context)
    	{
    	    this.context = context;
    	}
    
    	@Override
    	protected void onPreExecute() 
    	{
    	    dialog = new ProgressDialog(context);
    	    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	    dialog.setMessage(context.getString(R.string.post_data_show));
    	    // The spinner cannot be cancelled, so the user cannot leave the screen while the
    	    // request runs; onPostExecute dismisses it.
    	    dialog.setCancelable(false);
    	    dialog.show();
    	}
    
    	@Override
    	protected String doInBackground(final Void... ignored) 
    	{
    	    String returnMessage = null;
    	    try 
    	    {
			    postData();
    	    } 
    	    catch (Exception e) 
    	    {
	    		// postData always throws, so this catch is the normal path. The exception message
	    		// carries either the parsed status or the text of a real failure.
	    		returnMessage = e.getMessage();
    	    }
    	    return returnMessage;
    	}
    
    	@Override
    	protected void onPostExecute(final String message) 
    	{
    	    dialog.dismiss();
    	    // A null message is reported as a connection error. Any other value except "1" or "2",
    	    // including an empty status, gets the generic error toast.
    	    if (message != null)
    	    {
    	    	if("1".equals(message.trim()))
    	    	{
        	    	Toast.makeText(AuthorizeExtendActivity.this, "延长授权成功!", Toast.LENGTH_SHORT).show();
        	    	// Only success closes the screen; on failure it stays open so the user can
        	    	// pick another time.
        	    	AuthorizeExtendActivity.this.finish();
    	    	}
    	    	else if("2".equals(message.trim()))
                {
        	    	Toast.makeText(AuthorizeExtendActivity.this, "延长授权失败!", Toast.LENGTH_SHORT).show();
                }
    	    	else
    	    	{
        	    	Toast.makeText(AuthorizeExtendActivity.this, "异常错误！", Toast.LENGTH_SHORT).show();
    	    	}
    	    }
    	    else 
    	    {
    	        Toast.makeText(AuthorizeExtendActivity.this, "连接错误！", Toast.LENGTH_SHORT).show();
    	    }
    	}
    }
    
    // The server status is passed back to the task as the exception message
    public void postData() throws Exception 
    {
		// This runs on the task's background thread, so the two-second pause delays the request
		// without blocking the UI.
		SystemClock.sleep(2000);
	    String strGetStatus = PostDataForServer();
	    // The status is passed back as the exception message, which doInBackground reads with
	    // getMessage.
	    throw new Exception(strGetStatus);
    }
	
	public String PostDataForServer()
	{
		String strUrl = "";
		String strStatus = "";
		// The token and user id come from the app's private preferences; a missing key is sent as
		// an empty value.
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE); 
		String strAccessToken = sp.getString("AccessToken", "");
		String strGetUID = sp.getString("UID", "");
		// Seconds are appended as ":00", e.g. "2015-3-7 9:5:00".
		String strGetDateTime = strGetDate + " " + strGetTime + ":00";		
		strUrl = "http://www.cloudservice.example/AndroidServer/EnlargeAuthority.aspx?access_token=" + strAccessToken + "&uid=" + strGetUID
				 + "&authorityid=" + strGetAuthorizeID + "&enlargeendtime=" + strGetDateTime;
		// Only spaces are escaped, so the space between date and time becomes %20.
		strUrl = strUrl.replaceAll(" ", "%20");
		// Only the part before '?' is logged, so the token and other parameters are not written to
		// the log.
		Log.e("URL***", strUrl.substring(0, strUrl.indexOf('?')));
		
		String strResult = CustomerHttpClient.connServerForResult(strUrl, httpHandler);
		// An empty response leaves the status empty, which onPostExecute reports as an unknown
		// error.
		if(!strResult.equals(""))
		{
			String strGetContent = ParseJson.parsePostDataUrl(strResult);
			strStatus = strGetContent;
		}
		
		return strStatus;
	}
    
    /**
     * The activity is constructed on the main thread, so this handler is bound to the main looper.
     * Its toasts can then show even though connServerForResult runs on the background thread. Only
     * messages with what 404 or 408 get a toast.
     */
    private Handler httpHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 404:
				// Request interface failure
				Toast.makeText(AuthorizeExtendActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;

			case 408:
				// Connection timed out
				Toast.makeText(AuthorizeExtendActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
    //百度Mobstat start *********************************************************
    @Override
    public void onResume() 
    {
        Log.w("Baidu Mobstat","AuthorizeExtendActivity.OnResume()");//百度统计
        super.onResume();
        // Reports the page view to the statistics service; it is paired with StatService.onPause.
        StatService.onResume(this);//MTJ
    }
    
    @Override
    public void onPause() 
    {
        Log.w("Baidu Mobstat","AuthorizeExtendActivity.onPause()");//百度统计
        super.onPause();
        StatService.onPause(this);//MTJ
    }
    //end ***********************************************************************
}
