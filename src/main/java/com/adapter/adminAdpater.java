package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Entity.info;
import com.ralrofen.app.ADD_info_info_MainActivity;
import com.ralrofen.info.R;

import java.util.ArrayList;

/**
 * 日程提醒列表：标题、开始时间；点一行进入 ADD_info_info_MainActivity（extra "connt"）。
 */
public class adminAdpater extends BaseAdapter {
	private ArrayList<info> infoList;
	private LayoutInflater mInflater;
	private Context context;

	public adminAdpater(Context c, ArrayList<info> listContent) {
		this.infoList = listContent;
		this.context = c;
		this.mInflater = LayoutInflater.from(c);
	}

	public void setinfoList(ArrayList<info> listContent) {
		this.infoList = listContent;
	}

	public void addinfoList(ArrayList<info> moreList) {
		this.infoList.addAll(moreList);
	}

	@Override
	public int getCount() {
		return infoList != null ? infoList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.admininfo, null);
		}
		info data = infoList.get(position);
		((TextView) convertView.findViewById(R.id.tvNewsTitle)).setText(data.getTitle());
		((TextView) convertView.findViewById(R.id.txtApprovalDate)).setText(data.getStarttime() + " 至 " + data.getEndtime());
		convertView.findViewById(R.id.layoutNewsCon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ADD_info_info_MainActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("connt", infoList.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
