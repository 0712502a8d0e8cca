package cn.calbetor.ctrl.module;

/**
 * The session the cloud opens for an authenticated partner user.
 */
public class RpInit extends RpBase {
	public String uid;
	public String token;
}
