package com.util;

import java.io.Serializable;

/**
 * A message about an agent (授权代理) authority: AgentID and Message.
 */
public class AgentMessageData implements Serializable {
	private String AgentID;
	private String Message;

	public void setAgentID(String agentID) {
		AgentID = agentID;
	}
	public void setMessage(String message) {
		Message = message;
	}
}
