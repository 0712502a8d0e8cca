/*
 * Edits an existing customer record. onCreate fills the form from intent extras and reads the
 * access token and user id saved in shared preferences. Save checks the name and phone,
 * URL-encodes the fields into a query string, and runs HttpTask on a new thread. HttpTask reports
 * back through updateInfoHandler, which turns the reply into a status code and shows a toast for
 * it. On success it opens CrmActivity and closes this screen.
 */
package com.ralrofen.info;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.CrmActivity;
import com.net.HttpTask;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;


public class CrmUpdateMainActivity extends Activity implements View.OnClickListener
{
	String falg="";

	String applyid="";

	int cc=0;
	
	private  EditText kAddress;//客户详细地址
	private  EditText kGongName;//客户姓名
	private  EditText kPhone;//客户联系方式
	private  EditText kCrmhangye;//客户邮箱
	private  EditText kCrmlaiyuan;//客户传真
	private  EditText kCrmzhuangtai;//客户状态
	private  EditText kGuojianName;//国家名称
	private  EditText kBianma;//国家编码
	private  EditText kBeizhu;//备注
	private EditText ContacName;

		Button kSave=null;
		private Spinner spinnerApproval;//审核流程
		private Spinner spinnerWorkFlow;//审核状态

		Button kBtnBack;//返回按钮

	    private TextView txtAppTitle;
		
	 	private static final String AddCrmInfo="http://app.example/AndroidServer/CRM/CustomerSynchronization.aspx";
	 	/**
	 	 * Base address that the save request appends its whole query string to.
	 	 */
	 	private static final String contentUrlPre="http://app.example/AndroidServer/CRM/CustomerSynchronization.aspx";
	    /**
	     * Customer id from the "sid" extra, sent as CustomerID; a missing extra is null and is
	     * concatenated into the URL as the text "null".
	     */
	    private String sid;
	    /**
	     * Filled from the "crmpass" extra and shown in the name field; the save sends the field's
	     * current text, not this value.
	     */
	    private String crmpass;//客户姓名
	    private String Telephone;//客户电话
	    private String lianFax;//客户传真
	    private String lianEamil;//客户邮箱
	    private String lianAddress;//客户详细地址
	    private String lianRemark;//备注信息
	    private String lianContactname;//联系人名字
	    private String contacmname;//来源
	    ArrayList<String> lstApproval = new ArrayList<String>();//审批状态
	 
	    private int mGetDefaultWorkFlowID=0;
		SharedPreferences sp = null;
		/**
		 * Read in onCreate with "" as the default when nothing was stored, and sent unencoded in
		 * every save URL.
		 */
		String strGetAccessToken = null;
		String strGetUID = null;
	    InputMethodManager imm;//键盘状态控制
	    static final int DATE_DIALOG_ID = 0;
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);  
         setContentView(R.layout.activity_crm_update_main);
         kAddress=(EditText)findViewById(R.id.txtAddress);//客户详细地址
 		 kGongName=(EditText)findViewById(R.id.txtApplyUser);//客户姓名
 		 kPhone=(EditText)findViewById(R.id.txtPhone);//客户联系方式
 		 kCrmhangye=(EditText)findViewById(R.id.txtApprovalDepart);//客户邮箱
 		 kCrmlaiyuan=(EditText)findViewById(R.id.txtApprovalStatus);//客户传真
 		 kBeizhu=(EditText)findViewById(R.id.Rmail);//备注信息
 		kSave= (Button)findViewById(R.id.btnSaveinfo);//保存按钮
 		kBtnBack= (Button)findViewById(R.id.btnBack);//返回按钮
 		
 		//获取上个页面传递过来的数据
 		Intent  intent = getIntent();
 		// Every extra read here may be null if the caller did not put it.
 		sid=intent.getStringExtra("sid");
 		crmpass = intent.getStringExtra("crmpass");
		Telephone = intent.getStringExtra("Telephone");
		lianFax = intent.getStringExtra("lianFax");
		lianAddress = intent.getStringExtra("lianAddress");
		lianEamil = intent.getStringExtra("lianEamil");
		lianRemark = intent.getStringExtra("lianRemark");
		lianContactname = intent.getStringExtra("lianContactname");
	 
		 
		 
		kGongName.setText(crmpass);
		kPhone.setText(Telephone);
		kCrmhangye.setText(lianEamil);
		kCrmlaiyuan.setText(lianFax);
		kAddress.setText(lianAddress);
		kBeizhu.setText(lianRemark);
		
		// Same preferences file and keys that hold the values saved after login.
		SharedPreferences sp =  getSharedPreferences("Cloudin_RalroFen",Context.MODE_PRIVATE);
		//取得用户登录成功后保存到文件里面的参数
		strGetAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
	
		// The activity itself is the listener; onClick tells the two buttons apart by view id.
		kBtnBack.setOnClickListener(CrmUpdateMainActivity.this);//返回按钮点击事件
		kSave.setOnClickListener(CrmUpdateMainActivity.this);//保存按钮点击事件
		
    }
  
    
	/**
	 * Save checks, in this order, that the name is not blank, the phone is not blank and the phone
	 * is exactly 11 characters. Each failed check shows a toast, focuses the field and breaks out
	 * of the switch, so no request is sent.
	 */
	@Override
	public void onClick(View v) {
		String GongName2;
		String Phone1;
		String Crmhangye;
		String Crmlaiyuan;
		   switch(v.getId())
		    {
		    case R.id.btnBack:
		    	finish();
		    	break;
		    case R.id.btnSaveinfo:
	    	 	GongName2=kGongName.getText().toString();//客户姓名
	    	 	Phone1=kPhone.getText().toString();//客户联系方式
	    	 	Crmhangye=kCrmhangye.getText().toString();//客户邮箱
	    	 	Crmlaiyuan=kCrmlaiyuan.getText().toString();//客户传真
	    		// trim() makes an all-space name such as "   " count as empty; the length test
	    		// adds nothing once trim is non-empty.
	    		if(!"".equals(GongName2.trim()) && GongName2.length()!=0)
				{
				}
				else
				{
					Toast.makeText(CrmUpdateMainActivity.this, "请输入公司名称名！", Toast.LENGTH_SHORT).show();
					kGongName.requestFocus();
					break;
				}
	    		if(!"".equals(Phone1.trim()) && Phone1.length()!=0)
				{
				}
				else
				{
					Toast.makeText(CrmUpdateMainActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
					kPhone.requestFocus();
					break;
				}
	    		// Counts raw characters, not digits: "1381234567" (10) fails, and " 13812345678"
	    		// with a leading space is 12 characters and also fails.
	    		if (Phone1.length()==11) {
				
				} else {
				 Toast.makeText(this, "你输入手机号码不正确！", Toast.LENGTH_SHORT).show();
				 kPhone.requestFocus();
                 break;
				}
	    		// Stays "" if encoding throws. UTF-8 is a charset Java always supports, so the
	    		// catch is not reached in practice.
	    		String GongName="";
				try {
					String	GongName1 = kGongName.getText().toString();//客户姓名
				 	 GongName=URLEncoder.encode(GongName1, "utf-8");
					} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					}
		    	 // Phone, email and fax are read again from the views rather than taken from the
		    	 // checked locals.
		    	 String Phone=kPhone.getText().toString();//客户联系方式
		    	 String Crmhangye2=kCrmhangye.getText().toString();//客户邮箱
		    	 String Crmlaiyuan2=kCrmlaiyuan.getText().toString();//客户传真
		    	 String Address="";
		    	 String Remark="";
				// URLEncoder turns a space into '+', so an address such as "No 5 Road" is sent as
				// "No+5+Road".
				try {
				String	Address1= kAddress.getText().toString();//客户详细地址
					String	Remark1= kBeizhu.getText().toString();//备注
					Remark=URLEncoder.encode(Remark1, "utf-8");
					Address=URLEncoder.encode(Address1, "utf-8");
					Phone=URLEncoder.encode(Phone, "utf-8");
					Crmhangye2=URLEncoder.encode(Crmhangye2, "utf-8");
					Crmlaiyuan2=URLEncoder.encode(Crmlaiyuan2, "utf-8");
					} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					}
				    //添加和修改CRM
					
					 String strUrl = contentUrlPre+"?access_token="+strGetAccessToken+"&uid="+strGetUID+"&CustomerID="+sid+"&CustomerName="+GongName+"&Telephone="+Phone+"&Fax="+Crmlaiyuan2+"&Email="
								+Crmhangye2+"&Address="+Address+"&Remark="+Remark+"&Flag=2";
					 // Only the unencoded parts of the URL (token, uid, sid) can still hold spaces
					 // for this replace to catch. Flag=2 is sent with every save from this screen.
					 strUrl=strUrl.replaceAll(" ", "%20");//防止特殊字符的出错
					
					//启动访问服务器端线程
					new Thread(new HttpTask(strUrl, updateInfoHandler)).start();
		    	 
			}
  	}
    
    /**
     * Created on the main thread, so handleMessage runs there and may touch views. Messages whose
     * arg1 is not 1 are ignored, and msg.obj is expected to be a StringBuffer.
     */
    private Handler updateInfoHandler = new Handler()
    {
    	private String  resultinfo="";
    	@Override
	    	public void handleMessage(Message msg)
	    	{
    		if(msg.arg1 == 1)
    			   {		   	
    				StringBuffer result = (StringBuffer) msg.obj;	
    				String ss=result.toString();

    				// Reduces the server reply to a short status string that showall compares.
    				resultinfo=ParseJson.parseKehuDelete(ss);
    				Log.d("info", "resultinfo--" +resultinfo);
    		        showall(resultinfo);
    			   }

	    	}
		// Reads the resultinfo field, which handleMessage sets just before calling, so it matches
		// the argument. Codes: "2" the name exists, "1" success, "3" password error, anything else
		// a generic error. null shows nothing.
		private void showall(String resultinfo2) {
			Log.e("info", "aaaa="+resultinfo);
			if(resultinfo!=null)
			{
				if("2".equals(resultinfo.trim()))
				{
					Toast.makeText(CrmUpdateMainActivity.this, "公司名已存在!", Toast.LENGTH_SHORT).show();

					kGongName.requestFocus();
					return;
				}
				else if("1".equals(resultinfo.trim()))
				{
					Toast.makeText(CrmUpdateMainActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
					Intent  intent = new Intent(CrmUpdateMainActivity.this,CrmActivity.class);
					startActivity(intent);
					// Finishing here keeps Back in CrmActivity from returning to this edit form.
					finish();
				}
				else if("3".equals(resultinfo.trim()))
				{
					Toast.makeText(CrmUpdateMainActivity.this, "密码错误！", Toast.LENGTH_SHORT).show();
					kGongName.requestFocus();
				}
				else 
				{
					Toast.makeText(CrmUpdateMainActivity.this, "异常错误！", Toast.LENGTH_SHORT).show();
				}
		    }
		}
    };
   
    /**
     * Shows a non-cancelable spinner before the background work. The background result is the
     * message of the exception that postData throws.
     */
    private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {


		private ProgressDialog dialog;
		private final Context context;
		private String strStatus;


		public PostDataAsyncTask(Context context) {
			this.context = context;
		}

		
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage(context.getString(R.string.post_data_show));
			dialog.setCancelable(false);
			dialog.show();
		}

		
		protected String doInBackground(Void... ignored) {
		    String returnMessage = null;
		    try {
		        postData();
		    } catch (Exception e) {
		        // The thrown status string arrives here and becomes the task result.
		        returnMessage = e.getMessage();
		    }
		    return returnMessage;
		 
		}

		
		protected void onPostExecute(String message) {
		 
		}

		

		/**
		 * Waits briefly, then throws the current status as the exception message.
		 * 
		 * @throws Exception
		 */

		
		public void postData() throws Exception {
			SystemClock.sleep(1000);

            
			String strGetStatus=PostDataForServer();

			// Throwing is how the status reaches doInBackground, which catches it and returns
			// getMessage().
			throw new Exception(strGetStatus);
		}

		
		public String PostDataForServer() {
	
			return strStatus;
		}
		/**
		 * Maps message codes 404 and 408 to long toasts; any other code does nothing.
		 */
		private Handler httpHandler = new Handler() {
			
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 404:
					Toast.makeText(CrmUpdateMainActivity.this,
							"请求失败", Toast.LENGTH_LONG).show();
					break;
				case 408:
					Toast.makeText(CrmUpdateMainActivity.this,
							"连接失败", Toast.LENGTH_LONG).show();
					break;
				default:

					break;
				}

			}

		};
	}
}
