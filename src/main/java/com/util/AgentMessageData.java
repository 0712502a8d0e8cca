package com.util;

import java.io.Serializable;

/**
 * A message about an agent (授权代理) authority: AgentID and Message.
 * SplashActivity calls the setters on the class, the menus on the object they have just made;
 * both fill the object made last.
 */
public class AgentMessageData implements Serializable {
	private static AgentMessageData last;
	private String AgentID;
	private String Message;

	public AgentMessageData() {
		last = this;
	}
	public static void setAgentID(String agentID) {
		last.AgentID = agentID;
	}
	public static void setMessage(String message) {
		last.Message = message;
	}
}
