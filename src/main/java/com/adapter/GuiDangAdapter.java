/*
 * Binds GuiDangData records to approval_item rows with a transparent background. Each row shows a
 * bracketed state and type with the applicant and title, then the apply date, then the final
 * approver. Tapping a row opens GuiDangDetailsActivity with that record under "guidangContent".
 * The list is held by reference: setGuiDangDataList swaps it and addGuiDangDataList appends to it
 * in place.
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

import com.activity.GuiDangDetailsActivity;
import com.data.GuiDangData;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class GuiDangAdapter extends BaseAdapter {
	private ArrayList<GuiDangData> newsDataList;
	private Context context;
	private LayoutInflater mInflater; 
	
	public GuiDangAdapter(Context context, ArrayList<GuiDangData> newsDataList) {
		this.newsDataList = newsDataList;
		this.context = context;
		mInflater = LayoutInflater.from(context); 
	}
	
	public void setGuiDangDataList(ArrayList<GuiDangData> newsDataList) {
		this.newsDataList = newsDataList;
	}
	
	/**
	 * Appending needs a list to be set already, and the caller must still call
	 * notifyDataSetChanged.
	 */
	public void addGuiDangDataList(ArrayList<GuiDangData> moreDataList) {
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
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.approval_item, null);
			// The background is set only when the view is first inflated; recycled views keep it
			// from then on.
			convertView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			
			holder.tvTitle = (TextView) convertView.findViewById(R.id.txtApprovalTitle);
			holder.tvDate = (TextView) convertView.findViewById(R.id.txtApprovalDate);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.txtApprovalStatus);
			holder.layoutNewsCon = (LinearLayout) convertView.findViewById(R.id.layoutNewsCon);
				
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		GuiDangData data = newsDataList.get(position); 
		
		// Example: state S, type T, applicant N and title X give "[S][T]N:X".
		String strShowData = "[" + data.getapprovalstate() + "][" + data.getapplytype()+"]" + data.getapplyrealname() + ":" + data.getapplytitle();
		String strShowData2="最终审批人：" +data.getapprovalrealname();
		// An empty approval state blanks both the summary and the approver line, but the date is
		// still shown.
		if("".equals(data.getapprovalstate())) {
			strShowData = "";
			strShowData2 = "";
		}
		holder.tvTitle.setText(strShowData);
		// The date is shown as stored, with no label and no blanking.
		holder.tvDate.setText(data.getapplydate());
		holder.tvStatus.setText(strShowData2);
		
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, GuiDangDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The record is looked up at click time from whichever list is current, using the
				// captured position.
				GuiDangData tempData = newsDataList.get(position);  
				intent.putExtra("guidangContent", tempData);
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
