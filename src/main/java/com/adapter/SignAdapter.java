/*
 * Shows SignInfo sign records in "android" layout rows. Each row has the first category with work
 * time and real name, the second category with work time, both addresses, and the interval in
 * hours. getView always inflates a new row, so the ViewHolder tag set on it is never read back. It
 * logs each item and the second line under the "admin" tag. The list, context and inflater are
 * exposed by getters and setters; the list is the caller's own object, and none of the mutators
 * refreshes the view.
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

import com.Entity.SignInfo;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class SignAdapter extends BaseAdapter{
	/**
	 * Read by getCount and getView; null gives zero rows, but getView and addCrmDataList need it
	 * non-null.
	 */
	private ArrayList<SignInfo> keHuInfoadapter;
	private LayoutInflater mInflater;
	private Context context;

	public ArrayList<SignInfo> getKeHuInfoadapter() {
		return keHuInfoadapter;
	}

	public void setKeHuInfoadapter(ArrayList<SignInfo> keHuInfoadapter) {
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

	public SignAdapter(ArrayList<SignInfo> applyDataList, Context mContext) {

		this.keHuInfoadapter = applyDataList;
		this.context = mContext;
		// Bound to the constructor's context; setContext does not replace it.
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		if (keHuInfoadapter != null) {
			return keHuInfoadapter.size();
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
		// Rows are always inflated anew; recycled views are not reused
		if (true) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.android, null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.aa);
			convertView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.bbb);
			holder.layoutNewsCon = (LinearLayout) convertView
					.findViewById(R.id.lv);
			holder.intervalText = (TextView) convertView
					.findViewById(R.id.ddd);
			holder.address1Text = (TextView) convertView
					.findViewById(R.id.aaaa);
			holder.address2Text = (TextView) convertView
					.findViewById(R.id.bbbbb);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SignInfo data = keHuInfoadapter.get(position);
		
		// data.toString() requires a non-null item at this position.
		Log.d("admin", " data=="+data.toString());

		// For example, category "In", time "09:00" and name "Li" make "In  09:00      Li".
		String strShowData = data.getCategory1() + "  "
				+ data.getWorkTime1()+"      "+data.getRealname();
		// An empty first category blanks the whole first line, including the name; the second line
		// is decided separately.
		if ("".equals(data.getCategory1())) {
			strShowData = "";
		}
		
		// A null category or time appears as the text "null", because the parts are concatenated
		// without checks.
		String strShowDatainfo = data.getCategory2() + "  "
				+ data.getWorkTime2();
		Log.d("admin", "strShowDatainfo=1234"+strShowDatainfo);
		if ("".equals(data.getCategory2())) {
			strShowDatainfo = "";
		}
		
		// Addresses are set as returned, with no blank-out rule like the two category lines.
		holder.address1Text.setText(data.getAddress1());
		holder.address2Text.setText(data.getAddress2());
		
		holder.tvTitle.setText(strShowData);
		// Whatever getInterval returns is concatenated with "小时", so 8 shows as "8小时".
		holder.intervalText.setText(data.getInterval()+"小时");
		
		
		holder.tvDate.setText(strShowDatainfo);

		/**
		 * 监听事件
		 */
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});

		return convertView;
	}

	public void addCrmDataList(ArrayList<SignInfo> CrmDataList) {
		// Appends into the caller's list in place; requires it non-null and does not notify the
		// view.
		this.keHuInfoadapter.addAll(CrmDataList);
	}

	public void setApplyDataList(ArrayList<SignInfo> listContent) {
		this.keHuInfoadapter = listContent;
	}

	private final class ViewHolder {
		public TextView tvTitle;
		public TextView tvDate;
		public TextView tvStatus;
		public TextView intervalText;
		public TextView address1Text;
		public TextView address2Text;
		public LinearLayout layoutNewsCon;
	}
}
