/*
 * Shows the details of one archived application. onCreate reads a GuiDangData from the launching
 * intent and fills the header fields from it. It also uses the application's type string to start
 * a background request to one of five endpoints, carrying the stored access token and UID. The
 * reply goes to switchTitleHandler, which uses the same type string to pick one of five set...Show
 * methods. Each of these parses the JSON text with ParseJson, writes labels and values into twelve
 * fixed rows and hides the rows it does not use. The purchasing and reimbursement views also fill
 * alladapter with fee items, which onCreateDialog lists when row 6 is tapped.
 */
package com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.data.ApplyBaoxiaoData;
import com.data.ApplyChaigouData;
import com.data.ApplychuchaiData;
import com.data.ApplyjiabanData;
import com.data.ApplyqingjiaData;
import com.data.GuiDangData;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.util.ParseJson;

public class GuiDangDetailsActivity extends Activity {
	/**
	 * Header views, filled straight from the intent's GuiDangData rather than from the network
	 * reply.
	 */
	private TextView mTitle, mApplyUser, mApplyDate, mWorkFlowStatus,mApprovalUser, mApprovalStatus;
	/**
	 * One endpoint per application type; showTypeDetails appends access_token, uid and applyID as
	 * query parameters.
	 */
	private static final String contentUrlPre = "http://www.workflow.example/AndroidServer/GetInfoForLeave.aspx";
	private static final String contentUrlPreGetInfoForOvertime = "http://www.workflow.example/AndroidServer/GetInfoForOvertime.aspx";
	private static final String contentUrlPreGetInfoForTravel = "http://www.workflow.example/AndroidServer/GetInfoForTravel.aspx";
	private static final String contentUrlPreGetInfoForPurchasing = "http://www.workflow.example/AndroidServer/GetInfoForPurchasing.aspx";
	private static final String contentUrlPreGetInfoForReimbursement = "http://www.workflow.example/AndroidServer/GetInfoForReimbursement.aspx";

	/**
	 * strGetType is read again in switchTitleHandler, so it must stay equal to the type used when
	 * the request was sent.
	 */
	private String strAccessToken,strGetUID,strGetType,strGetApplyID;
	SharedPreferences sp;

	/**
	 * Twelve generic detail rows: txtDetailsN holds a value, tagsN its label and rlN the whole
	 * row, which is hidden when a type has no use for it.
	 */
	private TextView txtDetails1,txtDetails2,txtDetails3,txtDetails4,txtDetails5,txtDetails6,txtDetails7,txtDetails8,txtDetails9,txtDetails10,txtDetails11,txtDetails12;
	private TextView tags1,tags2,tags3,tags4,tags5,tags6,tags7,tags8,tags9,tags10,tags11,tags12;
	private RelativeLayout rl1, rl2, rl3, rl4, rl5, rl6, rl7, rl8, rl9, rl10, rl11, rl12;

	/**
	 * Built by setchaigouShow or setbaoxiaoShow and read by onCreateDialog, so it is null until a
	 * purchasing or reimbursement reply has arrived.
	 */
	private ArrayAdapter<String> alladapter;

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat","GuiDangDetailsActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidang_content);
		// Assumes the intent carries a GuiDangData under "guidangContent"; without it, data is
		// null and the next line throws.
		GuiDangData data = (GuiDangData)getIntent().getSerializableExtra("guidangContent");
		strGetType=data.getapplytype();
		strGetApplyID=data.getapplyid();
		// Token and UID come from private preferences and default to empty strings, which are then
		// sent as they are.
		sp = this.getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
		strAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		// The request starts before the views below are looked up. This works because the handler
		// runs on the UI thread, which cannot process the reply until onCreate has returned.
		showTypeDetails(strGetType,strGetApplyID);
		mTitle = (TextView) findViewById(R.id.txtTitle);
		mApplyUser = (TextView) findViewById(R.id.txtApplyUser);
		mApplyDate = (TextView) findViewById(R.id.txtApplyDate);
		mWorkFlowStatus = (TextView) findViewById(R.id.txtApplyType);
		mApprovalUser = (TextView) findViewById(R.id.txtApprovalUser);
		mApprovalStatus = (TextView) findViewById(R.id.txtApprovalStatus);
		
		//给所有的条目赋值
		txtDetails1=(TextView)findViewById(R.id.txtDetails1);
		txtDetails2=(TextView)findViewById(R.id.txtDetails2);
		txtDetails3=(TextView)findViewById(R.id.txtDetails3);
		txtDetails4=(TextView)findViewById(R.id.txtDetails4);
		txtDetails5=(TextView)findViewById(R.id.txtDetails5);
		txtDetails6=(TextView)findViewById(R.id.txtDetails6);
		txtDetails7=(TextView)findViewById(R.id.txtDetails7);
		txtDetails8=(TextView)findViewById(R.id.txtDetails8);
		txtDetails9=(TextView)findViewById(R.id.txtDetails9);
		txtDetails10=(TextView)findViewById(R.id.txtDetails10);
		txtDetails11=(TextView)findViewById(R.id.txtDetails11);
		txtDetails12=(TextView)findViewById(R.id.txtDetails12);
		tags1=(TextView)findViewById(R.id.tags1);
		tags2=(TextView)findViewById(R.id.tags2);
		tags3=(TextView)findViewById(R.id.tags3);
		tags4=(TextView)findViewById(R.id.tags4);
		tags5=(TextView)findViewById(R.id.tags5);
		tags6=(TextView)findViewById(R.id.tags6);
		tags7=(TextView)findViewById(R.id.tags7);
		tags8=(TextView)findViewById(R.id.tags8);
		tags9=(TextView)findViewById(R.id.tags9);
		tags10=(TextView)findViewById(R.id.tags10);
		tags11=(TextView)findViewById(R.id.tags11);
		tags12=(TextView)findViewById(R.id.tags12);
		rl1=(RelativeLayout)findViewById(R.id.rl1);
		rl2=(RelativeLayout)findViewById(R.id.rl2);
		rl3=(RelativeLayout)findViewById(R.id.rl3);
		rl4=(RelativeLayout)findViewById(R.id.rl4);
		rl5=(RelativeLayout)findViewById(R.id.rl5);
		rl6=(RelativeLayout)findViewById(R.id.rl6);
		rl7=(RelativeLayout)findViewById(R.id.rl7);
		rl8=(RelativeLayout)findViewById(R.id.rl8);
		rl9=(RelativeLayout)findViewById(R.id.rl9);
		rl10=(RelativeLayout)findViewById(R.id.rl10);
		rl11=(RelativeLayout)findViewById(R.id.rl11);
		rl12=(RelativeLayout)findViewById(R.id.rl12);
		
		// The type string is shown as the workflow status as well as being used to choose the
		// endpoint.
		mTitle.setText(data.getapplytitle());
		mApplyUser.setText(data.getapplyuser());
		mApplyDate.setText(data.getapplydate());
		mWorkFlowStatus.setText(data.getapplytype());
		mApprovalUser.setText(data.getapprovalrealname());
		mApprovalStatus.setText(data.getapprovalstate());

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GuiDangDetailsActivity.this.finish();
			}
		});
	}

	/**
	 * Builds the URL for the matching type and runs HttpTask on a new thread, giving it
	 * switchTitleHandler for the result. A type matching none of the five strings sends no
	 * request, and the rows keep their layout defaults.
	 */
	public void showTypeDetails(String strGetTyp, String strGetApplyID) {
		if (strGetTyp.equals("请假")) {
			String contentUrl = contentUrlPre + "?access_token="
					+ strAccessToken + "&uid=" + strGetUID + "&applyID="
					+ strGetApplyID;
			Thread myThread = new Thread(new HttpTask(contentUrl,
					switchTitleHandler));
			myThread.start();
		} else if (strGetTyp.equals("加班")) {
			String contentUrl = contentUrlPreGetInfoForOvertime
					+ "?access_token=" + strAccessToken + "&uid=" + strGetUID
					+ "&applyID=" + strGetApplyID;
			Thread myThread = new Thread(new HttpTask(contentUrl,
					switchTitleHandler));
			myThread.start();
		} else if (strGetTyp.equals("出差")) {
			String contentUrl = contentUrlPreGetInfoForTravel + "?access_token="
			+ strAccessToken + "&uid=" + strGetUID
			+ "&applyID=" + strGetApplyID;
	Thread myThread = new Thread(new HttpTask(contentUrl,
			switchTitleHandler));
	myThread.start();
		} 
		else if (strGetTyp.equals("报销")) {
			String contentUrl = contentUrlPreGetInfoForReimbursement + "?access_token="
			+ strAccessToken + "&uid=" + strGetUID
			+ "&applyID=" + strGetApplyID;
	Thread myThread = new Thread(new HttpTask(contentUrl,
			switchTitleHandler));
	myThread.start();
		} else if (strGetTyp.equals("采购")) {
			String contentUrl = contentUrlPreGetInfoForPurchasing + "?access_token="
			+ strAccessToken + "&uid=" + strGetUID
			+ "&applyID=" + strGetApplyID;
	Thread myThread = new Thread(new HttpTask(contentUrl,
			switchTitleHandler));
	myThread.start();
		}
	}

	/**
	 * Receives the HttpTask result on the UI thread. Only arg1 == 1 is treated as a usable reply;
	 * any other message is ignored.
	 */
	private Handler switchTitleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				if (strGetType.equals("请假")) {
					setqingjiaShow(msg);
				} else if (strGetType.equals("加班")) {
					setjiabanShow(msg);
				}else if (strGetType.equals("出差")) {
					setchuchaiShow(msg);
				} 
				else if (strGetType.equals("报销")) {
					setbaoxiaoShow(msg);
				}else if (strGetType.equals("采购")) {
					setchaigouShow(msg);
				}
			}
		}
	};

	/**
	 * Shows a purchasing reply in rows 1–5 and turns row 6 into a button that opens the fee list;
	 * rows 7–11 are hidden and row 12 is left as laid out.
	 */
	public void setchaigouShow(Message msg) {
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplyChaigouData	applycaigou= ParseJson.parseApplycaigouDetails(resultStr);
		txtDetails1.setText(applycaigou.getRealName());
		tags1.setText("采购人：");
		
		txtDetails2.setText(applycaigou.getPurchasingType());
		tags2.setText("采购类型:");		
		 
		 txtDetails3.setText(applycaigou.getCurrency());
		 tags3.setText("货币类型：");
		 
		 txtDetails4.setText(applycaigou.getTotalFee());
		 tags4.setText("总金额：");
		 
		 txtDetails5.setText(applycaigou.getRemark());
		 tags5.setText("备注：");
		    
		 // Each fee entry is added as its toString() text, so that method decides what each line
		 // of the dialog shows; an empty list gives an empty dialog.
		 int size=applycaigou.getFeeList().size();
		 alladapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
		 for(int i=0;i<size;i++){
			 alladapter.add(applycaigou.getFeeList().get(i).toString());
		 }
		    
		 // Row 6 is reused as a full-width, centred button, replacing its label layout.
		 tags6.setText("点击查看明细");	
		 tags6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_2));
		 tags6.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		 tags6.setGravity(Gravity.CENTER);
		 // The click listener goes on the row, not on the label, so a tap anywhere in row 6 opens
		 // the dialog.
		 rl6.setOnClickListener(new View.OnClickListener()
		 {
			 public void onClick(View v)
			 {
				 showDialog(DIALOG);
			 }
			 
		 });
		 rl7.setVisibility(View.GONE);
		 rl8.setVisibility(View.GONE);
		 rl9.setVisibility(View.GONE);
		 rl10.setVisibility(View.GONE);
		 rl11.setVisibility(View.GONE);
	}

	/**
	 * Same layout as setchaigouShow but for reimbursement fields; unlike it, this method leaves
	 * tags6 with its default background.
	 */
	public void setbaoxiaoShow(Message msg) {
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplyBaoxiaoData	applyBaoxiao= ParseJson.parseApplybaoxiaoDetails(resultStr);
		txtDetails1.setText(applyBaoxiao.getRealName());
		tags1.setText("申请人：");
		
		txtDetails2.setText(applyBaoxiao.getReimbursementType());
		tags2.setText("报销类型:");		
		 
		 txtDetails3.setText(applyBaoxiao.getCurrency());
		 tags3.setText("货币类型：");
		 
		 txtDetails4.setText(applyBaoxiao.getTotalFee());
		 tags4.setText("总金额：");
		 
		 txtDetails5.setText(applyBaoxiao.getRemark());
		 tags5.setText("备注：");	

		 int size=applyBaoxiao.getFeeList().size();
		 alladapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
		 for(int i=0;i<size;i++){
			 alladapter.add(applyBaoxiao.getFeeList().get(i).toString());
		 }
		    
		 tags6.setText("点击查看明细");	
		 tags6.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		 tags6.setGravity(Gravity.CENTER);
		 rl6.setOnClickListener(new View.OnClickListener()
		 {
			 public void onClick(View v)
			 {
				 showDialog(DIALOG);
			 }
			 
		 });
		 rl7.setVisibility(View.GONE);
		 rl8.setVisibility(View.GONE);
		 rl9.setVisibility(View.GONE);
		 rl10.setVisibility(View.GONE);
		 rl11.setVisibility(View.GONE);
	}

	/**
	 * Travel uses rows 3 and 6–12 and hides 1, 2, 4 and 5, so it is the only type that fills row
	 * 12.
	 */
	public void setchuchaiShow(Message msg) {
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplychuchaiData	applychuchai= ParseJson.parseApplychuchaiDetails(resultStr);
	    rl1.setVisibility(View.GONE);
	    rl2.setVisibility(View.GONE);
	    
	    txtDetails3.setText(applychuchai.getOnTravelType());
	    tags3.setText("出差类型：");
	    
	    rl4.setVisibility(View.GONE);
	    rl5.setVisibility(View.GONE);
	    
	    txtDetails6.setText(applychuchai.getRealName());
	    tags6.setText("出差人：");
	    
	    txtDetails7.setText(applychuchai.getTravelLocation());
	    tags7.setText("出差地点：");
	    
	    txtDetails8.setText(applychuchai.getTravelStartTime());
	    tags8.setText("开始时间:");
	    
	    txtDetails9.setText(applychuchai.getTravelEndTime());
	    tags9.setText("结束时间:");
	    
	    txtDetails10.setText(applychuchai.getTravelDays());
	    tags10.setText("出差天数：");
	    
	    txtDetails11.setText(applychuchai.getTransformation());
	    tags11.setText("交通工具：");
	    
	    txtDetails12.setText(applychuchai.getTravelFee());
	    tags12.setText("出差费用：");
	}

	/**
	 * Overtime fills rows 3 and 6–10 and hides rows 1, 2, 4, 5 and 11; row 12 is not touched.
	 */
	public void setjiabanShow(Message msg) {
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplyjiabanData	applyjiaban= ParseJson.parseApplyjiabanDetails(resultStr);
	    rl1.setVisibility(View.GONE);
	    rl2.setVisibility(View.GONE);
	    
	    txtDetails3.setText(applyjiaban.getOverTimeType());
	    tags3.setText("加班类型：");
	    
	    rl4.setVisibility(View.GONE);
	    rl5.setVisibility(View.GONE);
	    
	    txtDetails6.setText(applyjiaban.getRealName());
	    tags6.setText("加班人：");
	    
	    txtDetails7.setText(applyjiaban.getOvertimeReason());
	    tags7.setText("加班原因:");
	    
	    txtDetails8.setText(applyjiaban.getOvertimeStartTime());
	    tags8.setText("开始时间:");
	    
	    txtDetails9.setText(applyjiaban.getOvertimeEndTime());
	    tags9.setText("结束时间:");
	    
	    txtDetails10.setText(applyjiaban.getOvertimeHours());
	    tags10.setText("加班小时数：");
	    
	    rl11.setVisibility(View.GONE);
	}

	/**
	 * Same row plan as setjiabanShow, but for a leave reply.
	 */
	public void setqingjiaShow(Message msg) {
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplyqingjiaData	applyqingjia= ParseJson.parseApplyqingjiaDetails(resultStr);
	    // Rows 1 and 2 receive the id and workflow id but are hidden at once, so these values are
	    // set but never shown.
	    txtDetails1.setText(applyqingjia.getId());
	    rl1.setVisibility(View.GONE);
	    
	    txtDetails2.setText(applyqingjia.getWorkflowid());
	    rl2.setVisibility(View.GONE);
	    
	    txtDetails3.setText(applyqingjia.getLeaveType());
	    tags3.setText("请假类型：");
	    
	    rl4.setVisibility(View.GONE);
	    rl5.setVisibility(View.GONE);
	    
	    txtDetails6.setText(applyqingjia.getRealName());
	    tags6.setText("请假人：");
	    
	    txtDetails7.setText(applyqingjia.getLeaveReason());
	    tags7.setText("请假原因:");
	    
	    txtDetails8.setText(applyqingjia.getLeaveStartTime());
	    tags8.setText("开始时间:");
	    
	    txtDetails9.setText(applyqingjia.getLeaveEndTime());
	    tags9.setText("结束时间:");
	    
	    txtDetails10.setText(applyqingjia.getLeaveHours());
	    tags10.setText("请假小时数：");
	    
	    rl11.setVisibility(View.GONE);

	}

	/**
	 * The activity builds this dialog on the first showDialog(DIALOG) and reuses it afterwards, so
	 * it keeps the alladapter that existed at that first call. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null; 
		//弹出明细列表
	    switch (id) {

	    case DIALOG:
	    	AlertDialog.Builder  builder = new android.app.AlertDialog.Builder(this);
	    		builder.setTitle("明细");
	    
	    			// Item taps are given an empty listener, so selecting a fee line triggers no
	    			// further action here.
	    			builder.setAdapter((alladapter), new DialogInterface.OnClickListener() {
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

		/**
		 * Reports the page to StatService each time it comes to the front.
		 */
		@Override
		 public void onResume() { 
		  Log.w("Baidu Mobstat","GuiDangDetailsActivity.OnResume()");
		  super.onResume();
		  StatService.onResume(this);
		 }
			
		 /**
		  * Paired with onResume so StatService can close the visit it opened.
		  */
		 @Override
		 public void onPause() {
		  Log.w("Baidu Mobstat","GuiDangDetailsActivity.onPause()");
		  super.onPause();
		  StatService.onPause(this);
		 }
}
