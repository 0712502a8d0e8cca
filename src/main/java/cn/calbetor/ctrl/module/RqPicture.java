package cn.calbetor.ctrl.module;

public class RqPicture {
	public String carduuid;
}
