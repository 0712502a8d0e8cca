/*
 * Screen for filing or editing a custom expense application: it loads the user's custom types from
 * the server, then the workflows of the chosen type, then the first-level approvers of the chosen
 * workflow. Each load runs on a worker thread and posts a what-code to updataHandler, which binds
 * the result on the main thread. Selecting a type or a workflow in its spinner starts the next
 * load, so the three requests run in that order. Submission runs in PostDataAsyncTask, which
 * builds a GET URL from the form, the selected ids, the approver username in getID and values kept
 * in shared preferences. The extra "falg" equal to "updata" switches to edit mode, changing the
 * screen title, prefilled text, endpoint and currency source.
 */
package com.ralrofen.app;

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
import com.data.ZDY;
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

public class ZDY_MainActivity extends Activity {
	/**
	 * Detail strings for the list dialog; message 3 copies them into alladapter and onCreateDialog
	 * reads them by the clicked position, so both must see the same array.
	 */
	private String[] AllDetails;
	private ArrayAdapter<String> adapterType;
	private static final String[] typeArray = { "RMB", "USD", "EUR", "其他" };
	String username = "";
	/**
	 * Numeric id used by rebandThread's approver query; workflow selection sets it, but each
	 * updataThread parse also overwrites it with the last parsed id, so it can differ from
	 * strWorkFlowID, which only selection writes and submission sends.
	 */
	private int mGetDefaultWorkFlowID = 0;
	private EditText mReason;
	private EditText mTitle;
	private Spinner spinnerType;
	/**
	 * An EditText despite the name: message 5 writes the approver name into it.
	 */
	private EditText spinnerApproval;
	// 声明显示全部人员名单的控件
	Button button;
	static final int DATE_DIALOG_ID = 0;
	private TextView txtAppTitle;
	private Spinner spinnerWorkFlow;

	// 定义一个全局变量专门用来保存当前选中的工作流的id
	String strGetAllDetails = "";
	String strWorkFlowID = "";
	String strApprovalUserName = "";
	// 声明得到所有工作流的集合（所有工作流）
	List<WorkFlow> lst = new ArrayList<WorkFlow>();
	// 声明一个集合用来接收所有一级审批人的集合
	List<Approval> lstApproval = new ArrayList<Approval>();
	// 声明一个集合用来接收所有的一级审批人姓名
	List<String> listApprovalName = new ArrayList<String>();

	// 声明一个全局变量专门用来接收所有的自定义类型
	List<ZDY> listString = new ArrayList<ZDY>();

	// 自定义一个字符串，专门用来接收累加的钱数
	private ArrayList<String> addContMoney = new ArrayList<String>();

	/**
	 * Username of the approver sent on submit; rebandThread clears it before each approver load
	 * and sets it to the last listed approver, so submitting before that load completes sends an
	 * empty value.
	 */
	String getID = "";

	// 保存传过来的数值
	String falg = "";
	/**
	 * Edit mode only: id of the application being modified, sent as applyid.
	 */
	String applyid = "";
	String currency = ""; // 修改时：原申请的币种

	// 声明一个ZDY对象
	ZDY wf = null;
	// 定义一个全局变量用来接收typetitle 自定义类型款的标题
	String titiName = "";
	// 定义一个全局变量专门用来接受自定义款类型ID
	int typeId = 0;

	/**
	 * Id passed to showDialog for the detail list; onCreateDialog builds only this id and returns
	 * null for any other.
	 */
	private static final int DIALOG = 1;

	/**
	 * 该UI界面主要是实现相关自定义报销控件键入数据的功能。
	 */

	// 把httpHandler这个句柄作为对外的通信使用
	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handed to every CustomerHttpClient call as its error channel; only what-codes 404
			// and 408 produce a toast, other codes are ignored. Created as a field on the main
			// thread, it shows these toasts there even when the request ran on a worker.
			switch (msg.what) {
			case 404:
				// 如果是404的话，就表示没有请求到数据
				Toast toast = Toast.makeText(ZDY_MainActivity.this, "请求失败",
						Toast.LENGTH_SHORT);
				toast.show();
				break;
			case 408:
				// 如果是408的话，就表示接受数据超时
				Toast toast1 = Toast.makeText(ZDY_MainActivity.this, "连接失败",
						Toast.LENGTH_SHORT);
				toast1.show();
				break;
			}
		}

	};

	String usernameinfo = "";

	/**
	 * 数据适配器
	 */
	private ArrayAdapter<String> alladapter;

	/**
	 * 定义一个Handler接收数据
	 */

	private Handler updataHandler = new Handler() {
		// Applies worker results on the main thread: 1 binds the type list, 4 the workflow list, 5
		// shows the approver name, 2 reports no approvers, 3 fills the detail dialog. Binding 1 or
		// 4 to a non-empty list makes the spinner select its first item, which starts the next
		// load.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				// Binds listString itself, so the spinner shows each ZDY the way ArrayAdapter
				// does, by its toString.
				ArrayAdapter<ZDY> TypeAdapter = new ArrayAdapter<ZDY>(
						ZDY_MainActivity.this,
						android.R.layout.simple_spinner_item, listString);
				spinnerType.setAdapter(TypeAdapter);
				TypeAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			} else if (msg.what == 4) {
				// Reads lst when this message is handled, not the list the sending thread filled;
				// after two quick type changes both messages bind the newest list.
				ArrayAdapter<WorkFlow> Adapter = new ArrayAdapter<WorkFlow>(
						ZDY_MainActivity.this,
						android.R.layout.simple_spinner_item, lst);
				spinnerWorkFlow.setAdapter(Adapter);
				Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			} else if (msg.what == 5) {

				// Shows only the last approver name: with names A then B the field reads B. For an
				// empty list Iteration returns the username left from its previous call.
				String usernameinfo = Iteration(listApprovalName);
				spinnerApproval.setText(usernameinfo);
			} else if (msg.what == 2) {
				Toast.makeText(ZDY_MainActivity.this, "没有审批人", Toast.LENGTH_SHORT)
						.show();

			} else if (msg.what == 3) {
				// Clears the adapter but not addContMoney, so every message 3 appends the whole
				// array to addContMoney again.
				alladapter.clear();// 清除所有的显示内容
				for (int i = 0; i < AllDetails.length; i++) {
					alladapter.add(AllDetails[i]);
					addContMoney.add(AllDetails[i]);
				}

				alladapter.notifyDataSetChanged();
				/**
				 * 设置点击查看全部人员名单的时候的对话框
				 */
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The button opens the detail dialog only after a message 3 has installed
						// this listener.
						showDialog(DIALOG);
					}
				});
			}
		}
	};

	private boolean isreApproval = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.w("Baidu Mobstat", "PostBaoXiaoActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		// 加载布局管理器
		setContentView(R.layout.activity_zdy__main);
		// Resets the stored details and total money at each start, so the approver query and
		// submission read empty values unless they are written again before use.
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("BaoXiaoAllDetails", "");
		editor.putString("BaoXiaoAllMoney", "");
		editor.commit();

		// 实例化自定义的报销标题
		mTitle = (EditText) findViewById(R.id.txtQJTitle);
		// 实例化自定义报销内容
		mReason = (EditText) findViewById(R.id.txtQJReason);
		// 设置自定义报销内容多行显示
		mReason.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		mReason.setSingleLine(false);
		mReason.setHorizontallyScrolling(false);
		// 获取从UP传递过来的值
		Intent updata = getIntent();
		Bundle upbundle = updata.getExtras();
		// Extras mark edit mode: when falg is "updata" the form is prefilled from the passed
		// ApplyBaoxiaoData, and applyid and currency are kept for the modify request.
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
				currency = abd.getCurrency();

			}
		}
		// 实例化显示全部人员名单控件
		button = (Button) findViewById(R.id.btnalldata);
		// 实例化一个存储数组的适配器对象
		alladapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);

		/***************************** 通过自定义类型进行画面切换 *********************************/
		TypeThread();

		// TypeThread starts before spinnerType is looked up; this holds because message 1 is
		// handled on the main thread only after onCreate returns.
		spinnerType = (Spinner) findViewById(R.id.spinnerType);

		// 为自定义控件添加监听事件
		spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				@SuppressWarnings("unchecked")
				ArrayAdapter<ZDY> Adapter = (ArrayAdapter<ZDY>) arg0
						.getAdapter();
				// Keeps the selected type in wf and typeId, which the create request sends as
				// typetitle and typeid, then starts a workflow reload for this type.
				wf = Adapter.getItem(arg2);
				// 在其他线程中通过传入的id进行解析
				typeId = wf.getTypeid();
				Log.d("info", "a==" + typeId);
				titiName = wf.getTypetitle();
				Log.d("info", "titiName==" + titiName);
				updataThread();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		// 加载一个找出当前母版中工作流的方法数据
		spinnerWorkFlow = (Spinner) findViewById(R.id.spinnerFlow);

		spinnerWorkFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				@SuppressWarnings("unchecked")
				ArrayAdapter<WorkFlow> Adapter = (ArrayAdapter<WorkFlow>) arg0
						.getAdapter();
				WorkFlow wf = Adapter.getItem(arg2);
				// Both forms of the id are kept: the int feeds the approver query, the string the
				// submit URL.
				mGetDefaultWorkFlowID = Integer.parseInt(wf.GetID());
				strWorkFlowID = wf.GetID();
				Log.d("info", "使用的获取工作流的方法");
				rebandThread();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		spinnerApproval = (EditText) findViewById(R.id.spinnerApprovalinfo);

		/** 取消按钮 */
		Button mBtnBack = (Button) findViewById(R.id.btnBack);

		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 取消返回
				 */
				finish();
			}

		});

		/** 提交按钮 */
		Button mBtnSubmit = (Button) findViewById(R.id.btnSave);

		mBtnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only title and content are required before submitting; an empty one gets a toast
				// and focus.
				if (mTitle.length() == 0) {
					Toast toast = Toast.makeText(ZDY_MainActivity.this,
							"请输入标题!", Toast.LENGTH_SHORT);
					toast.show();
					mTitle.requestFocus();
				} else if (mReason.getText().toString().length() == 0) {
					Toast toast = Toast.makeText(ZDY_MainActivity.this,
							"请输入内容!", Toast.LENGTH_SHORT);
					toast.show();
					mReason.requestFocus();
				} else {

					// Submission runs off the main thread; its outcome comes back in
					// PostDataAsyncTask.onPostExecute.
					new PostDataAsyncTask(ZDY_MainActivity.this).execute((Void[]) null);
				}
			}
		});

	}

	// 重新去获得申请终审人的方法
		private void reApproval() {
			// Queries approvers with the stored total money as well as the workflow id, filling
			// lstApproval in place and setting isreApproval once a non-empty response arrives.
			lstApproval.clear();
			Thread t = new Thread() {
				@Override
				public void run() {
					// 这里通过重新申请终审人然后通过该工作流判断申请金额大小，对应申请的
					lstApproval.clear();
					SharedPreferences sp = ZDY_MainActivity.this
							.getSharedPreferences("Cloudin_RalroFen",
									Activity.MODE_PRIVATE);
					String strAccessToken = sp.getString("AccessToken", "");
					String strGetUID = sp.getString("UID", "");
					String strGetAllMoney = sp.getString("BaoXiaoAllMoney", "");
					// 拼接发送到服务器数据的url
					String strUrl = "http://www.approvals.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token="
							+ strAccessToken
							+ "&uid="
							+ strGetUID
							+ "&workflowid="
							+ strWorkFlowID + "&money=" + strGetAllMoney + "";
					// Only spaces are escaped here; token, uid, workflow id and money are inserted
					// as they are.
					strUrl = strUrl.replaceAll(" ", "%20");
					String strResult = CustomerHttpClient.connServerForResult(strUrl,
							httpHandler);
					if (!strResult.equals("")) {
						try {
							JSONArray jsonArray;
							JSONObject jsonObj = new JSONObject(strResult);
							jsonArray = jsonObj.getJSONArray("List");
							int jsonLen = jsonArray.length();
							for (int i = 0; i < jsonLen; i++) {
								String getName = jsonArray.getJSONObject(i).getString(
										"realname");
								getID = jsonArray.getJSONObject(i).getString("username");
								Approval approval = new Approval(getID, getName);
								lstApproval.add(approval);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						isreApproval = true;
						updataHandler.sendEmptyMessage(2);
					}
				}
			};
			t.start();
		}

	/**
	 * 将数据传到服务器上，结果状态码作为异常信息抛出
	 * 
	 * @throws Exception
	 */
	public void postData() throws Exception {
		// Carries the status out as the exception message: an empty status becomes a null message,
		// which PostDataAsyncTask reports as a connection error, while a status of "1" reaches
		// onPostExecute as "1".
		String strGetStatus = this.PostDataForServer();
		throw new Exception("".equals(strGetStatus) ? null : strGetStatus);
	}

	/**
	 * 提交申请到服务器上
	 */

	public String PostDataForServer() {
		// Returns "" when the server answered nothing, otherwise the status that
		// ParseJson.parsePostDataUrl extracts from the reply.
		String strStatus = "";
		SharedPreferences sp = ZDY_MainActivity.this.getSharedPreferences(
				"Cloudin_RalroFen", Activity.MODE_PRIVATE);
		// 得到access_token
		String strAccessToken = sp.getString("AccessToken", "");
		// 得到UID
		String strGetUID = sp.getString("UID", "");
		// 得到当前提交所填写的所有金额
		String strGetAllMoney = sp.getString("BaoXiaoAllMoney", "");
		// 得到币种（修改时沿用原申请的币种）
		String strCurrency = falg.equals("updata") ? currency : spinnerType.getSelectedItem().toString();
		// 标题title
		String strTitle = mTitle.getText().toString();
		// 内容
		String strRemark = mReason.getText().toString();
		// 拼接发送到服务器数据的url
		String strUrl = "";
		// Create request: sends type, workflow, approver, title and content, with the text values
		// passed through encodeParam.
		if (!falg.equals("updata")) {
			strUrl = "http://www.approvals.example/AndroidServer/ApplyForCustomize.aspx?access_token="
					+ strAccessToken
					+ "&uid="
					+ strGetUID
					+ "&typetitle="
					+ encodeParam(String.valueOf(wf))
					+ "&typeid="
					+ typeId
					+ "&workflowid="
					+ strWorkFlowID
					+ "&approvalusername="
					+ encodeParam(getID)
					+ "&title=" + encodeParam(strTitle) + "&content=" + encodeParam(strRemark) + "";
		} else {
			// Edit request: uses the kept currency and applyid, and sends the stored total and
			// strGetAllDetails without encoding.
			strUrl = "http://www.approvals.example/AndroidServer/ApplyModifyForReimbursement.aspx?access_token="
					+ strAccessToken
					+ "&uid="
					+ strGetUID
					+ "&workflowid="
					+ strWorkFlowID
					+ "&approvalusername="
					+ encodeParam(getID)
					+ "&currency="
					+ encodeParam(strCurrency)
					+ "&title="
					+ encodeParam(strTitle)
					+ "&totalfee="
					+ strGetAllMoney
					+ "&remark="
					+ encodeParam(strRemark)
					+ "&arraylist="
					+ strGetAllDetails + "&applyid=" + applyid + "";
		}
		// encodeParam has already turned spaces in user text into '+', so this affects only the
		// unencoded parts such as token, uid and money.
		strUrl = strUrl.replaceAll(" ", "%20");
		
		String strResult = CustomerHttpClient.connServerForResult(strUrl,
				httpHandler);
		if (!strResult.equals("")) {
			String strGetContent = ParseJson.parsePostDataUrl(strResult);
			strStatus = strGetContent;
			Log.d("info", "=strStatus="+strStatus);
		}
		return strStatus;
	}

	/**
	 * Form-encodes one query value as UTF-8, so "a b&c" becomes "a+b%26c". Every Java platform
	 * must support UTF-8, so the fallback that returns the raw value is not expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 开启线程获得 工作流
	 */
	private void updataThread() {
		// a new list that this reload alone fills: the spinner keeps showing the old one until the reload is in
		final List<WorkFlow> workFlows = lst = new ArrayList<WorkFlow>();
		Thread t = new Thread() {
			@Override
			public void run() {
				Context ctx = ZDY_MainActivity.this;
				SharedPreferences sp = ctx.getSharedPreferences(
						"Cloudin_RalroFen", Activity.MODE_PRIVATE);
				// 得到access_token
				String strGetAccessToken = sp.getString("AccessToken", "");

				// 得到UID
				String strGetUID = sp.getString("UID", "");

				// 拼接请求URL
				String strUrl = "http://www.approvals.example/AndroidServer/GetWorkFlow.aspx?access_token="
						+ strGetAccessToken
						+ "&uid="
						+ strGetUID
						+ "&type=9&WorkFlowTypeID=" + typeId + "";
				String strResult = CustomerHttpClient.connServerForResult(
						strUrl, httpHandler);
				if (!strResult.equals("")) {
					JSONArray jsonArray = null;
					try {
						JSONObject jsonObj = new JSONObject(strResult);
						jsonArray = jsonObj.getJSONArray("List");
						int jsonLen = jsonArray.length();
						for (int i = 0; i < jsonLen; i++) {
							String getName = jsonArray.getJSONObject(i)
									.getString("workflowname");
							String getID = jsonArray.getJSONObject(i)
									.getString("workflowid");
							// Leaves mGetDefaultWorkFlowID at the last workflow in the list until
							// the spinner selection writes the chosen one.
							mGetDefaultWorkFlowID = Integer.parseInt(getID);
							WorkFlow wf = new WorkFlow(getID, getName);
							workFlows.add(wf);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Sent even when parsing stopped partway, binding the entries added so far; an
					// empty response sends nothing, and the spinner keeps the old list it was
					// bound to.
					updataHandler.sendEmptyMessage(4);
				}
				super.run();
			}
		};
		t.start();
	}

	/**
	 * 重新加载 审批人
	 */
	private void rebandThread() {
		// 第一步先换上新的一级审批人集合
		final List<Approval> approvals = lstApproval = new ArrayList<Approval>();
		// Fresh lists per load let an earlier, slower load finish into its own lists without
		// mixing names into the newest ones.
		final List<String> names = listApprovalName = new ArrayList<String>();
		// Cleared so that, until this load succeeds, no approver from the previous workflow is
		// submitted.
		getID = "";
		Thread t = new Thread() {
			@Override
			public void run() {
				// 第二步根据上面所选择的工作流的url地址进行匹配
				Log.d("info", "执行了 rebandThread()方法");
				Context ctx = ZDY_MainActivity.this;
				SharedPreferences sp = ctx.getSharedPreferences(
						"Cloudin_RalroFen", Activity.MODE_PRIVATE);

				// 得到access_token
				String strGetAccessToken = sp.getString("AccessToken", "");

				// 得到UID
				String strGetUID = sp.getString("UID", "");

				// 拼接查询流程人员的json链接字符串(重点)
				String strUrl2 = "http://www.approvals.example/AndroidServer/GetFirstLevelApprovalUser.aspx?access_token="
						+ strGetAccessToken
						+ "&uid="
						+ strGetUID
						+ "&workflowid=" + mGetDefaultWorkFlowID + "&type=9";
				String strResult2 = CustomerHttpClient.connServerForResult(
						strUrl2, httpHandler);
				if (!strResult2.equals("")) {
					JSONArray jsonArray2 = null;
					JSONObject jsonObj2;
					try {
						jsonObj2 = new JSONObject(strResult2);
						jsonArray2 = jsonObj2.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						// "List" is read before the result flag, so a response without it goes to
						// the catch and sends no message.
						String sta = jsonObj2.getString("result");
						if (sta.equals("1")) {
							// 动态得到所有的一级审批人
							for (int i = 0; i < jsonLen2; i++) {
								String getName = jsonArray2.getJSONObject(i)
										.getString("realname");
								String getUser = jsonArray2.getJSONObject(i).getString(
										"username");
								// Only the newest load may set getID; a load superseded by a later
								// selection still fills its own lists but leaves getID alone. Each
								// pass overwrites it, so the last approver wins: for u1 then u2,
								// getID ends as u2.
								if (approvals == lstApproval) {
									getID = getUser;
								}
								names.add(getName);
								Approval approval = new Approval(getUser, getName);
								approvals.add(approval);
							}
							updataHandler.sendEmptyMessage(5);
						} else {
							Log.d("info", "我返回值的胃oLE ");
							updataHandler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Toast只能在UI线程中显示
					ZDY_MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast toast = Toast.makeText(ZDY_MainActivity.this,
									"网络故障，请重新申请", Toast.LENGTH_SHORT);
							toast.show();
						}
					});
				}
			}
		};
		t.start();
	}

	// 遍历所有数组
	public String Iteration(List<String> list) {
		// Returns the last element by overwriting the username field on each pass; for an empty
		// list it returns the previous value, initially "".
		for (int i = 0; i < list.size(); i++) {
			username = list.get(i);
		}
		Log.d("info", "username==" + username);
		return username;
	}

	/**
	 * 首先通过自定义类型进行动态加载
	 */
	private void TypeThread() {
		// Cleared on the main thread before the worker refills the same list that message 1 later
		// binds.
		listString.clear();// 清空元素
		Thread t = new Thread() {
			@Override
			public void run() {
				Context ctx = ZDY_MainActivity.this;
				SharedPreferences sp = ctx.getSharedPreferences(
						"Cloudin_RalroFen", Activity.MODE_PRIVATE);
				// 得到access_token
				String strGetAccessToken = sp.getString("AccessToken", "");
				// 得到UID
				String strGetUID = sp.getString("UID", "");
				// 拼接查询数据流程的json链接字符串(重点)
				String strUrl2 = "http://www.approvals.example/AndroidServer/GetWorkFlowTypeForCustomize.aspx?access_token="
						+ strGetAccessToken + "&uid=" + strGetUID;
				String strResult2 = CustomerHttpClient.connServerForResult(
						strUrl2, httpHandler);
				if (!strResult2.equals("")) {
					JSONArray jsonArray2 = null;
					JSONObject jsonObj2;
					try {
						jsonObj2 = new JSONObject(strResult2);
						jsonArray2 = jsonObj2.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						// 依次添加数据到 ListString中
						for (int i = 0; i < jsonLen2; i++) {
							String getName = jsonArray2.getJSONObject(i)
									.getString("typetitle");
							int titiid = Integer.parseInt(jsonArray2
									.getJSONObject(i).getString("typeid"));
							ZDY zdy = new ZDY(getName, titiid);
							listString.add(zdy);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Sent after a parse error too, binding the types parsed so far.
					updataHandler.sendEmptyMessage(1);
				}
			}
		};
		t.start();
	}

	/** 显示全部人员的对话框 */

	@Override
	protected Dialog onCreateDialog(int id) {
		// Called for showDialog(DIALOG); the activity creates this dialog once and reuses it, and
		// it stays current because it shares alladapter, which message 3 refills.
		Dialog dialog = null;
		switch (id) {
		case DIALOG:
			// 通过AlertDialog.Builder对象绑定
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// 通过对象builder设置自定义调用 Android内置dialog对话框的标题
			builder.setTitle("明细");
			builder.setAdapter(alladapter,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is a position in alladapter, whose items message 3 copied from
							// AllDetails in order, so the same index picks the same string.
							String temp = AllDetails[which];
							Toast.makeText(ZDY_MainActivity.this, temp,
									Toast.LENGTH_SHORT).show();

						}
					});
			dialog = builder.create();

			break;

		}
		return dialog;
	}

	// 添加了百度统计的两个方法
	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "PostBaoXiaoActivity.OnResume()");
		super.onResume();
		// StatService.onResume and onPause are called in pairs with the lifecycle so the
		// statistics library can time each visit to this screen.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "PostBaoXiaoActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
	
	/**
	 * Shows a progress dialog, runs postData on a background thread and maps the result to toasts:
	 * null means a connection error, "1" success, anything else an error.
	 */
	private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {

		private ProgressDialog dialog;
		private final Context context;

		public PostDataAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage(context.getString(R.string.post_data_show));
			// Not cancelable, so back cannot dismiss it while the request runs.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... ignored) {
			String returnMessage = null;
			try {
				postData();
			} catch (Exception e) {
				// The message is the server status thrown by postData; a failure thrown elsewhere
				// during the request also lands here with its own message.
				returnMessage = e.getMessage();
			}
			return returnMessage;
		}

		@Override
		protected void onPostExecute(String message) {
			dialog.dismiss();
			if (message != null) {
				// Trimmed so whitespace or a newline around "1" still counts as success.
				if ("1".equals(message.trim())) {
					if (!falg.equals("updata")) {
						setResult(RESULT_OK);

						// Create mode announces the new application with a broadcast on the
						// "com.SplashActivity" action before closing.
						Intent intent = new Intent(
								"com.SplashActivity");
						sendBroadcast(intent);

						Toast toast = Toast.makeText(
								ZDY_MainActivity.this,
								"申请成功!", Toast.LENGTH_SHORT);
						toast.show();
						finish();
					}
					// 如果是修改状态
					else {
						setResult(RESULT_OK);
						Toast toast = Toast.makeText(
								ZDY_MainActivity.this,
								"修改成功!", Toast.LENGTH_SHORT);
						toast.show();
						// 将金额置为0
						SharedPreferences sp = getSharedPreferences(
								"Cloudin_RalroFen", Activity.MODE_PRIVATE);
						// Edit mode resets the stored details to "" and the total to "0" before
						// closing.
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("BaoXiaoAllDetails", "");
						editor.putString("BaoXiaoAllMoney", String.valueOf(0));
						editor.commit();
						finish();
					}
				} else {
					Toast toast = Toast.makeText(
							ZDY_MainActivity.this,
							"异常错误！", Toast.LENGTH_SHORT);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(ZDY_MainActivity.this,
						"连接错误！", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}
