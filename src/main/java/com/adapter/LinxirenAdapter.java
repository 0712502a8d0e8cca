/*
 * Displays contacts (LinxiRen) in apply_item rows and opens ShowLinxiRenActivity for the tapped
 * contact. Each row shows the customer name, contact name and job title. getView recycles rows
 * through the ViewHolder tag and sets a transparent background only when a row is first inflated.
 * setLinxirenfoadapter and setLinLinxirenList both just replace the list reference. None of the
 * mutators notifies the list view, so callers must call notifyDataSetChanged.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.ShowLinxiRenActivity;
import com.data.LinxiRen;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class LinxirenAdapter extends BaseAdapter {
	/**
	 * The same list object the caller passed in, read by getCount, getView and the click listener.
	 */
	private ArrayList<LinxiRen> Linxirenfoadapter;
	private LayoutInflater mInflater;
	private Context context;

	public ArrayList<LinxiRen> getLinxirenfoadapter() {
		return Linxirenfoadapter;
	}

	public void addApplyDataList(ArrayList<LinxiRen> applyDataList) {
		// Needs a non-null list and grows the caller's list as well.
		Linxirenfoadapter.addAll(applyDataList);
	}

	public void setLinxirenfoadapter(ArrayList<LinxiRen> linxirenfoadapter) {
		Linxirenfoadapter = linxirenfoadapter;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	public LinxirenAdapter(ArrayList<LinxiRen> listContent, Context c) {
		this.Linxirenfoadapter = listContent;
		this.context = c;
		// Created once from c; setContext alone leaves this inflater on the old context.
		this.mInflater = LayoutInflater.from(c);
	}

	
	  public void setLinLinxirenList(ArrayList<LinxiRen> listContent) { 
		  this.Linxirenfoadapter = listContent; 
	  }
	 

	@Override
	public int getCount() {
		if (Linxirenfoadapter != null) {
			return Linxirenfoadapter.size();
		}
		return 0;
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
		ViewHolder holder = null;
		// Only a new row gets its views looked up; a recycled row reuses the holder stored in its
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.apply_item, null);
			convertView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.txtApprovalTitle);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.txtApprovalDate);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.txtApprovalStatus);
			holder.layoutNewsCon = (LinearLayout) convertView
					.findViewById(R.id.layoutNewsCon);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LinxiRen data = Linxirenfoadapter.get(position);
		String strShowData = "客户名称："+data.getCustomerName();

		// Uses getID here; an id of "" blanks the customer-name line while the contact and title
		// lines still show.
		if ("".equals(data.getID())) {
			strShowData = "";
		}
		holder.tvTitle.setText(strShowData);
		// A null contact name shows as "联系人：null", since the value is concatenated directly.
		holder.tvDate.setText("联系人："+data.getContactName());
		holder.tvStatus.setText("职位："+data.getContactTitle());
		
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ShowLinxiRenActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Read at tap time by position, so a list swapped in since binding supplies the
				// item.
				LinxiRen tempData = Linxirenfoadapter.get(position);
				intent.putExtra("Linxiren", tempData);
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	private final class ViewHolder {
		public TextView tvTitle;
		public TextView tvDate;
		public TextView tvStatus;
		public LinearLayout layoutNewsCon;
	}
}
