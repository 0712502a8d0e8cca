/*
 * Binds Esale records to apply_item rows showing the activity type with the contact name, and the
 * customer name. Tapping a row opens EsalseMinuteActivity with that record under "applyContent".
 * The list is held by reference, swapped by setApplyDataList and appended to in place by
 * addApplyDataList. Rows are recycled through a ViewHolder kept in each view's tag.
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

import com.Entity.Esale;
import com.lorriVik.activity.EsalseMinuteActivity;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class LorrivikAdapter extends BaseAdapter {
	private ArrayList<Esale> newsDataList;
	private Context context;
	private LayoutInflater mInflater; 
	
	public LorrivikAdapter(Context context, ArrayList<Esale> newsDataList) {
		this.newsDataList = newsDataList;
		this.context = context;
		mInflater = LayoutInflater.from(context); 
	}
	
	public void setApplyDataList(ArrayList<Esale> newsDataList) {
		this.newsDataList = newsDataList;
	}
	
	/**
	 * Appends in place, so a list must already be set, and the list first passed to the
	 * constructor grows as well.
	 */
	public void addApplyDataList(ArrayList<Esale> moreDataList) {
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
		
		// Only when no recycled view is supplied is a row inflated and its views looked up once;
		// later binds reuse the holder.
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
		
		Esale data = newsDataList.get(position); 
		
		// The activity type and the contact name share one line, separated by a run of spaces; a
		// null value prints as "null".
		String strShowData = "活动主题：" + data.getActivityType() + "                联系人：" + data.getContactName();
		// Only an empty-string id blanks this line; the customer name below is still set.
		if("".equals(data.getId())) {
			strShowData = "";
		}
		holder.tvTitle.setText(strShowData);
		holder.tvDate.setText("客户名称:" + data.getCustomerName());
		
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, EsalseMinuteActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Esale tempData = newsDataList.get(position);  
				// The receiving activity must read the record under this same key, and the record
				// type must be Serializable or Parcelable for this call to compile.
				intent.putExtra("applyContent", tempData);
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
