/*
 * Holds one GuiDangData record: the application's ids, type, title, applicant, date and states,
 * plus real names for both the applicant and the approver, each a String behind all-lowercase
 * getters and setters. It mirrors ApprovalData except that approvalrealname takes the place of
 * departmentname. No field is derived or checked, and serialVersionUID is fixed at 1.
 */
package com.data;

import java.io.Serializable;

public class GuiDangData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String applyid;
	private String workflowid;
	private String applytype;
	private String applytitle;
	private String applyuser;
	private String applydate;
	/**
	 * workflowstate and approvalstate are independent Strings here, and the record does not decide
	 * one from the other.
	 */
	private String workflowstate;
	private String approvaluser;
	private String approvalstate;
	/**
	 * applyrealname and approvalrealname pair with the usernames in applyuser and approvaluser.
	 * Each pair is set separately, and nothing keeps them matching.
	 */
	private String applyrealname;
	private String approvalrealname;
	
	
	public String getapplyid() {
		return applyid;
	}

	public void setapplyid(String applyid) {
		this.applyid = applyid;
	}

	public String getapplytype() {
		return applytype;
	}

	public void setapplytype(String applytype) {
		this.applytype = applytype;
	}

	public String getworkflowid() {
		return workflowid;
	}

	public void setworkflowid(String workflowid) {
		this.workflowid = workflowid;
	}
	
	public String getapplytitle() {
		return applytitle;
	}

	public void setapplytitle(String applytitle) {
		this.applytitle = applytitle;
	}
	public String getapplyuser() {
		return applyuser;
	}

	public void setapplyuser(String applyuser) {
		this.applyuser = applyuser;
	}
	public String getapplydate() {
		return applydate;
	}

	public void setapplydate(String applydate) {
		this.applydate = applydate;
	}
	public String getworkflowstate() {
		return workflowstate;
	}

	public void setworkflowstate(String workflowstate) {
		this.workflowstate = workflowstate;
	}
	public String getapprovaluser() {
		return approvaluser;
	}

	public void setapprovaluser(String approvaluser) {
		this.approvaluser = approvaluser;
	}
	public String getapplyrealname() {
		return applyrealname;
	}

	public void setapplyrealname(String applyrealname) {
		this.applyrealname = applyrealname;
	}
	
	public String getapprovalstate() {
		return approvalstate;
	}

	public void setapprovalstate(String approvalstate) {
		this.approvalstate = approvalstate;
	}
	
	public String getapprovalrealname() {
		return approvalrealname;
	}

	public void setapprovalrealname(String approvalrealname) {
		this.approvalrealname = approvalrealname;
	}

}
