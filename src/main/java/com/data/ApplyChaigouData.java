/*
 * Holds one application with a PurchasingType: header fields as Strings and its product lines as a
 * list of ApplyCaigouFeeListData, read and written through getter and setter pairs with no checks.
 * Unlike ApplyBaoxiaoData it does not implement Serializable, so Java object serialization rejects
 * it as is.
 */
package com.data;

import java.util.ArrayList;

public class ApplyChaigouData {

	private String ID;
	private String WorkFlowID;
	private String PurchasingType;
	private String ApplyTitle;
	private String Username;
	private String RealName;
	private String Remark;
	/**
	 * TotalFee is a String kept as given and is not summed from FeeList, so the two can disagree
	 * unless the caller keeps them in step.
	 */
	private String TotalFee;
	private String ApplyDate;
	private String WorkFlowState;
	private String Currency;
	/**
	 * getFeeList returns this same list object, not a copy, so changes a caller makes to it show
	 * up in this record.
	 */
	private ArrayList<ApplyCaigouFeeListData> FeeList;
	public String getCurrency() {
		return Currency;
	}
	public void setCurrency(String currency) {
		Currency = currency;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getWorkFlowID() {
		return WorkFlowID;
	}
	public void setWorkFlowID(String workFlowID) {
		WorkFlowID = workFlowID;
	}
	public String getPurchasingType() {
		return PurchasingType;
	}
	public void setPurchasingType(String purchasingType) {
		PurchasingType = purchasingType;
	}
	public String getApplyTitle() {
		return ApplyTitle;
	}
	public void setApplyTitle(String applyTitle) {
		ApplyTitle = applyTitle;
	}
	public String getUsername() {
		return Username;
	}
	public void setUsername(String username) {
		Username = username;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	
	public String getTotalFee() {
		return TotalFee;
	}
	public void setTotalFee(String totalFee) {
		TotalFee = totalFee;
	}
	public String getApplyDate() {
		return ApplyDate;
	}
	public void setApplyDate(String applyDate) {
		ApplyDate = applyDate;
	}
	public String getWorkFlowState() {
		return WorkFlowState;
	}
	public void setWorkFlowState(String workFlowState) {
		WorkFlowState = workFlowState;
	}
	public ArrayList<ApplyCaigouFeeListData> getFeeList() {
		return FeeList;
	}
	public void setFeeList(ArrayList<ApplyCaigouFeeListData> feeList) {
		FeeList = feeList;
	}

	
}
