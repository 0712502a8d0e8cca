/*
 * Shows the approval form for one application, whose ApplyID and TypeID arrive as intent extras.
 * When the screen opens, a background thread asks the server whether the current user is the last
 * approver. If not, it loads the next-level approvers into a spinner, and it hands each result to
 * the UI thread through mHandler. Submitting runs PostDataAsyncTask, which builds the approval URL
 * from both spinners and the remark, sends it, and maps the returned status to a toast. On success
 * it also sets RESULT_OK, sends two broadcasts and closes the screen.
 */
package com.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.data.Approval;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalResultActivity  extends Activity
{	
	/**
	 * Copied from the intent extras in onCreate and sent unchanged as applyid and type in all
	 * three server requests.
	 */
	private String strGetApplyID;
	private String strGetType;
	private EditText mApprovalRemark;
	private Spinner spinnerType;
	private Spinner spinnerApproval;//审批人
	private ArrayAdapter<String> adapterType;
	ArrayAdapter<Approval> AdapterApproval;
	String strGetAccessToken;
	String strGetUID;
	/**
	 * Filled by the thread in updataThread; the spinner only receives AdapterApproval once message
	 * 0 arrives.
	 */
	List<Approval> lstApproval = new ArrayList<Approval>();
	private static final String ACTION = "com.ApprovalResultActivity";
	
	/**
	 * Only the entry "同意" is sent as approvalresult Y; any other selection is sent as N.
	 */
	private static final String[] typeArray = new String[]{"同意","不同意"};
	
	/**
	 * What 1 means the user is the final approver, so the spinner is hidden and never gets an
	 * adapter; getSelectedItem then returns null and nextapprovaluser is sent empty. What 0 binds
	 * the fetched approvers.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				Log.d("info", "bbbbb");
				
				Toast.makeText(ApprovalResultActivity.this, "您为最终审批人", Toast.LENGTH_SHORT).show();
				spinnerApproval.setVisibility(View.GONE);
			}else if(msg.what == 0){
				Log.d("info", "bbbbb1234566");
				spinnerApproval.setVisibility(View.VISIBLE);	
				spinnerApproval.setAdapter(AdapterApproval);//绑定审批人
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		Log.w("Baidu Mobstat","ApprovalResultActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_approval);
		
		//设置审批人
		AdapterApproval = new ArrayAdapter<Approval>(this,
		android.R.layout.simple_spinner_item, lstApproval);
		
		//获取传递的ID
		Intent intent = getIntent();  
		Bundle bunde = intent.getExtras(); 
		strGetApplyID = bunde.getString("ApplyID");
		strGetType = bunde.getString("TypeID");
		
		mApprovalRemark = (EditText)findViewById(R.id.txtApprovalSuggestion);
		
		// Missing AccessToken or UID default to empty strings and are sent as empty query
		// parameters.
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		strGetAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		
		spinnerApproval = (Spinner) findViewById(R.id.spinnerApproval);
		// Runs after the token, UID and IDs are read, because the thread builds its URLs from
		// those fields.
		updataThread();		//获取审批人
		
		spinnerType = (Spinner) findViewById(R.id.spinnerResult);
		adapterType = new ArrayAdapter<String>(ApprovalResultActivity.this, android.R.layout.simple_spinner_item, typeArray);
		adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerType.setAdapter(adapterType);
		
		//返回
		Button mBtnBack = (Button)findViewById(R.id.btnBack);
        mBtnBack.setOnClickListener(
        	new View.OnClickListener() 
        	{   
        		public void onClick(View v) 
        		{
        			ApprovalResultActivity.this.finish();
        		}
        	});
        
        //提交
        Button mBtnSubmit =(Button)findViewById(R.id.btnSave);
        mBtnSubmit.setOnClickListener(
                new View.OnClickListener() 
                {       
                	public void onClick(View v) 
                	{
                		new PostDataAsyncTask(ApprovalResultActivity.this).execute((Void[]) null);
                	}
                });
	}
	
	/**
	 * 询问是不是最终审批人，不是则获取下一级审批人
	 */
	public void updataThread() {
		new Thread() {
			@Override
			public void run() {
				// Stays true for an empty response or a JSON error, so approvers are still
				// fetched; only lastapproval "1" skips the second request, e.g.
				// {"List":[{"lastapproval":"1"}]} sends message 1 and stops.
				boolean falg = true;
				//1.请求IsLastApprovalUser接口
				String strUrl = "http://www.approvals.example/AndroidServer/IsLastApprovalUser.aspx?access_token="
					+ strGetAccessToken + "&uid=" + strGetUID + "&applyid=" +strGetApplyID + "&type=" +strGetType;
				String strResult = CustomerHttpClient.connServerForResult(strUrl,httpHandler);
				if (!strResult.equals("")) {
					try {
						JSONObject jsonObj = new JSONObject(strResult);
						JSONArray jsonArray2 = jsonObj.getJSONArray("List");
						// Only the first element of List is consulted.
						String lastapproval = jsonArray2.getJSONObject(0).getString("lastapproval");
						Log.d("info", "lastapproval=="+lastapproval);
						if("1".equals(lastapproval)){
							mHandler.sendEmptyMessage(1);
							falg = false;
						}else{
							falg = true;
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}	
				}
				if(falg){
					Log.d("info", "aaaaaaaa");
					//2.请求GetNextLevelApprovalUser接口
					String strUrl2 = "http://www.approvals.example/AndroidServer/GetNextLevelApprovalUser.aspx?access_token="
						+ strGetAccessToken + "&uid=" + strGetUID + "&applyid=" +strGetApplyID + "&type=" +strGetType;
					
					String strResult2 = CustomerHttpClient
					.connServerForResult(strUrl2,httpHandler);
					if (strResult2 != "") {
						try {
							JSONObject jsonObj2 = new JSONObject(strResult2);
							JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
							int jsonLen2 = jsonArray2.length();
							// Each entry's username and realname become one Approval appended to
							// lstApproval.
							for (int i = 0; i < jsonLen2; i++) {
								String getName = jsonArray2.getJSONObject(i).getString("realname");
								String getID = jsonArray2.getJSONObject(i).getString("username");
								Approval approval = new Approval(getID, getName);
								lstApproval.add(approval);
							}
							Log.d("info", "aaaaaaaa123456");
						}	
						catch (JSONException e) {
							e.printStackTrace();
						}
						// Sent even when parsing stopped partway, so the spinner shows whatever
						// entries were added before the error.
						mHandler.sendEmptyMessage(0);
					}
				}
			}
		}.start();
	}

    //网络请求错误提示
    private Handler httpHandler = new Handler() {
        // Only codes 408 and 404 produce a toast; any other what value is ignored.
        public void handleMessage(Message msg) 
        {
            switch (msg.what) 
            {
	            case 408:
	            {
	                Toast.makeText(ApprovalResultActivity.this, 
	                			"连接失败", 
								Toast.LENGTH_SHORT).show();
	            	break;
	            }
	            
	            case 404:
	            {
	                Toast.makeText(ApprovalResultActivity.this, 
	                			"请求失败",
	                			Toast.LENGTH_SHORT).show();
	
	            	break;
	            }	
            }
        }
    };
    
    /**
     * Shows a non-cancelable spinner dialog while the approval is posted, then turns the status
     * string into the result shown to the user.
     */
    private class PostDataAsyncTask extends AsyncTask<Void, Void, String>
    {
		private ProgressDialog dialog; 
		
		private final Context context;
		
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
			dialog.setCancelable(false);
			dialog.show();
		}
		
		@Override
		protected String doInBackground(Void... ignored)
		{
			// postData reports the server status by throwing it, so the status arrives here as the
			// exception message. It stays null only when the caught exception has no message.
			String returnMessage = null;
			try 
			{
				postData();
			} 
			catch (Exception e) 
			{
				returnMessage = e.getMessage();
			}
			return returnMessage;
		}
		
		@Override 
		protected void onPostExecute(String message)
		{
			dialog.dismiss();
			if (message != null) 
			{
				// "1" means success: RESULT_OK is set, both broadcasts go out and the screen
				// closes. "2" and "0" only toast, and an empty or unknown status just dismisses
				// the dialog.
				if("1".equals(message.trim()))//提交成功
				{  
					ApprovalResultActivity.this.setResult(Activity.RESULT_OK);
					sendBroadcast(new Intent(
							"com.SplashActivity"));
					sendBroadcast(new Intent(
							"com.ApprovalResultActivity"));
					Toast.makeText(ApprovalResultActivity.this, "审批成功!", Toast.LENGTH_SHORT).show();
					//关闭本窗口， 返回上一个窗口
					ApprovalResultActivity.this.finish();
				}else if("2".equals(message.trim()))
				{//重复审批
					Toast.makeText(ApprovalResultActivity.this, "重复审批！", Toast.LENGTH_SHORT).show();
				}else if("0".equals(message.trim()))
				{//审批失败
					Toast.makeText(ApprovalResultActivity.this, "审批失败！", Toast.LENGTH_SHORT).show();
				}
			}
			else 
			{//连接失败
				Toast.makeText(ApprovalResultActivity.this, "连接错误！", Toast.LENGTH_SHORT).show();
			}
		}
    }
    
    /**
     * Never returns normally: the status from PostDataForServer becomes the message of the
     * exception that doInBackground catches.
     */
    public void postData() throws Exception
    {
    	String strGetStatus = PostDataForServer();
    	throw new Exception(strGetStatus);
    }
    
    public String PostDataForServer() throws Exception
    {
    	String strStatus = "";
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		String strAccessToken = sp.getString("AccessToken", "");
		String strGetUID = sp.getString("UID", "");
    	String strApprovalUserName;
    	// Null when the approver spinner has no adapter or no selection, which sends
    	// nextapprovaluser as an empty string.
    	Approval a = (Approval)spinnerApproval.getSelectedItem();
    	if(a!=null){
    		strApprovalUserName = a.GetID();
    	}else{
    		strApprovalUserName = "";
    	}
    	//同意
    	String strApprovalResult;
    	if (spinnerType.getSelectedItem().toString().equals("同意")) 
    	{
    		strApprovalResult = "Y";
		} else {
			strApprovalResult = "N";
		}
    	//审批意见
    	String strRemark = mApprovalRemark.getText().toString();
    	// Only the remark is URL-encoded (UTF-8); the token, UID, IDs and approver name are
    	// concatenated as they are.
    	String strUrl = "http://www.approvals.example/AndroidServer/approval.aspx?access_token=" + strAccessToken + "&uid=" + strGetUID+"&type=" + strGetType + "&applyid=" + strGetApplyID + "&nextapprovaluser="
		+ strApprovalUserName + "&approvalresult=" + strApprovalResult + "&approvalremark=" + URLEncoder.encode(strRemark, "UTF-8");
    	// URLEncoder has already turned spaces in the remark into '+', so this only changes spaces
    	// in the other, unencoded values.
    	strUrl = strUrl.replaceAll(" ", "%20");
    	
    	// Masks everything after access_token= up to the next '&' so the token is not written to
    	// the log.
    	Log.d("admin", "我的审批URL***="+strUrl.replaceAll("access_token=[^&]*", "access_token=***"));
    	String strResult = CustomerHttpClient.connServerForResult(strUrl,
				httpHandler);
    	// An empty response leaves the status "", which matches no branch in onPostExecute.
    	if (!strResult.equals("")) 
    	{
    		String strGetContent = ParseJson.parsePostDataUrl(strResult);
			strStatus = strGetContent;
    	  
		}
    	return strStatus;
    }
    
    /**
     * The StatService onResume/onPause calls are paired across the two lifecycle methods.
     */
    @Override  
    public void onResume() {  
        Log.w("Baidu Mobstat","ApprovalResultActivity.OnResume()");
        super.onResume();           
        StatService.onResume(this);       
    } 
     
    @Override  
    public void onPause() {  
        Log.w("Baidu Mobstat","ApprovalResultActivity.onPause()");
        super.onPause();          
        StatService.onPause(this);      
    }
    
}
