/*
 * Supplies one apply_details layout per entry in the given list. It reuses a recycled view as is
 * and binds no data into it, and it creates the inflater the first time a new view is needed. The
 * flag value and context are only stored.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.data.ApplyqingjiaData;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class ApplyDetailsAdapter extends BaseAdapter
{

 	private LayoutInflater mInflater;
 	private Context context;
 	ArrayList<ApplyqingjiaData> mlistContent;
 	
 	int falg = 0;
 	
 	public ApplyDetailsAdapter(ArrayList<ApplyqingjiaData> listContent, int falg, Context context)
 	{
 		mlistContent = listContent;
 		this.falg = falg;
        this.context = context;
 	}

 	@Override
 	public int getCount()
 	{
 		// The list must be non-null, since its size is read directly.
 		return mlistContent.size();
 	}

 	@Override
 	public ApplyqingjiaData getItem(int arg0)
 	{
 		return mlistContent.get(arg0);
 	}

 	@Override
 	public long getItemId(int position)
 	{
 		return position;
 	}

 	@Override
 	public View getView(int position, View convertView, ViewGroup parent)
 	{
 		//首次需要加载布局时才创建LayoutInflater
 		if (convertView == null && mInflater == null)
 		{
 			mInflater = LayoutInflater.from(context);
 		}
        // A recycled view is returned without change, so any content it shows comes from the
        // layout.
        return convertView != null ? convertView : mInflater.inflate(R.layout.apply_details, null);
 	}
}
