/*
 * Collects a suggestion from a text box and posts it to a feedback endpoint. The submit handler
 * refuses an empty box or the placeholder text. Otherwise it runs postData on a new thread, then
 * returns to the UI thread through runOnUiThread. There it shows either a failure toast or a
 * success dialog whose button closes the screen. Focusing the box clears it, and onResume and
 * onPause forward to StatService.
 */
package com.info;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SuggestionActivity extends ActivityGroup {
	private EditText mSuggestion;
	private String txtSuggestion;
	private Button mBtnSubmit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "SuggestionActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_suggestion);

		mSuggestion = (EditText) findViewById(R.id.txtSuggestion);
		mSuggestion.setHint("请输入您的建议！");
		// 获得焦点时清空输入内容
		mSuggestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Any text in the box is wiped each time it gains focus, including the placeholder
				// written after a successful send.
				if (hasFocus) {
					mSuggestion.setText("");
				}
			}
		});

		mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//取得内容
				txtSuggestion = mSuggestion.getText().toString();
				
				//是否输入数据
				if("请输入您的建议".equals(txtSuggestion.trim()) || txtSuggestion.length() == 0){
					Toast.makeText(SuggestionActivity.this, "请输入您的建议", Toast.LENGTH_SHORT).show();
					mSuggestion.requestFocus();
				}else{
					//提交建议数据（后台线程）
					new Thread() {
						public void run() {
					final boolean posted = postData(txtSuggestion);
					// Toasts and dialogs must be created on the UI thread, so the result is handed
					// back through runOnUiThread.
					runOnUiThread(new Runnable() {
						public void run() {
					if (isFinishing()) return; // the screen was left meanwhile
					if (!posted) {
						// 提交失败：保留输入内容
						Toast.makeText(SuggestionActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
						return;
					}
					AlertDialog.Builder builder=new AlertDialog.Builder(SuggestionActivity.this);  
			        builder.setMessage("提交成功，祝您工作愉快！");  
			        builder.setTitle("提示");  
			        builder.setIcon(R.drawable.icon);
			        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
			            @Override
			            public void onClick(DialogInterface dialog, int which) {    
			        		SuggestionActivity.this.finish();
			            }  
			        });  
			        builder.create().show();
			        // show() returns at once, so the box is reset to the placeholder while the
			        // dialog is still on screen.
			        mSuggestion.setText("请输入您的建议");
						}
					});
						}
					}.start();
				}
			}
		});

		Button btnBack = (Button) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SuggestionActivity.this.finish();
			}
		});
	}

	/**
	 * Sends the text as a URL-encoded form with the fields c, type and content. Returns whether the
	 * server answered 200, and never passes protocol or I/O exceptions to the caller.
	 */
	private boolean postData(String txtSuggestion) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"http://feedback.example/customers/api/feedbackandroid.aspx");

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					10);
			// c and type are the same on every request; only content carries the user's text.
			nameValuePairs.add(new BasicNameValuePair("c", "xxx"));
			nameValuePairs.add(new BasicNameValuePair("type", "2"));
			nameValuePairs.add(new BasicNameValuePair("content", txtSuggestion));

			// UTF-8 encoding keeps Chinese text intact in the form body.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			// Only exactly 200 counts as success, so a 201 or a 500 both return false.
			return response.getStatusLine().getStatusCode() == 200;

		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		// This is reached only after a caught exception, and the caller then shows the retry
		// toast.
		return false;
	}

	@Override
	public void onResume() {
		Log.w("Baidu Mobstat", "SuggestionActivity.OnResume()");
		super.onResume();

		/**
		 * 调用StatService.onResume(this)方法。
		 */
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "SuggestionActivity.onPause()");
		super.onPause();

		/**
		 * 调用StatService.onPause(this)方法。
		 */
		StatService.onPause(this);
	}
}
