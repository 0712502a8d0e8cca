package com.ralrofen.dk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calbetor.uploadSdk.OcrBackCards;
import cn.calbetor.uploadSdk.OcrBackPicture;
import cn.calbetor.uploadSdk.OcrCard;
import cn.calbetor.uploadSdk.OcrServer;

import com.ralrofen.info.CardDetailActivity;
import com.ralrofen.info.OcrBackAuth;
import com.ralrofen.info.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 名片王：认证名片云，拍名片上传识别，按时间或所拍名片获取识别结果，点击名片进入详情添加客户
 */
public class Demo_MainActivity extends Activity implements OnClickListener
{
	/** 名片云分配给本应用的合作方账号 */
	private static final String PARTNER_KEY = "ralrofen";
	private static final String PARTNER_SECRET = "Cloudin-Card-2014";
	private static final int TAKE_PIC = 1;
	private OcrServer server;
	private EditText timeEt;
	private ArrayList<OcrCard> cards = new ArrayList<OcrCard>();
	private ArrayList<String> takenUuids = new ArrayList<String>();
	private CardAdapter adapter;
	SharedPreferences sp = null;

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				Toast.makeText(Demo_MainActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				cards.clear();
				cards.addAll(Arrays.asList((OcrCard[]) msg.obj));
				adapter.notifyDataSetChanged();
				if (cards.isEmpty())
					Toast.makeText(Demo_MainActivity.this, "没有名片",
							Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private OcrBackCards cardsBack = new OcrBackCards()
	{
		@Override
		public void onBack(int responseCode, String responseMessage,
				OcrCard[] result)
		{
			if (responseCode == OK)
				handler.obtainMessage(2, result).sendToTarget();
			else
				handler.obtainMessage(1, "获取失败：" + responseMessage)
						.sendToTarget();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo__main);
		sp = this.getSharedPreferences("Cloudin_RalroFen",
				Context.MODE_PRIVATE);
		server = OcrServer.getServer(getApplication());
		int[] buttons = { R.id.calbetor_authenticate_btn,
				R.id.calbetor_authenticate_status_btn,
				R.id.calbetor_clear_authentication_btn,
				R.id.calbetor_take_pic_btn, R.id.calbetor_get_data_btn,
				R.id.calbetor_set_savepath_btn,
				R.id.calbetor_get_some_data_btn };
		for (int id : buttons)
			((Button) findViewById(id)).setOnClickListener(this);
		timeEt = (EditText) findViewById(R.id.calbetor_time_et);
		ListView dataList = (ListView) findViewById(R.id.calbetor_data_list);
		adapter = new CardAdapter();
		dataList.setAdapter(adapter);
		dataList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(Demo_MainActivity.this,
						CardDetailActivity.class);
				intent.putExtra("uuid", cards.get(position).uuid);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.calbetor_authenticate_btn:
			server.authenticate(PARTNER_KEY, PARTNER_SECRET,
					sp.getString("UID", ""), new OcrBackAuth()
					{
						@Override
						public void onBack(int code, String message)
						{
							handler.obtainMessage(1,
									code == OK ? "认证成功" : "认证失败：" + message)
									.sendToTarget();
						}
					});
			break;
		case R.id.calbetor_authenticate_status_btn:
			Toast.makeText(this, server.isAuthenticated() ? "已认证" : "未认证",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.calbetor_clear_authentication_btn:
			server.clearAuthentication();
			Toast.makeText(this, "已清除认证", Toast.LENGTH_SHORT).show();
			break;
		case R.id.calbetor_take_pic_btn:
			server.takePicture(this, TAKE_PIC);
			break;
		case R.id.calbetor_get_data_btn:
			String time = timeEt.getText().toString().trim();
			long ptime = 0;
			if (!TextUtils.isEmpty(time))
			{
				try
				{
					ptime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(
							time).getTime() / 1000L;
				} catch (ParseException e)
				{
					Toast.makeText(this, "时间格式：yyyy-MM-dd HH:mm:ss",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			server.getData(ptime, cardsBack);
			break;
		case R.id.calbetor_set_savepath_btn:
			File dir = getExternalFilesDir("card");
			if (dir == null)
				dir = new File(getFilesDir(), "card");
			server.setSavePath(dir.getPath());
			Toast.makeText(this, "保存路径：" + dir.getPath(), Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.calbetor_get_some_data_btn:
			if (takenUuids.isEmpty())
				Toast.makeText(this, "请先拍名片", Toast.LENGTH_SHORT).show();
			else
				server.getDataWithUUID(takenUuids.toArray(new String[0]),
						cardsBack);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TAKE_PIC && resultCode == RESULT_OK && data != null)
			takenUuids.addAll(Arrays.asList(data.getStringArrayExtra("uuids")));
	}

	/** 名片列表：名片图片、姓名、公司 */
	private class CardAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return cards.size();
		}

		@Override
		public Object getItem(int position)
		{
			return cards.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.data_list_item, parent, false);
			OcrCard card = cards.get(position);
			((TextView) convertView.findViewById(R.id.contact_item_name_tv))
					.setText(card.name);
			((TextView) convertView.findViewById(R.id.contact_item_company_tv))
					.setText(card.cname);
			final ImageView logo = (ImageView) convertView
					.findViewById(R.id.contact_item_logo_iv);
			final String uuid = card.uuid;
			logo.setTag(uuid);
			logo.setImageBitmap(null);
			server.downloadPicture(uuid, new OcrBackPicture()
			{
				@Override
				public void onBack(File picture)
				{
					if (picture == null)
						return;
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 8;
					final Bitmap bm = BitmapFactory.decodeFile(
							picture.getPath(), opts);
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (uuid.equals(logo.getTag()))
								logo.setImageBitmap(bm);
						}
					});
				}
			});
			return convertView;
		}
	}
}
