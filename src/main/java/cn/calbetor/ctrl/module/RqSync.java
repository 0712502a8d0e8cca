package cn.calbetor.ctrl.module;

/**
 * Cards recognised since ptime (seconds), limited to carduuid when it is not empty.
 */
public class RqSync {
	public long ptime;
	public String[] carduuid;
}
