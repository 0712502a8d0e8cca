/*
 * Collects a reminder's title, start, end and remark, and submits it to the server on a background
 * task. Start and end come from one shared date dialog and one shared time dialog. The flag field
 * tells each callback which end it is filling, and three boolean gates force the order start date,
 * start time, end date, end time. Once a valid end time is picked, both instants are stored in
 * date and date1 in a padded seconds format, and these are what the request sends. On a "1" reply
 * the activity schedules an alarm at the start time, sends a refresh broadcast and opens
 * ADD_Info_MainActivity.
 */
package com.ralrofen.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressLint("HandlerLeak")
public class ADD_MainActivity extends Activity {

	static final int DATE_DIALOG_ID = 0;
	private EditText mTitle;
	private EditText mStartTime;
	private EditText mEndTime;
	private EditText mReason;
	private TextView txtAppTitle;
	/**
	 * Compared against "updata" to choose between the create path and the edit path; with its
	 * initial empty value the create path is taken.
	 */
	String falg = "";
	String applyid = "";
	private Button btnAdd;
	/**
	 * Start instant as "yyyy-MM-dd HH:mm:ss". It is set only after a valid end time is picked and
	 * is cleared whenever a new start date is chosen, so empty means there is no usable range.
	 */
	String date = "";
	/**
	 * End instant in the same format, set and cleared together with date.
	 */
	String date1 = "";
	private int mGetDefaultWorkFlowID = 0;
	Notification objNotification;
	// 创建一个NotificationManager的引用
	NotificationManager objNotificationManager;
	PendingIntent objPendingIntent;
	// 创建广播标识意图
	final String ACTION_REVICE = "com.ralrofen.app.ADD_MainActivity";
	// 下拉框数据
	private static final String[] typeArray = new String[] { "工作日加班",
			"周末加班", "法定假日加班", "其他" };
	private Spinner spinnerType;
	String Url = "http://server.example/AndroidServer/RemindAdd.aspx";
	/**
	 * Recreated each time a dialog is built, so the dialog's initial date or time is the moment it
	 * was first created.
	 */
	private Calendar c = null;
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	/**
	 * Default pieces until the user picks. The start and end fields are filled as date, space,
	 * time from these pieces, e.g. "2013-1-5 9:5".
	 */
	private String strGetStartDate = "2013-01-01";
	private String strGetStartTime = "00:00";
	private String strGetEndDate = "2013-01-01";
	private String strGetEndTime = "00:00";
	Date curDate;
	/**
	 * 0 while the start is being picked, 1 for the end; the shared dialog callbacks read it when
	 * the user confirms.
	 */
	private int flag = 0;
	/**
	 * Order gates: start is set by a start date, enddata by a start time, endtime by an end date;
	 * all three are reset once an end time is picked.
	 */
	private boolean flagbooleanstart = false;
	private boolean flagbooleanenddata = false;
	private boolean flagbooleanendtime = false;
	// 定义一个InputMethodManager
	InputMethodManager imm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.w("Baidu Mobstat", "PostJiaBanActivity.OnCreate()");
		curDate = new Date(System.currentTimeMillis());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add__main);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mTitle = (EditText) findViewById(R.id.txtQJTitle);
		mStartTime = (EditText) findViewById(R.id.txtQJStarttime);
		mEndTime = (EditText) findViewById(R.id.txtQJEndtime);
		mReason = (EditText) findViewById(R.id.txtQJReason);
		// 设置EditText不可弹出键盘
		mStartTime.setInputType(InputType.TYPE_NULL);
		// Both time fields are filled only by the picker callbacks, which keeps their text in the
		// "yyyy-M-d H:m" shape that the submit handler parses.
		mEndTime.setInputType(InputType.TYPE_NULL);
		Intent updata = getIntent();
		Bundle btn = updata.getExtras();

		// 返回事件的监听
		Button btnback = (Button) this.findViewById(R.id.btnBack);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 时间选择，填写开始时间执行此事件，提交按钮旁边的日历图标事件
		Button mBtnStartDate = (Button) this
				.findViewById(R.id.btnSelectStartCalendar);
		Button mBtnStartTime = (Button) this
				.findViewById(R.id.btnSelectStartClock);

		// Always allowed, so the start date is where every range begins.
		mBtnStartDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flag = 0;
				showDialog(DATE_DIALOG);
			}
		});
		// 点击时钟图标时执行此事件
		mBtnStartTime.setOnClickListener(new OnClickListener() {
			// Requires flagbooleanstart, which is set when a start date is picked.
			public void onClick(View v) {

				if (flagbooleanstart == true) {
					flag = 0;
					showDialog(TIME_DIALOG);
				} else {
					Toast.makeText(ADD_MainActivity.this, "请设置日期",
							Toast.LENGTH_SHORT).show();

				}
			}
		});
		// 时间选择，填写结束时间执行此事件
		// 点击日历图标时执行此事件
		Button mBtnEndDate = (Button) this
				.findViewById(R.id.btnSelectEndCalendar);
		Button mBtnEndTime = (Button) this.findViewById(R.id.btnSelectEndClock);

		// Requires flagbooleanenddata, which is set when a start time is picked.
		mBtnEndDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flagbooleanenddata == true) {
					flag = 1;
					showDialog(DATE_DIALOG);
				} else {
					Toast.makeText(ADD_MainActivity.this, "请设置开始时间",
							Toast.LENGTH_SHORT).show();

				}

			}
		});
		// 点击时钟图标时执行此事件
		mBtnEndTime.setOnClickListener(new OnClickListener() {
			// Requires flagbooleanendtime, which is set when an end date is picked and both
			// instants parse.
			public void onClick(View v) {
				if (flagbooleanendtime == true) {
					flag = 1;
					showDialog(TIME_DIALOG);

				} else {
					Toast.makeText(ADD_MainActivity.this, "请设置结束日期",
							Toast.LENGTH_SHORT).show();

				}
			}
		});
		// 提交按钮
		Button mBtnSubmit = (Button) this.findViewById(R.id.btnSave);
		// Checks title, start and end for non-empty text in that order and focuses the first
		// missing one. Only when all three are filled does it start PostDataAsyncTask, which sends
		// date and date1 rather than the visible text.
		mBtnSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 选择时间和当前系统时间比较
				if (mStartTime.length() != 0) {
					Log.d("admin", "");
					SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d H:m");
					Date curDate = new Date(System.currentTimeMillis());
					// 获取到当前时间简单转换
					String curtime = df.format(curDate);
					try {
						// 用户选择的时间转换为time类型
						Date d1 = df.parse(mStartTime.getText().toString());
						// 当前时间转化为time类型
						curDate = df.parse(curtime);
						// 时间相减返回相差数毫秒
						long l = d1.getTime() - curDate.getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				if (mTitle.length() == 0) {
					Toast.makeText(ADD_MainActivity.this, "请输入标题!",
							Toast.LENGTH_SHORT).show();
					mTitle.requestFocus();
				}
				else if (mStartTime.length() == 0) {
					Toast.makeText(ADD_MainActivity.this, "请选择开始时间!",
							Toast.LENGTH_SHORT).show();
					mStartTime.requestFocus();
				}
				else if (mEndTime.length() == 0) {
					Toast.makeText(ADD_MainActivity.this, "请选择结束时间!",
							Toast.LENGTH_SHORT).show();
					mEndTime.requestFocus();
				} else { 
					new PostDataAsyncTask(ADD_MainActivity.this).execute((Void[]) null);
				}

			}
		});

	}

	/**
	 * Reports its outcome only through the thrown exception. The message is the parsed server
	 * status, or null when that status is empty; doInBackground passes it on to onPostExecute.
	 */
	public void postData() throws Exception {
		String strGetStatus = "";
		strGetStatus = PostDataForServer();

		throw new Exception("".equals(strGetStatus) ? null : strGetStatus);
	}

	// 连接服务器，获取返回数据
	public String PostDataForServer() {
		String strStatus = "";
		SharedPreferences sp = getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		String strAccessToken = sp.getString("AccessToken", "");
		String strGetUID = sp.getString("UID", "");
		String strTitle = mTitle.getText().toString();
		String strRemark = mReason.getText().toString();

		String strUrl = "";

			// 新建
			if (!falg.equals("updata")) {
				// date and date1 are not encoded; their single space becomes %20 in the replace
				// below, e.g. "2013-01-05 09:05:00" becomes "2013-01-05%2009:05:00".
				strUrl = Url + "?access_token=" + strAccessToken + "&uid="
						+ strGetUID + "&title=" + encodeParam(strTitle) + "&StartTime="
						+ date + "&EndTime=" + date1 + "&RemindContent="
						+ encodeParam(strRemark);
			}
		// 去掉URL中的空格
		strUrl = strUrl.replaceAll(" ", "%20");
		// 只记录不含访问令牌的地址
		Log.d("", "URL***" + Url);
		String strResult = CustomerHttpClient.connServerForResult(strUrl,
				httpHandler);
		if (!strResult.equals("")) {
			String strGetContent = ParseJson.parsePostDataUrl(strResult);
			strStatus = strGetContent;
			Log.d("info", "strstatus=" + strStatus);
		}

		return strStatus;
	}

	/**
	 * Encodes in UTF-8 as a query value, so spaces become "+" and Chinese text becomes percent
	 * escapes; the fallback returns the raw value.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	// 错误返回信息
	private Handler httpHandler = new Handler() {
		// Created as a field on the UI thread, so messages sent to it from the request thread can
		// show toasts; 404 and 408 are handled and other codes are ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 请求失败
			case 404:
				Toast.makeText(ADD_MainActivity.this, "请求失败", Toast.LENGTH_SHORT)
						.show();
				break;
			// 连接超时
			case 408:
				Toast.makeText(ADD_MainActivity.this, "连接失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	// 时间选择控件
	@Override
	protected Dialog onCreateDialog(int id) {
		// The activity builds each dialog id once and reuses it for later showDialog calls, so one
		// date dialog and one time dialog serve both start and end. The listeners read flag at
		// confirm time.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG: {
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							// 开始时间
							if (flag == 0) {
								// month is zero-based, so picking January 5, 2013 gives
								// "2013-1-5"; digits are not zero-padded.
								strGetStartDate = year + "-" + (month + 1) + "-"
										+ dayOfMonth;
								mStartTime.setText(strGetStartDate + " "
										+ strGetStartTime);
								flagbooleanstart = true;
								// 重新选时间，旧的起止时间作废
								date = "";
								date1 = "";
							}
							// 结束时间
							else {
								// Both instants are parsed here only to check that they are
								// readable. flagbooleanendtime is set only if both parse.
								strGetEndDate = year + "-" + (month + 1) + "-"
										+ dayOfMonth;
								mEndTime.setText(strGetEndDate + " "
										+ strGetEndTime);
								SimpleDateFormat df = new SimpleDateFormat(
										"yyyy-M-d H:m");
								try {
									// 转换开始时间
									Date d1 = df.parse(strGetStartDate + " "
											+ strGetStartTime);
									// 转换结束时间
									Date d2 = df.parse(strGetEndDate + " "
											+ strGetEndTime);
									// 相差毫秒数
									long diff = d2.getTime() - d1.getTime();
									// 相差的天数
									long days = diff / (1000 * 60 * 60 * 24);
									// 小时
									long l = (diff - days * (1000 * 60 * 60 * 24))
											/ (1000 * 60 * 60);
									// 初始化时间可以选择
									flagbooleanendtime = true;

								} catch (Exception e) {
									Log.e("Error***", e.toString());
								}
							}
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
							.get(Calendar.DAY_OF_MONTH));
			break;
		}
		case TIME_DIALOG: {
			c = Calendar.getInstance();
			// Hour and minute arrive unpadded, e.g. 9:05 becomes "9:5", which "H:m" still parses;
			// false selects the 12-hour picker view.
			dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							// 开始时间
							if (flag == 0) {
								// Choosing a start time unlocks the end date.
								strGetStartTime = hourOfDay + ":" + minute;
								mStartTime.setText(strGetStartDate + " "
										+ strGetStartTime);
								flagbooleanenddata = true;
							}
							// 结束时间
							else {
								strGetEndTime = hourOfDay + ":" + minute;
								mEndTime.setText(strGetEndDate + " "
										+ strGetEndTime);
								SimpleDateFormat df = new SimpleDateFormat(
										"yyyy-M-d H:m");
								try {
									// 开始时间
									Date d1 = df.parse(strGetStartDate + " "
											+ strGetStartTime);
									// 结束时间
									Date d2 = df.parse(strGetEndDate + " "
											+ strGetEndTime);
									// 相差毫秒数
									long diff = d2.getTime() - d1.getTime();
									// 结束时间晚于开始时间
									if (diff > 0) {
										// 天
										long days = diff / (1000 * 60 * 60 * 24);
										// 时
										long hours = (diff / (1000 * 60 * 60) - (days * 24));
										// 分
										long minutes = ((diff / (1000 * 60)) - (days
												* 24 * 60) - (hours * 60));
										// 相差的总小时数
										long xxx = diff / (1000 * 60 * 60);
										// 剩余分钟
										double mm = (diff / (1000 * 60) - (xxx * 60));
										// 相差的小时加上相差的分钟除以60
										double s = (xxx * 60 + mm) / 60;
										// Reached only for a positive range. Seconds are appended,
										// and StrToDate then DateToStr turn "2013-1-5 9:5:00" into
										// the padded "2013-01-05 09:05:00" that the request and
										// bb() use.
										String aa = strGetStartDate + " "
												+ strGetStartTime + ":00";
										Log.d("admin", "aa==" + aa);
										String b = strGetEndDate + " "
												+ strGetEndTime + ":00";
										// 转换开始时间date格式
										date = DateToStr(StrToDate(aa));
										// 转换结束时间date格式
										date1 = DateToStr(StrToDate(b));
										Log.d("admin", "date=" + date);
										Log.d("admin", "date1=" + date1);
									} else {
										Toast.makeText(ADD_MainActivity.this,
												"开始时间不能晚于结束时间",
												Toast.LENGTH_SHORT).show();
									}
									// 所有判断归零操作
									flagbooleanendtime = false;
									flagbooleanenddata = false;
									flagbooleanstart = false;

								} catch (Exception e) {
									// A parse failure skips both the range update and the gate
									// reset.
									Log.e("Error***", e.toString());
								}

							}

						}
					}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					false);
			break;
		}
		}
		return dialog;
	}

	// 统计数据
	@Override
	public void onResume() {
		// StatService.onResume and onPause bracket the visible period of this screen.
		Log.w("Baidu Mobstat", "PostJiaBanActivity.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("Baidu Mobstat", "PostJiaBanActivity.onPause()");
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Has the public View-argument shape of a layout click handler. For jiabanQJTitle it focuses
	 * the title and forces the keyboard; any other view does nothing.
	 */
	public void onsetFocusable(View view) {
		// 根据view的ID对View进行判断
		switch (view.getId()) {
		// 判断是哪个ID
		case R.id.jiabanQJTitle:
			// 标题获取焦点
			mTitle.requestFocus();
			// 强制显示键盘
			imm.showSoftInput(mTitle, InputMethodManager.SHOW_FORCED);
			break;

		default:
			break;
		}
	}

	/** 把时间类型转换成指定的格式输出 */
	public static String DateToStr(Date date) {
		// 格式化时间
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 将时间类型转换成字符串
		String str = format.format(date);
		// Output is zero-padded, e.g. 2013-01-05 09:05:00.
		return str;
	}

	/** 字符串转换成时间类型 */
	public static Date StrToDate(String str) {
		// Returns null when the text does not fit "yyyy-MM-dd HH:mm:ss". Numeric fields accept
		// unpadded digits, so "2013-1-5 9:5:00" parses.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			Log.d("admin", "e" + e.getMessage());
			e.printStackTrace();
		}
		Log.d("admin", "date==" + date);
		return date;
	}

	// 100秒后发送定时广播
	public void info() {
		// Schedules a one-shot wake-up broadcast to test_2 100 seconds from now. It uses request
		// code 0, so a repeated call replaces the earlier alarm.
		Intent pendingIntent = new Intent(this, test_2.class);
		PendingIntent pendingIntentinfo = PendingIntent.getBroadcast(this, 0,
				pendingIntent, 0);
		AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		calendar.add(Calendar.SECOND, 100);
		alarms.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				pendingIntentinfo);
		Log.d("admin", "我执行了111 ");
	}

	// 当前时间和开始时间之间差几秒
	public double bb() {
		// 当前系统时间
		Date dateinfp = new Date();
		// Formats now and parses it back so both sides lack milliseconds. The result is whole
		// seconds from now to the start in date, e.g. start 10:00:00 at 09:58:20 gives 100, and a
		// past start gives a negative value. date must be set, since an unparsed start leaves time
		// null.
		Date timeinfo = null;
		// 用户选择的时间
		Date time = null;
		// 格式化秒数
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			time = sdf.parse(date);
			String aa = sdf.format(dateinfp);
			Log.d("info", "aaa=" + aa);
			timeinfo = sdf.parse(aa);
			Log.d("info", "timeinfo=" + timeinfo);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 定义公历对象
		GregorianCalendar cal1 = new GregorianCalendar();
		GregorianCalendar cal2 = new GregorianCalendar();
		// 设置时间为当前系统时间和开始时间
		cal1.setTime(timeinfo);
		cal2.setTime(time);
		// 返回秒数
		double dayCount = (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / 1000;
		Log.d("info", "获取秒数=" + dayCount);
		// returns a duration in seconds
		return dayCount;
	}
	//定时器函数
	public void aaa() {
		if (date.length() == 0) return; // 未选定开始时间：不设定时器
		Intent intent = new Intent(this,test_2.class);
		// one alarm per start time (request code 0 for all made each new reminder replace the last one's alarm)
		PendingIntent sender = PendingIntent.getBroadcast(this, date.hashCode(), intent, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// gets the calendar for the current time and adds the duration
		// until the start date
		calendar.add(Calendar.SECOND, (int) bb());

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Fires at now plus bb() seconds, cast to int; a negative value gives a time already past,
		// which the alarm service delivers right away.
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	}

	/**
	 * Shows a non-cancelable spinner and runs postData off the UI thread. It turns the outcome
	 * into a message: null for a connection failure or empty status, "1" for success, anything
	 * else an input error.
	 */
	private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {
		private final Context context;
		private ProgressDialog dialog;

		/**
		 * Constructor
		 * 
		 * @param context
		 */
		public PostDataAsyncTask(Context context) {
			this.context = context;
		}

		/**
		 * before doInBackground("executor")
		 */
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(this.context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage(this.context.getString(R.string.post_data_show));
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * doInBackground("executor")
		 */
		@Override
		protected String doInBackground(Void... ignored) {
			String returnMessage = null;
			try {
				postData();

			} catch (Exception e) {
				// postData always throws, so this is the server status, null for an empty status,
				// or the text of any other failure.
				returnMessage = e.getMessage();
			}
			return returnMessage;
		}

		@Override
		protected void onPostExecute(String message) {
			dialog.dismiss();
			if (message != null) {
				// trim lets a "1" with surrounding whitespace count as success.
				if ("1".equals(message.trim())) {
					// On the create path, aaa() sets the alarm and the "com.SplashActivity"
					// broadcast requests a refresh. ADD_Info_MainActivity is then opened while
					// this screen stays in the back stack.
					if (!falg.equals("updata")) {
						ADD_MainActivity.this.setResult(RESULT_OK);
						Toast.makeText(ADD_MainActivity.this, "申请成功!",
								Toast.LENGTH_SHORT).show();
						// 调用定时器
						aaa();
						//发送广播
						sendBroadcast(new Intent("com.SplashActivity"));
						Intent intent = new Intent(ADD_MainActivity.this,
								ADD_Info_MainActivity.class);
						// 跳转页面
						startActivity(intent);
					} else {
						ADD_MainActivity.this.setResult(RESULT_OK);
						Toast.makeText(ADD_MainActivity.this, "修改成功!",
								Toast.LENGTH_SHORT).show();
						ADD_MainActivity.this.finish();
					}
				} else {
					// 错误返回
					Toast.makeText(ADD_MainActivity.this, "输入错误！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 连接服务器错误
				Toast.makeText(ADD_MainActivity.this, "连接错误！", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}
}
