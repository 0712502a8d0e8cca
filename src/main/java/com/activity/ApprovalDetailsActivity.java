/*
 * Shows the full details of one approval request and lets the approver go on to record a decision.
 * onCreate reads the request passed in the intent plus the stored token, user id and real name,
 * then showTypeDetails starts a background HttpTask whose reply comes back to switchTitleHandler.
 * The handler picks one of six renderers by the request type string. Each renderer parses the JSON
 * reply with ParseJson and fills and relabels the same shared form fields. The approve button
 * forwards the apply id and a numeric type code to ApprovalResultActivity.
 */
package com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Entity.ApplyZdy;
import com.baidu.mobstat.StatService;
import com.data.ApplyBaoxiaoData;
import com.data.ApplyBaoxiaoFeeListData;
import com.data.ApplyCaigouFeeListData;
import com.data.ApplyChaigouData;
import com.data.ApplychuchaiData;
import com.data.ApplyjiabanData;
import com.data.ApplyqingjiaData;
import com.data.ApprovalData;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.util.Config;
import com.util.ParseJson;

public class ApprovalDetailsActivity extends Activity{

	/**
	 * Id of the managed fee-detail dialog built in onCreateDialog from alladapter.
	 */
	private static final int DIALOG = 1;
	/**
	 * strGetType is compared against the same six type strings in showTypeDetails,
	 * switchTitleHandler and the approve button, so a new request type must be added to all three
	 * chains to stay consistent.
	 */
	private String strGetApplyID,strAccessToken,strGetUID,strGetType;
	/**
	 * Every endpoint below takes the same three query parameters, access_token, uid and applyID.
	 * The customize endpoint is the fallback for any type string that matches none of the five
	 * named ones.
	 */
	private static final String contentUrlPre = "http://www.approvals.example/AndroidServer/GetInfoForLeave.aspx";// 请假
	private static final String contentUrlPreGetInfoForOvertime = "http://www.approvals.example/AndroidServer/GetInfoForOvertime.aspx";//加班
	private static final String contentUrlPreInfo = "http://www.approvals.example/AndroidServer/GetInfoForCustomize.aspx";//自定义
	private static final String contentUrlPreGetInfoForTravel = "http://www.approvals.example/AndroidServer/GetInfoForTravel.aspx";//出差
	private static final String contentUrlPreGetInfoForReimbursement = "http://www.approvals.example/AndroidServer/GetInfoForReimbursement.aspx";//报销
	private static final String contentUrlPreGetInfoForPurchasing = "http://www.approvals.example/AndroidServer/GetInfoForPurchasing.aspx";//采购
	private EditText shenpi;
	
	/**
	 * Of these rows, only rl6 and rl11 are ever hidden, by the renderers for leave, overtime,
	 * travel and custom requests. test1 and test2 are hidden for custom, purchase and
	 * reimbursement requests.
	 */
	private RelativeLayout rl1,rl2,rl3,rl4,rl5,rl6,rl7,rl8,rl9,rl10,rl11,rl12;
	private RelativeLayout test1,test2;
	/**
	 * Label views whose text the renderers overwrite, so one field can carry a different meaning
	 * per request type.
	 */
	private TextView tags,tags1,tags2,tags3,tags4,tags5,
	tags6,tags7,tags8,tags9,tags10,tags11,tags12;
	private EditText txtDetailsdata,txtApplyApp,txtApplyStaus;
	private EditText txtApplyhours;	private TextView txtDetails2;
	private TextView txtDetails1,txtDetails3,txtDetails4,txtDetails5,txtDetails6,
	 txtDetails8,txtDetails9,txtDetails10,
	txtDetails11,txtDetails12,
	  mApprovalDepart,mApprovalStatus;
	private EditText txtDetails7,txtApplyDate,txtWorkFlowStatus;
	private TextView mWorkFlowStatus,mTitle;
	private EditText mApplyUser,mApprovalUser;
	private String username = "";
	SharedPreferences sp;
	/**
	 * List entry handed over by the caller. It supplies the title, applicant name, department and
	 * apply date used alongside the server reply.
	 */
	ApprovalData data = null;
	private EditText leixing = null;
	/**
	 * Null until a purchase or reimbursement reply with a non-null fee list arrives. Each such
	 * reply replaces it with a fresh adapter.
	 */
	private ArrayAdapter<String> alladapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "ApprovalDetailsActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approval_content);
		
		sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		// Missing preference keys come back as empty strings, so the request is still sent, with
		// empty token or uid values.
		strAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		username  = sp.getString("Realname", "");
		// Precondition: the starting intent must carry an ApprovalData under "approvalContent",
		// otherwise the next line throws a NullPointerException.
		data = (ApprovalData) getIntent().getSerializableExtra("approvalContent");
		strGetType = data.getapplytype();
		Log.d("admin", "getType="+strGetType);
		strGetApplyID = data.getapplyid();//通过审批列表获取的申请ID
		// The request starts before the views below are bound. The reply is handled by
		// switchTitleHandler, which was created on the main thread, so messages through it run on
		// the main looper only after onCreate has returned.
		showTypeDetails(strGetType, strGetApplyID);
		
		TextView aa = (TextView) findViewById(R.id.txtTitle);
		aa.setText(data.getapplytitle());
		mApplyUser = (EditText)findViewById(R.id.txtApplyUser);
		leixing = (EditText)findViewById(R.id.txtApplyLeixing);
		shenpi = (EditText)findViewById(R.id.txtApplyshenpi);

		txtApplyhours = (EditText)findViewById(R.id.txtApplyhours);
		txtApplyStaus = (EditText)findViewById(R.id.txtApplyStaus);
		txtApplyApp = (EditText)findViewById(R.id.txtApplyApp);
		
		txtDetailsdata = (EditText)findViewById(R.id.txtDetailsdata);
		
		
		txtDetails2 = (EditText)findViewById(R.id.txtDetails2);
		
		txtApplyDate = (EditText)findViewById(R.id.txtApplyDate);
		txtWorkFlowStatus = (EditText)findViewById(R.id.txtWorkFlowStatus);
		
		tags1 = (TextView)findViewById(R.id.textView2);
		tags4 = (TextView)findViewById(R.id.textView4);
		txtDetails3 = (TextView)findViewById(R.id.txtDetails3);
		 txtDetails4= (TextView)findViewById(R.id.txtDetails4);
		 txtDetails5= (TextView)findViewById(R.id.txtDetails5);
		 txtDetails6= (TextView)findViewById(R.id.txtDetails6);
		 txtDetails7= (EditText)findViewById(R.id.txtDetails2);
		 txtDetails8= (TextView)findViewById(R.id.txtDetails8);
		 txtDetails9= (TextView)findViewById(R.id.txtDetails9);
		 txtDetails10= (TextView)findViewById(R.id.txtDetails10);
		 txtDetails11= (TextView)findViewById(R.id.txtDetails11);
		 txtDetails12= (TextView)findViewById(R.id.txtDetails12);
		 tags= (TextView)findViewById(R.id.mingzi);
		 tags2 = (TextView)findViewById(R.id.tags2);
		 tags3 = (TextView)findViewById(R.id.textView3);
		 tags5 = (TextView)findViewById(R.id.tags5);
		 tags6 = (TextView)findViewById(R.id.tags6);
		 tags7 = (TextView)findViewById(R.id.tags7);
		 tags8 = (TextView)findViewById(R.id.tags8);
		 tags9 = (TextView)findViewById(R.id.tags9);
		 tags10 = (TextView)findViewById(R.id.tags10);
		 tags11 = (TextView)findViewById(R.id.tags11);
		 tags12 = (TextView)findViewById(R.id.tags12);
		rl3 = (RelativeLayout)findViewById(R.id.rl3); 
		rl4 = (RelativeLayout)findViewById(R.id.rl4); 
		rl5 = (RelativeLayout)findViewById(R.id.rl5); 
		rl6 = (RelativeLayout)findViewById(R.id.rl6); 
		rl7 = (RelativeLayout)findViewById(R.id.rl7); 
		rl8 = (RelativeLayout)findViewById(R.id.rl8); 
		rl9 = (RelativeLayout)findViewById(R.id.rl9); 
		rl10 = (RelativeLayout)findViewById(R.id.rl10); 
		rl11 = (RelativeLayout)findViewById(R.id.rl11); 
		rl12 = (RelativeLayout)findViewById(R.id.rl12); 
		test1 = (RelativeLayout)findViewById(R.id.testadmin);
		test2 = (RelativeLayout)findViewById(R.id.testadmininfo);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button mBtnDel = (Button) findViewById(R.id.btnApprovalPost);
		// The approve button only opens ApprovalResultActivity and leaves this screen on the back
		// stack.
		mBtnDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type codes sent as TypeID: leave 1, overtime 2, travel 3, reimbursement 4,
				// purchase 5. Any other type string sends 9.
				if("请假".equals(strGetType)){
					
					
					// 审批操作
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("ApplyID", strGetApplyID);
					bundle.putString("TypeID", "1");
					intent.putExtras(bundle);
					intent.setClass(ApprovalDetailsActivity.this, ApprovalResultActivity.class);
					startActivity(intent);
			
				}else if("加班".equals(strGetType)){
					
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("ApplyID", strGetApplyID);
					bundle.putString("TypeID", "2");
					intent.putExtras(bundle);
					intent.setClass(ApprovalDetailsActivity.this, ApprovalResultActivity.class);
					startActivity(intent);

				}else if("出差".equals(strGetType)){
					
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("ApplyID", strGetApplyID);
					bundle.putString("TypeID", "3");
					intent.putExtras(bundle);
					intent.setClass(ApprovalDetailsActivity.this, ApprovalResultActivity.class);
					startActivity(intent);
					
				}else if("报销".equals(strGetType)){
					
					
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("ApplyID", strGetApplyID);
					bundle.putString("TypeID", "4");
					intent.putExtras(bundle);
					intent.setClass(ApprovalDetailsActivity.this, ApprovalResultActivity.class);
					startActivity(intent);
				}else if("采购".equals(strGetType)){
					
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("ApplyID", strGetApplyID);
					bundle.putString("TypeID", "5");
					intent.putExtras(bundle);
					intent.setClass(ApprovalDetailsActivity.this, ApprovalResultActivity.class);
					startActivity(intent);
					
				}else{
					
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("ApplyID", strGetApplyID);
					bundle.putString("TypeID", "9");
					intent.putExtras(bundle);
					intent.setClass(ApprovalDetailsActivity.this, ApprovalResultActivity.class);
					startActivity(intent);
					
				}
			}
		});

		
	}


	/**
	 * Dispatches the server reply on the main thread to the renderer matching the request type,
	 * which lets the renderers touch views directly.
	 */
	private Handler switchTitleHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Messages whose arg1 is anything other than 1 are ignored, and the form keeps its
			// layout defaults.
			if(msg.arg1 == 1){
				if(strGetType.equals("请假")){
					setqingjiaShow(msg);
				}else if(strGetType.equals("加班")){
					setjiabanShow(msg);
				}else if(strGetType.equals("出差")){
					setchuchaiShow(msg);
				}else if(strGetType.equals("报销")){
					setbaoxiaoShow(msg);
				}else if(strGetType.equals("采购")){
					setchaigouShow(msg);
				}else {
					// Any type outside the five named ones is shown with the custom-request
					// renderer. This matches the customize endpoint chosen in showTypeDetails.
					setdefined(msg);
				}
			}
		}
	};

	


	/**
	 * Picks the endpoint for the type and builds the URL by plain concatenation. For example, uid
	 * "42" and applyID "7" give "...GetInfoForLeave.aspx?access_token=<token>&uid=42&applyID=7".
	 * Each call starts a new thread running HttpTask, which reports back to switchTitleHandler.
	 */
	public void showTypeDetails(String strGetTyp,String strGetApplyID)
	{
		if(strGetTyp.equals("请假"))
		{
			String contentUrl = contentUrlPre
					+ "?access_token=" + strAccessToken
					+ "&uid=" + strGetUID
					+ "&applyID=" + strGetApplyID;//使用异步线程
			Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
			myThread.start();
		}else if(strGetTyp.equals("加班")){
			String contentUrl = contentUrlPreGetInfoForOvertime
	    			+ "?access_token=" + strAccessToken
	    			+ "&uid=" + strGetUID
	    			+ "&applyID=" + strGetApplyID;//使用异步线程   
	    			Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
					myThread.start();
		}else if(strGetTyp.equals("出差")){
			String contentUrl = contentUrlPreGetInfoForTravel
	    			+ "?access_token=" + strAccessToken
	    			+ "&uid=" + strGetUID
	    			+ "&applyID=" + strGetApplyID;//使用异步线程   
			Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
					myThread.start();
		}else if(strGetTyp.equals("报销")){
			String contentUrl = contentUrlPreGetInfoForReimbursement
	    			+ "?access_token=" + strAccessToken
	    			+ "&uid=" + strGetUID
	    			+ "&applyID=" + strGetApplyID;//使用异步线程   
			Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
					myThread.start();
		}else if(strGetTyp.equals("采购")){
			String contentUrl = contentUrlPreGetInfoForPurchasing
	    			+ "?access_token=" + strAccessToken
	    			+ "&uid=" + strGetUID
	    			+ "&applyID=" + strGetApplyID;//使用异步线程   
			Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
			myThread.start();
		}else{

			String contentUrl = contentUrlPreInfo
	    			+ "?access_token=" + strAccessToken
	    			+ "&uid=" + strGetUID
	    			+ "&applyID=" + strGetApplyID;//使用异步线程   
			// This log line prints the base URL and apply id only, without the token or uid.
			Log.d("info", "自定义="+contentUrlPreInfo+"&applyID="+strGetApplyID);
			Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
					myThread.start();
		}
	}
	/**
	 * Renders a custom request. The applicant, department and date come from the list entry, and
	 * only the workflow state and content come from the reply. The workflow state goes into
	 * txtApplyhours, which tags4 relabels as status.
	 */
	public void setdefined(Message msg){
		// 得到服务器返回的数据
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplyZdy applyqingjia = ParseJson
				.parseApplyZDYDetails(resultStr);
		// Hides the flow section and both test rows, which custom requests do not use.
		findViewById(R.id.liu).setVisibility(View.GONE);
		test1.setVisibility(View.GONE);
		test2.setVisibility(View.GONE);
		tags4.setText("状态 ");
		rl6.setVisibility(View.GONE);
		mApplyUser.setText(data.getapplyrealname());
		shenpi.setText(username);
		txtApplyhours.setText(applyqingjia.getWorkFlowState());
		txtApplyApp.setText(data.getdepartmentname());
		txtDetailsdata.setText(data.getapplydate());
		tags2.setText("申请内容 ");
		txtDetails2.setText(applyqingjia.getApplyContent());
	}


	/**
	 * Renders a purchase request. txtApplyApp shows the formatted total fee labelled as amount,
	 * txtApplyStaus shows the department, and txtApplyhours shows the workflow state labelled as
	 * status.
	 */
	public void setchaigouShow(Message msg){
		// 得到服务器返回的数据
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplyChaigouData applycaigou = ParseJson.parseApplycaigouDetails(resultStr);
		test1.setVisibility(View.GONE);
		test2.setVisibility(View.GONE);
		mApplyUser.setText(applycaigou.getRealName());
		leixing.setText(applycaigou.getPurchasingType());
		shenpi.setText(username);
		tags2.setText("采购内容 ");
		tags1.setText("金额 ");
		tags4.setText("状态 ");
		tags3.setText("部门 ");
		tags.setText("采购明细 ");
		txtApplyApp.setText(Config.NUmberFormat(applycaigou.getTotalFee()));
		txtApplyhours.setText(applycaigou.getWorkFlowState());
		txtApplyStaus.setText(data.getdepartmentname());
		txtDetails2.setText(applycaigou.getRemark());
		txtDetailsdata.setText(data.getapplydate());
		// With no fee list, tags6 keeps its layout text and alladapter keeps its previous value.
		if(applycaigou.getFeeList() != null){
			int size = applycaigou.getFeeList().size();
			String aainfo = "";
			// The adapter keeps fee items in list order for the detail dialog. The
			// select_dialog_item layout matches its use in AlertDialog.Builder.setAdapter.
			alladapter = new ArrayAdapter<String>(ApprovalDetailsActivity.this,
					android.R.layout.select_dialog_item);
			for (int i = 0; i < size; i++) {
				alladapter.add(applycaigou.getFeeList().get(i).toString());
				// Each item is prepended, so the text shows the list in reverse. For items A, B, C
				// the result is "C\n\nB\n\nA\n\n".
				aainfo = applycaigou.getFeeList().get(i).toString()+"\n\n"+aainfo;
			}
			tags6.setText(aainfo);
		}
	}


	/**
	 * Renders a reimbursement request. It matches the purchase layout, except tags3 and
	 * txtApplyStaus show the currency instead of the department, and the type comes from the
	 * reimbursement type.
	 */
	public void setbaoxiaoShow(Message msg){
		// 得到服务器返回的数据
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplyBaoxiaoData applybaoxiao = ParseJson.parseApplybaoxiaoDetails(resultStr);
		test1.setVisibility(View.GONE);
		test2.setVisibility(View.GONE);
		mApplyUser.setText(applybaoxiao.getRealName());
		tags2.setText("报销内容:");
		tags1.setText("金额 ");
		tags4.setText("状态 ");
		tags3.setText("货币 ");
		leixing.setText(applybaoxiao.getReimbursementType());
		shenpi.setText(username);
		txtApplyApp.setText(Config.NUmberFormat(applybaoxiao.getTotalFee()));
		txtApplyStaus.setText(applybaoxiao.getCurrency());
		txtApplyhours.setText(applybaoxiao.getWorkFlowState());
		txtDetails2.setText(applybaoxiao.getRemark());
		txtDetailsdata.setText(data.getapplydate());
		if(applybaoxiao.getFeeList() != null){
			Log.d("info", "info----"+applybaoxiao.getFeeList().toString());
			int size = applybaoxiao.getFeeList().size();
			alladapter = new ArrayAdapter<String>(ApprovalDetailsActivity.this,
                   android.R.layout.select_dialog_item);
			String aa = "";
			// Prepending again reverses the order in tags6, while the adapter keeps the original
			// order.
			for(int i = 0; i<size;i++ ){
				alladapter.add(applybaoxiao.getFeeList().get(i).toString());	
				aa = applybaoxiao.getFeeList().get(i).toString()+"\n\n"+aa;
			}
			Log.d("admin", "aa===="+aa);
			tags6.setText(aa);
		}
	}

	/**
	 * Renders a travel request. Start and end times go into txtApplyDate and txtWorkFlowStatus.
	 * Days, transport and the formatted fee reuse txtApplyhours, txtApplyStaus and txtApplyApp
	 * under relabelled tags.
	 */
	public void setchuchaiShow(Message msg){
		// 得到服务器返回的数据
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplychuchaiData applychuchai = ParseJson.parseApplychuchaiDetails(resultStr);
		// Type and location are joined with no separator. For example, type "A" and location "B"
		// show as "AB".
		leixing.setText(applychuchai.getOnTravelType()+applychuchai.getTravelLocation());
		rl6.setVisibility(View.GONE);
		tags1.setText("金额 ");
		tags4.setText("天数 ");
		tags3.setText("工具 ");
		mApplyUser.setText(applychuchai.getRealName());
		shenpi.setText(username);
		txtDetails7.setText(applychuchai.getTravelLocation());
		tags2.setText("出差理由 ");
		txtApplyDate.setText(applychuchai.getTravelStartTime());
		txtWorkFlowStatus.setText(applychuchai.getTravelEndTime());
		txtApplyhours.setText(applychuchai.getTravelDays());
		txtDetailsdata.setText(data.getapplydate());
		txtApplyStaus.setText(applychuchai.getTransformation());
		txtApplyApp.setText(Config.NUmberFormat( applychuchai.getTravelFee()));
		txtDetails2.setText(applychuchai.getRemark());
	}


	/**
	 * Renders an overtime request. Unlike purchase, reimbursement and travel, it relabels no tags
	 * except tags2, so the layout's default labels stay for hours, status and department.
	 */
	public void setjiabanShow(Message msg){
		// 得到服务器返回的数据
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplyjiabanData applyjiaban = ParseJson.parseApplyjiabanDetails(resultStr);
		rl6.setVisibility(View.GONE);
		leixing.setText(applyjiaban.getOverTimeType());
		shenpi.setText(username);
		mApplyUser.setText(applyjiaban.getRealName());
		txtDetails2.setText(applyjiaban.getOvertimeReason());
		tags2.setText("加班理由 ");
		txtApplyDate.setText(applyjiaban.getOvertimeStartTime());
		txtWorkFlowStatus.setText(applyjiaban.getOvertimeEndTime());
		txtApplyhours.setText(applyjiaban.getOvertimeHours());
		rl11.setVisibility(View.GONE);
		txtApplyStaus.setText(applyjiaban.getWorkFlowState());
		txtApplyApp.setText(data.getdepartmentname());
		txtDetailsdata.setText(data.getapplydate());
	}

	/**
	 * Renders a leave request. The applicant name comes from the list entry rather than the reply,
	 * and rl6 and rl11 are hidden as for overtime.
	 */
	public void setqingjiaShow(Message msg){
		// 得到服务器返回的数据
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplyqingjiaData applyqingjia = ParseJson
				.parseApplyqingjiaDetails(resultStr);
		rl6.setVisibility(View.GONE);
		mApplyUser.setText(data.getapplyrealname());
		leixing.setText(applyqingjia.getLeaveType());
		txtApplyDate.setText(applyqingjia.getLeaveStartTime());
		txtWorkFlowStatus.setText(applyqingjia.getLeaveEndTime());
		shenpi.setText(username);
		txtApplyhours.setText(applyqingjia.getLeaveHours());
		txtApplyStaus.setText(applyqingjia.getWorkFlowState());
		txtApplyApp.setText(data.getdepartmentname());
		txtDetailsdata.setText(data.getapplydate());
		txtDetails2.setText(applyqingjia.getLeaveReason());
		rl11.setVisibility(View.GONE);
	}
	
	/**
	 * Paired with onPause so the analytics service can measure time spent on this screen.
	 */
	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "ApprovalDetailsActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "ApprovalDetailsActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
	
	/**
	 * Android builds a managed dialog once per id and reuses it, so the dialog keeps whichever
	 * alladapter existed when it was first created.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG:

			AlertDialog.Builder builder = new AlertDialog.Builder(
					ApprovalDetailsActivity.this);
			builder.setTitle("明细");
			builder.setAdapter(alladapter,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}

					});
			
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}
}
