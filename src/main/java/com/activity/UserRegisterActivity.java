/*
 * Shows a company sign-up form, checks its fields on the UI thread, and then runs
 * PostDataAsyncTask to register the user in the background. The task first sends the plain
 * password to the server to get a transformed password, then sends a registration URL that carries
 * every form value. The server's status code comes back as the message of an exception thrown by
 * postData, and onPostExecute maps that code to a toast. httpHandler shows connection errors that
 * CustomerHttpClient reports during either request, and the form views are read again by the
 * background code, so they hold the values that were just checked.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ralrofen.info.R;
import com.net.CustomerHttpClient;
import com.util.ParseJson;

import java.security.MessageDigest;

/**
 * 注册窗口
 */
@SuppressLint("HandlerLeak")
public class UserRegisterActivity extends Activity {

    private EditText mEmail;
    private EditText mPassword;
    private EditText mPasswordConfirm;
    private EditText mMobile;
    private EditText mCompany;
    //选择信息框
    private Spinner spinnerStaff;
    /**
     * Supplies the fixed staff-size ranges to the spinner; the selected item's text is sent as the
     * staff parameter.
     */
    private ArrayAdapter<String> adapterStaff;
    private static final String[] staffArray = {"少于8名", "8～20名",
            "21～100名", "101～200名", "201～400名", "401～500名", "501～750名",
            "751～1000名", "1000～2000名", "超过2000名"};


    Handler handler;

    /**
     * Wires the form views, fills the staff spinner and sets up the register and back buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.w("Baidu Mobstat", "UserRegisterActivity.OnCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register);

        mEmail = (EditText) findViewById(R.id.txtRegisterEmail);
        mPassword = (EditText) findViewById(R.id.txtRegisterPassword);
        mPasswordConfirm = (EditText) findViewById(R.id.RegisterPassword);
        mMobile = (EditText) findViewById(R.id.txtRegisterMobile);
        mCompany = (EditText) findViewById(R.id.txtRegisterCompany);
        mEmail.setFocusable(true);
        mEmail.setFocusableInTouchMode(true);
        mEmail.requestFocus();

        //选择信息框的选择
        spinnerStaff = (Spinner) findViewById(R.id.spinnerinfo);
        //将可选内容与ArrayAdapter连接起来
        adapterStaff = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, staffArray);
        //设置下拉列表的风格
        adapterStaff
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将adapter 添加到spinnerStaff
        spinnerStaff.setAdapter(adapterStaff);


        Button mBtnRegister = (Button) findViewById(R.id.btnRegister);
        // Checks run in order and stop at the first failure, which shows a toast and moves focus
        // to the field at fault; only when all pass does the request start.
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strEmail = mEmail.getText().toString();
                String strPassword = mPassword.getText().toString();
                String strPasswordConfirm = mPasswordConfirm.getText().toString();
                String strMobile = mMobile.getText().toString();
                String strCompany = mCompany.getText().toString();

                // Trimming makes a whitespace-only entry count as empty, so "   " is rejected the
                // same as "".
                if (("".equals(strEmail.trim()) || strEmail.length() == 0)) {
                    Toast.makeText(UserRegisterActivity.this, "请输入用户名！", Toast.LENGTH_SHORT).show();
                    mEmail.requestFocus();
                    return;
                }

                if (("".equals(strPassword.trim()) || strPassword.length() == 0)) {
                    Toast.makeText(UserRegisterActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                    mPassword.requestFocus();
                    return;
                }

                // Bounds are inclusive and only the length is tested: a 5-character password is
                // rejected, and 6 or 20 characters pass.
                if (!(strPassword.length() >= 6 && strPassword.length() <= 20)) {
                    Toast.makeText(UserRegisterActivity.this, "密码必须是6～20位数字字母组合！", Toast.LENGTH_SHORT).show();
                    mPassword.requestFocus();
                    return;
                }

                if (!strPassword.equals(strPasswordConfirm)) {
                    Toast.makeText(UserRegisterActivity.this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
                    mPasswordConfirm.requestFocus();
                    return;
                }

                if (("".equals(strMobile.trim()) || strMobile.length() == 0)) {
                    Toast.makeText(UserRegisterActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                    mMobile.requestFocus();
                    return;
                }

                // Needs exactly 11 characters; only the length is checked, so "1380013800" (10)
                // fails and any 11 characters pass.
                if (!(strMobile.length() == 11)) {
                    Toast.makeText(UserRegisterActivity.this, "你输入手机号码不正确！", Toast.LENGTH_SHORT).show();
                    mMobile.requestFocus();
                    return;
                }

                if (("".equals(strCompany.trim()) || strCompany.length() == 0)) {
                    Toast.makeText(UserRegisterActivity.this, "公司名称不能为空！", Toast.LENGTH_SHORT).show();
                    mCompany.requestFocus();
                    return;
                }

                // A new task is made on each click because an AsyncTask instance can run only
                // once.
                new PostDataAsyncTask(UserRegisterActivity.this).execute(new Void[]{});
            }
        });

        Button mBtnBack = (Button) findViewById(R.id.btnBack);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Runs on the background thread. It always ends by throwing, and the exception message carries
     * the status string from PostDataForServer, which may be empty.
     */
    public void postData() throws Exception {

        // Blocks the worker thread for one second before the network calls, while the progress
        // dialog stays up.
        SystemClock.sleep(1000);

        //注册结果通过异常消息返回
        String strGetStatus = PostDataForServer();

        throw new Exception(strGetStatus);

    }

    /**
     * Returns the first "#"-separated field of the parsed server reply, or "" if the password step
     * or the registration request gets no response.
     */
    public String PostDataForServer() {

        String strStatus = "";

        String strEmail = mEmail.getText().toString();

        String strMobile = mMobile.getText().toString();

        String strCompany = mCompany.getText().toString();

        String strPassword = mPassword.getText().toString();

        // The staff value is the visible text of the chosen row, for example "8～20名".
        String strStaff = spinnerStaff.getSelectedItem().toString();
        //密码加密

        strPassword = GetPassword(strPassword);
        // If the password transformation fails, registration is skipped and "" is returned, which
        // the task reports as an unexpected error.
        if (strPassword == null || strPassword.length() == 0) {
            return strStatus;
        }
        //构造注册地址
        String strUrl = "http://www.server.example/AndroidServer/register.aspx?" +
                "user=" + Uri.encode(strEmail) + "&mobile=" + Uri.encode(strMobile) + "&company=" +
                Uri.encode(strCompany) + "&password=" + strPassword + "&staff=" + Uri.encode(strStaff);
        // User, mobile, company and staff are already percent-encoded by Uri.encode, so this
        // replacement mainly affects spaces in the password value, which is inserted as returned.
        strUrl = strUrl.replaceAll(" ", "%20");
        String strResult = CustomerHttpClient.connServerForResult(strUrl, httpHandler);

        if (!strResult.equals("")) {
            Log.e("Result***", strResult);
            // For a reply that parses to "1#abc", the status becomes "1".
            strStatus = ParseJson.parseUserRegister(strResult).split("#")[0];
            Log.e("Status***", strStatus);
        }

        return strStatus;
    }


    /**
     * Asks the server to transform the raw password and returns the parsed result, or "" when the
     * response is empty. The password is put into the query without Uri.encode; only spaces are
     * turned into %20.
     */
    public String GetPassword(String strPassword) {
        String strStatus = "";
        //构造密码加密地址
        String strUrl = "http://www.server.example/AndroidServer/GetEncriptPassword.aspx?" +
                "OriginalPassword=" + strPassword;
        strUrl = strUrl.replaceAll(" ", "%20");

        String strResult = CustomerHttpClient.connServerForResult(strUrl, httpHandler);

        if (!strResult.equals("")) {

            strStatus = ParseJson.parseEncriptPasswordUrl(strResult);
        }

        return strStatus;
    }

    /**
     * Returns the lowercase hex MD5 of the string, or "" if no MD5 digest is available. Each char
     * is cast to a byte, so only its low 8 bits are hashed.
     */
    public String MD5(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        char[] charArray = str.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single-digit values so each byte gives two hex characters: 10 becomes "0a", not
            // "a".
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * 判断当前网络是否存在
     */
    public boolean isConnecting() {
        // Gives true only for a connected Wi-Fi network, or a connected mobile network whose
        // subtype is UMTS and that is not roaming. Every other case gives false.
        boolean bConnect = false;
        ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        NetworkInfo info = mConnectivity.getActiveNetworkInfo();

        // With no active network, or with background data turned off, this returns false before
        // the type is checked.
        if ((info == null) || (!mConnectivity.getBackgroundDataSetting())) {
            return bConnect;
        }

        int netType = info.getType();
        int netSubtype = info.getSubtype();

        if (netType == ConnectivityManager.TYPE_WIFI) {
            bConnect = info.isConnected();
        } else {

            if ((netType == ConnectivityManager.TYPE_MOBILE) && (netSubtype == TelephonyManager.NETWORK_TYPE_UMTS)
                    && (!mTelephony.isNetworkRoaming())) {
                bConnect = info.isConnected();
            }
        }

        return bConnect;
    }

    /**
     * Created while the activity is built on the main thread, so its messages are handled there
     * and the toasts can be shown. Code 408 shows a connection failure, 404 a request failure, and
     * other codes are ignored.
     */
    private Handler httpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 408:

                    Toast.makeText(UserRegisterActivity.this, "连接失败", Toast.LENGTH_LONG).show();

                    break;

                case 404:

                    Toast.makeText(UserRegisterActivity.this, "请求失败", Toast.LENGTH_LONG).show();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Starts and stops the StatService session alongside the activity's own resume and pause.
     */
    @Override
    public void onResume() {
        Log.w("Baidu Mobstat", "UserRegisterActivity.OnResume()");
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        Log.w("Baidu Mobstat", "UserRegisterActivity.onPause()");
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 异步注册
     */
    private class PostDataAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * Used to build the progress dialog and to read its message string.
         */
        private final Context context;
        private ProgressDialog dialog;

        public PostDataAsyncTask(Context context) {
            this.context = context;
        }

        /**
         * The dialog can't be cancelled, so the form stays covered until onPostExecute dismisses
         * it.
         */
        protected void onPreExecute() {
            dialog = new ProgressDialog(this.context);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage(this.context.getString(R.string.post_data_show));
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * The catch is the normal path: postData always throws, and its message is the status
         * string handed to onPostExecute.
         */
        protected String doInBackground(final Void... ignored) {
            try {
                postData();
            } catch (Exception e) {
                return e.getMessage();
            }
            return null;
        }

        /**
         * Status "1" means registered, and the screen closes. "2" means the user name already
         * exists, "3" means a password error, and any other value, including "", shows a general
         * error.
         */
        protected void onPostExecute(final String message) {
            dialog.dismiss();

            if (message != null) {
                if ("2".equals(message.trim())) {
                    Toast.makeText(UserRegisterActivity.this, "用户名已存在!", Toast.LENGTH_SHORT).show();
                    mEmail.requestFocus();
                } else if ("1".equals(message.trim())) {
                    Toast.makeText(UserRegisterActivity.this, "注册成功！请进入邮箱激活账号", Toast.LENGTH_SHORT).show();
                    finish();
                } else if ("3".equals(message.trim())) {
                    Toast.makeText(UserRegisterActivity.this, "密码错误！", Toast.LENGTH_SHORT).show();
                    mPassword.requestFocus();
                } else {
                    Toast.makeText(UserRegisterActivity.this, "异常错误！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
