/*
 * Collects one work record (customer, contact, status, category, start and end date-times, hours,
 * description and location details) and submits it to a CRM endpoint as a GET query. On creation a
 * worker thread fetches the customer list and the contacts of the last customer, then posts to
 * updataHandler, which fills the spinners on the UI thread; choosing a customer reloads contacts
 * the same way. The shared date and time dialogs write to the start or end field according to the
 * flag field, and three boolean flags force the order start date, start time, end date, end time.
 * Saving validates the form, then PostDataAsyncTask calls postData, which hands the server status
 * back through an exception message.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Entity.AddJobLogg;
import com.Entity.Customer;
import com.Entity.Lin;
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

/**
 * Serves as its own click listener for the back and save buttons, while the four date and time
 * buttons get their own anonymous listeners.
 */
public class Hurt_info_MainActivity extends Activity implements OnClickListener{
	private Spinner CustomerID; // 客户
	private Spinner ContactID; // 联系人
	private Spinner mStatus; // 状态
	private Spinner jobType;// 任务分类
	private static final int DATE_DIALOG = 0;
	static final int DATE_DIALOG_ID = 0;
	private EditText mStartTime; // 开始日期
	private EditText startTime;
	private EditText mEndTime; // 结束日期
	private EditText mHours; // 小时数
	private EditText WorkDescription1; // 备注
	Button kSave, kBtnBack;
	InputMethodManager imm;
	private Calendar c = null; // 时间
	// 开始时间
	private String strGetStartDate = "2013-01-01";
	/**
	 * Date and time parts are kept apart so each dialog can rebuild its field and both parts can
	 * be parsed together; the initial values are only used if parsing happens before a pick.
	 */
	private String strGetStartTime = "00:00";
	// 结束时间
	private String strGetEndDate = "2013-01-01";
	private String strGetEndTime = "00:00";
	/**
	 * Chooses which field the shared dialogs fill, 0 for start and 1 for end; each button sets it
	 * just before showDialog.
	 */
	private int flag = 0;
	/**
	 * Step gates: flagbooleanstart is set after the start date, flagbooleanenddata after the start
	 * time and flagbooleanendtime after the end date; all three are cleared once an end time is
	 * handled.
	 */
	private boolean flagbooleanstart=false;
	private boolean flagbooleanenddata=false;
	private boolean flagbooleanendtime=false;
	 
	/**
	 * Location details read in onActivityResult; save refuses to submit while this is still the
	 * empty string.
	 */
	String strGetAllDetails="";         
	//状态数组初始化
	private String[] info={"计划","已完成"};
	private String[] admin={"安装","调试","保养","其他","项目实施"};
	//接口URL地址
	private static final String KeHuInfo="http://www.crm-server.example/AndroidServer/CRM/GetCustomerInfo.aspx";
	private static final String LinxiInfo="http://www.crm-server.example/AndroidServer/CRM/GetContactInfo.aspx";
	private static final String EngineerWorkRecordAddInfo="http://www.crm-server.example/AndroidServer/CRM/EngineerWorkRecordAdd.aspx";
	private static final String GetWorkForUnimplemented="http://www.crm-server.example/AndroidServer/CRM/GetWorkForUnimplementedinfo.aspx";
 
	String Category =null;
	String falg = "";
	private static final int TIME_DIALOG=1;	
	String applyid = "";
	// 选项列表对象  	         
	
	List<Lin> listLin = new ArrayList<Lin>();
	List<AddJobLogg> listJobLogg = new ArrayList<AddJobLogg>();
	 
	/**
	 * Customers parsed by updataThread, shown through the customer spinner's adapter.
	 */
	List<Customer> lstApproval = new ArrayList<Customer>();

	String Name = null;
	/**
	 * Customer whose contacts are loaded and whose id is sent on save; set by the load loop and
	 * then by each spinner selection.
	 */
	private String mGetCustomerID = null;
	SharedPreferences sp = null;
	String mGetLinID = null;
	String strGetAccessToken = null;
	String strGetUID = null;
	/**
	 * URL-encoded copy of strGetAllDetails used as LocationInfo; it stays null until an OK result
	 * arrives.
	 */
	String ProductList =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//定义全屏参数
	   int flag=WindowManager.LayoutParams.FLAG_FULLSCREEN;
		//定义全屏
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   // The no-title feature is requested before super.onCreate and setContentView, because
	   // window features must be requested before content is added.
	   super.onCreate(savedInstanceState);
	   getWindow().setFlags(flag, flag);
	   setContentView(R.layout.activity_hurt_info__main);
	   CustomerID = (Spinner) findViewById(R.id.edit1);//根据id找到布局控件
	   ContactID=(Spinner) findViewById(R.id.gongsimingzi);//根据id找到布局控件
	   mStatus=(Spinner) findViewById(R.id.stats);//根据id找到布局控件
	   ArrayAdapter<String> infoadapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,info);
	   //设置样式
	   infoadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	   //加载适配器
	   mStatus.setAdapter(infoadapter);
	   //加载标题文本 
		 startTime= (EditText) findViewById(R.id.txtQJTitle);
		 jobType= (Spinner) findViewById(R.id.spinnerType);
		 ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,admin);
		 //设置样式
		 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 //加载适配器
		 jobType.setAdapter(adapter);
		 
		 WorkDescription1 =(EditText) findViewById(R.id.txtQJReason);
		 kSave = (Button) findViewById(R.id.btnSave);
		 kBtnBack = (Button) findViewById(R.id.btnBack);
		 mStartTime= (EditText) findViewById(R.id.txtQJStarttime);
		 mEndTime= (EditText) findViewById(R.id.txtQJEndtime);
		 mHours= (EditText) findViewById(R.id.txtQJHours);
		 SharedPreferences sp=getSharedPreferences("Cloudin_RalroFen", Activity.MODE_PRIVATE);
		 strGetAccessToken=sp.getString("AccessToken", "");
		 strGetUID=sp.getString("UID", "");
		 SharedPreferences.Editor editor=sp.edit();
		 // Clears the stored location so a value left from an earlier visit is not read back as
		 // this record's location.
		 editor.putString("locationDetails", "");
		 editor.commit();
		 //按钮添加监听事件
		 kBtnBack.setOnClickListener(this);//返回
		 kSave.setOnClickListener(this);//提交
		 //单击【年月日】按钮，选择开始日期
			Button mBtnStartDate=(Button)findViewById(R.id.btnSelectStartCalendar);
			//单击【时间】按钮，选择开始时间
			Button mBtnStartTime=(Button)findViewById(R.id.btnSelectStartClock);
			
			mBtnStartDate.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Hurt_info_MainActivity.this.flag=0;
					showDialog(DATE_DIALOG_ID);
				}
				
			});
			
			mBtnStartTime.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// A start time needs a start date first, because the time is appended to
					// strGetStartDate.
					if(flagbooleanstart){
						Hurt_info_MainActivity.this.flag=0;
						showDialog(TIME_DIALOG);
					}else{
						Toast.makeText(Hurt_info_MainActivity.this, "请设置日期", Toast.LENGTH_SHORT).show();
					}
					
				}
				
			});
			
			//单击【年月日】按钮，选择结束日期
			Button mBtnEndDate=(Button)findViewById(R.id.btnSelectEndCalendar);
			//单击【时间】按钮，选择结束时间
			Button mBtnEndTime=(Button)findViewById(R.id.btnSelectEndClock);
			
			mBtnEndDate.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// The end date opens only after a start time was set, so the end can be
					// compared with a complete start.
					if(flagbooleanenddata){
						Hurt_info_MainActivity.this.flag=1;
						showDialog(DATE_DIALOG_ID);
					}
					else{
						Toast.makeText(Hurt_info_MainActivity.this, "请设置开始时间", Toast.LENGTH_SHORT).show();
					}
					
				}
				
			});
			
			mBtnEndTime.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// The end time opens only after an end date whose start and end strings
					// parsed.
					if(flagbooleanendtime){
						Hurt_info_MainActivity.this.flag=1;
						showDialog(TIME_DIALOG);
					}else{
						Toast.makeText(Hurt_info_MainActivity.this, "请设置结束日期", Toast.LENGTH_SHORT).show();
					}
				}
				
			});
			// Starts loading customers and contacts in the background; the spinners have no
			// adapter until updataHandler gets message 1.
			updataThread(); 
	    //根据Spinner位置值，动态加载适配器
		CustomerID.setOnItemSelectedListener(new OnItemSelectedListener(){ 

			 @Override
			 public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				 Log.d("admin", "\ufffd\u04bd\ufffd4\ufffd\ufffd3333");
				 ArrayAdapter<Customer> Adapter = (ArrayAdapter<Customer>)arg0.getAdapter();
				 //获取用户选择的项
				 Customer wf =Adapter.getItem(arg2);
				 // Remembers the chosen customer for the contact reload and for the CustomerID
				 // sent on save.
				 mGetCustomerID=wf.getcUstomerId();
				 Log.d("admin", "mGetCustomerID---"+mGetCustomerID);
				 rebandThread(); //多联系人加载
				 
			 }

			 @Override
			 public void onNothingSelected(AdapterView<?> arg0) {
			 }

		});

		// 跳转到添加定位信息
		RelativeLayout mLayoutAdd=(RelativeLayout) findViewById(R.id.layoutAddDetails);
		mLayoutAdd.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				//跳转到添加定位信息页面
				Intent intent=new Intent();
				intent.setClass(Hurt_info_MainActivity.this, LocationActivity.class);
				//启动跳转
				startActivityForResult(intent, 1);
			}
			
		});
	    
	}
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // Only RESULT_OK reads the location; the request code is not checked.
	  if(resultCode==RESULT_OK){
	   //获取返回的定位信息
	   SharedPreferences sp=getSharedPreferences("Cloudin_RalroFen", Activity.MODE_PRIVATE);
	   strGetAllDetails=sp.getString("locationDetails", "");      
	   try {
	    // Encoded once here so PostDataForServer can put it straight into the query string.
	    ProductList = URLEncoder.encode(strGetAllDetails, "utf-8");
	   }catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	   }
	  }
	  super.onActivityResult(requestCode, resultCode, data);
	 }

	 public void onClick(View v) {
	  switch (v.getId()) {
	  case R.id.btnBack:// 返回
	   finish();
	   break;
	  case R.id.btnSave:// 提交
	   // difff is start minus now in milliseconds; it stays 0 when the start field is empty or
	   // does not parse with the seconds pattern, and 0 passes the later check.
	   long difff = 0;
	   if (mStartTime.length() != 0) {
	    //获取当前时间
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date curDate = new Date(System.currentTimeMillis());
	    String curtime = df.format(curDate);
	    try {
	     Date d1 = df.parse(mStartTime.getText().toString());
	     curDate = df.parse(curtime);
	     difff = d1.getTime() - curDate.getTime();
	    } catch (ParseException e) {
	     e.printStackTrace();
	    }
	   }
	   // Checks run in field order and stop at the first empty field, which gets the focus.
	   if (mStartTime.length() == 0) {
	    Toast.makeText(this, "请选择开始时间!", Toast.LENGTH_SHORT).show();
	    mStartTime.requestFocus();
	    return;
	   }
	   if (mEndTime.length() == 0) {
	    Toast.makeText(this, "请选择结束时间!", Toast.LENGTH_SHORT).show();
	    mEndTime.requestFocus();
	    return;
	   }
	   if (mHours.length() == 0) {
	    Toast.makeText(this, "请输入小时数!", Toast.LENGTH_SHORT).show();
	    mHours.requestFocus();
	    return;
	   }
	  
	   // Rejects a start earlier than the current time.
	   if (difff < 0) {
	    Toast.makeText(this, "开始时间小于现在时间", Toast.LENGTH_SHORT).show();
	    mHours.requestFocus();
	    return;
	   }
	   if(strGetAllDetails==""){
	    Toast.makeText(this, "没有添加定位信息", Toast.LENGTH_SHORT).show();
	    return;
	   }
	   
	   // All checks passed; the request runs off the UI thread.
	   new PostDataAsyncTask(this).execute();
	   break;
	  }
	 }

	
	  // 异步请求接口
		private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {

		 private final Context context;
		 private ProgressDialog dialog;

		 public PostDataAsyncTask(final Context context) {
		  this.context = context;
		 }

		 @Override
		 protected void onPreExecute() {
		  // A non-cancelable spinner blocks the form until onPostExecute dismisses it.
		  dialog = new ProgressDialog(context);
		  dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		  dialog.setMessage(context.getString(R.string.post_data_show));
		  dialog.setCancelable(false);
		  dialog.show();
		 }

		 /**
		  * postData always throws, so returnMessage holds the server status; any other exception
		  * thrown on the way puts its own message here instead.
		  */
		 protected String doInBackground(final Void... ignored) {
		  String returnMessage = null;
		  try {
		   Hurt_info_MainActivity.this.postData();
		  } catch (Exception e) {
		   returnMessage = e.getMessage();
		  }
		  return returnMessage;
		 }

		 @Override
		 protected void onPostExecute(final String message) {
		  dialog.dismiss();
		  Log.e("admin", "message--"+message);
		  // Status 1 means success and closes the screen, 2 failure, 3 empty category; anything
		  // else, such as an empty status or an exception text, shows a generic message, and a
		  // null message shows nothing.
		  if (message != null) {
		   if ("2".equals(message.trim())) {
		    Toast.makeText(Hurt_info_MainActivity.this, "添加失败!", Toast.LENGTH_SHORT).show();
		   }else if("1".equals(message.trim())){
		    Toast.makeText(Hurt_info_MainActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
		    finish();
		   }else if("3".equals(message.trim())){
		    Toast.makeText(Hurt_info_MainActivity.this, "任务分类为空", Toast.LENGTH_SHORT).show();
		    
		   }else{
		    Toast.makeText(Hurt_info_MainActivity.this, "异常处理", Toast.LENGTH_SHORT).show();
		   }
		  }
		 }

		}
		
		// 异步提交数据，服务端返回的状态通过异常消息传出
		public void postData()throws Exception {
			// Sleeps one second on the background thread before sending the request.
			SystemClock.sleep(1000);
			Log.d("admin", "我进来了3333");
			String strGetStatus = PostDataForServer();// 异步请求接口
			// Throws in every case so the status reaches doInBackground as the exception message.
			throw new Exception(strGetStatus);
		}
		
		// 提交服务器
		public String PostDataForServer() throws UnsupportedEncodingException {
			Log.d("admin", "我进来了777");
			String strStatus = "";// 用户请求日志信息当前状态
			SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",Hurt_info_MainActivity.MODE_PRIVATE);
			sp.getString("AccessToken", "");
			String strGetUID = sp.getString("UID", "");
			Log.d("admin", "我进来了888");
			String strUrl = "";
			//获取选项列表
			Category= jobType.getSelectedItem().toString();
			Log.d("admin", "Category--"+Category);
			String Category1 = URLEncoder.encode(Category,"utf-8");/*解决乱码问题*/
			// Takes the id of the contact selected in the spinner, which must hold Lin items as
			// set by updataHandler.
			mGetLinID=((Lin)ContactID.getSelectedItem()).getId();  
			String time = mStartTime.getText().toString();
			Log.d("admin", "time--"+time);
			//获取备注
			String WorkDescription= WorkDescription1.getText().toString();
			String Description = URLEncoder.encode(WorkDescription,"utf-8");/*解决乱码问题*/

			//获取结束时间
			String endTime = mEndTime.getText().toString();
			Log.d("admin", "endTime--"+endTime);
			//获取小时数
			String SpendTime = mHours.getText().toString();
			Log.d("admin", "SpendTime--"+SpendTime);
			
			String mStats1= mStatus.getSelectedItem().toString();/*获取状态*/
			String mInfo = URLEncoder.encode(mStats1,"utf-8");/*解决乱码问题*/
			
			// Category, description and status are UTF-8 encoded above; the token, ids, dates and
			// hours go in unencoded, which is why spaces in the date-time values are replaced
			// next. WorkID is always 0.
			strUrl="http://www.crm-server.example/AndroidServer/CRM/EngineerWorkRecordAdd.aspx?access_token="+strGetAccessToken+"&uid="+strGetUID
					+"&Category="+Category1+"&WorkID="+0+"&CustomerID="+mGetCustomerID+"&ContactID="+mGetLinID+"&WorkDescription="+Description
					+"&WorkStartDate="+time+"&WorkEndDate="+endTime+"&Hours="+SpendTime+"&LocationInfo="+ProductList+"&Status="+mInfo;
			strUrl = strUrl.replaceAll(" ", "%20");// 将url中的空格转换成%20
			// The logged URL has the access token masked.
			Log.d("admin", "strUrl---"+strUrl.replace("access_token="+strGetAccessToken, "access_token=***"));
			// 返回服务端数据结果
			String strResult = CustomerHttpClient.connServerForResult(strUrl, httpHandler);
			if (!strResult.equals("")) {
				Log.d("admin", "Result***" + strResult);
				String strGetContent = ParseJson.parseAddCrmInfo(strResult);// 解析Json
				// The parsed content is split on '#' and only the first part is the status, so
				// "1#..." yields "1".
				String getStatus = strGetContent.split("#")[0];
				strStatus = getStatus;
				Log.e("admin", "Status***" + strStatus);
			} else {
				Log.d("admin", "\ufffd\u04bd\ufffd4\ufffd\u02e3\ufffd\ufffd\ufffd");
			}

			return strStatus;
		}	
	 
		private void updataThread() {
			new Thread() {
				public void run() {
					Log.d("admin", "\ufffd\ufffd\ufffd\u023d\ufffd4\ufffd\ufffd11");
				
					Context ctx = Hurt_info_MainActivity.this;
				 
					// 获取用户信息
					SharedPreferences sp = ctx.getSharedPreferences("Cloudin_RalroFen",Context.MODE_PRIVATE);
					String strGetAccessToken = sp.getString("AccessToken", "");
					String strGetUID = sp.getString("UID", "");
					 
					// Token and UID come from the same preferences onCreate read.
					String strUrl = KeHuInfo+ "?access_token=" + strGetAccessToken + "&uid="+ strGetUID;
					String strResult1 = CustomerHttpClient.connServerForResult(strUrl,httpHandler);
					if (strResult1.equals("") == false) { 
							try {
							JSONObject jsonObj = new JSONObject(strResult1);
							JSONArray jsonArray = jsonObj.getJSONArray("List");
							int jsonLen = jsonArray.length();
							for (int i = 0; i < jsonLen; i++) {
								Customer customer = new Customer();
								customer.setcUstomerId(jsonArray.getJSONObject(i).getString("id"));
								customer.setcUstomerName(jsonArray.getJSONObject(i).getString("CustomerName"));
								// 获取当前客户id
								mGetCustomerID = customer.getcUstomerId();
								Log.d("admin", "mGetCustomerID---" + mGetCustomerID);
								lstApproval.add(customer);
							}
							Log.d("admin", "lstApproval---" + lstApproval.size());
							} catch (JSONException e) {
							e.printStackTrace();
							}
							// Contacts are fetched even if customer parsing failed, using whatever
							// mGetCustomerID holds at that point.
							String strUrl2 = LinxiInfo+ "?access_token=" + strGetAccessToken + "&uid="+ strGetUID + "&Customerid="+ mGetCustomerID;
							String strResult2 = CustomerHttpClient.connServerForResult(strUrl2,httpHandler);
							if (strResult2 != "") {
							try {
								JSONObject jsonObj2 = new JSONObject(strResult2);
								JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
								int jsonLen2 = jsonArray2.length();
								for (int i = 0; i < jsonLen2; i++) {
									Lin lian = new Lin();
									lian.setId(jsonArray2.getJSONObject(i).getString("id"));
									lian.setName(jsonArray2.getJSONObject(i).getString("ContactName"));
									listLin.add(lian);
								}
								Log.d("admin", "listlin---" + listLin.size());
							} catch (JSONException e) {
								e.printStackTrace();
							}
	
							}
							
							// Sent only when the customer request returned something; otherwise
							// neither spinner gets an adapter here.
							updataHandler.sendEmptyMessage(1);
					    }
						super.run();
					}
			}.start();
		}
	 
		/**
		 * Created on the UI thread when the activity is built, so handleMessage runs there and may
		 * touch the spinners that worker threads cannot.
		 */
		private Handler updataHandler = new Handler() {// 消息处理  1客户和联系人 2联系人
			 
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// 客户
					ArrayAdapter<Customer> AdapterApproval = new ArrayAdapter<Customer>(
									Hurt_info_MainActivity.this,
									android.R.layout.simple_spinner_item,
									lstApproval);
					// The adapters wrap the lists the worker filled, so they show their entries as
					// they stand when the message is handled.
					CustomerID.setAdapter(AdapterApproval);
					AdapterApproval
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// 联系人
					ArrayAdapter<Lin> Adapter = new ArrayAdapter<Lin>(
							Hurt_info_MainActivity.this,
							android.R.layout.simple_spinner_item, listLin);
					ContactID.setAdapter(Adapter);
					Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					
				}else if(msg.what==2){
					// rebandThread swaps in a new listLin on every call, so a reply carrying an
					// older list comes from an earlier selection and is dropped instead of
					// overwriting a newer reload.
					if (msg.obj != listLin) return;
					ArrayAdapter<Lin> Adapter = new ArrayAdapter<Lin>(
							Hurt_info_MainActivity.this,
							android.R.layout.simple_spinner_item, listLin);
					ContactID.setAdapter(Adapter);
					Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				} else {// 出错
					// Any other what value shows a generic error toast.
					Toast.makeText(Hurt_info_MainActivity.this, "出错了", Toast.LENGTH_LONG).show();
				}
			}
		};

		private void rebandThread() {
			listLin = new ArrayList<Lin>(); // a new list: the spinner keeps showing the old one until the reload is in
			// The worker fills this captured list rather than the field, so a later call that
			// swaps listLin cannot mix entries from two customers.
			final List<Lin> list = listLin;
			new Thread() {
				public void run() {
					Log.d("admin", "\ufffd\u04bd\ufffd4\ufffd\ufffd");
					 
					SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
					Context.MODE_PRIVATE);
					String strGetAccessToken = sp.getString("AccessToken", "");
					String strGetUID = sp.getString("UID", "");
					String strUrl2 = "http://www.crm-server.example/AndroidServer/CRM/GetContactInfo.aspx?access_token="
							+ strGetAccessToken
							+ "&uid="
							+ strGetUID
							+ "&Customerid=" + mGetCustomerID;
					String strResult2 = CustomerHttpClient.connServerForResult(strUrl2,httpHandler);
					if (!strResult2.equals("")) {
					try {
						JSONObject jsonObj2 = new JSONObject(strResult2);
						JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						for (int i = 0; i < jsonLen2; i++) {
							Lin lian = new Lin();
							lian.setId(jsonArray2.getJSONObject(i).getString(
									"id"));
							lian.setName(jsonArray2.getJSONObject(i)
									.getString("ContactName"));
							list.add(lian);
						}
						Log.d("admin", "listLin---" + list.size());
					} catch (JSONException e) {

						e.printStackTrace();
						
					}
				}
				// Sent even when the request or parsing failed, so the contact spinner is reset to
				// the new list, possibly empty.
				updataHandler.obtainMessage(2, list).sendToTarget();
				super.run();
			}
			}.start();
		}
	 
		@Override
		protected Dialog onCreateDialog(int id) {
			Dialog dialog=null;
			switch (id) {
				case DATE_DIALOG_ID:
					// Seeds the date picker with today's date when the dialog is first built.
					c = Calendar.getInstance();                                                                           
					dialog=new DatePickerDialog(this, new OnDateSetListener(){
						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							// DatePicker months are zero-based, so month+1 is the calendar month,
							// and months and days below 10 get a leading 0; month index 2 and day
							// 5 give "-03-05" after the year.
							if(flag==0){
								//选择月份大于9
								if(month+1>9){
									//选择月份的日子
									if(dayOfMonth<10){
										strGetStartDate=year+"-"+(month+1)+"-"+0+dayOfMonth;
										mStartTime.setText(strGetStartDate);
									}else{
										strGetStartDate=year+"-"+(month+1)+"-"+dayOfMonth;
										mStartTime.setText(strGetStartDate);
									}
								}else{
									if(dayOfMonth<10){
										strGetStartDate=year+"-"+0+(month+1)+"-"+0+dayOfMonth;
										mStartTime.setText(strGetStartDate);
									}else{
										strGetStartDate=year+"-"+0+(month+1)+"-"+dayOfMonth;
										mStartTime.setText(strGetStartDate);
									}
								}
								// The start field shows only the date until a start time is
								// picked.
								flagbooleanstart=true;
							}else{
								//选择月份大于9
								if(month+1>9){
									//选择月份的日子
									if(dayOfMonth<10){
										strGetEndDate=year+"-"+(month+1)+"-"+0+dayOfMonth;
										// The end field shows the new date with the end time
										// already chosen, or the initial time.
										mEndTime.setText(strGetEndDate+" "+strGetEndTime);
									}else{
										strGetEndDate=year+"-"+(month+1)+"-"+dayOfMonth;
										mEndTime.setText(strGetEndDate+" "+strGetEndTime);
									}
								}
								else{
									if(dayOfMonth<10){
										strGetEndDate=year+"-"+0+(month+1)+"-"+0+dayOfMonth;
										mEndTime.setText(strGetEndDate+" "+strGetEndTime);
									}else{
										strGetEndDate=year+"-"+0+(month+1)+"-"+dayOfMonth;
										mEndTime.setText(strGetEndDate+" "+strGetEndTime);
									}
								}
								
								// The single-letter pattern parses padded dates and unpadded times
								// alike, such as "9:5".
								SimpleDateFormat df2 = new SimpleDateFormat( "yyyy-M-d H:m");
								try {
									Date d1 = df2.parse(strGetStartDate+" "+strGetStartTime);
									Date d2 = df2.parse(strGetEndDate+" "+strGetEndTime);
									long diff = (d2.getTime() - d1.getTime())/ (1000* 60 * 60 * 24);
									// The end time becomes selectable only if both start and end
									// strings parse.
									flagbooleanendtime=true;
								} catch (Exception e) {
									Log.e("Error***" , e.toString() );
								}
							}
						}
					}, c.get(Calendar.YEAR),c.get(Calendar.MONTH), 
					c.get(Calendar.DAY_OF_MONTH));
					break;
				case TIME_DIALOG:
						c=Calendar.getInstance();
						// The final false argument gives a 12-hour picker, but onTimeSet still
						// receives hourOfDay from 0 to 23.
						dialog=new TimePickerDialog(this, new OnTimeSetListener() {
							
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							if(flag==0){
								// Hours and minutes are not padded, so 9 and 5 give "9:5", which
								// the H:m pattern still parses.
								strGetStartTime=hourOfDay+":"+minute;
								mStartTime.setText(strGetStartDate+" "+strGetStartTime);
								// After a start time the end date may be chosen.
								flagbooleanenddata=true;
							 }else{
							     strGetEndTime=hourOfDay+":"+minute;
							     mEndTime.setText(strGetEndDate+" "+strGetEndTime);
							 
							     SimpleDateFormat df2 = new SimpleDateFormat( "yyyy-M-d H:m");
							 
							     try {
							      Date d1 = df2.parse(strGetStartDate+" "+strGetStartTime);
							      Date d2 = df2.parse(strGetEndDate+" "+strGetEndTime);
							 
							      long diff = (d2.getTime() - d1.getTime());
							      if(diff>0){
							       long days = diff/ (1000* 60 * 60 * 24);
							       long hours = diff/(1000*60*60)-24*days;
							       // Example: start 9:0 and end 11:30 on the same day give diff
							       // 9,000,000 ms, totalHours 2 and minutes 150 - 120 = 30, so
							       // (120 + 30) / 60 = 2.5 goes into mHours.
							       long totalHours = diff/(1000*60*60);
							       double minutes = diff/(1000*60)-60*totalHours;
							       // 总时长换算为小时数
							       double hours2 = (60*totalHours+minutes)/60.0;
							       mHours.setText(String.valueOf(hours2));
							      }else{
							       // When the end is not after the start, mHours keeps its
							       // previous text.
							       Toast.makeText(Hurt_info_MainActivity.this, "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
							      }
							      // All gates reset after an end time, whether or not the duration
							      // was positive, so the next entry must start again from the
							      // start date.
							      flagbooleanendtime=false;
							      flagbooleanenddata=false;
							      flagbooleanstart=false;
							     } catch (Exception e) {
							      Log.e("Error***" , e.toString() );
							     }} }}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
							false);
						break;
			}
			return dialog;
		}
		//异常信息处理 访问失败
		private Handler httpHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			// Codes 404 and 408 each show their own toast; other codes are ignored.
			switch (msg.what) {
			case 404:
				Toast.makeText(Hurt_info_MainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(Hurt_info_MainActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;

				}
			}
		};
}
