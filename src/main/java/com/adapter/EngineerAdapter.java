/*
 * Binds EngineerInfo records to apply_item rows showing a work title, a status line and an hours
 * line. Tapping a row opens EngineerInfoMainActivity with that record under the extra key
 * "EngContent". The list is held by reference and may be swapped or extended in place. Row views
 * are recycled through a ViewHolder kept in each view's tag.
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

import com.Entity.EngineerInfo;
import com.lorriVik.activity.EngineerInfoMainActivity;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class EngineerAdapter extends BaseAdapter {
	private ArrayList<EngineerInfo> newsDataList;
	private Context context;
	private LayoutInflater mInflater; 
	
	public EngineerAdapter(Context context, ArrayList<EngineerInfo> newsDataList) {
		this.newsDataList = newsDataList;
		this.context = context;
		mInflater = LayoutInflater.from(context); 
	}
	
	public void setApplyDataList(ArrayList<EngineerInfo> newsDataList) {
		this.newsDataList = newsDataList;
	}
	
	public void addApplyDataList(ArrayList<EngineerInfo> moreDataList) {
		this.newsDataList.addAll(moreDataList);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the widget requests no rows and getView never reads
		// the list.
		return (newsDataList != null ? newsDataList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the record; code that needs the record indexes
		// the list, as the click handler does.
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
			// Inflating with a null parent means the inflater does not apply the row root's own
			// layout parameters.
			convertView = mInflater.inflate(R.layout.apply_item, null);
			
			holder.tvTitle = (TextView) convertView.findViewById(R.id.txtApprovalTitle);
			holder.tvDate = (TextView) convertView.findViewById(R.id.txtApprovalDate);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.txtApprovalStatus);
			holder.layoutNewsCon = (LinearLayout) convertView.findViewById(R.id.layoutNewsCon);
		
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		EngineerInfo data = newsDataList.get(position); 
		
		String strShowData = "服务任务： " + data.getWorkTitle();
		if("".equals(data.getId())) {
			strShowData = "";
		}
		holder.tvTitle.setText(strShowData);
		holder.tvDate.setText("分配状态" + " : " + data.getWorkStatus());
		holder.tvStatus.setText("花费时间" + data.getHours() + "小时");
		
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With FLAG_ACTIVITY_CLEAR_TOP, if EngineerInfoMainActivity is already in the
				// task, the activities above it are finished rather than another copy being
				// stacked on top.
				Intent intent = new Intent(context, EngineerInfoMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				EngineerInfo tempData = newsDataList.get(position);  
				// This putExtra call compiles only if EngineerInfo is Serializable or Parcelable,
				// and the receiving activity must read the same key.
				intent.putExtra("EngContent", tempData);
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
