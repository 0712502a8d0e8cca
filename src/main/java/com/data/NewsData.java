package com.data;

import java.io.Serializable;

/**
 * A notice (公告): title, content, date and whether it has been read ("0" = unread).
 */
public class NewsData implements Serializable {
	private String id;
	private String title;
	private String category;
	private String content;
	private String date;
	private String hasRead;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getHasRead() {
		return hasRead;
	}
	public void setHasRead(String hasRead) {
		this.hasRead = hasRead;
	}
}
