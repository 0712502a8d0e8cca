/*
 * Shows one work order handed in through the launching Intent and lets an engineer accept it.
 * onCreate takes the order id from the "EngContent" extra and the token and uid from shared
 * preferences, then starts an HttpTask whose reply reaches switchTitleHandler, which parses it
 * into datainfo and fills the fields through showText. The delete button sends the accept request
 * with the same token, uid and id, and deletInfoHandler turns the parsed result code into a toast
 * through showall. The handlers are created with the activity on the main thread, so their UI
 * updates run there.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Entity.EngineerInfo;
import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EngineerInfoMainActivity extends Activity implements View.OnClickListener{
	
	private static final String WorkForUndistributedDetail="http://crm.example/AndroidServer/CRM/WorkForUndistributedDetail.aspx";
	private static final String WorkAcceptByEngineer="http://crm.example/AndroidServer/CRM/WorkAcceptByEngineer.aspx";
	private final static int   DIALOGchaigou = 1;
	private TextView mTitle;
	private EditText mApplyUser;
	private EditText mApplyDate;
	private EditText mWorkFlowStatus;
	private EditText mApprovalStatus;
	private EditText mApprovalDepart;
	private EditText WorkDescription;
	private EditText address;
	private EditText txtDetails1;
	private EditText FahuoStatus;
	private EditText ShouStatus;
	private EditText txt;
	private Spinner Stats;
	private Button CrmDelete;
	private String strGetAllDetails;
	private String ProductList;
	private String strGetUID;
	private String strGetType;
	private String strGetApplyID;
	private String strAccessToken;
	private final static int DIALOG = 1;
	private final static int DIALOGbaoxiao = 2;
	SharedPreferences sp;
	String resultinfo = null;	
	String sOrderNo = null;
   	int sid = 0; 
	EngineerInfo datainfo = null;
   	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat","ApplyDetailsActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_engineer_info_main);
		//消息传递
		EngineerInfo  data =(EngineerInfo)getIntent().getSerializableExtra("EngContent");
		// The launching Intent must carry an EngineerInfo under "EngContent"; without it data is
		// null and this call throws.
		sid = data.getId();
		Log.d("admin", " sid--"+sid);
		// 配置
		sp = getSharedPreferences("Cloudin_RalroFen",MODE_PRIVATE);
		strAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");	
		//初始化数据
		SharedPreferences.Editor editor = sp.edit();
		// Both keys are reset on entry, so onActivityResult only reads a value written after this
		// screen opened.
		editor.putString("CaiGouAllDetails1", "");
		editor.putString("CaiGouAllMoney1", "");
		editor.commit();
		// The request starts before the views below are looked up. This works because the reply is
		// handled through the main thread's queue, which only runs after onCreate returns, so the
		// fields are set by then.
		showKehuInfo();
		Stats = (Spinner)findViewById(R.id.Stats);
		mTitle = (TextView)findViewById(R.id.txtTitle);
		mApplyUser = (EditText)findViewById(R.id.txtApplyUser);
		mApplyDate = (EditText)findViewById(R.id.txtApplyDate);
		//工程描述
		WorkDescription = (EditText)findViewById(R.id.WorkDescription);
		mApprovalStatus = (EditText)findViewById(R.id.txtApprovalStatus);
		mApprovalDepart = (EditText)findViewById(R.id.txtApprovalDepart);
		address = (EditText)findViewById(R.id.text1);
		txt = (EditText)findViewById(R.id.text);
		txtDetails1 = (EditText)findViewById(R.id.txtDetails1);
		mWorkFlowStatus = (EditText)findViewById(R.id.txtWorkFlowStatus);
        CrmDelete =(Button)findViewById(R.id.delete);
		//添加监听器
  	    CrmDelete.setOnClickListener(this);
		//返回按钮
        Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				EngineerInfoMainActivity.this.finish();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// -1 is Activity.RESULT_OK; on any other result the stored details are not read.
		if (resultCode == -1)
		{
			// 配置
			strGetAllDetails = getSharedPreferences("Cloudin_RalroFen",MODE_PRIVATE).getString("CaiGouAllDetails1", "");
			//添加产品
			try
			{
				// The encoded text is kept for a later request; if encoding fails, ProductList
				// keeps its previous value, which is null the first time.
				ProductList = URLEncoder.encode(strGetAllDetails, "utf-8");
			}
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void  showText(){
		// Every field is filled straight from datainfo, so datainfo must already be parsed;
		// switchTitleHandler calls this only after setting it.
		mApplyUser.setText(datainfo.getOrderNo());
		mApplyDate.setText(datainfo.getCategory());
		mWorkFlowStatus.setText(datainfo.getWorkTitle());
		mApprovalDepart.setText(datainfo.getEngineerCount());
		txtDetails1.setText(datainfo.getWorkStartDate());
		mApprovalStatus.setText(datainfo.getHours());
		address.setText(datainfo.getWorkStatus());
		WorkDescription.setText(datainfo.getWorkDescription());
		txt.setText(datainfo.getWorkEndDate());
	}
		
	private void showall()
	{
		// The handlers set resultinfo just before calling this, and it must not be null. "1" maps
		// to the success toast, "2" to failure, "5" to the empty-id message, and anything else to
		// the generic error toast.
		if(resultinfo.equals("1"))
		{
			Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
		}
		else if(resultinfo.equals("2"))
		{
			Toast.makeText(this, "操作失败", Toast.LENGTH_LONG).show();
		}
		else if(resultinfo.equals("5"))
		{
			Toast.makeText(this, "id为空", Toast.LENGTH_LONG).show();					
		}
		else
		{
			Toast.makeText(this, "异常情况", Toast.LENGTH_LONG).show();	
		}
	}
	//查询工单详细信息
	private Handler switchTitleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only arg1 == 1 is handled, with msg.obj expected to be a StringBuffer holding the
			// reply; any other message is dropped without feedback.
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();	
				datainfo = ParseJson.parseEngineerMaininfo(resultStr);
				Log.d("admin", "datainfo--"+datainfo.toString());
				showText();
			}
		}
	};
	void showKehuInfo()  {
		//发送请求
		 String contentUrl=null ;
		// The values are appended as they are. For sid 42 the query becomes
		// "?access_token=T&uid=U&workid=42".
		contentUrl = WorkForUndistributedDetail+"?access_token="
				+strAccessToken+"&uid="+strGetUID+"&workid="+sid;
		Thread myThread = new Thread(new HttpTask(contentUrl,
				switchTitleHandler));
		myThread.start();
	}
	// 用于判断handler的执行情况
	private Handler deletInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();	
				resultinfo = ParseJson.parseEngineerInfo(resultStr);
				Log.d("admin", "resultinfo--"+resultinfo);
				showall();
			}
		}
	};
		
	//编辑信息操作
	private Handler updateInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();	
				// Parses with parseKehuDelete rather than parseEngineerInfo, then reports the
				// result through the same showall codes.
				resultinfo = ParseJson.parseKehuDelete(resultStr);
				Log.d("admin", "resultinfo--"+resultinfo);
				showall();
			}
		}
	};
	private Handler httpHandler = new Handler(){
		public void handleMessage(Message msg){
				// Dispatches on msg.what: 404 shows a request-failed toast, 408 a
				// connection-failed toast, and all other codes are ignored.
				switch(msg.what){
					case 404:{
						Toast.makeText(EngineerInfoMainActivity.this, "请求失败", Toast.LENGTH_LONG).show();
							break;}
					case 408:{					
						Toast.makeText(EngineerInfoMainActivity.this, "连接失败", Toast.LENGTH_LONG).show();
						break;}
					default:
						break;
					}
			}
	};

	@Override
    public void onResume() {
		Log.w("Baidu Mobstat","ApplyDetailsActivity.OnResume()");
   	    super.onResume();
   	    // StatService.onResume is paired with StatService.onPause in onPause so the statistics
   	    // library can time each visit.
   	    StatService.onResume(this);
   }
   
   @Override
   public void onPause() {
       Log.w("Baidu Mobstat","ApplyDetailsActivity.onPause()");
       super.onPause();
       StatService.onPause(this);
   }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:{
			// This request names the id parameter "workID", while the detail request uses
			// "workid"; both carry the same sid.
			String DeleteUrl = WorkAcceptByEngineer
					+ "?access_token=" + strAccessToken
					+"&uid="+ strGetUID + "&workID=" + sid;			
			Thread deleteThread = new Thread(new HttpTask(DeleteUrl, deletInfoHandler));
			deleteThread.start();
			// The screen closes without waiting for the reply; the reply is still delivered to
			// deletInfoHandler on the main thread.
			finish();
			break;
		}
		case R.id.update:
			// URLEncoder.encode with "utf-8" is declared to throw UnsupportedEncodingException, so
			// the exception is caught here and the screen closes either way.
			try {
				getUpdate();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the order-number and address fields and URL-encodes them as UTF-8.
	 */
	private void getUpdate() throws UnsupportedEncodingException{

		txt.getText().toString();
		String CustomerName1 = mApplyUser.getText().toString();
		mApprovalDepart.getText().toString();
		txtDetails1.getText().toString();
		
		mApprovalStatus.getText().toString();
		String adress1 = address.getText().toString();

		URLEncoder.encode(CustomerName1, "utf-8");
		URLEncoder.encode(adress1, "utf-8");

	}
}
