/*
 * Lists WorkPlan records, showing each plan's title and work date, and opens one of two detail
 * screens on a tap. getView reuses recycled rows through a holder in each row's tag. The click
 * listener reads the list again when the tap happens, and the record's category decides which
 * activity gets the plan's ID. setApplyDataList and addApplyDataList change the list that getCount
 * and getView read.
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

import com.Entity.WorkPlan;
import com.lorriVik.activity.EngineerRecordInfoActivity;
import com.lorriVik.activity.EsalseMinuteActivity;
import com.ralrofen.info.R;

import java.util.ArrayList;

/**
 * 工作计划的内容显示
 * 
 */
public class WorkPlanAdapter extends BaseAdapter
{
	private ArrayList<WorkPlan> newsDataList;

	private Context context;

	private LayoutInflater mInflater;

	/**
	 * Holds the record bound by the most recent getView call and is overwritten on each call; the
	 * click listener reads the list instead of this field.
	 */
	WorkPlan data = null;

	public WorkPlanAdapter(Context context, ArrayList<WorkPlan> data)
	{
		this.newsDataList = data;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setApplyDataList(ArrayList<WorkPlan> listContent)
	{
		this.newsDataList = listContent;
	} 
	
	
	public void addApplyDataList(ArrayList<WorkPlan> moreDataList)
	{
		newsDataList.addAll(moreDataList);
	}

	public int getCount()
	{
		// A null list yields zero rows.
		return (null != newsDataList ? newsDataList.size() : 0);
	}

	public Object getItem(int position)
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.kehu, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.txtApprovalTitle);
			holder.tvDate = (TextView) convertView.findViewById(R.id.txtApprovalDate);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.txtApprovalStatus);
			holder.layoutNewsCon = (LinearLayout) convertView.findViewById(R.id.layoutNewsCon);
			convertView.setTag(holder);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		data = newsDataList.get(position);
		String strShowData = "活动主题" + "   ：  " + data.getWorkTitle();
		// The title line is blanked on an empty work ID, not an empty title: ID "" with title "T"
		// shows nothing on the first line, but the date line is still filled.
		if ("".equals(data.getWorkID()))
		{
			strShowData = "";
		}
		holder.tvTitle.setText(strShowData);
		holder.tvDate.setText("工作日期： " + data.getWorkDate());
		// A new listener replaces the old one each time a row is bound, so a recycled row always
		// acts on its current position.
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    // Only an exact match with the fixed category string opens EsalseMinuteActivity;
			    // any other non-null value opens EngineerRecordInfoActivity, and a null category
			    // throws here on click.
			    if(newsDataList.get(position).getCategory().equals("销售人员"))
			    {
                    Intent intent = new Intent(context, EsalseMinuteActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The two branches use extra keys that differ in letter case, "applyContentId"
                    // and "applyContentID", so each target activity must read its own spelling.
                    intent.putExtra("applyContentId", newsDataList.get(position).getWorkID());
                    context.startActivity(intent);
			    }else{
			        Intent intent = new Intent(context, EngineerRecordInfoActivity.class);
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                intent.putExtra("applyContentID", newsDataList.get(position).getWorkID());
	                context.startActivity(intent);
			    }
				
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
