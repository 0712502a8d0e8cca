/*
 * Binds AuthorizeData records to rows of the authorize_item layout. Each row shows the agent's
 * name with the authorisation date, and the agent's start and end times. A tap opens
 * AuthorizeDetailsActivity with the tapped record. Rows reuse views through a ViewHolder tag. The
 * list reference is shared with the caller through the setter and the add method, and neither
 * notifies the list view. A separate agent-message list is held only through its accessors.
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

import com.activity.AuthorizeDetailsActivity;
import com.data.AuthorizeData;
import com.ralrofen.info.R;
import com.util.AgentMessageData;

import java.util.ArrayList;

public class AuthorizeAdapter extends BaseAdapter
{
	private ArrayList<AuthorizeData> newsDataList;			//列表内容数据
	private LayoutInflater mInflater;
    private Context context;

    //构造函数
 	public AuthorizeAdapter(Context context,ArrayList<AuthorizeData> newsDataList)
 	{
 		this.newsDataList = newsDataList;
        this.context = context;

 		mInflater = LayoutInflater.from(context);
 	}

    //Set函数
 	public void setAuthorizeDataList(ArrayList<AuthorizeData> newsDataList)
 	{
 		this.newsDataList = newsDataList;
 	}

    //Add函数
 	public void addAuthorizeDataList(ArrayList<AuthorizeData> moreDataList)
 	{
 		// Appends into the current list, which is the caller's own object.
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
		// Returns the position index, not the AuthorizeData.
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

		if (convertView == null)
        {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.authorize_item,null);

			convertView.setBackgroundColor(Color.TRANSPARENT);

			holder.tvTitle = (TextView) convertView.findViewById(R.id.txtApprovalTitle);
			// The white title colour is set once at inflation and is never changed, so recycled
			// rows keep it.
			holder.tvTitle.setTextColor(Color.WHITE);
			holder.tvDate = (TextView) convertView.findViewById(R.id.txtApprovalDate);

			holder.layoutNewsCon = (LinearLayout) convertView.findViewById(R.id.layoutNewsCon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		AuthorizeData data = newsDataList.get(position);

		// getHasread must not return null here, because equals is called on it. Both branches set
		// the same text.
		if(data.getHasread().equals("0"))
		{
			holder.tvTitle.setText("代签人：" + data.getagentrealname() + " (" + data.getauthorizedate()+")");
		}
		else
		{
			holder.tvTitle.setText("代签人：" + data.getagentrealname() + " (" + data.getauthorizedate()+")");
		}

		// With start "09:00" and end "18:00", the row shows "开始：09:00，截止：18:00".
		holder.tvDate.setText("开始：" + data.getagentstarttime() + "，截止：" + data.getagentendtime());
	
		// The listener is set on every bind, so it always opens the record at the row's current
		// position.
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AuthorizeDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				AuthorizeData tempData = newsDataList.get(position);
								
				intent.putExtra("authorizeContent", tempData);
					
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holds agent messages that callers set and read through the accessors below; getView does not
	 * use this list.
	 */
	private ArrayList<AgentMessageData> agentmsgList;

	public ArrayList<AgentMessageData> getAgentmsgList() {
		return agentmsgList;
	}

	public void setAgentmsgList(ArrayList<AgentMessageData> agentmsgList) {
		this.agentmsgList = agentmsgList;
	}
	
	private final class ViewHolder
	{
		public TextView tvTitle;
		public TextView tvDate;

		public LinearLayout layoutNewsCon;
	}
}
