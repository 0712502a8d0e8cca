/*
 * On creation it shows its layout, posts a status-bar notification and then calls ZD.Vibrate with
 * this activity and 2000L. The notification gets the icon, ticker text and current time, and then
 * its title, its text and a PendingIntent that opens CalendarActivity when tapped.
 */
package com.ralrofen.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralrofen.info.R;

import test.CalendarActivity;

import zhendon.ZD;

public class Info_MainActivity extends Activity
{
    private NotificationManager objNotificationManager;
    private Notification objNotification ;
     /**
      * Kept as Object, so it is cast back to PendingIntent where it is used.
      */
     private Object objPendingIntent  ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.w("Baidu Mobstat", "NewsActivity.OnCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info__main);
        objNotificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        int icon =R.drawable.icon;  //小图标
        Log.d("admin"," System.currentTimeMillis()=="+ System.currentTimeMillis());
        CharSequence tickerText ="小图标旁的文字";
       objNotification=new Notification(icon,tickerText, System.currentTimeMillis());
     //上面的指定 小图表,小图标旁文字,时间//下面是跳转界面
        Intent intent=new Intent(Info_MainActivity.this,CalendarActivity.class); //进入日程界面
        objPendingIntent= PendingIntent.getActivity(Info_MainActivity.this,0,intent,0);

        objNotification .setLatestEventInfo(Info_MainActivity.this, "流程云的标题","流程云的提示,您安排了日程",(PendingIntent) objPendingIntent);

        // The id is fixed at 0, so each new instance of this screen replaces the earlier
        // notification instead of adding another.
        objNotificationManager.notify(0,objNotification);  //发出通知

        new ZD();
        ZD.Vibrate(Info_MainActivity.this,2000L);//震动2s
   }

}
