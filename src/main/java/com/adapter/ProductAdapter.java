package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Entity.Product;
import com.ralrofen.info.R;

import java.util.ArrayList;

/**
 * 订单中的产品：名称、品牌型号、单价。
 */
public class ProductAdapter extends BaseAdapter {
	private ArrayList<Product> newsDataList;
	private LayoutInflater mInflater;

	public ProductAdapter(Context c, ArrayList<Product> listContent) {
		this.newsDataList = listContent;
		this.mInflater = LayoutInflater.from(c);
	}

	public void setApplyDataList(ArrayList<Product> listContent) {
		this.newsDataList = listContent;
	}

	public void addApplyDataList(ArrayList<Product> applyDataList) {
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
		Product data = newsDataList.get(position);
		((TextView) convertView.findViewById(R.id.txtApprovalTitle)).setText("产品名称：" + data.getProductName());
		((TextView) convertView.findViewById(R.id.txtApprovalDate)).setText("品牌型号：" + data.getProductBrand() + " "
				+ data.getProductModel());
		((TextView) convertView.findViewById(R.id.txtApprovalStatus)).setText("单价：" + data.getUnitPrice() + "元/"
				+ data.getUnit());
		return convertView;
	}
}
