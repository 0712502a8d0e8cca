package cn.calbetor.ctrl.module;

/**
 * Where a card was photographed.
 */
public class RqUploadLocation {
	public String carduuid;
	public double longitude;
	public double latitude;
}
