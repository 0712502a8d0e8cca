/*
 * Shows one row per WeekDay record, putting its four plan-count values into a title, date and
 * status line of the apply_item layout. The constructor takes the context first and builds the
 * inflater from it. getView reuses recycled rows through a holder kept in each row's tag.
 * setApplyDataList and addApplyDataList change the list that getCount and getView read, and the
 * list view picks up the change only after notifyDataSetChanged.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Entity.WeekDay;
import com.ralrofen.info.R;

import java.util.ArrayList;

/**
 * 周计划的填报显示
 *
 */
public class WeekPlanAdapter extends BaseAdapter
{
    private ArrayList<WeekDay> newsDataList;

    private Context context;

    private LayoutInflater mInflater;

    public WeekPlanAdapter(Context context, ArrayList<WeekDay> data)
    {
        this.newsDataList = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setApplyDataList(ArrayList<WeekDay> listContent)
    {
        this.newsDataList = listContent;
    }

    public void addApplyDataList(ArrayList<WeekDay> moreDataList)
    {
        newsDataList.addAll(moreDataList);
    }

    public int getCount()
    {
        // A null list gives zero rows, so getView is not called.
        return
                (null != newsDataList ? newsDataList.size() : 0);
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
     * A recycled convertView is assumed to come from this adapter, because its tag is cast to this
     * ViewHolder without a check.
     */
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.apply_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.txtApprovalTitle);
            holder.tvDate = (TextView) convertView.findViewById(R.id.txtApprovalDate);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.txtApprovalStatus);
            holder.layoutNewsCon = (LinearLayout) convertView.findViewById(R.id.layoutNewsCon);
            convertView.setTag(holder);

        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        WeekDay data = newsDataList.get(position);
        // With count 1 "3" and count 2 "x", the title reads "[3]x". Only an exactly empty count 1
        // blanks it, so a null count 1 gives "[null]x".
        String strShowData = "[" + data.getWorkPlanCount1() + "]" + data.getWorkPlanCount2();
        if ("".equals(data.getWorkPlanCount1()))
        {
            strShowData = "";
        }
        holder.tvTitle.setText(strShowData);
        // All three text views are set on every call, so a recycled row never keeps text from the
        // position it showed before.
        holder.tvDate.setText(data.getWorkPlanCount3());
        holder.tvStatus.setText(data.getWorkPlanCount4());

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
