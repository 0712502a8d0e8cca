/*
 * Shows JobLogg tasks as list rows with the task title, status and number of engineers needed, and
 * opens JobLoggInfoMainActivity for the tapped task. getView reuses a recycled row when one is
 * given and reads its cached views from the ViewHolder tag. It then fills them from newsDataList
 * at the row's position. The click listener captures that position, fetches the item again when
 * tapped and passes it as the "JobLoggContent" extra.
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

import com.Entity.JobLogg;
import com.lorriVik.activity.JobLoggInfoMainActivity;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class JobLoggAdapter extends BaseAdapter {
	/*加载内容部分*/
	private ArrayList<JobLogg> newsDataList;
	private LayoutInflater mInflater;
	private Context context;
	
	public JobLoggAdapter(Context c, ArrayList<JobLogg> listContent) {
		this.newsDataList = listContent;
		
		this.context = c;
		this.mInflater = LayoutInflater.from(c);
		
	}
	
	/**
	 * Swaps in a new list reference without calling notifyDataSetChanged, so the caller must do
	 * that for the rows to update.
	 */
	public void setApplyDataList(ArrayList<JobLogg> listContent) {
		this.newsDataList = listContent;
	}
	
	public void addApplyDataList(ArrayList<JobLogg> applyDataList) {
		// Appends into the list object passed to the constructor or setter, so the caller's list
		// grows too; a null list throws here.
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
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A non-null convertView must have come from this adapter, since its tag is cast to
		// ViewHolder.
		if(convertView == null) {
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
		JobLogg data = newsDataList.get(position);
		
		String strShowData = "任务名称："+ data.getWorkTitle();
		// For example, an id of "" leaves the title empty while the status and head count still
		// show.
		if("".equals(data.getId())) {
			strShowData = "";
		}
		holder.tvTitle.setText(strShowData);
		holder.tvDate.setText("任务状态:" + data.getWorkStatus());
		// getEngineerCount is concatenated as it is, so a count of 3 shows as "所需人数：3".
		holder.tvStatus.setText("所需人数：" + data.getEngineerCount());
		
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, JobLoggInfoMainActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				JobLogg tempData = newsDataList.get(position);
				intent.putExtra("JobLoggContent", tempData);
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
