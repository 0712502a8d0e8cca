package com.info;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrofen.info.R;

/**
 * 关于：版权信息和当前版本。
 */
public class CopyrightActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_copyright);
		try {
			((TextView) findViewById(R.id.txtVersion)).setText("版本："
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				CopyrightActivity.this.finish();
			}
		});
	}
}
