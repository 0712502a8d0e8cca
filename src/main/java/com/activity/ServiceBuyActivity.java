/*
 * Lets the user pick a service plan and a number of years, then submits a purchase request. Submit
 * starts PostDataAsyncTask, which shows a non-cancelable spinner and runs postData on its
 * background thread. postData pauses two seconds, then PostDataForServer builds a GET URL from the
 * saved access token and uid, fetches it through CustomerHttpClient and extracts a status with
 * ParseJson. That status travels back as the message of an exception postData always throws, and
 * onPostExecute turns it into a toast. httpHandler, handed to the HTTP call, shows toasts for
 * messages 408 and 404.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class ServiceBuyActivity extends Activity {
    private Spinner spinnerProduct;
    // Plan labels shown in the product spinner; the request below does not read this selection.
    private static final String[] productArray = new String[] { "4800元/年(企业人数<=20)",
			"10800元/年(企业人数<=50)", "21600元/年(企业人数<=100)", "38400元/年(企业人数<=200)"};
    private ArrayAdapter<String> adapterProduct;

    private Spinner spinnerYear;
    // The selected label, e.g. "2年", is sent verbatim as buyyears.
    private static final String[] yearArray = new String[] { "1年", "2年", "3年", "4年",
	    "5年", "其他"};
    private ArrayAdapter<String> adapterYear;

    // for time
    private EditText mStartTime;
    private EditText mEndTime;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    // Id passed to onCreateDialog to build the date picker.
    static final int DATE_DIALOG_ID = 0;

    // Passed to CustomerHttpClient with each request. Only what codes 408 and 404 show a toast;
    // any other code is ignored.
    private Handler httpHandler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            switch ( msg.what )
            {
            case 408:
                Toast.makeText(ServiceBuyActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                break;
            case 404:
                Toast.makeText(ServiceBuyActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "ServiceBuyActivity.OnCreate()");
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.service_buy);
	    
	    spinnerProduct = (Spinner) findViewById(R.id.spinnerProduct);
	    adapterProduct = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, productArray);
	    adapterProduct.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinnerProduct.setAdapter(adapterProduct);
	    
	    spinnerYear = (Spinner) findViewById(R.id.spinnerYear);
	    adapterYear = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yearArray);
	    adapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinnerYear.setAdapter(adapterYear);
	    
	    Button mBtnBack = (Button) findViewById(R.id.btnBack);
        mBtnBack.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            finish();
	        }
	    });
        
        Button mBtnSubmit = (Button) findViewById(R.id.btnSave);
	      mBtnSubmit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new PostDataAsyncTask(ServiceBuyActivity.this).execute((Void) null);
				}

	    });
	        
	}
    
    // Always ends by throwing: the status from PostDataForServer becomes the exception message,
    // which doInBackground returns. The two-second sleep runs on the task's worker thread, not the
    // UI thread.
    public void postData() throws Exception   { 
        SystemClock.sleep(2*1000);
        String strGetStatus = PostDataForServer();
		throw new Exception(strGetStatus);
    }
    
    public String PostDataForServer() {
    	String strStatus = "";
    	
    	// Access token and uid come from the shared preferences file; missing keys put empty
    	// strings into the URL.
    	SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
		String strAccessToken = sp.getString("AccessToken", "");
		String strGetUID = sp.getString("UID", "");
		String strYear = spinnerYear.getSelectedItem().toString();
		// Service id and total price are fixed strings; only the year spinner's text comes from
		// the form.
		String strServiceID = "1";
		String strTotalPrice = "1950";
		
		String strUrl = "http://www.service-host.example/AndroidServer/GoToBuyNow.aspx?access_token=" + strAccessToken + "&uid=" + strGetUID + "&serviceid=" + strServiceID + "&totalprice=" + strTotalPrice + "&buyyears=" +strYear ;
		// Only spaces are escaped; the rest of the parameter text goes into the URL unchanged.
		strUrl = strUrl.replaceAll(" ", "%20"); 
		String strResult = CustomerHttpClient.connServerForResult(strUrl, httpHandler);
		
		// An empty response leaves the status empty, which onPostExecute reports as an unexpected
		// error.
		if(!strResult.equals("")){
			String strGetContent = ParseJson.parseBuyServiceUrl(strResult);
			strStatus = strGetContent;
		}
    	
    	return strStatus;
    }
    
    // Only DATE_DIALOG_ID builds a dialog, seeded with the stored year, month and day; any other
    // id returns null.
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
                        mDay);
                break;
                    
        }
        return dialog;
    }
    
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
         
        // Stores the picked date and refreshes both time fields.
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };
    
    private void updateDisplay() {
        // monthOfYear is zero-based, so 1 is added and month 0 shows as 1. Numbers are not
        // zero-padded, so hour 9 and minute 5 give "9:5". Both fields receive the same text.
        mStartTime.setText(
            new StringBuilder()
                .append(mYear).append("-")
                .append(mMonth + 1).append("-")
                .append(mDay).append(" ")
        		.append(mHour).append(":")
        		.append(mMinute).append(" "));
        mEndTime.setText(
                new StringBuilder()
                    .append(mYear).append("-")
                    .append(mMonth + 1).append("-")
                    .append(mDay).append(" ")
            		.append(mHour).append(":")
            		.append(mMinute).append(" "));
      
    }
    
    private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {

        private final Context context;
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both of which run on the UI
         * thread.
         */
        private ProgressDialog dialog; 

        public PostDataAsyncTask(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            dialog = new ProgressDialog(context); 
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
            dialog.setMessage(context.getString(R.string.post_data_show)); 
            // Not cancelable, so it stays up until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show(); 
        }

        /**
         * Returns the caught exception's message, which on the normal path is the status string;
         * an exception with a null message yields null.
         */
        protected String doInBackground(Void... ignored) {
            String returnMessage=null;
            try {
                postData();
            }catch(Exception e) {
                returnMessage = e.getMessage();
            }
            return returnMessage;
        }

        protected void onPostExecute(String message) {
            //process message
            dialog.dismiss();
            if (message != null) {
                // The status is trimmed before comparison. "1" (purchased) and "2" (data not
                // found) close the screen, any other text leaves it open, and null is reported as
                // a connection error.
                if ("1".equals(message.trim())) {
                    Toast.makeText(ServiceBuyActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else if ("2".equals(message.trim())) {
                	Toast.makeText(ServiceBuyActivity.this, "数据不存在!", Toast.LENGTH_SHORT).show();
                    finish();
                } 
                else {
                	Toast.makeText(ServiceBuyActivity.this, "异常错误！", Toast.LENGTH_SHORT).show();
                }
            }else {
            	Toast.makeText(ServiceBuyActivity.this, "连接错误！", Toast.LENGTH_SHORT).show();
            }
        }

    }
    
    // Reports the resume to Baidu Mobstat after the superclass call.
    public void onResume() {
		Log.w("Baidu Mobstat", "PostJiaBanActivity.OnResume()");
        super.onResume(); 
        StatService.onResume(this);
    }

    // Reports the pause to Baidu Mobstat after the superclass call.
    public void onPause() {
		Log.w("Baidu Mobstat", "PostJiaBanActivity.onPause()");
        super.onPause();
        StatService.onPause(this);
    }
}
