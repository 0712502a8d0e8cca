/*
 * Binds a list of ApplyData records to rows of the apply_item layout. Each row shows
 * "[state]title", the date and the approver, and a tap opens ApplyDetailsActivity with the tapped
 * record. Rows are reused through a ViewHolder stored as the view's tag. The list reference is
 * shared with the caller: setApplyDataList swaps it and addApplyDataList appends to it, but
 * neither one notifies the list view.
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

import com.activity.ApplyDetailsActivity;
import com.data.ApplyData;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class ApplyAdapter extends BaseAdapter
{
	private ArrayList<ApplyData> newsDataList;			//列表内容数据
	private LayoutInflater mInflater;
    private Context context;

    //构造函数
 	public ApplyAdapter(Context context,ArrayList<ApplyData> newsDataList)
 	{
 		this.newsDataList = newsDataList;
        this.context = context;

 		mInflater = LayoutInflater.from(context);
 	}

    //Set函数
 	public void setApplyDataList(ArrayList<ApplyData> newsDataList)
 	{
 		this.newsDataList = newsDataList;
 	}

    //Add函数
 	public void addApplyDataList(ArrayList<ApplyData> moreDataList)
 	{
 		// Appends into whichever list the adapter currently holds, which is also the caller's list
 		// object.
 		newsDataList.addAll(moreDataList);
 	}

	@Override
	public int getCount()
	{
		// A null list counts as zero rows.
		return newsDataList != null ? newsDataList.size(): 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position index, not the ApplyData at that position.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position,View convertView,ViewGroup parent)
	{
		final ViewHolder holder;

		// A fresh row is inflated and its views are looked up once; a recycled row gets them back
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.apply_item,null);

			convertView.setBackgroundColor(Color.TRANSPARENT);

			holder.tvTitle = (TextView) convertView.findViewById(R.id.txtApprovalTitle);
			holder.tvDate = (TextView) convertView.findViewById(R.id.txtApprovalDate);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.txtApprovalStatus);

			holder.layoutNewsCon = (LinearLayout) convertView.findViewById(R.id.layoutNewsCon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        ApplyData data = newsDataList.get(position);

		String strShowData = "[" + data.getapprovalstate() + "]" + data.getapplytitle();
		
		// When the approval state is empty the title is blanked entirely. With state "Pending" and
		// title "Leave", the title shows "[Pending]Leave".
		if("".equals(data.getapprovalstate()))
            strShowData = "";
		
		holder.tvTitle.setTextColor(Color.WHITE);
		holder.tvDate.setTextColor(Color.WHITE);
        holder.tvStatus.setTextColor(Color.WHITE);
		
		holder.tvTitle.setText(strShowData);
		holder.tvDate.setText(data.getapplydate());
		holder.tvStatus.setText("审批人: " +data.getdepartmentname());
		
		// The listener is set again each time the row is bound, so a recycled row opens the record
		// for its current position.
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ApplyDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				ApplyData tempData = newsDataList.get(position);
								
				intent.putExtra("applyContent", tempData);
					
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	private final class ViewHolder
	{
		public TextView tvTitle;
		public TextView tvDate;
		public TextView tvStatus;

		public LinearLayout layoutNewsCon;
	}
}
