/*
 * Shows the data recognised from a business-card vCard passed in the launching Intent, and uploads
 * it to the CRM server. onCreate parses the vCard into a '#'-joined string, fills the edit boxes
 * from it and wires the button to PostDataAsyncTask. That task sends an add-customer request built
 * from parsed data and some edited fields. When the server returns status 1, aa() sends a second
 * request that adds the card's person as a contact of the returned customer id, and a success
 * reply opens CrmActivity. Each of these steps runs parseVcard again, and the runs share the
 * address, vvcinfo, nametest and nametest1 fields.
 */
package com.ralrofen.dk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.CrmActivity;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.net.HttpTask;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 显示名片的资料信息
 */
public class ShowResultActivity extends Activity {

	private static final String AddCrmInfo = "http://www.crmserver.example/AndroidServer/CRM/CustomerSynchronization.aspx";
	private static final String ContactAdd = "http://www.crmserver.example/AndroidServer/CRM/ContactAdd.aspx";
	TextView textView = null;
	EditText custname = null;
	EditText Address = null;
	EditText contname = null;
	/**
	 * Holds the chosen address. Each ADR;WORK; line with CHARSET puts its new part before this
	 * value with "==", and gbk reduces the result to a single part again.
	 */
	private String address = ""; // 填入地址地址
	String vvcinfo = "";
	String vcf = "";
	EditText Info;
	private EditText EMAILinfo;
	private String addressInfo;
	/**
	 * parseVcard tests these prefixes in an else-if chain, so each line is handled by the first
	 * prefix it starts with. TEL;WORK is handled only when the line does not start with
	 * TEL;WORK;FAX.
	 */
	private static String[] keys = new String[] {
			"EMAIL;WORK:", "N;", "FN", "TEL;CELL", "ADR;WORK;", "ORG;",
			"TEL;WORK", "TEL;WORK;FAX", "TEL;WORK;CHARSET" // 识别别名片通过第三方软件后的字段
			};

	private String username;
	private String strGetAccessToken;
	private String strGetUID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_result);
		SharedPreferences sp = this.getSharedPreferences(
				"Cloudin_RalroFen", Context.MODE_PRIVATE);
		strGetAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		username = sp.getString("UserName", "");

		Intent data = getIntent();

		// Optional path to a cropped image file; TextUtils.isEmpty also covers a missing extra, in
		// which case no image is set.
		String trim = data.getStringExtra("result_trimed_image");
		if (!TextUtils.isEmpty(trim)) {
			ImageView imageView = (ImageView) findViewById(R.id.imageView1);
			imageView.setImageBitmap(BitmapFactory.decodeFile(trim));
		}

		vcf = data.getStringExtra("result_vcf");
		custname = (EditText) this.findViewById(R.id.editText1);
		Address = (EditText) this.findViewById(R.id.editText2);
		contname = (EditText) this.findViewById(R.id.editText3);
		Info = (EditText) this.findViewById(R.id.editText4);
		EMAILinfo = (EditText) this.findViewById(R.id.editText5);
		
		// parseVcard ends its result with vvcinfo plus a space, so the last field is never empty
		// and split keeps all six entries. An empty card gives "##### ", which splits into five
		// empty strings and " ". The indexes are 0 email, 1 mobile, 2 address, 3 company and 4
		// name.
		String [] hh = parseVcard(vcf).split("#");
		custname.setText(hh[3]);
		Info.setText(hh[4]);
		Address.setText(hh[1]);
		contname.setText(hh[2]);
		EMAILinfo.setText(hh[0]);

		textView = (TextView) this.findViewById(R.id.textView1);
		
		textView.setText(vcf);
		findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new PostDataAsyncTask(ShowResultActivity.this)
								.execute((Void[]) null);
					}
				});
	}

	// 解析 名片中的信息
	// 返回格式: 邮箱#电话#地址#公司#姓名#传真
	public String parseVcard(String s) {
		String EAMIL = "";
		String name = "";
		String Telephone = ""; // 电话
		String custname = "";
		String[] ss = s.split("\n");
		for (String tmp : ss) {
			if (tmp.startsWith(keys[0])) {
				// 11 is the length of "EMAIL;WORK:", so the rest of the line is the email value.
				EAMIL = tmp.substring(11);
				Log.d("admin", "tmp===" + tmp);
			} else if (tmp.startsWith(keys[1])) {

				if (tmp.indexOf("CHARSET") >= 0) {

					// Takes the text after the last colon, drops the final three characters and
					// removes the semicolons. Example: "N;CHARSET=UTF-8:Li;Lei;;;" gives "Li;Lei",
					// then "LiLei".
					name = tmp.substring(tmp.lastIndexOf(":") + 1,
							tmp.length() - 3);
					name = name.replace(";", "");

				} else {

					name = tmp.substring(tmp.indexOf(";") + 1,
							tmp.length() - 3);

				}

			} else if (tmp.startsWith(keys[2])) {
				// FN 字段不处理

			} else if (tmp.startsWith(keys[3])) {
				// 移动电话
				Telephone = tmp.substring(tmp.lastIndexOf(":") + 1);

			} else if (tmp.startsWith(keys[4])) { // 地址
				if (tmp.indexOf("CHARSET") >= 0) {

					// The -1 limit keeps empty fields so the indexes stay fixed; parts 8, 5 and 4
					// are joined in that order. Lines without CHARSET are ignored.
					String addressinfo = tmp.split(";", -1)[8] + tmp.split(";", -1)[5]
							+ tmp.split(";", -1)[4];

					address = addressinfo + "==" + address;

					address = gbk(address); // 检测是否含有中文

				}

			} else if (tmp.startsWith(keys[5])) { // 公司

				// Takes the text between the first colon and the next semicolon, e.g.
				// "ORG;X:Alpha;Dept" gives "Alpha". custname here is a local string that shadows
				// the EditText field.
				String acustname = tmp.split(":")[1].split(";")[0];

				custname = acustname + "==" + custname;

				custname = gbkinfo(custname); // 检测是否含有中文

			} else if (tmp.startsWith(keys[6]) && !tmp.startsWith(keys[7])) { // 办公电话

				// 9 is the length of "TEL;WORK:".
				String bbv = tmp.substring(9);
				Log.d("admin", "bbv==" + bbv);
			} else if (tmp.startsWith(keys[7])) { // 传真
				// 13 is the length of "TEL;WORK;FAX:". vvcinfo is a field, so a value found in an
				// earlier parse stays when a later vCard has no fax line.
				vvcinfo = tmp.substring(13);
				Log.d("admin", "vvcinfo==" + vvcinfo);

			} else if (tmp.startsWith(keys[8])) {

				addressInfo = tmp.split(";")[8] + tmp.split(";")[5]
						+ tmp.split(";")[4];

				Log.d("admin", "adminiof====" + addressInfo);

			}

		}

		String dd = EAMIL + "#" + Telephone + "#" + address + "#" + custname
				+ "#" + name + "#" + vvcinfo + " ";

		Log.d("admin", "custname ====" + custname);

		return dd;

	}

	/**
	 * Removes semicolons and a leading "=" so the first part is not empty. It then parses each
	 * "="-separated part as a hex byte and decodes the bytes as UTF-8, e.g. "=41=42" gives "AB".
	 * If any part fails to parse, it prints the string and returns the input with only the
	 * semicolons removed.
	 */
	public static String utf8_to_string(String str) {

		str = str.replace(";", "");

		if (str.startsWith("=")) {
			str = str.substring(1);
		}

		try {

			String[] ss = str.split("=");
			byte[] bs = new byte[ss.length];

			for (int i = 0; i < bs.length; i++) {
				bs[i] = (byte) Integer.parseInt(ss[i], 16);
			}

			str = new String(bs, "utf-8");

		} catch (Exception e) {
			System.err.println("Error: " + str);
		}

		return str;
	}

	/**
	 * Removes every whitespace character, e.g. "12 34\r" becomes "1234". It is applied to the
	 * phone, fax, email and the whole request URL.
	 */
	public String test(String name) {
		String oo = name.replaceAll("\\s", "");
		String aa = oo.replace("\n", "");
		String bb = aa.replace("\r", "");

		return bb;
	}

	// 客户添加成功后，再添加一个联系人
	public void aa(String sid) {

		// sid is the customer id taken from the add-customer reply. This parse of the stored vCard
		// reuses the address and name-pick fields left by earlier runs. The contact name is UTF-8
		// form-encoded, and the mobile is stripped of whitespace and then Uri-encoded.
		String dd = parseVcard(ShowResultActivity.this.vcf); // 解析后的信息

		Log.d("admin", "ddddd====" + dd);

		String[] hh1 = dd.split("#"); // 字符串分割

		String concatname = ""; // 联系人

		try {

			concatname = URLEncoder.encode(hh1[4], "utf-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String telephone = test(hh1[1]);

		String strUrl = ContactAdd + "?access_token=" + strGetAccessToken
				+ "&uid=" + strGetUID + "&CustomerID=" + sid + "&ContactName="
				+ concatname + "&Mobile=" + android.net.Uri.encode(telephone);

		Thread updateThread = new Thread(new HttpTask(strUrl, updateInfoHandler));
		updateThread.start();
	}

	/**
	 * Posts the customer in the background behind a spinner that cannot be cancelled. The server
	 * status travels as an exception message from postData through doInBackground to
	 * onPostExecute. cc carries the customer id from PostDataForServer to aa.
	 */
	private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {
		private final Context context;
		private ProgressDialog dialog;
		private String strStatus;
		private String cc="";

		public PostDataAsyncTask(Context context) {
			this.context = context;
		}

		// 这些方法中的代码运行在UI线程中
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
			// Every exception becomes the result. The one thrown by postData carries the status;
			// an encoding error from PostDataForServer arrives the same way and ends in the
			// generic error toast.
			String returnMessage = null;

			try {
				postData();
			} catch (Exception e) {
				returnMessage = e.getMessage();
			}

			return returnMessage;
		}

		@Override
		protected void onPostExecute(String message) {
			dialog.dismiss();
			Log.d("admin", "message==" + message);

			// A null message shows no toast at all; this happens when the server reply was empty,
			// strStatus stayed null and the thrown exception had no message. Status 1 adds the
			// contact, 2 means the company name exists and 3 means a wrong password.
			if (message != null) {

				if ("2".equals(message.trim())) {

					Toast.makeText(ShowResultActivity.this, "公司名已存在!",
							Toast.LENGTH_SHORT).show();
				} else if ("1".equals(message.trim())) { // 成功

					Toast.makeText(ShowResultActivity.this, "申请成功！",
							Toast.LENGTH_SHORT).show();
                    
					//执行添加联系人操作---
					
					aa(cc);

				}
				
				else if ("3".equals(message.trim())) {

					Toast.makeText(ShowResultActivity.this, "密码错误！",
							Toast.LENGTH_SHORT).show();

				} else {

					Toast.makeText(ShowResultActivity.this, "异常错误！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		// 结果通过异常消息传回 doInBackground
		public void postData() throws Exception {
			// Waits one second before contacting the server, with the dialog still showing. The
			// method always ends by throwing, even on success.
			SystemClock.sleep(1000);

			String strGetStatus = PostDataForServer();
			throw new Exception(strGetStatus);
		}

		// 上传电话名片信息
		public String PostDataForServer() throws UnsupportedEncodingException {
			String dd = parseVcard(ShowResultActivity.this.vcf); // 解析后的信息

			Log.d("admin", "ddddd====" + dd);

			String[] hh1 = dd.split("#"); // 字符串分割

			Log.d("admin", "hh1[5]==" + hh1.length);
			
			Log.d("admin", "hh1[2]==" + hh1[2]);
			String hh = "";

			// CustomerName comes from the parsed vCard, not from the edited company box. Address
			// comes from the contname box with spaces removed, and Email comes from the email box.
			hh = java.net.URLEncoder.encode(hh1[3], "utf-8"); // 客户名称

			String hh2 = java.net.URLEncoder.encode(contname.getText()
					.toString().replace(" ", ""), "utf-8");

			String Email = EMAILinfo.getText().toString();

			String telephone = test(hh1[1]);

			Email = test(Email);

			// hh1[5] is the fax with the trailing space that parseVcard adds; test() removes it.
			String strUrl = AddCrmInfo + "?access_token=" + strGetAccessToken
					+ "&uid=" + strGetUID + "&Telephone=" + URLEncoder.encode(telephone, "utf-8")
					+ "&CustomerName=" + hh + "&Address=" + hh2 + "&Fax="
					+ URLEncoder.encode(test(hh1[5]), "utf-8") + "&Email=" + URLEncoder.encode(Email, "utf-8") + "&Flag="
					+ "1";

			Log.d("admin", AddCrmInfo);

			// Stripping whitespace from the whole URL also covers values that were not encoded,
			// such as the access token and uid.
			strUrl = test(strUrl).replaceAll(" ", "");
			// client端与服务器执行sy请求，执行后的结果由httpHandler进行处理
			String strResult = CustomerHttpClient.connServerForResult(strUrl,
					httpHandler);
			// An empty reply skips parsing and leaves strStatus null. Otherwise the code reads the
			// status at index 0 and the customer id at index 1 of the parsed string, so it needs a
			// '#'.
			if (!strResult.equals("")) {
				Log.d("admin", strResult);
				String strGetContent = ParseJson.parseAddinfo(strResult); // 返回结果
				Log.d("admin", "strGetContent==" + strGetContent);

				String[] contentArray = strGetContent.split("#");

				String getStatus = contentArray[0];
				cc=contentArray[1]; //获取sid
				strStatus = getStatus;

			}
			return strStatus;

		}

		/**
		 * Created when the task is constructed in the click handler on the UI thread, so its
		 * toasts show on the main thread while connServerForResult runs in the background.
		 */
		private Handler httpHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 404:
					Toast.makeText(ShowResultActivity.this, "请求失败",
							Toast.LENGTH_LONG).show();
					break;
				case 408:
					Toast.makeText(ShowResultActivity.this, "连接失败",
							Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			};
		};

	}// End of PostDataAsyncTask

	/**
	 * Handles the add-contact reply. On success the body is parsed with parseKehuDelete; "1" opens
	 * CrmActivity and any other value shows an error toast. Messages whose arg1 is not 1 are
	 * ignored.
	 */
	private Handler updateInfoHandler = new Handler (){
		
		private String resultinfo = ""; //返回结果
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				
				
				resultinfo = ParseJson.parseKehuDelete(resultStr);

				Log.d("admin", "resultinfo--" + resultinfo);
				
				if(resultinfo.equals("1")){  //可以更新

			 		Intent intent = new Intent(ShowResultActivity.this, CrmActivity.class);

			 		startActivity(intent);
			 		
					
				}else {
					
					Toast.makeText(ShowResultActivity.this, "出错了、、", Toast.LENGTH_SHORT).show();
				}
				


			}
		}
		
	};

	/**
	 * Last address and company picks. They are kept across parseVcard calls and never cleared
	 * here, so the empty-value fallback in gbk and gbkinfo applies only until the first pick.
	 */
	String nametest = "";
	String nametest1 = "";

	/**
	 * Picks one "=="-separated part. A part is taken when its byte count in the default charset
	 * differs from its length (multi-byte text such as Chinese), or while nothing has been chosen
	 * yet, so the last multi-byte part wins. Example: with nametest "X" and input "Y==X", both
	 * ASCII, the result stays "X".
	 */
	public String gbk(String strinfo) {
		String str[] = strinfo.split("==");

		for (int i = 0; i < str.length; i++) {

			String name = str[i];

			// 判断是汉字还是非汉字字符
			if (name.getBytes().length != name.length() || nametest.length() == 0) {
				System.out.println("有汉字"); // 有汉字）

				nametest = name;
			}
		}

		return nametest;
	}

	/**
	 * Same selection as gbk, applied to company names. Its own state is held in nametest1, so
	 * address and company picks do not mix.
	 */
	public String gbkinfo(String strinfo) {

		String str[] = strinfo.split("==");

		for (int i = 0; i < str.length; i++) {

			String name = str[i];

			// 判断是汉字还是非汉字字符
			if (name.getBytes().length != name.length() || nametest1.length() == 0) {
				System.out.println("有汉字"); // 有汉字）

				nametest1 = name;
			}
		}

		return nametest1;
	}
	
	
}
