/*
 * Lists customers (KehuInfoData) and opens CrmMinuteInfoActivity for the tapped entry. The title
 * line shows contact name and mobile, and the second line shows the customer name. getView always
 * inflates a fresh crminfo row, so the ViewHolder tag set on it is never read back. Before display
 * it removes the literal text "null" and empty "()" from both lines. Getters and setters expose
 * the list, context and inflater; replacing the context changes where clicks start the activity,
 * but the inflater stays tied to the constructor's context unless it is set too.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.CrmMinuteInfoActivity;
import com.data.KehuInfoData;
import com.ralrofen.info.R;

import java.util.ArrayList;

public class KehuAdapter extends BaseAdapter {
	/* 加载内容部分 */
	private ArrayList<KehuInfoData> keHuInfoadapter;
	private LayoutInflater mInflater;
	private Context context;

	public ArrayList<KehuInfoData> getKeHuInfoadapter() {
		return keHuInfoadapter;
	}

	public void setKeHuInfoadapter(ArrayList<KehuInfoData> keHuInfoadapter) {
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

	public KehuAdapter(ArrayList<KehuInfoData> applyDataList, Context mContext) {

		this.keHuInfoadapter = applyDataList;
		this.context = mContext;
		// Inflater taken from the passed context; setContext later does not rebuild it.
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
			convertView = mInflater.inflate(R.layout.crminfo, null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.txtApprovalTitle);
			convertView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.txtApprovalDate);
			holder.layoutNewsCon = (LinearLayout) convertView
					.findViewById(R.id.layoutNewsCon);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KehuInfoData data = keHuInfoadapter.get(position);

		// The eight spaces separate the two values on one line, e.g. "Wang        12345".
		String strShowData = data.getContactName() + "        "
				+ data.getMobile();
		// Only an id of exactly "" clears the title text; the second line still shows the customer
		// name.
		if ("".equals(data.getId())) {
			strShowData = "";
		}
		// getCustomerName() must not return null, because replace is called on it directly.
		String TextInfo = data.getCustomerName();
		// Concatenating a null field yields the text "null", which is removed here along with any
		// "()" left empty; for example "Shop()" becomes "Shop". Every occurrence of "null" is
		// removed, even inside other text.
		holder.tvDate.setText(TextInfo.replace("null", "").replace("()", ""));
		holder.tvTitle.setText(strShowData.replace("null", "").replace("()", ""));
		Log.d("info", "strShowData==" + strShowData);

		/**
		 * 监听事件
		 */
		holder.layoutNewsCon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CrmMinuteInfoActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Fetched at tap time by the captured position, so it reflects the list held at
				// that moment.
				KehuInfoData data = keHuInfoadapter.get(position);
				intent.putExtra("CrmContent", data);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public void addCrmDataList(ArrayList<KehuInfoData> CrmDataList) {
		// Adds into the held list, which is the caller's object, and needs it non-null; the view
		// is not notified.
		this.keHuInfoadapter.addAll(CrmDataList);
	}

	public void setApplyDataList(ArrayList<KehuInfoData> listContent) {
		this.keHuInfoadapter = listContent;
	}

	private final class ViewHolder {
		public TextView tvTitle;
		public TextView tvDate;
		public TextView tvStatus;
		public LinearLayout layoutNewsCon;
	}
}
