/*
 * Holds one overtime application: type, title, applicant username and real name, start and end
 * times, hours, reason, remark, apply date and workflow state. All are Strings with getter and
 * setter pairs and no validation. The fixed serialVersionUID of 1 keeps serialized forms readable
 * while the fields stay compatible.
 */
package com.data;

import java.io.Serializable;

public class ApplyjiabanData implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String ID;
	private String WorkFlowID;
	private String OverTimeType;
	private String ApplyTitle;
	private String Username;
	private String RealName;
	private String OvertimeStartTime;
	private String OvertimeEndTime;
	/**
	 * OvertimeHours is kept as given text and is not worked out from the start and end times, so
	 * callers must update all three together.
	 */
	private String OvertimeHours;
	/**
	 * OvertimeReason and Remark are separate fields, and neither falls back to the other when
	 * empty.
	 */
	private String OvertimeReason;
	private String Remark;
	private String ApplyDate;
	private String WorkFlowState;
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
	public String getOverTimeType() {
		return OverTimeType;
	}
	public void setOverTimeType(String overTimeType) {
		OverTimeType = overTimeType;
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
	public String getOvertimeStartTime() {
		return OvertimeStartTime;
	}
	public void setOvertimeStartTime(String overtimeStartTime) {
		OvertimeStartTime = overtimeStartTime;
	}
	public String getOvertimeEndTime() {
		return OvertimeEndTime;
	}
	public void setOvertimeEndTime(String overtimeEndTime) {
		OvertimeEndTime = overtimeEndTime;
	}
	public String getOvertimeHours() {
		return OvertimeHours;
	}
	public void setOvertimeHours(String overtimeHours) {
		OvertimeHours = overtimeHours;
	}
	public String getOvertimeReason() {
		return OvertimeReason;
	}
	public void setOvertimeReason(String overtimeReason) {
		OvertimeReason = overtimeReason;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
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

	
}
