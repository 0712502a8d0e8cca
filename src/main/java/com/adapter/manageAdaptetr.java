package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Entity.Message;
import com.ralrofen.info.R;

import java.util.ArrayList;

/**
 * 员工通讯录：姓名、部门职位、手机。
 */
public class manageAdaptetr extends BaseAdapter {
	private ArrayList<Message> newsDataList;
	private LayoutInflater mInflater;

	public manageAdaptetr(Context c, ArrayList<Message> listContent) {
		this.newsDataList = listContent;
		this.mInflater = LayoutInflater.from(c);
	}

	public void setApplyDataList(ArrayList<Message> listContent) {
		this.newsDataList = listContent;
	}

	public void addApplyDataList(ArrayList<Message> applyDataList) {
		this.newsDataList.addAll(applyDataList);
	}

	@Override
	public int getCount() {
		return newsDataList != null ? newsDataList.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.apply_item, null);
		}
		Message data = newsDataList.get(position);
		((TextView) convertView.findViewById(R.id.txtApprovalTitle)).setText("姓名：" + data.getRealname() + "("
				+ data.getUsername() + ")");
		((TextView) convertView.findViewById(R.id.txtApprovalDate)).setText("部门：" + data.getDepartmentname() + "  职位："
				+ data.getPositionname());
		((TextView) convertView.findViewById(R.id.txtApprovalStatus)).setText("手机：" + data.getMobile());
		return convertView;
	}
}
