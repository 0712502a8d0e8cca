/*
 * An Android screen for adding purchase line items, one at a time, to a list kept in shared
 * preferences. On start it loads the saved details and total, and a background thread fetches the
 * product list into a spinner through a main-thread handler. Leaving the total field recomputes
 * total = quantity × unit price. Saving checks the inputs, appends one escaped record to the
 * detail string, adds the line total to the running sum and writes both back so the calling screen
 * can read them.
 */
package com.lorriVik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.Entity.ProductInfo;
import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProdcutActivity extends Activity {

	private String lDanWei;
	/**
	 * Base address of the product list query; UpdateThread appends the stored access token and uid
	 * as query parameters.
	 */
	private static final String proDuctInfo = "http://crm-server.example/AndroidServer/CRM/OrderDetailForProduct.aspx";

	private Button mBtnSubmit;
	String lPinPai;
	EditText mPinPai;
	/**
	 * Running sum of every saved line total, kept as a string under CaiGouAllMoney1.
	 */
	private double dAllMoney;
	ProductInfo productinfo = null;
	/**
	 * All saved records in order, each closed by "|", kept under CaiGouAllDetails1.
	 */
	private String strGetAllValues = "";

	/**
	 * Filled by the loader thread, then handed to the spinner adapter on the main thread.
	 */
	ArrayList<ProductInfo> listlin = new ArrayList<ProductInfo>();
	/*----界面初始化控件 */
	private Spinner mPinMing;
	private EditText mGuiGe;
	private EditText mAmount;
	private EditText mPrice;
	private EditText mCount;
	private EditText mRemark;
	private EditText mDanWei;
	/* 儲采购 ，品名，规格，数量，单价，金额，备注Id 参数 */
	String productId;
	/**
	 * productId and productName are set only by spinner selection and stay null until then;
	 * field() writes null as an empty column.
	 */
	String productName = null;

	// 软键盘管理类
	InputMethodManager imm;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.w("Baidu Mobstat", "PostBaoXiaoAddActivity.OnCreate()");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		super.onCreate(savedInstanceState);
		// 顯示視窗
		setContentView(R.layout.activity_prodcut);

		// 获取所有已经添加物品明细数据
		SharedPreferences sp = this.getSharedPreferences(
				"Cloudin_RalroFen", Activity.MODE_PRIVATE);
		strGetAllValues = sp.getString("CaiGouAllDetails1", "");
		String temp = sp.getString("CaiGouAllMoney1", "0");
		// The key defaults to "0", but an empty stored string is also read as a zero total.
		if (temp.equals("")) {
			dAllMoney = 0;
		} else {
			dAllMoney = Double.parseDouble(temp);
		}
		/*-------------------------------------------------- 界面初始化控件 ---------------------------------------------------*/
		mPinMing = (Spinner) findViewById(R.id.txtCGPinMing);
		mGuiGe = (EditText) findViewById(R.id.txtCGGuiGe);
		mAmount = (EditText) findViewById(R.id.txtCGAmount);
		mPinPai = (EditText) findViewById(R.id.txtPinPai);
		// One listener serves both amount and price and accepts only digits, a sign and a decimal
		// point, so these two values can't contain "," or "|" and are written into the record
		// unescaped.
		KeyListener l = new DigitsKeyListener(true, true);
		mAmount.setKeyListener(l);
		mPrice = (EditText) findViewById(R.id.txtCGPrice);
		mDanWei = (EditText) findViewById(R.id.txtDanWei);
		mPrice.setKeyListener(l);
		mCount = (EditText) findViewById(R.id.txtCGCount);
		mCount.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on gaining or losing focus, but only when both factors are filled;
				// otherwise the total field keeps its old text.
				if (mAmount.getText().toString().length() > 0
						&& mPrice.getText().toString().length() > 0) {
					double a;
					double p;
					try {
						a = Double.parseDouble(mAmount.getText().toString());
						p = Double.parseDouble(mPrice.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(ProdcutActivity.this, "请输入数量!",
								Toast.LENGTH_SHORT).show();
						mAmount.setText("");
						mPrice.setText("");
						mCount.setText("");
						return;
					}
					// A factor above 999999.999 clears both factors and leaves the total as it
					// was.
					if (a > 999999.999 || p > 999999.999) {
						Toast.makeText(ProdcutActivity.this, "金额太不，不予处理",
								Toast.LENGTH_SHORT).show();
						mAmount.setText("");
						mPrice.setText("");
					} else {
						// US symbols force "." as the decimal separator and "0.00" adds no
						// grouping, so the text is readable by parseDouble and holds no comma; for
						// example 2.5 × 3 gives "7.50".
						DecimalFormat dcmFmt = new DecimalFormat("0.00",
								new DecimalFormatSymbols(Locale.US));
						mCount.setText("" + dcmFmt.format(a * p));
					}
				}
			}

		});
		mRemark = (EditText) findViewById(R.id.txtCGDetailsRemark);

		Button mBtnBack = (Button) findViewById(R.id.btnBack);
		mBtnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ProdcutActivity.this.finish();
			}

		});
		Button mBtnClose = (Button) findViewById(R.id.btnClose);
		mBtnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ProdcutActivity.this.finish();
			}

		});

		mBtnSubmit = (Button) findViewById(R.id.btnSave);
		mBtnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If parsing fails or a factor is too large, amount and price are cleared first,
				// so the checks below stop the save.
				mCount.getOnFocusChangeListener().onFocusChange(mCount, true); // 金额 = 数量×单价, also when the field never had focus

				/* 信息验证:规格、数量、单价是否为空 */
				if (mGuiGe.length() == 0) {
					Toast.makeText(ProdcutActivity.this, "请输入规格!",
							Toast.LENGTH_SHORT).show();
					mGuiGe.requestFocus();
				} else if (mAmount.length() == 0) {
					Toast.makeText(ProdcutActivity.this, "请输入数量!",
							Toast.LENGTH_SHORT).show();
					mAmount.requestFocus();
				} else if (mPrice.length() == 0) {
					Toast.makeText(ProdcutActivity.this, "请输入单价!",
							Toast.LENGTH_SHORT).show();
					mPrice.requestFocus();
				} else {
					lDanWei = mDanWei.getText().toString();
					lPinPai = mPinPai.getText().toString();

					Log.d("admin", "lPinPai--" + lPinPai);
					Log.d("admin", "lDanWei--" + lDanWei);
					// 获取新的採購資料追加
					/* 儲采购 ，品名，规格，数量，单价，金额，备注Id 参数 */
					String strGetValue = field(productId)
							+ ","
							+ field(productName)
							+ ","
							+ field(lPinPai)
							+ ","
							+ field(mGuiGe.getText().toString())
							+ ","
							+ field(lDanWei)
							+ ","
							+ mPrice.getText().toString()
							+ ","
							+ mAmount.getText()
									.toString() + ","
							+ mCount.getText() + "," + field(mRemark.getText());

					// Each record holds id, name, brand, spec, unit, price, amount, total and
					// remark, joined by commas; text fields go through field(), so a spec of
					// "10,20" is stored as "10，20" and can't shift the columns.
					strGetAllValues = strGetAllValues + strGetValue + "|";

					// 总金额增加
					double dMoney = Double.parseDouble(mCount.getText()
							.toString());
					// The total text was just produced by the recalculation above, so it is in
					// "0.00" form.
					dAllMoney += dMoney;

					SharedPreferences sp = ProdcutActivity.this
							.getSharedPreferences("Cloudin_RalroFen",
									Activity.MODE_PRIVATE);
					Editor editor = sp.edit();
					editor.putString("CaiGouAllDetails1", strGetAllValues);
					editor.putString("CaiGouAllMoney1",
							String.valueOf(dAllMoney));
					// commit writes synchronously, saving both keys together before this screen
					// can be closed.
					editor.commit();
					Log.e("AllValues***", strGetAllValues);
					Log.e("AllMoney***", String.valueOf(dAllMoney));
					// The calling screen acts on the result only when it is RESULT_OK.
					if (!strGetAllValues.equals("")) {
						ProdcutActivity.this.setResult(RESULT_OK);// 返回给调用的父窗口
																	// 只有返回RESULT_OK
																	// 才执行返回函数
					}

					// 输入完成后，提示录入成功
					Toast.makeText(ProdcutActivity.this, "添加成功!",
							Toast.LENGTH_SHORT).show();
					// 清空页面显示信息
					mGuiGe.setText("");

					// Product, unit and brand are not cleared, so the next line can reuse them.
					mAmount.setText("");
					mPrice.setText("");
					mCount.setText("");
					mRemark.setText("");

				}
			}

		});

		// 产品列表
		mPinMing.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapt, View view,
					int position, long id) {
				// The spinner shows each ProductInfo through its toString; the chosen entry
				// supplies the id and name of the next record.
				productinfo = (ProductInfo) mPinMing
						.getItemAtPosition(position);

				productName = productinfo.getName();
				productId = productinfo.getId();

			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// 加载產品列表
		UpdateThread();
	}

	// 产品列表查询接口
	public void UpdateThread() {

		// The request runs off the main thread; the product list reaches the spinner only through
		// updataHandler.
		new Thread() {

			@Override
			public void run() {

				Log.d("admin", "我进来了");

				SharedPreferences sp = ProdcutActivity.this
						.getSharedPreferences("Cloudin_RalroFen",
								Activity.MODE_PRIVATE);

				String strGetAccessToken = sp.getString("AccessToken", "");
				String strGetUID = sp.getString("UID", "");
				String strUrl2 = proDuctInfo
						+ "?access_token="
						+ strGetAccessToken + "&uid=" + strGetUID;

				String strResult2 = CustomerHttpClient.connServerForResult(
						strUrl2, httpHandler);
				// An empty reply parses nothing and sends no update, so the spinner stays empty.
				if (!strResult2.equals("")) {

					try {
						JSONObject obj2 = new JSONObject(strResult2);
						JSONArray jsonArray2 = obj2.getJSONArray("List");
						int jsonLen2 = jsonArray2.length();
						// Each element needs "id" and "ProductName"; a missing key throws, leaving
						// the entries read so far in the list.
						for (int i = 0; i < jsonLen2; i++) {
							ProductInfo lian = new ProductInfo();
							lian.setId(jsonArray2.getJSONObject(i).getString(
									"id"));
							lian.setName(jsonArray2.getJSONObject(i).getString(
									"ProductName"));

							listlin.add(lian);
						}
						Log.d("admin", "listLin---" + listlin.size());
					} catch (JSONException e) {
						e.printStackTrace();
						httpHandler.sendEmptyMessage(404);
					}
					// Sent even after a parse error, so the spinner shows whatever entries were
					// read.
					updataHandler.sendEmptyMessage(0);
				}
				super.run();
			}

		}.start();

	}

	/**
	 * httpHandler 网络请求处理
	 */
	private Handler httpHandler = new Handler() {

		// Created during construction on the main thread, so its toasts run there; the loader also
		// sends 404 when the reply can't be parsed.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 404:
				Toast.makeText(ProdcutActivity.this, "请求失败", Toast.LENGTH_LONG)
						.show();
				break;

			case 408:
				Toast.makeText(ProdcutActivity.this, "连接失败", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}

	};

	/**
	 * Builds the adapter on the main thread, since views may only be changed there.
	 */
	Handler updataHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				ArrayAdapter<ProductInfo> adapter = new ArrayAdapter<ProductInfo>(
						ProdcutActivity.this,
						android.R.layout.simple_spinner_item, listlin);
				mPinMing.setAdapter(adapter);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			}

		}

	};

	// 明细字段：空值记为空串，分隔符换成全角字符
	private static String field(Object s) {
		// Keeps a value from breaking the record layout, e.g. "a,b|c" becomes "a，b｜c" and null
		// becomes "".
		return s == null ? "" : s.toString().replace(',', '，').replace('|', '｜');
	}

	// 为点击View设置焦点
	public void onsetFocusable(View v) {
		// Maps a tapped row container to its input, focuses that input and forces the soft
		// keyboard open; any other id does nothing.
		switch (v.getId()) {

		case R.id.rlCGPinMing:
			// 设置焦点
			mPinMing.requestFocus();
			// 显示软键盘
			imm.showSoftInput(mPinMing, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.rlCGGuiGe:
			// 设置焦点
			mGuiGe.requestFocus();
			// 显示软键盘
			imm.showSoftInput(mGuiGe, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.rlCGAmount:
			// 设置焦点
			mAmount.requestFocus();
			// 显示手机键盘
			imm.showSoftInput(mAmount, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.rlCGPrice:
			// 设置焦点
			mPrice.requestFocus();
			// 显示手机键盘
			imm.showSoftInput(mPrice, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.rlCGCount:
			// 设置焦点
			mCount.requestFocus();
			// 显示手机键盘
			imm.showSoftInput(mCount, InputMethodManager.SHOW_FORCED);
			break;
		}
	}

	@Override
	public void onResume() {

		Log.w("Baidu Mobstat", "PostCaiGouAddActivity.OnResume()");
		super.onResume();
	}

	@Override
	public void onPause() {

		Log.w("Baidu Mobstat", "PostCaiGouAddActivity.onPause()");
		super.onPause();

		// The statistics call comes after the superclass pause.
		StatService.onPause(this);

	}

}
