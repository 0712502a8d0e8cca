/*
 * Looks up one scanned business card by the uuid passed in the intent, shows its fields in edit
 * boxes, then sends part of it to a CRM web endpoint. onCreate reads the access token and UID from
 * private preferences and asks the OCR server for the card. A zero response code leads to setView,
 * which fills the views on the UI thread and starts a background thread that calls SaveCrmInfo.
 * SaveCrmInfo builds the query URL, fetches the reply, and splits it into the shared fields
 * strStatus and cc. httpHandler turns request failure codes into toasts.
 */
package com.ralrofen.info;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.calbetor.uploadSdk.OcrBackCards;
import cn.calbetor.uploadSdk.OcrCard;
import cn.calbetor.uploadSdk.OcrServer;

import com.net.CustomerHttpClient;
import com.util.ParseJson;

public class CardDetailActivity extends Activity
{
	private OcrServer server;
	String uuid = "";
	/**
	 * Base CRM endpoint; SaveCrmInfo appends the token, uid, encoded customer fields and Flag=1 as
	 * a query string.
	 */
	private static final String contentUrlPre = "http://crm.example/AndroidServer/CRM/CustomerSynchronization.aspx";
	private String strGetAccessToken;
	private String strGetUID;
	/**
	 * Id parsed from the part after '#' in the last CRM reply; written on the background upload
	 * thread.
	 */
	private int cc = 0;
	/**
	 * Status part of the last CRM reply; keeps its earlier value, initially empty, when a request
	 * returns an empty string.
	 */
	private String strStatus = "";
	SharedPreferences sp = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_detail);
		// Token, UID and later the username all come from this private preferences file; missing
		// keys read as empty strings and are still sent.
		sp = this.getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		strGetAccessToken = sp.getString("AccessToken", "");
		strGetUID = sp.getString("UID", "");
		server = OcrServer.getServer(getApplication());
		// Without a non-empty uuid extra no lookup is made and only a toast is shown.
		if (getIntent() != null
				&& !TextUtils.isEmpty(getIntent().getStringExtra("uuid")))
		{

			uuid = getIntent().getStringExtra("uuid").toString();
			String[] uuids;
			uuids = new String[]
			{ uuid };
			server.getDataWithUUID(uuids, new OcrBackCards()
			{

				@Override
				public void onBack(int responseCode, String responseMessage,
						OcrCard[] cards)
				{

					// Only a zero response code fills the screen; any other code is dropped with
					// no message.
					if (responseCode == 0)
					{
						setView(cards);
					}
				}
			});
		} else
		{
			Toast.makeText(this, "没有获取uuid", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Created while the activity is built, so it runs on the main thread; SaveCrmInfo passes it to
	 * the HTTP client, and what codes 404 and 408 become long toasts while 200 does nothing.
	 */
	private Handler httpHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{
			case 404:
				Toast.makeText(CardDetailActivity.this, "请求失败",
						Toast.LENGTH_LONG).show();
				break;
			case 408:
				Toast.makeText(CardDetailActivity.this, "连接失败",
						Toast.LENGTH_LONG).show();
				break;
			case 200:
				break;
			}

		}

	};

	private void setView(final OcrCard[] cards)
	{

		// Views are changed on the UI thread whichever thread delivers the OCR callback; only the
		// first card is shown.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				new DBTOOls(getBaseContext());

				((EditText) findViewById(R.id.calbetor_card_detail_name_et))
						.setText(cards[0].name);
				((EditText) findViewById(R.id.calbetor_card_detail_duty_et))
						.setText(cards[0].duty);
				((EditText) findViewById(R.id.calbetor_card_detail_mobile1_et))
						.setText(cards[0].mobile1);
				((EditText) findViewById(R.id.calbetor_card_detail_mobile2_et))
						.setText(cards[0].mobile2);
				((EditText) findViewById(R.id.calbetor_card_detail_email_et))
						.setText(cards[0].email);
				((EditText) findViewById(R.id.calbetor_card_detail_tel1_et))
						.setText(cards[0].tel1);
				((EditText) findViewById(R.id.calbetor_card_detail_tel2_et))
						.setText(cards[0].tel2);
				((EditText) findViewById(R.id.calbetor_card_detail_cname_et))
						.setText(cards[0].cname);
				((EditText) findViewById(R.id.calbetor_card_detail_address_et))
						.setText(cards[0].address);
				((EditText) findViewById(R.id.calbetor_card_detail_fax_et))
						.setText(cards[0].fax);
				((EditText) findViewById(R.id.calbetor_card_detail_web_et))
						.setText(cards[0].website);

				String usernameweb = sp.getString("username", "");
				final Crm webcrm = new Crm(0,"0", cards[0].name, cards[0].address,
						cards[0].fax, cards[0].email, cards[0].mobile1,usernameweb);
				// The CRM request runs off the main thread, since Android forbids network calls
				// there.
				new Thread(new Runnable()
				{
				@Override
				public void run()
				{
				long b=0;
				String name = SaveCrmInfo(webcrm);
				// A status of "1" from SaveCrmInfo, for example from a reply parsed to "1#57",
				// leads into this branch, by which point cc already holds 57.
				if(name.equals("1"))
				{
					String username = sp.getString("username", "");
					Log.d("info", "getusername=" + username);
					new Crm(cc,"0", cards[0].name, cards[0].address, cards[0].fax,
							cards[0].email, cards[0].mobile1, username);
				}
				if (b > 0)
					Log.d("info", "添加成功");
				else
					Log.d("info", "添加失败");
				}
				}).start();
				
			}

		});

	}

	public String SaveCrmInfo(Crm crm)
	{
		String strUrl = contentUrlPre + "?access_token=" + strGetAccessToken
				+ "&uid=" + strGetUID + "&CustomerName="
				+ encodeParam(crm.getCustomerName()) + "&Telephone=" + encodeParam(crm.getTelephone())
				+ "&Fax=" + encodeParam(crm.getFax()) + "&Email=" + encodeParam(crm.getEmail())
				+ "&Address=" + encodeParam(crm.getAddress()) + "&Flag=1";

		// URLEncoder turns spaces in encoded values into '+', so literal spaces left here can only
		// come from the token or uid.
		strUrl = strUrl.replaceAll(" ", "%20");

		Log.d("info", "strUrl--" + contentUrlPre);
		String strResult = CustomerHttpClient.connServerForResult(strUrl,
				httpHandler);
		// An empty result skips parsing and returns the previous status.
		if (!strResult.equals(""))
		{
			Log.e("info", strResult);
			String content_status = ParseJson.parseAddinfo(strResult);
			// The parsed reply is split as status#id: for "1#57", strStatus becomes "1" and cc
			// becomes 57.
			String[] contentArray = content_status.split("#");
			String getStatus = contentArray[0];
			cc = Integer.parseInt(contentArray[1]);
			Log.d("info", "cc=="+cc);
			strStatus = getStatus;
			Log.e("info", strStatus);
		}
		return strStatus;
	}

	/**
	 * String.valueOf turns a null field into the text "null" before encoding; UTF-8 is always
	 * supported by Java, so the fallback that returns raw text is not reached in practice.
	 */
	private static String encodeParam(Object value)
	{
		try
		{
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			return String.valueOf(value);
		}
	}

}
