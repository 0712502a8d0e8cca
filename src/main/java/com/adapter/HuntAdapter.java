/*
 * Binds KehuInfoData customer records to authorize_item rows that show the customer name and email
 * in white text. Tapping a row opens CrmMinuteInfoActivity with that record under "CrmContent".
 * Besides the list, the context and inflater are exposed through getters and setters. getView uses
 * the current inflater and the click handler uses the current context, so replacing either one
 * affects later rows and taps. addCrmDataList appends to the held list and setApplyDataList
 * replaces it.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.CrmMinuteInfoActivity;
import com.data.KehuInfoData;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class HuntAdapter extends BaseAdapter {
	private ArrayList<KehuInfoData> keHuInfoadapter;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * The list comes first and the context second, the reverse of the other adapters in this
	 * package.
	 */
	public HuntAdapter(ArrayList<KehuInfoData> keHuInfoadapter, Context context) {
		this.keHuInfoadapter = keHuInfoadapter;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public ArrayList<KehuInfoData> getKeHuInfoadapter() {
		return keHuInfoadapter;
	}

	public void setKeHuInfoadapter(ArrayList<KehuInfoData> keHuInfoadapter) {
		this.keHuInfoadapter = keHuInfoadapter;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * The click listener reads this field when it runs, so a new context also applies to taps on
	 * rows that were bound earlier.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	/**
	 * setContext does not rebuild the inflater, so the inflater and the context can come from
	 * different sources.
	 */
	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	@Override
	public int getCount() {
		return keHuInfoadapter != null ? keHuInfoadapter.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// a fresh row view is always inflated; recycled views are not reused
		if (0 == 0) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.authorize_item, null);
			 convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.txtApprovalTitle);
			// These text colours are forced to white in code, overriding whatever the layout
			// declares.
			holder.tvTitle.setTextColor(Color.WHITE);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.txtApprovalDate);
			holder.tvDate.setTextColor(Color.WHITE);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.txtApprovalStatus);
			holder.tvStatus.setTextColor(Color.WHITE);
			holder.layoutNewsCon = (LinearLayout) convertView.findViewById(R.id.layoutNewsCon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KehuInfoData data = keHuInfoadapter.get(position);
		String strShowData = "客户名称:"+data.getCustomerName();
		// An empty-string id blanks only the customer name; the email line is still filled.
		if ("".equals(data.getId())) {
			strShowData = "";
		}
		holder.tvTitle.setText(strShowData);
		holder.tvDate.setText("邮箱:" + data.getEmail());
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, CrmMinuteInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The record is read at click time, so it comes from whichever list
				// setApplyDataList last installed.
				KehuInfoData tempData = keHuInfoadapter.get(position);  
				intent.putExtra("CrmContent", tempData);
				context.startActivity(intent);	  
			   }
		});  

		return convertView;
	}

	public void addCrmDataList(ArrayList<KehuInfoData> moreDataList) {
		this.keHuInfoadapter.addAll(moreDataList);
	}

	public void setApplyDataList(ArrayList<KehuInfoData> listContent) {
		keHuInfoadapter = listContent;
	}

	private final class ViewHolder {
		public TextView tvTitle;
		public TextView tvDate;
		public TextView tvStatus;
		public LinearLayout layoutNewsCon;
	}
}
