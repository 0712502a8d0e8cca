/*
 * Summary row for one application of any type: its ids, type, title, applicant, date, workflow and
 * approval status, and department, each as a String. Getters and setters use the all-lowercase
 * form, such as getapplyid, so any code that maps these by name must use that spelling.
 * serialVersionUID is fixed at 1, so serialized copies stay readable while the fields stay
 * compatible.
 */
package com.data;

import java.io.Serializable;

public class ApplyData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String applyid;
	private String workflowid;
	private String applytype;
	private String applytitle;
	private String applyuser;		//申请人
	private String applydate;
	private String workflowstate;
	private String approvaluser;	//审批人
	/**
	 * approvalstate is kept apart from workflowstate, and this class sets neither one from the
	 * other.
	 */
	private String approvalstate;
	private String departmentname;	//部门名称

	public String getapplyid() {
		return applyid;
	}

	@Override
	public String toString() {
		return "ApplyData [applyid=" + applyid + ", applytype=" + applytype
				+ ", workflowid=" + workflowid + ", applytitle=" + applytitle
				+ ", applyuser=" + applyuser + ", applydate=" + applydate
				+ ", workflowstate=" + workflowstate + ", approvaluser="
				+ approvaluser + ", approvalstate=" + approvalstate
				+ ", departmentname=" + departmentname + "]";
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
