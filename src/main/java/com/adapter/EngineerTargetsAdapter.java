/*
 * Binds EngineerTargets records to apply_item rows showing a name with a year and month, an order
 * count and a remark. Unlike the other row adapters in this package, it attaches no click handler,
 * so its rows only display data. The list is held by reference and can be swapped by
 * setApplyDataList or extended in place by addApplyDataList.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Entity.EngineerTargets;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class EngineerTargetsAdapter extends BaseAdapter {
	private ArrayList<EngineerTargets> newsDataList;
	private Context context;
	private LayoutInflater mInflater; 
	
	public EngineerTargetsAdapter(Context context, ArrayList<EngineerTargets> newsDataList) {
		this.newsDataList = newsDataList;
		this.context = context;
		mInflater = LayoutInflater.from(context); 
	}
	
	public void setApplyDataList(ArrayList<EngineerTargets> newsDataList) {
		this.newsDataList = newsDataList;
	}
	
	/**
	 * Appends to the held list in place, so a list must already be set; the widget is not
	 * notified.
	 */
	public void addApplyDataList(ArrayList<EngineerTargets> moreDataList) {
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
			convertView = mInflater.inflate(R.layout.apply_item, null);
			
			holder.tvTitle = (TextView) convertView.findViewById(R.id.txtApprovalTitle);
			holder.tvDate = (TextView) convertView.findViewById(R.id.txtApprovalDate);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.txtApprovalStatus);
			holder.layoutNewsCon = (LinearLayout) convertView.findViewById(R.id.layoutNewsCon);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		EngineerTargets data = newsDataList.get(position); 
		
		// The name and the time share one line, separated by six spaces. The year and the month
		// are each followed by their own unit character.
		String strShowData = "姓名:" + data.getRealName() + "      " + "时间: " + data.getYear() + "年"+ data.getMonth() + "月";
		// Here the blanking check is on the real name, not on an id; a null name is not blanked
		// and prints as "null".
		if("".equals(data.getRealName())) {
			strShowData = "";
		}
		holder.tvTitle.setText(strShowData);
		holder.tvDate.setText("完成订单数：" + data.getOrderCount() );
		holder.tvStatus.setText("备注：" + data.getRemark());
			
		return convertView;
	}

	private final class ViewHolder {
		public TextView tvTitle;	public TextView tvDate; public TextView tvStatus;
		public LinearLayout layoutNewsCon;
	}

}
