/*
 * Shows a category spinner and a submit button inside an ActivityGroup. Submitting opens an alert
 * with a fixed message, and the lifecycle hooks report resume and pause to Baidu Mobstat.
 */
package com.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;

public class SearchActivity extends ActivityGroup {
	private Button mBtnSubmit;
	
	/**
	 * Spinner entries in display order; a selected position indexes this array.
	 */
	private static final String[] sorts = new String[]{
		"请假", "加班", "出差", "报销", "采购", "入职", "离职", "其它"
	};
	private ArrayAdapter<String> adapterSorts;
	private Spinner spinnerSorts;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "SearchActivity.OnCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        
        spinnerSorts = (Spinner) findViewById(R.id.spinnerCity);
        adapterSorts = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sorts);
        adapterSorts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSorts.setAdapter(adapterSorts);
       
        
        mBtnSubmit = (Button) findViewById(R.id.btnPost);
        // The alert has a title, an icon and one confirm button whose listener does nothing, so
        // confirming only closes the dialog. The spinner choice is not read here.
        mBtnSubmit.setOnClickListener(new OnClickListener() {   
              public void onClick(View view) 
              {  
            	  AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
            	  builder.setMessage("等待API对接！");
            	  builder.setTitle("提示");
            	  builder.setIcon(R.drawable.icon);
            	  builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
            	  builder.create().show();
              }     
          });
    }
    
    public void onResume() {
		Log.w("Baidu Mobstat", "SearchActivity.OnResume()");
        super.onResume(); 
        // Paired with the StatService.onPause call in onPause, each made after the superclass
        // call.
        StatService.onResume(this);
    }

    public void onPause() {
		Log.w("Baidu Mobstat", "SearchActivity.onPause()");
        super.onPause();
        StatService.onPause(this);
    }

}
