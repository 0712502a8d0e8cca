/*
 * Holds one work log entry: an int id plus the string fields of Completed (order id and number,
 * category, title, engineer count, hours, start and end dates, status, description) and an
 * OrderTitle. Every accessor stores or returns the value as given, so null and empty strings pass
 * through. It has no toString, so unlike Completed it prints as Object's default class name and
 * hash text.
 */
package com.Entity;

import java.io.Serializable;

public class JobLogg implements Serializable{
	 int id;
	 String OrderID ;
	 String OrderNo;
	 /**
	  * OrderTitle is the one field this class adds to Completed's fields.
	  */
	 String OrderTitle;
	 String Category ;
	 String WorkTitle ;
	 String EngineerCount;
	 /**
	  * Hours and EngineerCount are text, so String.compareTo orders them character by character
	  * and puts "10" before "9".
	  */
	 String Hours ;
	 String WorkStartDate ;
	 String WorkEndDate ;
	 String WorkStatus ;
	 String WorkDescription;
	public String getOrderTitle() {
		return OrderTitle;
	}
	public void setOrderTitle(String orderTitle) {
		OrderTitle = orderTitle;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getWorkTitle() {
		return WorkTitle;
	}
	public void setWorkTitle(String workTitle) {
		WorkTitle = workTitle;
	}
	public String getEngineerCount() {
		return EngineerCount;
	}
	public void setEngineerCount(String engineerCount) {
		EngineerCount = engineerCount;
	}
	public String getHours() {
		return Hours;
	}
	public void setHours(String hours) {
		Hours = hours;
	}
	public String getWorkStartDate() {
		return WorkStartDate;
	}
	public void setWorkStartDate(String workStartDate) {
		WorkStartDate = workStartDate;
	}
	public String getWorkEndDate() {
		return WorkEndDate;
	}
	public void setWorkEndDate(String workEndDate) {
		WorkEndDate = workEndDate;
	}
	public String getWorkStatus() {
		return WorkStatus;
	}
	public void setWorkStatus(String workStatus) {
		WorkStatus = workStatus;
	}
	public String getWorkDescription() {
		return WorkDescription;
	}
	public void setWorkDescription(String workDescription) {
		WorkDescription = workDescription;
	}

}
