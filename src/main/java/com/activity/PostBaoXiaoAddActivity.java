/*
 * Records expense entries one at a time and keeps them, with a running total, in shared
 * preferences under "Cloudin_RalroFen". onCreate loads the saved entries and total, then starts a
 * worker thread that fetches fee-type titles from a JSON "List". That thread posts message 2 to
 * updataHandler, which fills the spinner on the main thread. Each valid submit appends one entry,
 * adds its amount to the total, writes both back and clears the form so another entry can be
 * added.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrofen.info.R;
import com.net.CustomerHttpClient;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ShowToast", "SimpleDateFormat"})
public class PostBaoXiaoAddActivity extends Activity {

	private Button mBtnSubmit;
	private EditText mMoney;
	private EditText mRemark;
	private TextView mDate;
	private Spinner spinnerType;
	private ArrayAdapter<String> adapterType;

	// Set only when the date dialog is first built, to seed it with today's date.
	private Calendar c = null;
	// Holds the last picked date as year-month-day without zero padding.
	private String strGetDate = "2013-01-01";

	// Entries accumulated so far, restored from and written back to the "BaoXiaoAllDetails"
	// preference.
	private String strGetAllValues = "";

	// Running sum of every entry's amount, kept in "BaoXiaoAllMoney" as a decimal string.
	private double dAllMoney;

	static final int DATE_DIALOG_ID = 0;
	private static final int DATE_DIALOG = 0;

	private static final String[] typeArray = { "交通", "住宿", "通讯", "招待", "餐饮",
			"娱乐", "其他" };

	// Filled by the worker thread in infoAdapter and later wrapped by updataHandler in the spinner
	// adapter.
	ArrayList<String> list = new ArrayList<String>();

	public static final String infoAdminInfo = "http://www.feetypes.example/AndroidServer/GetFeeTypeInfo.aspx";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "PostBaoXiaoAddActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_baoxiao_adddetails);

		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
		strGetAllValues = sp.getString("BaoXiaoAllDetails", "");
		// A stored empty string is treated as zero below, since Double.parseDouble would throw on
		// it.
		String temp = sp.getString("BaoXiaoAllMoney", "0");

		// The thread starts before spinnerType is assigned. Its message is handled on the main
		// thread only after onCreate returns, so the spinner exists by then.
		infoAdapter(infoAdminInfo);

		if (temp.equals("")) {
			dAllMoney = 0;
		} else {
			dAllMoney = Double.parseDouble(temp);
		}

		mDate = (TextView) this.findViewById(R.id.txtBXDetailsDate);
		mRemark = (EditText) this.findViewById(R.id.txtBXDetailsRemark);
		mMoney = (EditText) this.findViewById(R.id.txtBXDetailsMoney);
		Button mBtnStartDate = (Button) this
				.findViewById(R.id.btnSelectStartCalendar);
		mBtnStartDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		spinnerType = (Spinner) findViewById(R.id.spinnerType);

		Button mBtnBack = (Button) this.findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button mBtnClose = (Button) this.findViewById(R.id.btnClose);
		mBtnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		mBtnSubmit = (Button) this.findViewById(R.id.btnSave);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mDate.length() == 0) {
					Toast.makeText(PostBaoXiaoAddActivity.this, "请输入花费日期!",
							Toast.LENGTH_SHORT).show();
					mDate.requestFocus();
				} else if (mMoney.length() == 0) {
					Toast.makeText(PostBaoXiaoAddActivity.this, "请输入金额!",
							Toast.LENGTH_SHORT).show();
					mMoney.requestFocus();
				} else if (spinnerType.getSelectedItem() == null) {
					Toast.makeText(PostBaoXiaoAddActivity.this, "请选择费用类型!",
							Toast.LENGTH_SHORT).show();
				} else {
					// An amount that does not parse stops the submit before anything is appended
					// or saved.
					double dMoney;
					try {
						dMoney = Double.parseDouble(mMoney.getText()
								.toString());
					} catch (NumberFormatException e) {
						Toast.makeText(PostBaoXiaoAddActivity.this, "请输入正确的金额!",
								Toast.LENGTH_SHORT).show();
						mMoney.requestFocus();
						return;
					}

					// Each entry is "date,type,money,remark", entries separated by "|"
					String strGetValue = mDate.getText().toString() + ","
							+ spinnerType.getSelectedItem().toString() + ","
							+ mMoney.getText().toString() + ",";

					// Literal "null" text is stripped from the date, type and money part. Commas
					// and pipes in the remark become full-width forms so the separators stay
					// unambiguous. For example, "2013-5-7", "交通", "12.5" and remark "taxi,
					// airport" give "2013-5-7,交通,12.5,taxi， airport|".
					strGetValue = strGetValue.replace("null", "")
							+ mRemark.getText().toString().replace(",", "，")
									.replace("|", "｜");
					strGetAllValues += strGetValue + "|";

					// For example, a stored total of 30 plus 12.5 gives 42.5, saved as "42.5".
					dAllMoney = dAllMoney + dMoney;

					SharedPreferences sp = getSharedPreferences(
							"Cloudin_RalroFen", 0);
					SharedPreferences.Editor editor = sp.edit();

					editor.putString("BaoXiaoAllDetails", strGetAllValues);
					editor.putString("BaoXiaoAllMoney",
							String.valueOf(dAllMoney));
					// commit writes synchronously, so both keys are stored before the form is
					// reset.
					editor.commit();

					Log.e("AllValues***", strGetAllValues);
					Log.e("AllMoney***", String.valueOf(dAllMoney));

					// RESULT_OK tells the calling activity that entries were recorded.
					if (!strGetAllValues.equals("")) {
						setResult(RESULT_OK);
					}

					Toast.makeText(PostBaoXiaoAddActivity.this,
							"添加完成，您还可以继续添加,不在添加，可以点击关闭!",
							Toast.LENGTH_SHORT).show();
					// The activity stays open; the form is cleared for the next entry.
					mBtnSubmit.setText("继续添加");
					mMoney.setText("");
					mRemark.setText("");
					mDate.setText("");
				}
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// showDialog caches the dialog after its first creation, so the initial date is the
			// day it was first opened.
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							// DatePicker months are zero-based; picking 7 March 2013 gives
							// "2013-3-7".
							strGetDate = year + "-" + (month + 1) + "-"
									+ dayOfMonth;
							mDate.setText(strGetDate);
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		}
		return dialog;
	}

	private Handler updataHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by infoAdapter once the fee-type titles are in list.
			case 2:
				adapterType = new ArrayAdapter<String>(
						PostBaoXiaoAddActivity.this,
						android.R.layout.simple_spinner_item, list);
				spinnerType.setAdapter(adapterType);
				adapterType
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				break;
			}
		}
	};

	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent on a JSON parse failure in infoAdapter. httpHandler is also passed to
			// CustomerHttpClient.connServerForResult, so codes can come from there too.
			case 404:
				Toast.makeText(PostBaoXiaoAddActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 408:
				Toast.makeText(PostBaoXiaoAddActivity.this, "连接失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// Clears list on the caller's thread, then loads titles on a new thread authenticated with the
	// stored access token and UID.
	void infoAdapter(final String sturl) {
		list.clear();

		new Thread() {
			public void run() {
				SharedPreferences sp = PostBaoXiaoAddActivity.this
						.getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE);
				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");

				String sturl = "http://www.feetypes.example/AndroidServer/GetFeeTypeInfo.aspx?"
						+ "access_token="
						+ strGetAccessToken
						+ "&uid="
						+ strGetUID;

				String strResult2 = CustomerHttpClient.connServerForResult(
						sturl, httpHandler);
				JSONArray jsonArray2;
				// An empty response leaves the spinner without an adapter, so submits then stop at
				// the type check.
				if (!strResult2.equals("")) {
					try {
						jsonArray2 = new JSONObject(strResult2)
								.getJSONArray("List");

						int jsonLen2 = jsonArray2.length();

						for (int i = 0; i < jsonLen2; i++) {
							String DepartmentName = jsonArray2.getJSONObject(i)
									.getString("Title");

							// Each element's "Title" becomes one spinner option, in server order.
							list.add(DepartmentName);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						httpHandler.sendEmptyMessage(404);
					}
					// Sent even after a parse error, so the spinner shows whatever titles were
					// added before the failure.
					updataHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	// Only logs the lifecycle call before the default handling.
	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "PostBaoXiaoAddActivity.OnResume()");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "PostBaoXiaoAddActivity.onPause()");
		super.onPause();
	}
}
