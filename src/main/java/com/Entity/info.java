package com.Entity;

import java.io.Serializable;

/**
 * A reminder (日程提醒): title, content, start and end time.
 */
public class info implements Serializable {
	private int id;
	private String title;
	private String remindcontent;
	private String starttime;
	private String endtime;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRemindcontent() {
		return remindcontent;
	}
	public void setRemindcontent(String remindcontent) {
		this.remindcontent = remindcontent;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
