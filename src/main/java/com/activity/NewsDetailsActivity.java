/*
 * Displays one news item passed as the serializable extra newsContent. The date and title are set
 * directly. The content is turned into HTML and rendered on a background thread so that inline
 * images can be downloaded. onCreate then applies the stored font size and calls postVisitData to
 * report the item as read. switchTitleHandler broadcasts an intent when the server answers with
 * code 1.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.data.NewsData;
import com.ralrofen.info.R;
import com.net.HttpTask;
import com.util.ParseJson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NewsDetailsActivity extends Activity{
	private TextView mTitle;
	private TextView mContent;
	private TextView mDate;
	SharedPreferences sp;
	private String strAccessToken;
	private String strGetUID;
	private String getNewsID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.w("Baidu Mobstat", "NewsDetailsActivity.OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content);
		
		Intent i = getIntent();
		NewsData news = (NewsData) i.getSerializableExtra("newsContent");
		
		sp=getSharedPreferences("Cloudin_RalroFen",  Activity.MODE_PRIVATE);
		strAccessToken=sp.getString("AccessToken", "");
		strGetUID=sp.getString("UID", "");
		// The intent must carry a NewsData under newsContent; otherwise news is null and this line
		// throws.
		getNewsID=news.getId();
		
		mTitle = (TextView) findViewById(R.id.txtTitle);
		mContent = (TextView) findViewById(R.id.txtContent);
		mDate = (TextView) findViewById(R.id.txtDate);
		mDate.setText(news.getDate());
		mTitle.setText(news.getTitle());
	
		//turn the content markers into html
		String strContent = news.getContent();
		// The content uses {split} for paragraph breaks and round brackets in place of angle
		// brackets. After these replacements every ( and ) in the text becomes < or >, whether or
		// not it was part of a tag.
		strContent=strContent.replace("{split}", "<br /><br />");
		strContent=strContent.replace("(", "<");
		strContent=strContent.replace(")", ">");
		
		final String html = strContent;
		// 图片在后台线程下载
		new Thread() {
			public void run() {
		// Html.fromHtml calls getDrawable synchronously for each image tag, and each call opens a
		// network connection. For that reason the whole parse runs off the main thread.
		final Spanned sp = Html.fromHtml(html,
                new Html.ImageGetter(){  

                        @Override  
                        public Drawable getDrawable(String source) {  
                        Drawable drawable = null;  
                            try {  
                                // Any failure while fetching or decoding is caught and yields null
                                // for that image. This includes setBounds on a null result from
                                // createFromStream.
                                InputStream is = (InputStream) new URL(source).getContent();
                                drawable = Drawable.createFromStream(is, "src");
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());     
                                is.close();
                            } catch (Exception e) {  
                             drawable = null;  
                            }    
                              
                            return drawable;            
                    }}, null);  
		// The text view may only be changed on the main thread, so the finished Spanned is posted
		// back to it.
		mContent.post(new Runnable() {
			public void run() {
				mContent.setText(sp);
			}
		});
			}
		}.start();
		float ffontSize;
		SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		// The font size is stored as a string in the data preferences and defaults to 16 when
		// absent. setTextSize reads the value as scaled pixels, and a non-numeric string makes
		// parseFloat throw.
		if(sharedata.getString("setFontsSize",null)==null){
			ffontSize=16.0F;
		}
		else{
			ffontSize=Float.parseFloat(sharedata.getString("setFontsSize",null));
		}
		mContent.setTextSize(ffontSize);
		
		
		Button btnBack=(Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() { 	 
            @Override
            public void onClick(View v) 
            {
             	NewsDetailsActivity.this.finish();
            }         

        });   
        postVisitData();
	}
	
	private void postVisitData() {
		String contentUrl = " http://www.newsportal.example/AndroidServer/NewsHasReadMark.aspx?access_token="+strAccessToken+"&uid="+strGetUID+"&newsid="+getNewsID;
		Thread myThread = new Thread(new HttpTask(contentUrl, switchTitleHandler));
		myThread.start();
	}
	
	private Handler switchTitleHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1) {
				//process the response
				StringBuffer result = (StringBuffer) msg.obj;
						
				String resultStr = result.toString();	
				String strCode=ParseJson.parseContentReaded(resultStr);
				
				// A code of 1 sends a broadcast with action com.SplashActivity, so registered
				// receivers learn that the item was marked read.
				if(strCode.equals("1")){
					Intent nintent = new Intent("com.SplashActivity");
					NewsDetailsActivity.this.sendBroadcast(nintent);
				}
				
			} 
		}
	};
	
	@Override
	public void onBackPressed() {
		finish();
	}

	public void playSound(String strSoundName) {
		
		try {
	        MediaPlayer mp = new MediaPlayer();
	        mp.reset();

	        // 获取资源
	        String strPath =  "sound/"+strSoundName;
	        // Reads the file named strSoundName from the sound folder in assets. Any IO, argument
	        // or security error is logged and playback is skipped.
	        AssetFileDescriptor afd = getAssets().openFd(strPath);
	        mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd
	                .getLength());
	        // The descriptor can be closed once setDataSource has returned. prepare then loads
	        // synchronously before start.
	        afd.close();
	        mp.prepare();
	        mp.start();
	    } catch (IOException e) {
	        Log.e("error->", e.toString());
	    } catch (IllegalArgumentException e) {
	        Log.e("error->", e.toString());
	    } catch (SecurityException e) {
	        Log.e("error->", e.toString());
	    }
	}
	
	/**
	 * Resume and pause are reported to the statistics service in matching pairs.
	 */
	public void onResume() {
		Log.w("Baidu Mobstat", "NewsDetailsActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}
	
	public void onPause() {
		Log.w("Baidu Mobstat", "NewsDetailsActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
	
}
