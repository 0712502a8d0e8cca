// Stand-in for Baidu Mobile Statistics (百度移动统计) com.baidu.mobstat.StatService, which no registry serves:
// the page-visit calls the screens make; it records and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
