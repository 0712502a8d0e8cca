/*
 * Shows the full details of one approval application chosen from a list. The ApplyData arrives as
 * the Intent extra "applyContent" and supplies the type, id, department name, title and approval
 * state, while the access token and UID come from shared preferences. showTypeDetails picks a
 * server endpoint by type string and runs an HttpTask on a new thread with switchTitleHandler. The
 * handler dispatches on the same type string to one renderer per type, which parses the
 * StringBuffer reply with ParseJson and fills one shared layout, relabeling its captions. The
 * reimbursement and purchasing renderers also build the fee-line adapter that onCreateDialog
 * lists.
 */
package com.activity;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.Entity.ApplyZdy;
import com.baidu.mobstat.StatService;
import com.data.ApplyBaoxiaoData;
import com.data.ApplyBaoxiaoFeeListData;
import com.data.ApplyChaigouData;
import com.data.ApplyData;
import com.data.ApplychuchaiData;
import com.data.ApplyjiabanData;
import com.data.ApplyqingjiaData;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.util.Config;
import com.util.ParseJson;

import java.util.ArrayList;

/**
 * @ClassName: ApplyDetailsActivity
 * @Description: 申请列表点击显示申请内容
 */
@SuppressLint("HandlerLeak")
public class ApplyDetailsActivity extends Activity {
	/**
	 * Caption (tags*) and value views shared by every application type; each renderer rewrites the
	 * captions so one layout serves all types.
	 */
	private TextView txtDetails1, txtDetails2, txtDetails3, txtDetails4,
			txtDetails5, txtDetails6, txtDetails7, txtDetails8, txtDetails9,
			txtDetails10, txtDetails11, txtDetails12,mTitle,mWorkFlowStatus,tags
			,tags1,tags2,tags3,tags4,tags5,tags6,tags7,tags8,tags9,
			tags10,tags11,tags12,mApprovalDepart,mApprovalStatus;
	/**
	 * Row containers; test1 and test2 wrap rows that the reimbursement, purchasing and custom
	 * types hide.
	 */
	private RelativeLayout rl1,rl2,rl3,rl4,rl5,rl6,rl7,rl8,rl9,rl10,rl11,rl12,test2,test1;
	private EditText mApplyUser,txtApplyLeixing,txtApplyStaus,txtApplyshenpi,		txtApplyApp,
			txtApplyDate,txtWorkFlowStatus,txtDetailsdata,txtApplyhours,mApplyDate;
	/**
	 * Fee lines of the last reimbursement reply, set only by setbaoxiaoShow and indexed by the
	 * reimbursement dialog's click position.
	 */
	private ArrayList<ApplyBaoxiaoFeeListData> FeeList;
	SharedPreferences sp;
	// 获取申请ID
	private String strGetApplyID;
	// 请假链接
	private static final String contentUrlPre = "http://www.approvals.example/AndroidServer/GetInfoForLeave.aspx";
	// 加班链接
	private static final String contentUrlPreGetInfoForOvertime = "http://www.approvals.example/AndroidServer/GetInfoForOvertime.aspx";
	// 出差链接
	private static final String contentUrlPreGetInfoForTravel = "http://www.approvals.example/AndroidServer/GetInfoForTravel.aspx";
	// 报销链接
	private static final String contentUrlPreGetInfoForReimbursement = "http://www.approvals.example/AndroidServer/GetInfoForReimbursement.aspx";
	// 采购链接
	private static final String contentUrlPreGetInfoForPurchasing = "http://www.approvals.example/AndroidServer/GetInfoForPurchasing.aspx";
	// 获取申请TOKEN
	private String strAccessToken, strGetType,strGetUID,getRealName;
	private CharSequence info;
	/**
	 * Rebuilt on each purchasing or reimbursement render with one entry per fee line, in reply
	 * order; the detail dialogs display it.
	 */
	private ArrayAdapter<String> alladapter;
	/**
	 * List entry passed in by the caller; renderers read its approval state and title rather than
	 * the fetched detail.
	 */
	ApplyData data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity.OnCreate()");// 百度 移动统计SDK
		super.onCreate(savedInstanceState);

		setContentView(R.layout.apply_content);

		Intent intent = getIntent();
		// If the extra is missing, data is null and the next line throws, so callers must always
		// supply "applyContent".
		data = (ApplyData) intent.getSerializableExtra("applyContent");
		strGetType = data.getapplytype();
		strGetApplyID = data.getapplyid();
		getRealName = data.getdepartmentname();
		// Missing keys default to empty strings, which are then sent as empty query parameters.
		sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		strAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		Log.d("admin", "strGetApplyID="+strGetApplyID);
		// 判断跳转页面
		showTypeDetails(strGetType, strGetApplyID);

		mTitle = (TextView) findViewById(R.id.txtTitle);
		mApplyUser = (EditText) findViewById(R.id.txtApplyUser);
		txtApplyLeixing = (EditText) findViewById(R.id.txtApplyLeixing);
		txtApplyshenpi = (EditText) findViewById(R.id.txtApplyshenpi);
		txtApplyStaus = (EditText) findViewById(R.id.txtApplyStaus);
		txtApplyDate = (EditText) findViewById(R.id.txtApplyDate);
		txtWorkFlowStatus = (EditText) findViewById(R.id.txtWorkFlowStatus);
		txtDetailsdata = (EditText) findViewById(R.id.txtDetailsdata);
		txtApplyApp = (EditText) findViewById(R.id.txtApplyApp);
		txtDetails2 = (EditText) findViewById(R.id.txtDetails2);
		test1 = (RelativeLayout) findViewById(R.id.testadmin);
		test2 = (RelativeLayout) findViewById(R.id.testadmininfo);
		txtApplyhours = (EditText) findViewById(R.id.txtApplyhours);
		// tags
		mTitle.setText(data.getapplytitle());// 标题
		tags11 = (TextView) findViewById(R.id.shenpi);
		tags1 = (TextView) findViewById(R.id.textView2);
		tags4 = (TextView) findViewById(R.id.textView4);
		tags3 = (TextView) findViewById(R.id.textView3);
		tags2 = (TextView) findViewById(R.id.tags2);
		tags = (TextView) findViewById(R.id.mingzi);
		rl6 = (RelativeLayout) findViewById(R.id.rl6);
		tags6 = (TextView) findViewById(R.id.tags6);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ApplyDetailsActivity.this.finish();
			}
		});

	}

	/**
	 * Builds endpoint?access_token=…&uid=…&applyID=… from the stored token, UID and the given id,
	 * and runs an HttpTask on a fresh thread for each call. Five fixed type strings select
	 * dedicated endpoints; any other type goes to the customize endpoint. onActivityResult calls
	 * this again to refetch.
	 */
	public void showTypeDetails(String strGetTyp, String strGetApplyID) {

		if (strGetTyp.equals("请假")) {
			String contentUrl = contentUrlPre
					+ "?access_token=" + strAccessToken + "&uid=" + strGetUID
					+ "&applyID=" + strGetApplyID;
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
			String contentUrl = contentUrlPreGetInfoForTravel
					+ "?access_token=" + strAccessToken + "&uid=" + strGetUID
					+ "&applyID=" + strGetApplyID;
			Thread myThread = new Thread(new HttpTask(contentUrl,
					switchTitleHandler));
			myThread.start();
		} else if (strGetTyp.equals("报销")) {
			// Looked up locally because this runs from onCreate before the test1/test2 fields are
			// assigned; both rows are hidden either way.
			RelativeLayout test1 = (RelativeLayout) findViewById(R.id.testadmininfo);
			RelativeLayout test2 = (RelativeLayout) findViewById(R.id.testadmin);
			test1.setVisibility(View.GONE);
			test2.setVisibility(View.GONE);

			String contentUrl = contentUrlPreGetInfoForReimbursement
					+ "?access_token=" + strAccessToken + "&uid=" + strGetUID
					+ "&applyID=" + strGetApplyID;
			Thread myThread = new Thread(new HttpTask(contentUrl,
					switchTitleHandler));
			myThread.start();
		} else if (strGetTyp.equals("采购")) {
			String contentUrl = contentUrlPreGetInfoForPurchasing
					+ "?access_token=" + strAccessToken + "&uid=" + strGetUID
					+ "&applyID=" + strGetApplyID;
			Thread myThread = new Thread(new HttpTask(contentUrl,
					switchTitleHandler));
			myThread.start();
		} else {
			// Local variable that shadows the static purchasing URL field within this branch only.
			String contentUrlPreGetInfoForPurchasing = "http://www.approvals.example/AndroidServer/GetInfoForCustomize.aspx";
			String contentUrl = contentUrlPreGetInfoForPurchasing
					+ "?access_token=" + strAccessToken + "&uid=" + strGetUID
					+ "&applyID=" + strGetApplyID;
			// 不记录访问令牌
			Log.d("admin", "contentUrl123=="+contentUrlPreGetInfoForPurchasing
					+ "?applyID=" + strGetApplyID);
			Thread myThread = new Thread(new HttpTask(contentUrl,
					switchTitleHandler));
			myThread.start();
		}
	}

	// 按申请类型显示详情
	private Handler switchTitleHandler = new Handler() {
		// handleMessage--获取信息
		@Override
		public void handleMessage(Message msg) {
			// Only arg1 == 1 is rendered; any other value leaves the views showing their layout
			// defaults. The branch is chosen from the strGetType field, which must match the
			// string showTypeDetails used.
			if (msg.arg1 == 1) {
				if (strGetType.equals("请假")) {
					setqingjiaShow(msg);
				} else if (strGetType.equals("加班")) {// 加班
					setjiabanShow(msg);
				} else if (strGetType.equals("出差")) {// 出差
					setchuchaiShow(msg);
				} else if (strGetType.equals("报销")) {// 报销
					setbaoxiaoShow(msg);
				} else if (strGetType.equals("采购")) {// 采购
					setchaigouShow(msg);
				} else {
					setdefined(msg);
				}
			}
		}
	};

	// 百度移动统计SDK
	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

	public void setchaigouShow(Message msg) {
		// The reply is expected as a StringBuffer in msg.obj; another object type would fail this
		// cast.
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplyChaigouData applycaigou = ParseJson
				.parseApplycaigouDetails(resultStr);
		// Hides the same two rows that showTypeDetails already hid for reimbursement.
		test1.setVisibility(View.GONE);
		test2.setVisibility(View.GONE);

		tags2.setText("采购内容 ");// 采购
		tags1.setText("金额 ");
		tags4.setText("货币 ");
		tags3.setText("状态 ");
		tags.setText("采购明细 ");

		mApplyUser.setText(applycaigou.getRealName());// 申请人
		txtApplyLeixing.setText(applycaigou.getPurchasingType());// 申请类型
		// The approval state comes from the list entry, not from the purchasing reply.
		txtApplyStaus.setText(data.getapprovalstate());// 审批状态
		txtApplyshenpi.setText(getRealName);// 审批部门
		// The currency is written both here and into txtApplyDate below.
		txtApplyhours.setText(applycaigou.getCurrency());// 采购货币
		txtApplyApp.setText(Config.NUmberFormat(applycaigou.getTotalFee()));// 采购金额
		txtApplyDate.setText(applycaigou.getCurrency());
		txtDetails2.setText(applycaigou.getRemark());// 采购内容
		txtDetailsdata.setText(applycaigou.getApplyDate());// 申请时间
		String aainfo = "";
		// getFeeList must be non-null; an empty list leaves aainfo empty and the adapter empty.
		int size = applycaigou.getFeeList().size();
		alladapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);
		for (int i = 0; i < size; i++) {
			alladapter.add(applycaigou.getFeeList().get(i).toString());
			// Each line is prepended, so the text shows fee lines in reverse order while the
			// adapter keeps reply order; for lines A, B, C the text becomes "C\n\nB\n\nA\n\n".
			aainfo = applycaigou.getFeeList().get(i).toString()
					+ "\n" + "\n" + aainfo;

		}

		tags6.setText(aainfo);
	}

	// 自定义申请
	public void setdefined(Message msg) {
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplyZdy applyqingjia = ParseJson.parseApplyZDYDetails(resultStr);
		findViewById(R.id.liu).setVisibility(View.GONE);
		test1.setVisibility(View.GONE);
		test2.setVisibility(View.GONE);

		tags2.setText("申请内容 ");
		rl6.setVisibility(View.GONE);
		mApplyUser.setText(applyqingjia.getRealname());// 申请人
		Log.d("admin", "applyqingjia.getWorkFlowState()=="+applyqingjia.getWorkFlowState());
		txtApplyApp.setText(data.getapprovalstate());// 审批状态
		// For "X:Y" info is "Y"; with no colon, or nothing after it, info is "".
		String[] unapproved = applyqingjia.getUnapproved().split(":");
		String info = unapproved.length > 1 ? unapproved[1] : "";
		// split drops trailing empty parts, so "X", "X:" and "" all give length 1 and hide the
		// approved field; for "X:Y:Z" only "Y" is shown.
		if (applyqingjia.getApproved().split(":").length==1) {
			txtApplyhours.setVisibility(View.GONE);
			tags4.setVisibility(View.GONE);
		}else {
			tags4.setText("已批 ");
			String info1 = applyqingjia.getApproved().split(":")[1];
			txtApplyhours.setText(info1);
			
		}
		txtApplyshenpi.setText(info);// 审批部门
		tags11.setText("未  审  批 ");//审批项
		// setTag stores an object on the view and leaves the shown caption unchanged.
		tags4.setTag("已批 ");//审批项
		txtDetails2.setText(applyqingjia.getRemark());// 申请内容
		txtDetailsdata.setText(applyqingjia.getApplyDate());// 申请时间
	}

	// 报销显示
	public void setbaoxiaoShow(Message msg) {
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplyBaoxiaoData applybaoxiao = ParseJson
				.parseApplybaoxiaoDetails(resultStr);
		tags2.setText("报销内容 ");
		tags1.setText("金额 ");
		tags4.setText("货币 ");
		tags3.setText("状态 ");

		mApplyUser.setText(applybaoxiao.getRealName());// 申请人
		txtApplyLeixing.setText(applybaoxiao.getReimbursementType());// 申请类型
		txtApplyStaus.setText(data.getapprovalstate());// 审批状态
		txtApplyshenpi.setText(getRealName);// 审批部门
		txtApplyhours.setText(applybaoxiao.getCurrency());// 报销货币
		txtApplyApp.setText(Config.NUmberFormat(applybaoxiao.getTotalFee()));// 报销金额
		txtApplyDate.setText(applybaoxiao.getCurrency());
		txtDetails2.setText(applybaoxiao.getRemark());// 报销内容
		txtDetailsdata.setText(applybaoxiao.getApplyDate());// 申请时间
		FeeList = applybaoxiao.getFeeList();
		int size = FeeList.size();
		String aa = "";
		alladapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);
		for (int i = 0; i < size; i++) {
			alladapter.add(FeeList.get(i).toString());
			// Prepends, so tags6 lists fee lines newest-first relative to the reply order that the
			// adapter and FeeList keep.
			aa = FeeList.get(i).toString() + "\n" + "\n" + aa;
		}
		Log.d("admin", "aa===="+aa);
		tags6.setText(aa);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				showTypeDetails(strGetType, strGetApplyID);
				if (alladapter != null) {
					alladapter.notifyDataSetChanged();
				}
				break;
			case 300:
				showTypeDetails(strGetType, strGetApplyID);
				break;
			case 400:
				showTypeDetails(strGetType, strGetApplyID);
				break;
			case 500:
				showTypeDetails(strGetType, strGetApplyID);
				break;
			case 600:
				showTypeDetails(strGetType, strGetApplyID);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 出差显示
	public void setchuchaiShow(Message msg) {
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplychuchaiData applychuchai = ParseJson
				.parseApplychuchaiDetails(resultStr);
		rl6.setVisibility(View.GONE);
		tags1.setText("金额 ");
		tags4.setText("天数 ");
		tags3.setText("工具 ");
		tags2.setText("出差理由 ");
		mTitle.setText(applychuchai.getApplyTitle());// 标题
		mApplyUser.setText(applychuchai.getRealName());// 申请人
		// Travel type and location are concatenated with no separator.
		txtApplyLeixing.setText(applychuchai.getOnTravelType() + applychuchai.getTravelLocation());// 差旅类型和差旅地点
		txtApplyStaus.setText(applychuchai.getTransformation());// 工具
		txtDetails2.setText(applychuchai.getRemark());// 出差理由
		txtApplyshenpi.setText(getRealName);// 审批部门
		txtApplyhours.setText(applychuchai.getTravelDays());// 出差天数
		txtApplyApp.setText(Config.NUmberFormat(applychuchai.getTravelFee()));// 出差金额
		txtApplyDate.setText(applychuchai.getTravelStartTime());// 出发时间
		txtWorkFlowStatus.setText(applychuchai.getTravelEndTime());// 到达时间
		txtDetailsdata.setText(applychuchai.getApplyDate());// 申请时间
	}

	// 加班
	public void setjiabanShow(Message msg) {
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplyjiabanData applyjiaban = ParseJson.parseApplyjiabanDetails(resultStr);
		tags2.setText("加班理由 ");
		txtApplyhours.setVisibility(View.GONE);
		tags4.setVisibility(View.GONE);
		mApplyUser.setText(applyjiaban.getRealName());// 申请人
		txtApplyLeixing.setText(applyjiaban.getOverTimeType());// 申请类型
		rl6.setVisibility(View.GONE);
		txtApplyStaus.setText(applyjiaban.getOvertimeHours());// 加班小时
		txtApplyshenpi.setText(getRealName);// 审批部门
		txtApplyApp.setText(data.getapprovalstate());// 审批状态
		// Writes the same values as the lines above, so the final view state does not change.
		txtApplyStaus.setText(applyjiaban.getOvertimeHours());// 加班小时
		txtApplyshenpi.setText(getRealName);// 审批部门
		txtApplyhours.setVisibility(View.GONE);
		tags4.setVisibility(View.GONE);
		txtApplyApp.setText(data.getapprovalstate());// 审批状态
		txtApplyDate.setText(applyjiaban.getOvertimeStartTime());// 开始时间
		txtDetails2.setText(applyjiaban.getOvertimeReason());// 加班理由
		txtWorkFlowStatus.setText(applyjiaban.getOvertimeEndTime());// 结束时间
		txtDetailsdata.setText(applyjiaban.getApplyDate());// 申请时间
	}

	// 请假
	public void setqingjiaShow(Message msg) {
		StringBuffer result = (StringBuffer) msg.obj;
		String resultStr = result.toString();
		ApplyqingjiaData applyqingjia = ParseJson
				.parseApplyqingjiaDetails(resultStr);
		rl6.setVisibility(View.GONE);
		mTitle.setText(applyqingjia.getApplytitle());// 标题
		mApplyUser.setText(applyqingjia.getRealName());// 申请人
		txtApplyLeixing.setText(applyqingjia.getLeaveType());// 申请类型
		txtApplyApp.setText(data.getapprovalstate());// 审批状态
		txtApplyStaus.setText(applyqingjia.getLeaveHours());// 请假小时
		txtApplyshenpi.setText(getRealName);// 审批部门
		txtApplyhours.setVisibility(View.GONE);
		tags4.setVisibility(View.GONE);
		txtApplyDate.setText(applyqingjia.getLeaveStartTime());// 开始时间
		txtDetails2.setText(applyqingjia.getLeaveReason());// 请假理由
		txtWorkFlowStatus.setText(applyqingjia.getLeaveEndTime());// 结束时间
		txtDetailsdata.setText(applyqingjia.getApplyDate());// 申请时间

	}

	/**
	 * DIALOG and DIALOGchaigou share the value 1, so both select the first case below;
	 * DIALOGbaoxiao selects the second.
	 */
	private static final int DIALOG = 1;
	private static final int DIALOGbaoxiao = 2;// 报销
	private static final int DIALOGchaigou = 1;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("明细");
			builder.setAdapter(alladapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog = builder.create();
			break;
		case DIALOGbaoxiao:// 报销

			AlertDialog.Builder builderbaoxiao = new AlertDialog.Builder(this);
			builderbaoxiao.setTitle("明细");
			builderbaoxiao.setAdapter(alladapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the clicked row index; it matches FeeList because setbaoxiaoShow
					// filled the adapter in FeeList order.
					ApplyBaoxiaoFeeListData checkedItem = FeeList.get(which);
					Toast.makeText(ApplyDetailsActivity.this, FeeList.get(which).toString(), Toast.LENGTH_SHORT).show();
				}
			});
			dialog = builderbaoxiao.create();
			break;
		default:
			break;
		}
		return dialog;
	}
}
