/*
 * Holds one leave application: type, title, applicant, reason, start and end times, hours, remark,
 * apply date and workflow state, all Strings moved in and out through getters and setters with no
 * checks. The ids use lowercase fields id and workflowid behind getId and getWorkflowid.
 * ApplyBaoxiaoData and others in this package name them ID and WorkFlowID, with getID and
 * getWorkFlowID, so code that handles several application types must call each by its own name.
 */
package com.data;

import java.io.Serializable;

public class ApplyqingjiaData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String id;
	private String workflowid;
	private String LeaveType;
	private String applytitle;
	private String Username;
	private String RealName;
	private String LeaveReason;
	private String LeaveStartTime;
	private String LeaveEndTime;
	/**
	 * LeaveHours is stored as given, not computed from LeaveStartTime and LeaveEndTime, so callers
	 * keep the three in step.
	 */
	private String LeaveHours;
	private String Remark;
	private String ApplyDate;
	private String WorkFlowState;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getWorkflowid() {
		return workflowid;
	}
	public void setWorkflowid(String workflowid) {
		this.workflowid = workflowid;
	}
	public String getLeaveType() {
		return LeaveType;
	}
	public void setLeaveType(String leaveType) {
		LeaveType = leaveType;
	}
	public String getApplytitle() {
		return applytitle;
	}
	public void setApplytitle(String applytitle) {
		this.applytitle = applytitle;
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
	public String getLeaveReason() {
		return LeaveReason;
	}
	public void setLeaveReason(String leaveReason) {
		LeaveReason = leaveReason;
	}
	public String getLeaveStartTime() {
		return LeaveStartTime;
	}
	public void setLeaveStartTime(String leaveStartTime) {
		LeaveStartTime = leaveStartTime;
	}
	public String getLeaveEndTime() {
		return LeaveEndTime;
	}
	public void setLeaveEndTime(String leaveEndTime) {
		LeaveEndTime = leaveEndTime;
	}
	public String getLeaveHours() {
		return LeaveHours;
	}
	public void setLeaveHours(String leaveHours) {
		LeaveHours = leaveHours;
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
