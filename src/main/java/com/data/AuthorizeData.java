/*
 * Holds one authorization record: an agent's username and real name, the authorized username, the
 * agent period start and end, the authorize date and a read flag. All are Strings with mostly
 * all-lowercase getters and setters. No check makes agentstarttime come before agentendtime, and
 * serialVersionUID is fixed at 1.
 */
package com.data;

import java.io.Serializable;

public class AuthorizeData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String authorizeid;
	private String agentusername;	//审批人
	private String agentrealname;
	private String authorizedusername;
	private String agentstarttime;
	private String agentendtime;
	private String authorizedate;
	/**
	 * hasread is a String rather than a boolean, so the read state is whatever text the caller
	 * stores. Its accessors are getHasread and setHasread, capitalized unlike the others.
	 */
	private String hasread; 		//是否已读
	
	
	public String getauthorizeid() {
		return authorizeid;
	}

	public void setauthorizeid(String authorizeid) {
		this.authorizeid = authorizeid;
	}
	
	public String getagentusername() {
		return agentusername;
	}

	public void setagentusername(String agentusername) {
		this.agentusername = agentusername;
	}
	
	public String getagentrealname() {
		return agentrealname;
	}

	public void setagentrealname(String agentrealname) {
		this.agentrealname = agentrealname;
	}
	
	public String getauthorizedusername() {
		return authorizedusername;
	}

	public void setauthorizedusername(String authorizedusername) {
		this.authorizedusername = authorizedusername;
	}
	
	public String getagentstarttime() {
		return agentstarttime;
	}

	public void setagentstarttime(String agentstarttime) {
		this.agentstarttime = agentstarttime;
	}
	
	public String getagentendtime() {
		return agentendtime;
	}

	public void setgentendtime(String agentendtime) {
		this.agentendtime = agentendtime;
	}
	
	public String getauthorizedate() {
		return authorizedate;
	}

	public void setauthorizedate(String authorizedate) {
		this.authorizedate = authorizedate;
	}
	
	public String getHasread() {
		return hasread;
	}

	public void setHasread(String hasread) {
		this.hasread = hasread;
	}
}
