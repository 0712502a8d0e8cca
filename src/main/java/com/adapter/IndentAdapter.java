/*
 * Binds a list of Indent orders to list rows and opens IndentInfoActivity for the tapped order.
 * Each row shows the customer name, order status and total amount. getView inflates a new row or
 * reuses a recycled one, and caches its views in a ViewHolder tag. Each row's click listener reads
 * the same newsDataList again by position. The list reference is held, not copied, so the add
 * method also changes the caller's list, and neither the set nor the add method refreshes the
 * view.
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

import com.Entity.Indent;
import com.lorriVik.activity.IndentInfoActivity;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class IndentAdapter extends BaseAdapter{
	/*加载内容部分*/
	private ArrayList<Indent> newsDataList;
	/**
	 * Built once from the constructor's context and used by getView to inflate each new row.
	 */
	private LayoutInflater mInflater;
	private Context context;
	
	public IndentAdapter(Context c, ArrayList<Indent> listContent) {
		this.newsDataList = listContent;
		
		this.context = c;
		this.mInflater = LayoutInflater.from(c);
		
	}
	
	public void setApplyDataList(ArrayList<Indent> listContent) {
		this.newsDataList = listContent;
	}
	
	public void addApplyDataList(ArrayList<Indent> applyDataList) {
		// Requires the current list to be non-null, unlike getCount, which treats null as zero
		// rows.
		this.newsDataList.addAll(applyDataList);
	}

	@Override
	public int getCount() {
		if(newsDataList != null) {
			return newsDataList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position boxed as an Integer rather than the Indent stored there.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.dingdan, null);
			convertView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.daa);
			holder.tvDate = (TextView) convertView.findViewById(R.id.ddaaa);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.dddddd);
			holder.layoutNewsCon = (LinearLayout) convertView.findViewById(R.id.lv);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Indent data = newsDataList.get(position);
		
		String strShowData = "客户 名称：" + data.getCustomerName();
		// Only an id equal to the empty string blanks the title; a null id still shows the
		// customer name.
		if("".equals(data.getId())) {
			strShowData = "";
		}
		holder.tvTitle.setText(strShowData);
		holder.tvDate.setText("订单状态 :" + data.getOrderStatus());
		holder.tvStatus.setText("总金额:" + data.getTotalAmount()+ "元");
		
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, IndentInfoActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Looks up the item when the row is tapped, so it reads whatever list the adapter
				// holds at that moment.
				Indent tempData = newsDataList.get(position);
				intent.putExtra("OrderContent", tempData);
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
