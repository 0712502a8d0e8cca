/*
 * Shows one contact record passed in by the starting intent and lets the user call or text it,
 * edit and save it, or delete it. onCreate reads the access token and UID from shared preferences
 * and starts two background requests. The contact-detail reply goes through switchTitleHandler
 * into datainfo and the form fields. The customer-list reply fills lstApproval, which
 * updataHandler binds to the mApplyUser spinner. Choosing a spinner item stores its id in
 * mGetDefaultWorkFlowID, which getUpdate sends as CustomerID. Delete and update each start an
 * HttpTask and close the screen, and showall later turns the server's result code into a toast.
 */
package com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Entity.Lin;
import com.baidu.mobstat.StatService;
import com.data.LinxiRen;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.net.HttpTask;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowLinxiRenActivity extends Activity implements View.OnClickListener{

	private EditText mApprovalStatus;
	private EditText mApprovalDepart;
	private EditText mApplyDate;
	private EditText mWorkFlowStatus;
	/**
	 * Delete endpoint; onClick calls it with access_token, uid and contactid.
	 */
	private static final String LinxirenInfoDelete = "http://www.contacthub.example/AndroidServer/CRM/ContactDelete.aspx";
	/**
	 * Update endpoint; getUpdate calls it with the edited fields as query parameters.
	 */
	private static final String LinxirenInfoUpdate = "http://www.contacthub.example/AndroidServer/CRM/ContactModify.aspx";
	private Spinner mApplyUser;
	private RelativeLayout rl1,rl2,rl3,rl4,rl5,rl6,rl7,rl8,rl9,rl10,rl11,rl12;
	private Button Callphone,Callphone1,Callphone2;
	private ArrayAdapter<String> alladapter;
	
	private EditText offTelephoneinfo = null;
	
	private EditText txtDetails1;

	private TextView txtDetails3;
	
	private EditText BtnEmail;
	
	private EditText BtnBuMen;

	private EditText Remark;
	private EditText BtnAddress;

	
	private String strGetUID;
	private String strAccessToken;

	private TextView txtDetails10;

	
	private Button CrmDelete;

	private TextView txtDetails11;

	/**
	 * Contact from the intent extra "Linxiren"; only its id is read, and the shown values come
	 * from the fresh server copy in datainfo.
	 */
	LinxiRen data = null;
	
	private TextView txtDetails5;
	
	private String strGetApplyID;
	private String strGetType;
	
	Lin lianinfo = null;
	
	/**
	 * Result code from the last delete or update reply; only showall reads it.
	 */
	String resultinfo = null;
	/**
	 * Customer list behind the spinner; rebandThread fills it on a worker thread and updataHandler
	 * wraps it in an adapter.
	 */
	ArrayList<Lin> lstApproval = new ArrayList<Lin>();
	private TextView txtDetails12;

	private TextView txtDetails4;
	private static final String Linxireninfo = "http://www.contacthub.example/AndroidServer/CRM/ContactDetail.aspx";
	SharedPreferences sp;
	private TextView txtDetails2;
	
	/**
	 * Contact id sent with the detail, delete and update requests.
	 */
	String sid = "";
	/**
	 * Number read when the call button is pressed; the dialog's call and SMS buttons use it later.
	 */
	String mobil = "";

	private static final int DIALOG = 1;
	private static final int DIALOGchaigou = 1;
	private static final int DIALOGbaoxiao = 2;

	private TextView txtDetails6;

	private Button CrmUpdate;

	/**
	 * Customer-list endpoint; rebandThread reads its JSON "List" array to fill the spinner.
	 */
	private static final String kehuxinfo = "http://www.contacthub.example/AndroidServer/CRM/GetCustomerInfo.aspx";

	/**
	 * Stays null until the detail reply is parsed, so code that may run earlier checks it first.
	 */
	LinxiRen datainfo = null;

	/**
	 * Id of the customer chosen in the spinner, sent as CustomerID on update; it stays "" if no
	 * item is ever selected.
	 */
	private String mGetDefaultWorkFlowID="";

	private String mGetDefaultWorkFlownName="";

	private TextView mTitle;

	private TextView tags1;

	private TextView tags2;

	private TextView tags3;

	private TextView tags4;

	private TextView tags5;

	private TextView tags6;

	private TextView tags7;

	private TextView tags8;

	private TextView tags9;

	private TextView tags10;

	private TextView tags11;

	private TextView tags12;

	private TextView txtDetails7;

	private TextView txtDetails8;

	private TextView txtDetails9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "ApplyDetailsActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_linxi_ren);
		// The caller must put a serializable LinxiRen under "Linxiren"; the next lines read its id
		// right away.
		data = (LinxiRen) getIntent().getSerializableExtra("Linxiren");
		
		offTelephoneinfo = (EditText) findViewById(R.id.offTelephone);
		sid =data.getID();
		Log.d("admin", "sid---" + sid);
		sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		strAccessToken = sp.getString("AccessToken", "");
		// Both values fall back to "" when missing. The detail request below starts before the
		// views are looked up; this works because its reply is handled on the main thread only
		// after onCreate returns.
		strGetUID = sp.getString("UID", "");
		//传 access_token,UID,ContactID接口
		
		showKehuInfo();
		
		mTitle = (TextView) findViewById(R.id.txtTitle);
		
		mApplyUser = (Spinner) findViewById(R.id.txtApplyUser);
		mApplyDate = (EditText) findViewById(R.id.txtApplyDate);
		mWorkFlowStatus  = (EditText) findViewById(R.id.txtWorkFlowStatus);
		mApprovalStatus = (EditText) findViewById(R.id.txtApprovalStatus);
		mApprovalDepart = (EditText) findViewById(R.id.txtApprovalDepart);
		BtnBuMen = (EditText) findViewById(R.id.BuMen);
		BtnEmail = (EditText) findViewById(R.id.Email);
		BtnAddress = (EditText) findViewById(R.id.Address);
		Remark = (EditText) findViewById(R.id.Remark1);
		txtDetails1 = (EditText) findViewById(R.id.txtDetails1);
		CrmUpdate = (Button) findViewById(R.id.update);
		CrmDelete = (Button) findViewById(R.id.delete);
		CrmDelete.setOnClickListener( this);
		CrmUpdate.setOnClickListener( this);
		//再次绑定spinner
		rebandThread();
		
		//给spinner绑定selected事件
		mApplyUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		// Fires for user picks and also for setSelection calls made by showText and updataHandler,
		// so the stored id follows whichever customer is shown.
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

			Log.d("admin","我进来了");
			
			// 获取选中的适配器
			ArrayAdapter<Lin> Adapter = (ArrayAdapter<Lin>) parent.getAdapter();
			
			// 当前被选中的客户
			lianinfo = Adapter.getItem(position);
			mGetDefaultWorkFlowID=lianinfo.getId();
			mGetDefaultWorkFlownName=lianinfo.getName();
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
		});

		//电话1为呼叫组件绑定
		Callphone1 = (Button) findViewById(R.id.btnphone1);
		// The call button checks only the length of the typed number, then offers calling or
		// texting it.
		Callphone1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mobil  = offTelephoneinfo.getText().toString();
				// Numbers under 8 characters get an error toast and no dialog; for example
				// "1234567" is rejected and "12345678" is accepted.
				if(mobil.length() >= 8){
					new AlertDialog.Builder(ShowLinxiRenActivity.this).
							setTitle("确认按钮提示框")
							.setMessage("联系方式").setNeutralButton("打电话",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobil));
									startActivity(intent);
								}
							}). setNegativeButton("发短信",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									Uri smsToUri = Uri.parse("smsto:"+mobil);
									Intent intentinfo = new Intent(Intent.ACTION_SENDTO,smsToUri);
									startActivity(intentinfo);
								}
							} ).show();
				}else{
					Toast.makeText(ShowLinxiRenActivity.this, "输入有误", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowLinxiRenActivity.this.finish();
			}
		});

	}
	

	/**
	 * Called from switchTitleHandler once datainfo is set; copies the contact's fields into the
	 * form.
	 */
	private void showText() {
		mApplyDate.setText(datainfo.getContactTitle());
		BtnBuMen.setText(datainfo.getDepartment());
		BtnEmail.setText(datainfo.getEmail());
		// The Address field shows and edits the Hobby value; getUpdate sends it back as Hobby.
		BtnAddress.setText(datainfo.getHobby());
		txtDetails1.setText(datainfo.getContactName());
		Remark.setText(datainfo.getRemark());
		
		offTelephoneinfo.setText(datainfo.getMobile());		
		// The two replies can arrive in either order, so this scan and the one in updataHandler
		// both try it; the later one finds both the list and datainfo. Each name match calls
		// setSelection, so with duplicate names the last match wins.
		for (int i = 0; datainfo != null && i < mApplyUser.getCount(); i++) if (((Lin) mApplyUser.getItemAtPosition(i)).getName().equals(datainfo.getCustomerName())) mApplyUser.setSelection(i);

	}

	/**
	 * Handles the update reply the same way as the delete reply, so both replies are read by
	 * parseKehuDelete in one result format.
	 */
	private Handler updateInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message is handled only when arg1 is 1, and then obj is read as the response body
			// in a StringBuffer; any other arg1 is ignored.
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				resultinfo = ParseJson.parseKehuDelete(resultStr);
				Log.d("admin","resultinfo--"+ resultinfo);
				showall();
			}
		};
	};


	/**
	 * Parses the contact-detail reply into datainfo and fills the form.
	 */
	private Handler switchTitleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				datainfo = ParseJson.parseLinxireninfo(resultStr);

				Log.d("admin","datainfo--"+ datainfo.getRemark());
				
				showText();
			}
		};
	};
	private Handler deletInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				StringBuffer result = (StringBuffer) msg.obj;
				String resultStr = result.toString();
				resultinfo = ParseJson.parseKehuDelete(resultStr);
				Log.d("admin","resultinfo--"+ resultinfo);
				showall();
			}
		};
	};
	/**
	 * Maps result codes to toasts: "1" success, "2" failure, "5" empty id, anything else an input
	 * error.
	 */
	private void showall() {
		if (resultinfo.equals("1")) {
			Toast.makeText(ShowLinxiRenActivity.this, "操作成功", Toast.LENGTH_LONG).show();
		} else if (resultinfo.equals("2")) {
			Toast.makeText(ShowLinxiRenActivity.this, "操作失败", Toast.LENGTH_LONG).show();
		}else if (resultinfo.equals("5")) {
			Toast.makeText(ShowLinxiRenActivity.this, "id为空", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(ShowLinxiRenActivity.this, "输入有误", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Builds the detail URL from the token, UID and contact id and fetches it on a new thread;
	 * HttpTask posts the reply to switchTitleHandler.
	 */
	void showKehuInfo() {
		String contentUrl = Linxireninfo + "?access_token=" + strAccessToken
				+ "&uid=" + strGetUID
				//客户id
				+ "&contactid=" + sid;
		// The log line leaves out the token and UID.
		Log.d("admin", "contentUrl--" + Linxireninfo + "?contactid=" + sid);
		Thread myThread = new Thread(new HttpTask(contentUrl,
				switchTitleHandler));
		myThread.start();
	}
	
	/**
	 * StatService is called in both onResume and onPause so the statistics library sees each visit
	 * to this page.
	 */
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

	/**
	 * Only the delete and update buttons use this listener, so other ids fall through to default.
	 */
	@Override
	public void onClick(View vButton) {
		switch (vButton.getId()) {
		/** 删除**/
		case R.id.delete:
			
			AlertDialog.Builder builder = new AlertDialog.Builder(ShowLinxiRenActivity.this);
			builder.setTitle("删除吗？");
			// The empty handler still closes the dialog, because dialog buttons close it by
			// default after their listener runs.
			builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//销毁弹出框
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String DeleteUrl = LinxirenInfoDelete + "?access_token=" + strAccessToken
							+ "&uid=" + strGetUID
							+ "&contactid=" + sid;
					Thread deleteThread = new Thread(new HttpTask(DeleteUrl,
							deletInfoHandler));
					deleteThread.start();
					// The screen closes without waiting for the reply; deletInfoHandler shows the
					// result toast when the reply arrives.
					finish();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		/** 更新**/
		case R.id.update:
			// The exception only comes from URLEncoder when "utf-8" is not a supported charset; it
			// is printed and nothing is sent.
			try {
				getUpdate();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			break;

			default:
				break;
		}
	}


	
	/**
	 * The list is cleared on the main thread before the worker starts refilling it; the adapter is
	 * built from the list only after the worker's success message.
	 */
	private void rebandThread(){

		lstApproval.clear();
		new Thread(){
			@Override
			public void run() {
				Log.d("admin", "我进来了!!!");
				// These locals hide the fields of the same names but read the same preference
				// keys.
				SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				String strUrl2 = kehuxinfo+"?access_token="+strGetAccessToken+"&uid="+strGetUID;
				Log.d("admin", "strUrl2==" + kehuxinfo);
				// httpHandler gets status messages from the client and shows toasts for codes 404
				// and 408.
				String strResult2 = CustomerHttpClient.connServerForResult(strUrl2, httpHandler);
				// An empty reply sends no message, so the spinner keeps its old adapter, or none.
				if(!strResult2.equals("")){

					try {
							// Expects an object whose "List" array holds items with "CustomerName"
							// and "id"; a missing key throws and leads to message 0.
							JSONArray jsonArray2 = new JSONObject(strResult2).getJSONArray("List");
							int jsonLen2 = jsonArray2.length();
							for (int i = 0; i < jsonLen2; i++) {
								Lin lininfo = new Lin();
								lininfo.setName(jsonArray2.getJSONObject(i).getString("CustomerName"));
								lininfo.setId(jsonArray2.getJSONObject(i).getString("id"));
								lstApproval.add(lininfo);
							}
							updataHandler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
							// On a parse error the spinner is not rebound, even if some items were
							// already added to the list.
							updataHandler.sendEmptyMessage(0);
						}
					}
			};
		}.start();

	}
	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 404:
					Toast.makeText(ShowLinxiRenActivity.this, "请求失败",
							Toast.LENGTH_LONG).show();
					break;
				case 408:
					Toast.makeText(ShowLinxiRenActivity.this, "连接失败",
							Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};
	private Handler updataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The adapter shows each Lin by its toString and keeps lstApproval as its backing
				// list.
				ArrayAdapter<Lin> AdapterApproval = new ArrayAdapter<Lin>(
						ShowLinxiRenActivity.this, android.R.layout.simple_spinner_item,
						lstApproval);
				AdapterApproval
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mApplyUser.setAdapter(AdapterApproval);
				// datainfo may still be null if the detail reply has not arrived; showText repeats
				// this scan once it does.
				for (int i = 0; datainfo != null && i < mApplyUser.getCount(); i++) if (((Lin) mApplyUser.getItemAtPosition(i)).getName().equals(datainfo.getCustomerName())) mApplyUser.setSelection(i);
			} else {
				Toast.makeText(ShowLinxiRenActivity.this, "出错了", Toast.LENGTH_LONG).show();
			}
		};
	};

	/*
	 * 读取编辑后的联系人信息，校验后发送修改请求
	 */
	private void getUpdate() throws UnsupportedEncodingException {
		// Values are read from the form fields; the fields' names do not match what they hold, for
		// example mApplyDate holds the contact title.
		String ContactTitle= mApplyDate.getText().toString();
		String Telephone = offTelephoneinfo.getText().toString();
		Log.d("admin","个人手机--"+ Telephone);
		String Email= BtnEmail.getText().toString();
		String Department = BtnBuMen.getText().toString();
		String Name = txtDetails1.getText().toString();
		String Remark1 = Remark.getText().toString();
		
		String Hobby = BtnAddress.getText().toString();
		
		// Encoding keeps reserved characters from splitting the query, for example "a b&c" becomes
		// "a+b%26c"; the emptiness checks below run on encoded text, and "" stays "".
		ContactTitle =URLEncoder.encode(ContactTitle,"utf-8");
		Hobby =URLEncoder.encode(Hobby,"utf-8");
		Department =URLEncoder.encode(Department,"utf-8");
		Name =URLEncoder.encode(Name,"utf-8");
		Email =URLEncoder.encode(Email,"utf-8");
		Remark1 =URLEncoder.encode(Remark1,"utf-8");
		
	
		// Name, phone and title must not be empty; a field holding only spaces passes, since " "
		// encodes to "+".
		if (Name.equals("")) {
			Toast.makeText(ShowLinxiRenActivity.this, "对不起，你没填写联系人名字", Toast.LENGTH_SHORT).show();
		}else if (Telephone.equals("")) {
			Toast.makeText(ShowLinxiRenActivity.this, "对不起，你没填写联系人电话", Toast.LENGTH_SHORT).show();
		}else if (ContactTitle.equals("")) {
			Toast.makeText(ShowLinxiRenActivity.this, "对不起，你没填写联系人职位", Toast.LENGTH_SHORT).show();
		}else {
			String UpdateUrl = LinxirenInfoUpdate + "?access_token=" + strAccessToken
					+ "&uid=" +strGetUID + "&"
					+ "&ContactID=" + sid
					+ "&CustomerID=" +mGetDefaultWorkFlowID
					+ "&ContactName=" +Name
					+ "&ContactTitle=" +ContactTitle
					+ "&Mobile=" + URLEncoder.encode(Telephone,"utf-8")
					+ "&Department=" + Department
					+ "&Email=" + Email
					+ "&Hobby=" + Hobby
					+ "&Remark=" + Remark1;
					// Clears a literal "null" value that is followed by "&" or the end, for
					// example "CustomerID=null&" becomes "CustomerID=&".
					UpdateUrl = UpdateUrl.replaceAll("=null(?=&|$)", "=");
			Log.d("admin", "UpdateUrl---" + LinxirenInfoUpdate + "?ContactID=" + sid);
			// The reply goes to updateInfoHandler, which shows the result through showall after
			// this screen has already closed.
			new Thread(new HttpTask(UpdateUrl, updateInfoHandler)).start();
			finish();
		}
	}
	}
