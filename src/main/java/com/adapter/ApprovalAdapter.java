/*
 * Binds ApprovalData records to rows of the approval_item layout. Each row shows
 * "[state]applicant:title", the date and the department, and a tap opens ApprovalDetailsActivity
 * with the tapped record. Rows reuse their views through a ViewHolder stored as the view's tag.
 * The list reference is shared with the caller: the setter replaces it and the add method appends
 * to it, and neither notifies the list view.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.ApprovalDetailsActivity;
import com.data.ApprovalData;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class ApprovalAdapter extends BaseAdapter
{
	private ArrayList<ApprovalData> newsDataList;			//列表内容数据
	private LayoutInflater mInflater;
    private Context context;

    //构造函数
 	public ApprovalAdapter(Context context,ArrayList<ApprovalData> newsDataList)
 	{
 		this.newsDataList = newsDataList;
        this.context = context;

 		mInflater = LayoutInflater.from(context);
 	}

    //Set函数
 	public void setApprovalDataList(ArrayList<ApprovalData> newsDataList)
 	{
 		this.newsDataList = newsDataList;
 	}

    //Add函数
 	public void addApprovalDataList(ArrayList<ApprovalData> moreDataList)
 	{
 		// Appends into the current list, which is the same object the caller passed in.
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
		// Returns the position index rather than the ApprovalData.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;

		// Views are looked up only when a row is first inflated; recycled rows get them back from
		// the tag.
		if (convertView == null)
        {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.approval_item,null);

			convertView.setBackgroundColor(Color.TRANSPARENT);

			holder.tvTitle = (TextView) convertView.findViewById(R.id.txtApprovalTitle);
			holder.tvDate = (TextView) convertView.findViewById(R.id.txtApprovalDate);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.txtApprovalStatus);
            
			holder.layoutNewsCon = (LinearLayout) convertView.findViewById(R.id.layoutNewsCon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ApprovalData data = newsDataList.get(position);
		
		// With state "Done", applicant "Li" and title "Trip", the title reads "[Done]Li:Trip". An
		// empty state blanks the whole title.
		String strShowData = "[" + data.getapprovalstate() + "]" + data.getapplyrealname() + ":" +  data.getapplytitle();
		
		if("".equals(data.getapprovalstate()))
            strShowData = "";
		
		holder.tvTitle.setText(strShowData);
		holder.tvDate.setText(data.getapplydate());
		holder.tvStatus.setText(data.getdepartmentname());
		
		// The listener is replaced on every bind, so it always uses the position the row is now
		// showing.
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
            {
				Intent intent = new Intent(context, ApprovalDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				ApprovalData tempData = newsDataList.get(position);
                // Logs the record's type and id before it is put into the intent.
                Log.d("admin","tempData="+tempData.getapplytype());
                Log.d("admin","tempData="+tempData.getapplyid());
				intent.putExtra("approvalContent", tempData);
					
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
