/*
 * Binds EngineerRecord records to apply_item rows showing a title, the hours spent and the
 * customer name. Tapping a row opens EngineerRecordInfoActivity with that record under
 * "EngineerRecordContent". The caller's list is held by reference: setApplyDataList swaps it and
 * addApplyDataList grows it in place. Neither method refreshes the widget, so notifyDataSetChanged
 * must follow.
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

import com.Entity.EngineerRecord;
import com.lorriVik.activity.EngineerRecordInfoActivity;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class EngineerRecordAdapter extends BaseAdapter {
	private ArrayList<EngineerRecord> newsDataList;
	private Context context;
	private LayoutInflater mInflater; 
	
	public EngineerRecordAdapter(Context context, ArrayList<EngineerRecord> newsDataList) {
		this.newsDataList = newsDataList;
		this.context = context;
		mInflater = LayoutInflater.from(context); 
	}
	
	public void setApplyDataList(ArrayList<EngineerRecord> newsDataList) {
		this.newsDataList = newsDataList;
	}
	
	public void addApplyDataList(ArrayList<EngineerRecord> moreDataList) {
		this.newsDataList.addAll(moreDataList);
	}

	@Override
	public int getCount() {
		return (newsDataList != null ? newsDataList.size() : 0);
	}

	@Override 
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when rows are inserted or removed and do not identify a
		// record.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { 
		ViewHolder holder = null;
		
		// A recycled view reuses the holder from its tag, so each text view below is rewritten on
		// every call to replace the previous row's text.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.apply_item, null);
			
			holder.tvTitle = (TextView) convertView.findViewById(R.id.txtApprovalTitle);
			holder.tvDate = (TextView) convertView.findViewById(R.id.txtApprovalDate);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.txtApprovalStatus);
			holder.layoutNewsCon = (LinearLayout) convertView.findViewById(R.id.layoutNewsCon);
				
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		EngineerRecord data = newsDataList.get(position); 
		
		String strShowData = "任务名称：" + data.getWorkTitle();
		// Example: a record with id "" shows an empty title but still fills the hours and customer
		// lines.
		if("".equals(data.getId())) {
			strShowData = "";
		}
		holder.tvTitle.setText(strShowData);
		holder.tvDate.setText("花费的时间:" + data.getHours());
		holder.tvStatus.setText("客户名称：" + data.getCustomerName());
		
		// Each bind installs a new listener, replacing the old one. The captured position, not the
		// view, selects the record when the row is clicked.
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, EngineerRecordInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				EngineerRecord tempData = newsDataList.get(position);  
				intent.putExtra("EngineerRecordContent", tempData);
				context.startActivity(intent);	  
			   }
		});  

		return convertView;
	}

	private final class ViewHolder {
		public TextView tvTitle;	public TextView tvDate; public TextView tvStatus;
		public LinearLayout layoutNewsCon;
	}

}
