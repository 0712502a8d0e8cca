/*
 * Binds a list of Sign_info_Main records to list-view rows, showing each record's address and
 * title, and opens Sign_Compile_MainActivity with the tapped record. The constructor stores the
 * list and context and builds the inflater from that context. getCount and getView read the same
 * list field that setApplyDataList replaces and addCrmDataList appends to. Because the list is
 * held by reference, appending also changes the caller's list, and a list view shows any change
 * only after notifyDataSetChanged.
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

import com.Entity.Sign_info_Main;
import com.lorriVik.activity.Sign_Compile_MainActivity;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class Sign_info_main extends BaseAdapter
{
	private ArrayList<Sign_info_Main> keHuInfoadapter;
	
	private Context context;
	 
    private LayoutInflater mInflater;

    
    public ArrayList<Sign_info_Main> getKeHuInfoadapter() {
		return keHuInfoadapter;
	}

	public void setKeHuInfoadapter(ArrayList<Sign_info_Main> keHuInfoadapter) {
		this.keHuInfoadapter = keHuInfoadapter;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	/**
	 * The inflater is derived from the context given here, so a later setContext does not change
	 * which inflater getView uses.
	 */
	public Sign_info_main(ArrayList<Sign_info_Main> data, Context context) {
    	this.keHuInfoadapter = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list counts as zero rows, so the list view asks getView for nothing instead of
     * failing.
     */
    public int getCount()
    {
        return               
           	(null != keHuInfoadapter ? keHuInfoadapter.size() : 0);
    }

    /**
     * Returns the position itself, not the record, so a caller wanting the record must index the
     * list.
     */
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
         // a fresh row view is always inflated
         if (true)
         {
             holder = new ViewHolder();
             convertView = mInflater.inflate(R.layout.apply_item, null);
             convertView.setBackgroundColor(Color.TRANSPARENT);
             holder.tvTitle = (TextView) convertView.findViewById(R.id.txtApprovalTitle);
             holder.tvDate = (TextView) convertView.findViewById(R.id.txtApprovalDate);
             holder.tvStatus = (TextView) convertView.findViewById(R.id.txtApprovalStatus);
             holder.layoutNewsCon = (LinearLayout) convertView.findViewById(R.id.layoutNewsCon);
             convertView.setTag(holder);
 
         } 
         else
         {
             holder = (ViewHolder) convertView.getTag();
         } 
         Sign_info_Main data = keHuInfoadapter.get(position);
         String strShowData = "地址" + ": " + data.getAddress();
         // The blank check looks at the title, not the address: a record with title "" and address
         // "X" shows an empty first line, while the second line still shows its label with nothing
         // after it.
         if ("".equals(data.getTitle()))
         {
             strShowData = "";
         }
         holder.tvTitle.setText(strShowData);
         holder.tvDate.setText("办公地址名称: " + data.getTitle()); 
         holder.layoutNewsCon.setOnClickListener(new View.OnClickListener()
         {
             @Override
             public void onClick(View v)
             {  
                 Intent intent = new Intent(context,Sign_Compile_MainActivity.class);
                 // If the editor is already in the task, the activities above it are finished
                 // before it is shown.
                 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 // The record is read again at click time using the captured position, so if the
                 // list was replaced or grown meanwhile, the record now at that index is sent.
                 // Passing it as an extra requires Sign_info_Main to be Serializable or
                 // Parcelable.
                 Sign_info_Main tempData = keHuInfoadapter.get(position);
                 intent.putExtra("Sign_Compile_Content", tempData); 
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

     
    /**
     * Appends to the current list, which must be non-null; since that is the caller's list object,
     * the caller's list grows as well.
     */
    public void addCrmDataList(ArrayList<Sign_info_Main> moreDataList)
    {
    	keHuInfoadapter.addAll(moreDataList);
    }

    /**
     * Swaps in the given list by reference without copying; passing null makes getCount report
     * zero rows.
     */
    public void setApplyDataList(ArrayList<Sign_info_Main> listContent)
    {
    	keHuInfoadapter = listContent;
    } 
    
     
}
