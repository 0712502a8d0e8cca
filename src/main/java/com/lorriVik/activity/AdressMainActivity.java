package com.lorriVik.activity;

import com.ralrofen.info.R;

/**
 * 办公地点：与 LocationActivity 相同，名称为办公室名称。
 */
public class AdressMainActivity extends LocationActivity {
	@Override
	protected int layout() {
		return R.layout.activity_adress_main;
	}
}
