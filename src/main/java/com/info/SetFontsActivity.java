/*
 * Lets the user pick one of three font sizes and saves the choice as a string under setFontsSize
 * in the data preferences. onCreate reads the saved size and checks the matching radio button. The
 * group listener only records a choice in getFontSize, and nothing is written until 确定 is tapped.
 * 返回 closes the screen without saving.
 */
package com.info;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralrofen.info.R;

public class SetFontsActivity extends Activity
{
	private String getFontSize;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.info_setfonts);
        
        //获取已保存的字号
        float ffontSize;
        SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE); 
    	// With no saved size the middle button is preselected, while getFontSize stays null.
    	if(sharedata.getString("setFontsSize", null) == null){
    		ffontSize = 16;
    	}else{
    		// The stored string is parsed as a float, so "25" gives 25.0 and checks the big
    		// button; a value other than 25, 16 or 12 leaves all three unchecked.
    		ffontSize = Float.parseFloat(sharedata.getString("setFontsSize", null));
    	}
    	getFontSize = sharedata.getString("setFontsSize", null); // 确定 without a new choice keeps the saved size
    	
    	RadioButton rbBig = (RadioButton)findViewById(R.id.radioBig);
		RadioButton rbMiddle = (RadioButton)findViewById(R.id.radioMiddle);
		RadioButton rbSmall = (RadioButton)findViewById(R.id.radioSmall);
		// These buttons are checked before the listener below is attached, so the preselection
		// does not change getFontSize.
		if(ffontSize == 25){rbBig.setChecked(true);}
		if(ffontSize == 16){rbMiddle.setChecked(true);}
		if(ffontSize == 12){rbSmall.setChecked(true);}
		
		RadioGroup group = (RadioGroup) this.findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
                @Override
                public void onCheckedChanged(RadioGroup arg0, int arg1) { 
                    int radioButtonId = arg0.getCheckedRadioButtonId(); 
                    RadioButton rb = (RadioButton)SetFontsActivity.this.findViewById(radioButtonId); 
                    String selectFontSize = (String)rb.getText();
                    
                    // Maps the checked button's label to a size: 大 to 25, 中 to 16 and 小 to 12; any
                    // other label keeps the previous value.
                    if(selectFontSize.equals("大")){getFontSize = "25";}
                    if(selectFontSize.equals("中")){getFontSize = "16";}
                    if(selectFontSize.equals("小")){getFontSize = "12";}
                } 
            }); 

    	Button btnOK = (Button)this.findViewById(R.id.btnOK); 
    	btnOK.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				//保存字号
				SharedPreferences.Editor sharedata = getSharedPreferences("data", MODE_PRIVATE).edit();
				// getFontSize is the saved size or the last selection made on this visit.
				sharedata.putString("setFontsSize", getFontSize);
				sharedata.commit();
				
				//显示确定信息
				Toast.makeText(SetFontsActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
			}	
		});
    	
    	Button btnBack = (Button)this.findViewById(R.id.btnBack); 
    	btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				SetFontsActivity.this.finish();
			}	
		});
	}
}
