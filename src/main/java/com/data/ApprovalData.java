/*
 * Row for one application in an approval list: the same ids, applicant, dates and states as
 * ApplyData, plus applyrealname. Like ApplyData it uses all-lowercase accessor names such as
 * getapplyrealname. It has no toString of its own, so printing it shows only the default class
 * name and hash.
 */
package com.data;

import java.io.Serializable;

public class ApprovalData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String applyid;
	private String workflowid;
	private String applytype;
	private String applytitle;
	private String applyuser;
	private String applydate;
	private String workflowstate;
	/**
	 * approvaluser and approvalstate sit beside workflowstate, and nothing here ties them
	 * together, so whoever fills the record decides how they relate.
	 */
	private String approvaluser;
	private String approvalstate;
	/**
	 * applyrealname is set separately from the username in applyuser, and nothing keeps the two
	 * matching.
	 */
	private String applyrealname;
	private String departmentname;
	
	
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
	
	public String getdepartmentname() {
		return departmentname;
	}

	public void setdepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}

}
