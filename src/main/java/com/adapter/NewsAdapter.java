/*
 * Shows NewsData titles in news_item rows and opens NewsDetailsActivity with the tapped item as
 * the "newsContent" extra. getView inflates a row only when no recycled view is given, and caches
 * the title view and clickable container in a ViewHolder tag. It then sets the title from
 * newsDataList at that position. The list reference is shared with the caller and is read again
 * inside the click listener.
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

import com.activity.NewsDetailsActivity;
import com.data.NewsData;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

	/*加载内容部分*/
	private ArrayList<NewsData> newsDataList;
	private LayoutInflater mInflater;
	private Context context;
	
	public NewsAdapter(Context c, ArrayList<NewsData> listContent) {
		this.newsDataList = listContent;
		this.context = c;
		this.mInflater = LayoutInflater.from(c);
		
	}
	
	public void setNewsDataList(ArrayList<NewsData> listContent) {
		this.newsDataList = listContent;
	}
	
	public void addNewsDataList(ArrayList<NewsData> applyDataList) {
		// Grows the held list in place, so it must be non-null; call notifyDataSetChanged
		// afterward.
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
		// The position comes back as an Integer, not the NewsData.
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
			convertView = mInflater.inflate(R.layout.news_item, null);
			holder.tvNewsTitle = (TextView) convertView.findViewById(R.id.tvNewsTitle);
			// The transparent background is set once at inflation and kept by recycled rows.
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.layoutNewsCon = (LinearLayout) convertView.findViewById(R.id.layoutNewsCon);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		NewsData newsData = newsDataList.get(position);
		// getHasRead() must not return null; either branch sets the same title text.
		if(newsData.getHasRead().equals("0")) {
			holder.tvNewsTitle.setText(newsData.getTitle());
		} else {
			holder.tvNewsTitle.setText(newsData.getTitle());
		}
		
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewsDetailsActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Fetched by position when tapped, from whatever list is held at that moment.
				NewsData tempData = newsDataList.get(position);
				intent.putExtra("newsContent", tempData);
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}
	private final class ViewHolder {
			public TextView tvNewsTitle;
			public LinearLayout layoutNewsCon;
		}
}
