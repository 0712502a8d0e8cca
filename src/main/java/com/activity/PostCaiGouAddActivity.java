/*
 * Collects one purchase line item (name, spec, quantity, unit price, computed amount and remark)
 * and appends it to a running list kept in the "Cloudin_RalroFen" preferences. onCreate reloads
 * the stored record string and total, then wires up the fields and buttons. The amount button
 * multiplies quantity by price, and submit clicks it before validating, so the saved amount
 * matches the current inputs. Each successful submit appends one comma-separated record ending in
 * "|", adds its amount to the total, commits both values, sets RESULT_OK and clears the form for
 * the next item while the screen stays open.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

@SuppressLint({ "ShowToast", "SimpleDateFormat" })
public class PostCaiGouAddActivity extends Activity {
    private EditText mPinMing;
    private EditText mGuiGe;
    private EditText mAmount;
    private EditText mPrice;
    private Button mCount;
    private EditText mRemark;
    private Button mBtnSubmit;

    // Every record added so far, including those from earlier visits, in the form
    // "name,spec,qty,price,amount,remark|". It is loaded in onCreate and only ever appended to
    // here.
    private String strGetAllValues = "";
    // Sum of the amounts of all stored records, kept in step with strGetAllValues and written back
    // as its Double.toString text.
    private double dAllMoney;

    // Fetched in onCreate and used only by onsetFocusable to raise the soft keyboard.
    InputMethodManager imm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "PostBaoXiaoAddActivity.OnCreate()");
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_caigou_adddetails);

        SharedPreferences sp = this.getSharedPreferences("Cloudin_RalroFen",
                Context.MODE_PRIVATE);
        strGetAllValues = sp.getString("CaiGouAllDetails", "");
        // The stored total is text: a missing key gives "0" and an empty value maps to 0, so
        // parseDouble never sees an empty string.
        String temp = sp.getString("CaiGouAllMoney", "0");
        if(temp.equals("")){
        	dAllMoney = 0;
        }else{
        	dAllMoney = Double.parseDouble(temp);
        }

        /* 品名 */
        mPinMing = (EditText) findViewById(R.id.txtCGPinMing);
        /* 规格 */
        mGuiGe = (EditText) findViewById(R.id.txtCGGuiGe);
        /* 数量 */
        mAmount = (EditText) findViewById(R.id.txtCGAmount);
        /* KeyListener */
        KeyListener keyListener = new DigitsKeyListener(true, true);
        // Quantity and price share one listener that accepts digits, a sign and a decimal point,
        // so commas and pipes can't enter these unescaped fields. Input such as "." or "-" can
        // still fail to parse below.
        mAmount.setKeyListener(keyListener);
        /* 单价 */
        mPrice = (EditText) findViewById(R.id.txtCGPrice);
        mPrice.setKeyListener(keyListener);
        /* 金额 */
        mCount = (Button) findViewById(R.id.txtCGCount);
        mCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computes only when both fields hold text; otherwise the amount keeps its
                // previous text.
                if (mAmount.getText().toString().length() > 0
                        && mPrice.getText().toString().length() > 0) {
                    double amount;
                    double price;
                    try {
                        amount = Double.parseDouble(mAmount.getText()
                                .toString());
                        price = Double.parseDouble(mPrice.getText().toString());
                    } catch (NumberFormatException e) {
                        // A value the key listener let through but parseDouble rejects clears both
                        // inputs, so the submit validation stops at the empty quantity.
                        mAmount.setText("");
                        mPrice.setText("");
                        return;
                    }
                    // Values above 999999.999 are rejected and cleared the same way; negative
                    // input passes, since only the upper bound is tested.
                    if (amount > 999999.999 || price > 999999.999) {
                        Toast.makeText(PostCaiGouAddActivity.this, "金额太不，不予处理", Toast.LENGTH_SHORT).show();
                        mAmount.setText("");
                        mPrice.setText("");
                    } else {
                        // Locale.US keeps the decimal separator a dot, so the text parses back
                        // with Double.parseDouble on submit and adds no comma to the record. For
                        // quantity 3 and price 2.5 it shows "7.50".
                        DecimalFormat dcmFmt = new DecimalFormat("0.00",
                                new DecimalFormatSymbols(Locale.US));
                        mCount.setText(dcmFmt.format(amount * price) + "");
                    }
                }
            }
        });
        /* 详情 */
        mRemark = (EditText) findViewById(R.id.txtCGDetailsRemark);
        /* 取消 */
        Button mBtnBack = (Button) findViewById(R.id.btnBack);
        mBtnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /* 完成 */
        Button mBtnClose = (Button) findViewById(R.id.btnClose);
        mBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /* 提交 */
        mBtnSubmit = (Button) findViewById(R.id.btnSave);
        mBtnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCount.performClick(); // 金额 = 数量×单价, also when 金额 was never tapped
                // Checks run in field order and stop at the first empty field, focusing it; the
                // remark may be empty. When quantity and price both pass, the click above has just
                // filled the amount, so the parse below gets formatted text.
                if (mPinMing.length() == 0) {
                    Toast.makeText(PostCaiGouAddActivity.this, "请输入品名!", Toast.LENGTH_SHORT).show();
                    mPinMing.requestFocus();
                } else if (mGuiGe.length() == 0) {
                    Toast.makeText(PostCaiGouAddActivity.this, "请输入规格!", Toast.LENGTH_SHORT).show();
                    mGuiGe.requestFocus();
                } else if (mAmount.length() == 0) {
                    Toast.makeText(PostCaiGouAddActivity.this, "请输入数量!", Toast.LENGTH_SHORT).show();
                    mAmount.requestFocus();
                } else if (mPrice.length() == 0) {
                    Toast.makeText(PostCaiGouAddActivity.this, "请输入单价!", Toast.LENGTH_SHORT).show();
                    mPrice.requestFocus();
                } else {

                    // Commas and pipes in free-text fields become their full-width forms so they
                    // can't split a field or a record. For name Bolt, spec M6, quantity 3, price
                    // 2.5 and remark spare, the record is "Bolt,M6,3,2.5,7.50,spare|".
                    String strGetValue = mPinMing.getText().toString().replace(',', '，').replace('|', '｜') + ","
                            + mGuiGe.getText().toString().replace(',', '，').replace('|', '｜') + ","
                            + mAmount.getText().toString() + ","
                            + mPrice.getText().toString() + ","
                            + mCount.getText().toString() + ","
                            + mRemark.getText().toString().replace(',', '，').replace('|', '｜');

                    strGetAllValues += strGetValue + "|";
                    double dMoney = Double.parseDouble(mCount.getText()
                            .toString());
                    // With a prior total of 10.0, the example above stores "17.5".
                    dAllMoney += dMoney;
                    SharedPreferences sp = getSharedPreferences(
                            "Cloudin_RalroFen", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("CaiGouAllDetails", strGetAllValues);
                    editor.putString("CaiGouAllMoney", dAllMoney + "");
                    // commit writes synchronously, so both keys are saved before the form is
                    // cleared.
                    editor.commit();

                    Log.e("AllValues***", strGetAllValues);
                    Log.e("AllMoney***", dAllMoney + "");

                    // The list was just appended to, so it is non-empty here and every successful
                    // add sets RESULT_OK.
                    if (!strGetAllValues.equals(""))
                        setResult(RESULT_OK);

                    Toast.makeText(PostCaiGouAddActivity.this,
                            "添加完成，您还可以继续添加,不在添加，可以点击关闭!", 0).show();
                    // Clearing every field, including the amount, readies the form for another
                    // item under the relabelled button.
                    mPinMing.setText("");
                    mGuiGe.setText("");
                    mAmount.setText("");
                    mPrice.setText("");
                    mCount.setText("");
                    mRemark.setText("");
                    mBtnSubmit.setText("继续添加");
                }
            }
        });
    }
    
    /* 点击布局框获取焦点以及弹出软键盘 */
    public void onsetFocusable(View view) {
    	// Maps the clicked view's id to its input control, gives that control focus and asks the
    	// input method to show the keyboard for it; unmatched ids do nothing.
    	switch (view.getId()) {
		case R.id.rlCGPinMing:
			mPinMing.requestFocus();
			imm.showSoftInput(mPinMing, 2);
			break;
		case R.id.rlCGGuiGe:
			mGuiGe.requestFocus();
			imm.showSoftInput(mGuiGe, 2);
			break;
		case R.id.rlCGAmount:
			mAmount.requestFocus();
			imm.showSoftInput(mAmount, 2);
			break;
		case R.id.rlCGPrice:
			mPrice.requestFocus();
			imm.showSoftInput(mPrice, 2);
			break;
		case R.id.rlCGCount:
			mCount.requestFocus();
			imm.showSoftInput(mCount, 2);
			break;
		default:
			break;
		}
    }

    
    
    // Only logs and defers to the superclass.
    public void onResume() {
		Log.w("Baidu Mobstat", "PostCaiGouAddActivity.OnResume()");
        super.onResume(); 
    }

    // Reports the pause to Baidu Mobstat after the superclass handles it.
    public void onPause() {
		Log.w("Baidu Mobstat", "PostCaiGouAddActivity.onPause()");
        super.onPause();
        StatService.onPause(this);
    }
}
