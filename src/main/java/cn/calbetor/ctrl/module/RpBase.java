package cn.calbetor.ctrl.module;

/**
 * Every reply carries result.code (0 = success) and result.message.
 */
public class RpBase {
	public Result result;

	public static class Result {
		public int code;
		public String message;
	}
}
