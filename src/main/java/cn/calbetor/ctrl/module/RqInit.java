package cn.calbetor.ctrl.module;

/**
 * Partner authentication: psign is the signature of ptime followed by the partner secret.
 */
public class RqInit {
	public String pkey;
	public String psign;
	public String puid;
	public long ptime;
}
