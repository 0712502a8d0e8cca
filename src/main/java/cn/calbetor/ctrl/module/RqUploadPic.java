package cn.calbetor.ctrl.module;

/**
 * A card picture upload; the picture bytes follow the request in the same body.
 */
public class RqUploadPic {
	public String pkey;
	public String psign;
	public long ptime;
	public SubFiles[] files;

	public static class SubFiles {
		public String uuid;
		public long size;
	}
}
