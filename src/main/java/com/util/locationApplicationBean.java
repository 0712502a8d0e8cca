/*
 * Creates a Baidu LocationClient when the application starts and can drive periodic location
 * requests: a Timer task posts to a Handler, and the Handler calls requestLocation. Each result
 * reaches MyReceiveListenner, which updates the shared coordinate array and address, shows text in
 * locTv and saves them to the "test" SharedPreferences. The getters read those saved values back,
 * with defaults. Two flags pair the calls: closeLocationTask only acts after openLocationTask, and
 * startLocation applies its options once until closeLocation clears isOpenLocation.
 */
package com.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.Timer;
import java.util.TimerTask;

public class locationApplicationBean extends Application{
	
	private static String TAG = "locInfo";

	
	String getLoginFlag = null;
	
	Dialog dg = null; 
	private String mData;
	private String position;
	public TextView locTv;
	
	/**
	 * ********************为循环定位准备************************
	 */
	private static int myTime = 2000;//定时获取位置的时间间隔,默认为2秒
	/**
	 * Passed to setScanSpan as the SDK's own request interval, separate from the static myTime
	 * used as the timer's delay and period.
	 */
	private int myLocationTime = 2000;//位置结果刷新时间，默认为两秒
	private boolean isOpenLocation = false; //是否配置了locationClientOption
	private boolean isOpenLocationTask = false; //是否开启定时任务
	/**
	 * Index 0 holds longitude and index 1 latitude; the listener replaces the whole array on each
	 * result.
	 */
	private double[] jingweidu = new double[2]; //经纬度
	
	
	
	private LocationClientOption option = null;//定位参数信息
	private LocationClient mLocationClient = null;
	private MyReceiveListenner mListenner = new MyReceiveListenner();
	
	@Override
	public void onCreate() {
		/***
		 * 初始化定位sdk，建议在Application中创建
		 */
		mLocationClient = new LocationClient(this);
		// Every result from start() or requestLocation() arrives through this listener's
		// onReceiveLocation.
		mLocationClient.registerLocationListener(mListenner);

	}
	/**
	 * 显示请求字符串
	 * 
	 * @param str
	 */
	private void logMsg(String str) {
		try {
			mData = str;
			// If locTv was never assigned, setText throws and the catch logs it, but mData has
			// already been updated.
			locTv.setText(mData);
		} catch (Exception e) {
			Log.i(TAG, "\ufffd\ufffd\ufffd\u00b2\ufffd\ufffd\ufffd\ufffd\ucce3"+e.toString());
		}
	}

	
	/**
	 * **************为了循环定位准备*******************
	 */
	/**
	 * 初始化及重新配置位置参数
	 */
	public  void startLocation(){
		try
		{
			//如果未初始化LocationClientOption则进行初始化，如果已初始化则不再执行
			if(!isOpenLocation){
				// Built only once, so changing myLocationTime later has no effect until
				// closeLocation resets the flag.
				option = new LocationClientOption();
				option.setCoorType("gcj02");// 返回的定位结果坐标系为gcj02
				option.setScanSpan(myLocationTime); //设置发起定位请求的间隔时间，ms
				option.setAddrType("detail"); // 设置返回详细地址信息
				mLocationClient.setLocOption(option);//初始化LocationClientOption
				mLocationClient.start();//当前定位已开启
				// Set only after start() returns, so an exception leaves the flag false and the
				// next call tries again.
				isOpenLocation = true;
			}
		}
		catch(Exception e)
		{
			Log.i(TAG, "\ufffd\udabe\udeb6\ufffd\u03bb\ufffd\ucce3"+e.toString());
		}
	}
	
	
	/**
	 * 关闭当前存在的位置服务
	 */
	private void closeLocation(){
		try
		{
			mLocationClient.stop();//停止位置请求
			isOpenLocation = false;
		}
		catch(Exception e)
		{
			Log.i(TAG, "\ufffd\ufffd\ufffd\ufffd\u03bb\ufffd\ucce3"+e.toString());
		}
	}
	
	private void initLocationTime(){
		// After closeLocationTask the field is null, so a fresh Timer is created; a cancelled
		// java.util.Timer refuses new schedules.
		if(myLocationTimer == null){
			Log.i(TAG, "myLocationTimer ");
			myLocationTimer = new Timer();
		}else{
			Log.i(TAG, "myLocationTimer ");
		}
	}
	
	private void initLocationTimeTask(){
		// A new task is made each time because a TimerTask can be scheduled only once.
		myLocationTimerTask = new TimerTask() {
		    @Override
			public void run() {
		    	// run() executes on the Timer's background thread, so the request is handed to the
		    	// Handler; the message code is ignored there.
		    	handler.sendEmptyMessage(1);
		    }
		};
	}
	
	// 定时任务通过此Handler在主线程请求位置
	private Handler handler = new Handler(){
		// Built without an explicit Looper, so it binds to the thread that constructs this
		// Application and runs getLocationInfo there.
		@Override
		public void handleMessage(Message msg) {
			getLocationInfo(); //请求位置信息
			Log.i(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\u02fb\ufffd\u0221\ufffd\ufffd\u03b3\ufffd\u0237\ufffd\ufffd\ufffd");
			super.handleMessage(msg);
		}
	};
	
	
	private void initLocationTimeAndTimeTask(){
		initLocationTime();
		initLocationTimeTask();
	}
	
	
	private void destroyLocationTimeAndTimeTask(){
		// Clearing both references forces the next openLocationTask to build a new Timer and task.
		myLocationTimer = null;
		myLocationTimerTask =null;
	}
	
	
	private Timer myLocationTimer = null;
	private TimerTask myLocationTimerTask = null;
	/**开启一个新的定时任务*/
	public void openLocationTask(){
		try
		{
			if(!isOpenLocationTask){
				startLocation(); //开启位置
				initLocationTimeAndTimeTask(); //初始化定时器及任务
				// With myTime at 2000, the first request fires after 2000 ms and then every 2000
				// ms.
				myLocationTimer.schedule(myLocationTimerTask, myTime, myTime); //开启定时器
				Log.i(TAG, "");
				isOpenLocationTask = true;
			}else{
				Log.i(TAG, "");
				
			}
		}
		catch(Exception e)
		{
			Log.i(TAG, "\ufffd\udabe\udeb6\ufffd\u03bb\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\u07f3\ufffd \ufffd\ucce3"+e.toString());
		}
	}
	
	/**
	 * 获取位置信息
	 */
	public void getLocationInfo(){
		// Codes 0, 1, 2 and 6 each get their own log message; any other code falls to the default.
		int requestResult = mLocationClient.requestLocation(); //开始请求
		String TAGfont = "requestLocation() : ";
		switch (requestResult) 
		{
			case 0:
				Log.i(TAG, TAGfont + "\ufffd\ufffd");
				break;
			case 1:
				Log.i(TAG, TAGfont + "SDK\ufffd\ufffd\u03b4\ufffd\ufffd\ufffd");
				break;
			case 2:
				Log.i(TAG, TAGfont + "\u00fb\ufffd\u043c\ufffd\ufffd\ufffd\ufffd\ufffd ");
				break;
			case 6:
				Log.i(TAG, TAGfont + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0321\ufffd ");
				break;
			default:
				Log.i(TAG, TAGfont + "\ufffd\ufffd\ufffd\ufffd\u052d\ufffd\ufffd\t");
				break;	
		}
	}
	
	public void closeLocationTask(){
		try
		{
			if(isOpenLocationTask){
				closeLocation(); //关闭位置功能
				// Cancelling stops future runs; a run already in progress may still post one
				// message.
				myLocationTimer.cancel();   //关闭位置定时任务
				destroyLocationTimeAndTimeTask(); //销毁位置定时任务
				Log.i(TAG, " \ufffd\u0631\ufffd\ufffd\u02f6\ufffd\u03bb\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\u07f3\ufffd ");
				isOpenLocationTask = false;
			}else{
				Log.i(TAG, " \ufffd\u047e\ufffd\ufffd\u0631\ufffd\ufffd\u02f6\ufffd\u03bb\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\u07f3\ufffd ");
				
			}
		}
		catch(Exception e)
		{
			Log.i(TAG, "\ufffd\u0631\u0576\ufffd\u03bb\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\u07f3\ufffd\ufffd\ucce3: "+e.toString());
		}
		
	}
	
	
	/**
	 * 将位置参数信息保存到SharedPreferences中
	 */
	private int setLocalJingweidu(){
		SharedPreferences usersetting;
		// Returns 1 on success and 0 if any step threw; the listener ignores the result.
		int judgeFlag = 1;
		
		SharedPreferences.Editor userinfoeditor ;
		try{
			usersetting =getApplicationContext().getSharedPreferences("test", Activity.MODE_PRIVATE);
			userinfoeditor = usersetting.edit();
			// Doubles are saved as strings, e.g. 116.4 becomes "116.4", and getLocalJingweidu
			// parses them back.
			userinfoeditor.putString("Location_longitude", jingweidu[0]+""); //经度信息
			userinfoeditor.putString("Location_latitude", jingweidu[1]+"");//纬度信息
			// Stays null until a network result sets position, because GPS results leave it
			// unchanged.
			userinfoeditor.putString("Location_addr", position);//位置信息
			userinfoeditor.commit();
		}catch(Exception e){
			Log.i(TAG, ""+e.toString());
			judgeFlag = 0;
		}
		return judgeFlag;
	}
	
	
	 
	
	/**
	 *  获得本地的经纬度信息，如果获取位置经纬度信息失败，则返回默认值
	 * @return
	 */
	public String  getLocalJingweidu(){
		SharedPreferences usersetting;
		double[] jinweidu ={0.0 ,0.0};//表示存储经纬度的信息
		try
		{
			usersetting =getApplicationContext().getSharedPreferences("test", Activity.MODE_PRIVATE);
			
			// A missing key falls back to "0", which parses to 0.0.
			double longitude = Double.parseDouble(usersetting.getString("Location_longitude", "0"));
			Log.d("admin", ""+longitude);
			double latitude =  Double.parseDouble(usersetting.getString("Location_latitude", "0")) ;
			
			jinweidu[0] = longitude ;
			jinweidu[1] = latitude ;
		}
		catch(NumberFormatException e)
		{
			jinweidu = new double[]{0,0};
			Log.i(TAG, "\ufffd\ufffd\u05b5\ufffd\ucce3"+e.toString());
		}
		catch(Exception e)
		{
			//出现错误即返回一个默认坐标，舍弃本次获取到的
			jinweidu = new double[]{0,0};
			Log.i(TAG, ""+e.toString());
		}
		// Joins the values with "-", e.g. 116.4 and 39.9 give "116.4-39.9"; a negative longitude
		// adds a leading dash, as in "-74.0-40.7".
		return jinweidu[0] + "-" + jinweidu[1];
	}
	
	
	
	/**
	 *  获得本地保存的地址信息，如果获取失败，则返回默认值
	 * @return
	 */
	public String  getLocalAddr(){
		SharedPreferences usersetting;
		String locAndPostion = "";//位置信息
		try
		{
			usersetting =getApplicationContext().getSharedPreferences("test", Activity.MODE_PRIVATE);	
			Log.d("admin","locAndPostion11"+ locAndPostion);
			// Returns "0" when no address was ever saved, and "" only if an exception occurred
			// first.
			locAndPostion = usersetting.getString("Location_addr", "0");//位置信息 不应该为 0
			Log.d("admin","locAndPostion2"+ locAndPostion);
		}
		catch(NumberFormatException e)
		{
			Log.i(TAG, "\ufffd\ufffd\u05b5\ufffd\ucce3"+e.toString());
		}
		catch(Exception e)
		{
			
			Log.i(TAG, "\ufffd\ufffd\u0221\ufffd\ucce3"+e.toString());
		}
		return locAndPostion;
	}
	

	/**
	 * 接收位置信息的监听器
	 *
	 */
	private class MyReceiveListenner implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null result returns without touching any state.
			if (location == null)
				return;	
			StringBuffer sb = new StringBuffer(256);
			double[] jinweid  = {location.getLongitude() , location.getLatitude()};
			// Coordinates are stored for every location type, not only GPS or network fixes.
			jingweidu = jinweid;
			//已获取到位置信息
			if (location.getLocType() == BDLocation.TypeGpsLocation){
				
				//gps定位结果
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());//速度
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
				//网络定位结果
				position = location.getAddrStr();
				sb.append("\n");
				sb.append(location.getAddrStr());//位置
				
			}
			// For other location types sb stays empty, so the text view is cleared before the
			// coordinates are saved.
			logMsg(sb.toString());
			setLocalJingweidu();
		}
		
	}

}
