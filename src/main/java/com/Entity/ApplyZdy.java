package com.Entity;

import java.io.Serializable;

/**
 * The details of a custom (自定义) application.
 * Unapproved and Approved read "label:names".
 */
public class ApplyZdy implements Serializable {
	private String id;
	private String workflowid;
	private String applytitle;
	private String username;
	private String realname;
	private String remark;
	private String applyDate;
	private String workFlowState;
	private String fileName;
	private String applyContent;
	private String unapproved;
	private String approved;

	public void setId(String id) {
		this.id = id;
	}
	public void setWorkflowid(String workflowid) {
		this.workflowid = workflowid;
	}
	public void setApplytitle(String applytitle) {
		this.applytitle = applytitle;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}
	public String getWorkFlowState() {
		return workFlowState;
	}
	public void setWorkFlowState(String workFlowState) {
		this.workFlowState = workFlowState;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getApplyContent() {
		return applyContent;
	}
	public void setApplyContent(String applyContent) {
		this.applyContent = applyContent;
	}
	public String getUnapproved() {
		return unapproved;
	}
	public void setUnapproved(String unapproved) {
		this.unapproved = unapproved;
	}
	public String getApproved() {
		return approved;
	}
	public void setApproved(String approved) {
		this.approved = approved;
	}
}
