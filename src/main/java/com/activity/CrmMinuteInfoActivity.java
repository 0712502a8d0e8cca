/*
 * Shows one customer's details and lets the user text or call its phone number, open an edit
 * screen, or delete the customer on the server. onCreate takes the customer id from the
 * "CrmContent" extra and reads credentials from shared preferences. The customer-detail reply's
 * handler then starts the contact request, and that reply's handler fills the text views, so the
 * screen shows data only after both replies. Each network call runs an HttpTask on a new thread,
 * and its reply comes back as a StringBuffer in a Handler message whose arg1 is 1. The fields sid,
 * strAccessToken, strGetUID, datainfo and resultinfo carry state between these steps.
 */
package com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.data.KehuInfoData;
import com.data.LinxiRen;
import com.ralrofen.info.Crm;
import com.ralrofen.info.CrmUpdateMainActivity;
import com.ralrofen.info.DBTOOls;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.net.HttpTask;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 客户详细信息
 * 
 */
public class CrmMinuteInfoActivity extends Activity implements OnClickListener {

	/**
	 * Server endpoints; each request built from them appends access_token, uid and a customer id
	 * taken from the fields set in onCreate.
	 */
	private final static String KeHuInfo = "http://www.server.example/AndroidServer/CRM/CustomerDetail2.aspx";// 客户信息
	private final static String KeHuInfoDelete = "http://www.server.example/AndroidServer/CRM/CustomerDelete.aspx";// 客户删除
	private final static String KeHuInfoUpdate = "http://www.server.example/AndroidServer/CRM/CustomerModify.aspx";// 客户更新
	private final static String LinxirenInfoUpdate = "http://www.server.example/AndroidServer/CRM/ContactModify.aspx";// 联系人更新
	private final static String GetContactInfo = "http://www.server.example/AndroidServer/CRM/GetContactInfo.aspx?";// 联系人获取
	private final static String contentUrlPre = "http://www.server.example/AndroidServer/CRM/CustomerSynchronization.aspx";
	private final static int DIALOG = 1;
	private final static int DIALOGbaoxiao = 2;
	private final static int DIALOGchaigou = 1;
	/**
	 * strGetUID and strAccessToken come from the "UID" and "AccessToken" preferences and default
	 * to empty strings, so URLs are still built, with empty values, when nothing is stored.
	 */
	private String strGetUID;
	private String strAccessToken;
	private String strGetApplyID;
	private String strGetType;

	String Remark1 = "";;// 描述
	// 定义标题控件
	private TextView mTitle, crmpass, lianphone, lianEamil, lianFax,
			lianAddress, lianRmark, crmusername;

	private RelativeLayout LianxiRen;

	private Button Callphone, CrmUpdate, CrmDelete;

	String resultinfo = null;
	/**
	 * Customer id from the launching intent; it keys every server request here and the local
	 * database delete.
	 */
	String sid = "";

	private RelativeLayout rl10, rl8, rl7, rl1, rl2, rl3, rl4, rl5, rl6, rl9,
			rl11, rl12;
	private TextView tags1, tags2, tags3, tags4, tags5, tags6, tags7, tags8,
			tags9, tags10, tags11, tags12;
	private TextView txtDetails2, txtDetails3, txtDetails4, txtDetails5,
			txtDetails6, txtDetails7, txtDetails8, txtDetails9, txtDetails10,
			txtDetails11, txtDetails12;
	private EditText txtDetails1;

	private EditText mApplyUser, mApprovalDepart, mApprovalStatus;
	private TextView mWorkFlowStatus;
	SharedPreferences sp;

	String mobil = "";
	/**
	 * Set by contentHandler from the contact reply; UpdateLianren reads its ID, so that method
	 * depends on the contact reply having arrived.
	 */
	private LinxiRen listContent = null;
	/**
	 * Set by switchTitleHandler and null until the detail reply arrives, which is why the update
	 * button checks it.
	 */
	KehuInfoData datainfo = null;
	/**
	 * Handlers created in field initializers attach to the thread constructing the activity, so
	 * handleMessage runs on the UI thread and may touch views even though HttpTask runs on another
	 * thread.
	 */
	private Handler switchTitleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages with arg1 equal to 1 are handled; any other value is dropped without
			// feedback, and then no contact request is started.
			if (msg.arg1 == 1) {

				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				datainfo = ParseJson.parseKeinfo(resultStr);
				Log.d("admin",
						"datainfo.getRemark()--" + datainfo.getRemark());
				// The contact request is chained here so it starts only once datainfo is parsed,
				// because showText, reached from its reply, reads datainfo.
				Lxin();

			}
		}
	};

	private Handler deletInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A "1" status first removes the row with this sid from the local database through
			// DBTOOls, then showall reports the code; any other code leaves the local row in
			// place.
			if (msg.arg1 == 1) {

				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				resultinfo = ParseJson.parseKehuDelete(resultStr);
				Log.d("info", "resultinfo--" + resultinfo);
				if ("1".equals(resultinfo)) {
					// 执行删除方法
					DBTOOls aa = new DBTOOls(getBaseContext());
					aa.delete(sid);
				}
				showall();

			}
		}
	};
	private Handler contentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {

				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				// The contact reply is kept in listContent, but showText fills the views from
				// datainfo, the customer detail parsed earlier.
				listContent = ParseJson.parseLinxinReninfo(resultStr);

				showText();

			}
		}
	};

	private Handler LianupdateInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {

				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				// Reply to UpdateLianren; parseKehuDelete extracts the status code, and
				// showallinfo reports it.
				resultinfo = ParseJson.parseKehuDelete(resultStr);
				Log.d("admin", "resultinfo--" + resultinfo);
				showallinfo();

			}
		}
	};

	private Handler updateInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {

				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				// Reply to getUpdate's customer update; showall closes the screen when the status
				// is "1".
				resultinfo = ParseJson.parseKehuDelete(resultStr);

				Log.d("info", "resultinfo--" + resultinfo);
				showall();

			}
		}
	};

	String CustName = "";
	private EditText Remark = null;

	private ArrayAdapter<String> alladapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_minute_info);

		KehuInfoData data = (KehuInfoData) this.getIntent().getSerializableExtra(
				"CrmContent");
		// The extra is dereferenced directly, so the launching intent must carry "CrmContent";
		// without it getSerializableExtra returns null and this line throws.
		sid = data.getId();
		CustName = data.getCustomerName();

		sp = getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		strAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");

		showKehuInfo();

		mTitle = (TextView) findViewById(R.id.txtTitle);
		crmusername = (TextView) findViewById(R.id.crmusername);
		crmpass = (TextView) findViewById(R.id.crmpass);
		crmpass.setMovementMethod(ScrollingMovementMethod.getInstance());
		lianEamil = (TextView) findViewById(R.id.lianEamil);

		lianFax = (TextView) findViewById(R.id.lianFax);
		lianAddress = (TextView) findViewById(R.id.lianAddress);
		lianAddress.setMovementMethod(ScrollingMovementMethod.getInstance());
		lianRmark = (TextView) findViewById(R.id.lianRmark);

		txtDetails1 = (EditText) findViewById(R.id.txtDetails1);

		// This view holds the phone number shown on screen, and both the SMS and call buttons read
		// it.
		mWorkFlowStatus = (TextView) findViewById(R.id.lianMoblie);

		findViewById(R.id.btnduan).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mobil = mWorkFlowStatus.getText().toString();
						// Numbers shorter than 8 characters are refused with a toast. For example,
						// "1234567" has 7 and is refused, while "12345678" opens an SMS app
						// through an smsto: URI; the duration 1 equals Toast.LENGTH_LONG.
						if (mobil.length() >= 8) {
							Log.d("info", "fdafsafd1234");
							Uri url = Uri.parse("smsto:" + mobil);
							Log.d("info", "fdafsafd5678");
							Intent intent = new Intent(
									Intent.ACTION_SENDTO, url);
							startActivity(intent);
						} else {
							Toast.makeText(CrmMinuteInfoActivity.this,
									"电话号码有误", 1).show();
						}

					}
				});

		Callphone = (Button) findViewById(R.id.btnphone);
		Callphone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("info", "我进来了Call");

				mobil = mWorkFlowStatus.getText().toString();
				if (mobil.length() >= 8) {
					// ACTION_CALL dials at once without a confirmation screen, which needs the
					// CALL_PHONE permission; the same 8-character minimum applies.
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + mobil));
					startActivity(intent);
				} else {
					Toast.makeText(CrmMinuteInfoActivity.this, "电话号码有误", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		CrmUpdate = (Button) findViewById(R.id.update);
		CrmDelete = (Button) findViewById(R.id.delete);
		CrmDelete.setOnClickListener(this);
		CrmUpdate.setOnClickListener(this);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		// 返回上一级
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showText() {
		// The phone view gets getTelephone, while getMobile is only logged.
		crmpass.setText(datainfo.getCustomerName());
		lianRmark.setText(datainfo.getRemark());
		lianEamil.setText(datainfo.getEmail());
		lianAddress.setText(datainfo.getAddress());
		lianFax.setText(datainfo.getFax());
		crmusername.setText(datainfo.getContactName());
		Log.d("info", "联系人电话=" + datainfo.getMobile());
		mWorkFlowStatus.setText(datainfo.getTelephone());
	}

	private void showall() {
		// Maps the server status to a toast: "1" is success and closes the activity, "2" is
		// failure, "5" is an empty id, and anything else is a generic error. equals is called on
		// resultinfo, so it must be non-null.
		if (resultinfo.equals("1")) {
			Toast.makeText(this, "操作成功,点击刷新", Toast.LENGTH_SHORT).show();
			finish();
		} else if (resultinfo.equals("2")) {
			Toast.makeText(this, "操作失败", Toast.LENGTH_LONG).show();
		} else if (resultinfo.equals("5")) {
			Toast.makeText(this, "id为空", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "异常情况", Toast.LENGTH_LONG).show();
		}
	}

	private void showallinfo() {
		// Same mapping as showall for the contact update, except the success toast is long and has
		// no refresh hint.
		if (resultinfo.equals("1")) {
			Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
			finish();
		} else if (resultinfo.equals("2")) {
			Toast.makeText(this, "操作失败", Toast.LENGTH_LONG).show();
		} else if (resultinfo.equals("5")) {
			Toast.makeText(this, "id为空", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "异常情况", Toast.LENGTH_LONG).show();
		}
	}

	void showKehuInfo() {
		// Query values are concatenated without URL encoding; the log line masks the token as
		// "***" before writing it.
		String contentUrl = KeHuInfo + "?" + "access_token=" + strAccessToken
				+ "&uid=" + strGetUID + "&customerid=" + sid;
		Log.d("admin", "contentUrl --" + contentUrl.replace(
				"access_token=" + strAccessToken, "access_token=***"));
		Thread myThread = new Thread(new HttpTask(contentUrl,
				switchTitleHandler));// 创建线程
		myThread.start();
	}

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.delete:
			// Delete asks for confirmation first; the neutral button's listener is empty, so it
			// only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确认删除");
			builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String DeleteUrl = KeHuInfoDelete + "?" + "access_token="
							+ strAccessToken + "&uid=" + strGetUID
							+ "&customerid=" + sid;

					Thread deleteThread = new Thread(
							new HttpTask(DeleteUrl,
									deletInfoHandler));// 创建线程
					deleteThread.start();
					// finish() runs right after the delete thread starts, so deletInfoHandler
					// handles the reply while the activity is already finishing.
					finish();
				}
			});
			builder.create().show();
			break;
		case R.id.update:
			// Pressing update before the detail reply arrives only shows a "loading" toast,
			// because datainfo is still null.
			if (datainfo == null) {
				Toast.makeText(this, "数据加载中，请稍后", Toast.LENGTH_SHORT).show();
				break;
			}
			try {
				// Refreshes the views from datainfo and passes the same fields to
				// CrmUpdateMainActivity as extras under keys such as "crmpass" and "Telephone",
				// with the customer id under "sid".
				Intent intent = new Intent();
				intent.putExtra("sid", sid);
				crmpass.setText(datainfo.getCustomerName());
				lianRmark.setText(datainfo.getRemark());
				lianEamil.setText(datainfo.getEmail());
				lianAddress.setText(datainfo.getAddress());
				lianFax.setText(datainfo.getFax());
				crmusername.setText(datainfo.getContactName());
				Log.d("info", "联系人电话=" + datainfo.getMobile());
				mWorkFlowStatus.setText(datainfo.getTelephone());

				intent.putExtra("crmpass", datainfo.getCustomerName());
				intent.putExtra("Telephone", datainfo.getTelephone());
				intent.putExtra("lianFax", datainfo.getFax());
				intent.putExtra("lianAddress", datainfo.getAddress());
				intent.putExtra("lianEamil", datainfo.getEmail());
				intent.putExtra("lianContactname", datainfo.getContactName());
				intent.putExtra("lianRemark", datainfo.getRemark());
				intent.setClass(this, CrmUpdateMainActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void getUpdate() throws Exception {
		// Builds the customer update from the current view text. The phone is checked before the
		// customer name, and each empty value shows its own toast and sends nothing; Flag=2 is the
		// same value Updte sends, while delete sends Flag=3.
		String CustomerName1 = crmpass.getText().toString();
		String Remark1 = lianRmark.getText().toString();
		String Telephone = mWorkFlowStatus.getText().toString();
		String Email1 = lianEamil.getText().toString();
		String Address1 = lianAddress.getText().toString();
		String Fax1 = lianFax.getText().toString();

		URLEncoder.encode(CustomerName1, "utf-8");
		URLEncoder.encode(Email1, "utf-8");
		URLEncoder.encode(Fax1, "utf-8");
		URLEncoder.encode(Address1, "utf-8");
		URLEncoder.encode(Remark1, "utf-8");
		if (mWorkFlowStatus.getText().toString().equals("")) {
			Toast.makeText(this, "对不起，请填写电话号码", Toast.LENGTH_SHORT).show();
		} else if (CustomerName1.equals("")) {
			Toast.makeText(this, "对不起，请填写客户名称", Toast.LENGTH_SHORT).show();
		} else {
			String UpdateUrl = contentUrlPre + "?" + "access_token="
					+ strAccessToken + "&uid=" + strGetUID + "&customerid="
					+ sid + "&CustomerName=" + CustomerName1 + "&Fax=" + Fax1
					+ "&Email=" + Email1 + "&Telephone=" + Telephone
					+ "&Address=" + Address1 + "&Flag=2";
			// A null concatenated into the URL becomes the text "null". This turns
			// "&Fax=null&Email=a" into "&Fax=&Email=a", and the lookahead leaves values such as
			// "=nullable" untouched.
			UpdateUrl = UpdateUrl.replaceAll("=null(?=&|$)", "=");
			Log.d("info", "UpdateUrl --" + UpdateUrl.replace(
					"access_token=" + strAccessToken, "access_token=***"));
			Thread updateThread = new Thread(new HttpTask(
					UpdateUrl, updateInfoHandler));// 创建线程
			updateThread.start();
		}
	}

	public void UpdateLianren() {
		// Sends the contact name URL-encoded as UTF-8 together with listContent's id. If encoding
		// throws, aa stays empty and an empty name is sent.
		String LianuserName = crmusername.getText().toString();
		String aa = "";
		try {
			aa = URLEncoder.encode(LianuserName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String LianUpdateUrl = LinxirenInfoUpdate + "?" + "access_token="
				+ strAccessToken + "&uid=" + strGetUID + "&ContactID="
				+ listContent.getID() + "&customerid=" + sid
				+ "&ContactName=" + aa;
		LianUpdateUrl = LianUpdateUrl.replaceAll("=null(?=&|$)", "=");
		Log.d("admin", "UpdateUrl --" + LianUpdateUrl.replace(
				"access_token=" + strAccessToken, "access_token=***"));
		Thread updateThread = new Thread(new HttpTask(
				LianUpdateUrl, LianupdateInfoHandler));// 创建线程
		updateThread.start();
	}

	public void Lxin() {

		String strUtil = GetContactInfo + "access_token=" + strAccessToken
				+ "&uid=" + strGetUID + "&customerid=" + sid;
		// This pattern has no lookahead, so a value that starts with "null" also loses those four
		// letters; for example, "=nullx" becomes "=x".
		strUtil = strUtil.replaceAll("=null", "=");
		Log.d("admin", "联系人==" + strUtil.replace(
				"access_token=" + strAccessToken, "access_token=***"));
		Thread tread = new Thread(new HttpTask(strUtil, contentHandler));// 创建线程
		tread.start();

	}

	private String strStatus = "";

	public String delete(String cid) {
		// Runs the request synchronously on the calling thread through CustomerHttpClient, with
		// httpHandler receiving 404 and 408 codes for toasts. The status is the text before the
		// first "#" of what parseAddCrmInfo returns; for example, "1#x" gives "1".
		String sul = contentUrlPre + "?" + "access_token=" + strAccessToken
				+ "&uid=" + strGetUID + "&CustomerID=" + cid + "&Flag=3";
		// strStatus is cleared first, so an empty reply returns "".
		strStatus = "";
		sul.replaceAll(" ", "%20");
		String strResult = CustomerHttpClient.connServerForResult(sul, httpHandler);
		if (!strResult.equals("")) {

			Log.e("info", strResult);

			String getStatus = ParseJson.parseAddCrmInfo(strResult).split(
					"#")[0];

			strStatus = getStatus;
			Log.e("info", strStatus);

		}
		return strStatus;
	}

	/**
	 * 更新客户信息
	 * 
	 * @return 服务器返回的状态
	 */
	public String Updte(Crm crm) {

		// Same synchronous flow as delete, but with Flag=2 and spaces replaced by %20. strStatus
		// is not cleared here, so an empty reply returns whatever status an earlier call stored.
		String sul = contentUrlPre + "?" + "access_token=" + strAccessToken
				+ "&uid=" + strGetUID + "&customerid=" + sid + "&CustomerName="
				+ crm.getCustomerName() + "&Fax=" + crm.getFax() + "&Email=" + crm.getEmail()
				+ "&Telephone=" + crm.getTelephone() + "&Address=" + crm.getAddress()
				+ "&Flag=2";
		Log.d("info", "sul==" + sul.replace(
				"access_token=" + strAccessToken, "access_token=***"));
		sul = sul.replaceAll(" ", "%20");
		String strResult = CustomerHttpClient.connServerForResult(sul, httpHandler);
		if (!strResult.equals("")) {

			Log.e("info", strResult);

			String getStatus = ParseJson.parseAddCrmInfo(strResult).split(
					"#")[0];

			strStatus = getStatus;
			Log.d("info", strStatus);

		}
		return strStatus;
	}

	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Turns code 404 into a "request failed" toast and 408 into a "connection failed"
			// toast; any other code is ignored.
			switch (msg.what) {

			case 404:
				Toast.makeText(CrmMinuteInfoActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(CrmMinuteInfoActivity.this, "连接失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

}
