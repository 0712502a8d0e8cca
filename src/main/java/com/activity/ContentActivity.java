/*
 * Shows one news item, passed in the intent as a serialized NewsData under "newsContent". The
 * title and date are set directly. The body is HTML and is converted on a worker thread, because
 * its image getter downloads each picture synchronously; the result is then posted back to the
 * TextView on the main thread. The body text size comes from the "setFontsSize" preference and
 * defaults to 16.
 */
package com.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.data.NewsData;
import com.ralrofen.info.R;

import java.io.InputStream;
import java.net.URL;

public class ContentActivity extends Activity
{
	private TextView mTitle;
	private TextView mContent;
	private TextView mDate;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    Log.w("Baidu Mobstat","ContentActivity.OnCreate()");//百度统计
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.college_content);
		
		NewsData news = (NewsData)getIntent().getSerializableExtra("newsContent");
		
		//界面
		mTitle = (TextView)findViewById(R.id.txtTitle);
		mContent = (TextView)findViewById(R.id.txtContent);
		mDate = (TextView)findViewById(R.id.txtDate);
		
		mDate.setText(news.getDate());
		mTitle.setText(news.getTitle());
		
		// Each "{split}" marker becomes two line breaks between paragraphs.
		final String strContent = news.getContent().replace("{split}", "<br /><br />");
		
		// 图片在后台线程下载
		new Thread() {
			public void run() {
		// fromHtml calls getDrawable once per image tag on this worker thread, so every download
		// happens off the UI thread.
		final Spanned sp = Html.fromHtml(strContent, new Html.ImageGetter()
		{
		    public Drawable getDrawable(String source)
		    {
		        Drawable drawable = null;		        
		        
		        try
				{
					InputStream is = (InputStream) new URL(source).getContent();
					drawable = Drawable.createFromStream(is, "src");
					// Bounds must be set to the intrinsic size, or the picture is drawn with no
					// area.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
					is.close();
				}
				catch (Exception e)
				{
					// Any download or decode failure returns null instead of stopping the
					// conversion of the rest of the text.
					return null;
				}
				
		        return drawable;
		    }
		},null);
		// A TextView may only be changed on the main thread, so post queues the update there.
		mContent.post(new Runnable() {
			public void run() {
				mContent.setText(sp);
			}
		});
			}
		}.start();
		
		SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		float ffontSize;

		String strSetFontsSize = sharedata.getString("setFontsSize", null);
		if(strSetFontsSize == null)
		{
			ffontSize= 16;
		}
		else
		{
			// The size is stored as a string and used as scaled pixels by setTextSize.
			ffontSize = Float.parseFloat(strSetFontsSize);
		}

		// The size is applied before the body arrives, so it already holds when the posted setText
		// runs.
		mContent.setTextSize(ffontSize);
		
		//后退
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				ContentActivity.this.finish();
			}
		});
	}
	
	@Override
	public void onBackPressed()
	{
		ContentActivity.this.finish();
	}
	
	//百度Mobstat start *********************************************************
	@Override
	public void onResume() 
	{
	    Log.w("Baidu Mobstat","ContentActivity.OnResume()");//百度统计
	    super.onResume();
	    StatService.onResume(this);//MTJ
	}
	
    @Override
    public void onPause() 
    {
    	Log.w("Baidu Mobstat","ContentActivity.onPause()");//百度统计
        super.onPause();
        StatService.onPause(this);//MTJ
    }
    //end ***********************************************************************
}
