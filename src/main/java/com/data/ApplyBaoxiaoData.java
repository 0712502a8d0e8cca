/*
 * Holds one application with a ReimbursementType: header fields as Strings plus a list of
 * ApplyBaoxiaoFeeListData rows, all set and read through plain getter and setter pairs. No field
 * is checked, converted or derived from another; TotalFee is stored as given and is not summed
 * from FeeList. The class is Serializable but declares no serialVersionUID, so the runtime
 * computes one from the class shape.
 */
package com.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyBaoxiaoData implements Serializable{
	
	private String ID;
	private String WorkFlowID;
	private String ReimbursementType;
	private String ApplyTitle;
	private String Username;
	private String RealName;
	private String Remark;
	private String Currency;
	private String TotalFee;
	private String ApplyDate;
	private String WorkFlowState;
	/**
	 * getFeeList returns this same list object, not a copy, so a caller that adds or removes rows
	 * changes this record. The field stays null until setFeeList is called.
	 */
	private ArrayList<ApplyBaoxiaoFeeListData> FeeList;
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
	public String getReimbursementType() {
		return ReimbursementType;
	}
	public void setReimbursementType(String reimbursementType) {
		ReimbursementType = reimbursementType;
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
	public String getCurrency() {
		return Currency;
	}
	public void setCurrency(String currency) {
		Currency = currency;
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
	public ArrayList<ApplyBaoxiaoFeeListData> getFeeList() {
		return FeeList;
	}
	public void setFeeList(ArrayList<ApplyBaoxiaoFeeListData> feeList) {
		FeeList = feeList;
	}

	

}
