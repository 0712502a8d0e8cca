/*
 * Builds and submits an expense-reimbursement request, either new or, when started with falg
 * "updata", as a modification of an existing one. Worker threads fetch workflows and first-level
 * approvers over HTTP and hand the parsed lists to updataHandler, which binds them to the spinners
 * on the main thread. Expense details are entered in PostBaoXiaoAddActivity and exchanged through
 * the "Cloudin_RalroFen" SharedPreferences keys "BaoXiaoAllDetails" and "BaoXiaoAllMoney", which
 * onActivityResult reads back. Submitting runs PostDataAsyncTask, whose background step builds the
 * request URL from the form, preferences and spinner choices, and whose result decides between
 * success, error and connection-failure toasts.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.data.ApplyBaoxiaoData;
import com.data.Approval;
import com.data.WorkFlow;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostBaoXiaoActivity extends Activity {

	/**
	 * Currency choices for spinnerType; the selected text itself is sent as the currency
	 * parameter.
	 */
	private static final String[] typeArray = { "RMB", "USD", "EUR", "其他" };
	static final int DATE_DIALOG_ID = 0;

	private Spinner spinnerWorkFlow, spinnerApproval, spinnerType;

	private ArrayAdapter<String> adapterType;

	// 标题
	// 报销金额
	// 原因
	private EditText mTitle, Conet, mReason;

	private String[] AllDetails;
	private ArrayAdapter<String> alladapter;
	/**
	 * Dialog id shared by showDialog in the total button and onCreateDialog.
	 */
	private final static int DIALOG = 1;

	/**
	 * Workflow id used in approver queries: after the initial load it holds the last workflow
	 * returned, then the one picked in spinnerWorkFlow.
	 */
	private int mGetDefaultWorkFlowID = 0;
	/**
	 * Detail entries read from preferences with their final character removed; submitting is
	 * refused while this is empty.
	 */
	String strGetAllDetails = "";
	String strWorkFlowID = "";
	String strApprovalUserName = "";
	/**
	 * Filled by the worker in updataThread and only wrapped in an adapter once message 1 reaches
	 * the main thread.
	 */
	List<WorkFlow> lst = new ArrayList<WorkFlow>();
	/**
	 * Replaced with a new list by each approver reload; message 2 compares against this reference
	 * to find the newest reload.
	 */
	List<Approval> lstApproval = new ArrayList<Approval>();
	private ArrayList<String> addContMoney = new ArrayList<String>();// 费用

	/**
	 * "updata" selects modify mode: a different title, a different endpoint and an extra applyid
	 * parameter.
	 */
	String falg = "";
	String applyid = "";

	Button button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "PostBaoXiaoActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_baoxiao);

		// Blanks the detail and total keys so that values left by an earlier form are not picked
		// up by the total button or by onActivityResult.
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit(); // 获取编辑器
		editor.putString("BaoXiaoAllDetails", "");
		editor.putString("BaoXiaoAllMoney", "");
		editor.commit();

		mTitle = (EditText) findViewById(R.id.txtQJTitle);
		Conet = (EditText) findViewById(R.id.money);// 报销金额
		mReason = (EditText) findViewById(R.id.txtQJReason);
		// 分行回车
		mReason.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		mReason.setSingleLine(false);
		mReason.setHorizontallyScrolling(false);

		Intent updata = this.getIntent();
		Bundle upbundle = updata.getExtras();
		// Any extras switch on the edit path only when falg is "updata"; the title and remark are
		// then prefilled from the serialized ApplyBaoxiaoData and applyid is kept for the modify
		// URL.
		if (upbundle != null) {
			ApplyBaoxiaoData abd = (ApplyBaoxiaoData) upbundle
					.getSerializable("upapplybaoxiao");
			falg = upbundle.getString("falg");
			if (falg.equals("updata")) {
				txtAppTitle = (TextView) findViewById(R.id.txtAppTitle);
				txtAppTitle.setText("修改报销申请信息");
				mTitle.setText(abd.getApplyTitle());
				mReason.setText(abd.getRemark());
				applyid = upbundle.getString("applyid");
			}
		}
		
		
		// Copies the stored total into the money field when one exists, and opens the detail
		// dialog whether or not a total was found.
		button = (Button) findViewById(R.id.btnallmoney);
		button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Log.d("admin", "获取报销明细");
				SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
						Context.MODE_PRIVATE);
				String strGetAllMoney = sp.getString("BaoXiaoAllMoney", "");
				Log.d("admin", "获取报销明细=" + strGetAllMoney);
				if (strGetAllMoney.equals("") || strGetAllMoney == null) {
					Toast.makeText(PostBaoXiaoActivity.this, "还没有添加报销明细!",
							Toast.LENGTH_SHORT).show();
				} else {
					Conet.setText(strGetAllMoney);
				}
				showDialog(DIALOG);
			}

		});

		alladapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);

		spinnerWorkFlow = (Spinner) findViewById(R.id.spinnerFlow);
		spinnerApproval = (Spinner) findViewById(R.id.spinnerApproval);
		// The chosen approver's id (Approval.GetID) becomes approvalusername in the submit URL.
		spinnerApproval
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {// arg2 为选中项的位置
						// Skips the lookup while no approvers are loaded, so strApprovalUserName
						// keeps its previous value.
						if (lstApproval.size() == 0) {
						} else {
							@SuppressWarnings("unchecked")
							ArrayAdapter<Approval> AdapterApproval = (ArrayAdapter<Approval>) arg0
									.getAdapter();
							Approval wf = AdapterApproval
									.getItem(arg2);
							strApprovalUserName = wf.GetID();

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		// A selection fires once the adapter is first set as well, so the first workflow's
		// approvers are reloaded right after the initial load; Integer.parseInt throws if a
		// workflow id is not numeric.
		spinnerWorkFlow
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {// arg2 为选中项的位置
						@SuppressWarnings("unchecked")
						ArrayAdapter<WorkFlow> Adapter = (ArrayAdapter<WorkFlow>) arg0
								.getAdapter();
						WorkFlow wf = Adapter.getItem(arg2);
						mGetDefaultWorkFlowID = Integer.parseInt(wf.GetID());
						strWorkFlowID = wf.GetID();
						rebandThread();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		// Started before spinnerType is set up; the spinners receive data only later, through
		// updataHandler.
		updataThread();

		spinnerType = (Spinner) findViewById(R.id.spinnerType);
		adapterType = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, typeArray);
		adapterType
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerType.setAdapter(adapterType);

		Button mBtnBack = (Button) findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 明细
		Button mLayoutAdd = (Button) findViewById(R.id.layoutAddDetails);
		// Opens the detail editor with request code 1; onActivityResult does not check the code,
		// only the result.
		mLayoutAdd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PostBaoXiaoActivity.this,
						PostBaoXiaoAddActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		// 提交
		Button mBtnSubmit = (Button) findViewById(R.id.btnSave);
		// Checks run in order: a title first, then at least one detail, and only then is the
		// background post started.
		mBtnSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (mTitle.length() == 0) {
					Toast.makeText(PostBaoXiaoActivity.this, "请输入标题!",
							Toast.LENGTH_SHORT).show();
					mTitle.requestFocus();
				} else if (strGetAllDetails.length() == 0) {
					Toast.makeText(PostBaoXiaoActivity.this, "还没有添加报销明细!",
							Toast.LENGTH_SHORT).show();
				} else {
					AsyncTask<Void, Void, String> postTask = new PostDataAsyncTask(
							PostBaoXiaoActivity.this);
					postTask.execute((Void) null);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK reloads anything: approvers are refetched with the stored total, and the
		// detail list is refreshed.
		if (resultCode == Activity.RESULT_OK) {
			reApproval();
			SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
					Context.MODE_PRIVATE);
			strGetAllDetails = sp.getString("BaoXiaoAllDetails", "");
			if (!strGetAllDetails.equals("")) {

				// Drops the trailing character before splitting; a stored value such as "a|b|"
				// becomes "a|b" and splits into two entries.
				strGetAllDetails = strGetAllDetails.substring(0,
						strGetAllDetails.length() - 1);
				AllDetails = strGetAllDetails.split("\\|");
				Log.d("admin", "AllDetails--" + AllDetails);
				if (AllDetails.length > 0) {
					// The list is rebuilt through updataHandler message 3, which also refills the
					// adapter behind the detail dialog.
					updataHandler.sendEmptyMessage(3);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Set by the reApproval worker so that message 2 shows the "choose approver again" toast once
	 * and then clears the flag.
	 */
	private boolean isreApproval = false;

	/**
	 * Unlike rebandThread, this sends the current total as money, so the approver list can change
	 * after details are added.
	 */
	private void reApproval() {
		// The new list is swapped in on the main thread before the worker starts; the worker fills
		// its own reference, and message 2 ignores it if a later reload has replaced lstApproval.
		final List<Approval> approvals = lstApproval = new ArrayList<Approval>();
		Thread thread = new Thread() {
			@Override
			public void run() {

				SharedPreferences sp = PostBaoXiaoActivity.this
						.getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
				String strAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				String strGetAllMoney = sp.getString("BaoXiaoAllMoney", "");

				String strUrl2 = "http://www.approvals.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token="
						+ encodeParam(strAccessToken) + "&uid=" + encodeParam(strGetUID) + "&workflowid="
						+ encodeParam(strWorkFlowID) + "&money=" + encodeParam(strGetAllMoney);
				strUrl2 = strUrl2.replaceAll(" ", "%20");
				String strResult2 = CustomerHttpClient.connServerForResult(
						strUrl2, httpHandler);
				// An empty response posts nothing, so the spinner keeps whatever adapter it had.
				if (!strResult2.equals("")) {
					try {
						JSONObject jsonObj2 = new JSONObject(strResult2);
						JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						for (int i = 0; i < jsonLen2; ++i) {
							String getName = jsonArray2.getJSONObject(i)
									.getString("realname");
							String getID = jsonArray2.getJSONObject(i)
									.getString("username");
							Approval approval = new Approval(getID, getName);
							approvals.add(approval);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					isreApproval = true;
					updataHandler.obtainMessage(2, approvals).sendToTarget();
				}
			}
		};
		thread.start();
	}

	/**
	 * UTF-8 is always supported, so the fallback that returns the raw value is not reached in
	 * practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Always ends by throwing: the server status travels as the exception message, with an empty
	 * status turned into a null message that onPostExecute treats as a connection error.
	 */
	public void postData() throws Exception {
		String strGetStatus = PostDataForServer();
		throw new Exception("".equals(strGetStatus) ? null : strGetStatus);
	}

	/**
	 * Runs inside doInBackground; it returns whatever ParseJson extracts from a non-empty
	 * response, or "" when the request returned nothing.
	 */
	public String PostDataForServer() {
		String strStatus = "";
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		String strAccessToken = sp.getString("AccessToken", "");
		String strGetUID = sp.getString("UID", "");
		String strGetAllMoney = sp.getString("BaoXiaoAllMoney", "");
		Log.d("admin", "strGetAllMoney=" + strGetAllMoney);
		// Sends the spinner's visible text, such as "USD", rather than its position.
		String strCurrency = spinnerType.getSelectedItem().toString();
		String strTitle = mTitle.getText().toString();
		String strRemark = mReason.getText().toString();
		String strUrl = "";

		// Both endpoints take the same fields; the modify one also appends applyid, taken from the
		// starting intent.
		if (!falg.equals("updata")) {
			strUrl = "http://www.approvals.example/AndroidServer/ApplyForReimbursement.aspx?access_token="
					+ encodeParam(strAccessToken) + "&uid=" + encodeParam(strGetUID) + "&workflowid="
					+ encodeParam(strWorkFlowID) + "&approvalusername=" + encodeParam(strApprovalUserName)
					+ "&currency=" + encodeParam(strCurrency) + "&title=" + encodeParam(strTitle)
					+ "&totalfee=" + encodeParam(strGetAllMoney) + "&remark=" + encodeParam(strRemark)
					+ "&arraylist=" + encodeParam(strGetAllDetails);
		} else {
			strUrl = "http://www.approvals.example/AndroidServer/ApplyModifyForReimbursement.aspx?access_token="
					+ encodeParam(strAccessToken) + "&uid=" + encodeParam(strGetUID)
					+ "&workflowid=" + encodeParam(strWorkFlowID) + "&approvalusername="
					+ encodeParam(strApprovalUserName) + "&currency=" + encodeParam(strCurrency)
					+ "&title=" + encodeParam(strTitle) + "&totalfee=" + encodeParam(strGetAllMoney)
					+ "&remark=" + encodeParam(strRemark) + "&arraylist=" + encodeParam(strGetAllDetails)
					+ "&applyid=" + encodeParam(applyid);
		}
		strUrl = strUrl.replaceAll(" ", "%20");
		strUrl = strUrl.replaceAll("\\|", "%7C");

		String strResult = CustomerHttpClient.connServerForResult(strUrl,
				httpHandler);
		if (!strResult.equals("")) {

			String strGetContent = ParseJson.parsePostDataUrl(strResult);
			strStatus = strGetContent;
		}
		return strStatus;
	}

	/**
	 * Makes two requests in sequence, first workflows (type=4) and then approvers for one
	 * workflow, and only the second sends message 1 to bind both spinners.
	 */
	private void updataThread() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				SharedPreferences sp = PostBaoXiaoActivity.this
						.getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");

				String strUrl = "http://www.approvals.example/AndroidServer/GetWorkFlow.aspx?access_token="
						+ encodeParam(strGetAccessToken) + "&uid=" + encodeParam(strGetUID)
						+ "&type=4";
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);
				if (!strResult.equals("")) {
					try {
						JSONObject jsonObj = new JSONObject(strResult); // 将字符串转换为json对象
						JSONArray jsonArray = jsonObj.getJSONArray("List");
						int jsonLen = jsonArray.length();
						for (int i = 0; i < jsonLen; ++i) {
							String getName = jsonArray.getJSONObject(i)
									.getString("workflowname");
							String getID = jsonArray.getJSONObject(i)
									.getString("workflowid");
							// Overwritten on every pass, so with workflow ids 3 and 7 the approver
							// request below uses 7; with no workflows it stays 0.
							mGetDefaultWorkFlowID = Integer.parseInt(getID);
							WorkFlow wf = new WorkFlow(getID, getName);
							lst.add(wf);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				// The approver lookup here always sends money=0, before any details have been
				// added.
				String strUrl2 = "http://www.approvals.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token="
						+ encodeParam(strGetAccessToken) + "&uid="
						+ encodeParam(strGetUID) + "&workflowid=" + mGetDefaultWorkFlowID
						+ "&money=0";
				String strResult2 = CustomerHttpClient.connServerForResult(
						strUrl2, httpHandler);
				if (strResult2 != "") {
					try {
						JSONObject jsonObj2 = new JSONObject(strResult2);
						JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						for (int i = 0; i < jsonLen2; ++i) {
							String getName = jsonArray2.getJSONObject(i)
									.getString("realname");
							String getID = jsonArray2.getJSONObject(i)
									.getString("username");
							Approval approval = new Approval(getID, getName);
							lstApproval.add(approval);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Message 1 is sent only from this branch, so both spinners stay empty when
					// the approver request returns nothing.
					updataHandler.sendEmptyMessage(1);
				}
				super.run();
			}
		};
		thread.start();
	}

	/**
	 * Reloads approvers for mGetDefaultWorkFlowID with money=0 after a workflow is picked; it uses
	 * the same stale-result check as reApproval but shows no toast.
	 */
	private void rebandThread() {
		final List<Approval> approvals = lstApproval = new ArrayList<Approval>();
		Thread thread = new Thread() {
			@Override
			public void run() {
				SharedPreferences sp = PostBaoXiaoActivity.this
						.getSharedPreferences("Cloudin_RalroFen", Context.MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");

				String strUrl2 = "http://www.approvals.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token="
						+ encodeParam(strGetAccessToken) + "&uid="
						+ encodeParam(strGetUID) + "&workflowid=" + mGetDefaultWorkFlowID + "&money=0";
				String strResult2 = CustomerHttpClient.connServerForResult(
						strUrl2, httpHandler);
				if (!strResult2.equals("")) {
					try {
						JSONObject jsonObj2 = new JSONObject(strResult2);
						JSONArray jsonArray2 = jsonObj2.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						for (int i = 0; i < jsonLen2; ++i) {
							String getName = jsonArray2.getJSONObject(i)
									.getString("realname");
							String getID = jsonArray2.getJSONObject(i)
									.getString("username");
							Approval approval = new Approval(getID, getName);
							approvals.add(approval);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					updataHandler.obtainMessage(2, approvals).sendToTarget();
				}
			}
		};
		thread.start();
	}

	/**
	 * Created on the main thread, so it is the one place where worker results touch views and
	 * adapters.
	 */
	private Handler updataHandler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			// Message 1 binds the workflow list and the first approver list.
			if (msg.what == 1) {

				@SuppressWarnings({ "unchecked", "rawtypes" })
				ArrayAdapter<WorkFlow> Adapter = new ArrayAdapter(
						PostBaoXiaoActivity.this,
						android.R.layout.simple_spinner_item, lst);
				spinnerWorkFlow.setAdapter(Adapter);
				Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				@SuppressWarnings({ "unchecked", "rawtypes" })
				ArrayAdapter<Approval> AdapterApproval = new ArrayAdapter(
						PostBaoXiaoActivity.this,
						android.R.layout.simple_spinner_item, lstApproval);
				AdapterApproval.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerApproval.setAdapter(AdapterApproval);
			} else if (msg.what == 2) {
				if (msg.obj != lstApproval) return; // only the latest approver reload is shown
				@SuppressWarnings({ "unchecked", "rawtypes" })
				ArrayAdapter<Approval> AdapterApproval = new ArrayAdapter(
						PostBaoXiaoActivity.this,
						android.R.layout.simple_spinner_item, lstApproval);
				spinnerApproval.setAdapter(AdapterApproval);
				AdapterApproval.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// The toast appears only after a reload triggered by reApproval, not after a
				// workflow change.
				if (isreApproval) {
					Toast.makeText(PostBaoXiaoActivity.this, "请重新选择审批人",
							Toast.LENGTH_SHORT).show();
					isreApproval = false;
				}
			} else if (msg.what == 3) {
				// Message 3 replaces the dialog's entries with the current AllDetails; the adapter
				// is shared with the dialog, so an already-created dialog shows the new items.
				alladapter.clear();
				for (int i = 0; i < AllDetails.length; i++) {
					alladapter.add(AllDetails[i]);
					addContMoney.add(AllDetails[i]);

				}
				alladapter.notifyDataSetChanged();
				return;
			}
		}

	};

	/**
	 * Receives status codes from CustomerHttpClient; 404 and 408 show failure toasts and any other
	 * code is ignored.
	 */
	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				Toast.makeText(PostBaoXiaoActivity.this, "请求失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 408:
				Toast.makeText(PostBaoXiaoActivity.this, "连接失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	/**
	 * Tapping an entry indexes AllDetails with the adapter position, which matches because message
	 * 3 fills alladapter from the same array in order.
	 */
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
					String temp = AllDetails[which];
					Toast.makeText(PostBaoXiaoActivity.this, temp,
							Toast.LENGTH_SHORT).show();
				}
			});
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	/**
	 * Shows a non-cancelable spinner, posts off the main thread, then reports the outcome and
	 * finishes the activity on success.
	 */
	private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {

		private final Context context;
		private ProgressDialog dialog;

		public PostDataAsyncTask(Context context) {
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
				PostBaoXiaoActivity.this.postData();
			} catch (Exception e) {
				returnMessage = e.getMessage();
			}

			return returnMessage;
		}

		@Override
		protected void onPostExecute(String message) {
			dialog.dismiss();
			if (message != null) {
				// Only a trimmed status of "1" counts as success; any other non-null status shows
				// the generic error toast.
				if ("1".equals(message.trim())) {
					// Only a new application broadcasts the "com.SplashActivity" action; both
					// modes set RESULT_OK and clear the stored details before finishing.
					if (!falg.equals("updata")) {
						setResult(RESULT_OK);
						sendBroadcast(new Intent("com.SplashActivity"));

						Toast.makeText(PostBaoXiaoActivity.this, "申请成功!",
								Toast.LENGTH_SHORT).show();
						SharedPreferences sp = getSharedPreferences(
								"Cloudin_RalroFen", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("BaoXiaoAllDetails", "");
						editor.putString("BaoxiaoAllMoney", String.valueOf(0));
						editor.commit();
						finish();
					} else {
						setResult(RESULT_OK);
						Toast.makeText(PostBaoXiaoActivity.this, "修改成功!",
								Toast.LENGTH_SHORT).show();
						SharedPreferences sp = getSharedPreferences(
								"Cloudin_RalroFen", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("BaoXiaoAllDetails", "");
						editor.putString("BaoxiaoAllMoney", String.valueOf(0));
						editor.commit();
						finish();
					}

				} else {
					Toast.makeText(PostBaoXiaoActivity.this, "异常错误！",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(PostBaoXiaoActivity.this, "连接错误！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	/**
	 * Looked up only on the edit path in onCreate, where its text is replaced.
	 */
	private TextView txtAppTitle;

	@Override
	public void onResume() {
		// StatService.onResume and onPause are called in pairs so Baidu Mobstat can time each
		// visit to this screen.
		Log.w("Baidu Mobstat", "PostBaoXiaoActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "PostBaoXiaoActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
