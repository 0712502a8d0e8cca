package zhendon;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动
 */
public class ZD {
	public static void Vibrate(Context context, long milliseconds) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
	}
}
