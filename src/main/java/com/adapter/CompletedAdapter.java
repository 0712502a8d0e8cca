/*
 * Binds Completed records to apply_item rows of a list widget and opens CompletedInfoMainActivity
 * with the tapped record. The adapter keeps the caller's list by reference. setApplyDataList swaps
 * that list and addApplyDataList appends to it, and both getView and the click handler read
 * whichever list is current. Rows are recycled through a ViewHolder stored in each view's tag.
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

import com.Entity.Completed;
import com.lorriVik.activity.CompletedInfoMainActivity;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class CompletedAdapter extends BaseAdapter {
	private ArrayList<Completed> newsDataList;
	private Context context;
	private LayoutInflater mInflater; 
	
	public CompletedAdapter(Context context, ArrayList<Completed> newsDataList) {
		this.newsDataList = newsDataList;
		this.context = context;
		mInflater = LayoutInflater.from(context); 
	}
	
	/**
	 * Swaps the list without notifying the widget, so call notifyDataSetChanged afterwards for the
	 * rows to refresh.
	 */
	public void setApplyDataList(ArrayList<Completed> newsDataList) {
		this.newsDataList = newsDataList;
	}
	
	/**
	 * Appends in place, so a list must already be set, and the list first passed to the
	 * constructor grows too.
	 */
	public void addApplyDataList(ArrayList<Completed> moreDataList) {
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
		return position;
	}
	 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { 
		ViewHolder holder = null;
		
		// Only a missing recycled view triggers inflation and view lookup; a recycled view already
		// carries its holder in its tag.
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
		
		Completed data = newsDataList.get(position); 
		
		String strShowData = "任务名称：" + data.getWorkTitle();
		// Only an empty-string id blanks the title; a null id keeps the label, because
		// "".equals(null) is false.
		if("".equals(data.getId())) {
			strShowData = "";
		}
		holder.tvTitle.setText(strShowData);
		holder.tvDate.setText("任务状态:" + data.getWorkStatus());
		holder.tvStatus.setText("所需人数" + data.getEngineerCount());
		
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, CompletedInfoMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The record is read at click time, so a list swapped after this row was bound
				// decides which record is sent.
				Completed tempData = newsDataList.get(position);  
				intent.putExtra("CompletedContentInfo", tempData);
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
