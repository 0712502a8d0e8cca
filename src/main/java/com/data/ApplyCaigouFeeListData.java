/*
 * One product line with name, model, amount, unit price, total, remark and create date, kept as
 * Strings with getters and setters, plus a toString that renders the line as readable text.
 */
package com.data;

import com.util.Config;

public class ApplyCaigouFeeListData {
	private String ProductName;
	private String ProductModel;
	/**
	 * Amounts and prices are Strings, and TotalSum is stored as given rather than computed from
	 * PurchaseAmount times UnitPrice.
	 */
	private String PurchaseAmount;
	private String UnitPrice;
	private String TotalSum;
	private String Remark;
	private String CreateDate;
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getProductModel() {
		return ProductModel;
	}
	public void setProductModel(String productModel) {
		ProductModel = productModel;
	}
	public String getPurchaseAmount() {
		return PurchaseAmount;
	}
	public void setPurchaseAmount(String purchaseAmount) {
		PurchaseAmount = purchaseAmount;
	}
	public String getUnitPrice() {
		return UnitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}
	public String getTotalSum() {
		return TotalSum;
	}
	public void setTotalSum(String totalSum) {
		TotalSum = totalSum;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	@Override
	public String toString() {
		String temp="产品命名:"+ProductName
				+"\t | 产品品牌/型号:"+ProductModel
				+"\t | 数量:"+PurchaseAmount
				+"\t | 单价:"+Config.NUmberFormat(UnitPrice)
				+"\t | 合计金额:"+Config.NUmberFormat(TotalSum)
				+"\n备注:"+Remark;
		return temp;
	}
}
