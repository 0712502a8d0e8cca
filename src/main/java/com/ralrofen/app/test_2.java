package com.ralrofen.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 日程提醒的闹钟：到点后由 Info_MainActivity 发出通知并震动。
 */
public class test_2 extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startActivity(new Intent(context, Info_MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
