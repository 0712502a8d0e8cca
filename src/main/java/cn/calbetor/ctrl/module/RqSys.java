package cn.calbetor.ctrl.module;

/**
 * The "sys" part of every request: device, client version and session.
 */
public class RqSys {
	public long time;
	public String zone;
	public String os;
	public String osno;
	public String model;
	public String brand;
	public String channel;
	public String ver;
	public String verno;
	public String network;
	public String mid;
	public String uid;
	public String token;
}
