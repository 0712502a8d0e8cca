/*
 * Renders SaleTargets rows of sales figures in apply_item rows. The first line holds user name,
 * sales amount and period, the second new customers and profit rate, and the third the order
 * count. getView reuses recycled rows through a ViewHolder tag. It builds each line by string
 * concatenation from the item at the position. The list is the caller's own object, held by
 * reference.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Entity.SaleTargets;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class SaleTargetAdapter extends BaseAdapter{
	/*加载内容部分*/
	private ArrayList<SaleTargets> newsDataList;
	private LayoutInflater mInflater;
	private Context context;
	
	public SaleTargetAdapter(Context c, ArrayList<SaleTargets> listContent) {
		this.newsDataList = listContent;
		
		this.context = c;
		this.mInflater = LayoutInflater.from(c);
		
	}
	
	public void setApplyDataList(ArrayList<SaleTargets> listContent) {
		// Replaces the reference only; the view updates after notifyDataSetChanged.
		this.newsDataList = listContent;
	}
	
	public void addApplyDataList(ArrayList<SaleTargets> applyDataList) {
		// Mutates the caller's list in place and needs it non-null.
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
		// Returns the position, not the SaleTargets item.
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
			convertView = mInflater.inflate(R.layout.apply_item, null);
			convertView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.txtApprovalTitle);
			holder.tvDate = (TextView) convertView.findViewById(R.id.txtApprovalDate);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.txtApprovalStatus);
			holder.layoutNewsCon = (LinearLayout) convertView.findViewById(R.id.layoutNewsCon);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SaleTargets data = newsDataList.get(position);
		
		// Year and month are joined with "-" as they are, so month 5 prints as "5", not "05"; the
		// gaps of two and four spaces separate the fields on one line.
		String strShowData = "用户名:" + data.getRealName()+"  "+"销售额："+data.getSalesAmount()+"元"+"    "+"时间: " + data.getYear()+"-"+data.getMonth();
		// The check is on the real name rather than an id: a name of "" clears the whole first
		// line, while lines two and three still show.
		if("".equals(data.getRealName())) {
			strShowData = "";
		}
		holder.tvTitle.setText(strShowData);
		// Profit rate is printed with "%" appended, so 12.5 shows as "12.5%"; new customers get
		// "人", so 4 becomes "4人".
		holder.tvDate.setText("新增客户："+ data.getNewCustomerCount()+"人"+"      "+"利润率是："+data.getProfitRate()+"%");
		holder.tvStatus.setText("订单数量："+ data.getOrderCount()+"个");
		
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
