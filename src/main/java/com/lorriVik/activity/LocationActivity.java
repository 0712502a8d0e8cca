package com.lorriVik.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrofen.info.R;
import com.util.locationApplicationBean;

/**
 * 定位：取设备当前位置，以 "名称;经度;纬度;地址" 写入 locationDetails 后返回 RESULT_OK。
 */
public class LocationActivity extends Activity implements OnClickListener {
	private locationApplicationBean app;
	private EditText mName, mAddress;
	private TextView mJingweidu;
	private String jingweidu[];

	protected int layout() {
		return R.layout.activity_location;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(layout());
		mName = (EditText) findViewById(R.id.mingzi);
		mAddress = (EditText) findViewById(R.id.txtAddress);
		mJingweidu = (TextView) findViewById(R.id.tvinfo);
		findViewById(R.id.update).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		app = (locationApplicationBean) getApplication();
		app.startLocation();
		readLocation();
	}

	// 读取最近一次定位到的经纬度和地址
	private void readLocation() {
		jingweidu = app.getLocalJingweidu().split("-");
		mJingweidu.setText("经度:" + jingweidu[0] + " 纬度:" + jingweidu[1]);
		String addr = app.getLocalAddr();
		if (!"0".equals(addr)) {
			mAddress.setText(addr);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.update:
			readLocation();
			break;
		case R.id.btnSave:
			String address = mAddress.getText().toString().trim();
			if (address.length() == 0) {
				Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			SharedPreferences.Editor editor = getSharedPreferences("Cloudin_RalroFen", MODE_PRIVATE).edit();
			editor.putString("locationDetails", mName.getText().toString().trim() + ";" + jingweidu[0] + ";"
					+ jingweidu[1] + ";" + address);
			editor.commit();
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
