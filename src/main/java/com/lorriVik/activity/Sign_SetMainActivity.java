/*
 * Screen for choosing and submitting an office location, and for showing or picking work start and
 * end times. onCreate fills the time fields from shared preferences and clears the saved
 * "locationDetails" entry. The location button opens AdressMainActivity; when it returns OK,
 * onActivityResult reads the new "locationDetails" value, URL-encodes it into ProductList and asks
 * the user to confirm. Confirming starts PostDataAsyncTask, which calls postData and then
 * PostDataForServer off the UI thread and maps the returned status code to a toast. Date and time
 * pickers come from onCreateDialog, and the flag field decides whether they write the start or the
 * end time.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Entity.Activityinfo;
import com.Entity.Customer;
import com.Entity.Lin;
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

public class Sign_SetMainActivity extends Activity implements OnClickListener {
	private static final String LocationInfoAdd = "http://www.server.example/AndroidServer/CRM/LocationSetting.aspx";
	private Calendar c = null;
	private EditText startTime;
	private EditText mStartTime;
	private EditText mEndTime;
	private String strGetStartDate="2013-01-01";//开始日期
	private String strGetStartTime ="00:00";//开始时间
	private String strGetEndDate = "2013-01-01";//结束日期
	private String strGetEndTime = "00:00";//结束时间
	/**
	 * Chooses which field the pickers in onCreateDialog write to: 0 writes the start date and
	 * time, and any other value writes the end.
	 */
	private int flag=0;//标志，0位开始时间，1为结束时间
	private Spinner WorkID;
	private Spinner ContactID;
	private Spinner CustomerID;
	private EditText WorkDescription1;
	private EditText jobType;
	private EditText mHours;
	private boolean flagbooleanstart=false;//判断开始时间是否设置
	private boolean flagbooleanenddata=false;
	private boolean flagbooleanendtime=false;

	String strGetAllDetails="";
	String falg="";
	String applyid="";
	RelativeLayout Relative;
	RelativeLayout Relative1;
	static final int DATE_DIALOG_ID = 0;// 日期
	private static final int DATE_DIALOG = 0;// 日期
	private static final int TIME_DIALOG    =1;

	InputMethodManager imm; //输入法管理对象
	List<Lin> listLin = new ArrayList<Lin>(); // 联系信息
	private static final String ActivityInfo = "http://www.server.example/AndroidServer/CRM/GetActivityInfo.aspx";
	private static final String KeHuInfo = "http://www.server.example/AndroidServer/CRM/GetCustomerInfo.aspx";//客户信息
	private static final String LinxiInfo = "http://www.server.example/AndroidServer/CRM/GetContactInfo.aspx";//联系信息
	List<Activityinfo> listJobLogg = new ArrayList<Activityinfo>();// 岗位信息Job
	List<Customer> lstApproval = new ArrayList<Customer>();
	String Name = null;
	String Category = null;
	private Button locationinfo;
	SharedPreferences sp = null;
	String mGetLinID = null;
	private String mGetCustomerID = null;
	String strGetAccessToken = null; //AccessToken
	String strGetUID = null;//UID
	String ProductList = null;
	/**
	 * Passed to CustomerHttpClient.connServerForResult, which can post to it; a what of 404 or 408
	 * shows a toast, and any other value is ignored.
	 */
	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(Sign_SetMainActivity.this, "请求失败", Toast.LENGTH_LONG)
						.show();
				break;
			case 408:
				Toast.makeText(Sign_SetMainActivity.this, "连接失败", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};
	// 岗位信息加载完成后填充下拉框
	private Handler JobLoggHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// ArrayAdapter shows each Activityinfo through its toString.
				ArrayAdapter<Activityinfo> AdapterJob = new ArrayAdapter<Activityinfo>(Sign_SetMainActivity.this,
						android.R.layout.simple_spinner_item, listJobLogg);
				WorkID.setAdapter(AdapterJob);
				AdapterJob.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			}
		}
	};
	Button kBtnBack,kSave;
	private RelativeLayout Relative2 = null;
	private String Worktimestart="";
	private String Worktimeend="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_sign__set_main);
		startTime = (EditText) this.findViewById(R.id.txtQJTitle);
		WorkDescription1=(EditText) this.findViewById(R.id.txtQJReason);

		locationinfo=(Button) this.findViewById(R.id.locayion);
		locationinfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(Sign_SetMainActivity.this, AdressMainActivity.class);
				// onActivityResult checks only the result code, not this request code 1.
				startActivityForResult(intent, 1);
			}
		});
		kBtnBack = (Button) this.findViewById(R.id.btnBack); // 返回键
		mStartTime = (EditText) this.findViewById(R.id.txtQJStarttime);
		mEndTime = (EditText) this.findViewById(R.id.txtQJEndtime);
		Relative=(RelativeLayout) this.findViewById(R.id.relativlay);
		Relative1=(RelativeLayout) this.findViewById(R.id.relativlay1);

		// This local variable hides the sp field, so the field stays null.
		SharedPreferences sp = this.getSharedPreferences(
				"Cloudin_RalroFen", Context.MODE_PRIVATE);
		// Kept in a field because PostDataForServer builds its URL from this token.
		strGetAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		Worktimestart = sp.getString("Worktimestart", "");
		Worktimeend = sp.getString("Worktimeend", "");
		
		Log.d("admin", " Worktimestart--"+Worktimestart);
		Log.d("admin", "  Worktimeend--"+Worktimeend);
		mStartTime.setText(Worktimestart);
		mEndTime.setText(Worktimeend);
		// The entry is emptied so that a value left from an earlier visit is not taken for a new
		// pick; onActivityResult shows the dialog only when the entry is non-empty.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("locationDetails", "");
		editor.commit();
		//菜单的返回键
		kBtnBack.setOnClickListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if( resultCode==Activity.RESULT_OK ){
			SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
			strGetAllDetails=sp.getString("locationDetails", "");
			Log.d("admin", "strGetAllDetails--"+strGetAllDetails);
			try {
				// The encoded text becomes the LocationInfo query parameter. If encoding fails,
				// ProductList keeps its previous value, which is null on first use.
				ProductList=URLEncoder.encode(strGetAllDetails, "utf-8");
				Log.d("admin", "ProductList--"+ProductList);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if(!strGetAllDetails.equals(""))
			{

				// The value needs at least four ';'-separated parts: "HQ;a;b;Main St" gives the
				// name "HQ" and the address "Main St". Because split drops trailing empty parts,
				// "HQ;a;b;" has only three, and reading index 3 throws.
				String strGetElement[]=strGetAllDetails.split(";");
				String OffName=strGetElement[0];
				String Address=strGetElement[3];
				new AlertDialog.Builder(this).setTitle("")//设置对话框标题           
				.setMessage("您的设置办公地点是:"+Address+"\n办公室名称:"+OffName) //设置显示的内容  
				.setNeutralButton("确认",new DialogInterface.OnClickListener() {  
					@Override  
					public void onClick(DialogInterface dialog, int which) {  
						// The upload runs only after the user confirms the location.
						new PostDataAsyncTask(Sign_SetMainActivity.this).execute((Void) null);
					}  
				}).show();//在按键响应事件中显示此对话框   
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

		default:
			break;
		}
	}

	/**
	 * Runs on the AsyncTask worker thread, so the one-second sleep does not block the UI. It never
	 * returns normally: the server status always comes back as the message of the thrown
	 * Exception, which doInBackground turns into its result.
	 */
	public void postData() throws Exception {
		SystemClock.sleep(1000);
		Log.d("admin", "我进来了3333");
		String strGetStatus = PostDataForServer();
		throw new Exception(strGetStatus);
	}

	/**
	 * Sends a GET request with the token, the UID and the encoded location, and returns the first
	 * '#'-separated part of the parsed reply. If the reply is empty, it returns "".
	 */
	public String PostDataForServer() throws UnsupportedEncodingException {
		Log.d("admin", "我进来了777");
		String strStatus = "";
		// 获取ACCESSTOKEN、UID
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		sp.getString("AccessToken", "");
		String strGetUID = sp.getString("UID", "");
		Log.d("admin", "我进来了888");
		Log.d("admin", "Category--"+Category);
		String ActivityName =   URLEncoder.encode(WorkDescription1.getText().toString(),"utf-8");
		String strUrl = LocationInfoAdd + "?access_token=" + strGetAccessToken
				+ "&uid=" + strGetUID
				+ "&LocationInfo=" +ProductList;

		// ProductList is already encoded by URLEncoder, which turns spaces into '+', so only
		// spaces in the token or UID are left to be replaced here.
		strUrl = strUrl.replaceAll(" ", "%20");
		Log.d("admin","strUrl---"+LocationInfoAdd);
		String strResult = CustomerHttpClient.connServerForResult(strUrl,
				httpHandler);
		// An empty result keeps the status at "", and onPostExecute shows the generic error toast
		// for it.
		if (!strResult.equals("")) {
			Log.d("admin", "Result***" + strResult);
			String strData = ParseJson.parseAddCrmInfo(strResult);
			// For example, parsed data "1#..." gives the status "1".
			String strTmp[] = strData.split("#");
			strStatus = strTmp[0];
			Log.e("admin", "Status***" + strStatus);
		}
		else {
			Log.d("admin", "错误的");
		}
		return strStatus;
	}

	/** 动态设置日期 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// 获取日期
			c = Calendar.getInstance();
			dialog=new DatePickerDialog(
					this, 
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							if(flag==0){
								// The picker month is zero-based, hence the +1. Values are not
								// zero-padded, for example "2013-3-5", which is why they are
								// parsed with "yyyy-M-d H:m".
								strGetStartDate=""+year+"-"+(month+1)+"-"+dayOfMonth;
								mStartTime.setText(strGetStartDate+" "+strGetStartTime);
								flagbooleanstart=true;
							}
							else{
								strGetEndDate=""+year+"-"+(month+1)+"-"+dayOfMonth;
								mEndTime.setText(strGetEndDate+" "+strGetEndTime);
								SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d H:m");
								try {
										Date d1 = df.parse(strGetStartDate+" "+strGetStartTime);
										Date d2 = df.parse(strGetEndDate+" "+strGetEndTime);
										long diff = d2.getTime() - d1.getTime();
										long days = diff / (1000 * 60 * 60 * 24);   
										flagbooleanendtime=true;
								} catch (Exception e) {
									Log.e("Error***", e.toString());
								}
							}
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG:
			// 获取时间
			c=Calendar.getInstance();
			dialog=new TimePickerDialog(
					this, 
					new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							if(flag==0){
								// Hour and minute are not zero-padded either, for example "9:5".
								strGetStartTime=""+hourOfDay+":"+minute;
								mStartTime.setText(strGetStartDate+" "+strGetStartTime);
								flagbooleanenddata=true;
							}
							else{
								strGetEndTime=""+hourOfDay+":"+minute;
								mEndTime.setText(strGetEndDate+" "+strGetEndTime);
								
								SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d H:m");
								try {
									Date d1 = df.parse(strGetStartDate+" "+strGetStartTime);
									Date d2 = df.parse(strGetEndDate+" "+strGetEndTime);
									long diff = d2.getTime() - d1.getTime();
									// For a start of 2013-1-1 8:0 and an end of 2013-1-2 10:30,
									// diff is 95,400,000 ms. That gives days 1, hours 26-24=2 and
									// mins 1590-60*26=30, so only the leftover minutes are shown.
									if(diff>0){
										long days = diff / (1000 * 60 * 60 * 24);   
										long hours = (diff / (1000 * 60 * 60)-24*days);
										long mins=(diff / (1000*60)-60*(hours+days*24));
										mHours.setText(""+mins);
									}else{
										Toast.makeText(Sign_SetMainActivity.this, "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
									}

									// All three flags are reset after an end-time pick, whether or
									// not the range was valid.
									flagbooleanendtime=false;
									flagbooleanenddata=false;
									flagbooleanstart=false;
								} catch (Exception e) {
									Log.e("Error***", e.toString());
								}
							}
						}
					}
					, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);

			break;
		}
		return dialog;
	}

	/**
	 * The non-cancelable spinner keeps the user on this screen until the upload finishes.
	 */
	private class PostDataAsyncTask extends AsyncTask<Void, Void, String>{

		private final Context context;

		private ProgressDialog dialog;

		public PostDataAsyncTask(Context context){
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
			String returnMessage = null;
			try {
				postData();
			} catch (Exception ee) {
				// The status text arrives as the exception message. Any other exception, such as
				// one from the network call, also supplies its message here.
				returnMessage = ee.getMessage();
			}
			return returnMessage;
		}

		@Override
		protected void onPostExecute(String message) {
			// The progress dialog is dismissed before any toast shows or the activity finishes.
			dialog.dismiss();
			Log.e("admin", "message--"+message);
			// A null message, from an exception without text, shows nothing. Otherwise "1" means
			// success and closes the screen, "2" means failure, "3" means an empty activity topic
			// ID, and anything else, including "", shows the generic error.
			if(message!=null)
			{
				if("2".equals(message.trim()))
				{
					Toast.makeText(Sign_SetMainActivity.this, "添加失败!", Toast.LENGTH_SHORT)
					.show();
				}
				else if("1".equals(message.trim()))
				{
					Toast.makeText(Sign_SetMainActivity.this, "添加成功，请点击位置设置信息，查看信息。", Toast.LENGTH_SHORT)
					.show();
					Sign_SetMainActivity.this.finish();
				}
				else if("3".equals(message.trim()))
				{
					Toast.makeText(Sign_SetMainActivity.this, "活动主题id为空", Toast.LENGTH_SHORT)
					.show();
				}else{
					Toast.makeText(Sign_SetMainActivity.this, "异常处理", Toast.LENGTH_SHORT)
					.show();
				}

			}	
		}
	}
}
