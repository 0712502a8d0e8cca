/*
 * Runs a form for filing a purchase application: the user picks a workflow, a first-level approver
 * and a currency, types a title and remark, and adds detail rows in PostCaiGouAddActivity, which
 * hands them back through shared preferences. On start a worker thread loads workflows and
 * approvers and posts message 1 to updataHandler so the spinners are filled on the main thread.
 * Picking another workflow, or returning with details, refetches approvers and posts message 2
 * with the new list. Submitting runs PostDataAsyncTask, which builds a GET URL from preferences
 * and widget selections and treats a parsed status of "1" as success.
 */
package com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.data.Approval;
import com.data.WorkFlow;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostCaiGouActivity extends Activity {

	private Spinner spinnerWorkFlow; 
	private Spinner spinnerApproval; 
	private Spinner spinnerType;
	static final int DATE_DIALOG_ID = 0;
	private static final int DIALOG = 1;
	private EditText mTitle,mReason;
	/**
	 * Workflow id used in approver queries. The initial loader leaves it at the last workflow's
	 * id, and each workflow spinner selection overwrites it.
	 */
	private int mGetDefaultWorkFlowID = 0;
	private EditText continfo;
	private ArrayAdapter<String> adapterType;
	private ArrayAdapter<String> alladapter;
	Button button;
	/**
	 * Detail rows split from the stored detail string. Indexes match the rows of alladapter, so a
	 * dialog click position picks the same entry here.
	 */
	private String[] AllDetails;
	InputMethodManager imm;
	
	/**
	 * Currency choices. The selected text goes into the upload URL without Uri.encode.
	 */
	private static final String[] typeArray = {"RMB","USD","EUR","其他"};
	/**
	 * Set by the workflow spinner and read by reApproval. PostDataForServer uses a local of the
	 * same name taken from the spinner instead.
	 */
	String strWorkFlowID = "";
	/**
	 * Detail string with its last character removed, set only in onActivityResult. While it is
	 * empty, submission is refused.
	 */
	String strGetAllDetails = "";
	/**
	 * Updated on each approver selection. The upload reads the spinner directly through a local
	 * with this name.
	 */
	String strApprovalUserName = "";
	List<Approval> lstApproval = new ArrayList<Approval>();
	
	List<WorkFlow> lst = new ArrayList<WorkFlow>();
	
	/**
	 * Gets request outcomes as msg.what: 404 and 408 show toasts, and any other code is ignored.
	 * The workflow loader also sends 404 itself when the workflow JSON cannot be parsed.
	 */
	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(PostCaiGouActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
				;
				break;
			case 408:
				Toast.makeText(PostCaiGouActivity.this, "连接失败",
						Toast.LENGTH_SHORT).show();
				;
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Created with the activity on the main thread, so worker threads post here to touch widgets.
	 * Message 1 fills both spinners, message 2 swaps in a new approver list, and message 3 reloads
	 * the detail dialog rows.
	 */
	private Handler updataHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				ArrayAdapter<WorkFlow> Adapter = new ArrayAdapter<WorkFlow>(PostCaiGouActivity.this,
						android.R.layout.simple_spinner_item, lst);
				spinnerWorkFlow.setAdapter(Adapter);
				Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				//第一次审批员
				ArrayAdapter<Approval> AdapterApproval = new ArrayAdapter<Approval>(PostCaiGouActivity.this,
						android.R.layout.simple_spinner_item, lstApproval);
				spinnerApproval.setAdapter(AdapterApproval);
				AdapterApproval.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			}else if (msg.what == 2) {
				// Replaces the field so the approver listener's size check and later getItem calls
				// see the new list.
				lstApproval = (List<Approval>) msg.obj;
				ArrayAdapter<Approval> AdapterApproval = new ArrayAdapter<Approval>(PostCaiGouActivity.this,
						android.R.layout.simple_spinner_item, lstApproval);
				spinnerApproval.setAdapter(AdapterApproval);
				AdapterApproval.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Only reApproval sets this flag, so the prompt appears only after a change to the
				// details may have changed the approvers.
				if(isreApproval)
				{
					Toast.makeText(PostCaiGouActivity.this, "请重新选择审批人", Toast.LENGTH_SHORT).show();
					isreApproval = false;
				}
			}else if (msg.what == 3) {
				
				// Clears first so repeated returns from the detail screen do not pile up duplicate
				// rows.
				alladapter.clear();
				
					for (int i = 0; i < AllDetails.length; i++)
					{
						alladapter.add(AllDetails[i]);
					}
					alladapter.notifyDataSetChanged();
			}
		}
	};
	 /**
	  * Written on a worker thread just before message 2 is posted, then read and cleared on the
	  * main thread.
	  */
	 private boolean isreApproval = false;
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		
		Log.w("Baidu Mobstat", "PostCaiGouActivity.OnCreate()");
		
		imm = ((InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_caigou); 

		alladapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);
		
		// Clears both preference keys so values left over from an earlier form are neither shown
		// nor submitted.
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("CaiGouAllDetails", "");
		editor.putString("CaiGouAllMoney", "");
		editor.commit();
		
		continfo = (EditText) findViewById(R.id.cai);
		mTitle = (EditText) findViewById(R.id.txtQJTitle);
		mReason = (EditText) findViewById(R.id.txtQJReason);
		button = (Button) findViewById(R.id.btnalldata);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reads the total fresh on each click; an empty value means no details were added.
				// The dialog at the end opens in both cases.
				String strGetAllMoney = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE).getString("CaiGouAllMoney", "");
				
				if(strGetAllMoney.equals(""))
					Toast.makeText(PostCaiGouActivity.this, "还没有添加报销明细!", Toast.LENGTH_SHORT).show();
				else
					continfo.setText(strGetAllMoney);
				showDialog(DIALOG);
			}
		});
		
		spinnerWorkFlow= (Spinner) findViewById(R.id.spinnerFlow);
		spinnerApproval= (Spinner) findViewById(R.id.spinnerApproval);
		
		//选择要指定的审批员，获得ID
		spinnerApproval.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, 
			        int arg2, long arg3) {
				// Skips the lookup while the list is empty, for example just after rebandThread
				// has reset it.
				if(lstApproval.size() != 0)
				{
				  ArrayAdapter<Approval> AdapterApproval = (ArrayAdapter<Approval>) arg0.getAdapter(); //得到适配器
		          Approval wf = AdapterApproval.getItem(arg2); //arg2是获取选项的索引值
		          // GetID holds the JSON "username" value, because the loaders construct each
		          // Approval with username first and realname second.
		          strApprovalUserName = wf.GetID();
				}
			} 
			public void onNothingSelected(AdapterView<?> arg0) { 
			} 
		});
		
		spinnerWorkFlow.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, 
			        int arg2, long arg3) {
				  ArrayAdapter<WorkFlow> Adapter = (ArrayAdapter<WorkFlow>) arg0.getAdapter(); //得到适配器
		          WorkFlow wf = Adapter.getItem(arg2); //arg2是获取选项的索引值
		          // Integer.parseInt throws NumberFormatException if the server sends a
		          // non-numeric workflow id. Both the int and the string copy are kept, because
		          // the two approver fetches read different fields.
		          mGetDefaultWorkFlowID = Integer.parseInt(wf.GetID());//获取id
		          strWorkFlowID = wf.GetID();
		          	
		          rebandThread();	
			} 
			public void onNothingSelected(AdapterView<?> arg0) { 
			} 
		}); 
		
		updataThread();
		
		
		
		spinnerType = (Spinner) findViewById(R.id.spinnerType);
		adapterType = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, typeArray);
		adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerType.setAdapter(adapterType);
		
		Button mBtnBack = (Button) findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PostCaiGouActivity.this.finish();
			}
		});
		
		Button mLayoutAdd = (Button) findViewById(R.id.layoutAddDetails);
		mLayoutAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PostCaiGouActivity.this, PostCaiGouAddActivity.class);   
				// Request code 1 is not checked on return; onActivityResult only looks for
				// RESULT_OK.
				startActivityForResult(intent,1);  
			}
		});
		Button mBtnSubmit = (Button) findViewById(R.id.btnSave);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				  // Checks run in a fixed order: title first, then details, and only then the
				  // upload.
				  if(mTitle.length() == 0)
					{
						Toast.makeText(PostCaiGouActivity.this, "请输入标题!", Toast.LENGTH_SHORT).show();
						mTitle.requestFocus();
					}else if(strGetAllDetails.length() ==0)
					{
						Toast.makeText(PostCaiGouActivity.this, "还没有添加采购明细!", Toast.LENGTH_SHORT).show();
					}
					else
					{	
						//点击确定，上传数据到服务器
						new PostDataAsyncTask(PostCaiGouActivity.this).execute((Void)null);
					}
			}
		});
	    
	}
	
	//把从SharePreference获取的值上传数据到服务器
		public void postData() throws Exception  
		{
			// Always ends by throwing: the server status travels as the exception message, which
			// doInBackground catches and returns. An empty status gives the message "", which
			// onPostExecute treats as an error.
			SystemClock.sleep(1000);
			String strGetStatus = PostDataForServer();
			throw new Exception(strGetStatus);
		}
		
		public String PostDataForServer()
		{
			String strStatus = "";
			SharedPreferences sp = this.getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
			String strAccessToken = sp.getString("AccessToken", "");
			String strGetUID = sp.getString("UID", "");
			String strGetAllMoney = sp.getString("CaiGouAllMoney", "");
			
			// Reads the current spinner selections rather than the fields, so the values sent are
			// always what the spinners show at submit time.
			String strWorkFlowID = ((WorkFlow) spinnerWorkFlow.getSelectedItem()).GetID();
			String strApprovalUserName = ((Approval) spinnerApproval.getSelectedItem()).GetID();
			String strCurrency = spinnerType.getSelectedItem().toString();
			// Title and remark are percent-encoded here. Token, uid, currency and total are not,
			// so the replacements below turn any raw spaces and pipes in those parts into %20 and
			// %7C.
			String strTitle = Uri.encode(mTitle.getText().toString());
			String strRemark = Uri.encode(mReason.getText().toString());
			
			String strUrl = "http://www.approvals.example/AndroidServer/ApplyForPurchasing.aspx?access_token=" + strAccessToken + "&uid=" + strGetUID + "&workflowid=" + strWorkFlowID + "&approvalusername=" + strApprovalUserName + "&currency=" + strCurrency + "&title=" + strTitle + "&totalfee=" + strGetAllMoney + "&remark=" + strRemark + "&arraylist=" + Uri.encode(strGetAllDetails);
			strUrl = strUrl.replaceAll(" ", "%20");
			strUrl=strUrl.replaceAll("\\|", "%7C");
			
			// An empty response leaves the status as "", which the caller reports as an error.
			String strResult = CustomerHttpClient.connServerForResult(strUrl,httpHandler);
			if (!strResult.equals("")) {
				String strGetContent = ParseJson.parsePostDataUrl(strResult);
				strStatus = strGetContent;
			}	    
		   return strStatus;
		}
		
		
		//获取工作流
		private void updataThread() {

			new Thread() {
				public void run() {
					
					SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
					String strGetAccessToken = sp.getString("AccessToken","");
					String strGetUID = sp.getString("UID","");
					String strUrl = "http://www.approvals.example/AndroidServer/GetWorkFlow.aspx?access_token=" + strGetAccessToken + "&uid=" + strGetUID + "&type=5";
				    String strResult = CustomerHttpClient.connServerForResult(strUrl,httpHandler);
				    if(!strResult.equals(""))
					{
	      				JSONObject jsonObj;
		        			try {
		        				jsonObj = new JSONObject(strResult);
								JSONArray jsonArray = jsonObj.getJSONArray("List");
								int jsonLen = jsonArray.length();   
			        				
			        				for(int i=0;i<jsonLen;i++){  
			        					String getName = jsonArray.getJSONObject(i).getString("workflowname");
			        					String getID = jsonArray.getJSONObject(i).getString("workflowid");
			        				
			        					// Overwritten on every pass, so after the loop it holds
			        					// the last workflow's id. That id is what the first
			        					// approver query below uses.
			        					mGetDefaultWorkFlowID = Integer.parseInt(getID);
			        					WorkFlow wf = new WorkFlow(getID,getName);
			        					lst.add(wf);
			        				}
					} catch (JSONException e) {
						e.printStackTrace();
						httpHandler.sendEmptyMessage(404);
					}
					}
				    
				    //获取第一次审批员信息
				    //获取url
				    String strUrl2 = "http://www.approvals.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token=" + strGetAccessToken + "&uid=" + strGetUID + "&workflowid=" + mGetDefaultWorkFlowID + "&money=0";
				    //获取json结果
				    String strResult2 = CustomerHttpClient.connServerForResult(strUrl2,httpHandler);
				    // Message 1 is sent only inside this branch. Approvers parsed before any JSON
				    // error stay in the list.
				    if(strResult != "")
					 {
					  JSONObject jsonObj2;
		        			try {
		        				jsonObj2 = new JSONObject(strResult2);
		        			
								JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
				        		  int jsonLen2 = jsonArray2.length();   
				        				
				        				for(int i=0;i<jsonLen2;i++){  
				        					String getName = jsonArray2.getJSONObject(i).getString("realname");
				        					String getID = jsonArray2.getJSONObject(i).getString("username");
				        				
				        					Approval approval = new Approval(getID,getName);
				        					lstApproval.add(approval);
				        				}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
					updataHandler.sendEmptyMessage(1);
					 }
				    	
					super.run();
				}

			}.start();

		}
		 //当重新选择工作流的时候，需要把审批人这个列表重新获取。
		private void rebandThread() {
			// Resets the field on the main thread before the worker starts. The worker fills its
			// own list and hands it over through message 2, so the field is replaced only on the
			// main thread.
			lstApproval = new ArrayList<Approval>();
			new Thread() {
				public void run() {
					List<Approval> lstNew = new ArrayList<Approval>();
					SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
					String strGetAccessToken = sp.getString("AccessToken","");
					String strGetUID = sp.getString("UID","");
				
				    // Sends money=0, whereas reApproval sends the stored detail total.
				    String strUrl2 = "http://www.approvals.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token=" + strGetAccessToken + "&uid=" + strGetUID + "&workflowid=" + mGetDefaultWorkFlowID + "&money=0";
				    
				    String strResult2 = CustomerHttpClient.connServerForResult(strUrl2,httpHandler);
				    if(strResult2 != "")
					{
					try {
						JSONObject jsonObj2 = new JSONObject(strResult2);
						JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
		        		int jsonLen2 = jsonArray2.length();
		   
		        				for(int i=0;i<jsonLen2;i++){ 
		        						String getName = jsonArray2.getJSONObject(i).getString("realname");
		        						String getID = jsonArray2.getJSONObject(i).getString("username");
		        				
		        						Approval approval = new Approval(getID,getName);
		        						lstNew.add(approval);
		        					}
		   
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				updataHandler.sendMessage(updataHandler.obtainMessage(2, lstNew));
					}
				}
				
			}.start();
			
		}
		
		
		
		/**
		 * 刷新页面
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Handles only RESULT_OK: it refetches approvers for the new total, then reloads the
			// details the add screen stored.
			if(resultCode == RESULT_OK)
			{
				reApproval();
				strGetAllDetails = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE).getString("CaiGouAllDetails", "");
				if(!strGetAllDetails.equals(""))
				{
					// Drops the last character, so a stored value such as "a|b|" becomes "a|b" and
					// splits into two entries. A one-character value becomes "" and splits into
					// one empty entry.
					strGetAllDetails = strGetAllDetails.substring(0, strGetAllDetails.length()-1);
					AllDetails = strGetAllDetails.split("\\|");
					
					if(AllDetails.length > 0)
					{
						// AllDetails is set on the main thread before this message is handled, so
						// the handler copies the current array into alladapter.
						updataHandler.sendEmptyMessage(3);
					}
				}

			}
		   super.onActivityResult(requestCode,resultCode, data);
		}
		
		/**
		 * 重新获取审批员
		 */
		private void reApproval()
		{
			new Thread() {
				public void run() {
					List<Approval> lstNew = new ArrayList<Approval>();
					SharedPreferences sp = PostCaiGouActivity.this.getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
					String strAccessToken = sp.getString("AccessToken","");
					String strGetUID = sp.getString("UID","");
					String strGetAllMoney = sp.getString("CaiGouAllMoney", "");
					
					// Uses the string workflow id from the spinner and the stored total as money.
					// Spaces are then replaced, and nothing else is encoded.
					String strUrl = "http://www.approvals.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token=" + strAccessToken + "&uid=" + strGetUID + "&workflowid=" + strWorkFlowID + "&money=" + strGetAllMoney;
					strUrl = strUrl.replaceAll(" ", "%20");
		  
				    String strResult2 = CustomerHttpClient.connServerForResult(strUrl,httpHandler);
				    if(!strResult2.equals(""))
					{
					try {
						JSONObject jsonObj2 = new JSONObject(strResult2);
						JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
		        		int jsonLen2 = jsonArray2.length();
		   
		        				for(int i=0;i<jsonLen2;i++){ 
		        						String getName = jsonArray2.getJSONObject(i).getString("realname");
		        						String getID = jsonArray2.getJSONObject(i).getString("username");
		        				
		        						Approval approval = new Approval(getID,getName);
		        						lstNew.add(approval);
		        					}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				
					// Set before the message is posted so the handler shows the "choose an
					// approver again" toast once.
					isreApproval = true;
				updataHandler.sendMessage(updataHandler.obtainMessage(2, lstNew));
					}
				}
				
			}.start();
		}
		
		
		/* 
		 * alldata
		 */
		@Override
		protected Dialog onCreateDialog(int id) {

			// showDialog builds this dialog once and reuses it. It shares alladapter, so later
			// refills through message 3 appear without rebuilding the dialog.
			Dialog dialog = null;

			switch (id) {

			case DIALOG: {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("明细");
				builder.setAdapter(alladapter,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// which is the row position, and it indexes AllDetails because the
								// adapter was filled from that array in the same order. With no
								// details the adapter is empty, so no row can be clicked.
								String temp = AllDetails[which];
								Toast.makeText(PostCaiGouActivity.this, temp, Toast.LENGTH_SHORT).show();
	
							}
						});

				dialog = builder.create();

				break;
			}

			}

			return dialog;

		}

		/**
		 * 上传数据
		 *
		 */
		private class PostDataAsyncTask extends AsyncTask<Void, Void, String>
		{
			/**
			 * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
			 */
			private ProgressDialog dialog;
			private final Context context;
			
			public PostDataAsyncTask(Context context)
			{
				this.context = context;
			}
			
			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(context);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage(context.getString(R.string.post_data_show));
				// Not cancelable, so the user cannot edit the form while the upload runs.
				dialog.setCancelable(false);
				dialog.show();
			}

			@Override
			protected String doInBackground(Void... ignored) {
				String returnMessage = null;
				try {
					postData();
				} catch (Exception e)
				{
					// Always reached, because postData always throws. The message is the status
					// that PostDataForServer returns.
					returnMessage = e.getMessage();
				}
				return returnMessage;
			}

			@Override
			protected void onPostExecute(String message)
			{
				dialog.dismiss();
				
				if(message!=null) 
				{
					// Trims the message first, so " 1" followed by a newline also counts as
					// success. Any other text, including "", gives the error toast.
					if("1".equals(message.trim())) 	
					{				
						sendBroadcast(new Intent("com.SplashActivity"));
						Toast.makeText(PostCaiGouActivity.this, "申请成功!", Toast.LENGTH_SHORT).show();
							
						SharedPreferences sp = PostCaiGouActivity.this.getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("CaiGouAllDetails", "");
						// Stores the total as "0" instead of clearing it. onCreate of a new form
						// clears it again anyway.
						editor.putString("CaiGouAllMoney", String.valueOf(0));
						editor.commit();

						// Reports RESULT_OK to the caller before the screen closes.
						PostCaiGouActivity.this.setResult(Activity.RESULT_OK);
						
						PostCaiGouActivity.this.finish();
					}  
					else  
					{
						Toast.makeText(PostCaiGouActivity.this, "异常错误！", Toast.LENGTH_SHORT).show();						
					}
				}
				else
				{
					Toast.makeText(PostCaiGouActivity.this, "异常错误！", Toast.LENGTH_SHORT).show();
				}					
			}
		}
		
		@Override
		public void onResume()
		{
			Log.w("Baidu Mobstat","ActiveAddActivity.OnResume()");
			super.onResume();
			// StatService.onResume and StatService.onPause are paired in onResume and onPause, so
			// each visible period of this page is counted.
			StatService.onResume(this);
		}
		 
		@Override
		public void onPause()
		{
			Log.w("Baidu Mobstat","ActiveAddActivity.onPause()");
			super.onPause();	
			StatService.onPause(this);	
		}
		
		/**
		 * 标题获得焦点
		 * @param view
		 */
		public void onsetFocusable(View view)
		{
			// Only the title row is handled: it moves focus to the title field and asks the input
			// method to show the keyboard. Views with any other id do nothing.
			switch(view.getId())
			{
				case R.id.rlQJTitle:
					mTitle.requestFocus();
					imm.showSoftInput(mTitle, 2);
					break;
			}
		}
}
