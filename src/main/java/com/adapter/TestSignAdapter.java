/*
 * Binds testSign records to list-view rows and writes each record to the debug log as it is bound.
 * Each row shows two category-and-time lines, two address labels and an interval in hours. The
 * constructor stores the list and context and builds the inflater. getCount and getView read the
 * one list field that setApplyDataList replaces and addCrmDataList extends, and the list view sees
 * those changes only after notifyDataSetChanged.
 */
package com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Entity.testSign;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class TestSignAdapter extends BaseAdapter
{
	private ArrayList<testSign> keHuInfoadapter;

	private Context context;

	private LayoutInflater mInflater;

	public ArrayList<testSign> getKeHuInfoadapter()
	{
		return keHuInfoadapter;
	}

	public void setKeHuInfoadapter(ArrayList<testSign> keHuInfoadapter)
	{
		this.keHuInfoadapter = keHuInfoadapter;
	}

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	public LayoutInflater getmInflater()
	{
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater)
	{
		this.mInflater = mInflater;
	}

	public TestSignAdapter(ArrayList<testSign> data, Context context)
	{
		this.keHuInfoadapter = data;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * A null list yields zero rows, so getView is never asked for a row.
	 */
	public int getCount()
	{
		return (null != keHuInfoadapter ? keHuInfoadapter.size() : 0);
	}

	public Object getItem(int position)
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Builds each row from the record at that position. For example, category 1 "A", work time 1
	 * "9:00" and real name "N" give "A  9:00      N" as the first line.
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// a fresh row view is always inflated
		if (true)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.android, null);

			convertView.setBackgroundResource(android.R.color.transparent);

			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.aa);
			holder.tvDate = (TextView) convertView.findViewById(R.id.bbb);
			holder.layoutNewsCon = (LinearLayout) convertView
					.findViewById(R.id.lv);
			holder.intervalHours = (TextView) convertView
					.findViewById(R.id.ddd);
			holder.address1Label = (TextView) convertView
					.findViewById(R.id.aaaa);
			holder.address2Label = (TextView) convertView
					.findViewById(R.id.bbbbb);
			convertView.setTag(holder);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		testSign data = keHuInfoadapter.get(position);
		// The record's toString is called here, so a null entry fails before any view is filled.
		Log.d("admin", " data==" + data.toString());
		String strShowData = data.getCategory1() + "  " + data.getWorkTime1()
				+ "      " + data.getRealname();

		// Only an exactly empty category blanks the line; a null category passes this check and
		// prints as the word null.
		if ("".equals(data.getCategory1()))
		{
			strShowData = "";
		}
		String strShowDatainfo = data.getCategory2() + "  "
				+ data.getWorkTime2();
		Log.d("admin", "strShowDatainfo=1234" + strShowDatainfo);
		// The second line is blanked on its own check, so one row can show the first line and an
		// empty second line, or the other way round.
		if ("".equals(data.getCategory2()))
		{
			strShowDatainfo = "";
		}

		// The address labels and the interval are set without any check. Because the interval is
		// joined with a string, an interval of 8 shows as 8 followed by the hours suffix, and a
		// null interval shows as null followed by the suffix.
		holder.address1Label.setText(data.getAddress1());
		holder.address2Label.setText(data.getAddress2());
		holder.tvTitle.setText(strShowData);
		holder.intervalHours.setText(data.getInterval()+"小时");
		holder.tvDate.setText(strShowDatainfo);

		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});
		return convertView;

	}

	private final class ViewHolder
	{
		public TextView tvTitle;

		public TextView tvDate;

		public TextView tvStatus;
		public TextView intervalHours;
		public TextView address1Label;
		public TextView address2Label;
		public LinearLayout layoutNewsCon;
	}

	/**
	 * Appends to the held list, which must be non-null; the caller's list object is the one that
	 * grows.
	 */
	public void addCrmDataList(ArrayList<testSign> moreDataList)
	{
		keHuInfoadapter.addAll(moreDataList);
	}

	/**
	 * Replaces the list by reference; null makes the adapter report zero rows.
	 */
	public void setApplyDataList(ArrayList<testSign> listContent)
	{
		keHuInfoadapter = listContent;
	}

}
