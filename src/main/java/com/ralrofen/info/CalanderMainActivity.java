/*
 * Shows the calendar main screen from its layout resource and fills the options menu from its menu
 * resource, returning true so the menu is displayed.
 */
package com.ralrofen.info;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

public class CalanderMainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calander_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.calander_main, menu);
		return true;
	}

}
